/*
 * Groups session-wide helpers. Screen changes (fragment swaps, toolbar title and icons, problem
 * screens, snackbars, hiding the keyboard) are posted as events on the default EventBus, while the
 * other methods read package, connectivity and clock data directly. Dates share one fixed pattern
 * in Locale.US. Besides the singleton, the only state is the menu button view given to
 * setHamburgerView, which initSession animates. Package lookups report failures to CrashReporter
 * and fall back to an empty string or false.
 */
package app.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.valsavel.android.core.BackHandlingFragment;
import com.valsavel.android.fragments.AdProblemFragment;
import com.valsavel.android.fragments.InternetProblemFragment;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.book.ContentItem;
import app.model2.AdProblemInfo;
import app.model2.IntentHolder;
import app.model2.InternetProblemInfo;
import app.model2.VideoMetrics;
import butterknife.Unbinder;
import contextmenu.ContextMenuVisibilityEvent;
import dailybless.android.valsavel.com.templatefatos.R;
import events.HideKeyboardEvent;
import events.RedirectionFragmentEvent;
import favorite.FavoriteIconVisibilityEvent;
import selection.SelectedContentIdEvent;
import selection.SelectedContentsEvent;
import share.ShareIconVisibilityEvent;
import toolbar.ToolbarTitleEvent;

/**
 * Session-wide helpers without a screen of their own. Everything that changes the screen is posted
 * on the bus, and the running activity (BaseActivity/MainActivity) carries it out.
 * The session key is the current date: every "already seen today" preference stores it.
 */
public class AppSession {

    /**
     * Created eagerly, so getInstance's null branch does not run while this field stays set.
     */
    private static AppSession instance = new AppSession();

    /**
     * Two-digit day, two-digit month and four-digit year, separated by slashes. Every date helper
     * here uses it, so stored and compared dates share one form.
     */
    public static final String DATE_PATTERN = "dd/MM/yyyy";

    /**
     * Null until setHamburgerView is called; initSession skips the animation while it is null.
     */
    private View hamburgerView;

    public static synchronized AppSession getInstance() {
        if (instance == null) {
            instance = new AppSession();
        }
        return instance;
    }

    /**
     * Asks the activity to put the fragment in the container. The activity adds it to the back
     * stack the first time the tag is seen.
     */
    public void replaceFragment(int containerId, String tag, Fragment fragment) {
        // Only posts the event; if no subscriber is registered at that moment, nothing is
        // replaced.
        EventBus.getDefault().post(new RedirectionFragmentEvent(containerId, fragment, tag));
    }

    public boolean isSelectedFragment(BackHandlingFragment selectedFragment, String fragmentName) {
        // False for a null fragment or a null class name. The comparison is exact and
        // case-sensitive.
        return selectedFragment != null && selectedFragment.getSimpleClassName() != null &&
                selectedFragment.getSimpleClassName().equals(fragmentName);
    }

    /**
     * Collects every view inside the drawer layout, depth first.
     */
    public List<View> findDrawerViews(DrawerLayout drawerLayout) {
        // A null layout gives an empty list rather than an exception.
        List<View> views = new ArrayList<>();
        if (drawerLayout != null) {
            collectViews(drawerLayout, views);
        }
        return views;
    }

