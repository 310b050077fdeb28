/*
 * Carries one comment and, nested in Replys, the comments that answer it, so a thread is a tree of
 * the same type. Every value stays the text the portal sent, stars and times included, and nothing
 * here parses them. LimitTime and Replys have getters but no setters, so only reflection, as Gson
 * uses, fills them.
 */
package com.evnedor.dtshop.model;

import java.io.Serializable;
import java.util.List;

/**
 * One goods comment, parsed by Gson from the portal (field names are the JSON keys) or filled by
 * the service. Serializable because GoodsDetailModel carries an array of them in an Intent.
 * Replys holds the replies to a top-level comment; show is the reply list's expanded state.
 */
public class GoodsCommentModel implements Serializable {

	/**
	 * A fixed serialVersionUID keeps an object serialized into an Intent readable on the other
	 * side while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String ID;
	private String GID;
	private String CommentContent;
	private String CommentStatus;
	private String CommentTime;
	private String GetGoodPoint;
	private String StarLevel;
	private String TotalStar;
	private String UserGUID;
	private String UserName;
	private String UserIcon;
	private String UserNickName;
	private String LimitTime;
	/**
	 * Gson leaves this null when the JSON has no Replys key. Each reply is another
	 * GoodsCommentModel whose own Replys can nest further.
	 */
	private List<GoodsCommentModel> Replys;
	/**
	 * Defaults to false unless the JSON carries a "show" key, so a parsed comment starts
	 * collapsed. The flag is serialized with the object, so an Intent keeps it.
	 */
	private boolean show;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getGID() {
		return GID;
	}

	public void setGID(String gID) {
		GID = gID;
	}

	public String getCommentContent() {
		return CommentContent;
	}

	public void setCommentContent(String commentContent) {
		CommentContent = commentContent;
	}

	public String getCommentStatus() {
		return CommentStatus;
	}

	public void setCommentStatus(String commentStatus) {
		CommentStatus = commentStatus;
	}

	public String getCommentTime() {
		return CommentTime;
	}

	public void setCommentTime(String commentTime) {
		CommentTime = commentTime;
	}

	public String getGetGoodPoint() {
		return GetGoodPoint;
	}

	public void setGetGoodPoint(String getGoodPoint) {
		GetGoodPoint = getGoodPoint;
	}

	public String getStarLevel() {
		return StarLevel;
	}

	public void setStarLevel(String starLevel) {
		StarLevel = starLevel;
	}

	public String getTotalStar() {
		return TotalStar;
	}

	public void setTotalStar(String totalStar) {
		TotalStar = totalStar;
	}

	public String getUserGUID() {
		return UserGUID;
	}

	public void setUserGUID(String userGUID) {
		UserGUID = userGUID;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getUserIcon() {
		return UserIcon;
	}

	public void setUserIcon(String userIcon) {
		UserIcon = userIcon;
	}

	public String getUserNickName() {
		return UserNickName;
	}

	public void setUserNickName(String userNickName) {
		UserNickName = userNickName;
	}

	public String getLimitTime() {
		return LimitTime;
	}

	public List<GoodsCommentModel> getReplys() {
		return Replys;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}
}
