/*
 * Runs the launch screen: it reads an optional content id from the launching intent, sets up
 * shared services, then on a worker thread checks connectivity and records start-up preferences
 * and notification clicks before going back to the main thread. With a connection it fetches and
 * activates remote config, stores the flags, and waits for the update work to leave the ENQUEUED
 * or RUNNING state before playing the exit animation. Without a connection it plays the animation
 * at once. When the animation ends, openNextScreen opens the update screen, starts a video fetch
 * whose result comes back as an EventBus VideoResult, or opens MainActivity.
 */
package com.valsavel.android.activities;

import android.animation.Animator;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.ExistingWorkPolicy;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import dailybless.android.valsavel.com.templatefatos.R;

import app.content.PromotionalActionManager;
import app.core.AdManager;
import app.core.AppConfig;
import app.core.AppIdProvider;
import app.core.AppSession;
import app.core.ContentHelper;
import app.core.CrashReporter;
import app.core.NotificationHelper;
import app.core.RemoteConfigManager;
import app.core.UserPreferenceSync;
import app.core.VideoRepository;
import app.migration.ContentSchemaMigration;
import app.model2.VideoResult;

import app.options.NotificationType;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import events.ErrorMessageEvent;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.bumptech.glide.request.target.ViewTarget;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import app.workers.NotificationScheduler;
import app.workers.UserManagerScheduler;
import app.workers.CheckLastTimeUserUsedAppWorkerScheduler;
import app.core.AppDisplayHelper;
import androidx.work.ExistingPeriodicWorkPolicy;

public class SplashScreenActivity extends androidx.appcompat.app.AppCompatActivity implements IUnityAdsListener, IUnityAdsShowListener{

    /**
     * Written on the executor thread in onCreate and read by the runnable that the same task then
     * posts to the main looper.
     */
    private boolean hasConnection = true;
    /**
     * Set only inside the activation callback of a successful fetch, so a failed fetch or no
     * connection leaves it false and the update screen is never chosen.
     */
    private boolean updateRequired = false;

    /**
     * Static, so every instance shares it; each onCreate overwrites it from the intent. A value of
     * 0 or less means no video to open, and onShowVideosLoaderEvent resets it to 0 when the fetch
     * fails.
     */
    private static long contentId;

    private FrameLayout videoSplashView;
    private ConstraintLayout animationArea;
    private ConnectivityManager connectivityManager;
    /**
     * Built once by getRealmConfiguration and reused afterwards.
     */
    private RealmConfiguration realmConfig;

