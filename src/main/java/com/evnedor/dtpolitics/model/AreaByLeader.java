/*
 * Holds one leader of an area behind getters only; it has no setters, so its fields are filled
 * from the reply's keys of the same names.
 */
package com.evnedor.dtpolitics.model;

/** A leader: id, photo, name and office. */
public class AreaByLeader {
	private String LeaderID;
	private String LeaderIcon;
	private String LeaderName;
	private String LeaderOffice;

	public String getLeaderID() {
		return LeaderID;
	}

	public String getLeaderIcon() {
		return LeaderIcon;
	}

	public String getLeaderName() {
		return LeaderName;
	}

	public String getLeaderOffice() {
		return LeaderOffice;
	}
}
