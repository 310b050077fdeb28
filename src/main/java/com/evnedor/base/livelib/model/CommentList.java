/*
 * Carries one comment as two strings, its content and the poster's nick name, read and written
 * only through plain accessors.
 */
package com.evnedor.base.livelib.model;

public class CommentList {

	private String CommentContent;
	private String NickName;

	public String getCommentContent() {
		return CommentContent;
	}

	public void setCommentContent(String commentContent) {
		CommentContent = commentContent;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}
}
