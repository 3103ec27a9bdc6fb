/*
 * Reads and writes the _teg counters. The REPLACE strategy overwrites an existing row of the same
 * type, so the count stored is the last one written.
 */
package com.velveno.message.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.velveno.message.bean.TegBean;

/**
 * Counters kept per message type ("2", "3").
 */
@Dao
public interface TegDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertBean(TegBean tegBean);

    @Query("SELECT * FROM _teg WHERE type = :type")
    LiveData<TegBean> getList(String type);

    /**
     * Returns null when no row has this type.
     */
    @Query("SELECT * FROM _teg WHERE type = :type")
    TegBean getBean(String type);
}
