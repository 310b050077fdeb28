/*
 * Plain bean for one prize: ID, type, score, name, logo, description and code, reached only
 * through getters and setters.
 */
package com.evnedor.dtshake.model;

public class Prize {
	private String ID;

	private String Type;

	/**
	 * Score is held as text, so any comparison or arithmetic needs parsing first, and parsing
	 * fails on null or non-numeric values.
	 */
	private String Score;

	private String PrizeName;

	private String PrizeLogo;

	private String PrizeProduce;

	private String Code;

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getScore() {
		return Score;
	}

	public void setScore(String score) {
		Score = score;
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
