/*
 * Carries a permission name, a rationale text and a request code, all fixed by the constructor;
 * the permission and the request code are read through getters.
 */
package events;

/**
 * A permission to ask for and its request code.
 */
public class PermissionRequestEvent {

    private String permission;
    private String rationale;
    private int requestCode;

    public PermissionRequestEvent(String permission, String rationale, int requestCode) {
        this.permission = permission;
        this.rationale = rationale;
        this.requestCode = requestCode;
    }

    public String getPermission() {
        return permission;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
