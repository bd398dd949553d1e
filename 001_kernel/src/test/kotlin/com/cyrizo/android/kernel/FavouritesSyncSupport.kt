package com.cyrizo.android.kernel

import android.content.Context
import android.os.Looper
import android.util.Log
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** WorkManager that runs work on the calling thread; call it before any `WorkManager.getInstance()`. */
fun initTestWorkManager(context: Context) {
    WorkManagerTestInitHelper.initializeTestWorkManager(context,
        Configuration.Builder().setMinimumLoggingLevel(Log.WARN).setExecutor(SynchronousExecutor()).build())
}

/** The daily favourites sync (unique work `Get_Content_Favs`), null when it was never scheduled. */
fun favouritesSyncWork(): WorkInfo? =
    WorkManager.getInstance().getWorkInfosForUniqueWork(KernelScope.WORKER_NAME_CONTENT_FAVS).get().singleOrNull()

/** Runs the main looper for [ms] and fails if [condition] turns false meanwhile. */
fun assertHolds(ms: Long = 300, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(condition())
        Thread.sleep(10)
    }
}
