package cn.edu.dorreria;

import cn.edu.dorreria.nanonlp.utils.OsUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

/**
 * Unit test for simple App.
 */
public class AppTest 
{
    /**
     * Same format as App.writeDoi, but the output always goes to the fixed TSV under test
     * resources.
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
     * Rigorous Test :-)
     */
    @Test
    public void shouldAnswerWithTrue()
    {
        Assert.assertTrue( true );
    }

    /**
     * Ids are the names before the first dot, so "22.xls" gives "22".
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

    @Test
    public void processFiles() throws Exception {
        List<String> processedFns = new ArrayList<String>();
        String sourceDir = "src/test/resources/cn/edu/dorreria/nanonlp/literature/";
        // Source paths passed to processFile omit the "src/test/resources/" prefix, while output
        // paths keep it.
        String sourceDirShort = "cn/edu/dorreria/nanonlp/literature/";
        String targetDir = "src/test/resources/cn/edu/dorreria/nanonlp/synthesis";
        ArrayList<String> fns = OsUtils.listDir(sourceDir);
        boolean createDoiFile = true;
        for (String fn: fns) {
            System.out.println(fn);
            if (!fn.endsWith(".pdf")) {
                continue;
            }
            // Same naming as App.main: text before the first "-", with "000" appended when that id
            // was already used.
            String targetFN = fn.split("-")[0];
            if (processedFns.contains(targetFN)) {
                targetFN = targetFN + "000";
            }
            processedFns.add(targetFN);
            // Built from sourceDirShort, not sourceDir, so it matches the form of the paths used
            // by the single-file tests.
            String sourceFP = OsUtils.join(sourceDirShort, fn);
            String targetFP = OsUtils.join(targetDir, String.format("%s.xls", targetFN));
            String doi = null;
            // A failure in one file is only printed, so the loop goes on to the remaining PDFs.
            try {
                doi = App.processFile(sourceFP, targetFP);
            } catch (Exception e) {
                System.out.printf("出错 %s%n", sourceFP);
            }
            // Written even after a failure, with "null" as the DOI, so every PDF gets one row.
            writeDoi(createDoiFile, targetFN, doi);
            createDoiFile = false;
        }
        // This test fails only when an exception escapes the loop, for example from listing the
        // directory or writing the TSV.
        Assert.assertTrue( true );
    }

    @Test
    public void testProcessFile22() throws IOException {
        String sourceFP = "cn/edu/dorreria/nanonlp/literature/22-Watching Single Gold Nanorods Grow.pdf";
        String targetFP = "src/test/resources/cn/edu/dorreria/nanonlp/synthesis/22.xls";
        App.processFile(sourceFP, targetFP);
    }

    @Test
    public void testProcessFile41() throws IOException {
        // This path uses backslash separators, unlike testProcessFile22, which uses forward
        // slashes.
        String sourceFP = "cn\\edu\\dorreria\\nanonlp\\literature\\41-Accelerating Gold Nanorods Synthesis with Nanomolar Concentrations of Poly(vinylpyrrolidone).pdf";
        String targetFP = "src/test/resources/cn/edu/dorreria/nanonlp/synthesis/41.xls";
        App.processFile(sourceFP, targetFP);
    }

    @Test
    public void testProcessFile48() throws IOException {
        String sourceFP = "cn\\edu\\dorreria\\nanonlp\\literature\\48-Growth Process and AntiCancer Properties of Gold Nanorods.pdf";
        String targetFP = "src/test/resources/cn/edu/dorreria/nanonlp/synthesis/48.xls";
        App.processFile(sourceFP, targetFP);
    }

    @Test
    public void testProcessFile9() throws IOException {
        String sourceFP = "cn\\edu\\dorreria\\nanonlp\\literature\\9-2021_Nano_Express_Understanding blue shift of the longitudinal surface plasmon.pdf";
        String targetFP = "src/test/resources/cn/edu/dorreria/nanonlp/synthesis/9.xls";
        App.processFile(sourceFP, targetFP);
    }

    @Test
    public void testProcessFile28() throws IOException {
        String sourceFP = "cn\\edu\\dorreria\\nanonlp\\literature\\28-Bromide Causes Facet-Selective Atomic Addition in Gold Nanorod.pdf";
        String targetFP = "src/test/resources/cn/edu/dorreria/nanonlp/synthesis/28.xls";
        App.processFile(sourceFP, targetFP);
    }

    @Test
    public void testProcessFile18() throws IOException {
        String sourceFP = "cn\\edu\\dorreria\\nanonlp\\literature\\18-Influence of stirring in the synthesis of gold nanorods.pdf";
        String targetFP = "src/test/resources/cn/edu/dorreria/nanonlp/synthesis/18.xls";
        // Unlike the tests above, this one also requires that a DOI was found.
        String doi = App.processFile(sourceFP, targetFP);
        System.out.println(doi);
        Assert.assertNotNull(doi);
    }

    @Test
    public void testProcessFile1120() throws IOException {
        String sourceFP = "cn\\edu\\dorreria\\nanonlp\\literature\\1120-Halden-2014-A facile method for the synthesis.pdf";
        String targetFP = "src/test/resources/cn/edu/dorreria/nanonlp/synthesis/1120.xls";
        String doi = App.processFile(sourceFP, targetFP);
        System.out.println(doi);
        Assert.assertNotNull(doi);
    }

    @Test
    public void testProcessFile100() throws IOException {
        String sourceFP = "cn\\edu\\dorreria\\nanonlp\\literature\\100-Synthesis, Structural and Photophysical Properties of Pentacene Alkanethiolate Monolayer-Protected Gold Nanoclusters and Nanorods.pdf";
        String targetFP = "src/test/resources/cn/edu/dorreria/nanonlp/synthesis/100.xls";
        String doi = App.processFile(sourceFP, targetFP);
        System.out.println(doi);
        Assert.assertNotNull(doi);
    }

    @Test
    public void testProcessFile845() throws IOException {
        String sourceFP = "cn\\edu\\dorreria\\nanonlp\\literature\\845-Orwin-2013-Seeded growth route to noble metal na.pdf";
        String targetFP = "src/test/resources/cn/edu/dorreria/nanonlp/synthesis/845.xls";
        String doi = App.processFile(sourceFP, targetFP);
        System.out.println(doi);
        Assert.assertNotNull(doi);
    }

}
