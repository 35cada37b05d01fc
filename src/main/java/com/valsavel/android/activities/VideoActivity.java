/*
 * Shows a splash screen while it tries to load a full-screen interstitial ad, then fetches a video
 * list over HTTP to fill a vertical feed. onCreate binds the views, shows the splash and starts
 * the ad load. If the ad loads, the splash zooms out and the ad is shown, and dismissing it
 * reveals the feed and fetches videos. If the ad fails, the splash is hidden, the feed is shown
 * and videos are fetched when none are present yet. OkHttp callbacks run off the UI thread, so
 * every view change from them goes through the Async helpers that post to runOnUiThread. The ad
 * fields and flags are shared by the ad callbacks, back handling and onDestroy.
 */
package com.valsavel.android.activities;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.valsavel.android.adapters.VideoAdapter;
import com.valsavel.android.dto.video.VideoDTO;

import dailybless.android.valsavel.com.templatefatos.R;

import app.core.AdManager;
import app.core.AppConfig;
import app.core.AppIdProvider;
import app.core.AppSession;
import app.core.ContentHelper;
import app.core.CrashReporter;
import app.core.HttpClientProvider;
import app.core.RemoteConfigManager;
import app.core.VideoRepository;
import app.ui.PermissionActivity;

import promo.ApiConfig;
import promo.BaseUrlProvider;

import rating.RateAppEvent;
import events.PlayNewVideoEvent;
import events.UpdateContentPointsEvent;
import ads.InterstitialEvent;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

import org.greenrobot.eventbus.EventBus;

public class VideoActivity extends PermissionActivity {

