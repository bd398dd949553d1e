package com.cyrizo.android.kernel.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * During Experience and content authoring, you can set values for multiple languages to target different devices.
 * This class provides a way to house content that targets multiple languages.
 * When evaluating a localized value, the value for the device language is returned, or the entity default language
 * value if that is missing, or else the first localized value listed.
 */
@SuppressWarnings({"unused", "WeakerAccess"}) // public SDK
public class LocalizedValue implements Parcelable {
    private HashMap<String, String> localizedValue;
    private String deviceLanguage;
    private String entityDefaultLanguage;

    /**
     * Create an object that can contain values of a property (such as name or body text in a message)
     * in multiple languages.
     * @param defaultLanguage Default language of the property being localized
     * @param deviceDefaultLanguage Default device language
     * @throws InvalidParameterException Invalid Parameter
     */
    public LocalizedValue(@NonNull String defaultLanguage, @NonNull String deviceDefaultLanguage) throws InvalidParameterException {
        // The device language is checked before the default. Either one being null or not two
        // characters long throws before any field is set.
        checkLanguageConditions(deviceDefaultLanguage);
        checkLanguageConditions(defaultLanguage);

        this.localizedValue = new HashMap<>();
        this.entityDefaultLanguage = defaultLanguage;
        this.deviceLanguage = deviceDefaultLanguage;
    }

    /**
     * Create a localized value object from a parcel
     * @param in Parcel
     */
    public  LocalizedValue(Parcel in) {
        // Java evaluates arguments left to right, so the first string read is the entity default
        // language, matching writeToParcel. Both codes are validated again, so a parcel holding a
        // malformed code throws here.
        this(in.readString(), in.readString());
        int hashMapSize = in.readInt();

        for (int i = 0; i < hashMapSize; i++) {
            this.localizedValue.put(in.readString(), in.readString());
        }
    }

    /**
     * Add a Localized value to object
     * @param language Language of value being added
     * @param value Value of property being added
     * @throws InvalidParameterException Invalid parameter if language is not 2 characters long
     */
    public void addValue(@NonNull String language, @NonNull String value) throws InvalidParameterException {
        checkLanguageConditions(language);
        // An existing value for the same language is replaced.
        this.localizedValue.put(language, value);
    }

    /**
     * @return The current device language
     */
    public String getDeviceLanguage() {
        return this.deviceLanguage;
    }

    /**
     * @return The current entities default language
     */
    public String getEntityDefaultLanguage() {
        return this.entityDefaultLanguage;
    }

    /**
     * @return Languages of all properties
     */
    public ArrayList<String> getListOfSupportedLanguages() {
        // Returns a copy, so changing the list leaves the stored values untouched.
        return new ArrayList<>(localizedValue.keySet());
    }

    /**
     * Get proper form of the localized value or null if nothing
     * @return The proper content value based on context order. If any part fails, it will fallback to next value. Null if no value are set.
     */
    public String getValue() {
        if (localizedValue.containsKey(deviceLanguage)) {
            return localizedValue.get(deviceLanguage);
        } else if (localizedValue.containsKey(entityDefaultLanguage)) {
            return localizedValue.get(entityDefaultLanguage);
        } else if (localizedValue.size() > 0) {
            // HashMap iteration order is not defined, so which value this last fallback returns is
            // not fixed when several languages are stored.
            Map.Entry<String, String> entry = localizedValue.entrySet().iterator().next();
            return entry.getValue();
        } else {
            return null;
        }
    }

    /**
     * If the language is available, return the value in that language
     * @param language Language of the desired property
     * @return Value of property matching language code, null otherwise.
     */
    public String getValue(String language) {
        // There is no fallback here: a null or empty language, or one that is not stored, returns
        // null.
        if (!TextUtils.isEmpty(language) && localizedValue.containsKey(language)) {
            return localizedValue.get(language);
        } else {
            return null;
        }
    }

    /**
     * Remove property based on language code
     * @param language Language of property you wish to remove
     */
    public void removeProperty(@NonNull String language) {
        // No length check is made here, and removing a language that is not stored changes
        // nothing.
        localizedValue.remove(language);
    }

    /**
     * Make sure each language code is 2 characters long
     * @param language Language code of property
     */
    private void checkLanguageConditions(String language) throws InvalidParameterException {
        // Only the length is checked. For example, "en" passes, while "eng", "en-US" and "" throw.
        if (language == null || language.length() != 2) {
            throw new InvalidParameterException("You language must be 2 character long such as \"en\"");
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The layout is default language, device language, entry count, then one key/value pair
        // per entry. It is read back by LocalizedValue(Parcel).
        dest.writeString(this.entityDefaultLanguage);
        dest.writeString(this.deviceLanguage);
        dest.writeInt(localizedValue != null ? localizedValue.size() : 0);

        for (Map.Entry<String, String> entry : localizedValue.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LocalizedValue) {
            LocalizedValue localizedValueOther = (LocalizedValue) obj;
            // Equal only when both languages and every stored language/value pair match.
            return localizedValueOther.entityDefaultLanguage.equals(this.entityDefaultLanguage) &&
                    localizedValueOther.deviceLanguage.equals(this.deviceLanguage) &&
                    localizedValueOther.localizedValue.equals(this.localizedValue);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(entityDefaultLanguage, deviceLanguage, localizedValue);
    }

    @Override
    public String toString() {
        return String.format("{defaultLanguage: %s, deviceDefaultLanguage: %s, localizedValue: %s}", entityDefaultLanguage, deviceLanguage, localizedValue);
    }

    /**
     * Creator of the localized value
     */
    public static final Parcelable.Creator<LocalizedValue> CREATOR = new Creator<LocalizedValue>() {
        @Override
        public LocalizedValue createFromParcel(Parcel source) {
            return new LocalizedValue(source);
        }

        @Override
        public LocalizedValue[] newArray(int size) {
            return new LocalizedValue[size];
        }
    };
}
