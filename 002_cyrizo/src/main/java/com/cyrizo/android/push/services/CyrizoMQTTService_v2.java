/*
 * Keeps one MQTT connection open for push messages as a started, sticky Android service. Each
 * start command and each scheduled retry builds a fresh Paho client from the stored project,
 * device and user ids and the saved JWT, then connects. On success, queued topics and the device's
 * own topic are subscribed and queued unsubscribes are sent. Failed connects and lost connections
 * schedule a jittered, doubling retry on a Handler, and a failed authentication also refreshes the
 * JWT. Local broadcasts drive subscribe, unsubscribe, publish and disconnect, and incoming
 * messages are parsed on their own threads. The client, both topic vectors and the backoff counter
 * are shared across these threads.
 */
package com.cyrizo.android.push.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.cyrizo.android.push.api.FlyPushParsing;
import com.cyrizo.commons.library.SharedElements;
import com.cyrizo.commons.library.api.FlyJWT;
import com.cyrizo.commons.library.api.CyrizoAPIConstants;
import com.cyrizo.commons.library.exceptions.CyrizoDisabledException;
import com.cyrizo.commons.library.exceptions.CyrizoException;
import com.cyrizo.commons.library.logging.Logger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class CyrizoMQTTService_v2 extends Service {

    /**
     * Lower bound of the backoff, in seconds; a successful connect resets timeout to it.
     */
    private final int MINTIMEOUT = 1;
    /**
     * 256 seconds; once timeout doubles up to this value, errorConnecting stops the service
     * instead of retrying.
     */
    private final int MAXTIMEOUT = 64*4;
    /**
     * Current backoff base in seconds, doubled after every failed attempt and reset by a
     * successful connect.
     */
    private int timeout = MINTIMEOUT;

    /**
     * Actions of the local broadcasts this service listens for, registered in onStartCommand.
     */
    public static final String MQTT_SUBSCRIBE = "mqtt-subscribe";
    public static final String MQTT_DISCONNECT = "mqtt-disconnect";
    public static final String MQTT_PUBLISH = "mqtt-publish";

    /**
     * Boolean extra of a subscription broadcast; when it is missing it reads as false, so the
     * topics are unsubscribed.
     */
    public static final String IS_SUBSCRIBE = "mqtt-event:IS_SUBSCRIBE";
    public static final String TOPICS = "topics";
    public static final String TOPIC = "topic";
    public static final String MESSAGE = "message";

    private Handler handler;
    /**
     * Topics waiting to be subscribed once connected. Vector methods are synchronized, which
     * matters because worker threads, receivers and Paho callbacks all touch it.
     */
    private Vector<String> topics;
    /**
     * Topics unsubscribed while disconnected: the broker's persistent session still has them, so
     * they are unsubscribed on the next successful connect.
     */
    private Vector<String> topicsToUnsubscribe;

    /**
     * Source of the jitter added to each retry delay.
     */
    private Random rand;

    /**
     * The will message goes out at QoS 1, while topic subscriptions use QoS 0.
     */
    private static final int QOS_WILL = 1;
    private static final int QOS = 0;
    private static final int KEEP_ALIVE = 30; // in seconds
    private static final String _TAG = "CyrizoMQTTService_v2";

    /**
     * Replaced on every connect; callbacks read this field, so they always act on the newest
     * client.
     */
    private MqttAndroidClient client;

    public CyrizoMQTTService_v2() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(_TAG, "onCreate");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(_TAG, "onStartCommand");

        // Receivers, handler and topic queues are set up by the first start command only; every
        // start command connects.
        if (handler == null) {
            LocalBroadcastManager.getInstance(this).registerReceiver(mSubscription,
                    new IntentFilter(MQTT_SUBSCRIBE));

            LocalBroadcastManager.getInstance(this).registerReceiver(mDisconnection,
                    new IntentFilter(MQTT_DISCONNECT));

            LocalBroadcastManager.getInstance(this).registerReceiver(mPublish,
                    new IntentFilter(MQTT_PUBLISH));

            handler = new Handler();
            topics = new Vector<>();
            topicsToUnsubscribe = new Vector<>();
            rand = new Random();
        }

        // connect runs on a new thread here, but retries posted through the handler run it on the
        // handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                connect();
            }
        }).start();

        // The system may recreate the service after killing it, calling this again; the intent is
        // not read, so a null intent does no harm.
        return Service.START_STICKY;
    }

    private void connect() {
        String projectID = SharedElements.getProjectID(getBaseContext());
        String deviceID = SharedElements.getDeviceID(getBaseContext());
        String userID = SharedElements.getUserID(getBaseContext());
        String jwt = SharedElements.getSavedJWTToken(getBaseContext());

        // getMqttConnectionOptions calls toCharArray on it, so a missing token becomes an empty
        // password rather than a null.
        if (jwt == null) jwt = "";

        String MQTT_url = CyrizoAPIConstants.getMQTTURL();
        // For example, deviceID "d1" and projectID "p1" give "d1_p1", which is also the user name
        // and the device's own topic.
        String clientID = deviceID + "_" + projectID;

        // The previous client is detached first: with its callback cleared, a late connectionLost
        // from it cannot schedule a second retry.
        if (client != null) {
            client.setCallback(null);
            client.unregisterResources();
        }
        client = new MqttAndroidClient(getBaseContext(), MQTT_url, clientID);

        try {
            IMqttToken token = client.connect(getMqttConnectionOptions(jwt, userID, deviceID,
                    projectID));

            if (token != null) {
                token.setActionCallback(new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        Log.d(_TAG, "Success");
                        // A successful connect restarts the backoff at one second.
                        timeout = MINTIMEOUT;

                        client.setBufferOpts(getDisconnectedBufferOptions());

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again because this thread may start after the connection
                                // has already dropped.
                                if (client.isConnected()) {
                                    // The device topic is queued again on every successful
                                    // connect, so it is resubscribed even when the broker's
                                    // session still holds it.
                                    topics.add(SharedElements.getDeviceID(getBaseContext()) + "_" +
                                            SharedElements.getProjectID(getBaseContext()));

                                    if (topics. size() > 0) {
                                        // Takes the copied topics off the queue first, so those
                                        // that subscribe() puts back if the connection drops
                                        // meanwhile, or that another thread queues, stay queued.
                                        ArrayList<String> list = new ArrayList<>(topics);
                                        topics.removeAll(list);
                                        subscribe(list);
                                    }
                                    // Pending unsubscribes are sent after the subscribes; if the
                                    // connection is gone by then, unsubscribe puts them back in
                                    // the queue.
                                    ArrayList<String> dropped = new ArrayList<>(topicsToUnsubscribe);
                                    topicsToUnsubscribe.removeAll(dropped);
                                    unsubscribe(dropped);
                                }
                            }
                        }).start();

                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        Log.d(_TAG, "Failure " + exception.toString());

                        if (exception instanceof MqttException) {
                            // Failed authentication means a bad user name or password. The JWT
                            // used as password is refreshed off the callback thread. The retry
                            // scheduled below reads the saved token again in connect().
                            if (((MqttException) exception).getReasonCode() == MqttException.REASON_CODE_FAILED_AUTHENTICATION) {
                                final ExecutorService executorService = Executors.newSingleThreadExecutor();
                                executorService.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            FlyJWT.refreshJWT(getBaseContext());
                                        } catch (CyrizoException e) {
                                            Logger.exception("CyrizoMQTTService.connect.onFailure", e);
                                            if (e instanceof CyrizoDisabledException) {
                                                if (!executorService.isShutdown())
                                                    stopSelf();
                                            }
                                        }
                                        // Its one task is done: the executor's thread ends.
                                        executorService.shutdown();
                                    }
                                });
                            }
                        }

                        // Every failure, authentication or not, schedules a backoff retry.
                        errorConnecting();
                    }
                });
            }
        } catch (MqttException e) {
            // A connect call that throws is only logged here.
            Logger.exception("CyrizoMQTTService.onCreate", e);
        }

        // Attached after connect is called, so connectionLost and incoming messages from this
        // client reach the shared callback.
        client.setCallback(callback);
    }

    @NonNull
    private DisconnectedBufferOptions getDisconnectedBufferOptions() {
        // Up to 100 messages published while the client is disconnected are held in memory only.
        // When the buffer is full, new messages are refused rather than the oldest being dropped.
        DisconnectedBufferOptions disconnectedBufferOptions = new DisconnectedBufferOptions();
        disconnectedBufferOptions.setBufferEnabled(true);
        disconnectedBufferOptions.setBufferSize(100);
        disconnectedBufferOptions.setPersistBuffer(false);
        disconnectedBufferOptions.setDeleteOldestMessages(false);
        return disconnectedBufferOptions;
    }


    /**
     * Empty topic names are skipped. While disconnected, each topic is queued for the next connect
     * instead of being sent.
     */
    private void subscribe(ArrayList<String> listOfTopics) {
        for (String topic: listOfTopics) {
            if (!topic.isEmpty()) {
                // Cancels any pending unsubscribe of the same topic, so a later reconnect does not
                // undo this subscription.
                topicsToUnsubscribe.removeAll(Collections.singleton(topic));
                if (client != null && client.isConnected()) {
                    try {
                        client.subscribe(topic, QOS);
                    } catch (MqttException e) {
                        Logger.exception("CyrizoMQTTService.subscribe", e);
                    }
                }
                else topics.add(topic);
            }
        }
    }

    /**
     * While disconnected, the topic is removed from the pending queue so it is not subscribed on
     * reconnect, and kept to be unsubscribed then, as the broker's session still has it.
     */
    private void unsubscribe(ArrayList<String> listOfTopics) {
        for (String topic: listOfTopics) {
            if (!topic.isEmpty()) {
                if (client != null && client.isConnected()) {
                    try {
                        client.unsubscribe(topic);
                    } catch (MqttException e) {
                        Logger.exception("CyrizoMQTTService.subscribe", e);
                    }
                }
                else {
                    topics.removeAll(Collections.singleton(topic));
                    topicsToUnsubscribe.add(topic);
                }
            }
        }
    }

    /**
     * Does nothing unless connected, so no disconnect is sent while a retry is still pending.
     */
    private void disconnect() throws MqttException {
        if (client != null && client.isConnected()) {
            // Paho's service reports this disconnect as connectionLost, which would reconnect.
            client.setCallback(null);
            // The token callbacks only log, and no retry follows because the client's callback is
            // now cleared.
            IMqttToken mqttToken = client.disconnect();
            mqttToken.setActionCallback(new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken iMqttToken) {
                    Log.d(_TAG, "Successfully disconnected");
                }

                @Override
                public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                    Log.d(_TAG, "Failed to disconnected " + throwable.toString());
                }
            });
        }
    }

    /**
     * Uses the "deviceID_projectID" user name with the JWT as password. Clean session is off, so
     * the broker keeps subscriptions across connections.
     */
    private MqttConnectOptions getMqttConnectionOptions(String jwt, String userID, String deviceID, String projectID) {
        String clientID = deviceID + "_" + projectID;
        String will = userID + "_" + deviceID + "_" + projectID;

        MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();

        // Off, as connectionLost and failures schedule the reconnect: Paho's service keeps one
        // connection per URL and client id, which both would drive at once.
        mqttConnectOptions.setAutomaticReconnect(false);
        mqttConnectOptions.setCleanSession(false);
        mqttConnectOptions.setUserName(clientID);
        mqttConnectOptions.setPassword(jwt.toCharArray());
        mqttConnectOptions.setKeepAliveInterval(KEEP_ALIVE);

        try {
            // If the connection drops without a clean disconnect, the broker publishes, for
            // example, "u1_d1_p1" to the offline topic at QoS 1, not retained.
            mqttConnectOptions.setWill("cyrizo.mqtt.offline", will.getBytes("UTF-8"), QOS_WILL, false);
        } catch (UnsupportedEncodingException | IllegalStateException e) {
            Logger.exception("CyrizoMQTTService.connect.UnsupportedEncodingException", e);
            // When the will cannot be set, no options are returned at all.
            return null;
        }

        return mqttConnectOptions;
    }

    /**
     * Shared by every client connect creates. Only connectionLost and messageArrived act.
     */
    private MqttCallbackExtended callback = new MqttCallbackExtended() {
        @Override
        public void connectComplete(boolean reconnect, String serverURI) {

        }

        @Override
        public void connectionLost(Throwable cause) {
            // A lost connection enters the same backoff as a failed connect.
            errorConnecting();
        }

        @Override
        public void messageArrived(final String topic, final MqttMessage message) throws Exception {
            // Parsing runs on a new thread so the Paho callback returns at once.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Logger.setTag(_TAG).i(topic + ":" + message.toString());

                    String pushNotification = message.toString();
                    try {
                        // Parse errors reported as IllegalArgumentException are logged and the
                        // message is dropped.
                        FlyPushParsing.parseMQTTNotification(getApplicationContext(), pushNotification);
                    } catch (IllegalArgumentException e) {
                        Logger.exception("CyrizoMQTTService.connect.messageArrived", e);
                    }
                }
            }).start();
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {

        }
    };

    private BroadcastReceiver mSubscription = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final ArrayList<String> listOfTopics = intent.getStringArrayListExtra(TOPICS);
            final boolean isSubscribe = intent.getBooleanExtra(IS_SUBSCRIBE, false);

            Logger.setTag(_TAG).d("Topic: " + listOfTopics);

            // Local broadcasts are delivered on the main thread, so the topic work is moved onto a
            // new thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (isSubscribe)
                        subscribe(listOfTopics);
                    else
                        unsubscribe(listOfTopics);
                }
            }).start();
        }
    };

    private BroadcastReceiver mDisconnection = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // After this disconnect, nothing schedules a reconnect; the next start command
                // connects again.
                disconnect();
            } catch (MqttException e) {
                Logger.exception("CyrizoMQTTService.mDisconnection", e);
            }
        }
    };

    private BroadcastReceiver mPublish = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing topic or message extra arrives as null, which publish then ignores.
            publish(intent.getStringExtra(TOPIC), intent.getStringExtra(MESSAGE));
        }
    };

    /**
     * Publishes the message at QoS 0 when connected; without a topic or a message, or while
     * disconnected, nothing is sent.
     */
    private void publish(String topic, String message) {
        if (topic == null || topic.isEmpty() || message == null || client == null || !client.isConnected())
            return;

        try {
            // The text is encoded with the platform's default charset.
            client.publish(topic, new MqttMessage(message.getBytes()));
        } catch (MqttException e) {
            Logger.exception("CyrizoMQTTService.publish", e);
        }
    }

    /**
     * Backs off with jitter before reconnecting. The delay is a random whole number of seconds
     * from timeout up to 3*timeout-1, and then timeout doubles. For example, timeout 4 gives a
     * delay of 4–11 s and the next timeout is 8. After the retries at 1, 2, 4, … 128, timeout
     * reaches 256 and the service stops itself instead of retrying; a successful connect starts
     * again at 1.
     */
    private void errorConnecting() {
        // Clears any pending retry first, so a failed connect and a lost connection reported
        // together still leave only one retry queued.
        handler.removeCallbacks(runnableConnection);
        if (timeout < MAXTIMEOUT) {
            // nextInt(2t) gives 0 to 2t-1, and adding t shifts it to t to 3t-1. For example, t = 1
            // gives 1 or 2 seconds.
            int randomNumber = rand.nextInt(timeout * 2) + timeout;
            handler.postDelayed(runnableConnection, randomNumber * 1000);
            timeout = timeout*2;
        } else {
            // A service stopped by stopSelf is not recreated under START_STICKY; only a new start
            // command brings it back.
            stopSelf();
        }
    }

    /**
     * Posted to the handler created in onStartCommand, so connect runs on that handler's thread.
     */
    private Runnable runnableConnection = new Runnable() {
        @Override
        public void run() {
            connect();
        }
    };

    @Override
    public void onDestroy() {
        Logger.setTag(_TAG).d("onDestroy()");

        // Cancels any pending retry so the destroyed service does not reconnect.
        handler.removeCallbacks(runnableConnection);

        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(mSubscription);

        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(mDisconnection);

        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(mPublish);

        try {
            disconnect();
        } catch (MqttException e) {
            Logger.exception("CyrizoMQTTService.onDestroy", e);
        }
        // Connected or not, the client's receiver and its binding to Paho's service are released.
        if (client != null) client.unregisterResources();
    }
}
