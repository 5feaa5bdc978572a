/*
 * Shows an account statement fetched from the server in a dialog, and exports it as PDF or Excel.
 * getRequestBody builds the request, onSuccess filters and cleans the reply, and parseResponse
 * turns it into BalanceSheet rows. Those rows are drawn as native TableRows on API 21 and 22, and
 * as an HTML table in a WebView on other versions. One columnNames list, built by initColumns from
 * reportType and the classification flag in args, drives the screen, the PDF and the Excel sheet,
 * and row writers pick each cell by column position. Running totals live in shared fields that the
 * render and export loops add to and reset, so the order of calls decides which totals a footer
 * shows.
 */
package app.reports.balancesheet;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.ui.contract.LoadingView;
import app.core.common.network.RequestBuilder;
import app.ui.adapters.PdfPageNumberHelper;
import app.ui.base.BaseDialogFragment;

import com.selbeto.EXC.App.UserSession;
import com.selbeto.EXC.Entities.BalanceSheet;
import com.selbeto.EXC.Entities.MethodInfo;
import com.selbeto.EXC.UI.fragments.ReportFilterSettings;
import com.selbeto.EXC.Utilities.AmountWords;
import com.selbeto.EXC.Utilities.AppUtils;
import com.selbeto.EXC.Utilities.DateUtils;
import com.selbeto.EXC.Utilities.ReportUtils;
import com.selbeto.EXC.akwa.R;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import com.obsez.android.lib.filechooser.ChooserDialog;

import storage.prefs.helper.PrefsHelper;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.Label;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Fills in the BaseDialogFragment hooks for layout, views, listeners, request body and success
 * handling. It also implements LoadingView, whose two methods toggle the progress bar found in
 * initViews.
 */
public class AccountSheetFragment extends BaseDialogFragment implements LoadingView {
    /**
     * Decides the layout of every rendered and exported table. Values 0, 1, 2 and 3 each have
     * their own column set in initColumns and their own index switch in each row writer; any other
     * value gives no columns. It is set only through newInstance.
     */
    private int reportType = 0;
    /**
     * Exists only in the API 21 and 22 layout, where initListeners assigns it; the HTML path never
     * touches it.
     */
    private TableLayout tableLayout;
    /**
     * Assigned in initViews and shown or hidden by showLoading and hideLoading.
     */
    private ProgressBar progressBar;
    /**
     * Column titles in display order. Row writers map a cell to a column by its index, while
     * footers and totals match exact titles such as "مدين", "دائن" and "التاريخ". Renaming or
     * reordering a title therefore means changing both kinds of code.
     */
    private ArrayList<String> columnNames;
    /**
     * Exists only outside API 21 and 22, where initListeners assigns it and showHtmlReport loads
     * the built page into it.
     */
    WebView webView;
    /**
     * Holds the HTML page under construction. initColumns replaces it with a new buffer, so every
     * render starts empty and anything appended before that call is dropped.
     */
    private StringBuilder htmlBuilder;
    /**
     * Period caption, assigned only in showHtmlReport from ReportFilterSettings.periodType.
     * exportPdf reuses it for its third caption row, so the PDF shows whatever the last HTML
     * render stored here.
     */
    private String dateRangeText;
    /**
     * Arabic and English resources for the PDF company header. buildCompanyHeader assigns them
     * only when the SDK is at least API 17.
     */
    Resources englishResources, arabicResources;
    /**
     * Running sums shared by every renderer and exporter. totalMadeen and totalDain add each row's
     * getMadeen and getDain, and totalBalance is recomputed as totalDain minus totalMadeen after
     * each add. Example: rows of 300 and 0, then 0 and 100, leave 300, 100 and -200.
     */
    double totalMadeen = 0;
    double totalDain = 0;
    double totalBalance = 0;
    /**
     * Sent as the parameters of the server call in getRequestBody. Index 11 must hold a Boolean,
     * which initColumns reads as the flag that adds a trailing classification column.
     */
    private Object[] args;
    /**
     * Created anew from Tahoma on each PDF export in exportPdf. addPdfCell and addPdfSpannedCell
     * read normalFont, so they can only run after an export has set it.
     */
    private Font boldFont;
    private Font normalFont;
    /**
     * Rows from the last parsed reply, kept so both exports can rebuild the table without a new
     * request.
     */
    private List<BalanceSheet> sheets;

    /**
     * Appends two footer rows to the native table: a totals row with totalDebtor and
     * totalCreditor, then a balance row. Each row gets one TextView per entry of columnNames, so
     * it lines up with the rows above, and cells whose title matches nothing stay blank. The label
     * cell sits under "العملة" for type 1 and under "التاريخ" for types 2 and 3.
     */
    private void addFooterRows(double totalDebtor, double totalCreditor, double total) {
        TableRow firstRow = null, secondRow = null;


        if (reportType == 1) {
            firstRow = new TableRow(getActivity());
            for (String item : columnNames) {
                TextView value = new TextView(getActivity());
                value.setTypeface(null, Typeface.BOLD);
                value.setPadding(60, 30, 60, 30);
                value.setGravity(Gravity.CENTER);
                value.setBackgroundResource(R.drawable.table_footer_style);
                value.setTextColor(Color.WHITE);


                // Titles are compared with equals, so only a column whose title is exactly "مدين"
                // receives totalDebtor, and only one titled exactly "دائن" receives totalCreditor.
                if (item.equals("مدين")) {
                    String formattedDebtorRemain = formatAmount(totalDebtor);

                    value.setText(formattedDebtorRemain);
                } else if (item.equals("دائن")) {
                    String formattedCreditorRemain = formatAmount(totalCreditor);

                    value.setText(formattedCreditorRemain);
                } else if (item.equals("العملة")) {
                    value.setText("الإجمالي");
                }
                firstRow.addView(value);
            }
            secondRow = new TableRow(getActivity());
            for (String item : columnNames) {
                TextView value = new TextView(getActivity());
                value.setTypeface(null, Typeface.BOLD);
                value.setPadding(60, 30, 60, 30);
                value.setGravity(Gravity.CENTER);
                value.setBackgroundResource(R.drawable.table_footer_style);
                value.setTextColor(Color.WHITE);

                // The balance goes under only one column, chosen by its sign. A negative total
                // keeps its minus sign under "مدين", and a positive one goes under "دائن".
                // Example: a total of -200 puts "-200" under "مدين" and leaves "دائن" blank; a
                // total of exactly zero leaves both blank.
                if (item.equals("مدين")) {
                    if (total < 0)
                        value.setText(formatAmount(total));
                } else if (item.equals("دائن")) {
                    if (total > 0)

                        value.setText(formatAmount(total));
                } else if (item.equals("العملة")) {
                    value.setText("الرصيد");
                }
                secondRow.addView(value);
            }

        }
        if (reportType == 3) {
            firstRow = new TableRow(getActivity());
            for (String item : columnNames) {
                TextView value = new TextView(getActivity());
                value.setTypeface(null, Typeface.BOLD);
                value.setPadding(60, 30, 60, 30);
                value.setGravity(Gravity.CENTER);
                value.setBackgroundResource(R.drawable.table_footer_style);
                value.setTextColor(Color.WHITE);

                if (item.equals("مدين")) {
                    String formattedDebtorRemain = formatAmount(totalDebtor);
                    value.setText(formattedDebtorRemain);
                } else if (item.equals("دائن")) {
                    String formattedCreditorRemain = formatAmount(totalCreditor);

                    value.setText(formattedCreditorRemain);
                } else if (item.equals("التاريخ")) {
                    value.setText("الإجمالي");
                }
                firstRow.addView(value);
            }
            secondRow = new TableRow(getActivity());
            for (String item : columnNames) {
                TextView value = new TextView(getActivity());
                value.setTypeface(null, Typeface.BOLD);
                value.setPadding(60, 30, 60, 30);
                value.setGravity(Gravity.CENTER);
                value.setBackgroundResource(R.drawable.table_footer_style);
                value.setTextColor(Color.WHITE);

                if (item.equals("مدين")) {
                    if (total < 0)
                        value.setText(formatAmount(total));
                } else if (item.equals("دائن")) {
                    if (total > 0)

                        value.setText(formatAmount(total));
                } else if (item.equals("التاريخ")) {
                    value.setText("الرصيد");
                }
                secondRow.addView(value);
            }
        }
        if (reportType == 2) {
            firstRow = new TableRow(getActivity());
            for (String item : columnNames) {
                TextView value = new TextView(getActivity());
                value.setTypeface(null, Typeface.BOLD);
                value.setPadding(60, 30, 60, 30);
                value.setGravity(Gravity.CENTER);
                value.setBackgroundResource(R.drawable.table_footer_style);
                value.setTextColor(Color.WHITE);

                if (item.equals("مدين")) {
                    String formattedDebtorRemain = formatAmount(totalDebtor);

                    value.setText(formattedDebtorRemain);
                } else if (item.equals("دائن")) {
                    String formattedCreditorRemain = formatAmount(totalCreditor);

                    value.setText(formattedCreditorRemain);
                } else if (item.equals("التاريخ")) {
                    value.setText("الإجمالي");
                }
                firstRow.addView(value);
            }
            secondRow = new TableRow(getActivity());
            for (String item : columnNames) {
                TextView value = new TextView(getActivity());
                value.setTypeface(null, Typeface.BOLD);
                value.setPadding(60, 30, 60, 30);
                value.setGravity(Gravity.CENTER);
                value.setBackgroundResource(R.drawable.table_footer_style);
                value.setTextColor(Color.WHITE);

                if (item.equals("مدين")) {
                    if (total < 0)
                        value.setText(formatAmount(total));
                } else if (item.equals("دائن")) {
                    if (total > 0)

                        value.setText(formatAmount(total));
                } else if (item.equals("التاريخ")) {
                    value.setText("الرصيد");
                }
                secondRow.addView(value);
            }
        }
        // Both rows are added only after every loop has run, so the totals row always comes before
        // the balance row.
        tableLayout.addView(firstRow);
        tableLayout.addView(secondRow);


    }

