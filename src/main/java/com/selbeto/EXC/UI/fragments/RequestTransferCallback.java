package com.selbeto.EXC.UI.fragments;

import com.selbeto.EXC.Utilities.AppUtils;

/**
 * Sends the transfer once the user confirms the dialog.
 */
class RequestTransferCallback implements AppUtils.DialogCallback {

    final SendTransferFragment fragment;

    RequestTransferCallback(SendTransferFragment sendtransferfragment) {
        fragment = sendtransferfragment;
    }

    @Override
    public void onConfirmed() {
        fragment.requestSendTransfer();
    }
}
