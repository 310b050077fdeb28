/*
 * Holds one collect as eleven string values, each with a getter and a setter and no other logic.
 * Nothing is checked or converted, and no constructor sets defaults, so a field read before its
 * setter runs returns null.
 */
package com.evnedor.dtusercenter.model;

/**
 * One row of the collects list, built from a server collect; rows are told apart by identity.
 */
public class Collects {
	/**
	 * Every field, including Time and the flag and id fields, keeps the raw string it was given.
	 * Callers that need a date, number or boolean must parse it themselves.
	 */
	private String Collect_tile;
	private String GUID;
	private String Id;
	private String ResourceType;
	private String Time;
	private String Name;
	private String ResourceFlag;
	private String Summary;
	/**
	 * ID2 sits beside Id with nothing linking the two, so each must be set on its own.
	 */
	private String ID2;
	private String Collect_type;
	/**
	 * IsComment is text rather than a boolean, so it holds whatever string was set.
	 */
	private String IsComment;

	public String getCollect_tile() {
		return Collect_tile;
	}

	public void setCollect_tile(String collect_tile) {
		Collect_tile = collect_tile;
	}

	public String getGUID() {
		return GUID;
	}

	public void setGUID(String gUID) {
		GUID = gUID;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getResourceType() {
		return ResourceType;
	}

	public void setResourceType(String resourceType) {
		ResourceType = resourceType;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getResourceFlag() {
		return ResourceFlag;
	}

	public void setResourceFlag(String resourceFlag) {
		ResourceFlag = resourceFlag;
	}

	public String getSummary() {
		return Summary;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	public String getID2() {
		return ID2;
	}

	public void setID2(String iD2) {
		ID2 = iD2;
	}

	public String getCollect_type() {
		return Collect_type;
	}

	public void setCollect_type(String collect_type) {
		Collect_type = collect_type;
	}

	public String getIsComment() {
		return IsComment;
	}

	public void setIsComment(String isComment) {
		IsComment = isComment;
	}
}
