/*
 * Maps each user type to an int code, 1 to 3 in declaration order.
 */
package app.options;

public enum UserType {
    TODOS_USUARIOS(1),
    USUARIOS_ANTIGOS(2),
    NOVOS_USUARIOS(3);

    private final int code;

    UserType(int i) {
        code = i;
    }

    public int getCode() {
        return code;
    }
}
