/*
 * Tests App end to end on sample papers in the test resources. main is run into a temporary
 * folder, and its DOI file and workbook list are checked. A loop mirroring main writes into fixed
 * paths under src/test/resources, and one paper's workbook is read back row by row with Apache
 * POI. assertDoiRows and readRows turn these outputs into sorted or joined strings, so a whole
 * file can be compared in one assertion.
 */
package cn.edu.dorreria;

import cn.edu.dorreria.nanonlp.utils.OsUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Unit test for simple App.
 */
public class AppTest 
{
    /**
     * JUnit creates this folder before each test and deletes it afterwards, so main's outputs
     * don't carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Same steps as App.writeDoi, but fixed to the resources path that processFiles checks. The
     * file is truncated and given its header only when createFile is set.
     */
    public static void writeDoi(boolean createFile, String id, String doi) throws IOException {
        String doiFilePath = "src/test/resources/cn/edu/dorreria/nanonlp/doi.tsv";
        File doiFile = new File(doiFilePath);
        if (createFile) {
            doiFile.createNewFile();
            BufferedWriter writer = new BufferedWriter(new FileWriter(doiFile));
            writer.write("id\tdoi");
            writer.flush();
            writer.close();
        }
        BufferedWriter writer = new BufferedWriter(new FileWriter(doiFile, true));
        writer.write(String.format("\n%s\t%s", id, doi));
        writer.flush();
        writer.close();
    }
    /**
     * Takes each name in the synthesis folder up to its first "." as an id, so "12.xls" gives
     * "12". The dot is escaped because split takes a regular expression.
     */
    private static List<String> getProcessedFiles() throws Exception {

        List<String> processedFids = new ArrayList<String>();
        String targetDir = "src/test/resources/cn/edu/dorreria/nanonlp/synthesis";
        ArrayList<String> fns = OsUtils.listDir(targetDir);
        for (String fn: fns) {
            processedFids.add(fn.split("\\.")[0]);
        }
        return processedFids;
    }

    /**
     * The doi file's rows for the sample papers, the DOI without its "doi: " prefix, sorted.
     */
    private static final String[] SAMPLE_DOI_ROWS = {"12\t10.5555/lmc.2026.0012", "30\t10.5555/nmo.2026.0307",
            "9\t10.5555/jmn.2026.0091", "id\tdoi"};

    /**
     * Compares the doi file's lines sorted, since the papers are listed in the order the file
     * system gives.
     */
    private static void assertDoiRows(String doiFilePath, String... expectedRows) throws IOException {
        List<String> rows = Files.readAllLines(new File(doiFilePath).toPath());
        Collections.sort(rows);
        Assert.assertEquals(Arrays.asList(expectedRows), rows);
    }

