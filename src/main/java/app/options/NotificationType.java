/*
 * Maps each notification type to an int code.
 */
package app.options;

public enum NotificationType {
    /**
     * Codes run from 1 to 3 in declaration order.
     */
    NOTIFICATION_REMINDER(1),
    VIDEO_NOTIFICATION(2),
    ALARM_NOTIFICATION(3);

    private final int code;

    NotificationType(int i) {
        code = i;
    }

    public int getCode() {
        return code;
    }

}
