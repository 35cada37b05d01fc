package app.core;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.valsavel.android.dto.AvaliacaoAppDto;
import com.valsavel.android.dto.RateAppDialogOptionsDto;
import com.valsavel.android.dto.user.ExitPopupPreference;
import com.willy.ratingbar.BaseRatingBar;

import dailybless.android.valsavel.com.templatefatos.R;

import rating.RatingAcceptedEvent;
import app.model2.ExitEvent;
import app.holders.ExitPopupPreferenceEvent;
import promo.ApiPathProvider;
import promo.BaseUrlProvider;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Esta classe é responsável por mostrar o exit popup para avaliação do aplicativo
 */
public class RateAppDialog
{
    /**
     * The instance is created eagerly, so the null check in getInstance only matters if this field
     * is ever cleared; all state below is shared by every show call.
     */
    private static RateAppDialog instance = new RateAppDialog();
    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;
    /**
     * Set by updateRatingViews: true for any rating below 4, which makes the main button open the
     * feedback list instead of finishing the rating.
     */
    private boolean needsFeedback = false;
    /**
     * Elapsed-realtime timestamp of the last accepted send; 0 means no send yet.
     */
    private long lastClickTime = 0;
    /**
     * Last positive rating picked on the bar; a later value of 0 never overwrites it, so it keeps
     * the previous nonzero pick.
     */
    private float rating = 0;
    /**
     * True unless the last option of the feedback list is checked, in which case a free-text form
     * is shown before sending.
     */
    private boolean submitDirectly = true;
    private ArrayList<RateAppDialogOptionsDto> selectedOptions = new ArrayList<>();
    /**
     * Index of the last entry in the displayed options array; checking it routes to the text form.
     * With 6 options this is 5.
     */
    private int lastOptionIndex = 0;
    /**
     * Holds the current selection; it is cleared when all checks are removed and each time the
     * feedback list is shown.
     */
    private Integer[] selectedOptionIds = null;
    private ExitPopupPreference exitPopupPreference;

    /**
     * Método que cria uma única instância desta classe assim fazendo com que se possa compartilhar
     * para além da Activity onde foi criada
     *
     * @return Instância retornada
     */
    public static synchronized RateAppDialog getInstance()
    {
        // Synchronized so two threads cannot both see null and create separate instances.
        if (instance == null)
        {
            instance = new RateAppDialog();
        }
        return instance;
    }

