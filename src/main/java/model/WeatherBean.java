/*
 * Holds one set of string-valued weather readings plus a list of TianQiBean entries, with a getter
 * and setter for every field. No method calls another: all state lives in the private fields, and
 * a caller fills them through setters in any order and reads them back through getters. Nothing is
 * parsed, checked or derived, because each setter stores its argument as is, so numbers arrive and
 * leave as text. Apart from the list, every field starts null and stays null until its setter
 * runs.
 */
package model;

import java.util.ArrayList;
import java.util.List;

/**
 * There is no declared constructor, so the implicit public no-argument one is the only way to
 * create an instance, which suits tools that build a bean and then call setters by name. Equality
 * and string form come from Object, so two beans holding equal values are still not equal.
 */
public class WeatherBean {
	/**
	 * Every field in this class except the list is a String, so a reader gets null for any value
	 * never set and must parse the text itself if it needs a number.
	 */
	private String chengshi,xiugashijian,wendu,fengli,shidu,fengxiang,richushijian,riluoshijian;
	/**
	 * xiugaishijian at the end of this line and xiugashijian on the line above are two separate
	 * fields with their own accessors, so setting one leaves the other unchanged.
	 */
	private String kongqizhiliang,pm,jianyi,dengji,zhouyan,yiyanhuatan,xirukeliwu,eryanhualiu,eryanhuadan,xiugaishijian;
	/**
	 * These three fields are set and read independently, and nothing in the class keeps them
	 * consistent with each other or with the entries in the list.
	 */
	private String zuotianshijian,zuotiangaowen,zuotiandiwen;
	private String baitiantianqi,baitianfengxiang,baitianfengdengji,yewantianqi,yewanfengxiang,yewanfengdengji;
	/**
	 * From here to the yusan line, each line declares three fields whose names end in
	 * zhishumingchen, zhishu and xiangxi. The accessors below follow the same order, with three
	 * getter and setter pairs per line.
	 */
	private String chenlianzhishumingchen,chenlianzhishu,chenlianxiangxi;
	private String sushiduzhishumingchen,sushiduzhishu,sushiduxiangxi;
	private String chuanyizhishumingchen,chuanyizhishu,chuanyixiangxi;
	private String ganmaozhishumingchen,ganmaozhishu,ganmaoxiangxi;
	private String liangsaizhishumingchen,liangsaizhishu,liangsaixiangxi;
	private String lvyouzhishumingchen,lvyouzhishu,lvyouxiangxi;
	private String ziwaixianzhishumingchen,ziwaixianzhishu,ziwaixianxiangxi;
	private String xichezhishumingchen,xichezhishu,xichexiangxi;
	private String yundongzhishumingchen,yundongzhishu,yundongxiangxi;
	private String yuehuizhishumingchen,yuehuizhishu,yuehuixiangxi;
	private String yusanzhishumingchen,yusanzhishu,yusanxiangxi;
	/**
	 * The list is the only field with a non-null starting value, so a new bean already holds an
	 * empty, modifiable list and callers can add entries through getList without calling setList
	 * first.
	 */
	private List<TianQiBean> list = new ArrayList<TianQiBean>();
	/**
	 * Returns the bean's own list, not a copy, so adding or removing elements through the result
	 * changes this bean's state.
	 */
	public List<TianQiBean> getList() {
		return list;
	}
	/**
	 * Replaces the reference outright, with no copy and no null check. After setList(null),
	 * getList returns null, and later changes to the passed list show through this bean.
	 */
	public void setList(List<TianQiBean> list) {
		this.list = list;
	}
	/**
	 * The plain accessors that follow serve every String field. None of them trims, validates or
	 * converts, so an empty string and null stay distinct exactly as stored.
	 */
	public String getChengshi() {
		return chengshi;
	}
	public void setChengshi(String chengshi) {
		this.chengshi = chengshi;
	}
	public String getXiugashijian() {
		return xiugashijian;
	}
	public void setXiugashijian(String xiugashijian) {
		this.xiugashijian = xiugashijian;
	}
	public String getWendu() {
		return wendu;
	}
	public void setWendu(String wendu) {
		this.wendu = wendu;
	}
	public String getFengli() {
		return fengli;
	}
	public void setFengli(String fengli) {
		this.fengli = fengli;
	}
	public String getShidu() {
		return shidu;
	}
	public void setShidu(String shidu) {
		this.shidu = shidu;
	}
	public String getFengxiang() {
		return fengxiang;
	}
	public void setFengxiang(String fengxiang) {
		this.fengxiang = fengxiang;
	}
	public String getRichushijian() {
		return richushijian;
	}
	public void setRichushijian(String richushijian) {
		this.richushijian = richushijian;
	}
	public String getRiluoshijian() {
		return riluoshijian;
	}
	public void setRiluoshijian(String riluoshijian) {
		this.riluoshijian = riluoshijian;
	}
	public String getKongqizhiliang() {
		return kongqizhiliang;
	}
	public void setKongqizhiliang(String kongqizhiliang) {
		this.kongqizhiliang = kongqizhiliang;
	}
	/**
	 * pm is held as text like every other field, so a caller that stores "35" gets back the string
	 * "35", not a number, and any arithmetic needs its own parse.
	 */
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
	/**
	 * This accessor pair serves xiugaishijian and is independent of getXiugashijian and
	 * setXiugashijian near the top. Using the wrong pair reads a field that the other setter never
	 * wrote.
	 */
	public String getXiugaishijian() {
		return xiugaishijian;
	}
	public void setXiugaishijian(String xiugaishijian) {
		this.xiugaishijian = xiugaishijian;
	}
	public String getZuotianshijian() {
		return zuotianshijian;
	}
	public void setZuotianshijian(String zuotianshijian) {
		this.zuotianshijian = zuotianshijian;
	}
	public String getZuotiangaowen() {
		return zuotiangaowen;
	}
	public void setZuotiangaowen(String zuotiangaowen) {
		this.zuotiangaowen = zuotiangaowen;
	}
	public String getZuotiandiwen() {
		return zuotiandiwen;
	}
	public void setZuotiandiwen(String zuotiandiwen) {
		this.zuotiandiwen = zuotiandiwen;
	}
	/**
	 * The six fields from baitiantianqi to yewanfengdengji each have their own setter, so a caller
	 * that fills only the first three leaves the other three null.
	 */
	public String getBaitiantianqi() {
		return baitiantianqi;
	}
	public void setBaitiantianqi(String baitiantianqi) {
		this.baitiantianqi = baitiantianqi;
	}
	public String getBaitianfengxiang() {
		return baitianfengxiang;
	}
	public void setBaitianfengxiang(String baitianfengxiang) {
		this.baitianfengxiang = baitianfengxiang;
	}
	public String getBaitianfengdengji() {
		return baitianfengdengji;
	}
	public void setBaitianfengdengji(String baitianfengdengji) {
		this.baitianfengdengji = baitianfengdengji;
	}
	public String getYewantianqi() {
		return yewantianqi;
	}
	public void setYewantianqi(String yewantianqi) {
		this.yewantianqi = yewantianqi;
	}
	public String getYewanfengxiang() {
		return yewanfengxiang;
	}
	public void setYewanfengxiang(String yewanfengxiang) {
		this.yewanfengxiang = yewanfengxiang;
	}
	public String getYewanfengdengji() {
		return yewanfengdengji;
	}
	public void setYewanfengdengji(String yewanfengdengji) {
		this.yewanfengdengji = yewanfengdengji;
	}
	/**
	 * The three-field groups start here. Within each group the zhishumingchen, zhishu and xiangxi
	 * values have separate setters, so filling one leaves the other two null until they are set.
	 */
	public String getChenlianzhishumingchen() {
		return chenlianzhishumingchen;
	}
	public void setChenlianzhishumingchen(String chenlianzhishumingchen) {
		this.chenlianzhishumingchen = chenlianzhishumingchen;
	}
	public String getChenlianzhishu() {
		return chenlianzhishu;
	}
	public void setChenlianzhishu(String chenlianzhishu) {
		this.chenlianzhishu = chenlianzhishu;
	}
	public String getChenlianxiangxi() {
		return chenlianxiangxi;
	}
	public void setChenlianxiangxi(String chenlianxiangxi) {
		this.chenlianxiangxi = chenlianxiangxi;
	}
	public String getSushiduzhishumingchen() {
		return sushiduzhishumingchen;
	}
	public void setSushiduzhishumingchen(String sushiduzhishumingchen) {
		this.sushiduzhishumingchen = sushiduzhishumingchen;
	}
	public String getSushiduzhishu() {
		return sushiduzhishu;
	}
	public void setSushiduzhishu(String sushiduzhishu) {
		this.sushiduzhishu = sushiduzhishu;
	}
	public String getSushiduxiangxi() {
		return sushiduxiangxi;
	}
	public void setSushiduxiangxi(String sushiduxiangxi) {
		this.sushiduxiangxi = sushiduxiangxi;
	}
	public String getChuanyizhishumingchen() {
		return chuanyizhishumingchen;
	}
	public void setChuanyizhishumingchen(String chuanyizhishumingchen) {
		this.chuanyizhishumingchen = chuanyizhishumingchen;
	}
	public String getChuanyizhishu() {
		return chuanyizhishu;
	}
	public void setChuanyizhishu(String chuanyizhishu) {
		this.chuanyizhishu = chuanyizhishu;
	}
	public String getChuanyixiangxi() {
		return chuanyixiangxi;
	}
	public void setChuanyixiangxi(String chuanyixiangxi) {
		this.chuanyixiangxi = chuanyixiangxi;
	}
	public String getGanmaozhishumingchen() {
		return ganmaozhishumingchen;
	}
	public void setGanmaozhishumingchen(String ganmaozhishumingchen) {
		this.ganmaozhishumingchen = ganmaozhishumingchen;
	}
	public String getGanmaozhishu() {
		return ganmaozhishu;
	}
	public void setGanmaozhishu(String ganmaozhishu) {
		this.ganmaozhishu = ganmaozhishu;
	}
	public String getGanmaoxiangxi() {
		return ganmaoxiangxi;
	}
	public void setGanmaoxiangxi(String ganmaoxiangxi) {
		this.ganmaoxiangxi = ganmaoxiangxi;
	}
	public String getLiangsaizhishumingchen() {
		return liangsaizhishumingchen;
	}
	public void setLiangsaizhishumingchen(String liangsaizhishumingchen) {
		this.liangsaizhishumingchen = liangsaizhishumingchen;
	}
	public String getLiangsaizhishu() {
		return liangsaizhishu;
	}
	public void setLiangsaizhishu(String liangsaizhishu) {
		this.liangsaizhishu = liangsaizhishu;
	}
	public String getLiangsaixiangxi() {
		return liangsaixiangxi;
	}
	public void setLiangsaixiangxi(String liangsaixiangxi) {
		this.liangsaixiangxi = liangsaixiangxi;
	}
	public String getLvyouzhishumingchen() {
		return lvyouzhishumingchen;
	}
	public void setLvyouzhishumingchen(String lvyouzhishumingchen) {
		this.lvyouzhishumingchen = lvyouzhishumingchen;
	}
	public String getLvyouzhishu() {
		return lvyouzhishu;
	}
	public void setLvyouzhishu(String lvyouzhishu) {
		this.lvyouzhishu = lvyouzhishu;
	}
	public String getLvyouxiangxi() {
		return lvyouxiangxi;
	}
	public void setLvyouxiangxi(String lvyouxiangxi) {
		this.lvyouxiangxi = lvyouxiangxi;
	}
	public String getZiwaixianzhishumingchen() {
		return ziwaixianzhishumingchen;
	}
	public void setZiwaixianzhishumingchen(String ziwaixianzhishumingchen) {
		this.ziwaixianzhishumingchen = ziwaixianzhishumingchen;
	}
	public String getZiwaixianzhishu() {
		return ziwaixianzhishu;
	}
	public void setZiwaixianzhishu(String ziwaixianzhishu) {
		this.ziwaixianzhishu = ziwaixianzhishu;
	}
	public String getZiwaixianxiangxi() {
		return ziwaixianxiangxi;
	}
	public void setZiwaixianxiangxi(String ziwaixianxiangxi) {
		this.ziwaixianxiangxi = ziwaixianxiangxi;
	}
	public String getXichezhishumingchen() {
		return xichezhishumingchen;
	}
	public void setXichezhishumingchen(String xichezhishumingchen) {
		this.xichezhishumingchen = xichezhishumingchen;
	}
	public String getXichezhishu() {
		return xichezhishu;
	}
	public void setXichezhishu(String xichezhishu) {
		this.xichezhishu = xichezhishu;
	}
	public String getXichexiangxi() {
		return xichexiangxi;
	}
	public void setXichexiangxi(String xichexiangxi) {
		this.xichexiangxi = xichexiangxi;
	}
	public String getYundongzhishumingchen() {
		return yundongzhishumingchen;
	}
	public void setYundongzhishumingchen(String yundongzhishumingchen) {
		this.yundongzhishumingchen = yundongzhishumingchen;
	}
	public String getYundongzhishu() {
		return yundongzhishu;
	}
	public void setYundongzhishu(String yundongzhishu) {
		this.yundongzhishu = yundongzhishu;
	}
	public String getYundongxiangxi() {
		return yundongxiangxi;
	}
	public void setYundongxiangxi(String yundongxiangxi) {
		this.yundongxiangxi = yundongxiangxi;
	}
	public String getYuehuizhishumingchen() {
		return yuehuizhishumingchen;
	}
	public void setYuehuizhishumingchen(String yuehuizhishumingchen) {
		this.yuehuizhishumingchen = yuehuizhishumingchen;
	}
	public String getYuehuizhishu() {
		return yuehuizhishu;
	}
	public void setYuehuizhishu(String yuehuizhishu) {
		this.yuehuizhishu = yuehuizhishu;
	}
	public String getYuehuixiangxi() {
		return yuehuixiangxi;
	}
	public void setYuehuixiangxi(String yuehuixiangxi) {
		this.yuehuixiangxi = yuehuixiangxi;
	}
	public String getYusanzhishumingchen() {
		return yusanzhishumingchen;
	}
	public void setYusanzhishumingchen(String yusanzhishumingchen) {
		this.yusanzhishumingchen = yusanzhishumingchen;
	}
	public String getYusanzhishu() {
		return yusanzhishu;
	}
	public void setYusanzhishu(String yusanzhishu) {
		this.yusanzhishu = yusanzhishu;
	}
	/**
	 * As with the groups above, this getter returns whatever was last stored, or null if its
	 * setter was never called.
	 */
	public String getYusanxiangxi() {
		return yusanxiangxi;
	}
	/**
	 * This is the last setter in the class. Like the others it assigns with no side effects, so
	 * calling it twice keeps only the latest value.
	 */
	public void setYusanxiangxi(String yusanxiangxi) {
		this.yusanxiangxi = yusanxiangxi;
	}
}
