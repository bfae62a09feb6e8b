package cn.edu.dorreria.nanonlp.literature;

/**
 * Possible block (including line) types.
 *
 */
enum ContentType {
    /**
     * The Content in body text.
     */
    MAIN,

    /**
     * The Content in a figure note.
     */
    FIGURE_NOTE,

    /**
     * The Content in a table note.
     */
    TABLE_NOTE,

    /**
     * The Content in the remaining top or bottom space of body text.
     */
    OUTER,

    /**
     * Haven't assigned type.
     */
    UNKNOWN
}
