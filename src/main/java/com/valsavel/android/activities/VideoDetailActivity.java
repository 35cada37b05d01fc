/*
 * Plays one chosen video and fills the rest of the screen around it. onCreate loads three local
 * user preferences, binds the views and reads the intent extras into the video and its flags, then
 * shows the video. Showing it starts an OkHttp request whose result fills the related-videos list,
 * and the menu row gets a new adapter. Event-bus subscribers rebuild the menu, open the report
 * flow or restart this screen with another video. The report flow runs through three dialogs: a
 * confirm box, a reason list and, for the last reason, a free-text form. Each of these dialogs
 * shares selectedReason, isPredefinedReason and otherReasonIndex.
 */
package com.valsavel.android.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.valsavel.android.adapters.MostPopularVideoAdapter;
import com.valsavel.android.adapters.VideoMenuAdapter;
import com.valsavel.android.dto.user.FavoriteVideoChannelsPreference;
import com.valsavel.android.dto.user.MostPopularVideoPreference;
import com.valsavel.android.dto.user.favoriteVideo.FavoriteVideo;
import com.valsavel.android.dto.user.favoriteVideo.FavoriteVideoPreference;
import com.valsavel.android.dto.video.VideoDTO;
import com.valsavel.android.dto.video.YoutubeVideo;

import dailybless.android.valsavel.com.templatefatos.R;

import decoration.SpaceItemDecoration;
import app.ui.PermissionActivity;
import events.PlayNewVideoEvent;
import events.ShowReportDialogEvent;
import events.UpdateContentPointsEvent;
import events.UpdateVideoMenuConfigEvent;
import app.holders.PreferencesChangedEvent;

import app.core.AppConfig;
import app.core.AppIdProvider;
import app.core.AppSession;
import app.core.ContentHelper;
import app.core.CrashReporter;
import app.core.FavoriteChannelsManager;
import app.core.FavoriteVideoManager;
import app.core.HttpClientProvider;
import app.core.RemoteConfigManager;
import app.core.ReportSender;
import app.core.TextFormatter;
import app.core.UserPreferenceSync;
import app.core.VideoRepository;

import promo.ApiConfig;
import promo.BaseUrlProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Screen that plays one video, shows its menu row and a list of related popular videos, and runs
 * the two-step report flow. It listens on the event bus from onCreate, and from each onStart, until onStop.
 */
public class VideoDetailActivity extends PermissionActivity {

    /**
     * Backs the getter and setter overrides below; loadMostPopularVideos and sendComplaint read it
     * only through getConnectivityManager().
     */
    private ConnectivityManager connectivityManager2;
    private List<VideoDTO> mostPopularVideos;
    private MostPopularVideoAdapter mostPopularVideoAdapter;
    private VideoMenuAdapter videoMenuAdapter;
    private OkHttpClient httpClient;
    /**
     * Tag put on the related-videos request so cancelByTag can drop an earlier call before a new
     * enqueue and again in onDestroy.
     */
    private String requestTag = "buscarVideosMaisPopularesRequestTag";
    /**
     * Divisor in computeMenuItemWidth: on a 1080 px wide screen each menu gap is (1080 / 6) / 2 =
     * 90 px.
     */
    private int menuColumns = 6;

    private Lifecycle lifecycle;
    private YoutubeVideo video;
    /**
     * Last path segment of the related-videos URL; the "0" default stays only when neither a saved
     * hash nor a generated id is found.
     */
    private String selectedCategoryId = "0";
    private FavoriteVideoPreference favoriteVideoPreference;
    private FavoriteVideoChannelsPreference favoriteChannelsPreference;
    private MostPopularVideoPreference mostPopularPreference;
    private FavoriteVideo favoriteVideo;
    private boolean isFavoriteChannel;
    /**
     * Read from the intent extra; when true, both Back and the Up button also start MainActivity.
     */
    private boolean redirectToMainActivity = false;
    /**
     * Set each time the reason list opens to the last index of the reasons array; picking that
     * index leads to the free-text form instead of sending.
     */
    private int otherReasonIndex;

