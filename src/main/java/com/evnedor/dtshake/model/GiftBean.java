/*
 * ORMLite-mapped, Serializable record of one redeemable gift, stored in table GiftBean with one
 * column per public field, all held as strings.
 */
package com.evnedor.dtshake.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "GiftBean")
public class GiftBean implements Serializable {
	/**
	 * ORMLite treats ID as the row identifier, so it must be set and unique before the bean is
	 * stored or looked up.
	 */
	@DatabaseField(id = true)
	/**
	 * ID
	 */
	public String ID;
	@DatabaseField
	/**
	 * 兑奖名称
	 */
	public String ExchangeName;
	@DatabaseField
	/**
	 * 正文
	 */
	public String ExchangeContent;
	@DatabaseField
	/**
	 * 图片地址
	 */
	public String ExchangePic;
	@DatabaseField
	/**
	 * 需要分数
	 */
	public String ExchangeScore;
	@DatabaseField
	/**
	 * 兑奖人数
	 */
	public String ExchangePeoples;
	@DatabaseField
	/**
	 * 兑奖产品
	 */
	public String ExchangeProduct;
	@DatabaseField
	/**
	 * 兑奖件数
	 */
	public String ExchangeNum;
	@DatabaseField
	/**
	 * 兑奖随机位数
	 */
	public String ExchangeRandom;
	@DatabaseField
	/**
	 * 状态
	 */
	public String EStatus;
	@DatabaseField
	/**
	 * 排序
	 */
	public String StID;
	@DatabaseField
	/**
	 * 状态
	 */
	public String Status;
	@DatabaseField
	/**
	 * 备注
	 */
	public String ReMark;
	@DatabaseField
	/**
	 * 兑奖时间
	 */
	public String CreateTime;

	/**
	 * Fixed value so serialized copies stay readable as long as the fields remain compatible;
	 * changing it makes earlier serialized data unreadable.
	 */
	private static final long serialVersionUID = 2135112894712534120L;
}
