/*
 * Collects a feedback message together with its context: app id, error text, contact text, user
 * email, app version, device model, API level and install date. Each value goes in through a
 * setter and comes out unchanged through its getter, with no validation. An unset String stays
 * null and an unset int stays 0.
 */
package com.valsavel.android.dto;

public class FeedBackDTO {
    private int idApp;
    /**
     * The error text and the contact text are separate fields. Either one can be set while the
     * other stays null.
     */
    private String mensagemErro;
    private String mensagemContato;
    private String emailUsuario;
    private String versaoApp;
    private String modelo;
    private int apiLevel;
    /**
     * The install date is stored as a String, so its format is whatever the caller writes. Nothing
     * here parses or checks it.
     */
    private String dataInstalacaoApp;

    public int getApiLevel() {
        return apiLevel;
    }

    public String getDataInstalacaoApp() {
        return dataInstalacaoApp;
    }

    public String getEmailUsuario() {
        return emailUsuario;
    }

    public int getIdApp() {
        return idApp;
    }

    public String getMensagemContato() {
        return mensagemContato;
    }

    public String getMensagemErro() {
        return mensagemErro;
    }

    public String getModelo() {
        return modelo;
    }

    public String getVersaoApp() {
        return versaoApp;
    }

    public void setApiLevel(int apiLevel) {
        this.apiLevel = apiLevel;
    }

    public void setDataInstalacaoApp(String dataInstalacaoApp) {
        this.dataInstalacaoApp = dataInstalacaoApp;
    }

    public void setEmailUsuario(String emailUsuario) {
        this.emailUsuario = emailUsuario;
    }

    public void setIdApp(int idApp) {
        this.idApp = idApp;
    }

    public void setMensagemContato(String mensagemContato) {
        this.mensagemContato = mensagemContato;
    }

    public void setMensagemErro(String mensagemErro) {
        this.mensagemErro = mensagemErro;
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
    }

    public void setVersaoApp(String versaoApp) {
        this.versaoApp = versaoApp;
    }
}
