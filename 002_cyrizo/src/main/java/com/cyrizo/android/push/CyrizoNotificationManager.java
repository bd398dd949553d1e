/*
 * Builds and posts Android notifications for push messages. Callers create a Simplifier from a
 * Push or from a raw title and body, then chain optional setters. The setters write straight into
 * a NotificationCompat.Builder and also record channel, light, vibration and picture settings.
 * build() turns those recorded settings into a NotificationChannel on Android O and later, picks
 * an expanded style, and returns a manager whose show() registers the channel and posts the
 * notification. The private getBitmap helpers turn a drawable resource into a Bitmap for the large
 * icon.
 */
package com.cyrizo.android.push;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.cyrizo.android.push.models.Push;
import com.cyrizo.android.push.models.pushTypes.ContentMetadata;
import com.cyrizo.android.push.models.pushTypes.WeblinkMetadata;

/**
 * Instances come only from Simplifier.build(), since the constructor is private, and hold the
 * finished builder, context, push id and channel.
 */
public class CyrizoNotificationManager {

    private NotificationCompat.Builder notification;
    private Context context;
    private String id;
    private NotificationChannel notificationChannel;

    /**
     * Only non-null fields are copied, so the channel stays null below Android O because build()
     * creates it only there.
     */
    private CyrizoNotificationManager(Simplifier builder) {
        if (builder.notification != null)
            this.notification = builder.notification;
        if (builder.context != null)
            this.context = builder.context;
        if (builder.id != null) {
            this.id = builder.id;
        }
        if (builder.notificationChannel != null) {
            this.notificationChannel = builder.notificationChannel;
        }
    }

    /**
     * Returns the same builder the Simplifier filled, so callers can still change it before show()
     * calls build() on it.
     */
    public NotificationCompat.Builder get() {
        return notification;
    }

    /**
     * Null on devices below Android O.
     */
    public NotificationChannel getChannel() {
        return notificationChannel;
    }

