package com.evnedor.base.livelib.model;

import java.io.Serializable;

/**
 * One tab of a live's page: its name and the code that picks the page ("zhibo", "jiemudan",
 * "liaotian", "hudongyouxi", "xiangguan", "xuanji").
 */
public class TabList implements Serializable {

    private String TabName;
    private String TabCode;

    public String getTabName() {
        return TabName;
    }

    public String getTabCode() {
        return TabCode;
    }

}
