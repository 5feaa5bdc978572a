package com.selbeto.EXC.Utilities;

import android.content.Context;

import storage.prefs.helper.PrefsHelper;

/**
 * What every tap on the main menu does besides opening its choice.
 */
public class MenuEvents {

    /**
     * Stores the time of the user's last action under "login_time", as the base screens do
     * before each request.
     */
    public static void onItemClick(Context context) {
        PrefsHelper.getInstance(context).putString("login_time", DateUtils.getCurrentTime());
    }
}
