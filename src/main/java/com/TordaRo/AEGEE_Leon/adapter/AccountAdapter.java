package com.TordaRo.AEGEE_Leon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.TordaRo.AEGEE_Leon.R;

import java.util.ArrayList;

/**
 * Custom adapter to show account items in listview
 *
 */
public class AccountAdapter extends BaseAdapter {

	/**
	 * Raw list. getView casts each item to CharSequence, so items must be strings or other
	 * CharSequences.
	 */
	private ArrayList items;
	private Context context;

	public AccountAdapter(Context context, ArrayList arrayList) {
		this.context = context;
		this.items = arrayList;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TitleHolder holder;

		if (convertView == null) {

			holder = new TitleHolder(this);
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.list_item_account, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.tvAccountItemName);
			convertView.setTag(holder);

		} else {
			// view already defined, retrieve view holder
			holder = (TitleHolder) convertView.getTag();
		}

		holder.title.setText((CharSequence) items.get(position));
		// Rows at positions 1 and 3 get the dark orange background, the others the light one of the
		// layout, also when a row is reused.
		if (position == 1) {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.orange_dark));
		} else if (position == 3) {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.orange_dark));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.orange_light));
		}
		return convertView;
	}

}
