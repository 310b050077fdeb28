/*
 * ORMLite entity, stored in table UploadDetilDb, that maps a media path to its generated upload
 * title plus column and detail fields.
 */
package com.evnedor.dtvideo.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

//上传下载管理的详细稿件管理的数据库
@DatabaseTable(tableName = "UploadDetilDb")
public class UpLoadDown {
    @DatabaseField(generatedId = true)
    private int id;
    
    /**
     * ORMLite names columns after the fields, so DownLoadBean's queryForEq("Path", ...) depends on
     * this capitalised field name.
     */
    @DatabaseField
    private String Titile;
    
    @DatabaseField
    private String Path;
    
    @DatabaseField
    private String LanmuId;
    
    @DatabaseField
    private String DetailTile;
    
    @DatabaseField
    private String DetailContent;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitile() {
        return Titile;
    }

    public void setTitile(String titile) {
        Titile = titile;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }

    public String getLanmuId() {
        return LanmuId;
    }

    public void setLanmuId(String lanmuId) {
        LanmuId = lanmuId;
    }

    public String getDetailTile() {
        return DetailTile;
    }

    public void setDetailTile(String detailTile) {
        DetailTile = detailTile;
    }

    public String getDetailContent() {
        return DetailContent;
    }

    public void setDetailContent(String detailContent) {
        DetailContent = detailContent;
    }
    
    
}
