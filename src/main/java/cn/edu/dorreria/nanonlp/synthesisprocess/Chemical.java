/*
 * Holds one chemical pulled from ChemicalTagger XML. The constructor takes the name from
 * ChemXmlUtils.findMoleculeName, appends " seed" when a bare seed word sits next to the word
 * "seed", then calls ChemXmlUtils.determineProperties. That call fills the quantity fields through
 * the package-private setters. Values and units stay as the tagged text, except equivalents, which
 * are parsed to BigDecimal.
 */
package cn.edu.dorreria.nanonlp.synthesisprocess;

import cn.edu.dorreria.nanonlp.utils.StringUtils;
import cn.edu.dorreria.nanonlp.utils.XmlUtils;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import nu.xom.Element;

/**
 * Represents a Chemical. A chemical has a name (i.e. chloroform or Sodium hydride),
 * and possibly an amount value e.g. 0.3, with its units e.g. mol. It may optionally
 * have a volume, a mass, a molarity, equivalents and a state.
 */
public class Chemical {
    /**
     * Compared with the whole lowercased name, so only a name that is exactly one of these words,
     * such as "Au", qualifies.
     */
    private static List<String> seedWords = Arrays.asList("solution", "au", "gold");

    private final String name;

    private String massValue;

    private String massUnits;

    private String amountValue;

    private String amountUnits;

    private String molarityValue;

    private String molarityUnits;

    private String volumeValue;

    private String volumeUnits;

    private BigDecimal equivalents;

    private String equivalentsUnits;

    private String state;

    public Chemical(Element molEl) {
        Element nameEl = null;

        String name = StringUtils.stringListToString(ChemXmlUtils.findMoleculeName(molEl), " ");

        // For a NounPhrase the neighbouring-word check is made around its first NN-CHEMENTITY. If
        // it has none, or for any other element, the element itself is used.
        if(molEl.getLocalName().equals("NounPhrase")) {
            nameEl = (Element) ChemXmlUtils.getChemNodeFromNounPhrase(molEl);
        }
        if(nameEl == null) {
            nameEl = molEl;
        }

        // Example: a MOLECULE named "Au" followed by the word "seed" becomes "Au seed". The
        // original case is kept, so the name matches ReactionExtractor's "au seed" only after
        // lowercasing.
        if(seedWords.contains(name.toLowerCase())) {
            String previousWord = XmlUtils.getPreviousWord(nameEl);
            String nextWord = XmlUtils.getNextWord(nameEl);
            if((previousWord != null && previousWord.equals("seed")) ||
                    (nextWord != null && nextWord.equals("seed"))) {
                name = name + " seed";
            }
        }

        this.name = name;

        // Runs after the name is final. Each property keeps the first value found across the
        // molecule's QUANTITY elements, and a QUANTITY holding two of one kind is ignored for that
        // kind.
        ChemXmlUtils.determineProperties(this,molEl);
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * State and units are not counted, so a chemical with only a state is not turned into a step
     * by ReactionExtractor.
     */
    public boolean hasProperty() {
        return massValue != null || amountValue != null || molarityValue != null || volumeValue != null || equivalents != null;
    }

    public String getName() {
        return name;
    }

    public String getMassValue() {
        return massValue;
    }

    void setMassValue(String massValue) {
        this.massValue = massValue;
    }

    public String getMassUnits() {
        return massUnits;
    }

    void setMassUnits(String massUnits) {
        this.massUnits = massUnits;
    }

    public String getAmountValue() {
        return amountValue;
    }

    void setAmountValue(String amountValue) {
        this.amountValue = amountValue;
    }

    public String getAmountUnits() {
        return amountUnits;
    }

    void setAmountUnits(String amountUnits) {
        this.amountUnits = amountUnits;
    }

    public String getMolarity() {
        return molarityValue;
    }

    void setMolarityValue(String molarityValue) {
        this.molarityValue = molarityValue;
    }

    public String getMolarityUnits() {
        return molarityUnits;
    }

    void setMolarityUnits(String molarityUnits) {
        this.molarityUnits = molarityUnits;
    }

    public String getVolumeValue() {
        return volumeValue;
    }

    void setVolumeValue(String volumeValue) {
        this.volumeValue = volumeValue;
    }

    public String getVolumeUnits() {
        return volumeUnits;
    }

    void setVolumeUnits(String volumeUnits) {
        this.volumeUnits = volumeUnits;
    }

    public BigDecimal getEquivalents() {
        return equivalents;
    }

    /**
     * Null also when the tagged equivalents text was rejected by BigDecimal, although the
     * equivalents units are still set in that case.
     */
    public String getEquivalentsAsString(){
        String res = null;
        if(equivalents != null) {
            res = equivalents.toString();
        }
        return res;
    }

    void setEquivalents(BigDecimal equivalents) {
        this.equivalents = equivalents;
    }

    public String getEquivalentsUnits() {
        return equivalentsUnits;
    }

    void setEquivalentsUnits(String equivalentsUnits) {
        this.equivalentsUnits = equivalentsUnits;
    }

    public String getState() {
        return state;
    }

    void setState(String state) {
        this.state = state;
    }
}
