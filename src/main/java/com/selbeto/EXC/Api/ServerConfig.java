/*
 * Builds server URLs from stored preferences. The endpoint defaults to baseUrl and the port to the
 * stored Port value. The constructor rewrites the stored endpoint for one specific phone number.
 */
package com.selbeto.EXC.Api;

import android.content.Context;

import storage.prefs.helper.PrefsHelper;

public class ServerConfig {
    public static Context appContext;
    private static String port = PrefsHelper.getInstance(appContext).getStringOrDefault("Port", "6668");
    public static String baseUrl = "https://server.example:";
    public String exchangerUrl = PrefsHelper.getInstance(appContext).getStringOrDefault("EndPoint", baseUrl) + port + "/ExchangerService/";
    public String operationsUrl = PrefsHelper.getInstance(appContext).getStringOrDefault("EndPoint", baseUrl) + port + "/ExchangerService/Window_OperationsAndroid";

    public ServerConfig(Context _appContext) {
        appContext = _appContext;
        // Field initializers run before this body, so an EndPoint written here only affects
        // ServerConfig objects built later, not this one.
        String phoneNumber = PrefsHelper.getInstance(appContext).getString("PhoneNumber").trim();
        if(phoneNumber.equals("9670000000"))
           PrefsHelper.getInstance(appContext).putString("EndPoint", "https://alt-server.example:");

    }
}
