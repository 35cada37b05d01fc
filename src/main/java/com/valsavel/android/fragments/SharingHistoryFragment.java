/*
 * Shows the user's sharing history as a list, or an animated empty card when there is nothing to
 * show. On view creation it checks connectivity and starts LoadHistoryTask, which reads every item
 * from SharedContentRepository off the main thread and then builds the list adapter or reveals the
 * empty card. Deletion is driven by events: a FavoriteEvent with a positive id opens a
 * confirmation dialog, and its positive button runs DeleteHistoryTask. When that task succeeds it
 * removes the id from the adapter's itemIds and shows the empty state once none remain. The
 * fragment is registered on the default EventBus from creation until its view is destroyed.
 */
package com.valsavel.android.fragments;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.valsavel.android.adapters.CustomHistoricoCompartilhamentoAdapter;
import com.valsavel.android.core.BackHandlingFragment;

import dailybless.android.valsavel.com.templatefatos.R;

import app.book.ContentItem;
import app.content.SharedContentRepository;
import app.core.AppSession;
import app.core.CrashReporter;
import app.core.RemoteConfigManager;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import navigation.NavigationLockEvent;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import content.FavoriteEvent;
import menu.MenuItemCheckEvent;
import org.greenrobot.eventbus.EventBus;

/**
 * Fragment que mostra o histórico de conteúdos compartilhados pelo usuário.
 */
public class SharingHistoryFragment extends BackHandlingFragment {

    /**
     * Held so onDestroyView can clear the bound view fields; null until the first onCreateView.
     */
    private Unbinder unbinder;

    @BindView(R.id.animation_view)
    LottieAnimationView LottieAnimationView;
    /**
     * Empty-state card, shown with the animation when the history is empty or the last entry is
     * deleted, and hidden when a load returns items.
     */
    @BindView(R.id.card_view_historico)
    CardView card_view_historico;

    @BindView(R.id.lstHistorico)
    ListView lstHistorico;

    @BindView(R.id.loading)
    ProgressWheel progressWheel;

    /**
     * Replaced on each load that returns items; DeleteHistoryTask reads it, so a delete that
     * finishes before any such load leaves the screen unchanged.
     */
    private CustomHistoricoCompartilhamentoAdapter historyAdapter;
    /**
     * Written by LoadHistoryTask on its background thread and returned as that task's result.
     */
    private List<ContentItem> historyItems;