    /**
     * sendComplaint passes the negation of this flag, so a complaint typed in the free-text form
     * is sent with that argument true.
     */
    private boolean isPredefinedReason = true;
    /**
     * Stays null until a list item is tapped; the reason dialog's positive button refuses to go on
     * while it is null.
     */
    private String selectedReason = null;

    /**
     * Bound fields are package-private because VideoDetailActivity_ViewBinding assigns and clears
     * them directly.
     */
    @BindView(R.id.youtube_player_view_detail)
    YouTubePlayerView youTubePlayerView;

    @BindView(R.id.nome_canal_detail)
    TextView copyright;

    @BindView(R.id.nome_video_detail)
    TextView videoDescription;

    @BindView(R.id.most_popular_videos_recycler_view)
    RecyclerView mostPopularVideoRecyclerView;

    @BindView(R.id.video_menu_recycler_view)
    RecyclerView videoMenuRecyclerView;

    @BindView(R.id.loading_videos)
    MaterialProgressBar loadingVideos;

    /**
     * Returned by ButterKnife.bind in onCreate; onDestroy calls unbind, which sets every bound
     * view field back to null.
     */
    private Unbinder unbinder;

    @Override
    public ConnectivityManager getConnectivityManager() {
        return connectivityManager2;
    }

    @Override
    public void setConnectivityManager(ConnectivityManager connectivityManager) {
        this.connectivityManager2 = connectivityManager;
    }
    /**
     * Builds a new adapter on each call rather than updating the old one, combining the video and
     * favoriteChannelsPreference fields with the passed state.
     */
    private void updateVideoMenu(FavoriteVideoPreference favoriteVideoPreference, FavoriteVideo favoriteVideo, boolean isChannelFavorite){
        videoMenuAdapter = new VideoMenuAdapter(this, video, favoriteVideoPreference, favoriteVideo, favoriteChannelsPreference, isChannelFavorite);
        videoMenuRecyclerView.setAdapter(videoMenuAdapter);
    }

    /**
     * Free-text form, reached from the reason list when the last option is picked.
     * autoDismiss(false) keeps it open while the text is empty, so the user can fill it in.
     */
    private void showComplaintDialog() {
        try {
            final String botaoCancelar = getString(R.string.fluxo_avaliacao_alternativo_fechar);
			MaterialDialog.Builder mainReportDialogBuilder = new MaterialDialog.Builder(this)
                    .customView(R.layout.report_form_dialog, true)
                    .positiveText(getString(R.string.enviar))
                    .negativeText(botaoCancelar)
                    .autoDismiss(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            AppCompatEditText complaintEditText = dialog.getCustomView().findViewById(R.id.complete_complaint_editText);
                            // Only length is checked, so a single space counts as filled.
                            if (complaintEditText.getText().length() > 0) {
                                sendComplaint(video.getContentId(), complaintEditText.getText().toString());
                                dialog.dismiss();
                            } else {
                                Toast.makeText(VideoDetailActivity.this, VideoDetailActivity.this.getString(R.string.por_favor_preencha_o_campo), Toast.LENGTH_LONG).show();
                            }


                        }
                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
            mainReportDialogBuilder.build().show();
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }
    /**
     * Posts to the UI thread because the OkHttp callbacks call this from their own threads.
     */
    private void setLoading(boolean isLoading) {
        runOnUiThread(() -> VideoDetailActivity.this.setLoadingVisible(isLoading));
    }

    /**
     * First step of the report flow, opened by ShowReportDialogEvent. Showing it logs one event;
     * each button logs the same event with its own action string. The primary button then opens
     * the reason list, and the secondary one only closes the dialog.
     */
    private void showReportDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.video_report_dialog, null);

        Button btnPrincipal = (Button) dialogView.findViewById(R.id.btnPrincipal);
        Button btnSecundario = (Button) dialogView.findViewById(R.id.btnSecundario);

        dialogBuilder.setView(dialogView);
        final AlertDialog dialogBase = dialogBuilder.create();

