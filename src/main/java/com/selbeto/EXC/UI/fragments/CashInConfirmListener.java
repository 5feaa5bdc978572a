/*
 * Passes a confirmed password dialog back to CashInFragment, which disables its send button and
 * starts the cash-in request.
 */
package com.selbeto.EXC.UI.fragments;

import com.selbeto.EXC.Utilities.AppUtils;

class CashInConfirmListener implements AppUtils.DialogCallback {
    final CashInFragment cashInFragment;

    CashInConfirmListener(CashInFragment fragment) {
        this.cashInFragment = fragment;
    }

    @Override
    public void onConfirmed() {
        cashInFragment.confirmAndSubmit();
    }
}
