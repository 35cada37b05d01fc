/*
 * Carries three lists of ContentItem, a flag and a position together as one result object. The
 * setters store each list reference as given, with no copy. A list changed after it is passed in
 * therefore shows the change through its getter. Every field starts as null, false or 0 until its
 * setter is called.
 */
package com.valsavel.android.dto;

import app.book.ContentItem;

import java.util.List;

//Classe para armazenar a lista de conteúdos exclusivos liberados e o estado da ação promocional
public class ConteudoExclusivoLiberadoDTO {
    private List<ContentItem> listaConteudoExclusivoDisponivel;
    private List<ContentItem> listaParte1;
    private List<ContentItem> listaParte2;
    /**
     * Stays false until setAcaoPromocionalAcionada(true) is called.
     */
    private boolean acaoPromocionalAcionada;
    /**
     * Nothing here checks this index against the length of any list. When it is never set it reads
     * 0, which looks the same as an explicit position 0.
     */
    private int posicaoAcaoPromocionalExecucaoObrigatoria;

    // region Getters / Setters
    public List<ContentItem> getListaConteudoExclusivoDisponivel() {
        return listaConteudoExclusivoDisponivel;
    }

    public List<ContentItem> getListaParte1() {
        return listaParte1;
    }

    public List<ContentItem> getListaParte2() {
        return listaParte2;
    }

    public int getPosicaoAcaoPromocionalExecucaoObrigatoria() {
        return posicaoAcaoPromocionalExecucaoObrigatoria;
    }

    public boolean isAcaoPromocionalAcionada() {
        return acaoPromocionalAcionada;
    }

    public void setAcaoPromocionalAcionada(boolean acaoPromocionalAcionada) {
        this.acaoPromocionalAcionada = acaoPromocionalAcionada;
    }

    public void setListaConteudoExclusivoDisponivel(List<ContentItem> listaConteudoExclusivoDisponivel) {
        this.listaConteudoExclusivoDisponivel = listaConteudoExclusivoDisponivel;
    }

    public void setListaParte1(List<ContentItem> listaParte1) {
        this.listaParte1 = listaParte1;
    }

    public void setListaParte2(List<ContentItem> listaParte2) {
        this.listaParte2 = listaParte2;
    }

    public void setPosicaoAcaoPromocionalExecucaoObrigatoria(int posicaoAcaoPromocionalExecucaoObrigatoria) {
        this.posicaoAcaoPromocionalExecucaoObrigatoria = posicaoAcaoPromocionalExecucaoObrigatoria;
    }
    //endregion
}
