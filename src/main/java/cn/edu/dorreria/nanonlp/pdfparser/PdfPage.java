/*
 * Holds one page's text boxes in the order added; length counts the boxes and getBoxes hands out
 * the live list.
 */
package cn.edu.dorreria.nanonlp.pdfparser;

import java.util.ArrayList;

public class PdfPage implements PdfObject {

    private final ArrayList<PdfBox> boxes;

    @Override
    public String toString() {
        return PdfUtils.toString(this.boxes);
    }

    @Override
    public int length() {
        return this.boxes.size();
    }

    public PdfPage() {
        this.boxes = new ArrayList<PdfBox>();
    }

    public void addBox(PdfBox box) {
        this.boxes.add(box);
    }

    public ArrayList<PdfBox> getBoxes() {
        return this.boxes;
    }
}
