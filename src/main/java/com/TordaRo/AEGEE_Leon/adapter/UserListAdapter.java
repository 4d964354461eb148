/*
 * Lists users by name for a ListView, each row with a Delete button. getView reuses recycled rows
 * through a TextButtonHolder and binds a new UserDeleteClickListener with the row's position on
 * every call, so a reused button never keeps an old row's listener. getKeyword starts a background
 * query on the configuration table.
 */
package com.TordaRo.AEGEE_Leon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.TordaRo.AEGEE_Leon.R;
import com.TordaRo.AEGEE_Leon.model.Event;
import com.parse.ParseQuery;

import java.util.ArrayList;

/**
 * Custom Adapter listing users with a delete button
 *
 */
public class UserListAdapter extends BaseAdapter {

	Context context;
	ArrayList users;
	String Keyword; // keyword returned by getKeyword()

	public UserListAdapter(Context context, ArrayList users) {
		this.context = context;
		this.users = users;
	}

	/**
	 * Starts the query in the background with KeywordFindCallback and returns the current value of
	 * Keyword without waiting for the query to finish.
	 */
	public String getKeyword() {

		ParseQuery query = ParseQuery.getQuery(context
				.getString(R.string.PARSE_TABLE_CONFIGURATION_MASTER));
		query.findInBackground(new KeywordFindCallback(this));
		return Keyword;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextButtonHolder holder;

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			holder = new TextButtonHolder(this);
			convertView = inflater
					.inflate(R.layout.list_item_list_of_users, null);
			holder.label = (TextView) convertView.findViewById(R.id.TvListOfUser);
			holder.button = (Button) convertView
					.findViewById(R.id.DeleteBtnListOfUser);
			convertView.setTag(holder);
		} else
			holder = (TextButtonHolder) convertView.getTag();

		// Each user entry is read as an Event and shown by its user name.
		holder.label.setText(((Event) users.get(position)).getUserName());
		holder.button.setText("Delete");
		holder.button.setOnClickListener(new UserDeleteClickListener(this,
				position));
		// UserDeleteClickListener reads the tag back as pos.
		holder.button.setTag(position);
		return convertView;
	}

}
