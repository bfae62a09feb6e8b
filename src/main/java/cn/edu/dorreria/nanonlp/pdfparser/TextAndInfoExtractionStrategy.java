/*
 * Turns iText's text-render callbacks for one page into a PdfPage of boxes, lines and words. Each
 * renderText call uses baseline geometry to decide whether the chunk starts a new line, and
 * spacing or fill color to decide whether it starts a new word. It then appends the chunk to the
 * pending word. Finished words go into the pending line, and finished lines all go into one
 * pending paragraph. getParsedPage flushes what is pending and splits that paragraph into boxes by
 * gaps, indents and line ends, so each instance serves a single page.
 */
package cn.edu.dorreria.nanonlp.pdfparser;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.pdf.parser.ImageRenderInfo;
import com.itextpdf.text.pdf.parser.LineSegment;
import com.itextpdf.text.pdf.parser.TextExtractionStrategy;
import com.itextpdf.text.pdf.parser.TextRenderInfo;
import com.itextpdf.text.pdf.parser.Vector;

import java.util.ArrayList;

public class TextAndInfoExtractionStrategy implements TextExtractionStrategy {
    /**
     * Baseline and box of the previous chunk, compared against each new chunk; they stay null
     * until the first renderText.
     */
    private Vector lastStart;
    private Vector lastEnd;
    private PdfRectangle lastRectangle;
    private final StringBuffer result;
    private final ArrayList<String> texts;
    private boolean firstRender;
    private PdfPage page;
    private PdfBox paragraph;
    private PdfLine line;
    private PdfWord word;

    protected final void appendTextChunk(CharSequence text) {
        result.append(text);
    }

    protected final void appendParagraph() {
        if (this.paragraph.length() > 0) {
            this.page.addBox(this.paragraph);
            this.paragraph = new PdfBox();
        }
    }

    protected final void appendLine(PdfRectangle lastRectangle, PdfRectangle nowRectangle) {
        this.appendWord(lastRectangle, nowRectangle);
        if (this.line.length() > 0) {
            this.paragraph.addLine(this.line);
            this.line = new PdfLine();
        }
    }

    protected final void appendWord() {
        if (this.word.length() > 0) {
            // needSpace was decided when this word began. The inserted space word takes the gap
            // between the previous word and this one as its rectangle.
            if (this.line.length() > 0 && needSpace) {
                PdfWord space = new PdfWord(" ");
                space.rectangle =  PdfRectangle.getInstance(this.line.getWords().get(this.line.length()-1).rectangle, this.word.rectangle, false);
                this.line.addWord(space);
            }
            this.line.addWord(this.word);
            this.word = new PdfWord();

        }
    }

    /**
     * Flushes the word before the boundary, then records whether this boundary needs a space. That
     * value applies when the word starting at nowRectangle is flushed.
     */
    protected final void appendWord(PdfRectangle lastRectangle, PdfRectangle nowRectangle) {
        this.appendWord();
        needSpace = this.hasGapBetweenChar(lastRectangle, nowRectangle);
    }

    protected final void appendChars(String text, PdfRectangle rectangle, int fontType, int fontColor) {
        this.word.addChars(text, rectangle, fontType, fontColor);
    }

    /**
     * Looks at the innermost pending element first and falls back to a space when all four are
     * empty.
     */
    protected final char getLastChar() {
        if (this.word.length() > 0) {
            return this.word.toString().charAt(this.word.length()-1);
        } else if (this.line.length() > 0) {
            String text = this.line.toString();
            return text.charAt(text.length()-1);
        } else if (this.paragraph.length() > 0) {
            String text = this.paragraph.toString();
            return text.charAt(text.length()-1);
        } else if (this.page.length() > 0) {
            String text = this.page.toString();
            return text.charAt(text.length()-1);
        } else {
            return " ".charAt(0);
        }
    }

    protected final boolean isSameRender(int fontColor) {
        if (this.word.length() == 0) {
            return true;
        }
        if (this.word.fontColor != fontColor) {
            return false;
        } else {
            return true;
        }
    }
    protected final PdfRectangle getRectangle(TextRenderInfo renderInfo) {

        return PdfRectangle.getInstance(renderInfo.getAscentLine(), renderInfo.getBaseline());
    }
    /**
     * A space is needed when the chunks are more than 1 unit apart or their widths are within 0.5
     * of each other. A right of 120 and a left of 120.4 with widths 5.0 and 5.3 give true; widths
     * 5.0 and 6.0 give false.
     */
    protected final boolean hasGapBetweenChar(PdfRectangle lastRectangle, PdfRectangle nowRectangle) {
        float gap = nowRectangle.left - lastRectangle.right;
        return gap > 1.0f || Math.abs(lastRectangle.width - nowRectangle.width) < 0.5f;
    }

    public void beginTextBlock() {

    }

