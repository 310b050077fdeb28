package com.drabetro.huaihua.model;

/**
 * The answer to the request for the invite code the user submitted before.
 */
public class GetOldInviteCodeStatusModel {
    private String Result;
    private String InviteCode;

    public String getResult() {
        return Result;
    }

    public String getInviteCode() {
        return InviteCode;
    }
}
