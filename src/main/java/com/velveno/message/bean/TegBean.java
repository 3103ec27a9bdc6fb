/*
 * A Room row in table _teg that holds one integer count under a string type.
 */
package com.velveno.message.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A counter of one message type.
 */
@Entity(tableName = "_teg")
public class TegBean {
    /**
     * Primary key, so _teg holds at most one counter per type.
     */
    @PrimaryKey
    @NonNull
    private String type;
    private int count;

    /**
     * Room builds loaded rows through this constructor, because the class has no other.
     */
    public TegBean(@NonNull String type, int count) {
        this.type = type;
        this.count = count;
    }

    @NonNull
    public String getType() {
        return type;
    }

    public void setType(@NonNull String type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
