// Stand-in for the database of the app's backend: the data files in stubs/backend/data (apps,
// contents, exclusive contents, promotional actions, videos, social networks), read once, and the
// JSON records the app reads, built from them.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

final class BackendData {

    /** Language suffixes of the JSON keys, in the order of the data arrays: 1 PT, 2 EN, 3 ES, 4 DE. */
    static final String[] LANGUAGES = {"Portugues", "Ingles", "Espanhol", "Alemao"};
    private static final String[] COPYRIGHT = {"", "Ingles", "Espanhol", "Alemao"};
    private static final String[] SHORT = {"pt", "en", "es", "de"};
    private static final double APP_VERSION = 1.0;

    /** Keys of a content row that may be null; each row starts with all of them null. */
    private static final String[] NULLABLE = {
            "ImagemCaminhoFisicoIngles", "ImagemCaminhoFisicoBackupIngles", "TextoCopyrightIngles", "LinkCopyrightIngles",
            "ImagemCaminhoFisicoEspanhol", "ImagemCaminhoFisicoBackupEspanhol", "TextoCopyrightEspanhol", "LinkCopyrightEspanhol",
            "ImagemCaminhoFisicoAlemao", "ImagemCaminhoFisicoBackupAlemao", "TextoCopyrightAlemao", "LinkCopyrightAlemao",
            "dataPublicacao", "imagem", "imagemBackup", "linkPortugues", "linkIngles", "linkEspanhol", "linkAlemao",
            "textoPortugues", "textoIngles", "textoEspanhol", "textoAlemao", "textoCopyright", "linkCopyright",
            "idTipoAcaoPromocional", "textoBotaoPrincipalAcaoPromocional", "textoInglesBotaoPrincipalAcaoPromocional",
            "textoEspanholBotaoPrincipalAcaoPromocional", "textoBotaoSecundarioAcaoPromocional",
            "textoInglesBotaoSecundarioAcaoPromocional", "textoEspanholBotaoSecundarioAcaoPromocional",
            "idAreaAppAcaoPromocional", "idAreaAppLocalizacaoAcaoPromocional", "codigoReferenciaLocalizacaoAreaApp",
            "codigoReferenciaAreaInternaApp", "idVinculoAcaoPromocional", "idAcaoPromocionalPrincipal",
            "idAcaoPromocionalVinculo", "idTipoVisualizacaoAcaoPromocional", "execucaoObrigatoriaAcaoPromocional",
            "versaoAplicavelAcaoPromocional", "ordemPadraoAcaoPromocional", "visualizacaoUnicaAcaoPromocional",
            "idTipoAcaoPromocionalSecundario"};

    final List<JsonObject> apps;
    final List<JsonObject> contents;
    final List<JsonObject> exclusive;
    final List<JsonObject> promos;
    final List<JsonObject> videos;
    final List<JsonObject> social;

    BackendData() throws IOException {
        apps = read("apps.json");
        contents = read("contents.json");
        exclusive = read("exclusive.json");
        promos = read("promos.json");
        videos = read("videos.json");
        social = read("social.json");
    }

