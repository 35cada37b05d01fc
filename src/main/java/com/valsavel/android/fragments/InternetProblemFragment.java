package com.valsavel.android.fragments;

import gestures.SwipeTouchListener;

import android.animation.Animator;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import dailybless.android.valsavel.com.templatefatos.R;

import app.core.AppSession;
import app.core.CrashReporter;
import app.core.RemoteConfigManager;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import navigation.NavigationLockEvent;

/**
 * Error screen for failed requests; "Try again" plays an animation and, when it ends, reopens the
 * fragment class named in the arguments.
 */
public class InternetProblemFragment extends Fragment implements Animator.AnimatorListener {
    private Fragment fragment;
    private String url;
    private String title;
    private String message;
    private Unbinder unbinder;

    @BindView(R.id.btnTentarNovamente)
    Button btnTentarNovamente;

    @BindView(R.id.txtMensagemProblemaSolicitacao)
    TextView txtMensagemProblemaSolicitacao;

    @BindView(R.id.customLoading)
    MaterialProgressBar mCustomLoading;

    @BindView(me.zhanghai.android.materialprogressbar.R.id.scrollView)
    ScrollView mScrollView;

    @BindView(R.id.areaMensagem)
    RelativeLayout mAreaMensagem;

    private void openTargetFragment() {
        try {
            final Activity activity = getActivity();

            // Without a target fragment or a live activity, the app falls back to the main screen.
            if (fragment != null && activity != null && !activity.isFinishing()) {

                FragmentManager fm = getActivity().getSupportFragmentManager();

                if (fm != null) {
                    Bundle args = new Bundle();
                    args.putString("url", url);
                    args.putString("titulo", title);
                    args.putString("mensagem", message);
                    fragment.setArguments(args);

                    // The error screen never reopens itself as its own target.
                    if (!fragment.getClass().getSimpleName().contains("ProblemaInternetFragment"))
                        if (fm.findFragmentByTag(getFragmentTag(fragment)) == null) {
                            fm.beginTransaction()
                                    .replace(R.id.container, fragment, getFragmentTag(fragment))
                                    .addToBackStack(getFragmentTag(fragment))
                                    .commit();

                        } else {
                            fm.beginTransaction()
                                    .replace(R.id.container, fragment, getFragmentTag(fragment))
                                    .commit();
                        }
                }

            } else AppSession.getInstance().replaceFragment(R.id.container, "MainFragment", new MainFragment());

        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);

            // The fallback only runs when no target exists; a target that fails to open leaves
            // this screen showing.
            if (fragment == null) {
                AppSession.getInstance().replaceFragment(R.id.container, "MainFragment", new MainFragment());
            }
        }
    }

    /**
     * The tag each screen is added and looked up under elsewhere (MainActivity); other screens go
     * under their class name.
     */
    static String getFragmentTag(Fragment fragment) {
        if (fragment instanceof ExclusiveContent) return "ConteudoExclusivoFragment";
        if (fragment instanceof PopularContentFragment) return "ConteudoPopularFragment";
        if (fragment instanceof SurpriseContentFragment) return "ConteudoSurpresaFragment";
        if (fragment instanceof FavoritesFragment) return "FavoritosFragment";
        return fragment.getClass().getSimpleName();
    }

    public void showMessageArea() {
        try {
            if (mScrollView != null) mScrollView.setVisibility(View.VISIBLE);

            if (mAreaMensagem != null) {
                mAreaMensagem.bringToFront();
                mAreaMensagem.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.fundo_material_design));
            }

            if (mCustomLoading != null && mCustomLoading.isShown())
                mCustomLoading.setVisibility(View.GONE);

        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * timeStamp is not used.
     */
    public void showLoadingArea(int timeStamp) {
        try {
            if (mScrollView != null) mScrollView.setVisibility(View.GONE);

            if (mAreaMensagem != null)
                mAreaMensagem.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.fundo_material_design));

            if (mCustomLoading != null && !mCustomLoading.isShown()) {
                mCustomLoading.bringToFront();
                mCustomLoading.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            // If the loading state cannot be shown, the message is shown instead so the screen is
            // not left blank.
            CrashReporter.getInstance().logException(e);
            showMessageArea();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        showMessageArea();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The message area comes back first so it is visible if opening the target fails.
        showMessageArea();
        openTargetFragment();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RemoteConfigManager.getInstance().postSimpleMessage(
                getContext(),
                R.string.ga_evento_tela_erro);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView;

        try {

            // Falls back to the fragment's own inflater when none is passed.
            if (inflater == null) inflater = getLayoutInflater();

            Bundle args = getArguments();
            if (args != null) {
                String fragmentClassName = args.getString("fragment");
                // The "fragment" argument must be a full class name that Fragment.instantiate can
                // create; failures are caught and only logged.
                fragment = Fragment.instantiate(getContext(), fragmentClassName);
            }

            rootView = inflater.inflate(R.layout.fragment_problema_internet, container, false);

        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
            // The layout is inflated again here so a failed instantiate still yields a view; if
            // that fails too, the exception propagates.
            rootView = inflater.inflate(R.layout.fragment_problema_internet, container, false);
        }

        unbinder = ButterKnife.bind(this, rootView);

        if (getArguments() != null) {
            url = getArguments().getString("url");
            title = getArguments().getString("titulo");
            message = getArguments().getString("mensagem");
            txtMensagemProblemaSolicitacao.setText(message);
        }

        // Swipes are only reported as events; they do not navigate.
        rootView.setOnTouchListener(new SwipeTouchListener(getContext()) {

            @Override
            public void onSwipeRight() {
                RemoteConfigManager.getInstance().postTitledMessage(
                        InternetProblemFragment.this.getContext(),
                        R.string.ga_evento_tela_erro,
                        0,
                        R.string.ga_evento_swipe);
            }

            @Override
            public void onSwipeLeft() {
                RemoteConfigManager.getInstance().postTitledMessage(
                        InternetProblemFragment.this.getContext(),
                        R.string.ga_evento_tela_erro,
                        0,
                        R.string.ga_evento_swipe);
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unbinds before calling super, unlike FavoritesFragment, which calls super first.
        if (unbinder != null) unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        EventBus.getDefault().post(new NavigationLockEvent(false));
        AppSession.getInstance().setToolbarActionsVisible(false, false, false);

        showMessageArea();
    }

    @OnClick(R.id.btnTentarNovamente)
    public void tentarNovamente() {

        RemoteConfigManager.getInstance().postTitledMessage(
                getContext(),
                R.string.ga_evento_tela_erro,
                0,
                R.string.ga_valor_parametro_tentar_novamente);

        showLoadingArea(0);
        // The 2000 ms animation is what paces the retry: onAnimationEnd opens the target only
        // after it finishes or is cut short.
        YoYo.with(Techniques.Tada).duration(2000).withListener(this).playOn(mCustomLoading);
    }
}
