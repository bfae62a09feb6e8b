/*
 * Tests reaction extraction by feeding a PDF path or raw paragraph text to ReactionExtractor and
 * checking what it finds. The extractor fills a ReactionSet whose reactions hold processes, each
 * with one chemical. getProcesses flattens that tree into "name volume unit" strings, and each
 * test compares them with an expected list element by element, so both content and order matter.
 * The last test instead tags text with tagSynthesis, extracts chemicals from the tagged Document
 * and checks the phrase types that ChemXmlUtils assigns.
 */
package cn.edu.dorreria.nanonlp.synthesisprocess;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nu.xom.Document;

import org.junit.Assert;
import org.junit.Test;

/**
 * Runs extraction on a sample paper or a paragraph and checks the chemicals of the reactions found.
 */
public class ReactionExtractorTest {

    /**
     * Each process as "name volume volumeUnit", reactions one after another.
     */
    private static List<String> getProcesses(ReactionSet reactionSet) {
        // The list is built fresh on each call, so tests can call this at any point after
        // extraction.
        List<String> processes = new ArrayList<String>();
        // Reactions are walked in the order the set holds them, then the processes inside each, so
        // the expected lists are written in that same order.
        for (Reaction reaction : reactionSet.reactions) {
            for (Process process : reaction.processes) {
                Chemical chemical = process.chemical;
                // String concatenation turns a missing volume or unit into the text "null", which
                // is how testParagraph2 expects "CTAB null null".
                processes.add(chemical.getName() + " " + chemical.getVolumeValue() + " " + chemical.getVolumeUnits());
            }
        }
        return processes;
    }

    /**
     * 测试读pdf文件的代码: the two-page paper, whose synthesis paragraph is on the page after the
     * cover.
     */
    @Test
    public void testPdfFile() throws IOException {
        // The path goes to getSynthesisProcess unchanged, and the file name contains spaces, so it
        // must match the resource name character for character.
        String pdfPath = "cn/edu/dorreria/nanonlp/literature/12-A Short Route to Gold Rods.pdf";
        // The whole pipeline runs from the file: reading the PDF, choosing the synthesis paragraph
        // and filling a new set.
        ReactionSet reactionSet = ReactionExtractor.getSynthesisProcess(pdfPath);
        // Four processes are expected in sequence, ending with the seed solution named "solution
        // seed".
        Assert.assertEquals(Arrays.asList("HAuCl4 5 mL", "CTAB 5 mL", "NaBH4 0.6 mL", "solution seed 0.02 mL"),
                getProcesses(reactionSet));
        // Only one paragraph of the paper is expected to be kept as the synthesis source.
        Assert.assertEquals(1, reactionSet.paragraphs.size());
        // The DOI is expected to be read from the paper itself, not passed in.
        Assert.assertEquals("10.5555/lmc.2026.0012", reactionSet.doi);
    }

    @Test
    public void testParagraph52() {
        // Each quantity here is written as concentration then volume, for example "(0.01 M, 0.25
        // mL)", and only the volume is expected in the output: HAuCl4 0.25 mL.
        String text = "Growth of Starting Gold Nanorods. Starting Au nanorods were grown using the silver ion-assisted seed-mediated method.25,26 Typically, the seed solution was prepared by the addition of HAuCl4 (0.01 M, 0.25 mL) into cetyltrimethylammonium bro-mide (CTAB, 0.1 M, 10 mL) in a 15-mL plastic tube with gentle mixing. A freshly prepared, ice-cold NaBH4 solution (0.01 M, 0.6 mL) was then injected quickly into the mixture solution, followed by rapid inversion for 2 min. The seed solution was kept at room temperature for at least 2 h before use. To grow Au nanorods, HAuCl4 (0.01 M, 2.0 mL) and AgNO3 (0.01 M, 0.4 mL) were mixed with CTAB (0.1 M, 40 mL) in a 50-mL plastic tube. HCl (1.0 M, 0.8 mL) was then added to adjust the pH of the solution to 1\u20132, fol-lowed by the addition of ascorbic acid (0.1 M, 0.32 mL). Finally, the seed solution (0.096 mL) was injected into the growth solu-tion. The solution was gently mixed for 10 s and left undisturbed at room temperature for at least 6 h before use. Before the result-ing Au nanorod solution was used for shortening and over-growth, its pH was adjusted to 3\u20134 by the addition of NaOH (1.0 M, 0.8 mL).";
        // Each test passes its own fresh set to the extractor.
        ReactionSet reactionSet = new ReactionSet();
        // The true result shows that at least one process was found. The hyphen split in
        // "bro-mide" is kept in the expected name.
        Assert.assertTrue(ReactionExtractor.extractSynthesisFromParagraph(text, reactionSet));
        // "the seed solution (0.096 mL)" is named from the word before it.
        Assert.assertEquals(Arrays.asList("HAuCl4 0.25 mL", "cetyltrimethylammonium bro-mide 10 mL", "NaBH4 0.6 mL",
                "HAuCl4 2.0 mL", "AgNO3 0.4 mL", "CTAB 40 mL", "HCl 0.8 mL", "ascorbic acid 0.32 mL",
                "solution seed 0.096 mL", "NaOH 0.8 mL"), getProcesses(reactionSet));
    }

