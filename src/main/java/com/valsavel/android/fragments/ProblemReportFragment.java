/*
 * Collects a user's problem description and posts it as JSON to a server endpoint, together with
 * the app id, API level, install date, app version code and device model, then reports the outcome
 * with a toast. onCreate prepares the endpoint URL, the OkHttp client and a main-looper Handler;
 * onCreateView binds the views, and a tap on the send button reaches enviarProblema. The request
 * is enqueued asynchronously, so its callbacks run on an OkHttp thread and hand all UI work to
 * mainHandler, checking isAdded both before and inside each post. While a send is in flight
 * setSendingState locks the form, and the success, parse-failure and error paths each unlock it.
 * onPause cancels pending requests by tag.
 */
package com.valsavel.android.fragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.valsavel.android.dto.FeedBackDTO;

import dailybless.android.valsavel.com.templatefatos.R;

import app.core.AppIdProvider;
import app.core.AppSession;
import app.core.CrashReporter;
import app.core.HttpClientProvider;
import app.core.RemoteConfigManager;

import promo.ApiPathProvider;
import promo.BaseUrlProvider;

import app.ui.BaseFragment;

import com.google.gson.Gson;

import okhttp3.Response;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import navigation.NavigationLockEvent;
import menu.MenuItemCheckEvent;
import report.ProblemEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Relies on BaseFragment for getConnectivityManager, which feeds the connectivity check made
 * before each send.
 */
public class ProblemReportFragment extends BaseFragment {

    /**
     * Content type for the POST body; the Gson string built in enviarProblema is sent under it as
     * UTF-8.
     */
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    private Unbinder unbinder;
    /**
     * Set in onCreate to the base URL followed by the API path; every send posts to this one
     * address.
     */
    private String endpointUrl = "";
    /**
     * Attached to each send request and handed to cancelByTag, so pending calls that carry it are
     * cancelled before a new send and in onPause.
     */
    private String requestTag = "enviarContatoRequestTag";
    /**
     * Built once in onCreate and reused for every send, which lets cancelByTag reach calls started
     * earlier on the same client.
     */
    private OkHttpClient httpClient;
    /**
     * Bound to the main looper in onCreate; OkHttp callbacks post UI work through it and skip
     * posting while it is still null.
     */
    private Handler mainHandler;

    // Views
    @BindView(R.id.loading)
    public ProgressWheel progressWheel;

    /**
     * These fields are assigned by the binding and set to null again by unbind, which is why
     * setSendingState and the success path check views before touching them.
     */
    @BindView(R.id.scvContainer)
    public ScrollView scvContainer;

    @BindView(R.id.edtProblemaUsuario)
    public EditText edtProblemaUsuario;

    @BindView(R.id.btnEnviarProblema)
    public Button btnEnviarProblemaUsuario;


