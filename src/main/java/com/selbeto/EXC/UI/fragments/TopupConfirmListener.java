package com.selbeto.EXC.UI.fragments;

import com.selbeto.EXC.Utilities.AppUtils;

/**
 * When the user confirms, opens the packages top-up fragment's confirm dialog.
 */
class TopupConfirmListener implements AppUtils.DialogCallback {

    final TopupFragment2 fragment;

    TopupConfirmListener(TopupFragment2 topupFragment) {
        fragment = topupFragment;
    }

    @Override
    public void onConfirmed() {
        fragment.showConfirmDialog();
    }
}
