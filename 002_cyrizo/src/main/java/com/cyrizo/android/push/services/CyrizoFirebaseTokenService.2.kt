package com.cyrizo.android.push.services

/**
 * Tag identifying this service in log output.
 */
private const val TAG = "CyrizoFirebaseTokenService"
