/*
 * Describes one user record that ORMLite stores in the table UserInfoModel, with every column held
 * as a String and ID as the key column. Objects come from either the no-arg constructor, which
 * ORMLite calls when it turns a row into an object, or the ten-argument constructor, which fills
 * the account and contact fields and leaves the rest null. The getters and setters only read and
 * write the fields. Nothing here checks, trims or converts a value, so text such as the step count
 * must be parsed by whoever reads it.
 */
package com.evnedor.base.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "UserInfoModel")
public class UserInfoModel implements Serializable {

    @DatabaseField
    private String IsLive;
    @DatabaseField
    private String LiveUrl;
    @DatabaseField
    private String IsEvent;
    @DatabaseField
    private String IDNum;//身份证号码
    @DatabaseField
    private String DeptName;//组织名称
    /**
     * Starts as the text "0" rather than null in objects built by either constructor. Being a
     * String, it is never checked to hold a number.
     */
    @DatabaseField
    private String steps = "0"; //步数
    @DatabaseField
    private String InviteCode;
    @DatabaseField
    private String LoginMode;
    @DatabaseField
    private String UserSource;
    @DatabaseField
    private String UserSex;
    @DatabaseField
    private String CreateTime;
    @DatabaseField
    private String UserNickName;
    @DatabaseField
    private String ProducerID;
    /**
     * Marked id = true and not generated, so the caller must set it before the row is created. Two
     * objects with the same ID address the same row.
     */
    @DatabaseField(id = true)
    private String ID;// 数据库标号
    @DatabaseField
    private String UserGUID;// 账户编号
    @DatabaseField
    private String UserName;
    @DatabaseField
    private String UserRealName;
    @DatabaseField
    private String UserIcon;
    @DatabaseField
    private String UserEmail;
    @DatabaseField
    private String UserPhone;
    @DatabaseField
    private String UserAddress;
    @DatabaseField
    private String UserZipPost;
    @DatabaseField
    private String UserScore;

    /**
     * Left empty because ORMLite needs a no-argument constructor to build an object before it
     * copies a row's columns into the fields.
     */
    public UserInfoModel() {

    }

    /**
     * Sets ten of the persisted fields. IsLive, LiveUrl, IsEvent, IDNum, DeptName and the other
     * unlisted fields stay null, and steps stays "0", until their setters run.
     */
    public UserInfoModel(String iD, String UserGUID, String UserName, String UserRealName, String UserIcon,
                         String UserEmail, String UserPhone, String UserAddress, String UserZipPost, String UserScore) {
        ID = iD;
        this.UserGUID = UserGUID;
        this.UserName = UserName;
        this.UserRealName = UserRealName;
        this.UserIcon = UserIcon;
        this.UserEmail = UserEmail;
        this.UserPhone = UserPhone;
        this.UserAddress = UserAddress;
        this.UserZipPost = UserZipPost;
        this.UserScore = UserScore;
    }

    public String getIsLive() {
        return IsLive;
    }

    public void setIsLive(String isLive) {
        IsLive = isLive;
    }

    public String getLiveUrl() {
        return LiveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        LiveUrl = liveUrl;
    }

    public String getIsEvent() {
        return IsEvent;
    }

    public void setIsEvent(String isEvent) {
        IsEvent = isEvent;
    }

    public String getIDNum() {
        return IDNum;
    }

    public void setIDNum(String IDNum) {
        this.IDNum = IDNum;
    }

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String deptName) {
        DeptName = deptName;
    }

    public String getSteps() {
        return steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }

    public String getInviteCode() {
        return InviteCode;
    }

    public void setInviteCode(String inviteCode) {
        InviteCode = inviteCode;
    }

    @Override
    public void finalize() throws Throwable {

    }

    public String getLoginMode() {
        return LoginMode;
    }

    public void setLoginMode(String loginMode) {
        LoginMode = loginMode;
    }

    public String getUserSource() {
        return UserSource;
    }

    public void setUserSource(String userSource) {
        UserSource = userSource;
    }

    public String getUserSex() {
        return UserSex;
    }

    public void setUserSex(String userSex) {
        UserSex = userSex;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getUserNickName() {
        return UserNickName;
    }

    public void setUserNickName(String userNickName) {
        UserNickName = userNickName;
    }

    public String getID() {
        return ID;
    }

    /**
     * Changing the ID changes which row a later update or delete by id reaches; it does not rename
     * the key of a row already stored.
     */
    public void setID(String iD) {
        ID = iD;
    }

    public String getUserGUID() {
        return UserGUID;
    }

    public void setUserGUID(String userGUID) {
        UserGUID = userGUID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserRealName() {
        return UserRealName;
    }

    public void setUserRealName(String userRealName) {
        UserRealName = userRealName;
    }

    public String getUserIcon() {
        return UserIcon;
    }

    public void setUserIcon(String userIcon) {
        UserIcon = userIcon;
    }

    public String getUserEmail() {
        return UserEmail;
    }

    public void setUserEmail(String userEmail) {
        UserEmail = userEmail;
    }

    public String getUserAddress() {
        return UserAddress;
    }

    public void setUserAddress(String userAddress) {
        UserAddress = userAddress;
    }

    public String getUserPhone() {
        return UserPhone;
    }

    public void setUserPhone(String userPhone) {
        UserPhone = userPhone;
    }

    public String getUserZipPost() {
        return UserZipPost;
    }

    public void setUserZipPost(String userZipPost) {
        UserZipPost = userZipPost;
    }

    public String getUserScore() {
        return UserScore;
    }

    public void setUserScore(String userScore) {
        UserScore = userScore;
    }

    public String getProducerID() {
        return ProducerID;
    }

    public void setProducerID(String producerID) {
        ProducerID = producerID;
    }
}
