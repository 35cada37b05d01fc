/*
 * Connects the app to Firebase services. fetchRemoteConfig pulls remote flags, copies five of them
 * into the "firebaseRemoteConfig" SharedPreferences file under the public key constants, and
 * announces four on the EventBus; getBooleanPref later reads those cached copies. The post methods
 * turn string resource ids into text and publish analytics or error events on the EventBus.
 * logEvent sends straight to FirebaseAnalytics, which initAnalytics creates lazily and keeps in
 * the analytics field of the shared instance.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;

import configevents.FirebaseConfigEvent;
import analytics.AnalyticsEvent;
import events.ErrorMessageEvent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dailybless.android.valsavel.com.templatefatos.R;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class RemoteConfigManager {

    /**
     * Local SharedPreferences keys. The remote parameter names read in fetchRemoteConfig are the
     * snake_case forms, such as video_menu_enabled for this key.
     */
    public static String videoMenuEnabledKey ="videoMenuEnabled";
    public static String privacyPolicyEnabledKey ="privacyPolicyEnabled";
    public static String socialMediaMenuEnabledKey ="socialMediaMenuEnabled";
    public static String shopMenuEnabledKey ="shopMenuEnabled";
    public static String unityAdsEnabledKey ="unityAdsEnabled";
    private static RemoteConfigManager instance = new RemoteConfigManager();
    /**
     * Stays null until initAnalytics succeeds; only logEvent uses it.
     */
    private FirebaseAnalytics analytics;

    public static synchronized RemoteConfigManager getInstance() {
        if(instance == null)
            instance =  new RemoteConfigManager();

        return instance;
    }

    /**
     * Returns false for any key never saved, including before the first successful fetch.
     */
    public boolean getBooleanPref(String key, Context context) {
        SharedPreferences sp = context.getSharedPreferences("firebaseRemoteConfig", Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    /**
     * A failing read is logged and counts as true, so a broken lookup turns the flag on rather
     * than off.
     */
    public boolean fetchRemoteFlag(FirebaseRemoteConfig firebaseRemoteConfig,final String flag) {
        try {
            return firebaseRemoteConfig.getBoolean(flag);
        } catch (Exception ex) {
            CrashReporter.getInstance().logException(ex);
            return true;
        }
    }

    /**
     * Runs its setup once, since later calls see analytics already set. Any exception is swallowed
     * and leaves analytics null, so a later logEvent tries again.
     */
    public void initAnalytics(Context context) {
        try {
            if (analytics == null) {
                analytics = FirebaseAnalytics.getInstance(context);
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
            }
        }catch (Exception e) {}
    }

    /**
     * Every post method does nothing when the context is null. Otherwise the resource ids are
     * resolved to strings before posting, so an unknown id throws in the caller's thread.
     */
    public void postSimpleMessage(Context applicationContext, int action) {
        if(applicationContext != null) {
            String act = applicationContext.getString(action);
            org.greenrobot.eventbus.EventBus.getDefault().post(new AnalyticsEvent(act));
        }
    }

    /**
     * valor is passed through unchanged between the resolved title and message.
     */
    public void postTitledMessage(Context applicationContext, int errorTitle, int valor, int errorMessage) {
        if(applicationContext != null) {
            String title = applicationContext.getString(errorTitle);
            String message = applicationContext.getString(errorMessage);

            org.greenrobot.eventbus.EventBus.getDefault().post(new AnalyticsEvent(title, valor, message));
        }
    }

    /**
     * Same as postTitledMessage, except the message is already text.
     */
    public void postTextMessage(Context applicationContext,int errorTitle, int valor, String errorMessage) {
        if(applicationContext != null) {
            String title = applicationContext.getString(errorTitle);
            org.greenrobot.eventbus.EventBus.getDefault().post(new AnalyticsEvent(title, valor, errorMessage));
        }
    }

    /**
     * Posts an ErrorMessageEvent instead of an AnalyticsEvent, so it reaches the subscribers of
     * that event type.
     */
    public void postErrorMessage(Context applicationContext,int errorTitle, int valor, int errorMessage) {
        if(applicationContext != null) {
            String title = applicationContext.getString(errorTitle);
            String message = applicationContext.getString(errorMessage);
            org.greenrobot.eventbus.EventBus.getDefault().post(new ErrorMessageEvent(title, valor, message));
        }
    }

    /**
     * If analytics cannot be created, the event is dropped without error.
     */
    public void logEvent(Context mContext, String parametro, Bundle bundle) {
        if (analytics == null)
            initAnalytics(mContext);

        if (analytics != null)
            analytics.logEvent(parametro,bundle);
    }

    /**
     * apply writes to disk in the background, but getBooleanPref in the same process sees the
     * value at once.
     */
    public void saveBooleanPref(String key, boolean newValue, Context context) {
        SharedPreferences sp = context.getSharedPreferences("firebaseRemoteConfig", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.putBoolean(key, newValue);
        spe.apply();
    }

    public void fetchRemoteConfig(Context context) {
        try {
            final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            // Limits fetches to one every 180 seconds; inside that window, fetch is answered from
            // the cached values.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(180).build();
            firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            // Values from the remote_config XML resource apply to any key the server does not
            // send.
            firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config);

            firebaseRemoteConfig.fetch()
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            // On a failed fetch nothing is activated, saved or posted, so the
                            // cached preferences keep their earlier values.
                            if (task.isSuccessful()) {
                                // activate makes the fetched values visible to getBoolean. The
                                // listener reads the flags without checking activateTask's result.
                                firebaseRemoteConfig.activate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                                    @Override
                                    public void onComplete(Task<Boolean> activateTask) {
                                        String privacyPolicyFlag = "privacy_policy_enabled";
                                        boolean privacyPolicyEnabled = RemoteConfigManager.getInstance().fetchRemoteFlag(firebaseRemoteConfig, privacyPolicyFlag);
                                        String mediaSocialFlag = "social_media_menu_enabled";
                                        boolean mediaSocialEnabled = RemoteConfigManager.getInstance().fetchRemoteFlag(firebaseRemoteConfig, mediaSocialFlag);
                                        String shopMenuFlag = "shop_menu_enabled";
                                        boolean shopMenuEnabled = RemoteConfigManager.getInstance().fetchRemoteFlag(firebaseRemoteConfig, shopMenuFlag);
                                        String videoMenuFlag = "video_menu_enabled";
                                        boolean videoMenuEnabled = RemoteConfigManager.getInstance().fetchRemoteFlag(firebaseRemoteConfig, videoMenuFlag);
                                        String unityAdsEnabledStr = "unity_ads_enabled";
                                        boolean unityAdsEnabled = RemoteConfigManager.getInstance().fetchRemoteFlag(firebaseRemoteConfig, unityAdsEnabledStr);


                                        // Five flags are cached, but the FirebaseConfigEvent below
                                        // carries only four. The Unity Ads flag is not in the
                                        // event and has to be read back with getBooleanPref.
                                        RemoteConfigManager.getInstance().saveBooleanPref(shopMenuEnabledKey, shopMenuEnabled, context);
                                        RemoteConfigManager.getInstance().saveBooleanPref(privacyPolicyEnabledKey, privacyPolicyEnabled, context);
                                        RemoteConfigManager.getInstance().saveBooleanPref(socialMediaMenuEnabledKey, mediaSocialEnabled, context);
                                        RemoteConfigManager.getInstance().saveBooleanPref(videoMenuEnabledKey, videoMenuEnabled, context);
                                        RemoteConfigManager.getInstance().saveBooleanPref(unityAdsEnabledKey, unityAdsEnabled, context);

                                        // Posted after the saves, so a subscriber that calls
                                        // getBooleanPref already sees the new values.
                                        org.greenrobot.eventbus.EventBus.getDefault().post(new FirebaseConfigEvent(shopMenuEnabled, privacyPolicyEnabled,
                                                mediaSocialEnabled, videoMenuEnabled));
                                    }
                                });
                            }
                        }
                    });
        } catch (Exception ex) {
            CrashReporter.getInstance().logException(ex);
        }
    }

    /**
     * Firebase Test Lab devices set the system setting firebase.test.lab to "true". Any other
     * value, null, or an exception gives false.
     */
    public boolean isTestLab(Context context){
        try {
            String testLabSetting = Settings.System.getString(context.getContentResolver(), "firebase.test.lab");
            return "true".equals(testLabSetting);
        } catch (Exception ex) {
            CrashReporter.getInstance().logException(ex);
            return false;
        }
    }
}
