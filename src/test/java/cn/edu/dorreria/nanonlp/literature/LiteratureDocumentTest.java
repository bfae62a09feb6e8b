/*
 * Opens sample PDFs by path under DIR as LiteratureDocument and checks the outcome: which page
 * type each repeated text gets, which paragraphs are picked as synthesis text, and that a DOI is
 * read even when no synthesis is found. The helper filters the document's contents by exact text,
 * so each assertion names a whole content string.
 */
package cn.edu.dorreria.nanonlp.literature;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class LiteratureDocumentTest {
    private static final String DIR = "cn/edu/dorreria/nanonlp/literature/";

    /**
     * "page type" of every content with the given text.
     */
    private static List<String> getTypes(LiteratureDocument document, String text) {
        List<String> types = new ArrayList<String>();
        for (LiteratureContent content : document.contents) {
            // Exact equality, so a content that merely contains the text is not counted; results
            // follow the order of document.contents.
            if (content.toString().equals(text)) {
                // Page id and type joined by one space, e.g. "2 OUTER".
                types.add(content.pid + " " + content.type);
            }
        }
        return types;
    }

    @Test
    public void testJournalPaper() throws IOException {
        LiteratureDocument document = new LiteratureDocument(DIR + "9-Seeded Growth of Gold Nanorods.pdf");
        // The running header is drawn last on each page, as one chunk; the cover is left out of
        // the repeat search.
        Assert.assertEquals(Arrays.asList("1 UNKNOWN", "2 OUTER", "3 OUTER"),
                getTypes(document, "Journal of Made-up Nanomaterials 12 (2026)"));
        Assert.assertEquals(Arrays.asList("3 FIGURE_NOTE"), getTypes(document, "Figure 1. Absorption spectra of the rods "
                + "made with three amounts of seed. The long band moves to the red as less seed is used."));
        // The paragraph after "2.1 Synthesis of Gold Nanorods" also has a synthesis and a chemical
        // word in its first line; it is taken once, after the title and the line following it.
        ArrayList<String> paragraphs = document.getSynthesisParagraph();
        // Two paragraphs come before the title, so it lands at index 2; a count of four shows its
        // following paragraph is not added twice.
        Assert.assertEquals(4, paragraphs.size());
        Assert.assertEquals("2.1 Synthesis of Gold Nanorods", paragraphs.get(2));
        Assert.assertTrue(paragraphs.get(3).startsWith("The seed solution was prepared by mixing HAuCl4"));
    }

    @Test
    public void testShortPapers() throws IOException {
        // On a paper of two pages no later page is compared with the second, so nothing there is
        // a header.
        LiteratureDocument twoPages = new LiteratureDocument(DIR + "12-A Short Route to Gold Rods.pdf");
        ArrayList<String> paragraphs = twoPages.getSynthesisParagraph();
        Assert.assertEquals(1, paragraphs.size());
        Assert.assertTrue(paragraphs.get(0).startsWith("Gold rods were prepared from a seed"));
        // This paper has no synthesis section, yet its DOI is still read.
        LiteratureDocument bare = new LiteratureDocument(DIR + "30-Light Scattering by Gold Colloids.pdf");
        Assert.assertEquals("10.5555/nmo.2026.0307", bare.doi);
        Assert.assertTrue(bare.getSynthesisParagraph().isEmpty());
    }
}
