package download;

/**
 * Download icon visibility event; carries no data.
 */
public class DownloadIconVisibilityEvent {
}
