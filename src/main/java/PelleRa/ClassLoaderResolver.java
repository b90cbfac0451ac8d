/*
 * Resolves a class name through the ClassLookup first, using the name after
 * StringUtils.normalizeName. A miss, or a null lookup, goes to the fallback resolver with the
 * original name and type.
 */
package PelleRa;

class ClassLoaderResolver implements ClassResolver{
	private ResolverBase fallbackResolver;
	private ClassLookup classLoader;

	public ClassLoaderResolver(ResolverBase fallback, ClassLookup cl){
		fallbackResolver = fallback;
		classLoader = cl;
	}

	@Override
	public void register(String value, String factory, String url) throws EngineException{ }

	@Override
	public ResolvedClass resolveClass(String className, int type) throws EngineException{
		ResolvedClass pair = null;
		if(classLoader != null){
			// On this path only the type field of the result is set.
			Class cls = classLoader.findClass(StringUtils.normalizeName(className));
			if(cls != null){
				pair = new ResolvedClass();
				pair.type = cls;
				return pair;
			}
		}
		return fallbackResolver.resolveClass(className, type);
	}
}
