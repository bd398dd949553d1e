package com.cyrizo.commons.library;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrizo.commons.library.utils.Utilities;

import java.util.ArrayList;

/**
 * The session values the SDK parts share, kept in the app's private preferences: the saved JWT,
 * the project, user and device ids, the notification channel and the push-enabled status.
 */
public class SharedElements {
    static final String PREFERENCES = "CYRIZO_PREF_COMMONS";
    private static final String JWT = "jwt";
    private static final String PROJECT_ID = "projectID";
    private static final String USER_ID = "userID";
    private static final String DEVICE_ID = "deviceID";
    private static final String NOTIFICATION_CHANNEL = "notificationChannel";
    private static final String PUSH_ENABLED = "pushEnabled";

    private final Context context;
    private final SharedPreferences preferences;

    SharedElements(Context context) {
        this.context = context.getApplicationContext();
        this.preferences = this.context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static String getProjectID(Context context) {
        return preferences(context).getString(PROJECT_ID, "");
    }

    public static String getUserID(Context context) {
        return preferences(context).getString(USER_ID, "");
    }

    public static String getDeviceID(Context context) {
        return preferences(context).getString(DEVICE_ID, "");
    }

    /** The saved JWT, or null when there is none. */
    public static String getSavedJWTToken(Context context) {
        return preferences(context).getString(JWT, null);
    }

    /** The saved JWT, or "" when there is none. */
    public String getSavedJWTToken() {
        return preferences.getString(JWT, "");
    }

    public void setSavedJWTToken(String jwt) {
        preferences.edit().putString(JWT, jwt).apply();
    }

    /** Saves who this session is: the platform's project, the signed-in user and this device. */
    public void setIdentity(String projectID, String userID, String deviceID) {
        preferences.edit().putString(PROJECT_ID, projectID).putString(USER_ID, userID)
                .putString(DEVICE_ID, deviceID).apply();
    }

    /** The languages content is shown in: the device's, in order of preference. */
    public ArrayList<String> getEnabledLanguagesAsArray() {
        return new ArrayList<>(Utilities.getDeviceLanguageCodes(context));
    }

    /** The app's notification channel id, "" when none was saved. */
    public String getNotificationChannel() {
        return preferences.getString(NOTIFICATION_CHANNEL, "");
    }

    public void setNotificationChannel(String channelId) {
        preferences.edit().putString(NOTIFICATION_CHANNEL, channelId).apply();
    }

    public boolean isPushNotificationEnabled() {
        return preferences.getBoolean(PUSH_ENABLED, false);
    }

    /**
     * Saves whether the user lets the app show notifications.
     *
     * @return whether the saved status changed (the first status saved counts as a change)
     */
    public boolean setIsPushEnabled(boolean enabled) {
        boolean changed = !preferences.contains(PUSH_ENABLED) || isPushNotificationEnabled() != enabled;
        preferences.edit().putBoolean(PUSH_ENABLED, enabled).apply();
        return changed;
    }
}
