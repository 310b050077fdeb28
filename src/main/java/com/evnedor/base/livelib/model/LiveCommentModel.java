/*
 * Read-only row that Gson fills from a "LiveComment" entry by exact field names. The Sub fields
 * hold the reply shown beneath the comment and stay null when the entry lacks them.
 */
package com.evnedor.base.livelib.model;

/**
 * One comment of a live (and the reply shown under it), as the portal lists it.
 */
public class LiveCommentModel {

    private String ID;
    /**
     * UserLogo and UserLOGO differ only in case; Gson matches keys exactly, so each field is
     * filled only by the key with its own spelling.
     */
    private String UserLogo;
    private String UserLOGO;
    private String UserNickName;
    private String UserName;
    /**
     * CommentContent is also the text that a barrage item shows.
     */
    private String CommentContent;
    private String CommentTime;
    private String SubContent;
    private String SubUserLOGO;
    private String SubUserNickName;
    private String SubUserName;
    private String SubTime;

    public String getID() {
        return ID;
    }

    public String getUserLogo() {
        return UserLogo;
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

    public String getCommentContent() {
        return CommentContent;
    }

    public String getCommentTime() {
        return CommentTime;
    }

    public String getSubContent() {
        return SubContent;
    }

    public String getSubUserLOGO() {
        return SubUserLOGO;
    }

    public String getSubUserNickName() {
        return SubUserNickName;
    }

    public String getSubUserName() {
        return SubUserName;
    }

    public String getSubTime() {
        return SubTime;
    }

}
