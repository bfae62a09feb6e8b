/*
 * Pins down StringUtils behaviour by example: removeFrontNum strips leading numbering made of
 * digits, '.', ',', '-' and spaces, and isStringsSimilar accepts strings at most one character
 * edit apart.
 */
package cn.edu.dorreria.nanonlp.utilsTest;

import cn.edu.dorreria.nanonlp.utils.StringUtils;

import org.junit.Assert;
import org.junit.Test;

public class StringUtilsTest {
    @Test
    public void testRemoveFrontNum1() {
        String text = "1.2 This is a Text";
        String res = StringUtils.removeFrontNum(text);
        Assert.assertEquals("This is a Text", res);
    }

    @Test
    public void testRemoveFrontNum2() {
        // A space after the period is still treated as part of the numbering.
        String text = "1. 2 This is a Text";
        String res = StringUtils.removeFrontNum(text);
        Assert.assertEquals("This is a Text", res);
    }

    @Test
    public void testRemoveFrontNum3() {
        String text = "1,2 This is a Text";
        String res = StringUtils.removeFrontNum(text);
        Assert.assertEquals("This is a Text", res);
    }

    @Test
    public void testRemoveFrontNum4() {
        // Spaces and a dash between numbers are consumed together with the digits.
        String text = "1 -2 This is a Text";
        String res = StringUtils.removeFrontNum(text);
        Assert.assertEquals("This is a Text", res);
    }

    @Test
    public void testRemoveFrontNum5() {
        // With no number, only the leading space is removed.
        String text = " This is a Text";
        String res = StringUtils.removeFrontNum(text);
        Assert.assertEquals("This is a Text", res);
    }

    @Test
    public void testRemoveFrontNum6() {
        // Only one separator after the digit is consumed, so the second comma is kept.
        String text = "1,,This is a Text";
        String res = StringUtils.removeFrontNum(text);
        Assert.assertEquals(",This is a Text", res);
    }

    @Test
    public void testRemoveFrontNum7() {
        // Input of only whitespace yields an empty string rather than null.
        String text = " ";
        String res = StringUtils.removeFrontNum(text);
        Assert.assertEquals("", res);
    }

    @Test
    public void testIsStringsSimilar() {
        // One character substituted, added or dropped is similar; two are not.
        Assert.assertTrue(StringUtils.isStringsSimilar("Journal 12", "Journal 13"));
        // Inserting the '1' is a single edit.
        Assert.assertTrue(StringUtils.isStringsSimilar("Journal 2", "Journal 12"));
        // Swapped digits count as two substitutions, not one move.
        Assert.assertFalse(StringUtils.isStringsSimilar("Journal 12", "Journal 21"));
        // Turning "9" into "10" needs a substitution plus an insertion.
        Assert.assertFalse(StringUtils.isStringsSimilar("Journal 9", "Journal 10"));
    }
}
