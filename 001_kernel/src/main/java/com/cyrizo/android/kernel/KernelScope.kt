package com.cyrizo.android.kernel

/**
 * This is a top-level constant, so every file in this package sees it without an import. A member
 * named TAG inside a class would shadow it there.
 */
const val TAG = "KernelScope"
