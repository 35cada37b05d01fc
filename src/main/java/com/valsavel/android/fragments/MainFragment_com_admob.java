/*
 * Shows a paged feed of content items in a ViewPager. The first page comes from a cached payload
 * that is used once, or from an HTTP request; later pages are fetched when the user reaches the
 * middle or the last page. Parsed lists pass through LoadContentListTask and then
 * SetupViewPagerTask, which builds the CustomImageAdapter, restores the saved page and installs
 * the page listener. Each page change runs UpdateSelectedContentTask and
 * CheckPromotionalActionTask; the latter may call loadAdditionalContent, whose result
 * ParseAndAppendContentTask appends. Exclusive content lives in one shared DTO that event handlers
 * edit, ad callbacks persist and onResume restores, while the fragment listens on the event bus
 * only between onResume and onPause.
 */
package com.valsavel.android.fragments;

import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import enums.ContentType;
import enums.PromoActionType;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.valsavel.android.adapters.CustomImageAdapter;
import com.valsavel.android.core.BackHandlingFragment;
import com.valsavel.android.dto.ConteudoExclusivoLiberadoDTO;
import com.valsavel.android.dto.user.UserRatingExitPopUp;

import dailybless.android.valsavel.com.templatefatos.R;

import ads.AdShowEvent;
import alert.AlertVisibilityEvent;
import animation.CustomPageTransformer;
import bus.EventDispatcher;
import config.ConfigLoadedEvent;
import content.ContentAdvanceEvent;
import content.ContentPageEvent;
import content.ContentRewindEvent;
import content.ViewedContentEvent;
import content.ViewedCountEvent;
import filter.PromoListEvent;
import app.core.AdManager;
import app.core.AppConfig;
import app.core.AppDisplayHelper;
import app.core.AppIdProvider;
import app.core.AppSession;
import app.core.ContentHelper;
import app.core.CrashReporter;
import app.core.ExclusiveContentManager;
import app.core.HttpClientProvider;
import app.core.PromoActionManager;
import app.core.RemoteConfigManager;
import lastcontent.LastContentEvent;
import lastcontent.LastContentVerifyEvent;
import menu.MenuIconAnimateEvent;
import menu.MenuItemCheckEvent;
import app.book.ContentItem;
import navigation.NavigationLockEvent;
import promo.BaseUrlProvider;
import promo.PathProvider;
import promo.PromoActionParser;
import promotion.PromoClickEvent;
import promotion.PromoUpdateEvent;
import app.content.ExclusiveContentRepository;
import screen.ContentRequestEvent;
import screen.FragmentSelectedEvent;
import app.model2.PlaceholderModel;
import app.model2.ResultCode;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import http.HttpCacheControl;
import http.HttpCall;
import http.HttpCallback;
import http.HttpClient;
import http.HttpRequest;
import http.HttpResponse;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

public class MainFragment_com_admob extends BackHandlingFragment {

    @BindView(R.id.loading)
    ProgressWheel progressWheel;

    @BindView(R.id.customLoading)
    MaterialProgressBar customLoading;

    @BindView(R.id.containerViewPager)
    ConstraintLayout containerViewPager;

    /**
     * The layout inflated in onCreateView, kept so that ButterKnife can bind to it later, outside
     * onCreateView.
     */
    private View rootView;
    /**
     * Created once in onCreate. Both page requests go through it, and its tagged calls are
     * cancelled by tag before each new request and again in onDestroyView.
     */
    private HttpClient httpClient;
    private Unbinder unbinder;

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * Set in onCreateView to the first-page URL ending in "/0". loadAdditionalContent overwrites
     * it with the next-page URL, and loadContent requests whatever value it holds at that moment.
     */
    private String contentUrl;
    /**
     * Created in LoadContentListTask.onPostExecute. Several handlers edit its public items and
     * itemIds lists directly, and pager positions are used as indexes into itemIds.
     */
    private CustomImageAdapter contentAdapter;
    /**
     * Created by playExclusiveSound and released in both onStop and onDestroy; setting it to null
     * after release stops the second of those from releasing it again.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Each ad field holds the last ad that loaded, or null after a failed load;
     * onExibirPublicidadeEvent needs both to be non-null before it shows anything.
     */
    private InterstitialAd interstitialAd;
    private RewardedAd rewardedAd;
    /**
     * Id of the last item in the adapter, refreshed after each first page is set up and after each
     * appended page; loadAdditionalContent puts it at the end of the next-page URL.
     */
    private int lastItemId = 0;
    /**
     * Page index that triggers a next-page fetch. Once content is set up it is replaced by half
     * the id count using integer division, so 141 ids gives 70, and it is recomputed after every
     * append.
     */
    private int middlePosition = 70;
    /**
     * Read from the "ultimaPosicaoConteudo" argument in onCreate. When it is above 0, the pager
     * opens on the page after it, provided that page exists.
     */
    private int lastContentPosition = 0;
    /**
     * True between showLoadingState and showContentState; while it is true,
     * onRemoverAcaoPromocionalEvent skips its promotional-action check.
     */
    private boolean loading = false;

    /**
     * If this is true when an ad finishes loading and the selected fragment is active, the load
     * callback clears it and shows that ad at once.
     */
    public boolean pendingAd = false;
    /**
     * The last fragment reported by FragmentSelectedEvent. It is passed to
     * AppSession.isFragmentActive, which gates whether ads are shown and whether the DTO is saved
     * after ad events.
     */
    private BackHandlingFragment selectedFragment;
    /**
     * Set from LastContentEvent. SetupViewPagerTask moves the pager to getCount() and clears this
     * flag only when that position lies strictly between 0 and itemIds.size().
     */
    private boolean restorePending = false;
    /**
     * The latest count from ViewedCountEvent. A page change posts MenuIconAnimateEvent once this
     * reaches 20 and the stored date differs from the current date.
     */
    private int viewedCount = 0;
    /**
     * The page read back in onResume from the position onPause stored; SetupViewPagerTask jumps to
     * it when it is above 0 and within the adapter's count.
     */
    private int savedPosition = 0;
    /**
     * Shared exclusive-content DTO. OnFiltragemConteudoExclusivoEvent fills it,
     * onRemoverAcaoPromocionalEvent reshapes it, saveExclusiveContent persists it and
     * restoreCachedContent reloads it. It can become null, and onResume replaces it with a fresh
     * DTO when it is null or holds neither part list.
     */
    private ConteudoExclusivoLiberadoDTO exclusiveContent;
    /**
     * These tags identify the first-page and next-page requests, so a new request of either kind
     * cancels the unfinished one of the same kind; onDestroyView cancels both.
     */
    private String mainContentRequestTag = "buscarConteudoPrincipalRequestTag";
    private String moreContentRequestTag = "buscarMaisConteudoPrincipalRequestTag";
    /**
     * Set once rating items have been removed; the Runnable posted by the config handler rebinds
     * the pager only when this is true.
     */
    private boolean contentRemoved = false;