    /**
     * Writes the running balance as one HTML row that closes a group of type 1 rows. The sign
     * picks the amount column as in the other footers, and the other column gets "0.0". The
     * "البيان" cell spells the absolute amount in words after "لكم" for a positive total, or after
     * "عليكم" otherwise, so zero takes "عليكم". Example: -50 gives "-50", "0.0" and "عليكم"
     * followed by 50 in words.
     */
    private void appendHtmlSummaryRow(double totalDebtor, double totalCreditor, double total) {
        htmlBuilder.append("<tr>");
        for (String item : columnNames) {
            if (item.equals("مدين")) {
                if (total < 0)
                    htmlBuilder.append("<td >").append(formatAmount(total)).append("</td>");
                else htmlBuilder.append("<td>0.0</td>");
            } else if (item.equals("دائن")) {
                if (total > 0)
                    htmlBuilder.append("<td >").append(formatAmount(total)).append("</td>");
                else htmlBuilder.append("<td>0.0</td>");
            } else if (item.equals("التاريخ")) {
                htmlBuilder.append("<td >").append("الرصيد").append("</td>");
            } else if (item.equals("البيان")) {
                if (total > 0)
                    htmlBuilder.append("<td> لكم  ").append(AmountWords.toWords(Math.abs(total))).append("</td>");
                else
                    htmlBuilder.append("<td> عليكم  ").append(AmountWords.toWords(Math.abs(total))).append("</td>");
            } else {
                htmlBuilder.append("<td></td>");
            }
        }
        htmlBuilder.append("</tr>");
        // The reset makes the next group start from zero. This row was already written from the
        // argument values, so the reset does not change it.
        totalBalance = 0;
        totalMadeen = 0;
        totalDain = 0;
    }


    /**
     * Formats with grouping and at most two decimals. US symbols keep a comma for grouping and a
     * dot for decimals whatever the device locale. Examples: 1234567.891 gives "1,234,567.89",
     * 1234.5 gives "1,234.5", 0 gives "0" and -200 gives "-200". Extra decimals are rounded with
     * DecimalFormat's default half-even mode.
     */
    public String formatAmount(double value) {
        DecimalFormat df = new DecimalFormat("###,###.##", new DecimalFormatSymbols(Locale.US));
        return df.format(value);
    }

    /**
     * Lays the strings from buildCompanyHeader into a borderless, right-to-left table with three
     * columns, filling one row per three entries. The twelve entries make four rows. In each of
     * the first three, the Arabic text takes the first cell, which the RTL direction puts on the
     * right, the middle cell is empty and the English text sits on the left. The last row centers
     * the report title.
     */
    private void addPdfHeader(Document document, Font bold) throws DocumentException {
        //add header data
        int reportHeaderColumnsCount = 3;
        PdfPTable table = new PdfPTable(reportHeaderColumnsCount);
        table.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
        table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
        table.setTotalWidth(PageSize.A4.getWidth());
        table.setWidthPercentage(100);

        for (int i = 0; i < buildCompanyHeader().size(); i++) {
            String string = buildCompanyHeader().get(i);
            PdfPCell cell = new PdfPCell();
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            Paragraph paragraph;
            // An entry equal to "image" becomes a 70 by 70 point logo that spans three rows; every
            // other entry is set as bold text.
            if (string.equals("image")) {
                Image img = loadLogoImage();
                img.scaleAbsolute(70f, 70f);
                // The Chunk places the image with offsets of 1 horizontally and -10 vertically
                // from the text baseline.
                Chunk c = new Chunk(img, 1, -10);
                paragraph = new Paragraph(c);
                cell.setRowspan(3);
            } else {
                paragraph = new Paragraph(buildCompanyHeader().get(i), bold);
            }
            paragraph.setAlignment(Element.ALIGN_CENTER);
            cell.addElement(paragraph);
            table.addCell(cell);
        }
        document.add(table);
    }

