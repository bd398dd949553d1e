package com.cyrizo.android.kernel.models;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverters;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.cyrizo.android.kernel.db.converters.LocalizedValueConverters;
import com.cyrizo.android.kernel.deserializers.DeserializeExperience;
import com.cyrizo.android.kernel.models.results.ExperienceResult;
import com.cyrizo.android.kernel.utilities.ExperienceParameters;
import com.cyrizo.commons.library.SharedElementsFactory;
import com.cyrizo.commons.library.api.FlyAway;
import com.cyrizo.commons.library.api.results.BasicResult;
import com.cyrizo.commons.library.api.results.callbacks.BasicResultCallback;
import com.cyrizo.commons.library.api.results.callbacks.PagedResultCallback;
import com.cyrizo.commons.library.deserializations.DeserializePagedResponse;
import com.cyrizo.commons.library.exceptions.CyrizoException;
import com.cyrizo.commons.library.models.User;
import com.cyrizo.commons.library.models.internal.PagedResponse;
import com.cyrizo.commons.library.models.internal.Result;
import com.cyrizo.internal.db.CommonsDatabase;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *  An Experience is considered an anchor point between content being distributed and users.
 *
 *  An experience will have its own name + metadata. As well, a @see com.cyrizo.android.kernel.models.Group might include this
 *  Experience
 *
 *  Basic Usage:
 *  Experience experience = new Experience(getContext(), "en", false);
 *  experience.setName("fr", "yyy");
 *
 *  To get an experience
 *  Experience.get(getContext(), new ExperienceParameters(), null);
 *
 *  To delete an experience
 *  experience.delete(getContext(), null);
 */
@Entity(tableName = "experiences")
@SuppressWarnings({"unused", "WeakerAccess"}) // public SDK
public class Experience implements Parcelable {
    public static final String API = "/kernel/experiences";

    @PrimaryKey
    private String id;
    private boolean isActive;
    private String creatorID;
    private long createdAt;
    private long modifiedAt;

    private ArrayList<String> labels;
    private LocalizedValue name;

    @TypeConverters(LocalizedValueConverters.class)
    private LocalizedValue description;

    private ArrayList<String> contentIds;


    /**
     * Private constructor to create minimum element of an experience.
     * @param creatorID - Id of the user who created the experience
     * @param isActive - Whether the experience is active or not
     */
    private Experience(String creatorID, boolean isActive) {
        this.creatorID = creatorID;
        this.isActive = isActive;
    }

    /**
     * By default, make an empty Experience for you to populate.
     * @param context - Application context
     * @param defaultLanguage - Default language of the experience
     * @param isActive - Whether the experience is active or not
     */
    public Experience(@NonNull Context context, @NonNull String defaultLanguage, boolean isActive) {
        // When no user is active, the creator id becomes an empty string rather than null.
        User user = CommonsDatabase.getDatabase(context).userDao().getActiveUser();
        this.creatorID = user != null ? user.getId() : "";
        this.isActive = isActive;
        // The device language is the first enabled language, falling back to defaultLanguage when
        // none is enabled. Both must be exactly two characters long or LocalizedValue throws
        // InvalidParameterException.
        ArrayList<String> enabledLanguages = SharedElementsFactory.INSTANCE.get(context).getEnabledLanguagesAsArray();
        String deviceLang;
        if (enabledLanguages.size() == 0)
            deviceLang = defaultLanguage;
        else
            deviceLang = enabledLanguages.get(0);

        this.name = new LocalizedValue(defaultLanguage, deviceLang);
        this.description = new LocalizedValue(defaultLanguage, deviceLang);
        // Start with empty lists so the getters hand back these instances rather than
        // replacements.
        contentIds = new ArrayList<>();
        labels = new ArrayList<>();
    }

