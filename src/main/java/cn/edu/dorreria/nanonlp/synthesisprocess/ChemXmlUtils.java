package cn.edu.dorreria.nanonlp.synthesisprocess;

import cn.edu.dorreria.nanonlp.utils.XmlUtils;

import com.google.common.collect.BiMap;

import java.math.BigDecimal;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.Node;
import nu.xom.Nodes;

/**
 * Helpers that read ChemicalTagger XML: they split phrases into synthesis and workup, and copy
 * quantities and names onto Chemical objects.
 */
public class ChemXmlUtils {
    /**
     * ActionPhrase type values that can open a workup section. They are matched case-sensitively
     * against the type attribute.
     */
    private static final List<String> WORKUP_PHRASES = Arrays.asList("Concentrate", "Degass", "Dry", "Extract", "Filter",
            "Partition", "Precipitate", "Purify", "Recover", "Remove", "Wash", "Quench");

    /**
     * Tag names of Sentence children that count as phrases. Other children of a Sentence are left
     * out of the phrase mapping.
     */
    private static final String[] CONTAINER_ELS = {"ActionPhrase", "Unmatched", "NounPhrase", "VerbPhrase",
            "AtmospherePhrase", "TimePhrase", "TempPhrase", "PrepPhrase", "RolePrepPhrase"};

    /** Generates a map from each phrase in the specified document to its corresponding phrase type. */
    static Map<Element, PhraseType> generatePhraseToTypeMapping(
            BiMap<Element, Chemical> moleculeToChemicalMap,
            Document taggedSentenceDocument) {
        // LinkedHashMap keeps document order, so callers walk phrases in the order they appear in
        // the paragraph.
        Map<Element, PhraseType> phraseToAssignment = new LinkedHashMap<Element, PhraseType>();
        Nodes sentences = taggedSentenceDocument.query("//Sentence");
        // inWorkup carries over between phrases and sentences. A workup started in one sentence
        // goes on into the next until a closing condition is met.
        boolean inWorkup = false;
        for (int i = 0; i < sentences.size(); i++) {
            Element sentence = (Element) sentences.get(i);
            List<Element> phrases = getChildPhraseElements(sentence);

            for (Element phrase : phrases) {
                boolean workup = false;
                if (phrase.getLocalName().equals("ActionPhrase")) {
                    String phraseType = phrase.getAttributeValue(ChemicalTaggerAtrs.TYPE_ATR);

                    // A workup action counts as workup only when no quantified molecule is found
                    // in it. Otherwise it stays a synthesis phrase.
                    if (WORKUP_PHRASES.contains(phraseType)
                            && !phraseContainsMoleculeWithAmountEquivalentsOrYields(phrase, moleculeToChemicalMap)) {
                        workup = true;
                    }
                }
                if (workup) {
                    phraseToAssignment.put(phrase, PhraseType.WORKUP);
                    inWorkup = true;
                } else {
                    // A quantified molecule after workup has started means synthesis has resumed.
                    if (inWorkup && phraseContainsMoleculeWithAmountEquivalentsOrYields(phrase, moleculeToChemicalMap)) {
                        inWorkup = false;
                    }
                    if (inWorkup) {
                        phraseToAssignment.put(phrase, PhraseType.WORKUP);
                        // ActionPhrase elements reaching this point must carry a type attribute. A
                        // missing one gives null, and the equals call would throw
                        // NullPointerException.
                        if (phrase.getLocalName().equals("ActionPhrase")) {// May have finished workup
                            String phraseType = phrase.getAttributeValue(ChemicalTaggerAtrs.TYPE_ATR);
                            // Synthesize or Yield closes the workup, but the closing phrase itself
                            // has already been recorded as WORKUP.
                            if (phraseType.equals("Synthesize") || phraseType.equals("Yield")) {
                                inWorkup = false;
                            }
                        }
                    } else {
                        // Phrases outside any workup default to SYNTHESIS. CHARACTERISATION is
                        // never assigned here.
                        phraseToAssignment.put(phrase, PhraseType.SYNTHESIS);
                    }
                }
            }
        }
        return phraseToAssignment;
    }

    private static List<Element> getChildPhraseElements(Element sentence) {
        return XmlUtils.getChildElementsWithTagNames(sentence, CONTAINER_ELS);
    }

