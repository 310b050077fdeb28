/*
 * ORMLite entity for one points-exchange offer, stored in table ScoreExchange: every annotated
 * field is a string column, while PriceAds, a list of ADModel, has no annotation and is never
 * written or read by ORMLite. Values go in through the setters and come out through the getters;
 * no method derives or checks anything. ORMLite builds instances through the implicit no-argument
 * constructor, so adding a constructor with parameters needs an explicit no-argument one beside
 * it.
 */
package com.evnedor.dtshake.model;

import com.evnedor.base.model.ADModel;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * 兑奖
 */
@DatabaseTable(tableName = "ScoreExchange")
public class ScoreExchange {
	/**
	 * Column ORMLite uses as the row identifier; stores and lookups key on it, so two offers with
	 * one ID collide.
	 */
	@DatabaseField(id = true)
	private String ID;
	@DatabaseField
	private String CreateTime;
	@DatabaseField
	// 礼品Logo
	private String ExchangePic;
	@DatabaseField
	private String ExchangeStatus;

	@DatabaseField
	// 礼品名称
	private String ExchangeName;
	@DatabaseField
	// 所需积分数
	private String ExchangeScore;
	@DatabaseField
	// 积分兑换内容
	private String ExchangeContent;
	@DatabaseField
	// 商城id
	private String StID;
	@DatabaseField
	private String Status;
	@DatabaseField
	private String ReMark;
	/**
	 * HTML variant kept beside the plain ExchangeContent; the two are set independently and
	 * nothing keeps them in step.
	 */
	@DatabaseField
	private String ExchangeHtmlContent;// 积分兑换内容（html）
	@DatabaseField
	private String ExchangeHtmlProduct;// 兑奖产品内容

	@DatabaseField
	// 兑换人数
	private String ExchangePeoples;
	@DatabaseField
	// 兑换产品
	private String ExchangeProduct;
	/**
	 * No DatabaseField annotation, so this list is not persisted; objects loaded from the table
	 * have it null until setPriceAds is called.
	 */
	private List<ADModel> PriceAds;//实物或商户图集
	@DatabaseField
	// 兑换件数
	private String ExchangeNum;
	@DatabaseField
	// 大图地址
	private String ExchangeBigPic;

	public String getExchangeBigPic() {
		return ExchangeBigPic;
	}

	public void setExchangeBigPic(String exchangeBigPic) {
		ExchangeBigPic = exchangeBigPic;
	}

	public String getExchangePeoples() {
		return ExchangePeoples;
	}

	public void setExchangePeoples(String exchangePeoples) {
		ExchangePeoples = exchangePeoples;
	}

	public String getExchangeProduct() {
		return ExchangeProduct;
	}

	public void setExchangeProduct(String exchangeProduct) {
		ExchangeProduct = exchangeProduct;
	}

	public String getExchangeNum() {
		return ExchangeNum;
	}

	public void setExchangeNum(String exchangeNum) {
		ExchangeNum = exchangeNum;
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

	public String getExchangeName() {
		return ExchangeName;
	}

	public void setExchangeName(String exchangeName) {
		ExchangeName = exchangeName;
	}

	public String getExchangeContent() {
		return ExchangeContent;
	}

	public void setExchangeContent(String exchangeContent) {
		ExchangeContent = exchangeContent;
	}

	public String getExchangePic() {
		return ExchangePic;
	}

	public void setExchangePic(String exchangePic) {
		ExchangePic = exchangePic;
	}

	public String getExchangeScore() {
		return ExchangeScore;
	}

	public void setExchangeScore(String exchangeScore) {
		ExchangeScore = exchangeScore;
	}

	public String getExchangeStatus() {
		return ExchangeStatus;
	}

	public void setExchangeStatus(String exchangeStatus) {
		ExchangeStatus = exchangeStatus;
	}

	public String getStID() {
		return StID;
	}

	public void setStID(String stID) {
		StID = stID;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getReMark() {
		return ReMark;
	}

	public void setReMark(String reMark) {
		ReMark = reMark;
	}

	public String getExchangeHtmlContent() {
		return ExchangeHtmlContent;
	}

	public void setExchangeHtmlContent(String exchangeHtmlContent) {
		ExchangeHtmlContent = exchangeHtmlContent;
	}

	public String getExchangeHtmlProduct() {
		return ExchangeHtmlProduct;
	}

	public void setExchangeHtmlProduct(String exchangeHtmlProduct) {
		ExchangeHtmlProduct = exchangeHtmlProduct;
	}

	/**
	 * Returns the field's own list reference, so changes made through it affect this object; null
	 * for rows read back from the table.
	 */
	public List<ADModel> getPriceAds() {
		return PriceAds;
	}

	public void setPriceAds(List<ADModel> priceAds) {
		PriceAds = priceAds;
	}
}
