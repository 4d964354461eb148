/*
 * Routes the child callbacks of BaseExpandableListAdapter into two abstract methods. The list view
 * calls getChildrenCount and getChildView, and each passes its arguments unchanged to
 * getGroupChildrenCount or getGroupChildView, which every subclass must supply.
 */
package com.TordaRo.AEGEE_Leon.global;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * Expandable list adapter whose subclasses give the children of each group through
 * getGroupChildrenCount and getGroupChildView.
 */
public abstract class ExpandableAdapterBase extends BaseExpandableListAdapter {

	public abstract int getGroupChildrenCount(int groupPosition);

	public abstract View getGroupChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent);

	@Override
	public final int getChildrenCount(int groupPosition) {
		return getGroupChildrenCount(groupPosition);
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		return getGroupChildView(groupPosition, childPosition, isLastChild, convertView, parent);
	}
}
