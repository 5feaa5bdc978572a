/*
 * Exercises the money screens that MainFrag opens by the name in its t extra: cash in, cash out
 * with a one-time code, and transfer to another account. Each test finds the fragment's view,
 * fills its fields and presses send. It then answers the password prompt unless
 * ask_confirm_password is off. Finally it checks the alert text, the rows the stub holds for the
 * operation, and what the form or voucher screen shows afterwards.
 */
package com.selbeto.EXC.UI.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.selbeto.EXC.App.AppController;
import com.selbeto.EXC.UI.activities.MainFrag;
import com.selbeto.EXC.UI.activities.TransferToAccountActivity;
import com.selbeto.EXC.akwa.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import app.exchanger.db.ExchangerDao;
import testing.AppTest;

public class CashAndAccountTransferTest extends AppTest {

    /**
     * Starts MainFrag with the label as its t extra, which selects the screen it shows.
     */
    private MainFrag open(String label) {
        return Robolectric.buildActivity(MainFrag.class, new Intent(app, MainFrag.class).putExtra("t", label)).setup().get();
    }

    /**
     * Polls the host's fragments until one of the given type has a view, since the page may appear
     * after setup returns; if several match, the last in the list wins.
     */
    private static View page(FragmentActivity host, Class<? extends Fragment> type) {
        Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null) {
                    found[0] = fragment;
                }
            }
            return found[0] != null;
        });
        return found[0].getView();
    }

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static String text(View form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    /**
     * Opens the cash-out page with the password prompt off and submits 1000.5 with the given code.
     */
    private View withdrawal(String code) {
        skipPassword();
        View form = page(open("السحب والإيداع"), QcCashOutFragment.class);
        withdraw(form, code);
        return form;
    }

    private static void withdraw(View form, String code) {
        type(form, R.id.edAmount, "1000.5");
        type(form, R.id.edCode, code);
        form.findViewById(R.id.btnSend).performClick();
    }

    /**
     * Waits for the password dialog, types into its view and presses OK; reset clears the shadow's
     * latest dialog so later checks see only new alerts.
     */
    private static void confirmPassword(String password) {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowAlertDialog.reset();
    }

    /**
     * commit stores the false setting before the next click, so no password prompt is shown.
     */
    private void skipPassword() {
        AppController.getPrefs().edit().putBoolean("ask_confirm_password", false).commit();
    }

    @Test
    public void aDepositReachesTheStandInAndClearsTheForm() throws Exception {
        loggedIn();
        View form = page(open("السحب والإيداع"), CashInFragment.class);
        type(form, R.id.edAmount, "2500.5");
        type(form, R.id.edPhone, "771234567");
        form.findViewById(R.id.btnSend).performClick();
        confirmPassword("secret");

        assertEquals("تمت العملية بنجاح", alertMessage());
        // The stub keeps submitted fields under their Arabic labels, so amount and phone are read
        // back by those names.
        JsonObject row = stub.rows("QualityConnect.frmQCCashIn").get(0);
        assertEquals(2500.5, row.get("المبلغ").getAsDouble(), 0);
        assertEquals("771234567", row.get("موبايل العميل").getAsString());
        assertEquals("", text(form, R.id.edAmount));
        assertEquals("", text(form, R.id.edPhone));
    }

    @Test
    public void aWithdrawalWithAPendingCodeSucceedsOnceAndAUsedCodeShowsTheStandInsAnswer() throws Exception {
        loggedIn();
        View form = withdrawal("482915");

        assertEquals("تمت العملية بنجاح", alertMessage());
        assertEquals(1, stub.rows("QualityConnect.frmQCCashOutOtp").size());
        assertEquals(1000.5, stub.rows("QualityConnect.frmQCCashOutOtp").get(0).get("المبلغ").getAsDouble(), 0);
        // After success the code field is cleared, while after the refused second use below it
        // keeps the code.
        assertEquals("", text(form, R.id.edCode));

        // Clearing the success alert lets alertMessage read the refusal of the second withdrawal.
        ShadowAlertDialog.reset();
        withdraw(form, "482915");

        // Reusing 482915 must be refused without adding a second row.
        assertTrue(alertMessage().contains("كلمة السر المؤقتة غير صحيحة أو مستخدمة"));
        assertEquals(1, stub.rows("QualityConnect.frmQCCashOutOtp").size());
        assertEquals("482915", text(form, R.id.edCode));
    }

    @Test
    public void aCodeShorterThanSixIsRefusedBeforeSending() throws Exception {
        loggedIn();
        View form = withdrawal("48291");

        // A five-digit code fails on the field itself; the button stays enabled and no dialog
        // opens, so nothing was sent.
        assertEquals("\u0637\u0648\u0644 \u0643\u0644\u0645\u0629 \u0627\u0644\u0633\u0631 \u064a\u062c\u0628 \u0623\u0646 \u062a\u0643\u0648\u0646 6", ((EditText) form.findViewById(R.id.edCode)).getError().toString());
        assertTrue(form.findViewById(R.id.btnSend).isEnabled());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Seeds the local database with one currency and two region classes, opens the transfer screen
     * and fills in the account number and an amount of 500.
     */
    private View transferForm(String accountNumber) {
        ExchangerDao dao = new ExchangerDao(app).open();
        dao.insertCurrency(1, "ريال يمني");
        dao.insertRegionClass(1, "أ");
        dao.insertRegionClass(2, "ب");
        MainFrag host = open("تحويل لحساب");
        View form = page(host, TopupTransferFragment.class);
        type(form, R.id.edAccountNumber, accountNumber);
        type(form, R.id.edAmount, "500");
        return form;
    }

    @Test
    public void aTransferToAnotherAccountShowsItsHolderSendsAndTheVoucherShowsTheEntryNumber() throws Exception {
        loggedIn();
        registerAccount("other", "pass");
        View form = transferForm("1002");
        FragmentActivity host = (FragmentActivity) form.getContext();
        ((Spinner) form.findViewById(R.id.spnTragetRegionClassifcation)).setSelection(1);
        // With index 1, the second inserted region class, and 500 as the amount, the difference
        // shown must be 5.
        form.findViewById(R.id.btnGetDiff).performClick();
        waitFor(() -> text(form, R.id.txtDiffAmount).length() > 0);
        assertEquals("5", text(form, R.id.txtDiffAmount));

        form.findViewById(R.id.btnSend).performClick();
        confirmPassword("secret");
        // Before sending, a dialog fragment tagged dialog shows the receiving account holder's
        // name for confirmation.
        waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        View confirm = ((Fragment) host.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        assertTrue(text(confirm, R.id.txtMessage).contains("وكيل other"));
        confirm.findViewById(R.id.btnConfirm).performClick();

        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Pressing OK on the result dialog starts the voucher activity read just below.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnOk).performClick();
        JsonObject row = stub.rows("Accounts.frmSimpleTies").get(0);
        assertEquals("وكيل other", row.get("ExchangerAccountName").getAsString());
        Intent voucher = shadowOf(host).getNextStartedActivity();
        View shown = Robolectric.buildActivity(TransferToAccountActivity.class, voucher).setup().get().getWindow().getDecorView();
        // The voucher's entry number must match the number the stub stored for the row.
        assertEquals("رقم السند: " + row.get("الرقم").getAsString(), text(shown, R.id.txtEntryId));
        assertEquals("إلى حساب: وكيل other", text(shown, R.id.txtToAccount));
    }

    @Test
    public void aTransferToOnesOwnAccountIsRefused() throws Exception {
        loggedIn();
        skipPassword();
        // Account 1001 is the logged-in user's own account, so sending is refused and no row is
        // stored.
        transferForm("1001").findViewById(R.id.btnSend).performClick();

        assertEquals("\u0644\u0627 \u064a\u0645\u0643\u0646\u0643 \u0627\u0644\u062a\u062d\u0648\u064a\u0644 \u0645\u0646 \u062d\u0633\u0627\u0628\u0643 \u0625\u0644\u0649 \u0646\u0641\u0633 \u062d\u0633\u0627\u0628\u0643", alertMessage());
        assertTrue(stub.rows("Accounts.frmSimpleTies").isEmpty());
    }
}
