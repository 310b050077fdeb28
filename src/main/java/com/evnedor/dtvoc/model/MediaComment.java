package com.evnedor.dtvoc.model;

/**
 * A comment on a short video (MediaCommentAPI), as VideoCommentActivity lists it.
 */
public class MediaComment {

	private String UserNickName;
	private String UserName;
	private String CommentContent;
	private String UserIcon;

	public String getUserNickName() {
		return UserNickName;
	}

	public String getUserName() {
		return UserName;
	}

	public String getCommentContent() {
		return CommentContent;
	}

	public String getUserIcon() {
		return UserIcon;
	}
}