    /**
     * Turns the drawable into an iText Image: it scales the bitmap to 1000 by 1000 pixels, encodes
     * it as PNG bytes and hands them to Image.getInstance. scalePercent shrinks it to 3 percent,
     * which callers then override with scaleAbsolute. If iText rejects the bytes, the stack trace
     * is printed and null is returned.
     */
    private Image loadLogoImage() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.background);
        // PNG is lossless, so the quality value of 100 passed to compress below has no effect on
        // the bytes.
        bitmap = Bitmap.createScaledBitmap(bitmap, 1000, 1000, true);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();

        Image oImage = null;
        try {
            oImage = Image.getInstance(byteArray);
            oImage.scalePercent(3.0f);
            oImage.setAlignment(Element.ALIGN_CENTER);
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return oImage;
    }

    /**
     * Adds one centered, padded body cell in normalFont. iText lays out and shapes Arabic text
     * only when the run direction is right-to-left, so cells holding Arabic need that setting.
     */
    private void addPdfCell(PdfPTable table, String value) {
        PdfPCell cell = new PdfPCell(new Phrase(value, normalFont));
        cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
        cell.setPadding(5f);
        cell.setVerticalAlignment(Element.ALIGN_CENTER);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);

        table.addCell(cell);
    }

    /**
     * colSpan is applied as the column span. Passing columnNames.size() gives one cell across the
     * full table width.
     */
    private void addPdfSpannedCell(PdfPTable table, String value, int colSpan) {
        PdfPCell cell = new PdfPCell(new Phrase(value, normalFont));
        cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
        // A table with n columns starts a new row after n column slots are filled, so the span
        // values callers pass decide where each row ends.
        cell.setColspan(colSpan);
        cell.setPadding(5f);
        cell.setVerticalAlignment(Element.ALIGN_CENTER);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);

        table.addCell(cell);
    }

    /**
     * Adds a gray header cell. The call also changes the passed Font object's own color to white,
     * so later text that uses the same object is white too. In exportPdf that object is boldFont,
     * which addPdfHeader has already used in black before the column headers are added.
     */
    private void addPdfHeaderCell(PdfPTable table, String value, Font bold) {
        PdfPCell cell = new PdfPCell(new Phrase(value, bold));
        cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
        cell.setPadding(5f);
        cell.setBackgroundColor(new BaseColor(Color.GRAY));
        bold.setColor(new BaseColor(Color.WHITE));
        cell.setVerticalAlignment(Element.ALIGN_CENTER);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);

        table.addCell(cell);
    }

    /**
     * Opens a folder chooser, and once a folder is picked writes the current sheets to a new .xls
     * file there and opens it in an outside viewer. The shared totals are neither reset nor
     * recomputed here. The type 3 footer therefore shows whatever the last render or PDF export
     * left in those fields.
     */
    private void exportExcel() {
        ChooserDialog dialog = new ChooserDialog(getContext(), R.style.AppTheme);
        // Limits the chooser to directories and hides hidden ones, so the chosen path is a folder.
        dialog.withFilter(true, false);
        dialog.enableOptions(true);

        dialog.withChosenListener(new ChooserDialog.Result() {

            @Override
            public void onChoosePath(String dir, File file) {

                // Failures in the inner steps are printed and the method carries on. Anything that
                // reaches the outer catch is shown as a toast with its message.
                try {
                    Date date = new Date();
                    // The name is month, day, year and minute, so two exports of the same type
                    // started in the same minute of the same day resolve to the same path.
                    SimpleDateFormat format = new SimpleDateFormat("MM_dd_yyyy_mm", new Locale("EN"));
                    String fileName = format.format(date);
                    File pathFile = new File(dir, fileName + ".xls");


                    WorkbookSettings wbSettings = new WorkbookSettings();

                    wbSettings.setLocale(new Locale("ar", "EN"));
                    WritableWorkbook workbook = null;
                    try {
                        workbook = Workbook.createWorkbook(pathFile, wbSettings);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The only sheet is created at index 0 with the fixed name "كشف حساب".
                    WritableSheet sheet = workbook.createSheet("كشف حساب", 0);
                    int i = 0;
                    for (String item : columnNames) {
                        try {
                            // Column titles fill row 0, each at its own index, which is why data
                            // row j is written at row j + 1.
                            Label label = new Label(i, 0, item);
                            sheet.addCell(label);
                        } catch (WriteException e) {
                            e.printStackTrace();
                        }
                        i++;
                    }
                    for (int j = 0; j < sheets.size(); j++) {
                        BalanceSheet sheet1 = sheets.get(j);
                        try {
                            addExcelSheetRow(sheet1, sheet, reportType, j + 1);
                        } catch (WriteException e) {
                            e.printStackTrace();
                        }
                    }
                    // Only type 3 gets a totals footer, placed below the data by addExcelTotals.
                    if (reportType == 3)
                        addExcelTotals(sheet, totalMadeen, totalDain, totalBalance);

                    try {
                        workbook.write();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        workbook.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (WriteException e) {
                        e.printStackTrace();
                    }

                    // The content URI needs a FileProvider declared with the package name plus
                    // ".provider" as its authority, and with paths that cover the chosen folder.
                    // The read grant lets the outside viewer open the file.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri fileUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", pathFile);
                    intent.setDataAndType(fileUri, "application/vnd.ms-excel");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                } catch (Exception ex) {
                    Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

        dialog.withResources(R.string.title_choose_file, R.string.title_choose,
                R.string.cancel);
        dialog.withOptionStringResources(getResources().getString(R.string.title_createDirectory),
                getResources().getString(R.string.title_deleteDirectory),
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.ok));
        dialog.build();
        dialog.show();
    }

    /**
     * Follows the same chooser flow as exportExcel, but builds an A4 PDF: the company header
     * table, a logo at a fixed spot, then one right-to-left table. That table holds three
     * full-width caption rows, the column headers and the data rows, with totals appended for type
     * 3. The totals are reset before the loop and rebuilt while rows are added, so the PDF does
     * not depend on earlier renders.
     */
    private void exportPdf() {

        ChooserDialog dialog = new ChooserDialog(getContext(), R.style.AppTheme);
        dialog.withFilter(true, false);
        dialog.enableOptions(true);
        dialog.withChosenListener(new ChooserDialog.Result() {
            @Override
            public void onChoosePath(String dir, File file) {
                // Zero left and right margins and 5 points top and bottom; the data table's 90
                // percent width is measured within this area.
                Document document = new Document(PageSize.A4, 0.0f, 0.0f, 5.0f, 5.0f);
                totalDain = 0;
                totalMadeen = 0;
                totalBalance = 0;
                try {
                    Date date = new Date();
                    SimpleDateFormat format = new SimpleDateFormat("MM_dd_yyyy_mm", new Locale("EN"));
                    String fileName = format.format(date);
                    File pathFile = new File(dir, fileName + ".pdf");

                    // The page event is registered before open, so it is in place from the first
                    // page.
                    PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pathFile));

                    writer.setPageEvent(new PdfPageNumberHelper());

                    document.open();
                    // IDENTITY_H with an embedded font lets the PDF carry any Unicode glyph Tahoma
                    // has, which the Arabic text needs. Body text uses 9 points and bold text 11.
                    normalFont = new Font(BaseFont.createFont("assets/fonts/tahoma.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED), 9, Font.NORMAL, BaseColor.BLACK);
                    boldFont = new Font(BaseFont.createFont("assets/fonts/tahoma.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED), 11, Font.BOLD, BaseColor.BLACK);
                    addPdfHeader(document, boldFont);
                    Image logo = loadLogoImage();
                    logo.scaleAbsolute(100f, 70f);
                    // Direct content uses absolute page coordinates in points from the bottom-left
                    // corner, so the logo ignores the flow layout and lands on the page that is
                    // current at this call. A4 is 842 points high, which puts y 770 near the top.
                    logo.setAbsolutePosition(250, 770);
                    logo.setAlignment(Element.ALIGN_CENTER);
                    PdfContentByte cb = writer.getDirectContent();
                    cb.addImage(logo);
                    PdfPTable table = new PdfPTable(columnNames.size());
                    table.setWidthPercentage(90);
                    table.setSpacingAfter(100);
                    // Relative widths need one entry per column, and iText refuses an array of any
                    // other length; hence the branch on column count. Type 1 has 7 columns, or 8
                    // with classification, and type 3 has 8, or 9. Types 0 and 2 keep iText's
                    // equal widths.
                    if (reportType == 1) {
                        if (columnNames.size() == 7)
                            table.setWidths(new int[]{25, 10, 10, 15, 10, 14, 14});
                        else
                            table.setWidths(new int[]{12, 25, 10, 15, 10, 12, 14, 14});
                    } else if (reportType == 3) {
                        if (columnNames.size() == 8)
                            table.setWidths(new int[]{25, 10, 10, 15, 8, 12, 14, 14});
                        else
                            table.setWidths(new int[]{12, 25, 10, 15, 8, 12, 12, 14, 14});
                    }
                    // With the right-to-left direction, the first entry of columnNames becomes the
                    // rightmost column.
                    table.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);

                    // Each caption spans every column, so each one fills a row by itself. The
                    // account name is read from the preference key "AccountName".
                    addPdfSpannedCell(table, "الحساب  : " + PrefsHelper.getInstance(getActivity()).getString("AccountName"), columnNames.size());
                    addPdfSpannedCell(table, "نوع العملة : " + ReportFilterSettings.currencyType, columnNames.size());
                    addPdfSpannedCell(table, dateRangeText, columnNames.size());
                    for (String item : columnNames) {
                        addPdfHeaderCell(table, item, boldFont);
                    }
                    // For type 1, a row whose notes and document name are both empty closes a
                    // group. It is written first, then a summary row with the totals gathered
                    // since the last group, and addPdfSummaryRows zeroes them. The closing row's
                    // own amounts are never added. Example: rows with getMadeen 100, getDain 50,
                    // then an empty row, give a summary of -50, and the next rows start again from
                    // zero.
                    if (reportType == 1)
                        for (int i = 0; i < sheets.size(); i++) {
                            BalanceSheet sheet = sheets.get(i);
                            if (sheet.getNotes().isEmpty() && sheet.getDocumentName().isEmpty()) {
                                addPdfSheetRow(sheet, table, reportType);
                                addPdfSummaryRows(table, totalMadeen, totalDain, totalBalance);
                            } else {
                                totalMadeen += sheet.getMadeen();
                                totalDain += sheet.getDain();
                                totalBalance = totalDain - totalMadeen;
                                addPdfSheetRow(sheet, table, reportType);
                            }
                        }
                    else
                        for (int i = 0; i < sheets.size(); i++) {
                            BalanceSheet sheet = sheets.get(i);
                            totalMadeen += sheet.getMadeen();
                            totalDain += sheet.getDain();
                            totalBalance = totalDain - totalMadeen;
                            addPdfSheetRow(sheet, table, reportType);
                        }
                    // Only type 3 ends with the two totals rows; the other types end after their
                    // last data row.
                    if (reportType == 3)
                        addPdfTotals(table, totalMadeen, totalDain, totalBalance);

                    // Closing the document finishes writing the file, and the viewer intent is
                    // sent only after that.
                    document.add(table);
                    document.close();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri fileUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", pathFile);
                    intent.setDataAndType(fileUri, "application/pdf");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);


                } catch (Exception ex) {
                    Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();

                }
            }
        });
        dialog.withResources(R.string.title_choose_file, R.string.title_choose,
                R.string.cancel);
        dialog.withOptionStringResources(getResources().getString(R.string.title_createDirectory),
                getResources().getString(R.string.title_deleteDirectory),
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.ok));
        dialog.build();
        dialog.show();

    }

    /**
     * Returns twelve strings, which addPdfHeader reads three at a time as Arabic, spacer, English.
     * They cover the company name, address and contact from localized resources, then a row whose
     * only text is the report title in the middle. An incomplete last row is not drawn by iText,
     * so the count should stay a multiple of three.
     */
    private ArrayList<String> buildCompanyHeader() {

        // Localized resources are built only on API 17 and above; below that the fields keep
        // whatever they already held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            arabicResources = AppUtils.getLocalizedResources(getActivity(), new Locale("ar"));
            englishResources = AppUtils.getLocalizedResources(getActivity(), new Locale("en"));
        }
        ArrayList<String> headers = new ArrayList<>();
        //company name
        headers.add(arabicResources.getString(R.string.company_name));
        headers.add("");
        headers.add(englishResources.getString(R.string.company_name));
        //company address
        headers.add(arabicResources.getString(R.string.company_addres));
        headers.add("");
        headers.add(englishResources.getString(R.string.company_addres));

        //company contact
        headers.add(arabicResources.getString(R.string.company_contact));
        headers.add("");
        headers.add(englishResources.getString(R.string.company_contact));
        //report name
        headers.add("");
        headers.add("كشف حساب");
        headers.add("");

        return headers;

    }

    /**
     * Builds the whole statement page in htmlBuilder and loads it in the WebView. It resets the
     * totals and rebuilds the columns and buffer through initColumns. It then writes a heading
     * with the currency and period, the header row and one row per sheet, and ends with the type 3
     * totals. Text from the server and the filters passes through escapeHtml; fixed titles and
     * formatted amounts are appended as they are.
     */
    private void showHtmlReport(List<BalanceSheet> sheets) {
        totalMadeen = 0;
        totalDain = 0;
        totalBalance = 0;
        initColumns();
        // Each caption joins ReportFilterSettings.fromDate, and toDate for a range; for "خلال شهر"
        // the from date is first parsed and reformatted by DateUtils. A period type that matches
        // no case leaves dateRangeText as it was.
        switch (ReportFilterSettings.periodType) {
            case "حتى يوم":
                dateRangeText = " حتى يوم " + ReportFilterSettings.fromDate;
                break;
            case "خلال يوم":
                dateRangeText = " خلال  يوم " + ReportFilterSettings.fromDate;
                break;
            case "خلال شهر":
                String date = DateUtils.formatDate(DateUtils.parseDate(ReportFilterSettings.fromDate));
                dateRangeText = " خلال شهر " + date;
                break;
            case "خلال الفترة من":
                dateRangeText = " خلال الفترة من " + ReportFilterSettings.fromDate + "إلى : " + ReportFilterSettings.toDate;
                break;

        }
        htmlBuilder.append("<!DOCTYPE html><html dir=\"rtl\" lang='ar'> " +
                "<header><style> .table td{text-align : center;  font-size:medium ; font-weight:bold}" +
                ".table th{text-align : center;  font-size:medium ; font-weight:bold}" +
                "</style>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=0.4\" charset=\"UTF-8\">\n" +
                "<link rel=\"stylesheet\" href=\"file:///android_asset/bootstrap.min.css\">" +
                "</header>" +
                "<body> " +
                "<center><h3> كشف حساب </h3></center> \n" +
                "<h4 style='text-align:right'>نوع العملة : " + escapeHtml(ReportFilterSettings.currencyType) + "</h4>\n" +
                "<h4 style='text-align:right'>" + escapeHtml(dateRangeText) + "</h4>" +
                "<table  class=\"table table-striped\">" +
                "<thead class='thead-dark'>" +
                "<tr>");


        //column titles
        for (int i = 0; i < columnNames.size(); i++) {
            // Titles come from the fixed lists in initColumns, so they are appended without
            // escaping.
            htmlBuilder.append("<th>" + columnNames.get(i) + "</th>");
        }

        htmlBuilder.append("</tr>");


        htmlBuilder.append("</thead>");
        htmlBuilder.append("<tbody>");

        //sheets rows
        if (reportType == 1) {
            // Applies the same grouping as exportPdf. A row with empty notes and document name is
            // written, then followed by a summary of the totals gathered since the last summary,
            // which appendHtmlSummaryRow then zeroes.
            for (int i = 0; i < sheets.size(); i++) {
                BalanceSheet sheet = sheets.get(i);
                if (sheet.getNotes().isEmpty() && sheet.getDocumentName().isEmpty()) {
                    appendHtmlSheetRow(reportType, sheet);
                    appendHtmlSummaryRow(totalMadeen, totalDain, totalBalance);
                } else {
                    totalMadeen += sheet.getMadeen();
                    totalDain += sheet.getDain();
                    totalBalance = totalDain - totalMadeen;
                    appendHtmlSheetRow(reportType, sheet);
                }
            }
        } else {
            // Types other than 1 sum every row into a single running total with no grouping.
            for (int i = 0; i < sheets.size(); i++) {
                BalanceSheet sheet = sheets.get(i);
                totalMadeen += sheet.getMadeen();
                totalDain += sheet.getDain();
                totalBalance = totalDain - totalMadeen;
                appendHtmlSheetRow(reportType, sheet);
            }
        }

        //footer
        if (reportType == 3) {
            appendHtmlTotals(totalMadeen, totalDain, totalBalance);

        }
        htmlBuilder.append("</tbody>");
        htmlBuilder.append("</table>");
        htmlBuilder.append("</body></html>");
        // Before API 23 the page goes through loadData, with the charset given in the MIME type.
        // Later versions use loadDataWithBaseURL, with UTF-8 passed as its own argument and a null
        // base URL.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            webView.loadData(htmlBuilder.toString(), "text/html; charset=utf-8", null);
        else
            webView.loadDataWithBaseURL(null, htmlBuilder.toString(), "text/html", "UTF-8", null);
    }

    /***
     * fill one sheet item into the pdf table
     *
     * @param sheet      one sheet item
     * @param table      table for pdf
     * @param reportType type of report
     */
    private void addPdfSheetRow(BalanceSheet sheet, PdfPTable table, int reportType) {
        // Writes one cell per column, choosing the value by column index. The indexes must follow
        // the order initColumns gives for that reportType. An index with no case is skipped with
        // continue and adds no cell, so every column needs a case for the row to stay aligned.
        switch (reportType) {
            case 0:
                for (int i = 0; i < columnNames.size(); i++) {
                    String text;
                    switch (i) {
                        case 0:
                            text = sheet.getCurrencyName();
                            break;
                        case 1:
                            double madeen = sheet.getMadeen();
                            text = formatAmount(madeen);
                            break;
                        case 2:
                            text = formatAmount(sheet.getDain());
                            break;
                        case 3:
                            // Column 3 spells dain minus madeen in words, followed by the currency
                            // name. A positive difference gets "لكم", and zero or a negative one
                            // gets "عليكم" with the sign dropped. Example: getDain 100 and
                            // getMadeen 250 give "عليكم" with 150 in words.
                            double difference = sheet.getDain() - sheet.getMadeen();
                            String prefix;
                            if (difference > 0) {
                                prefix = "لكم ";
                            } else {
                                prefix = "عليكم ";
                                difference = Math.abs(difference);
                            }
                            text = prefix + AmountWords.toWords(difference) + " " + sheet.getCurrencyName();
                            break;
                        case 4:
                            text = sheet.getRegionClassificationName();
                            break;
                        default:
                            continue;

                    }
                    addPdfCell(table, text);

                }
                break;
            case 2:
                // Columns 0 to 7 take the pairs getYemenyM through getDrhmD in order, each through
                // formatAmount. Column 8 takes the notes and column 9 the classification, which
                // exists only with the flag.
                if (columnNames.size() > 0) {
                    for (int i = 0; i < columnNames.size(); i++) {
                        String text;
                        switch (i) {
                            case 0:
                                text = formatAmount(sheet.getYemenyM());
                                break;
                            case 1:
                                text = formatAmount(sheet.getYemenyD());
                                break;
                            case 2:
                                text = formatAmount(sheet.getSoodyM());
                                break;
                            case 3:
                                text = formatAmount(sheet.getSoodyD());
                                break;
                            case 4:
                                text = formatAmount(sheet.getDolarM());
                                break;
                            case 5:
                                text = formatAmount(sheet.getDolarD());
                                break;
                            case 6:
                                text = formatAmount(sheet.getDrhmM());
                                break;
                            case 7:
                                text = formatAmount(sheet.getDrhmD());
                                break;
                            case 8:
                                text = sheet.getNotes();
                                break;
                            case 9:
                                text = sheet.getRegionClassificationName();
                                break;
                            default:
                                continue;

                        }

                        addPdfCell(table, text);
                    }
                }
                break;
            case 3:
                // Follows type 3's order in initColumns: the two amounts and the balance, then
                // state, date, document, record number, notes and the optional classification at
                // index 8.
                for (int i = 0; i < columnNames.size(); i++) {
                    String text;
                    switch (i) {
                        case 0:
                            double madeen = sheet.getMadeen();
                            text = formatAmount(madeen);
                            break;
                        case 1:
                            double dain = sheet.getDain();
                            text = formatAmount(dain);
                            break;
                        case 2:
                            double balance = sheet.getBalance();
                            text = formatAmount(balance);
                            break;
                        case 3:
                            text = sheet.getState();
                            break;
                        case 4:
                            text = sheet.getTheDate();
                            break;
                        case 5:
                            text = sheet.getDocumentName();
                            break;
                        case 6:
                            text = String.valueOf(sheet.getRECORDNUMBER());
                            break;
                        case 7:
                            text = sheet.getNotes();
                            break;
                        case 8:
                            text = sheet.getRegionClassificationName();
                            break;

                        default:
                            continue;
                    }
                    addPdfCell(table, text);
                }
                break;
            case 1:
                // Follows type 1's order: the two amounts, currency, date, document, record
                // number, notes and the optional classification at index 7.
                for (int i = 0; i < columnNames.size(); i++) {
                    String text;
                    switch (i) {
                        case 0:
                            double madeen = sheet.getMadeen();
                            text = formatAmount(madeen);
                            break;
                        case 1:
                            double dain = sheet.getDain();
                            text = formatAmount(dain);
                            break;
                        case 2:
                            String currencyName = sheet.getCurrencyName();
                            text = String.valueOf(currencyName);
                            break;
                        case 3:
                            text = sheet.getTheDate();
                            break;
                        case 4:
                            String documentName = sheet.getDocumentName();
                            text = String.valueOf(documentName);
                            break;
                        case 5:
                            String recordNumber = sheet.getRECORDNUMBER();
                            text = String.valueOf(recordNumber);
                            break;
                        case 6:
                            text = sheet.getNotes();
                            break;
                        case 7:
                            text = sheet.getRegionClassificationName();
                            break;

                        default:
                            continue;
                    }
                    addPdfCell(table, text);
                }

                break;

            default:
                break;
        }

    }

    /**
     * Native-table path for API 21 and 22. It adds one styled TableRow per sheet below the header
     * row from buildTableHeader, has ReportUtils.populateRow fill each one, and for type 3 appends
     * the two footer rows. Totals here run across all rows with no type 1 grouping. initColumns
     * replaces the list buildTableHeader set, so footer cells follow initColumns' titles.
     */
    private void showTableReport(List<BalanceSheet> sheets) {
        totalMadeen = 0;
        totalDain = 0;
        totalBalance = 0;
        initColumns();
        for (int i = 0; i < sheets.size(); i++) {
            TableRow tbrow = new TableRow(getActivity());
            tbrow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT));
            tbrow.setBackgroundResource(R.drawable.table_row_style);
            BalanceSheet sheet = sheets.get(i);
            totalMadeen += sheet.getMadeen();
            totalDain += sheet.getDain();
            totalBalance = totalDain - totalMadeen;
            // Each row is filled by ReportUtils from the same reportType, so its cells follow that
            // helper's order, not the switches in this class.
            ReportUtils.populateRow(getActivity(), reportType, sheet, tbrow);
            tableLayout.addView(tbrow);
        }
        if (reportType == 3) {
            addFooterRows(totalMadeen, totalDain, totalBalance);
        }

    }

    /**
     * @param sheet        sheet item
     * @param excelSheet   excel sheet to be filled
     * @param reportType   type of report
     * @param row_position current row position
     */
    private void addExcelSheetRow(BalanceSheet sheet, WritableSheet excelSheet,
                                  int reportType, int row_position) throws WriteException {
        // Excel counterpart of addPdfSheetRow. Each value becomes a text Label at its column and
        // the given row, so amounts are strings, not numbers, in the sheet. Type 0 column 3 holds
        // the notes, where the PDF and HTML show the difference in words.
        String text;
        Label label;
        switch (reportType) {
            case 0:
                for (int i = 0; i < columnNames.size(); i++) {
                    switch (i) {
                        case 0:
                            text = sheet.getCurrencyName();
                            label = new Label(i, row_position, text);
                            break;
                        case 1:
                            double madeen = sheet.getMadeen();
                            text = formatAmount(madeen);
                            label = new Label(i, row_position, text);
                            break;
                        case 2:
                            double dain = sheet.getDain();
                            text = formatAmount(dain);
                            label = new Label(i, row_position, text);
                            break;
                        case 3:
                            text = sheet.getNotes();

                            label = new Label(i, row_position, text);
                            break;
                        case 4:
                            text = sheet.getRegionClassificationName();

                            label = new Label(i, row_position, text);
                            break;
                        default:
                            continue;

                    }
                    excelSheet.addCell(label);
                }
                break;
            case 2:
                if (columnNames.size() > 0) {
                    for (int i = 0; i < columnNames.size(); i++) {
                        switch (i) {
                            case 0:
                                text = formatAmount(sheet.getYemenyM());
                                label = new Label(i, row_position, text);
                                break;
                            case 1:
                                text = formatAmount(sheet.getYemenyD());
                                label = new Label(i, row_position, text);
                                break;
                            case 2:
                                text = formatAmount(sheet.getSoodyM());
                                label = new Label(i, row_position, text);
                                break;
                            case 3:
                                text = formatAmount(sheet.getSoodyD());
                                label = new Label(i, row_position, text);
                                break;
                            case 4:
                                text = formatAmount(sheet.getDolarM());
                                label = new Label(i, row_position, text);
                                break;
                            case 5:
                                text = formatAmount(sheet.getDolarD());
                                label = new Label(i, row_position, text);
                                break;
                            case 6:
                                text = formatAmount(sheet.getDrhmM());
                                label = new Label(i, row_position, text);
                                break;
                            case 7:
                                text = formatAmount(sheet.getDrhmD());
                                label = new Label(i, row_position, text);
                                break;
                            case 8:
                                text = sheet.getNotes();
                                label = new Label(i, row_position, text);
                                break;
                            case 9:
                                text = sheet.getRegionClassificationName();
                                label = new Label(i, row_position, text);
                                break;
                            default:
                                continue;

                        }
                        excelSheet.addCell(label);
                    }
                }


                break;
            case 3:
                for (int i = 0; i < columnNames.size(); i++) {
                    switch (i) {
                        case 0:
                            double madeen = sheet.getMadeen();
                            text = formatAmount(madeen);
                            label = new Label(i, row_position, text);
                            break;
                        case 1:
                            double dain = sheet.getDain();
                            text = formatAmount(dain);
                            label = new Label(i, row_position, text);
                            break;
                        case 2:
                            double balance = sheet.getBalance();
                            // The balance is written with String.valueOf, not formatAmount, so
                            // 1500 appears as "1500.0" with no grouping.
                            label = new Label(i, row_position, String.valueOf(balance));
                            break;
                        case 3:
                            String state = sheet.getState();
                            label = new Label(i, row_position, String.valueOf(state));
                            break;
                        case 4:
                            String theDate = sheet.getTheDate();
                            label = new Label(i, row_position, theDate);
                            break;
                        case 5:
                            String documentName = sheet.getDocumentName();
                            label = new Label(i, row_position, String.valueOf(documentName));
                            break;
                        case 6:
                            String recordNumber = sheet.getRECORDNUMBER();
                            label = new Label(i, row_position, String.valueOf(recordNumber));
                            break;
                        case 7:
                            text = sheet.getNotes();
                            label = new Label(i, row_position, String.valueOf(text));
                            break;
                        case 8:
                            text = sheet.getRegionClassificationName();
                            label = new Label(i, row_position, text);
                            break;
                        default:
                            continue;

                    }
                    excelSheet.addCell(label);
                }


                break;
            case 1:

                for (int i = 0; i < columnNames.size(); i++) {
                    switch (i) {
                        case 0:
                            double madeen = sheet.getMadeen();
                            text = formatAmount(madeen);
                            label = new Label(i, row_position,
                                    text);
                            break;
                        case 1:
                            double dain = sheet.getDain();
                            text = formatAmount(dain);
                            label = new Label(i, row_position,
                                    text);
                            break;
                        case 2:
                            String currencyName = sheet.getCurrencyName();
                            label = new Label(i, row_position, String.valueOf(currencyName));
                            break;
                        case 3:
                            String theDate = sheet.getTheDate();
                            label = new Label(i, row_position, theDate);
                            break;
                        case 4:
                            String documentName = sheet.getDocumentName();
                            label = new Label(i, row_position, String.valueOf(documentName));
                            break;
                        case 5:
                            String recordNumber = sheet.getRECORDNUMBER();
                            label = new Label(i, row_position, String.valueOf(recordNumber));
                            break;
                        case 6:
                            String notes = sheet.getNotes();

                            label = new Label(i, row_position, String.valueOf(notes));
                            break;
                        case 7:
                            String regionClassificationName = sheet.getRegionClassificationName();

                            label = new Label(i, row_position, String.valueOf(regionClassificationName));
                            break;
                        default:
                            continue;
                    }
                    excelSheet.addCell(label);
                }

                break;


            default:
                // Any other report type writes no cells for the row.
                return;

        }
    }

    /**
     * Stores the report type and args in plain fields, not in fragment arguments. Returns null
     * when args is null, so callers must check the result before showing it.
     */
    public static AccountSheetFragment newInstance(int reportType, Object[] args) {
        AccountSheetFragment instance = new AccountSheetFragment();
        // The new instance is discarded when args is null.
        if (args == null) return null;
        instance.args = args;
        instance.reportType = reportType;
        //args[11]: isClassification
        return instance;
    }

    /**
     * data parsing
     *
     * @param data Request result
     */
    private void parseResponse(String data) {
        // Parses with the report type so ReportUtils reads the matching fields. An empty list is
        // stored in sheets, but nothing is drawn and no message is shown.
        Log.d("SR_TEST", "parseResponse: " + data);
        sheets = ReportUtils.parseBalanceSheets(data, reportType);
        if (sheets.size() > 0) {
            // Must use the same API 21 and 22 check as getLayoutId and initListeners, because only
            // the matching view exists in the inflated layout.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP ||
                    Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                showTableReport(sheets);
            } else {
                showHtmlReport(sheets);
            }

        }
    }

    /**
     * Rebuilds columnNames for the report type and starts a new htmlBuilder. With the
     * classification flag each type gets one more column at the end, which the highest index case
     * in each row writer fills. Example: type 1 gives seven titles, or eight with classification,
     * and type 2 gives nine or ten.
     */
    private void initColumns() {
        htmlBuilder = new StringBuilder();
        columnNames = new ArrayList<>();
        // The cast throws unless args has at least twelve entries and index 11 holds a Boolean.
        boolean isClassification = (boolean) args[11];
        if (reportType == 3) {
            columnNames.add("مدين");
            columnNames.add("دائن");
            columnNames.add("الرصيد");
            columnNames.add("حالته");
            columnNames.add("التاريخ");
            columnNames.add("المستند");
            columnNames.add("رقم المستند");
            columnNames.add("البيان");
            if (isClassification)
                columnNames.add("التصنيف");
        } else if (reportType == 0) {
            columnNames.add("العملة");
            columnNames.add("مدين");
            columnNames.add("دائن");
            columnNames.add("البيان");
            if (isClassification)
                columnNames.add("التصنيف");
        } else if (reportType == 1) {
            columnNames.add("مدين");
            columnNames.add("دائن");
            columnNames.add("العملة");
            columnNames.add("التاريخ");
            columnNames.add("المستند");
            columnNames.add("رقم المستند");
            columnNames.add("البيان");
            if (isClassification)
                columnNames.add("التصنيف");
        } else if (reportType == 2) {
            columnNames.add("يمني مدين");
            columnNames.add("يمني دائن");
            columnNames.add("سعودي مدين");
            columnNames.add("سعودي دائن");
            columnNames.add("دولار مدين");
            columnNames.add("دولار دائن");
            columnNames.add("درهم مدين");
            columnNames.add("درهم دائن");
            columnNames.add("الملاحظات");
            if (isClassification)
                columnNames.add("التصنيف");
        }

    }

    /**
     * Clears the native table and draws a header row from its own column list. That list differs
     * from initColumns: it has no classification column, and type 0 ends with "الملاحظات" rather
     * than "البيان".
     */
    private void buildTableHeader() {
        tableLayout.removeAllViews();
        columnNames = new ArrayList<>();
        switch (reportType) {
            case 0:
                columnNames.add("العملة");
                columnNames.add("مدين");
                columnNames.add("دائن");
                columnNames.add("الملاحظات");
                break;
            case 1:
                columnNames.add("مدين");
                columnNames.add("دائن");
                columnNames.add("العملة");
                columnNames.add("التاريخ");
                columnNames.add("المستند");
                columnNames.add("رقم المستند");
                columnNames.add("البيان");
                break;

            case 2:
                columnNames.add("يمني مدين");
                columnNames.add("يمني دائن");
                columnNames.add("سعودي مدين");
                columnNames.add("سعودي دائن");
                columnNames.add("دولار مدين");
                columnNames.add("دولار دائن");
                columnNames.add("درهم مدين");
                columnNames.add("درهم دائن");
                columnNames.add("الملاحظات");
                break;
            case 3:
                columnNames.add("مدين");
                columnNames.add("دائن");
                columnNames.add("الرصيد");
                columnNames.add("حالته");
                columnNames.add("التاريخ");
                columnNames.add("المستند");
                columnNames.add("رقم المستند");
                columnNames.add("البيان");
            // Case 3 has no break and falls into this empty default, which changes nothing; any
            // other report type leaves the list empty and the header row has no cells.
            default:
        }

        TableRow tbrow = new TableRow(getActivity());
        //create header row
        for (String column : columnNames) {
            TextView tv = new TextView(getActivity());
            tv.setTypeface(Typeface.SERIF, Typeface.BOLD);
            tv.setPadding(50, 20, 50, 20);
            tv.setBackgroundResource(R.drawable.table_header_style);
            tv.setTextColor(Color.WHITE);
            tv.setText(column);
            tv.setGravity(Gravity.CENTER);
            tbrow.addView(tv);
        }
        tableLayout.addView(tbrow);
    }

    /**
     * The request code is the export type that was passed to requestPermissions: 1 runs the PDF
     * export, and any other code runs the Excel export. Exactly one permission is requested, so
     * only the first result is read.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 1) exportPdf();
            else exportExcel();
        } else {
            Log.i("Permission", "SMS permission was NOT granted.");
        }
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE when it is missing, otherwise exports at once. After a
     * request, the export runs later from onRequestPermissionsResult if the user grants it.
     */
    private void checkStoragePermissionAndExport(int type) {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            String permissionArray[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            requestPermissions(permissionArray, type);
        } else {
            // Type 1 selects PDF and any other value selects Excel. The type is also the request
            // code, so the permission result runs the same export.
            if (type == 1) exportPdf();
            else exportExcel();

        }
    }

    /**
     * Type 3 footer for the HTML table: a totals row with both sums and the label "الإجمالي" under
     * "التاريخ", then a balance row laid out like appendHtmlSummaryRow. Unlike that method, it
     * leaves the totals fields as they are. Example: sums of 300 and 100 give "300" and "100",
     * then "-200" under "مدين", "0.0" under "دائن" and "عليكم" with 200 in words.
     */
    private void appendHtmlTotals(double totalDebtor, double totalCreditor, double total) {
        htmlBuilder.append("<tr>");
        for (String item : columnNames) {

            if (item.equals("مدين")) {
                htmlBuilder.append("<td >").append(formatAmount(totalDebtor)).append("</td>");
            } else if (item.equals("دائن")) {
                htmlBuilder.append("<td >").append(formatAmount(totalCreditor)).append("</td>");
            } else if (item.equals("التاريخ")) {
                htmlBuilder.append("<td >").append("الإجمالي").append("</td>");
            } else {
                htmlBuilder.append("<td> ").append("</td>");
            }
        }
        htmlBuilder.append("</tr>");
        htmlBuilder.append("<tr>");
        for (String item : columnNames) {

            if (item.equals("مدين")) {
                if (total < 0)
                    htmlBuilder.append("<td >").append(formatAmount(total)).append("</td>");
                else htmlBuilder.append("<td> 0.0").append("</td>");
            } else if (item.equals("دائن")) {
                if (total > 0)
                    htmlBuilder.append("<td >").append(formatAmount(total)).append("</td>");
                else htmlBuilder.append("<td> 0.0").append("</td>");
            } else if (item.equals("التاريخ")) {
                htmlBuilder.append("<td >").append("الرصيد").append("</td>");
            } else if (item.equals("البيان")) {
                if (total > 0)
                    htmlBuilder.append("<td> لكم  ").append(AmountWords.toWords(Math.abs(total))).append("</td>");
                else
                    htmlBuilder.append("<td> عليكم  ").append(AmountWords.toWords(Math.abs(total))).append("</td>");
            } else {
                htmlBuilder.append("<td></td>");
            }
        }
        htmlBuilder.append("</tr>");
    }

    /**
     * String.valueOf turns null into the text "null" before encoding, so a missing value shows as
     * that word. htmlEncode replaces characters such as <, >, & and quotes with entities.
     */
    private static String escapeHtml(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * HTML counterpart of addPdfSheetRow: one tr with a td per column, chosen by index under the
     * same order rules. Values from the row pass through escapeHtml, and amounts formatted here do
     * not.
     */
    public void appendHtmlSheetRow(int reportType, BalanceSheet sheet) {
        htmlBuilder.append("<tr>");

        switch (reportType) {
            case 0:
                for (int i = 0; i < columnNames.size(); i++) {
                    String text;
                    switch (i) {
                        case 0:
                            text = sheet.getCurrencyName();
                            break;
                        case 1:
                            double madeen = sheet.getMadeen();
                            text = formatAmount(madeen);
                            break;
                        case 2:
                            text = formatAmount(sheet.getDain());
                            break;
                        case 3:
                            // A zero difference takes the "عليكم" prefix.
                            double difference = sheet.getDain() - sheet.getMadeen();
                            String prefix;
                            if (difference > 0) {
                                prefix = "لكم ";
                            } else {
                                prefix = "عليكم ";
                                difference = Math.abs(difference);
                            }
                            text = prefix + AmountWords.toWords(difference) + " " + sheet.getCurrencyName();
                            break;
                        case 4:
                            text = sheet.getRegionClassificationName();
                            break;
                        default:
                            continue;

                    }
                    htmlBuilder.append("<td>").append(escapeHtml(text)).append("</td>");


                }
                break;
            case 2:
                if (columnNames.size() > 0) {

                    for (int i = 0; i < columnNames.size(); i++) {
                        String text;
                        switch (i) {
                            case 0:
                                // Type 2 amounts are appended as raw doubles, not through
                                // formatAmount, so 1500 shows as "1500.0" with no grouping, unlike
                                // the PDF and Excel output.
                                htmlBuilder.append("<td >").append(sheet.getYemenyM()).append("</td>");
                                break;
                            case 1:
                                htmlBuilder.append("<td >").append(sheet.getYemenyD()).append("</td>");
                                break;
                            case 2:
                                htmlBuilder.append("<td >").append(sheet.getSoodyM()).append("</td>");
                                break;
                            case 3:
                                htmlBuilder.append("<td >").append(sheet.getSoodyD()).append("</td>");
                                break;
                            case 4:
                                htmlBuilder.append("<td >").append(sheet.getDolarM()).append("</td>");

                                break;
                            case 5:
                                htmlBuilder.append("<td >").append(sheet.getDolarD()).append("</td>");

                                break;
                            case 6:
                                htmlBuilder.append("<td >").append(sheet.getDrhmM()).append("</td>");

                                break;
                            case 7:
                                htmlBuilder.append("<td >").append(sheet.getDrhmD()).append("</td>");
                                break;
                            case 8:
                                text = sheet.getNotes();
                                htmlBuilder.append("<td >").append(escapeHtml(text)).append("</td>");
                                break;
                            case 9:
                                text = sheet.getRegionClassificationName();
                                htmlBuilder.append("<td>").append(escapeHtml(text)).append("</td>");
                                break;
                            default:
                                continue;

                        }
                    }
                }
                break;
            case 3:
                for (int i = 0; i < columnNames.size(); i++) {
                    String text;
                    switch (i) {
                        case 0:
                            double madeen = sheet.getMadeen();
                            text = formatAmount(madeen);
                            htmlBuilder.append("<td >").append(text).append("</td>");
                            break;
                        case 1:
                            double dain = sheet.getDain();
                            text = formatAmount(dain);
                            htmlBuilder.append("<td >").append(text).append("</td>");
                            break;
                        case 2:
                            double balance = sheet.getBalance();
                            text = formatAmount(balance);
                            htmlBuilder.append("<td>").append(text).append("</td>");
                            break;
                        case 3:
                            text = sheet.getState();
                            htmlBuilder.append("<td>").append(escapeHtml(text)).append("</td>");
                            break;
                        case 4:
                            text = sheet.getTheDate();
                            htmlBuilder.append("<td>").append(escapeHtml(text)).append("</td>");
                            break;
                        case 5:
                            text = sheet.getDocumentName();
                            htmlBuilder.append("<td>").append(escapeHtml(text)).append("</td>");
                            break;
                        case 6:
                            text = sheet.getRECORDNUMBER();
                            htmlBuilder.append("<td >").append(escapeHtml(text)).append("</td>");
                            break;
                        case 7:
                            text = sheet.getNotes();
                            htmlBuilder.append("<td>").append(escapeHtml(text)).append("</td>");
                            break;
                        case 8:
                            text = sheet.getRegionClassificationName();
                            htmlBuilder.append("<td>").append(escapeHtml(text)).append("</td>");
                            break;
                        default:
                            continue;

                    }
                }
                break;
            case 1:
                for (int i = 0; i < columnNames.size(); i++) {
                    String text;
                    switch (i) {
                        case 0:
                            double madeen = sheet.getMadeen();
                            text = formatAmount(madeen);
                            htmlBuilder.append("<td >").append(text).append("</td>");
                            break;
                        case 1:
                            double dain = sheet.getDain();
                            text = formatAmount(dain);
                            htmlBuilder.append("<td >").append(text).append("</td>");
                            break;
                        case 2:
                            String currencyName = sheet.getCurrencyName();
                            text = String.valueOf(currencyName);
                            htmlBuilder.append("<td  >").append(escapeHtml(text)).append("</td>");
                            break;
                        case 3:
                            text = sheet.getTheDate();
                            htmlBuilder.append("<td >").append(escapeHtml(text)).append("</td>");
                            break;
                        case 4:
                            String documentName = sheet.getDocumentName();
                            text = String.valueOf(documentName);
                            htmlBuilder.append("<td >").append(escapeHtml(text)).append("</td>");
                            break;
                        case 5:
                            String recordNumber = sheet.getRECORDNUMBER();
                            text = String.valueOf(recordNumber);
                            htmlBuilder.append("<td >").append(escapeHtml(text)).append("</td>");
                            break;
                        case 6:
                            text = sheet.getNotes();
                            htmlBuilder.append("<td>").append(escapeHtml(text)).append("</td>");
                            break;
                        case 7:
                            text = sheet.getRegionClassificationName();
                            htmlBuilder.append("<td>").append(escapeHtml(text)).append("</td>");
                            break;
                        default:

                            continue;
                    }

                }
                break;
            default:
                break;
        }
        htmlBuilder.append("</tr>");
    }

    /***
     * fill out total in excel
     * @param sheet excel sheet
     * @param totalDebtor total debtor amount
     * @param totalCreditor total creditor amount
     * @param total difference between (debtor-creditor) amount
     */
    public void addExcelTotals(WritableSheet sheet, double totalDebtor, double totalCreditor, double total) throws WriteException {
        Label label;
        String formattedAmount;
        // Counted once, before the totals: getRows() grows with every cell added below it.
        int rows = sheet.getRows();
        // With the header row and five data rows, getRows gives 6. The totals then go to row 7 and
        // the balance to row 8, leaving row 6 empty as a gap.
        for (int i = 0; i < columnNames.size(); i++) {
            String item = columnNames.get(i);
            if (item.equals("مدين")) {
                formattedAmount = formatAmount(totalDebtor);
                label = new Label(i, rows + 1, formattedAmount);
                sheet.addCell(label);
            } else if (item.equals("دائن")) {
                formattedAmount = formatAmount(totalCreditor);
                label = new Label(i, rows + 1, formattedAmount);
                sheet.addCell(label);
            } else if (item.equals("التاريخ")) {

                label = new Label(i, rows + 1, "الإجمالي");

                sheet.addCell(label);
            }
        }
        // indexOf returns the first matching title, which is the current column as long as titles
        // are unique. The balance row uses "0" in the column the sign does not pick.
        for (String item : columnNames) {
            if (item.equals("مدين")) {
                if (total < 0)

                    label = new Label(columnNames.indexOf(item), rows + 2, formatAmount(total));
                else label = new Label(columnNames.indexOf(item), rows + 2, "0");
                sheet.addCell(label);
            } else if (item.equals("دائن")) {
                if (total > 0)
                    label = new Label(columnNames.indexOf(item), rows + 2, formatAmount(total));

                else
                    label = new Label(columnNames.indexOf(item), rows + 2, "0");
                sheet.addCell(label);
            } else if (item.equals("التاريخ")) {
                label = new Label(columnNames.indexOf(item), rows + 2, "الرصيد");
                sheet.addCell(label);
            }
        }


    }

    /***
     * fill pdf footer totals
     * @param table pdf table
     * @param totalDebtor total Debtor amount
     * @param totalCreditor total Creditor amount
     * @param total difference between (debtor- creditor) amount
     */
    public void addPdfTotals(PdfPTable table, double totalDebtor, double totalCreditor, double total) {
        // Adds two full rows for type 3. Each loop emits the "مدين" cell, the "دائن" cell and, at
        // "التاريخ", one cell spanning the column count minus 2, in column order. With 8 columns
        // that is 1 + 1 + 6 = 8 slots, so each loop fills exactly one row. The second row's
        // spanned cell holds the balance in words.
        for (String item : columnNames) {
            if (item.equals("مدين")) {
                addPdfCell(table, formatAmount(totalDebtor));
            } else if (item.equals("دائن")) {
                addPdfCell(table, formatAmount(totalCreditor));
            } else if (item.equals("التاريخ")) {
                addPdfSpannedCell(table, "الإجمالي", columnNames.size() - 2);

            }
        }
        for (String item : columnNames) {

            if (item.equals("مدين")) {
                if (total < 0)
                    addPdfCell(table, formatAmount(total));
                else
                    addPdfCell(table, "0");
            } else if (item.equals("دائن")) {
                if (total > 0)
                    addPdfCell(table, formatAmount(total));
                else
                    addPdfCell(table, "0");
            } else if (item.equals("التاريخ")) {
                if (total > 0)
                    addPdfSpannedCell(table, "لكم " + AmountWords.toWords(Math.abs(total)), columnNames.size() - 2);
                else
                    addPdfSpannedCell(table, "عليكم " + AmountWords.toWords(Math.abs(total)), columnNames.size() - 2);


            }
        }
    }

    /***
     * fill summary row for debtor-creditor-and-diff
     * @param table pdf table
     * @param totalDebtor total Debtor amount
     * @param totalCreditor total Creditor amount
     * @param total difference between (debtor- creditor) amount
     */
    public void addPdfSummaryRows(PdfPTable table, double totalDebtor, double totalCreditor, double total) {
        // Adds the type 1 group summary as one row: the "مدين" cell, the "دائن" cell and a spanned
        // cell of words sized to complete the row, e.g. 1 + 1 + 5 with seven columns. The sign
        // rules match the other footers, with "0" as the placeholder. It then zeroes the shared
        // totals so the next group in exportPdf starts fresh.
        for (String item : columnNames) {

            if (item.equals("مدين")) {
                if (total < 0)
                    addPdfCell(table, formatAmount(total));
                else
                    addPdfCell(table, "0");
            } else if (item.equals("دائن")) {
                if (total > 0)
                    addPdfCell(table, formatAmount(total));
                else

                    addPdfCell(table, "0");
            } else if (item.equals("التاريخ")) {
                if (total > 0)
                    addPdfSpannedCell(table, "لكم " + AmountWords.toWords(Math.abs(total)), columnNames.size() - 2);
                else
                    addPdfSpannedCell(table, "عليكم " + AmountWords.toWords(Math.abs(total)), columnNames.size() - 2);
            }
        }
        totalMadeen = 0;
        totalDain = 0;
        totalBalance=0;
    }

    /**
     * Item ids 1 and 2 equal the export codes that checkStoragePermissionAndExport uses: 1 for PDF
     * and 2 for Excel.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {

        menu.setHeaderTitle("تصدير الكشف");
        menu.add(0, 1, 0, "PDF");
        menu.add(0, 2, 0, "أكسل");
    }

    /**
     * Starts the request when args exist, then wires up the views of whichever layout getLayoutId
     * chose. Below API 23 the export buttons skip the runtime permission check, because storage
     * permission is granted at install time on those versions.
     */
    @Override
    protected void initListeners(View view) {
        if (args != null) requestData();


        ImageView ivClose = (ImageView) view.findViewById(R.id.ivClose);
        ImageView ivRefresh = (ImageView) view.findViewById(R.id.ivRefresh);

        // On API 21 and 22 the native table gets its header row at once. Elsewhere the WebView
        // gets wide-viewport, overview and pinch zoom settings with the zoom buttons hidden, and
        // initColumns prepares the columns and buffer.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP ||
                Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            tableLayout = (TableLayout) view.findViewById(R.id.tblMain);
            buildTableHeader();
        } else {
            webView = (WebView) view.findViewById(R.id.webview);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
            WebSettings webSettings = webView.getSettings();
            initColumns();
            webSettings.setDefaultTextEncodingName("utf-8");
        }
        ImageView ivExel = (ImageView) view.findViewById(R.id.ivExel);
        ImageView ivPdf = (ImageView) view.findViewById(R.id.ivPDF);


        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The PDF button asks for permission with code 1 and the Excel button below with code 2,
        // matching the codes onRequestPermissionsResult expects.
        ivPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    exportPdf();
                } else {
                    checkStoragePermissionAndExport(1);
                }
            }
        });


        ivExel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    exportExcel();
                } else {
                    checkStoragePermissionAndExport(2);
                }
            }
        });
        // Refresh clears the native table back to its header, or resets the HTML buffer and
        // columns, then shows the spinner and repeats the request; onSuccess hides the spinner.
        ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP ||
                        Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                    buildTableHeader();
                } else
                    initColumns();
                showLoading();
                requestData();
            }
        });
    }

    @Override
    protected void initViews(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.pbLoading);
    }

    /**
     * Builds the body for the "One_Account" method call with args as its parameters. The function
     * name gets the "EBS." prefix when UserSession.isFirstRunVersion is true.
     */
    @Override
    protected String getRequestBody() {
        String functionName;
        if (UserSession.isFirstRunVersion()) {
            functionName = "EBS.Accounts.frmAccounts";
        } else functionName = "Accounts.frmAccounts";
        String body = RequestBuilder.buildMethodRequest(activity, 4,
                "", functionName, "",
                new MethodInfo("One_Account", args)).toString();
        Log.d("SR_ACCOUNT_SHEET", "REQUEST Body: " + body);
        return body;
    }

    /**
     * Treats the reply as data only when it is non-empty and contains one of the listed field
     * names or the word "ملاحظات". Anything else, an empty reply included, shows a no-data message
     * instead.
     */
    @Override
    protected void onSuccess(String data) {
        Log.d("SR_ACCOUNT_SHEET", "onResponseSuccess: account sheet " + data);
        hideLoading();
        if (!TextUtils.isEmpty(data) && (data.contains("Dain") ||
                data.contains("Madeen") ||
                data.contains("ID") ||
                data.contains("YemenyM") ||
                data.contains("DOCUMENTNAME") ||
                data.contains("MADEEN") ||
                data.contains("DAIN") ||
                data.contains("Balance") ||
                data.contains("ملاحظات") ||
                data.contains("MADEEN")
        )) {
            // Every backslash is removed before AppUtils.cleanResponse runs and the result is
            // parsed.
            data = AppUtils.cleanResponse(data.replace("\\", ""));
            parseResponse(data);
        } else
            AppUtils.showMessage(activity, "لا توجد بيانات ");
    }

    @Override
    protected int getLayoutId() {
        // The API 21 and 22 layout holds the TableLayout, and the other holds the WebView. This
        // check must stay the same as the ones in parseResponse and initListeners.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP ||
                Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1)
            return R.layout.dialog_balance_sheet_21_22;

        else return R.layout.dialog_balance_sheet;
    }

    @Override
    protected String getRequestTag() {
        return "fetch_account_sheet";
    }

    @Override
    protected String getUrl() {
        return "";
    }

    @Override
    public void showLoading() {
        // progressBar is assigned in initViews, so both loading methods need that to have run
        // first.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);

    }

}
