/*
 * Renders a View into a JPEG to save, share or set as the wallpaper, and offers list helpers over
 * ContentItem: filtering, id collection, merging and picking localized titles, descriptions and
 * text. Each image flow captures the view (measure, layout, draw to an ARGB_8888 bitmap),
 * compresses it to a file in a directory chosen by API level and purpose, then hands the file to
 * WallpaperManager, a share chooser or an EventBus IntentEvent. Sharing also POSTs a points update
 * with OkHttp, and a successful reply saves the list in the background through
 * ContentRecordRepository. Most failures are logged to CrashReporter and shown as a Toast instead
 * of being thrown. Each preference getter pairs with a setter on the same file name and key, so
 * renaming one side breaks the other.
 */
package app.core;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.options.PromoActionType;
import app.options.Language;

import promo.BaseUrlProvider;
import promo.PathProvider;

import app.book.ContentItem;

import com.valsavel.android.dto.PontuarConteudoDto;
import com.valsavel.android.dto.content.Content;

import dailybless.android.valsavel.com.templatefatos.R;

import callbacks.ContentRepository;

import app.model.IntentEvent;
import exclusiveevents.ContentReleasedEvent;

import favorites.FavoriteToastEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.annimon.stream.Stream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model2.ListPage;

import app.content.ContentRecordRepository;
import app.content.FavoriteRepository;

import org.greenrobot.eventbus.EventBus;

public class ContentHelper {

    // Allow lazy creation of singleton
    public static synchronized ContentHelper getInstance() {
        // The static field is already set when the class loads, so this normally returns that
        // object. The null check builds one only if the field is null, and synchronized keeps two
        // threads from both creating it.
        if (instance == null) {
            instance = new ContentHelper();
        }
        return instance;
    }

