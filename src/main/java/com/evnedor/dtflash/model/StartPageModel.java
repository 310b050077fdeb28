package com.evnedor.dtflash.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * This is Serializable so it can travel in Intents or Bundles. No serialVersionUID is declared, so
 * editing the fields changes the default one.
 */
@DatabaseTable(tableName = "StartPageModel")
public class StartPageModel implements Serializable {
    @DatabaseField(id = true)
    private String ID; // 唯一标志
    /**
     * This is a String, not a boolean, so callers compare text values.
     */
    @DatabaseField
    private String isShow; // 是否显示

    /**
     * @return the iD
     */
    public String getID() {
        return ID;
    }

    /**
     * @param iD the iD to set
     */
    public void setID(String iD) {
        ID = iD;
    }

    /**
     * @return the isShow
     */
    public String getIsShow() {
        return isShow;
    }

    /**
     * @param isShow the isShow to set
     */
    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }


}
