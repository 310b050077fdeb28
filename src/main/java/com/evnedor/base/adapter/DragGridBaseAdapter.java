/*
 * Contract for adapters that move an item between positions and hide one.
 */
package com.evnedor.base.adapter;

public interface DragGridBaseAdapter {
	void reorderItems(int oldPosition, int newPosition);
	void setHideItem(int hidePosition);
}
