/*
 * Shows a screen of notification troubleshooting shortcuts, where six tappable areas open the
 * notification settings, the app's own settings, the app's store listing or a help web page.
 * onCreateView inflates the layout, binds the six areas through ButterKnife and gives each one a
 * click listener. onDestroyView releases those bindings. On every resume the screen posts events
 * to unlock navigation and check its menu entry, hides the toolbar actions and sets the title, so
 * coming back to the screen restores that state each time.
 */
package com.valsavel.android.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valsavel.android.core.BackHandlingFragment;

import dailybless.android.valsavel.com.templatefatos.R;

import app.core.AppSession;
import app.core.CrashReporter;
import app.core.NotificationHelper;
import app.core.AppDisplayHelper;

import menu.MenuItemCheckEvent;
import navigation.NavigationLockEvent;

import org.greenrobot.eventbus.EventBus;

public class NotificationProblemFragment extends BackHandlingFragment {

    /**
     * Holds the bindings made in onCreateView and stays null before then, which is why
     * onDestroyView checks it before unbinding.
     */
    private Unbinder unbinder;

    /**
     * Delegates to the notification helper with the current context; two areas share it, so both
     * open the same settings screen.
     */
    private void openSettings() {
        NotificationHelper.getInstance().openNotificationSettings(getContext());
    }

    /**
     * Each bound field is filled by ButterKnife.bind in onCreateView and reset to null by unbind
     * in onDestroyView, so the fields can only be used while the view exists.
     */
    @BindView(R.id.notification_go_to_settings_button_area)
    ConstraintLayout notification_go_to_settings_button_area;

    @BindView(R.id.notification_check_alarm_volume_button_area)
    ConstraintLayout notification_check_alarm_volume_button_area;

    @BindView(R.id.notification_check_update_button_area)
    ConstraintLayout notification_check_update_button_area;

    @BindView(R.id.notification_clear_cache_button_area)
    ConstraintLayout notification_clear_cache_button_area;

    @BindView(R.id.notification_background_data_button_area)
    ConstraintLayout notification_background_data_button_area;

    @BindView(R.id.notification_get_online_help_button_area)
    ConstraintLayout notification_get_online_help_button_area;

    /**
     * Empty public constructor that the framework uses to recreate the fragment, so any arguments
     * would have to travel in a Bundle.
     */
    public NotificationProblemFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Kept in a field so the same inflated layout is both bound and returned.
     */
    private View rootView;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.notification_problem_fragment, container, false);

        // Must run before the listeners below are attached, because it fills the fields they
        // dereference.
        unbinder = ButterKnife.bind(this, rootView);

        notification_go_to_settings_button_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSettings();
            }
        });

        // Opens the same notification settings screen as the area above.
        notification_check_alarm_volume_button_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSettings();
            }
        });

        notification_check_update_button_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tries the direct store link first and falls back to the second link only when no
                // activity can handle the first one.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(getString(R.string.link_aplicativo_direto))));
                } catch(android.content.ActivityNotFoundException anfe) {
                    startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.link_aplicativo))));
                } catch (Exception exception) {
                    // Any other failure from the first attempt is shown as a long toast and sent
                    // to the crash reporter.
                    Toast.makeText(getContext(),
                            getString(R.string.erro_na_conexao_com_o_servidor), Toast.LENGTH_LONG).show();
                    CrashReporter.getInstance().logException(exception);
                }
            }
        });

        // This area and the background data area both open the app's own settings screen.
        notification_clear_cache_button_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppDisplayHelper.getInstance().openAppSettings(getContext());
            }
        });

        notification_background_data_button_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppDisplayHelper.getInstance().openAppSettings(getContext());
            }
        });

        notification_get_online_help_button_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opens a fixed external help page in whatever app handles ACTION_VIEW for web
                    // addresses.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.guidingtech.com/fixes-alarm-not-working-android-phones/")));
                } catch (Exception exception) {
                    Toast.makeText(getContext(),
                            getString(R.string.erro_na_conexao_com_o_servidor), Toast.LENGTH_LONG).show();
                    CrashReporter.getInstance().logException(exception);
                }
            }
        });

        return rootView;
    }

    @Override
    public boolean handleBack() {
        // Reports every back press as not handled by this fragment.
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guards against onDestroyView running without a prior onCreateView, when no binding
        // exists.
        if(unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();

        // Posts an unlock event with false on every resume, then hides all three toolbar actions.
        EventBus.getDefault().post(new NavigationLockEvent(false));
        AppSession.getInstance().setToolbarActionsVisible(false, false, false);

        // Marks this screen's entry in the navigation menu as checked.
        EventBus.getDefault().post(new MenuItemCheckEvent(R.id.nav_notifications));

        AppSession.getInstance().setTitle(getString(R.string.titulo_notificacao));
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
