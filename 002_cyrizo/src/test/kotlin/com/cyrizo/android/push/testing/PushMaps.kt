package com.cyrizo.android.push.testing

/** A Cyrizo push data map as FCM delivers it: title "Hello", alert "World" and [body] as its JSON body. */
fun pushMap(body: String, id: String = "n1"): MutableMap<String, String> = mutableMapOf(
    "id" to id, "timestamp" to "1700000000000", "version" to "2", "title" to "Hello", "alert" to "World", "body" to body
)
