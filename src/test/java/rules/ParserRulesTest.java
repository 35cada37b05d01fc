/*
 * Tests the rules PromoActionParser.parsePromosWithContext applies to rows built by row(): which
 * rows survive, their order, how accepted actions and exclusive content seen today change the
 * result, and what a missing key does. Each test registers on the default EventBus to capture
 * PromoListEvent, and clears ExclusiveContent from Realm before and after, so stored views do not
 * reach other tests. Results are compared as id lists taken through ContentHelper.collectIds, and
 * acceptance is stored through PromotionalActionManager.updateAction before the next parse.
 */
package rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.book.ContentItem;
import app.book.ExclusiveContent;
import app.content.ExclusiveContentRepository;
import app.content.PromotionalActionManager;
import app.core.AppSession;
import app.core.ContentHelper;
import filtering.PromoListEvent;
import io.realm.Realm;
import promo.PromoActionParser;
import support.AppTestSupport;

/** The rules of PromoActionParser's content/promo parse: filtering, order, positions, missing keys. */
@RunWith(RobolectricTestRunner.class)
public class ParserRulesTest {
    /** Keys the parser reads as strings first, so JSON null is accepted. */
    private static final String NULLABLE = "ImagemCaminhoFisicoIngles ImagemCaminhoFisicoBackupIngles TextoCopyrightIngles "
            + "LinkCopyrightIngles ImagemCaminhoFisicoEspanhol ImagemCaminhoFisicoBackupEspanhol TextoCopyrightEspanhol "
            + "LinkCopyrightEspanhol ImagemCaminhoFisicoAlemao ImagemCaminhoFisicoBackupAlemao TextoCopyrightAlemao "
            + "LinkCopyrightAlemao dataPublicacao imagem imagemBackup linkPortugues linkIngles linkEspanhol linkAlemao "
            + "textoPortugues textoIngles textoEspanhol textoAlemao textoCopyright linkCopyright idTipoAcaoPromocional "
            + "textoBotaoPrincipalAcaoPromocional textoInglesBotaoPrincipalAcaoPromocional textoEspanholBotaoPrincipalAcaoPromocional "
            + "textoBotaoSecundarioAcaoPromocional textoInglesBotaoSecundarioAcaoPromocional textoEspanholBotaoSecundarioAcaoPromocional "
            + "idAreaAppAcaoPromocional idAreaAppLocalizacaoAcaoPromocional codigoReferenciaLocalizacaoAreaApp "
            + "codigoReferenciaAreaInternaApp idVinculoAcaoPromocional idAcaoPromocionalVinculo idTipoVisualizacaoAcaoPromocional "
            + "execucaoObrigatoriaAcaoPromocional versaoAplicavelAcaoPromocional ordemPadraoAcaoPromocional "
            + "visualizacaoUnicaAcaoPromocional idTipoAcaoPromocionalSecundario";
    private Application app;
    /**
     * JUnit creates a new instance for each test method, so this list starts empty in every test.
     */
    private final List<PromoListEvent> events = new ArrayList<>();

    /**
     * With the default posting thread mode, EventBus calls this during the parse, so events are
     * already filled when parse() returns.
     */
    @Subscribe
    public void on(PromoListEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        app = AppTestSupport.app();
        // Realm must be initialised before noExclusiveContent opens the default instance.
        Realm.init(app);
        noExclusiveContent();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        noExclusiveContent(); // later tests' feeds must not find contents seen today
    }

    static void noExclusiveContent() {
        // Deletes every stored ExclusiveContent in one transaction.
        Realm.getDefaultInstance().executeTransaction(realm -> realm.where(ExclusiveContent.class).findAll().deleteAllFromRealm());
    }

