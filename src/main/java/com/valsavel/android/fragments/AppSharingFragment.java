/*
 * Shows a screen inviting the user to recommend the app. onCreateView inflates the layout, binds
 * views through ButterKnife, loads the image, styles the message and buttons, and records a
 * screen-view analytics message. The primary button plays a sound, logs an event and starts a
 * ShareTask that shares a pitch and link built from two string resources. The secondary button
 * plays a negative sound and posts a DrawerShowEvent, and tapping the image credit opens a link
 * through AppSession. ShareTask holds the fragment only weakly and shows a Toast on failure if the
 * fragment is still added, while onResume restores menu selection, toolbar and title on every
 * resume.
 */
package com.valsavel.android.fragments;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.valsavel.android.core.BackHandlingFragment;

import dailybless.android.valsavel.com.templatefatos.R;

import app.core.AppSession;
import app.core.CrashReporter;
import app.core.RemoteConfigManager;
import app.core.PromoActionManager;
import app.core.TextFormatter;

import drawer.DrawerShowEvent;
import menu.MenuItemCheckEvent;

import navigation.NavigationLockEvent;

import app.options.PromoActionType;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class AppSharingFragment extends BackHandlingFragment {

    private Unbinder unbinder;

    @BindView(R.id.txtTextoImagem)
    TextView txtMensagem;

    @BindView(R.id.txtFonteImagem)
    TextView txtFonteImagem;

    @BindView(R.id.imagem)
    ImageView imgCompartilharApp;

    @BindView(R.id.btnPrincipalAcaoPromocional)
    AppCompatButton btnPrincipalAcaoPromocional;

    @BindView(R.id.btnSecundarioAcaoPromocional)
    AppCompatButton btnSecundarioAcaoPromocional;

    @BindView(R.id.areaAcaoPromocional)
    LinearLayout areaAcaoPromocional;

    /**
     * Chamado no toque do botão principal.
     */
    @OnClick(R.id.btnPrincipalAcaoPromocional)
    public void compartilharAplicativo() {

        // The sound is given the application context here, whereas the decline handler passes the
        // fragment's context.
        PromoActionManager.getInstance().playFeedbackSound(getActivity().getApplicationContext(), true);

        // Obtém o texto a ser compartilhado
        String textoCompartilhar = getString(R.string.compartilhar_app_texto) + "\n" + getString(R.string.compartilhar_app_link);

        // Registra o evento de recomendação do aplicativo
        RemoteConfigManager.getInstance().postTitledMessage(getContext(), R.string.ga_evento_tela_recomende_o_app, 0, R.string.ga_valor_parametro_acao_botao_recomendar);

        // A tap that arrives while there is no activity, or while it is finishing, is dropped
        // silently. The text built above joins the pitch and the link with one newline, giving
        // "pitch" then "link" on its own line.
        if(getActivity() != null && !getActivity().isFinishing()) {

            // Each tap creates a new task because an AsyncTask instance can execute only once.
            new ShareTask(this).execute(textoCompartilhar);
        }
    }

    @OnClick(R.id.txtFonteImagem)
    public void acessarCopyrightImagem() {

        // The credit link comes from a string resource and is handed to AppSession, which decides
        // how the Uri is opened.
        String url = getActivity().getApplicationContext().getString(R.string.link_copyright_compartilhar_app);
        AppSession.getInstance().openUri(Uri.parse(url));
    }

    /**
     * Nega uma ação promocional.
     */
    @OnClick(R.id.btnSecundarioAcaoPromocional)
    public void negarAcaoPromocional() {
        // Any exception is caught and logged, so a failing sound or post never crashes the screen.
        try {
            PromoActionManager.getInstance().playFeedbackSound(getContext(), false);

            DrawerShowEvent drawerShowEvent = new DrawerShowEvent(true);
            EventBus.getDefault().post(drawerShowEvent);
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    public AppSharingFragment() {

        // Construtor vazio requerido
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Infla o fragmento
        View view = inflater.inflate(R.layout.fragment_compartilhar_aplicativo, container, false);

        // Binding must run before any bound field below is touched.
        unbinder = ButterKnife.bind(this, view);

        areaAcaoPromocional.setVisibility(View.VISIBLE);

        // Uses the same event resource as the share button handler, so the screen view and the tap
        // share one event name.
        RemoteConfigManager.getInstance().postSimpleMessage(getContext(), R.string.ga_evento_tela_recomende_o_app);

        // Only the regular font is null-checked before use; the black font goes straight to both
        // buttons.
        Typeface fonteNormal = TextFormatter.getInstance().getRegularFont(getContext());
        Typeface fonteNegrito = TextFormatter.getInstance().getBlackFont(getContext());
        // Loads the bundled image cropped to fill the view, preferring 2-byte RGB_565 pixels over
        // 4-byte ARGB_8888, with disk caching enabled.
        Glide.with(getContext())
                .load(R.drawable.compartilhar)
                .centerCrop()
                .apply(RequestOptions.formatOf(DecodeFormat.PREFER_RGB_565))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgCompartilharApp);
        if (fonteNormal != null) {
            txtMensagem.setTypeface(fonteNormal);
        }

        // Configura a ação principal

        PromoActionManager.getInstance().setActionIcon(btnPrincipalAcaoPromocional, PromoActionType.COMPARTILHAR_APP.getCode());
        // The label is upper-cased in code, with the default locale, so the resource can stay in
        // normal case.
        btnPrincipalAcaoPromocional.setText(getString(R.string.texto_indicar_o_app).toUpperCase());
        btnPrincipalAcaoPromocional.setTypeface(fonteNegrito);

        // Configura a ação secundária
        btnSecundarioAcaoPromocional.setText(getString(R.string.nao_obrigado));
        // Unlike the secondary button, the primary button and the image keep whatever visibility
        // the layout declares.
        btnSecundarioAcaoPromocional.setTypeface(fonteNegrito);

        // Exibe o botão da ação secundária
        btnSecundarioAcaoPromocional.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view that was destroyed before bind ran; unbind throws if called
        // twice.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        // Runs on every resume, so the navigation state, toolbar, menu selection and title are
        // reapplied whenever this screen becomes visible again.
        EventBus.getDefault().post(new NavigationLockEvent(false));

        AppSession.getInstance().setToolbarActionsVisible(false, false, false);

        // Informa ao menu que este fragmento é o fragmento selecionado atualmente no menu
        EventBus.getDefault().post(new MenuItemCheckEvent(R.id.nav_compartilhar_app));

        // Informa o título da tela
        AppSession.getInstance().setTitle(getString(R.string.item_menu_compartilhar_app));
    }

    /**
     * Indica que esta tela não trata o botão voltar.
     *
     * @return false.
     */
    @Override
    public boolean handleBack() {

        return false;
    }

    /**
     * Compartilha o texto em segundo plano.
     */
    private static class ShareTask extends AsyncTask<String, Void, Boolean> {

        /**
         * A weak reference lets the fragment be collected if the screen goes away while the share
         * is still pending.
         */
        private WeakReference<AppSharingFragment> fragmentRef;

        /**
         * Runs off the main thread. The result means "failed": FALSE when shareText returned
         * normally, and TRUE when it threw and the exception was logged.
         */
        @Override
        protected Boolean doInBackground(String... params) {

            try {

                // The fragment's context is read when the background work runs, not when the task
                // was created.
                AppSession.getInstance().shareText(params[0], fragmentRef.get().getContext());

                return Boolean.FALSE;
            } catch (Exception e) {

                CrashReporter.getInstance().logException(e);

                return Boolean.TRUE;
            }
        }

        @Override
        protected void onPostExecute(Boolean state) {

            super.onPostExecute(state);

            // A Toast is shown only for a failure, and only if the fragment still exists and is
            // added, because its context is needed to build the message; a successful share shows
            // nothing.
            AppSharingFragment fragment = fragmentRef.get();
            if (state && fragment != null && fragment.isAdded()) {

                Toast.makeText(fragment.getContext(), fragment.getContext().getString(R.string.nao_foi_possivel_compartilhar_o_aplicativo), Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * The constructor is private, so tasks can be created only from within the fragment.
         */
        private ShareTask(AppSharingFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }
    }
}