        dialogBase.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                RemoteConfigManager.getInstance().postSimpleMessage(VideoDetailActivity.this, R.string.ga_evento_denuncia_video);
            }
        });

        btnPrincipal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemoteConfigManager.getInstance().postTitledMessage(VideoDetailActivity.this, R.string.ga_evento_denuncia_video, 0,
                        R.string.ga_valor_parametro_acao_denunciar);
                if (dialogBase != null) {
                    dialogBase.dismiss();
                }
                // Dismissed before the next dialog opens, so the confirm box and the reason list
                // are never stacked.
                showReportOptionsDialog(video.getContentId());
            }
        });

        btnSecundario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemoteConfigManager.getInstance().postTitledMessage(VideoDetailActivity.this, R.string.ga_evento_denuncia_video, 0,
                        R.string.ga_valor_parametro_acao_cancelar);
                if (dialogBase != null) {
                    dialogBase.dismiss();
                }
            }
        });
        dialogBase.show();

    }

    /**
     * Second step: a single-choice list of reasons from resources. A predefined reason is sent at
     * once; the last entry opens showComplaintDialog instead.
     */
    private void showReportOptionsDialog(final long contentId) {
        try {

            // Clears the choice from any earlier report so a new dialog never starts with a stale
            // reason.
            isPredefinedReason = true;
            selectedReason = null;
            final String btnProximo = getString(R.string.continuar);
            // Positive-button label while a predefined reason is chosen; btnProximo replaces it
            // when the last entry is chosen.
            final String btnEnviar = "Denunciar";
            final String[] reasonsArray = getResources().getStringArray(R.array.denuncia_video_alternativo_opcoes);

            // a última opção leva ao formulário de texto livre
            otherReasonIndex = reasonsArray.length - 1;

            // autoDismiss(false) lets the positive button check the choice first.
            // alwaysCallSingleChoiceCallback runs onSelection on every tap, so the reason and the
            // button label follow the choice as it changes.
            MaterialDialog.Builder mainReportDialogBuilder = new MaterialDialog.Builder(this)
                    .title(getString(R.string.denuncia_video_titulo_opcoes))
                    .items(reasonsArray)
                    .positiveText(getString(R.string.denuncia_video_botao_denunciar))
                    .negativeText(getString(R.string.denuncia_video_botao_cancelar))
                    .autoDismiss(false)
                    .alwaysCallSingleChoiceCallback()
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            if (selectedReason == null) {
                                Toast.makeText(VideoDetailActivity.this, VideoDetailActivity.this.getString(R.string.denuncia_video_campos_obrigatorios), Toast.LENGTH_LONG).show();
                            } else {
                                // Predefined reasons send the list text as the complaint; the
                                // free-text path sends only what the user types in the next
                                // dialog.
                                if (isPredefinedReason) {
                                    sendComplaint(contentId, selectedReason);
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                } else {
                                    showComplaintDialog();
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            }
                        }
                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
            // Starts with no item selected (-1). With five reasons otherReasonIndex is 4: tapping
            // 2 stores that text and shows btnEnviar. Tapping 4 clears isPredefinedReason and
            // shows btnProximo, so the positive button then opens the free-text form.
            mainReportDialogBuilder.itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                    if (which < 0) {
                        selectedReason = null;
                    } else {
                        selectedReason = text.toString();
                        if (which == otherReasonIndex) {
                            isPredefinedReason = false;
                            dialog.getActionButton(DialogAction.POSITIVE).setText(btnProximo);
                        } else {
                            isPredefinedReason = true;
                            dialog.getActionButton(DialogAction.POSITIVE).setText(btnEnviar);
                        }
                    }
                    // Returning true accepts the tap so the radio selection moves to it.
                    return true;
                }
            });
            mainReportDialogBuilder.build().show();
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    private boolean isChannelFavorite(final String channelName) {
        try {
            return (FavoriteChannelsManager.getInstance().findChannel(favoriteChannelsPreference, channelName) != null);
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
        return false;
    }

    /**
     * Vertical list for related videos and a horizontal row for the menu. Both are null-checked
     * because this runs right after binding in onCreate.
     */
    private void setupRecyclerViews() {

        if (mostPopularVideoRecyclerView != null) {
            LinearLayoutManager llm = new LinearLayoutManager(this);
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            mostPopularVideoRecyclerView.setHasFixedSize(true);
            mostPopularVideoRecyclerView.setLayoutManager(llm);
            mostPopularVideoRecyclerView.setItemAnimator(new DefaultItemAnimator());
        }

        if (videoMenuRecyclerView != null) {
            // Added only here, and onCreate calls this once per instance, so the spacing is not
            // applied twice.
            videoMenuRecyclerView.addItemDecoration(new SpaceItemDecoration(computeMenuItemWidth(), 0));
            LinearLayoutManager llm = new LinearLayoutManager(this);
            llm.setOrientation(LinearLayoutManager.HORIZONTAL);
            videoMenuRecyclerView.setHasFixedSize(true);
            videoMenuRecyclerView.setLayoutManager(llm);
            videoMenuRecyclerView.setItemAnimator(new DefaultItemAnimator());
        }
    }

    /**
     * Called from onCreate after the extras are read, so lifecycle and selectedCategoryId are set
     * before the request URL uses them. The bold font is applied only when TextFormatter returns
     * one.
     */
    private void showVideoDetails(final YoutubeVideo video) {
        copyright.setText(video.getCopyright());
        videoDescription.setText(video.getDescription());

        final Typeface font = TextFormatter
                .getInstance()
                .getBoldFont(this);

        if (font != null) {
            this.copyright.setTypeface(font);
            this.videoDescription.setTypeface(font);
        }

        // Registers the player as a lifecycle observer so it follows this activity's lifecycle.
        lifecycle.addObserver(youTubePlayerView);

        // Hides the fullscreen, seek bar, time, menu, duration and YouTube controls.
        youTubePlayerView.getPlayerUiController().showFullscreenButton(false);
        youTubePlayerView.getPlayerUiController().showSeekBar(false);
        youTubePlayerView.getPlayerUiController().showCurrentTime(false);
        youTubePlayerView.getPlayerUiController().showMenuButton(false);
        youTubePlayerView.getPlayerUiController().showDuration(false);
        youTubePlayerView.getPlayerUiController().showYouTubeButton(false);

        youTubePlayerView.addYouTubePlayerListener(new com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener() {
        });

        loadMostPopularVideos(video.getContentId());
    }

    /**
     * This loader and the other two preference loaders read the same local user preference, each
     * taking one part of it.
     */
    private FavoriteVideoChannelsPreference loadFavoriteChannelsPreference() {
        return UserPreferenceSync.getInstance().getLocalUserPreference(this).getFavoriteVideoChannels();
    }

    private FavoriteVideoPreference loadFavoriteVideoPreference() {
        return UserPreferenceSync.getInstance().getLocalUserPreference(this).getFavoriteVideo();
    }

    /**
     * Does nothing while offline, so the spinner is never shown then. For content 42 and category
     * "0" the URL ends with the app id followed by "/42/0".
     */
    private void loadMostPopularVideos(long contentId) {
        if (AppSession.getInstance().isConnected(this, getConnectivityManager())) {
            try {
                this.setLoading(true);
                String url = BaseUrlProvider
                        .getInstance()
                        .getBaseUrl(this) +
                        ApiConfig.getInstance().getApiPath() +
                        AppIdProvider.getInstance().getAppId(this) +
                        "/" + contentId + "/" +
                        this.selectedCategoryId;

                Request request = HttpClientProvider.getInstance().newAuthorizedRequest(url).tag(requestTag).build();
                // Cancels any earlier call with the same tag on this client before enqueueing, so
                // only the latest request fills the list.
                HttpClientProvider.getInstance().cancelByTag(this.httpClient, requestTag);

                this.httpClient.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onResponse(okhttp3.Call call, Response response) {
                        // Callbacks run on an OkHttp thread; a finishing screen skips them, since
                        // its views may already be unbound.
                        if (!VideoDetailActivity.this.isFinishing()) {
                            try {

                                // An unsuccessful response or missing body leaves the current list
                                // as it is and only hides the spinner.
                                if (response.isSuccessful() && response.body() != null) {
                                    String jsonString = response.body().string();
                                    if (jsonString != null) {
                                        mostPopularVideos = VideoRepository.getInstance().parseVideos(new JSONArray(jsonString));
                                        // The adapter is built on the callback thread; only
                                        // setAdapter is posted to the UI thread.
                                        mostPopularVideoAdapter = new MostPopularVideoAdapter(VideoDetailActivity.this, VideoRepository.getInstance().buildYoutubeVideos(mostPopularVideos));

                                        runOnUiThread(() -> showMostPopularAdapter());
                                    }
                                }
                                VideoDetailActivity.this.setLoading(false);
                            } catch (JSONException e) {
                                CrashReporter.getInstance().logException(e);
                            } catch (Exception e) {
                                CrashReporter.getInstance().logException(e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        if (!VideoDetailActivity.this.isFinishing()) {
                            VideoDetailActivity.this.setLoading(false);
                            CrashReporter.getInstance().logException(e);
                        }
                    }

                    // Helper kept inside the callback so the runOnUiThread lambda can reach it.
                    private void showMostPopularAdapter() {
                        mostPopularVideoRecyclerView.setAdapter(mostPopularVideoAdapter);
                    }

                });
            } catch (Exception e) {
                // Covers errors thrown while building the URL or request, before any callback
                // runs.
                CrashReporter.getInstance().logException(e);
                this.setLoading(false);
            }
        }
    }

    private MostPopularVideoPreference loadMostPopularPreference() {
        return UserPreferenceSync.getInstance().getLocalUserPreference(this).getMostPopularVideo();
    }

    /**
     * Starts from the dimension resource and replaces it with half of screen width / menuColumns.
     * The resource value is kept only if reading the display metrics throws.
     */
    private int computeMenuItemWidth() {
        int width = getResources().getDimensionPixelSize(R.dimen.video_screen_space_between_menu_items);
        try {
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            width = (screenWidth / menuColumns) / 2;
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
        return width;
    }

    private void setLoadingVisible(boolean isLoading) {
        if (loadingVideos != null) {
            loadingVideos.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
    }
    /**
     * FLAG_ACTIVITY_NO_HISTORY keeps the started MainActivity out of the back stack once the user
     * leaves it.
     */
    private void returnToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }


    /**
     * The last argument is true only for a complaint typed in the free-text form.
     */
    private void sendComplaint(long contentId, String complaintText) {
        ReportSender.getInstance().reportVideo(favoriteVideoPreference, this,
                getConnectivityManager(), AppIdProvider.getInstance().getAppId(this), contentId, complaintText, !isPredefinedReason);
    }

    /**
     * Appends the id only once, so a duplicate or a null list changes nothing. A change is posted
     * as PreferencesChangedEvent so the preference is stored.
     */
    private void addVideoToPreferences(long contentId) {
        try {
            if (mostPopularPreference != null) {
                ArrayList<Long> videos = mostPopularPreference.getVideos();
                if (videos != null && !videos.contains(contentId)) {
                    videos.add(contentId);
                    mostPopularPreference.setVideos(videos);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new PreferencesChangedEvent(mostPopularPreference));
                }
            }
        } catch (Exception e) {
            CrashReporter.getInstance().logMessage("Não foi possível adicionar os vídeos nas preferências dos usuários");
            CrashReporter.getInstance().logException(e);
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen first; MainActivity is started afterwards only when the
        // redirect flag is set.
        super.onBackPressed();
        if (redirectToMainActivity) {
            returnToMainActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before anything can call loadMostPopularVideos, which enqueues on this client.
        this.httpClient = HttpClientProvider.getInstance().buildCachedClient(this);

        setContentView(R.layout.activity_video_detail);

        mostPopularPreference = this.loadMostPopularPreference();

        favoriteVideoPreference = this.loadFavoriteVideoPreference();

        favoriteChannelsPreference = this.loadFavoriteChannelsPreference();

        // Kept for showVideoDetails, which adds the player to it as an observer.
        lifecycle = getLifecycle();

        // Binding must come before setupRecyclerViews and showVideoDetails, which both use the
        // bound views.
        unbinder = ButterKnife.bind(this);

        setupRecyclerViews();

        // Registered before the extras are read, so this screen's own subscriber saves the
        // preference that addVideoToPreferences posts below.
        registerEventBus(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                // Bundle.getInt returns 0 when the key is absent, so 0 is saved then.
                ContentHelper.getInstance().saveLastSelectedPosition(extras.getInt("ultimaPosicaoConteudo"), getApplicationContext());
                video = (YoutubeVideo) extras.getSerializable("video");
                redirectToMainActivity = extras.getBoolean("redirectToMainActivity", false);
                boolean isMostPopular = extras.getBoolean("isMostPopular", false);

                // A missing "video" extra throws here. The catch logs it, and the menu below is
                // still built with a null video.
                isFavoriteChannel = isChannelFavorite(video.getCopyright());

                if (isMostPopular) {
                    addVideoToPreferences(video.getContentId());
                }

                favoriteVideo = FavoriteVideoManager
                        .getInstance()
                        .findVideo(favoriteVideoPreference, video.getContentId());

                // Category falls back from the saved hash to a generated user id and finally to
                // "0".
                selectedCategoryId = UserPreferenceSync.getInstance().getSavedAppHash(this);

                if (selectedCategoryId == null) {
                    selectedCategoryId = AppConfig.getInstance().generateUserId(this);
                    if (selectedCategoryId == null) selectedCategoryId = "0";
                }

                showVideoDetails(video);

            } catch (Exception e) {
                CrashReporter.getInstance().logException(e);
            }
        }

        // Runs even without extras or after a failure above, so the menu row always gets an
        // adapter.
        updateVideoMenu(favoriteVideoPreference, favoriteVideo, isFavoriteChannel);

    }

    @Override
    protected void onDestroy() {
        // Cancelling the tagged call makes OkHttp report it through onFailure, which the
        // isFinishing check then skips.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);

        HttpClientProvider.getInstance().cancelByTag(httpClient, requestTag);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * Up button: opens MainActivity when redirect is set, then finishes; the super result is still
     * returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                if (redirectToMainActivity) {
                    returnToMainActivity();
                }
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens this screen again for the chosen video. The new intent carries only the video and its
     * popular flag, so redirect defaults to false and position 0 is saved. CLEAR_TOP removes
     * activities above an existing instance of this screen in the task.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayNewVideoEvent(PlayNewVideoEvent event) {
        if (event != null) {
            try {
                Intent intent = new Intent(this, VideoDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("video", event.getVideo());
                bundle.putBoolean("isMostPopular", event.isMostPopular());
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } catch (Exception e) {
                CrashReporter.getInstance().logMessage("Não foi possível exibir o vídeo.");
                CrashReporter.getInstance().logException(e);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Entry point of the report flow; any error while opening the first dialog is logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowReportDialogEvent(ShowReportDialogEvent event) {
        if (event != null) {
            try {
                showReportDialog();
            } catch (Exception e) {
                CrashReporter.getInstance().logException(e);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers again after onStop unregistered, so events reach this screen only while it is
        // started.
        registerEventBus(this);
    }

    @Override
    protected void onStop() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * The favorite-video preference and favorite video are always replaced, even with null. The
     * channel flag and channels preference change only when the event carries them. The menu is
     * then rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateVideoMenuConfigurationEvent(UpdateVideoMenuConfigEvent event) {
        if (event != null) {
            favoriteVideoPreference = event.getFavoriteVideoPreference();
            favoriteVideo = event.getFavoriteVideo();
            // The channel flag is a nullable Boolean; a null check comes before the unboxing
            // assignment.
            if(event.isFavoriteChannel() != null) {
                isFavoriteChannel = event.isFavoriteChannel();
            }
            if (event.getFavoriteChannelsPreference() != null){
                favoriteChannelsPreference = event.getFavoriteChannelsPreference();
            }
            updateVideoMenu(favoriteVideoPreference, favoriteVideo, isFavoriteChannel);
        }
    }

    /**
     * Subscribed on a background thread; the body is empty, so the event has no effect here.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onUpdateContentPoints(UpdateContentPointsEvent event) {
    }

}
