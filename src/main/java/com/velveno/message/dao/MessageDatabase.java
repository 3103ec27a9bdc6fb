package com.velveno.message.dao;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.velveno.message.bean.MsgeBean;
import com.velveno.message.bean.TegBean;

/**
 * The per-login message store that MegeRepository opens: pushed messages and the per-type counters.
 */
@Database(entities = {MsgeBean.class, TegBean.class}, version = 1, exportSchema = false)
public abstract class MessageDatabase extends RoomDatabase {
    public abstract MessageDao messageDao();

    public abstract TegDao tegDao();
}
