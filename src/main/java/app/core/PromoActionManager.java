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

import app.ads.AdShowEvent;

import app.book.ContentItem;
import app.model2.IntentHolder;

import app.enums.PromoActionType;
import app.enums.ContentType;
import app.enums.Language;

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

import app.rating.RateAppEvent;

import dailybless.android.valsavel.com.templatefatos.R;

import app.callbacks.ContentCallback;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import k2.d_2;

import ka.a0_2;
import ka.v_2;
import ka.y_2;

import org.json.JSONArray;
import org.json.JSONException;

import promo.BaseUrlProvider;
import promo.PathProvider;
import promo.PromoActionParser;

import app.navigation.NavigationLockEvent;

public class PromoActionManager {

    private static PromoActionManager instance = new PromoActionManager();

    private MediaPlayer mediaPlayer;

    public List<ContentItem> filterPending(List<ContentItem> promoActions) {

        return d_2.x(promoActions).o(item -> item.isPending()).O();
    }

    /**
     * The field is filled eagerly; the null check only recreates the instance if the field was
     * cleared.
     */
    public static synchronized PromoActionManager getInstance() {

        if (instance == null) {
            instance = new PromoActionManager();
        }

        return instance;
    }

    /**
     * Reads the stored hour and minute from the same preferences file. Both return 0 when nothing
     * was saved.
     */
    public int getSavedHour(Context context) {

        return context.getSharedPreferences("acaoPromocional", Context.MODE_PRIVATE).getInt("hora", 0);
    }

    public int getSavedMinute(Context context) {

        return context.getSharedPreferences("acaoPromocional", Context.MODE_PRIVATE).getInt("minuto", 0);
    }

    /**
     * Returns the items after the given position whose id differs from the id at that position.
     * Returns null for a null or empty list, and an empty list when the index is out of range.
     */
    public List<ContentItem> filterAfterIndex(List<ContentItem> actions, int index) {

        List<ContentItem> actionsAfter = new ArrayList<>();

        Long idConteudo = null;

        if (actions != null && actions.size() > 0) {

            int size = actions.size();

            for (int i = 0; i < size; i++) {

                // The id is captured on reaching the index. This step must stay before the check
                // below, so the item at the index is tested against its own id and left out.
                if (i == index) {
                    idConteudo = actions.get(i).getId();
                }

                // A null id, or an id of zero or less, adds nothing. A list whose selected item
                // has no positive id therefore yields an empty result.
                if (idConteudo != null && idConteudo > 0 && idConteudo != actions.get(i).getId()) {
                    actionsAfter.add(actions.get(i));
                }
            }

            return actionsAfter;
        }

        return null;
    }

    /**
     * Returns every item that shares the id of the item at the given position, as
     * ContentHelper.filterById picks them. Returns null for a null or empty list, and an empty
     * list when the index is out of range.
     */
    public List<ContentItem> getRelatedActions(List<ContentItem> actions, int index) {

        List<ContentItem> actionsRel = new ArrayList<>();

        long idConteudo;

        if (actions != null && actions.size() > 0) {

            int size = actions.size();

            for (int i = 0; i < size; i++) {

                if (i == index) {

                    idConteudo = actions.get(i).getId();

                    actionsRel.addAll(ContentHelper.getInstance().filterById(idConteudo, actions));

                    // Only one index can match, so the loop stops after the first filter.
                    break;
                }
            }

            return actionsRel;
        }

        return null;
    }

    /**
     * Returns the title of the first item that has a non-empty title in the given language.
     * Returns "" when no item qualifies, when the language is not one of the four, or when the
     * list is null or empty.
     */
    public String getTitleByLanguage(List<ContentItem> actions, int idioma) {

        String actionTitle = "";

        if (actions != null && actions.size() > 0) {

            for (int i = 0; i < actions.size(); i++) {

                if (idioma == Language.PORTUGUES.getValue() && actions.get(i).getTitlePt() != null && actions.get(i).getTitlePt().length() > 0) {
                    actionTitle = actions.get(i).getTitlePt();
                    break;
                } else if (idioma == Language.INGLES.getValue() && actions.get(i).getTitleEn() != null && actions.get(i).getTitleEn().length() > 0) {
                    actionTitle = actions.get(i).getTitleEn();
                    break;
                } else if (idioma == Language.ESPANHOL.getValue() && actions.get(i).getTitleEs() != null && actions.get(i).getTitleEs().length() > 0) {
                    actionTitle = actions.get(i).getTitleEs();
                    break;
                } else if (idioma == Language.ALEMAO.getValue() && actions.get(i).getTitleDe() != null && actions.get(i).getTitleDe().length() > 0) {
                    actionTitle = actions.get(i).getTitleDe();
                    break;
                }
            }

            return actionTitle;
        }

        return "";
    }

