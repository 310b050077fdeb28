/*
 * Plain bean for one awarded prize entry: ID, prize name, logo, description, code and creation
 * time, all strings behind getters and setters; unlike Prize it carries a creation time but no
 * type or score.
 */
package com.evnedor.dtshake.model;

public class YYle {
	private String ID;

	private String PrizeName;

	private String PrizeLogo;

	private String PrizeProduce;

	private String Code;

	/**
	 * Creation time kept as unparsed text.
	 */
	private String CreateTime;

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

	public String getPrizeProduce() {
		return PrizeProduce;
	}

	public void setPrizeProduce(String prizeProduce) {
		PrizeProduce = prizeProduce;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}
}
