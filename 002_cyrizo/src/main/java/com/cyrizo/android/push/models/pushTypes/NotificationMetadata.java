/*
 * Push payloads parse their JSON during construction and supply the PendingIntent used when
 * tapped.
 */
package com.cyrizo.android.push.models.pushTypes;

import android.app.PendingIntent;
import android.content.Context;

@Deprecated
public abstract class NotificationMetadata {

    protected NotificationMetadata(String json) {
        // Runs before subclass field initializers, which may overwrite values set here.
        fromJSON(json);
    }

    public abstract void fromJSON(String json);
    public abstract PendingIntent onClick(Context context);

}
