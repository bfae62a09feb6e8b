/*
 * Shared contract of the page model: a size and a text form.
 */
package cn.edu.dorreria.nanonlp.pdfparser;

public interface PdfObject {
    public int length();
    public String toString();
}
