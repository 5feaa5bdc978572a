package com.selbeto.EXC.Entities;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

/**
 * Static helpers only; nothing here keeps state between calls.
 */
public class Device {
	// Get Android ID
	public static String getANDROID_ID(Activity activity) {
		return android.provider.Settings.Secure.getString(activity.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
	}

	/**
	 * The caller must already hold the phone-state permission, since the annotation only silences
	 * the lint check.
	 */
	@SuppressLint("MissingPermission")
	public static String getDeviceUniqueID(Context context) {
		String device_unique_id = null;
		TelephonyManager telephonyManager = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE));
		if (telephonyManager != null) {
			try {
				device_unique_id = telephonyManager.getDeviceId();
			} catch (SecurityException e) {
				// Android 10 and later keep the device id from ordinary apps
			}
		}

		// Fall back to the Android ID when no device id is available
		if (device_unique_id == null || device_unique_id.length() == 0)
			device_unique_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return device_unique_id;
	}

	// Get the line 1 phone number of the SIM
	@SuppressLint("MissingPermission")
	public static String getLine1Number(Activity activity) {
		TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

		return telephonyManager.getLine1Number();
	}

	// Returns the name of the WhatsApp account, which holds the phone number
	public static String getPhoneNumber(Context context) {
		AccountManager accountManager = AccountManager.get(context);

		// Without the GET_ACCOUNTS permission the loop is skipped and the method returns an empty
		// string. It also returns an empty string when no account has the type "com.whatsapp". The
		// first matching account found wins.
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
			for (Account ac : accountManager.getAccounts()) {
				String acname = ac.name;
				String actype = ac.type;
				Log.i("phonenumber", "Accounts Name : " + acname + ", Accounts Type " + actype);
				if (actype.equals("com.whatsapp")) {
					return ac.name;
				}
			}
		}

		return "";
	}
}
