/*
 * Listens for the system locale-change broadcast and, off the main thread, sends the device's
 * language codes to PushManager.setLanguage when a user is active and a saved JWT exists.
 */
package com.cyrizo.android.push.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.cyrizo.android.push.PushManager
import com.cyrizo.commons.library.SharedElementsFactory
import com.cyrizo.commons.library.utils.Utilities
import com.cyrizo.internal.db.CommonsDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Updates the push languages of the active user when the device locale changes.
 *
 */
class LocaleChangeListener : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Work runs in a new Default-dispatcher coroutine, so the preference and database reads
        // stay off the main thread and onReceive returns before they finish.
        CoroutineScope(Dispatchers.Default).launch {
            if (context != null) {
                if (intent?.action == Intent.ACTION_LOCALE_CHANGED) {
                    val jwt =
                        SharedElementsFactory.get(context).savedJWTToken
                    val userDao = CommonsDatabase.getDatabase(context).userDao()
                    val activeUser = userDao.activeUser
                    // An active user and a non-empty saved JWT are both required; if either is
                    // missing, the change is ignored and never retried.
                    if (activeUser != null) {
                        if (jwt.isNotEmpty()) {
                            val languageCodes = Utilities.getDeviceLanguageCodes(context)
                            PushManager.setLanguage(context, languageCodes)
                        }
                    }
                }
            }
        }
    }
}
