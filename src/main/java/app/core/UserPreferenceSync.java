/*
 * Keeps the device's user identity hash and preference record in step with a remote service, using
 * SharedPreferences for local copies and asynchronous OkHttp calls for the network.
 * checkIfAnonymousUserExists sends the generated hash, and processAnonymousHash then either
 * creates a new remote user or saves the returned hash and downloads that user's preferences.
 * insertRemoteUserPreferences uploads preferences and records in the "syncStatus" store whether
 * the upload succeeded. fetchRemoteUserPreferences only overwrites local preferences while that
 * flag is true, and then clears it. The network methods return at once, do nothing offline and log
 * failures to CrashReporter instead of throwing; their callbacks run on OkHttp worker threads.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.util.Log;

import com.valsavel.android.dto.HashDTO;
import com.valsavel.android.dto.UserDataDTO;
import com.valsavel.android.dto.user.AppConfigurationPreference;
import com.valsavel.android.dto.user.UserPreference;

import dailybless.android.valsavel.com.templatefatos.R;

import promo.BaseUrlProvider;
import promo.PreferencesEndpointProvider;
import promo.UserEndpointProvider;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import app.holders.ExitPopupEvent;

public class UserPreferenceSync {

    /**
     * Built when the class loads and shared by every caller through getInstance.
     */
    private static UserPreferenceSync instance = new UserPreferenceSync();

    /**
     * Content type attached to every POST body built in this class.
     */
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Tag for the verbose success and status logs written from the callbacks.
     */
    private String logTag = "ICTL_LOG";
    /**
     * Logged when no hash is available, in place of sending the request that needs it.
     */
    private String nullHashMessage = "App hash do usuário é nulo.";

    public synchronized static UserPreferenceSync getInstance() {
        if (null == instance) {
            instance = new UserPreferenceSync();
        }
        return instance;
    }

    /*Verifica se o usuário existe de acordo com o hash do aparelho*/
    public void checkIfAnonymousUserExists(final ConnectivityManager connectivityManager, final Context context) {
        // The URL is assembled before the connectivity check, so it is built even when the method
        // then does nothing offline.
        String url = BaseUrlProvider.getInstance().getBaseUrl(context) + UserEndpointProvider.getInstance().getCheckUserEndpoint();
        if (AppSession.getInstance().isConnected(context, connectivityManager)) {
            final Gson converter = new Gson();
            final HashDTO dto = new HashDTO();
            // The hash comes from generateUserId, not from the value stored by saveAppHash.
            dto.setHash(AppConfig.getInstance().generateUserId(context));

            // A null hash stops the check before any request is built.
            if (null != dto.getHash()) {
                //Cria um cliente HTTP padrão
                OkHttpClient client = HttpClientProvider.getInstance().buildDefaultClient();

                //Cria a requisição
                Request request = HttpClientProvider
                        .getInstance()
                        .newAuthorizedRequest(url)
                        .method("POST", RequestBody.create(JSON_MEDIA_TYPE, converter.toJson(dto)))
                        .tag("checkIfAnonymousUserExistsRequest")
                        .build();

                //Cancela previamente as requisições com o mesmo TAG
                HttpClientProvider
                        .getInstance()
                        .cancelByTag(client, "checkIfAnonymousUserExistsRequest");

                //Envia uma requisição assíncrona para o servidor solicitando a verificação de existência do usuário
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException exception) {
                        // A network failure is only logged; no local state changes.
                        CrashReporter.getInstance().logException(exception);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // Non-2xx responses and empty bodies are dropped without logging.
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                try {
                                    String jsonString = response.body().string();

                                    JSONObject jsonObject = new JSONObject(jsonString);
                                    // Runs on the callback thread and may start a further request,
                                    // either creating the user or fetching preferences.
                                    processAnonymousHash(connectivityManager, context, jsonObject);
                                    // Logged once processAnonymousHash returns, whichever path it
                                    // took.
                                    Log.v(logTag, "Usuário encontrado com sucesso.");
                                } catch (JSONException exception) {
                                    CrashReporter.getInstance().logException(exception);
                                } catch (Exception exception) {
                                    CrashReporter.getInstance().logException(exception);
                                }
                            }
                        }
                    }
                });
            } else {
                // Nothing is sent and nothing is stored.
                CrashReporter.getInstance().logException(new Exception(nullHashMessage));
            }
        }
    }

    public UserPreference parseUserPreference(JSONObject jsonObject) {
        // Gson maps JSON keys onto UserPreference fields by name; unknown keys are ignored and
        // absent ones leave the field's default.
        return new Gson().fromJson(jsonObject.toString(), UserPreference.class);
    }

    /*Cria um usuário de acordo com o hash do aparelho*/
    public void createAnonymousUser(final ConnectivityManager connectivityManager, final Context context) {
        if (AppSession.getInstance().isConnected(context, connectivityManager)) {
            try {
                // Called inside the try, so an error reading resources or generating the hash is
                // logged rather than thrown to the caller.
                final UserDataDTO userDataDTO = buildUserData(context);
                if (null != userDataDTO.getAppHash()) {
                    String url = BaseUrlProvider.getInstance().getBaseUrl(context) + UserEndpointProvider.getInstance().getCreateUserEndpoint();
                    Gson converter = new Gson();

                    //Cria um cliente HTTP padrão
                    OkHttpClient client = HttpClientProvider.getInstance().buildDefaultClient();

                    //Cria a requisição
                    Request request = HttpClientProvider
                            .getInstance()
                            .newAuthorizedRequest(url)
                            .method("POST", RequestBody.create(JSON_MEDIA_TYPE, converter.toJson(userDataDTO)))
                            .tag("createAnonymousUserRequest")
                            .build();

                    //Cancela previamente as requisições com o mesmo TAG
                    HttpClientProvider
                            .getInstance()
                            .cancelByTag(client, "createAnonymousUserRequest");

                    //Envia uma requisição assíncrona para o servidor solicitando a criação do usuário
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException exception) {
                            // A failed create is only logged, and any previously saved hash is
                            // left unchanged.
                            CrashReporter.getInstance().logException(exception);
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            // An error status or missing body ends the callback silently, with no
                            // event reported and no hash saved.
                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    try {
                                        String json = response.body().string();

                                        JSONObject root = new JSONObject(json);
                                        // parseBoolean ignores case, so only "true" in any case
                                        // counts as success. A missing "success" key throws
                                        // JSONException, which is logged.
                                        boolean success = Boolean.parseBoolean(root.getString("success").toLowerCase());
                                        if (success) {
                                            // Both outcomes report an event with the same event id
                                            // and a different action value.
                                            RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_user_preferences, 0, R.string.ga_valor_parametro_acao_criou_novo_usuario);
                                            // Stores the same hash that was sent, and only after
                                            // the server confirms the create, so getSavedAppHash
                                            // then returns it.
                                            saveAppHash(userDataDTO.getAppHash(), context);
                                        } else {
                                            RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_user_preferences, 0, R.string.ga_valor_parametro_acao_falha_criar_novo_usuario);
                                        }
                                    } catch (JSONException exception) {
                                        CrashReporter.getInstance().logException(exception);
                                    } catch (Exception exception) {
                                        CrashReporter.getInstance().logException(exception);
                                    }

                                }
                            }
                        }
                    });
                } else {
                    CrashReporter.getInstance().logException(new Exception(nullHashMessage));
                }
            } catch (Exception exception) {
                // Catches errors from buildUserData and from building or enqueuing the request.
                CrashReporter.getInstance().logException(exception);
            }
        }
    }

    /**
     * Builds the user-creation payload: app and language ids from integer resources, the generated
     * hash, both consents off and no e-mail.
     */
    public UserDataDTO buildUserData(Context context) {
        UserDataDTO user = new UserDataDTO();
        user.setAppId(context.getResources().getInteger(R.integer.id_app));
        user.setLanguageId(context.getResources().getInteger(R.integer.idioma));
        user.setAppHash(AppConfig.getInstance().generateUserId(context));
        user.setPrivacyPolicyAccepted(false);
        user.setMailMarketingAccepted(false);
        user.setEmail(null);

        return user;
    }

    /**
     * Returns null until saveAppHash has stored a value.
     */
    public String getSavedAppHash(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("appHash", Context.MODE_PRIVATE);
        return sharedPreferences.getString("hash", null);
    }

    /**
     * Reads the JSON saved by saveLocalUserPreference. On first use it builds defaults from
     * resources and saves them, so later calls return the same record. Any exception is logged and
     * a fresh UserPreference is returned without being saved.
     */
    public UserPreference getLocalUserPreference(Context context) {
        try {
            UserPreference userPreference;
            SharedPreferences sharedPref = context.getSharedPreferences("userPreference", Context.MODE_PRIVATE);
            String jsonString = sharedPref.getString("preference", null);
            Gson converter = new Gson();
            // The token resolves to UserPreference itself, so this behaves like passing
            // UserPreference.class.
            Type type = new TypeToken<UserPreference>() {
            }.getType();

            if (jsonString != null) {
                userPreference = (UserPreference) converter.fromJson(jsonString, type);
            } else {
                //Cria as preferências padrão
                userPreference = new UserPreference();
                AppConfigurationPreference appPref = userPreference.getAppConfiguration();
                appPref.setSelectedFontSize(1);
                appPref.setSelectedFontFamily(context.getResources().getInteger(R.integer.posicao_fonte_padrao_sistema));
                appPref.setNotificationEnabled(context.getResources().getBoolean(R.bool.notificacao_ativa));
                appPref.setSelectedNotificationSound(AppDisplayHelper.getInstance().getNotificationTitle(context));
                appPref.setFullPathNotificationSound(AppDisplayHelper.getInstance().getDefaultSoundUriString(context));
                appPref.setSilentNotification(context.getResources().getBoolean(R.bool.notificacao_silenciosa));
                appPref.setNotificationReminderEnabled(Boolean.TRUE);
                appPref.setNotificationTime(AppSession.getInstance().getNotificationTime(context));
                appPref.setLastTimeUserUpdateNotificationTime(null);
                appPref.setVibrationEnabled(context.getResources().getBoolean(R.bool.vibracao_notificacao_ativa));
                appPref.setSoundEnabled(context.getResources().getBoolean(R.bool.efeito_sonoro_ativo));
                appPref.setVideoNotificationEnabled(true);
                appPref.setAlarmClockEnabled(false);
                userPreference.setAppConfiguration(appPref);

                // Persisting at once means the next call reads these defaults back from storage
                // instead of rebuilding them.
                saveLocalUserPreference(userPreference, context);
            }

            return userPreference;
        } catch (Exception exception) {
            CrashReporter.getInstance().logMessage("Não foi possível recuperar as preferências: método: getLocalUserPreference");
            CrashReporter.getInstance().logException(exception);
            return new UserPreference();
        }
    }

    /**
     * Downloads the record for the given hash, which is appended directly to the endpoint path;
     * processAnonymousHash always passes a non-empty hash.
     */
    public void fetchRemoteUserPreferences(final ConnectivityManager connectivityManager, final Context context, final String hash) {

        if (AppSession.getInstance().isConnected(context, connectivityManager)) {
            try {
                //Endereço para requisição das preferências do usuário
                String url = BaseUrlProvider.getInstance().getBaseUrl(context) + PreferencesEndpointProvider.getInstance().getGetPreferencesEndpoint() + hash;

                //Cria um cliente HTTP padrão
                OkHttpClient client = HttpClientProvider.getInstance().buildDefaultClient();

                //Cria a requisição
                Request request = HttpClientProvider
                        .getInstance()
                        .newAuthorizedRequest(url)
                        .tag("getRemoteUserPreferencesRequest")
                        .build();

                //Cancela previamente as requisições com o mesmo TAG
                HttpClientProvider
                        .getInstance()
                        .cancelByTag(client, "getRemoteUserPreferencesRequest");

                //Envia uma requisição assíncrona para o servidor com o intuito de recuperar as preferências salvas remotamente
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException exception) {
                        CrashReporter.getInstance().logException(exception);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // An error status or missing body leaves everything unchanged, including
                        // the saved hash.
                        if (response.isSuccessful() && null != response.body()) {
                            try {
                                String jsonString = response.body().string();
                                JSONObject rootObject = new JSONObject(jsonString);

                                //Só consome as preferências remotas se a última sincronização foi bem sucedida
                                if (getSyncStatus(context)) {
                                    // The flag is true after a successful upload and also on a
                                    // fresh install, when nothing is stored. In those cases the
                                    // remote copy replaces the local one.
                                    UserPreference userPreference = parseUserPreference(rootObject);
                                    // A record whose user id is 0 or less is not saved and posts
                                    // no event, but the flag is still cleared below.
                                    if (userPreference.getUserId() > 0) {
                                        saveLocalUserPreference(userPreference, context);
                                        //Atualiza a flag do popup de saída
                                        EventBus.getDefault().post(new ExitPopupEvent(userPreference.getExitPopup()));
                                    }
                                    //Reseta o status de sincronização ao realizar a consumo das preferências remotas com sucesso
                                    saveSyncStatus(context, false);
                                    // From here the flag stays false, so later fetches skip the
                                    // remote copy until insertRemoteUserPreferences succeeds
                                    // again.
                                    Log.v(logTag, "Preferências recuperadas com sucesso.");
                                } else {
                                    Log.v(logTag, "A última sincronização não foi feita com sucesso.");
                                }

                                //Salva o appHash fornecido como parâmetro
                                if (null != hash) {
                                    // Runs whether or not preferences were applied, but only after
                                    // the body parsed as JSON and the preference step raised no
                                    // exception.
                                    saveAppHash(hash, context);
                                }

                            } catch (JSONException exception) {
                                CrashReporter.getInstance().logException(exception);
                            } catch (Exception exception) {
                                CrashReporter.getInstance().logException(exception);
                            }
                        }
                    }
                });

            } catch (Exception exception) {
                CrashReporter.getInstance().logException(exception);
            }
        }
    }

    public boolean getSyncStatus(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("syncStatus", Context.MODE_PRIVATE);
        // Defaults to true when nothing is stored, so the first fetch on a device applies the
        // remote preferences.
        return sharedPreferences.getBoolean("status", true);
    }

    /**
     * Uploads the given object after writing its hash and time zone into it, which changes the
     * caller's object in place. The sync flag ends false on every failure path, including no
     * connection, and true only on a confirmed success.
     */
    public void insertRemoteUserPreferences(final UserPreference userPreference, final ConnectivityManager connectivityManager, final Context context) {
        //Verifica a estado de conectividade com a Internet
        if (AppSession.getInstance().isConnected(context, connectivityManager)) {
            try {
                //Verifica se o hash está armazenado localmente para salvar na preferência salva via Internet
                String hash = getSavedAppHash(context);
                if (null == hash) {
                    // Falls back to a generated hash when none has been saved; the generated value
                    // is not stored here.
                    hash = AppConfig.getInstance().generateUserId(context);
                }

                if (null != hash) {
                    String url = BaseUrlProvider.getInstance().getBaseUrl(context) + PreferencesEndpointProvider.getInstance().getUpdatePreferencesEndpoint();
                    Gson converter = new Gson();

                    //Adiciona o hash à preferência
                    userPreference.setAppHash(hash);

                    AppConfigurationPreference preferences = userPreference.getAppConfiguration();
                    //Detecta o fuso horário do aparelho do usuário
                    if (null != preferences) {
                        Locale locale = Locale.getDefault();
                        SimpleDateFormat formatter = new SimpleDateFormat("ZZZZZ", locale);
                        // Formatted from the current time, so a daylight-saving shift is
                        // reflected; on Android this pattern gives "-03:00" for a device three
                        // hours behind UTC.
                        String timeZoneString = formatter.format(System.currentTimeMillis());
                        preferences.setDefaultTimeZone(timeZoneString);
                    }

                    // Serialized after the hash and time zone are set, so both go in the request
                    // body.
                    String jsonString = converter.toJson(userPreference);

                    //Cria um cliente HTTP padrão
                    OkHttpClient client = HttpClientProvider.getInstance().buildDefaultClient();

                    //Cria a requisição
                    Request request = HttpClientProvider
                            .getInstance()
                            .newAuthorizedRequest(url)
                            .method("POST", RequestBody.create(JSON_MEDIA_TYPE, jsonString))
                            .tag("insertRemoteUserPreferencesRequest")
                            .build();

                    //Cancela previamente as requisições com o mesmo TAG
                    HttpClientProvider
                            .getInstance()
                            .cancelByTag(client, "insertRemoteUserPreferencesRequest");

                    //Envia uma requisição assíncrona para o servidor com o intuito de inserir as preferências
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException exception) {
                            //Muda o status de sincronização para falha ao sincronizar as preferências
                            saveSyncStatus(context, false);
                            // A transport failure counts as a failed sync, just like an error
                            // status below.
                            CrashReporter.getInstance().logException(exception);
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            // Any non-2xx status or missing body clears the flag in the else
                            // branch.
                            if (response.isSuccessful() && response.body() != null) {
                                try {
                                    String jsonString = response.body().string();
                                    JSONObject rootObject = new JSONObject(jsonString);
                                    // Same rule as in createAnonymousUser: only "true" in any case
                                    // counts as success.
                                    boolean success = Boolean.parseBoolean(rootObject.getString("success").toLowerCase());

                                    if (success) {
                                        // The server's id replaces the one in the object before it
                                        // is saved locally and marked as synced.
                                        long id = rootObject.getLong("userId");
                                        //Atualiza o ID do usuário
                                        userPreference.setUserId(id);
                                        //Salva as preferências localmente
                                        saveLocalUserPreference(userPreference, context);
                                        //Desativa a necessidade de uma nova sincronização
                                        saveSyncStatus(context, true);
                                        Log.v(logTag, "Preferências atualizadas com sucesso.");
                                    } else {
                                        //Ativa a necessidade de uma nova sincronização
                                        saveSyncStatus(context, false);
                                    }

                                } catch (JSONException exception) {
                                    // A malformed reply, such as one missing "success" or
                                    // "userId", also leaves the flag false.
                                    saveSyncStatus(context, false);
                                    CrashReporter.getInstance().logException(exception);
                                } catch (Exception exception) {
                                    saveSyncStatus(context, false);
                                    CrashReporter.getInstance().logException(exception);
                                }
                            } else {
                                //Muda o status de sincronização para falha ao sincronizar as preferências
                                saveSyncStatus(context, false);
                            }
                        }
                    });
                } else {
                    //Ativa a necessidade de uma nova sincronização
                    saveSyncStatus(context, false);
                    // Clearing the flag also stops fetchRemoteUserPreferences from overwriting
                    // local preferences.
                    CrashReporter.getInstance().logException(new Exception(nullHashMessage));
                }
            } catch (Exception exception) {
                //Ativa a necessidade de uma nova sincronização
                saveSyncStatus(context, false);
                // Reached by any exception thrown while reading the hash, building the body or
                // enqueuing the call.
                CrashReporter.getInstance().logException(exception);
            }
        } else {
            //Ativa a necessidade de uma nova sincronização
            saveSyncStatus(context, false);
        }
    }

    public void saveAppHash(String userHash, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("appHash", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("hash", userHash);
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // read right after this sees the new hash.
        editor.apply();
    }

    public void saveSyncTime(Context context, long currentTime) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("syncUserPreferencesTime", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stores the caller-supplied time as given, under the "elapsedRealtime" key.
        editor.putLong("elapsedRealtime", currentTime);
        editor.apply();
    }

    public void saveLocalUserPreference(UserPreference userPreference, Context context) {
        Gson converter = new Gson();
        // Overwrites the whole stored record; getLocalUserPreference reads it back from the same
        // file and key.
        String jsonString = converter.toJson(userPreference);
        SharedPreferences sharedPref = context.getSharedPreferences("userPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("preference", jsonString);
        editor.apply();
    }

    public void saveSyncStatus(Context context, boolean status) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("syncStatus", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        //Muda a flag de sincronização
        editor.putBoolean("status", status);
        // Written asynchronously like the other stores, so callers on callback threads do not wait
        // for the disk.
        editor.apply();
    }

    /**
     * Handles the check-user reply. An empty object does nothing; otherwise the "hash" value, with
     * quotes stripped, decides between creating a new user and loading an existing one.
     */
    public void processAnonymousHash(final ConnectivityManager connectivityManager, final Context context, JSONObject jsonObject) {
        try {
            // Verifica se o usuário foi encontrado
            String obtainedHash;
            if (jsonObject.length() > 0) {
                // A missing key throws JSONException, which is caught below and only logged. A
                // JSON null comes back as the text "null", which the check below treats as no
                // hash.
                obtainedHash = jsonObject.getString("hash");
                if (obtainedHash != null) {
                    obtainedHash = obtainedHash.replace("\"", "");
                }

                //Caso nenhum hash tenha sido obtido
                if (obtainedHash == null || obtainedHash.equals("null") || obtainedHash.length() <= 0) {
                    // For example, {"hash":null} or {"hash":""} leads here and starts a create
                    // request with a freshly generated hash.
                    createAnonymousUser(connectivityManager, context);

                }//Caso o hash já tenha sido criado e agora esteja salvo remotamente. Obtém os dados do usuário.
                else {
                    saveAppHash(obtainedHash, context);
                    // The hash is stored here, and again in the fetch callback after a successful
                    // response.
                    fetchRemoteUserPreferences(connectivityManager, context, obtainedHash);
                }
            }
        } catch (JSONException exception) {
            CrashReporter.getInstance().logException(exception);
        }
    }

}
