/*
 * Links a content id to the id of a native-ad content item and to a load position. All three are
 * plain values with no checks. They read 0 until set.
 */
package com.valsavel.android.dto;

public class PublicidadeNativaDTO {
    private long idConteudo;
    /**
     * This is a second content id stored beside idConteudo. The two are never compared or tied
     * together here.
     */
    private long idConteudoPublicidadeNativa;
    private int posicaoCarregamento;

    public long getIdConteudo() {
        return idConteudo;
    }

    public long getIdConteudoPublicidadeNativa() {
        return idConteudoPublicidadeNativa;
    }

    public int getPosicaoCarregamento() {
        return posicaoCarregamento;
    }

    public void setIdConteudo(long idConteudo) {
        this.idConteudo = idConteudo;
    }

    public void setIdConteudoPublicidadeNativa(long idConteudoPublicidadeNativa) {
        this.idConteudoPublicidadeNativa = idConteudoPublicidadeNativa;
    }

    public void setPosicaoCarregamento(int posicaoCarregamento) {
        this.posicaoCarregamento = posicaoCarregamento;
    }
}
