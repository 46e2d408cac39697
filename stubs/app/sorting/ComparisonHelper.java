package app.sorting;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;

/** Stands in for the language library's comparisons; hands on to Kotlin's own. */
final class ComparisonHelper {
    private ComparisonHelper() {
    }

    static int compareValues(Comparable a, Comparable b) {
        return ComparisonsKt.compareValues(a, b);
    }

    static int compareWith(Object a, Object b, Function1<Object, Comparable<?>>[] by) {
        return ComparisonsKt.compareValuesBy(a, b, by);
    }

    static Comparator naturalOrder() {
        return ComparisonsKt.naturalOrder();
    }
}
