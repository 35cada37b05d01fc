/*
 * Maps each language to an int code, 1 to 4 in declaration order.
 */
package app.options;

public enum Language {
    PORTUGUES(1),
    INGLES(2),
    ESPANHOL(3),
    ALEMAO(4);

    private final int code;

    Language(int i) {
        code = i;
    }

    public int getCode() {
        return code;
    }

}
