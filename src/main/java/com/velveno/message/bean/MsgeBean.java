/*
 * Models one pushed message as a row of the Room table _msg. The public @Ignore constructor builds
 * new messages and stamps their time; both static factories delegate to it, and the four-argument
 * one passes a null customerId. Room reads rows back through the no-argument constructor and the
 * setters, because it may not use the @Ignore constructor. The isRead flag starts false on every
 * message built here.
 */
package com.velveno.message.bean;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A pushed message kept on the device. userFaceId holds the message type: "1" company, "0" platform.
 */
@Entity(tableName = "_msg")
public class MsgeBean {
    /**
     * Stays 0 until the row is inserted; with autoGenerate, Room treats 0 as unset and assigns the
     * next row id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String title;
    private String content;
    private String time;
    private boolean isRead;
    private String orderId;
    private String customerId;
    private String userFaceId;

    /**
     * Room creates loaded rows with this constructor, then fills each field through its setter.
     */
    public MsgeBean() {
    }

    @Ignore
    public MsgeBean(String title, String content, String orderId, String userFaceId, String customerId) {
        this.title = title;
        this.content = content;
        this.orderId = orderId;
        this.userFaceId = userFaceId;
        this.customerId = customerId;
        // Stamped once, at construction, to minute precision in the device's default locale, so
        // two messages made in the same minute carry equal times.
        this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
    }

    /**
     * The type argument is stored in userFaceId, and customerId stays null.
     */
    public static MsgeBean MsgeBean(String title, String description, String orderId, String type) {
        return new MsgeBean(title, description, orderId, type, null);
    }

    public static MsgeBean MsgeBean(String title, String description, String orderId, String type, String customerId) {
        return new MsgeBean(title, description, orderId, type, customerId);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getUserFaceId() {
        return userFaceId;
    }

    public void setUserFaceId(String userFaceId) {
        this.userFaceId = userFaceId;
    }
}
