/*
 * Pairs a content id with two point values, one for favoriting and one for sharing. All three are
 * set separately and read back unchanged.
 */
package com.valsavel.android.dto;

public class PontuarConteudoDto {

    /**
     * The content id is a long, while both point fields are ints.
     */
    private long idConteudo;
    private int pontosFavoritar;
    private int pontosCompartilhar;

    //region Getters / Setters
    public long getIdConteudo() {
        return idConteudo;
    }

    public int getPontosCompartilhar() {
        return pontosCompartilhar;
    }

    public int getPontosFavoritar() {
        return pontosFavoritar;
    }

    public void setIdConteudo(long idConteudo) {
        this.idConteudo = idConteudo;
    }

    public void setPontosCompartilhar(int pontosCompartilhar) {
        this.pontosCompartilhar = pontosCompartilhar;
    }

    public void setPontosFavoritar(int pontosFavoritar) {
        this.pontosFavoritar = pontosFavoritar;
    }
    //endregion
}
