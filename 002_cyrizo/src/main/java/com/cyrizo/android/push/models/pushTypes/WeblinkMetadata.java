package com.cyrizo.android.push.models.pushTypes;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Metadata of a weblink notification: the body carries {"url": url}. A click opens the url in a
 * browser.
 */
@Deprecated
public class WeblinkMetadata extends NotificationMetadata {
    // no initialiser: the superclass constructor sets it through fromJSON
    private String url;

    public WeblinkMetadata(String json) {
        super(json);
    }

    @Override
    public void fromJSON(String json) {
        if (json == null) {
            return;
        }
        try {
            url = new JSONObject(json).optString("url", null);
        } catch (JSONException ignored) {
        }
    }

    /**
     * @return the intent that views the url, or null when there is no url
     */
    @Override
    public PendingIntent onClick(Context context) {
        if (url == null) {
            return null;
        }
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, url.hashCode(), view,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public String getUrl() {
        return url;
    }
}
