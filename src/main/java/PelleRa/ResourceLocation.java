/*
 * Describes a resource by plain name, namespace, base path and qualified name, and tests whether a
 * string refers to it. setName and setNamespace keep qualifiedName as namespace:name, or as name
 * alone when the namespace is empty; the four-argument constructor stores qualifiedName as given.
 */
package PelleRa;

class ResourceLocation
{
	public String name = "";
	public String namespace = "";
	public String basePath = "";
	public String qualifiedName = "";

	public ResourceLocation()
	{
	}

	public ResourceLocation(String name)
	{
		this.name = name;
		this.namespace = "";
		this.basePath = "";
		this.qualifiedName = name;
	}

	public ResourceLocation(String namespace, String name, String basePath, String qualifiedName)
	{
		this.name = name;
		this.namespace = namespace;
		this.basePath = basePath;
		this.qualifiedName = qualifiedName;
	}

	public ResourceLocation(ResourceLocation other)
	{
		this.name = other.name;
		this.namespace = other.namespace;
		this.basePath = other.basePath;
		this.qualifiedName = other.qualifiedName;
	}

	/**
	 * Joins basePath and name with one slash when needed: base docs and name a.xml give
	 * docs/a.xml, base docs/ gives docs/a.xml, and an empty base gives a.xml.
	 */
	public String getFullPath()
	{
		String fullPath = name;
		if (basePath.length() > 0 && !basePath.endsWith("/"))
		{
			fullPath = "/" + fullPath;
		}

		fullPath = basePath + fullPath;
		return fullPath;
	}

	public void setNamespace(String namespace)
	{
		this.namespace = namespace;
		if (this.namespace.length() > 0)
		{
			this.qualifiedName = this.namespace + ":" + this.name;
		}
		else
		{
			this.qualifiedName = this.name;
		}
	}

	public void setName(String name)
	{
		this.name = name;
		this.setNamespace(this.namespace);
	}

	/**
	 * True if the string equals the qualified name, the plain name or the full path; a null name
	 * throws once the full-path test runs.
	 */
	public boolean matches(String name, boolean caseSensitive)
	{
		if (caseSensitive)
		{
			return qualifiedName.equals(name) || this.name.equals(name) || name.equals(getFullPath());
		}
		else
		{
			return qualifiedName.equalsIgnoreCase(name) || this.name.equalsIgnoreCase(name) || name.equalsIgnoreCase(getFullPath());
		}
	}
}
