package toolbarevents;

/**
 * Toolbar event; carries no data.
 */
public class ToolbarEvent {
}
