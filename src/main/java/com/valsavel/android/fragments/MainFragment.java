/*
 * Runs a paged content feed: it fetches a JSON array of content items, either a cached initial
 * payload or a GET built from base URL, path, app id, content type, a fixed 140 segment and an
 * offset id, and fills a ViewPager with it. Parsing runs in a chain of AsyncTasks: LoadContentTask
 * parses and builds the CustomImageAdapter, then SetupAdapterTask binds the pager, picks the start
 * page and installs the page listener. Each page selection updates the inherited timestamp and
 * count, runs the per-page tasks, and can request the next batch, which ParseContentTask merges
 * in. EventBus handlers, registered in onResume and unregistered in onPause, remove promotional
 * items, track counters and show a Unity rewarded ad for exclusive content, hiding the pager until
 * the ad ends. contentDto holds the exclusive-content lists and the mandatory promo position; it
 * is saved through ExclusiveContentManager and restored on the next resume.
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

import com.pnikosis.materialishprogress.ProgressWheel;
import com.valsavel.android.adapters.CustomImageAdapter;
import com.valsavel.android.core.BackHandlingFragment;
import com.valsavel.android.dto.ConteudoExclusivoLiberadoDTO;
import com.valsavel.android.dto.user.UserRatingExitPopUp;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import dailybless.android.valsavel.com.templatefatos.R;

import app.book.ContentItem;
import app.content.ExclusiveContentRepository;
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
import app.model2.PlaceholderModel;
import app.model2.ResultCode;
import app.options.ContentType;
import app.options.PromoActionType;
import promo.BaseUrlProvider;
import promo.PathProvider;
import promo.PromoActionParser;
import org.greenrobot.eventbus.EventBus;
import ads.AdShowEvent;
import promotion.PromoClickEvent;
import promotion.PromoPositionEvent;
import pager.ContentAdvanceEvent;
import position.LastPositionEvent;
import pager.ContentRewindEvent;
import viewedevents.ViewedContentEvent;
import viewedevents.ViewedCountEvent;
import lastcontent.LastContentEvent;
import lastcontent.LastContentVerifyEvent;
import filtering.PromoListEvent;
import navigation.NavigationLockEvent;
import fragmentevents.ContentRequestEvent;
import fragmentevents.FragmentSelectedEvent;
import menu.MenuIconAnimateEvent;
import menu.MenuItemCheckEvent;
import app.holders.ExitPopupEvent;
import exitalert.AlertVisibilityEvent;
import transformers.PagerTransformer;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements IUnityAdsShowListener so that showUnityAd can pass this fragment to UnityAds.show;
 * those callbacks set the static adPlaybackStarted flag and call showContent to bring the pager
 * back after an ad.
 */
