/*
 * Declares the Room operations on the _msg table that MegeRepository calls. Room runs the
 * LiveData-returning queries off the main thread and re-emits them when the table changes, while
 * getTaskBean runs synchronously on the caller's thread. The insert returns the new row id, and
 * the update returns the number of rows changed.
 */
package com.velveno.message.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.velveno.message.bean.MsgeBean;

import java.util.List;

@Dao
public interface MessageDao {

    @Insert
    Long insertTask(MsgeBean msgeBean);

    @Update
    int updateMsges(MsgeBean... msgeBeans);

    @Delete
    void deleteMsges(MsgeBean... msgeBeans);

    /**
     * With the plain "1" and "0" passed from MegeRepository, LIKE matches the value exactly; this
     * query and fetchPTTasks differ only by their argument.
     */
    @Query("SELECT * FROM _msg WHERE userFaceId LIKE :cat_id ORDER BY id ASC")
    LiveData<List<MsgeBean>> fetchGSTasks(String cat_id);

    @Query("SELECT * FROM _msg ORDER BY id DESC")
    LiveData<List<MsgeBean>> fetchAllTasks();

    @Query("SELECT * FROM _msg WHERE userFaceId LIKE :cat_id ORDER BY id ASC")
    LiveData<List<MsgeBean>> fetchPTTasks(String cat_id);

    @Query("SELECT count(*) from _msg")
    LiveData<Integer> getTaskSize();

    @Query("SELECT * FROM _msg WHERE id LIKE :id")
    LiveData<MsgeBean> getTask(int id);
    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM _msg WHERE id LIKE :id")
    MsgeBean getTaskBean(int id);
}