    /**
     * Like getTitleByLanguage, but the flag chooses between the main and the alternate
     * descriptions. The first item with a non-empty text in that language wins.
     */
    public String getTextByLanguage(boolean descriptionCurrentProperty, List<ContentItem> actions, int idioma) {

        if (actions != null && actions.size() > 0) {

            String actionDescription = "";

            for (ContentItem item : actions) {
                if (descriptionCurrentProperty) {
                    if (idioma == Language.PORTUGUES.getValue() && item.getDescriptionPt() != null && item.getDescriptionPt().length() > 0) {
                        actionDescription = item.getDescriptionPt();
                        break;
                    } else if (idioma == Language.INGLES.getValue() && item.getDescriptionEn() != null && item.getDescriptionEn().length() > 0) {
                        actionDescription = item.getDescriptionEn();
                        break;
                    } else if (idioma == Language.ESPANHOL.getValue() && item.getDescriptionEs() != null && item.getDescriptionEs().length() > 0) {
                        actionDescription = item.getDescriptionEs();
                        break;
                    } else if (idioma == Language.ALEMAO.getValue() && item.getDescriptionDe() != null && item.getDescriptionDe().length() > 0) {
                        actionDescription = item.getDescriptionDe();
                        break;
                    }
                } else {
                    if (idioma == Language.PORTUGUES.getValue() && item.getDescriptionAltPt() != null && item.getDescriptionAltPt().length() > 0) {
                        actionDescription = item.getDescriptionAltPt();
                        break;
                    } else if (idioma == Language.INGLES.getValue() && item.getDescriptionAltEn() != null && item.getDescriptionAltEn().length() > 0) {
                        actionDescription = item.getDescriptionAltEn();
                        break;
                    } else if (idioma == Language.ESPANHOL.getValue() && item.getDescriptionAltEs() != null && item.getDescriptionAltEs().length() > 0) {
                        actionDescription = item.getDescriptionAltEs();
                        break;
                    } else if (idioma == Language.ALEMAO.getValue() && item.getDescriptionAltDe() != null && item.getDescriptionAltDe().length() > 0) {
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
     * Resizes the wrapper so the space of buttonControl is replaced by the height of
     * buttonControlOrigin. buttonControlOrigin must not be null, and the wrapper must sit in a
     * RelativeLayout, or the cast below throws.
     */
    public void adjustLayoutHeight(LinearLayout layoutWrapper, Button buttonControl, Button buttonControlOrigin) {

        if (layoutWrapper == null || buttonControl == null) {
            return;
        }

        int buttonControlHeight;

        // measure(0, 0) passes an UNSPECIFIED spec, so each view reports its natural size whether
        // or not it has been laid out yet.
        buttonControlOrigin.measure(0, 0);
        buttonControl.measure(0, 0);
        layoutWrapper.measure(0, 0);

        buttonControlHeight = buttonControl.getMeasuredHeight();

        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) layoutWrapper.getLayoutParams();

        // Example: a 300px wrapper holding a 48px control, with a 60px origin button, becomes 300
        // - 48 + 60 = 312px.
        int newHeight = layoutWrapper.getMeasuredHeight() - buttonControlHeight + buttonControlOrigin.getMeasuredHeight();

        relativeParams.height = newHeight;

        layoutWrapper.setLayoutParams(relativeParams);
    }

    /**
     * Plays the positive or negative feedback clip, but only if sound is enabled. Any failure,
     * including a null player from create, is caught and logged, so it never reaches the caller.
     */
    public void playFeedbackSound(Context context, boolean positive) {

        try {

            if (NotificationSoundManager.getInstance().isSoundEnabled2(context)) {

                // The field is overwritten on every call. Only the latest player is released by
                // the listener through this field.
                mediaPlayer = MediaPlayer.create(context, positive ? R.raw.acao_promocional_feedback_positivo : R.raw.acao_promocional_feedback_negativo);

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        // Releases the player once playback ends and clears the field, so a
                        // finished clip holds no native resources.
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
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
            ErrorLogger.getInstance().logException(ex);
        }
    }

    /**
     * Sends analytics only when the first item is still pending. The action type and the area are
     * tracked independently, so one call can send two events.
     */
    public void trackActionEvent(Context context, List<ContentItem> actions) {

        if (actions == null || actions.size() <= 0) {
            return;
        }

        if (actions.get(0).isPending()) {

            int tipoAcaoPromo = actions.get(0).getActionType();
            int areaAcaoPromo = actions.get(0).getAreaType();

            // The title is looked up in the first item's language. It is only used to tell general
            // actions apart by network name.
            String actionTitle = getTitleByLanguage(actions, actions.get(0).getLanguage());

            if (tipoAcaoPromo > 0) {

                if (tipoAcaoPromo == PromoActionType.AVALIAR.getValue()) {
                    AnalyticsTracker.getInstance().trackEvent(context, R.string.ga_evento_acao_promocional_avaliacao_aplicativo);
                } else if (tipoAcaoPromo == PromoActionType.COMPARTILHAR_APP.getValue()) {
                    AnalyticsTracker.getInstance().trackEvent(context, R.string.ga_evento_acao_promocional_compartilhar_app);
                } else if (tipoAcaoPromo == PromoActionType.BAIXAR_APP.getValue()) {
                    AnalyticsTracker.getInstance().trackEvent(context, R.string.ga_evento_acao_promocional_baixar_app);
                } else if (tipoAcaoPromo == PromoActionType.PUBLICIDADE_GERAL.getValue()) {
                    AnalyticsTracker.getInstance().trackEvent(context, R.string.ga_evento_acao_promocional_anuncios_parceiros);
                } else if (tipoAcaoPromo == PromoActionType.PRODUTOS_AFILIADOS.getValue()) {
                    AnalyticsTracker.getInstance().trackEvent(context, R.string.ga_evento_acao_promocional_produtos_afiliados);
                } else if (tipoAcaoPromo == PromoActionType.APP_DO_DIA.getValue()) {
                    AnalyticsTracker.getInstance().trackEvent(context, R.string.ga_evento_acao_promocional_app_gratis_do_dia);
                } else if (tipoAcaoPromo == PromoActionType.CONTEUDO_EXCLUSIVO.getValue()) {
                    AnalyticsTracker.getInstance().trackEvent(context, R.string.ga_evento_acao_promocional_mais_conteudo);
                } else if (tipoAcaoPromo == PromoActionType.DISCLAIMER.getValue() || tipoAcaoPromo == PromoActionType.ANUNCIOS.getValue()) {
                    AnalyticsTracker.getInstance().trackEvent(context, R.string.ga_evento_acao_promocional_disclaimer);
                } else if (tipoAcaoPromo == PromoActionType.MAIS_APP.getValue()) {
                    AnalyticsTracker.getInstance().trackEvent(context, R.string.ga_evento_acao_promocional_mais_aplicativos);
                } else if (tipoAcaoPromo == PromoActionType.NOTIFICACOES.getValue()) {
                    AnalyticsTracker.getInstance().trackEvent(context, R.string.ga_evento_acao_promocional_notificacao);
                } else if (tipoAcaoPromo == PromoActionType.CRITICAS_SUGESTOES.getValue()) {
                    AnalyticsTracker.getInstance().trackEvent(context, R.string.ga_evento_acao_promocional_critica_sugestoes);
                } else if (tipoAcaoPromo == PromoActionType.TUTORIAL.getValue()) {
                    AnalyticsTracker.getInstance().trackEvent(context, R.string.ga_evento_acao_promocional_tutorial);
                } else if (tipoAcaoPromo == PromoActionType.LOJA.getValue()) {
                    AnalyticsTracker.getInstance().trackEvent(context, R.string.ga_evento_acao_promocional_loja);
                } else if (tipoAcaoPromo == PromoActionType.GERAL.getValue() && actionTitle != null) {

                    try {

                        if (actionTitle.toLowerCase().contains("facebook")) {
                            AnalyticsTracker.getInstance().trackEvent(context, R.string.ga_evento_acao_promocional_facebook);
                        } else if (actionTitle.toLowerCase().contains("youtube")) {
                            AnalyticsTracker.getInstance().trackEvent(context, R.string.ga_evento_acao_promocional_youtube);
                        } else if (actionTitle.toLowerCase().contains("instagram")) {
                            AnalyticsTracker.getInstance().trackEvent(context, R.string.ga_evento_acao_promocional_instagram);
                        } else if (actionTitle.toLowerCase().contains("twitter")) {
                            AnalyticsTracker.getInstance().trackEvent(context, R.string.ga_evento_acao_promocional_twitter);
                        }
                    } catch (Exception ex) {
                        ErrorLogger.getInstance().logException(ex);
                    }
                }
            }

            // The area is checked even when the type branch matched, so an item can log both.
            if (areaAcaoPromo > 0) {

                if (areaAcaoPromo == ContentType.MAIS_POPULARES.getValue()) {
                    AnalyticsTracker.getInstance().trackEvent(context, R.string.ga_evento_acao_promocional_mais_populares);
                } else if (areaAcaoPromo == ContentType.CONFIGURACOES.getValue()) {
                    AnalyticsTracker.getInstance().trackEvent(context, R.string.ga_evento_acao_promocional_configuracoes);
                } else if (areaAcaoPromo == ContentType.ENTRE_CONTATO.getValue()) {
                    AnalyticsTracker.getInstance().trackEvent(context, R.string.ga_evento_acao_promocional_contato);
                } else if (areaAcaoPromo == ContentType.INFORME_PROBLEMA.getValue()) {
                    AnalyticsTracker.getInstance().trackEvent(context, R.string.ga_evento_acao_promocional_problema);
                } else if (areaAcaoPromo == ContentType.CONTEUDO_SUPRESA.getValue()) {
                    AnalyticsTracker.getInstance().trackEvent(context, R.string.ga_evento_acao_promocional_caixa_surpresa);
                } else if (areaAcaoPromo == ContentType.VIDEO.getValue()) {
                    AnalyticsTracker.getInstance().trackEvent(context, R.string.ga_evento_acao_promocional_video);
                }
            }
        }
    }

    /**
     * Handles acceptance of a promo action and always plays the positive sound first. A type of
     * zero or less does nothing more. The intents are handed to the event bus in an IntentHolder
     * instead of being started here.
     */
    public void acceptPromoAction(Context context, AcaoPromocionalDTO action) {

        playFeedbackSound(context, true);

        if (action.getIdTipoAcaoPromocional() > 0) {

            if (action.getIdTipoAcaoPromocional() == PromoActionType.AVALIAR.getValue()) {

                try {
                    AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_avaliacao_aplicativo, 0, R.string.ga_valor_parametro_acao_promocional_aceitar);

                    xa.c_2.c().l(new RateAppEvent(false));

                } catch (Exception ex) {

                    ErrorLogger.getInstance().logMessage(context.getString(R.string.erro_ao_avaliar_o_app));
                    ErrorLogger.getInstance().logException(ex);
                }
            } else if (action.getIdTipoAcaoPromocional() == PromoActionType.BAIXAR_APP.getValue()) {

                try {
                    AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_baixar_app, 0, R.string.ga_valor_parametro_acao_promocional_aceitar);

                    Intent intentApp = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.link_aplicativo_direto)));

                    // If an ActivityNotFoundException arises, the catch below posts the same view
                    // intent with the link_aplicativo resource instead.
                    xa.c_2.c().l(new IntentHolder(intentApp));

                } catch (ActivityNotFoundException ex) {

                    ErrorLogger.getInstance().logException(ex);

                    Intent intentApp = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.link_aplicativo)));

                    xa.c_2.c().l(new IntentHolder(intentApp));
                }
            } else if (action.getIdTipoAcaoPromocional() == PromoActionType.PUBLICIDADE_NATIVA.getValue()) {

                // A native promo whose secondary type is COMPARTILHAR_APP shares the app. Any
                // other secondary type opens the app link.
                if (action.getIdTipoAcaoPromocionalSecundario() == PromoActionType.COMPARTILHAR_APP.getValue()) {
                    shareApp(context);
                } else {
                    try {

                        Intent intentApp = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.link_aplicativo_direto)));

                        xa.c_2.c().l(new IntentHolder(intentApp));

                    } catch (ActivityNotFoundException ex) {

                        ErrorLogger.getInstance().logException(ex);

                        Intent intentApp = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.link_aplicativo)));

                        xa.c_2.c().l(new IntentHolder(intentApp));
                    }
                }
            } else if (action.getIdTipoAcaoPromocional() == PromoActionType.URGENCIA.getValue()) {

                try {

                    Intent intentApp = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.link_aplicativo_direto)));

                    xa.c_2.c().l(new IntentHolder(intentApp));

                } catch (ActivityNotFoundException ex) {

                    ErrorLogger.getInstance().logException(ex);

                    Intent intentApp = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.link_aplicativo)));

                    xa.c_2.c().l(new IntentHolder(intentApp));
                }
            } else if (action.getIdTipoAcaoPromocional() == PromoActionType.COMPARTILHAR_APP.getValue()) {

                AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_compartilhar_app, 0, R.string.ga_valor_parametro_acao_promocional_aceitar);

                shareApp(context);
            } else if (action.getIdTipoAcaoPromocional() == PromoActionType.MAIS_APP.getValue()) {

                AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_mais_aplicativos, 0, R.string.ga_valor_parametro_acao_promocional_aceitar);

                MoreAppsFragment fragmentMoreApps = new MoreAppsFragment();

                AppHelper.getInstance().replaceFragment(R.id.container, MoreAppsFragment.class.getName(), fragmentMoreApps);
            } else if (action.getIdTipoAcaoPromocional() == PromoActionType.CRITICAS_SUGESTOES.getValue()) {

                ContactFragment fragmentContact = new ContactFragment();

                AppHelper.getInstance().replaceFragment(R.id.container, ContactFragment.class.getName(), fragmentContact);
            } else if (action.getIdTipoAcaoPromocional() == PromoActionType.NOTIFICACOES.getValue()) {

                SettingsFragment fragmentSettings = new SettingsFragment();

                AppHelper.getInstance().replaceFragment(R.id.container, SettingsFragment.class.getName(), fragmentSettings);
            } else if (action.getIdTipoAcaoPromocional() == PromoActionType.CONTEUDO_EXCLUSIVO.getValue()) {

                try {

                    // Logs the screen-origin event before the acceptance event, then asks the
                    // event bus to show the ad for this type.
                    AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_tela_mais_conteudo, 1, R.string.ga_valor_parametro_origem_acao_promocional);
                    AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_mais_conteudo, 0, R.string.ga_valor_parametro_acao_promocional_aceitar);

                    xa.c_2.c().l(new AdShowEvent(action.getIdTipoAcaoPromocional(), 0));
                } catch (Exception ex) {
                    ErrorLogger.getInstance().logException(ex);
                }
            } else if (action.getIdTipoAcaoPromocional() == PromoActionType.APP_DO_DIA.getValue()) {

                AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_app_gratis_do_dia, 0, R.string.ga_valor_parametro_acao_promocional_aceitar);

                xa.c_2.c().l(new AdShowEvent(action.getIdTipoAcaoPromocional(), 0));
            } else if (action.getIdTipoAcaoPromocional() == PromoActionType.PUBLICIDADE_GERAL.getValue()) {

                try {

                    AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_anuncios_parceiros, 0, R.string.ga_valor_parametro_acao_promocional_aceitar);

                    xa.c_2.c().l(new AdShowEvent(action.getIdTipoAcaoPromocional(), 0));
                } catch (Exception ex) {
                    ErrorLogger.getInstance().logException(ex);
                }
            } else if (action.getIdTipoAcaoPromocional() == PromoActionType.FACEBOOK.getValue()) {

                try {

                    // The link comes from the action itself. A null or malformed link fails in
                    // Uri.parse, and only ActivityNotFoundException is caught here.
                    Intent intentFacebook = new Intent(Intent.ACTION_VIEW, Uri.parse(action.getLinkConteudo()));

                    xa.c_2.c().l(new IntentHolder(intentFacebook));
                } catch (ActivityNotFoundException ex) {

                    ErrorLogger.getInstance().logException(ex);
                }
            } else if (action.getIdTipoAcaoPromocional() == PromoActionType.PRODUTOS_AFILIADOS.getValue()) {

                try {

                    AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_produtos_afiliados, 0, R.string.ga_valor_parametro_acao_promocional_aceitar);

                    Intent intentProdutoAfiliado = new Intent(Intent.ACTION_VIEW, Uri.parse(action.getLinkConteudo()));

                    xa.c_2.c().l(new IntentHolder(intentProdutoAfiliado));
                } catch (ActivityNotFoundException ex) {

                    ErrorLogger.getInstance().logException(ex);
                }
            } else if (action.getIdTipoAcaoPromocional() == PromoActionType.GOOGLE_PLUS.getValue()) {

                try {

                    Intent googleAccountIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.link_aplicativo_direto)));

                    xa.c_2.c().l(new IntentHolder(googleAccountIntent));
                } catch (ActivityNotFoundException ex) {

                    Intent intentWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.link_aplicativo)));

                    xa.c_2.c().l(new IntentHolder(intentWeb));
                }
            } else if (action.getIdTipoAcaoPromocional() == PromoActionType.TUTORIAL.getValue()) {

                // Tutorial, ads and disclaimer only record the "understood" value; they open
                // nothing.
                AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_tutorial, 0, R.string.ga_valor_parametro_acao_promocional_entender);
            } else if (action.getIdTipoAcaoPromocional() == PromoActionType.ANUNCIOS.getValue()) {

                AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_disclaimer, 0, R.string.ga_valor_parametro_acao_promocional_entender);
            } else if (action.getIdTipoAcaoPromocional() == PromoActionType.DISCLAIMER.getValue()) {

                AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_disclaimer, 0, R.string.ga_valor_parametro_acao_promocional_entender);
            } else if (action.getIdTipoAcaoPromocional() == PromoActionType.VIDEO.getValue()) {

                AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_tela_video, 1, R.string.ga_evento_acao_promocional_video);
                AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_video, 0, R.string.ga_valor_parametro_acao_promocional_aceitar);

                Intent intentVideoPlayer = new Intent(context, VideoActivity.class);
                xa.c_2.c().l(new IntentHolder(intentVideoPlayer));
            } else if (action.getIdTipoAcaoPromocional() == PromoActionType.GERAL.getValue()) {

                // A general action with an empty or null link is ignored entirely, with no event
                // and no intent.
                if (action.getLinkConteudo() != null && action.getLinkConteudo().length() > 0) {

                    try {

                        if (action.getLinkConteudo().toLowerCase().contains("facebook")) {
                            AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_facebook, 0, R.string.ga_valor_parametro_acao_promocional_aceitar);
                        } else if (action.getLinkConteudo().toLowerCase().contains("youtube")) {
                            AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_youtube, 0, R.string.ga_valor_parametro_acao_promocional_aceitar);
                        } else if (action.getLinkConteudo().toLowerCase().contains("instagram")) {
                            AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_instagram, 0, R.string.ga_valor_parametro_acao_promocional_aceitar);
                        } else if (action.getLinkConteudo().toLowerCase().contains("twitter")) {
                            AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_twitter, 0, R.string.ga_valor_parametro_acao_promocional_aceitar);
                        }

                        Intent intentView = new Intent(Intent.ACTION_VIEW, Uri.parse(action.getLinkConteudo()));

                        xa.c_2.c().l(new IntentHolder(intentView));
                    } catch (ActivityNotFoundException ex) {
                        ErrorLogger.getInstance().logException(ex);
                    }
                }
            }
        }
    }

    /**
     * Records a refusal, and first plays the negative sound. The AVALIAR check stands apart from
     * the chain below: a declined rating also saves the rate state for the current version before
     * anything else is tracked.
     */
    public void declinePromoAction(Context context, AcaoPromocionalDTO action) {

        playFeedbackSound(context, false);

        if (action.getIdTipoAcaoPromocional() == PromoActionType.AVALIAR.getValue()) {

            ContentHelper.getInstance().saveRateAppState(AppHelper.getInstance().getCurrentVersion(), false, context);

            AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_avaliacao_aplicativo, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
        }

        // The chain mixes action-type and area checks, and the first match wins. An action whose
        // area is MAIS_POPULARES is therefore logged under that area unless an earlier type check
        // already matched. Reordering these branches changes which event is sent.
        if (action.getIdTipoAcaoPromocional() == PromoActionType.LOJA.getValue()) {
            AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_loja, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
        } else if (action.getIdTipoAcaoPromocional() == PromoActionType.VIDEO.getValue()) {
            AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_video, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
        } else if (action.getIdTipoAcaoPromocional() == PromoActionType.BAIXAR_APP.getValue()) {
            AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_baixar_app, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
        } else if (action.getIdTipoAcaoPromocional() == PromoActionType.COMPARTILHAR_APP.getValue()) {
            AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_compartilhar_app, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
        } else if (action.getIdTipoAcaoPromocional() == PromoActionType.MAIS_APP.getValue()) {
            AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_mais_aplicativos, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
        } else if (action.getIdAreaAcaoPromocional() == ContentType.MAIS_POPULARES.getValue()) {
            AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_mais_populares, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
        } else if (action.getIdTipoAcaoPromocional() == PromoActionType.CRITICAS_SUGESTOES.getValue()) {
            AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_critica_sugestoes, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
        } else if (action.getIdAreaAcaoPromocional() == ContentType.CONFIGURACOES.getValue()) {
            AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_configuracoes, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
        } else if (action.getIdTipoAcaoPromocional() == PromoActionType.NOTIFICACOES.getValue()) {
            AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_notificacao, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
        } else if (action.getIdAreaAcaoPromocional() == ContentType.ENTRE_CONTATO.getValue()) {
            AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_contato, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
        } else if (action.getIdAreaAcaoPromocional() == ContentType.INFORME_PROBLEMA.getValue()) {
            AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_problema, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
        } else if (action.getIdTipoAcaoPromocional() == PromoActionType.APP_DO_DIA.getValue()) {
            AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_app_gratis_do_dia, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
        } else if (action.getIdTipoAcaoPromocional() == PromoActionType.PUBLICIDADE_GERAL.getValue()) {
            AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_anuncios_parceiros, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
        } else if (action.getIdTipoAcaoPromocional() == PromoActionType.CONTEUDO_EXCLUSIVO.getValue()) {
            AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_mais_conteudo, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
        } else if (action.getIdTipoAcaoPromocional() == ContentType.CONTEUDO_SUPRESA.getValue()) {
            AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_caixa_surpresa, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
        } else if (action.getIdTipoAcaoPromocional() == PromoActionType.PRODUTOS_AFILIADOS.getValue()) {
            AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_produtos_afiliados, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
        } else if (action.getIdTipoAcaoPromocional() == PromoActionType.GERAL.getValue() && action.getLinkConteudo() != null) {
            if (action.getLinkConteudo().toLowerCase().contains("facebook")) {
                AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_facebook, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
            } else if (action.getLinkConteudo().toLowerCase().contains("youtube")) {
                AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_youtube, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
            } else if (action.getLinkConteudo().toLowerCase().contains("instagram")) {
                AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_instagram, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
            } else if (action.getLinkConteudo().toLowerCase().contains("twitter")) {
                AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_twitter, 0, R.string.ga_valor_parametro_acao_promocional_recusar);
            }
        }
    }

    /**
     * Looks up the items for one content id off the main thread. It then sets the promo state: all
     * false when the first match is pending, all true otherwise, including when nothing matched.
     */
    private static class RefreshActionsTask extends AsyncTask<Long, Void, List<ContentItem>> {

        private final List<ContentItem> promoActions;

        @Override
        protected List<ContentItem> doInBackground(Long... longs) {
            return ContentHelper.getInstance().filterById(longs[0], promoActions);
        }

        @Override
        protected void onPostExecute(List<ContentItem> result) {
            super.onPostExecute(result);

            if (result != null && result.size() > 0 && result.get(0).isPending()) {
                AppHelper.getInstance().setPromoState(false, false, false);
            } else {
                AppHelper.getInstance().setPromoState(true, true, true);
            }
        }

        /**
         * The WeakReference here is created and discarded, so the task holds no reference to the
         * manager.
         */
        private RefreshActionsTask(PromoActionManager instance, List<ContentItem> actions) {
            new WeakReference<>(instance);
            this.promoActions = actions;
        }
    }

    private static boolean matchesContentId(long idContent, InterstitialAutomaticoDTO dto) {
        return dto.getIdConteudo() == idContent;
    }

    /**
     * True when at least one DTO has the given content id.
     */
    public boolean hasContentId(long idContent, List<InterstitialAutomaticoDTO> promoActions) {
        return d_2.x(promoActions).o(e -> matchesContentId(idContent, e)).d() > 0;
    }

    /**
     * When offline, the promo state is turned off and a NavigationLockEvent(false) is posted.
     * Otherwise the state is decided after the background lookup.
     */
    public void refreshPromoActions(Context context, ConnectivityManager connectivityManager, List<ContentItem> promoActions, long idContent) {

        if (!AppHelper.getInstance().isNetworkAvailable(context, connectivityManager)) {
            AppHelper.getInstance().setPromoState(false, false, false);

            xa.c_2.c().l(new NavigationLockEvent(false));
        } else {
            new RefreshActionsTask(this, promoActions).execute(idContent);
        }
    }

    /**
     * Only the first item decides. A null or empty list is never an affiliate action.
     */
    public boolean isAffiliateAction(List<ContentItem> actions) {

        if (actions != null && actions.size() > 0) {
            return actions.get(0).getActionType() == PromoActionType.PRODUTOS_AFILIADOS.getValue();
        }

        return false;
    }

    /**
     * Only affiliate-product actions forward a click on the whole view to the delegate button. For
     * any other type the listener is removed, so a reused view does not keep an old delegate.
     */
    public void setClickDelegate(View viewAcaoPromocional, int idTipoAcaoPromocional, final View viewDelegateButton) {

        if (viewAcaoPromocional != null && viewDelegateButton != null) {

            if (idTipoAcaoPromocional == PromoActionType.PRODUTOS_AFILIADOS.getValue()) {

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
     * Builds the share text from resources. The concatenation is never null or empty, so in
     * practice the toast branch is not reached.
     */
    private void shareApp(Context context) {

        String shareText = context.getString(R.string.conheca) + " " + context.getString(R.string.app_name) + "\n" +
                context.getString(R.string.baixe_agora_o_aplicativo) + " \n" +
                context.getString(R.string.link_aplicativo_reduzido);

        boolean shareOK = shareText != null && shareText.length() > 0;

        if (shareOK) {
            AppHelper.getInstance().shareText(shareText, context);
        } else {
            Toast.makeText(context, context.getString(R.string.nao_foi_possivel_compartilhar_o_aplicativo), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the JSON array off the main thread and delivers the list on it. The context and
     * listener are weakly held, so a finished screen is not kept alive. If the listener is gone,
     * the result is dropped.
     */
    private static class ParseActionsTask extends AsyncTask<JSONArray, Void, List<ContentItem>> {

        private WeakReference<Context> contextRef;
        private WeakReference<ContentCallback> listenerRef;

        @Override
        protected List<ContentItem> doInBackground(JSONArray... jsonArray) {

            // The context may already be collected here and passed as null.
            return PromoActionParser.getInstance().parsePromosWithContext(jsonArray[0], contextRef.get(), false, null);
        }

        @Override
        protected void onPostExecute(List<ContentItem> actions) {
            super.onPostExecute(actions);

            ContentCallback listener = listenerRef.get();

            if (listener != null) {
                listener.onResult(actions);
            }
        }

        private ParseActionsTask(ContentCallback listener, Context context) {
            contextRef = new WeakReference<>(context);
            listenerRef = new WeakReference<>(listener);
        }
    }

    /**
     * Same as RefreshActionsTask, but also posts a NavigationLockEvent whose flag matches the
     * promo state that was set.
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
                AppHelper.getInstance().setPromoState(false, false, false);

                xa.c_2.c().l(new NavigationLockEvent(false));
            } else {
                AppHelper.getInstance().setPromoState(true, true, true);

                xa.c_2.c().l(new NavigationLockEvent(true));
            }
        }

        private RefreshActionsEventTask(PromoActionManager instance, List<ContentItem> actions) {
            new WeakReference<>(instance);
            this.promoActions = actions;
        }
    }

    /**
     * When offline, the promo state is turned off and navigation is released with
     * NavigationLockEvent(false), the same as the non-event variant.
     */
    public void refreshPromoActionsWithEvent(Context context, ConnectivityManager connectivityManager, List<ContentItem> promoActions, long idContent) {

        if (!AppHelper.getInstance().isNetworkAvailable(context, connectivityManager)) {
            AppHelper.getInstance().setPromoState(false, false, false);

            xa.c_2.c().l(new NavigationLockEvent(false));
        } else {
            new RefreshActionsEventTask(this, promoActions).execute(idContent);
        }
    }

    /**
     * Posts to the main looper so the wheel is only changed on the UI thread, whatever thread the
     * HTTP callback runs on.
     */
    private void hideProgress(final ProgressWheel wheel) {

        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {

                AppHelper.getInstance().setProgress(false, wheel);
            }
        });
    }

    /**
     * Fetches the promo actions for the MAIS_POPULARES area and hands the parsed list to the
     * callback. On a network failure or a parse error the callback receives null. On a non-success
     * response, or a response without a body, the callback is never called. Only the progress is
     * hidden in that case.
     */
    public void fetchPromoActions(final Context context, boolean showProgress, final ProgressWheel wheel, final ContentCallback callback) {

        try {

            String url = BaseUrlProvider.getInstance().getBaseUrl(context) +
                    PathProvider.getInstance().getPath() +
                    AppIdProvider.getInstance().getAppId(context) +
                    "/" + ContentType.MAIS_POPULARES.getValue();

            // The tag ties this request to any earlier one with the same tag, so the cancel below
            // can find it.
            String tag = "buscarAcoesPromocionaisPorAreaAppRequestTag";

            if (showProgress) {
                AppHelper.getInstance().setProgress(true, wheel);
            }

            v_2 client = HttpClientManager.getInstance().buildDefaultClient();

            y_2 promoActionsRequest = HttpClientManager.getInstance().newAuthorizedRequest(url).
                    i(tag).
                    c(new ka.d_2.a_2().b(30, TimeUnit.MINUTES).a()).b();

            // Cancels any in-flight request with this tag before the new one is queued, so only
            // the latest response reaches the callback.
            HttpClientManager.getInstance().cancelByTag(client, tag);

            client.t(promoActionsRequest).o(new ka.f_2() {
                @Override
                public void a(ka.e_2 call, a0_2 response) {

                    // The progress is hidden on every response before the body is checked, so the
                    // wheel never stays visible after a reply.
                    hideProgress(wheel);

                    if (response.D() && response.d() != null) {

                        try {

                            String content = response.d().x();

                            JSONArray jsonArray = new JSONArray(content);
                            // Parsing continues on an AsyncTask; the callback is invoked from its
                            // onPostExecute.
                            new ParseActionsTask(callback, context).execute(jsonArray);

                        } catch (JSONException ex) {

                            ErrorLogger.getInstance().logException(ex);

                            if (callback != null) {
                                callback.onResult(null);
                            }
                        } catch (Exception ex2) {

                            ErrorLogger.getInstance().logException(ex2);

                            if (callback != null) {
                                callback.onResult(null);
                            }
                        }
                    }
                }

                @Override
                public void b(ka.e_2 call, IOException e) {

                    hideProgress(wheel);

                    ErrorLogger.getInstance().logException(e);

                    if (callback != null) {
                        callback.onResult(null);
                    }
                }
            });

        } catch (Exception ex) {
            ErrorLogger.getInstance().logException(ex);
        }
    }

    /**
     * Opens the screen for the action's internal area. The positive sound plays even when the
     * action is null. An unknown area code plays the sound and opens nothing.
     */
    public void openFragmentForAction(Context context, AcaoPromocionalDTO action) {

        playFeedbackSound(context, true);

        if (action == null) {
            return;
        }

        if (action.getCodigoReferenciaAreaInternaApp() == ContentType.INICIAL.getValue()) {

            MainFragment fragmentMain = new MainFragment();

            AppHelper.getInstance().replaceFragment(R.id.container, MainFragment.class.getName(), fragmentMain);
        } else if (action.getCodigoReferenciaAreaInternaApp() == ContentType.MAIS_APPS.getValue()) {

            // The screen event is logged with origin value 1 before the acceptance event, as in
            // the other screen-opening branches.
            AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_tela_mais_aplicativos, 1, R.string.ga_evento_acao_promocional_mais_aplicativos);
            AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_mais_aplicativos, 0, R.string.ga_valor_parametro_acao_promocional_aceitar);

            MoreAppsFragment fragmentMoreApps = new MoreAppsFragment();

            AppHelper.getInstance().replaceFragment(R.id.container, MoreAppsFragment.class.getName(), fragmentMoreApps);
        } else if (action.getCodigoReferenciaAreaInternaApp() == ContentType.MAIS_POPULARES.getValue()) {

            AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_mais_populares, 0, R.string.ga_valor_parametro_acao_promocional_aceitar);

            PopularContentFragment fragmentPopular = new PopularContentFragment();

            AppHelper.getInstance().replaceFragment(R.id.container, PopularContentFragment.class.getName(), fragmentPopular);
        } else if (action.getCodigoReferenciaAreaInternaApp() == ContentType.COMPARTILHAR_APP.getValue()) {

            AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_compartilhar_app, 0, R.string.ga_valor_parametro_acao_promocional_aceitar);

            AppSharingFragment fragmentShare = new AppSharingFragment();

            AppHelper.getInstance().replaceFragment(R.id.container, AppSharingFragment.class.getName(), fragmentShare);
        } else if (action.getCodigoReferenciaAreaInternaApp() == ContentType.CONFIGURACOES.getValue()) {

            AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_configuracoes, 0, R.string.ga_valor_parametro_acao_promocional_aceitar);

            SettingsFragment fragmentSettings = new SettingsFragment();

            AppHelper.getInstance().replaceFragment(R.id.container, SettingsFragment.class.getName(), fragmentSettings);
        } else if (action.getCodigoReferenciaAreaInternaApp() == ContentType.ENTRE_CONTATO.getValue()) {

            AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_contato, 0, R.string.ga_valor_parametro_acao_promocional_aceitar);

            ContactFragment fragmentContact = new ContactFragment();

            AppHelper.getInstance().replaceFragment(R.id.container, ContactFragment.class.getName(), fragmentContact);
        } else if (action.getCodigoReferenciaAreaInternaApp() == ContentType.INFORME_PROBLEMA.getValue()) {

            AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_problema, 0, R.string.ga_valor_parametro_acao_promocional_aceitar);

            ProblemReportFragment fragmentProblemReport = new ProblemReportFragment();

            AppHelper.getInstance().replaceFragment(R.id.container, ProblemReportFragment.class.getName(), fragmentProblemReport);
        } else if (action.getCodigoReferenciaAreaInternaApp() == ContentType.CONTEUDO_SUPRESA.getValue()) {

            AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_tela_caixa_surpresa, 1, R.string.ga_evento_acao_promocional_caixa_surpresa);
            AnalyticsTracker.getInstance().trackEventWithParam(context, R.string.ga_evento_acao_promocional_caixa_surpresa, 0, R.string.ga_valor_parametro_acao_promocional_aceitar);

            SurpriseContentFragment fragmentSurpriseContent = new SurpriseContentFragment();

            AppHelper.getInstance().replaceFragment(R.id.container, SurpriseContentFragment.class.getName(), fragmentSurpriseContent);
        }
    }

    /**
     * Sets a leading icon on the button for the known action types. Other types leave the button
     * unchanged. Errors are logged, not thrown.
     */
    public void setActionIcon(AppCompatButton button, int idTipoAcaoApp) {

        if (button != null) {

            try {

                boolean setIcon = false;

                if (idTipoAcaoApp == PromoActionType.CONTEUDO_EXCLUSIVO.getValue() || idTipoAcaoApp == PromoActionType.VIDEO.getValue()) {
                    button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_live_tv_24px, 0, 0, 0);
                    setIcon = true;
                } else if (idTipoAcaoApp == PromoActionType.APP_DO_DIA.getValue()) {
                    button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_check_circle_24px, 0, 0, 0);
                    setIcon = true;
                } else if (idTipoAcaoApp == PromoActionType.AVALIAR.getValue()) {
                    button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_sentiment_very_satisfied_24px, 0, 0, 0);
                    setIcon = true;
                } else if (idTipoAcaoApp == PromoActionType.CONTEUDO_SURPRESA.getValue()) {
                    button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_card_giftcard_24px, 0, 0, 0);
                    setIcon = true;
                } else if (idTipoAcaoApp == PromoActionType.COMPARTILHAR_APP.getValue()) {
                    button.setCompoundDrawablesWithIntrinsicBounds(2131230837, 0, 0, 0);
                    setIcon = true;
                }

                // Padding is adjusted only when an icon was set, so buttons without an icon keep
                // their spacing.
                if (setIcon) {
                    AppHelper.getInstance().setIconPadding(button, -1);
                }
            } catch (Exception ex) {
                ErrorLogger.getInstance().logMessage("Não foi possível colocar o ícone nos botões das ações promocionais");
                ErrorLogger.getInstance().logException(ex);
            }
        }
    }

    /**
     * Returns "" for a null context or when no viewed day has been stored.
     */
    public String getViewedAppDay(Context context) {

        if (context != null) {

            SharedPreferences preferences = context.getSharedPreferences("acaoPromocional", Context.MODE_PRIVATE);
            return preferences.getString("appDiaVisualizado", "");
        }

        return "";
    }
}
