package com.cyrizo.android.push.services.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.cyrizo.android.push.PushManager;
import com.cyrizo.commons.library.SharedElements;
import com.cyrizo.commons.library.SharedElementsFactory;
import com.cyrizo.commons.library.logging.Logger;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;
import java.util.HashMap;

/**
 * Gets this app's GCM token from InstanceID and registers it on the platform (network type GCM),
 * once a user session (a saved JWT) exists. Started by {@link CyrizoGCMTokenListenerService} when
 * the token is refreshed.
 */
@SuppressWarnings("deprecation")
public class CyrizoGCMRegistrationIntentService extends IntentService {
    private static final String TAG = "CyrizoGCMRegistrationIntentService";
    /**
     * The scope of a token that lets its authorised entity send GCM messages.
     */
    private static final String GCM_SCOPE = "GCM";

    public CyrizoGCMRegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (SharedElementsFactory.INSTANCE.get(getApplicationContext()).getSavedJWTToken().isEmpty()) {
            Logger.setTag(TAG).i("No user session: the GCM token is not registered.");
            return;
        }
        try {
            // the platform's project is the entity that sends to this token
            String token = InstanceID.getInstance(getApplicationContext())
                    .getToken(SharedElements.getProjectID(getApplicationContext()), GCM_SCOPE);
            PushManager.enablePush(getApplicationContext(), token, new HashMap<String, String>(), null,
                    new Handler(Looper.getMainLooper()));
        } catch (IOException e) {
            Logger.exception("CyrizoGCMRegistrationIntentService.onHandleIntent", e);
        }
    }
}