    /**
     * Runs on the main thread for a send-button tap: it fills a FeedBackDTO and serialises it, and
     * only if the device is connected and the text field is non-empty does it lock the form and
     * enqueue the POST; otherwise it shows a toast and sends nothing.
     */
    @OnClick(R.id.btnEnviarProblema)
    public void enviarProblema() {
        debounce();
        FeedBackDTO pFeedbackDto = new FeedBackDTO();
        pFeedbackDto.setIdApp(AppIdProvider.getInstance().getAppId(getContext()));
        pFeedbackDto.setApiLevel(Build.VERSION.SDK_INT);

        // The message is read once here, so text typed after the tap is not part of this request.
        pFeedbackDto.setMensagemErro(edtProblemaUsuario.getText().toString());

        pFeedbackDto.setDataInstalacaoApp(AppSession.getInstance().getInstallDate(getContext()));

        String deviceModel = "";
        try {
            // consulta modelo do aparelho
            String deviceModelResolved = android.os.Build.MODEL;
            if (!deviceModelResolved.equals("")) {
                //OBS: ás vezes o nome do fabricante já vem concatenado no modelo, ás vezes não
                String manufacturer = android.os.Build.MANUFACTURER;
                // Prefixes the manufacturer only when the model does not already start with it:
                // manufacturer Maker with model M1 gives Maker M1, while model Maker M1 stays
                // Maker M1. The test is case-sensitive, so model maker M1 becomes Maker maker M1.
                deviceModel = deviceModelResolved.startsWith(manufacturer) ? deviceModelResolved : (manufacturer + " " + deviceModelResolved);
            }

            // getPackageInfo can throw NameNotFoundException; any exception here jumps to the
            // catch, and because both setters below come after this line, neither the version nor
            // the model is set on the DTO in that case.
            int versionCode = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
            String versionApp = Integer.toString(versionCode);
            pFeedbackDto.setVersaoApp(versionApp);
            pFeedbackDto.setModelo(deviceModel);
        }
        catch (Exception ex) {
            CrashReporter.getInstance().logException(ex);
        }

        // Serialised before the connectivity and empty-text checks, so the JSON is built even for
        // taps that end in a toast.
        String feedbackJSON = new Gson().toJson(pFeedbackDto);

        // With no connection only the else branch's toast runs; the form is never locked.
        if (AppSession.getInstance().isConnected(getContext(), this.getConnectivityManager())) {

            // Counts any character, so a message made only of spaces passes and is sent.
            if (edtProblemaUsuario.getText().length() > 0) {

                AppSession.getInstance().prepareSend();
                // Locks the button and text field before the request exists, so a second tap or an
                // edit cannot happen while the send is in flight.
                setSendingState(true);

                AppSession.getInstance().setProgressVisible(true, progressWheel);
                try {
                    if (isAdded()) {
                        AppSession.getInstance().setProgressVisible(true, progressWheel);
                        // newAuthorizedRequest supplies a request builder for the endpoint; the
                        // body is the JSON from above, and the tag is what cancelByTag matches
                        // when earlier tagged calls are cancelled just before this one is
                        // enqueued.
                        Request request = HttpClientProvider.getInstance().newAuthorizedRequest(endpointUrl)
                                .method("POST", RequestBody.create(JSON_MEDIA_TYPE, feedbackJSON))
                                .tag(requestTag)
                                .build();

                        // cancela requisicoes pendentes
                        HttpClientProvider.getInstance().cancelByTag(httpClient, requestTag);

                        // faz chamada assincrona a API
                        httpClient.newCall(request).enqueue(new Callback() {
                            // OkHttp calls this on its own thread for network errors and also for
                            // cancelled calls; the error toast appears only if the fragment is
                            // still added when the posted runnable runs.
                            @Override
                            public void onFailure(okhttp3.Call pCall, IOException pIoException) {
                                // Checked here to avoid posting for a detached fragment, and again
                                // inside the runnable because the fragment can detach between the
                                // post and its execution.
                                if (isAdded() && mainHandler != null) {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            CrashReporter.getInstance().logException(pIoException);
                                            if (!isAdded()) return;
                                            showSendError();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onResponse(okhttp3.Call pCall, Response pHttpResponse) {
                                // The body is read here, off the main thread; null when unreadable.
                                String corpoLido = null;
                                try {
                                    // Only 2xx responses with a body are read; any other status,
                                    // or an IOException while reading, leaves the text null, which
                                    // later routes to showSendError.
                                    if (pHttpResponse.isSuccessful() && pHttpResponse.body() != null) corpoLido = pHttpResponse.body().string();
                                } catch (IOException e) {
                                    CrashReporter.getInstance().logException(e);
                                }
                                // A final copy is needed because the anonymous Runnable cannot
                                // capture corpoLido, which is assigned more than once.
                                final String corpoResposta = corpoLido;
                                if (isAdded() && mainHandler != null) {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isAdded()) return;
                                            try {
                                                // isSuccessful is checked again on the main thread;
                                                // either a non-2xx status or a missing body ends in
                                                // showSendError below.
                                                if (pHttpResponse.isSuccessful() && corpoResposta != null) {
                                                    String respostaJson = corpoResposta;
                                                    if (respostaJson != null) {
                                                        JSONObject resultadoJson = null;
                                                        // A body that is not a JSON object, such as the
                                                        // plain text ok, throws JSONException and goes to
                                                        // the catch that unlocks the form without any toast.
                                                        resultadoJson = new JSONObject(respostaJson);

                                                        // The form is unlocked and the progress wheel hidden
                                                        // before the answer field is read.
                                                        setSendingState(false);

                                                        // oculta progress bar
                                                        AppSession.getInstance().setProgressVisible(false, progressWheel);

                                                        // getString throws JSONException when resposta is
                                                        // absent; a JSON true or the string TRUE both give
                                                        // true, while 1 or yes give false.
                                                        boolean respostaProcessada = Boolean.parseBoolean(resultadoJson.getString("resposta").toLowerCase());

                                                        if (respostaProcessada)  {
                                                            // The text field may already be null after unbind,
                                                            // so it is cleared only while bound.
                                                            if (edtProblemaUsuario != null) {
                                                                edtProblemaUsuario.setText("");
                                                            }

                                                            // exibe feedback de mensagem enviada
                                                            Toast.makeText(getContext(), getString(R.string.sucesso_envio_problema), Toast.LENGTH_LONG).show();
                                                        }
                                                        else {
                                                            // A server answer of false shows the same error text
                                                            // as showSendError, but the form was already
                                                            // unlocked above.
                                                            Toast.makeText(getContext(), getString(R.string.erro_ao_enviar_problema), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                    else {
                                                        showSendError();
                                                    }
                                                }
                                                else {
                                                    showSendError();
                                                }
                                            }
                                            catch (JSONException ex) {
                                                CrashReporter.getInstance().logException(ex);
                                                setSendingState(false);

                                                // oculta progress bar
                                                AppSession.getInstance().setProgressVisible(false, progressWheel);
                                            }
                                            catch (Exception e) {
                                                CrashReporter.getInstance().logException(e);
                                                showSendError();
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
                catch (Exception ex) {
                    CrashReporter.getInstance().logException(ex);
                    showSendError();
                }
            } else {
                // Empty text shows a prompt and sends nothing; the form stays unlocked.
                Toast.makeText(getContext(), getString(R.string.por_favor_preencha_o_campo), Toast.LENGTH_SHORT).show();
            }
        } else {

            Toast.makeText(getContext(), getString(R.string.por_favor_verifique_conexao_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * true disables the button and text field and fades the scroll container to 20% opacity; false
     * re-enables them and restores full opacity. Each view is checked for null, so after unbind
     * the call changes nothing.
     */
    private void setSendingState(boolean sending) {
        if (btnEnviarProblemaUsuario != null) {
            if (!sending) btnEnviarProblemaUsuario.setEnabled(true);
            else btnEnviarProblemaUsuario.setEnabled(false);
        }

        if (edtProblemaUsuario != null) {
            if (!sending) edtProblemaUsuario.setEnabled(true);
            else edtProblemaUsuario.setEnabled(false);
        }

        if (sending) {
            if (scvContainer != null) scvContainer.setAlpha(0.2f);
        }
        else {
            if (scvContainer != null) scvContainer.setAlpha(1f);
        }
    }

    /**
     * Shared end state for failed sends: unlocks the form, hides the progress wheel and shows the
     * error toast. Every caller in this class runs it on the main thread, which the view and Toast
     * calls need.
     */
    private void showSendError() {
        setSendingState(false);

        // oculta progress bar
        AppSession.getInstance().setProgressVisible(false, progressWheel);

        // exibe feedback de erro de envio de mensagem
        Toast.makeText(getContext(), getString(R.string.erro_ao_enviar_problema), Toast.LENGTH_SHORT).show();
    }

    // Life cycle
    public ProblemReportFragment() {
    }

    /**
     * The URL, client and handler are ready here, before onCreateView binds the send button that
     * can start a request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inicializa endpoint (endereco) do servidor API
        endpointUrl = BaseUrlProvider.getInstance().getBaseUrl(getContext()) + ApiPathProvider.getInstance().getApiPath();

        // inicializa cliente HTTP
        httpClient = HttpClientProvider.getInstance().buildDefaultClient();

        // inicializa handler a partir da thread principal (UI)
        mainHandler = new Handler(Looper.getMainLooper());

        // EventBus register needs at least one @Subscribe method on the class, which
        // onInformarUmProblemaEvent provides; onDestroyView undoes this registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_informe_problema, container, false);

        // registra acesso a tela de informar problema
        RemoteConfigManager.getInstance().postSimpleMessage(getContext(), R.string.ga_evento_tela_informe_problema);

        // Fills the @BindView fields and wires the send click; the returned Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(ProblemReportFragment.this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unregisters first, then unbinds after super, leaving the view fields null for any
        // callback that still runs afterwards.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public void onPause() {
        // After the super call, pending sends are cancelled by tag each time the fragment pauses.
        super.onPause();

        // cancela requisicoes pendentes
        HttpClientProvider.getInstance().cancelByTag(httpClient, requestTag);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, not only the first: unlocks navigation, hides the toolbar actions,
        // checks this screen's menu item and sets its title.
        EventBus.getDefault().post(new NavigationLockEvent(false));
        AppSession.getInstance().setToolbarActionsVisible(false, false, false);
        EventBus.getDefault().post(new MenuItemCheckEvent(R.id.nav_informe_problema));
        AppSession.getInstance().setTitle(getString(R.string.item_menu_informe_problema));
    }

    // EventBus subscriptions
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onInformarUmProblemaEvent(ProblemEvent pEvent) {

    }
}
