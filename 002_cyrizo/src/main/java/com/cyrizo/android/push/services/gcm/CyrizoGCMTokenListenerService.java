package com.cyrizo.android.push.services.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * The InstanceID Listener service of Android GCM
 * Listens to Token refresh intents and perform corresponding actions by triggering a Registration IntentService.
 */
public class CyrizoGCMTokenListenerService  extends InstanceIDListenerService{

    private static final String TAG = "MyInstanceIDLS";

    /**This is called if the token has been updated in the InstanceIDService
     * It refreshes the Push token.
     */
    @Override
    public void onTokenRefresh(){
        // An explicit intent hands token refresh work to CyrizoGCMRegistrationIntentService. This
        // listener holds no token itself.
        Intent register_intent = new Intent(this, CyrizoGCMRegistrationIntentService.class);
        startService(register_intent);
    }
}
