package com.zeus.core.cashout.apply;

import android.view.View;

import com.zeus.core.cache.ZeusCache;

/**
 * Ticks or unticks the agreement and keeps the choice for later dialogs.
 */
class AgreementClickListener implements View.OnClickListener {

    final CashOutApplyDialog dialog;

    AgreementClickListener(CashOutApplyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The flag lives on the dialog, so the apply check reads whatever state this tap left.
        dialog.agreementChecked = !dialog.agreementChecked;
        ZeusCache.getInstance().saveBoolean("core_cash_out_agreement_state_cache", dialog.agreementChecked);
        // Redraws after the flag flips, so the icon always matches the saved state.
        dialog.updateAgreementIcon();
    }
}
