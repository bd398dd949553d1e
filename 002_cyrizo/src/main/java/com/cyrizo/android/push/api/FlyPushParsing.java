package com.cyrizo.android.push.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.cyrizo.android.push.FlyingPushConstants;
import com.cyrizo.android.push.db.converters.PushDataConverter;
import com.cyrizo.android.push.exceptions.CyrizoPushException;
import com.cyrizo.android.push.models.Push;
import com.cyrizo.android.push.models.PushData;
import com.cyrizo.internal.CyrizoMQTTReceiver;
import com.cyrizo.internal.PushMQTTReceiver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Parses the pushes that arrive outside FCM and hands them on.
 * <ul>
 * <li>A push data map (GCM) becomes an old-model {@link Push}. It is broadcast to the app with
 * {@link FlyingPushConstants#ACTION_PUSH_RECEIVED_CYRIZO}, and by its category: a custom push
 * also with {@link FlyingPushConstants#ACTION_PUSH_CUSTOM}, a kernel or context push inside the
 * app (local broadcast) with {@link FlyingPushConstants#INTERNAL_ACTION_PUSH_KERNEL} or
 * {@link FlyingPushConstants#INTERNAL_ACTION_PUSH_CONTEXT}. Each intent carries the push under
 * {@link FlyingPushConstants#EXTRA_PUSH_NOTIFICATION}.</li>
 * <li>An MQTT message {"entity": .., "action": .., "data": ..} goes to the SDK's MQTT
 * receivers.</li>
 * </ul>
 */
@SuppressWarnings("deprecation")
public class FlyPushParsing {
    private static final String ENTITY = "entity";
    private static final String ACTION = "action";
    private static final String CATEGORY = "category";
    private static final String DATA = "data";

    private static final CyrizoMQTTReceiver[] MQTT_RECEIVERS = {new PushMQTTReceiver()};

    private FlyPushParsing() {
    }

    /**
     * Parses a push data map (keys id, entity, action, category, version, timestamp, title, alert
     * and body, whose pushRequestId and pushPayloadTypeId give the request and metadata ids) and
     * broadcasts the push.
     *
     * @return the push
     * @throws CyrizoPushException the map is not a Cyrizo push (no id, timestamp or version, or a
     *                             timestamp that is not a number)
     */
    public static Push parsePushNotification(Context context, Map<?, ?> map) throws CyrizoPushException {
        HashMap<String, String> data = new HashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                data.put(entry.getKey().toString(), entry.getValue().toString());
            }
        }
        PushData pushData;
        try {
            pushData = PushDataConverter.convertMapToPushData(data);
        } catch (NumberFormatException e) {
            throw new CyrizoPushException("Non-Cyrizo Push: bad timestamp.", e);
        }
        if (pushData == null) {
            throw new CyrizoPushException("Non-Cyrizo Push.");
        }
        // a missing entity, action or category gives its UNKNOWN value
        Push push = new Push(pushData.getId(), data.get(ENTITY), data.get(ACTION),
                data.get(CATEGORY), pushData.getPushRequestId() == null ? "" : pushData.getPushRequestId(),
                pushData.getVersion(), pushData.getTimestamp(), pushData.getTitle(), pushData.getMessage(),
                pushData.getBody().toString(),
                pushData.getPushPayloadTypeId());
        broadcast(context, push);
        return push;
    }

    /**
     * Parses the data bundle of a GCM message; see {@link #parsePushNotification(Context, Map)}.
     */
    public static Push parsePushNotification(Context context, Bundle bundle) throws CyrizoPushException {
        HashMap<String, Object> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            map.put(key, bundle.get(key));
        }
        return parsePushNotification(context, map);
    }

    /**
     * Splits an MQTT message into entity, action and data and hands them to the MQTT receivers.
     *
     * @param payload {"entity": String, "action": String, "data": any JSON value}
     * @throws IllegalArgumentException the payload is not such an object
     */
    public static void parseMQTTNotification(Context context, String payload) {
        String entity;
        String action;
        String data;
        try {
            JSONObject message = new JSONObject(payload);
            entity = message.getString(ENTITY);
            action = message.getString(ACTION);
            data = message.has(DATA) ? String.valueOf(message.get(DATA)) : null;
        } catch (JSONException | NullPointerException e) {
            throw new IllegalArgumentException("Malformed MQTT push: " + payload, e);
        }
        for (CyrizoMQTTReceiver receiver : MQTT_RECEIVERS) {
            receiver.onReceive(entity, action, data);
        }
    }

    private static void broadcast(Context context, Push push) {
        Context app = context.getApplicationContext();
        app.sendBroadcast(withPush(FlyingPushConstants.ACTION_PUSH_RECEIVED_CYRIZO, app, push));
        switch (push.getCategory()) {
            case CUSTOM:
                app.sendBroadcast(withPush(FlyingPushConstants.ACTION_PUSH_CUSTOM, app, push));
                break;
            case KERNEL:
                LocalBroadcastManager.getInstance(app)
                        .sendBroadcast(withPush(FlyingPushConstants.INTERNAL_ACTION_PUSH_KERNEL, app, push));
                break;
            case CONTEXT:
                LocalBroadcastManager.getInstance(app)
                        .sendBroadcast(withPush(FlyingPushConstants.INTERNAL_ACTION_PUSH_CONTEXT, app, push));
                break;
            default:
                break;
        }
    }

    /** An intent for this app only, carrying the push. */
    private static Intent withPush(String action, Context app, Push push) {
        return new Intent(action).setPackage(app.getPackageName())
                .putExtra(FlyingPushConstants.EXTRA_PUSH_NOTIFICATION, push);
    }
}
