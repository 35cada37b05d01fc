/*
 * Sends a user's report about a content item or a video to the server as a JSON POST, and gives
 * toast feedback at each stage. Both public methods follow the same path. They check connectivity
 * through AppSession, join the base URL and API path, fill a ReportarConteudoDTO, and serialize it
 * with Gson. They then cancel any in-flight call carrying the same tag and enqueue the request on
 * an OkHttp client from HttpClientProvider. OkHttp runs the enqueue callbacks on worker threads,
 * so toasts shown from them go through the private helpers that post to the main looper. On
 * success, reportVideo also updates the favorite-video state, posts an EventBus event and records
 * an analytics event.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.valsavel.android.dto.ReportarConteudoDTO;
import com.valsavel.android.dto.user.favoriteVideo.FavoriteVideo;
import com.valsavel.android.dto.user.favoriteVideo.FavoriteVideoPreference;

import events.UpdateVideoMenuConfigEvent;

import dailybless.android.valsavel.com.templatefatos.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import promo.ApiPathProvider;
import promo.BaseUrlProvider;

import com.afollestad.materialdialogs.MaterialDialog;

import org.greenrobot.eventbus.EventBus;

import com.google.gson.Gson;

public class ReportSender {

    /**
     * Created eagerly at class load and shared by both report methods.
     */
    private static ReportSender instance = new ReportSender();

    public static synchronized ReportSender getInstance() {
        if (instance == null) {
            instance = new ReportSender();
        }
        return instance;
    }

    /**
     * Posts to the main looper because it is called from OkHttp callback threads, where
     * Toast.makeText cannot run directly. A null context is skipped silently. A new Handler is
     * made on every call.
     */
    private void showServerErrorToast(final Context context) {
        if (context != null) {
            Handler handler = new Handler(Looper.getMainLooper());

            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, context.getString(R.string.erro_na_conexao_com_o_servidor), Toast.LENGTH_SHORT).show();
                }
            };
            handler.post(myRunnable);
        }
    }

    /**
     * Same main-thread pattern as showServerErrorToast, with a long toast that confirms a content
     * report was accepted.
     */
    private void showReportSuccessToast(final Context context) {
        if (context != null) {
            Handler handler = new Handler(Looper.getMainLooper());

            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, context.getString(R.string.texto_denuncia_enviada_com_sucesso), Toast.LENGTH_LONG).show();
                }
            };
            handler.post(myRunnable);
        }
    }

    /**
     * Same main-thread pattern, with the confirmation text for a video report.
     */
    private void showVideoReportSuccessToast(final Context context) {
        if (context != null) {
            Handler handler = new Handler(Looper.getMainLooper());

            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, context.getString(R.string.denuncia_video_sucesso), Toast.LENGTH_LONG).show();
                }
            };
            handler.post(myRunnable);
        }
    }

    /**
     * Toasts here are shown directly, so this must be called from a Looper thread, normally the
     * main thread. The finally block dismisses the dialog as soon as the call is enqueued or
     * skipped, before the server answers. The result arrives later as a toast.
     */
    public void reportContent(MaterialDialog materialDialog, Context context, ConnectivityManager conMgr, int appId, long contentId, String message) {
        try {
            boolean isNetworkAvailable = AppSession.getInstance().isConnected(context, conMgr);
            // With no network, only a short toast is shown and no request is sent. The dialog is
            // still dismissed by the finally block.
            if (isNetworkAvailable == false) {
                Toast.makeText(context, context.getString(R.string.por_favor_verifique_conexao_internet), Toast.LENGTH_SHORT).show();
            } else {
                // Plain concatenation, so no separator is added between the base URL and the path.
                String url
                        = BaseUrlProvider.getInstance().getBaseUrl(context)
                        + ApiPathProvider.getInstance().getPath();

                Toast.makeText(context, context.getString(R.string.texto_enviando_denuncia), Toast.LENGTH_LONG).show();

                ReportarConteudoDTO reportarConteudoDTO = new ReportarConteudoDTO();
                reportarConteudoDTO.setIdApp(appId);
                reportarConteudoDTO.setIdConteudo(contentId);
                reportarConteudoDTO.setMensagem(message);
                // The device's Android API level travels with the report, as does the install date
                // from AppSession.
                int apiLevel = android.os.Build.VERSION.SDK_INT;
                reportarConteudoDTO.setApiLevel(apiLevel);
                reportarConteudoDTO.setDataInstalacaoApp(AppSession.getInstance().getInstallDate(context));

                Gson jsonConverter = new Gson();
                String json = jsonConverter.toJson(reportarConteudoDTO);

                // instantiate the client.
                OkHttpClient client = HttpClientProvider.getInstance().buildDefaultClient();

                // create a POST request with a JSON body.
                Request request
                        = HttpClientProvider.getInstance()
                        .newAuthorizedRequest(url)
                        .method("POST", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                        .tag("denunciaConteudoRequest")
                        .build();

                // cancel the request if it is in progress.
                HttpClientProvider.getInstance()
                        .cancelByTag(client, "denunciaConteudoRequest");

                // send the request
                client
                        .newCall(request)
                        .enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                showServerErrorToast(context);
                            }

                            @Override
                            public void onResponse(Call call, Response response) {
                                // Success becomes true only when the "resposta" field reads as
                                // true. For example, "TRUE" is lower-cased to "true", parses as
                                // true, and shows the success toast. A value such as "ok" parses
                                // as false and shows the error toast.
                                boolean success = false;
                                try {
                                    if (response.isSuccessful() && response.body() != null) {
                                        // The body can be read only once, so it is read into a
                                        // string a single time here.
                                        JSONObject responseJson = new JSONObject(response.body().string());
                                        // getString throws JSONException when "resposta" is
                                        // absent, and that path ends in the error toast below.
                                        String stringResponse = responseJson.getString("resposta");
                                        stringResponse = stringResponse.toLowerCase();
                                        success = Boolean.parseBoolean(stringResponse);

                                        if (success) {
                                            showReportSuccessToast(context);
                                        } else {
                                            showServerErrorToast(context);
                                        }

                                    } else {
                                        showServerErrorToast(context);
                                    }
                                } catch (JSONException e) {
                                    CrashReporter.getInstance().logException(e);
                                    showServerErrorToast(context);
                                } catch (Exception e) {
                                    CrashReporter.getInstance().logException(e);
                                    showServerErrorToast(context);
                                }
                            }
                        });
            }
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);

            Toast.makeText(context, context.getString(R.string.erro_na_conexao_com_o_servidor), Toast.LENGTH_SHORT).show();
        } finally {
            if (materialDialog != null && materialDialog.isShowing()) {
                materialDialog.dismiss();
            }
        }
    }

    /**
     * Follows the same flow as reportContent but has no dialog to dismiss. It uses its own tag, so
     * a video report never cancels a pending content report. preference, contentId and hasDetails
     * are captured for the success branch.
     */
    public void reportVideo(FavoriteVideoPreference preference, Context context, ConnectivityManager conMgr, int appId, long contentId, String message, boolean hasDetails) {
        try {

            boolean isNetworkAvailable = AppSession.getInstance().isConnected(context, conMgr);
            if (isNetworkAvailable == false) {
                Toast.makeText(context, context.getString(R.string.por_favor_verifique_conexao_internet), Toast.LENGTH_SHORT).show();
            } else {
                String url
                        = BaseUrlProvider.getInstance().getBaseUrl(context)
                        + ApiPathProvider.getInstance().getPath();

                Toast.makeText(context, context.getString(R.string.texto_enviando_denuncia), Toast.LENGTH_LONG).show();

                ReportarConteudoDTO reportarConteudoDTO = new ReportarConteudoDTO();
                reportarConteudoDTO.setIdApp(appId);
                reportarConteudoDTO.setIdConteudo(contentId);
                reportarConteudoDTO.setMensagem(message);
                int apiLevel = android.os.Build.VERSION.SDK_INT;
                reportarConteudoDTO.setApiLevel(apiLevel);
                reportarConteudoDTO.setDataInstalacaoApp(AppSession.getInstance().getInstallDate(context));

                Gson jsonConverter = new Gson();
                String json = jsonConverter.toJson(reportarConteudoDTO);

                // instantiate the client.
                OkHttpClient client = HttpClientProvider.getInstance().buildDefaultClient();

                // create a POST request with a JSON body.
                Request request
                        = HttpClientProvider.getInstance()
                        .newAuthorizedRequest(url)
                        .method("POST", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                        .tag("denunciaVideoRequest")
                        .build();

                // cancel the request if it is in progress.
                HttpClientProvider.getInstance()
                        .cancelByTag(client, "denunciaVideoRequest");

                // send the request
                client
                        .newCall(request)
                        .enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                showServerErrorToast(context);
                            }

                            @Override
                            public void onResponse(Call call, Response response) {
                                boolean success = false;
                                // Here the status and body check sits outside the try, but the
                                // outcomes match reportContent: a non-successful or empty response
                                // goes straight to the error toast.
                                if (response.isSuccessful() && response.body() != null) {
                                    try {
                                        JSONObject responseJson = new JSONObject(response.body().string());
                                        String stringResponse = responseJson.getString("resposta");
                                        stringResponse = stringResponse.toLowerCase();
                                        success = Boolean.parseBoolean(stringResponse);
                                        if (success) {

                                            final boolean forcarSerReprodutivel = true;
                                            // Marks the video as reported in the given preference
                                            // store, passing true as the forcing argument.
                                            FavoriteVideoManager.getInstance().setReported(preference, contentId, forcarSerReprodutivel);

                                            // The lookup runs after setReported, so the event
                                            // below is built from the record as it stands after
                                            // the update.
                                            FavoriteVideo favoriteVideo = FavoriteVideoManager.getInstance().findVideo(preference, contentId);

                                            // Posted from the OkHttp worker thread, so each
                                            // subscriber's thread mode decides where its handler
                                            // runs.
                                            EventBus.getDefault().post(
                                                    new UpdateVideoMenuConfigEvent(
                                                            preference,
                                                            favoriteVideo,
                                                            null,
                                                            null
                                                    )
                                            );

                                            // Both branches log the same event resource with 0 as
                                            // the middle argument. Only the action label differs,
                                            // depending on whether the user gave details.
                                            if(hasDetails){
                                                RemoteConfigManager.getInstance().postTitledMessage(
                                                        context,
                                                        R.string.ga_evento_denuncia_video,
                                                        0,
                                                        R.string.ga_valor_parametro_acao_denuncia_video_com_detalhes
                                                );
                                            }else {
                                                RemoteConfigManager.getInstance().postTitledMessage(
                                                        context,
                                                        R.string.ga_evento_denuncia_video,
                                                        0,
                                                        R.string.ga_valor_parametro_acao_denuncia_video_sem_detalhes
                                                );
                                            }

                                            // Shown last. If any bookkeeping step above throws,
                                            // the catch shows the error toast instead, even though
                                            // setReported may already have stored the report.
                                            showVideoReportSuccessToast(context);
                                        } else {
                                            showServerErrorToast(context);
                                        }

                                    } catch (JSONException e) {
                                        CrashReporter.getInstance().logException(e);

                                        showServerErrorToast(context);
                                    } catch (Exception e) {
                                        CrashReporter.getInstance().logException(e);

                                        showServerErrorToast(context);
                                    }
                                } else {
                                    // A non-2xx status or a missing body counts as failure without
                                    // attempting to parse anything.
                                    showServerErrorToast(context);
                                }
                            }
                        });
            }
        } catch (Exception e) {
            // Logs failures raised while the request is being prepared on the caller's thread,
            // then shows the error toast directly.
            CrashReporter.getInstance().logException(e);

            Toast.makeText(context, context.getString(R.string.erro_na_conexao_com_o_servidor), Toast.LENGTH_SHORT).show();
        }
    }
}