    public void renderText(TextRenderInfo renderInfo) {
        String text = renderInfo.getText();
        boolean hardReturn = false;

        LineSegment segment = renderInfo.getBaseline();
        Vector start = segment.getStartPoint();
        Vector end = segment.getEndPoint();
        PdfRectangle rectangle = this.getRectangle(renderInfo);

        int fontColor = 0;
        // The fill color's hashCode is the color key; a chunk without a fill color gets 0.
        BaseColor fillColor = renderInfo.getFillColor();
        if (fillColor != null) {
            fontColor = fillColor.hashCode();
        }

        if (!this.firstRender) {
            Vector x0 = start;
            Vector x1 = this.lastStart;
            Vector x2 = this.lastEnd;
            // Squared perpendicular distance of this start from the line through the previous
            // baseline. A baseline of (100,700)-(150,700) and a start of (155,688) give 600²/50² =
            // 144, so a new line starts. A zero-length previous baseline gives NaN, which never
            // exceeds the threshold.
            float dist = (x2.subtract(x1)).cross(x1.subtract(x0)).lengthSquared() / x2.subtract(x1).lengthSquared();
            float sameLineThreshold = 21.0F;
            if (dist > sameLineThreshold) {
                hardReturn = true;
            }
        }

        if (hardReturn) {
            this.appendLine(this.lastRectangle, rectangle);
        } else if (!this.firstRender) {
            // Splits the word when the gap exceeds a quarter of the space width, unless a space
            // already separates the chunks; a space width of 2.5 gives a limit of 0.625.
            if (this.getLastChar() != ' ' && text.length() > 0 && text.charAt(0) != ' ') {
                float spacing = this.lastEnd.subtract(start).length();
                if (spacing > renderInfo.getSingleSpaceWidth() / 4.0F) {
                    this.appendWord(this.lastRectangle, rectangle);
                }
            }
            if (!isSameRender(fontColor)) {
                this.appendWord(this.lastRectangle, rectangle);
            }

        }

        this.appendChars(text, rectangle, renderInfo.getFont().getFontType(),fontColor);
        this.firstRender = false;

        this.lastStart = start;
        this.lastEnd = end;
        this.lastRectangle = rectangle;
    }


    private boolean meetNewPara(PdfBox lastPara, PdfLine line) {
        // A vertical gap above the line larger than the line's own height starts a new box.
        if (Math.abs(lastPara.rectangle.bottom - line.rectangle.top) > line.rectangle.height * 1) {
            return true;
        }
        // A new box also starts when the line is indented by one char width, or starts more than
        // 0.5 left of the box while its right end is off by more than a char width. It also starts
        // when the line reaches two char widths past the previous line's right end: with charWidth
        // 5, rights of 300 then 540 give 240.
        float charWidth = line.getWords().get(0).getFontWidth();
        float startIndent = line.rectangle.left - lastPara.rectangle.left;
        float endIndent = line.rectangle.right - lastPara.getLines().get(lastPara.length()-1).rectangle.right;

        if (startIndent >= charWidth) {
            return true;
        } else if (startIndent < -0.5f && Math.abs(endIndent) > charWidth) {
            return true;
        } else if (endIndent >= charWidth * 2) {
            return true;
        }

        return false;
    }

    private void separateParagraph() {
        this.appendWord();

        // Walks the pending lines in rendered order and closes a box whenever meetNewPara fires;
        // this.paragraph itself is not cleared.
        PdfBox para = new PdfBox();
        for (int i = 0; i < this.paragraph.length(); i++) {
            PdfLine line = this.paragraph.getLines().get(i);
            if (i == 0 || para.length() == 0) {
                para.addLine(line);
            } else {
                if (this.meetNewPara(para, line)) {
                    this.page.addBox(para);
                    para = new PdfBox();
                    para.addLine(line);
                } else {
                    para.addLine(line);
                }
            }
        }
        if (para.length() > 0) {
            this.page.addBox(para);
        }
    }

    public void endTextBlock() {

    }

    public void renderImage(ImageRenderInfo renderInfo) {

    }

    public String getResultantText() {
        return this.result.toString();
    }

    public ArrayList<String> getTexts() {
        return this.texts;
    }

    public PdfPage getParsedPage() {
        // Flushes the pending word and line before splitting. A second call would add the same
        // lines to the page again.
        this.appendWord();
        if (this.line.length() > 0) {
            this.paragraph.addLine(this.line);
            this.line = new PdfLine();
        }

        this.separateParagraph();

        return this.page;
    }

    public TextAndInfoExtractionStrategy() {
        this.result = new StringBuffer();
        this.texts = new ArrayList<>();

        this.firstRender = true;

        this.page = new PdfPage();
        this.paragraph = new PdfBox();
        this.line = new PdfLine();
        this.word = new PdfWord();
    }

    /**
     * Starts true and holds the space decision for the boundary before the pending word.
     */
    private boolean needSpace = true;
}
