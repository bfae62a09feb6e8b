/*
 * JUnit checks that doiRegex accepts the "doi:", "doi: ", "doi : " and "doi.org/" prefixes.
 */
package cn.edu.dorreria.nanonlp.literature;

import java.util.regex.Matcher;

import org.junit.Assert;
import org.junit.Test;

public class testRegex {
	@Test
	public void testDoiRegex1(){
		String doi="doi:10.1021/acsnano.6b00258 4510oij";
		Matcher m=LiteratureDocument.doiRegex.matcher(doi);
		// lookingAt anchors the match at the string start, and the match stops before the space,
		// leaving out " 4510oij".
		m.lookingAt();
		String text=m.group(0);
		Assert.assertEquals(text, "doi:10.1021/acsnano.6b00258");
	}
	@Test
	public void testDoiRegex2(){
		String doi="doi: 10.1021/acsnano.6b00258";
		Matcher m=LiteratureDocument.doiRegex.matcher(doi);
		boolean get=m.lookingAt();
		Assert.assertTrue(get);
	}
	@Test
	public void testDoiRegex3(){
		String doi="doi : 10.1021/acsnano.6b00258";
		Matcher m=LiteratureDocument.doiRegex.matcher(doi);
		boolean get=m.lookingAt();
		Assert.assertTrue(get);
	}
	@Test
	public void testDoiRegex4(){
		String doi="https://doi.org/10.1088/2632-959X/abd966";
		Matcher m=LiteratureDocument.doiRegex.matcher(doi);
		boolean get=m.find();
		m.group(0);
		Assert.assertTrue(get);
	}
}
