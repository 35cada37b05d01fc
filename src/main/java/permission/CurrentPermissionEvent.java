package permission;

/**
 * Current permission event; carries no data.
 */
public class CurrentPermissionEvent {
}
