/*
 * Holds one gift entry that MyInviteService.getGift builds with Gson from the "RegisterUser" JSON
 * array and hands back through a Messenger. Gson fills the private fields by reflection, matching
 * JSON keys to the field names exactly as written, so renaming a field, even only its case, stops
 * that key from being read.
 */
package com.evnedor.myinvite.model;

public class GiftModel {
	private String ID;
	private String CreateTime;
	private String PrizeName;
	private String PrizeLogo;
	/**
	 * Counts, prices and ShowOrder are all strings, so anything that adds or sorts them must parse
	 * them first; as text, "10" sorts before "9".
	 */
	private String PrizeNum;
	private String PrizeRule;
	private String PrizePrice;
	private String PrizeProduce;
	private String PrizeIsChange;
	private String ShowOrder;
	private String Status;
	private String Remark;
	/**
	 * Gson does not call these accessors; it sets and reads the fields directly.
	 */
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getPrizeName() {
		return PrizeName;
	}
	public void setPrizeName(String prizeName) {
		PrizeName = prizeName;
	}
	public String getPrizeLogo() {
		return PrizeLogo;
	}
	public void setPrizeLogo(String prizeLogo) {
		PrizeLogo = prizeLogo;
	}
	public String getPrizeNum() {
		return PrizeNum;
	}
	public void setPrizeNum(String prizeNum) {
		PrizeNum = prizeNum;
	}
	public String getPrizeRule() {
		return PrizeRule;
	}
	public void setPrizeRule(String prizeRule) {
		PrizeRule = prizeRule;
	}
	public String getPrizePrice() {
		return PrizePrice;
	}
	public void setPrizePrice(String prizePrice) {
		PrizePrice = prizePrice;
	}
	public String getPrizeProduce() {
		return PrizeProduce;
	}
	public void setPrizeProduce(String prizeProduce) {
		PrizeProduce = prizeProduce;
	}
	public String getPrizeIsChange() {
		return PrizeIsChange;
	}
	public void setPrizeIsChange(String prizeIsChange) {
		PrizeIsChange = prizeIsChange;
	}
	public String getShowOrder() {
		return ShowOrder;
	}
	public void setShowOrder(String showOrder) {
		ShowOrder = showOrder;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	
}
