package com.cyrizo.android.push.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.content.LocalBroadcastManager;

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
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * The Cyrizo MQTT service. This is the basic form of MQTT support that is offered having the messenger service which listens for topics
 * to (un)subscribe to and publish on. The service is messenger based such that there are definite commands
 * that the client must send to the service and the service will then parse the appropriate outcome.
 */
public class CyrizoMQTTService extends Service {

    /**
     * The Type of Quality Of Service to use (0, 1, 2)
     */
    private static final int QOS = 0;

    /**
     * The last-will message uses QoS 1, so the broker delivers it at least once; subscriptions use
     * QOS instead.
     */
    private static final int QOS_WILL = 1;

    /**
     * Keep-alive interval in seconds, as Paho's setKeepAliveInterval expects.
     */
    private static final int KEEP_ALIVE = 30;

    /**
     * Static so the static isRunning() and setIsRunning() can reach it without an instance;
     * onDestroy resets it to false.
     */
    private static boolean serviceRunning = false;

    /**
     * Static because the static ClientHandler reaches it without a service instance; each onCreate
     * replaces it with a fresh, unstarted thread object.
     */
    private static MQTTConnection connection = null;

    /**
     * Our Messenger through which client requests are handed to the {@link ClientHandler}.
     */
    private final Messenger clientMessenger = new Messenger(new ClientHandler());

    /**
     * The issued OnCreate
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.setTag(_TAG).d("OnCreate");
        // Built here on the main thread, so its MsgHandler binds to the main looper and every
        // handler case hands MQTT work to a new thread.
        connection = new MQTTConnection();
    }

    /**
     * Instance initializers run at construction, so the tag is already set when onCreate logs with
     * it.
     */
    private final String _TAG = "MQTT_Service";

    /**
     * Called by the system to notify a Service that it is no longer used and is being removed. The service should clean up any resources it holds (threads, registered receivers, etc) at this point.
     * Upon return, there will be no more calls in to this Service object
     */
    @Override
    public void onDestroy() {
        // Cleared first so that, after the service is recreated, onStartCommand takes the
        // first-start path and starts the new thread.
        serviceRunning = false;
        Logger.setTag(_TAG).d("onDestroy()");

        //Unregister all our receivers and clear any pending connection requests
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mConnectionReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mCloseReceiver);