    /**
     * Renders the view into a bitmap, writes it to file and returns the bitmap; any exception is
     * logged, toasted and turned into null, which callers test to skip their success path. The
     * width is always the screen width. The height is the full screen height when isWallpaperForTv
     * is true, otherwise the view's current height plus 50; for example, a 1000 px tall view on a
     * 1080 px wide screen gives a 1080 x 1050 bitmap.
     */
    private Bitmap saveViewAsImage(File file, Activity activity, Context context, View view, boolean isWallpaperForTv, Bitmap.CompressFormat bitmapCompressFormat) {
        try
        {
            // The activity wins when both are given; callers pass either an activity or a context,
            // so at least one must be non-null.
            DisplayMetrics displaymetrics =  activity != null ? activity.getResources().getDisplayMetrics() : context.getResources().getDisplayMetrics();

            // Create bitmap with view data
            if(view == null && activity != null) {
                // With no view supplied, the activity's pager container is captured instead.
                view = activity.findViewById(R.id.containerViewPager);
            }

            if(isWallpaperForTv) {
                // EXACTLY specs force the measured size regardless of the view's own layout
                // params, so in this branch the capture matches the screen size.
                view.measure(View.MeasureSpec.makeMeasureSpec(displaymetrics.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(displaymetrics.heightPixels, View.MeasureSpec.EXACTLY));
            }
            else {
                // Uses the height from the view's last layout pass plus 50 px. layout() then
                // places the view at the origin with the measured size, so draw() paints it at
                // that size.
                view.measure(View.MeasureSpec.makeMeasureSpec(displaymetrics.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(view.getHeight()+50, View.MeasureSpec.EXACTLY));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
            // ARGB_8888 uses four bytes per pixel, so a 1080 x 1050 capture holds about 4.5 MB
            // before compression.
            Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);

            // Write bitmap to file
            OutputStream fout = new FileOutputStream(file);
            // Quality 90 applies to lossy formats such as JPEG; PNG ignores the quality value.
            bitmap.compress(bitmapCompressFormat, 90, fout);
            fout.flush();
            fout.close();

            return bitmap;
        }
        catch (FileNotFoundException e) {
            // All three handlers do the same thing. FileNotFoundException comes first because it
            // is a subclass of IOException, and Java requires the narrower catch to appear before
            // the wider one.
            CrashReporter.getInstance().logException(e);
            Toast.makeText(activity, activity.getResources().getString(R.string.nao_foi_possivel_compartilhar_a_imagem), Toast.LENGTH_SHORT).show();
        }
        catch (IOException e)
        {
            CrashReporter.getInstance().logException(e);
            Toast.makeText(activity, activity.getResources().getString(R.string.nao_foi_possivel_compartilhar_a_imagem), Toast.LENGTH_SHORT).show();
        }
        catch (Exception ex) {
            CrashReporter.getInstance().logException(ex);
            Toast.makeText(activity, activity.getResources().getString(R.string.nao_foi_possivel_compartilhar_a_imagem), Toast.LENGTH_SHORT).show();
        }

        return null;
    }

    /**
     * Captures the pager container at full screen size, saves it as id_appname.jpeg in a public
     * media directory, then sets that bitmap as the system wallpaper. The file is written before
     * the wallpaper is set, so a write failure jumps to the catch blocks without changing the
     * wallpaper.
     */
    public void setWallpaper(Activity activity, long idConteudo) {
        Toast.makeText(activity, activity.getResources().getString(R.string.texto_definindo_plano_de_fundo), Toast.LENGTH_LONG).show();
        try {

            // For idConteudo 42 the name becomes "/42_" + app name + ".jpeg", appended to the
            // directory picked by getPublicPicturesPath. The same id therefore always overwrites
            // the same file.
            String fullPath = getPublicPicturesPath(File.separator + idConteudo + "_" + activity.getResources().getString(R.string.app_name) + ".jpeg");
            File file = new File(fullPath);

            DisplayMetrics displaymetrics =  activity.getResources().getDisplayMetrics();

            // Create bitmap with view data
            View view = activity.findViewById(R.id.containerViewPager);
            view.measure(View.MeasureSpec.makeMeasureSpec(displaymetrics.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(displaymetrics.heightPixels, View.MeasureSpec.EXACTLY));
            // layout() must follow measure() so that draw() paints within the measured bounds.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);

            // Write bitmap to file
            OutputStream fout = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fout);
            fout.flush();
            fout.close();

            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(activity);

            // setBitmap replaces the current wallpaper. suggestDesiredDimensions then asks for it
            // to be sized to the screen's pixel dimensions.
            myWallpaperManager.setBitmap(bitmap);
            myWallpaperManager.suggestDesiredDimensions(displaymetrics.widthPixels, displaymetrics.heightPixels);
            Toast.makeText(activity, activity.getResources().getString(R.string.texto_plano_de_fundo_definido_com_sucesso), Toast.LENGTH_LONG).show();

        } catch (FileNotFoundException e) {
            CrashReporter.getInstance().logException(e);
            Toast.makeText(activity, activity.getResources().getString(R.string.nao_foi_possivel_definir_imagem_como_plano_fundo), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            CrashReporter.getInstance().logException(e);
            Toast.makeText(activity, activity.getResources().getString(R.string.nao_foi_possivel_definir_imagem_como_plano_fundo), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
            Toast.makeText(activity, activity.getResources().getString(R.string.nao_foi_possivel_definir_imagem_como_plano_fundo), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as setWallpaper, but it captures the given view instead of looking up the pager
     * container, so the caller decides what is rendered. A null view throws and ends in the
     * generic catch.
     */
    public void setWallpaperFromView(Activity activity, View view, long idConteudo) {
        Toast.makeText(activity, activity.getResources().getString(R.string.texto_definindo_plano_de_fundo), Toast.LENGTH_LONG).show();
        try {

            String fullPath = getPublicPicturesPath(File.separator + idConteudo + "_" + activity.getResources().getString(R.string.app_name) + ".jpeg");
            File file = new File(fullPath);

            DisplayMetrics displaymetrics =  activity.getResources().getDisplayMetrics();

            // Create bitmap with view data
            view.measure(View.MeasureSpec.makeMeasureSpec(displaymetrics.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(displaymetrics.heightPixels, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);

            // Write bitmap to file
            OutputStream fout = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fout);
            fout.flush();
            fout.close();

            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(activity);

            myWallpaperManager.setBitmap(bitmap);
            myWallpaperManager.suggestDesiredDimensions(displaymetrics.widthPixels, displaymetrics.heightPixels);
            Toast.makeText(activity, activity.getResources().getString(R.string.texto_plano_de_fundo_definido_com_sucesso), Toast.LENGTH_LONG).show();

        } catch (FileNotFoundException e) {
            CrashReporter.getInstance().logException(e);
            Toast.makeText(activity, activity.getResources().getString(R.string.nao_foi_possivel_definir_imagem_como_plano_fundo), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            CrashReporter.getInstance().logException(e);
            Toast.makeText(activity, activity.getResources().getString(R.string.nao_foi_possivel_definir_imagem_como_plano_fundo), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
            Toast.makeText(activity, activity.getResources().getString(R.string.nao_foi_possivel_definir_imagem_como_plano_fundo), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the pager container as id_appname.jpeg in the public Downloads directory. It then
     * posts an IntentEvent carrying an ACTION_VIEW_DOWNLOADS intent, which a subscriber can use to
     * open the downloads list.
     */
    public void downloadImage(Activity activity, long idConteudo) {

        Toast.makeText(activity, activity.getResources().getString(R.string.iniciando_download), Toast.LENGTH_SHORT).show();

        try {
            String localPath = File.separator + idConteudo + "_" + activity.getResources().getString(R.string.app_name) + ".jpeg";

            // Passing true selects the Downloads directory on every API level, so the app-private
            // share folder is never used here.
            String fullPath = resolveImagePath(localPath, activity.getApplicationContext(), true);
            File file = new File(fullPath);

            // A null bitmap means the capture failed and was already reported, so the success
            // toast and the event below are skipped.
            if (saveViewAsImage(file, activity, null, null,false, Bitmap.CompressFormat.JPEG) == null) {
                return;
            }

            Toast.makeText(activity, activity.getResources().getString(R.string.download_efetuado_com_sucesso), Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new IntentEvent(activity.getResources().getString(R.string.download_efetuado_com_sucesso), new Intent(android.app.DownloadManager.ACTION_VIEW_DOWNLOADS)));

        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
            Toast.makeText(activity, activity.getResources().getString(R.string.nao_foi_possivel_fazer_download), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Variant of downloadImage for callers without an Activity: the caller's view is captured,
     * with the same file name and the same Downloads directory.
     */
    public void downloadImageFromView(Context context, View view, long idConteudo) {

        Toast.makeText(context, context.getResources().getString(R.string.iniciando_download), Toast.LENGTH_SHORT).show();

        try {
            String localPath = File.separator + idConteudo + "_" + context.getResources().getString(R.string.app_name) + ".jpeg";

            String fullPath = resolveImagePath(localPath, context, true);
            File file = new File(fullPath);

            saveViewAsImage(file, null, context, view,false, Bitmap.CompressFormat.JPEG);

            Toast.makeText(context, context.getResources().getString(R.string.download_efetuado_com_sucesso), Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new IntentEvent(context.getResources().getString(R.string.download_efetuado_com_sucesso), new Intent(android.app.DownloadManager.ACTION_VIEW_DOWNLOADS)));

        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
            Toast.makeText(context, context.getResources().getString(R.string.nao_foi_possivel_fazer_download), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns a new list of the items whose id equals id, in input order. Null or empty input
     * gives a new empty list, never null.
     */
    public List<ContentItem> filterById(long id, List<ContentItem> conteudos) {
        if (conteudos != null && conteudos.size() > 0) {

            // The filter streams over this copy rather than over the caller's list.
            List<ContentItem> mutableContents = new CopyOnWriteArrayList<>(conteudos);

            if (mutableContents.size() > 0) {
                return Stream.of(mutableContents)
                        .filter((ContentItem t) -> matchesContentId(id, t))
                        .toList();
            } else {
                return new ArrayList<>();
            }

        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Same pattern as filterById, but each item is tested by matchesContentType, which compares
     * getContentType() with contentType.getCode().
     */
    public List<ContentItem> filterByType(PromoActionType contentType, List<ContentItem> conteudos) {
        if (conteudos != null && conteudos.size() > 0) {

            List<ContentItem> mutableContents = new CopyOnWriteArrayList<>(conteudos);

            if (mutableContents.size() > 0) {
                return Stream.of(mutableContents)
                        .filter((ContentItem t) -> matchesContentType(contentType, t))
                        .toList();
            } else {
                return new ArrayList<>();
            }

        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Picks a title in the language of the first item: the first non-null title in that language.
     * If no translation exists or it is empty, it falls back to the first non-null Portuguese
     * title. The list must be non-empty because get(0) throws otherwise. Example: first item
     * English, English titles null then "Hello" gives "Hello"; if every English title is null or
     * empty, the first non-null Portuguese title is returned, which may itself be null.
     */
    public String getLocalizedTitle(String localTitle, List<ContentItem> conteudos) {
        int idLanguage = conteudos.get(0).getLanguageId();

        // This fallback only requires a non-null Portuguese title, so an empty string can be
        // returned. getLocalizedDescription's fallback also requires a non-empty value.
        String titulo = Stream.of(conteudos).filter((ContentItem t) -> hasPortugueseTitle(t))
                .map((ContentItem t) -> t.getTitlePt())
                .findFirst()
                .orElse(null);

        String traducao;

        // A language code that matches none of the four branches leaves traducao null, so the
        // Portuguese fallback below is returned.
        if(idLanguage == Language.PORTUGUES.getCode()) {
            traducao = Stream.of(conteudos).filter((ContentItem t) -> hasPortugueseTitleAlt(t))
                    .map((ContentItem t) -> t.getTitlePt())
                    .findFirst()
                    .orElse(null);
        }
        else if(idLanguage == Language.INGLES.getCode()) {
            traducao = Stream.of(conteudos).filter((ContentItem t) -> hasEnglishTitle(t))
                    .map((ContentItem t) -> t.getTitleEn())
                    .findFirst()
                    .orElse(null);
        }
        else {
            if(idLanguage == Language.ESPANHOL.getCode()) {
                traducao = Stream.of(conteudos).filter((ContentItem t) -> hasSpanishTitle(t))
                        .map((ContentItem t) -> t.getTitleEs())
                        .findFirst()
                        .orElse(null);
            }
            else if (idLanguage == Language.ALEMAO.getCode()) {
                traducao = Stream.of(conteudos).filter((ContentItem t) -> hasGermanTitle(t))
                        .map((ContentItem t) -> t.getTitleDe())
                        .findFirst()
                        .orElse(null);
            }
            else {
                traducao = null;
            }
        }

        if(traducao != null && traducao.length() > 0) {
            return traducao;
        }
        else {
            return titulo;
        }
    }

    /**
     * Returns each distinct id once; distinct compares the boxed Long values by equals. Null or
     * empty input gives an empty list.
     */
    public List<Long> collectIds(List<ContentItem> conteudos) {
        if(conteudos != null && conteudos.size() > 0) {
            return Stream.of(conteudos)
                    .mapToLong(ContentItem::getId)
                    .boxed()
                    .distinct()
                    .toList();
        }
        else {
            return new ArrayList<>();
        }
    }

    /**
     * Like collectIds, but only items whose content type id equals contentType.getCode() are
     * included.
     */
    public List<Long> collectIdsByType(List<ContentItem> conteudos, PromoActionType contentType) {
        // Filters by content type before extracting ids, so an id appears only if at least one
        // item with that id has the matching type.
        if(conteudos != null && conteudos.size() > 0) {
            return Stream.of(conteudos)
                    .filter((ContentItem t) -> matchesContentTypeAlt(contentType, t))
                    .mapToLong(ContentItem::getId)
                    .boxed()
                    .distinct()
                    .toList();
        }
        else {
            return new ArrayList<>();
        }
    }

    /**
     * Same as collectIds but over getSecondaryId, so items sharing a secondary id collapse to one
     * entry.
     */
    public List<Long> collectSecondaryIds(List<ContentItem> conteudos) {
        if(conteudos != null && conteudos.size() > 0) {
            return Stream.of(conteudos)
                    .mapToLong(ContentItem::getSecondaryId)
                    .boxed()
                    .distinct()
                    .toList();
        }
        else {
            return new ArrayList<>();
        }
    }

    /**
     * Reads the JSON string stored by saveInitialContent under the "initialContent" file. Returns
     * null when nothing was saved or the read throws.
     */
    public String loadInitialContent(Context context) {
        try {
            SharedPreferences settings = context.getSharedPreferences("initialContent", Context.MODE_PRIVATE);
            return settings.getString("json", null);
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }

        return null;
    }

    /**
     * Same selection as getLocalizedTitle but over descriptions. Both the translation and the
     * Portuguese fallback must be non-empty to be chosen. For example, with language Spanish and
     * Spanish descriptions "" then "Hola", the empty one is skipped and "Hola" is returned. The
     * list must be non-empty because of get(0).
     */
    public String getLocalizedDescription(List<ContentItem> conteudos) {
        int idLanguage = conteudos.get(0).getLanguageId();

        String descricao = Stream.of(conteudos)
                .filter((ContentItem t) -> hasPortugueseDescription(t))
                .map((ContentItem t) -> t.getDescriptionPt())
                .findFirst()
                .orElse(null);

        String traducao;

        if(idLanguage == Language.PORTUGUES.getCode()) {
            traducao = Stream.of(conteudos)
                    .filter((ContentItem t) -> hasPortugueseDescriptionAlt(t))
                    .map((ContentItem t) -> t.getDescriptionPt())
                    .findFirst()
                    .orElse(null);
        }
        else if(idLanguage == Language.INGLES.getCode()) {
            traducao = Stream.of(conteudos)
                    .filter((ContentItem t) -> hasEnglishDescription(t))
                    .map((ContentItem t) -> t.getDescriptionEn())
                    .findFirst()
                    .orElse(null);
        }
        else {
            if(idLanguage == Language.ESPANHOL.getCode()) {
                traducao = Stream.of(conteudos)
                        .filter((ContentItem t) -> hasSpanishDescription(t))
                        .map((ContentItem t) -> t.getDescriptionEs())
                        .findFirst()
                        .orElse(null);
            }
            else if (idLanguage == Language.ALEMAO.getCode()) {
                traducao = Stream.of(conteudos)
                        .filter((ContentItem t) -> hasGermanDescription(t))
                        .map((ContentItem t) -> t.getDescriptionDe())
                        .findFirst()
                        .orElse(null);
            }
            else {
                traducao = null;
            }
        }

        if(traducao != null && traducao.length() > 0) {
            return traducao;
        }
        else {
            return descricao;
        }
    }

    /**
     * Returns the text stored by saveLastSearch, or "" when nothing has been saved.
     */
    public String getLastSearchData(Context context) {
        SharedPreferences settings = context.getSharedPreferences("dadosPesquisa", Context.MODE_PRIVATE);
        return settings.getString("dadosUltimaPesquisa", "");
    }

    /**
     * Linear scan that returns the index of the first item with idAlvo. A missing id returns 0,
     * the same as a match at the first position, so the two cases look alike to callers. An empty
     * list also returns 0, and the list must not be null.
     */
    public int indexOfId(List<ContentItem> conteudos, long idAlvo) {
        int result = 0;

        int count = conteudos.size();
        if(count > 0) {
            for(int i = 0; i < count; i++) {
                ContentItem conteudo = conteudos.get(i);
                if(conteudo.getId() == idAlvo) {
                    result = i;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Removes every item with the given id from the caller's list in place, then removes the id
     * from favorites. The favorites removal runs even when no item matched.
     */
    public void removeById(long idConteudo, List<ContentItem> conteudos, ContentRepository favoriteRepository) {
        // Holding the list's monitor across collecting and removing keeps other code that locks
        // the same list, such as addAllUniqueContent, from changing it between the two steps.
        synchronized(conteudos) {
            List<ContentItem> filtered = Stream.of(conteudos)
                    .filter((ContentItem t) -> matchesContentIdAlt(idConteudo, t))
                    .toList();

            // removeAll works by equals, so it drops the collected items and any other element
            // equal to one of them.
            conteudos.removeAll(filtered);
        }

        if(favoriteRepository != null) {
            favoriteRepository.removeFavorite(idConteudo);
        }
    }

    /**
     * Stores the array as its JSON text. getLastSearchData returns it as a plain string, so
     * callers must parse it again.
     */
    public void saveLastSearch(Context context, JSONArray dadosPesquisa) {
        try {
            SharedPreferences settings = context.getSharedPreferences("dadosPesquisa", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = settings.edit();
            editor.putString("dadosUltimaPesquisa", dadosPesquisa.toString());
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a read right after this call already sees the new value.
            editor.apply();
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Overwrites the single "json" entry that loadInitialContent reads.
     */
    public void saveInitialContent(String json, Context context) {
        try {
            SharedPreferences conteudoSalvoPreferences;

            conteudoSalvoPreferences = context.getSharedPreferences("initialContent", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = conteudoSalvoPreferences.edit();
            editor.putString("json", json);

            editor.apply();
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Sends the points for a favorite and a share of one content id as a JSON POST. It runs only
     * when a ConnectivityManager is supplied and AppSession reports a connection; otherwise
     * nothing is sent. The call is asynchronous, and when the reply's "success" field reads true,
     * the given list is saved in the background.
     */
    public void sendPointsUpdate(Context context, ConnectivityManager connectivityManager, final long idConteudo, final int pontosFavoritar, final int pontosCompartilhar, final List<ContentItem> conteudos) {

        try {
            if (connectivityManager != null && AppSession.getInstance().isConnected(context, connectivityManager)) {

                final String url;

                PontuarConteudoDto dto = new PontuarConteudoDto();
                dto.setIdConteudo(idConteudo);
                dto.setPontosFavoritar(pontosFavoritar);
                dto.setPontosCompartilhar(pontosCompartilhar);

                com.google.gson.Gson jsonConverter = new com.google.gson.Gson();
                // Gson serializes the DTO's fields as JSON. The server path from PathProvider is
                // appended to the base URL.
                String json = jsonConverter.toJson(dto);

                url = BaseUrlProvider.getInstance().getBaseUrl(context) + PathProvider.getInstance().getUpdateContentPointsPath();

                OkHttpClient okHttpClient = HttpClientProvider.getInstance().buildDefaultClient();
                Request request = HttpClientProvider.getInstance().newAuthorizedRequest(url)
                        .method("POST", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                        .tag("atualizarPontosConteudoRequest")
                        .build();

                // The new request carries the same tag passed here, so the cancel call and the new
                // request refer to the same group of calls.
                HttpClientProvider.getInstance().cancelByTag(okHttpClient, "atualizarPontosConteudoRequest");
                // enqueue returns at once, and OkHttp invokes the callback later on one of its
                // worker threads, not on the caller's thread.
                okHttpClient.newCall(request).enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        CrashReporter.getInstance().logException(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            if (response.isSuccessful()) {

                                if (response.body() != null) {

                                    // string() consumes the response body, so it is read exactly
                                    // once into result before parsing.
                                    String result = response.body().string();
                                    JSONObject object = new JSONObject(result);

                                    // The field is read as a string, so "true" in any case counts
                                    // as success, while anything else, including "1", does not. A
                                    // missing "success" key throws JSONException, which is logged.
                                    boolean success = Boolean.parseBoolean(object.getString("success").toLowerCase());

                                    if (success) {

                                        if(conteudos != null) {
                                            // The repository write runs in SaveContentTask's
                                            // doInBackground rather than inline in this callback.
                                            new SaveContentTask().execute(conteudos);
                                        }
                                    }
                                }
                            }
                        } catch (final JSONException e) {
                            CrashReporter.getInstance().logException(e);
                        } catch (Exception ex) {
                            CrashReporter.getInstance().logException(ex);
                        }
                    }
                });

            }
        } catch (Exception ex) {
            CrashReporter.getInstance().logException(ex);
        }
    }

    /**
     * Returns the id stored by saveSurpriseViewed, or "" if none.
     */
    public String getSurpriseViewed(Context context) {
        SharedPreferences settings = context.getSharedPreferences("conteudoSurpresa", Context.MODE_PRIVATE);
        return settings.getString("conteudoSurpresaVisualizado", "");
    }

    /**
     * Returns the id stored by saveVideoViewed, or "" if none.
     */
    public String getVideoViewed(Context context) {
        SharedPreferences settings = context.getSharedPreferences("conteudoVideo", Context.MODE_PRIVATE);
        return settings.getString("conteudoVideoVisualizado", "");
    }

    /**
     * Captures the view to a fixed file name and opens a share chooser with the image and
     * messageText. It then stores the file path and sends a share points update. The previous
     * shared file is deleted first; since the name has no id, each share reuses the same path.
     */
    public void shareContent(int shareIntentRequestCode, ConnectivityManager connectivityManager, Activity activity, String messageText, View viewSurpresa, long idConteudo, final List<ContentItem> conteudos) {

        try {
            Toast.makeText(activity, activity.getResources().getString(R.string.iniciando_compartilhamento), Toast.LENGTH_LONG).show();

            // Deletes the image left by the previous share, using the path stored by
            // saveLastSharedFilePath.
            deleteFileIfExists(getLastSharedFilePath(activity));

            String localPath = File.separator + activity.getResources().getString(R.string.app_name) + ".jpeg";

            // Passing false selects the app's internal share/images folder on Android 7.0 and
            // newer, and a public pictures folder before that.
            String fullPath = resolveImagePath(localPath, activity.getApplicationContext(), false);
            File file = new File(fullPath);

            // A failed capture has already been reported, so the chooser, the stored path and the
            // points update are all skipped.
            if (saveViewAsImage(file, activity, null, viewSurpresa,false, Bitmap.CompressFormat.JPEG) == null) {
                return;
            }

            android.content.Intent sharingIntent = new android.content.Intent();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                Uri uri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getApplicationContext().getPackageName() + ".fileprovider", file);

                // grant read and write permission on the uri to this app's own package
                String packageName = activity.getApplicationContext().getPackageName();
                activity.getApplicationContext().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                sharingIntent.setType("image/*, text/plain");
                sharingIntent.setAction(android.content.Intent.ACTION_SEND);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, messageText);
                sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                // FLAG_GRANT_READ_URI_PERMISSION lets the app picked in the chooser read the
                // content URI.
                sharingIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                activity.startActivityForResult(Intent.createChooser(sharingIntent, activity.getString(R.string.compartilhar_via)), shareIntentRequestCode);
            } else {
                sharingIntent.setType("image/*, text/plain");
                sharingIntent.setAction(android.content.Intent.ACTION_SEND);
                sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(file.getAbsolutePath())));
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, messageText);

                // shareIntentRequestCode is returned to the activity's onActivityResult when the
                // chooser finishes.
                activity.startActivityForResult(Intent.createChooser(sharingIntent, activity.getString(R.string.compartilhar_via)), shareIntentRequestCode);
            }

            // The path is stored only after the chooser starts, so the next share can delete this
            // file.
            saveLastSharedFilePath(activity, file.getAbsolutePath());

            int pontosFavoritar = 0;
            // A share awards only share points; the favorite points sent are 0.
            int pontosCompartilhar = activity.getResources().getInteger(R.integer.pontos_por_compartilhar);

            sendPointsUpdate(activity.getApplicationContext(), connectivityManager, idConteudo, pontosFavoritar, pontosCompartilhar, conteudos);

        } catch (Exception ex) {
            CrashReporter.getInstance().logException(ex);
            Toast.makeText(activity, activity.getResources().getString(R.string.nao_foi_possivel_compartilhar_a_imagem), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the position stored by saveLastSelectedPosition, or 0 if none.
     */
    public int getLastSelectedPosition(Context context) {
        SharedPreferences settings = context.getSharedPreferences("ultimaPosicaoConteudoSelecionado", Context.MODE_PRIVATE);
        return settings.getInt("ultimaPosicao", 0);
    }

    /**
     * EventBus delivers the ListPage to every subscriber registered for that event type.
     */
    public void publishContentEvent(String screenTitle, int layoutType, long currentPosition, List<ContentItem> items) {
        EventBus.getDefault().post(new ListPage(screenTitle, layoutType, currentPosition, items));
    }

    /**
     * Appends each item not already present, using contains and therefore ContentItem equals, and
     * keeps the order of itemsToAdd. Duplicates inside itemsToAdd are added once, because the list
     * grows during the loop. Each check scans the whole list, so the cost grows with list size
     * times input count. A null itemsToAdd leaves the list unchanged.
     */
    public void addAllUniqueContent(List<ContentItem> list, List<ContentItem> itemsToAdd) {
        synchronized (list) {
            if (itemsToAdd != null) {
                for (ContentItem item : itemsToAdd) {
                    if (!list.contains(item)) {
                        list.add(item);
                    }
                }
            }
        }
    }

    /**
     * Same as addAllUniqueContent for ids; contains compares the Long values by equals, not by
     * identity.
     */
    public void addAllUniqueIds(List<Long> list, List<Long> idsToAdd) {
        synchronized (list) {
            if (idsToAdd != null) {
                for (Long item : idsToAdd) {
                    if (!list.contains(item)) {
                        list.add(item);
                    }
                }
            }
        }
    }

    /**
     * Checks in the background whether the id is a favorite and posts the matching toast event.
     */
    public void checkFavoriteAsync(long idConteudo) {
        new FavoriteCheckTask().execute(idConteudo);
    }

    /**
     * Created eagerly when the class loads, so getInstance finds it already set.
     */
    private static ContentHelper instance = new ContentHelper();

    private static boolean matchesContentId(long id, ContentItem t) {
        return t.getId() == id;
    }

    private static boolean matchesContentType(PromoActionType contentType, ContentItem t) {
        return t.getContentType() == contentType.getCode();
    }

    /**
     * The title checks reject only null, so an empty title counts as present. The description
     * checks further down also reject empty strings.
     */
    private static boolean hasPortugueseTitle(ContentItem t) {
        return t.getTitlePt() != null;
    }

    private static boolean hasPortugueseTitleAlt(ContentItem t) {
        return t.getTitlePt() != null;
    }

    private static boolean hasEnglishTitle(ContentItem t) {
        return t.getTitleEn() != null;
    }

    private static boolean hasSpanishTitle(ContentItem t) {
        return t.getTitleEs() != null;
    }

    private static boolean hasGermanTitle(ContentItem t) {
        return t.getTitleDe() != null;
    }

    private static boolean matchesContentTypeAlt(PromoActionType contentType, ContentItem t) {
        return t.getContentType() == contentType.getCode();
    }

    private static boolean hasPortugueseDescription(ContentItem t) {
        return t.getDescriptionPt() != null && t.getDescriptionPt().length() > 0;
    }

    private static boolean hasPortugueseDescriptionAlt(ContentItem t) {
        return t.getDescriptionPt() != null && t.getDescriptionPt().length() > 0;
    }

    private static boolean hasEnglishDescription(ContentItem t) {
        return t.getDescriptionEn() != null && t.getDescriptionEn().length() > 0;
    }

    private static boolean hasSpanishDescription(ContentItem t) {
        return t.getDescriptionEs() != null && t.getDescriptionEs().length() > 0;
    }

    private static boolean hasGermanDescription(ContentItem t) {
        return t.getDescriptionDe() != null && t.getDescriptionDe().length() > 0;
    }

    private static boolean matchesContentIdAlt(long idConteudo, ContentItem t) {
        return t.getId() == idConteudo;
    }

    /**
     * Activity.getPreferences uses a file named after the activity class, so the stored path is
     * visible only to that activity class. Returns "" when nothing was stored.
     */
    private String getLastSharedFilePath(Activity activity) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
        return sharedPref.getString("ultimoArquivoCompartilhado", "");
    }

    private void deleteFileIfExists(String path) {
        File file = new File(path);

        boolean exists = file.exists();
        if(exists) {
            file.delete();
        }
    }

    private void saveLastSharedFilePath(Activity activity, String absolutePath) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("ultimoArquivoCompartilhado", absolutePath);
        editor.apply();
    }

    /**
     * Picks Pictures, then DCIM if Pictures does not exist, then Downloads if DCIM does not exist
     * either, and appends localPath. Any exception falls back to the external storage root. No
     * directory is created here, so a missing directory makes the later FileOutputStream throw
     * FileNotFoundException.
     */
    private String getPublicPicturesPath(String localPath) {
        File directory;

        try {
            directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

            if(!directory.exists()) {
                directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            }

            if(!directory.exists()) {
                directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            }

        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
            directory = Environment.getExternalStorageDirectory();
        }

        return directory.getAbsolutePath() + localPath;
    }

    /**
     * Chooses where localPath goes. On Android 7.0 and newer with useDownloads false, it uses the
     * app's internal files/share/images folder, created if missing. Otherwise it uses public
     * Downloads when useDownloads is true, or Pictures with a DCIM fallback. Example: useDownloads
     * true with "/42_Name.jpeg" gives the Downloads path plus "/42_Name.jpeg" on any API level.
     */
    private String resolveImagePath(String localPath, Context context, boolean useDownloads) {

        String result;
        File directory;

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !useDownloads) {

            directory = new File(context.getFilesDir(), "share/images");
            if (!directory.exists()) {
                // mkdirs creates both the "share" and "images" levels when neither exists yet.
                directory.mkdirs();
            }

            result = directory.getAbsolutePath() + localPath;
        } else {

            try {

                if (useDownloads) {
                    directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                } else {
                    directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    // Only DCIM is tried after Pictures here; unlike getPublicPicturesPath,
                    // Downloads is not a third choice.
                    if (!directory.exists()) {
                        directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    }
                }


            } catch (Exception e) {
                CrashReporter.getInstance().logException(e);
                directory = Environment.getExternalStorageDirectory();
            }

            result = directory.getAbsolutePath() + localPath;
        }

        return result;
    }

    /**
     * Saves the list passed to execute on a background thread. Only the first argument is used,
     * and exceptions are logged, not rethrown.
     */
    private static class SaveContentTask extends AsyncTask<List<ContentItem>, Void, Void> {

        @SafeVarargs
        @Override
        protected final Void doInBackground(List<ContentItem>... params) {
            try {
                ContentRecordRepository.getInstance().save(params[0]);
            }
            catch (Exception ex) {
                CrashReporter.getInstance().logException(ex);
            }

            return null;
        }
    }

    /**
     * Takes one id, looks it up on a background thread and hands the Boolean to onPostExecute on
     * the main thread.
     */
    private static class FavoriteCheckTask extends AsyncTask<Long, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Long... ids) {
            boolean result = false;

            try {
                // An exception leaves result false, so a failed lookup shows the not-favorite
                // toast.
                result = FavoriteRepository.getInstance().isFavorite(ids[0]);
            } catch (Exception e) {
                CrashReporter.getInstance().logException(e);
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // The two drawables choose the toast that is shown for each outcome.
            if(!result) {
                EventBus.getDefault().post(new FavoriteToastEvent(R.drawable.ic_favorite_outline_white));
            }
            else {
                EventBus.getDefault().post(new FavoriteToastEvent(R.drawable.ic_favorite_white));
            }
        }
    }

    /**
     * Both values of the rate-app popup go into one editor and one apply(), so they are written
     * together.
     */
    public void saveRateAppState(String visualizado, boolean aceitou, Context context) {

        SharedPreferences avaliarAppPreferences = context.getSharedPreferences("avaliarAppExitPopup", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = avaliarAppPreferences.edit();
        editor.putString("avaliarAppVisualizado", visualizado);
        editor.putBoolean("avaliarAppFoiAceita", aceitou);

        editor.apply();
    }

    /**
     * getSurpriseViewed reads this same file and key back.
     */
    public void saveSurpriseViewed(String id, Context context) {
        SharedPreferences settings = context.getSharedPreferences("conteudoSurpresa", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("conteudoSurpresaVisualizado", id);
        editor.apply();
    }

    /**
     * getVideoViewed reads this same file and key back.
     */
    public void saveVideoViewed(String id, Context context) {
        SharedPreferences settings = context.getSharedPreferences("conteudoVideo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("conteudoVideoVisualizado", id);
        editor.apply();
    }

    /**
     * getLastSelectedPosition reads this value back, with 0 as its default.
     */
    public void saveLastSelectedPosition(int position, Context context) {
        SharedPreferences settings = context.getSharedPreferences("ultimaPosicaoConteudoSelecionado", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("ultimaPosicao", position);
        editor.apply();
    }

    /**
     * Returns the text in currentLanguage from the items that match type. Type 0 takes items with
     * a non-empty Portuguese description; any other type takes items whose Portuguese description
     * is null or empty. The loop runs over the whole list, so the last matching item wins, and its
     * getter's value is returned as is. With no match or an unknown language the result stays "",
     * and any exception is logged and also yields "".
     */
    public String getLocalizedText(int currentLanguage, int type, List<ContentItem> list) {
        try {
            String paragraph = "";

            for (ContentItem conteudo : list) {

                if (type == 0) {

                    if (conteudo.getDescriptionPt() != null && conteudo.getDescriptionPt().length() > 0) {

                        if (currentLanguage == Language.PORTUGUES.getCode()) {
                            paragraph = conteudo.getTextPt();
                        } else if (currentLanguage == Language.INGLES.getCode()) {
                            paragraph = conteudo.getTextEn();
                        } else if (currentLanguage == Language.ESPANHOL.getCode()) {
                            paragraph = conteudo.getTextEs();
                        } else if (currentLanguage == Language.ALEMAO.getCode()) {
                            paragraph = conteudo.getTextDe();
                        }
                    }
                } else {

                    // This condition is the exact negation of the type 0 test, so each item
                    // qualifies under exactly one of the two type cases.
                    if (conteudo.getDescriptionPt() == null || (conteudo.getDescriptionPt() != null && conteudo.getDescriptionPt().length() <= 0)) {

                        if (currentLanguage == Language.PORTUGUES.getCode()) {
                            paragraph = conteudo.getTextPt();
                        } else if (currentLanguage == Language.INGLES.getCode()) {
                            paragraph = conteudo.getTextEn();
                        } else if (currentLanguage == Language.ESPANHOL.getCode()) {
                            paragraph = conteudo.getTextEs();
                        } else if (currentLanguage == Language.ALEMAO.getCode()) {
                            paragraph = conteudo.getTextDe();
                        }
                    }
                }
            }

            return paragraph;
        } catch (Exception ex) {
            CrashReporter.getInstance().logException(ex);
            return "";
        }
    }

    /**
     * Appends count + 1 padded to three digits: count 4 gives "title 005" and count 12 gives
     * "title 013". Only results up to 99 are formatted, so count 99 or more returns null. A
     * negative count such as -5 gives "title 00-4".
     */
    public String formatNumberedTitle(String title, int count) {
        String result = null;
        int counterValue = count + 1;

        if (counterValue <= 9) {
            result = title + " 00" + Integer.toString(counterValue);
        } else if (counterValue < 100) {
            result = title + " 0" + Integer.toString(counterValue);
        }

        return result;
    }

    /**
     * Called when a rewarded ad pays out: the blocked exclusive content is released.
     */
    public void resetContentBlock(Context context, Content content) {
        EventBus.getDefault().post(new ContentReleasedEvent());
    }
}
