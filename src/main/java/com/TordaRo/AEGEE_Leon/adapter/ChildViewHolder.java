/*
 * Caches a child row's text view, kept as the row tag for reuse.
 */
package com.TordaRo.AEGEE_Leon.adapter;

import android.widget.TextView;

public class ChildViewHolder 
{
	TextView textView;
}
