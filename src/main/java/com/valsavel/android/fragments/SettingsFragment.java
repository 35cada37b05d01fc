/*
 * Shows the app's settings screen: the current font style and size, the app version, and links to
 * the app's store page. onCreate loads the locally stored user preference and its app
 * configuration, along with the font-size labels, the font file names and the stored selection
 * indices. onCreateView then uses those indices to fill the labels, wires the taps that open the
 * font dialogs and may post a storage-permission request. A dialog choice comes back through the
 * FontSelectionListener callbacks, which update the label, store the index in the shared
 * configuration object and post it in a ConfigChangedEvent. Leaving the view posts a
 * FragmentClosedEvent.
 */
package com.valsavel.android.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valsavel.android.core.BackHandlingFragment;
import com.valsavel.android.dto.user.AppConfigurationPreference;
import com.valsavel.android.dto.user.UserPreference;

import dailybless.android.valsavel.com.templatefatos.R;

import app.core.AppDisplayHelper;
import app.core.AppSession;
import app.core.CrashReporter;
import app.core.NotificationPermissions;
import app.core.RemoteConfigManager;
import app.core.UserPreferenceSync;

import listeners.FontSelectionListener;

import org.greenrobot.eventbus.EventBus;

import app.holders.ConfigChangedEvent;
import app.holders.FragmentClosedEvent;

import navigation.NavigationLockEvent;
import menu.MenuItemCheckEvent;

public class SettingsFragment extends BackHandlingFragment implements FontSelectionListener {

    /**
     * Static, so each onCreate replaces the arrays for every instance; onCreateView indexes them
     * with the stored selections.
     */
    public static String[] fontSizes;
    public static String[] fontFamilies;

    @BindView(R.id.btnAtualizarApp)
    Button btnAtualizarApp;

    @BindView(R.id.areaClickTamanhoFonte)
    LinearLayout areaClickTamanhoFonte;

    @BindView(R.id.txtValorTextoTamanhoFonte)
    TextView txtValorTextoTamanhoFonte;

    @BindView(R.id.areaClickEstiloFonte)
    LinearLayout areaClickEstiloFonte;

    @BindView(R.id.txtValorTextoEstiloFonte)
    TextView txtValorTextoEstiloFonte;

    @BindView(R.id.txtVersaoAtual)
    TextView txtVersaoAtual;

    /**
     * Defaults, replaced in onCreate by the indices stored in the configuration.
     */
    private int selectedFontSize = 1;
    private int selectedFontFamily = 0;

    /**
     * Taken from userPreference in onCreate; the selection callbacks change it in place and then
     * post the same object.
     */
    private AppConfigurationPreference appConfiguration;
    private UserPreference userPreference;
    private Unbinder unbinder;

    /**
     * Previews are ignored; only a confirmed size or family changes the label and the
     * configuration.
     */
    @Override
    public void onFontPreviewed(String fontFamily, String fontSampleText) {
        // noop
    }

    @Override
    public boolean handleBack() {
        return false;
    }

    /**
     * Posts an event message for this action, then opens the style dialog with this fragment as
     * its listener, so a choice arrives in onFontFamilySelected. Any exception is logged and no
     * dialog appears.
     */
    private void openFontStyleDialog() {
        try {
            RemoteConfigManager.getInstance().postTitledMessage(getContext(), R.string.ga_evento_tela_configuracoes, 0, R.string.ga_valor_parametro_acao_configuracao_estilo_fonte);

            // exibe dialog de configuracao do estilo / familia de fonte
            AppDisplayHelper.getInstance().showFontStyleDialog(getActivity(), this);
        }
         catch (Exception ex) {
            CrashReporter.getInstance().logException(ex);
        }
    }

    /**
     * Same as openFontStyleDialog but for size; a choice arrives in onFontSizeSelected.
     */
    private void openFontSizeDialog() {
        try {
            RemoteConfigManager.getInstance().postTitledMessage(getContext(), R.string.ga_evento_tela_configuracoes, 0, R.string.ga_valor_parametro_acao_configuracao_tamanho_fonte);

            // exibe dialog de configuracao do tamanho de fonte
            AppDisplayHelper.getInstance().showFontSizeDialog(getActivity(), this);
        }
        catch (Exception ex) {
            CrashReporter.getInstance().logException(ex);
        }
    }

    /**
     * Works only while the label is bound: a callback after unbind changes neither the label nor
     * the configuration. For index 2 the stored size becomes 2 and a ConfigChangedEvent is posted.
     */
    @Override
    public void onFontSizeSelected(String fontSizeTitle, int fontSizeIndex) {
        if (txtValorTextoTamanhoFonte != null) {
            txtValorTextoTamanhoFonte.setText(fontSizeTitle);

            if (appConfiguration != null) {
                appConfiguration.setSelectedFontSize(fontSizeIndex);

                saveConfiguration();
            }
        }
    }

    @Override
    public void onFontFamilySelected(String fontFamilyTitle, Typeface fontFamily, int fontFamilyIndex) {
        // The label shows the title in the chosen typeface itself; only the index is stored in the
        // configuration.
        if (txtValorTextoEstiloFonte != null) {
            txtValorTextoEstiloFonte.setText(fontFamilyTitle);
            txtValorTextoEstiloFonte.setTypeface(fontFamily);

            if (appConfiguration != null) {
                appConfiguration.setSelectedFontFamily(fontFamilyIndex);

                saveConfiguration();
            }
        }
    }

    /**
     * Writes nothing itself; it only hands a ConfigChangedEvent holding the updated object to
     * EventBus.getDefault().post.
     */
    private void saveConfiguration() {
        if (appConfiguration != null) {

            // dispara evento de alteracao da configuracao
            EventBus.getDefault().post(new ConfigChangedEvent(appConfiguration));
        }
    }

