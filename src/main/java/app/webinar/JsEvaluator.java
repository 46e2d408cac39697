/*
 * Runs a script string, such as a javascript: URL, in a page.
 */
package app.webinar;

public interface JsEvaluator {
    void evaluate(String script);
}
