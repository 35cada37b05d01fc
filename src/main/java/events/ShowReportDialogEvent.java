package events;

/**
 * Asks to show the report dialog; carries no data.
 */
public class ShowReportDialogEvent {
}
