package bj;

import kotlin.jvm.functions.Function1;

/** Stands in for the language library's selector: picks the value a comparison goes by. */
public interface SortOption extends Function1<Object, Comparable<?>> {
}
