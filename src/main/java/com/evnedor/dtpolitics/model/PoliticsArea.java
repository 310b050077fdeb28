/*
 * Pairs an area name with its institution rows; the service decodes the nested PoliticsChild list
 * itself after the outer list.
 */
package com.evnedor.dtpolitics.model;

import java.util.List;

/** An area with its government institutions. */
public class PoliticsArea {
	private String PoliticsAreaName;
	private List<PoliticsChild> PoliticsChild;

	public String getPoliticsAreaName() {
		return PoliticsAreaName;
	}

	public List<PoliticsChild> getPoliticsChild() {
		return PoliticsChild;
	}
}
