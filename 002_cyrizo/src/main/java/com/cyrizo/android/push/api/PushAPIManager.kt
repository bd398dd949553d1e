package com.cyrizo.android.push.api

import android.content.Context
import com.cyrizo.android.push.db.PushDatabase
import com.cyrizo.android.push.db.converters.PushDataToPushConverter
import com.cyrizo.android.push.deserializations.DeserializePushNotificationV2
import com.cyrizo.android.push.models.PushData
import com.cyrizo.android.push.models.newPush.Push
import com.cyrizo.android.push.utils.PushQueryParameters
import com.cyrizo.commons.library.api.FlyAway
import com.cyrizo.commons.library.api.results.callbacks.BasicResultCallback
import com.cyrizo.commons.library.api.results.callbacks.PagedResultCallback
import com.cyrizo.commons.library.deserializations.DeserializePagedResponse
import com.cyrizo.commons.library.exceptions.CyrizoException
import com.cyrizo.commons.library.http.RequestStatus
import com.cyrizo.internal.db.CommonsDatabase
import com.cyrizo.internal.db.models.CachingEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Object maintaining the Push API.
 *
 */
object PushAPIManager {
    internal val API : String = "/push/notifications"

    /**
     * Deletes push notification from backend.
     * @param id String id of the notification that needs to be deleted.
     * @param context Context.
     * @param callback Optional BasicResultCallback.
     *
     * @return Job a coroutine job
     */
    @JvmStatic
    fun delete(id: String, context: Context, callback: BasicResultCallback? = null) = CoroutineScope(Dispatchers.IO).launch{
        val result = FlyAway.delete(context, API, "Push.delete", id)
        // Local copies are removed only after the backend confirms the delete.
        if (result.status == RequestStatus.COMPLETED) {
            // Push has been successfully deleted in the backend.
            // We delete from local storge here.

            // Delete from Push Database.
            PushDatabase.getDatabase(context).pushDataDAO().deleteById(id)

            // Also make sure to remove from commons caching key
            CommonsDatabase.getDatabase(context).cachingEntryDAO()
                .deleteByCachingKeyAndValue("com.cyrizo.caching.push.NOTIFICATIONS", id)
        }

        // Callbacks are always delivered on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            when (result.status) {
                // NOT_FOUND counts as success because the notification is already gone on the
                // backend, but local storage is left untouched in that case.
                RequestStatus.COMPLETED, RequestStatus.NOT_FOUND -> {
                    callback?.onSuccess()
                }
                else-> {
                    callback?.onException(result.exception)
                }
            }
        }
    }

    /**
     * Queries for list of push notifications.
     *
     * @param context Context.
     * @param params PushQueryParameters.
     * @param callback Callback for retrieving the result.
     */
    @JvmStatic
    fun get(context: Context, params: PushQueryParameters, callback: PagedResultCallback<Push>?) = CoroutineScope(Dispatchers.IO).launch{
        try {
            val result = FlyAway.get(context, API, params, DeserializePagedResponse(DeserializePushNotificationV2()), "Push.get")
            if(result.status == RequestStatus.COMPLETED) {
                var listOfIds = listOf<String>()
                // On the first page, collect the currently cached ids so they can be
                // deleted from the DB(Commons and Push) before the caching task below
                val offset = params.queryParams["offset"]
                // Only the first page (no offset, or an offset list whose first value is "0")
                // collects the old cached ids, so later pages add to the cache instead of
                // replacing it.
                if (offset.isNullOrEmpty() || offset[0] == "0") {
                    if (params.cachingKey != null) {
                        listOfIds = CommonsDatabase.getDatabase(context).cachingEntryDAO().getUniqueIdsByCachingKey(params.cachingKey)
                    }
                }

                // Check whether to cache and how many records to cache
                val numberOfRecordsToCache = if(params.cachingLimit < result.result.items.size.toLong()
                                + result.result.pagination.offset) {
                    // If the items plus the page offset exceed cachingLimit, what is left of
                    // cachingLimit past the offset is used; otherwise every item on the page is
                    // cached. For example, limit 20, offset 0 and 25 items gives 20; at offset 10
                    // it gives 10.
                    (params.cachingLimit - result.result.pagination.offset).toInt()
                }
                else {
                    result.result.items.size
                }

                // With no caching key, or a count of zero or less, nothing is cached and the old
                // cached entries are also left in place.
                if (params.cachingKey != null && numberOfRecordsToCache > 0) {
                    // Creating tasks for caching only if a caching key is provided.
                    val entries = ArrayList<CachingEntry>()
                    var pushesToCache = ArrayList<PushData>()
                    numberOfRecordsToCache.let {
                        for (index in 0 until result.result.items.size) {
                            // The loop never goes past items.size, so a limit larger than the page
                            // caches only the items present.
                            if (index < it) {
                                pushesToCache.add(result.result.items[index])
                                entries.add(CachingEntry(params.cachingKey,
                                        result.result.items[index].id))
                            }
                        }
                    }
                    // Old entries are removed only after the new page has been fetched and just
                    // before the insert, so the cache is replaced rather than cleared when the
                    // request fails.
                    if (listOfIds.isNotEmpty()) {
                        PushDatabase.getDatabase(context).pushDataDAO().deleteByIds(listOfIds)
                        CommonsDatabase.getDatabase(context).cachingEntryDAO().deleteAllByCachingKey(params.cachingKey)
                    }
                    PushDatabase.getDatabase(context).pushDataDAO().insert(pushesToCache)
                    CommonsDatabase.getDatabase(context).cachingEntryDAO().insert(entries)
                }

                // Return successful response
                if (result.result != null) {

                    // Convert Push Data To PushV2
                    val listOfPushObjects = arrayListOf<Push>()
                    for (pushX in result.result.items) {
                        // Convert to new Push Model.
                        val pushModelV2 = PushDataToPushConverter.convertPushDataToPush(pushX)
                        // Items the converter cannot turn into a Push are dropped, so the list can
                        // be shorter than the returned pagination suggests.
                        pushModelV2?.let {
                            listOfPushObjects.add(it)
                        }
                    }
                    CoroutineScope(Dispatchers.Main).launch {
                         callback?.onSuccess(listOfPushObjects, result.result.pagination)
                    }
                }

            }
            else {
                CoroutineScope(Dispatchers.Main).launch {
                    callback?.onException(result.exception)
                }
            }
        }
        catch (ex : Exception) {
            // Any failure reaches the callback wrapped in a CyrizoException.
            CoroutineScope(Dispatchers.Main).launch {
                callback?.onException(CyrizoException(ex))
            }
        }
    }
}
