/*
 * Plain holder for an installed package's name and version string. Both fields stay null until
 * their setters run, and the getters can return null.
 */
package com.valvizo.util;

/**
 * An installed game package and its version name.
 */
public class LocalPackageInfo
{
	private String packageName = null;
	private String version = null;
	
	public String getPackageName()
	{
		return packageName;
	}
	public void setPackageName(String packageName)
	{
		this.packageName = packageName;
	}
	public String getVersion()
	{
		return version;
	}
	public void setVersion(String version)
	{
		this.version = version;
	}
}
