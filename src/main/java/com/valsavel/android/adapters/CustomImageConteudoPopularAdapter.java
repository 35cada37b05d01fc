/*
 * Pages through popular content in a ViewPager, one page per id that ContentHelper collects from
 * the given items. For each page, instantiateItem picks the items with that id, inflates a
 * promotional or regular layout and binds its views into this adapter's fields. It then hands
 * those views, with a JSON copy of the items, to Glide through an ImageLoadTarget that fills in
 * texts and buttons once the image arrives. The bound fields, currentConteudos and promoAction
 * describe only the most recently built page, so anything that must outlive the call is passed
 * into the target. Pager state is not saved or restored.
 */
package com.valsavel.android.adapters;

import android.content.Context;
import android.graphics.Typeface;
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

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.nirhart.parallaxscroll.views.ParallaxScrollView;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.valsavel.android.dto.AcaoPromocionalDTO;

import dailybless.android.valsavel.com.templatefatos.R;

import app.book.ContentItem;
import app.core.AppDisplayHelper;
import app.core.ContentHelper;
import app.core.CrashReporter;
import app.core.TextFormatter;

import callbacks.ContentCallback;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;

public class CustomImageConteudoPopularAdapter extends PagerAdapter {

    /**
     * Items behind every page; one page may draw on several entries that share its id.
     */
    public List<ContentItem> conteudos = new ArrayList<>();
	/**
	 * Page ids derived from conteudos in the constructor; its size is the page count and
	 * get(position) picks each page's items.
	 */
	public List<Long> conteudoIds = new ArrayList<Long>();
    private List<ContentItem> currentConteudos = new ArrayList<>();
	private final LayoutInflater inflater;
	/**
	 * Every use calls get() without a null check, so the context must still be alive when the
	 * adapter is created, a page is built or a button is tapped.
	 */
	final WeakReference<Context> contextRef;
    final Handler handler;
    View currentView;
    // Shared scratch value for the texts filled in after an image has loaded
    static String descriptionText;
	final Gson gson = new Gson();
    private RequestOptions requestOptions;
	/**
	 * Rebound to the newest page on each instantiateItem, so these fields point at that page only;
	 * loadImage copies them into the target for later use.
	 */
	@BindView(R.id.imagem) ImageView imageView;
	@BindView(R.id.txtFonteImagem) TextView txtFonteImagem;
	@BindView(R.id.txtTextoImagem) TextView txtTextoImagem;
	@BindView(R.id.txtFonteTexto) TextView txtFonteTexto;
	@BindView(R.id.loading) ProgressWheel spinner;
    @BindView(R.id.card_view) CardView cardView;
    @BindView(R.id.parallaxScrollView) ParallaxScrollView parallaxScrollView;
	final Typeface customTypeface;
	final Typeface buttonTypeface;
	final private Typeface defaultTypeface;
    /**
     * Zero or below leaves the layout's text size; ImageLoadTarget applies it only when positive.
     */
    float textSize = 0;
	ContentCallback callback;
    AppCompatButton primaryButton;
    AppCompatButton secondaryButton;
    LinearLayout promoLayout;
    View separatorView;
    /**
     * Replaced by ImageLoadTarget with a fresh object for each promotional page whose image loads.
     */
    AcaoPromocionalDTO promoAction;
	private RelativeLayout.LayoutParams parallaxLayoutParams;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view.equals(object);
    }

    @Override
    public int getItemPosition(Object object) {

        // The default keeps existing pages in place, so notifyDataSetChanged does not rebuild
        // pages already created.
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {


        return conteudoIds.size();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {

        // Returning null means the pager keeps no adapter state, matching the empty restoreState.
        return null;
    }

	public CustomImageConteudoPopularAdapter(List<ContentItem> conteudos, Context context, ContentCallback callback) {

		super();
		inflater = LayoutInflater.from(context);
		this.conteudos = conteudos;
        conteudoIds = ContentHelper.getInstance().collectIds(this.conteudos);
		contextRef = new WeakReference<Context>(context);
		defaultTypeface = Typeface.createFromAsset(contextRef.get().getAssets(), "fonts/" + AppDisplayHelper.getInstance().getSelectedFontName(contextRef.get()));
		customTypeface = TextFormatter.getInstance().getRegularFont(contextRef.get());
		buttonTypeface = TextFormatter.getInstance().getBlackFont(contextRef.get());
		textSize = AppDisplayHelper.getInstance().getFontSize(contextRef.get());
		this.callback = callback;
		promoAction = new AcaoPromocionalDTO();
        // Bound to the constructing thread's looper; ImageLoadTarget posts its error handling
        // through it.
        handler = new Handler();
        // Integer.MIN_VALUE for both sizes is Glide's original-size value, so images are decoded
        // at full size, and RGB_565 stores two bytes per pixel instead of four.
        requestOptions = new RequestOptions()
                .placeholder(R.drawable.default_image_placeholder)
                .format(DecodeFormat.PREFER_RGB_565)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE);
	}

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
		// Each id must match at least one item, because get(0) below runs before the try.
		currentConteudos = ContentHelper.getInstance().filterById(conteudoIds.get(position), conteudos);
        // Cleared so a regular page does not hand the previous page's promotional views to its
        // load.
        promoLayout = null;
        primaryButton = null;
        secondaryButton = null;
        if (currentConteudos.get(0).isAcaoPromocional())
            currentView = inflater.inflate(R.layout.item_pager_image_acao_promocional_default, container, false);
        else
            currentView = inflater.inflate(R.layout.item_pager_image_conteudo_popular, container, false);
        try {
            // Binding inside the try means a missing required view ends up in the catch, and the
            // page is still added and returned.
            ButterKnife.bind(this, currentView);
            if (currentConteudos != null && currentConteudos.size() > 0 && currentConteudos.get(0).isAcaoPromocional()) {
                ViewStub v = (ViewStub) currentView.findViewById(R.id.stub_acao_promocional);
                promoLayout = (LinearLayout) v.inflate();
                if (parallaxScrollView != null) {
                    parallaxLayoutParams = (RelativeLayout.LayoutParams) parallaxScrollView.getLayoutParams();
                    // Places the scroll area above the promotional area so the buttons do not
                    // overlap the text.
                    parallaxLayoutParams.addRule(RelativeLayout.ABOVE, R.id.areaAcaoPromocional);
                }
                if (promoLayout != null) {
                    primaryButton = (AppCompatButton) promoLayout.findViewById(R.id.btnPrincipalAcaoPromocional);
                    secondaryButton = (AppCompatButton) promoLayout.findViewById(R.id.btnSecundarioAcaoPromocional);
                }
            }
            cardView.setPreventCornerOverlap(false);
            if (conteudoIds.size() > 0) {
                // A positive id marks real content; a zero or negative id shows the connection
                // error image and message instead, but only while there are items.
                if (conteudoIds.get(position) > 0) {
                    // This description is the image address passed to loadImage; when blank, no
                    // load starts and a fixed image is set.
                    String conteudo = ContentHelper.getInstance().getLocalizedDescription(currentConteudos);
                    if (defaultTypeface != null) {
                        txtTextoImagem.setTypeface(defaultTypeface);
                        txtFonteTexto.setTypeface(defaultTypeface);
                    }
                    if (!conteudo.trim().equals("")) {
                        // The page's items travel as JSON on the image view's tag; ImageLoadTarget
                        // parses them back, so it reads this page's items even after
                        // currentConteudos has moved on.
                        imageView.setTag(gson.toJson(currentConteudos));
                        loadImage(imageView, txtFonteImagem, txtTextoImagem, txtFonteTexto, spinner,
                                conteudo, promoLayout, primaryButton, secondaryButton, position, parallaxScrollView);
                    } else {
                        imageView.setImageResource(R.drawable.loading_problema_internet);
                    }
                } else {
                    if (conteudos != null && conteudos.size() > 0) {
                        imageView.setImageResource(R.drawable.loading_problema_internet);
                        String erroDeConexao = contextRef.get().getString(R.string.erro_na_conexao_com_o_servidor);
                        TextFormatter.getInstance().setPlainText(erroDeConexao, txtTextoImagem, imageView);
                    }
                }
            }

            container.addView(currentView, 0);

            return currentView;
        }
        catch (Exception e) {
            CrashReporter.getInstance().logException(e);
            // addView throws for a view that already has a parent, hence the check before adding
            // the page on the error path.
            if (currentView.getParent() == null)
                container.addView(currentView, 0);
        }

        return currentView;
	}

	private void loadImage(ImageView imageView, TextView txtFonteImagem, TextView txtTextoImagem,
                           TextView txtFonteTexto, ProgressWheel loading, String url, LinearLayout bottomLayout, AppCompatButton primaryButton, AppCompatButton secondaryButton, int position, ParallaxScrollView scrollView) {
		// DATA caches the fetched source bytes on disk, and the cross-fade blends the placeholder
		// into the image; imageView goes to ImageLoadTarget both as Glide's view and as the view
		// shown on error.
		Glide.with(contextRef.get())
				.load(url)
				.transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.DATA)
				.apply(requestOptions)
				.into(new ImageLoadTarget(this, imageView, loading, imageView, txtTextoImagem, scrollView, url, txtFonteImagem, txtFonteTexto, bottomLayout, position, primaryButton, secondaryButton));

	}

}
