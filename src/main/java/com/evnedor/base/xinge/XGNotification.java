/*
 * Maps one push notification to a row of the OrmLite table XGNotification, with every field a
 * column. OrmLite builds objects from rows through the implicit no-argument constructor.
 */
package com.evnedor.base.xinge;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A received push notification, kept in the local database.
 */
@DatabaseTable(tableName = "XGNotification")
public class XGNotification {

    /**
     * Assigned by the database on insert; a new object leaves it at 0, and no setter exists.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String title;
    @DatabaseField
    private String content;
    /**
     * Written through its setter and stored as is; no getter reads it back, as with update_time
     * and type.
     */
    @DatabaseField
    private int notificationActionType;
    @DatabaseField
    private String activity;
    /**
     * Kept as a string in whatever format the caller supplies.
     */
    @DatabaseField
    private String update_time;
    @DatabaseField
    private String customContent;
    @DatabaseField
    private String type;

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

    public void setNotificationActionType(int notificationActionType) {
        this.notificationActionType = notificationActionType;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getCustomContent() {
        return customContent;
    }

    public void setCustomContent(String customContent) {
        this.customContent = customContent;
    }

    public void setType(String type) {
        this.type = type;
    }
}
