/*
 * Builds the pages of a ViewPager, one page per entry in idsConteudos. Each page shows an image
 * with texts and, when its first content item is promotional, an action bar with up to two
 * buttons. instantiateItem picks the contents for the page's id and inflates a layout chosen by
 * the promotional flag. It binds that layout's views into this adapter's own fields and starts a
 * Glide load. The ImagemTarget for that load fills in the texts and buttons once the image
 * arrives. The bound fields are shared by every page and overwritten on each call, so each load is
 * handed its own page's views as arguments.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import app.book.ContentItem;
import app.core.AppDisplayHelper;
import app.core.ContentHelper;
import app.core.CrashReporter;
import app.core.TextFormatter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.nirhart.parallaxscroll.views.ParallaxScrollView;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.valsavel.android.dto.AcaoPromocionalDTO;

import dailybless.android.valsavel.com.templatefatos.R;

import listeners.ContentFragmentListener;

import com.bumptech.glide.request.RequestOptions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.Gson;

public class CustomConteudoExclusivoAdapter extends PagerAdapter {

    @BindView(R.id.imagem)
    ImageView imageView;
    @BindView(R.id.txtFonteImagem)
    TextView txtFonteImagem;
    @BindView(R.id.txtTextoImagem)
    TextView txtTextoImagem;
    @BindView(R.id.txtFonteTexto)
    TextView txtFonteTexto;
    @BindView(R.id.loading)
    ProgressWheel spinner;
    @BindView(R.id.card_view)
    CardView cardView;
    @BindView(R.id.parallaxScrollView)
    ParallaxScrollView parallaxScrollView;
    LinearLayout layoutAcao;
    AppCompatButton botaoPrincipal;
    AppCompatButton botaoSecundario;
    private RequestOptions opcoesGlide;
    private final Typeface fonteAsset;
    final Typeface fonteDestaque;
    final Typeface fonteBotao;
    private RelativeLayout.LayoutParams parametrosLayout;
    /**
     * The full list of content items. Each page's items are filtered out of it by id.
     */
    public List<ContentItem> conteudos = new ArrayList<>();
    /**
     * One id per page. getCount returns its size, and an id of 0 or less makes a page show the
     * connection-error image.
     */
    public List<Long> idsConteudos = new ArrayList<>();
    public List<Long> idsGrupos = new ArrayList<>();
    /**
     * Items of the page currently being built. Replaced on every instantiateItem call.
     */
    private List<ContentItem> conteudosAtuais = new ArrayList<>();
    private final LayoutInflater inflater;
    /**
     * Text size in sp taken from the display settings. ImagemTarget applies it only when it is
     * above 0, and only on non-promotional pages.
     */
    float tamanhoFonte = 0;
    final Gson gson = new Gson();
    final WeakReference<Context> contextoRef;
    /**
     * Scratch action filled by ImagemTarget for one promotional page and set as its buttons' tag.
     * It is then replaced with a new instance.
     */
    AcaoPromocionalDTO acaoPromocional;
    ContentFragmentListener cliqueListener;
    final Handler handler;
    /** Image addresses already retried once after a failed load. */
    final Set<String> urlsRecarregadas = new HashSet<>();
    private String urlImagem;
    private View viewAtual;
    /**
     * Static scratch slot that ImagemTarget writes each text into before checking and applying it.
     * Being static, it is shared by all adapter instances.
     */
    static String textoAtual;

    /**
     * The context is dereferenced right away, to read assets and settings, so it must not be null
     * here.
     */
    public CustomConteudoExclusivoAdapter(List<ContentItem> conteudos, Context contexto, ContentFragmentListener cliqueListener) {
        super();
        this.inflater = LayoutInflater.from(contexto);
        this.conteudos = conteudos;
        this.contextoRef = new WeakReference<>(contexto);

        this.idsConteudos = ContentHelper.getInstance().collectIds(this.conteudos);
        this.idsGrupos = ContentHelper.getInstance().collectSecondaryIds(this.conteudos);
        // The typeface file is read from the assets "fonts/" folder under the name of the font
        // selected in the display settings.
        this.fonteAsset = Typeface.createFromAsset(contextoRef.get().getAssets(), "fonts/" + AppDisplayHelper.getInstance().getSelectedFontName(contextoRef.get()));
        this.fonteDestaque = TextFormatter.getInstance().getRegularFont(contexto);
        this.fonteBotao = TextFormatter.getInstance().getBlackFont(contexto);
        this.tamanhoFonte = AppDisplayHelper.getInstance().getFontSize(contextoRef.get());
        this.acaoPromocional = new AcaoPromocionalDTO();
        this.cliqueListener = cliqueListener;
        // A Handler built without a Looper binds to the calling thread's looper, so the adapter
        // must be created on a thread that has one. Retries are posted to it.
        this.handler = new Handler();

        // Shows a placeholder while loading and decodes as RGB_565, which uses 2 bytes per pixel
        // instead of 4. Integer.MIN_VALUE is Glide's SIZE_ORIGINAL value, so images keep their
        // full size rather than being scaled to the view.
        this.opcoesGlide = new RequestOptions()
                .placeholder(R.drawable.default_image_placeholder)
                .format(DecodeFormat.PREFER_RGB_565)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        // An empty result makes the get(0) below throw. The catch at the end of the method reports
        // that exception.
        this.conteudosAtuais = ContentHelper.getInstance().filterById(idsConteudos.get(position), conteudos);
        try {

            if (conteudosAtuais.get(0).isAcaoPromocional()) {
                viewAtual = inflater.inflate(R.layout.item_pager_image_acao_promocional_default, container, false);
            } else {
                viewAtual = inflater.inflate(R.layout.item_pager_conteudo_exclusivo, container, false);
            }

            // Writes this page's views into the adapter's fields, replacing the previous page's
            // views.
            ButterKnife.bind(this, viewAtual);

            if (conteudosAtuais != null && conteudosAtuais.size() > 0) {
                if (conteudosAtuais.get(0).isAcaoPromocional()) {

                    // The action bar is inflated from a stub only on promotional pages. On other
                    // pages layoutAcao and the buttons keep whatever an earlier page left in them,
                    // but ImagemTarget uses them only when the page is promotional.
                    ViewStub stubAlerta = viewAtual.findViewById(R.id.stub_acao_promocional);
                    this.layoutAcao = (LinearLayout)stubAlerta.inflate();
                    if (parallaxScrollView != null) {
                        parametrosLayout = (RelativeLayout.LayoutParams)parallaxScrollView.getLayoutParams();
                        // Places the scroll view above the action area so the bar does not cover
                        // the scrolling text.
                        parametrosLayout.addRule(RelativeLayout.ABOVE, R.id.areaAcaoPromocional);
                    }

                    if (this.layoutAcao != null) {
                        this.botaoPrincipal = (AppCompatButton)this.layoutAcao.findViewById(R.id.btnPrincipalAcaoPromocional);
                        this.botaoSecundario = (AppCompatButton)this.layoutAcao.findViewById(R.id.btnSecundarioAcaoPromocional);
                    }
                }
            }

            // Stops CardView from adding inner padding to keep content clear of its rounded
            // corners.
            cardView.setPreventCornerOverlap(false);

            if (idsConteudos.size() > 0) {

                // A positive id marks a real content item. Otherwise the page shows the error
                // image and the server-connection message, provided the content list is non-empty.
                if (idsConteudos.get(position) > 0) {
                    // The value returned here is used as the image address. A blank value shows
                    // the error image instead of loading.
                    this.urlImagem = ContentHelper.getInstance().getLocalizedDescription(conteudosAtuais);

                    if (this.fonteAsset != null) {
                        txtTextoImagem.setTypeface(this.fonteAsset);
                        txtFonteTexto.setTypeface(this.fonteAsset);
                    }

                    if (!this.urlImagem.trim().equals("")) {
                        // The page's items are stored as JSON on the image view.
                        // ImagemTarget.onResourceReady reads them back, because its view is this
                        // same ImageView.
                        imageView.setTag(gson.toJson(conteudosAtuais));
                        this.carregarImagem(imageView, this.urlImagem, txtFonteImagem, txtTextoImagem, txtFonteTexto, spinner, this.layoutAcao, botaoPrincipal, botaoSecundario, cardView, position, parallaxScrollView);

                    } else {
                        imageView.setImageResource(R.drawable.loading_problema_internet);
                    }
                } else {
                    if (conteudos != null && conteudos.size() > 0) {
                        imageView.setImageResource(R.drawable.loading_problema_internet);
                        String texto = contextoRef.get().getString(R.string.erro_na_conexao_com_o_servidor);
                        TextFormatter.getInstance().setPlainText(texto, txtTextoImagem, imageView);
                    }
                }
            }

            container.addView(viewAtual, 0);

        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }

        // The returned view is the page's key object, which isViewFromObject compares against.
        return viewAtual;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    // Resizes the action area to the height it has without the secondary button, keeping room for the primary one
    final void ajustarAlturaLayout(LinearLayout alerta, Button botaoSecundario, Button botao) {
        if (alerta != null && botaoSecundario != null) {
            // measure(0, 0) passes UNSPECIFIED specs, so each view reports the size it wants. This
            // method does nothing unless both the bar and the secondary button are non-null, and
            // botao must be non-null.
            botao.measure(0, 0);
            botaoSecundario.measure(0, 0);
            alerta.measure(0, 0);

            int alturaExcluir = botaoSecundario.getMeasuredHeight();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)alerta.getLayoutParams();

            // Example: a bar measuring 180 with a secondary button of 50 and a primary button of
            // 60 gets a height of 180 - 50 + 60 = 190.
            params.height = alerta.getMeasuredHeight() - alturaExcluir + botao.getMeasuredHeight();
            alerta.setLayoutParams(params);
        }
    }

    private void carregarImagem(ImageView imagem, String url, TextView fonteImagem, TextView textoImagem, TextView fonteTexto, ProgressWheel spinner, LinearLayout layoutAcao, AppCompatButton botaoPrincipal, AppCompatButton botaoSecundario, CardView cardView, int posicao, ParallaxScrollView parallaxScrollView) {

        // The same ImageView goes in twice: once as Glide's target view and once as the image
        // field that the retry reuses.
        Glide.with(this.contextoRef.get()).load(url).transition(DrawableTransitionOptions.withCrossFade()).apply(opcoesGlide).into(new ImagemTarget(this, imagem, spinner, imagem, url, fonteImagem, textoImagem, fonteTexto, layoutAcao, botaoPrincipal, botaoSecundario, cardView, posicao, parallaxScrollView));
    }

    /**
     * Entry point used by ReloadRunnable. A null image view skips the reload.
     */
    final void carregarImagemSeVisivel(ImageView imagem, String url, TextView fonteImagem, TextView textoImagem, TextView fonteTexto, ProgressWheel spinner, LinearLayout layoutAcao, AppCompatButton botaoPrincipal, AppCompatButton botaoSecundario, CardView cardView, int posicao, ParallaxScrollView parallaxScrollView) {

        if (imagem != null) {
            this.carregarImagem(imagem, url, fonteImagem, textoImagem, fonteTexto, spinner, layoutAcao, botaoPrincipal, botaoSecundario, cardView, posicao, parallaxScrollView);
        }
    }

    @Override
    public int getCount() {
        return idsConteudos.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its view, so identity comes down to View.equals.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
