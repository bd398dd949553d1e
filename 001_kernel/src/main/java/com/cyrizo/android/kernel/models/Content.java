package com.cyrizo.android.kernel.models;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cyrizo.android.kernel.api.FlyContentData;
import com.cyrizo.android.kernel.db.KernelDatabase;
import com.cyrizo.android.kernel.deserializers.DeserializeContentDatum;
import com.cyrizo.android.kernel.deserializers.DeserializeContentInstance;
import com.cyrizo.android.kernel.models.internal.ContentDataResponse;
import com.cyrizo.android.kernel.models.results.ContentResult;
import com.cyrizo.android.kernel.utilities.ContentDataParameters;
import com.cyrizo.android.kernel.utilities.ContentDataSerializer;
import com.cyrizo.android.kernel.utilities.ContentParameters;
import com.cyrizo.commons.library.api.FlyAway;
import com.cyrizo.commons.library.api.results.BasicResult;
import com.cyrizo.commons.library.api.results.ListResult;
import com.cyrizo.commons.library.api.results.ObjectResult;
import com.cyrizo.commons.library.api.results.callbacks.BasicResultCallback;
import com.cyrizo.commons.library.api.results.callbacks.ListResultCallback;
import com.cyrizo.commons.library.api.results.callbacks.ObjectResultCallback;
import com.cyrizo.commons.library.api.results.callbacks.PagedResultCallback;
import com.cyrizo.commons.library.deserializations.DeserializeListResponse;
import com.cyrizo.commons.library.deserializations.DeserializePagedResponse;
import com.cyrizo.commons.library.exceptions.CyrizoException;
import com.cyrizo.commons.library.http.RequestStatus;
import com.cyrizo.commons.library.models.JsonParser;
import com.cyrizo.commons.library.models.internal.PagedResponse;
import com.cyrizo.commons.library.models.internal.Result;
import com.cyrizo.commons.library.models.internal.SortByEnumeratable;
import com.cyrizo.internal.db.CommonsDatabase;
import com.cyrizo.internal.db.models.CachingEntry;
import com.cyrizo.internal.db.models.Preference;
import com.cyrizo.internal.models.preferences.CyrizoFavourite;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

@Entity(tableName = "content")
public class Content implements Parcelable {

    public static final String API_CONTENT_RELEVANT_INSTANCES = "/kernel/experiences/contents";
    public static final String API_CONTENT_INSTANCE = "/kernel/content/instances";
    public static final String API_CONTENT_INSTANCE_VIA_EXPERIENCE = "/kernel/experiences/%s/contents";
    /**
     * The %s takes the content id through String.format in getById. The query already starts here,
     * which is why RICH_TEXT_PARAM is appended with "&".
     */
    public static final String API_CONTENT_INSTANCE_WITHDATA = "/kernel/content/instances/%s?data=true";
    /**
     * This is appended after an existing query and followed directly by "true" or "false".
     */
    public static final String RICH_TEXT_PARAM = "&returnRichText=";

    /**
     * The favourite store and every lookup that flags favourites share this preference key.
     * Changing it leaves previously saved favourites unread.
     */
    public static final String FAVOURITE_KEY = "favourites";

    @PrimaryKey
    @NonNull
    private String id;
    private String templateId;
    private LocalizedValue nameObject;
    private LocalizedValue descriptionObject;
    private long createdAt;
    private long modifiedAt;
    private long evaluatedAt;
    private String icon;
    /**
     * This is the raw data JSON that getData parses. A null value is allowed and is parcelled as
     * an absent field.
     */
    private String dataAsJson;
    private String type;
    private String experienceId;
    @Nullable
    private String pushRequestId;
    private JsonParser metadata;
    private boolean isFavourite;
    @Ignore
    private Parcelable deserializedObject;

    private ArrayList<String> labels;

    /**
     * This leaves nameObject and descriptionObject null. getName, getDescription, setName,
     * setDescription and writeToParcel need them set first.
     */
    public Content() {}

