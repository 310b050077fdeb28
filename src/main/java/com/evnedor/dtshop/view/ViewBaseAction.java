/*
 * Show and hide hooks for a filter panel; the views shown implement both as empty methods.
 */
package com.evnedor.dtshop.view;

public interface ViewBaseAction {
	public void showMenu();
	public void hideMenu();
}
