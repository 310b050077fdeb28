/*
 * ORMLite entity for a manuscript: owner, title, column, body, media type and path, submit state,
 * upload progress, and waiting or scheduling data. GaoJianDao filters on userId, type, path,
 * isSubmit, isWait, triggerTime and saveflag, and DownLoadBean reads the first segment of
 * progress. The constructors that take a status reset progress to "0|100", isWait to "0" and
 * triggerTime to null. Those that take progress or isWait store the given values, and anything
 * they do not set keeps its field initializer.
 */
package com.evnedor.dtvideo.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 稿件类
 * 
 */
@DatabaseTable(tableName = "Tb_GaoJian")
public class Tb_GaoJian implements Serializable {
    /**
     * Assigned by the database on create; a new object holds 0 until it is inserted.
     */
    @DatabaseField(generatedId = true)
    private int id;// id
    @DatabaseField
    private String userId = "";// 用户Id
    @DatabaseField
    private String title = "";// 名字
    @DatabaseField
    private String sort = "";// 栏目
    @DatabaseField
    private String content = "";// 正文
    /**
     * Stored as a string, so queries must pass "1", "2" or "3", not ints.
     */
    @DatabaseField
    private String type = "";// 类型 1 视频，，2 图片 ，3 音频,
    @DatabaseField
    private String saveDate = "";// 时间
    /**
     * The default of -1 is neither documented state and marks a record whose submit state has not
     * been set.
     */
    @DatabaseField
    private int isSubmit = -1;// 是否提交，0为成功提交，1为未提交
    @DatabaseField
    private String path = "";// 路径
    @DatabaseField
    private String status = "";// 状态
    /**
     * Two values joined by '|'; DownLoadBean treats a first segment of "0" as nothing uploaded and
     * mints a fresh title. The default "" counts as not "0".
     */
    @DatabaseField
    private String progress = "";// 上传总进度($total|$today)
    /**
     * Compared as a string by GaoJianDao.queryByWaiting.
     */
    @DatabaseField
    private String isWait = "0";// 等待：1，上传：0
    /**
     * Records left null never appear in queryByWaiting, which also sorts this string
     * lexicographically.
     */
    @DatabaseField
    private String triggerTime = null;// 时间
    /**
     * Filtered by GaoJianDao.queryByID and queryByUserIdAndSf.
     */
    @DatabaseField
    private int saveflag = 0;// 是否是采访通知稿件， 0：不是 ，1 ：是。
    
    /**
     * gzid, wifi and childgzid have no initializer: they are null, 0 and null unless set through
     * the longest constructors or setters.
     */
    @DatabaseField
    private String gzid;//关注的id
    
    @DatabaseField
    private int wifi;
    
    @DatabaseField
    private String childgzid;

    public int getSaveflag() {
        return saveflag;
    }

    public void setSaveflag(int saveflag) {
        this.saveflag = saveflag;
    }

    public String getGzid() {
        return gzid;
    }

    public void setGzid(String gzid) {
        this.gzid = gzid;
    }

    /**
     * ORMLite needs a no-argument constructor to build objects from table rows.
     */
    public Tb_GaoJian() {

    }

    /**
     * Sets only owner and save date; every other field keeps its initializer.
     */
    public Tb_GaoJian(String userId, String saveDate) {
        super();
        this.userId = userId;
        this.saveDate = saveDate;
    }

    public Tb_GaoJian(String userId, String title, String sort, String content,
                      String type, String saveDate) {
        super();
        this.userId = userId;
        this.title = title;
        this.sort = sort;
        this.content = content;
        this.type = type;
        this.saveDate = saveDate;
    }
    /**
     * Like the six-argument form, plus saveflag.
     */
    public Tb_GaoJian(String userId, String title, String sort, String content,
            String type, int saveflag,String saveDate) {
        super();
        this.userId = userId;
        this.title = title;
        this.sort = sort;
        this.content = content;
        this.type = type;
        this.saveflag = saveflag;
        this.saveDate = saveDate;
}

    /**
     * Sets submit state and path but leaves progress "" and isWait "0" from the initializers.
     */
    public Tb_GaoJian(String userId, String title, String sort, String content,
                      String type, String saveDate, int isSubmit, String path) {
        super();
        this.userId = userId;
        this.title = title;
        this.sort = sort;
        this.content = content;
        this.type = type;
        this.saveDate = saveDate;
        this.isSubmit = isSubmit;
        this.path = path;
    }

