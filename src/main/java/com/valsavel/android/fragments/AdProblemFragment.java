/*
 * Inflates a message-and-button layout showing the ad-unavailable text, unlocks navigation and
 * hides the toolbar actions on each resume, and on a tap rebuilds the earlier fragment from the
 * class name in its arguments, passing on only the saved content position; if the name is missing
 * or building the fragment throws, it opens MainFragment instead.
 */
package com.valsavel.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dailybless.android.valsavel.com.templatefatos.R;

import app.core.AppSession;
import app.core.CrashReporter;

import navigation.NavigationLockEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen shown when no ad could be shown; "Try again" reopens the fragment class named in the
 * arguments at the content position it was on.
 */
public class AdProblemFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_problema_internet, container, false);

        TextView txtMensagem = rootView.findViewById(R.id.txtMensagemProblemaSolicitacao);
        txtMensagem.setText(getString(R.string.mensagem_publicidade_indisponivel));

        rootView.findViewById(R.id.btnTentarNovamente).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tentarNovamente();
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        EventBus.getDefault().post(new NavigationLockEvent(false));
        AppSession.getInstance().setToolbarActionsVisible(false, false, false);
    }

    private void tentarNovamente() {
        Bundle args = getArguments();
        try {
            // Both conditions must hold; with no arguments or no "fragment" entry, control skips
            // to the MainFragment fallback below.
            if (args != null && args.getString("fragment") != null) {
                Fragment fragment = Fragment.instantiate(getContext(), args.getString("fragment"));
                Bundle fragmentArgs = new Bundle();
                // Bundle.getInt returns 0 when the key is absent, so the reopened fragment then
                // starts at position 0.
                fragmentArgs.putInt("ultimaPosicaoConteudo", args.getInt("ultimaPosicaoConteudo"));
                fragment.setArguments(fragmentArgs);
                AppSession.getInstance().replaceFragment(R.id.container, InternetProblemFragment.getFragmentTag(fragment), fragment);
                // Returning here keeps the fallback from also replacing the container.
                return;
            }
        } catch (Exception e) {
            // A failure to instantiate is logged, and control then falls through to the
            // MainFragment replacement.
            CrashReporter.getInstance().logException(e);
        }
        AppSession.getInstance().replaceFragment(R.id.container, "MainFragment", new MainFragment());
    }
}
