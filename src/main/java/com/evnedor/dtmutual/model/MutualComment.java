package com.evnedor.dtmutual.model;

/**
 * One reply to a mutual-help post, as read from "CommentList" (Gson by field name, then
 * DecodeUtils): CID is the post it answers, LimitTime the seconds to wait between replies.
 */
public class MutualComment {

	private String ID;
	private String CID;
	private String CommentContent;
	private String CommentTime;
	private String CommentNum;
	private String ReadNo;
	private String IsAnswer;
	private String IsProfession;
	private String GetGoodPoint;
	private String UserName;
	private String UserNickName;
	private String UserLogo;
	private String LimitTime;

	public String getID() {
		return ID;
	}

	public String getCID() {
		return CID;
	}

	public String getCommentContent() {
		return CommentContent;
	}

	public String getCommentTime() {
		return CommentTime;
	}

	public String getCommentNum() {
		return CommentNum;
	}

	public String getReadNo() {
		return ReadNo;
	}

	public String getIsAnswer() {
		return IsAnswer;
	}

	public String getIsProfession() {
		return IsProfession;
	}

	public String getGetGoodPoint() {
		return GetGoodPoint;
	}

	public String getUserName() {
		return UserName;
	}

	public String getUserNickName() {
		return UserNickName;
	}

	public String getUserLogo() {
		return UserLogo;
	}

	public String getLimitTime() {
		return LimitTime;
	}
}
