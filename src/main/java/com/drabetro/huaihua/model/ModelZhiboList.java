/*
 * Flat ORMLite entity mapping one row of the ModelZhiboList table, with every column stored as a
 * String and exposed through plain getter and setter pairs. ORMLite builds instances through the
 * implicit no-argument constructor and fills the private fields directly, so the accessors serve
 * only application code. None of the fields carries id or generatedId, so ORMLite sees no primary
 * key for this table, and id-based DAO calls such as queryForId, update or deleteById cannot be
 * used on it.
 */
package com.drabetro.huaihua.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 直播model类
 */
@DatabaseTable(tableName = "ModelZhiboList")
public class ModelZhiboList {
    /**
     * No columnName is given, so each column takes its Java field name. Renaming any field here
     * also renames its column, and rows already stored under the old name are no longer read into
     * it.
     */
    @DatabaseField
    private String ID;
    @DatabaseField
    private String CreateTime;
    @DatabaseField
    private String EventName;
    @DatabaseField
    private String EventLogo;
    @DatabaseField
    private String ContentLogo;
    @DatabaseField
    private String GoodPoint;
    @DatabaseField
    private String HosterName;
    @DatabaseField
    private String UserLogo;
    @DatabaseField
    private String ISWaiLian;
    @DatabaseField
    private String WaiLian;
    @DatabaseField
    private String EventMediaUrl;
    @DatabaseField
    private String EventMediaLogo;
    @DatabaseField
    private String EventTopType;
    @DatabaseField
    private String EventCSS;
    @DatabaseField
    private String IsPublic;
    @DatabaseField
    private String StID;
    /**
     * Flags such as IsTop are stored as text, so tests on them are string comparisons and must
     * allow for null.
     */
    @DatabaseField
    private String IsTop;
    @DatabaseField
    private String IsRec;
    /**
     * ShowOrder is text, so ordering by this column in SQL is lexical and "10" sorts before "9";
     * parse it to a number when the order matters.
     */
    @DatabaseField
    private String ShowOrder;
    @DatabaseField
    private String EventStatus;
    /**
     * JoinNum is held as text, so arithmetic needs parsing, and Integer.parseInt throws
     * NumberFormatException on a null or non-numeric value.
     */
    @DatabaseField
    private String JoinNum;
    @DatabaseField
    private String Status;
    @DatabaseField
    private String EventSurmmy;
    /**
     * BeginDate and EndDate are raw strings with no date type or format enforced here, so any
     * comparison between them is a string comparison.
     */
    @DatabaseField
    private String BeginDate;
    @DatabaseField
    private String EndDate;
    @DatabaseField
    private String PlayStatus;
    @DatabaseField
    private String ReMark;

    /**
     * Accessors do no validation or conversion. Each setter stores the given reference, null
     * included, and each getter returns it unchanged, so a column that was never written reads
     * back as null.
     */
    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getEventName() {
        return EventName;
    }

    public void setEventName(String EventName) {
        this.EventName = EventName;
    }

    public String getEventLogo() {
        return EventLogo;
    }

    public void setEventLogo(String EventLogo) {
        this.EventLogo = EventLogo;
    }

    public String getContentLogo() {
        return ContentLogo;
    }

    public void setContentLogo(String ContentLogo) {
        this.ContentLogo = ContentLogo;
    }

    public String getGoodPoint() {
        return GoodPoint;
    }

    public void setGoodPoint(String GoodPoint) {
        this.GoodPoint = GoodPoint;
    }

    public String getHosterName() {
        return HosterName;
    }

    public void setHosterName(String HosterName) {
        this.HosterName = HosterName;
    }

    public String getUserLogo() {
        return UserLogo;
    }

    public void setUserLogo(String UserLogo) {
        this.UserLogo = UserLogo;
    }

    public String getISWaiLian() {
        return ISWaiLian;
    }

    public void setISWaiLian(String ISWaiLian) {
        this.ISWaiLian = ISWaiLian;
    }

    public String getWaiLian() {
        return WaiLian;
    }

    public void setWaiLian(String WaiLian) {
        this.WaiLian = WaiLian;
    }

    public String getEventMediaUrl() {
        return EventMediaUrl;
    }

    public void setEventMediaUrl(String EventMediaUrl) {
        this.EventMediaUrl = EventMediaUrl;
    }

    public String getEventMediaLogo() {
        return EventMediaLogo;
    }

    public void setEventMediaLogo(String EventMediaLogo) {
        this.EventMediaLogo = EventMediaLogo;
    }

    public String getEventTopType() {
        return EventTopType;
    }

    public void setEventTopType(String EventTopType) {
        this.EventTopType = EventTopType;
    }

    public String getEventCSS() {
        return EventCSS;
    }

    public void setEventCSS(String EventCSS) {
        this.EventCSS = EventCSS;
    }

    public String getIsPublic() {
        return IsPublic;
    }

    public void setIsPublic(String IsPublic) {
        this.IsPublic = IsPublic;
    }

    public String getStID() {
        return StID;
    }

    public void setStID(String StID) {
        this.StID = StID;
    }

    public String getIsTop() {
        return IsTop;
    }

    public void setIsTop(String IsTop) {
        this.IsTop = IsTop;
    }

    public String getIsRec() {
        return IsRec;
    }

    public void setIsRec(String IsRec) {
        this.IsRec = IsRec;
    }

    public String getShowOrder() {
        return ShowOrder;
    }

    public void setShowOrder(String ShowOrder) {
        this.ShowOrder = ShowOrder;
    }

    public String getEventStatus() {
        return EventStatus;
    }

    public void setEventStatus(String EventStatus) {
        this.EventStatus = EventStatus;
    }

    public String getJoinNum() {
        return JoinNum;
    }

    public void setJoinNum(String JoinNum) {
        this.JoinNum = JoinNum;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getEventSurmmy() {
        return EventSurmmy;
    }

    public void setEventSurmmy(String EventSurmmy) {
        this.EventSurmmy = EventSurmmy;
    }

    public String getBeginDate() {
        return BeginDate;
    }

    public void setBeginDate(String BeginDate) {
        this.BeginDate = BeginDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
    }

    public String getPlayStatus() {
        return PlayStatus;
    }

    public void setPlayStatus(String PlayStatus) {
        this.PlayStatus = PlayStatus;
    }

    public String getReMark() {
        return ReMark;
    }

    public void setReMark(String ReMark) {
        this.ReMark = ReMark;
    }
}
