/*
 * Base screen behaviour shared by the app's activities, driven almost entirely by EventBus events:
 * handlers update the toolbar and menu icons, swap fragments, show snackbars, start activities and
 * interstitial ads, and persist user preferences. Storage work follows one loop. Share, wallpaper
 * and download each check WRITE_EXTERNAL_STORAGE, post a request with their own request code when
 * it is missing, and are called again from handlePermissionResult once onRequestPermissionsResult
 * or onActivityResult reports a grant for that code. Selection state (selectedContent,
 * selectedContentId, lastContentPosition) arrives through events and is read when sharing or
 * downloading. The activity registers on the bus in onCreate and onStart, and unregisters in
 * onStop and onDestroy.
 */
package com.valsavel.android.core;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.material.snackbar.Snackbar;
import com.valsavel.android.activities.ContentSharingActivity;
import com.valsavel.android.dto.user.UserPreference;
import com.valsavel.android.fragments.MainFragment;

import dailybless.android.valsavel.com.templatefatos.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.BaseEventActivity;
import app.core.AppSession;
import app.core.ContentHelper;
import app.core.CrashReporter;
import app.core.NotificationHelper;
import app.core.NotificationPermissions;
import app.core.RateAppDialog;
import app.core.RemoteConfigManager;
import app.core.UserPreferenceSync;
import app.book.ContentItem;
import app.model.IntentEvent;
import app.model2.ExitEvent;
import events.HideKeyboardEvent;
import app.model2.InternetProblemInfo;
import app.model2.IntentHolder;
import app.model2.AdProblemInfo;
import app.model2.ListPage;
import app.model2.PlaceholderModel;
import events.PermissionRequestEvent;
import events.RedirectionFragmentEvent;
import app.model2.ResultCode;
import events.UpdatePopupEvent;
import app.model2.VideoMetrics;

import app.options.UpdateAction;
import crash.CrashHandler;
import sdk.SdkInitializer;
import navigation.NavigationLockEvent;
import rating.RateAppEvent;
import rating.RatingAcceptedEvent;
import toolbar.ToolbarTitleEvent;
import share.ShareIconVisibilityEvent;
import download.DownloadIconVisibilityEvent;
import favorite.FavoriteIconVisibilityEvent;
import favorites.FavoriteToastEvent;
import contextmenu.ContextMenuVisibilityEvent;
import ads.InterstitialEvent;
import position.LastPositionEvent;
import selection.SelectedContentIdEvent;
import selection.SelectedContentsEvent;
import permission.CurrentPermissionEvent;
import app.holders.ConfigChangedEvent;
import app.holders.ExitPopupPreferenceEvent;
import app.holders.FavoriteChannelsRefreshEvent;
import preferences.FavoriteContentPreferenceEvent;
import app.holders.FavoriteVideoRefreshEvent;
import app.holders.PreferencesChangedEvent;

import java.util.ArrayList;
import java.util.List;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import org.greenrobot.eventbus.EventBus;

/**
 * Implements BackHandlerInterface with an empty registerFragment, so fragments that register for
 * back handling are not kept here.
 */
public class BaseActivity extends BaseEventActivity implements BackHandlingFragment.BackHandlerInterface {

    /**
     * Static, so one value is shared by every instance of this class and its subclasses. Each
     * storage action sets it just before checking, and onActivityResult rechecks whatever
     * permission it holds at that moment.
     */
    protected static String storagePermission = "";
    /**
     * Replaced as a whole by SelectedContentsEvent. Sharing requires it to be non-null and
     * non-empty, otherwise it shows the failure toast.
     */
    protected List<ContentItem> selectedContent;
    protected BackHandlingFragment contentController;
    /**
     * Set by SelectedContentIdEvent. Sharing requires a value above 0. Download and wallpaper pass
     * it through unchecked.
     */
    private long selectedContentId;
    private int selectedActivityIndex;
    /**
     * Holds the most recent rationale dialog. Its positive-button callback reads this field rather
     * than its own dialog, so it always acts on the newest one built.
     */
    private Dialog dialog;
    /**
     * Starts at 0. It is overwritten from the launching intent's extras in onCreate and by
     * LastPositionEvent, and is forwarded to publishContentEvent when sharing.
     */
    private int lastContentPosition = 0;
    /**
     * The menu items are handed in by subclasses through the setters. Each visibility or icon
     * handler does nothing while its item is still null.
     */
    private MenuItem shareMenuItem;
    private MenuItem favoriteMenuItem;
    private MenuItem downloadMenuItem;
    private MaterialDialog.Builder dialogBuilder;
    private MenuItem contextMenuItem;
    /**
     * Obtained in onCreate and cleared in onDestroy. It is passed to ContentHelper and
     * UserPreferenceSync, which receive null after destruction.
     */
    private ConnectivityManager connectivityManager;
    /**
     * Set once in onCreate from AppSession.getCurrentDate.
     */
    private String sessionKey;
    /**
     * Cached local preference object. Each ASYNC preference handler reloads it if it is null,
     * changes one field and saves the whole object, so fields set by the other handlers are saved
     * along with it.
     */
    private UserPreference userPreference;
    private Snackbar snackbar;
    /**
     * True when the last permission result came back with shouldShowRequestPermissionRationale
     * false. It is passed to handlePermissionResult as the flag that decides whether a denial
     * shows the settings snackbar.
     */
    private boolean permissionDenied = false;

