package com.cyrizo.internal;

/**
 * Receives the messages that reach the SDK over MQTT, split into entity, action and data.
 */
public abstract class CyrizoMQTTReceiver {

    public abstract void onReceive(String entity, String action, String responseData);
}
