package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for play-services-iid's InstanceID (not served by Maven Central): the device service
 * that hands out this app's GCM token. One token per app install, kept in the app's preferences.
 */
public class InstanceID {
    private static final String PREFERENCES = "com.google.android.gms.iid.stand-in";
    private static final String TOKEN = "token";

    private final SharedPreferences preferences;

    private InstanceID(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    /**
     * @param authorizedEntity who may send to the token
     * @param scope            what the token allows, "GCM" for GCM messages
     * @return this app install's token
     */
    public synchronized String getToken(String authorizedEntity, String scope) throws IOException {
        String token = preferences.getString(TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString(TOKEN, token).apply();
        }
        return token;
    }
}
