package app.sorting;

import kotlin.comparisons.ComparisonsKt;

/** Stands in for the language library's largest and smallest of values; hands on to Kotlin's own. */
final class MinMaxHelper {
    private MinMaxHelper() {
    }

    static float maxFloat(float a, float[] other) {
        return ComparisonsKt.maxOf(a, other);
    }

    static Comparable maxComparable(Comparable a, Comparable b) {
        return ComparisonsKt.maxOf(a, b);
    }

    static float minFloat(float a, float[] other) {
        return ComparisonsKt.minOf(a, other);
    }
}
