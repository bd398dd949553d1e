package com.cyrizo.example

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.cyrizo.android.push.models.newPush.DisplayablePush
import com.cyrizo.android.push.services.EXTRA_PUSH_NOTIFICATION

/**
 * The app's launcher activity; a tapped notification opens it with the push.
 */
class MainActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val push = intent.getParcelableExtra<DisplayablePush>(EXTRA_PUSH_NOTIFICATION)
        setContentView(TextView(this).apply { text = push?.title ?: "Cyrizo example" })
    }
}