    /**
     * Loads the whole history off the main thread: onPreExecute shows the progress wheel, and
     * onPostExecute hides it and fills the list or shows the empty card.
     */
    private static class LoadHistoryTask extends AsyncTask<Void, Void,
            List<ContentItem>> {
        /**
         * Held weakly so the task does not keep the fragment alive; each callback reads the
         * reference again.
         */
        private WeakReference<SharingHistoryFragment> fragmentRef;

        private LoadHistoryTask(SharingHistoryFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected List<ContentItem> doInBackground(Void... voids) {
            SharingHistoryFragment fragment = fragmentRef.get();
            // A failed load is only logged, and the value returned is whatever historyItems
            // already held, which is null on the first load; onPostExecute treats null as empty.
            try {
                fragment.historyItems = SharedContentRepository.getInstance().loadAll();
            } catch (Exception e) {
                CrashReporter.getInstance().logException(e);
            }

            return fragment.historyItems;
        }

        @Override
        protected void onPostExecute(List<ContentItem> result) {
            super.onPostExecute(result);

            try {
                SharingHistoryFragment fragment = fragmentRef.get();

                // Skips all UI work if the fragment was collected or detached while loading.
                if (fragment != null && fragment.isAdded()) {
                    AppSession.getInstance().setProgressVisible(false, fragment.progressWheel);

                    // Null and zero-size results both go to the empty-state branch.
                    if (result != null && result.size() > 0) {
                        if (fragment.card_view_historico != null)
                            fragment.card_view_historico.setVisibility(View.GONE);

                        // A new adapter is built for each load instead of updating the old one.
                        fragment.historyAdapter =
                                new CustomHistoricoCompartilhamentoAdapter(result,
                                        fragment.getContext());
                        fragment.lstHistorico.setAdapter(fragment.historyAdapter);
                        fragment.historyAdapter.notifyDataSetChanged();
                    } else {
                        if (fragment.card_view_historico != null) {
                            fragment.card_view_historico.setVisibility(View.VISIBLE);
                            if (fragment.LottieAnimationView != null) {
                                // Lottie looks up the animation's images under this assets folder,
                                // so the folder is set before playing.
                                fragment.LottieAnimationView.setImageAssetsFolder("images");
                                fragment.LottieAnimationView.playAnimation();
                            }
                        }
                    }

                }
            } catch (Exception ex) {
                // Any exception while updating the UI is logged and shown as a server connection
                // error, but only while the fragment is still attached.
                CrashReporter.getInstance().logException(ex);
                SharingHistoryFragment fragment = fragmentRef.get();
                if (fragment != null && fragment.isAdded()) {
                    AppSession.getInstance().showMessage(fragment.getString(R.string.erro_na_conexao_com_o_servidor), fragment.getFullName());
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the progress wheel before the background load starts; onPostExecute hides it
            // again.
            AppSession.getInstance().setProgressVisible(true, fragmentRef.get().progressWheel);
        }
    }

    /**
     * Deletes one history entry by content id off the main thread; its result is the deleted id,
     * or null if the repository call threw.
     */
    private static class DeleteHistoryTask extends AsyncTask<Long, Void,
            Long> {
        private WeakReference<SharingHistoryFragment> fragmentRef;

        private DeleteHistoryTask(SharingHistoryFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected Long doInBackground(Long... longs) {
            try {
                // Only the first id passed to execute is used.
                SharedContentRepository.getInstance().deleteByContentId(longs[0]);
                return longs[0];
            } catch (Exception e) {
                CrashReporter.getInstance().logException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Long deletedId) {
            super.onPostExecute(deletedId);
            SharingHistoryFragment fragment = fragmentRef.get();
            if (fragment == null)
                return;
            CustomHistoricoCompartilhamentoAdapter adapter = fragment.historyAdapter;
            // A failed delete (null id), or a fragment whose load never built an adapter, leaves
            // the list untouched.
            if(deletedId == null || adapter == null)
                return;

            // The repository row is already gone by now; this drops the id from the adapter and
            // redraws the list.
            adapter.itemIds.remove(deletedId);
            adapter.notifyDataSetChanged();

            // Deleting the last entry switches to the same empty card that a load with no results
            // shows.
            if(adapter.itemIds.size() <= 0) {
                fragment.showEmptyState();
            }
        }
    }

    //region Ciclo de vida

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inscrevendo este fragment para receber eventos do EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and binds the views, subscribes to EventBus again, and starts the load only
        // when online; offline it shows a message, and neither the list nor the empty card is
        // filled.
        View v = inflater.inflate(R.layout.fragment_historico_compartilhamento, container, false);
        unbinder = ButterKnife.bind(this, v);

        // onDestroyView unregisters, so when a new view is created for the same fragment instance
        // the fragment must register again here; the check prevents a second register on first
        // creation, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        RemoteConfigManager.getInstance().postSimpleMessage(getContext(),R.string.ga_evento_tela_historico_compartilhamento);

        //Carregando dados do histórico
        if (AppSession.getInstance().isConnected
                (getContext(), getConnectivityManager())) {
            // Started after binding so the task's callbacks can reach progressWheel and the list.
            new LoadHistoryTask(this).execute();
        } else {
            AppSession.getInstance().showMessage(getString(R.string.por_favor_verifique_conexao_internet), getFullName());
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // atualizando o item selecionado do menu na aplicação
        EventBus.getDefault().post(new MenuItemCheckEvent(R.id.nav_historico_compartilhamento));
        // liberando a navegação
        EventBus.getDefault().post(new NavigationLockEvent(false));
        // Passes false for all three toolbar action flags on this screen.
        AppSession.getInstance().setToolbarActionsVisible(false, false, false);
        //titulo da tela.
        AppSession.getInstance().setTitle(getString(R.string.titulo_tela_historico));

        // The asset folder is set again on each resume; the animation itself plays only from the
        // empty-state paths.
        if (LottieAnimationView != null)
            LottieAnimationView.setImageAssetsFolder("images");
    }

    @Override
    public boolean handleBack() {
        // Always false, so this fragment takes no action of its own on back.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Unregistered together with the view, so delete events that arrive while there is no view
        // are not handled; onCreateView registers again.
        EventBus.getDefault().unregister(this);

        super.onDestroyView();
        // Unbinding nulls the bound view fields, which showEmptyState and LoadHistoryTask
        // null-check before using.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    //endregion

    //region Métodos privados

    private void showDeleteConfirmation(final long contentId) {
        // Builds a yes/cancel dialog for one content id; only the positive button starts
        // DeleteHistoryTask, and cancel just dismisses it.
        MaterialDialog.Builder builder =
                new MaterialDialog.Builder(getActivity());
        builder.title(getString(R.string.aviso))
                .content(getString(R.string.mensagem_remover_conteudo_historico))
                .positiveText(getString(R.string.texto_botao_sim))
                .negativeText(R.string.cancelar_alert)
                .negativeColorRes(R.color.gray01)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        DeleteHistoryTask deleteHistoryTask = new DeleteHistoryTask(SharingHistoryFragment.this);
                        deleteHistoryTask.execute(contentId);
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });

        Dialog alertDialog = builder.build();
        // A dialog that was just built is not yet showing, so show runs here.
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    //endregion

    //region Event Bus

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoverConteudoHistoricoEvent(FavoriteEvent event) {
        // Delivered on the main thread (ThreadMode.MAIN), so the dialog is built on the UI thread;
        // null events and ids of zero or below are ignored.
        if (event != null && event.getId() > 0) {
            showDeleteConfirmation(event.getId());
        }
    }

    //endregion

    public void showEmptyState() {
        // Also called by DeleteHistoryTask; does nothing once the views are unbound.
        if (card_view_historico != null) {
            card_view_historico.setVisibility(View.VISIBLE);
            if (LottieAnimationView != null) {
                LottieAnimationView.setImageAssetsFolder("images");
                LottieAnimationView.playAnimation();
            }
        }
    }
}