    /**
     * Shows a warning dialog before asking again. The continue button dismisses it, hides the
     * stored dialog and then requests the event's permission with the event's request code, so the
     * answer returns through onRequestPermissionsResult under that same code.
     */
    private void showPermissionRationale(final PermissionRequestEvent event) {
        final Activity activity = this;
        dialogBuilder = new MaterialDialog.Builder(this);

        dialogBuilder.title(getString(R.string.aviso)).
                content(getString(R.string.justificativa_permissao_inicial)).
                positiveText(R.string.continuar).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialogRationale, DialogAction which) {
                dialogRationale.dismiss();
                dialog.hide();
                ActivityCompat.requestPermissions(activity,
                        new String[]{event.getPermission()}, event.getRequestCode());
            }
        });

        dialog = dialogBuilder.build();

        // A freshly built dialog is not showing, so this branch runs, and the show is posted
        // through runOnUiThread.
        if (!dialog.isShowing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.show();
                }
            });
        }
    }

    /**
     * Shows an indefinite yellow snackbar through AppSession with the GERENCIAR_PERMISSOES action
     * code. The request code is passed along so the later settings round trip can be tied back to
     * the action that was denied.
     */
    private void showPermissionSnackbar(final int requestCode) {
        AppSession.getInstance().showActionSnackbar(UpdateAction.GERENCIAR_PERMISSOES.getCode(),
                getString(R.string.texto_permitir), getString(R.string.justificativa_permissao_padrao),
                Color.YELLOW, Snackbar.LENGTH_INDEFINITE, requestCode);
    }

    /**
     * Only the snackbar stored by onDownloadDirectorySnackbarEvent lives in the field. Snackbars
     * built in onExibicaoSnackBar or by AppSession are not dismissed here.
     */
    private void dismissSnackbar() {
        if (!isFinishing()) {
            if (snackbar != null) {
                snackbar.dismiss();
            }
        }
    }

    private void showPermissionGrantedToast() {
        Toast.makeText(getApplicationContext(), getString(R.string.permissao_garantida), Toast.LENGTH_SHORT).show();
    }

    /**
     * Fallback destination after an interstitial closes. It replaces R.id.container with a new
     * MainFragment under the tag "MainFragment".
     */
    private void showMainFragment() {
        AppSession.getInstance().replaceFragment(R.id.container, "MainFragment", new MainFragment());
    }

    /**
     * Initializes the SDKs and resets the notification badge count to 0. Any exception is logged
     * and swallowed.
     */
    private void initializeSdks() {
        try {
            SdkInitializer.initialize(getApplicationContext());
            NotificationHelper.getInstance().setBadgeCount(BaseActivity.this, 0);

        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Runs after every permission result, whatever the request code. Only a granted
     * WRITE_EXTERNAL_STORAGE triggers the anonymous-user check, and a null permission or result
     * skips it.
     */
    private void handleStoragePermissionGranted(final String permission, final Integer grantResult) {
        try {
            if (permission != null && grantResult != null) {
                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                        grantResult == PackageManager.PERMISSION_GRANTED) {
                    UserPreferenceSync.getInstance().checkIfAnonymousUserExists(getConnectivityManager(), getApplicationContext());
                }
            }
        } catch (Exception e) {
             CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Routes a permission outcome by request code. Each handled code posts the
     * ga_evento_permissao_armazenamento message with the allow or deny value first. On a grant,
     * code 2 or 3 retries sharing, 4 retries the wallpaper, 5 retries the download, and 8–11, 13
     * and 14 only toast. On a denial, the snackbar appears only when showSnackbar is true. Codes
     * not listed, for example 12 or 6, do nothing. Example: (4, DENIED, true) posts the deny value
     * and shows the snackbar carrying 4.
     */
    private void handlePermissionResult(int requestCode, final int grantResult, boolean showSnackbar) {
        switch (requestCode) {
            // These codes only confirm a grant with a toast. Their denial snackbar carries code 2,
            // so a grant that later returns through onActivityResult under that code resumes
            // sharing.
            case 8:
            case 9:
            case 10:
            case 11:
            case 13:
            case 14:
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    RemoteConfigManager.getInstance().postTitledMessage(BaseActivity.this,
                            R.string.ga_evento_permissao_armazenamento, 0,
                            R.string.ga_valor_parametro_permitir_armazenamento);

                    showPermissionGrantedToast();

                } else {
                    RemoteConfigManager.getInstance().postTitledMessage(BaseActivity.this,
                            R.string.ga_evento_permissao_armazenamento, 0,
                            R.string.ga_valor_parametro_negar_armazenamento);

                    if (showSnackbar) {
                        showPermissionSnackbar(2);
                    }
                }
                break;
            // Codes 2 and 3 behave the same on a grant and differ only in the code carried by the
            // denial snackbar.
            case 2:
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    RemoteConfigManager.getInstance().postTitledMessage(BaseActivity.this,
                            R.string.ga_evento_permissao_armazenamento, 0,
                            R.string.ga_valor_parametro_permitir_armazenamento);
                    shareWithStoragePermission();
                } else {
                    RemoteConfigManager.getInstance().postTitledMessage(BaseActivity.this,
                            R.string.ga_evento_permissao_armazenamento, 0,
                            R.string.ga_valor_parametro_negar_armazenamento);
                    if (showSnackbar) {
                        showPermissionSnackbar(2);
                    }
                }
                break;
            case 3:
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    RemoteConfigManager.getInstance().postTitledMessage(BaseActivity.this,
                            R.string.ga_evento_permissao_armazenamento, 0,
                            R.string.ga_valor_parametro_permitir_armazenamento);
                    shareWithStoragePermission();
                } else {
                    RemoteConfigManager.getInstance().postTitledMessage(BaseActivity.this,
                            R.string.ga_evento_permissao_armazenamento, 0,
                            R.string.ga_valor_parametro_negar_armazenamento);
                    if (showSnackbar) {
                        showPermissionSnackbar(3);
                    }
                }
                break;
            case 4:
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    RemoteConfigManager.getInstance().postTitledMessage(BaseActivity.this,
                            R.string.ga_evento_permissao_armazenamento, 0,
                            R.string.ga_valor_parametro_permitir_armazenamento);
                    setBackgroundWithStoragePermission();
                } else {
                    RemoteConfigManager.getInstance().postTitledMessage(BaseActivity.this,
                            R.string.ga_evento_permissao_armazenamento, 0,
                            R.string.ga_valor_parametro_negar_armazenamento);
                    if (showSnackbar) {
                        showPermissionSnackbar(4);
                    }
                }
                break;
            case 5:
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    RemoteConfigManager.getInstance().postTitledMessage(BaseActivity.this,
                            R.string.ga_evento_permissao_armazenamento, 0,
                            R.string.ga_valor_parametro_permitir_armazenamento);
                    downloadImageWithStoragePermission();
                } else {
                    RemoteConfigManager.getInstance().postTitledMessage(BaseActivity.this,
                            R.string.ga_evento_permissao_armazenamento, 0,
                            R.string.ga_valor_parametro_negar_armazenamento);
                    if (showSnackbar) {
                        showPermissionSnackbar(5);
                    }
                }
                break;
        }
    }

    /**
     * Sets storagePermission first so that a later onActivityResult rechecks the same permission.
     * With permission, it downloads the image for the selected id. Without it, it posts a request
     * under code 5, and a grant for code 5 in handlePermissionResult calls this method again.
     * Exceptions are logged only, with no toast.
     */
    protected void downloadImageWithStoragePermission() {
        try {
            storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            boolean hasPermission = NotificationPermissions.getInstance().hasPermission(this, storagePermission);

            if (hasPermission) {
                ContentHelper.getInstance().downloadImage(this, getSelectedContentId());
            } else {
                NotificationPermissions.getInstance().postEvent(storagePermission,
                        getString(R.string.justificativa_permissao_armazenamento), 5);
            }

        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Shares only when there is a selection. With permission, it sends the sharing points update
     * (the pontos_por_compartilhar integer) and then publishes the content event. Without
     * permission, it posts a request under code 2, so a grant retries this method. Both a missing
     * selection and any exception show the same failure toast.
     */
    protected void shareWithStoragePermission() {
        try {
            if (selectedContent != null && selectedContent.size() > 0 &&
                    getSelectedContentId() > 0) {

                // request storage permission
                storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                boolean hasPermission = NotificationPermissions.getInstance().hasPermission(this, storagePermission);

                if (hasPermission) {
                    ContentHelper.getInstance().sendPointsUpdate(this, getConnectivityManager(),
                            getSelectedContentId(), 0, getResources().getInteger(R.integer.pontos_por_compartilhar),
                            selectedContent);

                    // When no controller is set, the fragment name passed is null.
                    ContentHelper.getInstance().publishContentEvent((contentController != null ?
                                    contentController.getSimpleClassName() : null),
                            getLastContentPosition(), getSelectedContentId(), selectedContent);
                } else {
                    NotificationPermissions.getInstance().postEvent(storagePermission,
                            getString(R.string.justificativa_permissao_armazenamento), 2);
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.nao_foi_possivel_compartilhar_a_imagem),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
            Toast.makeText(getApplicationContext(), getString(R.string.nao_foi_possivel_compartilhar_a_imagem),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The permission check is outside the try, so an exception from it reaches the caller. Only
     * the setWallpaper call is caught and logged.
     */
    protected void setBackgroundWithStoragePermission() {
        storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        boolean hasPermission = NotificationPermissions.getInstance().hasPermission(this, storagePermission);

        if (hasPermission) {
            try {
                ContentHelper.getInstance().setWallpaper(this, getSelectedContentId());
            } catch (Exception e) {
                CrashReporter.getInstance().logException(e);
            }
        } else {
            // Request code 4 routes the grant back to setBackgroundWithStoragePermission.
            NotificationPermissions.getInstance().postEvent(storagePermission, getString(R.string.justificativa_permissao_armazenamento), 4);
        }
    }

    public ConnectivityManager getConnectivityManager() {
        return connectivityManager;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public long getSelectedContentId() {
        return selectedContentId;
    }

    public MenuItem getShareMenuItem() {
        return shareMenuItem;
    }

    public void setShareMenuItem(MenuItem shareMenuItem) {
        this.shareMenuItem = shareMenuItem;
    }

    public MenuItem getContextMenuItem() {
        return contextMenuItem;
    }

    public void setContextMenuItem(MenuItem contextMenuItem) {
        this.contextMenuItem = contextMenuItem;
    }

    public void setFavoriteMenuItem(MenuItem favoriteMenuItem) {
        this.favoriteMenuItem = favoriteMenuItem;
    }

    public MenuItem getFavoriteMenuItem() {
        return favoriteMenuItem;
    }

    public int getSelectedActivityIndex() {
        return selectedActivityIndex;
    }

    public void setSelectedActivityIndex(int selectedActivityIndex) {
        this.selectedActivityIndex = selectedActivityIndex;
    }

    public int getLastContentPosition() {
        return lastContentPosition;
    }

    public void setLastContentPosition(int lastContentPosition) {
        this.lastContentPosition = lastContentPosition;
    }

    /**
     * Opens this package's system app-details screen. Because it uses startActivityForResult with
     * the caller's code, coming back from settings lands in onActivityResult with that same code.
     */
    public void openAppSettings(int requestCode) {
        final Intent i = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + getPackageName()));
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(i, requestCode);
    }

    public void setConnectivityManager(final ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    public void setSessionKey(final String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setSelectedContentId(final long selectedContentId) {
        this.selectedContentId = selectedContentId;
    }

    public void setDownloadMenuItem(MenuItem downloadMenuItem) {
        this.downloadMenuItem = downloadMenuItem;
    }

    /**
     * setStatusBarColor exists from API 21, so on older versions the call is skipped and the
     * status bar keeps its color.
     */
    protected void setStatusBarColorCompat(int statusBarColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(statusBarColor);
        }
    }

    /**
     * Every result except code 12 is treated as a return from the settings screen. If
     * storagePermission is now granted, it toasts and replays handlePermissionResult as a grant.
     * Otherwise it shows an indefinite snackbar with the permissao_negada text carrying the same
     * code. Example: code 5 with the permission granted toasts and then runs
     * downloadImageWithStoragePermission. super is called last for every code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 12) {
            boolean hasPermission = NotificationPermissions.getInstance().hasPermission(this, storagePermission);

            if (hasPermission) {
                Toast.makeText(this, getString(R.string.permissao_garantida), Toast.LENGTH_SHORT).show();
                handlePermissionResult(requestCode, PackageManager.PERMISSION_GRANTED, permissionDenied);
            } else {
                AppSession.getInstance().showActionSnackbar(UpdateAction.GERENCIAR_PERMISSOES.getCode(),
                        getString(R.string.texto_permitir), getString(R.string.permissao_negada),
                        Color.YELLOW, Snackbar.LENGTH_INDEFINITE, requestCode);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Looks up R.id.toolbar_title on every event, so layouts without that view are silently
     * skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlteracaoTituloActionBar(final ToolbarTitleEvent event) {
        if (event != null) {
            try {
                TextView toolbarTitle = findViewById(R.id.toolbar_title);

                if (toolbarTitle != null) {
                    toolbarTitle.setText(event.getTitle());
                }
            } catch (Exception e) {
                CrashReporter.getInstance().logException(e);
            }
        }
    }

    /**
     * The menu item's visibility follows the event value once a subclass has supplied the item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlteracaoVisibilidadeIconeCompartilhar(final ShareIconVisibilityEvent event) {
        if (event != null && getShareMenuItem() != null) {
            getShareMenuItem().setVisible(event.getValue());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlteracaoVisibilidadeIconeDownload(final DownloadIconVisibilityEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlteracaoVisibilidadeIconeFavoritoEvent(final FavoriteIconVisibilityEvent event) {
        if (event != null && getFavoriteMenuItem() != null) {
            getFavoriteMenuItem().setVisible(event.getValue());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlteracaoVisibilidadeIconeMenuContexto(final ContextMenuVisibilityEvent event) {
        if (event != null && getContextMenuItem() != null) {
            getContextMenuItem().setVisible(event.getValue());
        }
    }

    /**
     * ASYNC mode delivers this off the main thread. It stores the new configuration in the cached
     * preference and saves it locally, and it is skipped while the activity is finishing.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onAppConfigurationPreferenceEvent(final ConfigChangedEvent event) {
        if (!isFinishing() && event != null) {
            try {
                if (userPreference == null)
                    userPreference = UserPreferenceSync.getInstance().getLocalUserPreference(this);

                userPreference.setAppConfiguration(event.getConfiguration());

                UserPreferenceSync.getInstance().saveLocalUserPreference(userPreference, this);
            } catch (Exception e) {
                CrashReporter.getInstance().logException(e);
            }
        }
    }

    /**
     * Despite the event type, this changes the favorite menu item's icon to the event's value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAtualizacaoIconeActionBarEvent(final FavoriteToastEvent event) {
        if (event != null && getFavoriteMenuItem() != null) {
            getFavoriteMenuItem().setIcon(event.getValue());
        }
    }

    /**
     * Steps run in order inside one try: install the crash handler, set the session key, load the
     * preference, get the connectivity manager, set the default permission, register on the bus,
     * read the last position and initialize the SDKs. An exception at any step skips the remaining
     * steps and is only logged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The default handler applies to every thread in the process, and it is replaced with one
        // bound to the newest activity each time any subclass is created.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        try {
            setSessionKey(AppSession.getInstance().getCurrentDate());
            userPreference = UserPreferenceSync.getInstance().getLocalUserPreference(this);

            ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            setConnectivityManager(connectivityManager);

            // definir valor padrao para a permissao solicitada
            storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;

            EventBus.getDefault().register(this);

            // verificar ultima posicao do conteudo
            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                // Bundle.getInt returns 0 when the key is absent, so the position stays 0 unless
                // the launcher supplied it.
                int lastScreenContentPosition = extras.getInt("ultimaPosicaoConteudo");
                setLastContentPosition(lastScreenContentPosition);
            }

            initializeSdks();
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Unregisters before super.onDestroy and drops the connectivity reference, so later calls to
     * getConnectivityManager return null.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        if (connectivityManager != null)
            connectivityManager = null;

        super.onDestroy();
    }

    /**
     * Builds an indefinite snackbar on coordinatorLayout with the event's action text. It is
     * stored in the field so that onPause dismisses it. It posts NavigationLockEvent(false) when
     * shown and NavigationLockEvent(true) when dismissed. The open button starts the event's
     * intent, and a start failure is logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadDirectorySnackbarEvent(final IntentEvent event) {
        if (!isFinishing() && event != null) {
            try {
                View theContentView;

                theContentView = findViewById(R.id.coordinatorLayout);
                snackbar = Snackbar.make(theContentView, event.getAction(),
                        Snackbar.LENGTH_INDEFINITE).setActionTextColor(Color.YELLOW);

                snackbar.addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);
                        EventBus.getDefault().post(new NavigationLockEvent(true));
                    }

                    @Override
                    public void onShown(Snackbar snackbar) {
                        super.onShown(snackbar);
                        EventBus.getDefault().post(new NavigationLockEvent(false));
                    }
                });

                snackbar.setAction(getString(R.string.texto_abrir), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            startActivity(event.getIntent());
                        } catch (Exception e) {
                            CrashReporter.getInstance().logException(e);
                        }
                    }
                }).show();
            } catch (Exception e) {
                CrashReporter.getInstance().logException(e);
            }
        }
    }

    /**
     * Packs the message under "fragment", the retry count under "ultimaPosicaoConteudo" and the
     * retryable flag under "appDoDia". "usuarioClicouConferirPublicidade" is set only when the
     * event is not retryable. The event's fragment then replaces the container whose id comes from
     * getCode. Plain commit throws after the state is saved, and that exception is caught and
     * logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExibicaoProblemaPublicidadeFragmentEvent(final AdProblemInfo event) {
        if (event != null) {
            try {
                FragmentManager fragmentManager = getSupportFragmentManager();

                if (fragmentManager != null) {
                    Fragment fragment = event.getFragment();
                    Bundle bundle = new Bundle();

                    bundle.putString("fragment", event.getMessage());
                    bundle.putInt("ultimaPosicaoConteudo", event.getRetryCount());
                    bundle.putBoolean("appDoDia", event.isRetryable());

                    if (!event.isRetryable()) {
                        bundle.putBoolean("usuarioClicouConferirPublicidade", true);
                    }

                    fragment.setArguments(bundle);

                    fragmentManager.beginTransaction().
                            replace(event.getCode(), fragment, "ProblemaPublicidadeFragment").
                            commit();
                }
            } catch (Exception e) {
                CrashReporter.getInstance().logException(e);
            }
        }
    }

    /**
     * The event's label becomes the text, its height the duration and its width the action text
     * color. Tapping the action either toasts and starts the app update (ATUALIZAR_APLICATIVO) or
     * opens app settings with getDuration as the request code (GERENCIAR_PERMISSOES). Any other
     * key does nothing. The snackbar is local, so onPause does not dismiss it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExibicaoSnackBar(final VideoMetrics event) {
        if (event != null) {
            try {
                Snackbar snackbar = Snackbar.make(findViewById(R.id.coordinatorLayout), event.getLabel(),
                        event.getHeight()).setActionTextColor(event.getWidth());

                snackbar.addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);
                        EventBus.getDefault().post(new NavigationLockEvent(true));
                    }

                    @Override
                    public void onShown(Snackbar snackbar) {
                        super.onShown(snackbar);
                        EventBus.getDefault().post(new NavigationLockEvent(false));
                    }
                });

                snackbar.setAction(event.getTag(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (event.getKey() == UpdateAction.ATUALIZAR_APLICATIVO.getCode()) {
                            Toast.makeText(getApplicationContext(), getString(R.string.mensagem_trabalhando),
                                    Toast.LENGTH_SHORT).show();
                            AppSession.getInstance().updateApp(getApplicationContext());
                        } else if (event.getKey() == UpdateAction.GERENCIAR_PERMISSOES.getCode()) {
                            openAppSettings(event.getDuration());
                        }
                    }
                }).show();


            } catch (Exception e) {
                CrashReporter.getInstance().logException(e);
            }
        }
    }

    /**
     * Opens ContentSharingActivity with the count as the position, the name as the selected
     * fragment, and the items filtered by the event's timestamp value as "paramContent". CLEAR_TOP
     * reuses an existing instance in the task. Starting goes through onStartNewActivity, so a
     * failure is logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExibicaoTelaCompartilhamentoConteudoEvent(final ListPage event) {
        if (event != null) {
            Intent intent = new Intent(this, ContentSharingActivity.class);

            Bundle bundle = new Bundle();
            bundle.putInt("ultimaPosicaoConteudo", event.getCount());
            bundle.putString("selectedFragment", event.getName());

            bundle.putSerializable("paramContent",
                    (ArrayList) ContentHelper.getInstance().filterById(event.getTimestamp(), event.getItems()));

            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            onStartNewActivity(new IntentHolder(intent));
        }
    }

    /**
     * Acts only on an ad that is present and ready. The next fragment is chosen when the ad is
     * dismissed. A null name or "MainFragment" shows MainFragment. Any other name, for example
     * "X", is loaded as com.valsavel.android.fragments.X through its no-argument constructor and
     * tagged "X". A missing or non-instantiable class falls back to MainFragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExibirInterstitialEvent(final InterstitialEvent event) {
        if (event != null && event.getAd() != null && event.isReady()) {
            event.getAd().setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    if (event.getFragmentName() != null) {
                        if (event.getFragmentName() != null &&
                                event.getFragmentName().equals("MainFragment")) {
                            showMainFragment();
                        } else {
                            try {
                                // fragment classes are looked up by name in the fragments package
                                Class fragmentClass = Class.forName("com.valsavel.android.fragments." + event.getFragmentName());

                                AppSession.getInstance().replaceFragment(R.id.container,
                                        event.getFragmentName(), (Fragment) fragmentClass.newInstance());

                            } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
                                showMainFragment();
                            }
                        }
                    } else {
                        showMainFragment();
                    }
                }
            });

            event.getAd().show(BaseActivity.this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExibirPopupAtualizacaoEvent(final UpdatePopupEvent event) {
        if (!isFinishing()) {
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onExitPopupPreferenceEvent(final ExitPopupPreferenceEvent event) {
        if (!isFinishing() && event != null) {
            try {
                if (userPreference == null)
                    userPreference = UserPreferenceSync.getInstance().getLocalUserPreference(this);

                userPreference.setExitPopup(event.getPopup());

                UserPreferenceSync.getInstance().saveLocalUserPreference(userPreference, this);
            } catch (Exception e) {
                CrashReporter.getInstance().logException(e);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onFavoriteContentPreferenceEvent(final FavoriteContentPreferenceEvent event) {
        if (!isFinishing()) {
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onFavoriteVideoChannelsPreferenceEvent(final FavoriteChannelsRefreshEvent event) {
        if (!isFinishing() && event != null) {
            try {
                if (userPreference == null)
                    userPreference = UserPreferenceSync.getInstance().getLocalUserPreference(this);

                userPreference.setFavoriteVideoChannels(event.getChannels());

                UserPreferenceSync.getInstance().saveLocalUserPreference(userPreference, this);
            } catch (Exception e) {
                CrashReporter.getInstance().logException(e);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onFavoriteVideoPreferenceEvent(final FavoriteVideoRefreshEvent event) {
        if (!isFinishing() && event != null) {
            try {
                if (userPreference == null)
                    userPreference = UserPreferenceSync.getInstance().getLocalUserPreference(this);

                userPreference.setFavoriteVideo(event.getVideo());

                UserPreferenceSync.getInstance().saveLocalUserPreference(userPreference, this);
            } catch (Exception e) {
                CrashReporter.getInstance().logException(e);
            }
        }
    }

    /**
     * Finishes this activity unconditionally, even for a null event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinalizarAppEvent(final ExitEvent event) {
        finish();
    }

    /**
     * hideSoftInputFromWindow needs a window token, so nothing happens when no view has focus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideKeyboardEvent(final HideKeyboardEvent event) {
        if (event != null) {
            View view = getCurrentFocus();

            if (view != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    /**
     * BACKGROUND mode runs this off the main thread; when the event is posted from a background
     * thread, it runs on that posting thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onInformarUltimaPosicaoConteudo(final LastPositionEvent event) {
        if (event != null) {
            setLastContentPosition(event.getPosition());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInformarPermissaoAtual(final CurrentPermissionEvent event) {
    }

    /**
     * Same load, modify and save pattern as the other ASYNC preference handlers, here for the most
     * popular video.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMostPopularVideoPreferenceEvent(final PreferencesChangedEvent event) {
        if (!isFinishing() && event != null) {
            try {
                if (userPreference == null)
                    userPreference = UserPreferenceSync.getInstance().getLocalUserPreference(this);

                userPreference.setMostPopularVideo(event.getVideo());

                UserPreferenceSync.getInstance().saveLocalUserPreference(userPreference, this);
            } catch (Exception e) {
                CrashReporter.getInstance().logException(e);
            }
        }
    }

    /**
     * Dismisses the stored snackbar after super.onPause, so its onDismissed callback posts
     * NavigationLockEvent(true).
     */
    @Override
    protected void onPause() {
        super.onPause();
        dismissSnackbar();
    }

    /**
     * Tries the link_aplicativo_direto URI first. Only when no activity can handle it does it open
     * link_aplicativo instead. Other failures are logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRateAppEvent(final RatingAcceptedEvent event) {
        if (event != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.link_aplicativo_direto)));
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.link_aplicativo)));
                startActivity(intent);
            } catch (Exception e) {
                CrashReporter.getInstance().logException(e);
            }
        }
    }

    /**
     * If no fragment with the tag is present, the replacement is added to the back stack under
     * that tag. If one is present, it is replaced without a new entry, so repeated redirects to
     * the same tag do not pile up. commitAllowingStateLoss lets this run even after the state is
     * saved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedirecionamentoFragment(final RedirectionFragmentEvent event) {
        try {
            if (event != null && getSupportFragmentManager() != null) {
                String fragmentTag = event.getTag();
                final Fragment visibleFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);

                if (visibleFragment == null) {
                    getSupportFragmentManager().beginTransaction().replace(event.getContainerId(),
                            event.getFragment(), fragmentTag).addToBackStack(fragmentTag).commitAllowingStateLoss();
                } else {
                    getSupportFragmentManager().beginTransaction().replace(event.getContainerId(),
                            event.getFragment(), fragmentTag).commitAllowingStateLoss();
                }
            }

        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Only the first permission and its result are used. permissionDenied keeps its previous value
     * when permissions is null or empty. After a grant the rationale check is also false, so the
     * flag becomes true, but the grant branches ignore it. Example: code 5 denied while a
     * rationale is still allowed gives false, so no snackbar appears.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults != null && grantResults.length > 0) {
            /*
            To take out some complexity checking if shouldShowRequestPermissionRationale
            is false means:

            1. User has previously denied the permission and checked Never ask again
            2. User has been previously has denied the permission on a device policy
            */

            if (permissions != null && permissions.length > 0) {
                permissionDenied = !(ActivityCompat.shouldShowRequestPermissionRationale
                        (this, permissions[0]));
            }

            handlePermissionResult(requestCode, grantResults[0], permissionDenied);
            handleStoragePermissionGranted(permissions[0], grantResults[0]);
        }
    }

    /**
     * Does nothing when the permission is already granted. Otherwise it shows the rationale dialog
     * when Android suggests one, or requests directly. Either way, the result arrives in
     * onRequestPermissionsResult under the event's code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequisicaoPermisao(final PermissionRequestEvent event) {
        if (event != null) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, event.getPermission());

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, event.getPermission())) {
                    showPermissionRationale(event);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{event.getPermission()},
                            event.getRequestCode());
                }
            }
        }
    }

    /**
     * Stores the event's list as the current selection that sharing reads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelecionarConteudoEvent(final SelectedContentsEvent event) {
        if (event != null) {
            selectedContent = event.getContents();
        }
    }

    /**
     * Stores the id that download, wallpaper and share act on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelecionarIdConteudoEvent(final SelectedContentIdEvent event) {
        if (event != null) {
            setSelectedContentId(event.getContentId());
        }
    }

    /**
     * Skipped while finishing, so the dialog is not shown on an activity that is closing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowRatingDialogEvent(final RateAppEvent event) {
        if (!isFinishing() && event != null) {
            try {
                RateAppDialog.getInstance().show(this, event.getValue());
            } catch (Exception e) {
                CrashReporter.getInstance().logException(e);
            }
        }
    }

    /**
     * Registers through the base class before super.onStart, to pair with the unregister in
     * onStop.
     */
    @Override
    protected void onStart() {
        registerEventBus(this);
        super.onStart();
    }

    /**
     * Single place where activities are started. A null holder or intent is ignored, and
     * exceptions such as a missing target are logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartNewActivity(final IntentHolder intentHolder) {
        try {
            if (intentHolder != null && intentHolder.getIntent() != null) {
                startActivity(intentHolder.getIntent());
            }
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * After this, events posted before the next registration are not delivered to this activity.
     */
    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Passes the subtitle under "fragment" and the title under "mensagem". The replace uses
     * getMessageId as the container id and getActionLabel as the tag. As with the ad-problem
     * handler, a commit after the state is saved throws, and the exception is logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubstituicaoFragmento(final InternetProblemInfo event) {
        if (event != null) {
            try {
                FragmentManager fragmentManager = getSupportFragmentManager();

                if (fragmentManager != null) {
                    Fragment fragment = event.getFragment();
                    Bundle bundle = new Bundle();

                    bundle.putString("fragment", event.getSubtitle());
                    bundle.putString("mensagem", event.getTitle());

                    fragment.setArguments(bundle);

                    fragmentManager.beginTransaction().
                            replace(event.getMessageId(), event.getFragment(), event.getActionLabel()).
                            commit();
                }
            } catch (Exception e) {
                CrashReporter.getInstance().logException(e);
            }
        }
    }

    /**
     * Answers a query over the bus by posting a ResultCode that carries the current
     * selectedActivityIndex.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerificarActivitySelecionada(final PlaceholderModel event) {
        if (event != null) {
            EventBus.getDefault().post(new ResultCode(getSelectedActivityIndex()));
        }
    }

    @Override
    public void registerFragment(BackHandlingFragment fragment) {
    }
}
