/*
 * Collects a feedback message typed by the user, packs it with app and device details into a JSON
 * body and posts it to a server URL built in onCreate. A send click runs enviarContato, which
 * checks connectivity and non-empty text, locks the form, shows the progress wheel and enqueues an
 * OkHttp call tagged with requestTag. OkHttp callbacks arrive off the main thread, so each result
 * is posted to a main-looper Handler and rechecked with isAdded before touching views. The
 * server's "resposta" field picks a success toast that clears the text or an error toast, and
 * onPause cancels the tagged call.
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

import app.core.AppSession;
import app.core.AppIdProvider;
import app.core.CrashReporter;
import app.core.RemoteConfigManager;
import app.core.HttpClientProvider;

import app.ui.BaseFragment;

import promo.BaseUrlProvider;
import promo.ApiPathProvider;

import org.greenrobot.eventbus.EventBus;
import navigation.NavigationLockEvent;
import menu.MenuItemCheckEvent;
import contact.SendContactEvent;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.google.gson.Gson;

import java.io.IOException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactFragment extends BaseFragment {

    /**
     * Content type for the Gson-built request body, declared as UTF-8.
     */
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Filled in onCreate from the base URL plus the API path, so it is empty until then.
     */
    private String url = "";
    private Unbinder unbinder;
    /**
     * Created on the main looper in onCreate; the network callbacks null-check it before posting.
     */
    private Handler handler;
    private OkHttpClient httpClient;
    /**
     * One shared tag, so the cancelByTag calls in enviarContato and onPause both refer to this
     * screen's send request.
     */
    private String requestTag = "enviarContatoRequestTag";

    /**
     * These four views are bound in onCreateView and set to null by unbind, which is why
     * setFormEnabled null-checks them.
     */
    @BindView(R.id.edtSugestaoUsuario) EditText  edtSugestaoUsuario;
    @BindView(R.id.scvContainer)       ScrollView scvContainer;
    @BindView(R.id.loading)            ProgressWheel progressWheel;
    @BindView(R.id.btnEnviarSugestao)  Button btnEnviarSugestaoUsuario;

    // Passing true locks the form and dims it while a request is running.
    private void setFormEnabled(boolean enabled){
        if(btnEnviarSugestaoUsuario != null) {
            if(!enabled) {
                btnEnviarSugestaoUsuario.setEnabled(true);
            }else{
                btnEnviarSugestaoUsuario.setEnabled(false);
            }
        }
        if(edtSugestaoUsuario != null) {
            if(!enabled) {
                edtSugestaoUsuario.setEnabled(true);
            }else{
                edtSugestaoUsuario.setEnabled(false);
            }
        }
        if(enabled){
            if(scvContainer != null) {
                scvContainer.setAlpha(0.2f);
            }
        }else{
            if(scvContainer != null) {
                scvContainer.setAlpha(1.0f);
            }
        }
    }

    /**
     * Unlocks the form, hides the wheel and shows the generic error toast; shared by the
     * network-failure, HTTP-failure, missing-body and unexpected-exception paths.
     */
    private void showSendError(){
        setFormEnabled(false);
        AppSession.getInstance().setProgressVisible(false, progressWheel);
        Toast.makeText(getContext(), getString(R.string.erro_ao_enviar_sugestao), Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.btnEnviarSugestao)
    public void enviarContato(){
        debounce();
        FeedBackDTO feedBackDTO = new FeedBackDTO();
        // The DTO is filled and serialized before the connectivity and empty-text checks, so it is
        // built even when nothing is sent.
        feedBackDTO.setIdApp(AppIdProvider.getInstance().getAppId(getContext()));

        feedBackDTO.setMensagemContato(edtSugestaoUsuario.getText().toString());

        feedBackDTO.setApiLevel(Build.VERSION.SDK_INT);

        feedBackDTO.setDataInstalacaoApp(AppSession.getInstance().getInstallDate(getContext()));
        // The manufacturer is prefixed unless the model already starts with it, e.g. manufacturer
        // "Acme" and model "X1" give "Acme X1", while "Acme X1" stays unchanged.
        try {
            String model = android.os.Build.MODEL;
            String manufacturer = android.os.Build.MANUFACTURER;
            if (!model.equals("")) {
                if (!model.startsWith(manufacturer)) {
                    model = manufacturer + " " + model;
                }
            }else{
                model = "";
            }
            // If the package lookup throws, the catch logs it and both version and model stay
            // unset in the DTO.
            feedBackDTO.setVersaoApp(Integer.toString(getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode));
            feedBackDTO.setModelo(model);
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
        String json = new Gson().toJson(feedBackDTO);

        // Being offline or leaving the text empty only shows a toast; no request is made and the
        // form stays editable.
        if(AppSession.getInstance().isConnected(getContext(), getConnectivityManager())) {
            if(edtSugestaoUsuario.getText().length() > 0) {
                AppSession.getInstance().prepareSend();
                setFormEnabled(true);
                try {
                    if (isAdded()) {
                        AppSession.getInstance().setProgressVisible(true, progressWheel);


                        // The request comes from the provider as an authorized builder, then
                        // becomes a POST of the JSON body carrying requestTag.
                        Request request = HttpClientProvider.getInstance().newAuthorizedRequest(url)
                                .method("POST", RequestBody.create(JSON_MEDIA_TYPE, json)).tag(requestTag)
                                .build();

                        // Cancel any pending request with this tag before starting a new call.
                        HttpClientProvider.getInstance().cancelByTag(httpClient, requestTag);

                        httpClient.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // isAdded is checked here on the network thread and again inside
                                // the runnable, because the fragment can detach between posting
                                // and running.
                                if (isAdded() && handler != null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isAdded()) {
                                                showSendError();
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onResponse(Call call, final Response response) {
                                // The body is read on the callback thread before posting, so the
                                // runnable only parses the already-read string on the main thread.
                                String readBody = null;
                                try {
                                    // Only a successful response's body is read; a read failure
                                    // leaves null, which later leads to showSendError.
                                    if(response.isSuccessful() && response.body() != null) {
                                        readBody = response.body().string();
                                    }
                                } catch (IOException readException) {
                                    readBody = null;
                                }
                                // A final copy is needed so the anonymous Runnable can capture it.
                                final String bodyText = readBody;
                                if (isAdded() && handler != null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isAdded()) {
                                                return;
                                            }
                                            try {
                                                if(response.isSuccessful() && response.body() != null) {
                                                    String data = bodyText;
                                                    if(data != null) {
                                                        JSONObject baseObj = new JSONObject(data);
                                                        setFormEnabled(false);
                                                        AppSession.getInstance().setProgressVisible(false, progressWheel);
                                                        // Boolean.parseBoolean accepts any case of "true",
                                                        // so "TRUE" or "true" clears the text with a success
                                                        // toast, while "false", "1" or any other value shows
                                                        // the error toast; either way the form was already
                                                        // unlocked above.
                                                        if (Boolean.parseBoolean(baseObj.getString("resposta").toLowerCase())) {
                                                            if(edtSugestaoUsuario != null) {
                                                                edtSugestaoUsuario.setText("");
                                                            }
                                                            Toast.makeText(getContext(), getString(R.string.sucesso_envio_sugestao), Toast.LENGTH_LONG).show();
                                                        }else{
                                                            Toast.makeText(getContext(), getString(R.string.erro_ao_enviar_sugestao), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }else{
                                                        showSendError();
                                                    }
                                                }else{
                                                    showSendError();
                                                }
                                            }catch(JSONException jsonException){
                                                setFormEnabled(false);
                                                AppSession.getInstance().setProgressVisible(false, progressWheel);
                                            } catch(Exception e){
                                                showSendError();
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                } catch (Exception ex) {
                    CrashReporter.getInstance().logException(ex);
                    showSendError();
                }
            }else{
                Toast.makeText(getContext(), getString(R.string.por_favor_preencha_o_campo), Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(getContext(), getString(R.string.por_favor_verifique_conexao_internet), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The endpoint is computed once per fragment instance.
        url = BaseUrlProvider.getInstance().getBaseUrl(getContext()) + ApiPathProvider.getInstance().getApiPath();
        httpClient = HttpClientProvider.getInstance().buildDefaultClient();
        // Tying the handler to the main looper makes the posted runnables run on the UI thread,
        // where views may be touched.
        handler = new Handler(Looper.getMainLooper());
        // Registered once here and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contato, container, false);
        RemoteConfigManager.getInstance().postSimpleMessage(getContext(), R.string.ga_evento_tela_contato);
        // Binding must come before requestFocus, which uses the bound field.
        unbinder = ButterKnife.bind(this, view);
        edtSugestaoUsuario.requestFocus();
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        // unbinder is null if onCreateView never reached the binding step.
        if(unbinder!=null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling on pause keeps the request from finishing while the screen is not in the
        // foreground.
        HttpClientProvider.getInstance().cancelByTag(httpClient, requestTag);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume the screen unlocks navigation, hides the toolbar actions, checks its
        // menu item and sets its title.
        EventBus.getDefault().post(new NavigationLockEvent(false));
        AppSession.getInstance().setToolbarActionsVisible(false, false, false);
        EventBus.getDefault().post(new MenuItemCheckEvent(R.id.nav_entre_contato));
        AppSession.getInstance().setTitle(getString(R.string.item_menu_entre_contato));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnviarContatoEvent(SendContactEvent event){
    }
}