    /**
     * Each row of the workbook's sheet, its cells joined with "|".
     */
    private static List<String> readRows(String xlsPath) throws IOException {
        List<String> rows = new ArrayList<String>();
        try (HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(xlsPath))) {
            for (Row row : workbook.getSheetAt(0)) {
                List<String> cells = new ArrayList<String>();
                for (Cell cell : row) {
                    // Every cell is read as a string, and a row yields only the cells it stores.
                    // Empty columns therefore show up between the "|" only when they are stored as
                    // empty cells.
                    cells.add(cell.getStringCellValue());
                }
                rows.add(String.join("|", cells));
            }
        }
        return rows;
    }

    @Test
    public void main() throws Exception {
        File results = folder.newFolder("results");
        String doiFilePath = new File(results, "doi.tsv").getPath();
        App.main(new String[] {"src/test/resources/cn/edu/dorreria/nanonlp/literature", results.getPath(), doiFilePath});
        // Paper 30 is among the DOI rows too, because processFile returns its DOI even with no
        // reactions to save.
        assertDoiRows(doiFilePath, SAMPLE_DOI_ROWS);
        // The paper without a synthesis paragraph gets no workbook.
        ArrayList<String> fns = OsUtils.listDir(results.getPath());
        Collections.sort(fns);
        // doi.tsv is listed because the DOI file was placed in the results folder itself.
        Assert.assertEquals(Arrays.asList("12.xls", "9.xls", "doi.tsv"), fns);
        // A second paper with the same id prefix gets "000" appended.
        File papers = folder.newFolder("papers");
        // Two copies of one paper share the prefix "30", which exercises the renaming loop in
        // main.
        for (String fn : new String[] {"30-a.pdf", "30-b.pdf"}) {
            Files.copy(new File("src/test/resources/cn/edu/dorreria/nanonlp/literature/30-Light Scattering by Gold Colloids.pdf").toPath(),
                    new File(papers, fn).toPath());
        }
        // This new call to main starts with the header flag set again. The DOI file from the first
        // run is therefore truncated and ends up holding only these two rows.
        App.main(new String[] {papers.getPath(), results.getPath(), doiFilePath});
        assertDoiRows(doiFilePath, "30\t10.5555/nmo.2026.0307", "30000\t10.5555/nmo.2026.0307", "id\tdoi");
        try {
            // With a single argument, main throws before it lists or writes anything.
            App.main(new String[] {results.getPath()});
            Assert.fail();
        } catch (RuntimeException e) {
            Assert.assertEquals("please set args: papers directory path; results directory path; doi file path", e.getMessage());
        }
    }

    @Test
    public void processFiles() throws Exception {
        // Unlike main, a repeated prefix gets "000" appended only once here. The sample papers
        // have distinct prefixes, so their names stay plain.
        List<String> processedFns = new ArrayList<String>();
        String sourceDir = "src/test/resources/cn/edu/dorreria/nanonlp/literature/";
        String sourceDirShort = "cn/edu/dorreria/nanonlp/literature/";
        String targetDir = "src/test/resources/cn/edu/dorreria/nanonlp/synthesis";
        // Workbooks and the DOI file go into src/test/resources, so they remain after the test
        // ends, and getProcessedFiles reads them back.
        new File(targetDir).mkdirs();
        ArrayList<String> fns = OsUtils.listDir(sourceDir);
        boolean createDoiFile = true;
        for (String fn: fns) {
            System.out.println(fn);
            if (!fn.endsWith(".pdf")) {
                continue;
            }
            String targetFN = fn.split("-")[0];
            if (processedFns.contains(targetFN)) {
                targetFN = targetFN + "000";
            }
            processedFns.add(targetFN);
            // The listing uses the path under src/test/resources, but processFile gets the shorter
            // path relative to the resources root. testProcessFile9 passes paths in that same
            // form.
            String sourceFP = OsUtils.join(sourceDirShort, fn);
            String targetFP = OsUtils.join(targetDir, String.format("%s.xls", targetFN));
            String doi = null;
            try {
                doi = App.processFile(sourceFP, targetFP);
            } catch (Exception e) {
                System.out.printf("出错 %s%n", sourceFP);
            }
            writeDoi(createDoiFile, targetFN, doi);
            createDoiFile = false;
        }
        assertDoiRows("src/test/resources/cn/edu/dorreria/nanonlp/doi.tsv", SAMPLE_DOI_ROWS);
        List<String> processedFids = getProcessedFiles();
        // Papers 9 and 12 yield workbooks, while 30 has no reactions and gets none.
        Assert.assertTrue(processedFids.contains("9") && processedFids.contains("12"));
        Assert.assertFalse(processedFids.contains("30"));
    }

    @Test
    public void testProcessFile9() throws IOException {
        String sourceFP = "cn/edu/dorreria/nanonlp/literature/9-Seeded Growth of Gold Nanorods.pdf";
        String targetFP = new File(folder.getRoot(), "9.xls").getPath();
        // Each chemical row fills Mol, Molarity with its unit and Volume with its unit, leaving
        // the other seven columns empty. For example, "HAuCl4 (0.01 M, 0.25 mL)" gives
        // "HAuCl4||||||0.01|M|0.25|mL||".
        String doi = App.processFile(sourceFP, targetFP);
        Assert.assertEquals("10.5555/jmn.2026.0091", doi);
        // The paragraph after "2.1 Synthesis of Gold Nanorods" is written once, one row a sentence,
        // without its raised reference marker "12", then a row per chemical.
        Assert.assertEquals(Arrays.asList(
                "Mol|State|Mass|MassUnit|Amount|AmountUnit|Molarity|MolarityUnit|Volume|VolumeUnit|Equivalents|EquivalentsUnit",
                "The seed solution was prepared by mixing HAuCl4 (0.01 M, 0.25 mL) with CTAB (0.1 M, 9.75 mL) in a small vial at room temperature.",
                "Cold NaBH4 (0.01 M, 0.6 mL) was then added at once, and the brown mixture was left to rest for one hour.",
                "AgNO3 (0.004 M, 0.2 mL) and HAuCl4 (0.001 M, 5 mL) were stirred in a second vial with CTAB (0.2 M, 5 mL).",
                "Last, the seed solution (0.012 mL) was added to this vial and kept at 30 C overnight.",
                "HAuCl4||||||0.01|M|0.25|mL||",
                "CTAB||||||0.1|M|9.75|mL||",
                "NaBH4||||||0.01|M|0.6|mL||",
                "AgNO3||||||0.004|M|0.2|mL||",
                "HAuCl4||||||0.001|M|5|mL||",
                "CTAB||||||0.2|M|5|mL||",
                "solution seed||||||||0.012|mL||",
                "|||||||||||", "|||||||||||", "|||||||||||"), readRows(targetFP));
    }
}