    /**
     * The isRegistered check is needed because EventBus throws when the same subscriber is
     * registered twice. Registration is what lets onRegisterSplashScreenEvent and
     * onShowVideosLoaderEvent receive posts; onDestroy undoes it.
     */
    private void registerEventBus(){
        try {
            // Register the eventbus
            if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
                org.greenrobot.eventbus.EventBus.getDefault().register(this);
            }
        }catch (Exception e){
            CrashReporter.getInstance().logException(e);
        }

    }

    private void deleteOldNotificationChannel(){
        try{

            // Notification channels only exist from API 26 (O), so older devices skip this.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // The channel id removed here is the app id written as a decimal string.
                mNotificationManager.deleteNotificationChannel(Integer.toString(AppIdProvider.getInstance().getAppId(this)));
            }
        }
        catch (Exception e){
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Gets the UUID of the work it enqueues with REPLACE and observes that work's state, bound to
     * this activity's lifecycle; handleUpdateWorkInfo then decides when to animate. A null UUID or
     * any exception skips the wait and animates at once, so start-up never stalls here.
     */
    private void enqueueUpdateWork() {
        try {
            UserManagerScheduler enq = new UserManagerScheduler();
            UUID uuid = enq.enqueue(this, ExistingWorkPolicy.REPLACE);

            if (uuid != null){
                WorkManager.getInstance(this).getWorkInfoByIdLiveData(uuid)
                        .observe(this, this::handleUpdateWorkInfo);
            }
            else {
                playSplashAnimation(hasConnection);
            }

        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
            playSplashAnimation(hasConnection);
        }
    }

    /**
     * Returns 0 when there is no intent, no extras, no "contentId" key or a read error, which
     * openNextScreen treats as no video.
     */
    private long readContentIdFromIntent(){
        long idResult = 0;

        try {
            if (getIntent() != null) {
                Bundle extras = getIntent().getExtras();

                if (extras != null) {
                    idResult = extras.getLong("contentId", 0);
                }
            }
        }
        catch (Exception e){
            CrashReporter.getInstance().logException(e);
        }

        return idResult;
    }

    /**
     * A successful fetch is activated before the flags are read; a failed fetch keeps the current
     * values and still moves on to enqueueUpdateWork.
     */
    private void fetchRemoteConfig(){

        try {
            final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

            // Firebase serves cached values for fetches made within 180 seconds (3 minutes) of the
            // last successful one.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(180L)
                    .build();
            firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            // Defaults from the XML resource apply until a fetched set is activated.
            firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config);
            firebaseRemoteConfig.fetch().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful()) {
                        firebaseRemoteConfig.activate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                            @Override
                            public void onComplete(Task<Boolean> activateTask) {

                                // The flags are read even when activate reports false, that is
                                // when there were no new values, so the saved preferences still
                                // match the active config.
                                boolean shopMenuEnabled = RemoteConfigManager.getInstance().fetchRemoteFlag(firebaseRemoteConfig, "shop_menu_enabled");
                                boolean privacyPolicyEnabled = RemoteConfigManager.getInstance().fetchRemoteFlag(firebaseRemoteConfig, "privacy_policy_enabled");
                                boolean socialMediaMenuEnabled = RemoteConfigManager.getInstance().fetchRemoteFlag(firebaseRemoteConfig, "social_media_menu_enabled");
                                boolean videosMenuEnabled = RemoteConfigManager.getInstance().fetchRemoteFlag(firebaseRemoteConfig, "video_menu_enabled");
                                boolean unityAdsEnabled = RemoteConfigManager.getInstance().fetchRemoteFlag(firebaseRemoteConfig, "unity_ads_enabled");
                                // Kept in a field instead of preferences because openNextScreen
                                // reads it later in this same run.
                                updateRequired = RemoteConfigManager.getInstance().fetchRemoteFlag(firebaseRemoteConfig, "update_app_enabled");

                                RemoteConfigManager.getInstance().saveBooleanPref(RemoteConfigManager.shopMenuEnabledKey, shopMenuEnabled, SplashScreenActivity.this);
                                RemoteConfigManager.getInstance().saveBooleanPref(RemoteConfigManager.privacyPolicyEnabledKey, privacyPolicyEnabled, SplashScreenActivity.this);
                                RemoteConfigManager.getInstance().saveBooleanPref(RemoteConfigManager.socialMediaMenuEnabledKey, socialMediaMenuEnabled, SplashScreenActivity.this);
                                RemoteConfigManager.getInstance().saveBooleanPref(RemoteConfigManager.videoMenuEnabledKey, videosMenuEnabled, SplashScreenActivity.this);
                                RemoteConfigManager.getInstance().saveBooleanPref(RemoteConfigManager.unityAdsEnabledKey, unityAdsEnabled, SplashScreenActivity.this);

                                // The Unity SDK is set up only when the remote flag allows it, and
                                // only after activation.
                                if (unityAdsEnabled) {
                                    initUnityAds();
                                }

                                // Both branches and the catch end in enqueueUpdateWork, so the
                                // splash always moves on whatever the fetch outcome.
                                enqueueUpdateWork();
                            }
                        });
                    }
                    else {
                        enqueueUpdateWork();
                    }
                }
            });

        }
        catch (Exception e){
            CrashReporter.getInstance().logException(e);
            enqueueUpdateWork();
        }
    }

    /**
     * Lazily builds the Realm configuration at schema version 5 and caches it. Opening an older
     * file runs ContentSchemaMigration, and the file is compacted on launch.
     */
    private RealmConfiguration getRealmConfiguration(){
        if (realmConfig == null){
            realmConfig = new RealmConfiguration.Builder()
                    .compactOnLaunch()
                    .schemaVersion(5L)
                    .migration(new ContentSchemaMigration())
                    .build();
        }
        return realmConfig;
    }

    /**
     * Waits 1500 ms, then zooms animationArea out over 1000 ms, so openNextScreen runs about 2.5
     * seconds after the call. Only the end callback does anything; a cancelled animation does not
     * call openNextScreen.
     */
    private void playSplashAnimation(boolean hasConnection){

        YoYo.with(Techniques.ZoomOut)
                .delay(1500)
                .duration(1000)
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        openNextScreen();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                })
                .playOn(animationArea);

    }

    private void initUnityAds(){
        try {

            // Test mode is the inverse of the ambiente_producao resource: a false value puts Unity
            // Ads into test mode.
            boolean testMode = !getResources().getBoolean(R.bool.ambiente_producao);
            // The listener is added before initialize so load errors reach onUnityAdsError;
            // onDestroy removes it.
            UnityAds.addListener(this);
            UnityAds.initialize(getApplicationContext(), AppConfig.getInstance().getAppNumericId(), testMode);

        }
        catch (Exception e){
            CrashReporter.getInstance().logException(e);
        }
    }

    private void initMobileAds(){
        try{

            // The completion callback is empty, so nothing waits for ad initialization; app-wide
            // ad audio is muted straight after.
            MobileAds.initialize(this, SplashScreenActivity::onMobileAdsInitialized);
            MobileAds.setAppMuted(true);

        }
        catch (Exception e){
            CrashReporter.getInstance().logException(e);
        }
    }

    private static void onMobileAdsInitialized(final InitializationStatus initializationStatus) {
    }

    private void initRealm(){

        try {
            // Realm must be initialised with a context before a default configuration can be set
            // or any Realm opened.
            Realm.init(this);

            // Set the default realm configuration
            Realm.setDefaultConfiguration(getRealmConfiguration());
        }
        catch (Exception e){
            CrashReporter.getInstance().logException(e);
        }

    }

    /**
     * Observer for the work enqueued in enqueueUpdateWork. While the work is ENQUEUED or RUNNING
     * it does nothing and waits for the next emission. Any other state (SUCCEEDED, FAILED,
     * CANCELLED, BLOCKED), a null info or an exception plays the splash animation.
     */
    private void handleUpdateWorkInfo(WorkInfo workInfo){

        try{

            if (workInfo != null){

                if (workInfo.getState() == WorkInfo.State.ENQUEUED ||
                        workInfo.getState() == WorkInfo.State.RUNNING) {

                    // Still working; wait for the next state change

                } else {

                    playSplashAnimation(hasConnection);

                }
            }
            else{
                playSplashAnimation(hasConnection);
            }
        }
        catch (Exception e){
            CrashReporter.getInstance().logException(e);
            playSplashAnimation(hasConnection);
        }

    }

    /**
     * Runs on the executor thread from onCreate. It schedules background work and records this
     * start as the last use time. When the intent carries "notificationType", it logs the click
     * per type and dismisses that notification.
     */
    private void handleNotificationIntent(){

        try {

            NotificationScheduler notifScheduler = new NotificationScheduler();
            // KEEP leaves any matching work already queued in place, so repeated launches do not
            // reset its schedule.
            notifScheduler.schedule(this, ExistingWorkPolicy.KEEP);
            // Each start counts as a use; the hourly inactivity check is started once and kept.
            AppDisplayHelper.getInstance().saveLastUseTime(System.currentTimeMillis(), this);
            new CheckLastTimeUserUsedAppWorkerScheduler().schedule(this, ExistingPeriodicWorkPolicy.KEEP);
            Bundle extras = getIntent().getExtras();
            // The key check separates a launch without notification data from one whose type is 0.
            // Only the second reaches the cancel call below.
            if (extras != null && extras.containsKey("notificationType")) {

                int notificationType = extras.getInt("notificationType", 0);
                // Check if the app was opened from a notification
                if (notificationType > 0) {

                    if (notificationType == NotificationType.ALARM_NOTIFICATION.getCode()) {
                        RemoteConfigManager.getInstance().postErrorMessage(this, R.string.ga_evento_notificacao, 0, R.string.ga_valor_parametro_acao_clicou_notificacao);
                    } else if (notificationType == NotificationType.NOTIFICATION_REMINDER.getCode()) {
                        RemoteConfigManager.getInstance().postErrorMessage(this, R.string.ga_evento_notificacao_lembrete, 0, R.string.ga_valor_parametro_acao_clicou_notificacao_lembrete);
                    } else if (notificationType == NotificationType.VIDEO_NOTIFICATION.getCode()) {
                        // Send custom google analytics event;
                        RemoteConfigManager.getInstance().postErrorMessage(this, R.string.ga_evento_notificacao_video, 0, R.string.ga_valor_parametro_acao_clicou_notificacao_video);
                    }

                }

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // The notification is cancelled by an id equal to its type code, including 0 when
                // the type was stored as 0.
                notificationManager.cancel(notificationType);
            }
        }
        catch (Exception e){
            CrashReporter.getInstance().logException(e);
        }

    }

    /**
     * Posts the decision to the main looper, so it runs on the UI thread whether it is reached
     * from the animation end or from an event. Order: update screen if updateRequired, else a
     * video fetch if contentId > 0, else MainActivity. Any failure starting the first choice falls
     * back to MainActivity.
     */
    private void openNextScreen(){

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                final Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);

                // Check if update app is required
                if (updateRequired){

                    try {
                        final Intent updateIntent = new Intent(SplashScreenActivity.this, UpdateAppActivity.class);
                        startActivity(updateIntent);
                    }
                    catch (Exception e){
                        CrashReporter.getInstance().logException(e);
                        startActivity(intent);
                    }
                }
                else {
                    try {
                        // Check if a video should be shown
                        if (contentId > 0) {
                            // The video overlay stays up while VideoRepository fetches. The
                            // outcome arrives as a VideoResult in onShowVideosLoaderEvent, which
                            // opens the next screen.
                            setVideoSplashVisible(true);
                            // Fetch the video
                            VideoRepository.getInstance().fetchVideoById(contentId,
                                    (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE),
                                    SplashScreenActivity.this);
                        } else {
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        CrashReporter.getInstance().logException(e);
                        startActivity(intent);
                    }
                }

            }
        });

    }

    /**
     * Only turns on AppCompat's loading of vector drawables from resources; a failure is logged
     * and start-up continues.
     */
    private void enableAnalyticsLogging(){

        try {

            androidx.appcompat.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        }
        catch (Exception e){
            CrashReporter.getInstance().logException(e);
        }

    }

    /**
     * Sets the view tag id Glide uses to store requests on views. Glide rejects a change after a
     * request has started, and the catch logs that case instead of failing start-up.
     */
    private void cancelGlideRequest(){

        try {
            ViewTarget.setTagId(R.id.glide_request);
        }
        catch (Exception e){
            CrashReporter.getInstance().logException(e);
        }

    }

    /**
     * Acts only when asked to show and contentId > 0; a false argument leaves the view unchanged.
     * The view is looked up again if the field is still null.
     */
    private void setVideoSplashVisible(boolean isVisible){

        if (isVisible && contentId > 0) {
            if (videoSplashView == null) {
                videoSplashView = findViewById(R.id.videoSplashscreen);
            }
            if (videoSplashView != null) {
                videoSplashView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                videoSplashView.bringToFront();
            }
        }
    }

    /**
     * Steps wrapped in their own try/catch log and continue. An exception from initAnalytics or
     * createNotificationChannel propagates to onCreate's catch, which opens MainActivity directly.
     */
    private void initServices() {

        enableAnalyticsLogging();
        // Register eventbus
        registerEventBus();
        // Setup realm config
        initRealm();
        // Init google analytics
        RemoteConfigManager.getInstance().initAnalytics(this);
        // Delete old notification channel
        deleteOldNotificationChannel();
        // Create notification channel
        NotificationHelper.getInstance().createNotificationChannel(this);
        // Set the glide tag id
        cancelGlideRequest();
        // Init admob
        initMobileAds();
    }

    /**
     * Any exception during setup skips the splash flow and opens MainActivity straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            // Set the splash as not visualized yet
            AdManager.getInstance().setSplashVisualized(false, getApplicationContext());

            // Read before anything else uses it, because openNextScreen and setVideoSplashVisible
            // decide on its value.
            contentId = readContentIdFromIntent();

            setContentView(R.layout.activity_splash_screen);

            animationArea = findViewById(R.id.areaAnimacao);
            videoSplashView = findViewById(R.id.videoSplashscreen);

            initServices();

            // Check if there is data connection
            ExecutorService executor = Executors.newFixedThreadPool(1);
            // The connectivity check, preference writes and notification handling run off the main
            // thread on a single-thread pool.
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

                    // Without a ConnectivityManager the app is treated as offline.
                    hasConnection = connectivityManager != null? AppSession.getInstance().isConnected(SplashScreenActivity.this, connectivityManager) : false;

                    // Save the last selected position
                    ContentHelper.getInstance().saveLastSelectedPosition(0, getApplicationContext());

                    // Save the sync time
                    UserPreferenceSync.getInstance().saveSyncTime(SplashScreenActivity.this, 0L);

                    handleNotificationIntent();

                    PromotionalActionManager.getInstance().clearExpired();

                    // Back on the main thread because enqueueUpdateWork calls LiveData.observe,
                    // which must run on the main thread, and because the animation touches views.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (hasConnection) {
                                fetchRemoteConfig();
                            } else {
                                playSplashAnimation(false);
                            }
                        }
                    });
                }
            });
        }
        catch (Exception e){
            CrashReporter.getInstance().logException(e);
            final Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Removes the Unity listener added in initUnityAds and this activity's EventBus subscription,
     * so later events no longer reach a destroyed activity.
     */
    @Override
    public void onDestroy() {
        //Unity
        UnityAds.removeListener(this);

        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    // Logs the analytics events posted by the app
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onRegisterSplashScreenEvent(ErrorMessageEvent event) {
        // With BACKGROUND mode, EventBus delivers posts from the main thread on a background
        // thread and other posts on the posting thread. A null event is ignored.
        if (event != null){

            // The event type picks the custom parameter name for the logged value: 0 action, 1
            // origin, 2 visualization, 3 access. Any other type logs nothing.
            switch (event.getType()) {
                case 0:
                    Bundle mensagem1 = new Bundle();
                    mensagem1.putString(getString(R.string.ga_parametro_customizado_acao), event.getValue());
                    RemoteConfigManager.getInstance().logEvent(this, event.getEventName(), mensagem1);
                    break;

                case 1:
                    Bundle mensagem2 = new Bundle();
                    mensagem2.putString(getString(R.string.ga_parametro_customizado_origem), event.getValue());
                    RemoteConfigManager.getInstance().logEvent(this, event.getEventName(), mensagem2);
                    break;

                case 2:
                    Bundle mensagem3 = new Bundle();
                    mensagem3.putString(getString(R.string.ga_parametro_customizado_visualizacao), event.getValue());
                    RemoteConfigManager.getInstance().logEvent(this, event.getEventName(), mensagem3);
                    break;

                case 3:
                    Bundle mensagem4 = new Bundle();
                    // Type 3 ignores event.getValue() and uses the parameter name string as its
                    // own value.
                    mensagem4.putString(getString(R.string.ga_parametro_customizado_acesso), getString(R.string.ga_parametro_customizado_acesso));
                    RemoteConfigManager.getInstance().logEvent(this, event.getEventName(), mensagem4);
                    break;
            }
        }
    }

    // Receives the result of loading the video
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowVideosLoaderEvent(VideoResult msg){

        // Runs on the main thread. On success it opens VideoDetailActivity with the video. On
        // error it clears contentId and calls openNextScreen again. Example: a failed fetch sets
        // contentId to 0, so with updateRequired false the retry opens MainActivity instead of
        // fetching again.
        if (msg != null){

            if (!msg.hasError()) {
                // Start activity details
                Intent intent = new Intent(this, VideoDetailActivity.class);

                Bundle b = new Bundle();
                b.putSerializable("video", msg.getVideo());
                // Passes a flag in the extras so the detail screen can redirect to MainActivity.
                b.putBoolean("redirectToMainActivity", true);
                //Add the bundle to the intent
                intent.putExtras(b);

                // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing VideoDetailActivity
                // in the task instead of stacking another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(intent);
            }
            else{
                contentId = 0;
                openNextScreen();
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /*
    Unity Ads
     */
    @Override
    public void onUnityAdsReady(String s) {

    }

    @Override
    public void onUnityAdsStart(String s) {

    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

        // Only two placements are reported, premium content and share interstitial. Each sends its
        // own error value, and errors for other placements are ignored.
        if (s.equals(AppConfig.getInstance().getPremiumContentPlacement())){
            RemoteConfigManager.getInstance().postErrorMessage(this, R.string.ga_unity_ads,  0, R.string.ga_valor_erro_carregar_video_premiado);
        }
        else if (s.equals(AppConfig.getInstance().getShareInterstitialPlacement())){
            RemoteConfigManager.getInstance().postErrorMessage(this, R.string.ga_unity_ads,  0, R.string.ga_valor_erro_carregar_insterstitial_compartilhar);
        }

    }

    @Override
    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

    }

    @Override
    public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {

    }

    @Override
    public void onUnityAdsShowStart(String s) {

    }

    @Override
    public void onUnityAdsShowClick(String s) {

    }

    @Override
    public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {

    }
}