    @BindView(R.id.recyclerViewFeed)
    RecyclerView recyclerViewFeed;
    @BindView(R.id.area_mensagem_problema_internet)
    RelativeLayout areaMensagemProblemaInternet;
    @BindView(R.id.btnTentarNovamente)
    AppCompatButton btnTentarNovamente;
    @BindView(R.id.splashscreen_video_area)
    FrameLayout splashscreenVideoArea;
    @BindView(R.id.img_logo_video)
    ImageView imgLogoVideo;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.loading_videos)
    MaterialProgressBar loadingVideos;
    @BindView(R.id.splashscreen_icones)
    ConstraintLayout splashscreenIcones;
    /**
     * Replaced with a new instance on each successful fetch; showFeed does nothing while it is
     * still null.
     */
    VideoAdapter adapter;
    /**
     * Built once in onCreate with a response cache, so the 30-minute max-age set in loadVideos can
     * be answered from that cache.
     */
    private OkHttpClient httpClient;
    /**
     * Static, so it keeps the value built in the latest onCreate and is shared by every instance;
     * loadVideos passes it to newAuthorizedRequest.
     */
    private static String userAgent = "";
    private List<VideoDTO> videos;
    private InterstitialAd interstitialAd;
    /**
     * Static, so once an ad load fails it stays true for later instances of this screen as well;
     * it stops a second preload attempt and changes what onBackPressed does.
     */
    private static boolean adFailed;
    /**
     * Every video request carries this tag so an in-flight one can be cancelled before a new
     * request and in onDestroy.
     */
    private String requestTag = "buscarVideosRequestTag";
    /**
     * Set only in the test-lab branch, so the failure handler it triggers does not start a
     * preload.
     */
    private boolean skipAd = false;
    /**
     * Only the preload callback sets this. An ad from loadInterstitialAd alone keeps it false;
     * animateSplashAndShowAd shows any loaded ad regardless.
     */
    private boolean adReady = false;

    /**
     * Null check covers calls made before binding or after the bound fields were cleared.
     */
    private void setInternetErrorVisible(boolean b) {
        if (areaMensagemProblemaInternet != null) {
            areaMensagemProblemaInternet.setVisibility(b ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Does nothing unless both the list view and an adapter exist, so a call before the first
     * successful fetch leaves the screen unchanged. Setting the adapter to null first detaches
     * whatever was attached before the current adapter is attached. Must run on the UI thread;
     * showFeedAsync wraps it.
     */
    private void showFeed(boolean animarSplash) {
        if (recyclerViewFeed != null && this.adapter != null) {
            setToolbarVisible(true);
            recyclerViewFeed.setAdapter(null);
            recyclerViewFeed.setVisibility(View.VISIBLE);
            recyclerViewFeed.setAdapter(this.adapter);
            setLoadingVisible(false);
            if (animarSplash) {
                animateSplashOut(1500);
            }
        }
    }

    /**
     * Loads the ad shown at start-up. On success the ad is stored and given a dismiss callback,
     * then either routed to the failure path (test lab) or shown after the splash animation. On
     * failure the ad is cleared, a single preload may start, the splash is hidden, the feed is
     * shown and videos are fetched if the feed is empty.
     */
    private void loadInterstitialAd(String adId) {
        InterstitialAd.load(
                this,
                adId,
                AdManager.getInstance().buildAdRequest(this),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        super.onAdLoaded(ad);
                        VideoActivity.this.interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                VideoActivity.this.hideSplashAndShowFeed();
                                VideoActivity.this.loadVideos(false);
                            }
                        });
                        if (RemoteConfigManager.getInstance().isTestLab(VideoActivity.this)) {
                            // Treat the ad as failed so it is never shown in this environment
                            VideoActivity.this.skipAd = true;
                            // Calling the failure handler directly reuses its cleanup:
                            // interstitialAd becomes null, the splash hides and videos are
                            // fetched, while skipAd suppresses the preload.
                            onAdFailedToLoad(new LoadAdError(3, "app", "app", null, null));
                        } else {
                            VideoActivity.this.animateSplashAndShowAd();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        VideoActivity.this.interstitialAd = null;
                        // adFailed is only set after this check, so at most one preload starts per
                        // process after the first failure, and none in the test-lab case.
                        if (!skipAd && !adFailed) {
                            VideoActivity.this.preloadInterstitialAd(AppConfig.getInstance().getBlankString());
                        }
                        adFailed = true;
                        VideoActivity.this.setSplashVisibleAsync(false);
                        VideoActivity.this.showFeedAsync(false);
                        // A fetch starts only when no adapter exists or it has no items, so a feed
                        // that is already filled is kept.
                        if (VideoActivity.this.adapter == null || (VideoActivity.this.adapter != null && VideoActivity.this.adapter.getItemCount() <= 0)) {
                            VideoActivity.this.loadVideos(false);
                        }
                    }
                }
        );
    }

    /**
     * Loads an ad without showing it and records the outcome in interstitialAd and adReady; this
     * is the only place that sets adReady to true. The result is used by onBackPressed.
     */
    private void preloadInterstitialAd(String id) {
        InterstitialAd.load(this, id, AdManager.getInstance().buildAdRequest(this), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                VideoActivity.this.interstitialAd = interstitialAd;
                VideoActivity.this.adReady = true;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                VideoActivity.this.interstitialAd = null;
                VideoActivity.this.adReady = false;
            }
        });
    }

    /**
     * Lets ad and network callbacks change splash visibility from any thread.
     */
    private void setSplashVisibleAsync(final boolean b) {
        runOnUiThread(() -> setSplashVisible(b));
    }

    /**
     * The zoom-out waits 1500 ms and then runs for 1000 ms, so the ad appears about 2500 ms after
     * loading. The splash is hidden after show is called, whether or not an ad was present.
     */
    private void animateSplashAndShowAd() {
        YoYo.with(Techniques.ZoomOut).delay(1500).duration(1000).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the ad itself is checked, because an ad loaded by loadInterstitialAd
                // leaves adReady false.
                if (interstitialAd != null) {
                    VideoActivity.this.interstitialAd.show(VideoActivity.this);
                }
                VideoActivity.this.setSplashVisibleAsync(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).playOn(splashscreenIcones);
    }

    /**
     * Callers include OkHttp callbacks, so the toast is posted to the UI thread.
     */
    private void showErrorAsync() {
        runOnUiThread(this::showConnectionErrorToast);
    }

    /**
     * Same 1500 ms delay and 1000 ms zoom as the ad path; at the end the feed is shown with false
     * so the splash is not animated a second time.
     */
    private void hideSplashAndShowFeed() {
        YoYo.with(Techniques.ZoomOut).delay(1500).duration(1000).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                VideoActivity.this.setSplashVisibleAsync(false);
                VideoActivity.this.showFeedAsync(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).playOn(splashscreenIcones);
    }

    private void setToolbarVisible(boolean visible) {
        if (toolbar != null) {
            if (visible) {
                this.toolbar.setVisibility(View.VISIBLE);
            } else {
                this.toolbar.setVisibility(View.GONE);
            }
        }
    }

    private void setInternetErrorVisibleAsync(boolean b) {
        runOnUiThread(() -> setInternetErrorVisible(b));
    }

    /**
     * Null check guards against the view not being bound.
     */
    private void setLoadingVisible(boolean b) {
        if (loadingVideos != null) {
            loadingVideos.setVisibility(b ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Posts showFeed to the UI thread for callers on network threads.
     */
    private void showFeedAsync(boolean animarSplash) {
        runOnUiThread(() -> showFeed(animarSplash));
    }

    /**
     * The delay is fixed at 1500 ms and only the duration varies; showFeed passes 1500, so the
     * splash is gone about 3000 ms after the feed appears.
     */
    private void animateSplashOut(int duration) {
        YoYo.with(Techniques.ZoomOut).delay(1500).duration(duration).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                VideoActivity.this.setSplashVisibleAsync(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).playOn(splashscreenIcones);
    }

    /**
     * setHasFixedSize tells the list that item changes do not change its own size, so it can skip
     * a full layout pass when items change.
     */
    private void setupRecyclerView() {
        if (recyclerViewFeed != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            this.recyclerViewFeed.setHasFixedSize(true);
            this.recyclerViewFeed.setLayoutManager(linearLayoutManager);
            this.recyclerViewFeed.setItemAnimator(new DefaultItemAnimator());
        }
    }

    /**
     * Order matters: the icon layer is raised last, so it sits above the splash video area, and
     * both sit above the feed.
     */
    private void bringViewsToFront() {
        if (splashscreenVideoArea != null) {
            splashscreenVideoArea.bringToFront();
        }

        if (splashscreenIcones != null) {
            splashscreenIcones.bringToFront();
        }
    }

    /**
     * Does nothing when there is no connection; the error panel is only shown by the retry button.
     * With showSplash true the splash is raised and shown before the request.
     */
    private void loadVideos(boolean showSplash) {
        if (showSplash) {
            bringViewsToFront();
            setSplashVisibleAsync(true);
        }
        if (AppSession.getInstance().isConnected(this, this.getConnectivityManager())) {
            try {
                setInternetErrorVisibleAsync(false);
                // The 30-minute max-age lets a cached response up to that age be used instead of a
                // network call.
                Request request = HttpClientProvider.getInstance().newAuthorizedRequest(userAgent)
                        .tag(this.requestTag)
                        .cacheControl(new CacheControl.Builder()
                                .maxAge(30, TimeUnit.MINUTES)
                                .build())
                        .build();
                // Cancels any earlier request with the same tag so only the newest request feeds
                // the adapter.
                HttpClientProvider.getInstance().cancelByTag(this.httpClient, this.requestTag);
                this.httpClient.newCall(request).enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Skips all UI work once the activity is finishing.
                        if (!isFinishing()) {
                            VideoActivity.this.setSplashVisibleAsync(false);
                            VideoActivity.this.showErrorAsync();
                            CrashReporter.getInstance().logException(e);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        if (!isFinishing()) {
                            try {
                                if (response.isSuccessful() && response.body() != null) {
                                    // The response body can be read only once, so it is read here
                                    // into a string.
                                    String result = response.body().string();
                                    if (result != null) {
                                        // The parsed list is kept in videos, converted by the
                                        // repository into the items the adapter shows, and the
                                        // feed is then shown with the splash animated out.
                                        videos = VideoRepository.getInstance().parseVideos(new JSONArray(result));
                                        adapter = new VideoAdapter(VideoActivity.this, VideoRepository.getInstance().buildYoutubeVideos(videos));
                                        showFeedAsync(true);
                                    } else {
                                        VideoActivity.this.setSplashVisibleAsync(false);
                                        showErrorAsync();
                                    }
                                } else {
                                    VideoActivity.this.setSplashVisibleAsync(false);
                                    showErrorAsync();
                                }
                            } catch (JSONException e) {
                                CrashReporter.getInstance().logException(e);
                                VideoActivity.this.setSplashVisibleAsync(false);
                                showErrorAsync();
                            } catch (Exception e) {
                                CrashReporter.getInstance().logException(e);
                                VideoActivity.this.setSplashVisibleAsync(false);
                                showErrorAsync();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                CrashReporter.getInstance().logException(e);
                setSplashVisibleAsync(false);
                showErrorAsync();
            }
        }
    }

    /**
     * Both splash layers are toggled together; each one is null-checked separately.
     */
    private void setSplashVisible(boolean b) {
        if (splashscreenVideoArea != null) {
            splashscreenVideoArea.setVisibility(b ? View.VISIBLE : View.GONE);
        }
        if (splashscreenIcones != null) {
            splashscreenIcones.setVisibility(b ? View.VISIBLE : View.GONE);
        }
    }

    private void showConnectionErrorToast() {
        Toast.makeText(this, getString(R.string.erro_na_conexao_com_o_servidor), Toast.LENGTH_LONG).show();
    }

    /**
     * When an ad exists and the static failure flag is set, the screen finishes directly instead
     * of using the default back behaviour. If the preload also reported an ad ready, the ad is
     * posted as an InterstitialEvent first so a subscriber can handle it. Any exception falls back
     * to the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        try {
            if (interstitialAd != null && adFailed) {
                if (adReady) {
                    EventBus.getDefault().post(new InterstitialEvent(null, interstitialAd, adReady));
                }
                finish();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
            super.onBackPressed();
        }
    }



    /**
     * Views must be bound before the splash, the toolbar or the retry button are used. The toolbar
     * stays hidden until showFeed makes it visible. The ad load starts before the list is
     * configured, and its callbacks arrive later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setConnectivityManager((ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE));
        httpClient = HttpClientProvider.getInstance().buildCachedClient(this);
        // Concatenates the base URL, the API path and the app id into the static userAgent used by
        // every video request.
        userAgent = BaseUrlProvider.getInstance().getBaseUrl(this) + ApiConfig.getInstance().getPath() + AppIdProvider.getInstance().getAppId(this);
        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);
        this.setSplashVisibleAsync(true);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        setToolbarVisible(false);
        bringViewsToFront();
        loadInterstitialAd(AppConfig.getInstance().getBlankString());
        setupRecyclerView();
        RemoteConfigManager.getInstance().postSimpleMessage(this, R.string.ga_evento_tela_video);
        ContentHelper.getInstance().saveVideoViewed(AppSession.getInstance().getCurrentDate(), this);
        // Retry rechecks connectivity: if connected, it hides the error panel and fetches again
        // behind the splash; otherwise it only shows the panel.
        btnTentarNovamente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppSession.getInstance().isConnected(VideoActivity.this, VideoActivity.this.getConnectivityManager())) {
                    VideoActivity.this.setInternetErrorVisibleAsync(false);
                    VideoActivity.this.setSplashVisibleAsync(true);
                    VideoActivity.this.loadVideos(true);
                } else {
                    VideoActivity.this.setInternetErrorVisibleAsync(true);
                }
            }
        });
    }

    /**
     * Relies on the menu resource layout: the first top-level item holds a submenu whose first two
     * entries are rate and share. The span covers each whole title, so both titles are drawn in
     * black.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.video_context_menu, menu);
        setMenuItem(menu.findItem(R.id.action_settings));
        SubMenu subMenu = menu.getItem(0).getSubMenu();
        MenuItem btnAvaliarItem = subMenu.getItem(0);
        SpannableString btnAvaliarText = new SpannableString(btnAvaliarItem.getTitle());
        btnAvaliarText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, btnAvaliarText.length(), 0);
        btnAvaliarItem.setTitle(btnAvaliarText);
        MenuItem btnCompartilharItem = subMenu.getItem(1);
        SpannableString btnCompartilharText = new SpannableString(btnCompartilharItem.getTitle());
        btnCompartilharText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, btnCompartilharText.length(), 0);
        btnCompartilharItem.setTitle(btnCompartilharText);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Cancels the tagged video request so its callback does not update a destroyed screen, and
     * drops the reference to the ad.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        HttpClientProvider.getInstance().cancelByTag(this.httpClient, this.requestTag);
        if(this.interstitialAd != null){
            this.interstitialAd = null;
        }
        super.onDestroy();
    }

    /**
     * Home acts like back. Rate logs an analytics event and posts RateAppEvent; share logs an
     * event and shares the share text and link on two lines. Failures are only logged, and every
     * case still reaches super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.btnAvaliarAppTelaVideo) {
            try {
                RemoteConfigManager.getInstance().postTitledMessage(this, R.string.ga_evento_menu_contexto, 0, R.string.ga_valor_parametro_acao_avaliar_tela_video);
                EventBus.getDefault().post(new RateAppEvent(false));
            } catch (Exception e) {
                CrashReporter.getInstance().logMessage(getString(R.string.erro_ao_avaliar_o_app));
                CrashReporter.getInstance().logException(e);
            }
        } else if (id == R.id.btnCompartilharAppTelaVideo) {
            try {
                RemoteConfigManager.getInstance().postTitledMessage(this, R.string.ga_evento_menu_contexto, 0, R.string.ga_valor_parametro_acao_compartilhar_app_tela_video);
                String textWithUrl = getString(R.string.compartilhar_app_texto) + "\n" + getString(R.string.compartilhar_app_link);
                AppSession.getInstance().shareText(textWithUrl, this.getApplicationContext());
            } catch (Exception e) {
                CrashReporter.getInstance().logException(e);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Delivered on the main thread while registered. It opens the detail screen with the event's
     * video stored under the key "video". With FLAG_ACTIVITY_CLEAR_TOP, if that screen is already
     * in the task, the activities above it are closed instead of a new copy being stacked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayNewVideoEvent(PlayNewVideoEvent event) {
        if (event != null) {
            try {
                Intent intent = new Intent(this, VideoDetailActivity.class);
                Bundle videoBundle = new Bundle();
                videoBundle.putSerializable("video", event.getVideo());
                intent.putExtras(videoBundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } catch (Exception e) {
                CrashReporter.getInstance().logMessage("Não foi possível exibir o vídeo.");
                CrashReporter.getInstance().logException(e);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onUpdateContentPoints(UpdateContentPointsEvent event) {
    }

    /**
     * Resets the toolbar title each time the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (toolbarTitle != null) {
            toolbarTitle.setText(getString(R.string.item_menu_video));
        }
    }

    /**
     * Registering here and unregistering in onStop limits event delivery to the time the screen is
     * visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        this.registerEventBus(this);
    }

    /**
     * Hides the loading indicator and the splash so they are not still showing when the screen
     * returns.
     */
    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
        setLoadingVisible(false);
        setSplashVisibleAsync(false);
    }
}