    /**
     * Does nothing while the fragment is detached. The player is created even when sound is off,
     * but it is started only when the display helper reports sound enabled and creation returned a
     * player.
     */
    private void playExclusiveSound() {
        if (isAdded()) {
            mediaPlayer = MediaPlayer.create(getContext(), R.raw.som_conteudo_exclusivo);
            if (AppDisplayHelper.getInstance().isSoundEnabled(getContext()) && mediaPlayer != null) {
                mediaPlayer.setVolume(70, 70);
                mediaPlayer.start();
            }
        }
    }

    /**
     * A cached initial payload takes precedence: it is cleared right after being read, so it is
     * used at most once, and it is parsed without any request. With no cache and no connection,
     * only a message is shown. With a connection, the progress wheel is shown and contentUrl is
     * fetched with a 30-minute max-age cache directive. Any exception thrown while setting this up
     * is logged and reported as a server-connection error.
     */
    private void loadContent(){
        try{
            if(isAdded()){
                String cachedContent = ContentHelper.getInstance().loadInitialContent(getContext());

                if(cachedContent != null) {
                    ContentHelper.getInstance().saveInitialContent(null, getContext());
                    JSONArray contentArray = new JSONArray(cachedContent);
                    parseContentArray(contentArray);
                } else {
                    if (!AppSession.getInstance().isConnected(getContext(), getConnectivityManager())) {
                        AppSession.getInstance().showMessage(getString(R.string.por_favor_verifique_conexao_internet), getFullName());
                    } else {
                        AppSession.getInstance().setProgressVisible(true, progressWheel);
                        HttpRequest request = HttpClientProvider.getInstance().newAuthorizedRequest(contentUrl)
                                .tag(mainContentRequestTag)
                                .cacheControl(new HttpCacheControl.Builder().maxAge(30, TimeUnit.MINUTES).build())
                                .build();
                        // The previous call with the same tag is cancelled before the new one is
                        // enqueued, so only the latest first-page request can deliver a result.
                        HttpClientProvider.getInstance().cancelByTag(httpClient, mainContentRequestTag);
                        httpClient
                                .newCall(request)
                                .enqueue(new HttpCallback() {
                                    @Override
                                    public void onResponse(final HttpCall call, final HttpResponse response) {

                                        // The callback can arrive after the fragment is detached;
                                        // the isAdded check keeps getString and view access from
                                        // running in that case.
                                        if(isAdded()){
                                            try {
                                                // A failed response or a missing body hides the
                                                // wheel and shows the connection error. A successful
                                                // body goes to parseContentArray, and
                                                // SetupViewPagerTask hides the wheel once the pager
                                                // is set up.
                                                if (response.isSuccessful() && response.body() != null) {

                                                    final String responseStr = response.body().string();
                                                    if (responseStr != null) {
                                                        final JSONArray contentArray = new JSONArray(responseStr);
                                                        parseContentArray(contentArray);
                                                    } else {
                                                        AppSession.getInstance().showMessage(getString(R.string.erro_na_conexao_com_o_servidor), getFullName());
                                                    }
                                                } else {
                                                    hideLoadingState();
                                                    AppSession.getInstance().showMessage(getString(R.string.erro_na_conexao_com_o_servidor), getFullName());
                                                }
                                            } catch (JSONException e) {
                                                hideLoadingState();
                                                CrashReporter.getInstance().logException(e);
                                                AppSession.getInstance().showMessage(getString(R.string.erro_na_conexao_com_o_servidor), getFullName());
                                            } catch (Exception e) {
                                                hideLoadingState();
                                                CrashReporter.getInstance().logException(e);
                                                AppSession.getInstance().showMessage(getString(R.string.erro_na_conexao_com_o_servidor), getFullName());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(final HttpCall call, final IOException e) {

                                        // A network failure after detach is ignored; while
                                        // attached it is handled like an unsuccessful response.
                                        if(isAdded()){
                                            hideLoadingState();
                                            CrashReporter.getInstance().logException(e);
                                            AppSession.getInstance().showMessage(getString(R.string.erro_na_conexao_com_o_servidor), getFullName());
                                        }
                                    }
                                });
                    }
                }
            }
        }catch (Exception e){
            CrashReporter.getInstance().logException(e);
            AppSession.getInstance().showMessage(getString(R.string.erro_na_conexao_com_o_servidor), getFullName());
        }
    }

    /**
     * Called with the newly selected page. It first re-checks the favorite state of the current
     * item. It then fetches the next page only when the page is past the mandatory promotional
     * position and is either middlePosition or the last page. Example: with 140 ids,
     * middlePosition 70 and mandatory position 10, page 70 fetches, page 139 fetches and page 50
     * does not; with mandatory position 80, page 70 does not fetch.
     */
    private void loadAdditionalContent(int promoUpdated){

        if(getItems().size() > 0 && getTimestamp() > 0){
            ContentHelper.getInstance().checkFavoriteAsync(getTimestamp());
        }

        boolean livingCondition = false;
        boolean timeForLiving;

        // Without exclusive content the bar stays at -1, so any page index of 0 or above passes
        // the timeForLiving test.
        int promoAlreadyExecutedPosition = -1;

        if(exclusiveContent != null){
            promoAlreadyExecutedPosition = exclusiveContent.getPosicaoAcaoPromocionalExecucaoObrigatoria();
        }

        timeForLiving = promoUpdated > promoAlreadyExecutedPosition;

        // For a page other than the middle one, only the last index qualifies: with 140 ids that
        // is 139. An empty or missing id list never qualifies.
        if(promoUpdated != middlePosition){
            if(contentAdapter.itemIds != null && contentAdapter.itemIds.size() > 0){
                if(promoUpdated == contentAdapter.itemIds.size() - 1){
                    livingCondition = true;
                }
            }
        } else {
            livingCondition = true;
        }


        if(timeForLiving & livingCondition){
            // The next-page URL ends with lastItemId, so each fetch continues from the last item
            // currently in the adapter; it also replaces the shared contentUrl.
            contentUrl = BaseUrlProvider.getInstance().getBaseUrl(getContext())+ PathProvider.getInstance().getPath() + AppIdProvider.getInstance().getAppId(getContext()) + "/" + ContentType.INICIAL.getValue() + "/140/" + lastItemId;
            HttpRequest request = HttpClientProvider.getInstance().newAuthorizedRequest(contentUrl)
                    .tag(moreContentRequestTag)
                    .cacheControl(new HttpCacheControl.Builder().maxAge(30, TimeUnit.MINUTES).build())
                    .build();
            // Uses the same tag cancelling as loadContent, so a newer next-page request replaces
            // one that has not finished.
            HttpClientProvider.getInstance().cancelByTag(httpClient, moreContentRequestTag);

            httpClient
                    .newCall(request)
                    .enqueue(new HttpCallback() {
                        @Override
                        public void onResponse(final HttpCall call, final HttpResponse response) {

                            // Failures here are only logged, with no message and no change to the
                            // progress wheel, so a next page that fails to arrive leaves the
                            // current list as it is.
                            if(isAdded()){
                                try {
                                    if (response.isSuccessful() && response.body() != null) {

                                        final String responseStr = response.body().string();
                                        if (responseStr != null) {
                                            final JSONArray contentArray = new JSONArray(responseStr);

                                            // ParseAndAppendContentTask parses the JSON off the
                                            // main thread and changes the adapter in
                                            // onPostExecute.
                                            new ParseAndAppendContentTask(MainFragment_com_admob.this).execute(contentArray);
                                        }
                                    }
                                } catch (JSONException e) {
                                    CrashReporter.getInstance().logException(e);
                                } catch (Exception e) {
                                    CrashReporter.getInstance().logException(e);
                                }
                            }
                        }

                        @Override
                        public void onFailure(final HttpCall call, final IOException e) {

                            if(isAdded()){
                                CrashReporter.getInstance().logException(e);
                            }
                        }
                    });
        }
    }

    /**
     * Starts the LoadContentListTask and SetupViewPagerTask chain that parses the first page and
     * builds the pager.
     */
    private void parseContentArray(JSONArray contentArray){
        new LoadContentListTask(this).execute(contentArray);
    }

    /**
     * Posts to the main looper so that HTTP callbacks and task code can both call it; the wheel is
     * hidden when the post runs, not at the moment of the call.
     */
    private void hideLoadingState() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AppSession.getInstance().setProgressVisible(false, progressWheel);
            }
        });
    }

    /**
     * Only a non-empty available-content list starts PlaySoundAndSaveTask; a null or empty list
     * does nothing.
     */
    private void playSoundIfAvailable(ConteudoExclusivoLiberadoDTO exclusiveContent) {
        if(exclusiveContent.getListaConteudoExclusivoDisponivel() != null && exclusiveContent.getListaConteudoExclusivoDisponivel().size() > 0) {

            new PlaySoundAndSaveTask(this).execute();
        }
    }

    /**
     * Without an adapter there is nothing to restore into, so it falls back to loadContent.
     * Otherwise the stored exclusive content is read and then cleared right away, so it is applied
     * only once.
     */
    private void restoreCachedContent() {
        if (contentAdapter != null) {
            exclusiveContent = ExclusiveContentManager.getInstance().loadExclusiveContent(getContext());
            ExclusiveContentManager.getInstance().saveExclusiveContent(null, getContext());

            // A null stored DTO leaves the current pager as it is.
            if(exclusiveContent != null){

                // When the DTO has a first part, that part becomes the adapter's whole list and
                // the ids are rebuilt from it. The pager is rebound and, if the mandatory position
                // is above 0, moved there. Without a first part, an ExclusiveContent fragment is
                // handed to AppSession.replaceFragment for R.id.container under the tag shown.
                if(exclusiveContent.getListaParte1() != null){
                    contentAdapter.items = exclusiveContent.getListaParte1();
                    contentAdapter.itemIds = ContentHelper.getInstance().collectIds(exclusiveContent.getListaParte1());

                    if(viewPager != null){

                        viewPager.setAdapter(contentAdapter);
                        contentAdapter.notifyDataSetChanged();

                        if(exclusiveContent.getPosicaoAcaoPromocionalExecucaoObrigatoria() > 0){
                            viewPager.setCurrentItem(exclusiveContent.getPosicaoAcaoPromocionalExecucaoObrigatoria());
                        }
                    }

                    playSoundIfAvailable(exclusiveContent);
                } else {
                    playSoundIfAvailable(exclusiveContent);

                    ExclusiveContent exclusiveContentFragment = new ExclusiveContent();

                    AppSession.getInstance().replaceFragment(R.id.container, "ConteudoExclusivoFragment", exclusiveContentFragment);
                }
            }

        } else {
            loadContent();
        }
    }

    /**
     * Sends two messages through RemoteConfigManager built from the ga_ string resources: one for
     * the swipe itself, and one carrying the selected-slide text formatted with the position. The
     * first page set up sends position 0.
     */
    private void trackSwipeEvent(int position){
        RemoteConfigManager.getInstance().postTitledMessage(getContext(), R.string.ga_evento_swipe, 1, R.string.ga_evento_tela_inicial);
        String formattedValue = ContentHelper.getInstance().formatNumberedTitle(getString(R.string.ga_valor_parametro_slide_selecionado), position);
        RemoteConfigManager.getInstance().postTextMessage(getContext(), R.string.ga_evento_tela_inicial, 2, formattedValue);
    }

    /**
     * Persists the shared DTO through ExclusiveContentManager so that restoreCachedContent can
     * pick it up on a later onResume. A null DTO is skipped, and failures are only logged.
     */
    private void saveExclusiveContent(){
        try {
            if(exclusiveContent != null){
                ExclusiveContentManager.getInstance().saveExclusiveContent(exclusiveContent, getContext());
            }
        } catch (Exception e){
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * A null ad does nothing. When the user earns the reward, the content view is restored, and
     * the DTO is saved only if the selected fragment is still active.
     */
    private void showRewardedAd(RewardedAd rewardedAd){
        if (rewardedAd != null) {
            rewardedAd.show(getActivity(), new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    showContentState();

                    if(AppSession.getInstance().isFragmentActive(selectedFragment, getConnectivityManager2())){
                        saveExclusiveContent();
                    }
                }
            });
        }
    }

    /**
     * Runs on a background thread and copies each part the event carries into the shared DTO. Null
     * parts leave the stored ones as they were, and a mandatory position below 0 leaves the stored
     * position unchanged. Nothing is copied while exclusiveContent is null.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void OnFiltragemConteudoExclusivoEvent(PromoListEvent event) {
        if(event != null){
            if(event.getFirstPart() != null){
                if(exclusiveContent != null){
                    exclusiveContent.setListaParte1(event.getFirstPart());
                }
            }

            if(event.getSecondPart() != null){
                if(exclusiveContent != null){
                    exclusiveContent.setListaParte2(event.getSecondPart());
                }
            }

            if(event.getAvailableContent() != null){
                if(exclusiveContent != null){
                    exclusiveContent.setListaConteudoExclusivoDisponivel(event.getAvailableContent());
                }
            }

            if(event.getMandatoryPosition() >= 0){
                if(exclusiveContent != null){
                    exclusiveContent.setPosicaoAcaoPromocionalExecucaoObrigatoria(event.getMandatoryPosition());
                }
            }
        }
    }

    /**
     * The reverse of showLoadingState. It clears loading, posts NavigationLockEvent(true), shows
     * the pager, brings its container to the front with the material background and hides the
     * custom spinner if it is showing. Exceptions are only logged.
     */
    public void showContentState(){
        try {
            loading = false;

            final NavigationLockEvent navigationLockEvent = new NavigationLockEvent(true);

            EventDispatcher.getDefault().post(navigationLockEvent);

            if(viewPager != null){
                viewPager.setVisibility(View.VISIBLE);
            }

            if(containerViewPager != null) {
                containerViewPager.bringToFront();

                containerViewPager.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.fundo_material_design));
            }

            if(customLoading != null && customLoading.isShown()) {
                customLoading.setVisibility(View.GONE);
            }
        } catch (Exception e){
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Sets loading and posts NavigationLockEvent(false). It hides the pager with INVISIBLE, which
     * keeps its layout, turns the container white and brings the custom spinner to the front. If
     * any step throws, it falls back to showContentState so the pager is not left hidden.
     */
    public void showLoadingState(int actionType){
        try {
            loading = true;

            final NavigationLockEvent navigationLockEvent = new NavigationLockEvent(false);

            EventDispatcher.getDefault().post(navigationLockEvent);

            if(viewPager != null){
                viewPager.setVisibility(View.INVISIBLE);
            }

            if(containerViewPager != null) {
                containerViewPager.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.branco));
            }

            if(customLoading != null && !customLoading.isShown()) {
                customLoading.bringToFront();
                customLoading.setVisibility(View.VISIBLE);
            }
        } catch (Exception e){
            CrashReporter.getInstance().logException(e);

            showContentState();
        }
    }

    //Eventos suportados

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAvancarPosicaoConteudoEvent(ContentAdvanceEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecuarPosicaoConteudoEvent(ContentRewindEvent event) {
    }

    /**
     * A null event keeps the previous selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlteracaoFragmentoSelecionado(FragmentSelectedEvent event) {
        if(event != null)
            selectedFragment = event.getFragment();
    }

    /**
     * Rebinding the adapter rebuilds the pages from the current lists. The saved count is selected
     * again only when it lies strictly between 0 and the page count; otherwise the pager stays
     * where setAdapter left it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAtualizarPosicaoAcaoPromocionalEvent(PromoUpdateEvent event) {
        if(event != null){

            if(contentAdapter != null){
                viewPager.setAdapter(contentAdapter);
                contentAdapter.notifyDataSetChanged();

                if(getCount() > 0 && getCount() < contentAdapter.getCount()){
                    viewPager.setCurrentItem(getCount());
                }
            }
        }
    }

    /**
     * A null event keeps the previous restorePending value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfirmacaoRetornoUltimoConteudoSelecionado(LastContentEvent event){
        if(event != null)
            restorePending = event.shouldRestore();
    }

    /**
     * Creates the HTTP client, reads the last-position argument and starts loading a rewarded ad
     * and an interstitial ad in parallel. Each load callback stores its ad, or null on failure.
     * When pendingAd is set and the selected fragment is active, the callback shows the ad at
     * once. A failed rewarded load clears the loading view and, if the fragment is active, starts
     * another interstitial load. The shared DTO starts out empty.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        httpClient = HttpClientProvider.getInstance().createClient(getContext());
        Bundle arguments = getArguments();

        if (arguments != null){
            lastContentPosition = arguments.getInt("ultimaPosicaoConteudo");
        }

        // Its return value is not used here.
        AdManager.getInstance().isSplashVisualized(getContext());

        RewardedAd.load(getContext(), AppConfig.getInstance().getNativeAdId(), AdManager.getInstance().buildAdRequest(getContext()), new RewardedAdLoadCallback(){
            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;

                // Dismissing the rewarded ad restores the content view and saves the DTO, whether
                // or not a reward was earned.
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();

                        showContentState();

                        saveExclusiveContent();
                    }
                });

                // A pending request is served immediately: the flag is cleared first, so a later
                // load callback does not show a second ad.
                if(AppSession.getInstance().isFragmentActive(selectedFragment, getConnectivityManager2())) {
                    if (pendingAd) {
                        pendingAd = false;
                        showContentState();
                        showRewardedAd(rewardedAd);
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError)  {
                rewardedAd = null;

                showContentState();

                if(AppSession.getInstance().isFragmentActive(selectedFragment, getConnectivityManager2())) {
                    // This fallback interstitial gets no full-screen callback, unlike the one
                    // loaded below, so dismissing it does not save the DTO.
                    InterstitialAd.load(getActivity(), AppConfig.getInstance().getInterstitialAdId(), AdManager.getInstance().buildAdRequest(getContext()), new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            super.onAdLoaded(ad);
                            interstitialAd = ad;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError)  {
                            super.onAdFailedToLoad(loadAdError);
                            interstitialAd = null;
                        }
                    });
                }
            }
        });

        InterstitialAd.load(getContext(), AppConfig.getInstance().getInterstitialAdId(), AdManager.getInstance().buildAdRequest(getContext()), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;

                // The content view comes back as soon as the interstitial shows. The DTO is saved
                // on dismissal only while the selected fragment is active.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();

                        if(AppSession.getInstance().isFragmentActive(selectedFragment, getConnectivityManager2())) {
                            saveExclusiveContent();
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();

                        showContentState();
                    }
                });

                if(AppSession.getInstance().isFragmentActive(selectedFragment, getConnectivityManager2())) {
                    if (pendingAd) {
                        pendingAd = false;
                        interstitialAd.show(getActivity());
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError)  {
                // A failed interstitial load restores the content view, so a loading state started
                // for it does not stay on screen.
                interstitialAd = null;

                showContentState();
            }
        });

        exclusiveContent = new ConteudoExclusivoLiberadoDTO();
    }

    /**
     * Inflates the pager layout without binding it; binding waits for onResume. The first-page URL
     * ends with item id 0, whereas later pages use lastItemId.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v;

        v = inflater.inflate(R.layout.fragment_view_pager, container, false);

        rootView = v;

        contentUrl = BaseUrlProvider.getInstance().getBaseUrl(getContext())+ PathProvider.getInstance().getPath() + AppIdProvider.getInstance().getAppId(getContext()) + "/" + ContentType.INICIAL.getValue() + "/140/0";

        RemoteConfigManager.getInstance().postSimpleMessage(getContext(), R.string.ga_evento_tela_inicial);

        return rootView;
    }

    /**
     * Releases the media player if onStop left one.
     */
    @Override
    public void onDestroy() {

        if(mediaPlayer != null){
            mediaPlayer.release();
            mediaPlayer = null;
        }

        super.onDestroy();
    }

    /**
     * Cancels both tagged requests so no callback touches the views after they are gone, then
     * releases the ButterKnife binding.
     */
    @Override
    public void onDestroyView() {

        HttpClientProvider.getInstance().cancelByTag(httpClient, mainContentRequestTag);
        HttpClientProvider.getInstance().cancelByTag(httpClient, moreContentRequestTag);

        AppSession.getInstance().unbind(unbinder);

        super.onDestroyView();
    }

    /**
     * Handles only exclusive-content actions, and only when both kinds of ad are loaded; otherwise
     * the event is ignored. The loading view is shown, the rewarded ad is shown straight away, and
     * a replacement rewarded ad starts loading so one is ready for the next action. Any exception
     * restores the content view and is logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExibirPublicidadeEvent(AdShowEvent event) {
        if (isAdded()) {
            if(event != null){
                try {
                    final int actionCode = event.getActionType();
                    if (actionCode == PromoActionType.CONTEUDO_EXCLUSIVO.getValue()) {
                        if (rewardedAd != null && interstitialAd != null) {
                            pendingAd = true;

                            showLoadingState(actionCode);

                            pendingAd = false;
                            showRewardedAd(rewardedAd);

                            RewardedAd.load(getContext(), AppConfig.getInstance().getNativeAdId(), AdManager.getInstance().buildAdRequest(getContext()), new RewardedAdLoadCallback() {
                                @Override
                                public void onAdLoaded(RewardedAd ad) {
                                    super.onAdLoaded(ad);
                                    rewardedAd = ad;
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError)  {
                                    super.onAdFailedToLoad(loadAdError);
                                    rewardedAd = null;
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    showContentState();
                    CrashReporter.getInstance().logException(e);
                }
            }
        }
    }

    /**
     * A null event keeps the previous count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificarQuantidadeConteudoVisualizadoEvent(ViewedCountEvent event){
        if(event != null) {
            viewedCount = event.getCount();
        }
    }

    @Override
    public void onPause() {

        ContentHelper.getInstance().saveLastSelectedPosition(getCount(), getContext());
        EventDispatcher.getDefault().unregister(this);

        super.onPause();
    }

    /**
     * Removes the clicked promotional item, both its id and its matching items, from the adapter.
     * A confirmed exclusive-content removal also reshapes the shared DTO. If the content is not
     * unlocked, part 2 is appended to part 1, part 1 becomes the adapter list and the DTO is
     * dropped. If it is unlocked, the available exclusive items and part 2 are appended to part 1
     * and the DTO is flagged. In both cases the event receives the mandatory position before the
     * pager is rebound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoverAcaoPromocionalEvent(PromoClickEvent event) {
        try {
            if (event != null) {
                if (viewPager != null) {

                    if(event.shouldAdvance()){
                        // The advance happens before the lists change, so it uses the pages as
                        // they were when the event arrived.
                        viewPager.setCurrentItem(event.getPosition() + 1);
                    }

                    if(contentAdapter.items != null) {
                        if(contentAdapter.items.size() > 0){

                            if(contentAdapter.itemIds != null && contentAdapter.itemIds.size() > 0){

                                boolean reOrganized = false;

                                // Long.valueOf makes this call remove(Object), which removes the
                                // id by value; remove(int) would treat the id as an index.
                                contentAdapter.itemIds.remove(Long.valueOf(event.getContentId()));
                                List<ContentItem> matchedItems = ContentHelper.getInstance().filterById(event.getContentId(), contentAdapter.items);
                                contentAdapter.items.removeAll(matchedItems);

                                if(event.getActionType() == PromoActionType.CONTEUDO_EXCLUSIVO.getValue()){
                                    if(event.isRemovalConfirmed()){
                                        // The matched items are taken out of both parts before the
                                        // merge, so the clicked item does not come back with them.
                                        if(exclusiveContent.getListaParte1().size() > 0) exclusiveContent.getListaParte1().removeAll(matchedItems);
                                        if(exclusiveContent.getListaParte2().size() > 0) exclusiveContent.getListaParte2().removeAll(matchedItems);

                                        if(!event.isContentUnlocked()){
                                            exclusiveContent.getListaParte1().addAll(exclusiveContent.getListaParte2());

                                            contentAdapter.items = exclusiveContent.getListaParte1();
                                            setItems(exclusiveContent.getListaParte1());
                                            contentAdapter.itemIds = ContentHelper.getInstance().collectIds(exclusiveContent.getListaParte1());

                                            event.setPromoPosition(exclusiveContent.getPosicaoAcaoPromocionalExecucaoObrigatoria());

                                            // Setting the DTO to null ends the exclusive-content
                                            // state; onResume creates a new empty DTO when it
                                            // finds null.
                                            exclusiveContent = null;
                                        } else {
                                            if(exclusiveContent != null) {
                                                if(exclusiveContent.getListaParte1() != null && exclusiveContent.getListaConteudoExclusivoDisponivel() != null)
                                                    exclusiveContent.getListaParte1().addAll(exclusiveContent.getListaConteudoExclusivoDisponivel());

                                                if(exclusiveContent.getListaParte1() != null && exclusiveContent.getListaParte2() != null)
                                                    exclusiveContent.getListaParte1().addAll(exclusiveContent.getListaParte2());

                                                exclusiveContent.setAcaoPromocionalAcionada(true);

                                                event.setPromoPosition(exclusiveContent.getPosicaoAcaoPromocionalExecucaoObrigatoria());
                                            }
                                        }

                                        reOrganized = true;
                                    }
                                }

                                if(contentAdapter != null){
                                    viewPager.setAdapter(contentAdapter);
                                    contentAdapter.notifyDataSetChanged();

                                    // Without a reorganization, the timestamp moves to whatever id
                                    // now sits at the event position, and the current item list is
                                    // narrowed to that id. After a removal earlier in the list,
                                    // this can be the item that followed the removed one.
                                    if(!reOrganized){
                                        long timestampCurrent = contentAdapter.itemIds.get(event.getPosition());
                                        setTimestamp(timestampCurrent);
                                        List<ContentItem> contentItems = ContentHelper.getInstance().filterById(timestampCurrent, contentAdapter.items);
                                        setItems(contentItems);
                                    }

                                    // Position 0 and positions at or past the page count are not
                                    // selected again. The promotional check uses the id at the
                                    // event position and runs only outside the loading state.
                                    if(event.getPosition() > 0 && event.getPosition() < contentAdapter.getCount()){
                                        viewPager.setCurrentItem(event.getPosition());

                                        if(!loading){
                                            PromoActionManager.getInstance().checkPromoAction(getContext(), getConnectivityManager(), contentAdapter.items, contentAdapter.itemIds.get(event.getPosition()));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e){
            // On any failure the adapter is still notified, so the pager reflects whatever the
            // lists hold after the partial change.
            CrashReporter.getInstance().logException(e);

            if(contentAdapter != null){
                contentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Resets the DTO when it is empty, shows alerts, binds the views, registers on the bus and
     * posts the startup events. It then restores the stored position, re-applies the current page
     * and runs the favorite and promotional checks. Finally it restores stored exclusive content,
     * or loads the first page when there are no items yet.
     */
    @Override
    public void onResume() {

        if(exclusiveContent == null || (exclusiveContent != null && exclusiveContent.getListaParte1() == null && exclusiveContent.getListaParte2() == null)){
            exclusiveContent = new ConteudoExclusivoLiberadoDTO();
        }

        loading = false;

        final AlertVisibilityEvent alertVisibilityEvent = new AlertVisibilityEvent(true);

        EventDispatcher.getDefault().post(alertVisibilityEvent);

        // Views are bound before registration and before the posts below, so handlers triggered
        // from here find non-null views.
        unbinder = ButterKnife.bind(this, rootView);
        EventDispatcher.getDefault().register(this);

        EventDispatcher.getDefault().post(new PlaceholderModel());
        EventDispatcher.getDefault().post(new ContentRequestEvent());

        // The stored position is consumed: it is read into savedPosition and the count, then reset
        // to 0 so it is applied only once. Example: after a pause on page 12, onResume reads 12,
        // calls setCount(12) and stores 0.
        savedPosition = ContentHelper.getInstance().getLastSelectedPosition(getActivity().getApplicationContext());
        setCount(savedPosition);

        ContentHelper.getInstance().saveLastSelectedPosition(0, getActivity().getApplicationContext());

        EventDispatcher.getDefault().post(new LastContentVerifyEvent());

        // Only an existing adapter with ids, as when returning to a pager already built, has its
        // current position re-applied to the content view.
        if(contentAdapter != null && contentAdapter.itemIds != null) {

            final LoadCurrentPositionTask loadCurrentPositionTask = new LoadCurrentPositionTask(this);

            loadCurrentPositionTask.execute();
        }

        MenuItemCheckEvent menuItemCheckEvent = new MenuItemCheckEvent(R.id.nav_inicio);

        EventDispatcher.getDefault().post(menuItemCheckEvent);

        AppSession.getInstance().setTitle(getString(R.string.titulo_tela_principal));

        if(getItems() != null){
            if(getItems().size() > 0 && getTimestamp() > 0){
                ContentHelper.getInstance().checkFavoriteAsync(getTimestamp());
            }
        }

        PromoActionManager.getInstance().checkPromoAction(getContext(), getConnectivityManager(), getItems(), getTimestamp());

        // Stored exclusive content has priority over a fresh load, and a fresh load happens only
        // when getItems() is null or empty.
        if(ExclusiveContentManager.getInstance().hasExclusiveContent(getContext())){
            restoreCachedContent();
        } else if(getItems() == null || (getItems() != null && getItems().size() <= 0)){
            loadContent();
        }

        super.onResume();
    }

    /**
     * Persists the DTO before state is saved, so exclusive content survives the fragment being
     * recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        saveExclusiveContent();

        super.onSaveInstanceState(outState);
    }

    /**
     * Runs on a background thread; a null code is ignored and any other code is passed to
     * setIndex.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onSelecionarActivity(ResultCode selectedResultCode) {

        if(selectedResultCode != null) {

            setIndex(selectedResultCode.getCode());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Releases the player, hides the progress wheel and restores the content view, so the fragment
     * is not left in the loading state when it comes back.
     */
    @Override
    public void onStop() {

        if(mediaPlayer != null){
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if(progressWheel != null){
            AppSession.getInstance().setProgressVisible(false, progressWheel);
        }

        showContentState();

        super.onStop();
    }

    /**
     * Runs on the main thread. Rating items are removed from the lists here, and the pager is
     * refreshed on the main looper.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncRemoteExitPopupPreferenceEvent(ConfigLoadedEvent configLoadedEvent){
        if(isAdded()){
            if(configLoadedEvent != null){
                try {
                    final UserRatingExitPopUp userRatingExitPopUp = configLoadedEvent.getConfig().getUserRatingExitPopUp();

                    boolean ratingIcon = false;

                    if(userRatingExitPopUp != null){
                        ratingIcon = userRatingExitPopUp.isShown();
                    }

                    // Rating items are removed only when the remote config reports the exit pop-up
                    // as shown and the pager exists. The ids and the items are filtered
                    // separately, each by AVALIAR.
                    if(ratingIcon & viewPager != null){
                        if(contentAdapter.items != null && contentAdapter.items.size() > 0){
                            if(contentAdapter.itemIds != null && contentAdapter.itemIds.size() > 0){

                                List<Long> ratingIds = ContentHelper.getInstance().collectIdsByType(contentAdapter.items, PromoActionType.AVALIAR);

                                if(ratingIds != null && ratingIds.size() > 0){
                                    contentAdapter.itemIds.removeAll(ratingIds);
                                }

                                List<ContentItem> ratingContent = ContentHelper.getInstance().filterByType(PromoActionType.AVALIAR, contentAdapter.items);

                                if(ratingContent != null && ratingContent.size() > 0){
                                    contentAdapter.items.removeAll(ratingContent);

                                    contentRemoved = true;
                                }

                                Handler uiHandler = new Handler(Looper.getMainLooper());

                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(contentRemoved) {
                                            if (contentAdapter != null) {
                                                viewPager.setAdapter(contentAdapter);
                                                contentAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e){
                    CrashReporter.getInstance().logException(e);
                }
            }
        }
    }

    private void applyProgress(double value) {
    }

    @Override
    public boolean handleBack() {
        return false;
    }

    /**
     * First stage of setup. It parses the JSON off the main thread; on the main thread it then
     * builds a new adapter, picks the current timestamp and starts SetupViewPagerTask. The weak
     * reference lets a detached fragment be collected, and a cleared or detached fragment makes
     * the background step return null, which stops the chain.
     */
    private static class LoadContentListTask extends AsyncTask<JSONArray, Void, List<ContentItem>> {
        private WeakReference<MainFragment_com_admob> fragmentRef;

        LoadContentListTask(MainFragment_com_admob fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected List<ContentItem> doInBackground(JSONArray... params) {

            MainFragment_com_admob fragment = fragmentRef.get();

            if (fragment == null || !fragment.isAdded()) {
                return null;
            }

            ExclusiveContentManager.getInstance().fetchExclusiveContent(fragment.getContext());

            boolean needsPing;

            // needsPing depends on the previous position. With lastContentPosition 0 it is true.
            // With 5 and 10 ids it is true, with 9 and 10 ids it is false, and with no adapter yet
            // it is false.
            if(fragment.lastContentPosition > 0){
                needsPing = fragment.contentAdapter != null &&
                        fragment.contentAdapter.itemIds != null &&
                        fragment.lastContentPosition + 1 < fragment.contentAdapter.itemIds.size();
            } else {
                needsPing = true;
            }

            final List<ContentItem> parsedContentList = PromoActionParser.getInstance().parsePromosWithContext(params[0], fragment.getContext(), false, needsPing);

            return parsedContentList;
        }

        @Override
        protected void onPostExecute(List<ContentItem> contentList) {
            super.onPostExecute(contentList);

            if (fragmentRef.get() == null || !fragmentRef.get().isAdded() || contentList == null) {
                return;
            }

            // The timestamp is the id at getCount() when that index exists, otherwise the last id.
            // Example: a count of 5 with 3 ids gives ids[2], and a count of 1 gives ids[1]. An
            // empty id list leaves the timestamp unchanged.
            fragmentRef.get().contentAdapter = new CustomImageAdapter(contentList, fragmentRef.get().getContext());
            if (fragmentRef.get().contentAdapter.itemIds != null && fragmentRef.get().contentAdapter.itemIds.size() > 0) {

                if (fragmentRef.get().getCount() < fragmentRef.get().contentAdapter.itemIds.size()) {
                    fragmentRef.get().setTimestamp(fragmentRef.get().contentAdapter.itemIds.get(fragmentRef.get().getCount()));
                } else {
                    fragmentRef.get().setTimestamp(fragmentRef.get().contentAdapter.itemIds.get(fragmentRef.get().contentAdapter.itemIds.size() - 1));
                }
            }

            final SetupViewPagerTask setupViewPagerTask = new SetupViewPagerTask(fragmentRef.get(), contentList);

            setupViewPagerTask.execute();
        }
    }

    /**
     * Second stage of setup. In the background it narrows the items to the current timestamp. On
     * the main thread it binds the views, installs the adapter, restores the position, sends the
     * initial tracking and installs the page listener. Any failure is logged and reported as a
     * connection error.
     */
    private static class SetupViewPagerTask extends AsyncTask<Void, Void, Void> {
        private WeakReference<MainFragment_com_admob> fragmentRef;
        private final List<ContentItem> items;

        private SetupViewPagerTask(MainFragment_com_admob fragment, List<ContentItem> items) {

            this.fragmentRef = new WeakReference<>(fragment);

            this.items = items;
        }

        @Override
        protected Void doInBackground(Void... params) {

            MainFragment_com_admob fragment = fragmentRef.get();

            if(fragment != null){
                List<ContentItem> filteredItems = ContentHelper.getInstance().filterById(fragment.getTimestamp(), this.items);

                fragment.setItems(filteredItems);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            MainFragment_com_admob fragment = fragmentRef.get();

            if(fragment != null){
                try {
                    if (fragment.isAdded()) {

                        if(fragment.getItems().size() > 0 && fragment.getTimestamp() > 0){
                            ContentHelper.getInstance().checkFavoriteAsync(fragment.getTimestamp());
                        }

                        PromoActionManager.getInstance().checkPromoAction(fragment.getContext(), fragment.getConnectivityManager(), fragment.getItems(), fragment.getTimestamp());

                        if (fragment.getItems() != null && fragment.getItems().size() > 0) {
                            fragment.applyProgress(((ContentItem) fragment.getItems().get(0)).getProgress());
                        }

                        // Hides the progress wheel that loadContent showed before the request.
                        fragment.hideLoadingState();

                        fragment.unbinder = ButterKnife.bind(fragment, fragment.rootView);

                        fragment.viewPager.setAdapter(fragment.contentAdapter);
                        fragment.contentAdapter.notifyDataSetChanged();

                        // Two position sources are applied in turn: first lastContentPosition + 1,
                        // then savedPosition. When both apply, savedPosition wins because it is
                        // set last. Example: lastContentPosition 4, savedPosition 9 and 20 pages
                        // give page 9.
                        if (fragment.lastContentPosition > 0) {
                            if (fragment.lastContentPosition + 1 < fragment.contentAdapter.itemIds.size()) {
                                fragment.viewPager.setCurrentItem(fragment.lastContentPosition + 1);
                            }
                        }

                        if (fragment.savedPosition > 0 && fragment.contentAdapter.getCount() > fragment.savedPosition) {
                            fragment.viewPager.setCurrentItem(fragment.savedPosition);
                        }

                        fragment.viewPager.setPageTransformer(true, new CustomPageTransformer());

                        // The content view is updated for the id at savedPosition, which is the
                        // first page when savedPosition is 0, provided that index exists.
                        if (fragment.contentAdapter.itemIds.size() > fragment.savedPosition) {

                            List<ContentItem> matchedContentItems = ContentHelper.getInstance().filterById(fragment.contentAdapter.itemIds.get(fragment.savedPosition), fragment.contentAdapter.items);

                            AppSession.getInstance().updateContentViewWithContext(fragment.getContext(), fragment.getConnectivityManager(), matchedContentItems, fragment.getContext());
                        }

                        PromoActionManager.getInstance().trackContentView(fragment.getContext(), ContentHelper.getInstance().filterById(fragment.getTimestamp(), fragment.contentAdapter.items));

                        fragment.trackSwipeEvent(0);

                        final ContentPageEvent contentPageEvent = new ContentPageEvent(fragment.savedPosition);

                        EventDispatcher.getDefault().post(contentPageEvent);

                        // Each selection posts the raw position and starts
                        // UpdateSelectedContentTask, then clamps the position. The timestamp,
                        // count, promotional check and swipe tracking use the clamped value.
                        // Example: position 15 with 12 ids is treated as 11.
                        fragment.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageSelected(int position) {

                                EventDispatcher.getDefault().post(new ContentPageEvent(position));

                                UpdateSelectedContentTask updateSelectedContentTask = new UpdateSelectedContentTask(fragment);

                                updateSelectedContentTask.execute(position);

                                if (fragment.contentAdapter.itemIds.size() > position) {
                                    fragment.setTimestamp(fragment.contentAdapter.itemIds.get(position));
                                    fragment.setCount(position);
                                } else {
                                    position = fragment.contentAdapter.itemIds.size() - 1;
                                    fragment.setTimestamp(fragment.contentAdapter.itemIds.get(position));
                                    fragment.setCount(position);
                                }

                                PromoActionManager.getInstance().trackContentView(fragment.getContext(), ContentHelper.getInstance().filterById(fragment.getTimestamp(), fragment.contentAdapter.items));

                                CheckPromotionalActionTask checkPromotionalActionTask = new CheckPromotionalActionTask(fragment, position);
                                checkPromotionalActionTask.execute();

                                fragment.trackSwipeEvent(position);

                                // The menu icon animates only when the stored date is not today
                                // and at least 20 items have been viewed.
                                if(!AppSession.getInstance().getStoredDate(fragment.getContext()).equals(AppSession.getInstance().getCurrentDate()) && fragment.viewedCount >= 20){
                                    EventDispatcher.getDefault().post(new MenuIconAnimateEvent());
                                }
                            }

                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });

                        // A pending restore of the last content is honoured only once the pager
                        // exists and the count lies strictly between 0 and the id count; otherwise
                        // the flag stays set.
                        if (fragment.restorePending && fragment.contentAdapter != null && fragment.viewPager != null) {

                            if(fragment.contentAdapter.itemIds != null){
                                if(fragment.contentAdapter.itemIds.size() > fragment.getCount() && fragment.getCount() > 0){

                                    try {
                                        fragment.viewPager.setCurrentItem(fragment.getCount());
                                        fragment.restorePending = false;
                                    } catch (Exception e){

                                    }
                                }
                            }
                        }

                        // Prepares the next-page trigger: lastItemId comes from the last adapter
                        // item, and middlePosition is half the id count, so 51 ids give 25.
                        if (fragment.getItems().size() > 0) {

                            fragment.lastItemId = ((ContentItem) fragment.contentAdapter.items.get(fragment.contentAdapter.items.size() - 1)).getId();

                            if (fragment.contentAdapter.itemIds.size() > 0) {
                                fragment.middlePosition = fragment.contentAdapter.itemIds.size() / 2;
                            }
                        }
                    }
                } catch(Exception e){
                    CrashReporter.getInstance().logException(e);
                    AppSession.getInstance().showMessage(fragment.getString(R.string.erro_na_conexao_com_o_servidor), fragment.getFullName());
                }
            }
        }
    }

    /**
     * Plays the exclusive sound and marks the ids of the available exclusive content as viewed
     * with the current date. It then replaces the DTO with a fresh empty one, so the next onResume
     * starts without that content. Any failure, including a cleared reference, is only logged.
     */
    private static class PlaySoundAndSaveTask extends AsyncTask<Void, Void, Void> {
        private WeakReference<MainFragment_com_admob> fragmentRef;

        private PlaySoundAndSaveTask(MainFragment_com_admob fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                fragmentRef.get().playExclusiveSound();

                ExclusiveContentRepository.getInstance().markAsViewed(ContentHelper.getInstance().collectIds(fragmentRef.get().exclusiveContent.getListaConteudoExclusivoDisponivel()), AppSession.getInstance().getCurrentDate());

                fragmentRef.get().exclusiveContent = new ConteudoExclusivoLiberadoDTO();
            } catch (Exception e){
                CrashReporter.getInstance().logException(e);
            }

            return null;
        }
    }

    /**
     * Runs for each page selection with the clamped position. It narrows the items to the current
     * timestamp in the background, then on the main thread updates the menu options and view
     * counting, and may request the next page.
     */
    private static class CheckPromotionalActionTask extends AsyncTask<Void, Void, List<ContentItem>> {
        private WeakReference<MainFragment_com_admob> fragmentRef;
        private int position;

        private CheckPromotionalActionTask (MainFragment_com_admob fragment, int position) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.position = position;
        }

        @Override
        protected List<ContentItem> doInBackground(Void... params) {

            return ContentHelper.getInstance().filterById(fragmentRef.get().getTimestamp(), fragmentRef.get().contentAdapter.items);
        }

        @Override
        protected void onPostExecute(List<ContentItem> filteredItems) {
            super.onPostExecute(filteredItems);

            if(fragmentRef.get().isAdded()) {
                fragmentRef.get().setItems(filteredItems);

                // A promotional or advertisement page hides all three menu options and is not
                // counted. Any other page posts ViewedContentEvent(1) and shows the options.
                if(filteredItems != null && filteredItems.size() > 0 && (filteredItems.get(0).isPromotional() || filteredItems.get(0).isAdvertisement())){
                    AppSession.getInstance().setMenuOptionsVisible(false, false, false);
                } else {
                    final ViewedContentEvent viewedContentEvent = new ViewedContentEvent(1);

                    EventDispatcher.getDefault().post(viewedContentEvent);

                    AppSession.getInstance().setMenuOptionsVisible(true, true, true);
                }

                // Only ordinary pages can trigger a next-page fetch; exclusive or action pages
                // never call loadAdditionalContent.
                if(filteredItems != null && filteredItems.size() > 0){
                    if(!filteredItems.get(0).isExclusiveContent() && !filteredItems.get(0).isActionContent()){

                        fragmentRef.get().loadAdditionalContent(position);
                    }
                }
            }
        }
    }

    /**
     * Parses a next page in the background and appends it on the main thread. lastItemId and
     * middlePosition then move forward. Example: 140 ids plus 140 more give 280, so middlePosition
     * becomes 140 and the next fetch comes at page 140 or page 279.
     */
    private static class ParseAndAppendContentTask extends AsyncTask<JSONArray, Void, List<ContentItem>> {
        private WeakReference<MainFragment_com_admob> fragmentRef;

        private ParseAndAppendContentTask (MainFragment_com_admob fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected List<ContentItem> doInBackground(JSONArray... params) {
            return PromoActionParser.getInstance().parsePromos(params[0], fragmentRef.get().getContext(), false);
        }

        @Override
        protected void onPostExecute(List<ContentItem> parsedContentList) {
            super.onPostExecute(parsedContentList);

            MainFragment_com_admob fragment = fragmentRef.get();

            if(fragment != null){
                // The parsed page is appended to the adapter's full list in place. The adapter's ids are
                // then rebuilt from it, so items and ids stay aligned.
                fragment.contentAdapter.items.addAll(parsedContentList);
                fragment.setItems(fragment.getItems());

                if (fragment.contentAdapter.items.size() > 0) {
                    fragment.contentAdapter.itemIds = ContentHelper.getInstance().collectIds(fragment.contentAdapter.items);

                    fragment.contentAdapter.notifyDataSetChanged();
                    // lastItemId now points at the last appended item, so the next request
                    // continues from it.
                    fragment.lastItemId = ((ContentItem) fragment.contentAdapter.items.get(fragment.contentAdapter.items.size() - 1)).getId();

                    if (fragment.contentAdapter.itemIds.size() > 0) {
                        fragment.middlePosition = fragment.contentAdapter.itemIds.size() / 2;
                    }
                }
            }
        }
    }

    /**
     * Looks up the items for the fragment's timestamp as it stands when the background step runs,
     * then passes them to AppSession.updateContentViewWithContext if the fragment is still
     * attached.
     */
    private static class UpdateSelectedContentTask extends AsyncTask<Integer, Void, List<ContentItem>> {
        private WeakReference<MainFragment_com_admob> fragmentRef;

        private UpdateSelectedContentTask (MainFragment_com_admob fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected List<ContentItem> doInBackground(Integer... params) {
            return ContentHelper.getInstance().filterById(fragmentRef.get().getTimestamp(), fragmentRef.get().contentAdapter.items);
        }

        @Override
        protected void onPostExecute(List<ContentItem> items) {
            super.onPostExecute(items);

            if(fragmentRef.get() != null){

                if(fragmentRef.get().isAdded()){
                    AppSession.getInstance().updateContentViewWithContext(fragmentRef.get().getContext(), fragmentRef.get().getConnectivityManager(), items, fragmentRef.get().getContext());
                }
            }
        }
    }

    /**
     * Clamps the count to the last index, so a count of 30 with 25 ids becomes 24, and then looks
     * up the items for that id within getItems(). With no ids, get(-1) throws and the empty catch
     * leaves the result null, which is still passed to updateContentView.
     */
    private static class LoadCurrentPositionTask extends AsyncTask<Void, Void, List<ContentItem>> {
        private WeakReference<MainFragment_com_admob> fragmentRef;

        private LoadCurrentPositionTask (MainFragment_com_admob fragment){
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected List<ContentItem> doInBackground(Void... params) {

            List<ContentItem> contentItemList = null;

            try {
                if(fragmentRef.get() != null) {
                    if (fragmentRef.get().getCount() >= fragmentRef.get().contentAdapter.itemIds.size()) {
                        fragmentRef.get().setCount(fragmentRef.get().contentAdapter.itemIds.size() - 1);
                    }

                    long timestamp = fragmentRef.get().contentAdapter.itemIds.get(fragmentRef.get().getCount());

                    contentItemList = ContentHelper.getInstance().filterById(timestamp, fragmentRef.get().getItems());
                }
            } catch (Exception e){

            }

            return contentItemList;
        }

        @Override
        protected void onPostExecute(List<ContentItem> items) {

            super.onPostExecute(items);

            if(fragmentRef.get() != null && fragmentRef.get().isAdded())
                AppSession.getInstance().updateContentView(fragmentRef.get().getContext(), fragmentRef.get().getConnectivityManager(), items);
        }
    }
}
