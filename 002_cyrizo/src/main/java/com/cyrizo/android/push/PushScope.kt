package com.cyrizo.android.push

/**
 * Top-level public constant, visible to any file importing this package member.
 */
const val TAG = "PushScope"
