package com.TordaRo.AEGEE_Leon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.TordaRo.AEGEE_Leon.R;
import com.TordaRo.AEGEE_Leon.model.ActivityItem;
import com.TordaRo.AEGEE_Leon.model.DrawerItem;
import com.TordaRo.AEGEE_Leon.global.AppConfig;
import com.TordaRo.AEGEE_Leon.global.ExpandableAdapterBase;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable drawer adapter. Group rows come from groups, and the only children are the activities
 * loaded from Parse, listed under group 3.
 */
public class ActivityListAdapter2 
extends ExpandableAdapterBase 
{
	// Child view holder
    private ChildViewHolder childHolder;
    
    // Parent view holder
    private GroupViewHolder groupHolder;
    
    // Local items
    Context context;
    
    // Local lists
    private List groups;
    /**
     * Shared with LoadActivitiesCallback, which clears and refills it. The child count of group 3
     * follows its size.
     */
    ArrayList activities;     
    
    // Selected activity
    private ActivityItem selectedActivity;
    
    public ActivityListAdapter2(Context context, List groups, ArrayList activities)
    {
    	this.context = context;
        this.activities = activities;
        this.groups = groups;        
    }
    
    // Binds the data from this position with the child view
    private void bindChildView(final int groupPosition, final int childPosition, ChildViewHolder holder)
    {
    	// Exceptions while binding are printed and dropped, so one failing child does not stop the
    	// list from drawing.
    	try {
    		// Get the selected item from the supplied groupPosition & childPosition
    		if (getActivity(groupPosition, childPosition) != null) {
    			// Selected Activity item
    			selectedActivity = getActivity(groupPosition, childPosition);

    			// Binding data to view
    			if (selectedActivity.getName() != null && selectedActivity.getName().length() > 0) {
    				holder.textView.setText(selectedActivity.getName());
    			} else {
    				holder.textView.setText("");
    			}
    		}    		
    		// The listener keeps only childPosition. The activity is looked up again from the list
    		// when clicked.
    		holder.textView.setOnClickListener(new OpenFollowUpListener(this, childPosition));
    	} catch(Exception e) {
    		e.printStackTrace();    		
    	}
    }
    
    // Binds the data from this position with the group view
    private void bindGroupView(View view, int groupPosition, GroupViewHolder holder)
    {
        // Selected group item
        DrawerItem groupItem = (DrawerItem)groups.get(groupPosition);
         
        // Apply colour if present
        if (groupItem.getColorResId() > 0)
        	view.setBackgroundColor(view.getResources().getColor(groupItem.getColorResId()));
        
        // Icon
        if (groupItem.getIconResId() > 0)
        	holder.iconView.setImageDrawable(view.getResources().getDrawable(groupItem.getIconResId()));
        
        // Name
        if (groupItem.getTitle() != null && groupItem.getTitle().length() > 0)
        	holder.nameView.setText(groupItem.getTitle());
    }
    
    // Initialize the child view
    private void initChildHolder(View childView, ChildViewHolder holder)
    {
    	holder.textView = (TextView)childView.findViewById(R.id.tvCurrentActivity);
    }
    
    // Initialize the group view
    private void initGroupHolder(View groupView, GroupViewHolder holder)
    {    	
    	holder.iconView = (ImageView)groupView.findViewById(R.id.imgGroupIcon);
    	holder.nameView = (TextView)groupView.findViewById(R.id.tvGroupName);
    }
    
    /**
     * Fetches the newest activities first, at most AppConfig.QUERY_LIMIT of them.
     */
    private void loadActivities() {    	
    	// Query the current activities from parse
    	ParseQuery query = ParseQuery.getQuery("ActivityMaster");

    	// Configure the Query    	
    	query.orderByDescending("createdAt");
    	query.setLimit(AppConfig.QUERY_LIMIT);
    	// With CACHE_THEN_NETWORK the callback can run twice, first with cached rows and then with
    	// network rows. Each run replaces the list.
    	query.setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);

    	query.findInBackground(new LoadActivitiesCallback(this));
    }

    // Only group 3 lists the activities
    @Override
    public int getGroupChildrenCount(int groupPosition)
    {
    	// Only group 3 has children. Every other group expands to nothing.
    	if (groupPosition == 3)
			return activities.size();
		else
			return 0;
    }

    @Override
    public View getGroupChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {    	
    	// The holder lives in the view's tag, so a recycled child view reuses it instead of
    	// looking its views up again.
    	if(convertView == null) {
    		LayoutInflater layoutInflater = LayoutInflater.from(context);
    		childHolder = new ChildViewHolder();
    		convertView = layoutInflater.inflate(R.layout.exp_list_child_administration_type1, null);
    		initChildHolder(convertView, childHolder);            
    		convertView.setTag(childHolder);
    	} else {    		
    		childHolder = (ChildViewHolder)convertView.getTag();    		
    	}
    	
    	// Bind the data efficiently with the holder
         bindChildView(groupPosition, childPosition, childHolder);
         return convertView;
    }
    
    public ActivityItem getActivity(int groupPosition, int childPosition)
    {
    	// groupPosition is ignored and children are indexed by childPosition alone. This only
    	// holds because group 3 is the only group with children.
    	return (ActivityItem)activities.get(childPosition);
    }

    // Get the child at the supplied group & child position
    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
    	return getActivity(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
    	// All ids are 0 and hasStableIds is false, so the list view cannot rely on ids.
    	return 0L;
    }    
    
    // Get the group at the supplied position
    @Override
    public Object getGroup(int groupPosition)
    {
    	// Always null. Group data is read straight from groups in bindGroupView.
    	return null;
    }    

    // Return the total group count in the list
    @Override
    public int getGroupCount()
    {
    	return groups.size();
    }
    
    // Get the group id of the item at the supplied position
    @Override
    public long getGroupId(int groupPosition)
    {
    	return 0L;
    }
        
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
    	// Group rows reuse their holder from the tag the same way as child rows.
    	if (convertView == null) {
    		LayoutInflater layoutInflater = LayoutInflater.from(context);
    		groupHolder = new GroupViewHolder();
    		convertView = layoutInflater.inflate(R.layout.exp_list_group_menu_drawer, null);
    		initGroupHolder(convertView, groupHolder);
            convertView.setTag(groupHolder);
    	} else {
    		groupHolder = (GroupViewHolder)convertView.getTag();    		
    	}
    	
    	// Binds the data efficiently with the holder.
    	bindGroupView(convertView, groupPosition, groupHolder);
    	return convertView;
    }
    
    // Ids are not stable
    @Override
    public boolean hasStableIds()
    {
    	return false;
    }

    // This method determines whether the child at childPosition is selectable. (Indicates whether the child at the specified position can be selected)
    @Override
    public boolean isChildSelectable(int i, int j)
    {
    	return true;
    }    
    
    @Override
    public void onGroupCollapsed(int groupPosition)
    {
		super.onGroupCollapsed(groupPosition);
    }
    
    @Override
    public void onGroupExpanded(int groupPosition)
    {
    	super.onGroupExpanded(groupPosition);

    	// Expanding any group reloads the activities from Parse, not only group 3.
    	loadActivities();
    }
}
