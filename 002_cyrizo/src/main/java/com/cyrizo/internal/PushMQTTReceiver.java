package com.cyrizo.internal;

import android.util.Log;

public class PushMQTTReceiver extends CyrizoMQTTReceiver {

    @Override
    public void onReceive(String ent, String act, String responseData) {
        // Only logs the entity, action and full payload at debug level.
        Log.d("PushMQTTReceiver", ent + " - " + act + " - " + responseData);
    }
}
