/*
 * Groups consecutive text lines into one block whose bounding rectangle grows as lines are added,
 * and renders them as one run of text. The count methods build histograms over the block's words
 * (by height or fill color key) and over the gaps between its lines.
 */
package cn.edu.dorreria.nanonlp.pdfparser;

import java.util.ArrayList;
import java.util.HashMap;

public class PdfBox implements PdfObject {
    private final ArrayList<PdfLine> lines;
    public PdfRectangle rectangle;

    @Override
    public String toString() {
        // Every line gets a leading space, the first one included, except a line that follows one
        // ending in a hyphen; the hyphen is kept and the two are joined, so "exam-" and "ple" give
        // " exam-ple".
        StringBuilder sb = new StringBuilder();
        boolean needSpace = true;
        for (PdfLine line : lines) {
            String lineText = line.toString();

            if (needSpace) {
                sb.append(" ");
            } else {
                needSpace = true;
            }
            if (lineText.endsWith("-")) {
                needSpace = false;
            }
            sb.append(lineText);
        }

        return sb.toString();
    }

    @Override
    public int length() {
        return this.lines.size();
    }

    public PdfBox() {
        lines = new ArrayList<PdfLine>();
    }

    public void addLine(PdfLine line) {
        this.lines.add(line);

        // The first line supplies the rectangle as is. Later lines take top from the current
        // bounds and bottom from the new line, so lines are expected top to bottom.
        if (this.rectangle == null) {
            this.rectangle = line.rectangle;

        } else {
            this.rectangle = PdfRectangle.getInstanceByLines(this.rectangle, line.rectangle);

        }
    }

    public ArrayList<PdfLine> getLines() {
        return this.lines;
    }

    /**
     * Sums the characters per exact word height, with control characters stripped and spaces
     * counted. Heights that differ by any float amount get separate keys.
     */
    public HashMap<Float, Integer> countFontHeight() {
        HashMap<Float, Integer> fontHeightToNum = new HashMap<>();
        for (PdfLine line : this.lines) {
            for (PdfWord word : line.getWords()) {
                float fontHeight = word.rectangle.height;
                int charNum = word.length();
                if (!fontHeightToNum.containsKey(fontHeight)) {
                    fontHeightToNum.put(fontHeight, charNum);
                } else {
                    fontHeightToNum.put(fontHeight, charNum + fontHeightToNum.get(fontHeight));
                }
            }
        }

        return fontHeightToNum;
    }

    public HashMap<Integer, Integer> countFontColor() {
        HashMap<Integer, Integer> fontColorToNum = new HashMap<>();
        for (PdfLine line : this.lines) {
            for (PdfWord word : line.getWords()) {
                int color = word.fontColor;
                int charNum = word.length();
                if (!fontColorToNum.containsKey(color)) {
                    fontColorToNum.put(color, charNum);
                } else {
                    fontColorToNum.put(color, charNum + fontColorToNum.get(color));
                }
            }
        }

        return fontColorToNum;
    }

    public HashMap<Float, Integer> countLineGap() {
        HashMap<Float, Integer> lineGapToNum = new HashMap<>();
        PdfLine lastLine = null;
        float gap;
        for (PdfLine line : this.lines) {
            if (lastLine == null) {
                lastLine = line;
            } else {
                // Previous bottom minus this top, rounded to one decimal: bottom 700.0 and top
                // 688.26 give 11.74, which becomes 11.7. N lines give N-1 counts, so zero or one
                // line gives an empty map.
                gap = lastLine.rectangle.bottom - line.rectangle.top;
                gap = (float)Math.round(gap * 10) / 10;
                if (!lineGapToNum.containsKey(gap)) {
                    lineGapToNum.put(gap, 1);
                } else {
                    lineGapToNum.put(gap, lineGapToNum.get(gap) + 1);
                }
                lastLine = line;
            }
        }

        return lineGapToNum;
    }

    /**
     * Only the line list grows; the rectangle keeps its current bounds.
     */
    public void expandBox(PdfBox box) {
        this.lines.addAll(box.lines);
    }
}
