/*
 * Holds one prize record that MyInviteService.getNoExchange parses with Gson from the
 * "RegisterUser" array. It repeats GiftModel's prize fields and adds MTMID, PrizeCode and
 * ClientIsChange in place of PrizeIsChange. The two classes share no supertype, so a change to the
 * common prize fields must be made in both. Gson matches JSON keys to these exact field names.
 */
package com.evnedor.myinvite.model;

public class UserExchange {
	private String ID;
	private String MTMID;
	private String CreateTime;
	private String PrizeName;
	private String PrizeLogo;
	private String PrizeNum;
	private String PrizeRule;
	/**
	 * PrizeNum, PrizePrice and ShowOrder are strings here too, so numeric use needs parsing. It
	 * also needs a null check, because Gson leaves a field null when its key is absent from the
	 * JSON.
	 */
	private String PrizePrice;
	private String PrizeProduce;
	private String PrizeCode;
	private String ShowOrder;
	private String Status;
	private String Remark;
	private String ClientIsChange;
	/**
	 * Accessor order differs from field order, which does not matter because Gson works on the
	 * fields and ignores accessors.
	 */
	public String getMTMID() {
		return MTMID;
	}
	public void setMTMID(String mTMID) {
		MTMID = mTMID;
	}
	public String getClientIsChange() {
		return ClientIsChange;
	}
	public void setClientIsChange(String clientIsChange) {
		ClientIsChange = clientIsChange;
	}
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
	public String getPrizeCode() {
		return PrizeCode;
	}
	public void setPrizeCode(String prizeCode) {
		PrizeCode = prizeCode;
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
