/*
 * Drives the statement end to end. Each test logs in through AppTest, posts operations, and opens
 * the menu's statement with a report type. It then reads either the HTML the fragment loaded into
 * its WebView or the PDF and Excel files it wrote. openStatement fills host and sheet, which page,
 * export and viewerType read, so it must run first. export empties a shared folder before each
 * click and waits for a file with the wanted suffix, which lets one test export twice. Amounts are
 * checked as the grouped text the screens show, such as 10,100.
 */
package app.reports.balancesheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Spinner;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.selbeto.EXC.Entities.QC_CashIn;
import com.selbeto.EXC.Entities.QC_CashOut;
import com.selbeto.EXC.Entities.Topup;
import com.selbeto.EXC.Entities.Transfer;
import com.selbeto.EXC.Entities.AccountTransfer;
import com.selbeto.EXC.UI.activities.MainFrag;
import com.selbeto.EXC.Utilities.AmountWords;
import com.selbeto.EXC.akwa.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Date;

import app.exchanger.db.ExchangerDao;
import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import testing.AppTest;

/**
 * The account statement opened from the menu, over operations created through the app's request
 * path: the page, its PDF and Excel exports, and an account with none.
 */
public class AccountStatementTest extends AppTest {

    /**
     * Every rial operation uses this name, and openStatement inserts it as currency 1.
     */
    private static final String RIAL = "ريال يمني";

    private MainFrag host;
    private AccountSheetFragment sheet;

    /**
     * In rials the agent takes in 10,000 sent (+100 commission), 5,000.25 cashed in and 2,000 topped
     * up, and pays out 3,000.5 cashed out: 17,100.25 owed by it, 3,000.5 to it. 4,321 dollars go to an account.
     */
    private void operations() {
        Transfer transfer = new Transfer();
        transfer.setAmount(10000);
        transfer.setCurrencyName(RIAL);
        transfer.setReceiverName("سالم");
        transfer.setTheDate(new Date());
        post(transfer, "EBS.Transfers.frmTransfersReceiving");
        QC_CashIn cashIn = new QC_CashIn();
        cashIn.setAmount(5000.25);
        cashIn.setCurrencyName(RIAL);
        cashIn.setTheDate(new Date());
        post(cashIn, "EBS.QualityConnect.frmQCCashIn");
        Topup topup = new Topup();
        topup.setAmount(2000);
        topup.setServiceName("يمن موبايل");
        topup.setSubscriberNumber("777000111");
        topup.setTheDate(new Date());
        post(topup, "EBS.SubscriberTopup.frmSubscriberTopup");
        QC_CashOut cashOut = new QC_CashOut();
        cashOut.setAmount(3000.5);
        cashOut.setCurrencyName(RIAL);
        cashOut.setOTP("482915");
        cashOut.setTheDate(new Date());
        post(cashOut, "EBS.QualityConnect.frmQCCashOutOtp");
        // This transfer is in dollars, so a rial statement must leave it out; the first test
        // checks that 4,321 is absent.
        AccountTransfer toAccount = new AccountTransfer();
        toAccount.setAmount(4321);
        toAccount.setCurrncyName("دولار أمريكي");
        toAccount.setExchangerAccountName("وكيل آخر");
        post(toAccount, "EBS.Accounts.frmSimpleTies");
    }