    /**
     * From the folder named by the system property backend.data (default stubs/backend/data) when
     * it exists, else from the class path (backend/data/).
     */
    private static List<JsonObject> read(String name) throws IOException {
        String text;
        File file = new File(System.getProperty("backend.data", "stubs/backend/data"), name);
        if (file.isFile()) {
            text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } else {
            try (InputStream in = BackendData.class.getResourceAsStream("data/" + name)) {
                if (in == null) {
                    throw new IOException("backend data file not found: " + file.getAbsolutePath());
                }
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : JsonParser.parseString(text).getAsJsonArray()) {
            rows.add(element.getAsJsonObject());
        }
        return rows;
    }

    JsonObject app(int appId) {
        for (JsonObject app : apps) {
            if (app.get("idApp").getAsInt() == appId) {
                return app;
            }
        }
        return null;
    }

    /** The app's language id (1-4); 1 for an app the data does not know. */
    int language(int appId) {
        JsonObject app = app(appId);
        return app == null ? 1 : app.get("idIdioma").getAsInt();
    }

    static List<JsonObject> ofApp(List<JsonObject> rows, int appId) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject row : rows) {
            if (row.get("app").getAsInt() == appId) {
                result.add(row);
            }
        }
        return result;
    }

    static String text(JsonObject item, String key, int index) {
        JsonElement values = item.get(key);
        if (values == null || !values.isJsonArray() || index >= values.getAsJsonArray().size()) {
            return null;
        }
        return values.getAsJsonArray().get(index).getAsString();
    }

    static String image(String base, String name, String colour) {
        return base + "images/" + name + "-" + colour + ".png";
    }

    private JsonObject emptyRow(int appId, int languageId) {
        JsonObject row = new JsonObject();
        for (String key : NULLABLE) {
            row.add(key, JsonNull.INSTANCE);
        }
        JsonObject app = app(appId);
        row.addProperty("OrdemVinculoAcaoPromocional", 0);
        row.addProperty("idApp", appId);
        row.addProperty("versaoApp", APP_VERSION);
        row.addProperty("idIdioma", languageId);
        row.addProperty("linkLoja", app == null ? "" : app.get("loja").getAsString());
        row.addProperty("acaoPromocional", false);
        row.addProperty("tempoExpiracaoAcaoPromocionalDias", 0);
        row.addProperty("ordem", 0);
        row.addProperty("tempoExpiracaoBotaoPrincipalAcaoPromocional", 0);
        return row;
    }

    /**
     * The rows of one content page: the main row with the image, the text and the title (the
     * copyright text) in each language, and, when the item has an "extra" text, a second row
     * without image that carries it.
     */
    List<JsonObject> contentRows(JsonObject item, int languageId, int order, String base) {
        List<JsonObject> rows = new ArrayList<>();
        long id = item.get("id").getAsLong();
        int appId = item.get("app").getAsInt();
        String colour = item.get("cor").getAsString();

        JsonObject main = emptyRow(appId, languageId);
        main.addProperty("idConteudo", id);
        main.addProperty("idConteudoApp", id * 10);
        main.addProperty("idComponenteConteudo", id * 10);
        main.addProperty("dataPublicacao", item.get("data").getAsString());
        main.addProperty("ordem", order);
        for (int i = 0; i < LANGUAGES.length; i++) {
            main.addProperty("texto" + LANGUAGES[i], text(item, "texto", i));
            main.addProperty(i == 0 ? "textoCopyright" : "TextoCopyright" + LANGUAGES[i], text(item, "titulo", i));
            String image = image(base, id + "-" + SHORT[i], colour);
            if (i == 0) {
                main.addProperty("imagem", image);
                main.addProperty("imagemBackup", image);
            } else {
                main.addProperty("ImagemCaminhoFisico" + LANGUAGES[i], image);
                main.addProperty("ImagemCaminhoFisicoBackup" + LANGUAGES[i], image);
            }
        }
        rows.add(main);

        if (item.has("extra")) {
            JsonObject extra = emptyRow(appId, languageId);
            extra.addProperty("idConteudo", id);
            extra.addProperty("idConteudoApp", id * 10 + 1);
            extra.addProperty("idComponenteConteudo", id * 10 + 1);
            extra.addProperty("dataPublicacao", item.get("data").getAsString());
            extra.addProperty("ordem", order);
            for (int i = 0; i < LANGUAGES.length; i++) {
                extra.addProperty("texto" + LANGUAGES[i], text(item, "extra", i));
            }
            rows.add(extra);
        }
        return rows;
    }

    /**
     * A promotional action card. "tipo" is its action type, "local" the screen it shows on,
     * "destino" the screen it opens (-1: none; on the exclusive screen, show an ad).
     */
    JsonObject promoRow(JsonObject promo, int order, String base) {
        long id = promo.get("id").getAsLong();
        int appId = promo.get("app").getAsInt();
        int screen = promo.get("local").getAsInt();
        int target = promo.get("destino").getAsInt();
        String colour = promo.get("cor").getAsString();

        JsonObject row = emptyRow(appId, language(appId));
        row.addProperty("idConteudo", id);
        row.addProperty("idConteudoApp", id * 10);
        row.addProperty("idComponenteConteudo", id * 10);
        row.addProperty("acaoPromocional", true);
        row.addProperty("idTipoAcaoPromocional", promo.get("tipo").getAsInt());
        row.addProperty("tempoExpiracaoAcaoPromocionalDias", promo.get("dias").getAsInt());
        row.addProperty("idAreaAppLocalizacaoAcaoPromocional", screen + 1);
        row.addProperty("codigoReferenciaLocalizacaoAreaApp", screen);
        row.addProperty("idAreaAppAcaoPromocional", target >= 0 ? target + 1 : 0);
        row.addProperty("codigoReferenciaAreaInternaApp", target);
        row.addProperty("idAcaoPromocionalPrincipal", id);
        row.addProperty("idTipoVisualizacaoAcaoPromocional", 1);
        row.addProperty("ordemPadraoAcaoPromocional", promo.get("posicao").getAsInt());
        row.addProperty("ordem", order);
        String link = promo.has("link") ? promo.get("link").getAsString() : null;
        for (int i = 0; i < LANGUAGES.length; i++) {
            row.addProperty("texto" + LANGUAGES[i], text(promo, "texto", i));
            row.addProperty("link" + LANGUAGES[i], link);
            String image = image(base, "promo-" + id + "-" + SHORT[i], colour);
            if (i == 0) {
                row.addProperty("imagem", image);
                row.addProperty("imagemBackup", image);
            } else {
                row.addProperty("ImagemCaminhoFisico" + LANGUAGES[i], image);
                row.addProperty("ImagemCaminhoFisicoBackup" + LANGUAGES[i], image);
            }
        }
        String[] languages = {"", "Ingles", "Espanhol"};
        for (int i = 0; i < languages.length; i++) {
            row.addProperty("texto" + languages[i] + "BotaoPrincipalAcaoPromocional", text(promo, "botao", i));
            row.addProperty("texto" + languages[i] + "BotaoSecundarioAcaoPromocional", text(promo, "botao2", i));
        }
        return row;
    }

    /**
     * A video record. Only the fields of the video app's language are filled, since the app shows
     * the first language that has a value.
     */
    JsonObject videoRecord(JsonObject video, String base) {
        int language = language(video.get("app").getAsInt()) - 1;
        JsonObject record = new JsonObject();
        record.addProperty("IdConteudo", video.get("id").getAsLong());
        for (int i = 0; i < LANGUAGES.length; i++) {
            boolean shown = i == language;
            record.addProperty("Texto" + LANGUAGES[i], shown ? text(video, "texto", i) : null);
            record.addProperty("TextoCopyright" + COPYRIGHT[i], shown ? text(video, "canal", i) : null);
            record.addProperty("LinkVideo" + LANGUAGES[i], shown ? "https://www.youtube.com/watch?v=" + video.get("youtube").getAsString() : null);
        }
        record.addProperty("VideoThumbnailUrl", image(base, "video-" + video.get("id").getAsLong(), video.get("cor").getAsString()));
        record.addProperty("VideoDuration", video.get("duracao").getAsString());
        return record;
    }

    /** An entry of the "more apps" list, described in the language of the app that asks. */
    JsonObject appEntry(JsonObject app, int languageId, String base) {
        int index = languageId - 1;
        String icon = image(base, "app-" + app.get("idApp").getAsInt(), app.get("cor").getAsString());
        JsonObject entry = new JsonObject();
        entry.addProperty("idApp", app.get("idApp").getAsInt());
        entry.addProperty("nome", app.get("nome").getAsString());
        entry.addProperty("icone", icon);
        entry.addProperty("descricao1", text(app, "descricao1", index));
        entry.addProperty("descricao2", text(app, "descricao2", index));
        entry.addProperty("linkLoja", app.get("loja").getAsString());
        entry.addProperty("iconeBackup", icon);
        return entry;
    }

    /** A social network, with the keys of the app's RedeSocialDTO. */
    JsonObject socialEntry(JsonObject network, String base) {
        JsonObject entry = new JsonObject();
        entry.addProperty("idRedeSocial", network.get("id").getAsInt());
        entry.addProperty("nome", network.get("nome").getAsString());
        entry.addProperty("icone", image(base, "social-" + network.get("id").getAsInt(), network.get("cor").getAsString()));
        String[] suffixes = {"", "Ingles", "Espanhol"};
        for (int i = 0; i < suffixes.length; i++) {
            entry.addProperty("descricao" + suffixes[i] + "1", text(network, "descricao1", i));
            entry.addProperty("descricao" + suffixes[i] + "2", text(network, "descricao2", i));
        }
        entry.addProperty("link", network.get("link").getAsString());
        entry.addProperty("ordem", network.get("ordem").getAsInt());
        return entry;
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row);
        }
        return array;
    }
}
