/*
 * Maps each exit popup option to a fixed int code.
 */
package app.options;

public enum ExitPopupOption {
    /**
     * Codes run from 0 to 7 in declaration order.
     */
    CONTEUDO_EXCLUSIVO(0),
    CONTEUDO_SUPRESA(1),
    APP_GRATIS_DO_SIA(2),
    LOJA(3),
    AVALIAR_APP(4),
    FACEBOOK(5),
    INSTAGRAM(6),
    VIDEO(7);

    private final int code;

    ExitPopupOption(int i) {
        code = i;
    }

    public int getCode() {
        return code;
    }
}
