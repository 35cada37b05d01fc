/*
 * A plain mutable holder for one promotional action. Each setter stores its value unchanged, with
 * no range checks, and most fields have a matching getter. Fields keep the Java defaults of 0,
 * false and null until they are set, so an unset field reads the same as one set to zero. The
 * object holds no logic; its meaning comes from the code that fills and reads it.
 */
package com.valsavel.android.dto;

/**
 * The promotional action behind a promo page's buttons: filled from the page's first ContentItem
 * when the page is shown, kept as the button's tag and read by the click listeners.
 */
public class AcaoPromocionalDTO {
    /**
     * Held as a long, unlike the int codes below.
     */
    private long idConteudo;
    /**
     * The pager position of the page the buttons belong to.
     */
    private int posicaoViewPager;
    /**
     * A code of app.options.PromoActionType.
     */
    private int idTipoAcaoPromocional;
    /**
     * A second type code kept next to idTipoAcaoPromocional; nothing here links the two or checks
     * that they differ.
     */
    private int idTipoAcaoPromocionalSecundario;
    /**
     * Greater than 0 when the action opens a screen of the app.
     */
    private int idAreaAcaoPromocional;
    /**
     * A screen code of app.options.ContentType; -1 on exclusive pages means "show an ad".
     */
    private int codigoReferenciaAreaInternaApp;
    private int codigoReferenciaLocalizacaoAreaApp;
    /**
     * Stays null until set, and getLinkConteudo then returns null.
     */
    private String linkConteudo;
    /**
     * Both expiry values are plain ints with no unit conversion here; they read 0 until a setter
     * runs.
     */
    private int tempoExpiracaoAcaoPromocionalDias;
    private int tempoExpiracaoAcaoPromocionalBtnPrincipal;
    /**
     * Both ids of related promotional actions read 0 until set; nothing here checks that they
     * point to an existing action.
     */
    private long idAcaoPromocionalPrincipal;
    private long idAcaoPromocionalVinculo;
    /**
     * Both flags read false until set.
     */
    private boolean visualizacaoUnica;
    private boolean execucaoObrigatoriaAcaoPromocional;

    public long getIdConteudo() {
        return idConteudo;
    }

    /**
     * Takes any value, including 0 or a negative one.
     */
    public void setIdConteudo(long idConteudo) {
        this.idConteudo = idConteudo;
    }

    public int getPosicaoViewPager() {
        return posicaoViewPager;
    }

    public void setPosicaoViewPager(int posicaoViewPager) {
        this.posicaoViewPager = posicaoViewPager;
    }

    public int getIdTipoAcaoPromocional() {
        return idTipoAcaoPromocional;
    }

    public void setIdTipoAcaoPromocional(int idTipoAcaoPromocional) {
        this.idTipoAcaoPromocional = idTipoAcaoPromocional;
    }

    public int getIdTipoAcaoPromocionalSecundario() {
        return idTipoAcaoPromocionalSecundario;
    }

    public void setIdTipoAcaoPromocionalSecundario(int idTipoAcaoPromocionalSecundario) {
        this.idTipoAcaoPromocionalSecundario = idTipoAcaoPromocionalSecundario;
    }

    public int getIdAreaAcaoPromocional() {
        return idAreaAcaoPromocional;
    }

    public void setIdAreaAcaoPromocional(int idAreaAcaoPromocional) {
        this.idAreaAcaoPromocional = idAreaAcaoPromocional;
    }

    public int getCodigoReferenciaAreaInternaApp() {
        return codigoReferenciaAreaInternaApp;
    }

    public void setCodigoReferenciaAreaInternaApp(int codigoReferenciaAreaInternaApp) {
        this.codigoReferenciaAreaInternaApp = codigoReferenciaAreaInternaApp;
    }

    public void setCodigoReferenciaLocalizacaoAreaApp(int codigoReferenciaLocalizacaoAreaApp) {
        this.codigoReferenciaLocalizacaoAreaApp = codigoReferenciaLocalizacaoAreaApp;
    }

    public String getLinkConteudo() {
        return linkConteudo;
    }

    public void setLinkConteudo(String linkConteudo) {
        this.linkConteudo = linkConteudo;
    }

    public int getTempoExpiracaoAcaoPromocionalDias() {
        return tempoExpiracaoAcaoPromocionalDias;
    }

    public void setTempoExpiracaoAcaoPromocionalDias(int tempoExpiracaoAcaoPromocionalDias) {
        this.tempoExpiracaoAcaoPromocionalDias = tempoExpiracaoAcaoPromocionalDias;
    }

    public int getTempoExpiracaoAcaoPromocionalBtnPrincipal() {
        return tempoExpiracaoAcaoPromocionalBtnPrincipal;
    }

    public void setTempoExpiracaoAcaoPromocionalBtnPrincipal(int tempoExpiracaoAcaoPromocionalBtnPrincipal) {
        this.tempoExpiracaoAcaoPromocionalBtnPrincipal = tempoExpiracaoAcaoPromocionalBtnPrincipal;
    }

    public long getIdAcaoPromocionalPrincipal() {
        return idAcaoPromocionalPrincipal;
    }

    public void setIdAcaoPromocionalPrincipal(long idAcaoPromocionalPrincipal) {
        this.idAcaoPromocionalPrincipal = idAcaoPromocionalPrincipal;
    }

    public long getIdAcaoPromocionalVinculo() {
        return idAcaoPromocionalVinculo;
    }

    public void setIdAcaoPromocionalVinculo(long idAcaoPromocionalVinculo) {
        this.idAcaoPromocionalVinculo = idAcaoPromocionalVinculo;
    }

    public boolean isVisualizacaoUnica() {
        return visualizacaoUnica;
    }

    /**
     * Overwrites the flag in place; any holder of this object sees the new value on its next read.
     */
    public void setVisualizacaoUnica(boolean visualizacaoUnica) {
        this.visualizacaoUnica = visualizacaoUnica;
    }

    public boolean isExecucaoObrigatoriaAcaoPromocional() {
        return execucaoObrigatoriaAcaoPromocional;
    }

    /**
     * Like every setter here, it stores the value without notifying anyone. A listener that keeps
     * this object as a tag sees the change on its next read.
     */
    public void setExecucaoObrigatoriaAcaoPromocional(boolean execucaoObrigatoriaAcaoPromocional) {
        this.execucaoObrigatoriaAcaoPromocional = execucaoObrigatoriaAcaoPromocional;
    }
}
