/*
 * Glide target for one page of CustomConteudoExclusivoAdapter. It holds that page's views and
 * pager position and shows the spinner while loading. On failure it schedules one retry through
 * ReloadRunnable. On success it decodes the page's items from the image view's JSON tag and fills
 * the image-source text, body text and second text. For promotional pages it also sets up the
 * action buttons and the action DTO they carry. Texts pass through the adapter's static textoAtual
 * and the action through the adapter's shared acaoPromocional.
 */
package com.valsavel.android.adapters;

import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import app.book.ContentItem;
import app.core.ContentHelper;
import app.core.PromoActionManager;
import app.core.TextFormatter;

import app.options.Language;

import com.nirhart.parallaxscroll.views.ParallaxScrollView;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.valsavel.android.dto.AcaoPromocionalDTO;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

import com.bumptech.glide.request.transition.Transition;

class ImagemTarget extends DrawableImageViewTarget {

    /**
     * These fields are captured when the load starts, because the adapter's own view fields are
     * overwritten each time another page is built.
     */
    final CustomConteudoExclusivoAdapter adaptador;
    final ProgressWheel progresso;
    final ImageView imagem;
    final String url;
    final TextView fonteImagem;
    final TextView textoImagem;
    final TextView fonteTexto;
    final LinearLayout layoutAcao;
    final AppCompatButton botaoPrincipal;
    final AppCompatButton botaoSecundario;
    final CardView cardView;
    final int posicao;
    final ParallaxScrollView scrollView;

    /**
     * In the only call shown, view and imagem are the same ImageView. view is the one Glide draws
     * into and whose tag is read.
     */
    ImagemTarget(CustomConteudoExclusivoAdapter adaptador, ImageView view, ProgressWheel progresso, ImageView imagem, String url, TextView fonteImagem, TextView textoImagem, TextView fonteTexto,LinearLayout layoutAcao, AppCompatButton botaoPrincipal, AppCompatButton botaoSecundario, CardView cardView, int posicao, ParallaxScrollView scrollView) {

        super(view);
        this.adaptador = adaptador;
        this.progresso = progresso;
        this.imagem = imagem;
        this.url = url;
        this.fonteImagem = fonteImagem;
        this.textoImagem = textoImagem;
        this.fonteTexto = fonteTexto;
        this.layoutAcao = layoutAcao;
        this.botaoPrincipal = botaoPrincipal;
        this.botaoSecundario = botaoSecundario;
        this.cardView = cardView;
        this.posicao = posicao;
        this.scrollView = scrollView;

    }

