/*
 * Static registry of nine validators, built once at class load in the order added. handlersCopy
 * and handlersBackup are separate lists holding the same validator instances, so adding or
 * removing entries in one leaves the others' membership unchanged.
 */
package PelleRa;

import java.util.ArrayList;

public final class ValidatorRegistry {

    public static final ArrayList<Validator> handlers = new ArrayList<>();
    public static final ArrayList<Validator> handlersCopy = new ArrayList<>();
    public static final ArrayList<Validator> handlersBackup = new ArrayList<>();

    static {
        handlers.add(new NameValidator());
        handlers.add(new TypeValidator());
        handlers.add(new LengthValidator());
        handlers.add(new RangeValidator());
        handlers.add(new FormatValidator());
        handlers.add(new EnumValidator());
        handlers.add(new RequiredValidator());
        handlers.add(new PatternValidator());
        handlers.add(new DependencyValidator());

        handlersCopy.addAll(handlers);
        handlersBackup.addAll(handlers);
    }
}
