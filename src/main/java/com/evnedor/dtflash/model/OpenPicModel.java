/*
 * Maps one start-up screen entry to the ORMLite table "OpenPicModel", with every column stored as
 * a String. ID is the primary key. Every other annotated column defaults to a single space when no
 * value is given on insert. OpenPicDetail has no DatabaseField annotation, so it is never stored.
 * It only carries nested entries of the same type in memory, and rows read back from the table
 * leave it null.
 */
package com.evnedor.dtflash.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

// 开机画面管理表
@DatabaseTable(tableName = "OpenPicModel")
public class OpenPicModel {
    /**
     * With id = true and not generatedId, ORMLite uses this value as the key and does not assign
     * it, so callers must set it before create.
     */
    @DatabaseField(id = true)
    private String ID; // 编号
    /**
     * The default is one space character rather than an empty value, so code that checks for a
     * blank column should trim first.
     */
    @DatabaseField(defaultValue = " ")
    private String ADFor; // 广告用途
    @DatabaseField(defaultValue = " ")
    private String ADContent; // 广告内容
    @DatabaseField(defaultValue = " ")
    private String CreateTime; // 创建时间
    @DatabaseField(defaultValue = " ")
    private String OpenPicName; // 开机画面名称
    @DatabaseField(defaultValue = " ")
    private String ImgUrl; // 图片路径
    @DatabaseField(defaultValue = " ")
    private String LinkUrl; // 链接路径
    @DatabaseField(defaultValue = " ")
    private String StID; // 站ID
    @DatabaseField(defaultValue = " ")
    private String ChID; // 栏目ID
    @DatabaseField(defaultValue = " ")
    private String ForApp; // 开机图片应用端
    @DatabaseField(defaultValue = " ")
    private String LinkTo; // 链接到
    @DatabaseField(defaultValue = " ")
    private String RandomNum;
    @DatabaseField(defaultValue = " ")
    private String Status; // 开机画面状态
    @DatabaseField(defaultValue = " ")
    private String ReMark; // 标记
    @DatabaseField(defaultValue = " ")
    private String OpenTime; // 开机展示时间
    /**
     * Stores the image queue as one flat string column, separate from the nested OpenPicDetail
     * list.
     */
    @DatabaseField(defaultValue = " ")
    private String ImgUrls; // 开机画面图片队列
    /**
     * Unannotated, so it is ignored when the table is created or rows are saved, and it is only
     * filled by setOpenPicDetail.
     */
    private List<OpenPicModel> OpenPicDetail; // 开机画面图片队列

    /**
     * Returns the stored list reference itself, so changes through it affect this object.
     */
    public List<OpenPicModel> getOpenPicDetail() {
        return OpenPicDetail;
    }

    /**
     * Keeps the caller's list reference as-is, without copying it.
     */
    public void setOpenPicDetail(List<OpenPicModel> openPicDetail) {
        this.OpenPicDetail = openPicDetail;
    }

    public String getID() {
        return ID;
    }

    public void setID(String id) {
        ID = id;
    }

    public String getADFor() {
        return ADFor;
    }

    public void setADFor(String aDFor) {
        ADFor = aDFor;
    }

    public String getADContent() {
        return ADContent;
    }

    public void setADContent(String aDContent) {
        ADContent = aDContent;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getOpenPicName() {
        return OpenPicName;
    }

    public void setOpenPicName(String openPicName) {
        OpenPicName = openPicName;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        LinkUrl = linkUrl;
    }

    public String getStID() {
        return StID;
    }

    public void setStID(String stID) {
        StID = stID;
    }

    public String getChID() {
        return ChID;
    }

    public void setChID(String chID) {
        ChID = chID;
    }

    public String getForApp() {
        return ForApp;
    }

    public void setForApp(String forApp) {
        ForApp = forApp;
    }

    public String getLinkTo() {
        return LinkTo;
    }

    public void setLinkTo(String linkTo) {
        LinkTo = linkTo;
    }

    public String getRandomNum() {
        return RandomNum;
    }

    public void setRandomNum(String randomNum) {
        RandomNum = randomNum;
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

    public void finalize() throws Throwable {

    }


    public String getOpenTime() {
        return OpenTime;
    }

    /**
     * The parameter has the same name as the field, so "this." is what makes the assignment reach
     * the field.
     */
    public void setOpenTime(String OpenTime) {
        this.OpenTime = OpenTime;
    }

    public String getImgUrls() {
        return ImgUrls;
    }

    /**
     * The parameter is named ImageUrls but is written to the ImgUrls column.
     */
    public void setImgUrls(String ImageUrls) {
        this.ImgUrls = ImageUrls;
    }

}
