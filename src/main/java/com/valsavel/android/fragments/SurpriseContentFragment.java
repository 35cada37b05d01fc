/*
 * Shows a random "surprise" item, an image with up to three captions, drawn from a list the server
 * returns, without repeating an item until the list runs out. On resume the fragment fetches a
 * JSON array over OkHttp, and ParseContentTask turns it into ContentItems off the main thread and
 * makes a first draw. Each tap or swipe draws again: the start card comes back and a Tada
 * animation plays on the box icon, and when it ends this fragment, as its listener, loads the
 * drawn image. The drawn items travel to the image callback as JSON in the ImageView tag; on
 * success that callback fills the captions, plays a sound, swaps the cards and sets the base
 * class's items and timestamp, which PrefetchTask then uses to set the toolbar actions.
 */
package com.valsavel.android.fragments;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import org.greenrobot.eventbus.EventBus;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nirhart.parallaxscroll.views.ParallaxScrollView;
import com.pnikosis.materialishprogress.ProgressWheel;

import com.valsavel.android.core.BackHandlingFragment;

import dailybless.android.valsavel.com.templatefatos.R;

import app.core.AppDisplayHelper;
import app.core.AppIdProvider;
import app.core.AppSession;
import app.core.ContentHelper;
import app.core.CrashReporter;
import app.core.HttpClientProvider;
import app.core.RemoteConfigManager;

import promo.BaseUrlProvider;
import promo.PathProvider;
import promo.PromoActionParser;

import favorites.FavoriteToastEvent;
import app.book.ContentItem;
import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

import okhttp3.Response;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

import navigation.NavigationLockEvent;
import menu.MenuItemCheckEvent;
import com.google.gson.Gson;
import gestures.SwipeTouchListener;
import surpriseevents.ExibicaoConteudoSurpresaEvent;

public class SurpriseContentFragment extends BackHandlingFragment implements Animator.AnimatorListener {

    /**
     * Static, so every instance shares it; it only holds each caption while the image callback
     * checks and places it.
     */
    private static String currentText;
    /**
     * Static, so the count of draws by the user carries over to new instances; once it is above
     * zero, a draw hides the start text.
     */
    private static int clickCount = 0;
    private final Gson gson = new Gson();
    /**
     * Caption size in sp taken from the display settings; zero leaves the layout's size in place.
     */
    private float textSize = 0;
    private Typeface primaryTypeface;
    private Typeface secondaryTypeface;
    private MediaPlayer mediaPlayer;
    /**
     * Rebuilt on every resume, so a load that starts before the first onResume has no options to
     * apply.
     */
    private RequestOptions imageOptions;
    /**
     * Ids still available to draw; each draw removes the chosen id, so an id never comes up twice
     * within one fetched list.
     */
    private List<Long> shuffledIds;
    /**
     * Items not yet shown; a draw removes the drawn items, and an empty list is what starts a
     * refetch.
     */
    private List<ContentItem> contentList;
    /**
     * Items drawn but not yet on screen; displayCurrentImage shows the first one and writes the
     * whole list into the image tag.
     */
    private List<ContentItem> pendingContent;
    /**
     * Items last put on screen, decoded from the image tag; onResume uses them to restore the base
     * class's items and timestamp.
     */
    private List<ContentItem> cachedContent;
    private Unbinder unbinder;
    private String requestUrl;
    private OkHttpClient apiCall;
    private int imageCount = 0;
    private boolean isAnimating = false;
    private boolean isFirstLoad = true;
    /**
     * Added to every fetch request so a running fetch can be cancelled by tag before a new one
     * starts and when the view is destroyed.
     */
    private String requestTag = "buscarConteudoSurpresaRequestTag";
    /**
     * Starts at 1 and is only incremented in pickRandomContent, so the whole fragment gets three
     * refetches in total.
     */
    private int retryCount = 1;
    private boolean soundEnabled = true;
    @BindView(R.id.imagem)
    ImageView imageView;
    @BindView(R.id.iconeCaixaSurpresa)
    ImageView iconeSupresaTelaInicial;
    @BindView(R.id.fabConteudoSupresa)
    FloatingActionButton fabConteudoSurpresa;
    @BindView(R.id.txtTextoImagem)
    TextView txtTextoImagem;
    @BindView(R.id.txtTextoIconeCaixaSupresa)
    TextView txtInicial;
    @BindView(R.id.txtFonteImagem)
    TextView txtFonteImagem;
    @BindView(R.id.txtFonteTexto)
    TextView txtFonteTexto;
    @BindView(R.id.cardViewInicial)
    CardView cardViewInicial;
    @BindView(R.id.cardViewConteudoAleatorio)
    CardView cardViewConteudoAleatorio;
    @BindView(R.id.loading)
    ProgressWheel progressWheel;
    @BindView(R.id.customLoading)
    MaterialProgressBar customLoading;
    @BindView(R.id.parallaxScrollView)
    ParallaxScrollView parallaxScrollView;

