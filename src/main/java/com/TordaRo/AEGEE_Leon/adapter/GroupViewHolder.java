/*
 * Caches a group header's icon and title views, stored as its view tag.
 */
package com.TordaRo.AEGEE_Leon.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class GroupViewHolder 
{
	ImageView iconView;  	
    TextView nameView;
}
