package com.cyrizo.internal.db.models;

import android.arch.persistence.room.Entity;
import android.support.annotation.NonNull;

/**
 * One value stored under a preference key (a key holds a set of values, e.g. favourite ids).
 */
@Entity(tableName = "preferences", primaryKeys = {"prefKey", "value"})
public class Preference {
    @NonNull
    public String prefKey;
    @NonNull
    public String value;

    public Preference(@NonNull String prefKey, @NonNull String value) {
        this.prefKey = prefKey;
        this.value = value;
    }
}