    /**
     * Pre-order: a view is added before its children. For a layout with children A (containing A1)
     * and B, the order is layout, A, A1, B.
     */
    private void collectViews(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectViews(group.getChildAt(i), views);
            }
        }
    }

    public void setHamburgerView(View hamburgerView) {
        this.hamburgerView = hamburgerView;
    }

    /**
     * Animates the menu button once for the session key (the current date) and stores the key, so
     * getStoredDate tells whether it was already shown today.
     */
    public void initSession(String sessionKey, Context context) {
        if (hamburgerView != null) {
            YoYo.with(Techniques.Tada).duration(1000).playOn(hamburgerView);
        }
        // The key is stored even when there is no view to animate, so the session still counts as
        // shown for that key.
        AnimationPrefs.getInstance().setFabAnimation(sessionKey, context);
    }

    public String getStoredDate(Context context) {
        return AnimationPrefs.getInstance().getFabAnimation(context);
    }

    public boolean isConnected(Context context, ConnectivityManager connectivityManager) {
        // A passed manager is used as given. The context is only used to look one up when none is
        // passed, and with neither the result is false.
        if (connectivityManager == null && context != null) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public String getCurrentDate() {
        // Formats in the device's default time zone. Locale.US keeps ASCII digits whatever the
        // device language.
        return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(new Date());
    }

    public String getCurrentDateTime() {
        return new SimpleDateFormat(DATE_PATTERN + " HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * The date the given number of days from today, in the same form as getCurrentDate.
     */
    public String getDateAfterDays(int days) {
        Calendar calendar = Calendar.getInstance();
        // Adding to DAY_OF_YEAR carries over month and year boundaries, and a negative count goes
        // back. Example: days = 1 on a year's last day gives the first day of the next year.
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(calendar.getTime());
    }

    public String getInstallDate(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // firstInstallTime is in milliseconds since the epoch and is formatted in the default
            // time zone.
            return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(new Date(info.firstInstallTime));
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
            return "";
        }
    }

    /**
     * A user whose install was never updated since.
     */
    public boolean isNewUser(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The two times are equal only until the first update is installed, so after any
            // update this is false.
            return info.firstInstallTime == info.lastUpdateTime;
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
            return false;
        }
    }

    /**
     * The daily notification time as "H:M", without zero padding.
     */
    public String getNotificationTime(Context context) {
        // Example: hour 7 and minute 5 give "7:5".
        return PromoActionManager.getInstance().getSavedHour(context) + ":" +
                PromoActionManager.getInstance().getSavedMinute(context);
    }

    public String formatTime(Context context, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // Only the hour and minute are replaced. The date and seconds come from now, and the
        // output follows the device's 12- or 24-hour setting.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return DateFormat.getTimeFormat(context).format(calendar.getTime());
    }

    /**
     * The hour of day (0-23) for the time picker; a stored 24 reads as 0.
     */
    public int getDisplayHour(Context context, int hour) {
        // Example: 24 gives 0 and 13 stays 13. The context is not used.
        return hour % 24;
    }

    public String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
            return "";
        }
    }

    public String getVersionCode(Context context) {
        try {
            // On failure the result is empty, and getDeviceInfo then shows empty parentheses.
            return Integer.toString(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
            return "";
        }
    }

    public String getDeviceInfo(Context context) {
        // Three lines: maker and model, Android release with API level, then app version name with
        // version code.
        return Build.MANUFACTURER + " " + Build.MODEL + "\nAndroid " + Build.VERSION.RELEASE +
                " (API " + Build.VERSION.SDK_INT + ")\n" + getVersionName(context) + " (" + getVersionCode(context) + ")";
    }

    /**
     * Opens the store page of the app; the web link is the fallback.
     */
    public void updateApp(Context context) {
        try {
            // The direct store link is tried first. Only ActivityNotFoundException, raised when no
            // app handles it, switches to the web link; other exceptions propagate.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.link_atualizacao_app_nova_versao_direto)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.link_atualizacao_app_nova_versao)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void openUri(Uri uri) {
        // Only posts the intent wrapped in IntentHolder; whether any app can handle it is not
        // checked here.
        EventBus.getDefault().post(new IntentHolder(new Intent(Intent.ACTION_VIEW, uri)));
    }

    public void shareText(String text, Context context) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);

        // A chooser is always shown. NEW_TASK lets a non-activity context start it.
        Intent chooser = Intent.createChooser(shareIntent, context.getString(R.string.compartilhar_via));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * Shows the connection problem screen with the message; its retry opens the named fragment.
     */
    public void showMessage(String message, String fragmentName) {
        // "ProblemaInternetFragment" is the tag of the problem screen itself; fragmentName names
        // the screen the retry opens.
        EventBus.getDefault().post(new InternetProblemInfo(R.id.container, message,
                new InternetProblemFragment(), fragmentName, "ProblemaInternetFragment"));
    }

    public void showAdFailure(String fragmentName, int position, boolean retryable) {
        // A new AdProblemFragment is posted on each call, together with position and retryable as
        // given.
        EventBus.getDefault().post(new AdProblemInfo(position, retryable, R.id.container,
                new AdProblemFragment(), fragmentName));
    }

    public void showActionSnackbar(int actionKey, String actionText, String message, int color, int duration, int requestCode) {
        // All arguments go unchanged into one VideoMetrics event.
        EventBus.getDefault().post(new VideoMetrics(actionKey, actionText, message, color, duration, requestCode));
    }

    /**
     * Hides the keyboard before a form is sent.
     */
    public void prepareSend() {
        EventBus.getDefault().post(new HideKeyboardEvent());
    }

    public void setTitle(String title) {
        EventBus.getDefault().post(new ToolbarTitleEvent(title));
    }

    public void setToolbarActionsVisible(boolean favorite, boolean share, boolean contextMenu) {
        // Three separate events are posted in order (favorite, share, context menu), and
        // subscribers receive them one at a time.
        EventBus.getDefault().post(new FavoriteIconVisibilityEvent(favorite));
        EventBus.getDefault().post(new ShareIconVisibilityEvent(share));
        EventBus.getDefault().post(new ContextMenuVisibilityEvent(contextMenu));
    }

    /**
     * Makes the first item the selected content of the activity, and shows the toolbar actions
     * unless it is promotional, sponsored, exclusive or hidden.
     */
    public void showContent(Context context, ConnectivityManager connectivityManager, List<ContentItem> items) {
        // A null or empty list posts nothing, so the previous selection and toolbar actions stay
        // as they were.
        if (items != null && items.size() > 0) {
            ContentItem item = items.get(0);

            EventBus.getDefault().post(new SelectedContentsEvent(items));
            EventBus.getDefault().post(new SelectedContentIdEvent(item.getId()));

            // Example: a promotional item gives false, which hides favorite, share and the context
            // menu together.
            boolean actionsVisible = !(item.isPromotional() || item.isSponsored() || item.isExclusive() || item.isHidden());
            setToolbarActionsVisible(actionsVisible, actionsVisible, actionsVisible);
        }
    }

    public void setButtonTextColor(Button button, int color) {
        if (button != null) {
            button.setTextColor(color);
        }
    }

    public int getThemeColor(Context context) {
        return ContextCompat.getColor(context, R.color.colorPrimary);
    }

    public void setProgressVisible(boolean visible, ProgressWheel wheel) {
        if (wheel != null) {
            // Spinning starts after the wheel is made visible and stops before it is hidden. GONE
            // also frees its layout space. A null wheel is ignored.
            if (visible) {
                wheel.setVisibility(View.VISIBLE);
                wheel.spin();
            } else {
                wheel.stopSpinning();
                wheel.setVisibility(View.GONE);
            }
        }
    }

    public void setTabLayoutVisible(View tabLayout, boolean visible) {
        if (tabLayout != null) {
            tabLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Layout params for the error image: full width, own height. Null when the view has none.
     */
    public ViewGroup.LayoutParams getErrorLayoutParams(View view) {
        // The view's own params object is changed in place and returned, not a copy.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return params;
    }

    public void unbind(Unbinder unbinder) {
        // A null unbinder is skipped.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