    /**
     * Método que cria e mostra o diálogo de avaliação do aplicativo.
     *
     * @param activity Referência da activity em que o dialog será criado
     * @param canExit  true se o dialog pode permitir saída do aplicativo e false caso contrário
     */
    public void show(final Activity activity, final boolean canExit)
    {
        //Guarda uma referência para as informações de exit popup que o usuário já forneceu ao aplicativo
        exitPopupPreference = UserPreferenceSync.getInstance().getLocalUserPreference(activity).getExitPopup();

        //Executa ações de apresentação do popup na tela para exibir ao usuário
        rating = 0;
        // Per-show state is reset here because the singleton survives between dialogs.
        needsFeedback = false;
        submitDirectly = true;
        selectedOptions = new ArrayList<>();
        dialogBuilder = new AlertDialog.Builder(activity);

        //Infla a view que será mostrada no rate app dialog. Essa view contém outros elementos de
        //interface
        View vInflate = LayoutInflater.from(activity).inflate(R.layout.rating_app_dialog, null);

        ViewGroup layoutPrincipal = vInflate.findViewById(R.id.transition_container);
        // This local shadows the float field rating; inside this method the field is reached as
        // RateAppDialog.this.rating.
        BaseRatingBar rating = layoutPrincipal.findViewById(R.id.simpleRatingBar);
        final ImageSwitcher imagem = layoutPrincipal.findViewById(R.id.rating_emoji);
        final TextView txtMensagem = layoutPrincipal.findViewById(R.id.txtMensagem);
        final TextView txtTitulo = layoutPrincipal.findViewById(R.id.txtTitulo);
        final Button btnFazerAvaliacao = layoutPrincipal.findViewById(R.id.btnPrincipal);
        final Button btnNaoAgora = layoutPrincipal.findViewById(R.id.btnSecundario);
        final View buttonDivider = layoutPrincipal.findViewById(R.id.button_divider);
        // The fifth child of the bar, which is the fifth star; it is animated to draw attention
        // while the rating is below 5.
        final View filled = rating.getChildAt(4);
        final String tituloUmaEstrela =
                activity.getString(R.string.fluxo_avaliacao_titulo_uma_estrela);
        final String tituloDuasEstrelas =
                activity.getString(R.string.fluxo_avaliacao_titulo_duas_estrelas);
        final String tituloTresEstrelas =
                activity.getString(R.string.fluxo_avaliacao_titulo_tres_estrelas);
        final String tituloQuatroEstrelas =
                activity.getString(R.string.fluxo_avaliacao_titulo_quatro_estrelas);
        final String tituloCincoEstrelas =
                activity.getString(R.string.fluxo_avaliacao_titulo_cinco_estrelas);

        final String nomeDefaultNotaApp =
                activity.getString(R.string.fluxo_avaliacao_titulo);

        txtTitulo.setText(nomeDefaultNotaApp);
        //Caso o app possa fechar, nos permite mostrar o botão não agora
        if (canExit)
        {
            // Without canExit the "not now" button and its divider keep their layout visibility,
            // so the user cannot leave the app from here.
            btnNaoAgora.setVisibility(View.VISIBLE);
            buttonDivider.setVisibility(View.VISIBLE);
        }

        // The factory must be set before setImageResource, since ImageSwitcher builds its two
        // child views from it.
        imagem.setFactory(() -> createPlaceholderView(activity));
        Animation in = AnimationUtils.loadAnimation(activity, R.anim.scale_up);
        Animation out = AnimationUtils.loadAnimation(activity, R.anim.scale_down);
        imagem.setInAnimation(in);
        imagem.setOutAnimation(out);
        // Set after the animations are assigned, so the first image already uses the scale-up
        // animation.
        imagem.setImageResource(R.drawable.happy1);

        final String mensagemInicial = activity.getString(R.string.fluxo_avaliacao_mensagem_inicial);
        txtMensagem.setText(mensagemInicial);
        animateView(filled);

        //Restaura a nota dada anteriormente pelo usuário, caso exista
        if (exitPopupPreference != null && exitPopupPreference.getUserRatingExitPopUp() != null)
        {
            // A stored rate of 0 or less means no earlier answer, so the bar stays empty and the
            // button keeps its layout state.
            if (exitPopupPreference.getUserRatingExitPopUp().getRate() > 0)
            {
                float r = exitPopupPreference.getUserRatingExitPopUp().getRate();
                // updateRatingViews is called explicitly here because the listener is attached
                // only below and would not see this restored value.
                rating.setRating(r);
                updateRatingViews(activity,
                        r,
                        imagem,
                        txtMensagem,
                        txtTitulo,
                        btnFazerAvaliacao,
                        nomeDefaultNotaApp,
                        mensagemInicial,
                        tituloUmaEstrela,
                        tituloDuasEstrelas,
                        tituloTresEstrelas,
                        tituloQuatroEstrelas,
                        tituloCincoEstrelas,
                        filled);
            }
        }

        // fromUser is ignored, so programmatic changes update the views the same way as touches.
        rating.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener()
        {

            @Override
            public void onRatingChange(BaseRatingBar simpleRatingBar, float rat, boolean fromUser)
            {
                updateRatingViews(activity,
                        rat,
                        imagem,
                        txtMensagem,
                        txtTitulo,
                        btnFazerAvaliacao,
                        nomeDefaultNotaApp,
                        mensagemInicial,
                        tituloUmaEstrela,
                        tituloDuasEstrelas,
                        tituloTresEstrelas,
                        tituloQuatroEstrelas,
                        tituloCincoEstrelas,
                        filled);
            }
        });

        //Seta a view inflada dentro do dialog
        dialogBuilder.setView(layoutPrincipal);

        // The dialog is built before the click listeners, which dismiss it through the field
        // dialog.
        dialog = dialogBuilder.create();

