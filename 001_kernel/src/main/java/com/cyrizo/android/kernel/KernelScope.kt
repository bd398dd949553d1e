package com.cyrizo.android.kernel

import android.content.Context
import android.content.SharedPreferences

import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import com.cyrizo.android.kernel.db.KernelDatabase
import com.cyrizo.android.kernel.workers.FavouritesSyncWorker
import com.cyrizo.commons.library.SharedElementsFactory
import com.cyrizo.commons.library.api.CyrizoScope
import com.cyrizo.commons.library.logging.Logger
import com.cyrizo.commons.library.models.User
import com.cyrizo.internal.db.CommonsDatabase

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * This is a top-level constant, so every file in this package sees it without an import. A member
 * named TAG inside a class would shadow it there.
 */
const val TAG = "KernelScope"

/**
 * CyrizoPlatform SDK Kernel Scope.
 *
 * @property appContext Application Context for scheduling work.
 * @property enableFavouritesSync Provide false if support for favourites should be disabled.
 */
class KernelScope private constructor() : CyrizoScope("Kernel") {

    companion object {
        const val WORKER_NAME_CONTENT_FAVS = "Get_Content_Favs"
        private var context: Context? = null
        const val ROOT = "/kernel"
        @JvmField var SCOPE = KernelScope()
        @JvmField val SCOPE_DISABLE_FAV = KernelScope(false)

        @JvmStatic
        fun get(context: Context): KernelScope {
            this.context = context
            // Every call builds a fresh scope and overwrites SCOPE, so SCOPE reflects whichever of
            // get or getDisableFav ran last.
            SCOPE = KernelScope(this.context)
            return SCOPE
        }

        @JvmStatic
        fun getDisableFav(context: Context): KernelScope {
            this.context = context
            SCOPE = KernelScope(false, this.context)
            return SCOPE
        }

        fun getKernelPreferences(context: Context): SharedPreferences =
            context.getSharedPreferences("CYRIZO_PREF_KERNEL", Context.MODE_PRIVATE)
    }

    private var enableFavouritesSync = true
    private var appContext: Context? = null

    /**
     * CyrizoPlatform SDK Kernel Scope.
     *
     * @param context Application Context for scheduling work.
     */
    constructor(context: Context?): this() {
        this.appContext = context
    }

    /**
     * CyrizoPlatform SDK Kernel Scope.
     *
     * @param enableFavouritesSync Provide false if support for favourites should be disabled.
     */
    constructor(enableFavouritesSync: Boolean = true, context: Context?): this(context) {
        this.enableFavouritesSync = enableFavouritesSync
    }

    /**
     * CyrizoPlatform SDK Kernel Scope.
     *
     * @param enableFavouritesSync Provide false if support for favourites should be disabled.
     */
    constructor(enableFavouritesSync: Boolean = true): this() {
        this.enableFavouritesSync = enableFavouritesSync
    }

    override fun onConnected(context: Context, user: User) {
        // Cached content and groups are dropped on every connect. Favourites sync starts only for
        // opted-in users.
        clearDatabaseAsync(context)
        if (user.isOptedIn)
            scheduleWorkers()
    }

    override fun onDisconnected(context: Context, userId: String) {
        // Workers are cancelled right away. The tables are emptied later on a separate thread.
        cancelWorkers()
        clearDatabaseAsync(context)
    }

    override fun onStart() {
        // Scopes made without a context skip start-up entirely. That includes the default SCOPE
        // and SCOPE_DISABLE_FAV.
        appContext?.let { context ->
            clearDatabaseAsync(context)

            // Reschedule the workers when an opted-in user with a saved JWT is active.
            CoroutineScope(Dispatchers.Default).launch {
                // The token read and user lookup run on the Default dispatcher, off the caller's
                // thread.
                val jwt = SharedElementsFactory.get(context).savedJWTToken

                CommonsDatabase.getDatabase(context).userDao().getActiveUser()?.let {
                    // Workers are rescheduled only when both a non-empty saved JWT and an opted-in
                    // active user exist. Every other case logs the same message.
                    if (jwt.isNotEmpty() && it.isOptedIn)
                        scheduleWorkers()
                    else
                        Logger.appendTag(TAG).e("User does not Exist")
                } ?: Logger.appendTag(TAG).e("User does not Exist")
            }
        }
    }

    override fun onStop() {
        appContext?.let {
            cancelWorkers()
            clearDatabaseAsync(it)
        }
    }

    override fun onAccountDestroyed(context: Context, userId: String) {
        clearDatabaseAsync(context)
    }

    override fun onOptedStateChange(context: Context, optedState: Boolean) {
        if (optedState.not()) {
            // Opting out clears cached data and stops sync. Opting in only schedules it.
            clearDatabaseAsync(context)
            cancelWorkers()
        } else
            scheduleWorkers()
    }

    internal fun clearDatabaseAsync(context: Context) {
        // Each call gets its own executor, so the callbacks return before the tables are cleared.
        Executors.newSingleThreadExecutor().execute {
            clearDatabase(context)
        }
    }

    /**
     * This method schedules workers to:
     * Fetch favorites start upon registration, after opt-in, and run daily.
     */
    internal fun scheduleWorkers() {
        if (enableFavouritesSync) {
            val favouritesSyncRequest = PeriodicWorkRequest.Builder(FavouritesSyncWorker::class.java, 1, TimeUnit.DAYS)
                .addTag(WORKER_NAME_CONTENT_FAVS)
                .build()

            // REPLACE swaps out any existing periodic work under this unique name, so repeated
            // scheduling leaves one daily job.
            WorkManager.getInstance().enqueueUniquePeriodicWork(WORKER_NAME_CONTENT_FAVS, ExistingPeriodicWorkPolicy.REPLACE, favouritesSyncRequest)
        }
    }

    /**
     * This method terminates workers.
     */
    private fun cancelWorkers() {
        // Gated by the same flag, so a scope with favourites disabled never cancels the unique
        // work.
        if (enableFavouritesSync) {
            WorkManager.getInstance().cancelUniqueWork(WORKER_NAME_CONTENT_FAVS)
        }
    }

    /**
     * This method clears local instances of models.
     *
     * @param context Application Context.
     */
    internal fun clearDatabase(context: Context) {
        KernelDatabase.getDatabase(context).apply {
            // Only content and group tables are cleared.
            contentDao().clear()
            groupDao().clear()
        }
    }
}
