/*
 * Robolectric tests that drive MainActivity through its navigation drawer and check the surprise,
 * exclusive and popular screens against a local backend and the Realm database. Each test first
 * starts the backend and empties the stored exclusive rows. It then builds the activity through
 * start or openFromDrawer, which keep the controller so close can tear it down. Waiting goes
 * through until, which advances the paused main looper while real threads answer HTTP. Expected
 * data is fetched straight from the backend's JSON endpoints with get and reduced to idConteudo
 * sets by ids, then compared with what the screens and Realm hold.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.android.material.navigation.NavigationView;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.valsavel.android.activities.MainActivity;
import com.valsavel.android.adapters.CustomConteudoExclusivoAdapter;
import com.valsavel.android.adapters.CustomImageAdapter;
import com.valsavel.android.adapters.CustomImageConteudoPopularAdapter;
import com.valsavel.android.dto.AcaoPromocionalDTO;
import com.valsavel.android.fragments.ExclusiveContent;
import com.valsavel.android.fragments.InternetProblemFragment;
import com.valsavel.android.fragments.PopularContentFragment;
import com.valsavel.android.fragments.SurpriseContentFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import app.book.ContentItem;
import app.content.ExclusiveContentRepository;
import app.core.AppConfig;
import app.core.AppSession;
import io.realm.Realm;

import dailybless.android.valsavel.com.templatefatos.R;
import support.AppTestSupport;

/** Surprise content, exclusive content unlocked by an ad, popular content and its promo actions. */
@RunWith(RobolectricTestRunner.class)
public class ExclusiveJobsTest {
    /**
     * Set by start and stays null until a test builds the activity. The Unity-independent rewarded
     * test destroys it, nulls it and sets it again to simulate a second visit.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void close() {
        // The null check matters when a test fails before start, for example when get throws while
        // fetching the expected set. Teardown follows the lifecycle order pause, stop, destroy.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Lets time pass on the main looper (animations, delays) while the network threads answer. */
    private static boolean until(BooleanSupplier condition, long millis) {
        // Each pass advances the main looper's clock by 100 ms, which runs due animations and
        // posted delays, then checks the condition. It then sleeps 20 ms of real time so
        // background network threads can progress. An interrupt ends the wait with false and skips
        // the final check.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        // One last check after the deadline, so a condition that turned true during the final
        // sleep still passes.
        return condition.getAsBoolean();
    }

