package app.options;

/**
 * Declaration order is not code order (18, 16, 23, 26), so compare getCode() values, never
 * ordinal() or compareTo().
 */
public enum AndroidVersion {
    ANDROID_4_3(18),
    ANDROID_4_1(16),
    ANDROID_6_0(23),
    ANDROID_8_0(26);

    private final int code;

    AndroidVersion(int i) {
        code = i;
    }
    public int getCode() {
        return code;
    }
}
