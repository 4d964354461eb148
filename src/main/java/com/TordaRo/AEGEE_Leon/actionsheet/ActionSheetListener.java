package com.TordaRo.AEGEE_Leon.actionsheet;

/**
 * Receives the choice made on an {@link ActionSheet}.
 */
public interface ActionSheetListener {

    /**
     * One of the other buttons was tapped; index is its 0-based position in
     * setOtherButtonTitles. The sheet closes afterwards.
     */
    void onOtherButtonClick(ActionSheet actionSheet, int index);

    /**
     * The sheet has closed. isCancel is true when the cancel button or the dimmed background
     * closed it.
     */
    void onDismiss(ActionSheet actionSheet, boolean isCancel);
}
