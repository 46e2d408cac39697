/*
 * Static entry points that forward their arguments unchanged to ComparisonHelper or MinMaxHelper
 * and return the helper's result; the class keeps no state.
 */
package app.sorting;

import java.util.Comparator;

import kotlin.jvm.functions.Function1;

public abstract class Ordering extends OrderingBase
{
    public static int compareValues(Comparable a, Comparable b) {
        return ComparisonHelper.compareValues(a, b);
    }

    public static int compareWith(Object a, Object b, Function1<Object, Comparable<?>>... by) {
        return ComparisonHelper.compareWith(a, b, by);
    }

    public static Comparator naturalOrder() {
        return ComparisonHelper.naturalOrder();
    }

    /**
     * The varargs other may be empty, in which case an empty array is passed along with a.
     */
    public static float maxFloat(float a, float... other) {
        return MinMaxHelper.maxFloat(a, other);
    }

    public static Comparable maxComparable(Comparable a, Comparable b)
    {
         return MinMaxHelper.maxComparable(a, b);
    }

    public static float minFloat(float a, float... other) {
        return MinMaxHelper.minFloat(a, other);
    }
}
