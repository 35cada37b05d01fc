/*
 * Runs the notification settings screen. It loads the locally stored user preference and keeps its
 * AppConfiguration, then shows that configuration on bound switches, icons and labels. The daily,
 * alarm-clock, video and reminder switches, the time picker and the sound-selection event all
 * change that one configuration object in place. Each change tints an icon, logs an analytics
 * message through RemoteConfigManager and posts a ConfigChangedEvent. The daily and alarm-clock
 * switches and the time picker also save the preference and reschedule or cancel
 * NotificationScheduler work. The lifecycle order matters: onCreate registers on EventBus,
 * onCreateView binds views and loads the configuration before any listener can run, and
 * onDestroyView posts FragmentClosedEvent, unregisters and unbinds.
 */
package com.valsavel.android.fragments;

import android.Manifest;
import android.app.TimePickerDialog;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.work.ExistingWorkPolicy;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valsavel.android.core.BackHandlingFragment;
import com.valsavel.android.dto.SomNotificacaoDTO;
import com.valsavel.android.dto.user.AppConfigurationPreference;
import com.valsavel.android.dto.user.UserPreference;

import dailybless.android.valsavel.com.templatefatos.R;

import app.core.AppDisplayHelper;
import app.core.AppSession;
import app.core.CrashReporter;
import app.core.NotificationHelper;
import app.core.NotificationPermissions;
import app.core.RemoteConfigManager;
import app.core.UserPreferenceSync;

import app.workers.NotificationScheduler;
import app.holders.ConfigChangedEvent;
import app.holders.FragmentClosedEvent;
import navigation.NavigationLockEvent;
import menu.MenuItemCheckEvent;
import sound.NotificationSoundSelectedEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * O fragmento para mostrar as configurações de notificação de acordo com os parâmetros de personalização disponíveis
 * no objeto "AppConfiguration"
 */
public class NotificationFragment extends BackHandlingFragment {

    /**
     * ButterKnife fills this field and the bound fields below during bind in onCreateView, and
     * unbind sets them back to null, so they hold views only between onCreateView and
     * onDestroyView.
     */
    @BindView(R.id.daily_notification_icon)
    ImageView dailyNotificationIcon;

    @BindView(R.id.daily_notification_title)
    AppCompatTextView dailyNotificationTitle;

    @BindView(R.id.daily_notification_description)
    AppCompatTextView dailyNotificationDescription;

    @BindView(R.id.daily_notification_button)
    SwitchCompat dailyNotificationButton;

    @BindView(R.id.alarm_clock_button_area)
    ConstraintLayout alarmClockButtonArea;

    @BindView(R.id.alarm_clock_notification_description)
    AppCompatTextView alarmClockNotificationDescription;

    @BindView(R.id.alarm_clock_notification_button)
    SwitchCompat alarmClockNotificationButton;

    @BindView(R.id.alarm_clock_notification_icon)
    ImageView alarmClockNotificationIcon;

    @BindView(R.id.video_notification_icon)
    ImageView videoNotificationIcon;

    @BindView(R.id.video_notification_title)
    AppCompatTextView videoNotificationTitle;

    @BindView(R.id.video_notification_description)
    AppCompatTextView videoNotificationDescription;

    @BindView(R.id.video_notification_button)
    SwitchCompat videoNotificationButton;

    @BindView(R.id.reminder_notification_icon)
    ImageView reminderNotificationIcon;

    @BindView(R.id.reminder_notification_title)
    AppCompatTextView reminderNotificationTitle;

    @BindView(R.id.reminder_notification_description)
    AppCompatTextView reminderNotificationDescription;

    @BindView(R.id.reminder_notification_button)
    SwitchCompat reminderNotificationButton;

    @BindView(R.id.nofication_problem_button_area)
    ConstraintLayout noficationProblemButtonArea;

    @BindView(R.id.nofication_details_button_area)
    ConstraintLayout noficationDetailsButtonArea;

    @BindView(R.id.nofication_details_title)
    AppCompatTextView noficationDetailsTitle;

