/*
 * Collects extracted reactions, each paired by index with the paragraph it came from, and writes
 * them to a one-sheet XLS workbook with Apache POI. The sheet starts with a header row. Each
 * reaction then gets its paragraph split into sentence rows, one row per process written by that
 * process, and three blank separator rows. A single running row counter in saveToXLS decides where
 * every block lands. Before saving, each reaction must have a paragraph at the same position in
 * paragraphs.
 */
package cn.edu.dorreria.nanonlp.synthesisprocess;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class ReactionSet {
    /**
     * Parallel to paragraphs: reaction i is written under paragraph i.
     */
    ArrayList<Reaction> reactions;
    ArrayList<String> paragraphs = new ArrayList<>();
    public String doi;

    public ReactionSet() {
        reactions = new ArrayList<>();
    }

    public int length() {
        return this.reactions.size();
    }

    public void addReaction(Reaction reaction) {
        this.reactions.add(reaction);
    }

    /**
     * Returns a fresh array each call; its length of 12 also sets how many cells the process and
     * blank rows are told to span.
     */
    private String[] getColumns() {
        return new String[] {"Mol", "State", "Mass", "MassUnit",
                "Amount", "AmountUnit", "Molarity",
                "MolarityUnit", "Volume", "VolumeUnit", "Equivalents", "EquivalentsUnit"};
    }

    /**
     * Fills len empty cells rather than leaving the row bare, so the separator rows span the
     * header width.
     */
    private void addSpaceLine(Sheet sheet, int lineIdx, int len) {
        Row spaceLine = sheet.createRow(lineIdx);
        for (int i = 0;i < len;i++) {
            spaceLine.createCell(i);
        }
    }

    private void addColumns(Sheet sheet, int idx) {
        String[] colNames = getColumns();
        Row col = sheet.createRow(idx);
        for (int i = 0;i < colNames.length;i++) {
            Cell cell = col.createCell(i);
            cell.setCellValue(colNames[i]);
        }
    }

    /**
     * Writes one row per sentence in column 1, splitting on a period followed by a space and
     * re-appending the period where the piece has none. Returns the number of rows used, e.g.
     * "Stir. Wait 2 h" gives 2.
     */
    private int addParagraph(Sheet sheet, int lid, String text) {
        String[] texts = text.split("\\. ");
        for (int n = 0;n < texts.length;n++) {
            Row col = sheet.createRow(lid + n);
            Cell cell = col.createCell(1);
            cell.setCellValue(texts[n].endsWith(".") ? texts[n] : texts[n] + '.');
        }
        return texts.length;
    }

    /**
     * Row layout for one reaction whose paragraph has 2 sentences and which has 3 processes: row 0
     * is the header, rows 1–2 hold the sentences, rows 3–5 the processes and rows 6–8 the blanks,
     * so the next reaction starts at row 9.
     */
    public void saveToXLS(String targetPath) throws IOException {
        Workbook workbook = new HSSFWorkbook();
        Sheet sheet = workbook.createSheet("1");
        String[] colNames = getColumns();
        addColumns(sheet, 0);
        int lineIdx = 1;
        for (int i = 0;i < reactions.size();i++) {
            Reaction reaction = reactions.get(i);
            // Throws IndexOutOfBoundsException if paragraphs has fewer entries than reactions.
            lineIdx += addParagraph(sheet, lineIdx, paragraphs.get(i));
            for (Process process : reaction.processes) {
                // Each process gets exactly one row index, so the counter moves by one per
                // process.
                process.writeLine(sheet, lineIdx, colNames.length);
                lineIdx += 1;
            }
            addSpaceLine(sheet, lineIdx, colNames.length);
            lineIdx += 1;
            addSpaceLine(sheet, lineIdx, colNames.length);
            lineIdx += 1;
            addSpaceLine(sheet, lineIdx, colNames.length);
            lineIdx += 1;
        }
        OutputStream stream = new FileOutputStream(targetPath);
        workbook.write(stream);
        stream.close();
    }
}
