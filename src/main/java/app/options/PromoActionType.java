/*
 * Maps each promo action type to a fixed int code, read back through getCode().
 */
package app.options;

public enum PromoActionType {
    /**
     * Codes run from 1 to 24 in declaration order, so ordinal() plus one matches getCode() for all
     * of these.
     */
    AVALIAR(1),
    GERAL(2),
    BAIXAR_APP(3),
    COMPARTILHAR_APP(4),
    MAIS_APP(5),
    CRITICAS_SUGESTOES(6),
    NOTIFICACOES(7),
    APP_DO_DIA(8),
    FACEBOOK(9),
    GOOGLE_PLUS(10),
    PUBLICIDADE_GERAL(11),
    PUBLICIDADE_NATIVA(12),
    URGENCIA(13),
    CONTEUDO_EXCLUSIVO(14),
    INTERSTITIAL_AUTOMATICO(15),
    TUTORIAL(16),
    DISCLAIMER(17),
    ANUNCIOS(18),
    PRODUTOS_AFILIADOS(19),
    EMAIL_LEADS(20),
    LOJA(21),
    CONTENT_TIMER(22),
    CONTEUDO_SURPRESA(23),
    VIDEO(24),
    /**
     * Breaks the sequence with 99, so ordinal() plus one does not give its code.
     */
    AUXILIAR(99);

    private final int code;

    PromoActionType(int i) {
        code = i;
    }

    public int getCode() {
        return code;
    }
}
