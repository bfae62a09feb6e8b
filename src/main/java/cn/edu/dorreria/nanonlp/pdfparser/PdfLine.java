/*
 * Holds a row of words in insertion order, with a rectangle that widens as each word arrives.
 */
package cn.edu.dorreria.nanonlp.pdfparser;

import java.util.ArrayList;

public class PdfLine implements PdfObject {
    private final ArrayList<PdfWord> words;
    public PdfRectangle rectangle;

    @Override
    public String toString() {
        return PdfUtils.toString(this.words);
    }

    @Override
    public int length() {
        return this.words.size();
    }

    public PdfLine() {
        this.words = new ArrayList<PdfWord>();
    }

    public void addWord(PdfWord word) {
        this.words.add(word);

        if (this.rectangle == null) {
            this.rectangle = word.rectangle;

        } else {
            // Left comes from the existing bounds and right from the new word, so words are added
            // left to right.
            this.rectangle = PdfRectangle.getInstance(this.rectangle, word.rectangle, true);

        }
    }

    public ArrayList<PdfWord> getWords() {
        return this.words;
    }

    public static void main(String[] args) {
        // These words carry no rectangle, so the line's rectangle stays null and getInstance is
        // never reached.
        PdfLine line = new PdfLine();
        PdfWord w1 = new PdfWord("I");
        PdfWord w2 = new PdfWord(" ");
        PdfWord w3 = new PdfWord("have");

        line.addWord(w1);
        line.addWord(w2);
        line.addWord(w3);

        System.out.println(line.toString());
    }
}
