/*
 * Keeps exclusive content entries in the default Realm and hands them out as detached ContentItem
 * copies. Reads open a Realm instance, copy the matching ExclusiveContent rows field by field into
 * ContentItem objects, and close the instance, so callers never hold live Realm objects.
 * getUnviewedExclusiveContents first calls resetViewedStateIfAllSeen, which may reset every viewed
 * flag, and then returns the entries for at most ten distinct ids. markAsViewed sets the flag and
 * date that those queries filter on, countExclusiveViewedAt counts rows by that date, and
 * saveExclusiveContents inserts new rows or refreshes a subset of fields on matching ones. Every
 * Realm-backed method logs exceptions to CrashReporter and then falls back to null, 0 or no
 * change.
 */
package app.content;

import app.book.ContentItem;
import app.book.ExclusiveContent;
import app.core.AppSession;
import app.core.ContentHelper;
import app.core.CrashReporter;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class ExclusiveContentRepository {
    /**
     * Shared repository. The static block below fills it at class load, so getInstance normally
     * returns it without building a new one.
     */
    private static ExclusiveContentRepository instance;

    static {
        // Runs once when the class is loaded, so the instance exists before the first getInstance
        // call.
        ExclusiveContentRepository exclusiveContentRepository = new ExclusiveContentRepository();
        instance = exclusiveContentRepository;
    }

    /**
     * Synchronized so that two threads on the lazy path cannot each construct an instance.
     */
    public static synchronized ExclusiveContentRepository getInstance() {
        if (instance == null) {
            instance = new ExclusiveContentRepository();
        }
        return instance;
    }

    /**
     * copyToContentItem fills the shared fields, and then the exclusive flag and view date are
     * added, because that helper does not set them. Null or empty input gives an empty list. If
     * reading any entity throws, the exception is logged and null is returned, so callers must
     * handle null.
     */
    private List<ContentItem> toContentItems(List<ExclusiveContent> exclusives) {
        try {
            List<ContentItem> items = new ArrayList<>();
            if (exclusives != null && exclusives.size() > 0) {
                for (int i = 0, count = exclusives.size(); i < count; i++) {
                    ContentItem item = copyToContentItem(new ContentItem(), exclusives.get(i));
                    item.setExclusive(exclusives.get(i).isExclusive());
                    item.setViewedAt(exclusives.get(i).getViewedAt());
                    items.add(item);
                }
            }
            return items;
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
            return null;
        }
    }

    /**
     * Reverse mapping used before writing: each ContentItem becomes a new unmanaged
     * ExclusiveContent with the listed fields copied. The exclusive flag, viewed flag and view
     * date are not set here. Null or empty input gives an empty list.
     */
    private List<ExclusiveContent> toExclusiveEntities(List<ContentItem> contents) {
        List<ExclusiveContent> items = new ArrayList<>();
        if (contents != null && contents.size() > 0) {
            for (int i = 0, count = contents.size(); i < count; i++) {
                ExclusiveContent item = new ExclusiveContent();

                item.setProgress(contents.get(i).getProgress());
                item.setDueDate(contents.get(i).getDueDate());
                item.setUpdatedAt(contents.get(i).getUpdatedAt());
                item.setLastReadAt(contents.get(i).getLastReadAt());
                item.setCreatedAt(contents.get(i).getCreatedAt());
                item.setPriority(contents.get(i).getPriority());
                item.setToken(contents.get(i).getToken());
                item.setLabel(contents.get(i).getLabel());
                item.setSeries(contents.get(i).getSeries());
                item.setDisplayName(contents.get(i).getDisplayName());
                item.setPreface(contents.get(i).getPreface());
                item.setSignature(contents.get(i).getSignature());
                item.setDownloaded(contents.get(i).isDownloaded());
                item.setOwner(contents.get(i).getOwner());
                item.setThumbnail(contents.get(i).getThumbnail());
                item.setAlias(contents.get(i).getAlias());
                item.setSubtitle(contents.get(i).getSubtitle());
                item.setCode(contents.get(i).getCode());
                item.setLocation(contents.get(i).getLocation());
                item.setVisible(contents.get(i).isVisible());
                item.setViewCount(contents.get(i).getViewCount());
                item.setYear(contents.get(i).getYear());
                item.setTitle(contents.get(i).getTitle());
                item.setGenre(contents.get(i).getGenre());
                item.setIsbn(contents.get(i).getIsbn());
                item.setCoverUrl(contents.get(i).getCoverUrl());
                item.setLanguage(contents.get(i).getSecondaryButtonText());
                item.setFormat(contents.get(i).getFormat());
                item.setAuthor(contents.get(i).getAuthor());
                item.setPublisher(contents.get(i).getPublisher());
                item.setFavorite(contents.get(i).isFavorite());
                item.setPageIndex(contents.get(i).getPageIndex());
                item.setModifiedAt(contents.get(i).getModifiedAt());
                item.setExpiresAt(contents.get(i).getExpiresAt());
                item.setPages(contents.get(i).getPages());
                item.setSortOrder(contents.get(i).getSortOrder());
                item.setVersion(contents.get(i).getVersion());
                item.setStatus(contents.get(i).getStatus());
                item.setDeletedAt(contents.get(i).getDeletedAt());
                item.setCount(contents.get(i).getCount());
                item.setRating(contents.get(i).getRating());
                item.setSelected(contents.get(i).isSelected());
                item.setWidth(contents.get(i).getWidth());
                item.setHeight(contents.get(i).getHeight());
                item.setRowCount(contents.get(i).getRowCount());
                item.setEdition(contents.get(i).getEdition());
                item.setSummary(contents.get(i).getSummary());
                item.setScore(contents.get(i).getScore());
                item.setArchived(contents.get(i).isArchived());
                item.setPath(contents.get(i).getPath());
                item.setTagline(contents.get(i).getTagline());
                item.setComment(contents.get(i).getComment());
                item.setChecksum(contents.get(i).getChecksum());
                item.setSourceId(contents.get(i).getSourceId());
                item.setHash(contents.get(i).getHash());
                item.setSlug(contents.get(i).getSlug());
                item.setCategory(contents.get(i).getCategory());
                item.setLink(contents.get(i).getLink());
                item.setReview(contents.get(i).getReview());
                item.setKeywords(contents.get(i).getKeywords());
                item.setExtra(contents.get(i).getExtra());

                items.add(item);
            }
        }
        return items;
    }

    /**
     * Fills the passed item in place and returns it, so callers can pass new ContentItem() inline.
     * The entity must still be readable, which for a managed Realm object means its Realm instance
     * must still be open.
     */
    private ContentItem copyToContentItem(ContentItem item, ExclusiveContent entity) {
        item.setProgress(entity.getProgress());
        item.setDueDate(entity.getDueDate());
        item.setUpdatedAt(entity.getUpdatedAt());
        item.setLastReadAt(entity.getLastReadAt());
        item.setCreatedAt(entity.getCreatedAt());
        item.setPriority(entity.getPriority());
        item.setToken(entity.getToken());
        item.setLabel(entity.getLabel());
        item.setSeries(entity.getSeries());
        item.setDisplayName(entity.getDisplayName());
        item.setPreface(entity.getPreface());
        item.setSignature(entity.getSignature());
        item.setDownloaded(entity.isDownloaded());
        item.setOwner(entity.getOwner());
        item.setThumbnail(entity.getThumbnail());
        item.setAlias(entity.getAlias());
        item.setSubtitle(entity.getSubtitle());
        item.setCode(entity.getCode());
        item.setLocation(entity.getLocation());
        item.setVisible(entity.isVisible());
        item.setViewCount(entity.getViewCount());
        item.setYear(entity.getYear());
        item.setTitle(entity.getTitle());
        item.setGenre(entity.getGenre());
        item.setIsbn(entity.getIsbn());
        item.setCoverUrl(entity.getCoverUrl());
        item.setLanguage(entity.getLanguage());
        item.setFormat(entity.getFormat());
        item.setAuthor(entity.getAuthor());
        item.setPublisher(entity.getPublisher());
        item.setFavorite(entity.isFavorite());
        item.setPageIndex(entity.getPageIndex());
        item.setModifiedAt(entity.getModifiedAt());
        item.setExpiresAt(entity.getExpiresAt());
        item.setPages(entity.getPages());
        item.setSortOrder(entity.getSortOrder());
        item.setVersion(entity.getVersion());
        item.setStatus(entity.getStatus());
        item.setDeletedAt(entity.getDeletedAt());
        item.setCount(entity.getCount());
        item.setRating(entity.getRating());
        item.setSelected(entity.isSelected());
        item.setWidth(entity.getWidth());
        item.setHeight(entity.getHeight());
        item.setRowCount(entity.getRowCount());
        item.setEdition(entity.getEdition());
        item.setSummary(entity.getSummary());
        item.setScore(entity.getScore());
        item.setArchived(entity.isArchived());
        item.setPath(entity.getPath());
        item.setTagline(entity.getTagline());
        item.setComment(entity.getComment());
        item.setChecksum(entity.getChecksum());
        item.setSourceId(entity.getSourceId());
        item.setHash(entity.getHash());
        item.setSlug(entity.getSlug());
        item.setCategory(entity.getCategory());
        item.setLink(entity.getLink());
        item.setReview(entity.getReview());
        item.setKeywords(entity.getKeywords());
        item.setExtra(entity.getExtra());

        return item;
    }

    /**
     * Sets the viewed flag to false and overwrites the view date on every row whose "exclusivo"
     * field is true, all in one write transaction, so the unviewed query in
     * getUnviewedExclusiveContents matches all of them again.
     */
    private void resetViewedState() {
        final Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    final RealmResults<ExclusiveContent> exclusives = realm.where(ExclusiveContent.class).equalTo("exclusivo", true).findAll();
                    if (exclusives != null && exclusives.size() > 0) {

                        for (ExclusiveContent item : exclusives) {
                            item.setViewedAt("");
                            item.setViewed(false);
                        }

                    }
                }
            });
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        } finally {
            // Closing in finally releases the instance opened here even when the transaction
            // throws.
            if (realm != null && !realm.isClosed()) {
                realm.close();
            }
        }
    }

    /**
     * Decides whether to start a new viewing round. countViewed holds the number of exclusive rows
     * that are still unviewed, and countViewedAt holds the number of rows whose view date equals
     * AppSession's current date. Example: five exclusive rows, all viewed on an earlier date, give
     * 0 and 0, so resetViewedState runs. If one of them is still unviewed, or any row carries the
     * current date, nothing changes.
     */
    private void resetViewedStateIfAllSeen() {
        final Realm realm = Realm.getDefaultInstance();
        try {
            long countViewed = realm.where(ExclusiveContent.class).equalTo("exclusivo", true)
                    .equalTo("conteudoExclusivoVisualizado", false)
                    .count();

            // This count has no "exclusivo" filter, so a matching view date on any
            // ExclusiveContent row blocks the reset.
            long countViewedAt = realm.where(ExclusiveContent.class)
                    .equalTo("dataVisualizacaoConteudoExclusivo", AppSession.getInstance().getCurrentDate())
                    .count();

            if (countViewed == 0 && countViewedAt == 0) {
                // resetViewedState opens and closes its own Realm instance. This method's instance
                // stays open around that call until its own finally block.
                resetViewedState();
            }

        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        } finally {
            if (realm != null && !realm.isClosed()) {
                realm.close();
            }
        }
    }

    /**
     * Re-reads the rows whose "idConteudo" is in the list, ordered by "idConteudo" ascending and
     * then, within one id, by "imagem" descending, and returns detached copies. A null or empty id
     * list, or any exception, gives null.
     */
    private List<ContentItem> queryContentsByIds(List<Long> contentIds) {
        final Realm realm = Realm.getDefaultInstance();
        try {

            List<ContentItem> contents;

            if (contentIds != null && contentIds.size() > 0) {
                // Realm's in() takes an array, so the list is copied into a Long[] of the same
                // length.
                Long[] ids = new Long[contentIds.size()];
                contentIds.toArray(ids);

                // The copies are made before the finally block closes the Realm, because results
                // from a closed instance can no longer be read.
                contents = toContentItems(realm.where(ExclusiveContent.class)
                        .in("idConteudo", ids)
                        .sort(
                                "idConteudo", Sort.ASCENDING,
                                "imagem", Sort.DESCENDING
                        )
                        .findAll());

                return contents;
            }

        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        } finally {
            if (realm != null && !realm.isClosed()) {
                realm.close();
            }
        }
        return null;
    }

    /**
     * With a null date, this picks exclusive rows not yet viewed. With a date, it picks exclusive
     * rows marked viewed on exactly that string. Both queries use distinct("idConteudo"), so each
     * id counts once toward the limit of ten. The chosen ids then go through queryContentsByIds,
     * whose result holds every stored row with those ids, so it can be longer than ten. Returns
     * null on exception.
     */
    public List<ContentItem> getUnviewedExclusiveContents(String userViewDateString) {
        final Realm realm = Realm.getDefaultInstance();
        try {
            // once every exclusive content was seen and none was seen today, the viewed state starts over
            resetViewedStateIfAllSeen();

            RealmQuery<ExclusiveContent> query  = realm.where(ExclusiveContent.class);

            List<ExclusiveContent> exclusiveContents;

            if (userViewDateString == null) {
                exclusiveContents = query.equalTo("exclusivo", true)
                        .equalTo("conteudoExclusivoVisualizado", false)
                        .distinct("idConteudo").findAll();
            } else {
                exclusiveContents = query.equalTo("exclusivo", true)
                        .equalTo("conteudoExclusivoVisualizado", true)
                        .equalTo("dataVisualizacaoConteudoExclusivo", userViewDateString)
                        .distinct("idConteudo").findAll();
            }

            List<ContentItem> contents;

            // if item count is greater than 10 we send only first 10.
            if (exclusiveContents.size() > 10) {
                // Example: with 14 distinct matches, subList(0, 10) keeps the first ten in query
                // order, their ids are collected and re-queried, and the other four are not
                // returned.
                contents = queryContentsByIds(ContentHelper.getInstance()
                        .collectIds(
                                toContentItems(exclusiveContents.subList(0, 10))));
            } else {
                // With ten or fewer matches, the sublist is the whole result.
                contents = queryContentsByIds(ContentHelper.getInstance()
                        .collectIds(
                                toContentItems(exclusiveContents.subList(0, exclusiveContents.size()))));
            }

            return contents;
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        } finally {
            if (realm != null && !realm.isClosed()) {
                realm.close();
            }
        }
        return null;
    }

    /**
     * Writes the given items in one transaction. For each converted entity it looks up rows whose
     * "idComponenteConteudo" equals that entity's getLastReadAt() value. With no match, the entity
     * is stored through insertOrUpdate. Otherwise each match has only the fields listed below
     * overwritten, so its progress, title, favorite flag, viewed flag and view date stay as
     * stored.
     */
    public void saveExclusiveContents(final List<ContentItem> contents) {
        // Starts as null and is opened only when there is something to write, which is why finally
        // checks for null.
        Realm realm = null;
        try {
            if (contents != null && contents.size() > 0) {
                final List<ExclusiveContent> entities = toExclusiveEntities(contents);
                if (entities != null) {
                    realm = Realm.getDefaultInstance();
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm arealm) {
                            for (ExclusiveContent item : entities) {
                                RealmResults<ExclusiveContent> exclusives = arealm.where(ExclusiveContent.class)
                                        .equalTo("idComponenteConteudo",
                                                item.getLastReadAt())
                                        .findAll();

                                if (exclusives.size() == 0) {
                                    arealm.insertOrUpdate(item);
                                } else {
                                    // More than one row can match the lookup, and every match gets
                                    // the same update.
                                    for (ExclusiveContent exclusive : exclusives) {
                                        exclusive.setPriority(item.getPriority());
                                        exclusive.setToken(item.getToken());
                                        exclusive.setLabel(item.getLabel());
                                        exclusive.setSeries(item.getSeries());
                                        exclusive.setDisplayName(item.getDisplayName());
                                        exclusive.setPreface(item.getPreface());
                                        exclusive.setSignature(item.getSignature());
                                        exclusive.setOwner(item.getOwner());
                                        exclusive.setThumbnail(item.getThumbnail());
                                        exclusive.setAlias(item.getAlias());
                                        exclusive.setSubtitle(item.getSubtitle());
                                        exclusive.setCode(item.getCode());
                                        exclusive.setLocation(item.getLocation());
                                        exclusive.setViewCount(item.getViewCount());
                                        exclusive.setYear(item.getYear());
                                        exclusive.setPath(item.getPath());
                                        exclusive.setTagline(item.getTagline());
                                        exclusive.setComment(item.getComment());
                                        exclusive.setChecksum(item.getChecksum());
                                        exclusive.setSourceId(item.getSourceId());
                                        exclusive.setHash(item.getHash());
                                        exclusive.setSlug(item.getSlug());
                                        exclusive.setCategory(item.getCategory());
                                        exclusive.setLink(item.getLink());
                                        exclusive.setReview(item.getReview());
                                        exclusive.setKeywords(item.getKeywords());
                                        exclusive.setExtra(item.getExtra());
                                    }
                                }
                            }

                        }
                    });
                }
            }
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        } finally {
            if (realm != null && !realm.isClosed()) {
                realm.close();
            }
        }

    }

    /**
     * Sets the viewed flag and view date, in one transaction, on every row with "exclusivo" true
     * whose "idConteudo" is in the list. The date string is stored as given, and
     * getUnviewedExclusiveContents and countExclusiveViewedAt later match it by exact equality, so
     * callers must pass it in the same format each time. A null or empty id list writes nothing,
     * though a Realm instance is still opened and closed.
     */
    public void markAsViewed(final List<Long> exclusiveContentIds, final String viewedAtDateString) {
        final Realm realm = Realm.getDefaultInstance();
        try {
            if (exclusiveContentIds != null && exclusiveContentIds.size() > 0) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        final RealmResults<ExclusiveContent> exclusives =
                                realm.where(ExclusiveContent.class)
                                        .equalTo("exclusivo", true)
                                        .in("idConteudo",
                                                exclusiveContentIds.toArray(new Long[exclusiveContentIds.size()]))
                                        .findAll();

                        if (exclusives != null && exclusives.size() > 0) {
                            for (ExclusiveContent exclusive : exclusives) {
                                exclusive.setViewed(true);
                                exclusive.setViewedAt(viewedAtDateString);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        } finally {
            if (realm != null && !realm.isClosed()) {
                realm.close();
            }
        }

    }

    /**
     * Counts exclusive rows whose view date equals viewedAt exactly. It returns 0 both when
     * nothing matches and when the query throws, so callers cannot tell the two cases apart.
     */
    public long countExclusiveViewedAt(String viewedAt) {
        final Realm realm = Realm.getDefaultInstance();
        try {
            return realm.where(ExclusiveContent.class).equalTo("exclusivo", true)
                    .equalTo("dataVisualizacaoConteudoExclusivo", viewedAt).count();

        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        } finally {
            if (realm != null && !realm.isClosed()) {
                realm.close();
            }
        }
        return 0;
    }
}
