package com.evnedor.dtusercenter.model;

import java.io.Serializable;

/**
 * One news title of a Goup (a read day).
 */
public class GoupItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private String Title;

	public String getTitle() {
		return Title;
	}
}
