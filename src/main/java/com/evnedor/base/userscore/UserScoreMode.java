package com.evnedor.base.userscore;

/**
 * One score task: the points it awards and how many times a user may earn them.
 */
public class UserScoreMode {

    private String taskName;
    private int score;
    private int count;
    private String taskCode;

    public UserScoreMode(String taskName, int score, int count, String taskCode) {
        this.taskName = taskName;
        this.score = score;
        this.count = count;
        this.taskCode = taskCode;
    }

    public int getScore() {
        return score;
    }

    public int getCount() {
        return count;
    }
}