    /**
     * Tries the direct store link first; when no activity can open it, ActivityNotFoundException
     * switches to the web link. That catch must precede the general Exception one, since
     * ActivityNotFoundException is a RuntimeException subclass.
     */
    @OnClick(R.id.icone)
    public void acessarPlayStore() {
        try {
            Intent playstoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getActivity().getString(R.string.link_aplicativo_direto)));
            startActivity(playstoreIntent);
        }
        catch (ActivityNotFoundException anfe) {
            Intent playstoreSiteIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getActivity().getString(R.string.link_aplicativo)));
            startActivity(playstoreSiteIntent);
        }
        catch (Exception ex) {
                    CrashReporter.getInstance().logException(ex);
        }
    }

    // abre a pagina do aplicativo na loja
    @OnClick(R.id.btnAtualizarApp)
    public void atualizarApp() {
        // Same action as tapping the icon.
        acessarPlayStore();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // obtem objeto com configuracoes locais de funcionamento do aplicativo
        userPreference = UserPreferenceSync.getInstance().getLocalUserPreference(getContext());
        // Both selection indices below come from this object and must lie inside the arrays loaded
        // here, or onCreateView fails on the array lookup.
        appConfiguration = userPreference.getAppConfiguration();

        // obtem opcoes de configuracao de tamanho de fonte
        fontSizes = getResources().getStringArray(R.array.vetor_tamanho_fonte_texto);
        selectedFontSize = appConfiguration.getSelectedFontSize();

        // obtem opcoes de configuracao de familia de fontes
        fontFamilies = getResources().getStringArray(R.array.fontes_disponiveis);
        selectedFontFamily = appConfiguration.getSelectedFontFamily();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;

        // Inflation and binding share one guard; a failure is logged and rootView stays null.
        try {
            rootView = inflater.inflate(R.layout.fragment_configuracoes, container, false);
            unbinder = ButterKnife.bind(SettingsFragment.this, rootView);
        }
        catch (Exception ex) {
            CrashReporter.getInstance().logException(ex);
        }

        RemoteConfigManager.getInstance().postSimpleMessage(getContext(), R.string.ga_evento_tela_configuracoes);

        // The stored index picks a font file name: an entry Serif.ttf is shown as Serif and loaded
        // from assets at fonts/Serif.ttf, and createFromAsset throws when that file is absent.
        // replace removes every .ttf occurrence, not only a suffix.
        String fontFamilyPathFormatted = fontFamilies[selectedFontFamily];
        txtValorTextoEstiloFonte.setText(fontFamilyPathFormatted.replace(".ttf", ""));

        Typeface fontFamilySelected  = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "fonts/"+fontFamilyPathFormatted);
        txtValorTextoEstiloFonte.setTypeface(fontFamilySelected);

        // The whole row and the value label both open the style dialog, so either tap works.
        areaClickEstiloFonte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFontStyleDialog();
            }
        });

        txtValorTextoEstiloFonte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFontStyleDialog();
            }
        });

        // The size label is set only when size labels exist, and the stored index must be below
        // their count.
        if (fontSizes != null && fontSizes.length > 0) {
            txtValorTextoTamanhoFonte.setText(fontSizes[selectedFontSize]);
        }

        // As with the style row, both the size row and its label open the size dialog.
        areaClickTamanhoFonte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFontSizeDialog();
            }
        });

        txtValorTextoTamanhoFonte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFontSizeDialog();
            }
        });

        SharedPreferences pref = getActivity().getPreferences(Context.MODE_PRIVATE);
        pref.getString("versaoApp", "");

        // versionNameTemp comes from getVersionCode and versionName from getVersionName; with 2.1
        // and 21 the label below reads 2.1 (21).
        String versionNameTemp = AppSession.getInstance().getVersionCode(getActivity().getApplicationContext());
        final String versionName = AppSession.getInstance().getVersionName(getActivity().getApplicationContext());

        String versionCode = versionName +" ("+ versionNameTemp +")";

        // The update button is hidden unconditionally; the icon still opens the store through
        // acessarPlayStore.
        btnAtualizarApp.setVisibility(View.GONE);

        txtVersaoAtual.setText(versionCode);
        // Tapping the version shows the device info text in a long toast.
        txtVersaoAtual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // exibe toast com informacoes do aparelho
                Toast.makeText(getContext(), AppSession.getInstance().getDeviceInfo(getActivity()), Toast.LENGTH_LONG).show();
            }
        });

        // Only when WRITE_EXTERNAL_STORAGE is not yet held does it post a permission event
        // carrying the justification text.
        if (!NotificationPermissions.getInstance().hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            NotificationPermissions.getInstance().postEvent(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.justificativa_permissao_armazenamento), 14);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The FragmentClosedEvent is handed to EventBus.getDefault().post before the views are unbound.
        EventBus.getDefault().post(new FragmentClosedEvent());
        // unbind runs after super and nulls the bound views, so font callbacks arriving later find
        // the labels null and change nothing.
        super.onDestroyView();
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Re-applied on each resume: navigation unlocked, toolbar actions hidden, this screen's
        // menu item checked and its title set.
        super.onResume();

        EventBus.getDefault().post(new NavigationLockEvent(false));
        AppSession.getInstance().setToolbarActionsVisible(false, false, false);
        EventBus.getDefault().post(new MenuItemCheckEvent(R.id.nav_configuracoes));
        AppSession.getInstance().setTitle(getString(R.string.item_menu_configuracoes));
    }
}
