/*
 * Turns synthesis paragraphs into reactions. Each paragraph is tagged with ChemicalTagger, its
 * chemicals are mapped and its phrases classified as synthesis or workup, and chemicals with
 * quantities become Process steps of one Reaction. getSynthesisProcess runs this over the
 * synthesis paragraphs of a PDF. It collects the non-empty reactions, plus the paragraphs that
 * produced them, into a ReactionSet.
 */
package cn.edu.dorreria.nanonlp.synthesisprocess;

import cn.edu.dorreria.nanonlp.literature.LiteratureDocument;
import cn.edu.dorreria.nanonlp.utils.XmlUtils;

import com.google.common.collect.BiMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import nu.xom.Document;
import nu.xom.Element;

import uk.ac.cam.ch.wwmm.chemicaltagger.ChemistryPOSTagger;
import uk.ac.cam.ch.wwmm.chemicaltagger.ChemistrySentenceParser;
import uk.ac.cam.ch.wwmm.chemicaltagger.POSContainer;

public class ReactionExtractor {
    private static List<String> seedWords = Arrays.asList("solution seed", "au seed", "gold seed");

    /**
     * Tag the synthesis paragraph
     */
    public static Document tagSynthesis(String paragraph){
        // Tagging must come first: the parser builds its phrase tree from this POS container, and
        // the XML it returns is what the chemical and phrase extraction query.
        POSContainer posContainer = ChemistryPOSTagger.getDefaultInstance().runTaggers(paragraph);

        ChemistrySentenceParser chemistrySentenceParser = new ChemistrySentenceParser(posContainer);
        chemistrySentenceParser.parseTags();

        return chemistrySentenceParser.makeXMLDocument();
    }

    /**
     * Extract synthesis steps from the paragraph
     */
    public static boolean extractSynthesisFromParagraph(String paragraph, ReactionSet reactions) {
        // tag the synthesis
        Document taggedSynthesis = tagSynthesis(paragraph);

        Reaction reaction = new Reaction();

        BiMap<Element, Chemical> elementToChemical = ChemicalExtractor.extractChemicals(taggedSynthesis);
        Map<Element, PhraseType> phraseMap = ChemXmlUtils.generatePhraseToTypeMapping(elementToChemical, taggedSynthesis);

        ArrayList<Chemical> addedChemicals  = new ArrayList<>();

        // phraseMap keeps insertion order, so steps follow the paragraph's sentence and phrase
        // order. A chemical with no mass, amount, molarity, volume or equivalents is left for the
        // seed pass below.
        for(Map.Entry<Element, PhraseType> entry : phraseMap.entrySet()) {
            Element phrase = entry.getKey();
            if (!entry.getValue().equals(PhraseType.SYNTHESIS) && !entry.getValue().equals(PhraseType.WORKUP)) {
                continue;
            }
            List<Element> molEls = XmlUtils.getDescendantElementsWithTagNames(phrase, new String[] {"MOLECULE", "UNNAMEDMOLECULE"});
            for(Element molEl : molEls) {
                Chemical chemical = elementToChemical.get(molEl);
                if(chemical != null && chemical.hasProperty()) {
                    reaction.addProcess(new Process(chemical));
                    addedChemicals.add(chemical);
                }
            }
        }


        // try to add if it is the reactant or catalyst seed
        for(Element molEl : elementToChemical.keySet()) {
            Chemical chemical = elementToChemical.get(molEl);
            if (!addedChemicals.contains(chemical) && seedWords.contains(chemical.getName().toLowerCase())) {
                reaction.addProcess(new Process(chemical));
            }
        }

        if (reaction.length() > 0) {
            reactions.addReaction(reaction);
            return true;
        }

        return false;
    }

    /**
     * Extract the synthesis process of the recipe in the pdf file
     */
    public static ReactionSet getSynthesisProcess(String pdfPath) throws IOException {
        // 记录几种模型的合成路线
        ReactionSet reactions = new ReactionSet();

        LiteratureDocument document = new LiteratureDocument(pdfPath);
        ArrayList<String> synthesisParagraphs = document.getSynthesisParagraph();
        boolean hasReaction = false;
        for (String paragraph : synthesisParagraphs) {
            // A paragraph yielding no quantified chemicals and no seeds adds nothing, and only
            // paragraphs that did produce a reaction are recorded.
            hasReaction = extractSynthesisFromParagraph(paragraph, reactions);
            if (hasReaction) {
                reactions.paragraphs.add(paragraph);
            }
        }
        reactions.doi = document.doi;

        return reactions;
    }

}