    /**
     * @param id - Experience Id
     * @param creatorID - Creator Id
     * @param defaultLanguage - Default languager
     * @param isActive - Active state
     * @param createdAt - Time of creation
     * @param modifiedAt - Last time experience was updated
     * @param deviceDefaultLanguage - Device default language
     * @param labels - Any labels on the experience
     */
    public Experience(@NonNull String id, @NonNull String creatorID,  @NonNull String defaultLanguage, boolean isActive, long createdAt, long modifiedAt, @NonNull String deviceDefaultLanguage, ArrayList<String> labels) {
        this(creatorID, isActive);
        this.id = id;
        this.createdAt = createdAt;
        this.modifiedAt = modifiedAt;
        this.name = new LocalizedValue(defaultLanguage, deviceDefaultLanguage);
        this.description = new LocalizedValue(defaultLanguage, deviceDefaultLanguage);
        // contentIds is left null here; getContentIds covers that case.
        this.labels = labels;
    }

    /**
     * @param id - Experience Id
     * @param creatorID - Creator Id
     * @param defaultLanguage - Default languager
     * @param isActive - Active state
     * @param createdAt - Time of creation
     * @param modifiedAt - Last time experience was updated
     * @param deviceDefaultLanguage - Device default language
     * @param labels - Any labels on the experience
     * @param contentIds - Any content ids on the experience
     */
    public Experience(@NonNull String id, @NonNull String creatorID, @NonNull String defaultLanguage, boolean isActive, long createdAt, long modifiedAt, @NonNull String deviceDefaultLanguage, ArrayList<String> labels, ArrayList<String> contentIds) {
        this(id, creatorID, defaultLanguage, isActive, createdAt, modifiedAt, deviceDefaultLanguage, labels);
        this.contentIds = contentIds;
    }

    /**
     * Construct the experience from a parcel
     * @param in - Parcel form
     */
    protected Experience(Parcel in) {
        // Reads must follow the order writeToParcel writes: creatorID, the active flag, id, both
        // timestamps, labels, name, description, contentIds. creatorID and the flag come first
        // because they feed the private constructor. Any change to either method must be mirrored
        // in the other.
        this(in.readString(), in.readInt() == 1);
        this.id = in.readString();
        this.createdAt = in.readLong();
        this.modifiedAt = in.readLong();
        this.labels = in.createStringArrayList();
        this.name = in.readParcelable(LocalizedValue.class.getClassLoader());
        this.description = in.readParcelable(LocalizedValue.class.getClassLoader());
        this.contentIds = in.createStringArrayList();
    }

    /**
     * Write to parcel for Experience
     * @param dest - Destination parcel
     * @param flags - Flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format read back by Experience(Parcel), so keep the two in step.
        // isActive travels as an int because the reader maps exactly 1 to true and anything else
        // to false.
        dest.writeString(creatorID);
        dest.writeInt(isActive ? 1 : 0);
        dest.writeString(id);
        dest.writeLong(createdAt);
        dest.writeLong(modifiedAt);
        dest.writeStringList(labels);
        dest.writeParcelable(name, flags);
        dest.writeParcelable(description, flags);
        dest.writeStringList(contentIds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Creator for Experience
     */
    public static final Creator<Experience> CREATOR = new Creator<Experience>() {
        @Override
        public Experience createFromParcel(Parcel in) {
            return new Experience(in);
        }

        @Override
        public Experience[] newArray(int size) {
            return new Experience[size];
        }
    };

    /**
     * Get content list related to this experience
     * @return List of contentIds related to this experience
     */
    public ArrayList<String> getContentIds() {
        // A null list is replaced by an empty one that is kept, as getLabels below does, so items
        // added to the returned list stay on the experience.
        if (contentIds == null)
            contentIds = new ArrayList<>();
        return contentIds;
    }

    /**
     * Return the time that this experience was created
     * @return Unix timestamp
     */
    public long getCreatedAt() {
        return createdAt;
    }

    /**
     * Return the creatorID of this experience
     * @return - Creator Id
     */
    public String getCreatorID() {
        return creatorID;
    }

    /**
     * Get description of experience for default language
     * @return String description of experience
     */
    public String getDescription() {
        // Falls back from the device language to the default language and then to any stored
        // value. Returns null when no description is set.
        return description.getValue();
    }

    /**
     * Get description of experience for a specified language
     * @param language Language of description
     * @return - String description of experience
     */
    public String getDescription(String language) {
        return description.getValue(language);
    }

    /**
     * Get LocalizedValue container of description
     * @return LocalizedValue object of description
     */
    public LocalizedValue getDescriptionObject() {
        return this.description;
    }

