/*
 * Holds the full detail of one goods item as String fields plus two arrays, its comments and its
 * other goods. Each field is reached through a getter and setter that only read or assign it.
 * Because the class is Serializable, an instance is written out together with both arrays, so
 * their element types must also be serializable for that to succeed. Nothing is validated or
 * converted: prices, dates and coordinates stay text as received.
 */
package com.evnedor.dtshop.model;

import java.io.Serializable;

public class GoodsDetailModel implements Serializable {

	/**
	 * A fixed serialVersionUID lets data serialized before a compatible field change still be
	 * read; changing the number makes older serialized instances fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -2235487060059217315L;
	private String ID;
	private String GoodsName;
	private String Summary;
	private String SmallPicUrl;
	/**
	 * Both prices are plain text; any arithmetic must parse them first and cope with null or
	 * non-numeric values.
	 */
	private String GoodsFakePrice;
	private String SellPrice;
	private String GoodsType;
	private String GoodsNo;
	private String ProducterName;
	private String GoodsFlag;
	private String GoodsTag;
	/**
	 * Dates are text in whatever format was supplied; nothing here parses or orders them.
	 */
	private String BeginDate;
	private String EndDate;
	/**
	 * Coordinates are strings too; map or distance code has to parse them and handle null or
	 * malformed text.
	 */
	private String Longitude;
	private String Latitude;
	private String Address;
	private String Phone;
	private String Pictures;
	private String Notes;
	private String PayOrders;
	private String GoodsDetails;
	private String IsObject;
	private String ReMark;
	private String ProducterSmallPicUrl;
	private String BannerPicUrl;
	private String LinkMan;
	private String GoodsHtmlDetails;
	/**
	 * Both arrays are null until a setter runs; code that loops over them must check for null.
	 */
	private GoodsCommentModel[] Comments;
	private GoodsListModel[] OtherGoods;
	
	/**
	 * Returns the stored array itself, not a copy, so changing its elements changes this model
	 * too.
	 */
	public GoodsCommentModel[] getComments() {
		return Comments;
	}

	/**
	 * Keeps the caller's array reference, so later changes the caller makes to that array show up
	 * here.
	 */
	public void setComments(GoodsCommentModel[] comments) {
		Comments = comments;
	}

	public GoodsListModel[] getOtherGoods() {
		return OtherGoods;
	}

	public void setOtherGoods(GoodsListModel[] otherGoods) {
		OtherGoods = otherGoods;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getGoodsName() {
		return GoodsName;
	}

	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}

	public String getSummary() {
		return Summary;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	public String getSmallPicUrl() {
		return SmallPicUrl;
	}

	public void setSmallPicUrl(String smallPicUrl) {
		SmallPicUrl = smallPicUrl;
	}

	public String getGoodsFakePrice() {
		return GoodsFakePrice;
	}

	public void setGoodsFakePrice(String goodsFakePrice) {
		GoodsFakePrice = goodsFakePrice;
	}

	public String getSellPrice() {
		return SellPrice;
	}

	public void setSellPrice(String sellPrice) {
		SellPrice = sellPrice;
	}

	public String getGoodsType() {
		return GoodsType;
	}

	public void setGoodsType(String goodsType) {
		GoodsType = goodsType;
	}

	public String getGoodsNo() {
		return GoodsNo;
	}

	public void setGoodsNo(String goodsNo) {
		GoodsNo = goodsNo;
	}

	public String getProducterName() {
		return ProducterName;
	}

	public void setProducterName(String producterName) {
		ProducterName = producterName;
	}

	public String getGoodsFlag() {
		return GoodsFlag;
	}

	public void setGoodsFlag(String goodsFlag) {
		GoodsFlag = goodsFlag;
	}

	public String getGoodsTag() {
		return GoodsTag;
	}

	public void setGoodsTag(String goodsTag) {
		GoodsTag = goodsTag;
	}

	public String getBeginDate() {
		return BeginDate;
	}

	public void setBeginDate(String beginDate) {
		BeginDate = beginDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getPictures() {
		return Pictures;
	}

	public void setPictures(String pictures) {
		Pictures = pictures;
	}

	public String getNotes() {
		return Notes;
	}

	public void setNotes(String notes) {
		Notes = notes;
	}

	public String getGoodsDetails() {
		return GoodsDetails;
	}

	public void setGoodsDetails(String goodsDetails) {
		GoodsDetails = goodsDetails;
	}

	public String getPayOrders() {
		return PayOrders;
	}

	public void setPayOrders(String payOrders) {
		PayOrders = payOrders;
	}

	public String getIsObject() {
		return IsObject;
	}

	public void setIsObject(String isObject) {
		IsObject = isObject;
	}

	/**
	 * Empty override, so behaviour matches Object.finalize, which does nothing.
	 */
	@Override
	public void finalize() throws Throwable {
	}
	/**
	 * Leaves every field null; instances are filled through the setters.
	 */
	public GoodsDetailModel(){
		
	}
	public String getReMark() {
		return ReMark;
	}

	public void setReMark(String reMark) {
		ReMark = reMark;
	}

	public String getProducterSmallPicUrl() {
		return ProducterSmallPicUrl;
	}

	public void setProducterSmallPicUrl(String producterSmallPicUrl) {
		ProducterSmallPicUrl = producterSmallPicUrl;
	}

	public String getBannerPicUrl() {
		return BannerPicUrl;
	}

	public void setBannerPicUrl(String bannerPicUrl) {
		BannerPicUrl = bannerPicUrl;
	}

	public String getLinkMan() {
		return LinkMan;
	}

	public void setLinkMan(String linkMan) {
		LinkMan = linkMan;
	}

	/**
	 * Stored separately from GoodsDetails; neither field is derived from the other.
	 */
	public String getGoodsHtmlDetails() {
		return GoodsHtmlDetails;
	}

	public void setGoodsHtmlDetails(String goodsHtmlDetails) {
		GoodsHtmlDetails = goodsHtmlDetails;
	}
}
