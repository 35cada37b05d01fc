/*
 * Binds the views of a ContentSharingActivity layout to that activity's fields, and later clears
 * them. The constructor looks up each view under the given root by resource id, casts it to the
 * field's type and writes it straight into the activity, so the activity must declare all nineteen
 * fields with at least package access. unbind then nulls the same nineteen fields and the back
 * reference, so the activity stops holding those views. A binding can be unbound only once.
 */
package com.valsavel.android.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pnikosis.materialishprogress.ProgressWheel;

import dailybless.android.valsavel.com.templatefatos.R;

import uz.shift.colorpicker.LineColorPicker;

public class ContentSharingActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields were filled in. It becomes null once unbind has run, which is how
     * a second unbind call is detected.
     */
    private ContentSharingActivity activity;

    /**
     * Every lookup is required. If the layout lacks any of these ids, or holds a different view
     * type under one, construction fails with an IllegalStateException and no binding is returned.
     */
    public ContentSharingActivity_ViewBinding(ContentSharingActivity contentSharingActivity, View view) {
        this.activity = contentSharingActivity;
        // The quoted "field '...'" text names the member in that error message, so a failure
        // points at the right field.
        contentSharingActivity.mAreaCompartilhamentoConteudo = (RelativeLayout) Utils.findRequiredViewAsType(view,
                R.id.areaCompartilhamentoConteudo,
                "field 'mAreaCompartilhamentoConteudo'", RelativeLayout.class);
        contentSharingActivity.mShareAnimation = (LottieAnimationView) Utils.findRequiredViewAsType(view, R.id.ic_share_animation, "field 'mShareAnimation'", LottieAnimationView.class);
        contentSharingActivity.mAreaBotoesEdicao = (LinearLayout) Utils.findRequiredViewAsType(view,
                R.id.areaBotoesEdicao,
                "field 'mAreaBotoesEdicao'", LinearLayout.class);
        contentSharingActivity.mGlobalAnimacaoFavoritar = (LottieAnimationView) Utils.findRequiredViewAsType(view,
                R.id.global_animacao_favoritar,
                "field 'mGlobalAnimacaoFavoritar'", LottieAnimationView.class);
        contentSharingActivity.mGlobalAnimacaoRemoverFavoritos = (LottieAnimationView) Utils.findRequiredViewAsType(view,
                R.id.global_animacao_remover_favoritos,
                "field 'mGlobalAnimacaoRemoverFavoritos'", LottieAnimationView.class);
        // colorPicker and colorPickerTexto have the same type. Swapping their two ids would bind
        // each field to the other picker with no error, because the type check passes for both.
        contentSharingActivity.colorPicker = (LineColorPicker) Utils.findRequiredViewAsType(view, R.id.colorPicker,
                "field 'colorPicker'",
                LineColorPicker.class);
        contentSharingActivity.colorPickerTexto = (LineColorPicker) Utils.findRequiredViewAsType(view, R.id
                        .colorPickerTexto,
                "field 'colorPickerTexto'",
                LineColorPicker.class);
        contentSharingActivity.areaBotaoAumentarFonte = (LinearLayout) Utils.findRequiredViewAsType(view, R.id
                        .areaBotaoAumentarFonte,
                "field 'areaBotaoAumentarFonte'", LinearLayout.class);
        contentSharingActivity.areaBotaoTipoFonte = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id
                        .areaBotaoTipoFonte,
                "field 'areaBotaoTipoFonte'",
                RelativeLayout.class);
        contentSharingActivity.txtTextoImagem = (TextView) Utils.findRequiredViewAsType(view,
                R.id.txtTextoImagem,
                "field 'txtTextoImagem'",
                TextView.class);
        contentSharingActivity.txtFonteTexto = (TextView) Utils.findRequiredViewAsType(view,
                R.id.txtFonteTexto,
                "field 'txtFonteTexto'",
                TextView.class);
        // Field and id names differ here and for several fields below: imageView from imageCard,
        // txtTamanhoFonte from txtTamanhoFonteEscolhida and txtTipoFonte from
        // txtTipoFonteEscolhida. Renaming a layout id means changing the id in this class, not the
        // field.
        contentSharingActivity.imageView = (ImageView) Utils.findRequiredViewAsType(view, R.id.imageCard,
                "field 'imageView'",
                ImageView.class);
        contentSharingActivity.cardView_conteudo = (CardView) Utils.findRequiredViewAsType(view, R.id
                        .card_view_compartilhamento_conteudo,
                "field 'cardView_conteudo'", CardView.class);
        contentSharingActivity.seekBarTamanhoFonte = (SeekBar) Utils.findRequiredViewAsType(view, R.id
                        .seekBarTamanhoFonte,
                "field 'seekBarTamanhoFonte'", SeekBar.class);
        contentSharingActivity.txtTamanhoFonte = (TextView) Utils.findRequiredViewAsType(view,
                R.id.txtTamanhoFonteEscolhida,
                "field 'txtTamanhoFonte'",
                TextView.class);
        contentSharingActivity.seekBarTipoFonte = (SeekBar) Utils.findRequiredViewAsType(view, R.id
                        .seekBarTipoFonte,
                "field 'seekBarTipoFonte'", SeekBar.class);
        contentSharingActivity.txtTipoFonte = (TextView) Utils.findRequiredViewAsType(view,
                R.id.txtTipoFonteEscolhida,
                "field 'txtTipoFonte'",
                TextView.class);
        contentSharingActivity.bottomNavigationView = (BottomNavigationView) Utils.findRequiredViewAsType(view, R.id
                .bottomNavigationView, "field 'bottomNavigationView'", BottomNavigationView.class);
        contentSharingActivity.adLoading = (ProgressWheel) Utils.findRequiredViewAsType(view, R.id.adLoading,
                "field 'adLoading'",
                ProgressWheel.class);
    }

    @Override
    public void unbind() {
        ContentSharingActivity contentSharingActivity = this.activity;
        // A second call finds the reference already null and throws, instead of silently doing
        // nothing.
        if (contentSharingActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference first marks the binding as used. The fields below are then nulled
        // one by one, so activity code that touches them afterwards sees null rather than a
        // detached view.
        this.activity = null;
        contentSharingActivity.mAreaCompartilhamentoConteudo = null;
        contentSharingActivity.mShareAnimation = null;
        contentSharingActivity.mAreaBotoesEdicao = null;
        contentSharingActivity.mGlobalAnimacaoFavoritar = null;
        contentSharingActivity.mGlobalAnimacaoRemoverFavoritos = null;
        contentSharingActivity.colorPicker = null;
        contentSharingActivity.colorPickerTexto = null;
        contentSharingActivity.areaBotaoAumentarFonte = null;
        contentSharingActivity.areaBotaoTipoFonte = null;
        contentSharingActivity.txtTextoImagem = null;
        contentSharingActivity.txtFonteTexto = null;
        contentSharingActivity.imageView = null;
        contentSharingActivity.cardView_conteudo = null;
        contentSharingActivity.seekBarTamanhoFonte = null;
        contentSharingActivity.txtTamanhoFonte = null;
        contentSharingActivity.seekBarTipoFonte = null;
        contentSharingActivity.txtTipoFonte = null;
        contentSharingActivity.bottomNavigationView = null;
        contentSharingActivity.adLoading = null;
    }
}
