package com.selbeto.EXC.UI.fragments;

import com.selbeto.EXC.Utilities.AppUtils;

/**
 * When the user confirms, opens the packages top-up fragment's confirm dialog.
 */
class OffersConfirmListener implements AppUtils.DialogCallback {

    final OffersFragment fragment;

    OffersConfirmListener(OffersFragment topupFragment) {
        fragment = topupFragment;
    }

    @Override
    public void onConfirmed() {
        fragment.showConfirmDialog();
    }
}
