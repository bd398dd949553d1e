package com.cyrizo.android.push.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;
import android.content.Context;

import com.cyrizo.android.push.db.converters.CustomFieldsConverter;
import com.cyrizo.android.push.db.converters.PushEnumConverter;
import com.cyrizo.android.push.db.converters.StringJsonConverter;
import com.cyrizo.android.push.db.dao.PushDao;
import com.cyrizo.android.push.db.dao.PushDataDAO;
import com.cyrizo.android.push.models.Push;
import com.cyrizo.android.push.models.PushData;

/**
 * The push part's local cache: the old-model notifications (table push) and the new-model ones
 * (table pushData). Its implementation is the checked-in {@link PushDatabase_Impl}.
 */
@SuppressWarnings("deprecation")
@Database(entities = {Push.class, PushData.class}, version = 5, exportSchema = false)
@TypeConverters({PushEnumConverter.class, CustomFieldsConverter.class, StringJsonConverter.class})
public abstract class PushDatabase extends RoomDatabase {
    private static PushDatabase instance;
    private static Context instanceContext;

    public abstract PushDao pushDao();

    public abstract PushDataDAO pushDataDAO();

    /**
     * The app's push database, one per application; a schema change drops the cached rows.
     */
    public static synchronized PushDatabase getDatabase(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instanceContext != app) {
            instance = Room.databaseBuilder(app, PushDatabase.class, "cyrizo_push.db")
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build();
            instanceContext = app;
        }
        return instance;
    }
}
