/*
 * Stores favorited content as BookEntity rows in the default Realm and reads them back as detached
 * ContentItem copies. setFavorite converts the given items, stamping the current time when
 * favoriting, and then either upserts them or deletes the rows for one content id. getFavorites
 * lists all rows ordered by "dataFavorito" descending, and isFavorite checks whether any row
 * exists for an id. Each Realm method opens its own instance, closes it in finally, and logs
 * exceptions to CrashReporter, falling back to an empty list, false or no change.
 */
package app.content;

import app.book.BookEntity;
import app.book.ContentItem;
import app.core.CrashReporter;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FavoriteRepository {
    /**
     * Shared repository. The static block below fills it at class load, so getInstance normally
     * returns it as is.
     */
    private static FavoriteRepository instance;

    static {
        FavoriteRepository favoriteRepository = new FavoriteRepository();
        instance = favoriteRepository;
    }

    /**
     * Synchronized so that the lazy creation path cannot run twice at once.
     */
    public static synchronized FavoriteRepository getInstance() {
        if (instance == null) {
            instance = new FavoriteRepository();
        }
        return instance;
    }

    /**
     * Copies each stored favorite into a new ContentItem through copyFavoriteFields, then adds the
     * synced flag and published date, which that helper does not set. Null or empty input gives an
     * empty list. The rows must be read while their Realm is open, and getFavorites calls this
     * before closing it.
     */
    private List<ContentItem> toFavoriteContentItems(List<BookEntity> favorites) {
        List<ContentItem> items = new ArrayList<>();
        if (favorites != null && favorites.size() > 0) {
            ContentItem item = new ContentItem();
            for (int i = 0, count = favorites.size(); i < count; i++) {
                item = copyFavoriteFields(new ContentItem(), favorites.get(i));

                item.setSynced(favorites.get(i).isSynced());
                item.setPublishedDate(favorites.get(i).getPublishedDate());

                items.add(item);
            }
        }
        return items;
    }

    /**
     * Turns ContentItems into new unmanaged BookEntity rows for writing. When isFavoriteSetter is
     * true, each row gets the current time as its published date. When it is false, the date is
     * left unset; setFavorite never writes these rows in that case, because it deletes instead.
     */
    private List<BookEntity> toFavoriteEntities(List<ContentItem> contents, boolean isFavoriteSetter) {
        List<BookEntity> items = new ArrayList<>();
        if (contents != null && contents.size() > 0) {
            for (int i = 0, count = contents.size(); i < count; i++) {
                BookEntity item = new BookEntity();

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

                if (isFavoriteSetter) {
                    item.setPublishedDate(Calendar.getInstance().getTime());
                }

                items.add(item);
            }
        }

        return items;
    }

    /**
     * Fills item from the entity and returns it. It copies fields up to and including archived.
     * Path, tagline, comment and the later fields that toFavoriteEntities writes are not copied
     * back, so ContentItems from getFavorites keep whatever values new ContentItem() gives those
     * fields.
     */
    private ContentItem copyFavoriteFields(ContentItem item, BookEntity bookEntity) {
        item.setProgress(bookEntity.getProgress());
        item.setDueDate(bookEntity.getDueDate());
        item.setUpdatedAt(bookEntity.getUpdatedAt());
        item.setLastReadAt(bookEntity.getLastReadAt());
        item.setCreatedAt(bookEntity.getCreatedAt());
        item.setPriority(bookEntity.getPriority());
        item.setToken(bookEntity.getToken());
        item.setLabel(bookEntity.getLabel());
        item.setSeries(bookEntity.getSeries());
        item.setDisplayName(bookEntity.getDisplayName());
        item.setPreface(bookEntity.getPreface());
        item.setSignature(bookEntity.getSignature());
        item.setDownloaded(bookEntity.isDownloaded());
        item.setOwner(bookEntity.getOwner());
        item.setThumbnail(bookEntity.getThumbnail());
        item.setAlias(bookEntity.getAlias());
        item.setSubtitle(bookEntity.getSubtitle());
        item.setCode(bookEntity.getCode());
        item.setLocation(bookEntity.getLocation());
        item.setVisible(bookEntity.isVisible());
        item.setViewCount(bookEntity.getViewCount());
        item.setYear(bookEntity.getYear());
        item.setTitle(bookEntity.getTitle());
        item.setGenre(bookEntity.getGenre());
        item.setIsbn(bookEntity.getIsbn());
        item.setCoverUrl(bookEntity.getCoverUrl());
        item.setLanguage(bookEntity.getLanguage());
        item.setFormat(bookEntity.getFormat());
        item.setAuthor(bookEntity.getAuthor());
        item.setPublisher(bookEntity.getPublisher());
        item.setFavorite(bookEntity.isFavorite());
        item.setPageIndex(bookEntity.getPageIndex());
        item.setModifiedAt(bookEntity.getModifiedAt());
        item.setExpiresAt(bookEntity.getExpiresAt());
        item.setPages(bookEntity.getPages());
        item.setSortOrder(bookEntity.getSortOrder());
        item.setVersion(bookEntity.getVersion());
        item.setStatus(bookEntity.getStatus());
        item.setDeletedAt(bookEntity.getDeletedAt());
        item.setCount(bookEntity.getCount());
        item.setRating(bookEntity.getRating());
        item.setSelected(bookEntity.isSelected());
        item.setWidth(bookEntity.getWidth());
        item.setHeight(bookEntity.getHeight());
        item.setRowCount(bookEntity.getRowCount());
        item.setEdition(bookEntity.getEdition());
        item.setSummary(bookEntity.getSummary());
        item.setScore(bookEntity.getScore());
        item.setArchived(bookEntity.isArchived());

        return item;
    }

    /**
     * If favorite is true, the converted entities are inserted or updated in one transaction. If
     * it is false, every BookEntity row whose "idConteudo" equals contentId is deleted; contents
     * is not written in that case, but it must be non-empty for the deletion to run. With null or
     * empty contents, nothing is written or deleted either way.
     */
    public void setFavorite(final List<ContentItem> contents, final long contentId, final boolean favorite) {
        final Realm realm = Realm.getDefaultInstance();
        try {
            final List<BookEntity> entities =
                    toFavoriteEntities(contents, favorite);

            if (entities.size() > 0) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RealmResults<BookEntity> items = realm.where(BookEntity.class).equalTo("idConteudo", contentId).findAll();

                        if (favorite) {
                            // Writes every converted entity in the list, not only the one for
                            // contentId.
                            realm.insertOrUpdate(entities);
                        } else {
                            items.deleteAllFromRealm();
                        }
                    }
                });

            }

        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Returns every favorite as detached ContentItem copies, sorted by "dataFavorito" descending.
     * The copies are made before the finally block closes the Realm. On exception it logs and
     * returns an empty list rather than null.
     */
    public List<ContentItem> getFavorites() {
        final Realm realm = Realm.getDefaultInstance();
        try {
            return toFavoriteContentItems(
                    realm.where(BookEntity.class)
                            .sort(
                                    "dataFavorito",
                                    Sort.DESCENDING
                            )
                            .findAll()
            );
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return new ArrayList<>();
    }

    /**
     * True when at least one BookEntity row has this "idConteudo". False when none does or when
     * the query throws.
     */
    public boolean isFavorite(long contentId) {
        final Realm realm = Realm.getDefaultInstance();
        try {
            return realm.where(BookEntity.class)
                    .equalTo("idConteudo", contentId)
                    .findAll()
                    .size() > 0;
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return false;
    }
}
