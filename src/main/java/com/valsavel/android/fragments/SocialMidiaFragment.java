/*
 * Shows a list of social networks fetched as a JSON array from a remote endpoint. onCreate builds
 * the endpoint URL, a cached HTTP client and a main-thread Handler; onCreateView sets up the
 * RecyclerView and, when online, calls loadSocialMedia. The request is enqueued on OkHttp, and its
 * response is parsed into RedeSocialDTO items on OkHttp's worker thread. The adapter is then
 * attached and the progress wheel hidden through the Handler, because views may be touched only on
 * the main thread. Every request carries the same tag, so a new load or onDestroyView cancels one
 * still in flight.
 */
package com.valsavel.android.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.valsavel.android.adapters.CustomRedesSociaisAdapter;
import com.valsavel.android.core.BackHandlingFragment;
import com.valsavel.android.dto.RedeSocialDTO;

import dailybless.android.valsavel.com.templatefatos.R;

import app.core.AppIdProvider;
import app.core.AppSession;
import app.core.CrashReporter;
import app.core.HttpClientProvider;
import app.core.RemoteConfigManager;
import app.core.SocialNetworkParser;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;

import promo.BaseUrlProvider;
import config.PromoProvider;
import menu.MenuItemCheckEvent;
import navigation.NavigationLockEvent;
import org.greenrobot.eventbus.EventBus;

public class SocialMidiaFragment extends BackHandlingFragment {

    private Unbinder unbinder;
    @BindView(R.id.loading)
    ProgressWheel progressWheel;
    @BindView(R.id.rvRedesSociais)
    RecyclerView rvRedesSociais;
    private CustomRedesSociaisAdapter socialMediaAdapter;
    private List<RedeSocialDTO> socialMediaItems;
    /**
     * Holds the OkHttp client, not a request; loadSocialMedia has a local Request of the same
     * name, hence the SocialMidiaFragment.this qualifier there.
     */
    private OkHttpClient request;
    /**
     * Used as the request URL, not as a cache key: base URL, promo path and app id joined
     * together, built once in onCreate.
     */
    private String cacheKey;
    /**
     * Tied to the main looper so OkHttp callbacks, which run on a worker thread, can post UI work.
     */
    private Handler handler;


