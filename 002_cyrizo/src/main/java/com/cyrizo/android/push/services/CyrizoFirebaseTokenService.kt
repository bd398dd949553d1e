package com.cyrizo.android.push.services

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.cyrizo.android.push.PushManager
import com.cyrizo.commons.library.SharedElementsFactory
import com.cyrizo.commons.library.logging.Logger
import com.google.firebase.messaging.FirebaseMessagingService
import java.util.HashMap

/**
 * Tag identifying this service in log output.
 */
private const val TAG = "CyrizoFirebaseTokenService"

/**
 * FCM Token Service class.
 *
 * In cases where Firebase updates the device token, the new token is pushed to the backend, this service handles that.
 *
 * A push update will only be sent if the user has been successfully logged in.
 */
@Deprecated(
        message = "Deprecated in version 1.19.0, will be removed in version 3.0.0",
        replaceWith = ReplaceWith(imports = ["com.cyrizo.android.push.services"], expression = "PushService"),
        level = DeprecationLevel.WARNING)
class CyrizoFirebaseTokenService : FirebaseMessagingService() {

    override fun onNewToken(refreshedToken: String) {
        super.onNewToken(refreshedToken)
        Logger.appendTag(CyrizoFirebaseTokenService::class.java.simpleName).i("Refreshed token: " + refreshedToken)
        // The new token is only sent once a JWT has been saved. Before that, or when the token is
        // null, the refresh is logged and dropped.
        if (SharedElementsFactory.get(applicationContext).savedJWTToken.isNotEmpty() && refreshedToken != null) {
            // No extra data is sent. The Handler is bound to the main looper, so anything posted
            // through it runs on the main thread.
            PushManager.enablePush(applicationContext, refreshedToken, HashMap(), null, Handler(Looper.getMainLooper()))
        }
    }
}
