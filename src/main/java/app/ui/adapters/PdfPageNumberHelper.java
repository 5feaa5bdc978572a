/*
 * Handles iText page events. At each page end it writes a bold Tahoma page label near the bottom
 * of the page. It also creates a small template when the document opens, and writes the final page
 * count into that template when the document closes. onOpenDocument must run before
 * onCloseDocument, because the template it creates is what onCloseDocument writes into.
 */
package app.ui.adapters;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.IOException;

public class PdfPageNumberHelper extends PdfPageEventHelper {


    private PdfTemplate template;

    private void drawFooter(PdfWriter writer){
        PdfPTable footer = new PdfPTable(3);
        try {
            // set defaults
            footer.setWidths(new int[]{10, 2, 1});
            footer.setTotalWidth(527);
            footer.setLockedWidth(true);
            footer.getDefaultCell().setFixedHeight(40);
            footer.getDefaultCell().setBorder(Rectangle.TOP);
            footer.getDefaultCell().setBorderColor(BaseColor.LIGHT_GRAY);
            // The font is loaded with Identity-H encoding and embedded so the label can hold
            // non-Latin text; an IOException here is only printed, and that page then gets no
            // label.
            BaseFont baseFont = BaseFont.createFont("assets/fonts/tahoma.ttf",BaseFont.IDENTITY_H,true);
            // write the page number at the bottom of the page
            Font f = new Font(baseFont, 12, Font.BOLD, BaseColor.BLACK);
            String pageNumber="صفحة:"+writer.getPageNumber();
            // The label is centered at x=550, y=10 in page units, near the bottom edge, and is
            // drawn straight onto the writer's direct content layer.
            ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_CENTER, new Phrase(pageNumber, f),
                    550, 10, 0, 0, 0);
        } catch(DocumentException de) {
            // Wraps the checked DocumentException in an unchecked one, because the page event
            // methods cannot declare it.
            throw new ExceptionConverter(de);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEndPage(PdfWriter writer, Document document) {
        drawFooter(writer);
    }

    @Override
    public void onStartPage(PdfWriter writer, Document document) {

    }

    @Override
    public void onOpenDocument(PdfWriter writer, Document document) {
        PdfContentByte cb = writer.getDirectContent();
        // A 30x16 placeholder that stays empty until onCloseDocument, when the final page count is
        // known.
        template = cb.createTemplate(30, 16);
        try {
            Image image = Image.getInstance(template);
            image.setRole(PdfName.ARTIFACT);
        } catch (DocumentException de) {
            throw new ExceptionConverter(de);
        }
    }
    @Override
    public void onCloseDocument(PdfWriter writer, Document document) {
        int totalLength = String.valueOf(writer.getPageNumber()).length();
        // The width grows by 5 units for each digit; with 12 pages there are 2 digits, so the
        // width is 10 and the number is right-aligned at x=10 inside the template.
        int totalWidth = totalLength * 5;
        ColumnText.showTextAligned(template, Element.ALIGN_RIGHT,
                new Phrase(String.valueOf(writer.getPageNumber()), new Font(Font.FontFamily.HELVETICA, 8)),
                totalWidth, 6, 0);
    }
}
