package cn.edu.dorreria.nanonlp.literature;

/**
 * Whether the content is a part of heading or paragraph.
 */
enum HeadOrPara {
    /**
     * The content is heading.
     */
    HEAD,

    /**
     * The content is paragraph.
     */
    PARAGRAPH
}
