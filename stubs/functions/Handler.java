package functions;

/** Stands in for the reactive library's two-argument predicate, named here only as a type. */
public interface Handler {
}
