/*
 * Mutable holder of nine String values, each private and reached only through a matching getter
 * and setter that store or return the field without any check or conversion.
 */
package model;

/**
 * No equals or hashCode override exists, so two instances holding the same values are still
 * unequal under equals.
 */
public class SeverdayModel {
    /**
     * Only the implicit no-argument constructor exists, so a new instance has every field null
     * until its setter runs.
     */
    private String weilaishijian;
    private String weilaigaowen;
    private String weilaidiwen;
    private String weilaibaitiantianqi;
    private String weilaibaitianfengxiang;
    private String weilaibaitianfengdengji;
    private String weilaiyewantianqi;
    private String weilaiyewanfengxiang;
    private String weilaiyewanfengdengji;


    /**
     * Returns whatever String was last stored, or null; because String is immutable the caller
     * cannot alter the stored value through it.
     */
    public String getWeilaishijian() {
        return weilaishijian;
    }

    /**
     * A later call replaces the previous value; there is no check for null, empty or badly formed
     * text.
     */
    public void setWeilaishijian(String weilaishijian) {
        this.weilaishijian = weilaishijian;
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

    public void setWeilaidiwen(String weilaidiwen) {
        this.weilaidiwen = weilaidiwen;
    }

    public String getWeilaibaitiantianqi() {
        return weilaibaitiantianqi;
    }

    public void setWeilaibaitiantianqi(String weilaibaitiantianqi) {
        this.weilaibaitiantianqi = weilaibaitiantianqi;
    }

    public String getWeilaibaitianfengxiang() {
        return weilaibaitianfengxiang;
    }

    public void setWeilaibaitianfengxiang(String weilaibaitianfengxiang) {
        this.weilaibaitianfengxiang = weilaibaitianfengxiang;
    }

    public String getWeilaibaitianfengdengji() {
        return weilaibaitianfengdengji;
    }

    public void setWeilaibaitianfengdengji(String weilaibaitianfengdengji) {
        this.weilaibaitianfengdengji = weilaibaitianfengdengji;
    }

    public String getWeilaiyewantianqi() {
        return weilaiyewantianqi;
    }

    public void setWeilaiyewantianqi(String weilaiyewantianqi) {
        this.weilaiyewantianqi = weilaiyewantianqi;
    }

    public String getWeilaiyewanfengxiang() {
        return weilaiyewanfengxiang;
    }

    public void setWeilaiyewanfengxiang(String weilaiyewanfengxiang) {
        this.weilaiyewanfengxiang = weilaiyewanfengxiang;
    }

    public String getWeilaiyewanfengdengji() {
        return weilaiyewanfengdengji;
    }

    /**
     * No setter touches another field, so the fields can be set in any order.
     */
    public void setWeilaiyewanfengdengji(String weilaiyewanfengdengji) {
        this.weilaiyewanfengdengji = weilaiyewanfengdengji;
    }
}
