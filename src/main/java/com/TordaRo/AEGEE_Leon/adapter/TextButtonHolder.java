package com.TordaRo.AEGEE_Leon.adapter;

import android.widget.Button;
import android.widget.TextView;

/**
 * Keeps references to the views of one list row so they are looked up only
 * once when the row is created.
 */
public class TextButtonHolder {
    TextView label;
    Button button;

    /**
     * The constructor does nothing. The adapter fills the fields once a new row is inflated.
     */
    public TextButtonHolder(UserListAdapter activityListAdapter) {}
}
