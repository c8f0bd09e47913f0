package app.jobs;

/** The object a select clause is registered on. */
public interface Clause {
}
