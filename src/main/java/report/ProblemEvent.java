package report;

/**
 * Problem report event; carries no data.
 */
public class ProblemEvent {
}
