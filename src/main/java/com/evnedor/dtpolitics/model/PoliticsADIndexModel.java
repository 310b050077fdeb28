package com.evnedor.dtpolitics.model;

/** A notice of the politics hall's ticker. */
public class PoliticsADIndexModel {
	private String ADName;

	public String getADName() {
		return ADName;
	}
}