    @Test
    public void testParagraph() {
        // A single sentence where volume comes first in the parentheses, e.g. "(0.2 mL, 10 mM)",
        // the reverse of testParagraph52, with mM as the unit.
        String text = "The growth solution was prepared by sequentially adding H2O (7.40 mL), HAuCl4 (0.2 mL, 10 mM), and AA (1.0 mL, 0.10 M) into a CTAB (1.30 mL, 0.10 M) solution.";
        ReactionSet reactionSet = new ReactionSet();
        // The boolean result is ignored here, and the outcome is checked only through the stored
        // processes.
        ReactionExtractor.extractSynthesisFromParagraph(text, reactionSet);
        Assert.assertEquals(Arrays.asList("H2O 7.40 mL", "HAuCl4 0.2 mL", "AA 1.0 mL", "CTAB 1.30 mL"), getProcesses(reactionSet));
        // Index 1 of the first reaction is HAuCl4 from "(0.2 mL, 10 mM)". Its molarity is expected
        // as the bare string "10", without the mM unit.
        Assert.assertEquals("10", reactionSet.reactions.get(0).processes.get(1).chemical.getMolarity());
    }

    @Test
    public void testParagraph1_1() {
        // Quantities here come before the name, as in "5.0 mL of 0.5 mM HAuCl4", and the gram
        // amounts and heating steps are mixed in between.
        String text = " Synthesis of Au ETHH NPs. Au ETHH NPs were prepared following a previously published protocol with minor modi\ufb01cations. Brie\ufb02y, colloidal Au seeds were prepared by the reducing HAuCl4 with NaBH4 in the presence of CTAB. First, 5.0 mL of 0.5 mM HAuCl4 was mixed with 5 mL of 0.2 M CTAB solution. Then, 1.0 mL of ice-cold, freshly prepared 6 mM NaBH4 was quickly injected into the mixture under magnetic stirring (1200 rpm). The seed solution was stirred for 2 min and then left undisturbed for 30 min before use. To prepare the Au ETHH NP growth solution, 7.0 g of CTAB and 1.234 g of NaOL were dissolved in 250 mL of water at 60 \u00b0C. The solution was cooled to 30 \u00b0C and then 24 mL of 4 mM AgNO3 was added. The mixture was kept undisturbed at 30 \u00b0C for 15 min, followed by the addition of 250 mL of 1 mM HAuCl4. The solution became colorless after 90 min of stirring at 700 rpm and 1.8 mL HCl (37 wt % in water, 12.1 M) was then introduced into the mixture. After another 15 min of slow magnetic stir at 400 rpm, 1.30 mL of 64 mM ascorbic acid was added. Finally, 0.4 mL of seed solution was injected into the growth solution and the mixture solution was vigorously stirred for another 30 s and then left undisturbed at 30 \u00b0C for 12 h. The resulting Au ETHH NPs were collected by centrifugation at 7000 rpm for 20 min followed by removal of the supernatant and \ufb01nally redispersed in 30 mL of 20 mM CTAB.";
        ReactionSet reactionSet = new ReactionSet();
        ReactionExtractor.extractSynthesisFromParagraph(text, reactionSet);
        List<String> processes = getProcesses(reactionSet);
        // The count alone is checked, so the exact names of the earlier eleven entries may change
        // without failing this test.
        Assert.assertEquals(12, processes.size());
        // The seed step is the twelfth process, at index 11. It is named "solution seed" in the
        // same way as in testParagraph52.
        Assert.assertEquals("solution seed 0.4 mL", processes.get(11));
    }

