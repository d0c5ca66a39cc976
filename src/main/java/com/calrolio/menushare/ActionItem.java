package com.calrolio.menushare;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction menu: its id, icon and title.
 */
public class ActionItem {

	private int actionId;
	private Drawable icon;
	private String title;

	/**
	 * actionId is what QuickAction reports when the item is tapped, and the icon is what it shows.
	 */
	public ActionItem(int actionId, Drawable icon) {
		this.actionId = actionId;
		this.icon = icon;
	}

	public int getActionId() {
		return actionId;
	}

	public Drawable getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}
}
