package com.cyrizo.android.kernel.workers

/**
 * NUMBER_OF_RUNS is module-internal; FAVOURITE_KEY_OLD below is public to other modules.
 */
internal const val NUMBER_OF_RUNS = "timesThatFavouritesHasRun"
const val FAVOURITE_KEY_OLD = "ContentFavourite"
