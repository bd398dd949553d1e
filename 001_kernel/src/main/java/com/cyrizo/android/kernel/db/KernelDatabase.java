package com.cyrizo.android.kernel.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;
import android.content.Context;

import com.cyrizo.android.kernel.db.converters.JsonParserConverters;
import com.cyrizo.android.kernel.db.converters.ListStringConverters;
import com.cyrizo.android.kernel.db.converters.LocalizedValueConverters;
import com.cyrizo.android.kernel.db.dao.ContentDao;
import com.cyrizo.android.kernel.db.dao.GroupDao;
import com.cyrizo.android.kernel.models.Content;
import com.cyrizo.android.kernel.models.Group;

/**
 * The kernel's local cache: the content (table content) and groups (table groups) that paged
 * calls stored under their caching keys. Its implementation is the hand-written
 * {@link KernelDatabase_Impl}.
 */
@Database(entities = {Content.class, Group.class}, version = 1, exportSchema = false)
@TypeConverters({LocalizedValueConverters.class, JsonParserConverters.class, ListStringConverters.class})
public abstract class KernelDatabase extends RoomDatabase {
    private static KernelDatabase instance;
    private static Context instanceContext;

    public abstract ContentDao contentDao();

    public abstract GroupDao groupDao();

    /**
     * The app's kernel database, one per application; a schema change drops the cached rows.
     */
    public static synchronized KernelDatabase getDatabase(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instanceContext != app) {
            instance = Room.databaseBuilder(app, KernelDatabase.class, "cyrizo_kernel.db")
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build();
            instanceContext = app;
        }
        return instance;
    }
}
