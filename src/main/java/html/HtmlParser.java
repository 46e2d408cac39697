/*
 * Wraps a jsoup Document built from an HTML string. parse() is the only way to get an instance,
 * and select() runs a CSS query against the document and returns the matched elements in a
 * Selection.
 */
package html;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/** Parses HTML text (jsoup does the work) and selects elements with CSS queries. */
public class HtmlParser {

    private final Document document;

    private HtmlParser(Document document) {
        this.document = document;
    }

    public static HtmlParser parse(String html) {
        return new HtmlParser(Jsoup.parse(html));
    }

    public Selection select(String cssQuery) {
        return new Selection(document.select(cssQuery));
    }

    /** The elements a query matched. */
    public static class Selection {
        /**
         * The jsoup Elements as select returned them; elements() hands out this same list.
         */
        private final Elements elements;

        Selection(Elements elements) {
            this.elements = elements;
        }

        public Elements elements() {
            return elements;
        }
    }
}
