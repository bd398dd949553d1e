package com.cyrizo.internal.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.cyrizo.commons.library.models.User;

@Dao
public interface UserDao {

    /** The signed-in user, or null when nobody is signed in. */
    @Query("SELECT * FROM users WHERE active = 1 LIMIT 1")
    User getActiveUser();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(User user);
}
