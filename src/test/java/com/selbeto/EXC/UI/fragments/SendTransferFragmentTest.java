/*
 * Drives the send-transfer screen end to end under Robolectric: each test logs in, seeds the local
 * lookup tables, opens the screen through MainFrag's menu label, fills the form, and checks what
 * the stub service holds and what the screen shows. A successful send goes through a password
 * AlertDialog, then a confirmation fragment tagged dialog that shows the commission, then an alert
 * whose OK button starts the receipt activity. The refusal tests check that validation stops the
 * flow before any password dialog appears or any row is stored.
 */
package com.selbeto.EXC.UI.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selbeto.EXC.UI.activities.BondsActivity;
import com.selbeto.EXC.UI.activities.MainFrag;
import com.selbeto.EXC.akwa.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.exchanger.db.ExchangerDao;
import app.reports.balancesheet.PasswordDialogFragment;
import testing.AppTest;

public class SendTransferFragmentTest extends AppTest {

    /**
     * Stub table that a confirmed send writes to; the tests read its rows to see what reached the
     * service.
     */
    private static final String FORM = "Transfers.frmTransfersReceiving";

    /** The logged-in agent's send screen, opened from the menu over the synced lookup lists. */
    private MainFrag openScreen() throws Exception {
        loggedIn();
        // Seeds the lists before the activity is built, so the spinners fill from them during
        // setup. The third arguments chain targets 1 and 2 through regions 1 and 2 to provinces 1
        // and 2, while region 3 of province 3 has no target, which the refusal test relies on.
        ExchangerDao dao = new ExchangerDao(app).open();
        dao.insertProvince(1, "صنعاء");
        dao.insertProvince(2, "عدن");
        dao.insertProvince(3, "الحديدة");
        dao.insertRegion(1, "السبعين", 1);
        dao.insertRegion(2, "المعلا", 2);
        dao.insertRegion(3, "باجل", 3);
        dao.insertTarget(1, "صرافة السبعين", 1, "A");
        dao.insertTarget(2, "فرع المعلا", 2, "A");
        dao.insertCurrency(1, "ريال يمني");
        dao.insertPurpose(1, "مساعدة عائلية");
        dao.insertRegionClass(1, "داخلي");
        MainFrag screen = Robolectric.buildActivity(MainFrag.class,
                new Intent(app, MainFrag.class).putExtra("t", "إرسال حوالة")).setup().get();
        // Runs posted main-thread work so the spinners and their listeners settle before the test
        // touches them.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Sets the amount, the receiver and a fixed receiver phone; the caller's receiver name has
     * four parts to pass validation or fewer to be refused.
     */
    private static void fill(Activity screen, String amount, String receiver) {
        ((EditText) screen.findViewById(R.id.edAmount)).setText(amount);
        ((EditText) screen.findViewById(R.id.edreciver)).setText(receiver);
        ((EditText) screen.findViewById(R.id.edphonereciver)).setText("771234567");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aConfirmedTransferIsHeldByTheServiceAndItsReceiptShowsItsNumberAndAmountInWords() throws Exception {
        MainFrag screen = openScreen();
        ((Spinner) screen.findViewById(R.id.spProvinces)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // After position 1, the second province, is selected, the targets spinner narrows to the
        // single target reached through that province's region.
        Spinner targets = screen.findViewById(R.id.spTarget);
        assertEquals(1, targets.getCount());
        assertEquals("فرع المعلا", targets.getSelectedItem());
        fill(screen, "25000", "محمد علي صالح أحمد");
        screen.findViewById(R.id.btnSend).performClick();

        // The send first asks for a password in a plain AlertDialog whose view is an EditText.
        AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(password).getView()).setText("secret");
        password.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The confirmation arrives asynchronously as a fragment tagged dialog, and its view exists
        // only once it is attached, hence the second wait.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        PasswordDialogFragment confirm = (PasswordDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog");
        waitFor(() -> confirm.getView() != null);
        TextView summary = confirm.getView().findViewById(R.id.txtMessage);
        // An amount of 25000 gives a commission of 250, that is 1 percent, which matches the 1500
        // to 15 case in the commission-button test.
        assertTrue(summary.getText().toString().contains("عمولة الحوالة : 250"));
        confirm.getView().findViewById(R.id.btnConfirm).performClick();

        // The success alert carrying btnOk appears only after the service answers, so its presence
        // means the row has been stored.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnOk) != null);
        assertEquals(1, stub.rows(FORM).size());
        JsonObject held = stub.rows(FORM).get(0);
        assertEquals("محمد علي صالح أحمد", held.get("المستلم").getAsString());
        assertEquals("فرع المعلا", held.get("الجهة").getAsString());
        assertEquals(25000, held.get("مبلغ الحوالة").getAsDouble(), 0);
        assertEquals("1001", held.get("AccountNumber").getAsString());

        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnOk).performClick();
        // Clicking OK only records the started intent; the test builds the receipt activity from
        // it to check what it renders.
        Intent receipt = shadowOf(screen).getNextStartedActivity();
        BondsActivity bonds = Robolectric.buildActivity(BondsActivity.class, receipt).setup().get();
        assertEquals("رقم الحوالة : " + held.get("الرقم العام").getAsLong(), text(bonds, R.id.publicnumber));
        // The match is exact, including the double space before the currency name.
        assertEquals("خمسة وعشرون ألف  ريال يمني", text(bonds, R.id.amountInWord));
    }

    @Test
    public void theCommissionButtonShowsTheCommission() throws Exception {
        MainFrag screen = openScreen();
        ((EditText) screen.findViewById(R.id.edAmount)).setText("1500");
        screen.findViewById(R.id.btnGetCommission).performClick();

        waitFor(() -> text(screen, R.id.txtCommission).length() > 0);
        assertEquals("عمولة الحوالة : 15", text(screen, R.id.txtCommission));
    }

    @Test
    public void aRegionWithNoTargetsIsRefusedBeforeThePassword() throws Exception {
        MainFrag screen = openScreen();
        ((Spinner) screen.findViewById(R.id.spProvinces)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        fill(screen, "25000", "محمد علي صالح أحمد");
        screen.findViewById(R.id.btnSend).performClick();

        assertEquals("قم باختيار الجهة", ShadowToast.getTextOfLatestToast());
        // The absence of any dialog shows that the target check runs before the password prompt.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aReceiverNameOfFewerThanFourPartsIsRefusedAndNothingIsSent() throws Exception {
        MainFrag screen = openScreen();
        fill(screen, "25000", "محمد علي صالح");
        screen.findViewById(R.id.btnSend).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A three-part name is refused with an error on the receiver field; the looper was idled
        // first, so any send it posted would already have run.
        assertEquals("الرجاء ادخال اسم المستلم الرباعي",
                ((EditText) screen.findViewById(R.id.edreciver)).getError().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(stub.rows(FORM).isEmpty());
    }
}
