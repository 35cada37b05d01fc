/*
 * Singleton helper that turns promotional action records into app behaviour. It picks localized
 * text from a list of ContentItem records and reports analytics through RemoteConfigManager. It
 * reacts to accept, decline and open taps on an AcaoPromocionalDTO by replacing the fragment in
 * R.id.container, or by posting intents and events on the EventBus for a subscriber to act on.
 * Promo actions are fetched with OkHttp, parsed from a JSON array on an AsyncTask and delivered to
 * a ContentCallback. Toolbar actions and navigation locking follow whether the first item matching
 * a content id is pending. The only mutable instance state is the MediaPlayer behind the feedback
 * sounds, plus the "acaoPromocional" preferences file read for hour, minute and viewed app day.
 */
package app.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import ads.AdShowEvent;

import app.book.ContentItem;
import app.model2.IntentHolder;

import app.options.PromoActionType;
import app.options.ContentType;
import app.options.Language;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.valsavel.android.activities.VideoActivity;
import com.valsavel.android.dto.AcaoPromocionalDTO;
import com.valsavel.android.dto.InterstitialAutomaticoDTO;
import com.valsavel.android.fragments.AppSharingFragment;
import com.valsavel.android.fragments.ContactFragment;
import com.valsavel.android.fragments.MainFragment;
import com.valsavel.android.fragments.MoreAppsFragment;
import com.valsavel.android.fragments.PopularContentFragment;
import com.valsavel.android.fragments.ProblemReportFragment;
import com.valsavel.android.fragments.SettingsFragment;
import com.valsavel.android.fragments.SurpriseContentFragment;

import rating.RateAppEvent;

import dailybless.android.valsavel.com.templatefatos.R;

import callbacks.ContentCallback;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.annimon.stream.Stream;

import okhttp3.Response;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.greenrobot.eventbus.EventBus;

import promo.BaseUrlProvider;
import promo.PathProvider;
import promo.PromoActionParser;

import navigation.NavigationLockEvent;

/**
 * Holds no per-call data except the feedback MediaPlayer, so every caller shares one instance
 * obtained through getInstance.
 */
public class PromoActionManager {

    /**
     * Created eagerly when the class loads; getInstance returns this same object to every caller.
     */
    private static PromoActionManager instance = new PromoActionManager();

    /**
     * Player for the most recent feedback sound. The completion listener resets and releases it
     * and sets the field back to null. A sound started before the previous one completes replaces
     * this reference.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Keeps only items whose isPending() is true, in their original order, and returns them as a
     * new list.
     */
    public List<ContentItem> filterPending(List<ContentItem> promoActions) {

        return Stream.of(promoActions).filter(item -> item.isPending()).toList();
    }

    /**
     * Synchronized so that concurrent first calls cannot each create their own instance.
     */
    public static synchronized PromoActionManager getInstance() {

        if (instance == null) {
            instance = new PromoActionManager();
        }

        return instance;
    }

    /**
     * Reads "hora" from the private "acaoPromocional" preferences file and returns 0 when nothing
     * has been saved yet.
     */
    public int getSavedHour(Context context) {

        return context.getSharedPreferences("acaoPromocional", Context.MODE_PRIVATE).getInt("hora", 0);
    }

    /**
     * Same preferences file as getSavedHour; "minuto" also defaults to 0 when never saved.
     */
    public int getSavedMinute(Context context) {

        return context.getSharedPreferences("acaoPromocional", Context.MODE_PRIVATE).getInt("minuto", 0);
    }

    /**
     * Takes the id of the item at index and returns the items after that position whose id differs
     * from it. Example with ids [5, 7, 5, 9] and index 1: the id becomes 7 at i=1, that item is
     * skipped as equal, and 5 and 9 are added, giving [5, 9]. An out-of-range index, or an id of 0
     * or less, gives an empty list. A null or empty input gives null, not an empty list.
     */
    public List<ContentItem> filterAfterIndex(List<ContentItem> actions, int index) {

        List<ContentItem> actionsAfter = new ArrayList<>();

        // Stays null until the loop reaches index, which is what excludes every element before
        // that position.
        Long idConteudo = null;

        if (actions != null && actions.size() > 0) {

            int size = actions.size();

            for (int i = 0; i < size; i++) {

                if (i == index) {
                    idConteudo = actions.get(i).getId();
                }

                // Also drops later items that repeat the chosen id, so duplicates of the indexed
                // item never appear in the result.
                if (idConteudo != null && idConteudo > 0 && idConteudo != actions.get(i).getId()) {
                    actionsAfter.add(actions.get(i));
                }
            }

            return actionsAfter;
        }

        return null;
    }

    /**
     * Finds the item at index and passes its id, together with the whole list, to
     * ContentHelper.filterById. The result of that call becomes the returned list. The loop exists
     * only to locate the index and stops at the first hit. An out-of-range index returns an empty
     * list; null or empty input returns null.
     */
    public List<ContentItem> getRelatedActions(List<ContentItem> actions, int index) {

        List<ContentItem> actionsRel = new ArrayList<>();

        // Only assigned inside the index branch, which is the only place it is read.
        long idConteudo;

        if (actions != null && actions.size() > 0) {

            int size = actions.size();

            for (int i = 0; i < size; i++) {

                if (i == index) {

                    idConteudo = actions.get(i).getId();

                    actionsRel.addAll(ContentHelper.getInstance().filterById(idConteudo, actions));

                    break;
                }
            }

            return actionsRel;
        }

        return null;
    }

