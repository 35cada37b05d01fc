/*
 * Maps each FAB action to a fixed int code.
 */
package app.options;

public enum FabAction {
    /**
     * Codes start at 1, running to 7 in declaration order.
     */
    CONTEUDO_EXCLUSIVO(1),
    MAIS_APPS(2),
    CONTEUDO_SURPRESA(3),
    COMPARTILHAR(4),
    MAIS_POPULARES(5),
    LOJA(6),
    VIDEO(7);

    private final int code;

    FabAction(int i) {
        code = i;
    }

    public int getCode() {
        return code;
    }
}
