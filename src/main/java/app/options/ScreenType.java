/*
 * Maps each screen type to an int code, 1 to 3 in declaration order.
 */
package app.options;

public enum ScreenType {
    MAIN(1),
    COMPARTIMENTO_CONTEUDO(2),
    PESQUISA(3);

    private final int code;

    ScreenType(int i) {
        code = i;
    }
    public int getCode() {
        return code;
    }

}