    @Override
    public void onLoadFailed(Drawable placeholder) {
        // The superclass call lets Glide show the error drawable, if one is set, before the
        // spinner is hidden.
        super.onLoadFailed(placeholder);
        if (progresso != null) {
            progresso.setVisibility(View.GONE);
        }

        // A failed load is retried once on the next handler turn; a URL that fails again is not
        // reloaded.
        if (adaptador.urlsRecarregadas.add(url)) {
            // The retry runs on a later turn of the adapter's handler and goes through
            // carregarImagemSeVisivel, which starts a new load with a new target.
            adaptador.handler.post(new ReloadRunnable(this));
        }
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        if (progresso != null) {
            progresso.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
        // The superclass call places the drawable in the view, applying the cross-fade transition.
        super.onResourceReady(drawable, transition);

        // The image view's tag holds the page's contents as JSON
        Type conteudo = new TypeToken<ArrayList<ContentItem>>() {
        }.getType();

        // The tag was set in instantiateItem before loading began. The code assumes the decoded
        // list is non-empty.
        List<ContentItem> conteudosExclusivos = adaptador.gson.fromJson(view.getTag().toString(), conteudo);
        boolean exibirAcaoPromocional = conteudosExclusivos.get(0).isAcaoPromocional();

        if (!exibirAcaoPromocional) {
            // Non-promotional pages scroll to the bottom. Posting runs the scroll on a later turn
            // of the main loop, after the new image is in place.
            scrollView.post(new ScrollBottomRunnable(this));
        }

        CustomConteudoExclusivoAdapter.textoAtual = "";
        CustomConteudoExclusivoAdapter.textoAtual = conteudosExclusivos.get(0).getFonteImagem();

        // An empty image-source text hides its view with INVISIBLE, so the view keeps its space in
        // the layout.
        if (!CustomConteudoExclusivoAdapter.textoAtual.equals("")) {
            TextFormatter.getInstance().setPlainText(CustomConteudoExclusivoAdapter.textoAtual, fonteImagem);
        } else {
            fonteImagem.setVisibility(View.INVISIBLE);
        }

        CustomConteudoExclusivoAdapter.textoAtual = "";
        // The body text comes from the first item, queried by that item's tipo at index 0. A value
        // that is blank after trimming hides the view.
        CustomConteudoExclusivoAdapter.textoAtual = ContentHelper.getInstance().getLocalizedText(conteudosExclusivos.get(0).getTipo(), 0, conteudosExclusivos);

        if (!CustomConteudoExclusivoAdapter.textoAtual.trim().equals("")) {
            Spanned textoAtualFormatado = TextFormatter.getInstance().toSpanned(CustomConteudoExclusivoAdapter.textoAtual);
            TextFormatter.getInstance().setSpannedText(textoAtualFormatado, textoImagem, view);
        } else {
            textoImagem.setVisibility(View.INVISIBLE);
        }

        // Promotional pages keep the text size from their layout. Other pages get the user's size,
        // but only when it is above 0.
        if (!exibirAcaoPromocional && adaptador.tamanhoFonte > 0) {
            textoImagem.setTextSize(TypedValue.COMPLEX_UNIT_SP, adaptador.tamanhoFonte);
        }

        // A second item, if present, supplies the text shown in fonteTexto.
        if (conteudosExclusivos.size() > 1) {
            CustomConteudoExclusivoAdapter.textoAtual = "";
            CustomConteudoExclusivoAdapter.textoAtual = ContentHelper.getInstance().getLocalizedText(conteudosExclusivos.get(1).getTipo(), 1, conteudosExclusivos);

            if (!CustomConteudoExclusivoAdapter.textoAtual.trim().equals("")) {
                fonteTexto.setText(CustomConteudoExclusivoAdapter.textoAtual);
                TextFormatter.getInstance().setPlainText(CustomConteudoExclusivoAdapter.textoAtual, fonteTexto);
            } else {
                fonteTexto.setVisibility(View.INVISIBLE);
            }
        }

        // The promotional branch also needs botaoPrincipal and botaoSecundario, which come from
        // the same inflated stub as layoutAcao.
        if (exibirAcaoPromocional && layoutAcao != null) {

            if (adaptador.fonteDestaque != null) {
                textoImagem.setTypeface(adaptador.fonteDestaque);
                fonteTexto.setTypeface(adaptador.fonteDestaque);
            }

            // The bar is tagged with the pager position it belongs to.
            layoutAcao.setTag(posicao);
            layoutAcao.setVisibility(View.VISIBLE);

            // The item's tipo selects the button labels: 1 and 2 use their own texts and anything
            // else uses the default texts. For example, tipo 2 with an empty secondary text gets
            // the Acao2 primary label, a shrunken bar and an invisible secondary button.
            if (conteudosExclusivos.get(0).getTipo() == 1) {

                botaoPrincipal.setText(conteudosExclusivos.get(0).getTextoBotaoPrincipalAcao1());

                if (conteudosExclusivos.get(0).getTextoBotaoSecundarioAcao1().length() > 0) {
                    botaoSecundario.setVisibility(View.VISIBLE);
                    botaoSecundario.setText(conteudosExclusivos.get(0).getTextoBotaoSecundarioAcao1());
                } else {
                    // The bar's height is reduced by the secondary button's measured height, then
                    // grown by the primary button's height.
                    adaptador.ajustarAlturaLayout(layoutAcao, botaoSecundario, botaoPrincipal);
                    botaoSecundario.setVisibility(View.INVISIBLE);
                }

            } else if (conteudosExclusivos.get(0).getTipo() == 2) {

                botaoPrincipal.setText(conteudosExclusivos.get(0).getTextoBotaoPrincipalAcao2());

                if (conteudosExclusivos.get(0).getTextoBotaoSecundarioAcao2().length() > 0) {
                    botaoSecundario.setVisibility(View.VISIBLE);
                    botaoSecundario.setText(conteudosExclusivos.get(0).getTextoBotaoSecundarioAcao2());
                } else {
                    adaptador.ajustarAlturaLayout(layoutAcao, botaoSecundario, botaoPrincipal);
                    botaoSecundario.setVisibility(View.INVISIBLE);
                }
            } else {

                botaoPrincipal.setText(conteudosExclusivos.get(0).getTextoBotaoPrincipalPadrao());

                if (conteudosExclusivos.get(0).getTextoBotaoSecundarioPadrao().length() > 0) {
                    botaoSecundario.setVisibility(View.VISIBLE);
                    botaoSecundario.setText(conteudosExclusivos.get(0).getTextoBotaoSecundarioPadrao());
                } else {
                    adaptador.ajustarAlturaLayout(layoutAcao, botaoSecundario, botaoPrincipal);
                    botaoSecundario.setVisibility(View.INVISIBLE);
                }
            }

            // The same tipo value is compared with language codes to choose which link the action
            // carries.
            if (conteudosExclusivos.get(0).getTipo() == Language.PORTUGUES.getCode()) {
                adaptador.acaoPromocional.setLinkConteudo(conteudosExclusivos.get(0).getLinkPortugues());
            } else if (conteudosExclusivos.get(0).getTipo() == Language.INGLES.getCode()) {
                adaptador.acaoPromocional.setLinkConteudo(conteudosExclusivos.get(0).getLinkIngles());
            } else {
                adaptador.acaoPromocional.setLinkConteudo(conteudosExclusivos.get(0).getLinkPadrao());
            }

            adaptador.acaoPromocional.setIdAreaAcaoPromocional(conteudosExclusivos.get(0).getIdAreaAcaoPromocional());
            adaptador.acaoPromocional.setIdTipoAcaoPromocional(conteudosExclusivos.get(0).getIdTipoAcaoPromocional());
            adaptador.acaoPromocional.setIdConteudo(conteudosExclusivos.get(0).getIdConteudo());
            adaptador.acaoPromocional.setTempoExpiracaoAcaoPromocionalDias(conteudosExclusivos.get(0).getTempoExpiracaoDias());
            adaptador.acaoPromocional.setCodigoReferenciaAreaInternaApp(conteudosExclusivos.get(0).getCodigoReferenciaAreaInternaApp());
            adaptador.acaoPromocional.setCodigoReferenciaLocalizacaoAreaApp(conteudosExclusivos.get(0).getCodigoReferenciaLocalizacaoAreaApp());
            // The position is what AcaoClickListener passes to the listener's onItemRemoved.
            adaptador.acaoPromocional.setPosicaoViewPager(posicao);

            // The button's icon is chosen by the action type id.
            PromoActionManager.getInstance().setActionIcon(botaoPrincipal, adaptador.acaoPromocional.getIdTipoAcaoPromocional());
            // AcaoClickListener reads this DTO back through view.getTag().
            botaoPrincipal.setTag(adaptador.acaoPromocional);
            botaoPrincipal.setTypeface(adaptador.fonteBotao);
            botaoPrincipal.setOnClickListener(new AcaoClickListener(this));

            // isShown requires the button and all its ancestors to be visible and the button to be
            // attached to a window. A secondary button hidden above, or one on a page not yet
            // attached, gets no listener.
            if (botaoSecundario.isShown()) {
                botaoSecundario.setTypeface(adaptador.fonteBotao);
                botaoSecundario.setTag(adaptador.acaoPromocional);
                botaoSecundario.setOnClickListener(new FecharClickListener(this));
            }

            // A fresh DTO is created so that the next page does not change the instance already
            // tagged on these buttons.
            adaptador.acaoPromocional = new AcaoPromocionalDTO();
        }

        if (progresso != null) {
            progresso.setVisibility(View.GONE);
        }
    }
}
