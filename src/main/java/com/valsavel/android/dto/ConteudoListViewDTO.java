/*
 * Bundles a CardView and a TabLayout with a content id and a position, so they can be passed
 * around as one value. It holds live view references, so an instance keeps those views, and
 * through them their Context, reachable for as long as it is held.
 */
package com.valsavel.android.dto;

import androidx.cardview.widget.CardView;

import com.google.android.material.tabs.TabLayout;

public class ConteudoListViewDTO {
    private CardView cardView;
    private TabLayout tabLayout;
    /**
     * Reads 0 until set.
     */
    private long idConteudo;
    private int posicao;

    public CardView getCardView() {
        return cardView;
    }

    public long getIdConteudo() {
        return idConteudo;
    }

    public int getPosicao() {
        return posicao;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public void setCardView(CardView cardView) {
        this.cardView = cardView;
    }

    public void setIdConteudo(long idConteudo) {
        this.idConteudo = idConteudo;
    }

    public void setPosicao(int posicao) {
        this.posicao = posicao;
    }

    public void setTabLayout(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }
}
