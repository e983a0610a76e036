/*
 * Defines the package's JPUSH_MESSAGE permission name as a string constant.
 */
package com.obvifen.ygqy.zf49you;

public final class Manifest {
	public static final class permission {
    	public static final String JPUSH_MESSAGE="com.obvifen.ygqy.zf49you.permission.JPUSH_MESSAGE";
    }	
}
