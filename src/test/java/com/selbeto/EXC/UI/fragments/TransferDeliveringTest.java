/*
 * Tests paying out transfers. A transfer is first posted to the stub's sending table, then found
 * by its public number on the pay-out screen, paid, and its receipt opened. Other tests cover a
 * pay-out answer shaped by the test, an unknown number, transfer-receipt requests and the paid-out
 * list. open builds MainFrag for a menu label, keeps the activity in screen and returns the view
 * of the requested page; it does not log in, so each test calls loggedIn first. The paid row links
 * to the sent row through TransferID, and the sent row's Delivered flag records the payment.
 */
package com.selbeto.EXC.UI.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selbeto.EXC.Entities.Transfer;
import com.selbeto.EXC.Entities.TransfersDelivering;
import com.selbeto.EXC.UI.activities.MainFrag;
import com.selbeto.EXC.UI.activities.TransferDeliveringActivity;
import com.selbeto.EXC.akwa.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.function.Consumer;

import app.exchanger.db.ExchangerDao;
import exchange.ExchangeStub;
import testing.AppTest;

public class TransferDeliveringTest extends AppTest {

    /**
     * Stub table holding sent transfers; pay-outs look transfers up here.
     */
    private static final String SENT = "Transfers.frmTransfersReceiving";
    /**
     * Stub table the pay-out writes to, and the operation that payOutAnswered overrides.
     */
    private static final String PAID = "Transfers.frmTransfersDelivering";
    private MainFrag screen;

    /** Opens the menu's screen, logged in, and returns the view of its page of the given kind. */
    private View open(String label, Class<? extends Fragment> page) {
        screen = Robolectric.buildActivity(MainFrag.class, new Intent(app, MainFrag.class).putExtra("t", label)).setup().get();
        waitFor(() -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(page::isInstance));
        Fragment fragment = screen.getSupportFragmentManager().getFragments().stream().filter(page::isInstance).findFirst().get();
        waitFor(() -> fragment.getView() != null);
        return fragment.getView();
    }

    /** A transfer of 25000 sent earlier (by this agent) to the service; its public number. */
    private String sentTransfer() {
        Transfer transfer = new Transfer();
        transfer.setSenderName("علي أحمد");
        transfer.setSenderPhone("771111111");
        transfer.setReceiverName("محمد علي صالح أحمد");
        transfer.setReceiverPhone("772222222");
        transfer.setTargetName("صرافة المعلا");
        transfer.setAmount(25000);
        transfer.setCurrencyName("ريال يمني");
        transfer.setNotes("مساعدة");
        post(transfer, SENT);
        // Reads the number the stub assigned, taking row 0, so the table must have been empty
        // before.
        return stub.rows(SENT).get(0).get("الرقم العام").getAsString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private View search(String number) {
        View root = open("صرف الحوالات", TransferDeliveringFragment.class);
        ((EditText) root.findViewById(R.id.edTrnsferNumber)).setText(number);
        // Only starts the lookup; callers wait for main_root to become visible.
        root.findViewById(R.id.btnShowInfo).performClick();
        return root;
    }

    @Test
    public void aSentTransferIsFoundByItsNumberPaidOutAndItsReceiptShowsTheReceiverAndAmount() throws Exception {
        loggedIn();
        String number = sentTransfer();
        ExchangerDao dao = new ExchangerDao(app).open();
        // These rows fill the pay-out's classification spinner, where position 0 is the first one
        // inserted.
        dao.insertRegionClass(1, "داخلي");
        dao.insertRegionClass(2, "خارجي");
        View root = search(number);

        waitFor(() -> root.findViewById(R.id.main_root).getVisibility() == View.VISIBLE);
        assertEquals("محمد علي صالح أحمد", text(root, R.id.txtReciver));
        // The amount is shown as a double's text.
        assertEquals("25000.0", text(root, R.id.txtAmount));
        ((Spinner) root.findViewById(R.id.spnRegionClassifcation)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(R.id.btnSend).performClick();

        // Waits for the success alert with an OK button; the error alert has none, as the
        // missing-field test shows.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnOk) != null);
        assertEquals(1, stub.rows(PAID).size());
        JsonObject paid = stub.rows(PAID).get(0);
        assertEquals("1001", paid.get("AccountNumber").getAsString());
        // The pay-out row points back to the sent row by its ID, and the sent row is now marked
        // Delivered.
        assertEquals(stub.rows(SENT).get(0).get("ID"), paid.get("TransferID"));
        assertEquals("داخلي", paid.get("تصنيف منطقة الصرف").getAsString());
        assertTrue(stub.rows(SENT).get(0).get("Delivered").getAsBoolean());

        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnOk).performClick();
        // OK only records the started intent; the receipt activity is built from it.
        Intent receipt = shadowOf(screen).getNextStartedActivity();
        TransferDeliveringActivity activity = Robolectric.buildActivity(TransferDeliveringActivity.class, receipt).setup().get();
        View shown = activity.findViewById(R.id.main);
        assertEquals("المستلم : محمد علي صالح أحمد", text(shown, R.id.revivername));
        // The amount and the currency are joined with # marks.
        assertEquals("#25000.0#ريال يمني", text(shown, R.id.amount_currencyname));
        assertEquals("رقم الحوالة : " + number, text(shown, R.id.publicnumber));
    }

    /**
     * Finds the sent transfer and pays it out, with the service answering the pay-out as the sent
     * transfer paid out, changed as given.
     */
    private MainFrag payOutAnswered(Consumer<JsonObject> change) throws Exception {
        loggedIn();
        String number = sentTransfer();
        stub.addOperation(PAID, (account, opInfo) -> {
            // Copies the stored sent row, so renaming and changing fields for the reply does not
            // alter what the stub holds.
            JsonObject row = stub.rows(SENT).get(0).deepCopy();
            // Maps the sent row's fields to the names a pay-out reply carries; the commissions
            // default to 0, and change then adjusts the row.
            row.add("TransferID", row.get("ID"));
            row.add("تاريخ الحوالة", row.get("التاريخ"));
            row.add("مبلغ الصرف", row.get("مبلغ الحوالة"));
            row.add("عملة الصرف", row.get("عملة الحوالة"));
            row.addProperty("عمولة الفرع", 0);
            row.addProperty("فارق العمولة", 0);
            row.addProperty("المصدر", "صنعاء");
            row.addProperty("حساب الصرف", "وكيل agent");
            change.accept(row);
            // Wraps the row as a one-row reply in the stub's list format.
            return ExchangeStub.rowsReply(Collections.singletonList(row));
        });
        new ExchangerDao(app).open().insertRegionClass(1, "داخلي");
        View root = search(number);
        waitFor(() -> root.findViewById(R.id.main_root).getVisibility() == View.VISIBLE);
        root.findViewById(R.id.btnSend).performClick();
        // Returns as soon as any alert shows, success or error, and leaves the caller to check
        // which it is.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return screen;
    }

    @Test
    public void aFractionalCommissionReachesTheReceiptWhole() throws Exception {
        MainFrag screen = payOutAnswered(row -> row.addProperty("عمولة الفرع", 12.5));

        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnOk).performClick();
        // Reads the TransfersDelivering passed to the receipt under the extra transfer; 12.5 must
        // arrive unrounded.
        TransfersDelivering shown = (TransfersDelivering) shadowOf(screen).getNextStartedActivity().getSerializableExtra("transfer");
        assertEquals(12.5, shown.getCenterCommission(), 0);
    }

