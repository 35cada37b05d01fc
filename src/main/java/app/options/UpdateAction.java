/*
 * Maps each update action to an int code, 1 or 2.
 */
package app.options;

public enum UpdateAction {
    ATUALIZAR_APLICATIVO(1),
    GERENCIAR_PERMISSOES(2);

    private final int code;

    UpdateAction(int i) {
        code = i;
    }

    public int getCode() {
        return code;
    }
}
