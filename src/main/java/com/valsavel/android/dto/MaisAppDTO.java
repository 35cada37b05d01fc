/*
 * Describes one entry in a list of apps: an id, a name, a flag, two description lines, a main
 * icon, a backup icon and a store link. It is a plain holder with no checks. Every String reads
 * null until its setter is called.
 */
package com.valsavel.android.dto;

public class MaisAppDTO {

    private int idApp;
    private String nome;
    /**
     * Defaults to false. Nothing in this class changes it except its setter.
     */
    private boolean publicidadeNativa;
    private String descricao1;
    private String descricao2;
    /**
     * The main icon and the backup icon are independent Strings. Nothing here picks between them
     * or falls back from one to the other.
     */
    private String icone;
    private String iconeBackup;
    /**
     * Stored as given. It is not checked as a URL.
     */
    private String linkLoja;

    //region SETTERS / GETTERS
    public String getDescricao1() {
        return descricao1;
    }

    public String getDescricao2() {
        return descricao2;
    }

    public String getIcone() {
        return icone;
    }

    public String getIconeBackup() {
        return iconeBackup;
    }

    public int getIdApp() {
        return idApp;
    }

    public String getLinkLoja() {
        return linkLoja;
    }

    public String getNome() {
        return nome;
    }

    public boolean isPublicidadeNativa() {
        return publicidadeNativa;
    }

    public void setDescricao1(String descricao1) {
        this.descricao1 = descricao1;
    }

    public void setDescricao2(String descricao2) {
        this.descricao2 = descricao2;
    }

    public void setIcone(String icone) {
        this.icone = icone;
    }

    public void setIconeBackup(String iconeBackup) {
        this.iconeBackup = iconeBackup;
    }

    public void setIdApp(int idApp) {
        this.idApp = idApp;
    }

    public void setLinkLoja(String linkLoja) {
        this.linkLoja = linkLoja;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setPublicidadeNativa(boolean publicidadeNativa) {
        this.publicidadeNativa = publicidadeNativa;
    }
    //endregion
}
