/*
 * Holds three ContentItem lists and one index, all set in the constructor and read only through
 * getters. The lists are kept as the references passed in, so any later change the sender makes to
 * them is visible to every receiver.
 */
package filtering;

import app.book.ContentItem;

import java.util.List;

/**
 * Exclusive content split around the promotional actions: part 1, the available exclusive
 * content, part 2 and the position of the mandatory action (negative: none).
 */
public class PromoListEvent {

    private List<ContentItem> listaParte1;
    private List<ContentItem> listaConteudoExclusivoDisponivel;
    private List<ContentItem> listaParte2;
    /**
     * The constructor does not check the range, so any int passes through, and receivers must
     * treat a negative value as having no mandatory action.
     */
    private int posicaoAcaoPromocionalExecucaoObrigatoria;

    /**
     * The arguments come in the same order as the getters: first part, available exclusive
     * content, second part, then the position.
     */
    public PromoListEvent(List<ContentItem> listaParte1, List<ContentItem> listaConteudoExclusivoDisponivel, List<ContentItem> listaParte2, int posicaoAcaoPromocionalExecucaoObrigatoria) {
        this.listaParte1 = listaParte1;
        this.listaConteudoExclusivoDisponivel = listaConteudoExclusivoDisponivel;
        this.listaParte2 = listaParte2;
        this.posicaoAcaoPromocionalExecucaoObrigatoria = posicaoAcaoPromocionalExecucaoObrigatoria;
    }

    public List<ContentItem> getListaParte1() {
        return listaParte1;
    }

    public List<ContentItem> getListaConteudoExclusivoDisponivel() {
        return listaConteudoExclusivoDisponivel;
    }

    public List<ContentItem> getListaParte2() {
        return listaParte2;
    }

    public int getPosicaoAcaoPromocionalExecucaoObrigatoria() {
        return posicaoAcaoPromocionalExecucaoObrigatoria;
    }
}
