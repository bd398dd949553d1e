package com.cyrizo.commons.library.api;

/**
 * Where the platform is: the host app sets the base URL of its HTTP API and the URL of its MQTT
 * broker before it makes any call.
 */
public class CyrizoAPIConstants {
    private static volatile String baseURL;
    private static volatile String mqttURL;

    private CyrizoAPIConstants() {
    }

    public static String getBaseURL() {
        return baseURL;
    }

    public static void setBaseURL(String url) {
        baseURL = url;
    }

    public static String getMQTTURL() {
        return mqttURL;
    }

    public static void setMQTTURL(String url) {
        mqttURL = url;
    }
}
