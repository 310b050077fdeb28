package com.evnedor.dtvoc.model;

import java.io.Serializable;

/**
 * A reply to an on-demand programme's comment (an element of CommentModel's CommentSub). It
 * travels inside the Serializable CommentModel, so it is Serializable too.
 */
public class ReplayModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String UserSubNickName;
	private String UserName;
	private String CommentContent;
	private String CommentTime;
	private String UserLOGO;

	public String getUserSubNickName() {
		return UserSubNickName;
	}

	public String getUserName() {
		return UserName;
	}

	public String getCommentContent() {
		return CommentContent;
	}

	public String getCommentTime() {
		return CommentTime;
	}

	public String getUserLOGO() {
		return UserLOGO;
	}
}