    /**
     * Plays the Tada effect on a view. When showCornerLabel is true the fragment listens to the
     * animation, so its end triggers showNextContent; with false it only animates. Passing true
     * for defaultNavigationVisibility hides the toolbar actions before the animation runs.
     */
    private void animateTada(View view, int duration, long delay, boolean defaultNavigationVisibility, boolean showCornerLabel) {

        if (view != null) {

            if (defaultNavigationVisibility)
                AppSession.getInstance().setToolbarActionsVisible(false, false, false);

            if (showCornerLabel)
                YoYo.with(Techniques.Tada).duration(duration).delay(delay).withListener(this).playOn(view);
            else
                YoYo.with(Techniques.Tada).delay(delay).duration(duration).playOn(view);
        }

    }

    private void fetchSurpriseContent() {

        // Offline: the user gets a message and the progress wheel is never shown, so there is
        // nothing to hide.
        if (!AppSession.getInstance().isConnected(getContext(), getConnectivityManager())) {
            AppSession.getInstance().showMessage(getString(R.string.por_favor_verifique_conexao_internet), getFullName());
            return;
        }

        AppSession.getInstance().setProgressVisible(true, progressWheel);
        // The endpoint is the base URL followed by the path and then the app id, with no separator
        // added between them.
        requestUrl = BaseUrlProvider.getInstance().getBaseUrl(getContext()) + PathProvider.getInstance().getPath() + AppIdProvider.getInstance().getAppId(getContext());

        try {
            Request request = HttpClientProvider.getInstance().newAuthorizedRequest(requestUrl)
                    .tag(requestTag)
                    .build();

            // Uses the tag the new request carries, so a fetch still running from an earlier
            // resume does not deliver a second list.
            HttpClientProvider.getInstance().cancelByTag(apiCall, requestTag);

            // OkHttp runs these callbacks on a background thread, which is why the progress wheel
            // is hidden through hideProgressWheel's main-looper post.
            apiCall.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    // The fragment may have been detached while the request ran; getString would
                    // throw then, so every step sits behind isAdded.
                    if (isAdded()) {
                        hideProgressWheel();
                        AppSession.getInstance().showMessage(getString(R.string.erro_na_conexao_com_o_servidor), getFullName());
                        CrashReporter.getInstance().logException(e);
                    }
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) {

                    if (isAdded()) {
                        try {
                            // An HTTP error status or a missing body gets the same message as a
                            // network failure.
                            if (!response.isSuccessful() || response.body() == null) {
                                AppSession.getInstance().showMessage(getString(R.string.erro_na_conexao_com_o_servidor), getFullName());
                            } else {
                                String jsonString = response.body().string();
                                if (jsonString != null)
                                    parseContentAsync(new JSONArray(jsonString));
                                else
                                    AppSession.getInstance().showMessage(getString(R.string.erro_na_conexao_com_o_servidor), getFullName());
                            }
                            hideProgressWheel();
                        } catch (JSONException jsonException) {
                            CrashReporter.getInstance().logException(jsonException);
                            hideProgressWheel();
                            AppSession.getInstance().showMessage(getString(R.string.erro_na_conexao_com_o_servidor), getFullName());
                        } catch (Exception ex) {
                            CrashReporter.getInstance().logException(ex);
                            hideProgressWheel();
                            AppSession.getInstance().showMessage(getString(R.string.erro_na_conexao_com_o_servidor), getFullName());
                        }
                    }
                }

            });
        } catch (Exception e) {
            // Covers failures while building or enqueueing the request; the call is already on the
            // main thread, so the wheel is hidden directly.
            CrashReporter.getInstance().logException(e);
            AppSession.getInstance().setProgressVisible(false, progressWheel);
            AppSession.getInstance().showMessage(getString(R.string.erro_na_conexao_com_o_servidor), getFullName());
        }
    }

    private void markContentShown(List<ContentItem> items) {

        // The favorite state is checked by timestamp only when both the new draw and the current
        // items are non-empty and a positive timestamp has been set.
        if (items != null && items.size() > 0 && getItems().size() > 0) {
            if (super.getTimestamp() > 0)
                ContentHelper.getInstance().checkFavoriteAsync(getTimestamp());
        }

    }

    /**
     * Runs when the box icon's Tada ends. If the last draw left nothing pending, it draws again
     * with firstLoad set to true, which skips the card reset and the extra animation so the chain
     * cannot loop.
     */
    private void showNextContent() {
        showLoading();
        isFirstLoad = false;
        if (pendingContent.size() <= 0)
            pendingContent = this.pickRandomContent(shuffledIds.size() - 1, true, false);
        displayCurrentImage();
    }

    /**
     * Setting GONE and then INVISIBLE leaves the bar INVISIBLE, so it keeps its place in the
     * layout.
     */
    private void hideLoading() {

        if (customLoading != null) {
            customLoading.setVisibility(View.GONE);
            customLoading.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Gets its items from the JSON that displayCurrentImage put in the image tag just before the
     * call. The caption views are passed in as parameters: the description goes to
     * primaryDescriptionView and the localized texts of the first two items go to the two bottom
     * views.
     */
    private void loadSurpriseImage(ImageView imageView, TextView primaryDescriptionView, TextView descriptionBottomLeft, TextView descriptionBottomRight, String imageUrl) {

        Glide.with(getContext())
                .load(imageUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(imageOptions)
                .into(new DrawableImageViewTarget(imageView) {

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // A failed load clears isAnimating and hides both progress indicators, so
                        // the user can draw again.
                        super.onLoadFailed(errorDrawable);
                        isAnimating = false;
                        AppSession.getInstance().setProgressVisible(false, progressWheel);
                        hideLoading();
                        AppSession.getInstance().showMessage(getString(R.string.por_favor_verifique_conexao_internet), getFullName());
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                    }

                    @Override
                    public void onResourceReady(Drawable resource,
                                  Transition<? super Drawable> transition) {

                        super.onResourceReady(resource, transition);
                        // Counts images loaded since the last onResume, which resets it to zero.
                        imageCount++;
                        isFirstLoad = false;
                        isAnimating = false;
                        // Starts here because the items and timestamp PrefetchTask reads are the
                        // previous draw's until lines further down replace them.
                        prefetchContentAsync();

                        if (soundEnabled) {

                            if (mediaPlayer != null) {

                                // A sound still playing is cut off by rebuilding the player
                                // through restartSound, so start plays the sound again from the
                                // beginning.
                                if (mediaPlayer.isPlaying())
                                    restartSound();

                                mediaPlayer.start();
                            }
                        }

                        if (cardViewInicial != null)
                            cardViewInicial.setVisibility(View.GONE);

                        if (cardViewConteudoAleatorio != null)
                            cardViewConteudoAleatorio.setVisibility(View.VISIBLE);

                        if (fabConteudoSurpresa != null)
                            fabConteudoSurpresa.setVisibility(View.VISIBLE);

                        // A five-second delay and no listener: the FAB only draws attention, and
                        // its animation does not trigger a new draw.
                        animateTada(fabConteudoSurpresa, 1200, 5000, false, false);

                        Type listType = new TypeToken<ArrayList<ContentItem>>() {
                        }.getType();

                        // The image view's tag carries the drawn items serialized as JSON
                        cachedContent = gson.fromJson(imageView.getTag().toString(), listType);

                        setItems(cachedContent);

                        // The first item's id serves as the base class's timestamp, which
                        // markContentShown and PrefetchTask read later.
                        setTimestamp(cachedContent.get(0).getId());

                        if (primaryTypeface != null) {
                            descriptionBottomLeft.setTypeface(primaryTypeface);
                            descriptionBottomRight.setTypeface(primaryTypeface);
                        }

                        currentText = "";
                        currentText = cachedContent.get(0).getDescription();

                        // An empty description hides its view with INVISIBLE, so the other
                        // captions stay where they are.
                        if (!currentText.equals("")) {
                            primaryDescriptionView.setText(currentText);
                            primaryDescriptionView.setVisibility(View.VISIBLE);
                        } else
                            primaryDescriptionView.setVisibility(View.INVISIBLE);

                        currentText = "";
                        // The localized text of the first item (index 0) goes to the bottom-left
                        // view; only that view gets the size override.
                        currentText = ContentHelper.getInstance().getLocalizedText(cachedContent.get(0).getPosition(), 0, cachedContent);

                        if (!currentText.trim().equals("")) {
                            descriptionBottomLeft.setText(currentText);
                            descriptionBottomLeft.setVisibility(View.VISIBLE);
                        } else
                            descriptionBottomLeft.setVisibility(View.INVISIBLE);

                        if (textSize > 0)
                            descriptionBottomLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

                        // With a single item the bottom-right view is not touched here;
                        // displayCurrentImage already emptied its text before the load.
                        if (cachedContent.size() > 1) {

                            currentText = "";
                            currentText = ContentHelper.getInstance().getLocalizedText(cachedContent.get(1).getPosition(), 1, cachedContent);

                            if (!currentText.trim().equals("")) {
                                descriptionBottomRight.setText(currentText);
                                descriptionBottomRight.setVisibility(View.VISIBLE);
                            } else
                                descriptionBottomRight.setVisibility(View.INVISIBLE);
                        }

                        // Posted so the scroll runs after the new image and captions have been
                        // laid out; the null check covers a view unbound in the meantime.
                        parallaxScrollView.post(new Runnable() {

                            @Override
                            public void run() {
                                if (parallaxScrollView != null)
                                    parallaxScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });

                        hideLoading();

                    }
                });

    }

    /**
     * The isShown check stops repeated calls from bringing the bar forward again; bringToFront
     * puts it above the cards.
     */
    private void showLoading() {

        if (customLoading != null && !customLoading.isShown()) {
            customLoading.bringToFront();
            customLoading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call starts a new task, and the task reads the pending list and timestamp at the moment
     * it runs.
     */
    private void prefetchContentAsync() {
        new PrefetchTask(this).execute();
    }

    private void hideProgressWheel() {

        // Callers include OkHttp's background callbacks, so the change is posted to the main
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                AppSession.getInstance().setProgressVisible(false, progressWheel);
            }
        });
    }

    /**
     * Does nothing when nothing is pending or the fragment is detached. A blank URL shows the
     * connection-problem drawable without calling Glide, so onResourceReady does not run and the
     * captions are not updated.
     */
    private void displayCurrentImage() {

        if (pendingContent != null && pendingContent.size() > 0) {

            if (isAdded()) {

                String imageUrl = pendingContent.get(0).getImageUrl();

                if (!imageUrl.trim().equals("")) {
                    txtTextoImagem.setText("");
                    txtFonteTexto.setText("");
                    // Serializing the full pending list here is how loadSurpriseImage's success
                    // callback learns which items it is showing.
                    imageView.setTag(gson.toJson(pendingContent));
                    loadSurpriseImage(imageView, txtFonteImagem, txtTextoImagem, txtFonteTexto, imageUrl);
                } else
                    imageView.setImageResource(R.drawable.loading_problema_internet);
            }
        }
    }

    private void parseContentAsync(JSONArray promosArray) {
        new ParseContentTask(this).execute(promosArray);
    }

    /**
     * Rebuilding the player, not just rewinding it, leaves a fresh player on the same sound.
     * Nothing happens when no player exists.
     */
    private void restartSound() {

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(getContext(), R.raw.som_conteudo_surpresa);
            mediaPlayer.setVolume(70, 70);
        }
    }

    /**
     * Draws one item group and removes it from the pool. If offline and startInternet is false it
     * returns null after showing a message. With firstLoad false it brings back the start card,
     * hides the content card and the FAB, and plays Tada on the box icon, whose end leads to the
     * image being shown.
     */
    private List<ContentItem> pickRandomContent(int itemsCount, boolean firstLoad, boolean startInternet) {

        List<ContentItem> sorteado = null;

        if (contentList.size() > 0) {

            if (!AppSession.getInstance().isConnected(getContext(), getConnectivityManager()) && !startInternet) {
                AppSession.getInstance().showMessage(getString(R.string.por_favor_verifique_conexao_internet), getFullName());
                return null;
            }

            // The start text is hidden only after the user has drawn at least once.
            if (clickCount > 0 && txtInicial != null && txtInicial.isShown()) {
                txtInicial.setVisibility(View.GONE);
            }

            if (!firstLoad) {

                if (cardViewInicial != null)
                    cardViewInicial.setVisibility(View.VISIBLE);

                if (cardViewConteudoAleatorio != null)
                    cardViewConteudoAleatorio.setVisibility(View.INVISIBLE);

                if (fabConteudoSurpresa != null)
                    fabConteudoSurpresa.setVisibility(View.INVISIBLE);

                animateTada(iconeSupresaTelaInicial, 1500, 0, true, true);

            }

            Random random = new Random();

            // Example: shuffledIds [10, 20, 30] and nextInt(3) returns 1, so id 20 is drawn;
            // afterwards the ids are [10, 30] and contentList has lost the items with id 20.
            int index = random.nextInt(shuffledIds.size());
            sorteado = ContentHelper.getInstance().filterById(shuffledIds.get(index), contentList);

            if (!firstLoad)
                markContentShown(sorteado);

            if (shuffledIds != null && shuffledIds.size() > 0)
                shuffledIds.remove(index);

            // Removing the drawn items from contentList lets an empty list trigger a refetch on
            // the next draw.
            if (contentList != null && contentList.size() > 0)
                contentList.removeAll(sorteado);

        } else {
            // Nothing left to draw: fetch again, at most three times
            if (retryCount <= 3) {
                // The fetch runs asynchronously, so this call returns null and pendingContent
                // stays null until the parsed list arrives.
                fetchSurpriseContent();
                retryCount++;
            } else {
                AppSession.getInstance().showMessage(getString(R.string.erro_na_conexao_com_o_servidor), getFullName());
            }
        }

        return sorteado;

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only the box icon's Tada registers this listener, so this marks the end of a new draw.
        showNextContent();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // While set, the icon's layout listener keeps the start text hidden; a successful or
        // failed image load clears it.
        isAnimating = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One client for the fragment's whole life, reused by every fetch and by the cancel calls.
        apiCall = HttpClientProvider.getInstance().buildDefaultClient();

        EventBus.getDefault().register(this);

        textSize = AppDisplayHelper.getInstance().getFontSize(getContext());

        // Both typefaces come from the assets' fonts folder; the selected one is for the bottom
        // captions and the default one for the start text.
        primaryTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + AppDisplayHelper.getInstance().getSelectedFontName(getContext()));
        secondaryTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + AppDisplayHelper.getInstance().getDefaultFontName(getContext()));

        soundEnabled = AppDisplayHelper.getInstance().isSoundEnabled(getContext());

        // Empty lists let a draw or a resume run before the first fetch finishes without touching
        // null collections.
        shuffledIds = new ArrayList<>();
        contentList = new ArrayList<>();
        pendingContent = new ArrayList<>();

        // Records that the surprise screen was opened, under the current date.
        ContentHelper.getInstance().saveSurpriseViewed(AppSession.getInstance().getCurrentDate(), getContext());
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_conteudo_surpresa, container, false);
        unbinder = ButterKnife.bind(this, view);

        // onDestroyView unregisters, and onCreate does not run again when only the view is
        // recreated, so registration is restored here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (iconeSupresaTelaInicial != null) {

            // Keeps the start text in step with the icon: visible with the icon unless an
            // animation is running, and gone when the icon is not visible.
            iconeSupresaTelaInicial.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                    if (v.getVisibility() == View.VISIBLE) {
                        if (txtInicial != null && !isAnimating)
                            txtInicial.setVisibility(View.VISIBLE);
                    } else {
                        if (txtInicial != null)
                            txtInicial.setVisibility(View.GONE);
                    }
                }
            });

            iconeSupresaTelaInicial.setVisibility(View.VISIBLE);
        }

        RemoteConfigManager.getInstance().postSimpleMessage(getContext(), R.string.ga_evento_tela_caixa_surpresa);

        if (txtInicial != null && secondaryTypeface != null) {
            txtInicial.setTypeface(secondaryTypeface);
        }

        // The FAB, the box icon and swipes on the root view each count a user draw and log an
        // analytics event before drawing.
        fabConteudoSurpresa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                clickCount = clickCount + 1;
                RemoteConfigManager.getInstance().postTitledMessage(getContext(), R.string.ga_evento_tela_caixa_surpresa, 0, R.string.ga_valor_parametro_acao_novo_sorteio);
                // The first argument of pickRandomContent does not affect the result; the draw
                // always picks from the whole remaining id list.
                pendingContent = pickRandomContent(shuffledIds.size(), false, false);
            }
        });

        cardViewConteudoAleatorio.setPreventCornerOverlap(false);

        Glide.with(getContext())
                .load(R.drawable.ic_caixa_surpresa)
                .centerCrop()
                .apply(RequestOptions.formatOf(DecodeFormat.PREFER_RGB_565))
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(iconeSupresaTelaInicial);

        iconeSupresaTelaInicial.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                RemoteConfigManager.getInstance().postTitledMessage(getContext(), R.string.ga_evento_tela_caixa_surpresa, 0, R.string.ga_valor_parametro_acao_clicar_caixa);
                clickCount = clickCount + 1;
                pendingContent = pickRandomContent(shuffledIds.size(), false, false);

            }
        });

        view.setOnTouchListener(new SwipeTouchListener(getContext()) {

            @Override
            public void onSwipeLeft() {
                clickCount = clickCount + 1;
                RemoteConfigManager.getInstance().postTitledMessage(getContext(), R.string.ga_evento_tela_caixa_surpresa, 0, R.string.ga_valor_parametro_acao_trocou_slide);
                pendingContent = pickRandomContent(shuffledIds.size(), false, false);
            }

            @Override
            public void onSwipeRight() {
                clickCount = clickCount + 1;
                RemoteConfigManager.getInstance().postTitledMessage(getContext(), R.string.ga_evento_tela_caixa_surpresa, 0, R.string.ga_valor_parametro_acao_trocou_slide);
                pendingContent = pickRandomContent(shuffledIds.size(), false, false);
            }
        });

        // Swipes on the scroll view draw too, but they do not count toward clickCount and log no
        // event.
        parallaxScrollView.setOnTouchListener(new SwipeTouchListener(getContext()) {

            @Override
            public void onSwipeLeft() {
                pendingContent = pickRandomContent(shuffledIds.size(), false, false);
            }

            @Override
            public void onSwipeRight() {
                pendingContent = pickRandomContent(shuffledIds.size(), false, false);
            }

        });

        // Sets the favorite indicator to its outline icon when the screen opens.
        EventBus.getDefault().post(new FavoriteToastEvent(R.drawable.ic_favorite_outline_white));

        if (soundEnabled)
            mediaPlayer = MediaPlayer.create(getContext(), R.raw.som_conteudo_surpresa);

        if (!AppSession.getInstance().isConnected(getContext(), getConnectivityManager()))
            AppSession.getInstance().showMessage(getString(R.string.por_favor_verifique_conexao_internet), getFullName());

        return view;
    }

    @Override
    public void onDestroyView() {

        // Stops a fetch that is still running so its callbacks find the fragment without a view.
        HttpClientProvider.getInstance().cancelByTag(apiCall, requestTag);

        EventBus.getDefault().unregister(this);

        super.onDestroyView();

        // The player is released here and in onStop; onResume creates it again.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (cardViewConteudoAleatorio != null) {
            cardViewConteudoAleatorio.clearAnimation();
        }

        if (unbinder != null) {
            unbinder.unbind();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        if (cardViewConteudoAleatorio != null) {
            cardViewConteudoAleatorio.clearAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Integer.MIN_VALUE is Glide's value for original size, so images load unscaled, with a
        // placeholder and RGB_565 decoding to cut memory.
        imageOptions = new RequestOptions()
                .placeholder(R.drawable.default_image_placeholder)
                .format(DecodeFormat.PREFER_RGB_565)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE);

        soundEnabled = AppDisplayHelper.getInstance().isSoundEnabled(getContext());

        // Restores the base class's items and timestamp from the last display, because other
        // screens may have changed them while this one was hidden.
        if (cachedContent != null && cachedContent.size() > 0) {
            setItems(cachedContent);
            setTimestamp(cachedContent.get(0).getId());
        }

        imageCount = 0;

        EventBus.getDefault().post(new MenuItemCheckEvent(R.id.nav_conteudo_aleatorio));
        EventBus.getDefault().post(new NavigationLockEvent(false));
        AppSession.getInstance().setToolbarActionsVisible(false, false, false);
        AppSession.getInstance().setTitle(getString(R.string.item_menu_conteudo_aleatorio));

        // A player left from before is rebuilt to a fresh one; if none exists, one is created. No
        // player is made while sound is off.
        if (soundEnabled && mediaPlayer == null)
            mediaPlayer = MediaPlayer.create(getContext(), R.raw.som_conteudo_surpresa);
        else if (soundEnabled)
            restartSound();

        if (cardViewConteudoAleatorio != null)
            cardViewConteudoAleatorio.clearAnimation();

        // The FAB stays hidden until an image finishes loading.
        if (fabConteudoSurpresa != null)
            fabConteudoSurpresa.setVisibility(View.INVISIBLE);

        // Runs before the fetch, so the toolbar is set from the restored timestamp and whatever is
        // still pending.
        prefetchContentAsync();

        fetchSurpriseContent();

    }

    @Override
    public void onStop() {
        // Releases the player so no sound keeps playing while the screen is not visible.
        super.onStop();

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExibicaoConteudoSurpresaEvent(ExibicaoConteudoSurpresaEvent event) {

    }

    @Override
    public boolean handleBack() {
        return false;
    }

    /**
     * Parses the fetched JSON off the main thread, then stores the list and makes the first draw.
     * The weak reference lets the fragment be collected while parsing runs.
     */
    private static class ParseContentTask extends AsyncTask<JSONArray, Void, List<ContentItem>> {

        private WeakReference<SurpriseContentFragment> fragmentRef;

        private ParseContentTask(SurpriseContentFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected List<ContentItem> doInBackground(JSONArray... promosArray) {
            return PromoActionParser.getInstance().parsePromosWithContext(promosArray[0], fragmentRef.get().getContext(), false);
        }

        @Override
        protected void onPostExecute(List<ContentItem> content) {
            super.onPostExecute(content);

            SurpriseContentFragment fragment = fragmentRef.get();

            if (fragment == null || !fragment.isAdded())
                return;

            AppSession.getInstance().setProgressVisible(false, fragment.progressWheel);

            fragment.contentList = content;
            fragment.shuffledIds = ContentHelper.getInstance().collectIds(fragment.contentList);

            // firstLoad and startInternet are both true, so this draw skips the connectivity
            // check, the card reset and the animation; the item then waits until the user draws
            // again.
            fragment.pendingContent = fragment.pickRandomContent(fragment.shuffledIds.size() - 1, true, true);
            fragment.markContentShown(fragment.pendingContent);

            if (fragment.cardViewInicial != null)
                fragment.cardViewInicial.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finds which pending items match the current timestamp, then shows the toolbar actions for
     * normal items and hides them for a promo. Until the first image has loaded they are not
     * shown.
     */
    private static class PrefetchTask extends AsyncTask<Void, Void, List<ContentItem>> {

        private WeakReference<SurpriseContentFragment> fragmentRef;

        private PrefetchTask(SurpriseContentFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected List<ContentItem> doInBackground(Void... voids) {
            return ContentHelper.getInstance().filterById(fragmentRef.get().getTimestamp(), fragmentRef.get().pendingContent);
        }

        @Override
        protected void onPostExecute(List<ContentItem> promoPendente) {
            super.onPostExecute(promoPendente);

            if (fragmentRef.get().isAdded()) {
                // Only the first match is checked: a promo hides the actions, and anything else
                // shows them once the first load is over.
                if (promoPendente != null && promoPendente.size() > 0 && promoPendente.get(0).isPromo())
                    AppSession.getInstance().setToolbarActionsVisible(false, false, false);
                else if (!fragmentRef.get().isFirstLoad)
                    AppSession.getInstance().setToolbarActionsVisible(true, true, true);
            }
        }
    }
}