public class MainFragment extends BackHandlingFragment implements IUnityAdsShowListener {
    @BindView(R.id.loading)
    ProgressWheel progressWheel;
    @BindView(R.id.customLoading)
    MaterialProgressBar customLoading;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.containerViewPager)
    ConstraintLayout containerViewPager;
    /**
     * Created anew on each playExclusiveSound call and released, then set to null, in both onStop
     * and onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * lastContentId is the content id of the last item in adapter.items and becomes the final path
     * segment of the next-page URL. pageThreshold is the page index that triggers loadMoreContent.
     * It starts at 70 and is reset to half the id count after each load, for example 140 ids give
     * 70 and 9 ids give 4.
     */
    private long lastContentId = 0; private int pageThreshold = 70;
    /**
     * Built once in onCreate with a cache. Both the first-page and next-page requests go through
     * it, and they are told apart by tag so each can be cancelled on its own.
     */
    private OkHttpClient httpClient;
    /**
     * The fragment reported by the latest FragmentSelectedEvent; saveContentAfterAd compares it
     * with this class to decide whether to persist state.
     */
    private BackHandlingFragment currentFragment;
    /**
     * Holds part 1 and part 2 of the content list, the available exclusive list and the mandatory
     * promo position. It is created in onCreate, may be replaced in onResume, restoreSavedContent
     * and SoundAndSaveTask, and is set to null after a released non-mandatory exclusive item, so
     * readers must expect null.
     */
    private ConteudoExclusivoLiberadoDTO contentDto;
    /**
     * Set to the first-page URL (offset 0) in onCreateView and overwritten by loadMoreContent with
     * lastContentId as the offset; loadContent requests whatever value it holds at that moment.
     */
    private String currentUrl;
    /**
     * Kept from onCreateView because ButterKnife binding happens later, in onResume and after
     * adapter setup, against this same root view.
     */
    private View rootView;
    /**
     * Null until LoadContentTask.onPostExecute creates it; its public items and itemIds lists are
     * read and replaced directly across this class, and itemIds is expected to run parallel to the
     * pages.
     */
    private CustomImageAdapter adapter;
    private Unbinder unbinder;
    /**
     * Taken from the "ultimaPosicaoConteudo" argument; SetupAdapterTask opens the page one past it
     * when that page exists, and LoadContentTask uses it to choose the parser flag.
     */
    private int savedPosition = 0;
    /**
     * True from hideContent until showContent; while true, onRemoverAcaoPromocionalEvent skips
     * refreshing promo actions.
     */
    private boolean isAdShowing = false;
    /**
     * Set by LastContentEvent and cleared in SetupAdapterTask once the pager has jumped to the
     * stored count.
     */
    private boolean shouldRestorePosition = false;
    /**
     * Latest value from ViewedCountEvent; the menu icon animation on page change needs it to be at
     * least 20.
     */
    private int viewedCount = 0;
    /**
     * Read from ContentHelper in onResume, where the stored value is then reset to 0;
     * SetupAdapterTask uses it as the start page and for the first popup check.
     */
    private int initialPosition = 0;
    // Tag
    private static final String TAG_REQUEST = "buscarConteudoPrincipalRequestTag";
    /**
     * Separate tags let the next-page request cancel only its own earlier call without touching
     * the first-page request, and the reverse; onDestroyView cancels both.
     */
    private static final String MORE_REQUEST = "buscarMaisConteudoPrincipalRequestTag";
    /**
     * Static, so it is shared by every MainFragment instance and outlives a recreated fragment.
     * onUnityAdsShowStart sets it, a show failure clears it, and onResume reads it to decide
     * whether to persist state after an ad.
     */
    private static boolean adPlaybackStarted;
    /**
     * Set to true in the exit-popup handler once rating items were removed; the posted runnable
     * resets the adapter only when it is true.
     */
    private boolean ratingPopupHandled = false;

    /**
     * A new MediaPlayer is created on every call, and MediaPlayer.create returns null when the
     * resource cannot be prepared, hence the null check. The sound plays only when
     * AppDisplayHelper reports sound enabled, and nothing happens when the fragment is not added.
     */
    private void playExclusiveSound() {
        if (isAdded()) {
            mediaPlayer = MediaPlayer.create(getContext(), R.raw.som_conteudo_exclusivo);

            if (AppDisplayHelper.getInstance().isSoundEnabled(getContext())) {
                // define o volume antes de iniciar
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(70F, 70F);
                    // Inicia reprodução do som de notificação
                    mediaPlayer.start();
                }
            }
        }
    }

    /**
     * Uses two sources. A cached initial payload is taken first and cleared before parsing, so it
     * is used once. Otherwise a network GET is sent, but only when connected. Success continues in
     * startParsingContent, where SetupAdapterTask hides the loading wheel. Failures hide it
     * through hideLoading and show the server error message.
     */
    private void loadContent() {
        try {
            if (isAdded()) {
                String ultimoConteudo = ContentHelper.getInstance().loadInitialContent(getContext());
                if (ultimoConteudo != null) {
                    // Remove a atual do contexto
                    ContentHelper.getInstance().saveInitialContent(null, getContext());
                    // new JSONArray throws JSONException on a malformed payload; the outer catch
                    // logs it and shows the server error message, and the payload is already
                    // cleared by then.
                    startParsingContent(new JSONArray(ultimoConteudo));
                } else {
                    // Offline case: only a message is shown; no loading wheel is started and no
                    // request is made.
                    if (!AppSession.getInstance().isConnected(getContext(), getConnectivityManager())) {
                        AppSession.getInstance().showMessage(getString(R.string.por_favor_verifique_conexao_internet), getFullName());
                    } else {
                        // Exibir loading
                        AppSession.getInstance().setProgressVisible(true, progressWheel);

                        // Construir requisição GET
                        Request request = HttpClientProvider.getInstance().newAuthorizedRequest(currentUrl)
                                .tag(TAG_REQUEST)
                                .cacheControl(new CacheControl.Builder().maxAge(30, TimeUnit.MINUTES).build())
                                .build();

                        // Cancelar requisições se houver
                        HttpClientProvider.getInstance().cancelByTag(httpClient, TAG_REQUEST);

                        // Enfileirar
                        httpClient.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onResponse(Call call, Response response) {
                                // The fragment may have been detached while the request was in
                                // flight; without this check getString and getContext would have
                                // no attached context.
                                if (isAdded()) {
                                    try {
                                        if (response.isSuccessful() && response.body() != null) {
                                            // string() reads the whole body into memory; an
                                            // IOException from it is caught by the generic catch
                                            // below, which hides the loading wheel and shows the
                                            // error.
                                            String myResponse = response.body().string();
                                            if (myResponse != null) {
                                                // Inicia processamento do conteúdo
                                                startParsingContent(new JSONArray(myResponse));
                                            } else {
                                                // Exibir mensagem de erro
                                                AppSession.getInstance().showMessage(getString(R.string.erro_na_conexao_com_o_servidor), getFullName());
                                            }
                                        } else {
                                            // Ocultar loading
                                            hideLoading();

                                            // Exibir mensagem de erro
                                            AppSession.getInstance().showMessage(getString(R.string.erro_na_conexao_com_o_servidor), getFullName());
                                        }
                                    } catch (JSONException e) {
                                        // Ocultar loading
                                        hideLoading();

                                        // Log de erro de processamento do resultado
                                        CrashReporter.getInstance().logException(e);

                                        // Exibir mensagem de erro
                                        AppSession.getInstance().showMessage(getString(R.string.erro_na_conexao_com_o_servidor), getFullName());
                                    } catch (Exception ex) {
                                        // Ocultar loading
                                        hideLoading();

                                        // Log de erro de processamento do resultado
                                        CrashReporter.getInstance().logException(ex);

                                        // Exibir mensagem de erro
                                        AppSession.getInstance().showMessage(getString(R.string.erro_na_conexao_com_o_servidor), getFullName());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call call, IOException e) {
                                if (isAdded()) {
                                    // Ocultar loading
                                    hideLoading();

                                    // Log de erro
                                    CrashReporter.getInstance().logException(e);

                                    // Exibir mensagem de erro
                                    AppSession.getInstance().showMessage(getString(R.string.erro_na_conexao_com_o_servidor), getFullName());
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception ex) {
            // Log de erro
            CrashReporter.getInstance().logException(ex);

            // Exibir mensagem de erro
            AppSession.getInstance().showMessage(getString(R.string.erro_na_conexao_com_o_servidor), getFullName());
        }
    }

    /**
     * Called from RefreshPositionTask for regular pages. It first refreshes the favorite check for
     * the current timestamp, then fetches the next batch when the page is past the mandatory promo
     * position and is either at pageThreshold or on the last id. Example: threshold 70, 140 ids
     * and no mandatory position gives a fetch at position 70 and at 139, but not at 50. With a
     * mandatory position of 80, page 70 no longer fetches but 139 still does.
     */
    private void loadMoreContent(int itemPosition) {
        // getItems() here holds the rows of the selected page, as set by RefreshPositionTask just
        // before this call.
        if (getItems().size() > 0) {
            if (getTimestamp() > 0) {
                // Remove a atual do contexto
                ContentHelper.getInstance().checkFavoriteAsync(getTimestamp());
            }
        }

        // Verifica se existe posição obrigatória
        int posicaoPromo = -1;
        if (contentDto != null) {
            posicaoPromo = contentDto.getPosicaoAcaoPromocionalExecucaoObrigatoria();
        }

        if (itemPosition > posicaoPromo & (itemPosition == pageThreshold || (adapter.itemIds != null && adapter.itemIds.size() > 0 &&
                itemPosition == adapter.itemIds.size() - 1))) {
            // Informa a url
            currentUrl = BaseUrlProvider.getInstance().getBaseUrl(getContext()) + PathProvider.getInstance().getPath() +
                    AppIdProvider.getInstance().getAppId(getContext()) + "/" + ContentType.INICIAL.getCode() + "/140/" + lastContentId;

            // Construir requisição GET
            Request request = HttpClientProvider.getInstance().newAuthorizedRequest(currentUrl)
                    .tag(MORE_REQUEST)
                    .cacheControl(new CacheControl.Builder().maxAge(30, TimeUnit.MINUTES).build())
                    .build();

            // Cancelar requisições se houver
            HttpClientProvider.getInstance().cancelByTag(httpClient, MORE_REQUEST);

            // Enfileirar
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    if (isAdded()) {
                        try {
                            if (response.isSuccessful() && response.body() != null) {
                                String myResponse = response.body().string();
                                if (myResponse != null) {
                                    // Inicia parsing em task separada
                                    new ParseContentTask(MainFragment.this).execute(new JSONArray(myResponse));
                                }
                            }
                        } catch (JSONException e) {
                            // Log de erro de processamento do resultado
                            CrashReporter.getInstance().logException(e);
                        } catch (Exception ex) {
                            // Log de erro de processamento do resultado
                            CrashReporter.getInstance().logException(ex);
                        }
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    if (isAdded()) {
                        // Log de erro
                        CrashReporter.getInstance().logException(e);
                    }
                }
            });
        }
    }

    /**
     * Starts the LoadContentTask to SetupAdapterTask chain; it is called both from the
     * cached-payload path and from the OkHttp callback.
     */
    private void startParsingContent(JSONArray result) {
        LoadContentTask loadTask = new LoadContentTask(this);
        loadTask.execute(result);
    }

    private void updateScrollProgress(double progress) {
    }

    /**
     * Posts to the main looper so that OkHttp callbacks on worker threads can call it; the wheel
     * is hidden on the next main-loop turn, not at once.
     */
    private void hideLoading() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> AppSession.getInstance().setProgressVisible(false, progressWheel));
    }

    /**
     * Sends two analytics events: a swipe counted under the home screen, and a "selected slide"
     * parameter built by formatting the position into a string resource. SetupAdapterTask reports
     * position 0 after the first load.
     */
    private void sendSwipeAnalytics(int position) {
        // Registra o swipe e o slide selecionado
        RemoteConfigManager.getInstance().postTitledMessage(getContext(), R.string.ga_evento_swipe, 1, R.string.ga_evento_tela_inicial);
        String parameter = ContentHelper.getInstance().formatNumberedTitle(getString(R.string.ga_valor_parametro_slide_selecionado), position);
        RemoteConfigManager.getInstance().postTextMessage(getContext(), R.string.ga_evento_tela_inicial, 2, parameter);
    }

    /**
     * Starts SoundAndSaveTask only when the available exclusive list is non-null and non-empty; an
     * empty list neither plays the sound nor resets contentDto.
     */
    private void saveAvailableContent(ConteudoExclusivoLiberadoDTO listaConteudoExclusivoDTO) {
        // Persiste conteúdo disponível
        if (listaConteudoExclusivoDTO.getListaConteudoExclusivoDisponivel() != null && listaConteudoExclusivoDTO.getListaConteudoExclusivoDisponivel().size() > 0) {
            new SoundAndSaveTask(this).execute();
        }
    }

    /**
     * Reinstalling the adapter rebuilds every page. The pager then returns to the inherited count
     * when it is within range, for example count 5 with 10 pages selects page 5, while count 0 or
     * count 10 leaves the selection as setAdapter left it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAtualizarPosicaoAcaoPromocionalEvent(PromoPositionEvent event) {
        if (event != null) {
            if (adapter != null) {
                // Atualizar adapter
                viewPager.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                if (getCount() > 0 && getCount() < adapter.getCount()) {
                    viewPager.setCurrentItem(getCount());
                }
            }
        }
    }

    /**
     * Stores the fragment reported by the event for the visibility check in saveContentAfterAd.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlteracaoFragmentoSelecionado(FragmentSelectedEvent event) {
        // Ponto de acesso do bus
        if (event != null) {
            this.currentFragment = event.getFragment();
        }
    }

    /**
     * Only the CONTEUDO_EXCLUSIVO action type leads to an ad. If showing it throws, showContent
     * runs so the pager is not left hidden, and the error is logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExibirPublicidadeEvent(AdShowEvent event) {
        // Ponto de acesso do bus
        if (isAdded() && event != null) {
            try {
                if (event.getActionType() == PromoActionType.CONTEUDO_EXCLUSIVO.getCode()) {
                    showUnityAd();
                }
            } catch (Exception ex) {
                showContent();
                CrashReporter.getInstance().logException(ex);
            }
        }
    }

    /**
     * Does nothing unless Unity Ads is supported and the premium placement is ready, so the
     * content stays visible in those cases. hideContent runs before show, and the show callbacks
     * later call showContent.
     */
    private void showUnityAd() {
        if (UnityAds.isSupported()) {
            if (UnityAds.isReady(AppConfig.getInstance().getPremiumContentPlacement())) {
                hideContent(0);
                UnityAds.show(getActivity(), AppConfig.getInstance().getPremiumContentPlacement(), this);
            }
        }
    }

    /**
     * Reverses hideContent: it clears isAdShowing, posts NavigationLockEvent(true), makes the
     * pager visible and brings its container forward on the normal background, then hides the ad
     * spinner. onStop and every ad outcome end here; errors are only logged.
     */
    public void showContent() {
        try {
            isAdShowing = false;
            EventBus.getDefault().post(new NavigationLockEvent(true));
            if (viewPager != null) {
                viewPager.setVisibility(View.VISIBLE);
            }
            if (containerViewPager != null) {
                containerViewPager.bringToFront();
                containerViewPager.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.fundo_material_design));
            }
            // Oculta o loading do anúncio
            if (customLoading != null && customLoading.isShown()) {
                customLoading.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            CrashReporter.getInstance().logException(ex);
        }
    }

    /**
     * Sets isAdShowing, posts NavigationLockEvent(false) and makes the pager INVISIBLE, which
     * keeps its layout space. It paints the container white and shows the ad spinner on top. If
     * any step throws, showContent puts the screen back.
     */
    public void hideContent(int position) {
        try {
            isAdShowing = true;
            EventBus.getDefault().post(new NavigationLockEvent(false));
            if (viewPager != null) {
                viewPager.setVisibility(View.INVISIBLE);
            }
            if (containerViewPager != null) {
                containerViewPager.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.branco));
            }
            // Exibe o loading enquanto o anúncio é carregado
            if (customLoading != null && !customLoading.isShown()) {
                customLoading.bringToFront();
                customLoading.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            CrashReporter.getInstance().logException(ex);
            showContent();
        }
    }

    /**
     * Keeps the latest count for the onPageSelected check, which needs at least 20 before
     * animating the menu icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificarQuantidadeConteudoVisualizadoEvent(ViewedCountEvent event) {
        // Ponto de acesso do bus
        if (event != null) {
            this.viewedCount = event.getCount();
        }
    }

    /**
     * Delivered on a background thread; the result code is handed to the inherited setIndex.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onSelecionarActivity(ResultCode result) {
        // Ponto de acesso do bus
        if (result != null) {
            setIndex(result.getCode());
        }
    }

    /**
     * Runs on a background thread and copies into contentDto only the parts the event carries. A
     * null list or a negative mandatory position keeps the current value, and nothing changes
     * while contentDto is null.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void OnFiltragemConteudoExclusivoEvent(PromoListEvent event) {
        // Ponto de acesso do bus
        if (event != null) {
            if (event.getListaParte1() != null) {
                if (contentDto != null) {
                    contentDto.setListaParte1(event.getListaParte1());
                }
            }
            if (event.getListaParte2() != null) {
                if (contentDto != null) {
                    contentDto.setListaParte2(event.getListaParte2());
                }
            }
            if (event.getListaConteudoExclusivoDisponivel() != null) {
                if (contentDto != null) {
                    contentDto.setListaConteudoExclusivoDisponivel(event.getListaConteudoExclusivoDisponivel());
                }
            }
            // >= 0 accepts position 0 as a real mandatory position; -1 leaves the stored one
            // unchanged.
            if (event.getPosicaoAcaoPromocionalExecucaoObrigatoria() >= 0) {
                if (contentDto != null) {
                    contentDto.setPosicaoAcaoPromocionalExecucaoObrigatoria(event.getPosicaoAcaoPromocionalExecucaoObrigatoria());
                }
            }
        }
    }

    /**
     * Read once in SetupAdapterTask, which jumps to the stored count and then clears the flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfirmacaoRetornoUltimoConteudoSelecionado(LastContentEvent event) {
        // Ponto de acesso do bus
        if (event != null) {
            shouldRestorePosition = event.isRestoreConfirmed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAvancarPosicaoConteudoEvent(ContentAdvanceEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecuarPosicaoConteudoEvent(ContentRewindEvent event) {
    }

    /**
     * Removes a promotional item from the feed after it was acted on. It can advance the pager,
     * drops the item's id and rows, and for released exclusive content rebuilds the lists in
     * contentDto. It then reinstalls the adapter and re-selects the event position. Any exception
     * is logged and followed by a notify, so the pager still reflects the lists changed so far.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoverAcaoPromocionalEvent(PromoClickEvent event) {
        try {
            if (event != null && viewPager != null) {
                // Verifica se deve avançar a posição
                if (event.shouldAdvance()) {
                    // Runs before the lists change, so the index refers to the list that still
                    // contains the promo item.
                    viewPager.setCurrentItem(event.getPosition() + 1);
                }

                if (adapter.items != null && adapter.items.size() > 0) {
                    if (adapter.itemIds != null && adapter.itemIds.size() > 0) {
                        // Remove cada ocorrência
                        adapter.itemIds.remove(event.getContentId());

                        // Localiza ação pormocional
                        List<ContentItem> conteudoExclusivoSalvoList = ContentHelper.getInstance().filterById(event.getContentId(), adapter.items);
                        // removeAll drops every row whose id matches, because filterById returns
                        // all rows for that id.
                        adapter.items.removeAll(conteudoExclusivoSalvoList);

                        // Becomes true only for released exclusive content; it skips the timestamp
                        // realignment below, because the lists were rebuilt.
                        boolean contentAltered = false;

                        // Verifica se é conteúdo exclusivo
                        if (event.getActionType() == PromoActionType.CONTEUDO_EXCLUSIVO.getCode()) {
                            // Only released exclusive content changes contentDto; other action
                            // types just have their rows removed above.
                            if (event.isContentReleased()) {
                                contentAltered = true;

                                // Remove da lista
                                if (contentDto.getListaParte1().size() > 0) {
                                    // The released rows are removed from both parts so they do not
                                    // come back when the parts are merged below.
                                    contentDto.getListaParte1().removeAll(conteudoExclusivoSalvoList);
                                }

                                // Remove da lista
                                if (contentDto.getListaParte2().size() > 0) {
                                    contentDto.getListaParte2().removeAll(conteudoExclusivoSalvoList);
                                }

                                // Non-mandatory release: part 2 is appended to part 1, which
                                // becomes adapter.items and the items, and the ids are rebuilt.
                                // contentDto is then dropped; onResume creates a fresh one when it
                                // finds null.
                                if (!event.isMandatory()) {
                                    // Adiciona conteúdo parte 2
                                    contentDto.getListaParte1().addAll(contentDto.getListaParte2());

                                    // Atualiza a lista
                                    adapter.items = contentDto.getListaParte1();
                                    setItems(contentDto.getListaParte1());
                                    adapter.itemIds = ContentHelper.getInstance().collectIds(contentDto.getListaParte1());

                                    // Atualiza a posição obrigatória
                                    event.setMandatoryPosition(contentDto.getPosicaoAcaoPromocionalExecucaoObrigatoria());

                                    // Libera memória
                                    contentDto = null;
                                } else {
                                    // Exibe o conteúdo exclusivo obrigatório mas não salvo
                                    if (contentDto != null) {
                                        // Adiciona lista para manter sequência se for mostrar a promoção obrigatória
                                        if (contentDto.getListaParte1() != null) {
                                            if (contentDto.getListaConteudoExclusivoDisponivel() != null) {
                                                contentDto.getListaParte1().addAll(contentDto.getListaConteudoExclusivoDisponivel());
                                            }
                                        }

                                        if (contentDto.getListaParte1() != null) {
                                            if (contentDto.getListaParte2() != null) {
                                                // Adiciona conteúdo parte 2
                                                contentDto.getListaParte1().addAll(contentDto.getListaParte2());
                                            }
                                        }

                                        // Libera para prosseguir no fluxo
                                        contentDto.setAcaoPromocionalAcionada(true);

                                        // Atualiza a posição obrigatória
                                        event.setMandatoryPosition(contentDto.getPosicaoAcaoPromocionalExecucaoObrigatoria());
                                    }
                                }
                            }
                        }

                        if (adapter != null) {
                            // Atualizar adapter
                            viewPager.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                            // Atualiza o item e o id se não alterou a lista
                            if (!contentAltered) {
                                // Localiza a posição do Id na lista
                                long timeKey = adapter.itemIds.get(event.getPosition());

                                setTimestamp(timeKey);
                                // Reseta o conteúdo da lista de acordo com o id da promoção
                                setItems(ContentHelper.getInstance().filterById(timeKey, adapter.items));
                            }

                            // Only positions from 1 to count-1 are re-selected. For example,
                            // position 3 with 8 pages selects page 3 and, when no ad is showing,
                            // refreshes promo actions for the id at index 3.
                            if (event.getPosition() > 0 && event.getPosition() < adapter.getCount()) {
                                viewPager.setCurrentItem(event.getPosition());

                                if (!isAdShowing) {
                                    PromoActionManager.getInstance().refreshPromoActionsWithEvent(getContext(), getConnectivityManager(), adapter.items, adapter.itemIds.get(event.getPosition()));
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Log de erro
            CrashReporter.getInstance().logException(ex);
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the cached HTTP client once per fragment instance, reads the saved position from the
     * arguments (0 when none), and starts with an empty DTO.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inicializa o cliente
        httpClient = HttpClientProvider.getInstance().buildCachedClient(getContext());

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Último item
            savedPosition = bundle.getInt("ultimaPosicaoConteudo");
        }
        // Inicializa DTO
        contentDto = new ConteudoExclusivoLiberadoDTO();
    }

    /**
     * Only inflates the layout and builds the first-page URL with offset 0 before posting the
     * home-screen analytics event; view binding, bus registration and loading all happen in
     * onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inicializa layout
        rootView = inflater.inflate(R.layout.fragment_view_pager, container, false);

        // Inicializa lista de itens
        currentUrl = BaseUrlProvider.getInstance().getBaseUrl(getContext()) + PathProvider.getInstance().getPath() +
                AppIdProvider.getInstance().getAppId(getContext()) + "/" + ContentType.INICIAL.getCode() + "/" + 140 + "/" + 0;

        // Session tela
        RemoteConfigManager.getInstance().postSimpleMessage(getContext(), R.string.ga_evento_tela_inicial);

        return rootView;
    }

    /**
     * Releases the sound player if onStop has not already done so.
     */
    @Override
    public void onDestroy() {
        // Libera recursos do som de notificação
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Cancelling both tags keeps callbacks from parsing into a view that is being torn down; the
     * callbacks also check isAdded. The unbinder comes from the latest ButterKnife.bind call.
     */
    @Override
    public void onDestroyView() {
        // Cancelar requisições se houver
        HttpClientProvider.getInstance().cancelByTag(httpClient, TAG_REQUEST);
        HttpClientProvider.getInstance().cancelByTag(httpClient, MORE_REQUEST);
        AppSession.getInstance().unbind(unbinder);
        super.onDestroyView();
    }

    /**
     * Persists contentDto only when it is non-null; a failure is logged and the save is skipped.
     */
    private void saveContentState() {
        try {
            // Salva conteúdo exclusivo
            if (contentDto != null) {
                ExclusiveContentManager.getInstance().saveExclusiveContent(contentDto, getContext());
            }
        } catch (Exception ex) {
            CrashReporter.getInstance().logException(ex);
        }
    }

    /**
     * Stores the current count as the last position for the next onResume. Unregistering here
     * means no bus handler in this class, main or background, receives events while the fragment
     * is paused.
     */
    @Override
    public void onPause() {
        // Salva última posição
        ContentHelper.getInstance().saveLastSelectedPosition(getCount(), getContext());

        // Unregister bus
        EventBus.getDefault().unregister(this);

        super.onPause();
    }

    /**
     * The order matters. Views are bound before the bus is registered, because MAIN handlers touch
     * the pager. Registration comes before the posts that follow, so replies delivered through the
     * bus can reach the handlers above. The stored position is read and then reset to 0, so each
     * saved value is used once.
     */
    @Override
    public void onResume() {
        // A DTO with both parts null carries no list state worth keeping, so it is replaced just
        // like a null one.
        if (contentDto == null)
            contentDto = new ConteudoExclusivoLiberadoDTO();
        else if (contentDto != null && contentDto.getListaParte1() == null && contentDto.getListaParte2() == null)
            contentDto = new ConteudoExclusivoLiberadoDTO();

        isAdShowing = false;

        // Request alerts
        EventBus.getDefault().post(new AlertVisibilityEvent(true));

        // Session do componente
        unbinder = ButterKnife.bind(this, rootView);

        // Register for event bus
        EventBus.getDefault().register(this);

        // Inicializa componentes
        EventBus.getDefault().post(new PlaceholderModel());

        // Request conteúdo
        EventBus.getDefault().post(new ContentRequestEvent());

        // Recupera última posição
        initialPosition = ContentHelper.getInstance().getLastSelectedPosition(getActivity().getApplicationContext());

        // Define a posição
        setCount(initialPosition);

        // Atualiza a sessão e reseta a posição
        ContentHelper.getInstance().saveLastSelectedPosition(0, getActivity().getApplicationContext());

        // Verifica o último conteúdo
        EventBus.getDefault().post(new LastContentVerifyEvent());

        // The adapter exists only when content was loaded earlier in this fragment's life, so this
        // replays the popup for the current page on later resumes.
        if (adapter != null) {
            if (adapter.itemIds != null) {
                // Reset items
                LoadCurrentItemTask task = new LoadCurrentItemTask(MainFragment.this);
                task.execute();
            }
        }

        // Abrir página inicial
        EventBus.getDefault().post(new MenuItemCheckEvent(R.id.nav_inicio));

        // Título da página
        AppSession.getInstance().setTitle(getString(R.string.titulo_tela_principal));

        // Re-runs the favorite check and promo actions for the current page, since the fragment
        // may have been covered while these changed.
        if (getItems() != null && getItems().size() > 0) {
            if (getTimestamp() > 0) {
                // Remove a atual do contexto
                ContentHelper.getInstance().checkFavoriteAsync(getTimestamp());
            }
        }

        // Adiciona ação nos eventos
        PromoActionManager.getInstance().refreshPromoActionsWithEvent(getContext(), getConnectivityManager(), getItems(), getTimestamp());

        // A true static flag means an ad started earlier, so state is saved when this fragment is
        // the selected one. Otherwise the flag takes whether saved exclusive content exists.
        if (adPlaybackStarted) {
            saveContentAfterAd();
        } else {
            adPlaybackStarted = ExclusiveContentManager.getInstance().hasExclusiveContent(getContext());
        }
        // Saved exclusive content takes priority and is restored. Otherwise a fetch happens only
        // when no items are held, so existing pages survive a plain resume.
        if (ExclusiveContentManager.getInstance().hasExclusiveContent(getContext())) {
            restoreSavedContent();
        } else if (getItems() == null || (getItems() != null && getItems().size() <= 0)) {
            loadContent();
        }

        super.onResume();
    }

    /**
     * Clears the stored copy right after loading it, so it is restored only once. With part 1
     * present it becomes the adapter data and the pager jumps to a mandatory position above 0.
     * With part 1 null it opens the exclusive-content fragment in the container. With no adapter
     * it falls back to a normal load.
     */
    private void restoreSavedContent() {
        if (adapter != null) {
            contentDto = ExclusiveContentManager.getInstance().loadExclusiveContent(getContext());
            ExclusiveContentManager.getInstance().saveExclusiveContent(null, getContext());

            if (contentDto != null) {
                if (contentDto.getListaParte1() != null) {
                    adapter.items = contentDto.getListaParte1();
                    adapter.itemIds = ContentHelper.getInstance().collectIds(contentDto.getListaParte1());

                    if (viewPager != null) {
                        viewPager.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        if (contentDto.getPosicaoAcaoPromocionalExecucaoObrigatoria() > 0) {
                            viewPager.setCurrentItem(contentDto.getPosicaoAcaoPromocionalExecucaoObrigatoria());
                        }
                    }

                    // Salva conteúdo exclusivo
                    saveAvailableContent(contentDto);
                } else {
                    // Salva conteúdo exclusivo
                    saveAvailableContent(contentDto);

                    AppSession.getInstance().replaceFragment(R.id.container,
                            "ConteudoExclusivoFragment",
                            new ExclusiveContent());
                }
            }
        } else {
            loadContent();
        }
    }

    /**
     * Persists contentDto only when AppSession reports currentFragment as this class's fragment.
     */
    private void saveContentAfterAd() {
        // Verificar se o fragmento está visível
        boolean fragmentoVisivel = AppSession.getInstance().isSelectedFragment(currentFragment, getSimpleClassName());

        // Salva somente se o fragmento estiver visível
        if (fragmentoVisivel) {
            // Salva conteúdo exclusivo
            saveContentState();
        }
    }

    /**
     * Persisting here keeps the exclusive lists available to the next onResume even if the process
     * is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Salva conteúdo exclusivo
        saveContentState();
        super.onSaveInstanceState(outState);
    }

    /**
     * Recorded in a static field so that onResume, possibly on a new instance, knows an ad was
     * started.
     */
    @Override
    public void onUnityAdsShowStart(String placementId) {
        adPlaybackStarted = true;
    }

    @Override
    public void onUnityAdsShowClick(String placementId) {
        // Não faz nada
    }

    /**
     * Restores the pager for every completion state, whether completed or skipped.
     */
    @Override
    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
        showContent();
    }

    /**
     * Reports the failure to analytics, tells the user with the current count, clears the static
     * flag so the next onResume does not treat an ad as played, and brings the pager back.
     */
    @Override
    public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
        RemoteConfigManager.getInstance().postErrorMessage(getContext(),
                R.string.ga_unity_ads,
                0,
                R.string.ga_valor_erro_exibir_video_premiado);

        // Exibe mensagem para o usuário
        AppSession.getInstance().showAdFailure(getFullName(), getCount(), false);

        // Força flag como false e libera vídeoAd
        adPlaybackStarted = false;

        showContent();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Releases the player, hides the loading wheel and calls showContent, so an ad left unfinished
     * does not leave the pager hidden when the user comes back.
     */
    @Override
    public void onStop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (progressWheel != null) {
            // Ocultar loading
            AppSession.getInstance().setProgressVisible(false, progressWheel);
        }
        showContent();
        super.onStop();
    }

    /**
     * When the remote popup setting is shown, it removes every AVALIAR item from the feed: their
     * ids from itemIds and their rows from items. Nothing changes unless the pager and both
     * adapter lists are present and non-empty. Errors, including a missing popup object, are only
     * logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncRemoteExitPopupPreferenceEvent(ExitPopupEvent exitPopupEvent) {
        // Ponto de acesso do bus
        if (isAdded() && exitPopupEvent != null) {
            try {
                // Verifica se a configuração é válida
                UserRatingExitPopUp popUp = exitPopupEvent.getPopup().getUserRatingExitPopUp();
                if (popUp != null) {
                    // Verifica se deve requisitar
                    if (popUp.isShown()) {
                        // Verifica lista e se possui posição válida
                        if (viewPager != null && adapter.items != null &&
                                adapter.items.size() > 0 && adapter.itemIds != null &&
                                adapter.itemIds.size() > 0) {
                            // Verifica se está contido na lista
                            List<Long> contentIdsToBeRemoved = ContentHelper.getInstance().collectIdsByType(adapter.items, PromoActionType.AVALIAR);
                            if (contentIdsToBeRemoved != null && contentIdsToBeRemoved.size() > 0) {
                                adapter.itemIds.removeAll(contentIdsToBeRemoved);
                            }

                            // Localiza conteúdo da lista
                            List<ContentItem> contentToBeRemoved = ContentHelper.getInstance().filterByType(PromoActionType.AVALIAR, adapter.items);
                            if (contentToBeRemoved != null && contentToBeRemoved.size() > 0) {
                                adapter.items.removeAll(contentToBeRemoved);
                                ratingPopupHandled = true;
                            }

                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            // The list changes above happen on the main thread; setAdapter and
                            // notify are posted to it afterwards, and only once
                            // something was removed.
                            mainHandler.post(() -> {
                                // Atualizar adapter
                                if (ratingPopupHandled && adapter != null) {
                                    viewPager.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }
            } catch (Exception ex) {
                CrashReporter.getInstance().logException(ex);
            }
        }
    }

    /**
     * Returns false for every back press, so this fragment takes no back action of its own.
     */
    @Override
    public boolean handleBack() {
        return false;
    }

    // Processo assíncrono para carregar conteúdo
    private static class LoadContentTask extends AsyncTask<JSONArray, Void, List<ContentItem>> {
        /**
         * The task holds the fragment only weakly; each step re-reads it and returns early when it
         * is gone or detached.
         */
        private WeakReference<MainFragment> fragmentRef;

        LoadContentTask(MainFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * shouldCheckItemIds is true when there is no saved position, or when the page one past it
         * exists in the current ids. Examples: savedPosition 0 gives true; 5 with 10 ids gives
         * true; 5 with 6 ids gives false; 5 with no adapter yet gives false.
         */
        @Override
        protected List<ContentItem> doInBackground(JSONArray... params) {
            List<ContentItem> mainContentList;
            MainFragment fragment = fragmentRef.get();

            if (fragment == null || !fragment.isAdded()) {
                return null;
            }

            // Carrega conteúdo exclusivo salvo
            ExclusiveContentManager.getInstance().fetchExclusiveContent(fragment.getContext());

            // Verifica se não existe a posição de acesso salva ou precisa verificar em tempo real
            boolean shouldCheckItemIds = fragment.savedPosition <= 0 ||
                    (fragment.adapter != null  && fragment.adapter.itemIds != null  &&
                            (fragment.savedPosition + 1) < fragment.adapter.itemIds.size());

            // Processamento do conteúdo assíncrono
            mainContentList = PromoActionParser.getInstance().parsePromosWithContext(params[0], fragment.getContext(), false, shouldCheckItemIds);
            return mainContentList;
        }

        @Override
        protected void onPostExecute(List<ContentItem> mainContentList) {
            super.onPostExecute(mainContentList);

            // A null list means the fragment went away during parsing; the task then stops without
            // touching the pager.
            if (fragmentRef.get() == null || !fragmentRef.get().isAdded() || mainContentList == null) {
                return;
            }

            // Each full load replaces the adapter. The timestamp becomes the id at the current
            // count, or the last id when the count is past the end; for example, count 12 with 10
            // ids uses the id at index 9.
            fragmentRef.get().adapter = new CustomImageAdapter(mainContentList, fragmentRef.get().getContext());
            if (fragmentRef.get().adapter.itemIds != null && fragmentRef.get().adapter.itemIds.size() > 0) {
                if (fragmentRef.get().getCount() < fragmentRef.get().adapter.itemIds.size()) {
                    fragmentRef.get().setTimestamp(fragmentRef.get().adapter.itemIds.get(fragmentRef.get().getCount()));
                } else {
                    fragmentRef.get().setTimestamp(fragmentRef.get().adapter.itemIds.get(fragmentRef.get().adapter.itemIds.size() - 1));
                }
            }
            // Inicia carregamento do adapter
            SetupAdapterTask task = new SetupAdapterTask(fragmentRef.get(), mainContentList);
            task.execute();
        }
    }

    // Configuração do adapter
    private static class SetupAdapterTask extends AsyncTask<Void, Void, Void> {
        private WeakReference<MainFragment> fragmentRef;
        /**
         * The full parsed list; doInBackground filters it down to the rows of the current
         * timestamp.
         */
        private final List<ContentItem> items;

        private SetupAdapterTask(MainFragment fragment, List<ContentItem> items) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.items = items;
        }

        /**
         * Sets the fragment's items to the rows matching the timestamp chosen in
         * LoadContentTask.onPostExecute; nothing happens if the fragment is gone.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            MainFragment mainFragment = fragmentRef.get();
            if (mainFragment != null) {
                // Localiza primeira ocorrência
                mainFragment.setItems(ContentHelper.getInstance().filterById(mainFragment.getTimestamp(), items));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void voids) {
            super.onPostExecute(voids);

            MainFragment mainFragment = fragmentRef.get();
            if (mainFragment != null) {
                try {
                    if (mainFragment.isAdded()) {
                        // Verifica validade
                        if (mainFragment.getItems().size() > 0) {
                            if (mainFragment.getTimestamp() > 0) {
                                // Remove a atual do contexto
                                ContentHelper.getInstance().checkFavoriteAsync(mainFragment.getTimestamp());
                            }
                        }

                        // Adiciona ação nos eventos
                        PromoActionManager.getInstance().refreshPromoActionsWithEvent(
                                mainFragment.getContext(),
                                mainFragment.getConnectivityManager(),
                                mainFragment.getItems(),
                                mainFragment.getTimestamp());

                        if (mainFragment.getItems() != null  && mainFragment.getItems().size() > 0) {
                            mainFragment.updateScrollProgress(mainFragment.getItems().get(0).getProgress());
                        }

                        // Oculta loading
                        mainFragment.hideLoading();

                        // Bind components
                        mainFragment.unbinder = ButterKnife.bind(mainFragment, mainFragment.rootView);

                        // Define pager adapter, the content of the tabs
                        mainFragment.viewPager.setAdapter(mainFragment.adapter);
                        mainFragment.adapter.notifyDataSetChanged();

                        // Opens one page past the saved position when that page exists; for
                        // example, saved position 4 with 10 ids opens page 5. The initialPosition
                        // check below runs later and wins when both apply.
                        if (mainFragment.savedPosition > 0 &&
                                (mainFragment.savedPosition + 1) < mainFragment.adapter.itemIds.size()) {
                            mainFragment.viewPager.setCurrentItem(mainFragment.savedPosition + 1);
                        }

                        if (mainFragment.initialPosition > 0 && mainFragment.adapter.getCount() > mainFragment.initialPosition) {
                            mainFragment.viewPager.setCurrentItem(mainFragment.initialPosition);
                        }

                        // Define o efeito de transição das páginas
                        mainFragment.viewPager.setPageTransformer(true, new PagerTransformer());

                        // Exibe o popup se houver ação promocional em exibição
                        if (mainFragment.adapter.itemIds.size() > mainFragment.initialPosition) {
                            AppSession.getInstance().showContent(mainFragment.getContext(),
                                    mainFragment.getConnectivityManager(),
                                    ContentHelper.getInstance().filterById(mainFragment.adapter.itemIds.get(mainFragment.initialPosition),
                                            mainFragment.adapter.items));
                        }

                        // Track analytics event
                        PromoActionManager.getInstance().trackActionEvent(mainFragment.getContext(),
                                ContentHelper.getInstance().filterById(mainFragment.getTimestamp(), mainFragment.adapter.items));

                        // Registra evento de swipe
                        mainFragment.sendSwipeAnalytics(0);

                        // Publica posição inicial
                        EventBus.getDefault().post(new LastPositionEvent(mainFragment.initialPosition));
                        // Listeners from an earlier load in the same view are removed first, so
                        // each page change posts its events and starts its tasks once.
                        mainFragment.viewPager.clearOnPageChangeListeners();
                        mainFragment.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }

                            // Updates the inherited timestamp and count from the selected page and
                            // runs LoadPositionInfoTask and RefreshPositionTask. It also reports
                            // analytics and may animate the menu icon.
                            @Override
                            public void onPageSelected(int position) {
                                // Publica posição atual
                                EventBus.getDefault().post(new LastPositionEvent(position));

                                // Carregar item da posição
                                LoadPositionInfoTask task = new LoadPositionInfoTask(mainFragment);
                                task.execute(position);

                                // Atualiza posição e salva referência para uso posterior
                                // Localiza conteúdo da página atual em caso de novos itens
                                if (mainFragment.adapter.itemIds.size() > position) {
                                    mainFragment.setTimestamp(mainFragment.adapter.itemIds.get(position));
                                    mainFragment.setCount(position);
                                } else {
                                    position = mainFragment.adapter.itemIds.size() - 1;
                                    mainFragment.setTimestamp(mainFragment.adapter.itemIds.get(position));
                                    mainFragment.setCount(position);
                                }

                                // Track analytics event
                                PromoActionManager.getInstance().trackActionEvent(mainFragment.getContext(),
                                        ContentHelper.getInstance().filterById(mainFragment.getTimestamp(), mainFragment.adapter.items));

                                // Carrega content-item
                                RefreshPositionTask task2 = new RefreshPositionTask(mainFragment, position);
                                task2.execute();

                                // Registra evento de swipe
                                mainFragment.sendSwipeAnalytics(position);

                                // Verifica se a última versão acessada é diferente da atual apenas a partir do 20º arquivo visualizado
                                if (!AppSession.getInstance().getStoredDate(mainFragment.getContext()).equals(AppSession.getInstance().getCurrentDate())
                                        && mainFragment.viewedCount >= 20) {
                                    // Notifica o menu
                                    EventBus.getDefault().post(new MenuIconAnimateEvent());
                                }
                            }
                        });

                        // Verifica se deve iniciar na última posição
                        if (mainFragment.shouldRestorePosition) {
                            if (mainFragment.adapter != null && mainFragment.viewPager != null) {
                                if (mainFragment.adapter.itemIds != null && mainFragment.adapter.itemIds.size() > mainFragment.getCount() && mainFragment.getCount() > 0) {
                                    try {
                                        mainFragment.viewPager.setCurrentItem(mainFragment.getCount());
                                        mainFragment.shouldRestorePosition = false;
                                    } catch (Exception ex) {
                                        // Não faz nada
                                    }
                                }
                            }
                        }

                        // Records the last item's id as the next fetch offset and sets the
                        // threshold to half the id count, using integer division; for example, 140
                        // ids give 70.
                        if (mainFragment.getItems().size() > 0) {
                            mainFragment.lastContentId = mainFragment.adapter.items.get(mainFragment.adapter.items.size() - 1).getContentId();

                            if (mainFragment.adapter.itemIds.size() > 0) {
                                mainFragment.pageThreshold = mainFragment.adapter.itemIds.size() / 2;
                            }
                        }
                    }
                } catch (Exception ex) {
                    CrashReporter.getInstance().logException(ex);
                    AppSession.getInstance().showMessage(mainFragment.getString(R.string.erro_na_conexao_com_o_servidor), mainFragment.getFullName());
                }
            }
        }
    }

    /**
     * Runs after each page selection. It filters the rows for the current timestamp and stores
     * them as the items. A seen or blocked first row hides the toolbar actions; otherwise a
     * ViewedContentEvent is posted and the actions are shown. A regular first row, neither
     * exclusive nor promo, may trigger loadMoreContent with the position.
     */
    private static class RefreshPositionTask extends AsyncTask<Void, Void, List<ContentItem>> {
        private WeakReference<MainFragment> fragmentRef;
        private int position;

        private RefreshPositionTask(MainFragment fragment, int position) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.position = position;
        }

        @Override
        protected List<ContentItem> doInBackground(Void... voids) {
            // Filters by the timestamp as it stands when the task runs, which onPageSelected has
            // just set for this page.
            return ContentHelper.getInstance().filterById(fragmentRef.get().getTimestamp(),
                    fragmentRef.get().adapter.items);
        }

        @Override
        protected void onPostExecute(List<ContentItem> contentItems) {
            super.onPostExecute(contentItems);

            if (fragmentRef.get().isAdded()) {
                fragmentRef.get().setItems(contentItems);
                if (contentItems != null && contentItems.size() > 0
                        && (contentItems.get(0).isSeen() || contentItems.get(0).isBlocked())) {
                    AppSession.getInstance().setToolbarActionsVisible(false, false, false);
                } else {
                    // Notificar item visualizado
                    EventBus.getDefault().post(new ViewedContentEvent(1));
                    AppSession.getInstance().setToolbarActionsVisible(true, true, true);
                }

                if (contentItems != null && contentItems.size() > 0
                        && !contentItems.get(0).isExclusive() && !contentItems.get(0).isPromo()) {
                    // Load more content
                    fragmentRef.get().loadMoreContent(position);
                }
            }
        }
    }

    /**
     * Used on resume when an adapter already exists: it finds the current page's rows and passes
     * them to AppSession.showContent for the popup.
     */
    private static class LoadCurrentItemTask extends AsyncTask<Void, Void, List<ContentItem>> {
        private WeakReference<MainFragment> fragmentRef;

        private LoadCurrentItemTask(MainFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected List<ContentItem> doInBackground(Void... voids) {
            List<ContentItem> tempContent = null;
            try {
                if (fragmentRef.get() != null) {
                    // Clamps the count to the last index first; for example, count 10 with 8 ids
                    // becomes 7. Any exception leaves tempContent null, and that null is still
                    // passed to showContent.
                    if (fragmentRef.get().getCount() >= fragmentRef.get().adapter.itemIds.size()) {
                        fragmentRef.get().setCount(fragmentRef.get().adapter.itemIds.size() - 1);
                    }
                    tempContent = ContentHelper.getInstance().filterById(fragmentRef.get().adapter.itemIds.get(fragmentRef.get().getCount()), fragmentRef.get().getItems());
                }
            } catch (Exception ex) {
                // Não faz nada
            }
            return tempContent;
        }

        @Override
        protected void onPostExecute(List<ContentItem> contentItems) {
            super.onPostExecute(contentItems);
            if (fragmentRef.get() != null) {
                if (fragmentRef.get().isAdded()) {
                    // Exibe o popup se houver ação promocional em exibição
                    AppSession.getInstance().showContent(fragmentRef.get().getContext(),
                            fragmentRef.get().getConnectivityManager(),
                            contentItems);
                }
            }
        }
    }


    // Processo assíncrono para carregar conteúdo
    private static class ParseContentTask extends AsyncTask<JSONArray, Void, List<ContentItem>> {
        /**
         * Handles next-page batches from loadMoreContent and appends them to the existing feed
         * instead of building a new adapter.
         */
        private WeakReference<MainFragment> fragmentRef;

        ParseContentTask(MainFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected List<ContentItem> doInBackground(JSONArray... params) {
            // Parses with the three-argument form, without the item-id check flag that
            // LoadContentTask passes.
            return PromoActionParser.getInstance().parsePromosWithContext(params[0], fragmentRef.get().getContext(), false);
        }

        @Override
        protected void onPostExecute(List<ContentItem> mainContentList) {
            super.onPostExecute(mainContentList);
            MainFragment mainFragment = fragmentRef.get();

            if (mainFragment != null) {
                // The page is appended to the whole feed; the selected page's rows are set back below
                List<ContentItem> selectedItems = mainFragment.getItems();
                // The items slot is pointed at adapter.items so the new batch is appended through
                // getItems(); selectedItems keeps the current page's rows for the end.
                mainFragment.setItems(mainFragment.adapter.items);
                // Atualiza conteúdo
                mainFragment.getItems().addAll(mainContentList);
                mainFragment.setItems(mainFragment.getItems());

                if (mainFragment.getItems().size() > 0) {
                    // Ids are rebuilt from the merged list so they stay parallel to the pages
                    // after notify.
                    mainFragment.adapter.items = mainFragment.getItems();
                    mainFragment.adapter.itemIds = ContentHelper.getInstance().collectIds(mainFragment.getItems());
                    mainFragment.adapter.notifyDataSetChanged();

                    // The next request continues after the new last item, and the threshold
                    // becomes half the merged size; for example, 280 ids give 140.
                    mainFragment.lastContentId = mainFragment.getItems().get(mainFragment.getItems().size() - 1).getContentId();
                    if (mainFragment.adapter.itemIds.size() > 0) {
                        mainFragment.pageThreshold = mainFragment.adapter.itemIds.size() / 2;
                    }
                }
                // Restores the current page's rows so the selected page's state is unchanged by
                // the merge.
                mainFragment.setItems(selectedItems);
            }
        }
    }

    /**
     * Looks up the rows for the id at the selected position and passes them to
     * AppSession.showContent for any popup, once the fragment is still added.
     */
    private static class LoadPositionInfoTask extends AsyncTask<Integer, Void, List<ContentItem>> {
        private WeakReference<MainFragment> fragmentRef;

        private LoadPositionInfoTask(MainFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected List<ContentItem> doInBackground(Integer... integers) {
            return ContentHelper.getInstance().filterById(fragmentRef.get().adapter.itemIds.get(integers[0]), fragmentRef.get().adapter.items);
        }

        @Override
        protected void onPostExecute(List<ContentItem> contentItems) {
            super.onPostExecute(contentItems);
            if (fragmentRef.get() != null) {
                if (fragmentRef.get().isAdded()) {
                    AppSession.getInstance().showContent(fragmentRef.get().getContext(),
                            fragmentRef.get().getConnectivityManager(), contentItems);
                }
            }
        }
    }

    /**
     * Plays the exclusive-content sound and marks every id in the available exclusive list as
     * viewed with the current date. It then replaces contentDto with an empty DTO so those items
     * are handled once. Any exception is logged and the DTO is left as it was.
     */
    private static class SoundAndSaveTask extends AsyncTask<Void, Void, Void> {
        private WeakReference<MainFragment> fragmentRef;

        private SoundAndSaveTask(MainFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Toca o som de conteúdo exclusivo
                fragmentRef.get().playExclusiveSound();

                // Registra conteúdo pendente como exibido
                List<Long> viewedItemIds = ContentHelper.getInstance().collectIds(
                        fragmentRef.get().contentDto.getListaConteudoExclusivoDisponivel());
                ExclusiveContentRepository.getInstance().markAsViewed(viewedItemIds, AppSession.getInstance().getCurrentDate());

                fragmentRef.get().contentDto = new ConteudoExclusivoLiberadoDTO();
            } catch (Exception ex) {
                CrashReporter.getInstance().logException(ex);
            }
            return null;
        }
    }
}
