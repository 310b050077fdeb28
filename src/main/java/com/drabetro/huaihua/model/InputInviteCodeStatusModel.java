package com.drabetro.huaihua.model;

/**
 * The answer to submitting someone's invite code.
 */
public class InputInviteCodeStatusModel {
    private String Result;
    private String Msg;

    public String getResult() {
        return Result;
    }

    public String getMsg() {
        return Msg;
    }
}
