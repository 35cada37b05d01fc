/*
 * Shows the screen that asks the user to update the app, reached from the splash when the remote
 * update flag is set. Views are bound with ButterKnife after the layout is set, given custom
 * fonts, and unbound in onDestroy. The update button logs the click and opens the direct store
 * link, falling back to the second link if no app can handle the first. The exit button logs the
 * click and finishes this screen.
 */
package com.valsavel.android.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import dailybless.android.valsavel.com.templatefatos.R;

import app.core.CrashReporter;
import app.core.RemoteConfigManager;
import app.core.TextFormatter;

public class UpdateAppActivity extends androidx.appcompat.app.AppCompatActivity {

    private Unbinder unbinder;

    /**
     * Filled by ButterKnife.bind in onCreate; they are null before binding and again after unbind.
     */
    @BindView(R.id.btnUpdateApp)    Button btnUpdateApp;
    @BindView(R.id.btnExitApp)      Button btnExitApp;
    @BindView(R.id.txtTitulo)       TextView txtTitulo;
    @BindView(R.id.txtMensagem)     TextView txtMensagem;

    private void openStoreLink() {

        try {

            // Log message about user click
            RemoteConfigManager.getInstance().postTitledMessage(this,
                    R.string.ga_evento_tela_atualizacao_app, 0,
                    R.string.ga_valor_parametro_acao_clicou_atualizar);

            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.link_atualizacao_app_nova_versao_direto))));
        }
        catch (ActivityNotFoundException e){
            // Reached only when no installed app can handle the direct link; this second
            // startActivity is not guarded.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.link_atualizacao_app_nova_versao))));
        }
        catch (Exception e){
            CrashReporter.getInstance().logException(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app);
        // Binding must come after setContentView, since the views are looked up in the inflated
        // layout.
        unbinder = ButterKnife.bind(this);

        // Load Fonts
        Typeface regularFont = TextFormatter.getInstance().getRegularFont(this);
        Typeface blackFont = TextFormatter.getInstance().getBlackFont(this);

        // Assign custom fonts
        txtTitulo.setTypeface(blackFont);
        txtMensagem.setTypeface(regularFont);

        btnUpdateApp.setTypeface(blackFont);
        btnUpdateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStoreLink();
            }
        });

        btnExitApp.setTypeface(blackFont);
        btnExitApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Log message about user click
                RemoteConfigManager.getInstance().postTitledMessage(UpdateAppActivity.this,
                        R.string.ga_evento_tela_atualizacao_app, 0,
                        R.string.ga_valor_parametro_acao_clicou_sair);

                // finish closes only this screen.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // unbinder is null if onCreate failed before binding, so the check avoids a crash on
        // destroy.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
