package com.TordaRo.AEGEE_Leon.adapter;

import android.widget.TextView;

/**
 * Keeps a reference to the title view of one list row so it is looked up
 * only once when the row is created.
 */
public class TitleHolder {
    TextView title;

    /**
     * The constructor does nothing. The adapter fills the title field once a row is created.
     */
    public TitleHolder(AccountAdapter accountAdapter) {}
}