    /** A row as A1 sends it: a content page, or a promotional action (type 2 GERAL) whose main action id is its id. */
    static JSONObject row(long id, int order, boolean promo) throws Exception {
        JSONObject row = new JSONObject();
        // Every key in NULLABLE starts as JSON null; the id then fills the content, component and
        // main action ids. For example, row(73001, 5, true) gets ordem 5 and idTipoAcaoPromocional
        // 2.
        for (String key : NULLABLE.split(" ")) row.put(key, JSONObject.NULL);
        return row.put("OrdemVinculoAcaoPromocional", 0).put("idConteudoApp", id).put("idConteudo", id).put("idApp", 1)
                .put("versaoApp", 1.0).put("idIdioma", 1).put("linkLoja", "").put("idComponenteConteudo", id)
                .put("acaoPromocional", promo).put("tempoExpiracaoAcaoPromocionalDias", 7).put("ordem", order)
                .put("tempoExpiracaoBotaoPrincipalAcaoPromocional", 7).put("idAcaoPromocionalPrincipal", id)
                .put("idTipoAcaoPromocional", promo ? 2 : JSONObject.NULL);
    }

    /**
     * With position true, the four-argument overload is called with true; in these tests that is
     * the only call that posts PromoListEvent and places seen exclusive content.
     */
    private List<Long> parse(boolean position, JSONObject... rows) {
        JSONArray json = new JSONArray(Arrays.asList(rows));
        List<ContentItem> items = position ? PromoActionParser.getInstance().parsePromosWithContext(json, app, false, true)
                : PromoActionParser.getInstance().parsePromosWithContext(json, app, false);
        return ContentHelper.getInstance().collectIds(items);
    }

    /** What the primary button's task stores when the user accepts a card (CustomImageAdapter.PrimaryPromoTrackTask). */
    private static void accept(long id, boolean singleView) {
        // With singleView true the accepted id stays out on later parses; with false it leaves
        // once and returns on the parse after, as the acceptance test shows.
        PromotionalActionManager.getInstance().updateAction(7, id, id, 0, singleView, true);
    }

    @Test
    public void promosAreKeptByUserTypeAndAppVersionLinkedOnesLeaveAndAllIsSortedByOrdem() throws Exception {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = "5.4.1";
        // Equal install and update times make the app treat the user as new.
        info.firstInstallTime = info.lastUpdateTime = 1000; // installed, never updated: a new user
        JSONObject[] rows = {
                row(73001, 5, true).put("idTipoVisualizacaoAcaoPromocional", 1),
                row(73002, 1, true).put("idTipoVisualizacaoAcaoPromocional", 3),
                row(73003, 3, true).put("idTipoVisualizacaoAcaoPromocional", 2),
                row(73004, 2, true).put("versaoAplicavelAcaoPromocional", "5.4.1"),
                row(73005, 4, true).put("versaoAplicavelAcaoPromocional", "5.4"),
                row(73006, 0, true).put("idVinculoAcaoPromocional", 73001),
                row(73007, 6, false).put("idTipoVisualizacaoAcaoPromocional", 2).put("versaoAplicavelAcaoPromocional", "1.0")};
        // Kept for a new user: view type 3 and 1, version "5.4.1", and the content row, whose view
        // type and version are ignored. Version "5.4" and the linked 73006 leave. Sorted by ordem
        // 1, 2, 5, 6.
        assertEquals(Arrays.asList(73002L, 73004L, 73001L, 73007L), parse(false, rows));
        info.lastUpdateTime = 2000; // updated since: an old user
        // For an old user, view type 2 replaces type 3: ordem 2, 3, 5, 6.
        assertEquals(Arrays.asList(73004L, 73003L, 73001L, 73007L), parse(false, rows));
    }

