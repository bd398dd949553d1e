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

import com.cyrizo.android.kernel.db.KernelDatabase;
import com.cyrizo.android.kernel.deserializers.DeserializeGroup;
import com.cyrizo.android.kernel.models.results.GroupResult;
import com.cyrizo.android.kernel.utilities.GroupParameters;
import com.cyrizo.commons.library.api.FlyAway;
import com.cyrizo.commons.library.api.results.BasicResult;
import com.cyrizo.commons.library.api.results.callbacks.BasicResultCallback;
import com.cyrizo.commons.library.api.results.callbacks.PagedResultCallback;
import com.cyrizo.commons.library.deserializations.DeserializePagedResponse;
import com.cyrizo.commons.library.exceptions.CyrizoException;
import com.cyrizo.commons.library.http.RequestStatus;
import com.cyrizo.commons.library.models.internal.PagedResponse;
import com.cyrizo.commons.library.models.internal.Result;
import com.cyrizo.internal.db.CommonsDatabase;
import com.cyrizo.internal.db.models.CachingEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A group contains one or more experiences and has its own localized name and description.
 *
 * Basic Usage:
 *
 * To get groups
 * Group.get(getContext(), new GroupParameters());
 *
 * To delete a group
 * group.delete(getContext(), null);
 */
@Entity(tableName = "groups")
@SuppressWarnings({"unused", "WeakerAccess"}) // public SDK
public class Group implements Parcelable {
    @PrimaryKey
    @NonNull
    private String id;
    private long createdAt;
    private String creatorId;
    private long modifiedAt;
    private String defaultLanguage;

    private LocalizedValue nameObject;
    private LocalizedValue descriptionObject;

    // Room does not store this field, so a Group loaded from the database has null experiences
    // until setExperiences is called. Only the constructors fill it.
    @Ignore
    private ArrayList<Experience> experiences;

    public static final String API = "/kernel/experiences/relevantgroups";

    /**
     * Default constructor used by Room
     */
    public Group()
    {

    }
    /**
     * Construct the group from set of parameters
     * @param id - Group id
     * @param creatorId - Creator of group
     * @param experiences - List of experiences related to group
     * @param createdAt - Time of creation of group
     * @param modifiedAt - Last time the group was modified
     * @param defaultLang - Default language of localized values of group
     */
    @Ignore
    public Group(@NonNull String id, @NonNull String creatorId, @NonNull ArrayList<Experience> experiences, long createdAt, long modifiedAt, @NonNull String defaultLang) {
        this.id = id;
        this.creatorId = creatorId;
        this.experiences = experiences;
        this.createdAt = createdAt;
        this.modifiedAt = modifiedAt;
        this.defaultLanguage = defaultLang;
        // The name and description both use defaultLang as entity and device language. A code that
        // is not two characters long throws InvalidParameterException.
        this.nameObject = new LocalizedValue(defaultLang, defaultLang);
        this.descriptionObject = new LocalizedValue(defaultLang, defaultLang);
    }

    /**
     * Construct a group object from a parcel
     * @param in - Parcel
     */
    @Ignore
    protected Group(Parcel in) {
        // The read order must mirror writeToParcel. Experiences travel as a typed list through
        // Experience.CREATOR, so each entry uses Experience's own parcel format.
        id = in.readString();
        creatorId = in.readString();
        experiences = in.createTypedArrayList(Experience.CREATOR);
        nameObject = in.readParcelable(LocalizedValue.class.getClassLoader());
        descriptionObject = in.readParcelable(LocalizedValue.class.getClassLoader());
        createdAt = in.readLong();
        modifiedAt = in.readLong();
        defaultLanguage = in.readString();

    }

