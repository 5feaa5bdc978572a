package com.selbeto.EXC.UI.fragments;

import com.selbeto.EXC.Utilities.AppUtils;

/**
 * On a confirmed password, looks up the target account's name for TopupTransferFragment.
 */
class TopupTransferConfirmListener implements AppUtils.DialogCallback {
    final TopupTransferFragment fragment;

    TopupTransferConfirmListener(TopupTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirmed() {
        fragment.requestAccountNameLookup();
    }
}
