package com.evnedor.dtbaoliao.model;

import java.io.Serializable;

/**
 * One picture of the device's albums: its file path, and whether it is picked.
 */
public class ImageItem implements Serializable {

	public String imagePath;
	private boolean isSelected = false;

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