    /** Returns true if the specified phrase contains molecules and these have amounts, equivalents or yields associated with them */
    private static boolean phraseContainsMoleculeWithAmountEquivalentsOrYields(Element phrase,
                                                                               BiMap<Element, Chemical> moleculeToChemicalMap) {
        // Chemical holds no yield, so an amount value or equivalents are what count.
        for (Element molecule : XmlUtils.getDescendantElementsWithTagNames(phrase, new String[] {"MOLECULE", "UNNAMEDMOLECULE"})) {
            Chemical chemical = moleculeToChemicalMap.get(molecule);
            if (chemical != null && (chemical.getAmountValue() != null || chemical.getEquivalents() != null)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches the specified molecule for information about it (e.g. amount, volume, mass) and sets any found values
     * on the specified Molecule object
     */
    public static void determineProperties(Chemical chemical, Element molecule) {
        // Only QUANTITY descendants are scanned. Each determine method then looks only at the
        // direct children of that QUANTITY.
        List<Element> quantityElements = XmlUtils.getDescendantElementsWithTagName(molecule, "QUANTITY");
        // With several QUANTITY elements, the first one that supplies a value wins, because each
        // setter is guarded by a null check on the chemical.
        for (Element quantityElement : quantityElements) {
            determineVolume(chemical, quantityElement);
            determineAmount(chemical, quantityElement);
            determineMass(chemical, quantityElement);
            determineMolarity(chemical, quantityElement);
            determineEquivalents(chemical, quantityElement);
        }
        // State is taken from anywhere under the molecule, not just from QUANTITY elements.
        determineState(chemical, molecule);
    }

    /**
     * Each determine method expects the measure element to have a CD child for the number and a
     * unit child. A missing child gives null, and getValue then throws NullPointerException.
     */
    private static void determineVolume(Chemical chemical, Element quantityElement) {
        Elements volumes = quantityElement.getChildElements("VOLUME");
        if (volumes.size() > 1) {//if a QUANTITY element contains more than one volume, the
            return;//uncertainty prevents recording of a volume TODO don't fail on longer QUANTITY elements
        }
        if (volumes.size() > 0 && chemical.getVolumeValue() == null) {
            Element volume = volumes.get(0);
            // Stored as raw text, e.g. "0.5", with no numeric parsing.
            chemical.setVolumeValue(volume.getFirstChildElement("CD").getValue());
            chemical.setVolumeUnits(volume.getFirstChildElement("NN-VOL").getValue());
        }
    }

    private static void determineAmount(Chemical chemical, Element quantityElement) {
        Elements amounts = quantityElement.getChildElements("AMOUNT");
        if (amounts.size() > 1) {//if a QUANTITY element contains more than one amount, the
            return;//uncertainty prevents recording of a amount TODO don't fail on longer QUANTITY elements
        }
        if (amounts.size() > 0 && chemical.getAmountValue() == null) {
            Element amount = amounts.get(0);
            chemical.setAmountValue(amount.getFirstChildElement("CD").getValue());
            chemical.setAmountUnits(amount.getFirstChildElement("NN-AMOUNT").getValue());
        }
    }

    private static void determineMass(Chemical chemical, Element quantityElement) {
        Elements masses = quantityElement.getChildElements("MASS");
        if (masses.size() > 1) {//if a QUANTITY element contains more than one mass, the
            return;//uncertainty prevents recording of a mass TODO don't fail on longer QUANTITY elements
        }
        if (masses.size() > 0 && chemical.getMassValue() == null) {
            Element mass = masses.get(0);
            chemical.setMassValue(mass.getFirstChildElement("CD").getValue());
            chemical.setMassUnits(mass.getFirstChildElement("NN-MASS").getValue());
        }
    }

    private static void determineMolarity(Chemical chemical, Element quantityElement) {
        Elements molarAmounts = quantityElement.getChildElements("MOLAR");
        if (molarAmounts.size() > 1) {//if a QUANTITY element contains more than one molarity value, the
            return;//uncertainty prevents recording of a molarity TODO don't fail on longer QUANTITY elements
        }
        // getMolarity returns the molarity value, so this guard matches the other measures.
        if (molarAmounts.size() > 0 && chemical.getMolarity() == null) {
            Element molarity = molarAmounts.get(0);
            chemical.setMolarityValue(molarity.getFirstChildElement("CD").getValue());
            chemical.setMolarityUnits(molarity.getFirstChildElement("NN-MOLAR").getValue());
        }
    }

    private static void determineEquivalents(Chemical chemical, Element quantityElement) {
        Elements equivalentsEls = quantityElement.getChildElements("EQUIVALENT");
        if (equivalentsEls.size() > 1) {//if a QUANTITY element contains more than one equivalents, the
            return;//uncertainty prevents recording of a equivalents TODO don't fail on longer QUANTITY elements
        }
        if (equivalentsEls.size() > 0 && chemical.getEquivalents() == null) {
            Element equivalent = equivalentsEls.get(0);
            String equivalentVal = equivalent.getFirstChildElement("CD").getValue();
            // E.g. "1.5" becomes BigDecimal 1.5. Text that is not a number leaves equivalents
            // null, but the units below are still set.
            try {
                chemical.setEquivalents(new BigDecimal(equivalentVal));
            } catch (NumberFormatException e) {}

            chemical.setEquivalentsUnits(equivalent.getFirstChildElement("NN-EQ").getValue());
        }
    }

    private static void determineState(Chemical chemical, Element moleculeEl) {
        List<Element> stateEls = XmlUtils.getDescendantElementsWithTagName(moleculeEl, "NN-STATE");
        // With more than one NN-STATE, the state stays unset.
        if (stateEls.size() > 1) {//TODO don't fail on these
            return;
        }
        if (stateEls.size() > 0) {
            chemical.setState(stateEls.get(0).getValue());
        }
    }

    /**
     * Finds the name of the molecule described by the specified NamedMolecule, UnnamedMolecule or PhraseElement.
     * Returns the name as a List of its components. For example if it is described as methanol followed by potassium
     * hydroxide the list returned will be ["methanol", "potassium hydroxide"]
     */
    public static List<String> findMoleculeName(Element moleculeOrUnnamedMolecule) {
        // Dispatches on the tag name. The unnamed-molecule and phrase branches may return a list
        // holding null, and the OSCARCM branch may return an empty list.
        String elName = moleculeOrUnnamedMolecule.getLocalName();
        if (elName.equals("MOLECULE")) {
            Element oscarCM = moleculeOrUnnamedMolecule.getFirstChildElement("OSCARCM");
            if (oscarCM == null) {//no OSCARCM child, so the name is empty
                List<String> nameComponents = new ArrayList<String>();
                // A single empty string rather than an empty list, so callers always get one
                // component.
                nameComponents.add("");
                return nameComponents;
            } else {
                return findMoleculeNameFromOscarCM(oscarCM);
            }
        } else if (elName.equals("UNNAMEDMOLECULE")) {
            String name = findMoleculeNameFromUnnamedMoleculeEl(moleculeOrUnnamedMolecule);
            List<String> nameComponents = new ArrayList<String>();
            nameComponents.add(name);
            return nameComponents;
        } else if (elName.endsWith("Phrase")) {//Phrase element
            String name = findMoleculeNameFromNounPhrase(moleculeOrUnnamedMolecule);
            List<String> nameComponents = new ArrayList<String>();
            nameComponents.add(name);
            return nameComponents;
        } else {
            throw new IllegalArgumentException("Unexpected tag type:" + elName + " The following are allowed" +
                    "MOLECULE" + ", " + "UNNAMEDMOLECULE");
        }
    }

    /**
     * For example if it is described as methanol followed by potassium hydroxide the list returned will be
     * ["methanol", "potassium hydroxide"]
     */
    static List<String> findMoleculeNameFromOscarCM(Element oscarCM) {
        if (oscarCM == null) {
            throw new IllegalArgumentException("Input oscarCM was null");
        }
        Elements words = oscarCM.getChildElements();
        List<String> nameComponents = new ArrayList<String>();
        //consecutive OSCAR-CM words form one name component; any other element separates components
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < words.size(); i++) {
            Element word = words.get(i);
            // E.g. OSCAR-CM "potassium", OSCAR-CM "hydroxide" gives "potassium hydroxide". Another
            // element between them would split the words into two components.
            if (word.getLocalName().equals("OSCAR-CM")) {
                builder.append(words.get(i).getValue());
                builder.append(" ");
            } else {
                String nameComponent = builder.toString().trim();
                if (nameComponent.length() > 0) {
                    nameComponents.add(nameComponent);
                    // The builder is reset only when a component was added. An all-whitespace run
                    // is simply carried on.
                    builder = new StringBuilder();
                }
            }
        }
        // Flush the last run, which has no trailing separator to trigger it.
        String nameComponent = builder.toString().trim();
        if (nameComponent.length() > 0) {
            nameComponents.add(nameComponent);
        }
        return nameComponents;
    }

    /**
     * Finds the name of an UnnamedMolecule from the first run of children whose local names start with "JJ" or "NN"
     * or are "REFERENCETOCOMPOUND" or "OSCAR-ASE".
     * "Unnamed" molecules include things like "the solution" "the desired product" "some yellow oil".
     * Returns null if no such child is present
     */
    static String findMoleculeNameFromUnnamedMoleculeEl(Element unnamedMoleculeEl) {
        StringBuilder builder = new StringBuilder();
        Elements children = unnamedMoleculeEl.getChildElements();
        boolean foundStartOfName = false;
        for (int i = 0; i < children.size(); i++) {
            Element elToConsider = children.get(i);
            String localName = elToConsider.getLocalName();
            // Only the first run of matching children is used. E.g. "some yellow oil" with a
            // non-matching first tag gives "yellow oil", and anything after the run is ignored.
            if (localName.startsWith("JJ") || localName.startsWith("NN") ||
                    localName.equals("REFERENCETOCOMPOUND") || localName.equals("OSCAR-ASE")) {
                foundStartOfName = true;
                builder.append(getStringContent(elToConsider));
            } else if (foundStartOfName) {
                break;
            }
        }
        if (builder.length() == 0) {
            return null;
        }
        // getStringContent ends every leaf with a space, so the last character is always that
        // space.
        builder.deleteCharAt(builder.length() - 1);//remove trailing space

        return builder.toString();
    }

    /**
     * Finds the long-form description of a chemical, by searching for NN-CHEMENTITY nodes contained
     * elsewhere inside the PhraseElements
     */
    static String findMoleculeNameFromNounPhrase(Element nounPhrase) {
        StringBuilder builder = new StringBuilder();
        // Every NN-CHEMENTITY under the phrase is joined into one name, not just the first.
        List<Node> chemNodes = XmlUtils.getNodesWithTag(nounPhrase, "NN-CHEMENTITY");
        for (Node chemNode : chemNodes) {
            builder.append(getStringContent((Element) chemNode));
        }
        if (builder.length() == 0) {
            return null;
        }
        builder.deleteCharAt(builder.length() - 1);//remove trailing space

        return builder.toString();
    }

    /**
     * Converts the content to a string by concatenating the values of all leaf elements below the
     * specified element, in breadth-first order, each followed by a space
     */
    private static StringBuilder getStringContent(Element startingEl) {
        // The deque is used as a queue (add at tail, removeFirst), so the walk is breadth-first.
        // Shallow leaves come before deeper ones whatever their position in the text. E.g.
        // children B(C) then leaf A give "A C ".
        StringBuilder builder = new StringBuilder();
        Deque<Element> stack = new ArrayDeque<Element>();
        stack.add(startingEl);
        while(!stack.isEmpty()) {
            Element currentEl = stack.removeFirst();
            Elements els = currentEl.getChildElements();
            if (els.size() > 0) {
                for (int i = 0; i < els.size(); i++) {
                    stack.add(els.get(i));
                }
            } else {
                builder.append(currentEl.getValue());
                builder.append(' ');
            }
        }
        return builder;
    }

    /** Given a NounPhrase finds the first child NN-CHEMENTITY */
    public static Node getChemNodeFromNounPhrase(Element nounPhrase) {
        // Returns null when the phrase holds no NN-CHEMENTITY.
        List<Node> chemNodes = XmlUtils.getNodesWithTag(nounPhrase, "NN-CHEMENTITY");
        if (chemNodes.size() == 0) {
            return null;
        }
        return chemNodes.get(0);
    }
}
