package com.cyrizo.android.push.deserializations

/**
 * JSON field names used for push token payloads.
 */
const val DEVICE_TOKEN : String = "deviceToken"

const val DATA : String = "data"

const val NETWORK : String = "network"

const val PUSH_VERSION : String = "pushVersion"