        btnFazerAvaliacao.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //Registra no analytics a nota escolhida
                if (RateAppDialog.this.rating == 1F)
                {
                    // Ratings are compared as exact floats; a half-star value matches none of
                    // these branches and logs no star event.
                    RemoteConfigManager
                            .getInstance()
                            .postTitledMessage(activity.getApplicationContext(),
                                    R.string.ga_evento_exit_popup_avaliar_app,
                                    0,
                                    R.string.ga_valor_parametro_acao_clicou_uma_estrela);
                }
                else if (RateAppDialog.this.rating == 2F)
                {
                    RemoteConfigManager
                            .getInstance()
                            .postTitledMessage(activity.getApplicationContext(),
                                    R.string.ga_evento_exit_popup_avaliar_app,
                                    0,
                                    R.string.ga_valor_parametro_acao_clicou_duas_estrelas);
                }
                else if (RateAppDialog.this.rating == 3F)
                {
                    RemoteConfigManager
                            .getInstance()
                            .postTitledMessage(activity.getApplicationContext(),
                                    R.string.ga_evento_exit_popup_avaliar_app,
                                    0,
                                    R.string.ga_valor_parametro_acao_clicou_tres_estrelas);
                }
                else if (RateAppDialog.this.rating == 4F)
                {
                    RemoteConfigManager
                            .getInstance()
                            .postTitledMessage(activity.getApplicationContext(),
                                    R.string.ga_evento_exit_popup_avaliar_app,
                                    0,
                                    R.string.ga_valor_parametro_acao_clicou_quatro_estrelas);
                }
                else if (RateAppDialog.this.rating == 5F)
                {
                    RemoteConfigManager
                            .getInstance()
                            .postTitledMessage(activity.getApplicationContext(),
                                    R.string.ga_evento_exit_popup_avaliar_app,
                                    0,
                                    R.string.ga_valor_parametro_acao_clicou_cinco_estrelas);
                }

                // The dialog is dismissed before any follow-up, so the feedback list never opens
                // on top of it.
                if (dialog != null)
                {
                    dialog.dismiss();
                }

