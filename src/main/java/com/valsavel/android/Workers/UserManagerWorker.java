/*
 * Looks up the user on the server by a generated hash, creating one when none is found, and caches
 * initial content. doWork first downloads the initial content and saves it, then posts the hash to
 * the check endpoint. A hash returned by the server is saved and used to fetch that user's remote
 * preferences. A reply without a usable hash leads to creating a user from locally built data.
 * Each network step runs only when AppSession reports a connection, blocks on OkHttp's synchronous
 * execute, and logs its exceptions instead of throwing.
 */
package com.valsavel.android.Workers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.valsavel.android.dto.HashDTO;
import com.valsavel.android.dto.UserDataDTO;
import com.valsavel.android.dto.user.UserPreference;

import app.core.AppConfig;
import app.core.AppIdProvider;
import app.core.AppSession;
import app.core.ContentHelper;
import app.core.CrashReporter;
import app.core.HttpClientProvider;
import app.core.RemoteConfigManager;
import app.core.UserPreferenceSync;

import dailybless.android.valsavel.com.templatefatos.R;

import app.holders.ExitPopupEvent;

import okhttp3.Response;
import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import app.options.ContentType;

import promo.BaseUrlProvider;
import promo.PathProvider;
import promo.PreferencesEndpointProvider;
import promo.UserEndpointProvider;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

public class UserManagerWorker extends Worker {

    private String logTag = "ICTL_LOG";
    private String nullHashMessage = "App hash do usuário é nulo.";
    private Context context;
    /**
     * This is the shared JSON media type for the POST bodies built with Gson.
     */
    private static final MediaType jsonMediaType =
            MediaType.parse("application/json; charset=utf-8");

