package com.cyrizo.android.push.testing

import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.Looper
import android.util.Log
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * The host app's Firebase setup (`@get:Rule val firebase = FirebaseHostRule()`): what its merged
 * manifest (the Instance ID component registrar) and its Firebase configuration give a real app.
 * The library is the real one; no machine here has Google Play services, so it never hands out
 * an FCM token.
 */
class FirebaseHostRule : ExternalResource() {
    override fun before() {
        val context: Context = ApplicationProvider.getApplicationContext()
        shadowOf(context.packageManager).addOrUpdateService(ServiceInfo().apply {
            packageName = context.packageName
            name = "com.google.firebase.components.ComponentDiscoveryService"
            metaData = Bundle().apply {
                putString("com.google.firebase.components:com.google.firebase.iid.Registrar",
                    "com.google.firebase.components.ComponentRegistrar")
            }
        })
        FirebaseApp.initializeApp(context, FirebaseOptions.Builder().setApplicationId("1:1:android:1")
            .setProjectId("p1").setApiKey("test-key").setGcmSenderId("1").build())
    }

    override fun after() = FirebaseApp.clearInstancesForTest()
}

/** WorkManager that runs work on the calling thread; call it before any `WorkManager.getInstance()`. */
fun initTestWorkManager(context: Context) {
    WorkManagerTestInitHelper.initializeTestWorkManager(context,
        Configuration.Builder().setMinimumLoggingLevel(Log.WARN).setExecutor(SynchronousExecutor()).build())
}

/** Runs the main looper for [ms] and fails if [condition] turns false meanwhile. */
fun assertStays(ms: Long = 300, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(condition())
        Thread.sleep(10)
    }
}