    /**
     * Write a group to a parcel object
     * @param dest - - Destination parcel
     * @param flags - Write flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format read by Group(Parcel); change both together.
        dest.writeString(id);
        dest.writeString(creatorId);
        dest.writeTypedList(experiences);
        dest.writeParcelable(nameObject, flags);
        dest.writeParcelable(descriptionObject, flags);
        dest.writeLong(createdAt);
        dest.writeLong(modifiedAt);
        dest.writeString(defaultLanguage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Creator for Group
     */
    public static final Creator<Group> CREATOR = new Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel in) {
            return new Group(in);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };

    /**
     * Return time of creation of group
     * @return Unix time stamp
     */
    public long getCreatedAt() {
        return createdAt;
    }

    /**
     * Return the Id of the creator of the group
     * @return Creator Id
     */
    public String getCreatorId() {
        return creatorId;
    }

    /**
     * Return the default language of this group
     * @return Default language
     */
    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    /**
     * Return the description of this group in default language
     * @return String description
     */
    public String getDescription() {
        return descriptionObject.getValue();
    }

    /**
     * Return the description of the group in the provided language
     * @param language Language of description
     * @return String description
     */
    public String getDescription(String language) {
        return descriptionObject.getValue(language);
    }

    /**
     * Return description in a LocalizedValue object
     * @return LocalizedValue object
     */
    public LocalizedValue getDescriptionObject() {
        return descriptionObject;
    }

    /**
     * Return list of experiences related to this group
     * @return - List of experiences related to this group
     */
    public ArrayList<Experience> getExperiences() {
        return experiences;
    }

    /**
     * Return the id of this group
     * @return Group Id
     */
    public String getId() {
        return id;
    }

    /**
     * Return the time the group was modified at
     * @return Unix time stamp
     */
    public long getModifiedAt() {
        return modifiedAt;
    }

    /**
     * Return name of group
     * @return - Name of group
     */
    public String getName() {
        return nameObject.getValue();
    }

    /**
     * Return name of group for a specified language
     * @param language Language of name
     * @return - Name of group
     */
    public String getName(String language) {
        return nameObject.getValue(language);
    }

    /**
     * Return LocalizedValue object of name
     * @return LocalizedValue object
     */
    public LocalizedValue getNameObject() {
        return nameObject;
    }

    /**
     * Set the time the group was created at
     * @param createdAt Unix time stamp
     */
    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Set the id of group creator
     * @param creatorId - Creator id
     */
    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    /**
     * Set default language of group
     * @param defaultLanguage Default language
     */
    public void setDefaultLanguage(String defaultLanguage) {
        this.defaultLanguage = defaultLanguage;
    }

    /**
     * Set description in default language
     * @param description - String description
     */
    public void setDescription(@NonNull String description) {
        // Stored under defaultLanguage. If that is null or not two characters long, addValue
        // throws InvalidParameterException. This also throws if the description object was never
        // set.
        this.descriptionObject.addValue(defaultLanguage, description);
    }

    /**
     * Set description for a language
     * @param language - Language of message
     * @param description String description to add
     */
    public void setDescription(@NonNull String language, @NonNull String description) {
        this.descriptionObject.addValue(language, description);
    }

    /**
     * Set full LocalizedValue object for description
     * @param descriptionObject LocalizedValue object
     */
    public void setDescriptionObject(LocalizedValue descriptionObject) {
        this.descriptionObject = descriptionObject;
    }

    /**
     * Set list of experiences on this group
     * @param experiences - Experiences
     */
    public void setExperiences(ArrayList<Experience> experiences) {
        this.experiences = experiences;
    }

    /**
     * Set Id for this group
     * @param id - Group Id
     */
    public void setId(@NonNull String id) {
        this.id = id;
    }

    /**
     * Set time group was lasted modified at
     * @param modifiedAt Unix timestamp
     */
    public void setModifiedAt(long modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    /**
     * Set name in default language
     * @param name - String name
     */
    public void setName(@NonNull String name) {
        // Stored under defaultLanguage, with the same rules as setDescription(String): a missing
        // or malformed default language, or an unset name object, makes this throw.
        this.nameObject.addValue(defaultLanguage, name);
    }

    /**
     * Add a name for the group in a specified language
     * @param language Language of the message
     * @param name String name to add
     */
    public void setName(@NonNull String language, @NonNull String name) {
        this.nameObject.addValue(language, name);
    }

    /**
     * Set the LocalizedValue object for the name
     * @param nameObject LocalizedValue object
     */
    public void setNameObject(LocalizedValue nameObject) {
        this.nameObject = nameObject;
    }

    /**
     * Fetch a list of groups from Cyrizo backend
     * @param context Application context
     * @param groupParameters Group parameters
     * @param callback Callback with groups in parameters
     * @return Handle to register for callback in real time.
     */
    public static GroupResult get(final Context context, final GroupParameters groupParameters, final PagedResultCallback<Group> callback) {

        final Handler handler = new Handler(Looper.getMainLooper());
        final ExecutorService executor = Executors.newSingleThreadExecutor();

        final GroupResult result = new GroupResult(context, groupParameters, callback, executor, handler);

        executor.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    DeserializeGroup singleDeserializer = new DeserializeGroup(context);

                    DeserializePagedResponse<Group> deserializer = new DeserializePagedResponse<>(singleDeserializer);
                    Result<PagedResponse<Group>> resultGetGroups = FlyAway.get(context, API, groupParameters, deserializer, "Group.get");

                    // The cache is only touched after a completed request. On any other status,
                    // the stored rows stay as they were.
                    if (resultGetGroups.getStatus() == RequestStatus.COMPLETED)
                    {
                        //clean up cache when the first page is fetched
                        if ((groupParameters.getQueryParams().get("offset") == null || groupParameters.getQueryParams().get("offset").size() == 0
                                || groupParameters.getQueryParams().get("offset").get(0).equals("0"))
                                && groupParameters.getCachingKey() != null) {
                            // "First page" here means the offset query parameter is missing,
                            // empty, or its first value is "0". A caching key must also be set.
                            // Later pages only add entries to what the first page left.
                            List<String> listOfIds = CommonsDatabase.getDatabase(context).cachingEntryDAO().getUniqueIdsByCachingKey(groupParameters.getCachingKey());
                            KernelDatabase.getDatabase(context).groupDao().deleteByIds(listOfIds);
                            CommonsDatabase.getDatabase(context).cachingEntryDAO().deleteAllByCachingKey(groupParameters.getCachingKey());
                        }

                        // Caps how many groups from this page are cached. For example, with a
                        // limit of 10, offset 0 and 25 items, 10 < 25 gives 10. With a limit of
                        // 100 and 25 items the result is 25. At offset 5 a limit of 10 leaves 5.
                        int maxNumberOfRecordsToSave = groupParameters.getCachingLimit() < resultGetGroups.getResult().getItems().size() + resultGetGroups.getResult().getPagination().getOffset() ? (int) (groupParameters.getCachingLimit() - resultGetGroups.getResult().getPagination().getOffset()) : resultGetGroups.getResult().getItems().size();

                        // Without a caching key, or when the cap works out to zero or less,
                        // nothing is written.
                        if (groupParameters.getCachingKey() != null && maxNumberOfRecordsToSave > 0) {
                            ArrayList<CachingEntry> entries = new ArrayList<>();
                            ArrayList<Group> groupToCache = new ArrayList<>();
                            // The loop is also bounded by the item count, so no more than this
                            // page's items are ever cached.
                            for (int i = 0; i < resultGetGroups.getResult().getItems().size() && i < maxNumberOfRecordsToSave; i++) {
                                groupToCache.add(resultGetGroups.getResult().getItems().get(i));
                                entries.add(new CachingEntry(groupParameters.getCachingKey(), resultGetGroups.getResult().getItems().get(i).getId()));
                            }

                            // Each cached group gets a CachingEntry pairing the caching key with
                            // its id. These entries are what the first-page cleanup looks up and
                            // removes for that key.
                            KernelDatabase.getDatabase(context).groupDao().insert(groupToCache);
                            CommonsDatabase.getDatabase(context).cachingEntryDAO().insert(entries);
                        }
                    }


                    result.setResult(resultGetGroups);

                } catch (CyrizoException e) {
                    // Errors come back as a Result carrying the exception instead of being thrown.
                    result.setResult(new Result(e, "Group.get() failed"));
                }
            }
        });

        return result;
    }

    /**
     * Return a list of group from the Cyrizo backend
     * @param mContext Application context
     * @param groupParameters Group parameters
     * @return Handle to register for callback in realt time.
     */
    public static GroupResult get(final Context mContext, final GroupParameters groupParameters) {
        // Without a callback, results are only available through the returned GroupResult.
        return get(mContext, groupParameters, null);
    }

    /**
     * Delete the group on the Cyrizo backend
     *
     * @param mContext Application Context
     * @param callback Callback of result of delete operation
     * @return Handle to register for callback
     */
    public BasicResult delete(final Context mContext, BasicResultCallback callback) {

        // Checked on the calling thread, so no executor or request is created without an id.
        if (id == null)
            throw new IllegalArgumentException("You must have an id set to able to delete an Group");
        final Handler handler = new Handler(Looper.getMainLooper());
        ExecutorService executor = Executors.newSingleThreadExecutor();

        final BasicResult request = new BasicResult(callback, handler, executor);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Result deleted = FlyAway.delete(mContext, API, "Group.delete", id);
                    // The local row is removed only after the backend reports completion. Room
                    // matches the row to delete by its primary key id.
                    if (deleted.getStatus() == RequestStatus.COMPLETED)
                        KernelDatabase.getDatabase(mContext).groupDao().delete(Group.this);
                    request.setResult(deleted);

                } catch (CyrizoException e) {
                    request.setFailed(e);
                }
            }
        });
        return request;
    }
}