    //region LifeCicle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cacheKey = BaseUrlProvider.getInstance().getBaseUrl(getContext()) + PromoProvider.getInstance().getPath() + AppIdProvider.getInstance().getAppId(getContext());
        request = HttpClientProvider.getInstance().buildCachedClient(getContext());
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        RemoteConfigManager.getInstance().postSimpleMessage(getContext(),R.string.ga_evento_redes_sociais);

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_redes_sociais, container, false);
        unbinder = ButterKnife.bind(this, v);

        // Content changes are not expected to change the RecyclerView's own size, which lets it
        // skip some layout passes.
        rvRedesSociais.setHasFixedSize(true);
        LinearLayoutManager llManager = new LinearLayoutManager(getActivity().getApplicationContext());
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvRedesSociais.setLayoutManager(llManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rvRedesSociais.getContext(),
                llManager.getOrientation());
        rvRedesSociais.addItemDecoration(dividerItemDecoration);

        if (AppSession.getInstance().isConnected(getContext(), getConnectivityManager())) {
            try {
                loadSocialMedia();
            } catch (Exception ex) {
                CrashReporter.getInstance().logException(ex);
                AppSession.getInstance().setProgressVisible(false, progressWheel);
                AppSession.getInstance().showMessage(getString(R.string.erro_na_conexao_com_o_servidor), getFullName());
            }
        } else {
            // Offline, no request is made and the progress wheel is never shown.
            AppSession.getInstance().showMessage(getString(R.string.por_favor_verifique_conexao_internet), getFullName());
        }

        return v;
    }

    @Override
    public void onDestroyView() {

        // Cancels any request still in flight for this screen before the bound views are cleared.
        HttpClientProvider.getInstance().cancelByTag(request, "buscarRedesSociaisRequestTag");
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        EventBus.getDefault().post(new MenuItemCheckEvent(R.id.nav_redes_sociais));

        EventBus.getDefault().post(new NavigationLockEvent(false));
        AppSession.getInstance().setToolbarActionsVisible(false, false, false);
        AppSession.getInstance().setTitle(getString(R.string.item_menu_redes_sociais));
    }

    @Override
    public boolean handleBack() {
        return false;
    }

    //endregion

    //region Funcoes

    public void loadSocialMedia() {
        // Does nothing when detached. Otherwise it builds an authorized request for cacheKey with
        // a 30-minute max age, cancels any earlier call with the same tag, and enqueues the new
        // one. Network and parse failures hide the progress wheel and show the server-error
        // message.
        try {
            if (isAdded()) {
                AppSession.getInstance().setProgressVisible(true, progressWheel);

                // requisição com cache de 30 minutos
                Request request = HttpClientProvider.getInstance()
                        .newAuthorizedRequest(cacheKey)
                        .tag("buscarRedesSociaisRequestTag")
                        .cacheControl(new CacheControl.Builder().maxAge(30, TimeUnit.MINUTES).build())
                        .build();

                // Cancels an earlier call tagged the same way before enqueuing, so only the latest
                // load is meant to deliver a result.
                HttpClientProvider.getInstance().cancelByTag(SocialMidiaFragment.this.request, "buscarRedesSociaisRequestTag");

                SocialMidiaFragment.this.request.newCall(request).enqueue(new Callback() {

                    @Override
                    public void onResponse(Call call, Response response) {
                        // Runs on an OkHttp worker thread; a response that arrives after the
                        // fragment is detached is dropped.
                        if (isAdded()) {
                            try {
                                if (response.isSuccessful() && response.body() != null) {
                                    // string() reads the whole body at once, and the body cannot
                                    // be read a second time.
                                    String content = response.body().string();
                                    if (content != null) {
                                        // The body must be a JSON array; any other shape throws
                                        // JSONException and takes the error path below.
                                        socialMediaItems = SocialNetworkParser.getInstance().parseSocialNetworks(new JSONArray(content));

                                        // Parsing and adapter creation run here on the worker
                                        // thread; only attaching the adapter is posted to the main
                                        // thread.
                                        socialMediaAdapter = new CustomRedesSociaisAdapter(getActivity().getApplicationContext(), socialMediaItems);

                                        if (handler != null) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The view may already be unbound by the time this
                                                    // runs on the main thread.
                                                    if (rvRedesSociais != null) {
                                                        rvRedesSociais.setAdapter(socialMediaAdapter);
                                                    }

                                                    hideProgress();
                                                }
                                            });
                                        }
                                    } else {
                                        hideProgress();
                                        AppSession.getInstance().showMessage(getString(R.string.erro_na_conexao_com_o_servidor), getFullName());
                                    }

                                } else {
                                    // Reached for a status outside 200–299 or a missing body.
                                    hideProgress();
                                    AppSession.getInstance().showMessage(getString(R.string.erro_na_conexao_com_o_servidor), getFullName());
                                }
                            } catch (JSONException e) {
                                hideProgress();
                                CrashReporter.getInstance().logException(e);
                                AppSession.getInstance().showMessage(getString(R.string.erro_na_conexao_com_o_servidor), getFullName());
                            } catch (Exception e) {
                                hideProgress();
                                CrashReporter.getInstance().logException(e);
                                AppSession.getInstance().showMessage(getString(R.string.erro_na_conexao_com_o_servidor), getFullName());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (isAdded()) {
                            // Also reached when the tagged call is cancelled, since OkHttp reports
                            // cancellation as an IOException.
                            hideProgress();
                            CrashReporter.getInstance().logException(e);
                            AppSession.getInstance().showMessage(getString(R.string.erro_na_conexao_com_o_servidor), getFullName());
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Covers errors raised while building or enqueuing the request, which are reported
            // with a short toast.
            CrashReporter.getInstance().logException(e);
            Toast.makeText(getContext(), getString(R.string.erro_na_conexao_com_o_servidor), Toast.LENGTH_SHORT).show();
        }
    }

    private void hideProgress() {
        // Posts the hide to the main looper so it can be called from OkHttp's worker thread; it
        // runs after any work already queued on the handler.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppSession.getInstance().setProgressVisible(false, progressWheel);
                }
            });
        }
    }

    //endregion

}
