package com.valsavel.android.activities;

import startup.StartupCallback;

import android.Manifest;
import android.animation.Animator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.options.ExitPopupOption;
import app.options.FabAction;
import app.options.ScreenType;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.navigation.NavigationView;
import com.gordonwong.materialsheetfab.MaterialSheetFab;
import com.valsavel.android.configuration.Fab;
import com.valsavel.android.core.BackHandlingFragment;
import com.valsavel.android.core.BaseActivity;
import com.valsavel.android.dto.user.ExitPopupPreference;
import com.valsavel.android.fragments.AppRatingFragment;
import com.valsavel.android.fragments.AppSharingFragment;
import com.valsavel.android.fragments.ContactFragment;
import com.valsavel.android.fragments.ExclusiveContent;
import com.valsavel.android.fragments.FavoritesFragment;
import com.valsavel.android.fragments.MainFragment;
import com.valsavel.android.fragments.MoreAppsFragment;
import com.valsavel.android.fragments.NotificationFragment;
import com.valsavel.android.fragments.PopularContentFragment;
import com.valsavel.android.fragments.ProblemReportFragment;
import com.valsavel.android.fragments.SettingsFragment;
import com.valsavel.android.fragments.SharingHistoryFragment;
import com.valsavel.android.fragments.SocialMidiaFragment;
import com.valsavel.android.fragments.SurpriseContentFragment;
import com.valsavel.android.fragments.WebViewFragment;
import com.valsavel.android.notification.RegistrationIntentService;

import dailybless.android.valsavel.com.templatefatos.R;

import app.core.AdManager;
import app.core.AnimationPrefs;
import app.core.AppDisplayHelper;
import app.core.AppIdProvider;
import app.core.AppSession;
import app.core.ContentHelper;
import app.core.CrashReporter;
import app.core.ExitPopupPrefs;
import app.core.LanguageChecker;
import app.core.NotificationHelper;
import app.core.NotificationPermissions;
import app.core.RemoteConfigManager;
import app.core.ReportSender;
import app.core.TextFormatter;
import app.core.UserPreferenceSync;
import app.core.VideoRepository;

