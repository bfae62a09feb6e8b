/*
 * Runs a batch over a directory of papers. Each ".pdf" file is passed to processFile, which
 * extracts reactions and saves them to a workbook named after the file's id prefix, and writeDoi
 * then logs that id with the returned DOI in a tab-separated file. The DOI file is truncated and
 * given its header only for the first PDF of a run, so each run rewrites it.
 */
package cn.edu.dorreria;

import cn.edu.dorreria.nanonlp.synthesisprocess.ReactionExtractor;
import cn.edu.dorreria.nanonlp.synthesisprocess.ReactionSet;
import cn.edu.dorreria.nanonlp.utils.OsUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry point for the execution process.
 * 
 */
public class App {

    /**
     * Returns the text before the first "-", or the whole name if it has none, so "12-Title.pdf"
     * gives "12".
     */
    public static String getFileId(String fileName) {
        return fileName.split("-")[0];
    }

    /**
     * The DOI is returned even when no reactions were found, so such a paper gets a DOI row but no
     * workbook.
     */
    public static String processFile(String sourceFP, String targetFP) throws IOException {
        ReactionSet reactions = ReactionExtractor.getSynthesisProcess(sourceFP);
        if (reactions.length() > 0) {
            reactions.saveToXLS(targetFP);
        } else {
            System.out.printf("无反应 %s%n", sourceFP);
        }
        return reactions.doi;
    }

    /**
     * Opening the writer without append truncates the file before the header goes in. Each row
     * then starts with its own newline, and a null doi is written as the text "null".
     */
    public static void writeDoi(boolean createFile, String id, String doi, String doiFilePath) throws IOException {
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

    public static void main(String[] args) throws Exception {
        if (args.length != 3) {
            throw new RuntimeException("please set args: papers directory path; results directory path; doi file path");
        }
        List<String> processedFns = new ArrayList<>();
        String sourceDir = args[0];
        String targetDir = args[1];
        String doiFilePath = args[2];
        ArrayList<String> fns = OsUtils.listDir(sourceDir);
        // Cleared only after a PDF is handled, so non-PDF files listed first don't use up the
        // header write.
        boolean createDoiFile = true;
        for (String fn: fns) {
            System.out.println(fn);
            if (!fn.endsWith(".pdf")) {
                continue;
            }
            // A repeated id prefix gets "000" appended until it is new, so a second "22-..." file
            // is saved as "22000.xls" and a third as "22000000.xls".
            String targetFN = fn.split("-")[0];
            while (processedFns.contains(targetFN)) {
                targetFN = targetFN + "000";
            }
            processedFns.add(targetFN);
            String sourceFP = OsUtils.join(sourceDir, fn);
            String targetFP = OsUtils.join(targetDir, String.format("%s.xls", targetFN));
            String doi = null;
            // A failed extraction leaves doi null, but the row for that id is still written below.
            try {
                doi = processFile(sourceFP, targetFP);
            } catch (Exception e) {
                System.out.printf("出错 %s%n", sourceFP);
            }
            writeDoi(createDoiFile, targetFN, doi, doiFilePath);
            createDoiFile = false;
        }
    }
}
