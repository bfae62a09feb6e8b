/*
 * Flattens a list of PDF objects into one text by appending each object's toString output, in list
 * order, to a single StringBuilder.
 */
package cn.edu.dorreria.nanonlp.pdfparser;

import java.util.ArrayList;

public class PdfUtils {
    /**
     * Joins the children's texts with nothing between them, so spaces must be children of their
     * own (PdfLine) or start each child (PdfBox in PdfPage).
     */
    public static String toString(ArrayList<? extends PdfObject> objects) {
        StringBuilder builder = new StringBuilder();
        for (PdfObject object : objects) {
            builder.append(object.toString());
        }
        return builder.toString();
    }
}
