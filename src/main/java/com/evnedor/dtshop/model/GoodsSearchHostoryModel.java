/*
 * Maps one saved search text to a row of an ORMLite table; S_id is generated by the database on
 * insert, so a new instance holds 0 until it is created.
 */
package com.evnedor.dtshop.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "GoodsSearchHostoryModel")
public class GoodsSearchHostoryModel {
    @DatabaseField(generatedId = true)
    private int S_id;
    @DatabaseField
    private String S_text;

    public int getS_id() {
        return S_id;
    }

    public void setS_id(int s_id) {
        S_id = s_id;
    }

    public String getS_text() {
        return S_text;
    }

    public void setS_text(String s_text) {
        S_text = s_text;
    }
}
