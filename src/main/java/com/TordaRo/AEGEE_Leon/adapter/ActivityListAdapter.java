/*
 * Drives the activity administration screen as a two-group expandable list. Group 0 holds one row
 * with a text field for creating an activity, and group 1 lists the Event objects in children,
 * each with a name label and a delete button. Creating an activity runs as a chain of background
 * callbacks. CreateActivityEditorListener saves an ActivityMaster object, then
 * ActivitySaveCallback calls saveNewsFeed, NewsFeedSaveCallback calls sendPush, and
 * PushSendCallback finishes the flow. The adapter's name, user id, activity id and alert text
 * fields carry state from one step to the next, so each setter must run before the step that reads
 * it.
 */
package com.TordaRo.AEGEE_Leon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.R;
import com.TordaRo.AEGEE_Leon.model.Event;
import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityListAdapter extends BaseExpandableListAdapter {

    /**
     * Group titles, which getGroupView casts to String; their count is the group count, and the
     * constructor replaces this initial empty list.
     */
    private ArrayList groups = new ArrayList();
    /**
     * Event objects for group 1, indexed directly by child position; the group position plays no
     * part in the lookup.
     */
    ArrayList children = new ArrayList();
    Context context;
    // create holder objects
    private EditTextHolder editHolder;
    /**
     * Both holders are reassigned on every getChildView call, so each one refers only to the row
     * of its type that was bound most recently.
     */
    private LabelButtonHolder userHolder;
    /**
     * Reassigned for every user row that is bound, so it holds the last bound Event rather than
     * one the user picked.
     */
    private Event selectedActivity;

    /**
     * CreateActivityEditorListener sets the name and user id before the save, ActivitySaveCallback
     * sets the activity id, and saveNewsFeed sets the alert text that sendPush later reuses.
     */
    private String activityName;
    private String alertText;
    private String userId;
    private String activityId;

    public ActivityListAdapter(Context context, ArrayList groupList,
                               ArrayList childList) {
        this.context = context;
        this.groups = groupList;
        this.children = childList;
    }

    /**
     * Both positions are ignored; each bind attaches a fresh listener that holds this adapter, so
     * the save callbacks can write their results back into its fields.
     */
    private void bindEditRow(int grpPosition, int chrPosition,
                             EditTextHolder holder) {


        holder.editText.setOnEditorActionListener(new CreateActivityEditorListener(this));
    }

    /**
     * The child comes straight from children by position, and a null or empty name becomes an
     * empty label so that a recycled row does not keep the previous row's text.
     */
    private void bindUserRow(int grpPosition, final int chrPosition,
                             LabelButtonHolder userHolder) {

        selectedActivity = (Event) children.get(chrPosition);
        if (selectedActivity.getName() != null
                && selectedActivity.getName().length() > 0) {
            userHolder.label.setText(selectedActivity.getName());
        } else {
            userHolder.label.setText("");
        }

        userHolder.button
                .setOnClickListener(new DeleteActivityListener(this));
        // The current child position goes on the button tag during every bind, because the
        // listener is given no position and a recycled button must point at its new row.
        userHolder.button.setTag(chrPosition);

    }

    private void bindEditViews(View row, EditTextHolder holder) {
        holder.editText = (EditText) row.findViewById(R.id.ETCreateActivity);
    }

    /**
     * Looks up the row's views once, when the row is inflated; chrPosition is not used.
     */
    private void bindUserViews(View row, LabelButtonHolder holder,
                               final int chrPosition) {

        holder.label = (TextView) row.findViewById(R.id.TvListOfUser);


        holder.button = (Button) row
                .findViewById(R.id.DeleteBtnListOfUser);

    }

    /**
     * Needs the activity name, user id and activity id to be set already. It saves a NewsFeeds
     * record linking the feed text to the user and the new activity, and NewsFeedSaveCallback
     * sends the push once the save succeeds. On an exception it only hides the keyboard and prints
     * the trace.
     */
    final void saveNewsFeed() {
        try {

            // For example, the name Hiking gives "The new activity Hiking is live! ..." with the
            // follow hint after it; sendPush reuses the same text as the push alert.
            setAlertText(String
                    .format("The new activity %s is live! You can now activate the notifications for this activity by tapping on the \"follow\" switch inside this activity.",
                            getActivityName()));

            // send data for feed table registration
            ParseObject aFeedObject = new ParseObject("NewsFeeds");
            aFeedObject.put("FeedText", getAlertText());
            // getTime returns a Date, which is an instant, so the time zone and locale passed here
            // do not change the stored value.
            aFeedObject.put("FeedTime",
                    Calendar.getInstance(TimeZone.getDefault(), Locale
                            .getDefault()).getTime());

            aFeedObject.put("fk_UserID", getUserId());
            aFeedObject.put("fk_ObjectID", getActivityId());

            aFeedObject.saveInBackground(new NewsFeedSaveCallback(this));

        } catch (Exception e1) {
            try {
                AppUtils.hideKeyboard(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            e1.printStackTrace();
        }

    }

    /**
     * Builds the push payload from the alert text, the activity name and the activity id, with a
     * badge increment. It targets only installations whose Should_Notify is true, and
     * PushSendCallback handles the result. A JSON error dismisses the progress dialog and hides
     * the keyboard.
     */
    final void sendPush() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("alert", getAlertText());
            data.put("badge", "Increment");
            data.put("ActivityName", getActivityName());
            data.put("ActivityObjectID", getActivityId());

            ParsePush aPush = new ParsePush();
            ParseQuery aParseQuery = ParseInstallation.getQuery();
            // Should_Notify is the installation field that SettingsAdapter.updateInstallation
            // writes from the user's notification toggle.
            aParseQuery.whereEqualTo("Should_Notify", true);
            aPush.setQuery(aParseQuery);
            aPush.setData(data);
            aPush.sendInBackground(new PushSendCallback(this));

        } catch (JSONException e) {
            AppUtils.dismissProgressDialog();
            try {
                AppUtils.hideKeyboard(context);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getAlertText() {
        return alertText;
    }

    public void setAlertText(String alertText) {
        this.alertText = alertText;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    /**
     * To get the object of similar group or child.
     */
    public Object getChild(int grpPosition, int chdPosition) {
        // Always returns null whatever the positions, because row data is read straight from
        // children in bindUserRow.
        return null;
    }

    /**
     * To get the id of similar group or child.
     */
    public long getChildId(int grpPosition, int chdPosition) {
        return 0;
    }

    /**
     * Group 0 maps to type 0, the edit row, and group 1 to type 1, the user row. Any other group
     * gives -1, which the switch in getChildView skips, so convertView is returned unchanged.
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {

        int type = -1;

        switch (groupPosition) {

            case 0:
                type = 0;

                break;

            case 1:
                type = 1;

                break;

        }

        return type;
    }

    /**
     * Must equal the two child types 0 and 1, so that the list offers convertView only from the
     * same type and the getTag casts in getChildView match.
     */
    @Override
    public int getChildTypeCount() {

        return 2;
    }

    /**
     * To get type of similar group or child It is implementation of reusing in
     * list view..
     */
    public View getChildView(int grpPosition, int chdPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // A recycled row already carries its holder as its tag; a new row is inflated and gets a
        // holder whose views are looked up once.
        View row = convertView;

        // Check if we can recycle an existing view
        int objType = getChildType(grpPosition, chdPosition);
        switch (objType) {
            case 0:
                if (row == null) {
                    // Create a new row view
                    editHolder = new EditTextHolder();
                    row = LayoutInflater.from(context).inflate(
                            R.layout.exp_list_child_administration_type2, null);
                    bindEditViews(row, editHolder);
                    row.setTag(editHolder);
                } else
                    editHolder = (EditTextHolder) row.getTag();

                bindEditRow(grpPosition, chdPosition, editHolder);
                break;
            case 1:

                if (row == null) {
                    // Create a new row view
                    userHolder = new LabelButtonHolder();
                    row = LayoutInflater.from(context).inflate(
                            R.layout.list_item_list_of_users, null);
                    // The white background is set only when the row is inflated, and recycled user
                    // rows keep it.
                    row.setBackgroundColor(context.getResources().getColor(
                            R.color.white));
                    bindUserViews(row, userHolder, chdPosition);
                    row.setTag(userHolder);
                } else {

                    userHolder = (LabelButtonHolder) row.getTag();

                }
                // bind
                bindUserRow(grpPosition, chdPosition, userHolder);
                break;

            default:
                break;

        }

        return row;
    }

    /**
     * To check number of similar group or child.
     */
    public int getChildrenCount(int grpPosition) {

        // Group 0 always has 1 child, the edit row, and group 1 has children.size(). An empty or
        // null children list gives 0 and shows a No Data toast on every call, and any other group
        // gives 0.
        int count = 0;
        switch (grpPosition) {

            case 0:
                count = 1;
                break;

            case 1:
                if (children != null && children.size() > 0) {
                    count = children.size();
                } else {
                    AppUtils.showToast(context, "No Data", Toast.LENGTH_SHORT);
                    count = 0;
                }
                break;
        }
        return count;
    }

    /**
     * To get the object of similar group
     */
    public Object getGroup(int grpPosition) {

        return null;
    }

    public int getGroupCount() {
        return groups.size();
    }

    /**
     * To get id of similar group
     */
    public long getGroupId(int grpPosition) {

        return 0;
    }

    /**
     * To get the view of similar group or child
     */
    public View getGroupView(int grpPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        // Every group entry must be a String, or this cast throws.
        String txtTitle = (String) groups.get(grpPosition);

        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.exp_list_group_administration,
                    null);
        }

        TextView txtgrpHeader = (TextView) row
                .findViewById(R.id.txtDrawertxtHeader_admin);

        txtgrpHeader.setText(txtTitle);

        return row;
    }

    /**
     * To verify whether a similar position stable Id used
     */
    public boolean hasStableIds() {
        // Returns false, which matches getChildId and getGroupId returning 0 for every position.
        return false;
    }

    /**
     * Returns false, so rows are not selectable; input comes only through the text field's editor
     * listener and the delete button's click listener.
     */
    public boolean isChildSelectable(int grpPosition, int chdPosition) {
        return false;
    }

    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

}