    /**
     * Builds a fresh upload record: progress starts at "0|100", so DownLoadBean will mint a new
     * title for its path.
     */
    public Tb_GaoJian(String userId, String title, String sort, String content,
            String type, String saveDate, int isSubmit, String path,
            String status) {
        super();
        this.userId = userId;
        this.title = title;
        this.sort = sort;
        this.content = content;
        this.type = type;
        this.saveDate = saveDate;
        this.isSubmit = isSubmit;
        this.path = path;
        this.status = status;
        this.progress = "0|100";
        this.isWait = "0";
        this.triggerTime = null;
    }
    /**
     * Same fresh-record reset as the status constructor, plus saveflag.
     */
    public Tb_GaoJian(String userId, String title, String sort, String content,
            String type, String saveDate, int isSubmit, String path,
            String status,int saveflag) {
        super();
        this.userId = userId;
        this.title = title;
        this.sort = sort;
        this.content = content;
        this.type = type;
        this.saveDate = saveDate;
        this.isSubmit = isSubmit;
        this.path = path;
        this.status = status;
        this.progress = "0|100";
        this.isWait = "0";
        this.triggerTime = null;
        this.saveflag = saveflag;
    }

    /**
     * Adds gzid and wifi on top of the fresh-record reset.
     */
    public Tb_GaoJian(String userId, String title, String sort, String content,
                      String type, String saveDate, int isSubmit, String path,
                      String status,int saveflag,String gzid,int wifi) {
        super();
        this.userId = userId;
        this.title = title;
        this.sort = sort;
        this.content = content;
        this.type = type;
        this.saveDate = saveDate;
        this.isSubmit = isSubmit;
        this.path = path;
        this.status = status;
        this.progress = "0|100";
        this.isWait = "0";
        this.triggerTime = null;
        this.saveflag = saveflag;
        this.gzid = gzid;
        this.wifi = wifi;
    }
    /**
     * The fullest fresh-record form, also setting childgzid.
     */
    public Tb_GaoJian(String userId, String title, String sort, String content,
                      String type, String saveDate, int isSubmit, String path,
                      String status,int saveflag,String gzid,int wifi,String childgzid) {
        super();
        this.userId = userId;
        this.title = title;
        this.sort = sort;
        this.content = content;
        this.type = type;
        this.saveDate = saveDate;
        this.isSubmit = isSubmit;
        this.path = path;
        this.status = status;
        this.progress = "0|100";
        this.isWait = "0";
        this.triggerTime = null;
        this.saveflag = saveflag;
        this.gzid = gzid;
        this.wifi = wifi;
        this.childgzid = childgzid;
    }

    /**
     * Stores the given progress unchanged; isWait and triggerTime keep their initializers "0" and
     * null.
     */
    public Tb_GaoJian(String userId, String title, String sort, String content,
            String type, String saveDate, int isSubmit, String path,
            String status, String progress) {
        super();
        this.userId = userId;
        this.title = title;
        this.sort = sort;
        this.content = content;
        this.type = type;
        this.saveDate = saveDate;
        this.isSubmit = isSubmit;
        this.path = path;
        this.status = status;
        this.progress = progress;
    }

    /**
     * Here isWait is passed in, while triggerTime stays null, so the record is still excluded from
     * queryByWaiting.
     */
    public Tb_GaoJian(String userId, String title, String sort, String content,
                      String type, String saveDate, int isSubmit, String path,
                      String status, String progress, String isWait) {
        super();
        this.userId = userId;
        this.title = title;
        this.sort = sort;
        this.content = content;
        this.type = type;
        this.saveDate = saveDate;
        this.isSubmit = isSubmit;
        this.path = path;
        this.status = status;
        this.progress = progress;
        this.isWait = isWait;
    }

    /**
     * The only constructor that sets triggerTime, which queryByWaiting needs to be non-null.
     */
    public Tb_GaoJian(String userId, String title, String sort, String content,
                      String type, String saveDate, int isSubmit, String path,
                      String status, String progress, String isWait, String triggerTime) {
        super();
        this.userId = userId;
        this.title = title;
        this.sort = sort;
        this.content = content;
        this.type = type;
        this.saveDate = saveDate;
        this.isSubmit = isSubmit;
        this.path = path;
        this.status = status;
        this.progress = progress;
        this.isWait = isWait;
        this.triggerTime = triggerTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSaveDate() {
        return saveDate;
    }

    public void setSaveDate(String saveDate) {
        this.saveDate = saveDate;
    }

    public int getIsSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(int isSubmit) {
        this.isSubmit = isSubmit;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getIsWait() {
        return isWait;
    }

    public void setIsWait(String isWait) {
        this.isWait = isWait;
    }

    public String getTriggerTime() {
        return triggerTime;
    }

    public void setTriggerTime(String triggerTime) {
        this.triggerTime = triggerTime;
    }

    public int getWifi() {
        return wifi;
    }

    public void setWifi(int wifi) {
        this.wifi = wifi;
    }

    public String getChildgzid() {
        return childgzid;
    }

    public void setChildgzid(String childgzid) {
        this.childgzid = childgzid;
    }
}