    @BindView(R.id.nofication_details_description)
    AppCompatTextView noficationDetailsDescription;

    @BindView(R.id.nofication_help_button_area)
    ConstraintLayout notificationHelpButtonArea;

    /**
     * Returned by ButterKnife.bind and released once in onDestroyView.
     */
    private Unbinder unbinder;

    private View rootView;

    /**
     * Null until onCreateView calls loadConfiguration; saveNotificationTime reloads it if it is
     * still null when a time is saved.
     */
    private UserPreference userPreference;

    /**
     * Null until onCreateView runs, which is why postConfigChanged, the switch listeners and the
     * sound event handler check it before use.
     */
    private AppConfigurationPreference appConfiguration;

    /**
     * Set in onCreateView from the running API level and read only when the details area is
     * clicked.
     */
    private boolean useNotificationChannels = false;

    /**
     * Uses colorPrimary when active and gray03 otherwise, applied as a color filter on the icon's
     * drawable.
     */
    private void tintIcon(ImageView iconView, boolean active) {
        try {

            // getContext is null while the fragment is detached, so the tint is skipped then. Any
            // other failure is logged rather than thrown, so it cannot break the listener that
            // called it.
            if (isAdded()) {

                int iconColor;

                if (active) {

                    iconColor = R.color.colorPrimary;
                } else {

                    iconColor = R.color.gray03;
                }

                iconView.setColorFilter(ContextCompat.getColor(getContext(), iconColor));
            }

        } catch (Exception ex) {

            CrashReporter.getInstance().logException(ex);
        }
    }

    /**
     * Reloads the local preferences and keeps a reference to their AppConfiguration. The toggles
     * and pickers change that same object, so changes only reach storage when saveNotificationTime
     * or a reschedule writes userPreference back. If the stored preference were null, the second line would throw.
     */
    private void loadConfiguration() {

        this.userPreference = UserPreferenceSync.getInstance().getLocalUserPreference(this.getContext());
        this.appConfiguration = this.userPreference.getAppConfiguration();
    }

    /**
     * Obtém a lista de sons de notificação disponíveis no dispositivo, incluindo o som padrão e a opção silenciosa.
     */
    private List<SomNotificacaoDTO> buildSoundOptions() {

        // Order of the result: default sound first, silent option second, then the device's
        // notification sounds in cursor order. On an exception, the list returned holds only what
        // was added before the failure.
        List<SomNotificacaoDTO> soundOptions = new ArrayList<>();

        try {

            //Padrão
            SomNotificacaoDTO defaultOption = new SomNotificacaoDTO();
            defaultOption.setNome(this.getString(R.string.titulo_notificacao_padrao));
            defaultOption.setCaminhoCompleto(AppDisplayHelper.getInstance().getDefaultSoundUriString(this.getContext()));
            soundOptions.add(defaultOption);

            //Nenhum som ao receber a notificação
            SomNotificacaoDTO nullOption = new SomNotificacaoDTO();
            nullOption.setNome(this.getString(R.string.titulo_notificacao_silenciosa));
            // The silent option uses its display title as its path, so it is identified by that
            // string rather than by a sound URI.
            nullOption.setCaminhoCompleto(this.getString(R.string.titulo_notificacao_silenciosa));
            soundOptions.add(nullOption);

            RingtoneManager ringtoneManager = new RingtoneManager(this.getActivity());
            ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);

            Cursor soundsCursor = ringtoneManager.getCursor();

            // With a null or closed cursor, only the two fixed options are returned.
            if (soundsCursor != null && !soundsCursor.isClosed()) {

                while (soundsCursor.moveToNext()) {

                    SomNotificacaoDTO currentSound = new SomNotificacaoDTO();
                    String name = soundsCursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                    String currentSoundUriStr = soundsCursor.getString(RingtoneManager.URI_COLUMN_INDEX)
                            + "/"
                            + soundsCursor.getString(RingtoneManager.ID_COLUMN_INDEX);

                    currentSound.setNome(name);
                    currentSound.setCaminhoCompleto(currentSoundUriStr);
                    soundOptions.add(currentSound);
                }
            }

        } catch (Exception ex) {

            CrashReporter.getInstance().logException(ex);
        }

