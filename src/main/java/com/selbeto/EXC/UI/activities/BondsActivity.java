/*
 * Displays a transfer receipt from the Serializable "transfer" extra. Each transfer field goes
 * into its own TextView, most with an Arabic label in front, and then the company's Arabic and
 * English name, address and contact fill the header. Every line goes through the show helper.
 */
package com.selbeto.EXC.UI.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selbeto.EXC.Entities.CompanyInfo;
import com.selbeto.EXC.Entities.Transfer;
import com.selbeto.EXC.akwa.R;

/**
 * Receipt of a sent transfer: the company header and the Transfer passed as "transfer", as the
 * send screen filled it from the form and the service's reply.
 */
public class BondsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonds);

        // getSerializableExtra returns null when the extra is missing, and then nothing is filled,
        // not even the company header, so the layout's own texts stay.
        Transfer transfer = (Transfer) getIntent().getSerializableExtra("transfer");
        if (transfer != null) {
            show(R.id.theCurrentDate, transfer.getTheCurrentDate());
            show(R.id.entryId, "رقم السند : " + transfer.getReceiptNumber());
            show(R.id.publicnumber, "رقم الحوالة : " + transfer.getPublicNumber());
            // Amount and currency are framed by "#", so an amount of 500 in currency X is shown as
            // "#500#X".
            show(R.id.amount_currencyname, "#" + transfer.getAmount() + "#" + transfer.getCurrencyName());
            show(R.id.amountInWord, transfer.getAmountInWord() + "  " + transfer.getCurrencyName());
            show(R.id.commission, "العمولة : " + transfer.getCenterCommission() + " " + transfer.getCommissionCurrencyName());
            show(R.id.sendername, " المرسل : " + transfer.getSenderName());
            show(R.id.revivername, "المستلم : " + transfer.getReceiverName() + " --- " + transfer.getReceiverPhone());
            show(R.id.targetName, "الجهة : " + transfer.getTargetName());
            show(R.id.notes, transfer.getNotes());

            // CompanyInfo is built from this activity's context, and only once a transfer is
            // present.
            CompanyInfo companyInfo = new CompanyInfo(this);
            show(R.id.companynameAr, companyInfo.getNameAr());
            show(R.id.companyaddressAr, companyInfo.getAddressAr());
            show(R.id.companycontactAr, companyInfo.getContactAr());
            show(R.id.companynameEn, companyInfo.getNameEn());
            show(R.id.companyaddressEn, companyInfo.getAddressEn());
            show(R.id.contactEn, companyInfo.getContactEn());
        }
    }

    /**
     * Each id must name a TextView in activity_bonds, or findViewById returns null and setText
     * throws.
     */
    private void show(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
