/*
 * Describes one goods category, stored by ORMLite in its own table, with a parent link and an
 * optional array of child categories for building a tree in memory. Annotated fields are
 * persisted; IsTopToIndex and ChildType are not, so they only carry values set on the object
 * itself.
 */
package com.evnedor.dtshop.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "GoodsTypeModel")
public class GoodsTypeModel {

    /**
     * id = true makes ID a caller-supplied primary key rather than a generated one, so queryForId
     * looks rows up by this string.
     */
    @DatabaseField(id = true)
    private String ID;
    @DatabaseField
    private String CreateTime;
    @DatabaseField
    private String GoodsTypeName;
    @DatabaseField
    private String IsRec;
    private String IsTopToIndex;
    @DatabaseField
    private String TypeIcon;
    @DatabaseField
    private String ShowOrder;
    /**
     * ParentID is the stored link between flat rows; this class does not fill ChildType from it.
     */
    @DatabaseField
    private String ParentID;
    @DatabaseField
    private String TypeStatus;
    private GoodsTypeModel[] ChildType;


    @Override
    public void finalize() throws Throwable {

    }

    public String getID() {
        return ID;
    }

    public void setID(String value) {
        this.ID = value;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String value) {
        this.CreateTime = value;
    }

    public String getGoodsTypeName() {
        return GoodsTypeName;
    }

    public void setGoodsTypeName(String value) {
        this.GoodsTypeName = value;
    }

    public String getIsRec() {
        return IsRec;
    }

    public void setIsRec(String value) {
        this.IsRec = value;
    }

    public String getIsTopToIndex() {
        return IsTopToIndex;
    }

    public void setIsTopToIndex(String value) {
        this.IsTopToIndex = value;
    }

    public String getTypeIcon() {
        return TypeIcon;
    }

    public void setTypeIcon(String value) {
        this.TypeIcon = value;
    }

    public String getShowOrder() {
        return ShowOrder;
    }

    public void setShowOrder(String value) {
        this.ShowOrder = value;
    }

    public String getParentID() {
        return ParentID;
    }

    public void setParentID(String value) {
        this.ParentID = value;
    }

    public String getTypeStatus() {
        return TypeStatus;
    }

    public void setTypeStatus(String value) {
        this.TypeStatus = value;
    }

    public GoodsTypeModel[] getChildType() {
        return ChildType;
    }

    public void setChildType(GoodsTypeModel[] ChildType) {
        this.ChildType = ChildType;
    }

}
