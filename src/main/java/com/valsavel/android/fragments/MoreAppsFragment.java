package com.valsavel.android.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.valsavel.android.adapters.CustomMaisAppsAdapter;
import com.valsavel.android.core.BackHandlingFragment;
import com.valsavel.android.dto.MaisAppDTO;

import dailybless.android.valsavel.com.templatefatos.R;

import app.core.AppSession;
import app.core.AppIdProvider;
import app.core.CrashReporter;
import app.core.RemoteConfigManager;
import app.core.HttpClientProvider;
import promo.BaseUrlProvider;
import promo.PromoActionParser;
import promo.RequestKeyProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import navigation.NavigationLockEvent;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * MoreAppsFragment.java
 * Fragmento com a função de Baixar e Exibir a lista de Mais aplicativos do Desenvolvedor
 */
public class MoreAppsFragment extends BackHandlingFragment {

    @BindView(R.id.loading)
    ProgressWheel progressWheel;

    @BindView(R.id.lsvMaisApps)
    RecyclerView lsvMaisApps;

    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout mShimmerViewContainer;

    /**
     * Static, so every instance shares one value; each onCreate rebuilds it, and the last fragment
     * created wins for any request still pending.
     */
    private static String url = "";

    private Unbinder unbinder;
    private CustomMaisAppsAdapter adapter;

    private List<MaisAppDTO> maisApps;

    private View rootView;
    private OkHttpClient httpClient;
    private Handler handler;

    /**
     * Método que realiza a chamada de download do conteúdo Remoto
     */
    private void buscarMaisApps() {

        // Valida se o Fragmento está sendo exibido na Tela
        if (isAdded()) {

            // Habilita a ProgressBar
            AppSession.getInstance().setProgressVisible(true, this.progressWheel);

            // Inicializamos o Objeto de Requisição da API utilizando o Método GET
            Request request = HttpClientProvider.getInstance().newAuthorizedRequest(MoreAppsFragment.url)
                    .tag("buscarMaisAppsRequestTag")
                    .cacheControl(new CacheControl.Builder().maxAge(30, TimeUnit.MINUTES).build())
                    .build();

            // Cancels an earlier call with the same tag before enqueuing, so a repeated load never
            // delivers two responses into maisApps and adapter.
            HttpClientProvider.getInstance().cancelByTag(this.httpClient, "buscarMaisAppsRequestTag");

            // Realiza a chamada utilizando um Handles Assíncrono
            this.httpClient.newCall(request).enqueue(new Callback() {
                // OkHttp runs this callback on a background thread, so view work below is posted
                // to handler; isAdded() is checked again because the fragment may have been
                // detached while the call was in flight.
                @Override
                public void onResponse(Call call, Response response) {

                    // Valida se o Fragmento está sendo exibido na Tela
                    if (MoreAppsFragment.this.isAdded()) {
                        // Valida o Resultado da chamada
                        try {

                            // Valida o Status de chamada
                            if (!response.isSuccessful() || response.body() == null) {

                                // Desabilita a Progress Bar
                                MoreAppsFragment.this.hideProgress();

                                // Exibe a mensagem de Erro
                                AppSession.getInstance().showMessage(MoreAppsFragment.this.getString(R.string.erro_na_conexao_com_o_servidor), MoreAppsFragment.this.getFullName());

                            } else {

                                // Obtém o valor da string em formado JSON
                                String resposta = response.body().string();

                                // Valida se possuimos resultados
                                if (resposta != null) {

                                    // Plotamos os resultados em Forma de Array
                                    MoreAppsFragment.this.maisApps = PromoActionParser.getInstance().parseMoreApps(new JSONArray(resposta), MoreAppsFragment.this.maisApps);

                                    // Plotamos a Lista utilizando o Adapter
                                    MoreAppsFragment.this.adapter = new CustomMaisAppsAdapter(MoreAppsFragment.this.getContext(), MoreAppsFragment.this.maisApps);

                                    // Utilizamos o Handles para realizar a exibição dos resultados compatíveis com a thread principal
                                    if (MoreAppsFragment.this.handler != null) {
                                        // Posting from a background thread means this runs later
                                        // on the main thread, after onDestroyView may already have
                                        // cleared the bound views; each view is therefore
                                        // null-checked inside.
                                        MoreAppsFragment.this.handler.post(new Runnable() {
                                            @Override
                                            public void run() {

                                                // ButterKnife unbinding sets lsvMaisApps to null; if
                                                // rootView is still held, the list is looked up
                                                // again and its layout manager and divider are set
                                                // up before the adapter is attached.
                                                if (MoreAppsFragment.this.lsvMaisApps == null && MoreAppsFragment.this.rootView != null) {
                                                    MoreAppsFragment.this.lsvMaisApps = MoreAppsFragment.this.rootView.findViewById(R.id.lsvMaisApps);
                                                    MoreAppsFragment.this.setupRecyclerView();
                                                }

                                                // With neither a bound field nor rootView, the
                                                // adapter is built but never shown; shimmer and
                                                // progress are still hidden below.
                                                if (MoreAppsFragment.this.lsvMaisApps != null) {
                                                    MoreAppsFragment.this.lsvMaisApps.setAdapter(MoreAppsFragment.this.adapter);
                                                }

                                                // Remove o Componente visual de Shimmer
                                                MoreAppsFragment.this.hideShimmer();

                                                // Muda atributo de ProgressBar
                                                MoreAppsFragment.this.hideProgress();
                                            }
                                        });
                                    }
                                } else {

                                    // Desabilita a Progress Bar
                                    MoreAppsFragment.this.hideProgress();

                                    // Exibe a mensagem de Erro
                                    AppSession.getInstance().showMessage(MoreAppsFragment.this.getString(R.string.erro_na_conexao_com_o_servidor), MoreAppsFragment.this.getFullName());
                                }
                            }
                        } catch (JSONException jsonExc) {

                            // Muda atributo de ProgressBar
                            MoreAppsFragment.this.hideProgress();

                            // Malformed JSON from the server lands here instead of the generic
                            // handler, but the user sees the same connection error.
                            CrashReporter.getInstance().logException(jsonExc);

                            // Exibe a mensagem de Erro
                            AppSession.getInstance().showMessage(MoreAppsFragment.this.getString(R.string.erro_na_conexao_com_o_servidor), MoreAppsFragment.this.getFullName());
                        } catch (Exception exc) {

                            // Muda atributo de ProgressBar
                            MoreAppsFragment.this.hideProgress();

                            // Catches everything else, including a failure inside getString when
                            // the fragment detaches between the isAdded() check and this point.
                            CrashReporter.getInstance().logException(exc);

                            // Exibe a mensagem de Erro
                            if (MoreAppsFragment.this.isAdded()) {
                                AppSession.getInstance().showMessage(MoreAppsFragment.this.getString(R.string.erro_na_conexao_com_o_servidor), MoreAppsFragment.this.getFullName());
                            }
                        }
                    }
                }

                // Also called when the call is cancelled by tag, either before a new request or in
                // onDestroyView; the isAdded() check keeps an error from being shown for a screen
                // that is gone.
                @Override
                public void onFailure(Call call, IOException exc) {

                    // Valida se a Fragment esta presente na UI
                    if (MoreAppsFragment.this.isAdded()) {

                        // Desabilita progressBar
                        MoreAppsFragment.this.hideProgress();

                        // Adiciona log
                        CrashReporter.getInstance().logException(exc);

                        // Exibe a mensagem de Erro
                        AppSession.getInstance().showMessage(MoreAppsFragment.this.getString(R.string.erro_na_conexao_com_o_servidor), MoreAppsFragment.this.getFullName());
                    }
                }
            });
        }
    }

