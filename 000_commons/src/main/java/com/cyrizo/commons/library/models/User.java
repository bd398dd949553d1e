package com.cyrizo.commons.library.models;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * A user of the app on the platform: whether they opted in to the SDK's features, and whether
 * they are the one signed in.
 */
@Entity(tableName = "users")
public class User {
    @PrimaryKey
    @NonNull
    public String id;
    public boolean optedIn;
    public boolean active;

    public User(@NonNull String id, boolean optedIn, boolean active) {
        this.id = id;
        this.optedIn = optedIn;
        this.active = active;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public boolean isOptedIn() {
        return optedIn;
    }
}
