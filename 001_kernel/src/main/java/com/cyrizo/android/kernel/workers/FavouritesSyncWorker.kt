package com.cyrizo.android.kernel.workers

import android.content.Context
import android.content.SharedPreferences
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.cyrizo.android.kernel.KernelScope
import com.cyrizo.android.kernel.models.Content
import com.cyrizo.commons.library.api.results.callbacks.BasicResultCallback
import com.cyrizo.commons.library.api.results.callbacks.ObjectResultCallback
import com.cyrizo.commons.library.exceptions.CyrizoException
import com.cyrizo.internal.db.CommonsDatabase
import com.cyrizo.internal.db.models.Preference
import com.cyrizo.internal.models.preferences.CyrizoFavourite
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * NUMBER_OF_RUNS is module-internal; FAVOURITE_KEY_OLD below is public to other modules.
 */
internal const val NUMBER_OF_RUNS = "timesThatFavouritesHasRun"
const val FAVOURITE_KEY_OLD = "ContentFavourite"

/**
 * This class represents a Favourites Sync worker that works in the background for the purpose of gathering a
 * definitive list of Favourites from the user.
 *
 * During the actual run, the Sync Worker will go and use the [CyrizoFavourite] object in order to create a unique list
 * of Cards that the user has marked as Favourites on other applications in addition with the current application.
 *
 * The Favourites Sync Worker will subsequently update the Kernel Preferences so that they reflect that the old
 * Favourites list has been merged.
 */
internal class FavouritesSyncWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    companion object {

        /**
         * Blocks the calling thread until one callback path counts the latch down or 10 seconds
         * pass, then returns the recorded result.
         */
        fun doWork(context: Context, sharedPreferences: SharedPreferences, favourite: CyrizoFavourite): Result {
            var _result = Result.failure()

            val countDownLatch = CountDownLatch(1)
            var job: Job? = null

            // Checking to see whether the favourites has run before or not.
            val timesHasRun = sharedPreferences.getInt(NUMBER_OF_RUNS, 0)

            // On the first run, the old "ContentFavourite" list is merged into "favourites" on the
            // server. Later runs only copy the server's "favourites" into the local database. The
            // counter is set to 1 only after the merged upload succeeds, so any failure repeats
            // the merge on the next run.
            if (timesHasRun == 0) {
                // Getting the old style of list from the past.
                favourite.getFromServer(FAVOURITE_KEY_OLD, object : ObjectResultCallback<ArrayList<String>> {
                    override fun onSuccess(t: ArrayList<String>) {
                        val oldFavouritesList = t
                        favourite.getFromServer(Content.FAVOURITE_KEY, object : ObjectResultCallback<ArrayList<String>> {
                            override fun onSuccess(t: ArrayList<String>) {
                                val newFavouritesList = t
                                // Because we already have a list of canonicalId from the past, so we add items obtained
                                // from this list to the massive list of canonicalIds that we have gathered previously.
                                oldFavouritesList.addAll(newFavouritesList)
                                // For example, old [a, b] and new [b, c] give [a, b, b, c] after
                                // addAll, and distinct() keeps [a, b, c] in first-seen order.
                                val uniqueListOfIds = oldFavouritesList.distinct()
                                // Time to add the whole list of unique Ids to the server.
                                favourite.add(Content.FAVOURITE_KEY, uniqueListOfIds, object : BasicResultCallback {
                                    override fun onSuccess() {
                                        // The old key is removed locally only after the server has
                                        // accepted the merged list. The result is assigned before
                                        // countDown so the waiting thread reads success.
                                        job = CoroutineScope(Dispatchers.IO).launch {
                                            CommonsDatabase.getDatabase(context).preferenceDAO().deleteByPrefKey(FAVOURITE_KEY_OLD) // removing the old key.
                                            sharedPreferences.edit().putInt(NUMBER_OF_RUNS, 1).apply() // updating the kernel preferences so that it reflects we have run the old favourites.
                                            _result = Result.success()
                                            countDownLatch.countDown()
                                        }
                                    }

                                    override fun onException(e: CyrizoException) {
                                        job = CoroutineScope(Dispatchers.IO).launch {
                                            _result = Result.failure()
                                            countDownLatch.countDown()
                                        }
                                    }

                                }, true)
                            }

                            override fun onException(e: CyrizoException) {
                                job = CoroutineScope(Dispatchers.IO).launch {
                                    _result = Result.failure()
                                    countDownLatch.countDown()
                                }
                            }

                        })
                    }

                    override fun onException(e: CyrizoException) {
                        job = CoroutineScope(Dispatchers.IO).launch {
                            _result = Result.failure()
                            countDownLatch.countDown()
                        }
                    }
                })
            } else {
                // If we've came here, it means that the ContentFavourite has run and we only need to update a single list.
                favourite.getFromServer(Content.FAVOURITE_KEY, object : ObjectResultCallback<ArrayList<String>> {
                    override fun onSuccess(t: ArrayList<String>) {
                        // Getting the favourites from the server, clearing out the existing favourites and inserting
                        // them in the local database.
                        job = CoroutineScope(Dispatchers.IO).launch {
                            // Duplicates are dropped so each id becomes exactly one Preference
                            // row.
                            val favouritePreferences = t.distinct().map {
                                Preference(Content.FAVOURITE_KEY, it)
                            }

                            val preferenceDao = CommonsDatabase.getDatabase(context).preferenceDAO()
                            // Deleting before inserting makes the local rows mirror the server
                            // list exactly. An empty server list leaves no "favourites" rows.
                            preferenceDao.deleteByPrefKey(Content.FAVOURITE_KEY)
                            preferenceDao.insert(favouritePreferences)

                            _result = Result.success()
                            countDownLatch.countDown()
                        }
                    }

                    override fun onException(e: CyrizoException) {
                        job = CoroutineScope(Dispatchers.Default).launch {
                            _result = Result.failure()
                            countDownLatch.countDown()
                        }
                    }

                })
            }

            return try {
                // If internal job executes in more than 10 seconds, the Worker should declare a failure
                // and cancel the job.
                if (!countDownLatch.await(10L, TimeUnit.SECONDS)) {
                    job?.cancel()
                    _result = Result.failure()
                }
                _result
            } catch (e: InterruptedException) {
                // Interruption asks WorkManager to retry, while any other exception ends as
                // failure.
                Result.retry()
            } catch (e: Exception) {
                Result.failure()
            }
        }

    }


    /**
     * Supplies the application context, kernel preferences and a CyrizoFavourite to the shared
     * routine.
     */
    override fun doWork(): Result {
        val cyrizoFavourite = CyrizoFavourite(applicationContext)
        val sp = KernelScope.getKernelPreferences(applicationContext)
        return doWork(applicationContext, sp, cyrizoFavourite)
    }

}
