/*
 * Static helpers that read device brand, model, default-locale language, Android release, SDK
 * level and IMEI from Build, Locale and TelephonyManager, keeping no state between calls.
 */
package com.Player.Core.Utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class SystemUtil {

	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	public static String getSystemModel() {
		return Build.MODEL;
	}

	public static String getSystemLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	// Android refuses the IMEI without READ_PHONE_STATE; null is returned then.
	public static String getIMEI(Context context) {
		try {
			// The cast assumes TELEPHONY_SERVICE yields a TelephonyManager; getImei itself needs
			// API level 26.
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
		} catch (SecurityException e) {
			return null;
		}
	}

	public static int getSdkAPILevel() {
		return Build.VERSION.SDK_INT;
	}
}
