/*
 * Axis-aligned box in PDF user space, where y grows upward so top lies above bottom. Height and
 * width are computed once in each factory and do not follow later edits to the public fields. The
 * factories build a box from iText glyph lines, span or gap two boxes, or stack two line boxes.
 */
package cn.edu.dorreria.nanonlp.pdfparser;

import com.itextpdf.text.pdf.parser.LineSegment;
import com.itextpdf.text.pdf.parser.Vector;

public class PdfRectangle {
    public float top;
    public float bottom;
    public float left;
    public float right;

    public float height;
    public float width;

    public static PdfRectangle getInstance(LineSegment topLine, LineSegment bottomLine) {
        PdfRectangle rect = new PdfRectangle();
        // I2 is y and I1 is x. Top comes from the ascent line and bottom from the
        // baseline, so descenders fall outside the box.
        rect.top = Math.max(topLine.getStartPoint().get(Vector.I2), topLine.getEndPoint().get(Vector.I2));
        rect.bottom = Math.min(bottomLine.getStartPoint().get(Vector.I2), bottomLine.getEndPoint().get(Vector.I2));
        rect.left = Math.min(topLine.getStartPoint().get(Vector.I1), bottomLine.getStartPoint().get(Vector.I1));
        rect.right = Math.max(topLine.getEndPoint().get(Vector.I1), bottomLine.getEndPoint().get(Vector.I1));

        rect.height = rect.top - rect.bottom;
        rect.width = rect.right - rect.left;

        return rect;
    }

    /**
     * With contain true the result runs from beforeRect's left to afterRect's right. With false it
     * is the gap between them, so a right of 100 and a left of 104 give width 4, and overlapping
     * boxes give a negative width. Top and bottom are always the extremes of both boxes.
     */
    public static PdfRectangle getInstance(PdfRectangle beforeRect, PdfRectangle afterRect, boolean contain) {
        PdfRectangle rect = new PdfRectangle();
        rect.top = Math.max(beforeRect.top, afterRect.top);
        rect.bottom = Math.min(beforeRect.bottom, afterRect.bottom);

        if (contain) {
            rect.left = beforeRect.left;
            rect.right = afterRect.right;

        } else {
            rect.left = beforeRect.right;
            rect.right = afterRect.left;

        }

        rect.height = rect.top - rect.bottom;
        rect.width = rect.right - rect.left;

        return rect;
    }

    /**
     * upRect supplies top and downRect supplies bottom, so upRect must lie above. Horizontally the
     * result is the union: 72 to 300 and 80 to 540 give 72 to 540.
     */
    public static PdfRectangle getInstanceByLines(PdfRectangle upRect, PdfRectangle downRect) {
        PdfRectangle rect = new PdfRectangle();
        rect.top = upRect.top;
        rect.bottom = downRect.bottom;
        rect.left = Math.min(upRect.left, downRect.left);
        rect.right = Math.max(upRect.right, downRect.right);

        rect.height = rect.top - rect.bottom;
        rect.width = rect.right - rect.left;

        return rect;
    }
}
