package rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import app.book.ContentItem;
import app.content.ExclusiveContentRepository;
import app.content.FavoriteRepository;
import app.core.AppSession;
import app.core.ContentHelper;
import io.realm.Realm;
import promo.PromoActionParser;
import support.AppTestSupport;

/**
 * Rules of the app.content repositories over the Realm stand-in that the feed and exclusive-content job tests do not
 * reach: favourites newest first, exclusive contents unviewed / viewed today / started over once all were seen.
 */
@RunWith(RobolectricTestRunner.class)
public class RepositoryRulesTest {
    private Application app;

    @Before
    public void setUp() {
        // The application must be this test's started "process" before Realm is initialised on it,
        // so Realm keeps its files in this test's application.
        app = AppTestSupport.app();
        Realm.init(app);
    }

    /** Content rows as the parser gives them: a feed page (as the feed favourites it) or A3's exclusive contents as ExclusiveContentManager parses them. */
    private List<ContentItem> parsed(boolean exclusive, long... ids) throws Exception {
        JSONArray rows = new JSONArray();
        for (long id : ids) rows.put(ParserRulesTest.row(id, 0, false));
        return exclusive ? PromoActionParser.getInstance().parsePromosWithContext(rows, app, true, null)
                : PromoActionParser.getInstance().parsePromosWithContext(rows, app, false);
    }

    @Test
    public void favouritesAreListedNewestFirstAndLeaveTheListWhenUnset() throws Exception {
        FavoriteRepository favourites = FavoriteRepository.getInstance();
        favourites.setFavorite(parsed(false, 81001), 81001, true);
        // Sets the two favourites at least a few milliseconds apart, so "newest first" has a
        // single answer even when both are set within the same millisecond.
        Thread.sleep(5);
        favourites.setFavorite(parsed(false, 81002), 81002, true);
        List<Long> listed = ids(favourites.getFavorites());
        assertTrue(listed.indexOf(81002L) >= 0 && listed.indexOf(81002L) < listed.indexOf(81001L));
        favourites.setFavorite(parsed(false, 81002), 81002, false);
        listed = ids(favourites.getFavorites());
        assertFalse(listed.contains(81002L));
        assertTrue(listed.contains(81001L) && favourites.isFavorite(81001));
        // Unsets the remaining favourite, so later tests that use the same repository do not find
        // it.
        favourites.setFavorite(parsed(false, 81001), 81001, false);
    }

    @Test
    public void exclusiveContentsAreFoundUnviewedThenViewedTodayAndStartOverOnceAllWereSeen() throws Exception {
        // Starts from no exclusive content, and the last line clears it again, so earlier or later
        // tests cannot change these counts.
        ParserRulesTest.noExclusiveContent();
        ExclusiveContentRepository exclusive = ExclusiveContentRepository.getInstance();
        String today = AppSession.getInstance().getCurrentDate();
        // The contents are saved out of order, but the list below expects 82001 first, not the
        // order in which they were saved.
        exclusive.saveExclusiveContents(parsed(true, 82002, 82001)); // as ExclusiveContentManager stores A3
        assertEquals(Arrays.asList(82001L, 82002L), ids(exclusive.getUnviewedExclusiveContents(null)));
        assertEquals(0, exclusive.countExclusiveViewedAt(today));

        exclusive.markAsViewed(Arrays.asList(82001L), today);
        assertEquals(1, exclusive.countExclusiveViewedAt(today));
        assertEquals(Arrays.asList(82002L), ids(exclusive.getUnviewedExclusiveContents(null)));
        // With a date, only the contents viewed on that date are listed; the unviewed one is not.
        assertEquals(Arrays.asList(82001L), ids(exclusive.getUnviewedExclusiveContents(today)));

        // all of them seen, none of them today (a later day): the viewed state starts over
        exclusive.markAsViewed(Arrays.asList(82001L, 82002L), "2000-01-01");
        assertEquals(0, exclusive.countExclusiveViewedAt(today));
        assertEquals(Arrays.asList(82001L, 82002L), ids(exclusive.getUnviewedExclusiveContents(null)));
        // Starting over clears the old day's views too, not just today's.
        assertEquals(0, exclusive.countExclusiveViewedAt("2000-01-01"));
        ParserRulesTest.noExclusiveContent();
    }

    private static List<Long> ids(List<ContentItem> items) {
        return ContentHelper.getInstance().collectIds(items);
    }
}
