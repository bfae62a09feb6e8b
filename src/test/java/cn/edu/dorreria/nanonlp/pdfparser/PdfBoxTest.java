/*
 * Checks PdfBox line gap counting on hand-built lines that carry only a top and bottom edge.
 */
package cn.edu.dorreria.nanonlp.pdfparser;

import java.util.Collections;

import org.junit.Assert;
import org.junit.Test;

public class PdfBoxTest {
    private static PdfLine getLine(float top, float bottom) {
        PdfLine line = new PdfLine();
        line.rectangle = new PdfRectangle();
        line.rectangle.top = top;
        line.rectangle.bottom = bottom;
        return line;
    }

    @Test
    public void testCountLineGap() {
        // Each gap is measured from the line just above, so three evenly set lines give two equal
        // gaps.
        PdfBox box = new PdfBox();
        box.addLine(getLine(700f, 690f));
        box.addLine(getLine(687.5f, 677.5f));
        box.addLine(getLine(675f, 665f));
        // Gaps are 690 − 687.5 and 677.5 − 675, both 2.5; these halves are exact in float, so the
        // map keys compare equal.
        Assert.assertEquals(Collections.singletonMap(2.5f, 2), box.countLineGap());
    }
}
