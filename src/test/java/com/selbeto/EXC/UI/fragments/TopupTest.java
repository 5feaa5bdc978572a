/*
 * Covers the top-up screens: top-up by amount or by class, packages (offers), the balance query,
 * and the day's top-up log. All of them post to or read from the stub's SubscriberTopup table.
 * open builds MainFrag for a menu label, stores it in screen, and returns the view of the page
 * fragment of the requested class. Lookup rows must be inserted through the DAO before open so the
 * spinners load them. Depending on the preference that skipPassword clears, a send may ask for a
 * password first, and top-ups by amount also show a total to confirm in a fragment tagged dialog.
 */
package com.selbeto.EXC.UI.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selbeto.EXC.App.AppController;
import com.selbeto.EXC.Entities.Topup;
import com.selbeto.EXC.UI.activities.MainFrag;
import com.selbeto.EXC.akwa.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;

import app.exchanger.db.ExchangerDao;
import app.reports.balancesheet.PasswordDialogFragment;
import testing.AppTest;

public class TopupTest extends AppTest {

    private static final String FORM = "SubscriberTopup.frmSubscriberTopup";
    /**
     * The activity from the last open, kept for tests that look up dialog fragments or views
     * outside the page.
     */
    private FragmentActivity screen;

    /** Opens the screen that the menu's label names, logged in, with the lookup lists that the DAO is given. */
    private View open(String label, Class<? extends Fragment> page) throws Exception {
        loggedIn();
        screen = Robolectric.buildActivity(MainFrag.class, new Intent(app, MainFrag.class).putExtra("t", label)).setup().get();
        // Pages are added asynchronously, so the test waits for a fragment of the given class and
        // then for its view.
        waitFor(() -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(page::isInstance));
        Fragment fragment = screen.getSupportFragmentManager().getFragments().stream().filter(page::isInstance).findFirst().get();
        waitFor(() -> fragment.getView() != null);
        return fragment.getView();
    }

    private static ExchangerDao dao() {
        // Opens the DAO on the application instance that the app code uses, so inserted rows are
        // visible to the screens.
        return new ExchangerDao(AppController.getInstance()).open();
    }

