/*
 * Records whether an interstitial has loaded, together with a content id and a load position. Each
 * of the three fields is set and read independently. Until set, they read false, 0 and 0.
 */
package com.valsavel.android.dto;

public class InterstitialAutomaticoDTO {
    /**
     * Stays false until setCarregado(true) is called.
     */
    private boolean carregado;
    private long idConteudo;
    private int posicaoCarregamento;

    public long getIdConteudo() {
        return idConteudo;
    }

    public int getPosicaoCarregamento() {
        return posicaoCarregamento;
    }

    public boolean isCarregado() {
        return carregado;
    }

    public void setCarregado(boolean carregado) {
        this.carregado = carregado;
    }

    public void setIdConteudo(long idConteudo) {
        this.idConteudo = idConteudo;
    }

    public void setPosicaoCarregamento(int posicaoCarregamento) {
        this.posicaoCarregamento = posicaoCarregamento;
    }
}
