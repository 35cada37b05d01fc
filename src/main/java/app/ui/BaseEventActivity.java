/*
 * Base activity whose event-bus handlers run on a background thread. Analytics events become a
 * one-parameter Bundle that is logged through RemoteConfigManager, and a FragmentClosedEvent
 * triggers a user preferences update. Subclasses start receiving events by passing themselves to
 * registerEventBus. The lifecycle overrides only call through to the superclass.
 */
package app.ui;

import android.os.Bundle;

import dailybless.android.valsavel.com.templatefatos.R;

import analytics.AnalyticsEvent;
import app.core.CrashReporter;
import app.core.RemoteConfigManager;
import app.holders.FragmentClosedEvent;
import app.sync.UserPreferencesUpdater;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

/**
 * @details Classe base para controle de e recebimento de eventos em Activity. Controle por
 * meio do barramento Event Bus
 */

public class BaseEventActivity extends androidx.appcompat.app.AppCompatActivity {

    public void registerEventBus(Object target){
        // EventBus throws if the same subscriber is registered twice, so this check lets callers
        // invoke registerEventBus repeatedly.
        if( !EventBus.getDefault().isRegistered(target) ){
            EventBus.getDefault().register(target);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The event type selects which custom parameter string resource is used as the key: types 0, 1
     * and 2 each use their own key and carry the event's value. Type 3 puts its key's own string
     * as the value instead. Any other type logs nothing. In BACKGROUND mode the logging stays off
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onRegistrarAcaoAnalytics(AnalyticsEvent analyticsEvent) {
        if( analyticsEvent != null ){
            Bundle params;
            switch (analyticsEvent.getType()){

                case 0:
                    params = new Bundle();
                    params.putString(getString(R.string.ga_parametro_customizado_acao), analyticsEvent.getValue());
                    RemoteConfigManager.getInstance().logEvent(this, analyticsEvent.getName(), params);
                    break;

                case 1:
                    params = new Bundle();
                    params.putString(getString(R.string.ga_parametro_customizado_origem), analyticsEvent.getValue());
                    RemoteConfigManager.getInstance().logEvent(this, analyticsEvent.getName(), params);
                    break;

                case 2:
                    params = new Bundle();
                    params.putString(getString(R.string.ga_parametro_customizado_visualizacao), analyticsEvent.getValue());
                    RemoteConfigManager.getInstance().logEvent(this, analyticsEvent.getName(), params);
                    break;

                case 3:
                    params = new Bundle();
                    params.putString(getString(R.string.ga_parametro_customizado_acesso), getString(R.string.ga_parametro_customizado_acesso));
                    RemoteConfigManager.getInstance().logEvent(this, analyticsEvent.getName(), params);
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onUpdateUserPreferencesEvent(FragmentClosedEvent event){
        // Any failure while updating preferences is reported to CrashReporter instead of
        // propagating to the event bus delivery thread.
        try{
            new UserPreferencesUpdater().update(BaseEventActivity.this);
        }catch (Exception e){
            CrashReporter.getInstance().logException(e);
        }
    }
}
