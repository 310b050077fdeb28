package com.evnedor.base.livelib.model;

/**
 * One play line (stream address) of a live.
 */
public class LiveLineModel {

    private String LineName;
    private String LinkURL;

    public String getLineName() {
        return LineName;
    }

    public String getLinkURL() {
        return LinkURL;
    }

}