    /** Starts the app's main screen (the feed, which also stores A3's exclusive contents). */
    private MainActivity start() {
        // setup() runs create, start, resume and visible, so the feed's first network calls begin
        // before this returns.
        AppTestSupport.app();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** Picks a drawer item of the main screen, as the user does. */
    private <T extends Fragment> T openFromDrawer(int navItem, Class<T> type) {
        // Reuses the running activity or starts one. The drawer item is selected by calling
        // onNavigationItemSelected directly. The test fails if the container does not hold an
        // instance of the requested class within 5 s.
        MainActivity activity = controller != null ? controller.get() : start();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(navItem));
        assertTrue(until(() -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.container)), 5000));
        return type.cast(activity.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    private static List<app.book.ExclusiveContent> storedExclusive() {
        // The Realm results are copied into an ArrayList so callers iterate a plain snapshot read
        // from the default instance on the calling thread.
        return new ArrayList<>(Realm.getDefaultInstance().where(app.book.ExclusiveContent.class).findAll());
    }

    private static Set<Long> ids(JsonArray rows) {
        // LinkedHashSet keeps the server's order and drops repeated ids. The popular test relies
        // on that order. Each row must carry a numeric idConteudo, or get/getAsLong fails.
        Set<Long> ids = new LinkedHashSet<>();
        for (JsonElement row : rows) ids.add(row.getAsJsonObject().get("idConteudo").getAsLong());
        return ids;
    }

    private static JsonArray get(String path) throws Exception {
        // Plain GET on loopback at the backend port. The stream is closed by try-with-resources. A
        // body that is not a JSON array makes getAsJsonArray throw.
        try (InputStream in = new URL("http://127.0.0.1:" + AppTestSupport.BACKEND_PORT + "/" + path).openStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray();
        }
    }

    /** The primary button of a promo card shown in the pager whose action matches. */
    private static View promoButton(View view, Predicate<AcaoPromocionalDTO> action) {
        // Depth-first search returning the first match in child order, or null. A match needs the
        // promo button id, isShown (the view and all its ancestors visible, so pages off screen
        // usually fail), an AcaoPromocionalDTO tag, and the predicate to accept it.
        if (view.getId() == R.id.btnPrincipalAcaoPromocional && view.isShown() && view.getTag() instanceof AcaoPromocionalDTO
                && action.test((AcaoPromocionalDTO) view.getTag())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = promoButton(((ViewGroup) view).getChildAt(i), action);
                if (found != null) return found;
            }
        return null;
    }

    private static boolean unreachable() {
        // Any exception, such as a refused connection, counts as unreachable. A response that
        // parses as an array means the backend still answers.
        try {
            get("api/exclusive-contents/1");
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    @Before
    public void emptyExclusiveTable() throws Exception {
        // The order matters. The backend must be up before the activity loads. Realm must be
        // initialised before the default instance is used. The table is emptied so any exclusive
        // row seen later was stored during this test.
        AppTestSupport.startBackend();
        Realm.init(AppTestSupport.app()); // as BaseActivity does before the first screen reads local data
        // Realm only allows deletes inside a write transaction.
        Realm.getDefaultInstance().executeTransaction(realm -> realm.where(app.book.ExclusiveContent.class).findAll().deleteAllFromRealm());
    }

    @Test
    public void surpriseBoxDrawsContentFromTheServerWithoutRepeats() {
        SurpriseContentFragment surprise = openFromDrawer(R.id.nav_conteudo_aleatorio, SurpriseContentFragment.class);
        View root = surprise.requireView();
        View box = root.findViewById(R.id.iconeCaixaSurpresa);
        View card = root.findViewById(R.id.cardViewConteudoAleatorio);
        TextView text = root.findViewById(R.id.txtTextoImagem);
        View loading = root.findViewById(R.id.loading);
        // The box is only clicked once the fragment is resumed and its loading view is hidden.
        assertTrue("A2 answered", until(() -> surprise.isResumed() && loading.getVisibility() != View.VISIBLE, 8000));
        box.performClick();
        assertTrue("drawn content shown", until(() -> card.getVisibility() == View.VISIBLE && text.getText().length() > 0, 10000));
        // The timestamp and text of the first draw are kept. A second click must change both,
        // which is the no-repeat rule being checked.
        long first = surprise.getTimestamp();
        String firstText = text.getText().toString();
        box.performClick();
        assertTrue(until(() -> surprise.getTimestamp() != first, 10000));
        assertNotEquals(firstText, text.getText().toString());
        // the exit popup reads when the surprise screen was last seen
        assertEquals(AppSession.getInstance().getCurrentDate(),
                surprise.requireContext().getSharedPreferences("conteudoSurpresa", 0).getString("conteudoSurpresaVisualizado", null));
    }

    @Test
    public void feedStoresTheExclusiveContentsA3Returns() throws Exception {
        // The expected set is fetched before the activity starts, so it comes from the server and
        // not from the app.
        Set<Long> a3 = ids(get("api/exclusive-contents/1"));
        start();
        assertTrue(until(() -> storedExclusive().size() >= a3.size(), 10000));
        Set<Long> stored = new TreeSet<>();
        for (app.book.ExclusiveContent row : storedExclusive()) {
            // The comparison treats each row's getUpdatedAt value as the content's idConteudo. Set
            // equality means no missing or extra rows. Every row must also be exclusive and have
            // no viewed date.
            stored.add(row.getUpdatedAt());
            assertTrue(row.isExclusive());
            assertNull(row.getViewedAt());
        }
        assertEquals(new TreeSet<>(a3), stored);
    }

    @Test
    public void rewardedAdOnTheExclusiveScreenUnlocksTheContent() throws Exception {
        Set<Long> a3 = ids(get("api/exclusive-contents/1"));
        start();
        assertTrue(until(() -> storedExclusive().size() >= a3.size(), 10000));
        ExclusiveContent screen = openFromDrawer(R.id.nav_conteudo_exclusivo, ExclusiveContent.class);
        ViewPager pager = screen.requireView().findViewById(R.id.view_pager);
        // the A4 promo card whose button has no in-app destination: "watch an ad"
        View[] adButton = {null};
        // A one-element array lets the lambda hand the found view back. The card wanted is the one
        // whose in-app area code is -1.
        assertTrue(until(() -> (adButton[0] = promoButton(pager, a -> a.getCodigoReferenciaAreaInternaApp() == -1)) != null, 10000));
        // Before the click, no exclusive content is counted as viewed today.
        assertEquals(0, ExclusiveContentRepository.getInstance().countExclusiveViewedAt(AppSession.getInstance().getCurrentDate()));
        adButton[0].performClick();
        assertTrue(until(() -> screen.getString(R.string.conteudo_premio_liberado).equals(ShadowToast.getTextOfLatestToast()), 5000));
        // the released contents are shown and stored as viewed today
        String today = AppSession.getInstance().getCurrentDate();
        assertTrue(until(() -> ExclusiveContentRepository.getInstance().countExclusiveViewedAt(today) > 0, 5000));
        Set<Long> released = new TreeSet<>();
        for (app.book.ExclusiveContent row : storedExclusive()) if (today.equals(row.getViewedAt())) released.add(row.getUpdatedAt());
        assertTrue(a3.containsAll(released));
        assertTrue(until(() -> ((CustomConteudoExclusivoAdapter) pager.getAdapter()).idsConteudos.containsAll(released), 5000));

        // later that day: the feed stores A3 again without undoing the release, and the screen opens without an ad
        controller.pause().stop().destroy();
        controller = null;
        start();
        assertTrue(until(() -> storedExclusive().size() >= a3.size(), 10000));
        ExclusiveContent again = openFromDrawer(R.id.nav_conteudo_exclusivo, ExclusiveContent.class);
        ViewPager pager2 = again.requireView().findViewById(R.id.view_pager);
        assertTrue(until(() -> pager2.getAdapter() != null && ((CustomConteudoExclusivoAdapter) pager2.getAdapter()).idsConteudos.containsAll(released), 10000));
        // Storing A3 again must neither clear nor add viewed rows: the count equals the released
        // set's size.
        assertEquals(released.size(), ExclusiveContentRepository.getInstance().countExclusiveViewedAt(today));
    }

    @Test
    public void unityAdOnTheFeedsExclusiveCardReleasesTheRestOfTheFeed() throws Exception {
        // the splash starts Unity Ads when the remote flag unity_ads_enabled is on
        UnityAds.initialize(AppTestSupport.app(), AppConfig.getInstance().getAppNumericId(), true);
        List<String> shown = new ArrayList<>();
        IUnityAdsListener adWatcher = new IUnityAdsListener() {
            public void onUnityAdsReady(String placement) { }
            public void onUnityAdsStart(String placement) { }
            public void onUnityAdsFinish(String placement, UnityAds.FinishState result) { shown.add(placement); }
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) { }
        };
        UnityAds.addListener(adWatcher);
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertTrue(until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0, 15000));
        CustomImageAdapter feed = (CustomImageAdapter) pager.getAdapter();
        long card = 0;
        // Scans the feed endpoint for a row whose idTipoAcaoPromocional serialises as 14. The last
        // such row wins, and its idConteudo is the card to unlock.
        for (JsonElement row : get("api/contents/1/6/140/0"))
            if (row.getAsJsonObject().get("idTipoAcaoPromocional").toString().equals("14")) card = row.getAsJsonObject().get("idConteudo").getAsLong();
        int size = feed.getCount();
        // Paging to the card makes its button shown, which promoButton requires.
        pager.setCurrentItem(feed.itemIds.indexOf(card));
        View[] unlock = {null};
        assertTrue(until(() -> (unlock[0] = promoButton(pager, a -> a.getIdTipoAcaoPromocional() == 14)) != null, 10000));
        unlock[0].performClick();
        long exclusiveCard = card;
        // After the ad, the card leaves itemIds. The listener must have seen one finish, for the
        // premium placement, and the feed must have shrunk by exactly one.
        assertTrue(until(() -> !feed.itemIds.contains(exclusiveCard), 5000));
        assertEquals(List.of(AppConfig.getInstance().getPremiumContentPlacement()), shown);
        assertEquals(size - 1, feed.getCount());
        // back from the ad's screen: the feed stays released and visible
        controller.pause().resume();
        assertTrue(until(() -> pager.getVisibility() == View.VISIBLE, 3000));
        assertFalse(((CustomImageAdapter) pager.getAdapter()).itemIds.contains(card));
        UnityAds.removeListener(adWatcher);
    }

    @Test
    public void popularScreenShowsA5InOrderThenMergesItsA6PromoCards() throws Exception {
        PopularContentFragment popular = openFromDrawer(R.id.nav_mais_populares, PopularContentFragment.class);
        ViewPager pager = popular.requireView().findViewById(R.id.view_pager);
        assertTrue(until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0, 10000));
        CustomImageConteudoPopularAdapter adapter = (CustomImageConteudoPopularAdapter) pager.getAdapter();
        List<Long> a5 = new ArrayList<>(ids(get("api/popular-contents/1")));
        Set<Long> a6 = ids(get("api/contents/1/1"));
        // The adapter must grow past A5's size, meaning A6 promo cards were merged in. Its head
        // must equal A5 in server order, and every id in its tail must come from A6.
        assertTrue(until(() -> adapter.conteudoIds.size() > a5.size(), 5000));
        assertEquals(a5, adapter.conteudoIds.subList(0, a5.size()));
        assertTrue(a6.containsAll(adapter.conteudoIds.subList(a5.size(), adapter.conteudoIds.size())));
        // swiping selects the page's content
        pager.setCurrentItem(1);
        assertTrue(until(() -> popular.getTimestamp() == a5.get(1), 3000));
    }

    @Test
    public void surpriseAndPopularScreensReportAnUnreachableServer() throws Exception {
        // The activity is started while the backend is up. The backend is then stopped, and
        // finally restarted even if an assertion fails.
        MainActivity activity = start();
        AppTestSupport.stopBackend();
        try {
            assertTrue("the backend is down (this JVM keeps the port's lock)", unreachable());
            NavigationView nav = activity.findViewById(R.id.nav_view);
            for (Class<?> screen : new Class<?>[]{SurpriseContentFragment.class, PopularContentFragment.class}) {
                // For each screen, the container must show InternetProblemFragment. Its arguments
                // must name the failed screen's class under "fragment" and carry the server
                // connection error text under "mensagem".
                activity.onNavigationItemSelected(nav.getMenu().findItem(screen == SurpriseContentFragment.class ? R.id.nav_conteudo_aleatorio : R.id.nav_mais_populares));
                assertTrue(screen.getName(), until(() -> {
                    Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
                    return shown instanceof InternetProblemFragment && screen.getName().equals(shown.requireArguments().getString("fragment"))
                            && activity.getString(R.string.erro_na_conexao_com_o_servidor).equals(shown.requireArguments().getString("mensagem"));
                }, 10000));
            }
        } finally {
            AppTestSupport.startBackend();
        }
    }

    @Test
    public void exclusivePageRetriesAFailedImageOnlyOnce() throws Exception {
        MainActivity activity = start();
        AtomicInteger requests = new AtomicInteger();
        // Port 0 takes a free loopback port. The thread accepts each connection, closes it at once
        // and counts it. It exits when closing the socket at the end of the try makes accept
        // throw.
        try (ServerSocket images = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            Thread refuser = new Thread(() -> {
                try {
                    while (true) {
                        images.accept().close();
                        requests.incrementAndGet();
                    }
                } catch (IOException closed) {
                }
            });
            refuser.start();
            ContentItem page = new ContentItem();
            page.setContentId(1);
            page.setImage("http://127.0.0.1:" + images.getLocalPort() + "/page.png");
            // A one-page adapter built outside any screen loads the image into a throwaway
            // FrameLayout, so only its own requests reach the socket.
            new CustomConteudoExclusivoAdapter(Collections.singletonList(page), activity, null).instantiateItem(new FrameLayout(activity), 0);
            // The count is snapshotted after 3 s and must be positive and unchanged 2 s later.
            // Loading must have stopped, and no request may arrive after the retry.
            until(() -> false, 3000);
            int afterRetry = requests.get();
            until(() -> false, 2000);
            assertTrue(afterRetry > 0);
            assertEquals(afterRetry, requests.get());
        }
    }
}
