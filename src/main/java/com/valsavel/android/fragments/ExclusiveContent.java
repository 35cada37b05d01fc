/*
 * Shows a pager of exclusive content items that the user unlocks by watching a rewarded or
 * interstitial ad, and merges items fetched from the server with items kept in a local repository.
 * On each resume a background task counts the items viewed on the current date into a static
 * field. When that count is zero, the fragment loads both ad kinds and fetches from the network;
 * otherwise it reads unviewed items from the repository. An AdShowEvent marks a reward as pending,
 * and whichever ad is loaded and ready is shown, either at once or later from its load callback.
 * When the ad ends, tryShowAd plays the release feedback and reloads the list, marking any local
 * items as viewed. Several AsyncTasks reach the fragment through weak references and write its
 * fields from background threads.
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
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.valsavel.android.adapters.CustomConteudoExclusivoAdapter;
import com.valsavel.android.core.BackHandlingFragment;
import com.valsavel.android.dto.ConteudoExclusivoLiberadoDTO;

import dailybless.android.valsavel.com.templatefatos.R;

import app.book.ContentItem;
import app.content.ExclusiveContentRepository;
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
import promo.BaseUrlProvider;
import promo.PathProvider;
import promo.PromoActionParser;

import app.options.ContentType;

import ads.AdShowEvent;
import pager.ContentAdvanceEvent;
import pager.ContentRewindEvent;
import exclusiveevents.ContentReleasedEvent;
import exclusiveevents.ContentSavedEvent;
import navigation.NavigationLockEvent;
import fragmentevents.ContentRequestEvent;
import fragmentevents.FragmentSelectedEvent;
import menu.MenuItemCheckEvent;

import listeners.ContentFragmentListener;

import transformers.PagerTransformer;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

import org.greenrobot.eventbus.EventBus;

public class ExclusiveContent extends BackHandlingFragment implements ContentFragmentListener {

    /**
     * Static, so the value outlives this instance and is seen by later ones. It holds the result
     * of countExclusiveViewedAt for the current date, written by ResumeLoadTask. Zero selects the
     * ad-loading branch in loadAds and the network branch in refreshContent. ContentFetchTask
     * passes the date filter only when the value is above zero.
     */
    private static long lastLoadTime;

    @BindView(R.id.containerViewPager)
    FrameLayout containerViewPager;

    /**
     * Static and set only in loadContentList. Once any instance has loaded the list, the last
     * branch of refreshContent no longer calls loadContentList, in later instances as well.
     */
    private static boolean listLoaded;

    /**
     * Holds the available local items and whether a promo action was triggered. It is replaced
     * with a fresh object in onCreate, in onResume and after SaveContentTask marks items viewed,
     * and it is persisted by saveRewardDto.
     */
    private ConteudoExclusivoLiberadoDTO releasedContentDto;

    /**
     * Read from the arguments in loadAds. While true, it keeps the pager fully transparent and
     * sends fetched items to updateAdapter; tryShowAd clears it.
     */
    private boolean autoShowAd;

    private Unbinder unbinder;
    private CustomConteudoExclusivoAdapter adapter;
    private View rootView;
    @BindView(R.id.loading)
    ProgressWheel progressWheel;
    /**
     * Holds the current date string taken in onResume. ContentFetchTask passes it to the
     * repository only when lastLoadTime is above zero, and null otherwise.
     */
    private String userToken = "";
    private OkHttpClient httpClient;
    private BackHandlingFragment selectedFragment;
    private MediaPlayer soundPlayer;
    private RewardedAd rewardedAd;
    private InterstitialAd interstitialAd;

    /**
     * Set by loadAds: false when ads are requested, true when none are needed. ResumeLoadTask
     * reads it right after calling loadAds to choose the toolbar actions and the navigation lock.
     */
    private boolean canLoadContent = true;
    /**
     * Each ad kind is marked ready only in its load callback, and only while this fragment is the
     * selected one. Choosing one ad to show clears the other's flag, so one request does not show
     * both.
     */
    private boolean interstitialReady = false;
    private boolean rewardedReady = false;

    /**
     * True from an AdShowEvent until the reward is earned or the interstitial is dismissed. A load
     * callback that finds it set shows its ad right away.
     */
    private boolean rewardPending = false;

    /**
     * incrementFailures sets retryExhausted after two failed loads. From then on, an AdShowEvent
     * with no ready ad reports the failure instead of waiting.
     */
    private boolean retryExhausted = false;
    private int failureCount = 0;

    /**
     * Built by buildContentUrl and rebuilt on each resume before refreshContent can fetch with it.
     */
    private String contentUrl;
    /**
     * Tags every content request, so an earlier call and any calls still open when the view goes
     * away can be cancelled together.
     */
    private String requestTag = "buscarAcoesPromocionaisConteudoExclusivoRequestTag";
    /**
     * Items parsed from the server response, sorted by order with the highest first.
     * PagerSetupTask appends them when rebuilding with autoShow.
     */
    private List<ContentItem> savedContent = new ArrayList<>();
    private ViewPager viewPager;
    /**
     * Unviewed items read from the local repository by ContentFetchTask on a background thread.
     */
    private List<ContentItem> availableContent;

    /**
     * Set through ContentSavedEvent; when true, onSaveInstanceState does not save
     * releasedContentDto again.
     */
    private boolean stateSaved = false;

    /**
     * Each flag is set when its ad object arrives and cleared when its load fails. Together with
     * the ready flags, these decide which ad an AdShowEvent shows.
     */
    private boolean rewardedLoaded = false;
    private boolean interstitialLoaded = false;

    public void setInstanceStateSaved(boolean value) {
        this.stateSaved = value;
    }

    @Override
    public boolean handleBack() {
        return false;
    }

    @Override
    public void onItemRemoved(long id, int position) {
        try {
            if (viewPager != null) {
                // Passo 1: navega pro próximo item (position + 1) antes de remover
                viewPager.setCurrentItem(position + 1);

                // Passo 2: remove a ação das fontes e do adapter
                if (adapter.conteudos != null
                        && adapter.conteudos.size() > 0
                        && adapter.idsConteudos != null
                        && adapter.idsConteudos.size() > 0) {
                    // Removes the first id equal to the given value.
                    adapter.idsConteudos.remove(Long.valueOf(id));
                    // Every item that filterById returns for this id is removed, so several items
                    // sharing one id all go.
                    List<ContentItem> filteredContent = ContentHelper.getInstance().filterById(id, adapter.conteudos);
                    adapter.conteudos.removeAll(filteredContent);

                    if (this.adapter != null) {
                        // Setting the adapter again makes the pager rebuild its pages from the
                        // shortened lists.
                        viewPager.setAdapter(this.adapter);
                        adapter.notifyDataSetChanged();
                        // Passo 3: corrige o índice se o adapter encolheu
                        if (position < adapter.getCount()) {
                            viewPager.setCurrentItem(position);
                        } else {
                            // Example: with three items and position 2 removed, the count drops to
                            // 2, so 2 is not below it and the pager moves to index 1.
                            viewPager.setCurrentItem(adapter.getCount() - 1);
                        }
                    }
                }
            }
        } catch (Exception e2) {
            CrashReporter.getInstance().logException(e2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlteracaoFragmentoSelecionado(FragmentSelectedEvent elementEvent) {
        if (elementEvent != null) {
            this.selectedFragment = elementEvent.getFragment();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExibirPublicidadeEvent(AdShowEvent elementEvent) {
        if (elementEvent != null) {
            RemoteConfigManager.getInstance().postTitledMessage(getContext(), R.string.ga_evento_tela_mais_conteudo, 0,
                    R.string.ga_valor_parametro_acao_ver_anuncio);
            // The request is marked before an ad is chosen, so an ad that loads later can still
            // serve it.
            rewardPending = true;
            ConteudoExclusivoLiberadoDTO dto = releasedContentDto;
            if (dto != null) {
                // Records on the dto that the promo action was triggered; saveRewardDto persists
                // it later.
                dto.setAcaoPromocionalAcionada(true);
            }
            RewardedAd ad = this.rewardedAd;
            // The rewarded ad wins when both are ready. interstitialReady is cleared so that the
            // interstitial load callback does not show a second ad.
            if (ad != null && rewardedLoaded && rewardedReady) {
                interstitialReady = false;
                showRewardedAd(ad);
            } else {
                InterstitialAd interstitial = this.interstitialAd;
                // Falls back to a ready interstitial, and clears rewardedReady for the same
                // reason.
                if (interstitial != null && interstitialLoaded && interstitialReady) {
                    rewardedReady = false;
                    interstitial.show(getActivity());
                } else if (!retryExhausted) {
                    // No ad ready yet: dim the pager and wait for a load callback
                    setContainerAlpha(true);
                    AppSession.getInstance().setProgressVisible(true, progressWheel);
                } else {
                    // After two failed loads, the pending flags are cleared and the failure is
                    // reported with this fragment's full name and current count.
                    setAdFlags(false);
                    AppSession.getInstance().showAdFailure(getFullName(), getCount(), false);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInformarSucessoSalvarConteudoExclusivo(ContentSavedEvent elementEvent) {
        if (elementEvent != null) {
            this.setInstanceStateSaved(elementEvent.isSaved());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAvancarPosicaoConteudoEvent(ContentAdvanceEvent elementEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiberacaoConteudoExclusivoEvent(ContentReleasedEvent elementEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecuarPosicaoConteudoEvent(ContentRewindEvent elementEvent) {
    }

    private void saveRewardDto() {
        ExclusiveContentManager.getInstance().saveExclusiveContent(releasedContentDto, getContext());
    }

    private static class SaveContentTask extends AsyncTask<Void, Void, Void> {

        private WeakReference<ExclusiveContent> activityRef;

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The ids come from the list that ContentFetchTask stored in releasedContentDto.
                List<Long> idsList = ContentHelper.getInstance().collectIds(activityRef.get().releasedContentDto.getListaConteudoExclusivoDisponivel());
                ExclusiveContentRepository.getInstance().markAsViewed(idsList, AppSession.getInstance().getCurrentDate());
                // Replacing the dto drops the items just marked, along with the promo flag.
                activityRef.get().releasedContentDto = new ConteudoExclusivoLiberadoDTO();
            } catch (Exception e2) {
                CrashReporter.getInstance().logException(e2);
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
            // onPostExecute runs on the main thread, and the pager is rebuilt only while the
            // fragment is attached.
            if (activityRef.get().isAdded()) {
                activityRef.get().setupViewPager(activityRef.get().availableContent, true);
            }
        }

        /**
         * A weak reference, so the running task does not keep the fragment alive.
         */
        private SaveContentTask(final ExclusiveContent context) {
            this.activityRef = new WeakReference<>(context);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        httpClient = HttpClientProvider.getInstance().buildDefaultClient();
        // Ad SDK initialization starts here, before ResumeLoadTask can call loadAds; the
        // completion callback onMobileAdsInitialized has an empty body.
        initMobileAds();
        EventBus.getDefault().register(this);
        buildContentUrl();
        // Created up front. onStop releases it, and showRewardReleased creates it again when
        // needed.
        soundPlayer = MediaPlayer.create(getContext(), R.raw.som_conteudo_exclusivo);
        // Both start non-null so that tasks and loadContentList can read them before any load
        // finishes.
        releasedContentDto = new ConteudoExclusivoLiberadoDTO();
        availableContent = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_conteudo_exclusivo, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // onDestroyView unregisters while the fragment instance may live on, so a recreated view
        // registers again. The check avoids a second registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        RemoteConfigManager.getInstance().postSimpleMessage(getContext(), R.string.ga_evento_tela_mais_conteudo);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().post(new ContentRequestEvent());
        // Each resume starts with an empty dto and the current date before ResumeLoadTask reads
        // them.
        releasedContentDto = new ConteudoExclusivoLiberadoDTO();
        userToken = AppSession.getInstance().getCurrentDate();
        // The count query and the work that follows run in ResumeLoadTask, so the repository is
        // read off the main thread.
        new ResumeLoadTask(ExclusiveContent.this).execute();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the dto only when no ContentSavedEvent has reported it as saved.
        if (!stateSaved) {
            saveRewardDto();
        }
        super.onSaveInstanceState(outState);
    }

    private static class ResumeLoadTask extends AsyncTask<Void, Void, Void> {

        private WeakReference<ExclusiveContent> activityRef;

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Writes the static count read by loadAds, refreshContent and ContentFetchTask. If
                // the query fails, the earlier value stays.
                lastLoadTime = ExclusiveContentRepository.getInstance().countExclusiveViewedAt(AppSession.getInstance().getCurrentDate());
            } catch (Exception e2) {
                CrashReporter.getInstance().logException(e2);
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
            ExclusiveContent fragment = activityRef.get();
            if (fragment != null && fragment.isAdded()) {
                // loadAds must run first, because it sets canLoadContent, which the next lines
                // read.
                fragment.loadAds();
                EventBus.getDefault().post(new MenuItemCheckEvent(R.id.nav_conteudo_exclusivo));
                // When ads are being loaded, the toolbar actions are hidden and
                // NavigationLockEvent(false) is posted; otherwise all three actions are shown and
                // true is posted.
                if (!fragment.canLoadContent) {
                    AppSession.getInstance().setToolbarActionsVisible(false, false, false);
                    EventBus.getDefault().post(new NavigationLockEvent(false));
                } else {
                    AppSession.getInstance().setToolbarActionsVisible(true, true, true);
                    EventBus.getDefault().post(new NavigationLockEvent(true));
                }
                AppSession.getInstance().setTitle(activityRef.get().getString(R.string.item_menu_conteudo_exclusivo));
                fragment.buildContentUrl();
                fragment.refreshContent();
            }
        }

        private ResumeLoadTask(final ExclusiveContent context) {
            this.activityRef = new WeakReference<>(context);
        }
    }

    private void setContainerAlpha(boolean loading) {
                // autoShowAd outranks the argument. While it is set the pager stays fully
                // transparent; otherwise a loading call dims it to 0.2 and any other call restores
                // full opacity.
                if (autoShowAd) {
            if (containerViewPager != null) {
                containerViewPager.setAlpha(0);
            }
        } else if (loading) {
            if (containerViewPager != null) {
                containerViewPager.setAlpha(0.2f);
            }
        } else {
            if (containerViewPager != null) {
                containerViewPager.setAlpha(1);
            }
        }
    }
    
    private void setAdFlags(boolean loading) {
                // Sets all three flags to one value; the shown callers pass false to drop a
                // request once ad loading has failed.
                interstitialReady = loading;
        rewardedReady = loading;
        rewardPending = loading;
    }

    @Override
    public void onDestroyView() {
        // Cancelling by tag stops pending content calls whose callbacks would otherwise arrive
        // after the view is gone.
        HttpClientProvider.getInstance().cancelByTag(httpClient,requestTag);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void initMobileAds() {
        try {
            MobileAds.initialize(getContext(), status -> onMobileAdsInitialized(status));
            MobileAds.setAppMuted(false);
        } catch (Exception e1) {
            CrashReporter.getInstance().logException(e1);
        }
    }

    private static void onMobileAdsInitialized(InitializationStatus initializationStatus) {
    }

    private void showRewardedAd(RewardedAd ad) {
                if (ad != null) {
            // The reward listener clears the pending request and, if this ad is still marked
            // ready, runs tryShowAd.
            ad.show(getActivity(), new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@androidx.annotation.NonNull RewardItem rewardItem) {
                    rewardItem.getAmount();
                    rewardItem.getType();
                    rewardPending = false;
                    // rewardedReady is false when the interstitial was chosen or when the load
                    // callback ran while another fragment was selected; in those cases the release
                    // is skipped.
                    if (rewardedReady) {
                        tryShowAd();
                    }
                }
            });
        }
    }

    private void showRewardReleased() {
        if (AppDisplayHelper.getInstance().isSoundEnabled(getContext())) {
            // onStop releases the player and sets it to null, so it is created again here.
            if (soundPlayer == null) {
                soundPlayer = MediaPlayer.create(getContext(), R.raw.som_conteudo_exclusivo);
            }
            if (soundPlayer != null) {
                soundPlayer.setVolume(70.0F, 70.0F);
                soundPlayer.start();
            }
        }
        // The toast is shown only while the fragment has an activity.
        if (getActivity() != null) {
            Toast.makeText(getContext(), getString(R.string.conteudo_premio_liberado), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the view reference; setupViewPager looks it up again from rootView.
        if (progressWheel != null) {
            progressWheel = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (soundPlayer != null) {
            soundPlayer.release();
            soundPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (soundPlayer != null) {
            soundPlayer.release();
            soundPlayer = null;
        }
    }

    private void loadContentList() {
        // With local items, shows them and marks them viewed through SaveContentTask; with none,
        // ContentFetchTask reads them and builds the pager.
        if (availableContent != null && availableContent.size() > 0) {
            setItems(availableContent);
            new SaveContentTask(ExclusiveContent.this).execute();
        } else {
            startFetchTask(true);
        }
        // Set in both branches, before either task finishes.
        listLoaded = true;
    }

    private void fetchContent(boolean isRefresh) {
                try {
            AppSession.getInstance().setProgressVisible(true, progressWheel);
            // The tag lets cancelByTag find this call, and the cache header accepts a response up
            // to 30 minutes old.
            Request request = HttpClientProvider.getInstance().newAuthorizedRequest(contentUrl).tag(requestTag)
                    .cacheControl(new okhttp3.CacheControl.Builder().maxAge(30, TimeUnit.MINUTES).build()).build();
            // Cancels any earlier content request with the same tag before this one is enqueued.
            HttpClientProvider.getInstance().cancelByTag(httpClient,requestTag);
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // OkHttp runs this callback on a background thread. The isAdded check keeps
                    // getString and the UI calls from running on a detached fragment.
                    if (isAdded()) {
                        if (response.isSuccessful() && response.body() != null) {
                            String json = response.body().string();
                            if (json != null) {
                                try {
                                    savedContent = PromoActionParser.getInstance().parsePromosWithContext(new JSONArray(json), getContext(),false);
                                    // Highest order first
                                    Collections.sort(savedContent, new Comparator<ContentItem>() {
                                        public int compare(ContentItem v1, ContentItem v2) {
                                            // Subtracting the first order from the second sorts in
                                            // descending order: orders 1, 5, 3 come out as 5, 3,
                                            // 1.
                                            return v2.getOrder() - v1.getOrder();
                                        }
                                    });
                                    // On a refresh or an automatic ad, the items are merged into
                                    // the existing adapter; otherwise the pager is built from them
                                    // with autoShow false.
                                    if (isRefresh || autoShowAd) {
                                        updateAdapter(savedContent);
                                    } else {
                                        List<ContentItem> displayList = PromoActionManager.getInstance().filterAfterIndex(savedContent, 0);
                                        setupViewPager(displayList, false);
                                    }
                                } catch (JSONException ex) {
                                    CrashReporter.getInstance().logException(ex);
                                    AppSession.getInstance().showMessage(getString(R.string.erro_na_conexao_com_o_servidor), getFullName());
                                } catch (Exception ex) {
                                    CrashReporter.getInstance().logException(ex);
                                    AppSession.getInstance().showMessage(getString(R.string.erro_na_conexao_com_o_servidor), getFullName());
                                }
                            } else {
                                AppSession.getInstance().showMessage(getString(R.string.erro_na_conexao_com_o_servidor), getFullName());
                            }
                        } else {
                            AppSession.getInstance().showMessage(getString(R.string.erro_na_conexao_com_o_servidor), getFullName());
                        }
                        // Runs after every outcome of the response; hideProgress posts the change
                        // to the main thread.
                        hideProgress();
                    }
                }

                @Override
                public void onFailure(Call call, IOException e3) {
                    // Returning early skips getString, which needs the fragment to be attached.
                    if (!isAdded()) {
                        return;
                    }
                    hideProgress();
                    AppSession.getInstance().showMessage(getString(R.string.erro_na_conexao_com_o_servidor), getFullName());
                    CrashReporter.getInstance().logException(e3);
                }
            });
        } catch (Exception e4) {
            // Reached if building or enqueuing the request throws. The wheel is hidden directly,
            // because this runs on the caller's thread, which is the main thread for the shown
            // callers.
            CrashReporter.getInstance().logException(e4);
            AppSession.getInstance().setProgressVisible(false, progressWheel);
            AppSession.getInstance().showMessage(getString(R.string.erro_na_conexao_com_o_servidor), getFullName());
        }
    }

    private void checkConnectionAndFetch(boolean checkRecent, boolean isRefresh) {
                // With no connection, neither the request nor the task starts.
                if (!AppSession.getInstance().isConnected(getContext(), getConnectivityManager())) {
            AppSession.getInstance().showMessage(getString(R.string.por_favor_verifique_conexao_internet), getFullName());
        } else {
            fetchContent(isRefresh);
            // checkRecent also starts ContentFetchTask with false, so local items load while the
            // network request runs but do not build the pager.
            if (checkRecent) {
                startFetchTask(false);
            }
        }
    }

    private void startFetchTask(boolean isRefresh) {
                new ContentFetchTask(ExclusiveContent.this).execute(isRefresh);
    }

    private static class ContentFetchTask extends AsyncTask<Boolean, Void, List<ContentItem>> {

        private boolean shouldShow = false;
        private WeakReference<ExclusiveContent> activityRef;

        @Override
        protected List<ContentItem> doInBackground(Boolean... isRefresh) {
            // This flag decides in onPostExecute whether the pager is built.
            shouldShow = isRefresh[0];
            try {
                // The date filter is passed only when the count of items viewed on the current
                // date is above zero; at zero, the repository gets null.
                activityRef.get().availableContent = ExclusiveContentRepository.getInstance().getUnviewedExclusiveContents(lastLoadTime>0? activityRef.get().userToken : null);
                // Also stores the list in the dto, which SaveContentTask later marks as viewed.
                activityRef.get().releasedContentDto.setListaConteudoExclusivoDisponivel(activityRef.get().availableContent);
                activityRef.get().setItems(activityRef.get().availableContent);
            } catch (Exception e2) {
                CrashReporter.getInstance().logException(e2);
            }
            return activityRef.get().getItems();
        }

        @Override
        protected void onPostExecute(final List<ContentItem> dtoList) {
            super.onPostExecute(dtoList);
            // An empty result, or a task started with false, leaves the pager unchanged.
            if(dtoList != null && dtoList.size() > 0 && shouldShow) {
                if(activityRef.get().isAdded()) {
                    activityRef.get().setupViewPager(activityRef.get().availableContent, true);
                }
            }
        }

        private ContentFetchTask(final ExclusiveContent context) {
            this.activityRef = new WeakReference<>(context);
        }
    }

    private void loadAds() {
        // Ads are requested only when the count is zero; in that case canLoadContent is set to
        // false and the wheel is shown.
        if (lastLoadTime == 0) {
            AppSession.getInstance().setProgressVisible(true, progressWheel);
            canLoadContent = false;
            RewardedAd.load(getContext(), AppConfig.getInstance().getNativeAdId(), AdManager.getInstance().buildAdRequest(getContext()),
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@androidx.annotation.NonNull RewardedAd ad) {
                            rewardedAd = ad;
                            rewardedLoaded = true;
                            // The ad is stored either way, but it is marked ready and shown only
                            // while this fragment is selected.
                            if (AppSession.getInstance().isSelectedFragment(selectedFragment, getSimpleClassName())) {
                                rewardedReady = true;
                                if (rewardedReady && rewardPending) {
                                    showRewardedAd(rewardedAd);
                                }
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(@androidx.annotation.NonNull LoadAdError loadAdError) {
                            rewardedAd = null;
                            rewardedLoaded = false;
                            // Each failed load, rewarded or interstitial, adds one, and two
                            // failures set retryExhausted.
                            incrementFailures(1);
                            if (AppSession.getInstance().isSelectedFragment(selectedFragment, getSimpleClassName())) {
                                rewardedReady = false;
                                // A pending request falls back to the interstitial if it is
                                // already ready.
                                if (rewardPending && interstitialReady && interstitialAd != null) {
                                    interstitialAd.show(getActivity());
                                }
                            }
                        }
                    });
            InterstitialAd.load(getContext(), AppConfig.getInstance().getInterstitialAdId(), AdManager.getInstance().buildAdRequest(getContext()), new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@androidx.annotation.NonNull InterstitialAd ad) {
                            interstitialAd = ad;
                            interstitialLoaded = true;
                            if (AppSession.getInstance().isSelectedFragment(selectedFragment, getSimpleClassName())) {
                                interstitialReady = true;
                                // A pending request is served as soon as the interstitial arrives.
                                if (interstitialReady && rewardPending) {
                                    interstitialAd.show(getActivity());
                                }
                            }
                            // Dismissal ends the request and runs tryShowAd, which releases the
                            // content only if this fragment is still selected.
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    rewardPending = false;
                                    tryShowAd();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(@androidx.annotation.NonNull AdError adError) {

                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Dropping the reference once the ad has shown keeps the same
                                    // ad object from being shown again.
                                    interstitialAd = null;
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(@androidx.annotation.NonNull LoadAdError loadAdError) {
                            interstitialAd = null;
                            interstitialLoaded = false;
                            incrementFailures(1);
                            interstitialReady = false;
                            // The failure is reported only when neither ad is ready, a request is
                            // pending and this fragment is selected; otherwise a rewarded ad may
                            // still serve the request.
                            if (!interstitialReady && !rewardedReady && rewardPending && AppSession.getInstance().isSelectedFragment(selectedFragment, getSimpleClassName())) {
                                setAdFlags(false);
                                AppSession.getInstance().showAdFailure(getFullName(), getCount(), false);
                            }
                        }
                    }
            );
            // Read after both loads have started. Posting AdShowEvent(0, 0) makes this registered
            // fragment request an ad itself; if neither ad has loaded yet, the handler waits with
            // the pager hidden.
            if (getArguments() != null) {
                autoShowAd = getArguments().getBoolean("exibirPublicidadeDeFormaAutomatica", false);
                if (autoShowAd) {
                    AdShowEvent eventBus = new AdShowEvent(0, 0);
                    EventBus.getDefault().post(eventBus);
                }
            }
        } else {
            canLoadContent = true;
        }
    }

    private void buildContentUrl() {
        // Nothing is inserted between the base URL, the path and the app id, so any separators
        // must come from those values.
        contentUrl = BaseUrlProvider.getInstance().getBaseUrl(getContext()) + PathProvider.getInstance().getPath() + AppIdProvider.getInstance().getAppId(getContext()) + "/" + ContentType.CONTEUDO_EXCLUSIVO.getCode();
    }

    private void hideProgress() {
                // The OkHttp callbacks call this from a background thread, so the view change is
                // posted to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AppSession.getInstance().setProgressVisible(false, progressWheel);
            }
        });
    }

    private void incrementFailures(int count) {
                // Example: a rewarded failure makes the count 1, and an interstitial failure makes
                // it 2, which sets retryExhausted and resets the count to 0.
                failureCount += count;
        if (failureCount > 1) {
            retryExhausted = true;
            failureCount = 0;
        }
    }

    private void refreshContent() {
                // With a zero count, fetches from the network and loads local items quietly.
                // Otherwise, with no local list yet, reads and shows it; with a list that was
                // never loaded, loads it; in any other case nothing happens.
                if (lastLoadTime == 0) {
            checkConnectionAndFetch(true, false);
        } else if (availableContent == null || (availableContent != null && availableContent.size() == 0)) {
            startFetchTask(true);
        } else if (!listLoaded) {
            loadContentList();
        }
    }

    private void updateAdapter(List<ContentItem> content) {
                // With no adapter yet, nothing is merged, and the items remain in savedContent for
                // PagerSetupTask.
                if (adapter != null) {
            List<ContentItem> displayList = PromoActionManager.getInstance().filterAfterIndex(content, 0);

            Handler handler = new Handler(Looper.getMainLooper());
            // Called from the OkHttp callback thread, so the three adapter lists and
            // notifyDataSetChanged are updated together on the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ContentHelper.getInstance().addAllUniqueContent(adapter.conteudos, displayList);
                    ContentHelper.getInstance().addAllUniqueIds(adapter.idsConteudos, ContentHelper.getInstance().collectIds(displayList));
                    ContentHelper.getInstance().addAllUniqueIds(adapter.idsGrupos, ContentHelper.getInstance().collectSecondaryIds(displayList));
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void trackSlideEvent(int page) {
                // Logs a swipe event, then a slide event whose title carries the page number.
                RemoteConfigManager.getInstance().postTitledMessage(getContext(), R.string.ga_evento_swipe, 1, R.string.ga_evento_tela_mais_conteudo);
        String formattedTitle = ContentHelper.getInstance().formatNumberedTitle(getString(R.string.ga_valor_parametro_slide_selecionado), page);
        RemoteConfigManager.getInstance().postTextMessage(getContext(), R.string.ga_evento_tela_mais_conteudo, 2, formattedTitle);
    }

    private void setupViewPager(List<ContentItem> content, boolean autoShow) {
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        containerViewPager = (FrameLayout) rootView.findViewById(R.id.containerViewPager);
        // Looked up again here because onPause sets progressWheel to null.
        progressWheel = (ProgressWheel) rootView.findViewById(R.id.loading);
        new PagerSetupTask(this, autoShow).execute(content);
    }

    private static class ItemLoadTask extends AsyncTask<Integer, Void, List<ContentItem>> {

        private WeakReference<ExclusiveContent> activityRef;

        private ItemLoadTask(final ExclusiveContent context) {
            this.activityRef = new WeakReference<>(context);
        }

        @Override
        protected List<ContentItem> doInBackground(Integer... pos) {
            // pos[0] is the selected page index; the id at that index selects every item that has
            // it.
            return ContentHelper.getInstance().filterById(activityRef.get().adapter.idsConteudos.get(pos[0]), activityRef.get().adapter.conteudos);
        }

        @Override
        protected void onPostExecute(final List<ContentItem> conteudoExclusivoList) {
            super.onPostExecute(conteudoExclusivoList);
            if (activityRef.get().isAdded()) {
                AppSession.getInstance().showContent(activityRef.get().getContext(), activityRef.get().getConnectivityManager(), conteudoExclusivoList);
            }
        }
    }

    private static class PagerSetupTask extends AsyncTask<List<ContentItem>, Void, List<ContentItem>> {

        private boolean autoShow;
        private WeakReference<ExclusiveContent> activityRef;

        @Override
        protected List<ContentItem> doInBackground(List<ContentItem>... voids) {
            List<ContentItem> displayList = voids[0];
            // A copy is made and the network items appended only when autoShow is set and network
            // items exist, which leaves the caller's list unchanged.
            if (displayList != null && autoShow
                    && activityRef.get().savedContent != null && activityRef.get().savedContent.size() > 0) {
                displayList = new ArrayList<>(displayList);
                displayList.addAll(PromoActionManager.getInstance().filterAfterIndex(activityRef.get().savedContent, 0));
            }
            return displayList;
        }

        @Override
        protected void onPostExecute(final List<ContentItem> displayList) {
            super.onPostExecute(displayList);
            if (activityRef.get().isAdded()) {
                // A new adapter is made on each setup; updateAdapter and onItemRemoved change its
                // lists afterwards.
                activityRef.get().adapter = new CustomConteudoExclusivoAdapter(displayList, activityRef.get().getContext(), activityRef.get());
                activityRef.get().viewPager.setAdapter(activityRef.get().adapter);
                int size = activityRef.get().adapter.idsConteudos.size();
                if (size > 0) {
                    // getCount holds the last stored position, which is restored only while it is
                    // in range. Example: with five ids and a count of 2, the items of the id at
                    // index 2 are shown and the pager moves there; with a count of 5, neither
                    // happens.
                    if (size > activityRef.get().getCount()) {
                        long selectedId = activityRef.get().adapter.idsConteudos.get(activityRef.get().getCount());
                        List<ContentItem> filteredContent = ContentHelper.getInstance().filterById(selectedId, activityRef.get().getItems());
                        AppSession.getInstance().showContent(activityRef.get().getContext(), activityRef.get().getConnectivityManager(), filteredContent);
                    }
                    if (autoShow) {
                        if (activityRef.get().savedContent == null
                                || (activityRef.get().savedContent != null && activityRef.get().savedContent.size() <= 0)) {
                            // With autoShow but no network items yet, fetches them with isRefresh
                            // true so that they merge into this adapter.
                            activityRef.get().checkConnectionAndFetch(false, true);
                        }
                    }

                    // setTimestamp receives the first content id, which the favorite check below
                    // uses.
                    activityRef.get().setTimestamp(activityRef.get().adapter.idsConteudos.get(0));
                    if (autoShow) {
                        int sizeX = activityRef.get().getItems().size();
                        if (sizeX > 0) {
                            // Only positive ids are checked; ids of zero or less are left alone.
                            if (activityRef.get().getTimestamp() > 0) {
                                ContentHelper.getInstance().checkFavoriteAsync(activityRef.get().getTimestamp());
                            }
                        }
                    }
                    activityRef.get().viewPager.setPageTransformer(true, new PagerTransformer());
                    activityRef.get().trackSlideEvent(0);
                    // Clearing first keeps each repeated setup from adding one more listener.
                    activityRef.get().viewPager.clearOnPageChangeListeners();
                    activityRef.get().viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            activityRef.get().trackSlideEvent(position);
                            ItemLoadTask task = new ItemLoadTask(activityRef.get());
                            task.execute(position);
                            // Every selection logs the slide and shows its items, but only an
                            // autoShow pager stores the position and id and refreshes favorites
                            // and promo actions.
                            if (autoShow) {
                                activityRef.get().setCount(position);
                                activityRef.get().setTimestamp(activityRef.get().adapter.idsConteudos.get(position));
                                int size = activityRef.get().getItems().size();
                                if (size > 0) {
                                    if (activityRef.get().getTimestamp() > 0) {
                                        ContentHelper.getInstance().checkFavoriteAsync(activityRef.get().getTimestamp());
                                        PromoActionManager.getInstance().refreshPromoActions(activityRef.get().getContext(), activityRef.get().getConnectivityManager(), activityRef.get().getItems(), activityRef.get().getTimestamp());
                                    }
                                }
                            }
                        }
                    });
                    if (activityRef.get().adapter != null && activityRef.get().viewPager != null && activityRef.get().adapter.idsConteudos != null && activityRef.get().adapter.idsConteudos.size() > activityRef.get().getCount()) {
                        try {
                            activityRef.get().viewPager.setCurrentItem(activityRef.get().getCount());
                        } catch (Exception e2) {
                            CrashReporter.getInstance().logException(e2);
                        }
                    }
                } else {
                    // With no ids there is nothing to show, so the server error message appears.
                    AppSession.getInstance().showMessage(activityRef.get().getString(R.string.erro_na_conexao_com_o_servidor), activityRef.get().getFullName());
                }
                // Hides the wheel in both branches, using the reference setupViewPager looked up
                // again.
                AppSession.getInstance().setProgressVisible(false, activityRef.get().progressWheel);
            }
        }

        private PagerSetupTask(final ExclusiveContent context, final boolean autoShow) {
            this.autoShow = autoShow;
            this.activityRef = new WeakReference<>(context);
        }
    }

    private void tryShowAd() {
                // Only the selected fragment releases content; otherwise the request ends without
                // it.
                if (AppSession.getInstance().isSelectedFragment(selectedFragment, getSimpleClassName())) {
            showRewardReleased();
            loadContentList();
            // autoShowAd must be cleared before setContainerAlpha, which would otherwise keep the
            // pager fully transparent.
            autoShowAd = false;
            setContainerAlpha(false);
        }
    }
}
