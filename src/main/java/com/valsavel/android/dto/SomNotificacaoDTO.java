/*
 * Names a notification sound and holds its full path. It implements Serializable, so instances can
 * be written with Java serialization, and both String fields are included.
 */
package com.valsavel.android.dto;

import java.io.Serializable;

public class SomNotificacaoDTO implements Serializable {

    private String nome;
    private String caminhoCompleto;

    //region GETTERS / SETTERS
    public String getCaminhoCompleto() {
        return caminhoCompleto;
    }

    public String getNome() {
        return nome;
    }

    public void setCaminhoCompleto(String caminhoCompleto) {
        this.caminhoCompleto = caminhoCompleto;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
    //endregion
}
