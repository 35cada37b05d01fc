/*
 * Holds one rating submission: the app id, a message, a score, the device model, the app version
 * and the API level. Each value is set and read back unchanged, with no validation. Any field left
 * unset keeps its Java default of 0 or null.
 */
package com.valsavel.android.dto;

public class AvaliacaoAppDto {

    private int idApp;
    private String mensagemAvaliacao;
    private int notaAvaliacao;
    private String modelo;
    private String versaoApp;
    private int apiLevel;

    //region GETTERS / SETTERS
    public int getApiLevel() {
        return apiLevel;
    }

    public int getIdApp() {
        return idApp;
    }

    public String getMensagemAvaliacao() {
        return mensagemAvaliacao;
    }

    public String getModelo() {
        return modelo;
    }

    /**
     * Returns the int score widened to float, so a stored 4 comes back as 4.0. Fractions can't be
     * stored because the setter takes an int.
     */
    public float getNotaAvaliacao() {
        return notaAvaliacao;
    }

    public String getVersaoApp() {
        return versaoApp;
    }

    public void setApiLevel(int apiLevel) {
        this.apiLevel = apiLevel;
    }

    public void setIdApp(int idApp) {
        this.idApp = idApp;
    }

    public void setMensagemAvaliacao(String mensagemAvaliacao) {
        this.mensagemAvaliacao = mensagemAvaliacao;
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
    }

    public void setNotaAvaliacao(int notaAvaliacao) {
        this.notaAvaliacao = notaAvaliacao;
    }

    public void setVersaoApp(String versaoApp) {
        this.versaoApp = versaoApp;
    }
    //endregion
}
