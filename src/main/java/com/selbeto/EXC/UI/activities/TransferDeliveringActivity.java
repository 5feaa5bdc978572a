/*
 * Shows a receipt for one delivered transfer passed in the intent under "transfer" and lets the
 * user share it as a JPEG image. onCreate binds views with ButterKnife, fills the receipt and
 * company text and wires the floating button. The button hides itself, then on API 23 and above
 * goes through saveWithPermission, which asks for storage write permission or captures at once; a
 * granted result also leads to saveScreenshot. saveScreenshot draws the main layout into a bitmap,
 * writes it under external storage and hands the file to shareFile, which opens a chooser and
 * finishes the activity.
 */
package com.selbeto.EXC.UI.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selbeto.EXC.Entities.CompanyInfo;
import com.selbeto.EXC.Entities.TransfersDelivering;
import com.selbeto.EXC.Utilities.AmountWords;
import com.selbeto.EXC.akwa.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import storage.prefs.helper.PrefsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class TransferDeliveringActivity extends AppCompatActivity {
    /**
     * Each annotated field is filled by ButterKnife.bind in onCreate and set back to null by the
     * matching binding class's unbind.
     */
    @BindView(R.id.companynameEn)
    TextView companynameEn;
    @BindView(R.id.companyaddressEn)
    TextView companyaddressEn;
    @BindView(R.id.contactEn)
    TextView contactEn;
    @BindView(R.id.companynameAr)
    TextView companynameAr;
    @BindView(R.id.companyaddressAr)
    TextView companyaddressAr;
    @BindView(R.id.companycontactAr)
    TextView companycontactAr;
    @BindView(R.id.theCurrentDate)
    TextView theCurrentDate;
    @BindView(R.id.entryId)
    TextView EntriId;
    @BindView(R.id.amount_currencyname)
    TextView amount;
    @BindView(R.id.ExchangeAmount)
    TextView ExchangeAmount;
    @BindView(R.id.AccountName)
    TextView AccountName;
    @BindView(R.id.ExchangeCurrencyName)
    TextView ExchangeCurrencyName;
    @BindView(R.id.amountInWord)
    TextView amountInWord;
    @BindView(R.id.targetName)
    TextView targetName;
    @BindView(R.id.revivername)
    TextView receiverName;
    @BindView(R.id.publicnumber)
    TextView publicNumber;
    @BindView(R.id.sendername)
    TextView senderName;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.main)
    LinearLayout mainView;


    /**
     * The button is hidden first so it is left out of the captured image; if permission is
     * missing, the capture waits for onRequestPermissionsResult with request code 1.
     */
    private void saveWithPermission() {
        // setting of fab visibility to gone before making the screenshot
        fab.setVisibility(View.GONE);

        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,}, 1);

        } else {


            saveScreenshot(mainView);
        }


    }

    /**
     * Renders the view at its current laid-out size onto a new ARGB_8888 bitmap, drawing its
     * background first, or white when it has none, so transparent areas do not come out black in
     * the JPEG. A view with zero width or height makes createBitmap throw.
     */
    public static Bitmap captureView(View myView) {
        Bitmap b = Bitmap.createBitmap(myView.getWidth(), myView.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Drawable bgDrawable = myView.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(c);
        } else {
            c.drawColor(Color.WHITE);
        }
        myView.draw(c);
        return b;
    }

    private void shareFile(String filePath) {
        // The authority is the package name plus ".provider", which must match a FileProvider the
        // app declares covering this path.
        Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(filePath));
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        sharingIntent.setType("image/*");
        startActivity(Intent.createChooser(sharingIntent, "send_to"));
        // The activity finishes right after the chooser starts, so the user does not come back to
        // the receipt.
        finish();
    }

    private void saveScreenshot(View view) {

        Date now = new Date();

        try {
            // The file name is Date.toString output, so it contains spaces and colons and changes
            // only once a second; two saves in the same second write to the same file.
            String mPath = Environment.getExternalStorageDirectory().toString() + "/" + now + ".jpeg";
            view.setDrawingCacheEnabled(true);
            // captureView draws mainView straight onto a fresh bitmap.
            Bitmap bitmap = captureView(mainView);
            File imageFile = new File(mPath);
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(imageFile);
                // Uses JPEG quality 90; the stream is flushed and closed before sharing so the
                // file is complete when another app reads it, and any exception here skips sharing
                // and only prints the trace.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
                fos.close();
                shareFile(imageFile.getPath());

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_deleviring);
        ButterKnife.bind(this);

        // A missing extra leaves every receipt field with its layout text, while the share button
        // still works.
        TransfersDelivering transfersDelivering = (TransfersDelivering) getIntent().getSerializableExtra("transfer");

        if (transfersDelivering != null) {
            EntriId.setText(String.valueOf(transfersDelivering.getBillNumber()));
            // Amounts are wrapped in # markers; for example, amount 100 with currency name USD
            // shows as #100#USD.
            amount.setText("#" + transfersDelivering.getAmount() + "#" + transfersDelivering.getCurrencyName());
            ExchangeAmount.setText("#" + transfersDelivering.getExchangeAmount() + "#");
            publicNumber.setText("رقم الحوالة : " + transfersDelivering.getPublicNumber());

            ExchangeCurrencyName.setText(transfersDelivering.getExchangeCurrencyName());
            AccountName.setText(transfersDelivering.getExchangeAccountName() + " --- رقم الحساب : " + PrefsHelper.getInstance(getApplicationContext()).getString("AccountNumber"));
            receiverName.setText("المستلم : " + transfersDelivering.getReceiverName());
            senderName.setText(" المرسل : " + transfersDelivering.getSenderName());
            // Appends to the label's existing layout text, so the target name and transfer date
            // follow whatever prefix the layout holds.
            targetName.setText(targetName.getText().toString() + " " + transfersDelivering.getTargetName() + " بتاريخ : " + transfersDelivering.getTransferDate().toString());
            // AmountWords spells out the exchange amount, and the exchange currency name follows
            // after two spaces.
            amountInWord.setText(AmountWords.toWords(transfersDelivering.getExchangeAmount()) + "  " + transfersDelivering.getExchangeCurrencyName());

            theCurrentDate.setText(transfersDelivering.getTheDate());

            CompanyInfo companyInfo = new CompanyInfo(this);
            companyaddressAr.setText(companyInfo.getAddressAr());
            companyaddressEn.setText(companyInfo.getAddressEn());
            companynameAr.setText(companyInfo.getNameAr());
            companynameEn.setText(companyInfo.getNameEn());
            contactEn.setText(companyInfo.getContactEn());
            companycontactAr.setText(companyInfo.getContactAr());
        }


        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Below API 23, storage permission needs no runtime request, so the capture
                    // runs right after the button is hidden.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        fab.setVisibility(View.GONE);
                        saveScreenshot(mainView);
                        return;
                    }

                    saveWithPermission();

                } catch (Exception er) {
                    Log.d("Activity", "onClick: " + er.getMessage());
                }
            }
        });


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is not checked, so any grant of the first permission starts the
        // capture; a denial only logs, and the button stays hidden.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            saveScreenshot(mainView);
        } else {
            Log.i("Permission", "SMS permission was NOT granted.");
        }

    }
}