    @Test
    public void acceptedActionsLeaveTheirLinkedActionTakesTheirPlaceAndOnlyRepeatableOnesComeBack() throws Exception {
        JSONObject main = row(74011, 1, true).put("visualizacaoUnicaAcaoPromocional", true);
        JSONObject linked = row(74012, 2, true).put("idVinculoAcaoPromocional", 74011).put("idAcaoPromocionalPrincipal", 74011)
                .put("idAcaoPromocionalVinculo", 74012).put("OrdemVinculoAcaoPromocional", 1);
        JSONObject repeatable = row(74020, 3, true);
        JSONObject once = row(74030, 4, true).put("visualizacaoUnicaAcaoPromocional", true);
        // The linked 74012 stays out while its main action is not accepted.
        assertEquals(Arrays.asList(74011L, 74020L, 74030L), parse(false, main, linked, repeatable, once));
        accept(74011, true);
        accept(74020, false);
        accept(74030, true);
        // On the first parse after the acceptances, all three accepted ids leave and the main's
        // linked 74012 takes their place.
        assertEquals("seen ones out, the main's linked action in", Arrays.asList(74012L), parse(false, main, linked, repeatable, once));
        // On the next parse, only 74020, accepted with singleView false, comes back.
        assertEquals("single view stays out", Arrays.asList(74012L, 74020L), parse(false, main, linked, repeatable, once));
    }

    @Test
    public void withNothingExclusiveSeenTodayThePageIsPostedWholeWithNoMandatoryPosition() throws Exception {
        // Rows are sorted by ordem whatever their input order or kind.
        List<Long> ids = parse(true, row(75002, 2, false), row(75001, 1, true), row(75003, 3, false));
        assertEquals(Arrays.asList(75001L, 75002L, 75003L), ids);
        // With position on and nothing exclusive seen today, exactly one event is posted: part 1
        // holds the whole list, part 2 is empty and the mandatory position is -1.
        assertEquals(1, events.size());
        assertEquals(ids, ContentHelper.getInstance().collectIds(events.get(0).getListaParte1()));
        assertTrue(events.get(0).getListaParte2().isEmpty());
        assertEquals(-1, events.get(0).getPosicaoAcaoPromocionalExecucaoObrigatoria());
        parse(false, row(75001, 1, false));
        assertEquals("no position rules without hasPosition", 1, events.size());
    }

    @Test
    public void onceExclusiveContentWasSeenTodayItsCardsLeaveAndTheSeenContentsGoAtTheCardsLoadPosition() throws Exception {
        ExclusiveContentRepository exclusive = ExclusiveContentRepository.getInstance();
        // The two exclusive contents are parsed with the exclusive flag and no position, stored,
        // then marked viewed today.
        exclusive.saveExclusiveContents(PromoActionParser.getInstance().parsePromosWithContext(
                new JSONArray(Arrays.asList(row(76102, 1, false), row(76101, 2, false))), app, true, null));
        exclusive.markAsViewed(Arrays.asList(76101L, 76102L), AppSession.getInstance().getCurrentDate());
        // an exclusive card already unlocked (seen), loaded at position 2, and one not yet seen
        JSONObject unlocked = row(76010, 4, true).put("idTipoAcaoPromocional", 14).put("ordemPadraoAcaoPromocional", 2);
        JSONObject locked = row(76011, 5, true).put("idTipoAcaoPromocional", 14);
        JSONObject[] page = {row(76001, 1, false), row(76002, 2, false), row(76003, 3, false), unlocked, locked};
        parse(false, page); // an earlier load stored the page's actions; then the user unlocked the card
        accept(76010, false);
        // Both type 14 cards leave, and the seen contents go in at index 2, taken from the
        // unlocked card's ordemPadraoAcaoPromocional, after 76001 and 76002 and before 76003.
        assertEquals(Arrays.asList(76001L, 76002L, 76101L, 76102L, 76003L), parse(true, page));
        // Here the position overload posts nothing.
        assertTrue("no split posted in this mode", events.isEmpty());
    }

    @Test
    public void aMissingRequiredKeyStopsTheParseAndKeepsTheRowsBefore() throws Exception {
        JSONObject noOrder = row(77002, 1, false);
        noOrder.remove("ordem");
        // The parse stops at the row without "ordem": 77003 after it is lost, while 77001 before
        // it is kept even though its ordem is 3.
        assertEquals(Arrays.asList(77001L), parse(false, row(77001, 3, false), noOrder, row(77003, 2, false)));
    }
}
