/*
 * Bundles a report about one content item: the content id, a promotional flag, the app id, the
 * install date, the API level and a message. It is a plain holder with no validation or defaults
 * beyond the Java ones.
 */
package com.valsavel.android.dto;

public class ReportarConteudoDTO {
    private long idConteudo;
    private boolean acaoPromocional;
    private int idApp;
    /**
     * The install date is stored as a String, with no parsing or format check.
     */
    private String dataInstalacaoApp;
    private int apiLevel;
    /**
     * Reads null until set. Nothing here requires a non-empty message.
     */
    private String mensagem;

    public int getApiLevel() {
        return apiLevel;
    }

    public String getDataInstalacaoApp() {
        return dataInstalacaoApp;
    }

    public int getIdApp() {
        return idApp;
    }

    public long getIdConteudo() {
        return idConteudo;
    }

    public String getMensagem() {
        return mensagem;
    }

    public boolean isAcaoPromocional() {
        return acaoPromocional;
    }

    public void setAcaoPromocional(boolean acaoPromocional) {
        this.acaoPromocional = acaoPromocional;
    }

    public void setApiLevel(int apiLevel) {
        this.apiLevel = apiLevel;
    }

    public void setDataInstalacaoApp(String dataInstalacaoApp) {
        this.dataInstalacaoApp = dataInstalacaoApp;
    }

    public void setIdApp(int idApp) {
        this.idApp = idApp;
    }

    public void setIdConteudo(long idConteudo) {
        this.idConteudo = idConteudo;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }
}
