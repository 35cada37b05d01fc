/*
 * Shows a screen asking the user to rate the app. onCreateView inflates the layout, binds its
 * views through ButterKnife, styles and reveals the image, message and two buttons, and posts an
 * analytics message for the screen. The primary button records a rating event, plays a positive
 * feedback sound and posts a RateAppEvent on the default EventBus. The secondary button plays a
 * negative sound and posts a DrawerShowEvent instead. onResume posts navigation and menu events
 * and sets the toolbar and title each time the screen comes back to the foreground, and the view
 * fields are usable only between onCreateView and onDestroyView.
 */
package com.valsavel.android.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import app.core.RemoteConfigManager;
import app.core.AppSession;
import app.core.CrashReporter;
import app.core.PromoActionManager;
import app.core.TextFormatter;

import drawer.DrawerShowEvent;
import menu.MenuItemCheckEvent;

import navigation.NavigationLockEvent;

import app.options.PromoActionType;

import rating.RateAppEvent;

import dailybless.android.valsavel.com.templatefatos.R;

import org.greenrobot.eventbus.EventBus;

public class AppRatingFragment extends BackHandlingFragment {
    /**
     * Handle returned by ButterKnife.bind in onCreateView; onDestroyView calls unbind on it so the
     * view fields and click listeners are released together with the view.
     */
    private Unbinder unbinder;

    @BindView(R.id.txtTextoImagem)
    TextView txtMensagem;

    @BindView(R.id.txtFonteImagem)
    TextView txtFonteImagem;

    @BindView(R.id.areaAcaoPromocional)
    LinearLayout areaAcaoPromocional;

    @BindView(R.id.imagem)
    ImageView imgAvaliacaoApp;

    @BindView(R.id.btnPrincipalAcaoPromocional)
    AppCompatButton btnPrincipalAcaoPromocional;

    @BindView(R.id.btnSecundarioAcaoPromocional)
    AppCompatButton btnSecundarioAcaoPromocional;

    /**
     * Reached through the click listener attached by the view binding. Any exception from the
     * analytics call, the sound or the post is caught and sent to the crash reporter with a
     * message, so a failure never crashes the screen, but the steps after the failing one are
     * skipped.
     */
    @OnClick(R.id.btnPrincipalAcaoPromocional)
    public void avaliarAplicativo() {
        try {
            // Registra o evento de avaliação do aplicativo
            RemoteConfigManager.getInstance().postTitledMessage(getContext(), R.string.ga_evento_tela_avaliacao_aplicativo, 0, R.string.ga_valor_parametro_acao_avaliar_o_app);

            PromoActionManager.getInstance().playFeedbackSound(getContext(), true);

            // What rating actually does is left to whichever subscriber handles RateAppEvent on
            // the default bus; this fragment does not navigate by itself.
            EventBus.getDefault().post(new RateAppEvent(false));
        } catch (Exception e) {
            CrashReporter.getInstance().logMessage(getString(R.string.erro_ao_avaliar_o_app));
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Nega uma ação promocional.
     */
    @OnClick(R.id.btnSecundarioAcaoPromocional)
    public void negarAcaoPromocional() {
        // Failures here log only the exception, without the extra message the rating handler adds.
        try {
            PromoActionManager.getInstance().playFeedbackSound(getContext(), false);

            // The decline is handed to the DrawerShowEvent subscriber on the default bus; this
            // fragment does not close or replace itself.
            DrawerShowEvent drawerShowEvent = new DrawerShowEvent(true);
            EventBus.getDefault().post(drawerShowEvent);
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * The framework re-creates fragments through this constructor, for example after a
     * configuration change, so any state must come from arguments or saved state rather than
     * constructor parameters.
     */
    public AppRatingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Infla o layout para este fragmento
        View view = inflater.inflate(R.layout.fragment_avalie_aplicativo, container, false);

        // Binding must run before any bound field below is touched; until then every view field is
        // null.
        unbinder = ButterKnife.bind(this, view);

        // Only the regular font is null-checked before use further down; the black font is passed
        // straight to both buttons.
        Typeface fonteNormal = TextFormatter.getInstance().getRegularFont(getContext());
        Typeface fonteNegrito = TextFormatter.getInstance().getBlackFont(getContext());

        areaAcaoPromocional.setVisibility(View.VISIBLE);

        // Uses the same event resource as the rate button handler, so the screen view and the
        // button tap are recorded under one event name.
        RemoteConfigManager.getInstance().postSimpleMessage(getContext(), R.string.ga_evento_tela_avaliacao_aplicativo);
        // Loads the bundled image cropped to fill the view, preferring RGB_565 decoding (2 bytes
        // per pixel instead of 4 for ARGB_8888), and caches it on disk.
        Glide.with(getContext())
                .load(R.drawable.rate_us)
                .centerCrop()
                .apply(RequestOptions.formatOf(DecodeFormat.PREFER_RGB_565))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgAvaliacaoApp);
        if (fonteNormal != null) {
            txtMensagem.setTypeface(fonteNormal);
        }

        // Configura a ação principal

        PromoActionManager.getInstance().setActionIcon(btnPrincipalAcaoPromocional, PromoActionType.AVALIAR.getCode());
        // The label is upper-cased in code, with the default locale, so the string resource itself
        // stays in normal case.
        btnPrincipalAcaoPromocional.setText(getString(R.string.avaliar).toUpperCase());
        btnPrincipalAcaoPromocional.setTypeface(fonteNegrito);

        // Image, message and both buttons are made visible explicitly after they are configured,
        // rather than relying on the layout's initial visibility.
        imgAvaliacaoApp.setVisibility(View.VISIBLE);

        txtMensagem.setVisibility(View.VISIBLE);
        // Exibe o botão de ação principal
        btnPrincipalAcaoPromocional.setVisibility(View.VISIBLE);

        // Configura a ação secundária
        btnSecundarioAcaoPromocional.setText(getString(R.string.nao_obrigado));
        btnSecundarioAcaoPromocional.setTypeface(fonteNegrito);

        // Exibe o botão da ação secundária
        btnSecundarioAcaoPromocional.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // The null check covers a view that was destroyed before bind ran; unbind itself throws if
        // called a second time.
        if (unbinder != null) {

            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        // Runs on every resume, including a return from another screen, so the navigation state,
        // toolbar, menu selection and title are restored each time this fragment becomes visible
        // again.
        EventBus.getDefault().post(new NavigationLockEvent(false));

        // All three toolbar flags are false, so this screen shows none of those actions.
        AppSession.getInstance().setToolbarActionsVisible(false, false, false);

        // Informa ao menu que este fragmento é o fragmento selecionado atualmente no menu
        EventBus.getDefault().post(new MenuItemCheckEvent(R.id.nav_avalie_aplicativo));

        // Informa o título da tela
        AppSession.getInstance().setTitle(getString(R.string.item_menu_avaliar));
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
}
