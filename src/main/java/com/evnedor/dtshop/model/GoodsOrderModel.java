/*
 * Holds one order as a set of strings: order and goods ids, buyer and contact details, quantity
 * and prices, order, pay and consumption status, delivery address and time, plus goods display
 * fields such as summary, small picture, comment count and star total. Every field is a String
 * with a plain getter and setter. No method converts, validates or derives a value, so callers
 * must parse numbers and interpret status codes themselves. Implementing Serializable lets a whole
 * instance be written with Java object serialization, which needs every field to be serializable
 * too, as Strings are.
 */
package com.evnedor.dtshop.model;

import java.io.Serializable;

/**
 * 
 * 作用:订单列表
 *
 */
public class GoodsOrderModel implements Serializable{
	/**
	 * ID and OrderID are separate fields, and nothing in this class keeps them in step.
	 */
	private String ID;
	/**
	 * Phone is stored apart from ContactsPhone, and neither setter touches the other.
	 */
	private String Phone;
	private String CreateTime;

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	/**
	 * Java allows these accessors to appear before the MailCode field declared below, because
	 * member order has no effect on them.
	 */
	public String getMailCode() {
		return MailCode;
	}

	public void setMailCode(String mailCode) {
		MailCode = mailCode;
	}

	private String MailCode;  //邮编
	private String OrderID;
	private String GoodsID;
	private String GoodsName;
	/**
	 * Quantity and prices are strings, and TotalPrice is stored, not computed: setting BuyNum to
	 * "2" and SinglePrice to "5" leaves TotalPrice at whatever was last set.
	 */
	private String BuyNum;
	private String SinglePrice;
	private String TotalPrice;
	/**
	 * Status values are free-form strings, and no allowed codes are defined or checked here.
	 */
	private String OrderStatus;
	private String PayStatus;
	private String UserGuid;
	private String IsRealObject;
	private String DispatchingAddress;
	private String DispatchingTime;
	private String ContactsPhone;

	private String ContactsPerson;
	private String ReMark;
	private String UserName;
	private String GoodsFakePrice;
	private String Summary;
	private String SmallPicUrl;
	private String CommentCount;
	private String TotalStar;
	private String ConsumptionStatus;


	@Override
	public void finalize() throws Throwable {

	}

	public String getID(){
		return ID;
	}

	public void setID(String value){
		this.ID = value;
	}

	public String getCreateTime(){
		return CreateTime;
	}

	public void setCreateTime(String value){
		this.CreateTime = value;
	}

	public String getOrderID(){
		return OrderID;
	}

	public void setOrderID(String value){
		this.OrderID = value;
	}

	public String getGoodsID(){
		return GoodsID;
	}

	public void setGoodsID(String value){
		this.GoodsID = value;
	}

	/**
	 * Returns the same field as getContactsPerson; without the get prefix, JavaBeans-style tools
	 * do not treat it as a property getter.
	 */
	public String ContactsPerson(){
		return ContactsPerson;
	}

	public void setGoodsName(String value){
		this.GoodsName = value;
	}

	public String getGoodsName(){

		return GoodsName;
	}

	public String getBuyNum(){
		return BuyNum;
	}

	public void setBuyNum(String value){
		this.BuyNum = value;
	}

	public String getSinglePrice(){
		return SinglePrice;
	}

	public void setSinglePrice(String value){
		this.SinglePrice = value;
	}

	public String getTotalPrice(){
		return TotalPrice;
	}

	public void setTotalPrice(String value){
		this.TotalPrice = value;
	}

	public String getOrderStatus(){
		return OrderStatus;
	}

	public void setOrderStatus(String value){
		this.OrderStatus = value;
	}

	public String getPayStatus(){
		return PayStatus;
	}

	public void setPayStatus(String value){
		this.PayStatus = value;
	}

	public String getUserGuid(){
		return UserGuid;
	}

	public void setUserGuid(String value){
		this.UserGuid = value;
	}

	public String getIsRealObject(){
		return IsRealObject;
	}

	public void setIsRealObject(String value){
		this.IsRealObject = value;
	}

	public String getDispatchingAddress(){
		return DispatchingAddress;
	}

	public void setDispatchingAddress(String value){
		this.DispatchingAddress = value;
	}

	public String getDispatchingTime(){
		return DispatchingTime;
	}

	public void setDispatchingTime(String value){
		this.DispatchingTime = value;
	}

	public String getContactsPhone(){
		return ContactsPhone;
	}

	public void setContactsPhone(String value){
		this.ContactsPhone = value;
	}

	public String getContactsPerson(){
		return ContactsPerson;
	}

	public void setContactsPerson(String value){
		this.ContactsPerson = value;
	}

	public String getReMark(){
		return ReMark;
	}

	public void setReMark(String value){
		this.ReMark = value;
	}

	public String getUserName(){
		return UserName;
	}

	public void setUserName(String value){
		this.UserName = value;
	}

	public String getGoodsFakePrice(){
		return GoodsFakePrice;
	}
	public void setGoodsFakePrice(String goodsFakePrice){
		this.GoodsFakePrice=goodsFakePrice;
	}
	public String getSummary(){
		return Summary;
	}
	public void setSummary(String summary){
		this.Summary=summary;
	}
	public String getSmallPicUrl(){
		return SmallPicUrl;
	}
	public void setSmallPicUrl(String smallPicUrl){
		this.SmallPicUrl=smallPicUrl;
	}
	public String getCommentCount(){
		return CommentCount;
	}
	public void setCommentCount(String commentCount){
		this.CommentCount=commentCount;
	}
	public String getTotalStar(){
		return TotalStar;
	}
	public void setTotalStar(String TotalStar){
		this.TotalStar=TotalStar;
	}
	public String getConsumptionStatus(){
		return ConsumptionStatus;
	}
	public void setConsumptionStatus(String ConsumptionStatus){
		this.ConsumptionStatus=ConsumptionStatus;
	}
}
