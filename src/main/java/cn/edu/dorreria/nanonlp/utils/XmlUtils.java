/*
 * Walks XOM element trees recursively to collect elements by local name, from direct children,
 * from all descendants, or from the whole document while pruning subtrees under excluded tags. A
 * separate walk lists leaf elements as words in document order, and a node's first and last own
 * words are located in that list to find its neighbours. Only child elements are recursed into, so
 * text nodes are never collected.
 */
package cn.edu.dorreria.nanonlp.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.Node;

/**
 * XOM 相关工具. Lists are in document order and tags are matched by local name.
 */
public class XmlUtils {
    public static List<Element> getChildElementsWithTagNames(Element element, String[] tagNames) {
        List<Element> res = new ArrayList<>();
        Elements children = element.getChildElements();
        for (int i = 0; i < children.size(); i++) {
            // Only direct children are tested; deeper matches are ignored.
            if (Arrays.asList(tagNames).contains(children.get(i).getLocalName())) {
                res.add(children.get(i));
            }
        }
        return res;
    }

    public static List<Element> getDescendantElementsWithTagName(Element element, String tagName) {
        return getDescendantElementsWithTagNames(element, new String[] {tagName});
    }

    /**
     * The element itself is not included.
     */
    public static List<Element> getDescendantElementsWithTagNames(Element element, String[] tagNames) {
        List<Element> res = new ArrayList<>();
        Elements children = element.getChildElements();
        for (int i = 0; i < children.size(); i++) {
            Element child = children.get(i);
            if (Arrays.asList(tagNames).contains(child.getLocalName())) {
                res.add(child);
            }
            // Recursion follows the child's own check, giving pre-order, and goes on inside a
            // match, so a matching element and its matching descendants are both returned.
            res.addAll(getDescendantElementsWithTagNames(child, tagNames));
        }
        return res;
    }

    public static List<Node> getNodesWithTag(Element element, String tagName) {
        return new ArrayList<Node>(getDescendantElementsWithTagName(element, tagName));
    }

    /**
     * Elements named tagName that have no ancestor named in outsideTags.
     */
    public static List<Node> getNodesOutsideTags(Document document, String tagName, List<String> outsideTags) {
        List<Node> res = new ArrayList<>();
        addNodesOutsideTags(document.getRootElement(), tagName, outsideTags, res);
        return res;
    }

    private static void addNodesOutsideTags(Element element, String tagName, List<String> outsideTags, List<Node> res) {
        // The exclusion check comes first, so an element named both tagName and an outside tag is
        // skipped with its whole subtree; the root itself can be returned or excluded.
        if (outsideTags.contains(element.getLocalName())) {
            return;
        }
        if (element.getLocalName().equals(tagName)) {
            res.add(element);
        }
        Elements children = element.getChildElements();
        for (int i = 0; i < children.size(); i++) {
            addNodesOutsideTags(children.get(i), tagName, outsideTags, res);
        }
    }

    /**
     * Whether a descendant of the element is named in tagNames.
     */
    public static boolean containTags(Element element, List<String> tagNames) {
        // Every match is collected before the size test, so the whole subtree is walked even when
        // an early descendant matches.
        return getDescendantElementsWithTagNames(element, tagNames.toArray(new String[0])).size() > 0;
    }

    /**
     * The word before the node, a word being a leaf element such as &lt;JJ-CHEM&gt;seed&lt;/JJ-CHEM&gt;.
     * Returns null at the start of the document.
     */
    public static String getPreviousWord(Node node) {
        List<Element> words = getWords(node.getDocument().getRootElement());
        // The node must be an Element in a document. With words [A, B, C] and a node wrapping B
        // and C, its first word B sits at 1, so A's value is returned.
        int idx = words.indexOf(getWords((Element) node).get(0)) - 1;
        return idx >= 0 ? words.get(idx).getValue() : null;
    }

    /**
     * The word after the node's own words, or null at the end of the document.
     */
    public static String getNextWord(Node node) {
        List<Element> words = getWords(node.getDocument().getRootElement());
        List<Element> ownWords = getWords((Element) node);
        // For that node the last word C sits at 2; index 3 equals the word count, so null is
        // returned.
        int idx = words.indexOf(ownWords.get(ownWords.size() - 1)) + 1;
        return idx < words.size() ? words.get(idx).getValue() : null;
    }

    /**
     * Leaf elements in document order; a leaf element is its own only word. XOM nodes are equal
     * only to themselves, so indexOf finds the node itself.
     */
    private static List<Element> getWords(Element element) {
        List<Element> words = new ArrayList<>();
        Elements children = element.getChildElements();
        // An element with no child elements is a leaf even if empty; text placed directly beside
        // child elements belongs to no word.
        if (children.size() == 0) {
            words.add(element);
        }
        for (int i = 0; i < children.size(); i++) {
            words.addAll(getWords(children.get(i)));
        }
        return words;
    }
}
