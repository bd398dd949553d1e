/*
 * Gives the core one Room database holding users, preferences and caching entries, built lazily
 * through getDatabase. The static instance is tied to the application context it was built with,
 * and a new one is built if a different application context is passed. Room implements the three
 * abstract DAO getters.
 */
package com.cyrizo.internal.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.cyrizo.commons.library.models.User;
import com.cyrizo.internal.db.dao.CachingEntryDAO;
import com.cyrizo.internal.db.dao.PreferenceDAO;
import com.cyrizo.internal.db.dao.UserDao;
import com.cyrizo.internal.db.models.CachingEntry;
import com.cyrizo.internal.db.models.Preference;

/**
 * The core's own database: the users, the stored preferences and the caching entries.
 */
@Database(entities = {User.class, Preference.class, CachingEntry.class}, version = 1, exportSchema = false)
public abstract class CommonsDatabase extends RoomDatabase {
    // Read and written only inside the class-locked getDatabase, together with instanceContext.
    private static CommonsDatabase instance;
    private static Context instanceContext;

    public abstract UserDao userDao();

    public abstract PreferenceDAO preferenceDAO();

    public abstract CachingEntryDAO cachingEntryDAO();

    /** The app's database; callers may read it on any thread. */
    public static synchronized CommonsDatabase getDatabase(Context context) {
        Context app = context.getApplicationContext();
        // Any context is reduced to its application context first, so calls from different
        // activities of one app share the same instance.
        if (instance == null || instanceContext != app) {
            // With destructive fallback, a version change that has no migration drops every table
            // and its rows instead of failing to open.
            instance = Room.databaseBuilder(app, CommonsDatabase.class, "cyrizo_commons.db")
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build();
            instanceContext = app;
        }
        return instance;
    }
}