    @Ignore
    protected Content(Parcel in) {
        // The first twelve reads feed the chained constructor and must follow the exact order
        // writeToParcel writes them: id, templateId, icon, the name's default and device
        // languages, createdAt, modifiedAt, evaluatedAt, labels, type, experienceId,
        // pushRequestId. Adding or moving a field means changing both methods together.
        this(in.readString(),
                in.readString(),
                in.readString(),
                in.readString(),
                in.readString(),
                in.readLong(),
                in.readLong(),
                in.readLong(),
                in.createStringArrayList(),
                in.readString(),
                in.readString(),
                in.readString());
        // These replace the empty LocalizedValue objects that the chained constructor built from
        // the two language strings, so the parcelled translations are the ones kept.
        nameObject = in.readParcelable(LocalizedValue.class.getClassLoader());
        descriptionObject = in.readParcelable(LocalizedValue.class.getClassLoader());
        try {
            // The metadata string is read before parsing, so the parcel position stays aligned
            // even when parsing fails. In that case the exception is printed and metadata stays
            // null. Whatever JsonParser subtype was written, it comes back as SurveyMetadata.
            metadata = new SurveyMetadata(new JSONObject(in.readString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each optional field is preceded by a 1/0 presence flag written in writeToParcel. The
        // flag is always read, and the value only when the flag is 1.
        if (in.readInt() == 1) {
            dataAsJson = in.readString();
        }
        if (in.readInt() == 1) {
            deserializedObject = in.readParcelable(Content.class.getClassLoader());
        }
    }

    /**
     * Use this constructor to deserialize and initialize a {@link Content}
     *
     * @param id                       The Cyrizo unique ID for this content
     * @param templateId               The Cyrizo unique ID for the {@link ContentTemplate} which this {@link Content} is based on.
     * @param iconUrl                  The remote URL pointing to the icon for this {@link Content}.
     * @param defaultLanguage          The default {@link java.util.Locale} for the content.
     *                                 This {@link Content} is a multi-language object and therefore it can have numerous translations. You will be able to fetch a translation using
     *                                 the inner class {@link LocalizedValue}.
     * @param defaultDeviceLanguage    The default languages for the device when it was checked.
     * @param createdAtInMilliSeconds  The date on which this {@link Content} was create a datetime value in milliseconds.
     * @param modifiedAt               The date on which this {@link Content} was modify a datetime timestamp value in milliseconds.
     * @param evaluatedAt              The date on which this {@link Content} was evaluated a datetime timestamp value in milliseconds.
     * @param labels                   The labels associated to this {@link Content} instance.
     */
    @Deprecated
    @Ignore
    private Content(@NonNull String id,
                   @NonNull String templateId,
                   String iconUrl,
                    @NonNull String defaultLanguage,
                    @NonNull String defaultDeviceLanguage,
                   long createdAtInMilliSeconds,
                    long modifiedAt,
                    long evaluatedAt,
                   ArrayList<String> labels) {
        // This deprecated path gives an empty type and no experience or push request id, and
        // leaves dataAsJson unset.
        this(id, templateId, iconUrl, defaultLanguage, defaultDeviceLanguage, createdAtInMilliSeconds, modifiedAt, evaluatedAt, labels, "", null, null);
    }

    @Ignore
    private Content(@NonNull String id,
                    @NonNull String templateId,
                    String iconUrl,
                    @NonNull String defaultLanguage,
                    @NonNull String defaultDeviceLanguage,
                    long createdAtInMilliSeconds,
                    long modifiedAt,
                    long evaluatedAt,
                    ArrayList<String> labels,
                    String type,
                    @Nullable String experienceId,
                    @Nullable String pushRequestId) {
        this.id = id;
        this.templateId = templateId;
        this.icon = iconUrl;
        this.createdAt = createdAtInMilliSeconds;
        this.modifiedAt = modifiedAt;
        this.evaluatedAt = evaluatedAt;
        // Name and description get separate LocalizedValue objects with the same languages, so a
        // translation added to one does not appear in the other.
        this.nameObject = new LocalizedValue(defaultLanguage, defaultDeviceLanguage);
        this.descriptionObject = new LocalizedValue(defaultLanguage, defaultDeviceLanguage);
        this.labels = labels;
        this.type = type;
        this.experienceId = experienceId;
        this.pushRequestId = pushRequestId;
    }

    /**
     * Use this constructor to deserialize and initialize a {@link Content}
     *
     * @param id                       The Cyrizo unique ID for this content
     * @param templateId               The Cyrizo unique ID for the {@link ContentTemplate} which this {@link Content} is based on.
     * @param iconUrl                  The remote URL pointing to the icon for this {@link Content}.
     * @param defaultLanguage          The default {@link java.util.Locale} for the content.
     *                                 This {@link Content} is a multi-language object and therefore it can have numerous translations. You will be able to fetch a translation using
     *                                 the inner class {@link LocalizedValue}.
     * @param defaultDeviceLanguage    The default languages for the device when it was checked.
     * @param createdAtInMilliSeconds  The date on which this {@link Content} was create a datetime value in milliseconds.
     * @param modifiedAt               The date on which this {@link Content} was modify a datetime timestamp value in milliseconds.
     * @param evaluatedAt              The date on which this {@link Content} was evaluated a datetime timestamp value in milliseconds.
     * @param jsonData                 The actual JSON data of this {@link Content}.
     * @param labels                   The labels associated to this {@link Content} instance.
     */
    @Deprecated
    public Content(@NonNull String id,
                   @NonNull String templateId,
                   String iconUrl,
                   @NonNull String defaultLanguage,
                   @NonNull String defaultDeviceLanguage,
                   long createdAtInMilliSeconds,
                   long modifiedAt,
                   long evaluatedAt,
                   @NonNull String jsonData,
                   ArrayList<String> labels) {
        this(id, templateId, iconUrl, defaultLanguage, defaultDeviceLanguage, createdAtInMilliSeconds, modifiedAt, evaluatedAt, labels, "", null, null);
        this.dataAsJson = jsonData;
    }

    /**
     * Use this constructor to deserialize and initialize a {@link Content}
     *
     * @param id                       The Cyrizo unique ID for this content
     * @param templateId               The Cyrizo unique ID for the {@link ContentTemplate} which this {@link Content} is based on.
     * @param iconUrl                  The remote URL pointing to the icon for this {@link Content}.
     * @param defaultLanguage          The default {@link java.util.Locale} for the content.
     *                                 This {@link Content} is a multi-language object and therefore it can have numerous translations. You will be able to fetch a translation using
     *                                 the inner class {@link LocalizedValue}.
     * @param defaultDeviceLanguage    The default languages for the device when it was checked.
     * @param createdAtInMilliSeconds  The date on which this {@link Content} was create a datetime value in milliseconds.
     * @param modifiedAt               The date on which this {@link Content} was modify a datetime timestamp value in milliseconds.
     * @param jsonData                 The actual JSON data of this {@link Content}.
     * @param labels                   The labels associated to this {@link Content} instance.
     */
    @Deprecated
    public Content(@NonNull String id,
                   @NonNull String templateId,
                   String iconUrl,
                   @NonNull String defaultLanguage,
                   @NonNull String defaultDeviceLanguage,
                   long createdAtInMilliSeconds,
                   long modifiedAt,
                   @NonNull String jsonData,
                   ArrayList<String> labels) {
        // Constructors that take no evaluatedAt store -1 in its place.
        this(id, templateId, iconUrl, defaultLanguage, defaultDeviceLanguage, createdAtInMilliSeconds, modifiedAt, -1, labels, "", null, null);
        this.dataAsJson = jsonData;
    }

    /**
     * Use this constructor to deserialize and initialize a {@link Content}
     *
     * @param id                       The Cyrizo unique ID for this content
     * @param templateId               The Cyrizo unique ID for the {@link ContentTemplate} which this {@link Content} is based on.
     * @param iconUrl                  The remote URL pointing to the icon for this {@link Content}.
     * @param defaultLanguage          The default {@link java.util.Locale} for the content.
     *                                 This {@link Content} is a multi-language object and therefore it can have numerous translations. You will be able to fetch a translation using
     *                                 the inner class {@link LocalizedValue}.
     * @param defaultDeviceLanguage    The default languages for the device when it was checked.
     * @param createdAtInMilliSeconds  The date on which this {@link Content} was create a datetime value in milliseconds.
     * @param modifiedAt               The date on which this {@link Content} was modify a datetime timestamp value in milliseconds.
     * @param evaluatedAt               The date on which this {@link Content} was evaluated in milliseconds.
     * @param jsonData                 The actual JSON data of this {@link Content}.
     * @param labels                   The labels associated to this {@link Content} instance.
     * @param type                     The type of this {@link Content} instance.
     */
    public Content(@NonNull String id,
                   @NonNull String templateId,
                   String iconUrl,
                   @NonNull String defaultLanguage,
                   @NonNull String defaultDeviceLanguage,
                   long createdAtInMilliSeconds,
                   long modifiedAt,
                   long evaluatedAt,
                   @NonNull String jsonData,
                   ArrayList<String> labels,
                   String type) {
        this(id, templateId, iconUrl, defaultLanguage, defaultDeviceLanguage, createdAtInMilliSeconds, modifiedAt, evaluatedAt, labels, type, null, null);
        this.dataAsJson = jsonData;
    }

    /**
     * Use this constructor to deserialize and initialize a {@link Content}
     *
     * @param id                       The Cyrizo unique ID for this content
     * @param templateId               The Cyrizo unique ID for the {@link ContentTemplate} which this {@link Content} is based on.
     * @param iconUrl                  The remote URL pointing to the icon for this {@link Content}.
     * @param defaultLanguage          The default {@link java.util.Locale} for the content.
     *                                 This {@link Content} is a multi-language object and therefore it can have numerous translations. You will be able to fetch a translation using
     *                                 the inner class {@link LocalizedValue}.
     * @param defaultDeviceLanguage    The default languages for the device when it was checked.
     * @param createdAtInMilliSeconds  The date on which this {@link Content} was create a datetime value in milliseconds.
     * @param modifiedAt               The date on which this {@link Content} was modify a datetime timestamp value in milliseconds.
     * @param evaluatedAt               The date on which this {@link Content} was evaluated in milliseconds.
     * @param jsonData                 The actual JSON data of this {@link Content}.
     * @param labels                   The labels associated to this {@link Content} instance.
     * @param type                     The type of this {@link Content} instance.
     * @param experienceId             The experience id of this {@link Content} instance.
     * @param pushRequestId             The push Request id of this {@link Content} instance.
     */
    public Content(@NonNull String id,
                   @NonNull String templateId,
                   String iconUrl,
                   @NonNull String defaultLanguage,
                   @NonNull String defaultDeviceLanguage,
                   long createdAtInMilliSeconds,
                   long modifiedAt,
                   long evaluatedAt,
                   @NonNull String jsonData,
                   ArrayList<String> labels,
                   String type,
                   @Nullable String experienceId,
                   @Nullable String pushRequestId) {
        this(id, templateId, iconUrl, defaultLanguage, defaultDeviceLanguage, createdAtInMilliSeconds, modifiedAt, evaluatedAt, labels, type, experienceId, pushRequestId);
        this.dataAsJson = jsonData;
    }

    /**
     * Use this constructor to deserialize and initialize a {@link Content}
     *
     * @param id                       The Cyrizo unique ID for this content
     * @param templateId               The Cyrizo unique ID for the {@link ContentTemplate} which this {@link Content} is based on.
     * @param iconUrl                  The remote URL pointing to the icon for this {@link Content}.
     * @param defaultLanguage          The default {@link java.util.Locale} for the content.
     *                                 This {@link Content} is a multi-language object and therefore it can have numerous translations. You will be able to fetch a translation using
     *                                 the inner class {@link LocalizedValue}.
     * @param defaultDeviceLanguage    The default languages for the device when it was checked.
     * @param createdAtInMilliSeconds  The date on which this {@link Content} was create a datetime value in milliseconds.
     * @param modifiedAt               The date on which this {@link Content} was modify a datetime timestamp value in milliseconds.
     * @param jsonData                 The actual JSON data of this {@link Content}.
     * @param labels                   The labels associated to this {@link Content} instance.
     * @param type                     The type of this {@link Content} instance.
     */
    @Deprecated
    public Content(@NonNull String id,
                   @NonNull String templateId,
                   String iconUrl,
                   @NonNull String defaultLanguage,
                   @NonNull String defaultDeviceLanguage,
                   long createdAtInMilliSeconds,
                   long modifiedAt,
                   @NonNull String jsonData,
                   ArrayList<String> labels,
                   String type) {
        // evaluatedAt is stored as -1 because this overload does not take one.
        this(id, templateId, iconUrl, defaultLanguage, defaultDeviceLanguage, createdAtInMilliSeconds, modifiedAt, -1, labels, type, null, null);
        this.dataAsJson = jsonData;
    }

    /**
     * Use this method to get a {@link Content} saved in your application.
     *
     * @param context  a validate context object.
     * @param ids      The list of instance IDs of content {@link Content}.
     * @param callback The callback will be triggered once the service call is completed. You must always implement this parameter.
     *                 It will also return the stored content on your application.
     * @return A {@link ListResult} containing a list of {@link Content} objects. Null if the user has no {@link Content} saved.
     */
    @Deprecated
    public static ListResult<Content> get(@NonNull Context context, @NonNull Collection<String> ids, ListResultCallback<Content> callback) {
        // Each call owns a fresh main-looper handler and single-thread executor, so concurrent
        // calls do not queue behind one another.
        Handler h = new Handler(Looper.getMainLooper());
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        ListResult<Content> result = new ListResult<>(callback, h, executorService);
        // An empty id collection completes at once with an empty list and sends no request.
        if (ids.size() == 0) {
            result.setSuccess(new ArrayList<>());
            return result;
        }
        // More than 50 ids throws on the caller's thread before any work is queued; exactly 50 is
        // still accepted. Larger sets must be split into several calls.
        if (ids.size() > 50) {
            throw new IllegalArgumentException("The size of your ids parameters must be less than 50. If you need to get more than 50 Content consider using multiple requests.");
        }
        executorService.execute(() -> {
            try {
                // With ids "a" and "b" this builds
                // /kernel/content/instances?data=true&contentIds=a,b&returnRichText=false.
                // RICH_TEXT_PARAM begins with "&" because the query has already started.
                String url = new StringBuilder(API_CONTENT_INSTANCE + "?data=true&contentIds=")
                        .append(TextUtils.join(",", ids))
                        .append(RICH_TEXT_PARAM).append(false).toString();
                DeserializeContentInstance singleDeserializer = new DeserializeContentInstance(context);
                DeserializeListResponse<Content> deserializer = new DeserializeListResponse<>(singleDeserializer);
                Result<ArrayList<Content>> resultGetInstances = FlyAway.get(context, url, null, (Map) null, deserializer, "Content.getMultipleIds");
                List<String> listOfStoredIds = CommonsDatabase.getDatabase(context).preferenceDAO().getIdsByKey(FAVOURITE_KEY);
                // Favourite flags are set only when at least one favourite is stored and the
                // response holds a list. Otherwise items are left as received.
                if (listOfStoredIds.size() > 0 && resultGetInstances != null && resultGetInstances.getResult() != null) {
                    for (Content item : resultGetInstances.getResult()) {
                        item.setIsFavourite(listOfStoredIds.contains(item.getId()));
                    }
                }
                result.setResult(resultGetInstances);
            } catch (CyrizoException e) {
                result.setFailed(e);
            }
        });
        return result;
    }

    /**
     * Use this method to get a {@link Content} saved in your application.
     *
     * @param context  a validate context object.
     * @param ids      The list of instance IDs of content {@link Content}.
     * @param callback The callback will be triggered once the service call is completed. You must always implement this parameter.
     *                 It will also return the stored content on your application.
     * @return A {@link ListResult} containing a list of {@link Content} objects. Null if the user has no {@link Content} saved.
     */
    public static ListResult<Content> get(@NonNull Context context, @NonNull Collection<String> ids, ListResultCallback<Content> callback, boolean returnRtf) {
        Handler h = new Handler(Looper.getMainLooper());
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        ListResult<Content> result = new ListResult<>(callback, h, executorService);
        if (ids.size() == 0) {
            result.setSuccess(new ArrayList<>());
            return result;
        }
        if (ids.size() > 50) {
            throw new IllegalArgumentException("The size of your ids parameters must be less than 50. If you need to get more than 50 Content consider using multiple requests.");
        }
        executorService.execute(() -> {
            try {
                // With ids "a" and "b" and returnRtf true this builds
                // /kernel/content/instances?data=true&contentIds=a,b&returnRichText=true.
                String url = new StringBuilder(API_CONTENT_INSTANCE + "?data=true&contentIds=")
                        .append(TextUtils.join(",", ids))
                        .append(RICH_TEXT_PARAM).append(returnRtf).toString();
                DeserializeContentInstance singleDeserializer = new DeserializeContentInstance(context);
                DeserializeListResponse<Content> deserializer = new DeserializeListResponse<>(singleDeserializer);
                Result<ArrayList<Content>> resultGetInstances = FlyAway.get(context, url, null, (Map) null, deserializer, "Content.getMultipleIds");
                List<String> listOfStoredIds = CommonsDatabase.getDatabase(context).preferenceDAO().getIdsByKey(FAVOURITE_KEY);
                // Items are flagged only when favourites are stored and the response holds a list.
                // An id missing from the store sets the flag to false.
                if (listOfStoredIds.size() > 0 && resultGetInstances != null && resultGetInstances.getResult() != null) {
                    for (Content item : resultGetInstances.getResult()) {
                        item.setIsFavourite(listOfStoredIds.contains(item.getId()));
                    }
                }
                result.setResult(resultGetInstances);
            } catch (CyrizoException e) {
                result.setFailed(e);
            }
        });
        return result;
    }

    /**
     * Use this method to get a {@link Content} saved in your application or the relevant {@link Content}
     * that Cyrizo Experience Studio has determined.
     *
     * @param context  a validate context object.
     * @param params   an object to communicate to Cyrizo Experience Studio the list of {@link Content}
     *                 you need. You must always implement this parameter.
     * @param callback The callback will be triggered once the service call is completed. You must always implement this parameter.
     * @return A {@link Result} containing a list of {@link Content} objects. Null if the user has no {@link Content} saved.
     */
    public static ContentResult get(@NonNull final Context context, @NonNull final ContentParameters params, PagedResultCallback<Content> callback) {
        Handler h = new Handler(Looper.getMainLooper());
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        ContentResult result = new ContentResult(context, params, callback, executorService, h);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = params.getUrl();
                    DeserializeContentInstance singleDeserializer = new DeserializeContentInstance(context);
                    DeserializePagedResponse<Content> deserializer = new DeserializePagedResponse<>(singleDeserializer);
                    Result<PagedResponse<Content>> resultGetInstances = FlyAway.get(context, url, params, deserializer, "Content.get");
                    List<String> listOfIds = null;
                    // Caching and favourite flags are applied only to a completed request. Any
                    // other status is passed to the result as received.
                    if (resultGetInstances.getStatus() == RequestStatus.COMPLETED) {
                        // get the list of cached entries before saving new ones
                        if ((params.getQueryParams().get("offset") == null || params.getQueryParams().get("offset").size() == 0) || params.getQueryParams().get("offset").get(0).equals("0")) {
                            if (params.getCachingKey() != null) { // if it is part of a key
                                listOfIds = CommonsDatabase.getDatabase(context).cachingEntryDAO().getUniqueIdsByCachingKey(params.getCachingKey());
                            }
                        }
                        // This caps how many items of this page are cached. With limit 5, offset 0
                        // and 10 items, 5 < 10 holds, so 5 are saved. With limit 20, offset 0 and
                        // 10 items, 20 < 10 is false, so all 10 are saved. With limit 15, offset 10
                        // and 10 items, only the 5 left under the limit are saved. The loop below
                        // also stops at the page size.
                        int maxNumberOfRecordsToSave = params.getCachingLimit() < resultGetInstances.getResult().getItems().size() + resultGetInstances.getResult().getPagination().getOffset() ?
                                (int) (params.getCachingLimit() - resultGetInstances.getResult().getPagination().getOffset()) : resultGetInstances.getResult().getItems().size();
                        if (params.getCachingKey() != null) {
                            // saving new entries to replace old ones
                            ArrayList<CachingEntry> entries = new ArrayList<>();
                            ArrayList<Content> contentToCache = new ArrayList<>();
                            if (resultGetInstances.getResult() != null && resultGetInstances.getResult().getItems() != null) {
                                for (int i = 0; i < resultGetInstances.getResult().getItems().size() && i < maxNumberOfRecordsToSave; i++) {
                                    contentToCache.add(resultGetInstances.getResult().getItems().get(i));
                                    entries.add(new CachingEntry(params.getCachingKey(), resultGetInstances.getResult().getItems().get(i).getId()));
                                }
                            }
                            // On a first page the stale rows are replaced in one transaction.
                            // Every caching entry for this key is then dropped before the new
                            // entries are inserted on the following lines. Swapping those two
                            // steps would delete the entries just added.
                            if (listOfIds != null) {
                                KernelDatabase.getDatabase(context).contentDao().insertAndDeleteInTransaction(listOfIds, contentToCache);
                                CommonsDatabase.getDatabase(context).cachingEntryDAO().deleteAllByCachingKey(params.getCachingKey());
                            } else {
                                KernelDatabase.getDatabase(context).contentDao().insert(contentToCache);
                            }
                            CommonsDatabase.getDatabase(context).cachingEntryDAO().insert(entries);
                        }
                        // Favourite state comes from the local preference store under
                        // FAVOURITE_KEY, not from the server response. With no stored favourites
                        // the items are left untouched.
                        List<String> listOfStoredIds = CommonsDatabase.getDatabase(context).preferenceDAO().getIdsByKey(FAVOURITE_KEY);
                        if (listOfStoredIds.size() > 0 && resultGetInstances.getResult() != null && resultGetInstances.getResult().getItems() != null) {
                            for (Content item : resultGetInstances.getResult().getItems()) {
                                item.setIsFavourite(listOfStoredIds.contains(item.getId()));
                            }
                        }
                    }
                    result.setResult(resultGetInstances);
                } catch (CyrizoException e) {
                    // Failures here are wrapped in a Result and delivered through setResult, not
                    // setFailed as in the other getters.
                    result.setResult(new Result<>(e, "Content.get failed"));
                }
            }
        });
        return result;
    }

    /**
     * Use this method to get the list of {@link Content} which has been marked as a favourite by the user.
     *
     * @param context  a validate context object.
     * @param callback The callback will be triggered once the service call is completed. You must always implement this parameter.
     *                 It will also return the stored content on your application.
     * @return A {@link ListResult} containing a list of {@link Content} objects. Null if the user has no {@link Content} saved.
     */
    @Deprecated
    public static ListResult<Content> getFavourites(@NonNull final Context context, ListResultCallback<Content> callback) {
        Handler h = new Handler(Looper.getMainLooper());
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        ListResult<Content> result = new ListResult<>(callback, h, executorService);
        executorService.execute(() -> {
            List<String> listOfStoredIds = CommonsDatabase.getDatabase(context).preferenceDAO().getIdsByKey(FAVOURITE_KEY);
            Set<String> setOfContentIds = new HashSet<>(listOfStoredIds);
            // The set drops duplicate stored ids. The callback goes to the inner get, which builds
            // its own executor and result object and reports through them. An empty favourite list
            // ends there with an empty success. More than 50 stored favourites make the inner get
            // throw; that failure goes to the callback through this call's result.
            try {
                Content.get(context, setOfContentIds, callback, false);
            } catch (IllegalArgumentException e) {
                result.setFailed(new CyrizoException(e.getMessage()));
            }
        });
        // The inner get answers the callback, so this call's one task ends its executor.
        executorService.shutdown();
        return result;
    }

    /**
     * Use this method to get the list of {@link Content} which has been marked as a favourite by the user.
     *
     * @param context  a validate context object.
     * @param callback The callback will be triggered once the service call is completed. You must always implement this parameter.
     *                 It will also return the stored content on your application.
     * @return A {@link ListResult} containing a list of {@link Content} objects. Null if the user has no {@link Content} saved.
     */
    public static ListResult<Content> getFavourites(@NonNull final Context context, ListResultCallback<Content> callback, boolean returnRtf) {
        Handler h = new Handler(Looper.getMainLooper());
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        ListResult<Content> result = new ListResult<>(callback, h, executorService);
        executorService.execute(() -> {
            List<String> listOfStoredIds = CommonsDatabase.getDatabase(context).preferenceDAO().getIdsByKey(FAVOURITE_KEY);
            Set<String> setOfContentIds = new HashSet<>(listOfStoredIds);
            // Same flow as the deprecated overload, with the caller's rich-text choice passed
            // through. Duplicates are removed and the callback is served by the inner get.
            try {
                Content.get(context, setOfContentIds, callback, returnRtf);
            } catch (IllegalArgumentException e) {
                result.setFailed(new CyrizoException(e.getMessage()));
            }
        });
        executorService.shutdown();
        return result;
    }

    /**
     * Use this method to get a {@link Content} saved in your application using its id.
     *
     * @param context  a validate context object.
     * @param id       The id of this {@link Content}.
     * @param callback The callback will be triggered once the service call is completed. You must always implement this parameter.
     *                 It will also return the stored content on your application.
     * @return A {@link ObjectResult} containing a {@link Content} object. Null if the user does not have the {@link Content} saved.
     */
    @Deprecated
    public static ObjectResult<Content> getById(Context context, String id, ObjectResultCallback<Content> callback) {
        Handler h = new Handler(Looper.getMainLooper());
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        ObjectResult<Content> result = new ObjectResult<>(callback, h, executorService);
        executorService.execute(() -> {
            try {
                // With id "abc" this builds
                // /kernel/content/instances/abc?data=true&returnRichText=false.
                String url = new StringBuilder(String.format(API_CONTENT_INSTANCE_WITHDATA, id)).append(RICH_TEXT_PARAM).append(false).toString();
                DeserializeContentInstance singleDeserializer = new DeserializeContentInstance(context);
                Result<Content> resultGetInstance = FlyAway.get(context, url, singleDeserializer, "Content.getbyid", Content.class);
                // A content is flagged only when a preference with FAVOURITE_KEY and this exact id
                // exists. This path only ever sets the flag to true and never clears it.
                List<Preference> listOfStoredPreferences = CommonsDatabase.getDatabase(context).preferenceDAO().getIdsByKeyAndValue(FAVOURITE_KEY, id);
                if (listOfStoredPreferences.size() > 0 && resultGetInstance != null && resultGetInstance.getResult() != null) {
                    resultGetInstance.getResult().setIsFavourite(true);
                }
                result.setResult(resultGetInstance);
            } catch (CyrizoException e) {
                result.setFailed(e);
            }
        });
        return result;
    }

    /**
     * Use this method to get a {@link Content} saved in your application using its id.
     *
     * @param context  a validate context object.
     * @param id       The id of this {@link Content}.
     * @param callback The callback will be triggered once the service call is completed. You must always implement this parameter.
     *                 It will also return the stored content on your application.
     * @return A {@link ObjectResult} containing a {@link Content} object. Null if the user does not have the {@link Content} saved.
     */
    public static ObjectResult<Content> getById(Context context, String id, ObjectResultCallback<Content> callback, boolean returnRtf) {
        Handler h = new Handler(Looper.getMainLooper());
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        ObjectResult<Content> result = new ObjectResult<>(callback, h, executorService);
        executorService.execute(() -> {
            try {
                // This builds the same URL as the deprecated getById with the caller's choice,
                // e.g. id "abc" and true give
                // /kernel/content/instances/abc?data=true&returnRichText=true.
                String url = String.format(API_CONTENT_INSTANCE_WITHDATA, id) + RICH_TEXT_PARAM + returnRtf;
                DeserializeContentInstance singleDeserializer = new DeserializeContentInstance(context);
                Result<Content> resultGetInstance = FlyAway.get(context, url, singleDeserializer, "Content.getbyid", Content.class);
                // Favourite lookup matches both the key and this id. A match only ever sets the
                // flag to true.
                List<Preference> listOfStoredPreferences = CommonsDatabase.getDatabase(context).preferenceDAO().getIdsByKeyAndValue(FAVOURITE_KEY, id);
                if (listOfStoredPreferences.size() > 0 && resultGetInstance != null && resultGetInstance.getResult() != null) {
                    resultGetInstance.getResult().setIsFavourite(true);
                }
                result.setResult(resultGetInstance);
            } catch (CyrizoException e) {
                result.setFailed(e);
            }
        });
        return result;
    }

    /**
     * Use this method to call the Cyrizo Experience Studio and return the {@link Content} that
     * the service decided should be displayed to that user.
     *
     * @param context a validate application context.
     */
    public static ContentResult get(Context context, ContentParameters params) {
        // Without a callback the outcome is only available through the returned ContentResult.
        return Content.get(context, params, null);
    }

    /**
     * Use this method to get a list of {@link Content} instances saved in your application or the {@link Content}
     * that Cyrizo Experience Studio has determined.
     *
     * @param context  a validate context object.
     * @param params   an object to communicate to Cyrizo Experience Studio the list of {@link Content}
     *                 you need. You must always implement this parameter.
     * @param callback The callback will be triggered once the service call is completed. You must always implement this parameter.
     * @return A {@link ObjectResult} with a {@link ContentDataResponse} containing a list of {@link Content} objects. Null if the user has no {@link Content} saved.
     */
    @Deprecated
    public static <T> ObjectResult<ContentDataResponse<T>> getData(Context context, ContentDataParameters params, Class<T> classObj, ObjectResultCallback<ContentDataResponse<T>> callback) {
        Handler h = new Handler(Looper.getMainLooper());
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        ObjectResult<ContentDataResponse<T>> result = new ObjectResult<>(callback, h, executorService);
        executorService.execute(() -> {
            try {
                // This older path gives FlyContentData no deserializer and no rich-text flag.
                Result<ContentDataResponse<T>> resultGetInstances = FlyContentData.get(context, params, classObj);
                result.setResult(resultGetInstances);
            } catch (CyrizoException e) {
                result.setFailed(e);
            }
        });
        return result;
    }

    /**
     * Use this method to get a list of {@link Content} instances saved in your application or the {@link Content}
     * that Cyrizo Experience Studio has determined.
     *
     * @param context  a validate context object.
     * @param params   an object to communicate to Cyrizo Experience Studio the list of {@link Content}
     *                 you need. You must always implement this parameter.
     * @param callback The callback will be triggered once the service call is completed. You must always implement this parameter.
     * @return A {@link ObjectResult} with a {@link ContentDataResponse} containing a list of {@link Content} objects. Null if the user has no {@link Content} saved.
     */
    public static <T> ObjectResult<ContentDataResponse<T>> getData(Context context, ContentDataParameters params, Class<T> classObj, ObjectResultCallback<ContentDataResponse<T>> callback, boolean returnRtf) {
        Handler h = new Handler(Looper.getMainLooper());
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        ObjectResult<ContentDataResponse<T>> result = new ObjectResult<>(callback, h, executorService);
        executorService.execute(() -> {
            // The deserializer is bound to params.getInstanceID(), so params must name the
            // instance before the call.
            DeserializeContentDatum<T> deserializer = new DeserializeContentDatum<>(context, params.getInstanceID(), classObj);
            try {
                Result<ContentDataResponse<T>> resultGetInstances = FlyContentData.get(context, params, classObj, deserializer, returnRtf);
                result.setResult(resultGetInstances);
            } catch (CyrizoException e) {
                result.setFailed(e);
            }
        });
        return result;
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is a contract with the Parcel constructor, so keep the two lists in
        // step. nameObject must be non-null here because its languages are read directly.
        dest.writeString(id);
        dest.writeString(templateId);
        dest.writeString(icon);
        dest.writeString(nameObject.getEntityDefaultLanguage());
        dest.writeString(nameObject.getDeviceLanguage());
        dest.writeLong(createdAt);
        dest.writeLong(modifiedAt);
        dest.writeLong(evaluatedAt);
        dest.writeStringList(labels);
        dest.writeString(type);
        dest.writeString(experienceId);
        dest.writeString(pushRequestId);

        // The full name and description objects follow the plain fields. On read they overwrite
        // the ones the constructor rebuilt from the language strings above.
        dest.writeParcelable(nameObject, flags);
        dest.writeParcelable(descriptionObject, flags);
        // A null metadata still writes a string, so the reader always has a value to consume at
        // this position.
        dest.writeString(metadata != null ? metadata.toJson().toString() : "");

        // Absent optional fields are signalled by a 0 flag and not written, since the reader
        // checks the flag before reading a value.
        dest.writeInt(dataAsJson != null ? 1 : 0);
        if (dataAsJson != null) {
            dest.writeString(dataAsJson);
        }
        dest.writeInt(deserializedObject != null ? 1 : 0);
        if (deserializedObject != null) {
            dest.writeParcelable(deserializedObject, flags);
        }
    }

    /**
     * A null callback is swapped for a no-op so CyrizoFavourite always receives one. The entry is
     * stored under FAVOURITE_KEY with this content's id, the same pair the getters read back to
     * set isFavourite. The isFavourite field of this instance is not changed here.
     */
    private void changeFavourite(Context context, boolean isFavourite, BasicResultCallback callback) {
        CyrizoFavourite favourite = new CyrizoFavourite(context);
        if (callback == null) {
            callback = new BasicResultCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onException(CyrizoException e) {
                }
            };
        }
        if (isFavourite) {
            favourite.add(FAVOURITE_KEY, getId(), callback);
        } else {
            favourite.remove(FAVOURITE_KEY, getId(), callback);
        }
    }

    /**
     * Retrieve creation datetime in Milliseconds.
     */
    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Returns the JSON data of this {@link Content}.
     */
    public String getDataAsJson() {
        return dataAsJson;
    }

    public void setDataAsJson(String dataAsJson) {
        this.dataAsJson = dataAsJson;
    }

    /**
     * Returns the description of this {@link Content}.
     */
    public String getDescription() {
        // This needs descriptionObject to be set; after the no-argument constructor it is null
        // until setDescriptionObject is called.
        return descriptionObject.getValue();
    }

    /**
     * Returns the description of this {@link Content}.
     *
     * @param language Desired language string (e.g.: "en").
     */
    public String getDescription(String language) {
        return descriptionObject.getValue(language);
    }

    public LocalizedValue getDescriptionObject() {
        return descriptionObject;
    }

    public void setDescriptionObject(LocalizedValue value) {
        descriptionObject = value;
    }

    /**
     * Returns this {@link Content} instance's icon image.
     */
    @Nullable
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Returns this {@link Content} instance's ID.
     */
    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    /**
     * Returns if this {@link Content} instance as been marked as a favourite.
     */
    public boolean getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    /**
     * Returns the {@link Content} instance's labels.
     */
    public ArrayList<String> getLabels() {
        // A null list is replaced with an empty one kept on this instance, so callers and equals
        // never see null. Additions made to the returned list stay on the instance.
        if (labels == null) {
            labels = new ArrayList<>();
        }
        return labels;
    }

    public void setLabels(@NonNull ArrayList<String> labels) {
        this.labels = labels;
    }

    /**
     * Returns modification datetime in Milliseconds.
     */
    public long getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(long modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    /**
     * Returns evaluatedAt datetime in Milliseconds.
     */
    public long getEvaluatedAt() {
        return evaluatedAt;
    }

    public void setEvaluatedAt(long evaluatedAt) {
        this.evaluatedAt = evaluatedAt;
    }

    /**
     * Returns the title of this {@link Content}.
     */
    public String getName() {
        // This needs nameObject to be set; after the no-argument constructor it is null until
        // setNameObject is called.
        return nameObject.getValue();
    }

    /**
     * Returns the title of this {@link Content}.
     *
     * @param language Desired language string (e.g.: "en").
     */
    public String getName(String language) {
        return nameObject.getValue(language);
    }

    public LocalizedValue getNameObject() {
        return nameObject;
    }

    public void setNameObject(LocalizedValue value) {
        nameObject = value;
    }

    /**
     * Returns the templateId of this {@link Content}.
     */
    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    /**
     * Returns the type of this {@link Content}.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the metadata object of this {@link Content}.
     */
    public JsonParser getMetadata() {
        return metadata;
    }

    public void setMetadata(JsonParser metadata) {
        this.metadata = metadata;
    }

    /**
     * Updates/Adds the {@link Content} description with the specified value in the given language.
     *
     * @param languageCode The ISO2 language code.
     * @param description  The description to save.
     */
    public void setDescription(@NonNull String languageCode, @NonNull String description) {
        // This adds to the existing description object. It needs that object to be non-null and
        // never replaces it.
        descriptionObject.addValue(languageCode, description);
    }

    /**
     * Mark this {@link Content} as a favourite.
     */
    public void setFavourite(Context context, BasicResultCallback callback) {
        changeFavourite(context, true, callback);
    }

    /**
     * Updates/Adds the {@link Content} name with the specified value in the given language.
     *
     * @param languageCode The ISO2 language code.
     * @param name         Name of this {@link Content}.
     */
    public void setName(@NonNull String languageCode, @NonNull String name) {
        // This adds to the existing name object. It needs that object to be non-null and never
        // replaces it.
        nameObject.addValue(languageCode, name);
    }

    /**
     * Unmark a favourite.
     */
    public void unsetFavourite(Context context, BasicResultCallback callback) {
        changeFavourite(context, false, callback);
    }

    /**
     * Allows you to set the Experience ID of which this {@link Content} instance belongs to.
     *
     * @param experienceId The Cyrizo unique identifier of the experience.
     */
    public void setExperienceId(@Nullable String experienceId) {
        this.experienceId = experienceId;
    }

    /**
     * This method can allow you to retrieve the Experience ID of this {@link Content} instance.
     */
    @Nullable
    public String getExperienceId() {
        return experienceId;
    }

    public void setPushRequestId(@Nullable String pushRequestId) {
        this.pushRequestId = pushRequestId;
    }

    @Nullable
    public String getPushRequestId() {
        return pushRequestId;
    }

    /**
     * Deserialize the model data associated to this {@link Content}.
     *
     * @param modelClass The {@link Class} this {@link Content} data must conform to.
     *                   The model class must implement {@link Parcelable}.
     * @param <T>        The model class that should implement {@link Parcelable}.
     * @return The unwrap deserialized object.
     *         This method returns null if you do not provide a model class.
     * @throws CyrizoException One of the possible exceptions can be a deserialization exception
     *                          if your {@link Class<T>} does not match the JSON displayed in Cyrizo Experience Studio.
     *                          Please verify that the two are the same.
     *                          If you application is crashing, make sure you surround your getData(modeClass) method
     *                          call with a try-catch.
     */
    @Nullable
    public <T extends Parcelable> T getData(Context context, @Nullable Class modelClass) throws CyrizoException {
        // A cached object is returned whatever modelClass is passed, so a later call with a
        // different class still gets the first result. Call clearDeserializedObject to parse
        // again.
        if (this.deserializedObject != null) {
            return (T) this.deserializedObject;
        }
        // A null modelClass yields null only while nothing is cached.
        if (modelClass == null) {
            return null;
        }
        ContentDataResponse<T> response = new DeserializeContentDatum<T>(context, id, modelClass).fromJson(dataAsJson);
        // A null response is reported as a model class that does not match the JSON.
        if (response == null) {
            throw new CyrizoException("It appears that the modelClass that you provided as the second parameter of the getData(...) method does not match the JSON coming from the Cyrizo Experience Studio. Please verify that the two are the same. If your application is crashing, make sure you surround your getData(...) method call with a try-catch.");
        }
        ArrayList<T> root = response.getItems();
        // Only the first item is kept. An empty or null list leaves the cache null, so null is
        // returned and the next call parses again.
        if (root != null && root.size() != 0) {
            this.deserializedObject = root.get(0);
        }
        return (T) this.deserializedObject;
    }

    /**
     * This drops the cached object, so the next getData parses dataAsJson again, for example with
     * another model class.
     */
    public void clearDeserializedObject() {
        this.deserializedObject = null;
    }

    /**
     * If a {@link Content} supports a data store, you have the option to use this method to save
     * an object to that data provider.
     *
     * @param context        the application context.
     * @param objectToSave   an object that you wish to save to this {@link Content}.
     *                       The {@link Object} must conform to {@link Content}'s {@link ContentTemplate}.
     * @param resultCallback the unique request callback that will execute once this method is completed.
     * @return a readable object.
     */
    public BasicResult saveData(@NonNull final Context context, @NonNull final Object objectToSave, @NonNull BasicResultCallback resultCallback) {
        // @NonNull is not enforced at runtime, so null arguments are rejected here on the caller's
        // thread before any work is queued.
        if (context == null) {
            throw new IllegalArgumentException("The context parameter must not be null.");
        }

        if (objectToSave == null) {
            throw new IllegalArgumentException("The object being saved must not be null.");
        }

        Handler h = new Handler(Looper.getMainLooper());
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        final BasicResult request = new BasicResult(resultCallback, h, executorService);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Serialization and the post run on the worker thread, so a CyrizoException
                    // from either reaches the callback as a failure instead of being thrown to the
                    // caller.
                    String json = ContentDataSerializer.serialize(objectToSave);
                    Result resultPostData = FlyContentData.post(context, Content.this, json);
                    request.setResult(resultPostData);
                } catch (CyrizoException e) {
                    request.setFailed(e);
                }
            }
        });
        return request;
    }

    @Override
    public String toString() {
        // The text is formatted with the device locale, and %d takes the three long timestamps.
        return String.format(Locale.getDefault(),
                "{id: %s, templateId: %s, nameObject: %s, descriptionObject: %s, createdAt: %d, modifiedAt: %d, evaluatedAt: %d, icon: %s type: %s, isFavourite: %s, experienceId: %s, pushRequestId: %s}",
                id,
                templateId,
                nameObject,
                descriptionObject,
                createdAt,
                modifiedAt,
                evaluatedAt,
                icon,
                type,
                isFavourite,
                experienceId,
                pushRequestId);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (obj instanceof Content) {
            Content otherContent = (Content) obj;
            String otherTemplateId = otherContent.getTemplateId();
            LocalizedValue otherLocalizedValue = otherContent.getNameObject();
            LocalizedValue otherLocalizedDescription = otherContent.getDescriptionObject();
            long otherCreatedAt = otherContent.getCreatedAt();
            long otherModifiedAt = otherContent.getModifiedAt();
            long otherEvaluatedAt = otherContent.getEvaluatedAt();
            String otherIcon = otherContent.getIcon();
            String otherType = otherContent.getType();
            JsonParser otherMetaData = otherContent.getMetadata();
            // getLabels never returns null, so building the label sets below cannot fail on a
            // missing list.
            List<String> labelsOther = otherContent.getLabels();
            String otherExperienceId = otherContent.getExperienceId();
            String otherPushRequestId = otherContent.getPushRequestId();

            // Two instances are equal when every listed field matches. isFavourite, dataAsJson and
            // deserializedObject are not compared, and the other instance's id must be non-null.
            // Labels compare as sets, so order and duplicates are ignored: ["a","b","a"] equals
            // ["b","a"]. Metadata is equal when both are null, or when both are present with equal
            // JSON forms.
            return otherContent.getId().equals(id) &&
                    ((otherTemplateId == null && templateId == null) || (otherTemplateId != null && otherTemplateId.equals(templateId))) &&
                    ((otherLocalizedValue == null && nameObject == null) || (otherLocalizedValue != null && otherLocalizedValue.equals(nameObject))) &&
                    ((otherLocalizedDescription == null && descriptionObject == null) || (otherLocalizedDescription != null && otherLocalizedDescription.equals(descriptionObject))) &&
                    otherCreatedAt == createdAt &&
                    otherModifiedAt == modifiedAt &&
                    otherEvaluatedAt == evaluatedAt &&
                    ((otherIcon == null && icon == null) || (otherIcon != null && otherIcon.equals(icon))) &&
                    ((otherType == null && type == null) || (otherType != null && otherType.equals(type))) &&
                    (new HashSet<>(labelsOther).equals(new HashSet<>(getLabels()))) &&
                    ((otherMetaData == null && metadata == null) || (otherMetaData != null && metadata != null && otherMetaData.toJson().equals(metadata.toJson()))) &&
                    ((otherExperienceId == null && experienceId == null) || (otherExperienceId != null && otherExperienceId.equals(experienceId))) &&
                    ((otherPushRequestId == null && pushRequestId == null) || (otherPushRequestId != null && otherPushRequestId.equals(pushRequestId)));
        } else {
            return false;
        }
    }

    /**
     * Built from the fields equals compares with equals, so equal instances hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, templateId, nameObject, descriptionObject, createdAt, modifiedAt, evaluatedAt, icon, type, experienceId, pushRequestId);
    }

    /**
     * Each constant carries the server field name it sorts by; PRIORITY maps to "index", not to
     * its own name.
     */
    public enum SortBy implements SortByEnumeratable {
        PRIORITY("index"),
        EVALUATED_AT("evaluatedAt"),
        CREATED_AT("createdAt"),
        MODIFIED_AT("modifiedAt");

        private String value;

        SortBy(String v) {
            value = v;
        }

        /**
         * This returns the server value instead of the constant name, so string concatenation
         * yields e.g. "evaluatedAt".
         */
        public String toString() {
            return value;
        }

        public String getValue() {
            return this.toString();
        }

        /**
         * Deserialize a {@link SortBy} object using its string value obtained from the server.
         *
         * @param key The key string to identify the {@link SortBy} object.
         * @return The matching {@link SortBy} object. Default is {@link SortBy#CREATED_AT}.
         */
        public static SortBy fromValue(String key) {
            // Matching ignores case. An unknown or null key falls back to CREATED_AT instead of
            // failing.
            for (SortBy type : SortBy.values()) {
                if (type.getValue().equalsIgnoreCase(key)) {
                    return type;
                }
            }
            return SortBy.CREATED_AT;
        }
    }

    /**
     * The framework calls this to rebuild instances. It delegates to the Parcel constructor, whose
     * read order must match writeToParcel.
     */
    public static final Creator<Content> CREATOR = new Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel in) {
            return new Content(in);
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };
}
