/*
 * Connects each annotated view field of TransferDeliveringActivity to its view under a given
 * layout root and clears them again on unbind. The constructor looks up every id under source and
 * casts it to the declared type; findRequiredViewAsType throws if a view is missing or of another
 * type, and the quoted field description names the field in that message. unbind nulls every field
 * and the target reference, and a second call throws IllegalStateException.
 */
package com.selbeto.EXC.UI.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbeto.EXC.akwa.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class TransferDeliveringActivity_ViewBinding implements Unbinder {
    private TransferDeliveringActivity target;

    /**
     * source must be a root that contains all these ids; the target is kept so unbind can reach
     * the same activity later.
     */
    public TransferDeliveringActivity_ViewBinding(TransferDeliveringActivity target, View source) {
        this.target = target;

        target.companynameEn = Utils.findRequiredViewAsType(source, R.id.companynameEn, "field 'companynameEn'", TextView.class);
        target.companyaddressEn = Utils.findRequiredViewAsType(source, R.id.companyaddressEn, "field 'companyaddressEn'", TextView.class);
        target.contactEn = Utils.findRequiredViewAsType(source, R.id.contactEn, "field 'contactEn'", TextView.class);
        target.companynameAr = Utils.findRequiredViewAsType(source, R.id.companynameAr, "field 'companynameAr'", TextView.class);
        target.companyaddressAr = Utils.findRequiredViewAsType(source, R.id.companyaddressAr, "field 'companyaddressAr'", TextView.class);
        target.companycontactAr = Utils.findRequiredViewAsType(source, R.id.companycontactAr, "field 'companycontactAr'", TextView.class);
        target.theCurrentDate = Utils.findRequiredViewAsType(source, R.id.theCurrentDate, "field 'theCurrentDate'", TextView.class);
        target.EntriId = Utils.findRequiredViewAsType(source, R.id.entryId, "field 'EntriId'", TextView.class);
        target.amount = Utils.findRequiredViewAsType(source, R.id.amount_currencyname, "field 'amount'", TextView.class);
        target.ExchangeAmount = Utils.findRequiredViewAsType(source, R.id.ExchangeAmount, "field 'ExchangeAmount'", TextView.class);
        target.AccountName = Utils.findRequiredViewAsType(source, R.id.AccountName, "field 'AccountName'", TextView.class);
        target.ExchangeCurrencyName = Utils.findRequiredViewAsType(source, R.id.ExchangeCurrencyName, "field 'ExchangeCurrencyName'", TextView.class);
        target.amountInWord = Utils.findRequiredViewAsType(source, R.id.amountInWord, "field 'amountInWord'", TextView.class);
        target.targetName = Utils.findRequiredViewAsType(source, R.id.targetName, "field 'targetName'", TextView.class);
        // The id revivername feeds the receiverName field; only the id has to match the layout,
        // not the field name.
        target.receiverName = Utils.findRequiredViewAsType(source, R.id.revivername, "field 'receiverName'", TextView.class);
        target.publicNumber = Utils.findRequiredViewAsType(source, R.id.publicnumber, "field 'publicNumber'", TextView.class);
        target.senderName = Utils.findRequiredViewAsType(source, R.id.sendername, "field 'senderName'", TextView.class);
        target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
        // The main view must be a LinearLayout, because it is looked up and cast with that class.
        target.mainView = Utils.findRequiredViewAsType(source, R.id.main, "field 'mainView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        TransferDeliveringActivity target = this.target;
        // A null target means unbind has already run, so a repeated call fails here instead of
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are nulled, so the binding no longer holds
        // the activity afterwards.
        this.target = null;

        // Nulls each bound view so the activity stops holding the layout; the fields follow the
        // same order as in the constructor.
        target.companynameEn = null;
        target.companyaddressEn = null;
        target.contactEn = null;
        target.companynameAr = null;
        target.companyaddressAr = null;
        target.companycontactAr = null;
        target.theCurrentDate = null;
        target.EntriId = null;
        target.amount = null;
        target.ExchangeAmount = null;
        target.AccountName = null;
        target.ExchangeCurrencyName = null;
        target.amountInWord = null;
        target.targetName = null;
        target.receiverName = null;
        target.publicNumber = null;
        target.senderName = null;
        target.fab = null;
        target.mainView = null;
    }
}
