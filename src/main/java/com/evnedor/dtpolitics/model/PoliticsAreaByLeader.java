/*
 * Pairs an area name with its leader rows; the service decodes the nested AreaByLeader list after
 * the outer list.
 */
package com.evnedor.dtpolitics.model;

import java.util.List;

/** An area with its leaders. */
public class PoliticsAreaByLeader {
	private String PoliticsAreaName;
	private List<AreaByLeader> AreaByLeader;

	public String getPoliticsAreaName() {
		return PoliticsAreaName;
	}

	public List<AreaByLeader> getAreaByLeader() {
		return AreaByLeader;
	}
}
