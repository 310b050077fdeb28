/*
 * Read-only record of one interactive game of a live, filled by Gson from a "LiveGame" entry by
 * exact field names. Every field, including counts and percentages, is a String, and any key the
 * portal omits stays null.
 */
package com.evnedor.base.livelib.model;

/**
 * One interactive game of a live; vote rows (VoteType "2" or "4") carry the two sides and
 * their counts.
 */
public class LiveGameModel {

    private String GameType;
    private String GameYaoYaoID;
    private String BackLogo;
    private String Rule;
    private String GameName;
    private String GameIntro;
    private String GameUrl;
    private String GameLogo;
    private String ResourceGUID;
    /**
     * Compare VoteType with equals: only the strings "2" and "4" mark a vote row, and a null type
     * is not one.
     */
    private String VoteType;
    private String VoteRemark;
    /**
     * The vote fields come in pairs: names, values and percentages ending in 1 belong to the first
     * side, and those ending in 2 belong to the second.
     */
    private String VoteSubject1Name;
    private String VoteSubject2Name;
    private String VoteSubject1;
    private String VoteSubject2;
    private String VoteSubject1Percent;
    private String VoteSubject2Percent;
    /**
     * VoteNum is text; parse it before doing any arithmetic.
     */
    private String VoteNum;

    public String getGameType() {
        return GameType;
    }

    public String getGameYaoYaoID() {
        return GameYaoYaoID;
    }

    public String getBackLogo() {
        return BackLogo;
    }

    public String getRule() {
        return Rule;
    }

    public String getGameName() {
        return GameName;
    }

    public String getGameIntro() {
        return GameIntro;
    }

    public String getGameUrl() {
        return GameUrl;
    }

    public String getGameLogo() {
        return GameLogo;
    }

    public String getResourceGUID() {
        return ResourceGUID;
    }

    public String getVoteType() {
        return VoteType;
    }

    public String getVoteRemark() {
        return VoteRemark;
    }

    public String getVoteSubject1Name() {
        return VoteSubject1Name;
    }

    public String getVoteSubject2Name() {
        return VoteSubject2Name;
    }

    public String getVoteSubject1() {
        return VoteSubject1;
    }

    public String getVoteSubject2() {
        return VoteSubject2;
    }

    public String getVoteSubject1Percent() {
        return VoteSubject1Percent;
    }

    public String getVoteSubject2Percent() {
        return VoteSubject2Percent;
    }

    public String getVoteNum() {
        return VoteNum;
    }

}
