/*
 * Wraps one text box of a page. Its dominant font height and colour are computed once in the
 * constructor and then pick out the reference-marker words, which toString drops when it joins the
 * box's lines into text. The order matters because the marker test reads both values.
 * assignHeadOrPara sorts the text into heading or paragraph once the caller has set type, and
 * expand grows the box without recomputing these cached values.
 */
package cn.edu.dorreria.nanonlp.literature;

import cn.edu.dorreria.nanonlp.pdfparser.PdfBox;
import cn.edu.dorreria.nanonlp.pdfparser.PdfLine;
import cn.edu.dorreria.nanonlp.pdfparser.PdfWord;
import cn.edu.dorreria.nanonlp.utils.MapUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Abstraction of a body text region (paragraph or heading)
 * on a page of the literature, backed by a {@link PdfBox}.
 *
 * <p>Every line in the box is composed of a series of words.
 */
public class LiteratureContent {

    /**
     * 正文内容所在的盒子
     */
    private final PdfBox box;

    /**
     * 当前正文所在的页号
     */
    public int pid;

    /**
     * 正文主要字体大小
     */
    public final float contentMainFontsize;

    /**
     * Chosen by MapUtils.getMaxFromCountMap from the box's colour counts; a smaller word in
     * another colour counts as a marker.
     */
    public final float contentMainFontColor;

    /**
     * 正文内容区域的类型, 用于在外部指定某正文内容类型
     */
    public ContentType type;

    /**
     * 正文区域Head Or Para, 用于在外部指定
     */
    public HeadOrPara headOrPara;

    /**
     * 正文中的引用标记文字
     */
    private final ArrayList<PdfWord> refWords;

    public LiteratureContent(PdfBox box, int pid) {
        this.box = box;
        this.pid = pid;
        this.contentMainFontsize = getMainFontsize();
        this.contentMainFontColor = getMainFontColor();
        this.refWords = getRefWords();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each line is preceded by a space unless the previous line ended with "-", so "nano-"
        // followed by "rods" gives "nano-rods". The space added before the first line is trimmed
        // off at the end.
        boolean needSpace = true;
        for (PdfLine line: box.getLines()) {
            String lineText = lineToStringWithoutRefs(line);
            if (needSpace) {
                builder.append(" ");
            } else {
                needSpace = true;
            }
            if (lineText.endsWith("-")) {
                needSpace = false;
            }
            builder.append(lineText);
        }
        return builder.toString().trim();
    }

    private String lineToStringWithoutRefs(PdfLine line) {
        StringBuilder builder = new StringBuilder();
        for (PdfWord word: line.getWords()) {
            if (!refWords.contains(word)) {
                builder.append(word.toString());
            }
        }
        return builder.toString();
    }

    public ArrayList<PdfLine> getLines(){
        return box.getLines();
    }
    public float getTop(){
        return box.rectangle.top;
    }
    public float getBottom(){
        return box.rectangle.bottom;
    }
    public float getLeft(){
        return box.rectangle.left;
    }
    public float getRight(){
        return box.rectangle.right;
    }
    public HashMap<Float, Integer> countFontSize(){
        return box.countFontHeight();
    }
    public HashMap<Integer, Integer> countFontColor(){
        return box.countFontColor();
    }
    public HashMap<Float, Integer> countLineGap(){
        return box.countLineGap();
    }
    private float getMainFontsize() {
        return MapUtils.getMaxFromCountMap(countFontSize()).floatValue();
    }

    private float getMainFontColor() {
        return MapUtils.getMaxFromCountMap(countFontColor()).intValue();
    }

    /**
     * Collects reference marker words: smaller words in a different colour,
     * plus "−" or "," raised off the baseline right after such a marker.
     */
    private ArrayList<PdfWord> getRefWords() {
        if (pid == 2 && box.length() == 23) {
        }
        ArrayList<PdfWord> refs = new ArrayList<>();
        for (PdfLine line: box.getLines()) {
            for (int i = 0; i < line.length(); i++) {
                PdfWord word = line.getWords().get(i);
                // A word is a marker when it is more than 1.0 below the main font height and
                // differs in colour. With a main height of 10, a word of height 8.5 passes and one
                // of 9.5 doesn't.
                if (contentMainFontsize - word.rectangle.height > 1.0f && contentMainFontColor != word.fontColor) {
                    refs.add(word);
                } else if (i != 0 && refs.contains(line.getWords().get(i - 1)) &&
                        Math.abs(word.rectangle.bottom - line.rectangle.bottom) > 1.0f &&
                        (word.toString().equals("−") || word.toString().equals(","))){
                    // A "−" or "," right after a marker and more than 1.0 off the line's baseline
                    // joins a range such as "3,4" or "3−5". No colour test is applied to it.
                    refs.add(word);
                }
            }
        }
        return refs;
    }

    private String removeHeadNum(String text) {
        int idx = 0;
        // Starting from a digit keeps a letter at index 0 from matching. The cut therefore falls
        // on the first letter that follows a character other than a digit, "-", ".", "," or space,
        // so "2.1 Synthesis" gives "ynthesis". With no such letter the whole text is kept.
        char lastChar = '1';
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isLetter(c) && !Character.isDigit(lastChar) && lastChar != '-' && lastChar != '.' && lastChar != ',' && lastChar != ' ') {
                idx = i;
                break;
            }
            lastChar = c;
        }
        return text.substring(idx);
    }

    private boolean isHeading(String text) {
        String cleanedText = removeHeadNum(text);
        // Without the number stripped, "2. Methods" would contain ". " and pass for a paragraph.
        // Any sentence break or a final period marks a paragraph.
        return !cleanedText.contains(". ") && !cleanedText.endsWith(".");
    }

    void assignHeadOrPara() {
        // Other types keep headOrPara as it was, and a null type matches neither branch.
        if (type == ContentType.MAIN || type == ContentType.UNKNOWN) {
            if (isHeading(this.toString())) {
                this.headOrPara = HeadOrPara.HEAD;
            } else {
                this.headOrPara = HeadOrPara.PARAGRAPH;
            }
        }
    }

    /**
     * 用参照正文区域的盒子扩展该正文区域的盒子
     *
     * @param other the other body text
     */
    public void expand(LiteratureContent other) {
        box.expandBox(other.box);
    }
}
