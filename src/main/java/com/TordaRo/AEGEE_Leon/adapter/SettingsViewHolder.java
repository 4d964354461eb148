package com.TordaRo.AEGEE_Leon.adapter;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * Keeps references to the views of one settings row so they are looked up
 * only once when the row is created.
 */
public class SettingsViewHolder {
    TextView label;
    ImageView icon;
    ToggleButton toggle;

    /**
     * The constructor does nothing. Fields stay null until the adapter binds them to a new row.
     */
    public SettingsViewHolder(SettingsAdapter settingsAdapter) {}
}
