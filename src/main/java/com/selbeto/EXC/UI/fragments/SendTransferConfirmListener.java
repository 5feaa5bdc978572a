/*
 * Adapts AppUtils' dialog callback so that confirming the dialog calls requestSendTransfer on the
 * SendTransferFragment given at construction.
 */
package com.selbeto.EXC.UI.fragments;

import com.selbeto.EXC.Utilities.AppUtils;

class SendTransferConfirmListener implements AppUtils.DialogCallback {

    final SendTransferFragment fragment;

    SendTransferConfirmListener(SendTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirmed() {
        fragment.requestSendTransfer();
    }
}
