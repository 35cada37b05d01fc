/*
 * Describes one social network entry: an id, a name, an icon, a link, an order value and six
 * description Strings. It is a plain holder. Each field reads back exactly what its setter stored,
 * or null or 0 if it was never set.
 */
package com.valsavel.android.dto;

public class RedeSocialDTO {
    private int idRedeSocial;
    private String nome;
    private String icone;
    /**
     * The six description fields form three numbered pairs: descricao, descricaoIngles and
     * descricaoEspanhol, each with a 1 and a 2. Nothing in this class picks a pair by locale, so
     * the choice rests with the code that reads them.
     */
    private String descricao1;
    private String descricao2;
    private String descricaoIngles1;
    private String descricaoIngles2;
    private String descricaoEspanhol1;
    private String descricaoEspanhol2;
    /**
     * Stored as a raw String. It is not checked as a URL.
     */
    private String link;
    /**
     * Defaults to 0 when unset. Nothing here sorts entries by it.
     */
    private int ordem;

    public String getDescricao1() {
        return descricao1;
    }

    public String getDescricao2() {
        return descricao2;
    }

    public String getDescricaoEspanhol1() {
        return descricaoEspanhol1;
    }

    public String getDescricaoEspanhol2() {
        return descricaoEspanhol2;
    }

    public String getDescricaoIngles1() {
        return descricaoIngles1;
    }

    public String getDescricaoIngles2() {
        return descricaoIngles2;
    }

    public String getIcone() {
        return icone;
    }

    public int getIdRedeSocial() {
        return idRedeSocial;
    }

    public String getLink() {
        return link;
    }

    public String getNome() {
        return nome;
    }

    public int getOrdem() {
        return ordem;
    }

    public void setDescricao1(String descricao1) {
        this.descricao1 = descricao1;
    }

    public void setDescricao2(String descricao2) {
        this.descricao2 = descricao2;
    }

    public void setDescricaoEspanhol1(String descricaoEspanhol1) {
        this.descricaoEspanhol1 = descricaoEspanhol1;
    }

    public void setDescricaoEspanhol2(String descricaoEspanhol2) {
        this.descricaoEspanhol2 = descricaoEspanhol2;
    }

    public void setDescricaoIngles1(String descricaoIngles1) {
        this.descricaoIngles1 = descricaoIngles1;
    }

    public void setDescricaoIngles2(String descricaoIngles2) {
        this.descricaoIngles2 = descricaoIngles2;
    }

    public void setIcone(String icone) {
        this.icone = icone;
    }

    public void setIdRedeSocial(int idRedeSocial) {
        this.idRedeSocial = idRedeSocial;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setOrdem(int ordem) {
        this.ordem = ordem;
    }
}
