package com.evnedor.dtpolitics.model;

/**
 * A question of a list row (an institution's questions, the followed ones): the fields of
 * MyWenzhengModel and the asker's avatar.
 */
public class WenZhengModel extends MyWenzhengModel {
	private String UserLOGO;

	public String getUserLOGO() {
		return UserLOGO;
	}
}
