package cn.edu.dorreria.nanonlp.synthesisprocess;

/** The type of a phrase. */
public enum PhraseType {
    SYNTHESIS,//A synthesis phrase is one that describes the synthesis of a chemical
    WORKUP,//A workup phrase is one that describes the purification process. The characterisation phrase is one describing the characterisation of the product.
    /**
     * Skipped when reactions are built, which keep only SYNTHESIS and WORKUP.
     */
    CHARACTERISATION;
}
