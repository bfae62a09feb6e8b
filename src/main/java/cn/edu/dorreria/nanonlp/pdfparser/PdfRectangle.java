package cn.edu.dorreria.nanonlp.pdfparser;

import com.itextpdf.text.pdf.parser.LineSegment;

/**
 * Axis-aligned box in PDF user space, where y grows upward, so top >= bottom for well-formed
 * input.
 */
public class PdfRectangle {
    public float top;
    public float bottom;
    public float left;
    public float right;

    public float height;
    public float width;

    public static PdfRectangle getInstance(LineSegment topLine, LineSegment bottomLine) {
        PdfRectangle rect = new PdfRectangle();
        // get(1) is y and get(0) is x. Top comes from the ascent line and bottom from the
        // baseline, so descenders fall outside the box.
        rect.top = (float)Math.max(topLine.getStartPoint().get(1), topLine.getEndPoint().get(1));
        rect.bottom = (float)Math.min(bottomLine.getStartPoint().get(1), bottomLine.getEndPoint().get(1));
        rect.left = (float)Math.min(topLine.getStartPoint().get(0), bottomLine.getStartPoint().get(0));
        rect.right = (float)Math.max(topLine.getEndPoint().get(0), bottomLine.getEndPoint().get(0));

        rect.height = rect.top - rect.bottom;
        rect.width = rect.right - rect.left;

        return rect;
    }

    /**
     * With contain=false the result is the gap between two boxes. For example, before.right=100
     * and after.left=104 give width 4; overlapping boxes give a negative width.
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

    public static PdfRectangle getInstanceByLines(PdfRectangle upRect, PdfRectangle downRect) {
        PdfRectangle rect = new PdfRectangle();
        // The top is taken from upRect alone, so upRect must be the higher box.
        rect.top = upRect.top;
        rect.bottom = downRect.bottom;
        rect.left = Math.min(upRect.left, downRect.left);
        rect.right = Math.max(upRect.right, downRect.right);

        rect.height = rect.top - rect.bottom;
        rect.width = rect.right - rect.left;

        return rect;
    }
}
