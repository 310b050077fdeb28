/*
 * Maps one programme entry onto the ORMLite table named LiveProgramListModel, with every field
 * stored as a String column and ID as the primary key. ORMLite creates the object through the
 * no-argument constructor and fills the annotated fields directly. The getters and setters only
 * pass values through, so times and week values are neither checked nor converted here.
 */
package com.evnedor.base.livelib.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 专门给数据库使用的数据模型
 */
@DatabaseTable(tableName = "LiveProgramListModel")
public class LiveProgramListModel {

    /**
     * IDs must be unique within the table, because ORMLite uses this field as the primary key to
     * find, update and delete rows.
     */
    @DatabaseField(id = true)
    private String ID;
    @DatabaseField
    private String CreateTime;
    @DatabaseField
    private String ProgramName;
    @DatabaseField
    private String Week;
    @DatabaseField
    private String PlayTime;
    @DatabaseField
    private String EndTime;
    @DatabaseField
    private String NowWeek;
    @DatabaseField
    private String LChID;
    @DatabaseField
    private String Status;
    @DatabaseField
    private String ReMark;
    @DatabaseField
    private String Url;

    /**
     * ORMLite builds each object through this constructor before it sets the fields, so removing
     * it would stop rows from loading.
     */
    public LiveProgramListModel() {
        //必须要默认构造函数
    }

    /**
     * The body is empty, so nothing runs when the object is collected.
     */
    @Override
    public void finalize() throws Throwable {

    }

    public String getNowWeek() {
        return NowWeek;
    }

    public void setNowWeek(String nowWeek) {
        NowWeek = nowWeek;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getProgramName() {
        return ProgramName;
    }

    public void setProgramName(String programName) {
        ProgramName = programName;
    }

    public String getWeek() {
        return Week;
    }

    public void setWeek(String week) {
        Week = week;
    }

    public String getPlayTime() {
        return PlayTime;
    }

    public void setPlayTime(String playTime) {
        PlayTime = playTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getLChID() {
        return LChID;
    }

    public void setLChID(String lChID) {
        LChID = lChID;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getReMark() {
        return ReMark;
    }

    public void setReMark(String reMark) {
        ReMark = reMark;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

}
