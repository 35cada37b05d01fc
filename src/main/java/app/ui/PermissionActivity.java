/*
 * Activity that requests runtime permissions when asked and reacts to the user's answer. It also
 * relays several event-bus events: it shows interstitial ads and then the main fragment, saves
 * favorite and most-popular video choices into the locally stored user preference, opens a rating
 * dialog, and starts activities from intents. A PermissionRequestEvent leads either to a rationale
 * dialog whose button issues the system request, or straight to that request.
 * onRequestPermissionsResult then logs the outcome through RemoteConfigManager and, for request
 * code 14, shows a toast or a snackbar. The user preference is loaded in onCreate, and each
 * preference handler reloads it if it is still null.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.valsavel.android.dto.user.UserPreference;
import com.valsavel.android.fragments.MainFragment;

import dailybless.android.valsavel.com.templatefatos.R;

import ads.InterstitialEvent;
import app.options.UpdateAction;
import app.core.AppSession;
import app.core.CrashReporter;
import app.core.RateAppDialog;
import app.core.RemoteConfigManager;
import app.core.UserPreferenceSync;
import crash.CrashHandler;
import app.holders.FavoriteChannelsRefreshEvent;
import app.holders.FavoriteVideoRefreshEvent;
import app.holders.PreferencesChangedEvent;
import rating.RateAppEvent;
import app.model2.IntentHolder;
import events.PermissionRequestEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class PermissionActivity extends BaseEventActivity {

    /**
     * Cached local user preference shared by the three preference handlers; each handler sets one
     * field and then saves the whole object.
     */
    private UserPreference mUserPreference;
    private MaterialDialog.Builder permissionDialog;
    /**
     * The rationale dialog built most recently; the positive-button callback hides it through this
     * field.
     */
    private Dialog dialog;
    private ConnectivityManager connectivityManager;
    private MenuItem menuItem;

    /**
     * Holds the negation of shouldShowRequestPermissionRationale for the last result that listed a
     * permission. It keeps its previous value when a result arrives with no permissions.
     */
    private boolean shouldShowRationale = false;

    /**
     * Only the positive button continues: it dismisses the dialog and calls requestPermissions
     * with the request's permission and code, so the answer later arrives in
     * onRequestPermissionsResult.
     */
    private void showRationaleDialog(final PermissionRequestEvent request){
        permissionDialog = new MaterialDialog.Builder(this);
        permissionDialog.title(getString(R.string.aviso))
                .content(getString(R.string.justificativa_permissao_inicial))
                .positiveText(R.string.continuar)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        PermissionActivity.this.dialog.hide();
                        ActivityCompat.requestPermissions(PermissionActivity.this, new String[]{request.getPermission()}, request.getRequestCode());
                    }
                });
        dialog = permissionDialog.build();
        if(!dialog.isShowing()){
            // runOnUiThread runs the show at once when already on the main thread, as it is when
            // called from the MAIN-mode request handler, and posts it otherwise.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.show();
                }
            });
        }
    }

    private void showPermissionDialog(final int tag){
        // Shows an action snackbar through AppSession with the manage-permissions action code,
        // passing the request code as its tag.
        AppSession.getInstance().showActionSnackbar(UpdateAction.GERENCIAR_PERMISSOES.getCode(),
                getString(R.string.texto_permitir),
                getString(R.string.justificativa_permissao_padrao),
                -256, -2, tag);
    }

    private void showPermissionGranted(){
        Toast.makeText(getApplicationContext(), getString(R.string.permissao_garantida), Toast.LENGTH_SHORT).show();
    }

    private void showMainFragment(){
        // Puts a new MainFragment into R.id.container under the name MainFragment; this is called
        // after an interstitial ad is dismissed.
        AppSession.getInstance().replaceFragment(R.id.container, "MainFragment", new MainFragment());
    }

    private void handlePermissionResult(final int requestCode, final int grantResult, final boolean shouldShowRationale){
        // Only request code 14 is handled; any other code does nothing. For example, code 14 with
        // PERMISSION_DENIED and a true flag logs the deny value and then shows the snackbar tagged
        // 14. A granted result logs the allow value and shows a toast instead.
        switch (requestCode){
            case 14:
                if(grantResult == PackageManager.PERMISSION_GRANTED){
                    RemoteConfigManager.getInstance().postTitledMessage(PermissionActivity.this, R.string.ga_evento_permissao_armazenamento, 0, R.string.ga_valor_parametro_permitir_armazenamento);
                    showPermissionGranted();
                }
                else{
                    RemoteConfigManager.getInstance().postTitledMessage(PermissionActivity.this, R.string.ga_evento_permissao_armazenamento, 0, R.string.ga_valor_parametro_negar_armazenamento);
                    if( shouldShowRationale )
                        showPermissionDialog(requestCode);
                }
            break;
        }
    }

    public ConnectivityManager getConnectivityManager() {
        return connectivityManager;
    }

    public void setConnectivityManager(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    public void setMenuItem(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup failures are reported rather than thrown, so the activity still starts.
        // mUserPreference then stays null until a preference handler loads it.
        try{

            // Installs a process-wide handler for uncaught exceptions on every thread, replacing
            // any previous default; this happens on each creation of this activity.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(PermissionActivity.this));

            setConnectivityManager((ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE));

            //carregando as referências locais de preferencias de usuários
            mUserPreference = UserPreferenceSync.getInstance().getLocalUserPreference(this);

        }catch (Exception e){
            CrashReporter.getInstance().logException(e);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExibirInterstitialEvent(InterstitialEvent interstitialEvent) {
        // The ad is shown only when the event carries a ready ad, and the main fragment appears
        // only after that ad is dismissed.
        if( interstitialEvent != null && interstitialEvent.getAd() != null && interstitialEvent.isReady() ){
            // The callback is attached before show, so the dismissal is reported to it.
            interstitialEvent.getAd().setFullScreenContentCallback(new FullScreenContentCallback(){

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    showMainFragment();
                }
            });

            interstitialEvent.getAd().show(PermissionActivity.this);
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onFavoriteVideoChannelsPreferenceEvent( FavoriteChannelsRefreshEvent event ){
        // ASYNC mode runs this on a worker thread, so reading and writing local storage stays off
        // the main thread. The handler is skipped once the activity is finishing, and any failure
        // goes to CrashReporter.
        if(!PermissionActivity.this.isFinishing() && event != null){
            try{
                if( mUserPreference == null)
                    mUserPreference = UserPreferenceSync.getInstance().getLocalUserPreference(this);
                mUserPreference.setFavoriteVideoChannels(event.getChannels());
                UserPreferenceSync.getInstance().saveLocalUserPreference(mUserPreference, this);
            }catch (Exception e){
                CrashReporter.getInstance().logException(e);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onFavoriteVideoPreferenceEvent( FavoriteVideoRefreshEvent event ){
        // Same flow as the channels handler, but it sets the favorite video.
        if(!PermissionActivity.this.isFinishing() && event != null){
            try{
                if( mUserPreference == null)
                    mUserPreference = UserPreferenceSync.getInstance().getLocalUserPreference(this);
                mUserPreference.setFavoriteVideo(event.getVideo());
                UserPreferenceSync.getInstance().saveLocalUserPreference(mUserPreference, this);
            }catch (Exception e){
                CrashReporter.getInstance().logException(e);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMostPopularVideoPreferenceEvent( PreferencesChangedEvent event ){
        // Same flow as the channels handler, but it sets the most popular video.
        if(!PermissionActivity.this.isFinishing() && event != null){
            try{
                if( mUserPreference == null)
                    mUserPreference = UserPreferenceSync.getInstance().getLocalUserPreference(this);
                mUserPreference.setMostPopularVideo(event.getVideo());
                UserPreferenceSync.getInstance().saveLocalUserPreference(mUserPreference, this);
            }catch (Exception e){
                CrashReporter.getInstance().logException(e);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission and its result are used. An empty result array, which Android
        // delivers when the request is interrupted, is ignored.
        if ((grantResults != null) && (grantResults.length > 0)) {
            if((permissions != null) && (permissions.length > 0))
                shouldShowRationale = !ActivityCompat.shouldShowRequestPermissionRationale(PermissionActivity.this, permissions[0]);
            handlePermissionResult(requestCode, grantResults[0], shouldShowRationale);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequisicaoPermisao(final PermissionRequestEvent request){
        //se não possuir a permissão, então solicitá-la
        if( request != null && ContextCompat.checkSelfPermission(this, request.getPermission()) != PackageManager.PERMISSION_GRANTED){
            //verificar se deve mostrar uma justificativa ou não
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, request.getPermission())){
                showRationaleDialog(request);
            }
            else{
                // No rationale is needed, so the system request is made directly; the answer
                // returns through onRequestPermissionsResult with the event's request code.
                ActivityCompat.requestPermissions(this, new String[]{request.getPermission()}, request.getRequestCode());
            }
        }

        //se já possuir então não faz nada
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowRatingDialogEvent(final RateAppEvent event ){
        if(!PermissionActivity.this.isFinishing() && event != null){
            try{
                RateAppDialog.getInstance().show(this, event.getValue());
            }catch (Exception e){
                CrashReporter.getInstance().logException(e);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartNewActivity( IntentHolder holder ){
        // Starts the carried intent only when both the holder and its intent are non-null.
        if( holder != null && holder.getIntent() != null ){
            startActivity(holder.getIntent());
        }
    }
}
