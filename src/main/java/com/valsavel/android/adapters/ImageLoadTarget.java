/*
 * Receives the Glide result for one page and finishes that page. On success it parses the page's
 * items from the image view's JSON tag and fills the title, main text and subtitle. Regular pages
 * are scrolled down. Promotional pages get button texts, a new AcaoPromocionalDTO and both click
 * listeners. On failure it hides the spinner and posts ErrorViewRunnable; the spinner is shown
 * when loading starts and hidden at the end of either outcome.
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

import app.options.PromoActionType;

import com.nirhart.parallaxscroll.views.ParallaxScrollView;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.valsavel.android.dto.AcaoPromocionalDTO;

import app.book.ContentItem;
import app.core.ContentHelper;
import app.core.PromoActionManager;
import app.core.TextFormatter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;

class ImageLoadTarget extends DrawableImageViewTarget {
    final CustomImageConteudoPopularAdapter adapter;
    final ProgressWheel progressWheel;
    /**
     * The adapter passes the same image view here and as the Glide view, so view and
     * targetImageView are one object.
     */
    final ImageView targetImageView;
    /**
     * Per the adapter's call, descriptionText receives txtTextoImagem, titleText receives
     * txtFonteImagem and subtitleText receives txtFonteTexto.
     */
    final TextView descriptionText;
    final ParallaxScrollView scrollView;
    /**
     * The localized description that served as the load address; it also keys the title lookup.
     */
    final String imageUrl;
    final TextView titleText;
    final TextView subtitleText;
    final LinearLayout promoLayout;
    /**
     * Pager position of the page, copied into the promotional layout's tag and the DTO.
     */
    final int position;
    final AppCompatButton primaryButton;
    final AppCompatButton secondaryButton;

    ImageLoadTarget(CustomImageConteudoPopularAdapter adapter, ImageView view, ProgressWheel progressWheel, ImageView targetImageView,
                    TextView descriptionText, ParallaxScrollView scrollView, String imageUrl, TextView titleText, TextView subtitleText,
                    LinearLayout bottomLayout, int position, AppCompatButton primaryButton, AppCompatButton secondaryButton) {

        super(view);
        this.adapter = adapter;
        this.progressWheel = progressWheel;
        this.targetImageView = targetImageView;
        this.descriptionText = descriptionText;
        this.scrollView = scrollView;
        this.imageUrl = imageUrl;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.promoLayout = bottomLayout;
        this.position = position;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {

        super.onLoadFailed(errorDrawable);
        if (progressWheel != null)
            progressWheel.setVisibility(View.GONE);
        // Posting runs the error swap after this callback has returned.
        adapter.handler.post(new ErrorViewRunnable(this));
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {

        super.onLoadStarted(placeholder);
        if (progressWheel != null) {
            progressWheel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> aTransition) {

        super.onResourceReady(resource, aTransition);
        Type listType = new TypeToken<ArrayList<ContentItem>>() {}.getType();
        // The tag set before the load started is parsed back into this page's items; a view
        // without a tag would throw here.
        List<ContentItem> conteudos = (List<ContentItem>) adapter.gson.fromJson(view.getTag().toString(), listType);
        boolean isPromo =  conteudos.get(0).isAcaoPromocional();
        if (!isPromo) {
            // Only regular pages are scrolled down, through a runnable posted to the scroll view.
            if (scrollView != null)
                scrollView.post(new ImageLoadScrollDownRunnable(this));
        }
        // The static descriptionText is shared scratch, reset and refilled for title, main text
        // and subtitle in turn; each block reads it right after writing it.
        CustomImageConteudoPopularAdapter.descriptionText = "";
        CustomImageConteudoPopularAdapter.descriptionText = ContentHelper.getInstance().getLocalizedTitle(imageUrl, conteudos);
        if (!CustomImageConteudoPopularAdapter.descriptionText.equals("")) {
            TextFormatter.getInstance().setPlainText(CustomImageConteudoPopularAdapter.descriptionText, titleText);
        }
        else {
            // INVISIBLE hides the title but keeps its space in the layout.
            titleText.setVisibility(View.INVISIBLE);
        }
        CustomImageConteudoPopularAdapter.descriptionText = "";
        // Main text is entry 0 in the first item's language; null or blank hides the view.
        CustomImageConteudoPopularAdapter.descriptionText = ContentHelper.getInstance().getLocalizedText(conteudos.get(0).getLanguage(), 0, conteudos);
        if (CustomImageConteudoPopularAdapter.descriptionText != null && !CustomImageConteudoPopularAdapter.descriptionText.trim().equals("")) {
            // The two characters backslash and n become the system line separator before the text
            // is styled, so stored text a\nb shows as two lines.
            CustomImageConteudoPopularAdapter.descriptionText = CustomImageConteudoPopularAdapter.descriptionText.replace("\\n", System.getProperty("line.separator"));
            Spanned htmlSpanned = TextFormatter.getInstance().toSpanned(CustomImageConteudoPopularAdapter.descriptionText);
            TextFormatter.getInstance().setSpannedText(htmlSpanned, descriptionText, view);
        }
        else {
            descriptionText.setVisibility(View.INVISIBLE);
        }
        // The user's font size applies to regular pages only, in sp, and only when positive.
        if (!isPromo)
            if (adapter.textSize > 0)
                descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, adapter.textSize);

        // A subtitle comes only with two or more items, from entry 1 in the second item's
        // language; with one item the view keeps its layout default.
        if (conteudos.size() > 1) {
            CustomImageConteudoPopularAdapter.descriptionText = "";
            CustomImageConteudoPopularAdapter.descriptionText = ContentHelper.getInstance().getLocalizedText(conteudos.get(1).getLanguage(), 1, conteudos);
            if (!CustomImageConteudoPopularAdapter.descriptionText.trim().equals("")) {
                TextFormatter.getInstance().setPlainText(CustomImageConteudoPopularAdapter.descriptionText, subtitleText);
            }
            else {
                subtitleText.setVisibility(View.INVISIBLE);
            }
        }
        if (isPromo) {
            if (promoLayout != null) {
                if (adapter.customTypeface != null) {
                    descriptionText.setTypeface(adapter.customTypeface);
                    subtitleText.setTypeface(adapter.customTypeface);
                }
                // The tag and the DTO's position let a tap tell which page it came from.
                promoLayout.setTag(position);
                promoLayout.setVisibility(View.VISIBLE);
                primaryButton.setText(PromoActionManager.getInstance().getTextByLanguage(true, conteudos, conteudos.get(0).getLanguage()));
                secondaryButton.setText(PromoActionManager.getInstance().getTextByLanguage(false, conteudos, conteudos.get(0).getLanguage()));
                // The secondary button shows only when its text is non-empty; otherwise the
                // manager adjusts the layout height for the lone primary button and the secondary
                // one is hidden.
                if (secondaryButton.getText().length() > 0) {
                    secondaryButton.setVisibility(View.VISIBLE);
                    if (adapter.separatorView != null) adapter.separatorView.setVisibility(View.VISIBLE);
                } else {
                    PromoActionManager.getInstance().adjustLayoutHeight(promoLayout, secondaryButton, primaryButton);
                    secondaryButton.setVisibility(View.INVISIBLE);
                    if (adapter.separatorView != null) adapter.separatorView.setVisibility(View.GONE);
                }
                // A new DTO per load is stored on the adapter and set as both buttons' tag; the
                // listeners read the tag, so each page's buttons keep their own DTO after another
                // page replaces the adapter field.
                adapter.promoAction = new AcaoPromocionalDTO();
                adapter.promoAction.setLinkConteudo(PromoActionManager.getInstance().getTitleByLanguage(conteudos, conteudos.get(0).getLanguage()));
                adapter.promoAction.setIdAreaAcaoPromocional(conteudos.get(0).getIdAreaAcaoPromocional());
                adapter.promoAction.setIdTipoAcaoPromocional(conteudos.get(0).getIdTipoAcaoPromocional());
                adapter.promoAction.setIdConteudo(conteudos.get(0).getIdConteudo());
                adapter.promoAction.setTempoExpiracaoAcaoPromocionalDias(conteudos.get(0).getTempoExpiracaoAcaoPromocionalDias());
                adapter.promoAction.setTempoExpiracaoAcaoPromocionalBtnPrincipal(conteudos.get(0).getTempoExpiracaoAcaoPromocionalBtnPrincipal());
                adapter.promoAction.setCodigoReferenciaAreaInternaApp(conteudos.get(0).getCodigoReferenciaAreaInternaApp());
                adapter.promoAction.setCodigoReferenciaLocalizacaoAreaApp(conteudos.get(0).getCodigoReferenciaLocalizacaoAreaApp());
                adapter.promoAction.setIdTipoAcaoPromocionalSecundario(conteudos.get(0).getIdTipoAcaoPromocionalSecundario());
                adapter.promoAction.setVisualizacaoUnica(conteudos.get(0).isVisualizacaoUnica());
                // Recorded so a tap can report which pager page to remove.
                adapter.promoAction.setPosicaoViewPager(position);
                adapter.promoAction.setIdAcaoPromocionalPrincipal(conteudos.get(0).getIdAcaoPromocionalPrincipal());
                adapter.promoAction.setIdAcaoPromocionalVinculo(conteudos.get(0).getIdAcaoPromocionalVinculo());
                PromoActionManager.getInstance().setClickDelegate(view, PromoActionType.PRODUTOS_AFILIADOS.getCode(), primaryButton);
                PromoActionManager.getInstance().setActionIcon(primaryButton, adapter.promoAction.getIdTipoAcaoPromocional());
                primaryButton.setTag(adapter.promoAction);
                primaryButton.setTypeface(adapter.buttonTypeface);
                primaryButton.setOnClickListener(new PrimaryActionClickListener(this));
                if (secondaryButton != null) {
                    secondaryButton.setTypeface(adapter.buttonTypeface);
                    secondaryButton.setTag(adapter.promoAction);
                    secondaryButton.setOnClickListener(new SecondaryActionClickListener(this));
                }
            }
        }

        // The spinner is hidden last, once all texts and buttons are set.
        if (progressWheel != null) {
            progressWheel.setVisibility(View.GONE);
        }
    }
}
