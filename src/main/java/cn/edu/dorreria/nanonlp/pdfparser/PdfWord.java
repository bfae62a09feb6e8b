/*
 * Accumulates the text chunks of one word, along with their merged rectangle, font type and color.
 */
package cn.edu.dorreria.nanonlp.pdfparser;

public class PdfWord implements PdfObject {
    public String text = "";
    public PdfRectangle rectangle;
    public int fontType = -1;
    public int fontColor = 0;

    public PdfWord() {

    }

    public PdfWord(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        // Strips ASCII control characters but keeps tab, line feed and carriage return; length
        // counts the stripped text.
        return this.text.replaceAll("[\\x00-\\x08\\x0b-\\x0c\\x0e-\\x1f\\x01]", "");
    }

    @Override
    public int length() {
        return this.toString().length();
    }

    public float getFontWidth() {
        // Average glyph width, dividing by the raw text length with control characters included.
        return rectangle.width / text.length();
    }

    public void addChars(String text, PdfRectangle rectangle, int fontType, int fontColor) {
        if (this.rectangle == null) {
            this.rectangle = rectangle;
        } else {
            this.rectangle = PdfRectangle.getInstance(this.rectangle, rectangle, true);
        }

        // -1 marks the font type as unset, so the first call's font type sticks, while fontColor
        // follows the latest call.
        if (this.fontType < 0) {
            this.fontType = fontType;
        }

        this.fontColor = fontColor;

        this.text = this.text.concat(text);
    }
}
