/*
 * Read-only post of a picture-and-text live, filled by Gson from a "PicTextLive" entry by exact
 * field names. NewsLiveType selects which of the text, picture and media fields a reader uses, and
 * every value is a String.
 */
package com.evnedor.base.livelib.model;

/**
 * One post of a picture-and-text live: NewsLiveType "1" text, "2" pictures (PicUrl, comma
 * separated), "4" videos (MediaURL with their covers MediaLogo, comma separated).
 */
public class PicTextLiveModel {

    private String ID;
    private String CreateTime;
    private String SBang;
    /**
     * IsTop is a string flag, so compare it as text.
     */
    private String IsTop;
    private String NewsLiveType;
    /**
     * Split PicUrl on commas to get each picture: "a.jpg,b.jpg" gives two.
     */
    private String PicUrl;
    /**
     * After splitting, MediaLogo and MediaURL run in parallel: the n-th cover belongs to the n-th
     * video, so "a.mp4,b.mp4" pairs with "a.jpg,b.jpg".
     */
    private String MediaLogo;
    private String MediaURL;
    private String HostName;
    private String HostLogo;
    private String NewsLiveTitle;
    private String NewsLiveContent;
    private String CommentContent;
    private String UserLOGO;
    private String UserNickName;
    private String UserName;

    public String getID() {
        return ID;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getSBang() {
        return SBang;
    }

    public String getIsTop() {
        return IsTop;
    }

    public String getNewsLiveType() {
        return NewsLiveType;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public String getMediaLogo() {
        return MediaLogo;
    }

    public String getMediaURL() {
        return MediaURL;
    }

    public String getHostName() {
        return HostName;
    }

    public String getHostLogo() {
        return HostLogo;
    }

    public String getNewsLiveTitle() {
        return NewsLiveTitle;
    }

    public String getNewsLiveContent() {
        return NewsLiveContent;
    }

    public String getCommentContent() {
        return CommentContent;
    }

    public String getUserLOGO() {
        return UserLOGO;
    }

    public String getUserNickName() {
        return UserNickName;
    }

    public String getUserName() {
        return UserName;
    }

}
