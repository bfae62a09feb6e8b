/*
 * Holds a document's pages in insertion order; length counts the pages and PdfUtils builds the
 * text form from them.
 */
package cn.edu.dorreria.nanonlp.pdfparser;

import java.util.ArrayList;

public class PdfDocument implements PdfObject {
    private final ArrayList<PdfPage> pages;

    @Override
    public String toString() {
        return PdfUtils.toString(this.pages);
    }

    @Override
    public int length() {
        return this.pages.size();
    }

    public PdfDocument() {
        pages = new ArrayList<PdfPage>();
    }

    public void addPage(PdfPage page) {
        this.pages.add(page);
    }
}
