package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsavel.android.dto.ConteudoExclusivoLiberadoDTO;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import app.content.ExclusiveContentRepository;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import promo.BaseUrlProvider;
import promo.PathProvider;
import promo.PromoActionParser;
import exclusiveevents.ContentSavedEvent;
import filtering.PromoListEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Gerenciador de conteúdos exclusivos para fidelizado.
 */
public class ExclusiveContentManager
{

    private static ExclusiveContentManager instance = new ExclusiveContentManager();

    /**
     * Método que cria uma única instância desta classe assim fazendo com que se possa compartilhar
     * para mais do que uma activity
     *
     * @return Instância retornada
     */
    public static synchronized ExclusiveContentManager getInstance()
    {
        if (instance == null)
        {
            instance = new ExclusiveContentManager();
        }
        return instance;
    }

    /**
     * Método que nos ajuda a salvar o objeto de conteúdo exclusivo no sharedpreferences para futuras refêrencias
     *
     * @param conteudo Conteúdo exclusivo liberado pelo servidor
     * @param context  Referência a aplicação
     */
    public void saveExclusiveContent(ConteudoExclusivoLiberadoDTO conteudo, Context context)
    {
        // The same file and key are used by load and has; storing null removes the entry.
        SharedPreferences prefs =
                context.getSharedPreferences("conteudoExclusivoLiberado",
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        //Verifica se um conteúdo foi enviado e se a ação promocional foi acionada
        if (conteudo != null && conteudo.isAcaoPromocionalAcionada())
        {
            Gson jsonConverter = new Gson();
            editor.putString("conteudoExclusivoLiberado", jsonConverter.toJson(conteudo));
            EventBus
                    .getDefault()
                    .post(new ContentSavedEvent(true));
        }
        else
        {
            editor.putString("conteudoExclusivoLiberado", null);
        }
        // apply writes in the background, so a read right after may still see the value held in
        // memory.
        editor.apply();
    }

    /**
     * Método que busca o conteúdo exclusivo liberado para fidelizado no servidor.
     *
     * @param context Referência da aplicação
     */
    public void fetchExclusiveContent(final Context context)
    {
        try
        {
            // The app id is appended directly to the path, so the path must end ready to take it.
            String url =
                    BaseUrlProvider.getInstance()
                            .getBaseUrl(context) + PathProvider.getInstance()
                            .getExclusiveContentPath() + AppIdProvider
                            .getInstance()
                            .getAppId(context);

            final OkHttpClient client = HttpClientProvider.getInstance()
                    .buildDefaultClient();
            final Request request = HttpClientProvider.getInstance()
                    .newAuthorizedRequest(url)
                    .tag("buscarConteudoExclusivoRequestTag")
                    .cacheControl(new CacheControl.Builder()
                            .maxAge(360, TimeUnit.MINUTES)
                            .build())
                    .build();

            // Cancels an earlier fetch with the same tag before the new one is queued.
            HttpClientProvider
                    .getInstance()
                    .cancelByTag(client, "buscarConteudoExclusivoRequestTag");

            client.newCall(request)
                    .enqueue(new Callback()
                    {
                        @Override
                        public void onResponse(Call call, Response response)
                        {
                            //Verifica se a request foi rodada com sucesso
                            if (response.isSuccessful() && response.body() != null)
                            {
                                try
                                {
                                    String r = response
                                            .body()
                                            .string();
                                    JSONArray jObjArray = new JSONArray(r);
                                    //Processa os conteúdos desta lista em segundo plano
                                    new ExclusiveContentTask(context).execute(jObjArray);
                                }
                                catch (JSONException e)
                                {
                                    CrashReporter
                                            .getInstance()
                                            .logException(e);
                                }
                                catch (Exception e)
                                {
                                    CrashReporter
                                            .getInstance()
                                            .logException(e);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call call, IOException throwable)
                        {
                            // Network failures are only logged; no event is posted, so listeners
                            // get no list.
                            CrashReporter
                                    .getInstance()
                                    .logException(throwable);
                        }
                    });
        }
        catch (Exception e)
        {
            CrashReporter
                    .getInstance()
                    .logException(e);
        }
    }

    /**
     * Método que carrega o objeto de conteúdo exclusivo salvo no sharedpreferences
     *
     * @param context Referência da aplicação
     * @return ConteudoExclusivoLiberadoDto armazenado no celular
     */
    public final ConteudoExclusivoLiberadoDTO loadExclusiveContent(Context context)
    {
        SharedPreferences sharedPref =
                context.getSharedPreferences("conteudoExclusivoLiberado",
                        Context.MODE_PRIVATE);
        String jsonConvertido = sharedPref.getString("conteudoExclusivoLiberado", null);
        // An empty string is treated the same as no saved content.
        if (jsonConvertido != null && jsonConvertido.length() > 0)
        {
            //Converte o json para o seu respectivo objeto
            Gson jsonConverter = new Gson();
            Type type = new TypeToken<ConteudoExclusivoLiberadoDTO>()
            {
            }.getType();
            return jsonConverter.fromJson(jsonConvertido, type);

        }
        return null;
    }

    /**
     * Método que serve para verificar se há algum conteúdo exclusivo salvo.
     *
     * @param context Referência a aplicação
     * @return Retorna true caso haja conteúdo exclusivo salvo ou false caso contrário
     */
    public final boolean hasExclusiveContent(Context context)
    {
        SharedPreferences sharedPref = context.getSharedPreferences("conteudoExclusivoLiberado", Context.MODE_PRIVATE);
        String jsonConvertido = sharedPref.getString("conteudoExclusivoLiberado", null);
        //Se este objeto for nulo é pq não existe um conteúdo exclusivo salvo.
        return jsonConvertido != null;
    }

    /**
     * Classe assíncrona que nos ajuda a trabalhar o conteúdo exclusivo a ser mostrado ao usuário
     */
    private static class ExclusiveContentTask extends AsyncTask<JSONArray, Void, Void>
    {

        /**
         * Weak reference so a pending task does not keep the Context alive; parse may receive null
         * if it was collected.
         */
        private WeakReference<Context> contextRef;

        private ExclusiveContentTask(Context context)
        {
            contextRef = new WeakReference<>(context);
        }

        @Override
        protected Void doInBackground(JSONArray... jsons)
        {
            try
            {
                //Salva os conteúdos recebidos em banco de dados
                ExclusiveContentRepository
                        .getInstance()
                        .saveExclusiveContents(PromoActionParser
                        .getInstance()
                        .parsePromosWithContext(jsons[0], contextRef.get(), true, null));
                // The items already viewed today are listed when any exist; otherwise the items
                // not viewed yet are listed.
                String telefoneId = AppSession
                        .getInstance()
                        .getCurrentDate();
                long totalRegistros =
                        ExclusiveContentRepository
                                .getInstance()
                                .countExclusiveViewedAt(telefoneId);

                //Busca a lista de conteúdo exclusivo do telefone, ou sem telefone caso não haja registros
                EventBus
                        .getDefault()
                        .post(new PromoListEvent(null,
                                totalRegistros > 0
                                        ? ExclusiveContentRepository.getInstance().getUnviewedExclusiveContents(telefoneId)
                                        : ExclusiveContentRepository.getInstance().getUnviewedExclusiveContents(null),
                                null,
                                -1));
            }
            catch (Exception e)
            {
                CrashReporter
                        .getInstance()
                        .logException(e);
            }
            return null;
        }
    }
}
