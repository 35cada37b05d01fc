/*
 * Loads a URL from the fragment arguments into a WebView and shows a progress wheel while each
 * page loads. The url and titulo arguments are read in onCreateView, and the title is applied to
 * the toolbar on each resume. ProgressWebViewClient shows the wheel when a page starts and hides
 * it when the page finishes. On a main-frame error it replaces this fragment in the activity's
 * container with InternetProblemFragment, passing this class name, the url, the title and an error
 * message.
 */
package com.valsavel.android.fragments;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pnikosis.materialishprogress.ProgressWheel;

import dailybless.android.valsavel.com.templatefatos.R;

import app.core.AppSession;

import app.ui.BaseFragment;

import navigation.NavigationLockEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment usado para mostrar conteúdo do tipo WebView
 * dentro da aplicação.
 * Este fragment em sua inicialização necessita que os seguintes atributos
 * sejam repassados aos seus argumentos:
 * <p>
 * |KEY       | Descrição
 * |"url"     | URL a ser carregada, deve ser uma String
 * |"titulo"  | Deve ser uma String contendo o título a ser usado na toolbar
 */
public class WebViewFragment extends BaseFragment {

  @BindView(R.id.webView)
  public WebView webView;

  @BindView(R.id.loading)
  public ProgressWheel progressWheel;


  /**
   * Read from the arguments on each onCreateView and passed on to InternetProblemFragment on
   * error.
   */
  private String url;
  private String title;
  private Unbinder unbinder;
  /**
   * Always this fragment, set in onCreate; used only to put its class name in the error bundle.
   */
  private Fragment hostFragment;

  //region Ciclo Vida

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    hostFragment = this;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_web_view, container, false);

    unbinder = ButterKnife.bind(this, view);
    // Arguments are required, since getArguments() is used without a null check; a missing titulo
    // just leaves title null.
    url = getArguments().getString("url");
    title = getArguments().getString("titulo");

    WebSettings webSettings = webView.getSettings();
    // LOAD_DEFAULT lets the WebView use its cache according to normal HTTP cache rules.
    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    // Turns off the click, long-click and focus flags on the WebView view.
    webView.setClickable(false);
    webView.setFocusable(false);
    webView.setLongClickable(false);
    webView.setFocusableInTouchMode(false);

    // Set before loadUrl so the first page's start, finish and error callbacks already reach this
    // client.
    webView.setWebViewClient(new ProgressWebViewClient());
    webView.loadUrl(url);

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  @Override
  public void onPause() {
    super.onPause();

    if (progressWheel != null) {
      // After a pause the field stays null until onCreateView binds the view again, so later page
      // callbacks pass null to setProgressVisible.
      progressWheel = null;
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    EventBus.getDefault().post(new NavigationLockEvent(false));

    AppSession.getInstance().setToolbarActionsVisible(false, false, false);
    //título da página.
    AppSession.getInstance().setTitle(title);
  }
  //endregion

  //region Classes
  private class ProgressWebViewClient extends WebViewClient {
    @Override
    public void onPageStarted(WebView view, String url, Bitmap icon) {
      super.onPageStarted(view, url, icon);
      AppSession.getInstance().setProgressVisible(true, WebViewFragment.this.progressWheel);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      AppSession.getInstance().setProgressVisible(false, WebViewFragment.this.progressWheel);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public
    void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
      // Redirect to deprecated method, so you can use it in all SDK versions
      if (req.isForMainFrame()) {
        // Only main-frame failures get here; errors for images or scripts inside the page are
        // ignored.
        onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
      }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      // WebView calls this older overload directly on lower API levels; on newer ones it is
      // reached through the redirect above.
      super.onReceivedError(view, errorCode, description, failingUrl);
      AppSession.getInstance().setProgressVisible(false, WebViewFragment.this.progressWheel);

      // A detached fragment has no activity, so no replacement is attempted.
      if (WebViewFragment.this.getActivity() != null) {
        FragmentManager fragmentManager = WebViewFragment.this.getActivity().getSupportFragmentManager();
        Fragment problemaInternetFragment = new InternetProblemFragment();
        Bundle bundle = new Bundle();
        // The url and titulo keys match the ones this fragment reads from its own arguments.
        bundle.putString("fragment", hostFragment.getClass().getName());
        bundle.putString("url", WebViewFragment.this.url);
        bundle.putString("titulo", WebViewFragment.this.title);
        bundle.putString("mensagem", WebViewFragment.this.getActivity().getResources().getString(R.string.erro_na_conexao_com_o_servidor));
        problemaInternetFragment.setArguments(bundle);

        if(fragmentManager != null){
          // commitAllowingStateLoss lets the swap go ahead even if the error arrives after the
          // activity saved its state, though the change can be lost if that state is restored.
          fragmentManager.beginTransaction().replace(R.id.container, problemaInternetFragment, "ProblemaInternetFragment").commitAllowingStateLoss();
        }
      }
    }
  }
  //endregion
}
