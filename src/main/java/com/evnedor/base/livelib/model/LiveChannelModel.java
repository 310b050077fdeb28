/*
 * Holds one live, read either from the portal or from the local table. Gson fills the fields from
 * a "LiveChannel" entry by their exact capitalised names, and ORMLite maps each annotated field to
 * a column of table LiveChannelModel. There are no setters, so only these libraries write the
 * fields, through reflection, and the rest of the app reads them through the getters. Every value,
 * including counts, flags and dates, is a String as received, and any key the portal leaves out
 * stays null.
 */
package com.evnedor.base.livelib.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * One live: a TV or radio channel (LiveType "1", "2") or a live event ("3" video, "4" picture and
 * text), with its stream addresses, schedule, start and end rules and page tabs. The channel list
 * is kept in table LiveChannelModel for offline use; the tabs are not stored.
 */
@DatabaseTable(tableName = "LiveChannelModel")
public class LiveChannelModel {

    /**
     * ID is the primary key, so createOrUpdate on a channel whose ID is already stored rewrites
     * that row instead of adding a second one.
     */
    @DatabaseField(id = true)
    private String ID;
    /**
     * Renaming a field breaks both mappings: Gson would stop filling it, and ORMLite would look
     * for a column with the new name.
     */
    @DatabaseField
    private String LiveChannelName;
    /**
     * LiveType is a String, so test it with equals against "1" to "4"; a null type matches none of
     * them.
     */
    @DatabaseField
    private String LiveType;
    @DatabaseField
    private String LiveImageUrl;
    @DatabaseField
    private String LiveRTMPUrl;
    @DatabaseField
    private String VideoUrl;
    @DatabaseField
    private String LiveLink;
    @DatabaseField
    private String BannerImgUrl;
    @DatabaseField
    private String PicPath;
    @DatabaseField
    private String Week;
    /**
     * CommentsNum and ReadNo are counts held as text; parse them before any arithmetic and guard
     * against null or non-numeric values.
     */
    @DatabaseField
    private String CommentsNum;
    @DatabaseField
    private String ReadNo;
    @DatabaseField
    private String LiveProgramName;
    @DatabaseField
    private String LiveProgramDate;
    /**
     * Flags such as IsLive, IsIntroduce and IsTopAD are strings too, so a check must compare them
     * against the portal's exact value rather than treat them as booleans.
     */
    @DatabaseField
    private String IsLive;
    @DatabaseField
    private String LiveBeginDate;
    @DatabaseField
    private String LiveEndDate;
    @DatabaseField
    private String LiveBeginLogo;
    @DatabaseField
    private String LiveBeginStatus;
    @DatabaseField
    private String LiveBeginType;
    @DatabaseField
    private String LiveBeginMedia;
    @DatabaseField
    private String LiveEventID;
    @DatabaseField
    private String LiveNewChID;
    @DatabaseField
    private String LiveIntroduce;
    @DatabaseField
    private String LiveVideoLogo;
    @DatabaseField
    private String LiveVideoLogoPosition;
    @DatabaseField
    private String IsIntroduce;
    @DatabaseField
    private String IsTopAD;
    @DatabaseField
    private String LiveEndType;
    @DatabaseField
    private String LiveEndMedia;
    @DatabaseField
    private String LiveEndLogo;
    @DatabaseField
    private String ImageLogo;
    /**
     * TabList has no annotation, so it is not stored: a channel read back from the table has a
     * null TabList until the portal's list is loaded again.
     */
    private List<TabList> TabList;

    public String getID() {
        return ID;
    }

    public String getLiveChannelName() {
        return LiveChannelName;
    }

    public String getLiveType() {
        return LiveType;
    }

    public String getLiveImageUrl() {
        return LiveImageUrl;
    }

    public String getLiveRTMPUrl() {
        return LiveRTMPUrl;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public String getLiveLink() {
        return LiveLink;
    }

    public String getBannerImgUrl() {
        return BannerImgUrl;
    }

    public String getPicPath() {
        return PicPath;
    }

    public String getWeek() {
        return Week;
    }

    public String getCommentsNum() {
        return CommentsNum;
    }

    public String getReadNo() {
        return ReadNo;
    }

    public String getLiveProgramName() {
        return LiveProgramName;
    }

    public String getLiveProgramDate() {
        return LiveProgramDate;
    }

    public String getIsLive() {
        return IsLive;
    }

    public String getLiveBeginDate() {
        return LiveBeginDate;
    }

    public String getLiveEndDate() {
        return LiveEndDate;
    }

    public String getLiveBeginLogo() {
        return LiveBeginLogo;
    }

    public String getLiveBeginStatus() {
        return LiveBeginStatus;
    }

    public String getLiveBeginType() {
        return LiveBeginType;
    }

    public String getLiveBeginMedia() {
        return LiveBeginMedia;
    }

    public String getLiveEventID() {
        return LiveEventID;
    }

    public String getLiveNewChID() {
        return LiveNewChID;
    }

    public String getLiveIntroduce() {
        return LiveIntroduce;
    }

    public String getLiveVideoLogo() {
        return LiveVideoLogo;
    }

    public String getLiveVideoLogoPosition() {
        return LiveVideoLogoPosition;
    }

    public String getIsIntroduce() {
        return IsIntroduce;
    }

    public String getIsTopAD() {
        return IsTopAD;
    }

    public String getLiveEndType() {
        return LiveEndType;
    }

    public String getLiveEndMedia() {
        return LiveEndMedia;
    }

    public String getLiveEndLogo() {
        return LiveEndLogo;
    }

    public String getImageLogo() {
        return ImageLogo;
    }

    public List<TabList> getTabList() {
        return TabList;
    }
}
