package com.cyrizo.android.push.models.pushTypes;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Metadata of a content notification: the body carries the content's id as
 * {"contentId": {"value": id}}. A click opens the app's launcher activity with that id.
 */
@Deprecated
public class ContentMetadata extends NotificationMetadata {
    /**
     * Extra of the launch intent that holds the content id.
     */
    public static final String EXTRA_CONTENT_ID = "com.cyrizo.extra.content.id";

    // no initialiser: the superclass constructor sets it through fromJSON
    private String contentId;

    public ContentMetadata(String json) {
        super(json);
    }

    @Override
    public void fromJSON(String json) {
        if (json == null) {
            return;
        }
        try {
            JSONObject content = new JSONObject(json).optJSONObject("contentId");
            if (content != null) {
                contentId = content.optString("value", null);
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * @return the intent that opens the app's launcher activity with the content id, or null when
     * there is no content id or no launcher activity
     */
    @Override
    public PendingIntent onClick(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (contentId == null || launch == null) {
            return null;
        }
        launch.putExtra(EXTRA_CONTENT_ID, contentId);
        return PendingIntent.getActivity(context, contentId.hashCode(), launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public String getContentId() {
        return contentId;
    }
}
