/*
 * Keeps push registration in step with the scope's lifecycle callbacks. When a user connects or
 * the scope starts with a saved JWT, it registers the FCM token through PushManager and schedules
 * a daily worker, but only if autoConnectToPush is set and the user is opted in. The device
 * languages are sent in those cases too, whatever the opt-in state. On disconnect, stop, account
 * removal or opt-out, the push preferences and push database are wiped on a background thread. The
 * companion holds a singleton that get(context) replaces.
 */
package com.cyrizo.android.push

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.cyrizo.android.push.db.PushDatabase
import com.cyrizo.android.push.worker.PushWorker
import com.cyrizo.commons.library.SharedElementsFactory
import com.cyrizo.commons.library.api.CyrizoScope
import com.cyrizo.commons.library.api.results.callbacks.BasicResultCallback
import com.cyrizo.commons.library.exceptions.CyrizoException
import com.cyrizo.commons.library.logging.Logger
import com.cyrizo.commons.library.models.User
import com.cyrizo.commons.library.utils.Utilities
import com.cyrizo.internal.db.CommonsDatabase
import java.util.HashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

const val TAG = "PushScope"

class PushScope : CyrizoScope {

    companion object {
        const val PUSH_PREF = "CYRIZO_PREF_PUSH"

        /**
         * Read in days by schedulePushWorkers, so a value of 1 runs PushWorker once a day.
         */
        const val NOTIFICATION__WORKER_INTERVAl = 1L
        /**
         * Used both as the tag and as the unique work name, so enqueue and cancel address the same
         * work.
         */
        const val NOTIFICATION__WORKER = "WORKER_NAME_PUSH_NOTIFICATION"

        const val ROOT = "/push"

        private var sharedContext: Context? = null

        /**
         * Replaced on every get(context) call, so references taken earlier keep pointing at the
         * previous instance.
         */
        @JvmField
        var SCOPE = PushScope()

        /**
         * It returns a new [PushScope] built with the given context, which also becomes the singleton.
         * @param context the [Context] coupled to the scope
         * @return the singleton
         */
        @JvmStatic
        fun get(context: Context): PushScope {
            sharedContext = context
            SCOPE = PushScope(sharedContext)
            return SCOPE
        }

        @JvmStatic
        fun getPushPreferences(context: Context): SharedPreferences {
            // This private preferences file is what clearData empties.
            return context.getSharedPreferences(PUSH_PREF, Context.MODE_PRIVATE)
        }
    }

    var context: Context? = null
    internal var properties: HashMap<String, String>? = null
    /**
     * When false, the scope neither registers the FCM token nor deletes it on the server, but
     * languages are still sent.
     */
    internal var autoConnectToPush = true

    constructor() : this(null)

    /**
     * Every other constructor delegates here, so context stays null unless one is passed in.
     */
    constructor(context: Context?) : super("PushScope") {
        this.context = context
    }

    constructor(properties: HashMap<String, String>) : this() {
        this.properties = properties
    }

    constructor(properties: HashMap<String, String>, context: Context) : this(context) {
        this.properties = properties
    }

    constructor(autoConnect: Boolean) : this() {
        this.autoConnectToPush = autoConnect
    }

    constructor(autoConnect: Boolean, context: Context) : this(context) {
        this.autoConnectToPush = autoConnect
    }

    override fun onConnected(context: Context, user: User) {
        // Token registration and the worker need both autoConnect and opt-in, while the language
        // update below runs for every connected user.
        if (autoConnectToPush && user.isOptedIn) {
            PushManager.enableFCMPush(context, properties, null)
            schedulePushWorkers()
        }
        val languages = Utilities.getDeviceLanguageCodes(context)
        PushManager.setLanguage(context, languages)
    }

    override fun onDisconnected(context: Context, jwtToken: String) {
        clearDataAsync(context)
        cancelWorkers()
    }

    override fun onStart() {
        this.context?.apply {
            // Runs on the Default dispatcher because the active user is read from the database.
            CoroutineScope(Dispatchers.Default).launch {
                val jwt = SharedElementsFactory.get(this@apply).savedJWTToken
                val user = CommonsDatabase.getDatabase(this@apply).userDao().getActiveUser()
                if (user != null) {
                    // With an empty saved JWT nothing is sent, and nothing is logged, since only a
                    // missing user is logged.
                    if (jwt.isNotEmpty()) {
                        if (autoConnectToPush && user.isOptedIn) {
                            PushManager.enableFCMPush(this@apply, properties, null)
                            schedulePushWorkers()
                        }
                        val languages = Utilities.getDeviceLanguageCodes(this@apply)
                        PushManager.setLanguage(this@apply, languages)
                    }
                } else {
                    Logger.appendTag(TAG).e("User does not Exist")
                }
            }
        }
    }

    override fun onStop() {
        this.context?.apply {
            val jwt = SharedElementsFactory.get(this).savedJWTToken
            // Without a saved JWT, onStop leaves the local data and the worker as they are.
            if (jwt.isNotEmpty()) {
                disableThenClearData(this, jwt, Handler(Looper.getMainLooper()))
                cancelWorkers()
            }
        }
    }

    override fun onAccountDestroyed(context: Context, jwtToken: String) {
        disableThenClearData(context, jwtToken, Handler(Looper.getMainLooper()))
    }

    override fun onOptedStateChange(context: Context, optedState: Boolean) {
        // Opting out only clears local data and sends no server delete.
        if (!optedState) {
            clearDataAsync(context)
        } else {
            if (autoConnectToPush)
                PushManager.enableFCMPush(context, properties, null)
            val languages = Utilities.getDeviceLanguageCodes(context)
            PushManager.setLanguage(context, languages)
        }
    }

    internal fun disableThenClearData(context: Context, jwt: String, handler: Handler) {
        // Local data is cleared only in onSuccess, after the server delete succeeds. On an
        // exception the preferences and the database are kept.
        if (autoConnectToPush) { // push is only disabled here when the scope manages it itself
            PushManager.disablePush(context, jwt, object : BasicResultCallback {
                override fun onSuccess() {
                    clearDataAsync(context)
                }

                override fun onException(exception: CyrizoException) {
                }
            }, handler)
        }
    }

    internal fun clearDataAsync(context: Context) {
        // Each call makes a new single-thread executor, so the database delete runs off the
        // calling thread.
        Executors.newSingleThreadExecutor().execute {
            clearData(context)
        }
    }

    internal fun clearData(context: Context) {
        // apply() writes the cleared preferences asynchronously, and the database clear below does
        // not wait for it.
        getPushPreferences(context).edit().apply {
            clear()
            apply()
        }
        PushDatabase.getDatabase(context).pushDataDAO().clear()
    }

    internal fun schedulePushWorkers() {
        /*Set Up Periodic WorkManager to get notifications*/
        val task = PeriodicWorkRequest.Builder(PushWorker::class.java, NOTIFICATION__WORKER_INTERVAl, TimeUnit.DAYS)
                .addTag(NOTIFICATION__WORKER)
                .build()
        // KEEP leaves an already enqueued worker of this name in place, so repeated onConnected or
        // onStart calls do not restart its period.
        WorkManager.getInstance().enqueueUniquePeriodicWork(NOTIFICATION__WORKER, ExistingPeriodicWorkPolicy.KEEP, task)
    }

    private fun cancelWorkers() {
        // Cancels by the unique name used at enqueue, which stops the periodic PushWorker.
        WorkManager.getInstance().cancelUniqueWork(NOTIFICATION__WORKER)
    }
}
