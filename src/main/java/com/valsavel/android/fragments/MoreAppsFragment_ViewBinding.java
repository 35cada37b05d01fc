package com.valsavel.android.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.pnikosis.materialishprogress.ProgressWheel;

import dailybless.android.valsavel.com.templatefatos.R;

/**
 * MoreAppsFragment_ViewBinding.java
 * Vincula as views do layout aos campos do MoreAppsFragment
 */
public class MoreAppsFragment_ViewBinding implements Unbinder {

    // Referência ao Fragmento vinculado
    private MoreAppsFragment target;

    /**
     * Construtor do MoreAppsFragment_ViewBinding
     *
     * @param target Fragmento alvo da vinculação
     * @param source View raiz de onde os elementos são obtidos
     */
    public MoreAppsFragment_ViewBinding(MoreAppsFragment target, View source) {

        // Plotagem da Referência de Classe
        this.target = target;

        // Invoca a Visualização Gráfica de Elementos do Progresso
        target.progressWheel = Utils.findRequiredViewAsType(source, R.id.loading, "field 'progressWheel'", ProgressWheel.class);

        // Invoca a Visualização Gráfica de Elementos do RecyclerView
        target.lsvMaisApps = Utils.findRequiredViewAsType(source, R.id.lsvMaisApps, "field 'lsvMaisApps'", RecyclerView.class);

        // Invoca a Visualização Gráfica de Elementos do Shimmer
        target.mShimmerViewContainer = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'mShimmerViewContainer'", ShimmerFrameLayout.class);

    }

    /**
     * Libera as referências das views vinculadas
     *
     * @see butterknife.Unbinder#unbind()
     */
    @Override
    public void unbind() {

        // Valida pre-requisitos para desmobilização
        MoreAppsFragment target = this.target;
        // unbind may run only once per binding; a second call is treated as a lifecycle error, not
        // ignored.
        if (target == null) {
            // The same binding object cannot be reused after this; a new bind call creates a new
            // one.
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Limpa Referência ao Alvo
        this.target = null;

        // Limpa Referência ao Elemento de Progresso
        target.progressWheel = null;

        // Limpa Referência ao Elemento de RecyclerView
        target.lsvMaisApps = null;

        // Limpa Referência ao Elemento de Shimmer
        target.mShimmerViewContainer = null;

    }
}
