/*
 * Gives each content type a fixed int code through getCode().
 */
package app.options;

public enum ContentType {
    /**
     * Codes run from 0 to 12 in declaration order, so here ordinal() and getCode() agree.
     */
    MAIS_APPS(0),
    MAIS_POPULARES(1),
    COMPARTILHAR_APP(2),
    CONFIGURACOES(3),
    ENTRE_CONTATO(4),
    INFORME_PROBLEMA(5),
    INICIAL(6),
    CONTEUDO_EXCLUSIVO(7),
    APP_DO_DIA(8),
    COMPARTILHAMENTO_CONTEUDO(9),
    CONTEUDO_SUPRESA(10),
    LOJA(11),
    VIDEO(12);

    private final int code;

    ContentType(int i) {
        code = i;
    }
    public int getCode() {
        return code;
    }
}
