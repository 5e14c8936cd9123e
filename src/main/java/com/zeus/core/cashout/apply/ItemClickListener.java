package com.zeus.core.cashout.apply;

import android.view.View;

/**
 * A tier tap: the view's tag is the tier's index; the presenter hands it back as a selection.
 */
class ItemClickListener implements View.OnClickListener {

    final CashOutApplyDialog dialog;

    ItemClickListener(CashOutApplyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Each tier view must carry an Integer tag, or this cast throws.
        dialog.presenter.selectItem((Integer) v.getTag());
    }
}