        return soundOptions;
    }

    /**
     * Mostra o diálogo para o usuário escolher um horário para receber a notificação diária.
     */
    private void showTimePicker() {

        try {

            if (isAdded()) {

                // The time is stored as "hour:minute". A value without a colon or with a
                // non-numeric part throws here; the catch below logs it and shows the
                // connection-error toast.
                String timeRegistered = this.appConfiguration.getNotificationTime();

                // The stored hour passes through AppSession.getDisplayHour before it becomes the
                // picker's starting hour, while the minute is used exactly as stored.
                final int timeHour = AppSession.getInstance().getDisplayHour(this.getContext(), Integer.parseInt(timeRegistered.split(":")[0]));
                final int timeMinute = Integer.parseInt(timeRegistered.split(":")[1]);

                //Mostra o layout para a seleção do horário onde será agendada a notificação diária.
                TimePickerDialog timePicker = new TimePickerDialog(
                        this.getContext(),
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                                String timeDescText = AppSession.getInstance().formatTime(getContext(), selectedHour, selectedMinute);
                                // No zero padding is added, so 7 and 5 become "7:5". The split and
                                // parseInt in this method and in onCreateView read that back as 7
                                // and 5.
                                String timeValue = (selectedHour) + ":" + (selectedMinute);

                                // The time is saved to local storage before the schedule call
                                // below, following the same order setNotificationSchedule uses.
                                saveNotificationTime(timeDescText, timeValue);

                                Toast.makeText(getContext(), getString(R.string.mensagem_horario_notificacao_agendada) + " " + timeDescText, Toast.LENGTH_SHORT).show();

                                // The "{0}" placeholder in the analytics template is replaced with
                                // the formatted time, for example "07:05".
                                String valorParam = getString(R.string.ga_valor_parametro_acao_horario_notificacao).replace("{0}", timeDescText);
                                RemoteConfigManager.getInstance().postTextMessage(getContext(), R.string.ga_evento_notificacao_despertador, 0, valorParam);

                                NotificationScheduler bggNotificador = new NotificationScheduler();
                                // REPLACE swaps any pending notification work for work scheduled
                                // from the newly saved time.
                                bggNotificador.schedule(getContext(), ExistingWorkPolicy.REPLACE);
                            }
                        },
                        timeHour,
                        timeMinute,
                        DateFormat.is24HourFormat(getActivity()));

                // The picker opens in 24-hour mode when the device's time format setting is
                // 24-hour.
                timePicker.setTitle(getString(R.string.titulo_horario_agendamento_notificacao));
                timePicker.show();
            }

        } catch (Exception ex) {

            CrashReporter.getInstance().logException(ex);

            if (isAdded()) {

                Toast.makeText(getContext(), this.getString(R.string.erro_na_conexao_com_o_servidor), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Publica no barramento de eventos que as configurações foram alteradas.
     */
    private void postConfigChanged() {

        if (this.appConfiguration != null) {

            // Subscribers receive the same configuration object this fragment keeps editing.
            EventBus.getDefault().post(new ConfigChangedEvent(this.appConfiguration));
        }

    }

    /**
     * Atualiza o agendamento das tarefas de notificação.
     *
     * @param cancel Se verdadeiro, cancela o agendamento.
     */
    private void setNotificationSchedule(boolean cancel) {

        // Both callers pass true only when the daily and alarm-clock switches are both off.
        if (cancel) {

            //Remove o agendamento de notificação
            new NotificationScheduler().cancel(this.getContext());

        } else {

            //Agenda o serviço de notificação, substituindo o agendamento existente.
            // The scheduler reads the stored configuration, which the asynchronous ConfigChangedEvent
            // save may not have written yet, so the switched value is stored first.
            UserPreferenceSync.getInstance().saveLocalUserPreference(this.userPreference, this.getContext());
            new NotificationScheduler().schedule(this.getContext(), ExistingWorkPolicy.REPLACE);
        }

    }

    /**
     * Envia para a tela de problemas com notificações, com as principais dúvidas do usuário.
     */
    private void openHelp() {

        // The analytics message is sent before the screen is replaced.
        RemoteConfigManager.getInstance().postTitledMessage(this.getContext(), R.string.ga_evento_notificacao, 0, R.string.ga_valor_parametro_acao_clicou_obter_ajuda);

        NotificationProblemFragment notFoundFragment = new NotificationProblemFragment();

        //Abre a tela de problemas com notificações
        AppSession
                .getInstance()
                .replaceFragment(R.id.container, "NotificationProblemFragment", notFoundFragment);
    }

    /**
     * Mostra o componente para seleção de som para a notificação.
     */
    private void pickSound() {

        // The sound list is rebuilt on each call, so newly installed device sounds appear. The
        // current selection is passed so the picker can mark it.
        List<SomNotificacaoDTO> notificationSoundOptions = this.buildSoundOptions();
        String selectedNotificationSound = this.appConfiguration.getSelectedNotificationSound();

        // No callback is passed here; a chosen sound is applied only by
        // onNewNotificationSoundEvent.
        AppDisplayHelper.getInstance().showNotificationSoundPicker(selectedNotificationSound, this.getActivity(), notificationSoundOptions, null);
    }

    /**
     * Updates the time label, writes the new time and the current date-time of the update into the
     * configuration, and saves the preference locally. Nothing is stored once the views are
     * unbound, because the label is then null, or while the configuration has not been loaded.
     */
    public void saveNotificationTime(String timeDescText, String timeText) {

        if (this.alarmClockNotificationDescription != null) {

            this.alarmClockNotificationDescription.setText(timeDescText);

            if (this.appConfiguration != null) {

                this.appConfiguration.setNotificationTime(timeText);
                this.appConfiguration.setLastTimeUserUpdateNotificationTime(AppSession.getInstance().getCurrentDateTime());

                if (this.userPreference == null) {

                    this.userPreference = UserPreferenceSync.getInstance().getLocalUserPreference(this.getContext());
                }

                // The configuration is written back before saving. A preference reloaded just
                // above would hold a different configuration object, so without this line the
                // saved copy would not contain the edited time.
                this.userPreference.setAppConfiguration(this.appConfiguration);
                UserPreferenceSync.getInstance().saveLocalUserPreference(this.userPreference, this.getContext());
            }
        }
    }

    //region Métodos sobrescritos

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The fragment stays registered from onCreate until onDestroyView, so events can arrive
        // before the view exists; the handler checks isAdded and the configuration for that
        // reason.
        EventBus.getDefault().register(this);

        RemoteConfigManager.getInstance().postSimpleMessage(this.getContext(), R.string.ga_evento_tela_notificacao);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.notication_fragment, container, false);

        this.unbinder = ButterKnife.bind(this, rootView);

        // This must run before the tintIcon and setChecked calls below, which read
        // appConfiguration without a null check.
        this.loadConfiguration();

        //A partir do Android O, o som é configurado pelo canal de notificações
        this.useNotificationChannels = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

        //Muda entre a área de uso tradicional de som, ou do canal de notificações
        if (this.noficationDetailsButtonArea != null) {

            this.noficationDetailsButtonArea.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RemoteConfigManager.getInstance().postTitledMessage(getContext(), R.string.ga_evento_notificacao, 0, R.string.ga_valor_parametro_acao_clicou_personalizar_som);

                    // This reads the flag at click time; it was set just above when the view was
                    // created.
                    if (useNotificationChannels) {

                        NotificationHelper.getInstance().openNotificationSettings(getContext());

                    } else {

                        pickSound();
                    }
                }
            });
        }

        if (this.notificationHelpButtonArea != null) {

            this.notificationHelpButtonArea.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    openHelp();
                }
            });
        }

        // Each switch gets its initial state before its listener is attached. Because of this
        // order, setting the initial state does not trigger logging, event posting or
        // rescheduling.
        this.tintIcon(this.dailyNotificationIcon, this.appConfiguration.isNotificationEnabled());
        this.dailyNotificationButton.setChecked(this.appConfiguration.isNotificationEnabled());
        this.dailyNotificationButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean notificationAlarmEnabled) {

                try {

                    if (isAdded() && appConfiguration != null) {

                        boolean cancelNotificationSchedule = false;

                        appConfiguration.setNotificationEnabled(notificationAlarmEnabled);

                        if (notificationAlarmEnabled) {
                            RemoteConfigManager.getInstance().postTitledMessage(getContext(), R.string.ga_evento_notificacao_diaria, 0, R.string.ga_valor_parametro_acao_ativou_notificacao);
                        } else {
                            RemoteConfigManager.getInstance().postTitledMessage(getContext(), R.string.ga_evento_notificacao_diaria, 0, R.string.ga_valor_parametro_acao_desativou_notificacao);
                        }

                        tintIcon(dailyNotificationIcon, notificationAlarmEnabled);
                        postConfigChanged();

                        // The other switch's on-screen state decides the outcome. Turning daily
                        // off while the alarm-clock switch is on reschedules with REPLACE; turning
                        // it off while both are off cancels the work.
                        if (!notificationAlarmEnabled && !alarmClockNotificationButton.isChecked()) {

                            cancelNotificationSchedule = true;
                        }

                        setNotificationSchedule(cancelNotificationSchedule);
                    }

                } catch (Exception ex) {

                    CrashReporter.getInstance().logException(ex);
                }
            }
        });

        //Prepara a descricao do horario da notificacao
        String timeRegistered = this.appConfiguration.getNotificationTime();
        this.alarmClockNotificationDescription.setText(
                AppSession.getInstance().formatTime(
                        getContext(),
                        Integer.parseInt(timeRegistered.split(":")[0]),
                        Integer.parseInt(timeRegistered.split(":")[1])
                )
        );

        this.alarmClockButtonArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimePicker();
            }
        });

        // The alarm-clock switch follows the same order as the daily switch: tint and check first,
        // then attach the listener.
        this.tintIcon(this.alarmClockNotificationIcon, this.appConfiguration.isAlarmClockEnabled());
        this.alarmClockNotificationButton.setChecked(this.appConfiguration.isAlarmClockEnabled());
        this.alarmClockNotificationButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean alarmClockEnabled) {

                try {

                    if (isAdded() && appConfiguration != null) {

                        boolean cancelNotificationSchedule = false;

                        appConfiguration.setAlarmClockEnabled(alarmClockEnabled);

                        if (alarmClockEnabled) {
                            RemoteConfigManager.getInstance().postTitledMessage(getContext(), R.string.ga_evento_notificacao_despertador, 0, R.string.ga_valor_parametro_acao_ativou_notificacao);
                        } else {
                            RemoteConfigManager.getInstance().postTitledMessage(getContext(), R.string.ga_evento_notificacao_despertador, 0, R.string.ga_valor_parametro_acao_desativou_notificacao);
                        }

                        tintIcon(alarmClockNotificationIcon, alarmClockEnabled);
                        postConfigChanged();

                        // This mirrors the daily listener: the schedule is cancelled only when
                        // both switches end up off.
                        if (!alarmClockEnabled && !dailyNotificationButton.isChecked()) {

                            cancelNotificationSchedule = true;
                        }

                        setNotificationSchedule(cancelNotificationSchedule);
                    }

                } catch (Exception ex) {

                    CrashReporter.getInstance().logException(ex);
                }
            }
        });

        // The video and reminder switches only change the configuration, tint the icon, log and
        // post the change. They do not save locally or touch the schedule.
        this.tintIcon(this.videoNotificationIcon, this.appConfiguration.isVideoNotificationEnabled());
        this.videoNotificationButton.setChecked(this.appConfiguration.isVideoNotificationEnabled());
        this.videoNotificationButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean videoNotificationEnabled) {

                try {

                    if (isAdded() && appConfiguration != null) {

                        appConfiguration.setVideoNotificationEnabled(videoNotificationEnabled);

                        if (videoNotificationEnabled) {
                            RemoteConfigManager.getInstance().postTitledMessage(getContext(),R.string.ga_evento_notificacao_video, 0, R.string.ga_valor_parametro_acao_ativou_notificacao);
                        } else {
                            RemoteConfigManager.getInstance().postTitledMessage(getContext(),R.string.ga_evento_notificacao_video, 0, R.string.ga_valor_parametro_acao_desativou_notificacao);
                        }

                        tintIcon(videoNotificationIcon, videoNotificationEnabled);
                        postConfigChanged();
                    }

                } catch (Exception ex) {

                    CrashReporter.getInstance().logException(ex);
                }
            }
        });

        this.tintIcon(this.reminderNotificationIcon, this.appConfiguration.isNotificationReminderEnabled());
        this.reminderNotificationButton.setChecked(this.appConfiguration.isNotificationReminderEnabled());
        this.reminderNotificationButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean notificationReminderEnabled) {

                try {

                    if (isAdded() && appConfiguration != null) {

                        appConfiguration.setNotificationReminderEnabled(notificationReminderEnabled);

                        if (notificationReminderEnabled) {
                            RemoteConfigManager.getInstance().postTitledMessage(getContext(),R.string.ga_evento_notificacao_lembrete, 0, R.string.ga_valor_parametro_acao_ativou_notificacao);
                        } else {
                            RemoteConfigManager.getInstance().postTitledMessage(getContext(),R.string.ga_evento_notificacao_lembrete, 0, R.string.ga_valor_parametro_acao_desativou_notificacao);
                        }

                        tintIcon(reminderNotificationIcon, notificationReminderEnabled);
                        postConfigChanged();
                    }

                } catch (Exception ex) {

                    CrashReporter.getInstance().logException(ex);
                }
            }
        });

        this.noficationProblemButtonArea.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                openHelp();
            }
        });

        //Solicita a permissão de armazenamento, se ainda não concedida.
        if (!NotificationPermissions.getInstance().hasPermission(this.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            NotificationPermissions
                    .getInstance()
                    .postEvent(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            this.getString(R.string.justificativa_permissao_armazenamento),
                            14);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {

        // FragmentClosedEvent is posted while the fragment is still registered. unbind runs after
        // super so the bound fields become null only at the end of view teardown.
        EventBus.getDefault().post(new FragmentClosedEvent());

        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    /**
     * With BACKGROUND mode, delivery happens off the main thread when the event is posted from it.
     * For that reason, the handler only changes configuration values and touches no view.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onNewNotificationSoundEvent(NotificationSoundSelectedEvent notificationSoundEvent) {

        if (isAdded() && notificationSoundEvent != null) {

            try {

                if (this.appConfiguration != null) {

                    // Both sound values are set before postConfigChanged, so subscribers see the
                    // selected sound and its full path together.
                    this.appConfiguration.setSelectedNotificationSound(notificationSoundEvent.getSelectedSound());
                    this.appConfiguration.setFullPathNotificationSound(notificationSoundEvent.getFullPath());
                    postConfigChanged();
                }


            } catch (Exception ex) {

                CrashReporter.getInstance().logException(ex);
            }
        }
    }

    //endregion

    //region Métodos sobrescritos de BackHandlingFragment

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including a return from the help screen: it unlocks navigation,
        // hides the toolbar actions, checks this screen's menu item and restores the title.
        EventBus.getDefault().post(new NavigationLockEvent(false));

        AppSession.getInstance().setToolbarActionsVisible(false, false, false);

        EventBus.getDefault().post(new MenuItemCheckEvent(R.id.nav_notifications));
        AppSession.getInstance().setTitle(getString(R.string.notification_screen_title));
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    public boolean handleBack() {

        // Returns false for every back press.
        return false;
    }

    //endregion
}
