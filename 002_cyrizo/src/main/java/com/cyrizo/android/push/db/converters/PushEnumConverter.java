package com.cyrizo.android.push.db.converters;

import android.arch.persistence.room.TypeConverter;

import com.cyrizo.android.push.models.PushAction;
import com.cyrizo.android.push.models.PushCategory;
import com.cyrizo.android.push.models.PushEntity;

/**
 * PushEnumConverter class converts enums from {@link String}
 * and vice versa
 */
@Deprecated
public class PushEnumConverter {

    /**
     * This method is responsible for converting a
     * {@link String} to a {@link PushAction}
     *
     * @param value the string to parse
     * @return the {@link PushAction} instance from the string
     */
    @Deprecated
    @TypeConverter
    public static PushAction fromActionString(String value) {
        // Reverses actionToString: the column holds the text that getKey returned.
        return PushAction.fromKey(value);
    }

    /**
     * This method is responsible for converting a
     * {@link PushAction} to a {@link String}
     *
     * @param data the {@link PushAction} to convert
     * @return the key of the {@link PushAction}
     */
    @Deprecated
    @TypeConverter
    public static String actionToString(PushAction data) {
        // data must not be null, since getKey is called on it directly.
        return data.getKey();
    }

    /**
     * This method is responsible for converting a
     * {@link String} to a {@link PushEntity}
     *
     * @param value the string to parse
     * @return the {@link PushEntity} instance from the string
     */
    @Deprecated
    @TypeConverter
    public static PushEntity fromEntityString(String value) {
        // Reverses entityToString: the column holds the text that getKey returned.
        return PushEntity.fromKey(value);
    }

    /**
     * This method is responsible for converting a
     * {@link PushEntity} to a {@link String}
     *
     * @param data the {@link PushEntity} to convert
     * @return the key of the {@link PushEntity}
     */
    @Deprecated
    @TypeConverter
    public static String entityToString(PushEntity data) {
        // data must not be null, since getKey is called on it directly.
        return data.getKey();
    }

    /**
     * This method is responsible for converting a
     * {@link String} to a {@link PushCategory}
     *
     * @param value the string to parse
     * @return the {@link PushCategory} instance from the string
     */
    @Deprecated
    @TypeConverter
    public static PushCategory fromCategoryString(String value) {
        // Reverses categoryToString: the column holds the text that getKey returned.
        return PushCategory.fromKey(value);
    }

    /**
     * This method is responsible for converting a
     * {@link PushCategory} to a {@link String}
     *
     * @param data the {@link PushCategory} to convert
     * @return the key of the {@link PushCategory}
     */
    @Deprecated
    @TypeConverter
    public static String categoryToString(PushCategory data) {
        // data must not be null, since getKey is called on it directly.
        return data.getKey();
    }
}
