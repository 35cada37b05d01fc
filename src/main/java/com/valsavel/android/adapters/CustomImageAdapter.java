/*
 * Supplies ViewPager pages built from a list of content items, one page per id collected from that
 * list. For each position, instantiateItem filters the items sharing that id, picks one of three
 * layouts and binds its views into this adapter's fields with ButterKnife. It then hands those
 * views and the image URL to a Glide load, and the load's PromoPageTarget fills in text and
 * buttons when the image arrives. The bound fields, textResult, promoAction and dividerView are
 * shared scratch state overwritten on every page build or load, so each page's views are captured
 * into its target before the next call. The two nested tasks record clicks on promotional buttons
 * off the main thread.
 */
package com.valsavel.android.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.nirhart.parallaxscroll.views.ParallaxScrollView;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.valsavel.android.dto.AcaoPromocionalDTO;

import dailybless.android.valsavel.com.templatefatos.R;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.book.ContentItem;
import app.core.AppDisplayHelper;
import app.core.ContentHelper;
import app.core.CrashReporter;
import app.core.PromoActionManager;
import app.core.TextFormatter;
import app.content.PromotionalActionManager;

import com.bumptech.glide.request.RequestOptions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;

public class CustomImageAdapter extends PagerAdapter {

    /**
     * Held weakly so the adapter does not keep the Context alive; every use calls get() and relies
     * on it still being present.
     */
    final WeakReference<Context> contextRef;
    public List<ContentItem> items = new ArrayList<>();
    /**
     * Drives getCount and maps each pager position to the id whose items make up that page; it is
     * built once in the constructor, so replacing items afterwards does not change the page count.
     */
    public List<Long> itemIds = new ArrayList<>();
    /**
     * Items of the page most recently instantiated; replaced on each instantiateItem call.
     */
    private List<ContentItem> currentItems = new ArrayList<>();
    private final LayoutInflater inflater;
    /**
     * Binding of the last inflated page; it is released before the next bind because ButterKnife
     * writes into the same fields.
     */
    private Unbinder unbinder;
    private String imageUrl;
    private final Typeface titleTypeface;
    final Typeface textTypeface;
    final Typeface buttonTypeface;
    /**
     * ButterKnife-bound views of the page being built; each instantiateItem rebinds them, so they
     * point only at the newest page.
     */
    @BindView(R.id.imagem)
    ImageView imageView;
    @BindView(R.id.parallaxScrollView)
    ParallaxScrollView parallaxScrollView;
    @BindView(R.id.loading)
    ProgressWheel spinner;
    @BindView(R.id.txtFonteImagem)
    TextView txtFonteImagem;
    @BindView(R.id.txtTextoImagem)
    TextView txtTextoImagem;
    @BindView(R.id.txtFonteTexto)
    TextView txtFonteTexto;
    @BindView(R.id.card_view)
    CardView cardView;
    private LinearLayout stubLayout;
    private AppCompatButton primaryButton;
    private AppCompatButton secondaryButton;
    /**
     * Body text size in sp from display settings; PromoPageTarget applies it only when it is
     * positive.
     */
    float textSize;
    View dividerView;
    private View currentView;
    private RelativeLayout.LayoutParams scrollLayoutParams;
    final Gson gson;
    /**
     * Scratch string that PromoPageTarget reuses in turn for the title, body and secondary text.
     */
    String textResult;
    /**
     * Replaced with a fresh DTO for each promotional page that loads; buttons keep their own
     * reference through their tags.
     */
    AcaoPromocionalDTO promoAction;
    /**
     * Bound to the constructing thread's looper; PromoPageTarget posts the failure placeholder
     * through it.
     */
    Handler handler;
    private RequestOptions requestOptions;

