package com.evnedor.dtflash.model;

/**
 * One picture of the start-page queue with its weight in the random choice.
 */
public class OpenPicDetail extends OpenPicModel {

    private String Weight;

    public String getWeight() {
        return Weight;
    }
}
