/*
 * Passed to AppUtils.showPasswordDialog, it calls the fragment's submitWithoutConfirm only after
 * the typed password has matched the logged-in user's.
 */
package com.selbeto.EXC.UI.fragments;

import com.selbeto.EXC.Utilities.AppUtils;

/**
 * Forwards a confirmed password dialog to QcCashOutFragment.submitWithoutConfirm.
 */
class QcCashOutConfirmListener implements AppUtils.DialogCallback {
    final QcCashOutFragment fragment;

    QcCashOutConfirmListener(QcCashOutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirmed() {
        fragment.submitWithoutConfirm();
    }
}