    public void show() {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android O and later the channel is registered before posting, so the channel id set
        // on the builder refers to an existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mNotificationManager != null && notificationChannel != null)
                mNotificationManager.createNotificationChannel(notificationChannel);
        }
        if (mNotificationManager != null) {
            // The notification id is the hash of the push id, so a second push with the same id,
            // for example two pushes both with id "abc", maps to the same int and replaces the
            // first notification instead of adding another.
            int hashOfID = id.hashCode();
            mNotificationManager.notify(hashOfID, notification.build());
        }
    }


    /**
     * SIMPLIFIER - To easily build and construct notifications. Start with mandatory fields (context, id, title, body, and small icon), then, add in the rest of the customizations.
     */
    public static class Simplifier {
        private Context context;
        private NotificationCompat.Builder notification;
        /**
         * channelId and channelName start as SDK defaults until setChannel replaces them; title
         * and body are kept to fill the expanded style in build().
         */
        private String id, channelId, channelName, title, body;
        /**
         * argbLights stays 0 until setLights is called, and build() reads 0 as no light setting.
         */
        private int importance, argbLights;
        private Bitmap bitmap;
        /**
         * BIG_TEXT by default; only setIcon with a non-null bitmap and the big-style flag switches
         * it to BIG_PICTURE.
         */
        private NotificationStyle style;
        private NotificationChannel notificationChannel;
        private long[] vibration;

        public Simplifier(@NonNull Context context, @NonNull String id, @Nullable String title, @Nullable String body, @DrawableRes int resourceSmallIcon) {
            this.id = id;
            this.context = context;
            channelName = "channelCyrizoSDK";
            channelId = "channelCyrizoSDK_ID";
            this.title = title;
            this.body = body;
            importance = NotificationManager.IMPORTANCE_DEFAULT;
            style = NotificationStyle.BIG_TEXT;

            // The builder starts on the default channel id and with auto-cancel, so tapping the
            // notification dismisses it.
            notification = new NotificationCompat.Builder(context, channelId).setAutoCancel(true);
            if (title != null)
                notification.setContentTitle(title);
            if (body != null)
                notification.setContentText(body);

            notification.setSmallIcon(resourceSmallIcon);
            setBadgeIcon(NotificationCompat.BADGE_ICON_SMALL);
        }

        /**
         * Maps the push id, title and message onto the main constructor, then attaches a click
         * intent if the push carries known metadata.
         */
        public Simplifier(@NonNull Context context, @NonNull Push push, @DrawableRes int resourceSmallIcon) {
            this(context, push.getId(), push.getTitle(), push.getMessage(), resourceSmallIcon);

            /*
             *  Applies any metadata to this current notification builder class.
             *  - Content Metadata: sets the content's click intent on the notification.
             *  - Weblink Metadata: sets the weblink's click intent on the notification.
             */
            if (push.getCustomFieldsAsString() == null || push.getMetadataID() == null || TextUtils.isEmpty(push.getCustomFieldsAsString()))
                return;
            // Execution reaches this point only when the custom fields are non-empty and a
            // metadata id exists; an id matching neither case leaves the notification without a
            // content intent.
            switch (push.getMetadataID()) {
                case "4D7484BF-62A3-4D0F-9EF9-C8CF838E2EBA":
                    // The custom-field string is parsed as content metadata; if it has no content
                    // id or yields no intent, the constructor returns and the notification gets no
                    // click action.
                    ContentMetadata contentMetadata = new ContentMetadata(push.getCustomFieldsAsString());
                    if (contentMetadata.getContentId() == null || contentMetadata.onClick(context) == null)
                        return;
                    this.setPendingIntent(contentMetadata.onClick(context));
                    break;
                case "E85691C7-AC1C-431D-995B-4801DDAACE40":
                    // Same flow as the content case, but the custom fields are parsed as a
                    // weblink, which must have a url.
                    WeblinkMetadata weblinkMetadata = new WeblinkMetadata(push.getCustomFieldsAsString());
                    if (weblinkMetadata.getUrl() == null || weblinkMetadata.onClick(context) == null)
                        return;
                    this.setPendingIntent(weblinkMetadata.onClick(context));
                    break;
            }
        }

        /**
         * Null or empty varargs add nothing; otherwise each action is appended in the given order.
         */
        public Simplifier addActions(NotificationCompat.Action... actions) {
            if (actions != null && actions.length > 0)
                for (NotificationCompat.Action action : actions)
                    notification.addAction(action);
            return this;
        }

        public Simplifier setBadgeIcon(int iconType) {
            notification.setBadgeIconType(iconType);
            return this;
        }

        /**
         * The builder's channel id is updated only on O and later, but build() always makes the
         * channel from the stored values, so this must be called before build() to take effect.
         */
        public Simplifier setChannel(@NonNull String channelId, @NonNull String channelName, int importance) {
            this.channelName = channelName;
            this.channelId = channelId;
            this.importance = importance;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notification.setChannelId(channelId);
            }
            return this;
        }

        /**
         * A null bitmap changes neither the large icon nor the style, so a failed resource
         * conversion falls back to BIG_TEXT.
         */
        public Simplifier setIcon(Bitmap icon, boolean displayImageInBigStyle) {
            if (icon != null) {
                notification.setLargeIcon(icon);
                this.bitmap = icon;
                if (displayImageInBigStyle)
                    this.style = NotificationStyle.BIG_PICTURE;
            }
            return this;
        }

        public Simplifier setIcon(int resourceIcon, boolean displayImageInBigStyle) {
            Bitmap largeBitmap = getBitmap(context, resourceIcon);
            this.setIcon(largeBitmap, displayImageInBigStyle);
            return this;
        }

        /**
         * The color is also kept so that build() can copy it onto the channel, which controls
         * lights on O and later.
         */
        public Simplifier setLights(@ColorInt int argb, int onMs, int offMs) {
            this.argbLights = argb;
            notification.setLights(argb, onMs, offMs);
            return this;
        }

        public Simplifier setPendingIntent(@NonNull PendingIntent intent) {
            notification.setContentIntent(intent);
            return this;
        }

        /**
         * Null or empty patterns are ignored, so vibration stays null and build() leaves the
         * channel's vibration at its default.
         */
        public Simplifier setVibration(long[] vibration) {
            if (vibration != null && vibration.length > 0) {
                this.vibration = vibration;
                notification.setVibrate(vibration);
            }
            return this;
        }

        /**
         * The channel and style come from the fields as they are now; setters called on this
         * Simplifier afterwards still change the shared builder but never the channel.
         */
        public CyrizoNotificationManager build() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationChannel = new NotificationChannel(channelId, channelName, importance);
                if (vibration != null) {
                    notificationChannel.enableVibration(true);
                    notificationChannel.setVibrationPattern(vibration);
                }
                // A value of 0 is fully transparent black and is read as no light; for example,
                // 0xFF00FF00 enables a green channel light.
                if (argbLights != 0) {
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(argbLights);
                }
            }

            switch (style) {
                case BIG_TEXT:
                    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                    bigTextStyle.setBigContentTitle(title);
                    bigTextStyle.bigText(body);
                    notification.setStyle(bigTextStyle);
                    break;
                case BIG_PICTURE:
                    NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                    // Passing null to bigLargeIcon hides the large icon while the notification is
                    // expanded, so it does not sit beside the picture.
                    bigPictureStyle.bigPicture(bitmap).
                            bigLargeIcon(null);
                    bigPictureStyle.setBigContentTitle(title);
                    notification.setStyle(bigPictureStyle);
                    break;
            }
            return new CyrizoNotificationManager(this);
        }
    }

    private enum NotificationStyle {
        BIG_TEXT, BIG_PICTURE
    }

    /**
     * Bitmap and vector drawables are handled; any other drawable type returns null, which setIcon
     * then ignores.
     */
    private static Bitmap getBitmap(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable instanceof BitmapDrawable) {
            // The resource is decoded again by id instead of reusing the drawable that was loaded.
            return BitmapFactory.decodeResource(context.getResources(), drawableId);
        } else if (drawable instanceof VectorDrawable) {
            return getBitmap((VectorDrawable) drawable);
        } else {
            return null;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Bitmap getBitmap(VectorDrawable vectorDrawable) {
        // The vector is rasterized at its intrinsic size in ARGB_8888, and its bounds are set to
        // the canvas size so it fills the whole bitmap when drawn.
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }
}
