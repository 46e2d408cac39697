package app.sorting;

/** Stands in for the language library's parent of its comparisons facade; it holds nothing. */
public abstract class OrderingBase {
}
