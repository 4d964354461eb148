/*
 * Feeds the four-row settings list, with labels taken from items. Row 0 shows the notification
 * toggle with a bell icon, and rows 1 to 3 show fixed icons with the toggle hidden; backgrounds
 * alternate between light and dark orange. The toggle state lives in preferences, and
 * updateInstallation copies the flag that applies into the Parse installation.
 */
package com.TordaRo.AEGEE_Leon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.TordaRo.AEGEE_Leon.R;
import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.ParseInstallation;

import java.util.ArrayList;

public class SettingsAdapter extends BaseAdapter {

    private ArrayList items;
    Context context;
    /**
     * getView assigns this just before calling bindRow, so it is the same object bindRow gets as
     * holder2.
     */
    SettingsViewHolder holder ;


    public SettingsAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;

    }

    /**
     * Picks UserShouldNotify when the user is logged in and DeviceShouldNotify otherwise, and
     * writes it to the installation's Should_Notify. The save runs in the background with no
     * callback, so its result is not checked.
     */
    final void updateInstallation() {

        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        boolean userNotify = AppUtils.getBoolean(context, "UserShouldNotify");
        boolean deviceNotify = AppUtils.getBoolean(context, "DeviceShouldNotify");
        if (AppUtils.getBoolean(context, "isUserLogin")) {
            installation.put("Should_Notify", userNotify);
        } else {
            installation.put("Should_Notify", deviceNotify);
        }


        installation.saveInBackground();
    }


    /**
     * Each position from 0 to 3 gets a fixed icon and background; any later position gets only its
     * label. Every items element must be a CharSequence for the label cast.
     */
    private void bindRow(int position, SettingsViewHolder holder2, View row) {

        if (position == 0) {

            // The installation is synced from the stored flags each time row 0 is bound.
            updateInstallation();
            holder2.icon.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.alertbell));
            // Rows 1 to 3 make the toggle invisible, so a recycled row needs it visible again
            // here.
            holder2.toggle.setVisibility(View.VISIBLE);
            row.setBackgroundColor(context.getResources().getColor(R.color.orange_light));

            if (AppUtils.getBoolean(context, "isUserLogin")) {
                boolean notfyCheck = AppUtils.getBoolean(context, "UserShouldNotify");
                holder2.toggle.setChecked(notfyCheck);
            } else {
                boolean notfyCheck = AppUtils.getBoolean(context, "DeviceShouldNotify");
                holder2.toggle.setChecked(notfyCheck);
            }

            // The listener is attached after setChecked, so restoring the saved state on a freshly
            // inflated row does not trigger a save.
            holder2.toggle.setOnCheckedChangeListener(new NotificationCheckListener(this));

        } else if (position == 1) {
            // holder is the same object as holder2 here, because getView assigns the field just
            // before calling bindRow.
            holder.icon.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.loginbtn));
            row.setBackgroundColor(context.getResources().getColor(
                    R.color.orange_dark));
            // INVISIBLE keeps the toggle's space in the layout, so labels line up across rows.
            holder.toggle.setVisibility(View.INVISIBLE);
        } else if (position == 2) {
            holder.icon.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.administrationimg));
            row.setBackgroundColor(context.getResources().getColor(R.color.orange_light));
            holder.toggle.setVisibility(View.INVISIBLE);
        } else if (position == 3) {
            holder.icon.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.accountimg));
            row.setBackgroundColor(context.getResources().getColor(
                    R.color.orange_dark));
            holder.toggle.setVisibility(View.INVISIBLE);
        }
        holder2.label.setText((CharSequence) items.get(position));
    }

    private void bindViews(View row, SettingsViewHolder holder2) {
        holder2.label = (TextView) row
                .findViewById(R.id.Setting_list_normal_txt);
        holder2.icon = (ImageView) row.findViewById(R.id.setting_imglistIcon);
        holder2.toggle = (ToggleButton) row.findViewById(R.id.NotificationBtn);

    }

    /**
     * Replaces the list and calls notifyDataSetChanged so that the ListView rebuilds its rows from
     * it.
     */
    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // Every row gets the id 0.
        return 0;
    }

    /**
     * Rows are recycled through the SettingsViewHolder kept as the row tag, and bindRow runs for
     * both new and recycled rows.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        if (row == null) {
            holder = new SettingsViewHolder(this);
            row = LayoutInflater.from(context).inflate(
                    R.layout.list_item_settings, null);
            bindViews(row, holder);
            row.setTag(holder);
        } else
            holder = (SettingsViewHolder) row.getTag();
        bindRow(position, holder, row);

        return row;
    }

}
