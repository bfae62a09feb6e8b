/*
 * Builds a structured view of a paper's PDF: iText text boxes from each page become
 * LiteratureContent objects, which are then classified using statistics taken over the whole
 * document. The constructor runs a fixed sequence, and each step depends on the ones before it.
 * Font size and cover page must be known before types are assigned, and types must be set before
 * continued paragraphs are merged. Head/paragraph marking and DOI lookup run on the merged list.
 * getSynthesisParagraph later reads that same list to pull out synthesis-related paragraphs.
 */
package cn.edu.dorreria.nanonlp.literature;

import cn.edu.dorreria.nanonlp.pdfparser.PdfBox;
import cn.edu.dorreria.nanonlp.pdfparser.PdfLine;
import cn.edu.dorreria.nanonlp.pdfparser.PdfPage;
import cn.edu.dorreria.nanonlp.pdfparser.PdfTextAndInfoExtractor;
import cn.edu.dorreria.nanonlp.pdfparser.TextAndInfoExtractionStrategy;
import cn.edu.dorreria.nanonlp.utils.MapUtils;
import cn.edu.dorreria.nanonlp.utils.StringUtils;

import com.itextpdf.text.pdf.PdfReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LiteratureDocument {
	String filePath = null;
	/**
	 * Holds one entry per PDF box in page order until mergeParagraph replaces it with the merged
	 * list.
	 */
	ArrayList<LiteratureContent> contents = new ArrayList<LiteratureContent>();
	private final float docMainFontsize;
	private final float docMainFontColor;
	private final float docMainLineGap;// not used
	/**
	 * Pages up to and including this id are skipped when looking for repeated headers and footers.
	 */
	private final int coverPid;
	public final String doi;
	/**
	 * Needs "doi" followed by ".org/" or by a colon with optional spaces around it, then the DOI
	 * body. For example, "doi : 10.1021/acsnano.6b00258" matches.
	 */
	public final static Pattern doiRegex = Pattern
			.compile("doi((.org/)|(\\s?:\\s?))10.\\d{4,9}/[-._;()/:a-zA-Z0-9]+");
	/**
	 * Fallback without a prefix, allowing exactly four digits in the registrant part; the suffix
	 * ends at the first character outside the class, such as a space or comma.
	 */
	public final static Pattern doiRegex2 = Pattern
			.compile("10.\\d{4}/[-._;()/:a-zA-Z0-9]+");

	public LiteratureDocument(String filePath) throws IOException {
		this.filePath = filePath;
		parsePdfByItext();
		docMainFontsize = getMainFontSize();
		docMainFontColor = getMainFontColor();
		docMainLineGap = getDocMainLineGap();
		coverPid = getCoverPid();
		// Relies on docMainFontsize and coverPid having been set just above.
		assignContentType();
		// Must follow type assignment, since only MAIN and UNKNOWN contents are merged.
		mergeParagraph();
		assignHeadAndPara();
		doi = extractDoi();
	}

	/**
	 * The prefixed pattern is tried over the whole document first, so a prefixed DOI on a later
	 * page wins over a bare one earlier; null when neither matches.
	 */
	private String extractDoi() {
		String res = null;
		res = extractDoi(doiRegex);
		if (res == null) {
			res = extractDoi(doiRegex2);
		}
		return res;
	}

	/**
	 * Returns the first match in reading order. Lines are lowercased first, so "DOI:" also matches
	 * and the returned DOI is lowercase. A "doi:" or "doi.org/" prefix is left out; it holds no
	 * digits, so the DOI starts at the first "10".
	 */
	private String extractDoi(Pattern pattern) {
		for (LiteratureContent content : contents) {
			for (PdfLine line : content.getLines()) {
				Matcher m = pattern.matcher(line.toString().toLowerCase());
				if (m.find()) {
					return m.group(0).substring(m.group(0).indexOf("10"));
				}
			}
		}
		return null;
	}

	private void assignHeadAndPara() {
		for (LiteratureContent content : contents) {
			content.assignHeadOrPara();
		}
	}

	/**
	 * iText numbers pages from 1. Each box becomes a content tagged with its page number, and the
	 * reader is closed even if extraction throws.
	 */
	private void parsePdfByItext() throws IOException {
		PdfReader reader = new PdfReader(filePath);
		try {
			// get all pdfbox in all pages
			for (int i = 1; i <= reader.getNumberOfPages(); i++) {
				TextAndInfoExtractionStrategy strategy = new TextAndInfoExtractionStrategy();
				PdfPage page = PdfTextAndInfoExtractor.getTextAndInfoFromPage(
						reader, i, strategy);
				for (int j = 0; j < page.length(); j++) {
					PdfBox box = page.getBoxes().get(j);
					contents.add(new LiteratureContent(box, i));
				}
			}
		} finally {
			reader.close();
		}
	}

	/**
	 * Sums each content's font-size counts into one map and hands the totals to
	 * MapUtils.getMaxFromCountMap to pick the document's main size.
	 */
	private float getMainFontSize() {
		HashMap<Float, Integer> fontsizeToNum = new HashMap<Float, Integer>();
		for (LiteratureContent content : contents) {
			HashMap<Float, Integer> contentFontsizeToNum = content
					.countFontSize();
			MapUtils.mergeCountMap(fontsizeToNum, contentFontsizeToNum);
		}
		return MapUtils.getMaxFromCountMap(fontsizeToNum);
	}

	/**
	 * The int result is stored in a float field.
	 */
	private int getMainFontColor() {
		HashMap<Integer, Integer> fontColorToNum = new HashMap<Integer, Integer>();
		for (LiteratureContent content : contents) {
			HashMap<Integer, Integer> contentFontColorToNum = content
					.countFontColor();
			MapUtils.mergeCountMap(fontColorToNum, contentFontColorToNum);
		}
		return MapUtils.getMaxFromCountMap(fontColorToNum);
	}

	private float getDocMainLineGap() {
		HashMap<Float, Integer> lineGapToNum = new HashMap<Float, Integer>();
		for (LiteratureContent content : contents) {
			HashMap<Float, Integer> contentLineGapToNum = content
					.countLineGap();
			MapUtils.mergeCountMap(lineGapToNum, contentLineGapToNum);
		}
		return MapUtils.getMaxFromCountMap(lineGapToNum);
	}

	/**
	 * Only pages 1 and 2 can be chosen; reaching any page id above 2 returns 1. Flags reset per
	 * page, so "Abstract" and "Keywords" must occur on the same page, and only these exact
	 * spellings or the all-caps forms count.
	 */
	private int getCoverPid() {
		HashMap<Integer, ArrayList<LiteratureContent>> pages = getPages();
		int res = 1;
		for (int pid : pages.keySet()) {
			if (pid > 2) {
				return res;
			}
			boolean meetAbstract = false;
			boolean meetKeywords = false;
			for (LiteratureContent content : pages.get(pid)) {
				String text = content.toString();
				if (text.contains("ABSTRACT") || text.contains("Abstract")) {
					meetAbstract = true;
				}
				if (text.contains("KEYWORDS") || text.contains("Keywords")) {
					meetKeywords = true;
				}
				if (meetAbstract && meetKeywords) {
					return pid;
				}
				if (text.contains("Support Information")) {
					return pid;
				}
			}

		}
		return res;
	}

	/**
	 * assign main unknown figure outer
	 */
	private void assignContentType() {
		for (LiteratureContent content : contents) {
			if (Math.abs(content.contentMainFontsize - docMainFontsize) < 0.2f) {
				content.type = ContentType.MAIN;
			} else if (content.toString().startsWith("Figure")) {
				content.type = ContentType.FIGURE_NOTE;
			} else if (content.toString().startsWith("Table")) {
				content.type = ContentType.TABLE_NOTE;
			} else {
				content.type = ContentType.UNKNOWN;
			}
		}
		// outer assign
		ArrayList<ArrayList<LiteratureContent>> duplicateContents = getDuplicateContent();
		for (ArrayList<LiteratureContent> contents : duplicateContents) {
			// Only contents that repeat on another page are headers or footers. A group seeded on a
			// page that no later page matched holds a single content.
			if (contents.size() < 2) {
				continue;
			}
			for (LiteratureContent content : contents) {
				content.type = ContentType.OUTER;
			}
		}
	}

	/**
	 * Walks pages after the cover, carrying forward only the groups that the previous page kept
	 * alive.
	 */
	private ArrayList<ArrayList<LiteratureContent>> getDuplicateContent() {
		ArrayList<ArrayList<LiteratureContent>> duplicateContents = new ArrayList<ArrayList<LiteratureContent>>();
		HashMap<Integer, ArrayList<LiteratureContent>> pages = getPages();
		for (int pid : pages.keySet()) {
			if (pid <= coverPid) {
				continue;
			}
			ArrayList<LiteratureContent> page = pages.get(pid);
			duplicateContents = appendDuplicateContents(page,
					duplicateContents);
		}
		return duplicateContents;
	}

	/**
	 * When no groups exist, each content of the page seeds its own group. Otherwise a content
	 * joins every group whose last member it matches. Groups with no match on this page are left
	 * out of the returned list, so a group survives only while each processed page repeats it.
	 */
	private ArrayList<ArrayList<LiteratureContent>> appendDuplicateContents(
			ArrayList<LiteratureContent> page,
			ArrayList<ArrayList<LiteratureContent>> duplicateContents) {
		ArrayList<ArrayList<LiteratureContent>> newDuplicateContents = new ArrayList<ArrayList<LiteratureContent>>();
		for (LiteratureContent content : page) {
			if (duplicateContents.size() == 0) {
				ArrayList<LiteratureContent> contents = new ArrayList<LiteratureContent>();
				contents.add(content);
				newDuplicateContents.add(contents);
			}
			for (ArrayList<LiteratureContent> contents : duplicateContents) {
				if (isDuplicate(contents, content)) {
					contents.add(content);
					newDuplicateContents.add(contents);
				}
			}
		}
		return newDuplicateContents;
	}

	private boolean isDuplicate(ArrayList<LiteratureContent> contents,
			LiteratureContent content) {
		// Compares against the group's newest member, i.e. the copy from the previous processed
		// page.
		LiteratureContent baseContent = contents.get(contents.size() - 1);
		// Both top and bottom must differ by less than one unit; for example, tops of 770.4 and
		// 770.9 pass.
		float maxGap = 1;
		if (Math.abs(baseContent.getTop() - content.getTop()) < maxGap
				&& Math.abs(baseContent.getBottom() - content.getBottom()) < maxGap) {
			return isDuplicateText(baseContent.toString(), content.toString());// 不同页面
																				// 数字出现也可能变化，暂不考虑
		} else {
			return false;
		}
	}

	private boolean isDuplicateText(String text1, String text2) {
		// Length check first: "Page 9" and "Page 10" differ by one, so they go on to the
		// similarity test.
		if (Math.abs(text1.length() - text2.length()) > 1) {
			return false;
		} else {
			return StringUtils.isStringsSimilar(text1, text2);
		}
	}

	/**
	 * Groups contents by page id, keeping their reading order within each page.
	 */
	private HashMap<Integer, ArrayList<LiteratureContent>> getPages() {
		HashMap<Integer, ArrayList<LiteratureContent>> pages = new HashMap<Integer, ArrayList<LiteratureContent>>();
		for (LiteratureContent content : contents) {
			int pid = content.pid;
			ArrayList<LiteratureContent> pageContents;
			if (!pages.containsKey(pid)) {
				pageContents = new ArrayList<LiteratureContent>();
			} else {
				pageContents = pages.get(pid);
			}
			pageContents.add(content);
			pages.put(pid, pageContents);
		}
		return pages;
	}

	/**
	 * A text starting with a lowercase letter continues the previous paragraph.
	 */
	private boolean isParagraphBegin(String text) {
		// Empty text counts as a continuation; digits, punctuation and capitals start a new
		// paragraph.
		if (text.length() == 0) {
			return false;
		}
		if (Character.isLetter(text.charAt(0)) && Character.isLowerCase(text.charAt(0))) {
			return false;
		} else {
			return true;
		}
	}

	private LiteratureContent getLastMainOrUnknownContent(
			ArrayList<LiteratureContent> contents) {
		// Searching backwards skips figure notes, table notes and OUTER contents, so a paragraph
		// can continue across a caption or a page footer.
		for (int i = contents.size() - 1; i >= 0; i--) {
			LiteratureContent content = contents.get(i);
			if (content.type == ContentType.MAIN
					|| content.type == ContentType.UNKNOWN) {
				return content;
			}
		}
		return null;
	}

	/**
	 * For example, a box ending "was stirred", then a footer, then a box starting "for 2 h" end up
	 * as one content: the later box is expanded into the earlier one and dropped from the list.
	 * Assumes each MAIN or UNKNOWN content has at least one line.
	 */
	private void mergeParagraph() {
		ArrayList<LiteratureContent> newContents = new ArrayList<LiteratureContent>();
		for (LiteratureContent content : contents) {
			if (content.type == ContentType.MAIN
					|| content.type == ContentType.UNKNOWN) {
				ArrayList<PdfLine> lines = content.getLines();
				LiteratureContent lastMainOrUnknownContent = getLastMainOrUnknownContent(newContents);
				if (lastMainOrUnknownContent == null) {
					newContents.add(content);
					continue;
				}
				if (isParagraphBegin(lines.get(0).toString())) {
					newContents.add(content);
				} else {
					lastMainOrUnknownContent.expand(content);
				}
			} else {
				newContents.add(content);
			}
		}
		this.contents = newContents;
	}

	/**
	 * After StringUtils.removeFrontNum, the text must begin with a letter that is not lowercase
	 * and start with one of three section words in any case.
	 */
	private boolean meetMethod(String text) {
		text = StringUtils.removeFrontNum(text);
		if (text.length() == 0) {
			return false;
		}
		if (Character.isLetter(text.charAt(0)) && (!Character.isLowerCase(text.charAt(0)))) {
			String textLower = text.toLowerCase();
			return textLower.startsWith("methods")
					|| textLower.startsWith("experimental")
					|| textLower.startsWith("material");
		} else {
			return false;
		}
	}

	/**
	 * Both lists are matched as substrings of lowercased text, not as whole words.
	 */
	private final static String[] SYNTHESIS = { "synthesis", "prepare",
			"preparation", "growth" };
	private final static String[] CHEM = { "au", "gold", "seed", "growth",
			"gnrs" };

	/**
	 * A heading such as "2.1 Synthesis of Au seeds" is itself kept, because its first line has
	 * both kinds of word, and it also makes the next content kept regardless of its words. Figure
	 * notes and OUTER contents are skipped before the flag is reset, so the flag passes over them
	 * to the next paragraph.
	 */
	public ArrayList<String> getSynthesisParagraph() {
		ArrayList<String> res = new ArrayList<String>();
		boolean meetSynthesisHeading = false;
		for (LiteratureContent content : contents) {
			if (content.type == ContentType.FIGURE_NOTE
					|| content.type == ContentType.OUTER) {
				continue;
			}
			String firstLine = content.getLines().get(0).toString();
			String text = content.toString();
			// A paragraph is kept when its first line contains both a synthesis word and a
			// chemical word, or when it follows a matching heading. Matching is by substring. A
			// content is taken once.
			if (isSynthesisParagraph(firstLine.toLowerCase()) || meetSynthesisHeading == true) {
				res.add(text);
			}
			// Reset after each scanned content, so a heading carries over to only one following
			// content.
			meetSynthesisHeading = false;
			if (content.headOrPara == HeadOrPara.HEAD
					&& isSynthesisHeading(text.toLowerCase())) {
				meetSynthesisHeading = true;
			}

		}
		return res;
	}

	private boolean isSynthesisHeading(String textLower) {
		return StringUtils.containAnyInArray(textLower, SYNTHESIS)
				&& StringUtils.containAnyInArray(textLower, CHEM);
	}

	/**
	 * The same test as for headings, but callers pass only the first line.
	 */
	private boolean isSynthesisParagraph(String textLower) {
		return StringUtils.containAnyInArray(textLower, SYNTHESIS)
				&& StringUtils.containAnyInArray(textLower, CHEM);
	}

	public static void main(String[] args) throws IOException {
		// The path is relative, so it resolves against the working directory.
		new LiteratureDocument(
				"cn/edu/dorreria/nanonlp/literature/9.pdf");
		System.out.println(1);
	}

}
