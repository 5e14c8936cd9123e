/*
 * Completes a tier tap: the presenter's selection callback is passed straight to the apply
 * dialog's selectItem with the same index.
 */
package com.zeus.core.cashout.apply;

import com.zeus.core.module.cashout.view.CashOutPresenter;

class ItemSelectListener implements CashOutPresenter.OnItemSelectListener {

    final CashOutApplyDialog dialog;

    ItemSelectListener(CashOutApplyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelect(int index) {
        dialog.selectItem(index);
    }
}
