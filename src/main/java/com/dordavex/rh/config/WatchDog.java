package com.dordavex.rh.config;

public class WatchDog
{
	// Xiaomi keys handed over by the fusion platform's Init reply (route "9")
	public static String appId;
	public static String appKey;
	// Channel route from the Init reply: "1" the platform's own SDK, "9" Xiaomi; "" until init has replied
	public static String ifOpenSelf = "";
	public static boolean ifInitEd = false;
}
