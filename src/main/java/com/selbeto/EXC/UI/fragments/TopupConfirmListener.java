/*
 * On a confirmed dialog, calls back into the held top-up fragment to show its confirm dialog.
 */
package com.selbeto.EXC.UI.fragments;

import com.selbeto.EXC.Utilities.AppUtils;

class TopupConfirmListener implements AppUtils.DialogCallback {


    /**
     * Set once by the constructor.
     */
    final TopupFragment fragment;

    TopupConfirmListener(TopupFragment topupfragment) {
        fragment = topupfragment;
    }

    @Override
    public void onConfirmed() {
        fragment.showConfirmDialog();
    }
}
