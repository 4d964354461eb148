package com.TordaRo.AEGEE_Leon.actionsheet;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TordaRo.AEGEE_Leon.R;

/**
 * A column of buttons at the bottom of the screen over a dimmed background, the cancel button
 * last. It is a fragment without a container: its view is laid over the activity's
 * android.R.id.content. Colours and text size come from the activity theme
 * (R.style.ActionSheetStyleIOS7, see res/values/actionsheet.xml).
 */
public class ActionSheet extends Fragment implements View.OnClickListener {

    private static final String TAG = "actionSheet";
    private static final String ARG_CANCEL_TITLE = "cancelButtonTitle";
    private static final String ARG_OTHER_TITLES = "otherButtonTitles";
    private static final String ARG_CANCELABLE = "cancelable";
    /** Tag of the cancel button; the other buttons are tagged with their index. */
    private static final int CANCEL_INDEX = -1;

    /** Not kept when the activity is recreated; the sheet then only closes. */
    private ActionSheetListener listener;
    private ViewGroup contentView;
    private View sheetView;
    private boolean dismissed;
    private boolean cancelled;

    /**
     * @param context the screen's activity; the sheet reads its theme once it is shown
     * @param fragmentManager the activity's support FragmentManager, which the sheet is added to
     */
    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = (ViewGroup) getActivity().findViewById(android.R.id.content);
        sheetView = createSheetView();
        contentView.addView(sheetView);
        // The fragment has no container of its own; the overlay above is its view.
        return null;
    }

    @Override
    public void onDestroyView() {
        contentView.removeView(sheetView);
        if (listener != null) {
            listener.onDismiss(this, cancelled);
        }
        super.onDestroyView();
    }

    /**
     * Removes the sheet. Later calls do nothing.
     */
    public void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    @Override
    public void onClick(View v) {
        if (dismissed) {
            return;
        }
        Object tag = v.getTag();
        if (tag == null) {
            // The dimmed background outside the buttons.
            if (getArguments().getBoolean(ARG_CANCELABLE)) {
                cancelled = true;
                dismiss();
            }
        } else if ((Integer) tag == CANCEL_INDEX) {
            cancelled = true;
            dismiss();
        } else {
            dismiss();
            if (listener != null) {
                listener.onOtherButtonClick(this, (Integer) tag);
            }
        }
    }

    private View createSheetView() {
        Context context = getActivity();
        float density = context.getResources().getDisplayMetrics().density;
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;

        // Defaults are the values of ActionSheetStyleIOS7.
        TypedArray a = context.getTheme().obtainStyledAttributes(R.styleable.ActionSheet);
        int background = a.getColor(R.styleable.ActionSheet_actionSheetBackground, 0x80000000);
        int buttonBackground = a.getColor(R.styleable.ActionSheet_actionSheetButtonBackground, 0xFFF7F7F7);
        int cancelBackground = a.getColor(R.styleable.ActionSheet_actionSheetCancelButtonBackground, 0xFFFFFFFF);
        int textColor = a.getColor(R.styleable.ActionSheet_actionSheetTextColor, 0xFF007AFF);
        float textSize = a.getDimension(R.styleable.ActionSheet_actionSheetTextSize, 18 * scaledDensity);
        a.recycle();

        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.setBackgroundColor(background);
        root.setOnClickListener(this);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (8 * density);
        panel.setPadding(padding, padding, padding, padding);
        // Taps between the buttons must not reach the background.
        panel.setClickable(true);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        String[] titles = getArguments().getStringArray(ARG_OTHER_TITLES);
        if (titles != null) {
            for (int i = 0; i < titles.length; i++) {
                TextView button = createButton(context, titles[i], i, buttonBackground, textColor, textSize);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = i == 0 ? 0 : (int) Math.max(1, density);
                panel.addView(button, lp);
            }
        }

        TextView cancel = createButton(context, getArguments().getString(ARG_CANCEL_TITLE), CANCEL_INDEX,
                cancelBackground, textColor, textSize);
        cancel.setTypeface(Typeface.DEFAULT_BOLD);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = padding;
        panel.addView(cancel, lp);

        return root;
    }

    private TextView createButton(Context context, String title, int index, int background,
            int textColor, float textSize) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView button = new TextView(context);
        button.setText(title);
        button.setTag(index);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(background);
        button.setTextColor(textColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        int padding = (int) (12 * density);
        button.setPadding(padding, padding, padding, padding);
        button.setClickable(true);
        button.setOnClickListener(this);
        return button;
    }

    /**
     * Collects the sheet's settings; {@link #show()} adds it to the FragmentManager.
     */
    public static class Builder {

        private final FragmentManager fragmentManager;
        private String cancelButtonTitle;
        private String[] otherButtonTitles;
        private boolean cancelable;
        private ActionSheetListener listener;

        Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            cancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            otherButtonTitles = titles;
            return this;
        }

        /**
         * @param cancelable whether a tap on the dimmed background cancels the sheet
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet show() {
            ActionSheet sheet = new ActionSheet();
            Bundle args = new Bundle();
            args.putString(ARG_CANCEL_TITLE, cancelButtonTitle);
            args.putStringArray(ARG_OTHER_TITLES, otherButtonTitles);
            args.putBoolean(ARG_CANCELABLE, cancelable);
            sheet.setArguments(args);
            sheet.listener = listener;
            fragmentManager.beginTransaction().add(sheet, TAG).commit();
            return sheet;
        }
    }
}
