/*
 * Glide target that finishes one pager page once its image load ends. It holds the page's views
 * captured at load time, shows the progress wheel while loading and, on failure, hides the wheel
 * and posts a PlaceholderRunnable. On success it reads the page's items back from JSON in the
 * image view's tag and fills the title, body and secondary text. For promotional pages it also
 * sets up the action area, builds a fresh DTO for the adapter and wires both buttons to their
 * click listeners.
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

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

class PromoPageTarget extends DrawableImageViewTarget {
    /**
     * Adapter that owns the shared Gson, fonts, handler and the scratch fields written during
     * onResourceReady.
     */
    final CustomImageAdapter adapter;
    final ProgressWheel progressWheel;
    final ImageView imageView;
    final TextView bodyView;
    final ParallaxScrollView parallaxView;
    final String imageUrl;
    final TextView titleView;
    final TextView secondaryView;
    final LinearLayout actionLayout;
    /**
     * Pager position, stored on the action layout and in the DTO so click events can name the
     * page.
     */
    final int position;
    final AppCompatButton primaryButton;
    final AppCompatButton secondaryButton;

    /**
     * loadImage passes the same ImageView as both view and imageView, so the inherited view field
     * and imageView name one widget.
     */
    PromoPageTarget(CustomImageAdapter adapter, ImageView view, ProgressWheel progress,
                    ImageView imageView, TextView bodyView,
                    ParallaxScrollView parallaxView,
                    String imageUrl, TextView titleView, TextView secondaryView,
                    LinearLayout actionLayout,
                    int position, AppCompatButton primaryButton, AppCompatButton secondaryButton) {
        super(view);
        this.adapter = adapter;
        this.progressWheel = progress;
        this.imageView = imageView;
        this.bodyView = bodyView;
        this.parallaxView = parallaxView;
        this.imageUrl = imageUrl;
        this.titleView = titleView;
        this.secondaryView = secondaryView;
        this.actionLayout = actionLayout;
        this.position = position;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        if (progressWheel != null) {
            progressWheel.setVisibility(View.GONE);
        }
        this.adapter.handler.post(new PlaceholderRunnable(this));
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        if (progressWheel != null) {
            progressWheel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResourceReady(Drawable bitmap, Transition<? super Drawable> animation) {
        super.onResourceReady(bitmap, animation);

        // An anonymous TypeToken subclass keeps the generic element type, which Gson needs to
        // build ContentItem objects instead of maps.
        final Type type = new TypeToken<ArrayList<ContentItem>>() {
        }.getType();
        final List<ContentItem> items = this.adapter.gson.fromJson(this.view.getTag().toString(), type);
        // Item 0 decides whether the page is promotional, just as it chose the layout.
        final boolean isPromoAction = items.get(0).isPromoAction();

        // Ordinary pages scroll their text to the bottom; posting waits until the scroll view has
        // handled its pending layout.
        if (!isPromoAction) {
            if (this.parallaxView != null) {
                this.parallaxView.post(new ScrollDownRunnable(this));
            }
        }
        this.adapter.textResult = "";
        // The title is localized from the image URL and the items; an empty result makes the title
        // invisible while keeping its space.
        this.adapter.textResult = ContentHelper.getInstance().getLocalizedTitle(this.imageUrl, items);

        if (this.titleView != null) {
            if (!this.adapter.textResult.equals("")) {
                TextFormatter.getInstance().setPlainText(this.adapter.textResult, titleView);
            } else {
                titleView.setVisibility(View.INVISIBLE);
            }
        }

        this.adapter.textResult = "";
        // Body text comes from item 0 in that item's own language.
        this.adapter.textResult = ContentHelper.getInstance().getLocalizedText(items.get(0).getLanguage(), 0, items);
        if (this.bodyView != null) {
            if (this.adapter.textResult != null && !this.adapter.textResult.trim().equals("")) {
                // Each two-character sequence of a backslash followed by n becomes the platform
                // line separator before the text is converted to spans.
                this.adapter.textResult = this.adapter.textResult.replace("\\n", System.getProperty("line.separator"));
                Spanned spannedText = TextFormatter.getInstance().toSpanned(this.adapter.textResult);
                TextFormatter.getInstance().setSpannedText(spannedText, this.bodyView, this.view);
            } else {
                // Blank or null body text hides the view but keeps its layout space.
                bodyView.setVisibility(View.INVISIBLE);
            }

            // The user's font size applies only to ordinary pages and only when positive, so 18
            // sets 18 sp; promotional pages keep the size from the layout.
            if (!isPromoAction) {
                if (this.adapter.textSize > 0) {
                    this.bodyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.adapter.textSize);
                }
            }

        }

        // A second item supplies the secondary text, taken from index 1 in that item's language;
        // with a single item the secondary view is left as inflated.
        if (items.size() > 1) {
            this.adapter.textResult = "";
            this.adapter.textResult = ContentHelper.getInstance().getLocalizedText(items.get(1).getLanguage(), 1, items);

            if (this.secondaryView != null) {
                if (!this.adapter.textResult.trim().equals("")) {
                    TextFormatter.getInstance().setPlainText(this.adapter.textResult, secondaryView);
                } else {
                    secondaryView.setVisibility(View.INVISIBLE);
                }
            }
        }

        // Promotional setup runs only when the stub's action area was inflated for this page.
        if (isPromoAction) {
            if (this.actionLayout != null) {
                if (this.adapter.textTypeface != null && this.bodyView != null && this.secondaryView != null) {
                    this.bodyView.setTypeface(this.adapter.textTypeface);
                    this.secondaryView.setTypeface(this.adapter.textTypeface);
                }
                // The layout's tag records which pager position owns this action area.
                actionLayout.setTag(this.position);
                actionLayout.setVisibility(View.VISIBLE);
                if (this.primaryButton != null) {
                    this.primaryButton.setTypeface(adapter.buttonTypeface);
                    this.primaryButton.setText(PromoActionManager.getInstance().getTextByLanguage(true, items, items.get(0).getLanguage()));
                }
                if (this.secondaryButton != null) {
                    this.secondaryButton.setTypeface(adapter.buttonTypeface);
                    this.secondaryButton.setText(PromoActionManager.getInstance().getTextByLanguage(false, items, items.get(0).getLanguage()));
                    // An empty secondary label hides the button, lets adjustLayoutHeight reshape
                    // the area around the primary button and removes the divider; otherwise both
                    // the button and the divider are shown.
                    if (this.secondaryButton.getText().length() > 0) {
                        this.secondaryButton.setVisibility(View.VISIBLE);
                        if (adapter.dividerView != null) {
                            this.adapter.dividerView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        PromoActionManager.getInstance().adjustLayoutHeight(actionLayout,
                                this.secondaryButton, this.primaryButton);
                        this.secondaryButton.setVisibility(View.INVISIBLE);
                        if (adapter.dividerView != null) {
                            this.adapter.dividerView.setVisibility(View.GONE);
                        }
                    }
                }
                // A new DTO per load keeps earlier pages' button tags pointing at their own
                // promotion's data; every field is copied from item 0, plus the pager position.
                this.adapter.promoAction = new AcaoPromocionalDTO();
                this.adapter.promoAction
                        .setLinkConteudo(PromoActionManager
                                .getInstance().getTitleByLanguage(items, items.get(0).getLanguage()));
                this.adapter.promoAction.setIdAreaAcaoPromocional(items.get(0).getIdAreaAcaoPromocional());
                this.adapter.promoAction.setIdTipoAcaoPromocional(items.get(0).getIdTipoAcaoPromocional());
                this.adapter.promoAction.setIdConteudo(items.get(0).getIdConteudo());
                this.adapter.promoAction.setTempoExpiracaoAcaoPromocionalDias(items.get(0).getTempoExpiracaoAcaoPromocionalDias());
                this.adapter.promoAction.setTempoExpiracaoAcaoPromocionalBtnPrincipal(items.get(0).getTempoExpiracaoAcaoPromocionalBtnPrincipal());
                this.adapter.promoAction.setCodigoReferenciaAreaInternaApp(items.get(0).getCodigoReferenciaAreaInternaApp());
                this.adapter.promoAction.setCodigoReferenciaLocalizacaoAreaApp(items.get(0).getCodigoReferenciaLocalizacaoAreaApp());
                this.adapter.promoAction.setIdTipoAcaoPromocionalSecundario(items.get(0).getIdTipoAcaoPromocionalSecundario());
                this.adapter.promoAction.setVisualizacaoUnica(items.get(0).isVisualizacaoUnica());
                this.adapter.promoAction.setExecucaoObrigatoriaAcaoPromocional(items.get(0).isExecucaoObrigatoriaAcaoPromocional());
                this.adapter.promoAction.setIdAcaoPromocionalPrincipal(items.get(0).getIdAcaoPromocionalPrincipal());
                this.adapter.promoAction.setIdAcaoPromocionalVinculo(items.get(0).getIdAcaoPromocionalVinculo());
                this.adapter.promoAction.setPosicaoViewPager(this.position);

                PromoActionManager
                        .getInstance().setClickDelegate(this.view, PromoActionType.PRODUTOS_AFILIADOS.getCode(), primaryButton);

                PromoActionManager.getInstance()
                        .setActionIcon(primaryButton, adapter.promoAction.getIdTipoAcaoPromocional());

                // Both buttons carry the same DTO in their tags, and the listeners read it back
                // from the clicked view.
                if (this.primaryButton != null) {
                    this.primaryButton.setTag(this.adapter.promoAction);
                    this.primaryButton.setOnClickListener(new PrimaryClickListener(this));
                }
                if (this.secondaryButton != null) {
                    this.secondaryButton.setTag(this.adapter.promoAction);
                    this.secondaryButton.setOnClickListener(new SecondaryClickListener(this));
                }
            }
        }

        // The wheel is hidden only after all text and buttons are set.
        if (progressWheel != null) {
            progressWheel.setVisibility(View.GONE);
        }
    }
}
