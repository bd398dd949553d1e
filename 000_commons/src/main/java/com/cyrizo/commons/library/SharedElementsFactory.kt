package com.cyrizo.commons.library

import android.content.Context

/**
 * Hands out the [SharedElements] of the app.
 */
object SharedElementsFactory {
    fun get(context: Context): SharedElements = SharedElements(context)
}
