package PelleRa;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls a user object's public methods by slot number; register binds a slot to a method by name
 * and parameter types. A failure inside the method is rethrown as it is.
 */
public class ReflectionProxy {
	public static final Class<?> STRING_CLASS = String.class;
	public static final Class<?> INT_CLASS = int.class;

	private final Object target;
	private final Method[] methods;

	public ReflectionProxy(Object target, int slots) {
		this.target = target;
		// Slots run from 0 to slots-1. A slot stays null until register fills it.
		this.methods = new Method[slots];
	}

	public void register(int slot, String name, Class<?>[] parameterTypes) throws NoSuchMethodException {
		// getMethod finds only public methods, inherited ones included. Parameter types must match
		// exactly, so int.class and Integer.class differ.
		methods[slot] = target.getClass().getMethod(name, parameterTypes);
		// Lets a public method be called even when it is declared on a class that is not public.
		methods[slot].setAccessible(true);
	}

	public Object invoke(int slot, Object... args) throws Exception {
		try {
			return methods[slot].invoke(target, args);
		} catch (InvocationTargetException ex) {
			Throwable cause = ex.getCause();
			// Checked and runtime exceptions are rethrown as themselves; an Error cause stays
			// wrapped in the InvocationTargetException.
			throw cause instanceof Exception ? (Exception) cause : ex;
		}
	}
}
