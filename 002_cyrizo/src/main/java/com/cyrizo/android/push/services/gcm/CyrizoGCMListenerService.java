package com.cyrizo.android.push.services.gcm;

import android.os.Bundle;

import com.cyrizo.android.push.api.FlyPushParsing;
import com.cyrizo.android.push.exceptions.CyrizoPushException;
import com.cyrizo.commons.library.logging.Logger;
import com.google.android.gms.gcm.GcmListenerService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * CyrizoGCMListenerService extends {@link GcmListenerService}
 * to handle received GCM messages.
 */
public class CyrizoGCMListenerService extends GcmListenerService {
    private static final String TAG = "MyGcmListenerService";

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(final String from, final Bundle data) {
        // Only the sender ID is logged, not the message data.
        Logger.setTag(TAG).i("onMessageReceived:" + from);
        // Each message gets its own single-thread executor, so parsing one message never waits
        // behind another.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Parsing runs off the callback thread, so this method returns before the
                    // notification is handled. Only CyrizoPushException is caught and logged.
                    FlyPushParsing.parsePushNotification(getApplicationContext(), data);
                } catch (CyrizoPushException e) {
                    Logger.exception("CyrizoGCMListenerService.onMessageReceived", e);
                }
            }
        });
        // The one task still runs; the thread then ends.
        executorService.shutdown();
    }

}
