/*
 * Callback pair that takes a source position and a target position.
 */
package com.evnedor.base.view;

public interface OnRearrangeListener {
	void onRearrange(int fromPosition,int toPosition);
	void swap(int fromPosition, int toPosition);
}