    /**
     * Inicializa o componente RecyclerView
     */
    private void setupRecyclerView() {

        // Null after unbind, so it is safe to call again from the posted runnable.
        if (lsvMaisApps != null) {

            // Fixed size is only correct while item changes never resize the RecyclerView itself.
            lsvMaisApps.setHasFixedSize(true);

            // getActivity() is not null-checked; callers reach this only while the fragment is
            // attached.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            lsvMaisApps.setLayoutManager(mLayoutManager);

            // The divider follows the layout manager's orientation, so changing the orientation
            // above also changes the divider direction.
            DividerItemDecoration itemDecoration = new DividerItemDecoration(lsvMaisApps.getContext(), mLayoutManager.getOrientation());

            // Each call adds one more decoration, so calling this twice on the same RecyclerView
            // draws doubled dividers.
            lsvMaisApps.addItemDecoration(itemDecoration);
        }
    }

    /**
     * Oculta a ProgressBar
     */
    private void hideProgress() {

        // Utilizamos o Handles para realizar a exibição dos resultados compatíveis com a thread principal
        if (this.handler != null) {

            // Always posted, even from the main thread, so the progress wheel hides after any work
            // already queued.
            this.handler.post(new Runnable() {
                @Override
                public void run() {

                    // Muda atributo de ProgressBar
                    AppSession.getInstance().setProgressVisible(false, MoreAppsFragment.this.progressWheel);
                }
            });
        }
    }