    @Test
    public void testParagraph2() {
        // The text uses both μL and mL volumes, and also includes "200 μLof 20mM CTAB" with no
        // space before the next word.
        String text = " Synthesis of Au ETOH NPs. Au ETOH NPs were prepared via overgrowth of Au ETHH NPs in the presence of HAuCl4, CTAB, and AA. In a typical procedure, 200 \u03bcL of colloidal Au ETHH NPs were \ufb01rst redispersed in 100 \u03bcL 0.10 M CTAB after being washed once with water. The growth solution was prepared by sequentially adding H2O (7.40 mL), HAuCl4 (0.2 mL, 10 mM), and AA (1.0 mL, 0.10 M) into a CTAB (1.30 mL, 0.10 M) solution. After gently mixing the growth solution for 30 s, the growth of Au ETOH was initiated by adding 100 \u03bcL of the Au ETHH NPs (in 0.1 M CTAB). The reaction solution was gently mixed for 30 s immediately after the addition of Au ETHH NPs and then left undisturbed at 30 \u00b0C for 1 h. The obtained Au ETOH NPs were washed with water twice through centrifugation/ redispersion cycles, and \ufb01nally redispersed in 200 \u03bcLof 20mM CTAB. The size and aspect-ratio of ETOH can be controlled by simply adjusting amount of HAuCl4 added. The total volume of the growth solutions was always \ufb01xed at 10.0 mL.";
        ReactionSet reactionSet = new ReactionSet();
        // The last two expected entries are CTAB mentions that carry no volume, so getProcesses
        // prints them with two nulls.
        ReactionExtractor.extractSynthesisFromParagraph(text, reactionSet);
        // The tagger writes the unit with the micro sign.
        Assert.assertEquals(Arrays.asList("Au 200 \u00b5L", "CTAB 100 \u00b5L", "H2O 7.40 mL", "HAuCl4 0.2 mL", "AA 1.0 mL",
                "CTAB 1.30 mL", "Au 100 \u00b5L", "CTAB null null", "CTAB null null"), getProcesses(reactionSet));
    }

    @Test
    public void testSeedAfterName() {
        // "gold" is named from the word after it; nothing is found in a sentence without a quantity.
        ReactionSet reactionSet = new ReactionSet();
        // Volume comes before the name here, and "gold seed" is built with the name word first.
        Assert.assertTrue(ReactionExtractor.extractSynthesisFromParagraph("Then 0.5 mL of the gold seed solution was added.", reactionSet));
        // The same set is reused. A false result must add nothing, so the list below still holds
        // one entry.
        Assert.assertFalse(ReactionExtractor.extractSynthesisFromParagraph("The mixture was stirred.", reactionSet));
        Assert.assertEquals(Arrays.asList("gold seed 0.5 mL"), getProcesses(reactionSet));
    }

    /**
     * A workup goes on until a molecule with an amount or equivalents follows, and a workup action
     * whose molecule has an amount stays synthesis.
     */
    @Test
    public void testWorkupPhrases() {
        // tagSynthesis returns the tagged text as a XOM Document, which is queried twice below:
        // once for chemicals and once to map phrases to types.
        Document doc = ReactionExtractor.tagSynthesis("The product was washed with water and dried. "
                + "NaBH4 (0.2 mmol, 1.5 equiv) was then added to the solution.");
        // The three phrases are expected as washing, drying and then the NaBH4 addition with its
        // amount. values() is compared as a list, so the mapping's iteration order must follow the
        // text.
        Assert.assertEquals(Arrays.asList(PhraseType.WORKUP, PhraseType.WORKUP, PhraseType.SYNTHESIS), new ArrayList<PhraseType>(
                ChemXmlUtils.generatePhraseToTypeMapping(ChemicalExtractor.extractChemicals(doc), doc).values()));
        // Here the washing phrase names NaOH with an amount, so that phrase is expected to stay
        // SYNTHESIS while "filtered" is expected to be WORKUP.
        doc = ReactionExtractor.tagSynthesis("The solid was washed with NaOH (0.5 mmol) and filtered.");
        Assert.assertEquals(Arrays.asList(PhraseType.SYNTHESIS, PhraseType.WORKUP), new ArrayList<PhraseType>(
                ChemXmlUtils.generatePhraseToTypeMapping(ChemicalExtractor.extractChemicals(doc), doc).values()));
    }
}
