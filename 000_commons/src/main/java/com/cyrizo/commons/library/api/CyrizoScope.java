package com.cyrizo.commons.library.api;

import android.content.Context;

import com.cyrizo.commons.library.models.User;

/**
 * One part of the SDK that follows the session: the platform core calls these as the user
 * connects, the app starts and stops, the user disconnects, deletes the account or changes the
 * opt-in.
 */
public abstract class CyrizoScope {
    private final String name;

    protected CyrizoScope(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract void onConnected(Context context, User user);

    /** @param jwtToken the JWT of the session that ends */
    public abstract void onDisconnected(Context context, String jwtToken);

    public abstract void onStart();

    public abstract void onStop();

    /** @param jwtToken the JWT of the deleted account's session */
    public abstract void onAccountDestroyed(Context context, String jwtToken);

    public abstract void onOptedStateChange(Context context, boolean optedState);
}