    public UserManagerWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
        this.context = context;
    }

    private void checkAnonymousUser() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            String baseUrl = BaseUrlProvider.getInstance().getBaseUrl(this.context);
            String path = UserEndpointProvider.getInstance().getCheckUserEndpoint();
            String urlFinal = baseUrl + path;

            // Offline runs skip the whole check and leave the stored hash as it was.
            if (AppSession.getInstance().isConnected(this.context, cm)) {
                Gson jc = new Gson();

                HashDTO hashDTO = new HashDTO();
                // The hash comes from generateUserId. A null result is logged as an exception and
                // nothing is sent.
                hashDTO.setHash(AppConfig.getInstance().generateUserId(this.context));
                if (hashDTO.getHash() != null) {

                    OkHttpClient httpClient = HttpClientProvider.getInstance().buildDefaultClient();

                    Request request = HttpClientProvider
                            .getInstance()
                            .newAuthorizedRequest(urlFinal)
                            .method("POST", RequestBody.create(jsonMediaType, jc.toJson(hashDTO)))
                            .tag("checkIfAnonymousUserExistsRequest")
                            .build();

                    HttpClientProvider.getInstance().cancelByTag(httpClient, "checkIfAnonymousUserExistsRequest");
                    // execute blocks the worker thread until the reply arrives. WorkManager runs
                    // doWork off the main thread.
                    Response response = httpClient.newCall(request).execute();

                    if (response.isSuccessful() && response.body() != null) {

                        String checkoutResponseString = response.body().string();
                        JSONObject jsonCheckout = new JSONObject(checkoutResponseString);

                        // An empty JSON object leaves everything untouched: no hash is saved and
                        // no user is created.
                        if (jsonCheckout.length() > 0) {
                            // getString throws JSONException when the key is missing. The catch
                            // below logs it, which ends the check.
                            String hash = jsonCheckout.getString("hash");

                            if (hash != null) {
                                // Quote characters are stripped from the hash. A JSON null read
                                // through getString arrives as the text null, which the next check
                                // treats like an empty hash.
                                hash = hash.replace("\"", "");
                            }

                            if (null != hash && !hash.equals("null") && hash.length() > 0) {
                                Log.v(this.logTag, "Usuário encontrado com sucesso.");
                                UserPreferenceSync.getInstance().saveAppHash(hash, this.context);
                                this.fetchUserPreferences(cm, this.context, hash);
                            } else {
                                // An unusable hash, whether empty or the text null, leads to
                                // creating a user instead.
                                this.createAnonymousUser(cm, this.context);
                            }
                        }
                    }

                } else {
                    CrashReporter.getInstance().logException(new Exception(nullHashMessage));
                }
            }
        } catch (JSONException e) {
            CrashReporter.getInstance().logException(e);
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Called only from checkAnonymousUser, after the check reply gave no usable hash.
     */
    private void createAnonymousUser(ConnectivityManager cm, Context context) {

        if (AppSession.getInstance().isConnected(context, cm)) {

            try {
                // The request body is the whole user data object. Its app hash must be non-null,
                // and that hash is saved only after the server reports success.
                UserDataDTO userDataDTO = UserPreferenceSync.getInstance().buildUserData(context);

                if (userDataDTO.getAppHash() != null) {

                    String baseUrl = BaseUrlProvider.getInstance().getBaseUrl(context);
                    String path = UserEndpointProvider.getInstance().getCreateUserEndpoint();
                    String urlFinal = baseUrl + path;

                    Gson jc = new Gson();

                    OkHttpClient httpClient = HttpClientProvider.getInstance().buildDefaultClient();

                    Request request = HttpClientProvider
                            .getInstance()
                            .newAuthorizedRequest(urlFinal)
                            .method("POST", RequestBody.create(jsonMediaType, jc.toJson(userDataDTO)))
                            .tag("createAnonymousUserRequest")
                            .build();

                    HttpClientProvider.getInstance().cancelByTag(httpClient, "createAnonymousUserRequest");
                    Response httpResponse = httpClient.newCall(request).execute();

                    if (httpResponse.isSuccessful() && httpResponse.body() != null) {

                        String jsonResponseString = httpResponse.body().string();
                        JSONObject json = new JSONObject(jsonResponseString);
                        // Only the text true, in any letter case, counts as success. A missing
                        // field throws JSONException, which is logged and posts no failure
                        // message.
                        boolean success = Boolean.parseBoolean(json.getString("success").toLowerCase());

                        if (success) {
                            // Both outcomes post an analytics message under the user preferences
                            // event; only the value string differs.
                            RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_user_preferences, 0, R.string.ga_valor_parametro_acao_criou_novo_usuario);
                            UserPreferenceSync.getInstance().saveAppHash(userDataDTO.getAppHash(), context);
                        } else {
                            RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_user_preferences, 0, R.string.ga_valor_parametro_acao_falha_criar_novo_usuario);
                        }

                    } else {
                        // An HTTP error or an empty body posts the same failure message as a false
                        // success field.
                        RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_user_preferences, 0, R.string.ga_valor_parametro_acao_falha_criar_novo_usuario);
                    }
                } else {
                    CrashReporter.getInstance().logException(new Exception(nullHashMessage));
                }
            } catch (JSONException e) {
                CrashReporter.getInstance().logException(e);
            } catch (Exception e) {
                CrashReporter.getInstance().logException(e);
            }

        }

    }

    private void fetchInitialContent(Context context) {
        // This runs before checkAnonymousUser, so content is cached even if the user check fails.
        try {
            ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (AppSession.getInstance().isConnected(context,cm)) {
                String baseURL = BaseUrlProvider.getInstance().getBaseUrl(context);
                String path = PathProvider.getInstance().getPath();
                int appId = AppIdProvider.getInstance().getAppId(context);
                int type = ContentType.INICIAL.getCode();
                int limit = 140;

                // Example: appId 1 and type code 6 give base + path + "1/6/140/0".
                String urlFinal = baseURL + path + appId + "/" + type + "/" + limit + "/0";

                // The request accepts a cached response up to 30 minutes old. Repeated runs within
                // that window can therefore be served from the HTTP cache without a network call.
                Request request = HttpClientProvider
                        .getInstance()
                        .newAuthorizedRequest(urlFinal)
                        .tag("getInitialContentRequestTag")
                        .cacheControl(new CacheControl.Builder().maxAge(30, TimeUnit.MINUTES).build())
                        .build();

                OkHttpClient httpClient = HttpClientProvider.getInstance().buildDefaultClient();

                HttpClientProvider
                        .getInstance()
                        .cancelByTag(httpClient,"getInitialContentRequestTag");
                Response httpResponse = httpClient.newCall(request).execute();

                if (httpResponse.isSuccessful() && httpResponse.body() != null) {
                    String content = httpResponse.body().string();

                    // The body string is stored as is; it is not parsed or validated here.
                    if (content != null) {
                        ContentHelper.getInstance().saveInitialContent(content, context);
                    }
                }

            }
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Called with the hash the check endpoint returned. It issues a GET, since no method is set on
     * the request builder.
     */
    private void fetchUserPreferences(ConnectivityManager cm, Context context, String hash) {

        if (AppSession.getInstance().isConnected(context,cm)) {
            try {

                String baseUrl = BaseUrlProvider.getInstance().getBaseUrl(context);
                String path = PreferencesEndpointProvider.getInstance().getGetPreferencesEndpoint();
                // The hash is appended directly to the preferences path, with no separator or
                // encoding added here.
                String urlFinal = baseUrl + path + hash;

                OkHttpClient httpClient = HttpClientProvider.getInstance().buildDefaultClient();
                Request request = HttpClientProvider
                        .getInstance()
                        .newAuthorizedRequest(urlFinal)
                        .tag("getRemoteUserPreferencesRequest")
                        .build();

                HttpClientProvider.getInstance().cancelByTag(httpClient,"getRemoteUserPreferencesRequest");
                Response httpResponse = httpClient.newCall(request).execute();

                if (httpResponse.isSuccessful() && httpResponse.body() != null) {

                    String userPreferencesString = httpResponse.body().string();
                    JSONObject jsonUserPreferences = new JSONObject(userPreferencesString);

                    // Remote preferences are applied only while the stored sync status is true.
                    // Applying them clears the status, so later runs skip them until it is set
                    // again.
                    boolean sync = UserPreferenceSync.getInstance().getSyncStatus(context);

                    if (sync) {
                        UserPreference remoteUserPreference = UserPreferenceSync.getInstance()
                                .parseUserPreference(jsonUserPreferences);

                        // Preferences with a user id of 0 or less are not saved and post no event,
                        // but the sync flag below is still cleared.
                        if (remoteUserPreference.getUserId() > 0) {
                            UserPreferenceSync.getInstance().saveLocalUserPreference(remoteUserPreference, context);
                            // EventBus delivers the exit popup setting to any registered
                            // subscribers.
                            EventBus.getDefault().post(new ExitPopupEvent(remoteUserPreference.getExitPopup()));
                        }

                        UserPreferenceSync.getInstance().saveSyncStatus(context, false);
                        Log.v(logTag, "Preferências recuperadas com sucesso.");
                    } else {
                        Log.v(logTag, "A última sincronização não foi feita com sucesso.");
                    }

                    // The hash is saved whether or not preferences were applied, as long as the
                    // response succeeded.
                    if (hash != null) {
                        UserPreferenceSync.getInstance().saveAppHash(hash, context);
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
    public Result doWork() {
        try {
            // Content comes first, then the user check. Both helpers catch every Exception, so
            // their failures still end in Result.success().
            fetchInitialContent(this.context);
            checkAnonymousUser();
        } catch (Exception e) {
            // Only an exception thrown outside both helpers' own catches reaches here.
            return Result.retry();
        }

        return Result.success();
    }
}
