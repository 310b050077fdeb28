package com.drabetro.huaihua.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One module of the services grid, as the portal lists it (Interface/IndexModule.ashx
 * GetIndexMouble) and as the grid keeps it for offline use. ModuleType groups the modules (1 news,
 * 2 video, 3 interaction, 4 travel, 5 shop, 6 services; 99 a group's header row); IsInside/IsHtml
 * and JumpTo choose the screen a tap opens, HtmlUrl the page of a web module; IsDel marks the
 * modules that the top pager shows too.
 */
@DatabaseTable(tableName = "IndexModel")
public class IndexModel {
    @DatabaseField(id = true)
    private String ID;
    @DatabaseField
    private String ModuleName;
    @DatabaseField
    private String ModuleSummry;
    @DatabaseField
    private String ModuleLogo;
    @DatabaseField
    private String ModuleType;
    @DatabaseField
    private String IsInside;
    @DatabaseField
    private String IsHtml;
    @DatabaseField
    private String JumpTo;
    @DatabaseField
    private String HtmlUrl;
    @DatabaseField
    private String IndexMultiple;
    @DatabaseField
    private String ReMark;
    @DatabaseField
    private String IsDuli;
    @DatabaseField
    private String DuliID;
    @DatabaseField
    private String IsDel;

    public String getModuleName() {
        return ModuleName;
    }

    public void setModuleName(String moduleName) {
        ModuleName = moduleName;
    }

    public String getModuleSummry() {
        return ModuleSummry;
    }

    public String getModuleLogo() {
        return ModuleLogo;
    }

    public String getModuleType() {
        return ModuleType;
    }

    public void setModuleType(String moduleType) {
        ModuleType = moduleType;
    }

    public String getIsInside() {
        return IsInside;
    }

    public String getIsHtml() {
        return IsHtml;
    }

    public String getJumpTo() {
        return JumpTo;
    }

    public String getHtmlUrl() {
        return HtmlUrl;
    }

    public String getIndexMultiple() {
        return IndexMultiple;
    }

    public String getReMark() {
        return ReMark;
    }

    public String getIsDuli() {
        return IsDuli;
    }

    public String getDuliID() {
        return DuliID;
    }

    public String getIsDel() {
        return IsDel;
    }
}
