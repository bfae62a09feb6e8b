package cn.edu.dorreria.nanonlp.pdfparser;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.ContentOperator;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PdfTextAndInfoExtractor {

    /**
     * Uses an empty map, so no extra content operators are registered.
     */
    public static PdfPage getTextAndInfoFromPage(PdfReader reader, int pageNumber,
                                     TextAndInfoExtractionStrategy strategy) throws IOException {
        return getTextAndInfoFromPage(reader, pageNumber, strategy, new HashMap<>());
    }


    public static PdfPage getTextAndInfoFromPage(PdfReader reader, int pageNumber,
                                     TextAndInfoExtractionStrategy strategy,
                                     Map<String, ContentOperator> additionalContentOperators) throws IOException {
        PdfReaderContentParser parser = new PdfReaderContentParser(reader);
        // processContent returns the strategy it was given, typed as given. The
        // strategy keeps its page and pending line between calls, so pass a fresh one for each
        // page.
        return parser.processContent(pageNumber, strategy, additionalContentOperators).getParsedPage();
    }
}