    @Test
    public void aPayOutAnswerMissingAFieldShowsTheErrorAndNoReceiptButton() throws Exception {
        // Dropping the sender field leaves the reply without a value the screen reads.
        payOutAnswered(row -> row.remove("المرسل"));

        // The alert shows the missing key's error text and has no OK button, so no receipt can
        // open.
        assertEquals("No value for المرسل", alertMessage());
        assertNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnOk));
    }

    @Test
    public void anUnknownNumberShowsTheServicesAnswerAndNoResult() throws Exception {
        loggedIn();
        View root = search("999999");

        // The service's not-found text is shown, and the result panel stays GONE.
        assertEquals("لا توجد حوالة بالرقم 999999", alertMessage());
        assertEquals(View.GONE, root.findViewById(R.id.main_root).getVisibility());
    }

    @Test
    public void aRequestOfSevenDigitsReachesTheServiceAndAShorterNumberIsRefusedBeforeSending() throws Exception {
        loggedIn();
        View root = open("طلبات استلام الحوالات", RequestTransferFragment.class);
        EditText number = root.findViewById(R.id.edTrnsferNumber);
        // Six digits are refused with an alert before any request is sent.
        number.setText("123456");
        root.findViewById(R.id.btnSend).performClick();
        assertEquals("رقم الحوالة غير صحيح", alertMessage());

        number.setText("1234567");
        ((EditText) root.findViewById(R.id.edNote)).setText("حوالة من الخارج");
        root.findViewById(R.id.btnSend).performClick();
        // Waits for the success alert, which follows the stub's answer.
        waitFor(() -> "نجاح".equals(alertMessage()));
        assertEquals(1, stub.rows("AddTransferRequest").size());
        JsonObject request = stub.rows("AddTransferRequest").get(0);
        assertEquals("1234567", request.get("TransferNumber").getAsString());
        assertEquals("حوالة من الخارج", request.get("Notes").getAsString());
        assertEquals("1001", request.get("AccountNumber").getAsString());
    }

    @Test
    public void theListShowsATransferPaidOutToday() throws Exception {
        loggedIn();
        TransfersDelivering delivering = new TransfersDelivering();
        // Links the pay-out to the sent transfer by its public number; the pay-out sets no
        // receiver, so the receiver shown in the list comes from that sent transfer.
        delivering.setPublicNumber(Long.parseLong(sentTransfer()));
        delivering.setExchangeAmount(25000);
        delivering.setExchangeCurrencyName("ريال يمني");
        delivering.setCommissionCurrencyName("ريال يمني");
        delivering.setSourceName("صنعاء");
        delivering.setExchangeAccountName("وكيل agent");
        post(delivering, PAID);
        View root = open("سجل الحوالات المصروفة", TransfersListFragment.class);

        RecyclerView list = root.findViewById(R.id.rvTransfersList);
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        View shown = list.getChildAt(0);
        assertEquals(stub.rows(SENT).get(0).get("الرقم العام").getAsString(), text(shown, R.id.txtNumber));
        assertEquals("محمد علي صالح أحمد", text(shown, R.id.txtReciver));
        // In the list row, the amount and the currency are joined by a space.
        assertEquals("25000.0 ريال يمني", text(shown, R.id.txtAmount));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), text(shown, R.id.txtDate));
        filterAndReset(screen, root, list);
    }
}
