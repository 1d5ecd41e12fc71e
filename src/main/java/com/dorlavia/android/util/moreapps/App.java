/*
 * Serializable holder for one listed app: its download URL, package, name, icon bytes, rating,
 * minimum Android version and share and ad flags.
 */
package com.dorlavia.android.util.moreapps;

import java.io.Serializable;

public class App implements Serializable{

	private static final long serialVersionUID = 1L;
	public String downloadUrl;
	public String packageName;
	public String name;
	public byte[] icon;
	public boolean share = false;
	public boolean ad = false;
	public float rate;
	public int minimumAndroidVersion;
	private String path = null;
	
	


	/**
	 * Yields only the name field, which is null until set.
	 */
	public String toString(){
		return name;
	}




}