    /**
     * Return unique Experience Id
     * @return Experience Id
     */
    public String getId() {
        return this.id;
    }

    /**
     * Get labels related to this experience
     * @return - List of labels
     */
    public ArrayList<String> getLabels() {
        // The replacement is stored, so callers may add labels to the returned list and they stay
        // on the experience.
        if (labels == null)
            labels = new ArrayList<>();
        return labels;
    }

    /**
     * Get time when this experience was last updated
     * @return Unix timestamp
     */
    public long getModifiedAt() {
        return modifiedAt;
    }

    /**
     * Get name of Experience from default language
     * @return String name of Experience
     */
    public String getName() {
        return name.getValue();
    }

    /**
     * Get name of Experience from provide language
     * @param language Language of name
     * @return String name of Experience
     */
    public String getName(String language) {
        return name.getValue(language);
    }

    /**
     * Return name in LocalizedValue form
     * @return LocalizedValue object of name
     */
    public LocalizedValue getNameObject() {
        return name;
    }

    /**
     * Whether this Experience is active and ready for consumption
     * @return - True if it is active, false if not.
     */
    public boolean isActive() {
        return isActive;
    }

    /**
     * Set the description of an experience for the language
     * @param description - String description
     * @param language - Language of the description
     */
    public void setDescription(@NonNull String language, @NonNull String description) {
        // addValue rejects a language code that is not two characters long and replaces any value
        // already stored for that language.
        this.description.addValue(language, description);
    }

    /**
     * Set the name of an experience for a specific language
     * @param language - Languager of name
     * @param name - String name of the Experience
     */
    public void setName(@NonNull String language, @NonNull String name) {
        this.name.addValue(language, name);
    }

    /**
     * Delete the experience on the Cyrizo backend
     * @param context - Application context
     * @param callback - Callback to indicte if delete succeeded or failed
     * @return BasicResult contains result of experience deletion
     */
    public BasicResult delete(final Context context, final BasicResultCallback callback)
    {
        // Checked on the calling thread before any executor is created, so the caller gets the
        // exception directly and no request is sent.
        if (this.id == null)
            throw new IllegalArgumentException("You must have an id set to able to delete an Experience");
        // Each call gets its own single-thread executor, and a main-looper handler is handed to
        // BasicResult with it. The request object is returned at once and is filled in later from
        // the worker thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        ExecutorService executor = Executors.newSingleThreadExecutor();

        final BasicResult request = new BasicResult(callback, handler, executor);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Result deleted = FlyAway.delete(context, API, "Experience.delete", id);
                    request.setResult(deleted);

                } catch (CyrizoException e) {
                    // A CyrizoException marks the request failed instead of escaping the worker
                    // thread.
                    request.setFailed(e);
                }
            }
        });
        return request;
    }

    /**
     * Return experiences matching the ExperienceParameters
     * @param context - Application context
     * @param params - Experience parameter
     * @param callback - Callback containing the experiences
     * @return ExperienceResult register for update in callback
     */
    public static ExperienceResult get(final Context context, final ExperienceParameters params, final PagedResultCallback<Experience> callback) {

        // Same threading as delete: a new single-thread executor per call and a main-looper
        // handler, both passed to ExperienceResult, which is returned before the fetch finishes.
        final Handler handler = new Handler(Looper.getMainLooper());
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        final ExperienceResult result = new ExperienceResult(context, params, callback, executor, handler);

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each item is parsed by DeserializeExperience, and that parser is wrapped to
                    // read the paged response envelope.
                    DeserializeExperience singleDeserializer = new DeserializeExperience(context);
                    DeserializePagedResponse<Experience> deserializer = new DeserializePagedResponse<>(singleDeserializer);
                    Result<PagedResponse<Experience>> resultGetExperiences = FlyAway.get(context, API, params, deserializer, "FlyExperience.get");
                    result.setResult(resultGetExperiences);

                } catch (CyrizoException e) {
                    // Failures are reported as a Result carrying the exception, so nothing is
                    // thrown to the caller.
                    result.setResult(new Result(e, "Experience.get() failed"));
                }
            }
        });

        return result;
    }
}
