package cn.edu.dorreria.nanonlp.utilsTest;

import cn.edu.dorreria.nanonlp.synthesisprocess.ReactionExtractor;
import cn.edu.dorreria.nanonlp.utils.XmlUtils;

import nu.xom.Document;
import nu.xom.Node;
import nu.xom.Nodes;

import org.junit.Assert;
import org.junit.Test;

public class XmlUtilsTest {
    @Test
    public void testDescendantElement() {
        String text = "Au ETHH NPs were prepared following a previously published protocol with minor modi\ufb01cations.";
        Document doc = ReactionExtractor.tagSynthesis(text);
        // Assumes the tagger marks at least one OSCAR-CM element in the sentence, since get(0)
        // throws otherwise. "Au" is the first word, so nothing stands before it.
        Nodes cds = doc.query("//OSCAR-CM");
        Node cd = cds.get(0);
        Assert.assertEquals("ETHH", XmlUtils.getNextWord(cd));
        Assert.assertNull(XmlUtils.getPreviousWord(cd));
    }
}
