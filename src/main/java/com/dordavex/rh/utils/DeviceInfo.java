/*
 * Reads device identifiers and a model description through the Context held by each instance,
 * which only getDeviceInfo creates.
 */
package com.dordavex.rh.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceInfo
{
	private final Context context;

	private DeviceInfo(Context context)
	{
		this.context = context;
	}

	public static DeviceInfo getDeviceInfo(Context context)
	{
		return new DeviceInfo(context);
	}

	public String getUuid()
	{
		// The ANDROID_ID from secure settings; on Android 8 and later it differs per app-signing
		// key and user.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getImei()
	{
		try
		{
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getDeviceId();
		} catch (SecurityException e)
		{
			// READ_PHONE_STATE not granted: the device id is not readable
			return "";
		}
	}

	public String getSystemInfo()
	{
		// Joins maker, model and OS release, e.g. "Acme X1, Android 13" for those three values.
		return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
	}
}
