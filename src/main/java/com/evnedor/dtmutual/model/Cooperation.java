package com.evnedor.dtmutual.model;

/**
 * A cooperation entry as CooperationAdapter lists it: its text and whether an expert ("1") has
 * taken it up.
 */
public class Cooperation {

	private String CooperationContent;
	private String IsPro;

	public String getCooperationContent() {
		return CooperationContent;
	}

	public String getIsPro() {
		return IsPro;
	}
}