    /**
     * Walks the items in order and returns the first non-empty link field for the requested
     * language code. Portuguese uses getLinkPortugues, English getLinkIngles, Spanish
     * getLinkPadrao and German getLinkGerman. An unknown code, or no item with that field filled,
     * yields "". trackActionEvent treats this value as the title it searches for social network
     * names.
     */
    public String getTitleByLanguage(List<ContentItem> actions, int idioma) {

        String actionTitle = "";

        if (actions != null && actions.size() > 0) {

            for (int i = 0; i < actions.size(); i++) {

                // Each branch needs both the language match and a non-empty field. An item with an
                // empty field for the requested language falls through to the next item instead of
                // stopping the scan.
                if (idioma == Language.PORTUGUES.getCode() && actions.get(i).getLinkPortugues() != null && actions.get(i).getLinkPortugues().length() > 0) {
                    actionTitle = actions.get(i).getLinkPortugues();
                    break;
                } else if (idioma == Language.INGLES.getCode() && actions.get(i).getLinkIngles() != null && actions.get(i).getLinkIngles().length() > 0) {
                    actionTitle = actions.get(i).getLinkIngles();
                    break;
                } else if (idioma == Language.ESPANHOL.getCode() && actions.get(i).getLinkPadrao() != null && actions.get(i).getLinkPadrao().length() > 0) {
                    actionTitle = actions.get(i).getLinkPadrao();
                    break;
                } else if (idioma == Language.ALEMAO.getCode() && actions.get(i).getLinkGerman() != null && actions.get(i).getLinkGerman().length() > 0) {
                    actionTitle = actions.get(i).getLinkGerman();
                    break;
                }
            }

            return actionTitle;
        }

        return "";
    }

    /**
     * The flag chooses which family of fields is read. When true, the main button texts are read:
     * Portuguese uses Acao1, English Acao2, and Spanish and German both use the Padrao text. When
     * false, the per-language alternative descriptions are read. The first non-empty match in list
     * order wins, and the result is "" when nothing matches or the list is null or empty.
     */
    public String getTextByLanguage(boolean descriptionCurrentProperty, List<ContentItem> actions, int idioma) {

        if (actions != null && actions.size() > 0) {

            String actionDescription = "";

            for (ContentItem item : actions) {
                if (descriptionCurrentProperty) {
                    if (idioma == Language.PORTUGUES.getCode() && item.getTextoBotaoPrincipalAcao1() != null && item.getTextoBotaoPrincipalAcao1().length() > 0) {
                        actionDescription = item.getTextoBotaoPrincipalAcao1();
                        break;
                    } else if (idioma == Language.INGLES.getCode() && item.getTextoBotaoPrincipalAcao2() != null && item.getTextoBotaoPrincipalAcao2().length() > 0) {
                        actionDescription = item.getTextoBotaoPrincipalAcao2();
                        break;
                    } else if (idioma == Language.ESPANHOL.getCode() && item.getTextoBotaoPrincipalPadrao() != null && item.getTextoBotaoPrincipalPadrao().length() > 0) {
                        actionDescription = item.getTextoBotaoPrincipalPadrao();
                        break;
                    } else if (idioma == Language.ALEMAO.getCode() && item.getTextoBotaoPrincipalPadrao() != null && item.getTextoBotaoPrincipalPadrao().length() > 0) {
                        actionDescription = item.getTextoBotaoPrincipalPadrao();
                        break;
                    }
                } else {
                    if (idioma == Language.PORTUGUES.getCode() && item.getDescriptionAltPt() != null && item.getDescriptionAltPt().length() > 0) {
                        actionDescription = item.getDescriptionAltPt();
                        break;
                    } else if (idioma == Language.INGLES.getCode() && item.getDescriptionAltEn() != null && item.getDescriptionAltEn().length() > 0) {
                        actionDescription = item.getDescriptionAltEn();
                        break;
                    } else if (idioma == Language.ESPANHOL.getCode() && item.getDescriptionAltEs() != null && item.getDescriptionAltEs().length() > 0) {
                        actionDescription = item.getDescriptionAltEs();
                        break;
                    } else if (idioma == Language.ALEMAO.getCode() && item.getDescriptionAltDe() != null && item.getDescriptionAltDe().length() > 0) {
                        actionDescription = item.getDescriptionAltDe();
                        break;
                    }
                }
            }

            return actionDescription;
        }

        return "";
    }

    /**
     * Resizes the wrapper so that buttonControl's height is swapped for buttonControlOrigin's. The
     * new height is wrapper - control + origin; for example 300 - 60 + 90 = 330 pixels. The
     * wrapper must sit in a RelativeLayout, because its params are cast to
     * RelativeLayout.LayoutParams. buttonControlOrigin is measured without a null check, so
     * callers must pass a non-null view.
     */
    public void adjustLayoutHeight(LinearLayout layoutWrapper, Button buttonControl, Button buttonControlOrigin) {

        if (layoutWrapper == null || buttonControl == null) {
            return;
        }

        int buttonControlHeight;

        // A spec of 0 means UNSPECIFIED mode, so each view reports its natural size regardless of
        // the parent. All three views are measured before any getMeasuredHeight call reads them.
        buttonControlOrigin.measure(0, 0);
        buttonControl.measure(0, 0);
        layoutWrapper.measure(0, 0);

        buttonControlHeight = buttonControl.getMeasuredHeight();

        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) layoutWrapper.getLayoutParams();

        int newHeight = layoutWrapper.getMeasuredHeight() - buttonControlHeight + buttonControlOrigin.getMeasuredHeight();

        // Changing the params object alone does not relayout; setLayoutParams on the next line
        // applies the new height and requests layout.
        relativeParams.height = newHeight;

