/*
 * Mutable holder of ten String values, each kept in a private field and read or replaced only
 * through its own getter and setter, with no parsing, validation or derived state.
 */
package model;

public class AirModel {
    /**
     * Every field is a String, so callers must convert any value they need as another type; fields
     * stay null until set, as only the implicit constructor exists.
     */
    private String kongqizhiliang;
    private String pm;
    private String jianyi;
    private String dengji;
    private String zhouyan;
    private String yiyanhuatan;
    private String xirukeliwu;
    private String eryanhualiu;
    private String eryanhuadan;
    private String xiugaishijian;

    /**
     * Each getter returns the stored reference directly, which is null if its setter was never
     * called.
     */
    public String getKongqizhiliang() {
        return kongqizhiliang;
    }

    /**
     * Setters accept null or empty strings unchecked and overwrite any earlier value.
     */
    public void setKongqizhiliang(String kongqizhiliang) {
        this.kongqizhiliang = kongqizhiliang;
    }

    public String getPm() {
        return pm;
    }

    public void setPm(String pm) {
        this.pm = pm;
    }

    public String getJianyi() {
        return jianyi;
    }

    public void setJianyi(String jianyi) {
        this.jianyi = jianyi;
    }

    public String getDengji() {
        return dengji;
    }

    public void setDengji(String dengji) {
        this.dengji = dengji;
    }

    public String getZhouyan() {
        return zhouyan;
    }

    public void setZhouyan(String zhouyan) {
        this.zhouyan = zhouyan;
    }

    public String getYiyanhuatan() {
        return yiyanhuatan;
    }

    public void setYiyanhuatan(String yiyanhuatan) {
        this.yiyanhuatan = yiyanhuatan;
    }

    public String getXirukeliwu() {
        return xirukeliwu;
    }

    public void setXirukeliwu(String xirukeliwu) {
        this.xirukeliwu = xirukeliwu;
    }

    public String getEryanhualiu() {
        return eryanhualiu;
    }

    public void setEryanhualiu(String eryanhualiu) {
        this.eryanhualiu = eryanhualiu;
    }

    public String getEryanhuadan() {
        return eryanhuadan;
    }

    public void setEryanhuadan(String eryanhuadan) {
        this.eryanhuadan = eryanhuadan;
    }

    public String getXiugaishijian() {
        return xiugaishijian;
    }

    public void setXiugaishijian(String xiugaishijian) {
        this.xiugaishijian = xiugaishijian;
    }
}