    /** Opens the statement of today in rials from the menu's filter screen. */
    private void openStatement(int reportType) {
        // Stored before MainFrag is built, so the lookup table already holds the rial when the
        // screen starts.
        new ExchangerDao(app).open().insertCurrency(1, RIAL);
        host = Robolectric.buildActivity(MainFrag.class, new Intent(app, MainFrag.class).putExtra("t", "كشف الحساب")).setup().get();
        // The show button may not exist right after setup, so the test waits for it before
        // choosing the report type and clicking.
        waitFor(() -> host.findViewById(R.id.btnShow) != null);
        ((Spinner) host.findViewById(R.id.spnReportType)).setSelection(reportType);
        host.findViewById(R.id.btnShow).performClick();
        // The statement fragment is found by its tag once the click has added it.
        waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("AccountSheetFragment") != null);
        sheet = (AccountSheetFragment) host.getSupportFragmentManager().findFragmentByTag("AccountSheetFragment");
    }

    private String page() {
        // Waits for the WebView's first loadDataWithBaseURL call and returns the HTML passed to
        // it.
        waitFor(() -> shadowOf(sheet.webView).getLastLoadDataWithBaseURL() != null);
        return shadowOf(sheet.webView).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Exports through the folder chooser into external storage, and gives the file written. The
     * storage is one folder for every test: FileProvider keeps the first root it saw.
     */
    private File export(int button, String suffix) {
        File folder = new File("target/external-storage").getAbsoluteFile();
        folder.mkdirs();
        // Files from an earlier export are deleted so the suffix match below can find only this
        // one.
        for (File old : folder.listFiles()) {
            old.delete();
        }
        ShadowEnvironment.setExternalStorageDirectory(folder.toPath());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        sheet.getView().findViewById(button).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A one-slot array lets the lambda keep the listing it checks, since a lambda can capture
        // only effectively final locals.
        File[][] files = new File[1][];
        // The listing is re-read on each poll until a file with the suffix appears.
        waitFor(() -> (files[0] = folder.listFiles((dir, name) -> name.endsWith(suffix))).length > 0);
        return files[0][0];
    }

    /** The type of the file the export opened a viewer for. */
    private String viewerType() {
        // Drains the activities started on the host until one carries ACTION_VIEW; null means no
        // viewer was opened.
        for (Intent intent; (intent = shadowOf(host).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                return intent.getType();
            }
        }
        return null;
    }

    @Test
    public void theStatementShowsTheOperationsAndTheBalanceInWords() throws Exception {
        loggedIn();
        operations();
        openStatement(3);
        String html = page();

        // 10,100 is the 10,000 sent plus its 100 commission. -14,099.75 is the balance: 3,000.5
        // owed to the agent less 17,100.25 owed by it. Each amount must be the whole text of a
        // cell.
        for (String amount : new String[]{"10,100", "5,000.25", "2,000", "3,000.5", "17,100.25", "-14,099.75"}) {
            assertTrue(amount, html.contains("<td >" + amount + "</td>"));
        }
        // The words are for the balance's size, 14,099.75, after a fixed label; this report type
        // puts two spaces between them.
        assertTrue(html.contains("عليكم  " + AmountWords.toWords(14099.75)));
        assertTrue(html.contains("نوع العملة : " + RIAL));
        assertFalse(html.contains("4,321"));
    }

    @Test
    public void thePdfExportHoldsTheRows() throws Exception {
        loggedIn();
        operations();
        openStatement(3);
        page();
        File pdf = export(R.id.ivPDF, ".pdf");

        String text = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
        for (String amount : new String[]{"10,100", "5,000.25", "2,000", "3,000.5", "17,100.25", "-14,099.75"}) {
            assertTrue(amount + " in " + text, text.contains(amount));
        }
        assertEquals("application/pdf", viewerType());
    }

    @Test
    public void theExcelExportHoldsTheRowsAndTheTotalsUnderTheirColumns() throws Exception {
        loggedIn();
        operations();
        openStatement(3);
        page();
        Sheet excel = Workbook.getWorkbook(export(R.id.ivExel, ".xls")).getSheet(0);

        // jxl's getCell takes the column first, so (0, 0) is the first column's header. Columns 0
        // and 1 hold debit and credit.
        assertEquals("مدين", excel.getCell(0, 0).getContents());
        StringBuilder amounts = new StringBuilder();
        // Rows 1 to 4 are the four rial operations. Each row's two cells are joined, so an amount
        // is found whichever of the two columns holds it.
        for (int row = 1; row <= 4; row++) {
            amounts.append(excel.getCell(0, row).getContents()).append(excel.getCell(1, row).getContents()).append(' ');
        }
        for (String amount : new String[]{"10,100", "5,000.25", "2,000", "3,000.5"}) {
            assertTrue(amount + " in " + amounts, amounts.toString().contains(amount));
        }
        Cell total = excel.findCell("الإجمالي");
        // The totals label sits in column 4. Its row holds the debit total in column 0 and the
        // credit total in column 1, and the next row holds the balance, labelled in the same
        // column.
        assertEquals(4, total.getColumn());
        assertEquals("17,100.25", excel.getCell(0, total.getRow()).getContents());
        assertEquals("3,000.5", excel.getCell(1, total.getRow()).getContents());
        assertEquals("-14,099.75", excel.getCell(0, total.getRow() + 1).getContents());
        assertEquals("الرصيد", excel.getCell(4, total.getRow() + 1).getContents());
        assertEquals("application/vnd.ms-excel", viewerType());
    }

    @Test
    public void theCurrencyColumnExportsHoldEveryColumn() throws Exception {
        loggedIn();
        operations();
        openStatement(2);
        page();

        // Report type 2 gives each currency its own debit and credit columns, so zeros surround
        // the one rial credit.
        String text = PdfTextExtractor.getTextFromPage(new PdfReader(export(R.id.ivPDF, ".pdf").getPath()), 1);
        // Read right to left: the rial debit 0, the rial credit, then the Saudi debit 0.
        assertTrue(text, text.contains("0 3,000.5 0"));
        Sheet excel = Workbook.getWorkbook(export(R.id.ivExel, ".xls")).getSheet(0);
        // findCell returns the first cell with this text. The cash-out's credit is expected in
        // column 1, and column 2 beside it should hold 0.
        Cell credit = excel.findCell("3,000.5");
        assertEquals(1, credit.getColumn());
        assertEquals("0", excel.getCell(2, credit.getRow()).getContents());
    }

    @Test
    public void theCurrencySummarySpellsOutTheBalanceWithItsFraction() throws Exception {
        loggedIn();
        operations();
        openStatement(0);

        // Report type 0 puts one space after the label and ends with the currency name, unlike the
        // two spaces of type 3.
        assertTrue(page().contains("عليكم " + AmountWords.toWords(14099.75) + " " + RIAL));
    }

    @Test
    public void anAccountWithNoOperationsShowsNoData() throws Exception {
        loggedIn();
        openStatement(3);

        // With no operations posted, the statement gives only this alert, and its text is compared
        // whole.
        assertEquals("لم يتم العثور على بيانات", alertMessage());
    }
}