import badgeevents.BadgeMenuEvent;
import badgeevents.StoreMenuEvent;
import org.greenrobot.eventbus.EventBus;
import callbacks.ResultCallback;
import cardevents.LastCardSelectedEvent;
import configevents.FirebaseConfigEvent;
import lastcontent.LastContentEvent;
import lastcontent.LastContentVerifyEvent;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import androidx.appcompat.app.ActionBarDrawerToggle;
import exitalert.AlertVisibilityEvent;
import app.holders.ExitPopupEvent;
import app.holders.ExitPopupPreferenceEvent;
import app.holders.FragmentClosedEvent;
import fabevents.FabAnimationEvent;
import navigation.NavigationLockEvent;
import com.gordonwong.materialsheetfab.MaterialSheetFabEventListener;
import fabsheet.FabSheetController;
import favorites.FavoriteToastEvent;
import fragmentevents.ContentRequestEvent;
import fragmentevents.FragmentSelectedEvent;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import drawer.DrawerShowEvent;
import menu.MenuIconAnimateEvent;
import menu.MenuItemCheckEvent;
import app.book.ContentItem;
import rating.RateAppEvent;
import app.content.ContentRecordRepository;
import app.content.FavoriteRepository;
import app.model2.ExitEvent;
import app.model2.IntentHolder;
import toolbar.ToolbarTitleEvent;
import app.network.DeviceTokenTaskFactory;
import toolbarevents.ToolbarEvent;
import viewedevents.MenuVideoEvent;
import viewedevents.ViewedContentEvent;
import viewedevents.ViewedCountEvent;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the drawer's item listener and as the Animator listener for the YoYo FAB shake and the
 * favorite pulse, so both kinds of animation report their start and end to the same four callbacks
 * below.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, Animator.AnimatorListener{

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private FragmentManager fragmentManager;
    /**
     * Elapsed-realtime timestamp of the last report click that was accepted, used by the 1000 ms
     * debounce in the report dialog; it starts at 0, so the first click passes once the device has
     * been up for more than a second.
     */
    private long lastReportClickTime = 0;
    private LottieAnimationView favoriteAnimation;
    private LottieAnimationView removeFavoriteAnimation;
    /**
     * Built by initFabSheet in onCreate; fab and materialSheet are then copied out of it so the
     * rest of the class can reach them directly.
     */
    private FabSheetController fabController;
    /**
     * Reloaded from the local user preference on each root back press and replaced by any
     * ExitPopupEvent; the Facebook and Instagram buttons set their shown flag on it and republish
     * it, which moves the exit popup chain on to the next option.
     */
    private ExitPopupPreference exitPopupPreference;
    private com.valsavel.android.configuration.Fab fab;
    /**
     * Assigned only when the device is offline during onCreate; the connectivity callback calls
     * onReady on it once a connection is reported.
     */
    private StartupCallback startupCallback;
    private MaterialSheetFab materialSheet;
    private final Intent shareIntent = new Intent(Intent.ACTION_SEND);
    /**
     * When an AlertVisibilityEvent turns this off, back presses skip the exit popup chain and go
     * to the content controller or to the default back handling.
     */
    private boolean exitAlertEnabled = true;
    /**
     * Last value received in a LastCardSelectedEvent; it is echoed back in a LastContentEvent
     * whenever a LastContentVerifyEvent asks for it.
     */
    private boolean lastCardSelected = false;
    /**
     * Running total that starts at 1 and grows by each ViewedContentEvent's count; every new total
     * is rebroadcast.
     */
    private int viewedContentCount = 1;
    /**
     * False from onAnimationStart until onAnimationEnd or onAnimationCancel of any animation that
     * uses this activity as listener; a FAB shake starts only while it is true, so a new shake
     * never overlaps a running shake or favorite pulse.
     */
    private boolean animationIdle = true;
    /**
     * Set only by playFavoriteAnimation, so the shared animator callbacks can tell a favorite
     * pulse apart from a FAB shake and show, then hide, the favorite views only for the pulse.
     */
    private boolean pulseAnimating = false;
    /**
     * FabAction code stored by the sheet button that was tapped; it is acted on in onSheetHidden
     * and set back to 0 at the end of every hide.
     */
    private int pendingFabAction = 0;

    /**
     * Finds the drawer's views, picks the hamburger toggle among them, stores it in AppSession and
     * starts the session; the activity is held through a WeakReference so a pending task does not
     * keep a closed activity in memory.
     */
    private static class DrawerViewsTask extends AsyncTask<Void, Void, List<View>> {

        private WeakReference<MainActivity> activityRef;

        private DrawerViewsTask(MainActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Returns whatever AppSession.findDrawerViews collects from the drawer layout;
         * onPostExecute then receives that list on the main thread.
         */
        @Override
        protected List<View> doInBackground(Void... voids) {
            //Searches interface objects
            return AppSession.getInstance().findDrawerViews(activityRef.get().drawerLayout);
        }

        @Override
        protected void onPostExecute(List<View> views) {
            super.onPostExecute(views);
            // With a null or empty list nothing is stored and initSession is not called.
            if (views != null && views.size() > 0) {
                View hamburgerView = null;
                String navigationDrawerOpen = activityRef.get().getString(R.string.navigation_drawer_open);
                String navigationDrawerClose = activityRef.get().getString(R.string.navigation_drawer_close);
                //Finds the menu hamburger view in found objects
                for (View view : views) {
                    // The drawer toggle built in onCreate uses navigation_drawer_open and
                    // navigation_drawer_close as its descriptions, so matching either string finds
                    // the hamburger button whether the drawer is open or closed.
                    if (view.getContentDescription() != null && (view.getContentDescription().equals(navigationDrawerOpen) || view.getContentDescription().equals(navigationDrawerClose))) {
                        hamburgerView = view;
                        break;
                    }
                }
                //Stores the menu hamburger view and initializes the page to proceed
                if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                    AppSession.getInstance().setHamburgerView(hamburgerView);
                    AppSession.getInstance().initSession(activityRef.get().getSessionKey(), activityRef.get().getApplicationContext());
                }
            }
        }
    }

    /**
     * Hides only: when the sheet is null or already hidden nothing happens and the pending action
     * waits for a later hide. The exclusive and surprise buttons pass true, which hides the FAB
     * along with the sheet, while the video, share and store buttons pass false and keep the FAB
     * on screen; either way the sheet listener's onSheetHidden then runs pendingFabAction.
     */
    private void toggleFabSheet(MaterialSheetFab sheet, boolean payments) {
        if (sheet != null && sheet.isSheetVisible()) {
            if (payments) {
                sheet.hideSheetThenFab();
            } else {
                sheet.hideSheet();
            }
        }
    }

    /**
    * Starts the favorite animation
    */
    private void playFavoriteAnimation(){
        // Sets pulseAnimating before the YoYo pulse starts, so onAnimationStart makes the favorite
        // view visible and onAnimationEnd or onAnimationCancel hides it again and clears the flag.
        if(favoriteAnimation != null) {
            favoriteAnimation.bringToFront();
            pulseAnimating = true;
            favoriteAnimation.setImageAssetsFolder("images");
            favoriteAnimation.playAnimation();
            // The 2000 ms pulse uses this activity as listener, so animationIdle stays false while
            // it runs and any FAB shake event arriving during that time is ignored.
            YoYo.with(Techniques.Pulse).duration(2000).withListener(this).playOn(favoriteAnimation);
        }
    }

    /**
     * Plays the animation to remove from favorites
     */
    private void playRemoveFavoriteAnimation(){
        // Unlike the add animation, this view is made visible here directly and hidden by its own
        // Lottie end listener rather than by the shared animator callbacks.
        if(removeFavoriteAnimation != null) {
            removeFavoriteAnimation.setImageAssetsFolder("images");
            removeFavoriteAnimation.bringToFront();
            removeFavoriteAnimation.setVisibility(View.VISIBLE);
            removeFavoriteAnimation.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Sets the view back to INVISIBLE once the Lottie animation finishes, so it no
                    // longer covers the screen.
                    if(removeFavoriteAnimation != null)
                        removeFavoriteAnimation.setVisibility(View.INVISIBLE);
                }
            });
            removeFavoriteAnimation.playAnimation();
        }
    }

    /**
     * Displays the exit popup dialog
     */
    private void showExitPopup(final int alertType) {

        // AVALIAR_APP shows no dialog here; it posts RateAppEvent(true) and leaves the rating flow
        // to the subscriber of that event.
        if (alertType == ExitPopupOption.AVALIAR_APP.getCode()) {
            RemoteConfigManager.getInstance().postSimpleMessage(this, R.string.ga_evento_exit_popup_avaliar_app);
            EventBus.getDefault().post(new RateAppEvent(true));
        } else {
            // Every other type builds one custom AlertDialog from dialog_saida_aplicativo and then
            // fills its title, message, main button and icon according to the type.
            androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(this);

            View view = this.getLayoutInflater().inflate(R.layout.dialog_saida_aplicativo, null);

            final TextView titulo = (TextView)view.findViewById(R.id.txtTitulo);
            final ImageView imgFechar = (ImageView)view.findViewById(R.id.imgFechar);
            final TextView txtMensagem = (TextView)view.findViewById(R.id.txtMensagem);
            final ImageView imgIcone = (ImageView)view.findViewById(R.id.imgIcone);
            final ImageView imgIconeMaisConteudo = (ImageView)view.findViewById(R.id.imgIconeMaisConteudo);
            final ImageView imgVideoIcone = (ImageView)view.findViewById(R.id.video_ad_icon);

            // CONTEUDO_EXCLUSIVO swaps imgIcone for the video ad icon and the tappable
            // imgIconeMaisConteudo; other types hide the video icon and leave imgIconeMaisConteudo
            // as the layout sets it.
            if(alertType == ExitPopupOption.CONTEUDO_EXCLUSIVO.getCode()) {
                imgIcone.setVisibility(View.GONE);
                imgVideoIcone.setVisibility(View.VISIBLE);
                imgIconeMaisConteudo.setVisibility(View.VISIBLE);
            } else {
                imgVideoIcone.setVisibility(View.GONE);
                imgIcone.setVisibility(View.VISIBLE);
            }

            final Button btnPrincipal = (Button)view.findViewById(R.id.btnPrincipal);
            final Button btnSecundario = (Button)view.findViewById(R.id.btnSecundario);

            // Both buttons and the title use the black font and the message the regular one,
            // whichever type is shown.
            Typeface bold = TextFormatter.getInstance().getBlackFont(this);
            Typeface nonBold = TextFormatter.getInstance().getRegularFont(this);

            titulo.setTypeface(bold);
            txtMensagem.setTypeface(nonBold);

            btnPrincipal.setTypeface(bold);
            btnSecundario.setTypeface(bold);

            // Each type posts its own ga_ message when shown; CONTEUDO_SUPRESA changes only the
            // title, message and icon, keeping the layout's main button text and drawable, and a
            // type that matches no branch shows the layout defaults.
            if(alertType == ExitPopupOption.CONTEUDO_EXCLUSIVO.getCode()) {
                RemoteConfigManager.getInstance().postSimpleMessage(this,R.string.ga_evento_exit_popup_mais_conteudo);
                titulo.setText(getString(R.string.titulo_saida_aplicativo_mais_conteudo));
                txtMensagem.setText(getString(R.string.mensagem_saida_app_conteudo_exclusivo));
                btnPrincipal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_live_tv_24px, 0, 0, 0);
                btnPrincipal.setText(R.string.text_botao_saida_aplicativo_mais_conteudo);
                AppSession.getInstance().setButtonTextColor(btnPrincipal, Color.WHITE);

                // Glide loads the drawable into the extra icon view, with DiskCacheStrategy.ALL
                // caching it on disk for later popups.
                Glide
                        .with(this)
                        .load(R.drawable.ic_base_conteudo_exclusivo_exit_pop_up)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imgIconeMaisConteudo);
            } else if(alertType == ExitPopupOption.FACEBOOK.getCode()){
                RemoteConfigManager.getInstance().postSimpleMessage(this,R.string.ga_evento_exit_popup_facebook);
                titulo.setText(getString(R.string.titulo_saida_aplicativo_mais_conteudo));
                txtMensagem.setText(getString(R.string.texto_convite_facebook));
                btnPrincipal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_facebook, 0, 0, 0);
                btnPrincipal.setText(getString(R.string.acao_curtir));
                Glide
                        .with(this)
                        .load(R.drawable.ic_facebook_exit_pop_up)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imgIcone);
            } else if(alertType == ExitPopupOption.INSTAGRAM.getCode()){
                RemoteConfigManager.getInstance().postSimpleMessage(this,R.string.ga_evento_exit_popup_instagram);
                titulo.setText(getString(R.string.titulo_saida_aplicativo_mais_conteudo));
                txtMensagem.setText(getString(R.string.texto_convite_instagram));
                btnPrincipal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_instagram, 0, 0, 0);
                btnPrincipal.setText(getString(R.string.acao_seguir));
                Glide
                        .with(this)
                        .load(R.drawable.ic_instagram_exit_pop_up)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imgIcone);
            } else if(alertType == ExitPopupOption.VIDEO.getCode()) {
                RemoteConfigManager.getInstance().postSimpleMessage(this,R.string.ga_evento_exit_popup_video);
                titulo.setText(getString(R.string.titulo_saida_aplicativo_videos));
                txtMensagem.setText(getString(R.string.mensagem_saida_app_videos));
                btnPrincipal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_live_tv_24px, 0, 0, 0);
                btnPrincipal.setText(R.string.text_botao_saida_aplicativo_videos);
                AppSession.getInstance().setButtonTextColor(btnPrincipal, Color.WHITE);
                Glide
                        .with(this)
                        .load(R.drawable.ic_videos_exit_pop_up)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imgIcone);
            } else if(alertType == ExitPopupOption.CONTEUDO_SUPRESA.getCode()) {
                RemoteConfigManager.getInstance().postSimpleMessage(this,R.string.ga_evento_exit_popup_caixa_surpresa);
                titulo.setText(getString(R.string.titulo_saida_aplicativo_conteudo_supresa));
                txtMensagem.setText(getString(R.string.mensagem_saida_app_conteudo_surpresa));
                Glide
                        .with(this)
                        .load(R.drawable.ic_base_conteudo_surpresa)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imgIcone);
            }

            // The inflated view is attached before create() so the built dialog shows it in place
            // of a standard message.
            alert.setView(view);

            // The dialog is created before the listeners are set so each listener can capture it
            // as a final local and dismiss it.
            final androidx.appcompat.app.AlertDialog dialogo = alert.create();

            // Tapping the extra icon counts as accepting: openExclusiveContent posts the accept
            // messages, dismisses this dialog and opens the exclusive screen.
            imgIconeMaisConteudo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openExclusiveContent(dialogo);
                }
            });

            // The main button dismisses first, then acts by type; the exclusive branch passes null
            // to openExclusiveContent because the dialog is already closed.
            btnPrincipal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogo != null) {
                        dialogo.dismiss();
                    }
                    if(alertType == ExitPopupOption.CONTEUDO_EXCLUSIVO.getCode()) {
                        openExclusiveContent(null);
                    } else if(alertType == ExitPopupOption.CONTEUDO_SUPRESA.getCode()) {
                        // Two messages are posted: the popup's accept action (index 0) and the
                        // surprise screen's origin as the exit popup (index 1), then the surprise
                        // fragment replaces the container.
                        RemoteConfigManager.getInstance().postTitledMessage(MainActivity.this,R.string.ga_evento_exit_popup_caixa_surpresa, 0, R.string.ga_valor_parametro_acao_exit_popup_aceitar);
                        RemoteConfigManager.getInstance().postTitledMessage(MainActivity.this, R.string.ga_evento_tela_caixa_surpresa, 1, R.string.ga_valor_parametro_origem_exit_popup);
                        AppSession.getInstance().replaceFragment(R.id.container, "ConteudoSurpresaFragment", new SurpriseContentFragment());
                    } else if (alertType == ExitPopupOption.VIDEO.getCode()){
                        RemoteConfigManager.getInstance().postTitledMessage(MainActivity.this,R.string.ga_evento_exit_popup_video, 0, R.string.ga_valor_parametro_acao_exit_popup_aceitar);
                        RemoteConfigManager.getInstance().postTitledMessage(MainActivity.this,R.string.ga_evento_tela_video, 1, R.string.ga_valor_parametro_origem_exit_popup);
                        // Starts an activity to display a video
                        Intent intent = new Intent(MainActivity.this, VideoActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP brings back an existing VideoActivity instance
                        // instead of stacking a new one; the intent is posted in an IntentHolder,
                        // so starting it is left to whoever subscribes to that event.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Triggers route via event bus
                        EventBus.getDefault().post(new IntentHolder(intent));
                    }else if(alertType == ExitPopupOption.FACEBOOK.getCode()){
                        // The shown flag is stored and republished before the link is opened, so
                        // the next root back press moves on in the chain even if opening the page
                        // fails; a failure such as no app handling ACTION_VIEW is logged.
                        try {
                            if(exitPopupPreference != null) {
                                exitPopupPreference.setShownFacebook(true);
                                EventBus.getDefault().post(new ExitPopupPreferenceEvent(exitPopupPreference));
                            }
                            RemoteConfigManager.getInstance().postTitledMessage(MainActivity.this,R.string.ga_evento_exit_popup_facebook, 0, R.string.ga_valor_parametro_acao_exit_popup_aceitar);
                            MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.link_facebook))));
                        }catch(Exception e){
                            CrashReporter.getInstance().logException(e);
                        }
                    } else if(alertType == ExitPopupOption.INSTAGRAM.getCode()){
                        // Same as the Facebook branch: mark Instagram as shown, republish the
                        // preference, report the accept and open the Instagram link, logging any
                        // failure.
                        try {
                            if(exitPopupPreference != null) {
                                exitPopupPreference.setShownInstagram(true);
                                EventBus.getDefault().post(new ExitPopupPreferenceEvent(exitPopupPreference));
                            }
                            RemoteConfigManager.getInstance().postTitledMessage(MainActivity.this, R.string.ga_evento_exit_popup_instagram, 0, R.string.ga_valor_parametro_acao_exit_popup_aceitar);
                            MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.link_instagram))));
                        }catch(Exception e){
                            CrashReporter.getInstance().logException(e);
                        }
                    }
                }
            });

            // The secondary button posts the leave action for the shown type, using the
            // app_gratis_do_dia message for any type not listed, and then asks the app to exit.
            btnSecundario.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogo != null) {
                        dialogo.dismiss();
                    }
                    if(alertType == ExitPopupOption.CONTEUDO_EXCLUSIVO.getCode()) {
                        RemoteConfigManager.getInstance().postTitledMessage(MainActivity.this,R.string.ga_evento_exit_popup_mais_conteudo, 0, R.string.ga_valor_parametro_acao_exit_popup_sair_app);
                    } else if(alertType == ExitPopupOption.CONTEUDO_SUPRESA.getCode()) {
                        RemoteConfigManager.getInstance().postTitledMessage(MainActivity.this,R.string.ga_evento_exit_popup_caixa_surpresa, 0, R.string.ga_valor_parametro_acao_exit_popup_sair_app);
                    } else if(alertType == ExitPopupOption.FACEBOOK.getCode()){
                        RemoteConfigManager.getInstance().postTitledMessage(MainActivity.this,R.string.ga_evento_exit_popup_facebook, 0, R.string.ga_valor_parametro_acao_exit_popup_sair_app);
                    } else if(alertType == ExitPopupOption.INSTAGRAM.getCode()){
                        RemoteConfigManager.getInstance().postTitledMessage(MainActivity.this,R.string.ga_evento_exit_popup_instagram, 0, R.string.ga_valor_parametro_acao_exit_popup_sair_app);
                    } else if(alertType == ExitPopupOption.VIDEO.getCode()) {
                        RemoteConfigManager.getInstance().postTitledMessage(MainActivity.this,R.string.ga_evento_exit_popup_video, 0, R.string.ga_valor_parametro_acao_exit_popup_sair_app);
                    } else {
                        RemoteConfigManager.getInstance().postTitledMessage(MainActivity.this,R.string.ga_evento_exit_popup_app_gratis_do_dia, 0, R.string.ga_valor_parametro_acao_exit_popup_sair_app);
                    }
                    exitApp();
                }
            });

            // The close icon only reports the close action and dismisses; for CONTEUDO_EXCLUSIVO
            // it also saves the current session key as viewed content, the same record
            // openExclusiveContent writes.
            imgFechar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(alertType == ExitPopupOption.CONTEUDO_EXCLUSIVO.getCode()) {
                        ExitPopupPrefs.getInstance().saveViewedContent(getSessionKey(), MainActivity.this);
                        RemoteConfigManager.getInstance().postTitledMessage(MainActivity.this,R.string.ga_evento_exit_popup_mais_conteudo, 0, R.string.ga_valor_parametro_acao_exit_popup_fechar_popup);
                    } else if(alertType == ExitPopupOption.CONTEUDO_SUPRESA.getCode()) {
                        RemoteConfigManager.getInstance().postTitledMessage(MainActivity.this,R.string.ga_evento_exit_popup_caixa_surpresa, 0, R.string.ga_valor_parametro_acao_exit_popup_fechar_popup);
                    } else if(alertType == ExitPopupOption.AVALIAR_APP.getCode()){
                        RemoteConfigManager.getInstance().postTitledMessage(MainActivity.this,R.string.ga_evento_exit_popup_avaliar_app, 0, R.string.ga_valor_parametro_acao_exit_popup_fechar_popup);
                    } else if(alertType == ExitPopupOption.VIDEO.getCode()){
                        RemoteConfigManager.getInstance().postTitledMessage(MainActivity.this,R.string.ga_evento_exit_popup_video, 0, R.string.ga_valor_parametro_acao_exit_popup_fechar_popup);
                    } else {
                        RemoteConfigManager.getInstance().postTitledMessage(MainActivity.this,R.string.ga_evento_exit_popup_app_gratis_do_dia, 0, R.string.ga_valor_parametro_acao_exit_popup_fechar_popup);
                    }
                    if (dialogo != null) {
                        dialogo.dismiss();
                    }
                }
            });

            dialogo.show();
        }
    }

    //Sends event to exit the App
    private void exitApp() {
        // Only posts ExitEvent; finishing the app is left to whichever subscriber handles that
        // event.
        EventBus.getDefault().post(new ExitEvent());
    }

    /**
     * Returns the first visible fragment in the manager's list order, or null when none is
     * visible; it reads the fragmentManager field, which onCreate assigns.
     */
    private Fragment getVisibleFragment(){
        List<Fragment> fragmentList = fragmentManager.getFragments();

        if (fragmentList != null) {
            for(Fragment fragment : fragmentList){
                if(fragment != null && fragment.isVisible())
                    return fragment;
            }
        }

        return null;
    }

    /**
     * Does nothing when no view has focus, since the keyboard is hidden through the focused view's
     * window token.
     */
    private void hideKeyboard() {
        // Find out if there is a focused view in the layout
        View focusedView = this.getCurrentFocus();

        // If there is
        if (focusedView != null) {
            // Create an instance of the InputMethodManager
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Checks if it was created correctly
            if (imm != null) {
                // Hide the keyboard
                imm.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * The registration service starts only when NotificationHelper.checkPlayServices passes;
     * otherwise the device is not registered in this run.
     */
    private void registerForNotifications(){
        if (NotificationHelper.getInstance().checkPlayServices(this)) {

            // Start IntentService for registration
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }

    /**
     * WebViewFragment receives its page through the url and titulo argument keys; each drawer
     * entry that opens a page passes the termos string as title, and the fragment is tagged
     * WebViewFragment.
     */
    private void openWebView(String url, String pageTitle) {
        // Creates a bundle to store data to be passed to a Fragment
        Bundle args = new Bundle();

        args.putString("url", url);
        args.putString("titulo", pageTitle);

        //Instantiates the Fragment
        final Fragment mWebView = new WebViewFragment();
        mWebView.setArguments(args);

        AppSession.getInstance().replaceFragment(R.id.container, "WebViewFragment", mWebView);
    }

    /**
     * String.valueOf turns a null tag into the text null, so a controller without a tag counts as
     * not being a root screen instead of throwing; onCreateOptionsMenu uses this result to decide
     * whether to bring the FAB back.
     */
    private boolean isRootFragmentShown() {
        // Root screens are matched by a substring of the controller's fragment tag against
        // these tags.
        return contentController != null && (String.valueOf(contentController.getTag()).contains("MainFragment") ||
                String.valueOf(contentController.getTag()).contains("ConteudoPopularFragment") ||
                String.valueOf(contentController.getTag()).contains("FavoritosFragment") ||
                String.valueOf(contentController.getTag()).contains("ConteudoExclusivoFragment"));
    }

    /**
     * Compares tags by exact equality, unlike the substring checks elsewhere, and reads the
     * support manager directly through a local that hides the field of the same name.
     */
    private boolean hasFragmentWithTag(String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        if(fragmentManager != null && fragmentManager.getFragments() != null) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment.getTag() != null && fragment.getTag().equals(tag)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Opens the exclusive content screen, closing the given dialog if there is one
     */
    private void openExclusiveContent(androidx.appcompat.app.AlertDialog dialog) {
        // Posts the accept action for the popup (index 0) and the exclusive screen's origin as the
        // exit popup (index 1) before any screen change.
        RemoteConfigManager.getInstance().postTitledMessage(this, R.string.ga_evento_exit_popup_mais_conteudo, 0, R.string.ga_valor_parametro_acao_exit_popup_aceitar);
        RemoteConfigManager.getInstance().postTitledMessage(this, R.string.ga_evento_tela_mais_conteudo, 1, R.string.ga_valor_parametro_origem_exit_popup);

        Fragment exclusiveContent = new ExclusiveContent();
        Bundle args = new Bundle();
        // This path turns off exibirPublicidadeDeFormaAutomatica, while the FAB and drawer create
        // ExclusiveContent with no arguments and so leave the fragment's default.
        args.putBoolean("exibirPublicidadeDeFormaAutomatica", false);
        exclusiveContent.setArguments(args);

        if (dialog != null) {
            dialog.dismiss();
        }

        // Records the current session key as viewed content before the exclusive screen replaces
        // the container.
        ExitPopupPrefs.getInstance().saveViewedContent(getSessionKey(), this);
        AppSession.getInstance().replaceFragment(R.id.container, "ConteudoExclusivoFragment", exclusiveContent);
    }

    /**
     * Initialize the material behavior for the FAB
     */
    public FabSheetController initFabSheet(com.valsavel.android.configuration.Fab fab, MaterialSheetFab materialMenu) {
        //The FAB
        com.valsavel.android.configuration.Fab fabMenu = (com.valsavel.android.configuration.Fab) findViewById(R.id.fab);

        //Toolbar view above the menu
        View sheetView = findViewById(R.id.fab_sheet);

        //Shadow overlay when menu open
        View overlay = findViewById(R.id.overlay);

        // The sheet background and FAB color are read from resources and handed to
        // MaterialSheetFab, which morphs between the two when the sheet opens and closes.
        int sheetColor = androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.fundo_material_design);
        int fabColor = androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary);

        // Asks VideoRepository for the video count with this activity as context; what is done
        // with the count is up to VideoRepository.
        VideoRepository.getInstance().getVideoCount(this);

        TextView exclusiveContent = (TextView) findViewById(R.id.fab_sheet_conteudo_exclusivo);
        TextView surpriseContent = (TextView) findViewById(R.id.fab_sheet_conteudo_supresa);
        TextView sharingTextFAB = (TextView)findViewById(R.id.fab_sheet_compartilhar);

        //initialize menuShet
        materialMenu = new MaterialSheetFab<>(fabMenu, sheetView, overlay, sheetColor, fabColor);

        // Bundles the FAB, the three sheet labels and the sheet into one controller; onCreate
        // copies the FAB and sheet back into this activity's fields.
        FabSheetController controller = new FabSheetController();
        controller.setFab(fabMenu);

        controller.setExclusiveLabel(exclusiveContent);
        controller.setSurpriseLabel(surpriseContent);
        controller.setShareLabel(sharingTextFAB);
        controller.setMaterialSheet(materialMenu);

        // Must run after setMaterialSheet, because setupFabActions registers its listener on
        // controller.getMaterialSheet().
        setupFabActions(controller);

        return controller;
    }

    /**
     * Sheet buttons only store a FabAction code and hide the sheet; the actual work runs in
     * onSheetHidden, so fragment swaps and screen starts happen once the sheet has closed rather
     * than during its animation.
     */
    public void setupFabActions(final FabSheetController fabController){
        fabController.getMaterialSheet().setEventListener(new MaterialSheetFabEventListener() {
            @Override
            public void onSheetShown() {
                // Tints the status bar with the controller's color while the sheet is open;
                // onHideSheet restores colorPrimaryDark.
                setStatusBarColorCompat(fabController.getStatusBarColor());
            }

            @Override
            public void onSheetHidden() {
                super.onSheetHidden();
                // Sharing needs WRITE_EXTERNAL_STORAGE: with it, the current content (the
                // controller's class name or null, last position, selected id and content list) is
                // published through ContentHelper; without it, a permission request event with its
                // justification and code 2 is posted instead.
                if(pendingFabAction == FabAction.COMPARTILHAR.getCode()) {
                    storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    if (NotificationPermissions.getInstance().hasPermission(MainActivity.this, storagePermission)) {
                        RemoteConfigManager.getInstance().postTitledMessage(MainActivity.this,R.string.ga_evento_compartilhar_conteudo, 1, R.string.ga_valor_parametro_origem_fab_button);
                        ContentHelper.getInstance().publishContentEvent((contentController != null)? contentController.getSimpleClassName() : null, getLastContentPosition(), getSelectedContentId(), selectedContent);
                    } else {
                        NotificationPermissions.getInstance().postEvent(storagePermission, getString(R.string.justificativa_permissao_armazenamento), 2);
                    }
                } else if(pendingFabAction == FabAction.CONTEUDO_EXCLUSIVO.getCode()) {
                    RemoteConfigManager.getInstance().postTitledMessage(MainActivity.this,R.string.ga_evento_tela_mais_conteudo, 1, R.string.ga_valor_parametro_origem_fab_button);
                    AppSession.getInstance().replaceFragment(R.id.container, "ConteudoExclusivoFragment", new ExclusiveContent());
                } else if(pendingFabAction == FabAction.CONTEUDO_SURPRESA.getCode()) {
                    RemoteConfigManager.getInstance().postTitledMessage(MainActivity.this, R.string.ga_evento_tela_caixa_surpresa, 1, R.string.ga_valor_parametro_origem_fab_button);
                    AppSession.getInstance().replaceFragment(R.id.container, "ConteudoSurpresaFragment", new SurpriseContentFragment());
                }else if(pendingFabAction == FabAction.MAIS_APPS.getCode()) {
                    // MAIS_APPS swaps in the more-apps fragment without posting a ga_ message
                    // first, unlike the other branches.
                    AppSession.getInstance().replaceFragment(R.id.container, "MaisAppsFragment", new MoreAppsFragment());
                } else if(pendingFabAction == FabAction.MAIS_POPULARES.getCode()) {
                    RemoteConfigManager.getInstance().postTitledMessage(MainActivity.this,R.string.ga_evento_tela_mais_populares, 1, R.string.ga_valor_parametro_origem_fab_button);
                    AppSession.getInstance().replaceFragment(R.id.container, "ConteudoPopularFragment", new PopularContentFragment());
                }else if(pendingFabAction == FabAction.VIDEO.getCode()) {
                    RemoteConfigManager.getInstance().postTitledMessage(MainActivity.this,R.string.ga_evento_tela_video, 1, R.string.ga_valor_parametro_origem_fab_button);
                    // Starts an activity to display a video
                    Intent intent = new Intent(MainActivity.this, VideoActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Triggers route via event bus
                    EventBus.getDefault().post(new IntentHolder(intent));
                }
                // Cleared after every hide, whether or not a branch matched, so a later hide from
                // onPause or the back button does not repeat the same action.
                pendingFabAction = 0;
            }

            @Override
            public void onHideSheet() {
                // On each hide it posts the FAB message, resets the sheet color to the theme
                // color, puts the status bar back to colorPrimaryDark and records through
                // AnimationPrefs, under the session key, that the FAB animation has been handled.
                RemoteConfigManager.getInstance().postSimpleMessage(MainActivity.this,R.string.ga_evento_fab_button);
                fabController.setSheetColor(AppSession.getInstance().getThemeColor(MainActivity.this));
                setStatusBarColorCompat(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
                AnimationPrefs.getInstance().setFabAnimation(MainActivity.this.getSessionKey(), getApplicationContext());
            }
        });

        // The exclusive and surprise buttons pass true to toggleFabSheet, so the FAB hides
        // together with the sheet before their fragment replaces the container.
        fabController.getExclusiveButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemoteConfigManager.getInstance().postTitledMessage(MainActivity.this,R.string.ga_evento_fab_button, 0, R.string.ga_valor_parametro_clique_mais_conteudo);
                pendingFabAction = FabAction.CONTEUDO_EXCLUSIVO.getCode();
                // Toggle material sheet
                toggleFabSheet(fabController.getMaterialSheet(), true);
            }
        });

        fabController.getSurpriseButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemoteConfigManager.getInstance().postTitledMessage(MainActivity.this, R.string.ga_evento_fab_button, 0, R.string.ga_valor_parametro_clique_conteudo_surpresa);
                pendingFabAction = FabAction.CONTEUDO_SURPRESA.getCode();
                // Toggle material sheet
                toggleFabSheet(fabController.getMaterialSheet(), true);
            }
        });

        // The video and store buttons may be absent from the sheet, so each listener is set only
        // when the controller returns a button.
        if(fabController.getVideoButton() != null) {
            fabController.getVideoButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RemoteConfigManager.getInstance().postTitledMessage(MainActivity.this,R.string.ga_evento_fab_button, 0, R.string.ga_valor_parametro_clique_nossos_videos);
                    pendingFabAction = FabAction.VIDEO.getCode();
                    // Toggle material sheet
                    toggleFabSheet(fabController.getMaterialSheet(), false);
                }
            });
        }

        fabController.getShareButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemoteConfigManager.getInstance().postTitledMessage(MainActivity.this,R.string.ga_evento_fab_button, 0, R.string.ga_valor_parametro_clique_compartilhar);
                pendingFabAction = FabAction.COMPARTILHAR.getCode();
                // Toggle material sheet
                toggleFabSheet(fabController.getMaterialSheet(), false);
            }
        });

        if(fabController.getStoreButton() != null) {
            fabController.getStoreButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RemoteConfigManager.getInstance().postTitledMessage(MainActivity.this,R.string.ga_evento_fab_button, 0, R.string.ga_valor_parametro_clique_nossa_loja);
                    pendingFabAction = FabAction.LOJA.getCode();
                    // Toggle material sheet
                    toggleFabSheet(fabController.getMaterialSheet(), false);
                }
            });
        }
    }

    /**
    * Hides the views responsible for the animations for using the Like and Remove from Favorites button
    */
    public void hideAnimationViews() {
        // Called from onResume and from the animator end and cancel callbacks, so neither Lottie
        // overlay stays on screen after a pulse or when the screen comes back.
        if(favoriteAnimation != null) {
            favoriteAnimation.setVisibility(View.INVISIBLE);
        }

        if(removeFavoriteAnimation != null) {
            removeFavoriteAnimation.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Handle navigation view item clicks here.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each drawer item posts its ga_ messages and swaps the container fragment under a fixed
        // tag; isRootFragmentShown, onCreateOptionsMenu and onRestoreInstanceState match on these
        // same tag strings, so a renamed tag must be changed there too.
        int id = item.getItemId();

        if (id == R.id.nav_inicio) {
            RemoteConfigManager.getInstance().postTitledMessage(this,R.string.ga_evento_navigation_drawer, 0, R.string.ga_valor_parametro_acao_navigation_drawer_inicio);
            AppSession.getInstance().replaceFragment(R.id.container, "MainFragment", new MainFragment());
        } else if (id == R.id.nav_redes_sociais) {
            RemoteConfigManager.getInstance().postTitledMessage(this,R.string.ga_evento_navigation_drawer, 0, R.string.ga_valor_parametro_acao_navigation_drawer_redes_sociais);
            AppSession.getInstance().replaceFragment(R.id.container, "RedesSociaisFragment", new SocialMidiaFragment());
        } else if (id == R.id.nav_conteudo_aleatorio) {
            RemoteConfigManager.getInstance().postTitledMessage(this,R.string.ga_evento_tela_caixa_surpresa, 1, R.string.ga_valor_parametro_origem_navigation_drawer);
            RemoteConfigManager.getInstance().postTitledMessage(this,R.string.ga_evento_navigation_drawer, 0, R.string.ga_valor_parametro_acao_navigation_drawer_frase_surpresa);
            AppSession.getInstance().replaceFragment(R.id.container, "ConteudoSurpresaFragment", new SurpriseContentFragment());
        } else if (id == R.id.nav_conteudo_exclusivo) {
            RemoteConfigManager.getInstance().postTitledMessage(this,R.string.ga_evento_tela_mais_conteudo, 1, R.string.ga_valor_parametro_origem_navigation_drawer);
            RemoteConfigManager.getInstance().postTitledMessage(this,R.string.ga_evento_navigation_drawer, 0, R.string.ga_valor_parametro_acao_navigation_drawer_mais_dicas);
            AppSession.getInstance().replaceFragment(R.id.container, "ConteudoExclusivoFragment", new ExclusiveContent());
        } else if (id == R.id.nav_historico_compartilhamento) {
            RemoteConfigManager.getInstance().postTitledMessage(this,R.string.ga_evento_navigation_drawer, 0, R.string.ga_valor_parametro_acao_navigation_drawer_historico);
            AppSession.getInstance().replaceFragment(R.id.container, "SharingHistoryFragment", new SharingHistoryFragment());
        } else if (id == R.id.nav_mais_populares) {
            RemoteConfigManager.getInstance().postTitledMessage(this,R.string.ga_evento_tela_mais_populares, 1, R.string.ga_valor_parametro_origem_navigation_drawer);
            RemoteConfigManager.getInstance().postTitledMessage(this,R.string.ga_evento_navigation_drawer, 0, R.string.ga_valor_parametro_acao_navigation_drawer_mais_populares);
            AppSession.getInstance().replaceFragment(R.id.container, "ConteudoPopularFragment", new PopularContentFragment());
        } else if (id == R.id.nav_mais_aplicativos) {
            RemoteConfigManager.getInstance().postTitledMessage(this,R.string.ga_evento_tela_mais_aplicativos, 1, R.string.ga_valor_parametro_origem_navigation_drawer);
            RemoteConfigManager.getInstance().postTitledMessage(this,R.string.ga_evento_navigation_drawer, 0, R.string.ga_valor_parametro_acao_navigation_drawer_mais_apps);
            AppSession.getInstance().replaceFragment(R.id.container, "MaisAppsFragment", new MoreAppsFragment());
        } else if (id == R.id.nav_favoritos) {
            RemoteConfigManager.getInstance().postTitledMessage(this,R.string.ga_evento_navigation_drawer, 0, R.string.ga_valor_parametro_acao_navigation_drawer_favoritos);
            AppSession.getInstance().replaceFragment(R.id.container, "FavoritosFragment", new FavoritesFragment());
        } else if (id == R.id.nav_compartilhar_app) {
            RemoteConfigManager.getInstance().postTitledMessage(this,R.string.ga_evento_navigation_drawer, 0, R.string.ga_valor_parametro_acao_navigation_drawer_recomende_o_app);
            AppSession.getInstance().replaceFragment(R.id.container, "CompartilharAppFragment", new AppSharingFragment());
        } else if (id == R.id.nav_configuracoes) {
            RemoteConfigManager.getInstance().postTitledMessage(this,R.string.ga_evento_navigation_drawer, 0, R.string.ga_valor_parametro_acao_navigation_drawer_configuracoes);
            AppSession.getInstance().replaceFragment(R.id.container, "ConfiguracoesFragment", new SettingsFragment());
        } else if (id == R.id.nav_avalie_aplicativo) {
            RemoteConfigManager.getInstance().postTitledMessage(this,R.string.ga_evento_navigation_drawer, 0, R.string.ga_valor_parametro_acao_navigation_drawer_avalie_o_app);
            AppSession.getInstance().replaceFragment(R.id.container, "AvalieAplicativoFragment", new AppRatingFragment());
        }else if (id == R.id.nav_entre_contato) {
            // The contact and problem report entries swap fragments without posting any ga_
            // message.
            AppSession.getInstance().replaceFragment(R.id.container, "ContatoFragment", new ContactFragment());
        } else if (id == R.id.nav_informe_problema) {
            AppSession.getInstance().replaceFragment(R.id.container, "InformeProblemaFragment", new ProblemReportFragment());
        } else if (id == R.id.nav_termos_de_uso){
            RemoteConfigManager.getInstance().postSimpleMessage(this,R.string.ga_evento_tela_termos_de_uso);
            openWebView(getString(R.string.link_termos_uso), getString(R.string.termos));
        } else if (id == R.id.nav_politica_privacidade){
            RemoteConfigManager.getInstance().postSimpleMessage(this,R.string.ga_evento_tela_politica_privacidade);
            openWebView(getString(R.string.link_politica_privacidade), getString(R.string.termos));
        } else if (id == R.id.nav_politica_copyright){
            RemoteConfigManager.getInstance().postSimpleMessage(this,R.string.ga_evento_tela_politica_copyright);
            openWebView(getString(R.string.link_propriedade_intelectual), getString(R.string.termos));
        } else if (id == R.id.nav_licencas){
            RemoteConfigManager.getInstance().postSimpleMessage(this,R.string.ga_evento_tela_licencas);
            openWebView(getString(R.string.link_creditos), getString(R.string.termos));
        } else if (id == R.id.nav_sobre_nos){
            RemoteConfigManager.getInstance().postSimpleMessage(this,R.string.ga_evento_tela_sobre_nos);
            openWebView(getString(R.string.link_sobre_nos), getString(R.string.termos));
        } else if(id == R.id.nav_notifications) {
            RemoteConfigManager.getInstance().postTitledMessage(this,R.string.ga_evento_tela_notificacao, 1, R.string.ga_valor_parametro_origem_navigation_drawer);
            RemoteConfigManager.getInstance().postTitledMessage(this,R.string.ga_evento_navigation_drawer, 0, R.string.ga_valor_parametro_acao_navigation_drawer_notificacoes);
            AppSession.getInstance().replaceFragment(R.id.container, "NotificationFragment", new NotificationFragment());
        }

        //Hides the panel and its content
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    //Visually displays the Add Favorites animation
    public void showFavoriteAnimation(int faveId){
        // Called from onAnimationStart during a favorite pulse to make the overlay visible; the
        // argument is not used.
        if(favoriteAnimation != null) {
            favoriteAnimation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the fragment whose tag equals the name of the newest back stack entry, so it finds
     * a fragment only when its transaction used the same string for the tag and the back stack
     * name, as the settings and history transactions below do; with an empty back stack it returns
     * null.
     */
    public Fragment getTopFragment() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0)
        {
            return null;
        }

        String fragmentTag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        return currentFragment;
    }

    @Override
    public void registerFragment(BackHandlingFragment fragment) {
        // Fragments call this to become the content controller that back presses and sharing use,
        // and the change is broadcast at once as a FragmentSelectedEvent.
        contentController = fragment;
        EventBus.getDefault().post(new FragmentSelectedEvent(contentController));
    }

    //Marks the given item as checked in the navigation menu
    public void checkNavigationItem(int itemId) {
        // Before onCreate has set navigationView the request is dropped.
        if (navigationView != null) {
            navigationView.setCheckedItem(itemId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToolbarEvent(ToolbarEvent event) {
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlteracaoTituloActionBar(ToolbarTitleEvent event) {
        // The title view is looked up on each event, and any failure is logged instead of crashing
        // the subscriber.
        try {
            if (event != null){
                TextView textViewToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
                if (textViewToolbarTitle != null) {
                    textViewToolbarTitle.setText(event.getTitle());
                }
            }
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlteracaoVisibilidadeAlertSaidaAplicativo(AlertVisibilityEvent event) {
        if (event != null) {
            // Only this flag changes; the next back press reads it.
            exitAlertEnabled = event.isVisible();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFloatActionButtonEvent(NavigationLockEvent event) {
        // onCreateOptionsMenu posts these events, so the FAB's visibility follows the menu state;
        // events that arrive before the FAB exists are dropped.
        if (event != null && fab != null) {
            if (event.isShown()) {
                fab.show();
            } else {
                fab.hide();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnimacaoFloatActionButtonEvent(FabAnimationEvent event) {
        if (event != null) {
            // A shake starts only while no other listened animation runs; the delay and duration
            // come from the event, and because this activity is the listener the shake itself
            // marks animationIdle false until it ends.
            if (fab != null && animationIdle) {
                YoYo.with(Techniques.Shake).delay(event.getDelay()).duration(event.getDuration()).withListener(this).playOn(fab);
            }
        }
    }

    /**
     * Looks up the hamburger view of the main menu in the background
     *
     * @param event MenuIconAnimationEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnimarIconeMenuPrincipalEvent(MenuIconAnimateEvent event) {
        // Each event starts a new background lookup of the hamburger view.
        if (event != null) {
            new DrawerViewsTask(this).execute();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExibicaoBadgeMenuEvent(final BadgeMenuEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExibirMenuLojaEvent(StoreMenuEvent event) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // During a favorite pulse the favorite overlay is made visible as the pulse starts; for a
        // FAB shake only the idle flag changes.
        if (pulseAnimating) {
            showFavoriteAnimation(0);
        }
        animationIdle = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Ending a pulse hides both overlays and clears pulseAnimating, so a later shake will not
        // touch them; the idle flag is restored for any animation.
        if (pulseAnimating) {
            hideAnimationViews();
            pulseAnimating = false;
        }
        animationIdle = true;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancelled animation is cleaned up like a finished one, otherwise animationIdle would
        // stay false and block every later FAB shake.
        if (pulseAnimating) {
            hideAnimationViews();
            pulseAnimating = false;
        }
        animationIdle = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * Handles the event to update the number of content views
     *
     * @param event ViewedContentEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAtualizarQuantidadeConteudoVisualizadoEvent(ViewedContentEvent event) {
        // Validates the parameters
        if (event != null) {
            // Example: starting from 1, an event with count 3 makes the total 4 and a
            // ViewedCountEvent(4) is posted to the listeners.
            this.viewedContentCount += event.getCount();
            // Post the amount to the current listeners
            EventBus.getDefault().post(new ViewedCountEvent(this.viewedContentCount));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExibirMenuVideoEvent(MenuVideoEvent event) {
    }

    /**
     * Marks the main menu item given by the event
     *
     * @param event MenuItemCheckEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarcacaoItemMenuPrincipalEvent(MenuItemCheckEvent event) {
        if (event != null) {
            // Lets other components mark a drawer item as checked without holding a reference to
            // the navigation view.
            checkNavigationItem(event.getItemId());
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: close an open drawer, else hide a visible sheet, else run the
        // exit popup chain when exit alerts are enabled and the user is at the root (no controller
        // or at most one back stack entry), else let the controller handle it and fall back to the
        // default when it returns false.
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        //If the menu is open, closes it
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(navigationView, true);
        } else if (materialSheet != null && materialSheet.isSheetVisible()) {
            //Hides material sheet if visible
            materialSheet.hideSheet();
        } else if (exitAlertEnabled && (contentController == null || supportFragmentManager.getBackStackEntryCount() <= 1)) {
            try {
                LanguageChecker.getInstance().isPortuguese(getApplicationContext());

                // The preference is read afresh from local storage on each root back press and
                // overwrites any value set earlier by ExitPopupEvent.
                exitPopupPreference = UserPreferenceSync.getInstance().getLocalUserPreference(this).getExitPopup();

                ExitPopupPrefs.getInstance().getViewedContent(this).equals(getSessionKey());

                // Exit popups take priority in this order: rating when its popup has not been
                // shown, surprise content when the stored surprise-viewed value differs from the
                // session key, then Instagram before Facebook; example: Facebook not shown and
                // Instagram shown gives the Facebook popup; when nothing is left the app exits.
                if (exitPopupPreference != null && !exitPopupPreference.getUserRatingExitPopUp().isShown()) {
                    showExitPopup(ExitPopupOption.AVALIAR_APP.getCode());
                } else if (!(ContentHelper.getInstance().getSurpriseViewed(getApplicationContext())).equals(getSessionKey())) {
                    showExitPopup(ExitPopupOption.CONTEUDO_SUPRESA.getCode());
                } else if (exitPopupPreference != null && (!exitPopupPreference.isShownFacebook() || !exitPopupPreference.isShownInstagram())) {
                    boolean shownFacebook = exitPopupPreference.isShownFacebook();

                    if (!exitPopupPreference.isShownInstagram()) {
                        showExitPopup(ExitPopupOption.INSTAGRAM.getCode());
                    } else if (!shownFacebook) {
                        showExitPopup(ExitPopupOption.FACEBOOK.getCode());
                    }
                } else {
                    exitApp();
                }

            } catch (Exception e) {
                // Any exception in the chain is logged and this back press then does nothing else,
                // so the app neither exits nor navigates back.
                CrashReporter.getInstance().logException(e);
            }
        } else if (contentController == null || !contentController.handleBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come first, since every findViewById below depends on the inflated
        // activity_main layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RemoteConfigManager.getInstance().fetchRemoteConfig(this);
        AdManager.getInstance().initConsent(this);
        setSelectedActivityIndex(ScreenType.MAIN.getCode());
        favoriteAnimation = (LottieAnimationView) findViewById(R.id.global_animacao_favoritar);
        removeFavoriteAnimation = (LottieAnimationView)findViewById(R.id.global_animacao_remover_favoritos);
        // Both Lottie views load their image assets from the images folder; the play methods set
        // the same folder again before each run.
        removeFavoriteAnimation.setImageAssetsFolder("images");
        favoriteAnimation.setImageAssetsFolder("images");

        // Both fields are still unset at this point; they are filled from the returned controller
        // just below.
        fabController = initFabSheet(fab, materialSheet);

        if (fabController != null) {
            // register fabs & materialSheet
            fab = fabController.getFab();
            materialSheet = fabController.getMaterialSheet();
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // This toggle is built for syncState, which draws the hamburger icon on the toolbar; a
        // second toggle with the same strings is the drawer listener that reports openings and
        // hides the keyboard.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // On every open it posts the hamburger action and the drawer message, then hides
                // the keyboard so it does not cover the menu.
                RemoteConfigManager.getInstance().postTitledMessage(MainActivity.this,R.string.ga_evento_action_bar, 0, R.string.ga_valor_parametro_acao_hamburguer_button);
                RemoteConfigManager.getInstance().postSimpleMessage(MainActivity.this,R.string.ga_evento_navigation_drawer);
                hideKeyboard();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

        });
        toggle.syncState();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.titulo_tela_principal);
        }

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Drawer taps are routed to onNavigationItemSelected in this class.
        navigationView.setNavigationItemSelectedListener(this);

        getSessionKey().equals(ContentHelper.getInstance().getVideoViewed(this));

        new MaterialDialog.Builder(this);

        // The shared ACTION_SEND intent carries plain text.
        shareIntent.setType("text/plain");

        // getVisibleFragment reads this field, so it works only after this assignment.
        fragmentManager = getSupportFragmentManager();

        AppDisplayHelper.getInstance().storeAppVersion(MainActivity.this);

        // The home fragment replaces the container unless the current controller is already a
        // MainFragment by simple class name; onRestoreInstanceState may then put back a saved
        // non-root fragment.
        if(this.contentController == null || (this.contentController != null && !this.contentController.getClass().getSimpleName().equals("MainFragment"))) {
            //Sets the replacement of the current content with the Home content
            AppSession.getInstance().replaceFragment(R.id.container, "MainFragment", new MainFragment());
        }

        try {

            // Only when offline at start is a connectivity observer registered; once it reports
            // true, the startup callback's onReady runs and then the anonymous user check, and an
            // online start registers nothing here.
            if (!AppSession.getInstance().isConnected(this, getConnectivityManager())) {
                this.startupCallback = DeviceTokenTaskFactory
                        .observeConnectivity(this, getConnectivityManager())
                        .register(new ResultCallback<Boolean>() {
                            @Override
                            public void onResult(Boolean value) {

                                if (value) {
                                    if (startupCallback != null) {
                                        startupCallback.onReady();
                                    }

                                    //Check for existence and behavior if you perform login anonymously
                                    UserPreferenceSync.getInstance().checkIfAnonymousUserExists(getConnectivityManager(), getApplicationContext());
                                }
                            }
                        });
            }

            // Notification registration is attempted whether or not the device is online; a
            // failure in the observer setup skips it and is logged.
            registerForNotifications();
        } catch (Exception ex) {
            CrashReporter.getInstance().logException(ex);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (drawerLayout == null || drawerLayout.isDrawerOpen(GravityCompat.START)) {
            if (getActionBar() != null) {
                getActionBar().setTitle(R.string.app_name);
            }
            hideKeyboard();
            return super.onCreateOptionsMenu(menu);
        } else {
            getMenuInflater().inflate(R.menu.main, menu);

            // The found menu items are handed to the base class setters so other code can change
            // them later.
            setFavoriteMenuItem(menu.findItem(R.id.btnAdicionarFavoritos));
            setShareMenuItem(menu.findItem(R.id.btnCompartilharConteudo));
            setDownloadMenuItem(menu.findItem(R.id.btnDownloadConteudo));
            setContextMenuItem(menu.findItem(R.id.action_settings));

            Fragment currentFragment = this.getTopFragment();

            if (currentFragment != null) {
                String fragmentTag = currentFragment.getTag();

                if (fragmentTag != null) {
                    // Any top fragment other than the three content lists hides the toolbar
                    // actions.
                    if (!fragmentTag.equals("MainFragment") && !fragmentTag.equals("FavoritosFragment") && !fragmentTag.equals("ConteudoPopularFragment")) {
                        AppSession.getInstance().setToolbarActionsVisible(false, false, false);
                    }
                    // On the home list the favorite icon is filled in from a background query, and
                    // only once content is selected (id above 0).
                    if (fragmentTag.equals("MainFragment")) {

                        // Validate that the current content has already been loaded
                        if (super.getSelectedContentId() > 0) {
                            // Perform the favorite query
                            new FavoriteStatusTask(this).execute();
                        }

                    }
                    // On the favorites list every shown item is a favorite, so the filled heart is
                    // posted without a query.
                    if (fragmentTag.equals("FavoritosFragment")) {
                        EventBus.getDefault().post(new FavoriteToastEvent(R.drawable.ic_favorite_white));
                    }
                    if (fragmentTag.equals("ConteudoPopularFragment")) {

                        // Validate that the current content has already been loaded
                        if (super.getSelectedContentId() > 0) {
                            // The popular list checks its favorite state through
                            // ContentHelper.checkFavoriteAsync rather than FavoriteStatusTask.
                            ContentHelper.getInstance().checkFavoriteAsync(getSelectedContentId());
                        }

                    }
                }
            }

            // At this point the actions and the FAB are hidden for every screen; they come back
            // below only for loaded content that is neither exclusive nor hidden.
            AppSession.getInstance().setToolbarActionsVisible(false, false, false);

            EventBus.getDefault().post(new NavigationLockEvent(false));

            if (selectedContent != null && selectedContent.size() > 0) {

                // Validate that the current content has already been loaded
                if (super.getSelectedContentId() > 0) {

                    // Only the first item of selectedContent decides: exclusive or hidden content
                    // keeps the actions and FAB hidden.
                    if (selectedContent.get(0).isExclusive() || selectedContent.get(0).isHidden()) {
                        AppSession.getInstance().setToolbarActionsVisible(false, false, false);
                        EventBus.getDefault().post(new NavigationLockEvent(false));
                    } else {
                        AppSession.getInstance().setToolbarActionsVisible(true, true, true);

                        // The FAB is shown again only if it is currently hidden and a root list is
                        // on screen, so detail screens keep it hidden.
                        if (!fab.isShown() && isRootFragmentShown()) {

                            EventBus.getDefault().post(new NavigationLockEvent(true));

                        }
                    }
                }
            }
            // Returning true makes the inflated menu appear.
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //Used internally only
    private static class FavoriteToggleTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Flips the favorite state of the selected content off the main thread and shows the
         * result on it; the activity is held weakly so a running task does not keep it alive.
         */
        private WeakReference<MainActivity> activityRef;
        private MenuItem menuItem;

        @Override
        protected Boolean doInBackground(Void... arg) {
            try {
                // The items matching the selected id are what setFavorite stores or removes, in
                // both directions.
                List<ContentItem> contents = ContentHelper.getInstance().filterById(activityRef.get().getSelectedContentId(), activityRef.get().selectedContent);

                // Not yet a favorite means add it and return true; already a favorite means remove
                // it and return false.
                if (!FavoriteRepository.getInstance().isFavorite(activityRef.get().getSelectedContentId())) {

                    RemoteConfigManager.getInstance().postTitledMessage(activityRef.get(), R.string.ga_evento_action_bar, 0, R.string.ga_valor_parametro_acao_favoritar);

                    //Adiciona aos favoritos
                    FavoriteRepository.getInstance().setFavorite(contents, activityRef.get().getSelectedContentId(), true);

                    // Points (pontos_por_favoritar) are sent only for a positive id with no
                    // ContentRecord yet, so adding the same content to favorites again does not
                    // award them twice.
                    if (activityRef.get().getSelectedContentId() > 0) {
                        if (!ContentRecordRepository.getInstance().existsByContentId(activityRef.get().getSelectedContentId())) {
                            ContentHelper.getInstance().sendPointsUpdate(activityRef.get(), activityRef.get().getConnectivityManager(), activityRef.get().getSelectedContentId(), activityRef.get().getResources().getInteger(R.integer.pontos_por_favoritar), 0, activityRef.get().selectedContent);
                        }
                    }

                    return true;
                }

                RemoteConfigManager.getInstance().postTitledMessage(activityRef.get(), R.string.ga_evento_action_bar, 0, R.string.ga_valor_parametro_acao_remover_favoritos);

                //Remove from favorites
                FavoriteRepository.getInstance().setFavorite(contents, activityRef.get().getSelectedContentId(), false);

                return false;
            } catch (Exception ex) {
                CrashReporter.getInstance().logException(ex);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // True plays the pulse and posts the filled heart; false plays the removal animation
            // and either drops the card from a visible FavoritosFragment or posts the outline
            // heart on the content screens.
            if (result) {
                activityRef.get().playFavoriteAnimation();
                EventBus.getDefault().post(new FavoriteToastEvent(R.drawable.ic_favorite_white));
            } else {
                activityRef.get().playRemoveFavoriteAnimation();
                //Removing articles in the Favorites fragment
                if (activityRef.get().getVisibleFragment() != null && activityRef.get().getVisibleFragment().getTag() != null) {
                    if (activityRef.get().getVisibleFragment().getTag().equals("FavoritosFragment")) {
                        // The cast is safe to assume only because the FavoritosFragment tag is
                        // given to FavoritesFragment instances alone.
                        FavoritesFragment mFavoritesFragment = (FavoritesFragment) activityRef.get().getVisibleFragment();
                        //Removes the card whose identifier matches in the Favorites list
                        ContentHelper.getInstance().removeById(activityRef.get().getSelectedContentId(), activityRef.get().selectedContent, mFavoritesFragment);
                    } else if (activityRef.get().getVisibleFragment().getTag().equals("ConteudoSurpresaFragment") ||
                            activityRef.get().getVisibleFragment().getTag().equals("MainFragment") ||
                            activityRef.get().getVisibleFragment().getTag().equals("ConteudoPopularFragment") ||
                            activityRef.get().getVisibleFragment().getTag().equals("ConteudoExclusivoFragment")) {
                        EventBus.getDefault().post(new FavoriteToastEvent(R.drawable.ic_favorite_outline_white));
                    }
                }
            }
        }

        /**
         * The menu item is kept with the task but is not read by it.
         */
        private FavoriteToggleTask(MainActivity activity, MenuItem item) {
            this.activityRef = new WeakReference<>(activity);
            this.menuItem = item;
        }
    }

    //Used internally only
    private static class FavoriteStatusTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Reads the favorite state without changing it; the result only selects which heart icon
         * is posted.
         */
        private WeakReference<MainActivity> activityRef;

        @Override
        protected Boolean doInBackground(Void... arg) {
            try {
                return FavoriteRepository.getInstance().isFavorite(activityRef.get().getSelectedContentId());
            } catch (Exception ex) {
                // A failed lookup is logged and counts as not a favorite, so the outline heart is
                // posted.
                CrashReporter.getInstance().logException(ex);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (result) {
                EventBus.getDefault().post(new FavoriteToastEvent(R.drawable.ic_favorite_white));
            } else {
                EventBus.getDefault().post(new FavoriteToastEvent(R.drawable.ic_favorite_outline_white));
            }
        }

        private FavoriteStatusTask(MainActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        if (item.getItemId() == R.id.btnAdicionarFavoritos) {
            try {
                // Validate that the current content has already been loaded
                if (super.getSelectedContentId() > 0) {
                    // Perform the favorite query
                    new FavoriteToggleTask(this, item).execute();
                }
            } catch (Exception e) {
                CrashReporter.getInstance().logException(e);
                Toast.makeText(getApplicationContext(), getString(R.string.erro_ao_adicionar_nos_favoritos), Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        //Handles sharing button click event
        if (item.getItemId() == R.id.btnCompartilharConteudo) {
            RemoteConfigManager.getInstance().postTitledMessage(this,R.string.ga_evento_action_bar, 0, R.string.ga_valor_parametro_acao_compartilhar);
            RemoteConfigManager.getInstance().postTitledMessage(this, R.string.ga_evento_compartilhar_conteudo, 1, R.string.ga_valor_parametro_origem_action_bar);

            // Sharing from the toolbar and from the overflow menu both go through the same
            // permission-checked share, after posting their own origin.
            shareWithStoragePermission();
        } else if (item.getItemId() == R.id.btnDownloadConteudo) {
            //Handles download button click event
            downloadImageWithStoragePermission();
        } else if (item.getTitle().equals(getString(R.string.submenu_copiar))) {
            try {
                RemoteConfigManager.getInstance().postTitledMessage(this, R.string.ga_evento_menu_contexto, 0, R.string.ga_valor_parametro_acao_copiar);

                List<ContentItem> contents = ContentHelper.getInstance().filterById(super.getSelectedContentId(), selectedContent);

                if (contents != null && contents.size() > 0) {
                    ClipData clip;
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

                    // The idioma integer chooses which title getter is copied: 1 the Portuguese
                    // title, 2 the Spanish title, anything else the English title.
                    if (getResources().getInteger(R.integer.idioma) == 1) {
                        String copyStr = contents.get(0).getPortugueseTitle();

                        if (contents.size() > 1) {
                            // At most the first two matching items are copied, joined by a blank
                            // line; example: titles A and B give A, two newlines, B, and a third
                            // item is left out.
                            copyStr += "\n\n" + contents.get(1).getPortugueseTitle();
                        }

                        clip = ClipData.newPlainText("", copyStr);
                    } else if (getResources().getInteger(R.integer.idioma) == 2) {
                        String copyStr = contents.get(0).getSpanishTitle();

                        if (contents.size() > 1) {
                            copyStr += "\n\n" + contents.get(1).getSpanishTitle();
                        }

                        clip = ClipData.newPlainText("", copyStr);

                    } else {
                        String copyStr = contents.get(0).getEnglishTitle();

                        if (contents.size() > 1) {
                            copyStr += "\n\n" + contents.get(1).getEnglishTitle();
                        }

                        clip = ClipData.newPlainText("", copyStr);
                    }

                    // The success toast appears only when both the clip and the clipboard service
                    // exist; an exception instead shows the could-not-copy toast.
                    if (clip != null && clipboard != null) {
                        // Set the clipboard's primary clip.
                        clipboard.setPrimaryClip(clip);

                        Toast.makeText(this, getString(R.string.mensagem_texto_copiado), Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                CrashReporter.getInstance().logException(e);
                Toast.makeText(getApplicationContext(), getString(R.string.nao_foi_possivel_copiar_o_texto), Toast.LENGTH_LONG).show();
            }
        } else if (item.getTitle().equals(getString(R.string.submenu_pesquisar))) {

            try {
                RemoteConfigManager.getInstance().postTitledMessage(this, R.string.ga_evento_menu_contexto, 0, R.string.ga_valor_parametro_acao_pesquisar);

                //Checks if the drawer is visible
                if(drawerLayout != null) {
                    // The drawer is closed before SearchActivity starts, so it is not left open on
                    // return.
                    drawerLayout.closeDrawer(GravityCompat.START);
                }

                //Open search screen
                Intent searchIntent = new Intent(this, SearchActivity.class);
                startActivity(searchIntent);
            } catch (Exception ex) {
                CrashReporter.getInstance().logException(ex);
            }
        } else if (item.getTitle().equals(getString(R.string.submenu_compartilhar))) {
            RemoteConfigManager.getInstance().postTitledMessage(this, R.string.ga_evento_menu_contexto, 0, R.string.ga_valor_parametro_acao_compartilhar);
            RemoteConfigManager.getInstance().postTitledMessage(this, R.string.ga_evento_compartilhar_conteudo, 1, R.string.ga_valor_parametro_origem_menu_contexto);

            shareWithStoragePermission();
        } else if (item.getTitle().equals(getString(R.string.titulo_configuracoes))) {

            try {
                RemoteConfigManager.getInstance().postTitledMessage(this, R.string.ga_evento_menu_contexto, 0, R.string.ga_valor_parametro_acao_configuracoes);
                // The tag and the back stack name are the same string, which lets getTopFragment
                // find this fragment again.
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, new SettingsFragment(), "ConfiguracoesFragment")
                        .addToBackStack("ConfiguracoesFragment")
                        .commit();
            } catch (Exception e) {
                CrashReporter.getInstance().logException(e);
            }
        } else if (item.getTitle().equals(getString(R.string.submenu_historico_compartilhamento))) {

            try {
                // This transaction posts no ga_ message, unlike the other overflow entries.
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, new SharingHistoryFragment(), "SharingHistoryFragment")
                        .addToBackStack("SharingHistoryFragment")
                        .commit();
            } catch (Exception e) {
                CrashReporter.getInstance().logException(e);
            }
        } else if (item.getTitle().equals(getString(R.string.submenu_avaliar))) {

            try {
                RemoteConfigManager.getInstance().postTitledMessage(this, R.string.ga_evento_menu_contexto, 0, R.string.ga_valor_parametro_acao_avaliar);
                // Passes false, unlike the exit popup's RateAppEvent(true), so the subscriber can
                // tell which place asked for the rating.
                EventBus.getDefault().post(new RateAppEvent(false));
            } catch (Exception ex) {
                CrashReporter.getInstance().logMessage(getString(R.string.erro_ao_avaliar_o_app));
                CrashReporter.getInstance().logException(ex);
            }
        } else if (item.getTitle().equals(getString(R.string.submenu_definir_plano_de_fundo))) {
            RemoteConfigManager.getInstance().postTitledMessage(this, R.string.ga_evento_menu_contexto, 0, R.string.ga_valor_parametro_acao_definir_plano_fundo);
            setBackgroundWithStoragePermission();
        } else if (item.getTitle().equals(getString(R.string.submenu_baixar))) {
            RemoteConfigManager.getInstance().postTitledMessage(this, R.string.ga_evento_menu_contexto, 0, R.string.ga_valor_parametro_acao_baixar);
            downloadImageWithStoragePermission();

        } else if (item.getTitle().equals(getString(R.string.submenu_denunciar_conteudo))) {

            try {
                RemoteConfigManager.getInstance().postTitledMessage(this, R.string.ga_evento_menu_contexto, 0, R.string.ga_valor_parametro_acao_denunciar);
                //Opens an Alert to receive the Report
                final MaterialDialog reportDialog = new MaterialDialog.Builder(this)
                        .title(R.string.texto_titulo_alerta_denuncia_conteudo)
                        .customView(R.layout.fragment_dialog_denuncia_conteudo, true)
                        .positiveText(R.string.enviar)
                        .negativeText(R.string.cancelar_alert)
                        .show();
                // The action buttons get their own click listeners, which take the place of the
                // dialog's default handling, so the send button leaves the dialog open and the
                // cancel button has to dismiss it itself.
                final View positive = reportDialog.getActionButton(DialogAction.POSITIVE);
                final View negative = reportDialog.getActionButton(DialogAction.NEGATIVE);

                positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mis-clicking prevention, using threshold of 1000 ms
                        if (SystemClock.elapsedRealtime() - lastReportClickTime < 1000) {
                            return;
                        }

                        lastReportClickTime = SystemClock.elapsedRealtime();

                        EditText edtMensagem = (EditText) reportDialog.findViewById(R.id.edtMensagemDenunciaConteudo);
                        // A missing text field is treated like an empty message.
                        String mensagem = (edtMensagem != null) ? edtMensagem.getText().toString() : "";

                        //If the message is completed, send it to the server, otherwise notifies the user
                        if (mensagem.length() > 0) {
                            // A non-empty message is sent along with the dialog, the app id and
                            // the selected content id, leaving it to ReportSender what happens to
                            // the dialog afterwards.
                            ReportSender.getInstance().reportContent(reportDialog, MainActivity.this, getConnectivityManager(), AppIdProvider.getInstance().getAppId(MainActivity.this), getSelectedContentId(), mensagem);
                        } else {
                            // An empty message keeps the dialog open, moves focus to the field and
                            // asks the user to fill it in.
                            if(edtMensagem != null) {
                                edtMensagem.requestFocus();
                            }
                            Toast.makeText(getApplicationContext(), getString(R.string.por_favor_preencha_o_campo), Toast.LENGTH_LONG).show();
                        }

                    }
                });

                negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportDialog.dismiss();
                    }
                });
            } catch (Exception ex) {
                CrashReporter.getInstance().logException(ex);
            }
        } else {
            // Any item not matched above, including an opening of the overflow menu itself, posts
            // the overflow menu message.
            RemoteConfigManager.getInstance().postTitledMessage(this, R.string.ga_evento_action_bar, 0, R.string.ga_valor_parametro_acao_overflow_menu);
        }

        // Every item except the favorite button also reaches the base class handler.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // make sure sheet is hidden on pause
        if (materialSheet != null && materialSheet.isSheetVisible()) {
            // Hiding here fires onSheetHidden, so an action chosen just before the pause still
            // runs, and the sheet is not left open across a pause.
            materialSheet.hideSheet();
        }

        super.onPause();
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Only a non-root fragment saved by onSaveInstanceState and still held by the fragment
        // manager is put back; root lists are skipped because onCreate has already placed
        // MainFragment.
        if (savedInstanceState != null) {
            try {
                String fragmentTag = savedInstanceState.getString("fragment");

                if (fragmentTag != null && !fragmentTag.contains("MainFragment") && !fragmentTag.contains("ConteudoPopularFragment") && !fragmentTag.contains("ConteudoExclusivoFragment")) {
                    FragmentManager supportFragmentManager = getSupportFragmentManager();
                    if (supportFragmentManager != null && supportFragmentManager.findFragmentByTag(fragmentTag) != null) {
                        //Restores the saved fragment as the current content
                        AppSession.getInstance().replaceFragment(R.id.container, fragmentTag, supportFragmentManager.findFragmentByTag(fragmentTag));
                    }
                }
            } catch (Exception ex) {
                // Any failure while restoring falls back to the home fragment, then logs the
                // error.
                AppSession.getInstance().replaceFragment(R.id.container, "MainFragment", new MainFragment());
                CrashReporter.getInstance().logException(ex);
            }
        }
    }

    @Override
    protected void onResume() {
        // Overlays are hidden before the screen becomes active, and FragmentClosedEvent tells
        // subscribers the activity is in front again.
        hideAnimationViews();
        super.onResume();
        EventBus.getDefault().post(new FragmentClosedEvent());
    }

    /**
     * Stores whether the last card was selected
     *
     * @param event LastCardSelectedEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRetornoUltimoCardSelecionadoEvent(LastCardSelectedEvent event) {
        if (event != null) {
            // Stored only for the LastContentVerifyEvent reply at the end of this class.
            lastCardSelected = event.isSelected();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The fragment name is saved by class simple name only when a fragment carries exactly
        // that tag; example: a SharingHistoryFragment tagged SharingHistoryFragment is saved,
        // while a fragment whose tag differs from its class name is not.
        super.onSaveInstanceState(outState);
        try {
            //Saves the name of the current fragment if it is held by the fragment manager
            if (contentController != null && outState != null) {
                // The fragment name is saved only when a fragment tagged with
                // the controller's simple name is present.
                if(this.hasFragmentWithTag(contentController.getClass().getSimpleName())) {
                    outState.putString("fragment", contentController.getClass().getSimpleName());
                }
            }
        } catch (Exception ex) {
            // A failure here only logs, so the state that super already saved is kept.
            CrashReporter.getInstance().logException(ex);
        }
    }

    /**
     * Shows or hides the left menu
     *
     * @param event DrawerShowEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowDrawerMenuEvent(DrawerShowEvent event) {
        try {
            // Events that arrive before onCreate has set the drawer and navigation view are
            // dropped.
            if (event != null && drawerLayout != null && navigationView != null) {
                //Check if we should show or hide
                if (event.isOpen()) {
                    // Opening and closing are both animated, the same way the back button closes
                    // the drawer.
                    drawerLayout.openDrawer(GravityCompat.START, true);
                } else {
                    drawerLayout.closeDrawer(navigationView, true);
                }
            }
        } catch (Exception ex) {
            CrashReporter.getInstance().logException(ex);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {

        // Closing every drawer on stop means the activity is shown again with the drawer shut and
        // onCreateOptionsMenu inflates the full menu.
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }

        super.onStop();
    }

    /**
     * Shows or hides the social networks item of the navigation menu
     *
     * @param event FirebaseConfigEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExecutarConfiguracoesFirebaseEvent(FirebaseConfigEvent event) {

        // Only the social networks drawer item follows this event; its visibility comes from
        // isSocialMediaVisible.
        if (event != null && navigationView != null) {

            Menu menu = navigationView.getMenu();

            if (menu != null) {
                MenuItem redesSociais = menu.findItem(R.id.nav_redes_sociais);

                if (redesSociais != null) {
                    redesSociais.setVisible(event.isSocialMediaVisible());
                }
            }
        }

    }


    /**
     * Stores the exit popup preference received from the remote sync
     *
     * @param event ExitPopupEvent
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onSyncRemoteExitPopupPreferenceEvent(ExitPopupEvent event){
        //Check if the activity is running
        if (!this.isFinishing() && event != null){
            // ThreadMode.ASYNC runs this on a background thread, so the field changes outside the
            // main thread; the isFinishing check skips events for an activity that is closing.
            try {

                this.exitPopupPreference = event.getPopup();

            } catch (Exception e) {

                CrashReporter.getInstance().logException(e);

            }
        }
    }

    /**
     * Posts the fragment currently selected
     *
     * @param event Object event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerificacaoFragmentoSelecionado(ContentRequestEvent event) {
        // Replies with the current controller, which is null when no fragment has registered yet.
        if(event != null) {
            EventBus.getDefault().post(new FragmentSelectedEvent(contentController));
        }
    }

    /**
     * Receives the request event for the check of the last content selected by the user
     *
     * @param event Object event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerificacaoRetornoUltimoConteudoSelecionado(LastContentVerifyEvent event) {
        // Replies with the last value received from LastCardSelectedEvent, false until one
        // arrives.
        if(event != null){
            EventBus.getDefault().post(new LastContentEvent(this.lastCardSelected));
        }
    }
}
