/*
 * Mutable holder of fourteen String values, each private and accessed only through one getter and
 * one setter that store or return the field as is; nothing is parsed, checked or derived.
 */
package model;

/**
 * Without an equals or hashCode override, instances compare by identity, so two beans with equal
 * values are different keys in a map or set.
 */
public class TianQiBean {


    /**
     * All fields start null, as only the implicit constructor exists, and callers must convert any
     * text they need as another type.
     */
    private String weilaidiwen;
    private String weilaigaowen;
    private String weilairiqi;
    /**
     * This field and wenlaitianqi use the prefix wenlai, unlike the rest, and their accessors keep
     * that spelling, so anything matching by property name must use it for these two.
     */
    private String wenlaifengxiang;
    private String weilaizhouji;
    private String weilaibaitianicon;
    private String weilaiwanshangicon;
    private String weilaichengshibianhao;
    private String weilaichengshimingchen;
    private String weilaichengshiID;
    private String weilaiwenduqujian;
    private String wenlaitianqi;
    private String weilaifengdengji;
    private String weilaibackgroundPic;

    /**
     * Accessor order differs from field order, so find each pair by name rather than by position.
     */
    public String getWeilaibackgroundPic() {
        return weilaibackgroundPic;
    }

    public void setWeilaibackgroundPic(String weilaibackgroundPic) {
        this.weilaibackgroundPic = weilaibackgroundPic;
    }

    public String getWeilairiqi() {
        return weilairiqi;
    }

    public void setWeilairiqi(String weilairiqi) {
        this.weilairiqi = weilairiqi;
    }

    public String getWeilaizhouji() {
        return weilaizhouji;
    }

    public void setWeilaizhouji(String weilaizhouji) {
        this.weilaizhouji = weilaizhouji;
    }

    public String getWeilaibaitianicon() {
        return weilaibaitianicon;
    }

    public void setWeilaibaitianicon(String weilaibaitianicon) {
        this.weilaibaitianicon = weilaibaitianicon;
    }

    public String getWeilaiwanshangicon() {
        return weilaiwanshangicon;
    }

    public void setWeilaiwanshangicon(String weilaiwanshangicon) {
        this.weilaiwanshangicon = weilaiwanshangicon;
    }

    public String getWeilaichengshibianhao() {
        return weilaichengshibianhao;
    }

    public void setWeilaichengshibianhao(String weilaichengshibianhao) {
        this.weilaichengshibianhao = weilaichengshibianhao;
    }

    public String getWeilaichengshimingchen() {
        return weilaichengshimingchen;
    }

    public void setWeilaichengshimingchen(String weilaichengshimingchen) {
        this.weilaichengshimingchen = weilaichengshimingchen;
    }

    public String getWeilaichengshiID() {
        return weilaichengshiID;
    }

    public void setWeilaichengshiID(String weilaichengshiID) {
        this.weilaichengshiID = weilaichengshiID;
    }

    public String getWeilaiwenduqujian() {
        return weilaiwenduqujian;
    }

    public void setWeilaiwenduqujian(String weilaiwenduqujian) {
        this.weilaiwenduqujian = weilaiwenduqujian;
    }

    /**
     * Returns the field spelled wenlaitianqi, not one with the weilai prefix.
     */
    public String getWenlaitianqi() {
        return wenlaitianqi;
    }

    public void setWenlaitianqi(String wenlaitianqi) {
        this.wenlaitianqi = wenlaitianqi;
    }

    public String getWenlaifengxiang() {
        return wenlaifengxiang;
    }

    public void setWenlaifengxiang(String wenlaifengxiang) {
        this.wenlaifengxiang = wenlaifengxiang;
    }

    public String getWeilaifengdengji() {
        return weilaifengdengji;
    }

    public void setWeilaifengdengji(String weilaifengdengji) {
        this.weilaifengdengji = weilaifengdengji;
    }

    public String getWeilaigaowen() {
        return weilaigaowen;
    }

    public void setWeilaigaowen(String weilaigaowen) {
        this.weilaigaowen = weilaigaowen;
    }

    public String getWeilaidiwen() {
        return weilaidiwen;
    }

    /**
     * Like every setter here, it overwrites the previous value with no null or empty check.
     */
    public void setWeilaidiwen(String weilaidiwen) {
        this.weilaidiwen = weilaidiwen;
    }


}
