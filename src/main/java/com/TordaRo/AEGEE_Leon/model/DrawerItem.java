package com.TordaRo.AEGEE_Leon.model;

/**
 * One group of the drawer: its title, icon and background colour (0 for none).
 */
public class DrawerItem {

	private String title;
	private int iconResId;
	private int colorResId;

	public DrawerItem(String title, int iconResId, int colorResId) {
		this.title = title;
		this.iconResId = iconResId;
		this.colorResId = colorResId;
	}

	public String getTitle() {
		return title;
	}

	public int getIconResId() {
		return iconResId;
	}

	public int getColorResId() {
		return colorResId;
	}
}
