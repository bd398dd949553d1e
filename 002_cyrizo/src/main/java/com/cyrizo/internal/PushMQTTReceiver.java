/*
 * Overrides onReceive to write the entity, action and response data to the debug log, and does
 * nothing else.
 */
package com.cyrizo.internal;

import android.util.Log;

public class PushMQTTReceiver extends CyrizoMQTTReceiver {

    @Override
    public void onReceive(String entity, String action, String responseData) {
        Log.d("PushMQTTReceiver", entity + " - " + action + " - " + responseData);
    }
}
