package cn.edu.dorreria.nanonlp.synthesisprocess;

/**
 * The attributes we are interested in the output of ChemicalTagger
 */
public class ChemicalTaggerAtrs {
    /**
     * Attribute name for the role a molecule plays, e.g. Solvent or Catalyst.
     */
    public static final String ROLE_ATR = "role";

    /**The xml attribute on the Action element e.g. "Synthesize"*/
    public static final String TYPE_ATR = "type";

    /** The synthesize action type*/
    public static final String SYNTHESIZE_TYPE_VAL = "Synthesize";


    /** The value of the solvent role attribute*/
    public static final String SOLVENT_ROLE_VAL = "Solvent";

    /**
     * Role attribute value that marks a catalyst.
     */
    public static final String CATALYST_ROLE_VAL = "Catalyst";

}