    public CustomImageAdapter(List<ContentItem> itens, Context context) {
        this.textSize = 0f;
        this.gson = new Gson();

        this.inflater = LayoutInflater.from(context);
        this.items = itens;
        this.contextRef = new WeakReference<>(context);
        this.itemIds = ContentHelper.getInstance().collectIds(items);
        // The title font is read from the assets folder at fonts/ plus the selected font name, and
        // is applied to the caption views of each page that has a positive id.
        this.titleTypeface = Typeface.createFromAsset(this.contextRef.get().getAssets(),
                "fonts/" +
                        AppDisplayHelper.getInstance().getSelectedFontName(this.contextRef.get()));
        this.textTypeface = TextFormatter.getInstance().getRegularFont(this.contextRef.get());
        this.buttonTypeface = TextFormatter.getInstance().getBlackFont(this.contextRef.get());
        this.textSize = AppDisplayHelper.getInstance().getFontSize(context);
        this.promoAction = new AcaoPromocionalDTO();
        this.handler = new Handler();
        // The placeholder shows while loading. RGB_565 uses two bytes per pixel instead of four
        // and drops alpha, halving bitmap memory. Integer.MIN_VALUE in override is Glide's
        // original-size marker, so images decode at full source dimensions.
        this.requestOptions = new RequestOptions().placeholder(R.drawable.default_image_placeholder).format(DecodeFormat.PREFER_RGB_565).override(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    /**
     * Starts an asynchronous Glide load: DATA disk caching keeps the original downloaded bytes,
     * and the crossfade animates the change from the placeholder. All views go into a new
     * PromoPageTarget, which keeps them for this page even after the adapter's fields are rebound
     * to another page.
     */
    private void loadImage(ImageView imageView, String imageUrl, TextView titleTextView, TextView bodyTextView, TextView secondaryTextView, ProgressWheel progressWheel, LinearLayout actionLayout, AppCompatButton primaryButton, AppCompatButton secondaryButton, int position, ParallaxScrollView parallaxScrollView) {
        Glide.with(this.contextRef.get()).load(imageUrl).transition(DrawableTransitionOptions.withCrossFade()).diskCacheStrategy(DiskCacheStrategy.DATA).apply(this.requestOptions).into(new PromoPageTarget(this, imageView, progressWheel, imageView, bodyTextView, parallaxScrollView, imageUrl, titleTextView, secondaryTextView, actionLayout, position, primaryButton, secondaryButton));
    }

    /**
     * Called by ViewPager for pages leaving its offscreen range; the object is the view returned
     * by instantiateItem.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Builds the page for a position. For example, with two items sharing id 7 at position 3,
     * currentItems gets both and item 0 decides the layout. Returns the inflated view, which is
     * also the key object later passed to isViewFromObject and destroyItem.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        this.currentItems = ContentHelper.getInstance().filterById(this.itemIds.get(position), this.items);

        // Releases the previous page's bindings before the same fields are bound to the new view.
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }

        // The affiliate check comes first, so an affiliate item gets its own layout even if it is
        // also a promotional action.
        if (PromoActionManager.getInstance().isAffiliateAction(this.currentItems)) {
            this.currentView = this.inflater.inflate(R.layout.item_pager_image_produto_afiliado, container, false);
        } else if (this.currentItems.get(0).isPromoAction()) {
            this.currentView = this.inflater.inflate(R.layout.item_pager_image_acao_promocional_default, container, false);
        } else {
            this.currentView = this.inflater.inflate(R.layout.item_pager_image, container, false);
        }

        try {
            this.unbinder = ButterKnife.bind(this, this.currentView);

            if (this.currentItems != null && this.currentItems.size() > 0) {
                if (this.currentItems.get(0).isPromoAction()) {
                    // Promotional pages keep the button area in a ViewStub that is inflated only
                    // here; the scroll view is then pinned above that area so the text does not
                    // slide under the buttons.
                    this.stubLayout = (LinearLayout) ((ViewStub) this.currentView.findViewById(R.id.stub_acao_promocional)).inflate();
                    if (this.parallaxScrollView != null) {
                        this.scrollLayoutParams = (RelativeLayout.LayoutParams) this.parallaxScrollView.getLayoutParams();
                        this.scrollLayoutParams.addRule(RelativeLayout.ABOVE, R.id.areaAcaoPromocional);
                    }
                    if (this.stubLayout != null) {
                        this.primaryButton = this.stubLayout.findViewById(R.id.btnPrincipalAcaoPromocional);
                        this.secondaryButton = this.stubLayout.findViewById(R.id.btnSecundarioAcaoPromocional);
                        this.dividerView = this.stubLayout.findViewById(R.id.button_divider);
                    }
                }
            }

            // Turning off corner-overlap prevention stops the card from adding inner padding
            // around its rounded corners.
            if (this.cardView != null) {
                this.cardView.setPreventCornerOverlap(false);
            }

            if (itemIds.size() > 0) {
                long id = itemIds.get(position);

                // A non-positive id marks a page without content, which shows the connection-error
                // image and message instead of loading.
                if (id > 0) {
                    // The localized description serves as the image URL; if it is blank there is
                    // nothing to load and the error image is shown directly.
                    this.imageUrl = ContentHelper.getInstance().getLocalizedDescription(this.currentItems);

                    if (this.titleTypeface != null && this.txtTextoImagem != null && this.txtFonteTexto != null) {
                        this.txtTextoImagem.setTypeface(this.titleTypeface);
                        this.txtFonteTexto.setTypeface(this.titleTypeface);
                    }

                    if (!this.imageUrl.trim().equals("")) {
                        // The page's items travel to PromoPageTarget as JSON in the image view's
                        // tag, because the adapter's currentItems will be replaced by later pages
                        // before the load finishes.
                        imageView.setTag(gson.toJson(this.currentItems));
                        loadImage(imageView, this.imageUrl, this.txtFonteImagem, this.txtTextoImagem, this.txtFonteTexto, this.spinner, this.stubLayout, this.primaryButton, this.secondaryButton, position, this.parallaxScrollView);
                    } else {
                        imageView.setImageResource(R.drawable.loading_problema_internet);
                    }
                } else {
                    if (this.items != null && this.items.size() > 0) {
                        imageView.setImageResource(R.drawable.loading_problema_internet);

                        if (this.txtTextoImagem != null) {
                            this.txtTextoImagem.setText(this.contextRef.get().getString(R.string.erro_na_conexao_com_o_servidor));
                        }
                    }
                }
            }
            // Index 0 places the page beneath the views already in the container.
            container.addView(currentView, 0);
            return currentView;
        } catch (Exception e) {
            // On failure the exception is logged and the view is returned without being added to
            // the container.
            CrashReporter.getInstance().logException(e);
        }

        return currentView;
    }

    /**
     * One page per collected id, not per item.
     */
    @Override
    public int getCount() {
        return itemIds.size();
    }

    /**
     * The inherited value is POSITION_UNCHANGED, so notifyDataSetChanged keeps existing pages
     * instead of rebuilding them.
     */
    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    /**
     * Page objects are the views themselves, so equality of the view and the object is the whole
     * test.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * No pager state is kept: saveState returns null and restoreState ignores whatever it
     * receives.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }


    /**
     * Records a secondary-button click in the background through updateAction, passing the
     * promotion's expiry in days and false as the last flag. A null DTO is skipped, and the DTO is
     * returned unchanged.
     */
    static class SecondaryPromoTrackTask extends AsyncTask<AcaoPromocionalDTO, Void, AcaoPromocionalDTO> {

        SecondaryPromoTrackTask(CustomImageAdapter adapter) {
            new WeakReference<>(adapter);
        }

        @Override
        protected AcaoPromocionalDTO doInBackground(AcaoPromocionalDTO... params) {

            AcaoPromocionalDTO dto = params[0];
            if (dto != null) {
                PromotionalActionManager
                        .getInstance()
                        .updateAction(dto.getTempoExpiracaoAcaoPromocionalDias(),
                                dto.getIdConteudo(), dto.getIdAcaoPromocionalPrincipal(),
                                dto.getIdAcaoPromocionalVinculo(),
                                dto.isVisualizacaoUnica(), false);
            }

            return dto;
        }

    }

    /**
     * Primary-button counterpart: it passes the primary-button expiry time and true as the last
     * flag.
     */
    static class PrimaryPromoTrackTask extends AsyncTask<AcaoPromocionalDTO, Void, AcaoPromocionalDTO> {

        PrimaryPromoTrackTask(CustomImageAdapter adapter) {
            new WeakReference<>(adapter);
        }

        @Override
        protected AcaoPromocionalDTO doInBackground(AcaoPromocionalDTO... params) {

            AcaoPromocionalDTO dto = params[0];
            if (dto != null) {
                PromotionalActionManager
                        .getInstance()
                        .updateAction(dto.getTempoExpiracaoAcaoPromocionalBtnPrincipal(),
                                dto.getIdConteudo(), dto.getIdAcaoPromocionalPrincipal(),
                                dto.getIdAcaoPromocionalVinculo(),
                                dto.isVisualizacaoUnica(), true);
            }

            return dto;
        }


    }
}