        layoutWrapper.setLayoutParams(relativeParams);
    }

    /**
     * Plays the positive or negative raw resource only when AppDisplayHelper reports sound as
     * enabled. MediaPlayer.create returns null when it cannot prepare the resource. The next call
     * would then throw, and the catch logs the error instead of crashing the caller.
     */
    public void playFeedbackSound(Context context, boolean positive) {

        try {

            if (AppDisplayHelper.getInstance().isSoundEnabled(context)) {

                mediaPlayer = MediaPlayer.create(context, positive ? R.raw.acao_promocional_feedback_positivo : R.raw.acao_promocional_feedback_negativo);

                // The listener reads the shared field rather than its mp argument. It therefore
                // releases whichever player is stored when playback ends, and only if that player
                // is not playing.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            // Resets before releasing and nulls the field afterwards, so later
                            // code never touches a released player through this reference.
                            mediaPlayer.reset();
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                    }
                });

                mediaPlayer.setVolume(50, 50);
                mediaPlayer.start();
            }
        } catch (Exception ex) {
            CrashReporter.getInstance().logException(ex);
        }
    }

    /**
     * Reports analytics for a list of actions by looking only at the first item, and only when
     * that item is pending. The type chain and the area chain are independent, so one call can
     * send two events. For example, an AVALIAR action placed in the CONFIGURACOES area sends both
     * the app-rating and the settings events. A null or empty list sends nothing.
     */
    public void trackActionEvent(Context context, List<ContentItem> actions) {

        if (actions == null || actions.size() <= 0) {
            return;
        }

        if (actions.get(0).isPending()) {

            int tipoAcaoPromo = actions.get(0).getActionType();
            int areaAcaoPromo = actions.get(0).getAreaType();

            // Uses the first item's language, but getTitleByLanguage scans the whole list, so the
            // title may come from a later item.
            String actionTitle = getTitleByLanguage(actions, actions.get(0).getLanguage());

            if (tipoAcaoPromo > 0) {

                if (tipoAcaoPromo == PromoActionType.AVALIAR.getCode()) {
                    RemoteConfigManager.getInstance().postSimpleMessage(context, R.string.ga_evento_acao_promocional_avaliacao_aplicativo);
                } else if (tipoAcaoPromo == PromoActionType.COMPARTILHAR_APP.getCode()) {
                    RemoteConfigManager.getInstance().postSimpleMessage(context, R.string.ga_evento_acao_promocional_compartilhar_app);
                } else if (tipoAcaoPromo == PromoActionType.BAIXAR_APP.getCode()) {
                    RemoteConfigManager.getInstance().postSimpleMessage(context, R.string.ga_evento_acao_promocional_baixar_app);
                } else if (tipoAcaoPromo == PromoActionType.PUBLICIDADE_GERAL.getCode()) {
                    RemoteConfigManager.getInstance().postSimpleMessage(context, R.string.ga_evento_acao_promocional_anuncios_parceiros);
                } else if (tipoAcaoPromo == PromoActionType.PRODUTOS_AFILIADOS.getCode()) {
                    RemoteConfigManager.getInstance().postSimpleMessage(context, R.string.ga_evento_acao_promocional_produtos_afiliados);
                } else if (tipoAcaoPromo == PromoActionType.APP_DO_DIA.getCode()) {
                    RemoteConfigManager.getInstance().postSimpleMessage(context, R.string.ga_evento_acao_promocional_app_gratis_do_dia);
                } else if (tipoAcaoPromo == PromoActionType.CONTEUDO_EXCLUSIVO.getCode()) {
                    RemoteConfigManager.getInstance().postSimpleMessage(context, R.string.ga_evento_acao_promocional_mais_conteudo);
                } else if (tipoAcaoPromo == PromoActionType.DISCLAIMER.getCode() || tipoAcaoPromo == PromoActionType.ANUNCIOS.getCode()) {
                    RemoteConfigManager.getInstance().postSimpleMessage(context, R.string.ga_evento_acao_promocional_disclaimer);
                } else if (tipoAcaoPromo == PromoActionType.MAIS_APP.getCode()) {
                    RemoteConfigManager.getInstance().postSimpleMessage(context, R.string.ga_evento_acao_promocional_mais_aplicativos);
                } else if (tipoAcaoPromo == PromoActionType.NOTIFICACOES.getCode()) {
                    RemoteConfigManager.getInstance().postSimpleMessage(context, R.string.ga_evento_acao_promocional_notificacao);
                } else if (tipoAcaoPromo == PromoActionType.CRITICAS_SUGESTOES.getCode()) {
                    RemoteConfigManager.getInstance().postSimpleMessage(context, R.string.ga_evento_acao_promocional_critica_sugestoes);
                } else if (tipoAcaoPromo == PromoActionType.TUTORIAL.getCode()) {
                    RemoteConfigManager.getInstance().postSimpleMessage(context, R.string.ga_evento_acao_promocional_tutorial);
                } else if (tipoAcaoPromo == PromoActionType.LOJA.getCode()) {
                    RemoteConfigManager.getInstance().postSimpleMessage(context, R.string.ga_evento_acao_promocional_loja);
                } else if (tipoAcaoPromo == PromoActionType.GERAL.getCode() && actionTitle != null) {

                    try {

                        if (actionTitle.toLowerCase().contains("facebook")) {
                            RemoteConfigManager.getInstance().postSimpleMessage(context, R.string.ga_evento_acao_promocional_facebook);
                        } else if (actionTitle.toLowerCase().contains("youtube")) {
                            RemoteConfigManager.getInstance().postSimpleMessage(context, R.string.ga_evento_acao_promocional_youtube);
                        } else if (actionTitle.toLowerCase().contains("instagram")) {
                            RemoteConfigManager.getInstance().postSimpleMessage(context, R.string.ga_evento_acao_promocional_instagram);
                        } else if (actionTitle.toLowerCase().contains("twitter")) {
                            RemoteConfigManager.getInstance().postSimpleMessage(context, R.string.ga_evento_acao_promocional_twitter);
                        }
                    } catch (Exception ex) {
                        CrashReporter.getInstance().logException(ex);
                    }
                }
            }

            // Evaluated even when the type branch already posted, and even when the type is 0 or
            // below.
            if (areaAcaoPromo > 0) {

                if (areaAcaoPromo == ContentType.MAIS_POPULARES.getCode()) {
                    RemoteConfigManager.getInstance().postSimpleMessage(context, R.string.ga_evento_acao_promocional_mais_populares);
                } else if (areaAcaoPromo == ContentType.CONFIGURACOES.getCode()) {
                    RemoteConfigManager.getInstance().postSimpleMessage(context, R.string.ga_evento_acao_promocional_configuracoes);
                } else if (areaAcaoPromo == ContentType.ENTRE_CONTATO.getCode()) {
                    RemoteConfigManager.getInstance().postSimpleMessage(context, R.string.ga_evento_acao_promocional_contato);
                } else if (areaAcaoPromo == ContentType.INFORME_PROBLEMA.getCode()) {
                    RemoteConfigManager.getInstance().postSimpleMessage(context, R.string.ga_evento_acao_promocional_problema);
                } else if (areaAcaoPromo == ContentType.CONTEUDO_SUPRESA.getCode()) {
                    RemoteConfigManager.getInstance().postSimpleMessage(context, R.string.ga_evento_acao_promocional_caixa_surpresa);
                } else if (areaAcaoPromo == ContentType.VIDEO.getCode()) {
                    RemoteConfigManager.getInstance().postSimpleMessage(context, R.string.ga_evento_acao_promocional_video);
                }
            }
        }
    }

    /**
     * Handles a tap on accept. It always plays the positive sound first, then dispatches on the
     * promo type. Screens are opened by replacing the fragment in R.id.container; external targets
     * are wrapped in an IntentHolder and posted on the EventBus. A type of 0 or below does nothing
     * beyond the sound. The action is dereferenced without a null check, so callers must pass a
     * non-null DTO.
     */
    public void acceptPromoAction(Context context, AcaoPromocionalDTO action) {

        playFeedbackSound(context, true);

        if (action.getIdTipoAcaoPromocional() > 0) {

            if (action.getIdTipoAcaoPromocional() == PromoActionType.AVALIAR.getCode()) {

                try {
                    // In every postTitledMessage call shown here, 0 goes with an action event and
                    // an accept, decline or understood value, and 1 goes with a screen event and
                    // an origin value.
                    RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_avaliacao_aplicativo, 0, R.string.ga_valor_parametro_acao_promocional_aceitar);

                    // Rating is handed to whatever subscriber handles RateAppEvent; false is the
                    // flag value this path always sends.
                    EventBus.getDefault().post(new RateAppEvent(false));

                } catch (Exception ex) {

                    CrashReporter.getInstance().logMessage(context.getString(R.string.erro_ao_avaliar_o_app));
                    CrashReporter.getInstance().logException(ex);
                }
            } else if (action.getIdTipoAcaoPromocional() == PromoActionType.BAIXAR_APP.getCode()) {

                try {
                    RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_baixar_app, 0, R.string.ga_valor_parametro_acao_promocional_aceitar);

                    // The intent is only created and posted here, not started. The catch below
                    // posts the link_aplicativo URL instead if an ActivityNotFoundException
                    // reaches this block.
                    Intent intentApp = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.link_aplicativo_direto)));

                    EventBus.getDefault().post(new IntentHolder(intentApp));

                } catch (ActivityNotFoundException ex) {

                    CrashReporter.getInstance().logException(ex);

                    Intent intentApp = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.link_aplicativo)));

                    EventBus.getDefault().post(new IntentHolder(intentApp));
                }
            } else if (action.getIdTipoAcaoPromocional() == PromoActionType.PUBLICIDADE_NATIVA.getCode()) {

                // Native-ad actions choose their behaviour from the secondary type:
                // COMPARTILHAR_APP shares the app and any other value opens the app link. This
                // branch posts no analytics.
                if (action.getIdTipoAcaoPromocionalSecundario() == PromoActionType.COMPARTILHAR_APP.getCode()) {
                    shareApp(context);
                } else {
                    try {

                        Intent intentApp = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.link_aplicativo_direto)));

                        EventBus.getDefault().post(new IntentHolder(intentApp));

                    } catch (ActivityNotFoundException ex) {

                        CrashReporter.getInstance().logException(ex);

                        Intent intentApp = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.link_aplicativo)));

                        EventBus.getDefault().post(new IntentHolder(intentApp));
                    }
                }
            } else if (action.getIdTipoAcaoPromocional() == PromoActionType.URGENCIA.getCode()) {

                try {

                    Intent intentApp = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.link_aplicativo_direto)));

                    EventBus.getDefault().post(new IntentHolder(intentApp));

                } catch (ActivityNotFoundException ex) {

                    CrashReporter.getInstance().logException(ex);

                    Intent intentApp = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.link_aplicativo)));

                    EventBus.getDefault().post(new IntentHolder(intentApp));
                }
            } else if (action.getIdTipoAcaoPromocional() == PromoActionType.COMPARTILHAR_APP.getCode()) {

                RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_compartilhar_app, 0, R.string.ga_valor_parametro_acao_promocional_aceitar);

                shareApp(context);
            } else if (action.getIdTipoAcaoPromocional() == PromoActionType.MAIS_APP.getCode()) {

                RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_mais_aplicativos, 0, R.string.ga_valor_parametro_acao_promocional_aceitar);

                MoreAppsFragment fragmentMoreApps = new MoreAppsFragment();

                // The class name passed here identifies the fragment to
                // AppSession.replaceFragment; the same pattern is used for every screen this class
                // opens.
                AppSession.getInstance().replaceFragment(R.id.container, MoreAppsFragment.class.getName(), fragmentMoreApps);
            } else if (action.getIdTipoAcaoPromocional() == PromoActionType.CRITICAS_SUGESTOES.getCode()) {

                // Suggestion and notification actions navigate straight to their screens without
                // posting an analytics event.
                ContactFragment fragmentContact = new ContactFragment();

                AppSession.getInstance().replaceFragment(R.id.container, ContactFragment.class.getName(), fragmentContact);
            } else if (action.getIdTipoAcaoPromocional() == PromoActionType.NOTIFICACOES.getCode()) {

                SettingsFragment fragmentSettings = new SettingsFragment();

                AppSession.getInstance().replaceFragment(R.id.container, SettingsFragment.class.getName(), fragmentSettings);
            } else if (action.getIdTipoAcaoPromocional() == PromoActionType.CONTEUDO_EXCLUSIVO.getCode()) {

                try {

                    // Records the exclusive-content screen with the promo origin, then the accept,
                    // and then asks for an ad through AdShowEvent.
                    RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_tela_mais_conteudo, 1, R.string.ga_valor_parametro_origem_acao_promocional);
                    RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_mais_conteudo, 0, R.string.ga_valor_parametro_acao_promocional_aceitar);

                    // AdShowEvent carries the promo type code so its subscriber can tell which
                    // promo triggered the ad; the second value is always 0 in this class.
                    EventBus.getDefault().post(new AdShowEvent(action.getIdTipoAcaoPromocional(), 0));
                } catch (Exception ex) {
                    CrashReporter.getInstance().logException(ex);
                }
            } else if (action.getIdTipoAcaoPromocional() == PromoActionType.APP_DO_DIA.getCode()) {

                RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_app_gratis_do_dia, 0, R.string.ga_valor_parametro_acao_promocional_aceitar);

                EventBus.getDefault().post(new AdShowEvent(action.getIdTipoAcaoPromocional(), 0));
            } else if (action.getIdTipoAcaoPromocional() == PromoActionType.PUBLICIDADE_GERAL.getCode()) {

                try {

                    RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_anuncios_parceiros, 0, R.string.ga_valor_parametro_acao_promocional_aceitar);

                    EventBus.getDefault().post(new AdShowEvent(action.getIdTipoAcaoPromocional(), 0));
                } catch (Exception ex) {
                    CrashReporter.getInstance().logException(ex);
                }
            } else if (action.getIdTipoAcaoPromocional() == PromoActionType.FACEBOOK.getCode()) {

                try {

                    // The target URL comes from the DTO's content link rather than a string
                    // resource, and no analytics event is posted for this type.
                    Intent intentFacebook = new Intent(Intent.ACTION_VIEW, Uri.parse(action.getLinkConteudo()));

                    EventBus.getDefault().post(new IntentHolder(intentFacebook));
                } catch (ActivityNotFoundException ex) {

                    CrashReporter.getInstance().logException(ex);
                }
            } else if (action.getIdTipoAcaoPromocional() == PromoActionType.PRODUTOS_AFILIADOS.getCode()) {

                try {

                    // The accept is recorded before the intent is built, so the event is sent even
                    // when the catch runs.
                    RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_produtos_afiliados, 0, R.string.ga_valor_parametro_acao_promocional_aceitar);

                    Intent intentProdutoAfiliado = new Intent(Intent.ACTION_VIEW, Uri.parse(action.getLinkConteudo()));

                    EventBus.getDefault().post(new IntentHolder(intentProdutoAfiliado));
                } catch (ActivityNotFoundException ex) {

                    CrashReporter.getInstance().logException(ex);
                }
            } else if (action.getIdTipoAcaoPromocional() == PromoActionType.GOOGLE_PLUS.getCode()) {

                try {

                    // Opens the same link_aplicativo_direto URL as BAIXAR_APP, falling back to
                    // link_aplicativo without logging, and posts no analytics.
                    Intent googleAccountIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.link_aplicativo_direto)));

                    EventBus.getDefault().post(new IntentHolder(googleAccountIntent));
                } catch (ActivityNotFoundException ex) {

                    Intent intentWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.link_aplicativo)));

                    EventBus.getDefault().post(new IntentHolder(intentWeb));
                }
            } else if (action.getIdTipoAcaoPromocional() == PromoActionType.TUTORIAL.getCode()) {

                // TUTORIAL, ANUNCIOS and DISCLAIMER only record an "understood" value and trigger
                // no navigation.
                RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_tutorial, 0, R.string.ga_valor_parametro_acao_promocional_entender);
            } else if (action.getIdTipoAcaoPromocional() == PromoActionType.ANUNCIOS.getCode()) {

                RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_disclaimer, 0, R.string.ga_valor_parametro_acao_promocional_entender);
            } else if (action.getIdTipoAcaoPromocional() == PromoActionType.DISCLAIMER.getCode()) {

                RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_disclaimer, 0, R.string.ga_valor_parametro_acao_promocional_entender);
            } else if (action.getIdTipoAcaoPromocional() == PromoActionType.VIDEO.getCode()) {

                // Records the video screen with the video promo as origin and then the accept,
                // before launching VideoActivity through the event bus.
                RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_tela_video, 1, R.string.ga_evento_acao_promocional_video);
                RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_video, 0, R.string.ga_valor_parametro_acao_promocional_aceitar);

                Intent intentVideoPlayer = new Intent(context, VideoActivity.class);
                EventBus.getDefault().post(new IntentHolder(intentVideoPlayer));
            } else if (action.getIdTipoAcaoPromocional() == PromoActionType.GERAL.getCode()) {

                // A null or empty link makes a GERAL accept do nothing apart from the sound.
                if (action.getLinkConteudo() != null && action.getLinkConteudo().length() > 0) {

                    try {

                        if (action.getLinkConteudo().toLowerCase().contains("facebook")) {
                            RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_facebook, 0, R.string.ga_valor_parametro_acao_promocional_aceitar);
                        } else if (action.getLinkConteudo().toLowerCase().contains("youtube")) {
                            RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_youtube, 0, R.string.ga_valor_parametro_acao_promocional_aceitar);
                        } else if (action.getLinkConteudo().toLowerCase().contains("instagram")) {
                            RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_instagram, 0, R.string.ga_valor_parametro_acao_promocional_aceitar);
                        } else if (action.getLinkConteudo().toLowerCase().contains("twitter")) {
                            RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_twitter, 0, R.string.ga_valor_parametro_acao_promocional_aceitar);
                        }

                        // Opened whether or not one of the keywords matched, so a GERAL link to
                        // any site is still launched, just without an analytics event.
                        Intent intentView = new Intent(Intent.ACTION_VIEW, Uri.parse(action.getLinkConteudo()));

                        EventBus.getDefault().post(new IntentHolder(intentView));
                    } catch (ActivityNotFoundException ex) {
                        CrashReporter.getInstance().logException(ex);
                    }
                }
            }
        }
    }

    /**
     * Handles a tap on decline. It plays the negative sound, then records a "refuse" event.
     * AVALIAR is a separate if, so it also saves the rate-app state before the else-if chain runs;
     * the chain has no AVALIAR branch of its own. The chain mixes type tests with area tests, so
     * order decides the event. For example, a CRITICAS_SUGESTOES action in the MAIS_POPULARES area
     * is reported as most-popular, because that area test comes first.
     */
    public void declinePromoAction(Context context, AcaoPromocionalDTO action) {

        playFeedbackSound(context, false);

        if (action.getIdTipoAcaoPromocional() == PromoActionType.AVALIAR.getCode()) {

            // Stores the current date and false through ContentHelper, so declining the rating
            // prompt is remembered for that date.
            ContentHelper.getInstance().saveRateAppState(AppSession.getInstance().getCurrentDate(), false, context);

            RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_avaliacao_aplicativo, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
        }

        if (action.getIdTipoAcaoPromocional() == PromoActionType.LOJA.getCode()) {
            RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_loja, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
        } else if (action.getIdTipoAcaoPromocional() == PromoActionType.VIDEO.getCode()) {
            RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_video, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
        } else if (action.getIdTipoAcaoPromocional() == PromoActionType.BAIXAR_APP.getCode()) {
            RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_baixar_app, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
        } else if (action.getIdTipoAcaoPromocional() == PromoActionType.COMPARTILHAR_APP.getCode()) {
            RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_compartilhar_app, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
        } else if (action.getIdTipoAcaoPromocional() == PromoActionType.MAIS_APP.getCode()) {
            RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_mais_aplicativos, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
        } else if (action.getIdAreaAcaoPromocional() == ContentType.MAIS_POPULARES.getCode()) {
            RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_mais_populares, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
        } else if (action.getIdTipoAcaoPromocional() == PromoActionType.CRITICAS_SUGESTOES.getCode()) {
            RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_critica_sugestoes, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
        } else if (action.getIdAreaAcaoPromocional() == ContentType.CONFIGURACOES.getCode()) {
            RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_configuracoes, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
        } else if (action.getIdTipoAcaoPromocional() == PromoActionType.NOTIFICACOES.getCode()) {
            RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_notificacao, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
        } else if (action.getIdAreaAcaoPromocional() == ContentType.ENTRE_CONTATO.getCode()) {
            RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_contato, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
        } else if (action.getIdAreaAcaoPromocional() == ContentType.INFORME_PROBLEMA.getCode()) {
            RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_problema, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
        } else if (action.getIdTipoAcaoPromocional() == PromoActionType.APP_DO_DIA.getCode()) {
            RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_app_gratis_do_dia, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
        } else if (action.getIdTipoAcaoPromocional() == PromoActionType.PUBLICIDADE_GERAL.getCode()) {
            RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_anuncios_parceiros, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
        } else if (action.getIdTipoAcaoPromocional() == PromoActionType.CONTEUDO_EXCLUSIVO.getCode()) {
            RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_mais_conteudo, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
        } else if (action.getIdTipoAcaoPromocional() == ContentType.CONTEUDO_SUPRESA.getCode()) {
            RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_caixa_surpresa, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
        } else if (action.getIdTipoAcaoPromocional() == PromoActionType.PRODUTOS_AFILIADOS.getCode()) {
            RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_produtos_afiliados, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
        } else if (action.getIdTipoAcaoPromocional() == PromoActionType.GERAL.getCode() && action.getLinkConteudo() != null) {
            if (action.getLinkConteudo().toLowerCase().contains("facebook")) {
                RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_facebook, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
            } else if (action.getLinkConteudo().toLowerCase().contains("youtube")) {
                RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_youtube, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
            } else if (action.getLinkConteudo().toLowerCase().contains("instagram")) {
                RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_instagram, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
            } else if (action.getLinkConteudo().toLowerCase().contains("twitter")) {
                RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_twitter, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
            }
        }
    }

    /**
     * Runs ContentHelper.filterById off the main thread and then updates the toolbar on the main
     * thread. The toolbar actions are hidden when the first match is pending, and shown when it is
     * not or when the result is null or empty. The list it filters is the one given at
     * construction.
     */
    private static class RefreshActionsTask extends AsyncTask<Long, Void, List<ContentItem>> {

        private final List<ContentItem> promoActions;

        @Override
        protected List<ContentItem> doInBackground(Long... longs) {
            // Only the first id argument is used; execute is always called with exactly one id in
            // this class.
            return ContentHelper.getInstance().filterById(longs[0], promoActions);
        }

        @Override
        protected void onPostExecute(List<ContentItem> result) {
            super.onPostExecute(result);

            if (result != null && result.size() > 0 && result.get(0).isPending()) {
                AppSession.getInstance().setToolbarActionsVisible(false, false, false);
            } else {
                AppSession.getInstance().setToolbarActionsVisible(true, true, true);
            }
        }

        private RefreshActionsTask(PromoActionManager instance, List<ContentItem> actions) {
            new WeakReference<>(instance);
            this.promoActions = actions;
        }
    }

    /**
     * Compares the DTO's content id with the requested one by exact value.
     */
    private static boolean matchesContentId(long idContent, InterstitialAutomaticoDTO dto) {
        return dto.getIdConteudo() == idContent;
    }

    /**
     * True when at least one DTO carries the given content id. count() walks the whole list
     * instead of stopping at the first match.
     */
    public boolean hasContentId(long idContent, List<InterstitialAutomaticoDTO> promoActions) {
        return Stream.of(promoActions).filter(e -> matchesContentId(idContent, e)).count() > 0;
    }

    /**
     * Offline, it hides the toolbar actions and posts NavigationLockEvent(false) straight away.
     * Online, it defers the toolbar decision to RefreshActionsTask, which never posts a lock
     * event; use refreshPromoActionsWithEvent when the lock must follow the result.
     */
    public void refreshPromoActions(Context context, ConnectivityManager connectivityManager, List<ContentItem> promoActions, long idContent) {

        if (!AppSession.getInstance().isConnected(context, connectivityManager)) {
            AppSession.getInstance().setToolbarActionsVisible(false, false, false);

            EventBus.getDefault().post(new NavigationLockEvent(false));
        } else {
            new RefreshActionsTask(this, promoActions).execute(idContent);
        }
    }

    /**
     * Only the first item decides; null or empty input is treated as not affiliate.
     */
    public boolean isAffiliateAction(List<ContentItem> actions) {

        if (actions != null && actions.size() > 0) {
            return actions.get(0).getActionType() == PromoActionType.PRODUTOS_AFILIADOS.getCode();
        }

        return false;
    }

    /**
     * For affiliate products, a tap anywhere on the promo view is forwarded to the delegate button
     * through performClick. For any other type the view's listener is cleared. If either view is
     * null, nothing is changed.
     */
    public void setClickDelegate(View viewAcaoPromocional, int idTipoAcaoPromocional, final View viewDelegateButton) {

        if (viewAcaoPromocional != null && viewDelegateButton != null) {

            if (idTipoAcaoPromocional == PromoActionType.PRODUTOS_AFILIADOS.getCode()) {

                viewAcaoPromocional.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewDelegateButton.performClick();
                    }
                });
            } else {
                viewAcaoPromocional.setOnClickListener(null);
            }
        }
    }

    /**
     * Builds the share message as "<conheca> <app name>", a newline, the download prompt with a
     * trailing space, another newline, and then the short app link. The message is passed to
     * AppSession.shareText with the caller's context.
     */
    private void shareApp(Context context) {

        String shareText = context.getString(R.string.conheca) + " " + context.getString(R.string.app_name) + "\n" +
                context.getString(R.string.baixe_agora_o_aplicativo) + " \n" +
                context.getString(R.string.link_aplicativo_reduzido);

        boolean shareOK = shareText != null && shareText.length() > 0;

        if (shareOK) {
            AppSession.getInstance().shareText(shareText, context);
        } else {
            Toast.makeText(context, context.getString(R.string.nao_foi_possivel_compartilhar_o_aplicativo), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the fetched JSON array off the main thread and delivers the list on the main thread.
     * Context and listener are held weakly so a pending task does not keep them alive. If the
     * listener has been collected, the parsed list is dropped.
     */
    private static class ParseActionsTask extends AsyncTask<JSONArray, Void, List<ContentItem>> {

        private WeakReference<Context> contextRef;
        private WeakReference<ContentCallback> listenerRef;

        @Override
        protected List<ContentItem> doInBackground(JSONArray... jsonArray) {

            // contextRef.get() can return null once the context is collected, and that null is
            // passed straight to the parser. The false and null arguments are the fixed values
            // this class always uses for this parse.
            return PromoActionParser.getInstance().parsePromosWithContext(jsonArray[0], contextRef.get(), false, null);
        }

        @Override
        protected void onPostExecute(List<ContentItem> actions) {
            super.onPostExecute(actions);

            ContentCallback listener = listenerRef.get();

            if (listener != null) {
                listener.onContentLoaded(actions);
            }
        }

        private ParseActionsTask(ContentCallback listener, Context context) {
            contextRef = new WeakReference<>(context);
            listenerRef = new WeakReference<>(listener);
        }
    }

    /**
     * Same filtering as RefreshActionsTask, but it also posts a NavigationLockEvent. false goes
     * with hidden toolbar actions when the first match is pending, and true goes with visible
     * actions otherwise.
     */
    private static class RefreshActionsEventTask extends AsyncTask<Long, Void, List<ContentItem>> {

        private final List<ContentItem> promoActions;

        @Override
        protected List<ContentItem> doInBackground(Long... longs) {
            return ContentHelper.getInstance().filterById(longs[0], promoActions);
        }

        @Override
        protected void onPostExecute(List<ContentItem> result) {
            super.onPostExecute(result);

            if (result != null && result.size() > 0 && result.get(0).isPending()) {
                AppSession.getInstance().setToolbarActionsVisible(false, false, false);

                EventBus.getDefault().post(new NavigationLockEvent(false));
            } else {
                AppSession.getInstance().setToolbarActionsVisible(true, true, true);

                EventBus.getDefault().post(new NavigationLockEvent(true));
            }
        }

        private RefreshActionsEventTask(PromoActionManager instance, List<ContentItem> actions) {
            new WeakReference<>(instance);
            this.promoActions = actions;
        }
    }

    /**
     * Offline handling is identical to refreshPromoActions; online, RefreshActionsEventTask makes
     * the toolbar and navigation lock follow the first matching item.
     */
    public void refreshPromoActionsWithEvent(Context context, ConnectivityManager connectivityManager, List<ContentItem> promoActions, long idContent) {

        if (!AppSession.getInstance().isConnected(context, connectivityManager)) {
            AppSession.getInstance().setToolbarActionsVisible(false, false, false);

            EventBus.getDefault().post(new NavigationLockEvent(false));
        } else {
            new RefreshActionsEventTask(this, promoActions).execute(idContent);
        }
    }

    /**
     * OkHttp delivers its callbacks on a background thread, so the progress wheel is hidden
     * through a Handler on the main looper.
     */
    private void hideProgress(final ProgressWheel wheel) {

        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {

                AppSession.getInstance().setProgressVisible(false, wheel);
            }
        });
    }

    /**
     * Requests the promo actions for the MAIS_POPULARES area. The URL is base URL + path + app id
     * + "/" + the area code. A successful JSON array goes to ParseActionsTask, which calls
     * callback.onContentLoaded with the parsed list. Network errors and parse failures call it
     * with null. A non-successful status or a missing body only hides the progress wheel and
     * leaves the callback uncalled. The wheel is only shown when showProgress is true, but
     * hideProgress runs in every outcome.
     */
    public void fetchPromoActions(final Context context, boolean showProgress, final ProgressWheel wheel, final ContentCallback callback) {

        try {

            String url = BaseUrlProvider.getInstance().getBaseUrl(context) +
                    PathProvider.getInstance().getPath() +
                    AppIdProvider.getInstance().getAppId(context) +
                    "/" + ContentType.MAIS_POPULARES.getCode();

            // All requests from this method share this tag, which is what cancelByTag matches on.
            String tag = "buscarAcoesPromocionaisPorAreaAppRequestTag";

            if (showProgress) {
                AppSession.getInstance().setProgressVisible(true, wheel);
            }

            OkHttpClient client = HttpClientProvider.getInstance().buildDefaultClient();

            Request promoActionsRequest = HttpClientProvider.getInstance().newAuthorizedRequest(url).
                    tag(tag).
                    cacheControl(new okhttp3.CacheControl.Builder().maxAge(30, TimeUnit.MINUTES).build()).build();

            // Called before enqueue, so anything it does to calls with this tag cannot affect the
            // request created here.
            HttpClientProvider.getInstance().cancelByTag(client, tag);

            client.newCall(promoActionsRequest).enqueue(new okhttp3.Callback() {
                @Override
                public void onResponse(okhttp3.Call call, Response response) {

                    // Hidden before the body is read, so the wheel goes away even if parsing later
                    // fails.
                    hideProgress(wheel);

                    if (response.isSuccessful() && response.body() != null) {

                        try {

                            // string() reads the whole body into memory and can only be consumed
                            // once per response.
                            String content = response.body().string();

                            JSONArray jsonArray = new JSONArray(content);
                            new ParseActionsTask(callback, context).execute(jsonArray);

                        } catch (JSONException ex) {

                            CrashReporter.getInstance().logException(ex);

                            if (callback != null) {
                                callback.onContentLoaded(null);
                            }
                        } catch (Exception ex2) {

                            CrashReporter.getInstance().logException(ex2);

                            if (callback != null) {
                                callback.onContentLoaded(null);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(okhttp3.Call call, IOException e) {

                    hideProgress(wheel);

                    CrashReporter.getInstance().logException(e);

                    if (callback != null) {
                        callback.onContentLoaded(null);
                    }
                }
            });

        } catch (Exception ex) {
            CrashReporter.getInstance().logException(ex);
        }
    }

    /**
     * Opens the in-app screen named by the action's internal area reference code, posting
     * analytics for every area except INICIAL. The positive sound plays before the null check, so
     * a null action still plays it. Codes that match no branch leave the current fragment in
     * place.
     */
    public void openFragmentForAction(Context context, AcaoPromocionalDTO action) {

        playFeedbackSound(context, true);

        if (action == null) {
            return;
        }

        if (action.getCodigoReferenciaAreaInternaApp() == ContentType.INICIAL.getCode()) {

            MainFragment fragmentMain = new MainFragment();

            AppSession.getInstance().replaceFragment(R.id.container, MainFragment.class.getName(), fragmentMain);
        } else if (action.getCodigoReferenciaAreaInternaApp() == ContentType.MAIS_APPS.getCode()) {

            // Records the screen view with the promo as origin before recording the accept; the
            // same pair is used for the surprise content area.
            RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_tela_mais_aplicativos, 1, R.string.ga_evento_acao_promocional_mais_aplicativos);
            RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_mais_aplicativos, 0, R.string.ga_valor_parametro_acao_promocional_aceitar);

            MoreAppsFragment fragmentMoreApps = new MoreAppsFragment();

            AppSession.getInstance().replaceFragment(R.id.container, MoreAppsFragment.class.getName(), fragmentMoreApps);
        } else if (action.getCodigoReferenciaAreaInternaApp() == ContentType.MAIS_POPULARES.getCode()) {

            RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_mais_populares, 0, R.string.ga_valor_parametro_acao_promocional_aceitar);

            PopularContentFragment fragmentPopular = new PopularContentFragment();

            AppSession.getInstance().replaceFragment(R.id.container, PopularContentFragment.class.getName(), fragmentPopular);
        } else if (action.getCodigoReferenciaAreaInternaApp() == ContentType.COMPARTILHAR_APP.getCode()) {

            RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_compartilhar_app, 0, R.string.ga_valor_parametro_acao_promocional_aceitar);

            AppSharingFragment fragmentShare = new AppSharingFragment();

            AppSession.getInstance().replaceFragment(R.id.container, AppSharingFragment.class.getName(), fragmentShare);
        } else if (action.getCodigoReferenciaAreaInternaApp() == ContentType.CONFIGURACOES.getCode()) {

            RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_configuracoes, 0, R.string.ga_valor_parametro_acao_promocional_aceitar);

            SettingsFragment fragmentSettings = new SettingsFragment();

            AppSession.getInstance().replaceFragment(R.id.container, SettingsFragment.class.getName(), fragmentSettings);
        } else if (action.getCodigoReferenciaAreaInternaApp() == ContentType.ENTRE_CONTATO.getCode()) {

            RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_contato, 0, R.string.ga_valor_parametro_acao_promocional_aceitar);

            ContactFragment fragmentContact = new ContactFragment();

            AppSession.getInstance().replaceFragment(R.id.container, ContactFragment.class.getName(), fragmentContact);
        } else if (action.getCodigoReferenciaAreaInternaApp() == ContentType.INFORME_PROBLEMA.getCode()) {

            RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_problema, 0, R.string.ga_valor_parametro_acao_promocional_aceitar);

            ProblemReportFragment fragmentProblemReport = new ProblemReportFragment();

            AppSession.getInstance().replaceFragment(R.id.container, ProblemReportFragment.class.getName(), fragmentProblemReport);
        } else if (action.getCodigoReferenciaAreaInternaApp() == ContentType.CONTEUDO_SUPRESA.getCode()) {

            RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_tela_caixa_surpresa, 1, R.string.ga_evento_acao_promocional_caixa_surpresa);
            RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acao_promocional_caixa_surpresa, 0, R.string.ga_valor_parametro_acao_promocional_aceitar);

            SurpriseContentFragment fragmentSurpriseContent = new SurpriseContentFragment();

            AppSession.getInstance().replaceFragment(R.id.container, SurpriseContentFragment.class.getName(), fragmentSurpriseContent);
        }
    }

    /**
     * Sets a start-side icon for exclusive content, video, app of the day, rating, surprise
     * content and app sharing. The other three sides are cleared. Any other type leaves the
     * button's drawables and padding untouched, because padding is only changed when an icon was
     * set. A null button is ignored, and errors are logged.
     */
    public void setActionIcon(AppCompatButton button, int idTipoAcaoApp) {

        if (button != null) {

            try {

                boolean setIcon = false;

                // Exclusive content and video share the same TV icon.
                if (idTipoAcaoApp == PromoActionType.CONTEUDO_EXCLUSIVO.getCode() || idTipoAcaoApp == PromoActionType.VIDEO.getCode()) {
                    button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_live_tv_24px, 0, 0, 0);
                    setIcon = true;
                } else if (idTipoAcaoApp == PromoActionType.APP_DO_DIA.getCode()) {
                    button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_check_circle_24px, 0, 0, 0);
                    setIcon = true;
                } else if (idTipoAcaoApp == PromoActionType.AVALIAR.getCode()) {
                    button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_sentiment_very_satisfied_24px, 0, 0, 0);
                    setIcon = true;
                } else if (idTipoAcaoApp == PromoActionType.CONTEUDO_SURPRESA.getCode()) {
                    button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_card_giftcard_24px, 0, 0, 0);
                    setIcon = true;
                } else if (idTipoAcaoApp == PromoActionType.COMPARTILHAR_APP.getCode()) {
                    button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_compartilhar_app_24px, 0, 0, 0);
                    setIcon = true;
                }

                if (setIcon) {
                    button.setCompoundDrawablePadding(-1);
                }
            } catch (Exception ex) {
                CrashReporter.getInstance().logMessage("Não foi possível colocar o ícone nos botões das ações promocionais");
                CrashReporter.getInstance().logException(ex);
            }
        }
    }

    /**
     * Reads "appDiaVisualizado" from the "acaoPromocional" preferences. It returns "" both when
     * the context is null and when no value has been saved, so callers cannot tell these two cases
     * apart.
     */
    public String getViewedAppDay(Context context) {

        if (context != null) {

            SharedPreferences preferences = context.getSharedPreferences("acaoPromocional", Context.MODE_PRIVATE);
            return preferences.getString("appDiaVisualizado", "");
        }

        return "";
    }
}
