/*
 * Builds the map from tagged XML elements to Chemical objects for one ChemicalTagger document, in
 * three passes. It takes every MOLECULE element, then only those UNNAMEDMOLECULE elements named
 * "solution" or "solution seed", then the ancestors that carry a QUANTITY for chemical words found
 * outside molecule tags. Callers use the BiMap to look up a chemical by its element, as
 * ReactionExtractor and ChemXmlUtils do.
 */
package cn.edu.dorreria.nanonlp.synthesisprocess;

import cn.edu.dorreria.nanonlp.utils.XmlUtils;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import java.util.Arrays;
import java.util.List;

import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Node;
import nu.xom.Nodes;

public class ChemicalExtractor {
    private final static List<String> molTags = Arrays.asList("MOLECULE", "UNNAMEDMOLECULE");
    private final static List<String> quantityTags = Arrays.asList("QUANTITY");

    /**
     * Extract molecules from document.
     */
    private static BiMap<Element, Chemical> extractMolecules(Document document) {
        BiMap<Element, Chemical> elementToChemical = HashBiMap.create();
        Nodes molNodes = document.query("//" + molTags.get(0));
        for (int i = 0; i < molNodes.size(); i++) {
            Element molEl = (Element) molNodes.get(i);
            Chemical chemical = new Chemical(molEl);
            elementToChemical.put(molEl, chemical);
        }

        Nodes unnamedMolNodes = document.query("//" + molTags.get(1));
        for (int i = 0; i < unnamedMolNodes.size(); i++) {
            Element molEl = (Element) unnamedMolNodes.get(i);
            Chemical chemical = new Chemical(molEl);
            //加一个判断 unnamedMolNodes 就是放的 solution
            if(chemical.getName().equals("solution") || chemical.getName().equals("solution seed")){
                elementToChemical.put(molEl, chemical);
            }
        }
        extractOutsideMolecules(document, elementToChemical);
        return elementToChemical;
    }

    private static void extractOutsideMolecules(Document document, BiMap<Element, Chemical> elementToChemical) {//此处的outside需要重定义
        List<Node> chemNodes = XmlUtils.getNodesOutsideTags(document, "NN-CHEMENTITY", molTags);
        for (Node node : chemNodes) {
            node.getChild(0).getValue();
            Element molEl = extractOutsideMolecule(node);
            if (molEl != null) {
                Chemical chemical = new Chemical(molEl);
                // If two chemical words climb to the same ancestor, the later Chemical replaces
                // the earlier one under that key.
                elementToChemical.put(molEl, chemical);
            }
        }
    }

    /**
     * Climbs one level per call, starting at the node's parent. It gives up at the Sentence
     * element or at an ancestor containing molecule tags. Otherwise it returns the first ancestor
     * containing a QUANTITY, which becomes the Chemical's source element.
     */
    private static Element extractOutsideMolecule(Node node) {
        Node currentNode = node.getParent();
        Element currentEl = (Element) currentNode;
        //上升到 Sentence
        if (currentEl.getLocalName().equals("Sentence")) {
            return null;
        }

        if (XmlUtils.containTags(currentEl, molTags)) {
            return null;
        }

        //当遍历到包含数量词的标签时，该标签即为待求的标签
        if (XmlUtils.containTags(currentEl, quantityTags)) {
            return currentEl;
        }

        return extractOutsideMolecule(currentNode);
    }

    public static BiMap<Element, Chemical> extractChemicals(Document document) {
        return extractMolecules(document);
    }
}