    /**
     * Oculta o Componente de Shimmer
     */
    private void hideShimmer() {

        // Null once unbind has run.
        if (mShimmerViewContainer != null) {

            // Pausa animação
            mShimmerViewContainer.stopShimmer();

            // GONE rather than INVISIBLE, so the list below takes the freed space.
            mShimmerViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Original function from the Fragment super class
     *
     * @param savedInstanceState - Frozen state of original state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The url and client are built once per fragment instance, not per view, so they survive
        // view recreation.
        super.onCreate(savedInstanceState);

        // Monta o Caminho para Acesso ao End-point
        url = BaseUrlProvider.getInstance().getBaseUrl(getContext()) +
                RequestKeyProvider.getInstance().getKey() +
                AppIdProvider.getInstance().getAppId(getContext());

        // This client carries the cache that the 30-minute maxAge on the request relies on.
        this.httpClient = HttpClientProvider.getInstance().buildCachedClient(getContext());

        // Bound to the main looper so that posts from OkHttp threads run on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Original function from the Fragment super class when creating the view.
     *
     * @param inflater           - The inflater to be used when creating the view.
     * @param container          - The view group to contain the view being creating.
     * @param savedInstanceState - Frozen state data.
     * @return - A reference to the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Referencia a Fragment ao Layout e Binda o Layout ao ButterKnife
        this.rootView = inflater.inflate(R.layout.fragment_mais_apps, container, false);
        // Binding must come before setupRecyclerView and buscarMaisApps, which read the bound
        // fields.
        this.unbinder = ButterKnife.bind(this, this.rootView);

        // Inicializa o componente RecyclerView
        setupRecyclerView();

        // Adicionamos ao Google Analytics
        RemoteConfigManager.getInstance().postSimpleMessage(this.getContext(), R.string.ga_evento_tela_mais_aplicativos);

        // Inicializamos a Lista de Mais Aplicativos
        this.maisApps = new ArrayList<>();

        // Valida se temos conexão com a internet
        if (AppSession.getInstance().isConnected(getContext(), getConnectivityManager())) {

            // Inicia processo de baixar o conteúdo online
            try {
                // Only synchronous failures in building or enqueuing reach the catch below;
                // network and parse errors are handled inside the callback.
                buscarMaisApps();
            } catch (Exception exc) {

                // Adiciona log
                CrashReporter.getInstance().logException(exc);

                // Muda atributo de ProgressBar
                AppSession.getInstance().setProgressVisible(false, this.progressWheel);

                // Exibe a mensagem de Erro
                AppSession.getInstance().showMessage(getString(R.string.erro_na_conexao_com_o_servidor), getFullName());
            }

        } else {

            // Exibe a mensagem informando que não foi possível a conexão com a Internet
            AppSession.getInstance().showMessage(getString(R.string.por_favor_verifique_conexao_internet), getFullName());
        }

        // The list is reset to empty above on each view creation, so a recreated view shows the
        // shimmer until the new response arrives.
        return this.rootView;
    }


    /**
     * Original function from the fragment super class when destroying the view
     */
    @Override
    public void onDestroyView() {
        // Cancelled before the views are unbound so a late response finds the fragment detached or
        // reaches onFailure.
        HttpClientProvider.getInstance().cancelByTag(this.httpClient, "buscarMaisAppsRequestTag");
        super.onDestroyView();
        // Null only if onCreateView never finished binding.
        if (this.unbinder != null) {
            // Unbinding twice throws, so this runs only from this single lifecycle callback.
            this.unbinder.unbind();
        }
    }


    /**
     * Original function from the Fragment super class
     */
    @Override
    public void onPause() {

        // Stopped on pause so the animation does not run while the fragment is off screen;
        // onResume restarts it.
        if (mShimmerViewContainer != null) {

            // Pausa animação
            mShimmerViewContainer.stopShimmer();
        }

        super.onPause();
    }

    /**
     * Original function from the Fragment super class
     */
    @Override
    public void onResume() {
        // Runs on every return to the screen, reapplying the toolbar state that other screens may
        // have changed.
        super.onResume();

        if (mShimmerViewContainer != null) {

            // Inicia animação
            mShimmerViewContainer.startShimmer();
        }

        // Sent with false on every resume.
        org.greenrobot.eventbus.EventBus.getDefault().post(new NavigationLockEvent(false));

        // Configura os controles de Toolbar e Botões
        AppSession.getInstance().setToolbarActionsVisible(false, false, false);

        // Muda o Título
        AppSession.getInstance().setTitle(getString(R.string.item_menu_mais_apps));
    }

    @Override
    public void onStop() {
        // No extra work here; the network call is cancelled in onDestroyView instead.
        super.onStop();
    }

    @Override
    public boolean handleBack() {
        // false lets the host carry out its default back navigation.
        return false;
    }
}