                // Ratings of 4 or 5 finish here: the rating is saved, marked as given, logged and
                // announced with RatingAcceptedEvent.
                if (!needsFeedback)
                {
                    //Salva a nota dada e registra que o usuário avaliou a aplicação
                    saveExitPopupRating();
                    ContentHelper.getInstance().saveRateAppState(AppSession
                                    .getInstance()
                                    .getCurrentDate(),
                            true,
                            activity.getApplicationContext());

                    //Registra no analytics que o usuário aceitou avaliar
                    RemoteConfigManager
                            .getInstance()
                            .postTitledMessage(activity.getApplicationContext(),
                                    R.string.ga_evento_exit_popup_avaliar_app,
                                    0,
                                    R.string.ga_valor_parametro_acao_exit_popup_aceitar);

                    EventBus.getDefault().post(new RatingAcceptedEvent());
                }
                else
                {
                    // Ratings below 4 are not marked as given yet; that happens only when the
                    // feedback is actually sent.
                    showFeedbackDialog(activity);
                }
            }
        });

        btnNaoAgora.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //Registra no analytics que o usuário optou por sair do app
                RemoteConfigManager
                        .getInstance()
                        .postTitledMessage(activity.getApplicationContext(),
                                R.string.ga_evento_exit_popup_avaliar_app,
                                0,
                                R.string.ga_valor_parametro_acao_exit_popup_sair_app);

                if (dialog != null)
                {
                    dialog.dismiss();
                }

                // ExitEvent is posted only when leaving was allowed; otherwise the button only
                // closes the dialog.
                if (canExit)
                {
                    EventBus
                            .getDefault()
                            .post(new ExitEvent());
                }
            }
        });

        dialog.show();
    }

    /**
     * Método que atualiza views na interface durante as mudanças que o usuário faz na barra de
     * avaliação do aplicativo
     *
     * @param activity             Responsável pela renderização da view
     * @param rating               Valor da avaliação
     * @param imagem               Imagem que reflete a nota na interface
     * @param txtMensagem          TextView que mostra uma mensagem reativa a uma nova nota
     * @param txtTitulo            TextView que mostra um título reativo a uma nova nota
     * @param btnFazerAvaliacao    Botão para avaliar o app com a nota dada pelo usuário
     * @param nomeDefaultNotaApp   Título padrão mostrado sem nota
     * @param mensagemInicial      Mensagem padrão mostrada sem nota
     * @param tituloUmaEstrela     Título específico para a nota 1 estrela
     * @param tituloDuasEstrelas   Título específico para a nota 2 estrelas
     * @param tituloTresEstrelas   Título específico para a nota 3 estrelas
     * @param tituloQuatroEstrelas Título específico para a nota 4 estrelas
     * @param tituloCincoEstrelas  Título específico para a nota 5 estrelas
     * @param filled               View animada quando a nota é menor que 5
     */
    private void updateRatingViews(final Activity activity,
                                   float rating,
                                   ImageSwitcher imagem,
                                   TextView txtMensagem,
                                   TextView txtTitulo,
                                   Button btnFazerAvaliacao,
                                   String nomeDefaultNotaApp,
                                   String mensagemInicial,
                                   String tituloUmaEstrela,
                                   String tituloDuasEstrelas,
                                   String tituloTresEstrelas,
                                   String tituloQuatroEstrelas,
                                   String tituloCincoEstrelas, View filled)
    {
        //Habilita a ação de clique no botão Fazer Avaliação apenas quando a nota for maior que 0
        if (rating > 0)
        {
            // Only positive values are stored in the field, so the button click and the sent
            // rating never see 0.
            btnFazerAvaliacao.setEnabled(true);
            btnFazerAvaliacao.setBackgroundResource(R.drawable.button_principal_acao_promocional);
            this.rating = rating;
        }
        else
        {

            // A rating of 0 disables the button and restores the initial title, message and image.
            btnFazerAvaliacao.setEnabled(false);
            btnFazerAvaliacao.setBackgroundColor(ContextCompat.getColor(activity,
                    R.color.call_to_action_disabled_color));

            txtTitulo.setText(nomeDefaultNotaApp);
            txtMensagem.setText(mensagemInicial);
            imagem.setImageResource(R.drawable.happy1);
        }

        if (rating == 1F)
        {
            imagem.setImageResource(R.drawable.sad1);
            txtTitulo.setText(tituloUmaEstrela);
            // Stars 1 to 4 replay the attention animation on the fifth star; 5 does not, as it is
            // already filled.
            animateView(filled);
        }
        else if (rating == 2F)
        {
            imagem.setImageResource(R.drawable.sad2);
            txtTitulo.setText(tituloDuasEstrelas);
            animateView(filled);
        }
        else if (rating == 3F)
        {
            imagem.setImageResource(R.drawable.sad3);
            txtTitulo.setText(tituloTresEstrelas);
            animateView(filled);
        }
        else if (rating == 4F)
        {
            imagem.setImageResource(R.drawable.happy1);
            txtTitulo.setText(tituloQuatroEstrelas);
            animateView(filled);
        }
        else if (rating == 5F)
        {
            imagem.setImageResource(R.drawable.happy2);
            txtTitulo.setText(tituloCincoEstrelas);
        }

        //Se o usuário avaliou com qualquer nota abaixo de 4, nos permite fazer um feedback sobre o
        //aplicativo
        if (rating < 4F)
        {
            txtMensagem.setText(activity.getString(R.string.fluxo_avaliacao_mensagem_para_nota_menor_que_cinco_estrelas));
            btnFazerAvaliacao.setText(activity.getString(R.string.fluxo_avaliacao_texto_botao_avaliar));
            needsFeedback = true;
        }
        else
        {
            txtMensagem.setText(activity.getString(R.string.fluxo_avaliacao_mensagem_para_nota_cinco_estrelas));
            btnFazerAvaliacao.setText(activity.getString(R.string.fluxo_avaliacao_texto_botao_avaliar_cinco_estrelas));
            needsFeedback = false;
        }
    }

    /**
     * Método que constrói e mostra a caixa de diálogo com as opções de feedback para uma nota
     * menor que 4 estrelas
     *
     * @param activity Referência da Activity onde a dialog box será criada
     */
    private void showFeedbackDialog(final Activity activity)
    {
        try
        {
            final String savePreferenceText = activity.getString(R.string.enviar);
            final String exitText = activity.getString(R.string.fluxo_avaliacao_alternativo_fechar);
            final String continueText = activity.getString(R.string.continuar);
            final String[] options =
                    activity
                            .getResources()
                            .getStringArray(R.array.fluxo_avaliacao_alternativo_opcoes);
            // Must match the array passed to items() below; with an empty array this would be -1
            // and no option could trigger the text form.
            lastOptionIndex = options.length - 1;
            selectedOptionIds = null;
            // Not cancelable, so the dialog closes only through its two buttons.
            final MaterialDialog.Builder builder =
                    new MaterialDialog.Builder(activity)
                            .title(activity
                                    .getString(R.string.fluxo_avaliacao_alternativo_titulo))
                            .items(options)
                            .positiveText(savePreferenceText)
                            .negativeText(exitText)
                            .autoDismiss(false)
                            .alwaysCallMultiChoiceCallback();

            builder
                    .onPositive(new MaterialDialog.SingleButtonCallback()
                    {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which)
                        {
                            try
                            {
                                // Built from the ids of the last selection callback; if nothing
                                // is checked, selectedOptionIds is null.
                                ArrayList<RateAppDialogOptionsDto> rateAppDialogOptionsDtos =
                                        buildSelectedOptions(activity.getApplicationContext(), selectedOptionIds);

                                if (rateAppDialogOptionsDtos != null && selectedOptions != null)
                                {
                                    // addAll appends to the list created in show, so opening this
                                    // dialog twice in one show sends repeated options.
                                    selectedOptions.addAll(rateAppDialogOptionsDtos);
                                }
                            }
                            catch (Exception e)
                            {
                                CrashReporter.getInstance().logException(e);
                            }

                            // When the free-text option is checked, saving, marking and sending
                            // are left to the text form.
                            if (submitDirectly)
                            {
                                //Nenhuma opção que pede texto foi marcada, portanto a avaliação é
                                //enviada diretamente
                               saveExitPopupRating();
                                //Registra que o usuario avaliou a aplicação
                                ContentHelper.getInstance().saveRateAppState(AppSession
                                                .getInstance()
                                                .getCurrentDate(),
                                        true,
                                        activity.getApplicationContext());

                                //Envia a avaliacao
                                sendRatingRequest(activity, selectedOptions, null);
                                dialog.dismiss();
                            }
                            else
                            {
                                showAlternativeFormDialog(activity, selectedOptions);
                                dialog.dismiss();
                            }
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback()
                    {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which)
                        {
                            dialog.dismiss();
                        }
                    });
            // The callback returns true so every check and uncheck is accepted, and it updates the
            // positive button text at once.
            builder.itemsCallbackMultiChoice(null,
                    new MaterialDialog.ListCallbackMultiChoice()
                    {
                        @Override
                        public boolean onSelection(MaterialDialog dialog,
                                                   Integer[] which,
                                                   CharSequence[] text)
                        {
                            // Clearing all checks resets to direct submit and clears
                            // selectedOptionIds.
                            if (which == null || which.length == 0)
                            {
                                selectedOptionIds = null;
                                submitDirectly = true;
                                dialog.getActionButton(DialogAction.POSITIVE)
                                        .setText(savePreferenceText);
                            }
                            else
                            {
                                selectedOptionIds = which;

                                if (containsIndex(which,
                                        lastOptionIndex))
                                {
                                    submitDirectly = false;
                                    dialog.getActionButton(DialogAction.POSITIVE)
                                            .setText(continueText);
                                }
                                else
                                {
                                    submitDirectly = true;
                                    dialog.getActionButton(DialogAction.POSITIVE)
                                            .setText(savePreferenceText);
                                }
                            }
                            return true;
                        }
                    });

            // Any failure while building the dialog is only logged; the rating dialog is already
            // dismissed at this point.
            builder.build().show();
        }
        catch (Exception e)
        {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Método que verifica se o item clicado pelo usuário está na lista de itens marcados
     *
     * @param clickedItems Lista de itens clicados
     * @param index        indice do elemento
     * @return true se possui o indice ou false caso contrário
     */
    private boolean containsIndex(Integer[] clickedItems, int index)
    {
        // An empty array falls through to false; a null array would throw here.
        List<Integer> itens = new ArrayList<>(Arrays.asList(clickedItems));

        if (itens.size() > 0)
        {
            for (int item : itens)
            {
                if (item == index)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Método que anima as views do rate app dialog ao se fazer a avaliação
     *
     * @param target View a ser animada
     */
    private void animateView(View target)
    {
        // Plays one Tada animation one second after the call, lasting one second; the listener
        // callbacks do nothing.
        YoYo
                .with(Techniques.Tada)
                .delay(1000L)
                .duration(1000L)
                .withListener(new Animator.AnimatorListener()
                {
                    @Override
                    public void onAnimationStart(Animator animation)
                    {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation)
                    {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation)
                    {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation)
                    {

                    }
                })
                .playOn(target);
    }

    /**
     * Método auxiliar que cria a ImageView usada pelo ImageSwitcher.
     *
     * @param act Activity usada para criar a view
     * @return Instância de View criada
     */
    private static View createPlaceholderView(Activity act)
    {
        // Each call returns a new ImageView; ImageSwitcher calls the factory for each of its two
        // views.
        final View view = new ImageView(act);
        return view;
    }

    /**
     * Método que salva a nota dada no exit popup e a marca como mostrada
     */
    private void saveExitPopupRating()
    {
        // Without a stored exit popup preference nothing is saved or posted, though the rating is
        // still sent.
        if (exitPopupPreference != null && exitPopupPreference.getUserRatingExitPopUp() != null)
        {
            //Seta a nota que o usuário deu e marca o popup como mostrado
            exitPopupPreference
                    .getUserRatingExitPopUp()
                    .setRate(rating);
            exitPopupPreference
                    .getUserRatingExitPopUp()
                    .setShown(true);

            // Listeners receive the same preference object that was changed here.
            EventBus
                    .getDefault()
                    .post(new ExitPopupPreferenceEvent(exitPopupPreference));
        }
    }

    /**
     * Método que envia ao servidor a avaliação do aplicativo com as opções selecionadas e o texto
     * digitado pelo usuário
     *
     * @param context             Contexto usado pelo método para mostrar as mensagens ao usuário
     * @param selectedOptions     Opções selecionadas pelo usuário
     * @param alternativeFormText Texto digitado pelo usuário no formulário alternativo
     */
    private void sendRatingRequest(final Context context, ArrayList<RateAppDialogOptionsDto> selectedOptions, String alternativeFormText)
    {
        try
        {
            Gson jsonConverter = new Gson();
            // This only updates lastClickTime and never stops the send, so repeated taps still
            // send repeated requests.
            updateLastClickTime();
            ConnectivityManager connMgr =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            AvaliacaoAppDto feedback = new AvaliacaoAppDto();
            String messageComplaint = "";

            feedback.setIdApp(AppIdProvider
                    .getInstance()
                    .getAppId(context));
            // With no options checked the message stays empty and the typed text is not sent at
            // all.
            if (selectedOptions != null && selectedOptions.size() > 0)
            {
                if (alternativeFormText != null && alternativeFormText.length() > 0)
                {
                    RateAppDialogOptionsDto dto = new RateAppDialogOptionsDto();
                    // The typed text is appended as an extra option with id 100, next to the
                    // indexes of the checked options.
                    dto.setId(100);
                    dto.setName(alternativeFormText);
                    // This changes the caller's list, so a retry on the same list would add the
                    // text again.
                    selectedOptions.add(dto);
                }
                messageComplaint = jsonConverter.toJson(selectedOptions);
            }

            feedback.setMensagemAvaliacao(messageComplaint);
            feedback.setApiLevel(Build.VERSION.SDK_INT);
            // The float is truncated; a stored 4.5 is sent as 4.
            feedback.setNotaAvaliacao((int) rating);
            final String model = Build.MODEL;
            String phoneModel = "";
            if (!model.equals(""))
            {
                final String manufacturer = Build.MANUFACTURER;
                // Avoids repeating the maker when the model string already starts with it; an
                // empty model sends an empty string.
                if (model.startsWith(manufacturer))
                {
                    phoneModel = model;
                }
                else
                {
                    phoneModel = manufacturer + " " + model;
                }
            }
            PackageInfo pInfo =
                    context
                            .getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0);
            // versionCode is deprecated on newer API levels but is still read here.
            feedback.setVersaoApp(Integer.toString(pInfo.versionCode));
            feedback.setModelo(phoneModel);

            final String json = jsonConverter.toJson(feedback);

            if (AppSession
                    .getInstance()
                    .isConnected(context, connMgr))
            {
                AppSession
                        .getInstance()
                        .prepareSend();
                // This toast runs on the calling thread, which is the UI thread from the dialog
                // callbacks; responses use showSuccessToast and showSendErrorToast to reach the
                // main thread.
                Toast
                        .makeText(context, context.getString(R.string.fluxo_avaliacao_alternativo_formulario_mensagem_envio),
                                Toast.LENGTH_LONG)
                        .show();
                final String url =
                        BaseUrlProvider
                                .getInstance()
                                .getBaseUrl(context) + ApiPathProvider
                                .getInstance()
                                .getRatingPath();
                final OkHttpClient client =
                        HttpClientProvider
                                .getInstance()
                                .buildDefaultClient();

                final Request request = HttpClientProvider
                        .getInstance()
                        .newAuthorizedRequest(url)
                        .method("POST", RequestBody
                                .create(MediaType
                                        .parse("application/json; charset=utf-8"), json))
                        .tag("alternativeRatingRequestTag")
                        .build();

                //Se já estiver rodando alguma requisição com a mesma tag então nós a cancelamos aqui
                HttpClientProvider
                        .getInstance()
                        .cancelByTag(client, "alternativeRatingRequestTag");

                client
                        .newCall(request)
                        .enqueue(new Callback()
                        {
                            @Override
                            public void onResponse(Call call, Response response)
                            {
                                try
                                {
                                    if (response.isSuccessful() && response.body() != null)
                                    {
                                        Boolean resposta = null;
                                        String r = response
                                                .body()
                                                .string();
                                        JSONObject jObj = new JSONObject(r);
                                        // The server answers with a JSON object whose "resposta"
                                        // string is read as a boolean; a missing key throws
                                        // JSONException and shows the error toast.
                                        resposta = Boolean.parseBoolean(jObj
                                                .getString("resposta")
                                                .toLowerCase());
                                        if (resposta)
                                        {
                                            showSuccessToast(context);
                                        }
                                        else
                                        {
                                            showSendErrorToast(context);
                                        }
                                    }
                                    else
                                    {
                                        showSendErrorToast(context);
                                    }
                                }
                                catch (JSONException e)
                                {
                                    CrashReporter
                                            .getInstance()
                                            .logException(e);
                                    showSendErrorToast(context);
                                }
                                catch (Exception e)
                                {
                                    CrashReporter
                                            .getInstance()
                                            .logException(e);
                                    showSendErrorToast(context);
                                }

                            }

                            @Override
                            public void onFailure(Call call, IOException throwable)
                            {
                                showSendErrorToast(context);
                            }
                        });

            }
            else
            {
                Toast
                        .makeText(context, context.getString(R.string.por_favor_verifique_conexao_internet),
                                Toast.LENGTH_SHORT)
                        .show();
            }

        }
        catch (Exception e)
        {
            // Any failure before queuing, including a missing package info, shows the error toast
            // here.
            Toast
                    .makeText(context, context.getString(R.string.erro_ao_enviar_sugestao),
                            Toast.LENGTH_SHORT)
                    .show();
            CrashReporter
                    .getInstance()
                    .logException(e);
        }
    }

    private void showSendErrorToast(final Context context)
    {
        if (context != null)
        {

            // OkHttp callbacks run on a background thread, so the toast is posted to the main
            // looper.
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    Toast
                            .makeText(context, context.getString(R.string.erro_ao_enviar_sugestao),
                                    Toast.LENGTH_SHORT)
                            .show();
                }
            });
        }
    }

    private void showSuccessToast(final Context context)
    {
        if (context != null)
        {
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    Toast
                            .makeText(context, context.getString(R.string.sucesso_envio_sugestao),
                                    Toast.LENGTH_LONG)
                            .show();
                }
            });
        }
    }

    /**
     * Método que mostra um diálogo com o formulário de envio de avaliação. Este método é chamado
     * quando o usuário marca a última opção do diálogo de feedback.
     *
     * @param context         Activity onde o dialog será mostrado
     * @param selectedOptions Opções selecionadas pelo usuário
     */
    private void showAlternativeFormDialog(final Context context,
                                           final ArrayList<RateAppDialogOptionsDto> selectedOptions)
    {
        try
        {
            final String savePreferenceText =
                    context.getString(R.string.fluxo_avaliacao_alternativo_fechar);
            final MaterialDialog.Builder builder =
                    new MaterialDialog.Builder(context)
                            .customView(R.layout.rating_form_dialog, true)
                            .positiveText(context
                                    .getString(R.string.fluxo_avaliacao_alternativo_formulario_enviar_avaliacao))
                            .negativeText(savePreferenceText)
                            .autoDismiss(false)
                            .onPositive(new MaterialDialog.SingleButtonCallback()
                            {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which)
                                {
                                    AppCompatEditText edTexto =
                                            (AppCompatEditText) dialog
                                                    .getCustomView()
                                                    .findViewById(R.id.complete_complaint_editText);
                                    // Empty text keeps the dialog open and asks the user to fill
                                    // in the field; nothing is saved until text is given.
                                    if (edTexto.getText().length() > 0)
                                    {
                                        //Salva a nota dada no exit popup
                                        saveExitPopupRating();
                                        //Registra no analytics o envio da avaliação alternativa
                                        RemoteConfigManager
                                                .getInstance()
                                                .postTitledMessage(context,
                                                        R.string.ga_evento_exit_popup_avaliar_app,
                                                        0,
                                                        R.string.ga_valor_parametro_acao_exit_pop_up_clique_enviar_avaliacao_app_alternativa);
                                        //Registra que o usuario avaliou a aplicação
                                        ContentHelper.getInstance()
                                                .saveRateAppState(AppSession.getInstance().getCurrentDate(), true, context);

                                        //Envia a avaliação
                                        sendRatingRequest(context, selectedOptions, edTexto.getText().toString());
                                        dialog.dismiss();

                                    }
                                    else
                                    {
                                        Toast
                                                .makeText(context,
                                                        context
                                                                .getString(R.string.por_favor_preencha_o_campo),
                                                        Toast.LENGTH_LONG)
                                                .show();
                                    }
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback()
                            {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which)
                                {
                                    if (dialog != null)
                                    {
                                        dialog.dismiss();
                                    }
                                }
                            });

            final MaterialDialog dialog = builder.build();
            View view = dialog.getCustomView();
            if (view != null)
            {
                final AppCompatTextView descriptionTextView =
                        (AppCompatTextView) view.findViewById(R.id.default_complaint_title);
                descriptionTextView.setText(context
                        .getString(R.string.fluxo_avaliacao_alternativo_formulario_titulo));

                //Seta a imagem correspondente a nota
                ImageView ivImage = view.findViewById(R.id.rating_emoji);
                // Exact float matches pick the image; any other value, such as 0 or a half star,
                // falls back to the saddest image.
                if (rating == 1F)
                {
                    ivImage.setImageResource(R.drawable.sad1);
                }
                else if (rating == 2F)
                {
                    ivImage.setImageResource(R.drawable.sad2);
                }
                else if (rating == 3F)
                {
                    ivImage.setImageResource(R.drawable.sad3);
                }
                else if (rating == 4F)
                {
                    ivImage.setImageResource(R.drawable.happy1);
                }
                else if (rating == 5F)
                {
                    ivImage.setImageResource(R.drawable.happy2);
                }
                else
                {
                    ivImage.setImageResource(R.drawable.sad1);
                }
            }
            dialog.show();
        }
        catch (Exception e)
        {
            CrashReporter
                    .getInstance()
                    .logException(e);
        }
    }

    /**
     * Método que atualiza o last click time da aplicação para evitar duplos cliques na interface de
     * usuário
     */
    private void updateLastClickTime()
    {

        //Tempo de intervalo entre um clique e outro
        final long clickTimeInterval = 1000;
        // A call less than 1000 ms after the last accepted one keeps the old timestamp, so the
        // interval counts from the first call of a burst.
        if (SystemClock.elapsedRealtime() - lastClickTime < clickTimeInterval)
        {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
    }

    /**
     * Constroi a lista de opções selecionadas pelo user.
     *
     * @param context      Contexto da aplicação.
     * @param clickedItems Array de inteiros dos ids selecionados.
     * @return Lista de opções selecionadas.
     */
    private ArrayList<RateAppDialogOptionsDto> buildSelectedOptions(Context context, Integer[] clickedItems)
    {
        try
        {
            String[] complaintOptions =
                    context
                            .getResources()
                            .getStringArray(R.array.fluxo_avaliacao_alternativo_opcoes_para_relatorio);
            RateAppDialogOptionsDto optionsDto = new RateAppDialogOptionsDto();
            ArrayList<RateAppDialogOptionsDto> optionsDtos = new ArrayList<>();
            if (complaintOptions != null && complaintOptions.length > 0 && clickedItems != null && clickedItems.length > 0)
            {
                for (int i = 0; i < clickedItems.length; i++)
                {
                    optionsDto = new RateAppDialogOptionsDto();
                    optionsDto.setId(clickedItems[i]);
                    // Ids are used as indexes into the report array, so it must have at least as
                    // many entries as the displayed options; a shorter array throws and yields
                    // null.
                    optionsDto.setName(complaintOptions[clickedItems[i]]);
                    optionsDtos.add(optionsDto);
                }
            }
            return optionsDtos;
        }
        catch (Exception e)
        {
            CrashReporter
                    .getInstance()
                    .logException(e);
            // Callers must handle null, which means the options could not be built.
            return null;
        }
    }
}