    private static void select(View root, int spinnerId, int position) {
        Spinner spinner = root.findViewById(spinnerId);
        // Waits until the adapter has laid out a selection before changing it.
        waitFor(() -> spinner.getSelectedView() != null);
        // Passing false skips the selection animation; the second wait confirms the position took,
        // and idling the looper lets the selection listener run.
        spinner.setSelection(position, false);
        waitFor(() -> spinner.getSelectedView() != null && spinner.getSelectedItemPosition() == position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void fill(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Clicks Yes in the newest confirm dialog (topup_confirm_dialog) and returns its text. */
    private static String confirm() {
        // The confirm dialog appears only after the click is processed, so this waits for it and
        // returns its text for the caller to check the summary.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String text = ((TextView) dialog.findViewById(R.id.tvConfirm)).getText().toString();
        dialog.findViewById(R.id.btnYes).performClick();
        return text;
    }

    private void skipPassword() {
        // Uses commit rather than apply so the preference is written before the screen reads it.
        AppController.getPrefs().edit().putBoolean("ask_confirm_password", false).commit();
    }

    /** Fills the top-up by amount for 777000111 and clicks send, with no password step. */
    private View sendAmount(String amount) throws Exception {
        // Inserted before open, so the service is the only entry in the service spinner.
        dao().insertTopUp(1, "يمن موبايل");
        skipPassword();
        View root = open("الرصيد والباقات", TopupFragment.class);
        select(root, R.id.spnServiceType, 0);
        fill(root, R.id.edAmount, amount);
        fill(root, R.id.edPhone, "777000111");
        root.findViewById(R.id.btnSend).performClick();
        return root;
    }

    @Test
    public void aTopUpByAmountPassesTheCommissionStepReachesTheStandInAndClearsTheForm() throws Exception {
        View root = sendAmount("275.5");
        // For a top-up by amount, the confirm text lists both the phone and the amount.
        assertEquals("رقم الهاتف : 777000111\n المبلغ  : 275.5 ريال ", confirm());

        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        PasswordDialogFragment total = (PasswordDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog");
        waitFor(() -> total.getView() != null);
        // The total 281.01 is 275.5 plus 5.51, that is 2 percent added, and it is shown before the
        // final confirmation.
        assertEquals("اجمالي المبلغ النهائي  :281.01 ريال ", ((TextView) total.getView().findViewById(R.id.txtMessage)).getText().toString());
        // Nothing reaches the service until the total is confirmed.
        assertTrue(stub.rows(FORM).isEmpty());
        total.getView().findViewById(R.id.btnConfirm).performClick();

        // Waits until the row is stored and the phone field is cleared, so the later checks see
        // the finished state.
        waitFor(() -> !stub.rows(FORM).isEmpty() && ((EditText) root.findViewById(R.id.edPhone)).getText().length() == 0);
        JsonObject row = stub.rows(FORM).get(0);
        assertEquals(275.5, row.get("Amount").getAsDouble(), 0);
        assertEquals("777000111", row.get("SubscriberNumber").getAsString());
        assertEquals("يمن موبايل", row.get("ServiceName").getAsString());
        assertEquals("وكيل agent", row.get("DebitAccount").getAsString());
        assertEquals("2", row.get("Branch").getAsString());
        assertEquals("تمت العملية بنجاح", alertMessage());
        assertEquals("", ((EditText) root.findViewById(R.id.edAmount)).getText().toString());
    }

    @Test
    public void aClassTopUpSendsTheChosenClass() throws Exception {
        ExchangerDao dao = dao();
        // Service 2 is inserted first and owns both classes; the ServiceName assertion shows it
        // sits at position 0.
        dao.insertTopUp(2, "سبأفون");
        dao.insertTopUpClass(1, "500", 2, "فئة 500");
        dao.insertTopUpClass(2, "1000", 2, "فئة 1000");
        dao.insertTopUp(1, "يمن موبايل");
        skipPassword();
        View root = open("الرصيد والباقات", TopupFragment.class);
        // Selects the other service and types 500 before switching back, so the test can check
        // that the typed amount is not sent for a class top-up.
        select(root, R.id.spnServiceType, 1);
        fill(root, R.id.edAmount, "500");
        select(root, R.id.spnServiceType, 0);
        // Choosing the service that has classes makes the class spinner visible.
        assertEquals(View.VISIBLE, root.findViewById(R.id.spnClasses).getVisibility());
        select(root, R.id.spnClasses, 1);
        fill(root, R.id.edPhone, "711000222");
        root.findViewById(R.id.btnSend).performClick();
        // The confirm text for a class top-up carries only the phone.
        assertEquals("رقم الهاتف : 711000222", confirm());

        waitFor(() -> !stub.rows(FORM).isEmpty());
        // The class at position 1 is sent by its value 1000, and Amount is 0 despite the typed
        // 500.
        assertEquals("1000", stub.rows(FORM).get(0).get("ClassName").getAsString());
        assertEquals("سبأفون", stub.rows(FORM).get(0).get("ServiceName").getAsString());
        assertEquals(0, stub.rows(FORM).get(0).get("Amount").getAsDouble(), 0);
    }

    @Test
    public void aPackagesTopUpAfterThePasswordSendsTheChosenOffer() throws Exception {
        ExchangerDao dao = dao();
        dao.insertOffer(3, "باقات إم تي إن");
        // The offers link to service 3 through their third argument; position 1 in the class
        // spinner is offer 12.
        dao.insertOfferMtnSaba(11, "باقة يومية", 3, "");
        dao.insertOfferMtnSaba(12, "باقة شهرية", 3, "");
        // skipPassword is not called here, so the send asks for a password before the confirm
        // dialog.
        View root = open("الرصيد والباقات", OffersFragment.class);
        select(root, R.id.spnServiceType, 0);
        select(root, R.id.spnClasses, 1);
        fill(root, R.id.edPhone, "733000333");
        root.findViewById(R.id.btnSend).performClick();

        AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(password).getView()).setText("secret");
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm dialog replaces the password dialog as the latest one; waiting for that
        // change keeps confirm from reading the password dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != password);
        assertEquals("رقم الهاتف : 733000333", confirm());

        waitFor(() -> !stub.rows(FORM).isEmpty() && ((EditText) root.findViewById(R.id.edPhone)).getText().length() == 0);
        assertEquals(12, stub.rows(FORM).get(0).get("OfferId").getAsInt());
        assertEquals("باقات إم تي إن", stub.rows(FORM).get(0).get("ServiceName").getAsString());
        assertEquals("تمت العملية بنجاح", alertMessage());
    }

    @Test
    public void aPackagesServiceWithNoOffersIsRefusedBeforeThePassword() throws Exception {
        dao().insertOffer(3, "باقات إم تي إن");
        View root = open("الرصيد والباقات", OffersFragment.class);
        select(root, R.id.spnServiceType, 0);
        fill(root, R.id.edPhone, "733000333");
        root.findViewById(R.id.btnSend).performClick();

        // A packages service with no offers is refused with a toast, and no password dialog
        // appears.
        assertEquals("قم باختيار فئة التسديد", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aSendAfterABalanceQueryWithNoAnswerAsksForTheCommission() throws Exception {
        // Overrides the stub's balance operation so it answers with an empty string.
        stub.addOperation(FORM + "/GetCustomerBalance", (account, opInfo) -> "");
        dao().insertTopUp(1, "يمن موبايل");
        skipPassword();
        View root = open("الرصيد والباقات", TopupFragment.class);
        select(root, R.id.spnServiceType, 0);
        fill(root, R.id.edPhone, "777000111");
        root.findViewById(R.id.btnInfoBalance).performClick();
        // An empty answer shows a not-found alert, and it must not block the later send.
        assertEquals("لم يتم العثور على بيانات", alertMessage());

        fill(root, R.id.edAmount, "275.5");
        root.findViewById(R.id.btnSend).performClick();
        assertEquals("رقم الهاتف : 777000111\n المبلغ  : 275.5 ريال ", confirm());
        // Reaching the total dialog shows that the commission step still runs after the empty
        // balance answer.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("dialog") != null);
    }

    @Test
    public void theBalanceQueryShowsTheStandInsBalanceForThatNumber() throws Exception {
        dao().insertTopUp(1, "يمن موبايل");
        // Two rows belong to the queried number and one to another; the query must sum only the
        // first two, 1000 + 250.5 = 1250.5.
        for (String[] held : new String[][]{{"777000111", "1000"}, {"777000111", "250.5"}, {"777999999", "400"}}) {
            JsonObject row = new JsonObject();
            row.addProperty("SubscriberNumber", held[0]);
            row.addProperty("ServiceName", "يمن موبايل");
            row.addProperty("Amount", Double.parseDouble(held[1]));
            stub.rows(FORM).add(row);
        }
        View root = open("الرصيد والباقات", TopupFragment.class);
        select(root, R.id.spnServiceType, 0);
        fill(root, R.id.edPhone, "777000111");
        View pager = screen.findViewById(R.id.pager);
        // Also checks that the pager fills its parent below the tabs.
        assertEquals(((View) pager.getParent()).getHeight() - screen.findViewById(R.id.tabs).getHeight(), pager.getHeight());
        root.findViewById(R.id.btnInfoBalance).performClick();

        assertEquals("1250.5", alertMessage());
    }

    @Test
    public void aZeroAmountIsRefused() throws Exception {
        View root = sendAmount("0");

        // A zero amount sets an error on the amount field and stops before any dialog appears.
        assertEquals("غير مسموح بإدخال القيمة 0 ", ((EditText) root.findViewById(R.id.edAmount)).getError().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theLogShowsTodaysTopUp() throws Exception {
        Topup topup = new Topup();
        // Dated now, so the row falls within the log's view of today.
        topup.setTheDate(new Date());
        topup.setAmount(1500);
        topup.setSubscriberNumber("777000111");
        topup.setServiceName("يمن موبايل");
        // Serialised with Gson from the entity's fields, plus an ID, which the list shows as the
        // row number, and the account 1001.
        JsonObject row = new Gson().toJsonTree(topup).getAsJsonObject();
        row.addProperty("ID", 7);
        row.addProperty("AccountNumber", "1001");
        stub.rows(FORM).add(row);
        View root = open("السجل", SubscriberTopupFragment.class);

        RecyclerView list = root.findViewById(R.id.rvTransfersList);
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        View shown = list.getChildAt(0);
        assertEquals("7", ((TextView) shown.findViewById(R.id.txtNumber)).getText().toString());
        assertEquals("777000111", ((TextView) shown.findViewById(R.id.txtSubscriber)).getText().toString());
        // The amount appears as Java's text for a double, 1500.0.
        assertEquals("1500.0", ((TextView) shown.findViewById(R.id.txtAmount)).getText().toString());
        // Expects today's date with US-locale digits, so a run that crosses midnight could see a
        // different day.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new Date()),
                ((TextView) shown.findViewById(R.id.txtDate)).getText().toString());
        // The empty-list message is hidden with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.list_empty).getVisibility());
        filterAndReset(screen, root, list);

        // Switching the show-type spinner reloads the list, which must still hold the one top-up.
        select(root, R.id.spnShowType, 1);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Holds the stub's monitor while reset is clicked and the looper advances 100 ms, so any
        // stub code that synchronizes on the stub waits until the block ends.
        synchronized (stub) {
            openFilter(screen, root).findViewById(R.id.btnReset).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // After the list refills, sleeping and idling again gives any late extra reply time to
        // arrive; the count must stay at one, so overlapping loads must not add the row twice.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
