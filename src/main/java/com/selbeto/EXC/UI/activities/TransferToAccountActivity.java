package com.selbeto.EXC.UI.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selbeto.EXC.Entities.AccountTransfer;
import com.selbeto.EXC.UI.fragments.TopupTransferFragment;
import com.selbeto.EXC.Utilities.AmountWords;
import com.selbeto.EXC.akwa.R;

/**
 * The voucher of a transfer to an account, passed as "transfer": its entry number and date, the
 * two accounts, and the amount in figures and in words.
 */
public class TransferToAccountActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_to_account);
        AccountTransfer transfer = (AccountTransfer) getIntent().getSerializableExtra("transfer");
        show(R.id.txtEntryId, "رقم السند: " + transfer.getEntryID());
        show(R.id.txtDate, "التاريخ: " + transfer.getDateAsString());
        show(R.id.txtFromAccount, "\u0645\u0646 \u062d\u0633\u0627\u0628: " + transfer.getAccountName());
        show(R.id.txtToAccount, "إلى حساب: " + transfer.getExchangerAccountName());
        show(R.id.txtAmount, "المبلغ: " + TopupTransferFragment.formatAmount(transfer.getAmount()) + " " + transfer.getCurrncyName());
        show(R.id.txtAmountWord, AmountWords.toWords(transfer.getAmount()));
    }

    private void show(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