        // Drops pending handler messages, including delayed reconnect attempts, then disconnects.
        connection.end();
        connection.makeRequest(Message.obtain(null, DISCONNECT));
    }

    /**
     * Return the binder of the messenger through which clients send their requests to this service.
     *
     * @param intent intent that was passed
     * @return the binder of the client messenger
     */
    @Override
    public IBinder onBind(Intent intent) {
        return clientMessenger.getBinder();
    }

    /**
     * The issued OnStartCommand
     *
     * @param intent  the intent with any initial data washed in
     * @param flags   flags around about start command
     * @param startId the ID of the start
     * @return Start Service Option
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        Logger.setTag(_TAG).d("onStartCommand: " + serviceRunning);

        // Receivers are registered by the first start command only and removed again in onDestroy.
        if (!isRunning()) {
            LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter(MQTT_EVENT));
            LocalBroadcastManager.getInstance(this).registerReceiver(mConnectionReceiver, new IntentFilter(MQTT_CONNECT));
            LocalBroadcastManager.getInstance(this).registerReceiver(mCloseReceiver, new IntentFilter(MQTT_QUIT));
        }

        // Repeat start: the thread was already started, so start() throws
        // IllegalThreadStateException, a RuntimeException caught below, and a connect request is
        // still queued.
        if (isRunning()) {
            if (connection == null)
                connection = new MQTTConnection();

            try {
                connection.start();
            } catch (RuntimeException exception) {
                Logger.exception("CyrizoMQTTService.onStartCommand", exception);
            }

            connection.startConnection();
            setIsRunning(true);
            // START_STICKY asks the system to recreate the service after it is killed.
            return START_STICKY;
        }
        super.onStartCommand(intent, flags, startId);

        // First start since onCreate: serviceRunning is false and connection is a thread not yet
        // started, so start() is called exactly once on it here.
        connection.start();
        connection.startConnection();
        setIsRunning(true);
        return START_STICKY;
    }

    /**
     * Our Broadcast Receiver that processes the connection of our system by either connecting us or by disconnecting us
     */
    private BroadcastReceiver mConnectionReceiver = new BroadcastReceiver() {

        /**
         * The system received our broadcast instance
         *
         * @param context the context of where we are
         * @param intent  the intent that was transmitted
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as false, so such a broadcast disconnects.
            boolean isConnect = intent.getBooleanExtra(IS_CONNECT, false);

            if (isConnect) connection.startConnection();
            else {
                connection.end();
                connection.makeRequest(Message.obtain(null, DISCONNECT)); //Simply, if we want to connect then connect, if we want to unconnect then unconnect MQTT
            }
        }

    };

    /**
     * Our Broadcast Receiver that stops our MQTT service
     */
    private BroadcastReceiver mCloseReceiver = new BroadcastReceiver() {

        /**
         * The system received our broadcast instance
         *
         * @param context the context of where we are
         * @param intent  the intent that was transmitted
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.setTag(_TAG).d("Quitting Service");

            // The system then calls onDestroy, which unregisters the receivers, clears pending
            // connection messages and disconnects.
            stopSelf();
        }

    };

    /**
     * Our Broadcast Receiver that will process subscribing and unsubscribing actions upon our sockets
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

        /**
         * The system received our broadcast instance
         *
         * @param context the context of where we are
         * @param intent  the intent that was transmitted
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String topicToSubscribeTo = intent.getStringExtra(TOPIC);
            ArrayList<String> tempListOfTopics = intent.getStringArrayListExtra(TOPICS);
            boolean isSubscribe = intent.getBooleanExtra(IS_SUBSCRIBE, false);
            Logger.setTag(_TAG).d("Topic: " + topicToSubscribeTo);

            if (isSubscribe) {
                // A non-empty TOPICS list wins over the single TOPIC extra; a missing IS_SUBSCRIBE
                // extra means unsubscribe.
                if (tempListOfTopics != null && tempListOfTopics.size() != 0)
                    connection.subscribeToChannel(tempListOfTopics);
                else
                    connection.subscribeToChannel(topicToSubscribeTo);
            }
            else {
                if (tempListOfTopics != null && tempListOfTopics.size() != 0)
                    connection.unsubscribeToChannel(tempListOfTopics);
                else
                    connection.unsubscribeToChannel(topicToSubscribeTo);
            }
        }

    };

    /**
     * Static, so it holds no reference to the service; it depends on the static connection having
     * been set by onCreate.
     */
    static class ClientHandler extends Handler {

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case CONNECT:
                case DISCONNECT:
                case SUBSCRIBE:
                case UNSUBSCRIBE:
                // All five codes fall through to makeRequest; the break under default also ends
                // this group, and any other code is ignored.
                case PUBLISH:
                    //Connection Related clients and as this is a service, we don't handle the reply but circumstantial responses that may
                    //be tied to a specific item
                    connection.makeRequest(message);
                default:
                    break;
            }
        }

    }

    public static final String MQTT_EVENT = "mqtt-event";
    public static final String MQTT_CONNECT = "mqtt-connect";
    public static final String MQTT_QUIT = "mqtt-quit";
    /**
     * Extra keys are prefixed with their action name, e.g. IS_SUBSCRIBE is
     * "mqtt-event:IS_SUBSCRIBE".
     */
    public static final String IS_SUBSCRIBE = MQTT_EVENT + ":IS_SUBSCRIBE";
    public static final String IS_CONNECT = MQTT_CONNECT + ":IS_CONNECTED";

    /**
     * Codes shared by ClientHandler and MsgHandler; both switch on them, so the values must stay
     * distinct.
     */
    public static final int CONNECT = 0, SUBSCRIBE = 1, PUBLISH = 2, DISCONNECT = 3, UNSUBSCRIBE = 4;
    public static final String TOPIC = "topic", TOPICS = "topics", MESSAGE = "message", DEVICE_ID = "deviceID",
            USER_ID = "userID";

    enum CONNECT_STATE {
        DISCONNECTED,
        CONNECTING,
        CONNECTED
    }

    /**
     * Run the connection to the MQTT broker separately than the main thread so that the result doesn't interfere
     * The connection is retried with a growing timeout and the service is stopped once the maximum timeout is reached
     */
    protected class MQTTConnection extends Thread {

        private CONNECT_STATE connState;
        private MsgHandler msgHandler = null;
        private MqttAndroidClient client = null;

        /**
         * Delays in milliseconds, passed to sendMessageDelayed; errorConnecting doubles timeout
         * between these bounds.
         */
        private final int MINTIMEOUT = 2000;
        private final int MAXTIMEOUT = 256000;
        private int timeout = MINTIMEOUT;
        /**
         * Topics the client accepted, replayed on every successful connect; Vector synchronizes
         * each call, and both callbacks and worker threads touch it.
         */
        private Vector<String> topics = new Vector<>();

        public MQTTConnection() {
            msgHandler = new MsgHandler();
            connState = CONNECT_STATE.DISCONNECTED;
        }

        /**
         * Runs on the looper of the thread that built MQTTConnection, the main thread via
         * onCreate, so each case starts a new thread to keep blocking MQTT calls off that looper.
         */
        class MsgHandler extends Handler {
            public void handleMessage(Message payload) {
                switch (payload.what) {
                    case (CONNECT): {
                        Thread mThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Logger.setTag(_TAG).d("Handler - CONNECT(): " + (Looper.myLooper() == Looper.getMainLooper()));
                                msgHandler.connect();
                            }
                        });
                        mThread.start();
                        break;
                    }
                    case (SUBSCRIBE): {
                        // Only ArrayList payloads are acted on; a request carrying any other obj
                        // is dropped without logging.
                        if (payload.obj instanceof ArrayList) {
                            final ArrayList<String> topics = (ArrayList<String>) payload.obj;
                            Thread mThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.setTag(_TAG).d("Handler - SUBSCRIBE(): " + (Looper.myLooper() == Looper.getMainLooper()));
                                    msgHandler.subscribe(topics);
                                }
                            });
                            mThread.start();
                        }
                        break;
                    }
                    case (PUBLISH): {
                        final String topic = payload.getData().getString(TOPIC);
                        final String message = payload.getData().getString(MESSAGE);
                        Thread mThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Logger.setTag(_TAG).d("Handler - PUBLISH(): " + (Looper.myLooper() == Looper.getMainLooper()));
                                msgHandler.publishToChannel(topic, message);
                            }
                        });
                        mThread.start();

                        break;
                    }
                    case (DISCONNECT): {
                        Thread mThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Logger.setTag(_TAG).d("Handler - DISCONNECT(): " + (Looper.myLooper() == Looper.getMainLooper()));
                                msgHandler.unconnect();
                            }
                        });
                        mThread.start();

                        break;
                    }
                    case (UNSUBSCRIBE): {
                        if (payload.obj instanceof ArrayList) {
                            final ArrayList<String> topics = (ArrayList<String>) payload.obj;

                            Thread mThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.setTag(_TAG).d("Handler - UNSUBSCRIBE(): " + (Looper.myLooper() == Looper.getMainLooper()));
                                    msgHandler.unsubscribe(topics);
                                }
                            });
                            mThread.start();
                        }

                        break;
                    }
                }
            }

            /**
             * Runs on a worker thread. Returns early when already connecting or connected;
             * otherwise every attempt releases the previous client (callback and Paho
             * registration) and builds a new one.
             */
            private synchronized void connect() {
                Logger.setTag(_TAG).d("Current Time Out Is: " + timeout);

                if (connState != CONNECT_STATE.DISCONNECTED) {
                    return;
                }

                String projectID = SharedElements.getProjectID(getBaseContext());
                String deviceID = SharedElements.getDeviceID(getBaseContext());
                String userID = SharedElements.getUserID(getBaseContext());
                // clientID is deviceID_projectID and serves as the MQTT client id, the username
                // and a personal topic subscribed after connecting.
                String clientID = deviceID + "_" + projectID;
                String will = userID + "_" + deviceID + "_" + projectID;
                String jwt;
                try {
                        jwt = SharedElements.getSavedJWTToken(getBaseContext());
                    // A missing token becomes an empty password, so toCharArray below never sees
                    // null.
                    jwt = jwt == null ? "" : jwt;
                    Logger.setTag(_TAG).d("Username: " + clientID);

                    String MQTT_url = CyrizoAPIConstants.getMQTTURL();
                        Logger.setTag(_TAG).d("MQTT URL: " + MQTT_url);
                        if (client != null) {
                            client.setCallback(null);
                            client.unregisterResources();
                        }
                        client = new MqttAndroidClient(getApplicationContext(), MQTT_url, clientID);

                        client.setCallback(new MqttCallback() {
                            public void connectionLost(Throwable cause) {
                                // cause is null when Paho's service reports the device going offline.
                                Logger.setTag(_TAG).i("connectionLost: " + cause);
                                connState = CONNECT_STATE.DISCONNECTED;
                                // Reconnects after the current timeout without doubling it; after
                                // a success that is MINTIMEOUT, 2000 ms. Paho's automatic reconnect
                                // is off on the options.
                                msgHandler.sendMessageDelayed(Message.obtain(null, CONNECT), timeout);
                            }

                            public void messageArrived(String topic, final MqttMessage message) throws Exception {
                                // Parsing runs on its own thread so the Paho callback returns at
                                // once; a message whose parsing throws IllegalArgumentException is
                                // logged and dropped.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Logger.setTag(_TAG).i(topic + ":" + message.toString());
                                        String msgString = message.toString();
                                        try {
                                            FlyPushParsing.parseMQTTNotification(getApplicationContext(), msgString);
                                        }
                                        catch (
                                                IllegalArgumentException e) {
                                            Logger.exception("CyrizoMQTTService.connect.messageArrived", e);
                                        }
                                    }
                                }).start();
                            }

                            public void deliveryComplete(IMqttDeliveryToken token) {
                            }
                        });

                        MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();
                        // Off, as connectionLost schedules the reconnect: Paho's service keeps one
                        // connection per URL and client id, which both would drive at once.
                        mqttConnectOptions.setAutomaticReconnect(false);
                        // With cleanSession false the broker keeps the session, its subscriptions
                        // and queued messages for this client id across reconnects.
                        mqttConnectOptions.setCleanSession(false);
                        mqttConnectOptions.setUserName(clientID);
                        mqttConnectOptions.setPassword(jwt.toCharArray());
                        mqttConnectOptions.setKeepAliveInterval(KEEP_ALIVE);
                        try {
                            // Will payload is userID_deviceID_projectID on topic
                            // cyrizo.mqtt.offline, not retained; the broker publishes it if the
                            // client drops without disconnecting.
                            mqttConnectOptions.setWill("cyrizo.mqtt.offline", will.getBytes("UTF-8"), QOS_WILL, false);
                        } catch (UnsupportedEncodingException | IllegalStateException e) {
                            Logger.exception("CyrizoMQTTService.connect.UnsupportedEncodingException", e);
                            // A will that cannot be encoded ends this attempt and schedules the
                            // next one with backoff.
                            errorConnecting();
                            return;
                        }

                        connState = CONNECT_STATE.CONNECTING;
                        client.connect(mqttConnectOptions, null, new IMqttActionListener() {
                            public void onSuccess(IMqttToken asyncActionToken) {
                                Logger.setTag(_TAG).d("Connection: OnSuccess");
                                connState = CONNECT_STATE.CONNECTED;

                                // Backoff resets on every success, before the isConnected check.
                                timeout = MINTIMEOUT;
                                if (client.isConnected() == false)
                                    return;

                                //On Connection Start Any Topics That We Had Before
                                // A copy, as subscribe workers may add to topics meanwhile.
                                Iterator<String> topicIterator = new ArrayList<>(topics).iterator();
                                // subscribe(String) does not add to topics, so this replay leaves
                                // the list unchanged, and clientID, never stored, is subscribed
                                // again on each connect.
                                while (topicIterator.hasNext())
                                    msgHandler.subscribe(topicIterator.next());

                                //If We Didn't Have The clientID Subscribed, Subscribe It
                                if (topics.contains(clientID) == false)
                                    msgHandler.subscribe(clientID);
                            }

                            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                                Logger.setTag(_TAG).d("Connection: OnFailed: " + exception.getLocalizedMessage());
                                connState = CONNECT_STATE.DISCONNECTED;

                                if (exception instanceof MqttException) {
                                    MqttException errorReason = (MqttException) exception;
                                    // Failed authentication means a bad user name or password.
                                    if (errorReason.getReasonCode() == MqttException.REASON_CODE_FAILED_AUTHENTICATION) {
                                        //Could be caused by an invalid JWT
                                        final ExecutorService executorService = Executors.newSingleThreadExecutor();
                                        executorService.execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    FlyJWT.refreshJWT(CyrizoMQTTService.this.getBaseContext());
                                                } catch (CyrizoException e) {
                                                    Logger.exception("CyrizoMQTTService.connect.onFailure", e);
                                                    // CyrizoDisabledException stops the service, ending
                                                    // further retries.
                                                    if ((e instanceof CyrizoDisabledException) && !executorService.isShutdown()) { // Cyrizo is disabled, so stop the service
                                                        CyrizoMQTTService.this.stopSelf();
                                                    }
                                                }
                                                // Its one task is done: the executor's thread ends.
                                                executorService.shutdown();
                                            }
                                        });
                                    }
                                }

                                msgHandler.errorConnecting();
                            }
                        });
                } catch (MqttException e) {
                    Logger.exception("CyrizoMQTTService.connect.MqttException", e);
                        connState = CONNECT_STATE.DISCONNECTED;
                        errorConnecting();
                        return;
                    }
            }

            /**
             * Doubles first, then waits: retries come after 4, 8, 16, 32, 64, 128 and 256 seconds,
             * and the failure after the 256 s retry stops the service.
             */
            private void errorConnecting() {
                if (timeout < MAXTIMEOUT) {
                    timeout *= 2;
                    sendMessageDelayed(Message.obtain(null, CONNECT), timeout);
                }
                else {
                    stopSelf();
                }
            }

            private synchronized void unconnect() {
                Logger.setTag(_TAG).d("unconnect()");

                if (client == null)
                    return;

                connState = CONNECT_STATE.DISCONNECTED;
                try {
                    // The callback is removed first, so no further arrivals or connectionLost
                    // reconnects are handled after this point.
                    client.setCallback(null);
                    // A client that is not connected is neither disconnected nor closed.
                    if (client.isConnected()) {
                        try {
                            // Paho's service knows every client of this URL and id by one handle:
                            // a connect (synchronized with this) waits until this disconnect is
                            // done, or the new client would get its completion as connectionLost.
                            client.disconnect().waitForCompletion(5000);
                            client.close();
                        } catch (MqttException e) {
                           Logger.exception("CyrizoMQTTService.unconnect.mqttexception", e);
                        }
                    }
                    // Either way its receiver and its binding to Paho's service are released.
                    client.unregisterResources();

                    Logger.setTag(_TAG).d("Service: STOP");
                }
                catch (NullPointerException exception) {
                    Logger.exception("CyrizoMQTTService.unconnect", exception);
                }
            }

            private void subscribe(ArrayList<String> topicToSubscribeTo) {

                Logger.setTag(_TAG).d("subscribeToChannel(): " + topicToSubscribeTo);

                Logger.setTag(_TAG).d("subscribeToChannel() : " + (Looper.myLooper() == Looper.getMainLooper()));
                // Works on a copy, so later changes to the caller's list do not affect the loop.
                ArrayList<String> tempListForTopic = new ArrayList<>(topicToSubscribeTo);
                if (tempListForTopic.size() > 0) {
                    boolean resultFromSubscribe;
                    for (String topic : tempListForTopic) {
                        // Entries must be non-null and empty strings are skipped; only topics the
                        // client accepted are stored, so a subscribe made while disconnected is
                        // not remembered for replay.
                        if (topic.isEmpty() == false) {
                            resultFromSubscribe = subscribe(topic);
                            if (resultFromSubscribe == true) {
                                // Vector allows duplicates: a topic subscribed twice is stored
                                // twice, and a successful unsubscribe removes every copy.
                                topics.add(topic);
                            }
                        }
                    }
                }
            }

            /**
             * False when there is no client or it is not connected; the Paho subscribe call is
             * asynchronous, so true means the request was handed off, not acknowledged.
             */
            private boolean subscribe(String topic) {
                if (client == null || client.isConnected() == false)
                    return false;

                try {
                    // QOS 0 means at most once, with no redelivery.
                    client.subscribe(topic, QOS);
                    return true;
                } catch (MqttException e) {
                    Logger.exception("CyrizoMQTTService.subscribe", e);
                }

                return false;
            }

            private void unsubscribe(ArrayList<String> topicsToUnsubscribeFrom) {

                Logger.setTag(_TAG).d("unsubscribeToChannel(): " + topicsToUnsubscribeFrom);

                ArrayList<String> tempListForTopic = new ArrayList<>(topicsToUnsubscribeFrom);
                if (tempListForTopic.size() > 0) {
                    boolean resultFromUnsubscribe;
                    for (String topic : tempListForTopic) {
                        if (topic.isEmpty() == false) {
                            resultFromUnsubscribe = unsubscribe(topic);
                            if (resultFromUnsubscribe == true) {
                                topics.removeAll(Collections.singleton(topic));
                            }
                        }
                    }
                }
            }

            /**
             * Same rules as subscribe(String): false without a connected client, and true means
             * the request was handed off.
             */
            private boolean unsubscribe(String topic) {
                if (client == null || client.isConnected() == false)
                    return false;

                try {
                    client.unsubscribe(topic);
                    return true;
                } catch (MqttException e) {
                    Logger.exception("CyrizoMQTTService.unsubscribe", e);
                }

                return false;
            }

            private void publishToChannel(String topicToSendTo, String messageToSend) {
                if (topicToSendTo == null || topicToSendTo.trim().isEmpty())
                    return;

                if (messageToSend == null || messageToSend.trim().isEmpty())
                    return;

                publish(topicToSendTo.trim(), messageToSend.trim());
            }

            private boolean publish(String topic, String msg) {
                if (client == null || client.isConnected() == false)
                    return false;

                try {
                    MqttMessage message = new MqttMessage();
                    message.setPayload(msg.getBytes());
                    client.publish(topic, message);
                    return true;
                } catch (MqttException e) {
                    Logger.exception("CyrizoMQTTService.publish", e);
                }

                return false;
            }
        }

        /**
         * Clears every pending message and callback on msgHandler, including scheduled reconnects;
         * it neither disconnects the client nor stops the thread.
         */
        public void end() {
            Logger.setTag(_TAG).i("end(): " + (Looper.myLooper() == Looper.getMainLooper()));
            msgHandler.removeCallbacksAndMessages(null);
        }

        /**
         * connect() returns early while CONNECTING or CONNECTED, so repeated calls do not open a
         * second session then.
         */
        public void startConnection() {
            Logger.setTag(_TAG).i("startConnection(): " + (Looper.myLooper() == Looper.getMainLooper()));
            msgHandler.sendMessage(Message.obtain(null, CONNECT));
        }

        /**
         * Wraps one topic in a list so both entry points go through the SUBSCRIBE list handling.
         */
        public void subscribeToChannel(String topicSubscribed) {
            ArrayList<String> tempListForTopic = new ArrayList<>();
            tempListForTopic.add(topicSubscribed);

            subscribeToChannel(tempListForTopic);
        }

        public void subscribeToChannel(ArrayList<String> topicsSubscribed) {
            Message msg = Message.obtain(null, SUBSCRIBE);
            msg.obj = topicsSubscribed;
            msgHandler.sendMessage(msg);
        }

        public void unsubscribeToChannel(String topicUnsubscribed) {
            ArrayList<String> tempListForTopic = new ArrayList<>();
            tempListForTopic.add(topicUnsubscribed);

            unsubscribeToChannel(tempListForTopic);
        }

        public void unsubscribeToChannel(ArrayList<String> topicsUnsubscribed) {
            Message msg = Message.obtain(null, UNSUBSCRIBE);
            msg.obj = topicsUnsubscribed;
            msgHandler.sendMessage(msg);
        }

        /**
         * Copies the request because the Looper recycles the original Message once
         * ClientHandler.handleMessage returns.
         */
        public void makeRequest(Message request) {
            msgHandler.sendMessage(Message.obtain(request));
        }
    }

    /**
     * Get the Connection that is presently established for the MQTT service that we will now parse messages through
     *
     * @return The connection of MQTTConnection
     */
    public MQTTConnection getConnection() {
        return connection;
    }

    /**
     * Set whether our service is running or not if we call the service
     *
     * @param isRunning True if it is running, False otherwise
     */
    public static synchronized void setIsRunning(boolean isRunning) {
        // Synchronized on the class, so writes made here are seen by isRunning on other threads.
        serviceRunning = isRunning;
    }

    /**
     * Check if our service is running
     *
     * @return True if our service is currently running
     */
    public static synchronized boolean isRunning() {
        return serviceRunning;
    }
}
