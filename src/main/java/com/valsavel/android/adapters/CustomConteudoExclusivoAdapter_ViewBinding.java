/*
 * Fills the adapter's view fields from a page's root view and clears them again in unbind. Every
 * lookup throws if its id is missing, except parallaxScrollView, which is optional and may be left
 * null. The adapter's ButterKnife.bind call creates one of these per page, so the fields always
 * point at the page bound last.
 */
package com.valsavel.android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nirhart.parallaxscroll.views.ParallaxScrollView;
import com.pnikosis.materialishprogress.ProgressWheel;

import dailybless.android.valsavel.com.templatefatos.R;

public class CustomConteudoExclusivoAdapter_ViewBinding implements Unbinder {

    private CustomConteudoExclusivoAdapter adaptador;

    public CustomConteudoExclusivoAdapter_ViewBinding(CustomConteudoExclusivoAdapter adaptador, View source) {
        this.adaptador = adaptador;

        // The string names the field in the error thrown when the view is missing or has the wrong
        // type.
        adaptador.imageView = Utils.findRequiredViewAsType(source, R.id.imagem, "field 'imageView'", ImageView.class);
        adaptador.txtFonteImagem = Utils.findRequiredViewAsType(source, R.id.txtFonteImagem, "field 'txtFonteImagem'", TextView.class);
        adaptador.txtTextoImagem = Utils.findRequiredViewAsType(source, R.id.txtTextoImagem, "field 'txtTextoImagem'", TextView.class);
        adaptador.txtFonteTexto = Utils.findRequiredViewAsType(source, R.id.txtFonteTexto, "field 'txtFonteTexto'", TextView.class);
        adaptador.spinner = Utils.findRequiredViewAsType(source, R.id.loading, "field 'spinner'", ProgressWheel.class);
        adaptador.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
        // Optional lookup: the field becomes null when the layout has no such id, which is why the
        // adapter checks parallaxScrollView for null.
        adaptador.parallaxScrollView = Utils.findOptionalViewAsType(source, R.id.parallaxScrollView, "field 'parallaxScrollView'", ParallaxScrollView.class);
    }

    @Override
    public void unbind() {
        CustomConteudoExclusivoAdapter adaptador = this.adaptador;
        // unbind works only once; a second call throws IllegalStateException.
        if (adaptador == null) throw new IllegalStateException("Bindings already cleared.");

        // The reference is cleared before the fields so that a repeated call fails at the check
        // above.
        this.adaptador = null;

        adaptador.imageView = null;
        adaptador.txtFonteImagem = null;
        adaptador.txtTextoImagem = null;
        adaptador.txtFonteTexto = null;
        adaptador.spinner = null;
        adaptador.cardView = null;
        adaptador.parallaxScrollView = null;
    }
}
