/*
 * Models an exclusive content item as a Realm row without a primary key, so Realm neither keeps
 * the rows unique nor allows copyToRealmOrUpdate on this class. Most fields have a plain getter
 * and setter. Through this class exclusive can only be read, and viewed can only be written.
 * Several Java names are stored under different column names through @RealmField, so migrations
 * and raw schema access see those column names instead.
 */
package app.book;

import io.realm.RealmObject;
import io.realm.annotations.RealmField;

import java.util.Date;

/**
 * Realm row of an exclusive content item: the content fields, plus whether it is exclusive, whether
 * the user has seen it and on which date.
 */
public class ExclusiveContent extends RealmObject {

    /**
     * Primitive fields read false or 0 on a row where nothing wrote them. The boxed Integer fields
     * (year, pages, rating, edition) are nullable columns that can hold null.
     */
    private boolean visible;
    private int viewCount;
    private Integer year;
    /**
     * dueDate is a nullable Date column. modifiedAt, expiresAt and the other long fields are plain
     * numbers, 0 when unset, and the class fixes no unit for them.
     */
    private Date dueDate;
    private boolean downloaded;
    private boolean favorite;
    private long modifiedAt;
    private long expiresAt;
    private int progress;
    private int pageIndex;
    private Integer pages;
    /**
     * Stored in the column idComponenteConteudo. A migration or schema check sees that name, not
     * lastReadAt, and renaming the Java field leaves the column as it is.
     */
    @RealmField(name = "idComponenteConteudo")
    private long lastReadAt;
    /**
     * Stored in the column idConteudo, the same column name that ContentRecord, PromotionalAction
     * and RealmContent use for their contentId. Each class is its own table, so the names do not
     * clash, but code that works on column names must keep in mind that here the column holds
     * updatedAt.
     */
    @RealmField(name = "idConteudo")
    private long updatedAt;
    private long createdAt;
    private int priority;
    private int sortOrder;
    private int version;
    private int status;
    private long deletedAt;
    /**
     * The String fields from token to owner are nullable columns, stored exactly as passed, with
     * no length or format checks.
     */
    private String token;
    private String link;
    private String review;
    private String hash;
    private String tagline;
    private String sourceId;
    private String path;
    private String subtitle;
    private String code;
    private String extra;
    private String category;
    private String checksum;
    private String alias;
    private String thumbnail;
    private String location;
    private String owner;
    private int count;
    private Integer rating;
    private boolean selected;
    /**
     * width and height are plain ints; the class keeps no relation between them and rejects no
     * negative value.
     */
    private int width;
    private int height;
    private int rowCount;
    private Integer edition;
    private String displayName;
    private String author;
    private String publisher;
    private String signature;
    private String keywords;
    private String slug;
    private String comment;
    private String preface;
    private String language;
    private String format;
    private String series;
    private String isbn;
    private String coverUrl;
    /**
     * Stored in the column imagem; getLabel and setLabel read and write that column.
     */
    @RealmField(name = "imagem")
    private String label;
    private String title;
    private String genre;
    private String summary;
    private double score;
    private boolean archived;
    /**
     * Every row of this table is exclusive content; ExclusiveContentRepository stores new rows without
     * setting it.
     */
    @RealmField(name = "exclusivo")
    private boolean exclusive = true;
    /**
     * viewed has only setViewed, so through this class it can be set but not read. Its value
     * starts false.
     */
    @RealmField(name = "conteudoExclusivoVisualizado")
    private boolean viewed;
    /**
     * The date is stored as a String in the column dataVisualizacaoConteudoExclusivo. The class
     * never parses it, so its text format is whatever the writer stores, and it is null when
     * nothing was written.
     */
    @RealmField(name = "dataVisualizacaoConteudoExclusivo")
    private String viewedAt;

    /**
     * On a managed row, accessors read and write the stored column through Realm's generated
     * proxy, and setters need an open write transaction. On an unmanaged object they only touch
     * the Java field.
     */
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public int getViewCount() { return viewCount; }
    public void setViewCount(int viewCount) { this.viewCount = viewCount; }
    /**
     * Returns null when the nullable year column is empty, so unboxing the result into an int
     * throws NullPointerException.
     */
    public Integer getYear() { return year; }
    public void setYear(Integer year) { this.year = year; }
    public Date getDueDate() { return dueDate; }
    public void setDueDate(Date dueDate) { this.dueDate = dueDate; }
    public boolean isDownloaded() { return downloaded; }
    public void setDownloaded(boolean downloaded) { this.downloaded = downloaded; }
    public boolean isFavorite() { return favorite; }
    public void setFavorite(boolean favorite) { this.favorite = favorite; }
    public long getModifiedAt() { return modifiedAt; }
    public void setModifiedAt(long modifiedAt) { this.modifiedAt = modifiedAt; }
    public long getExpiresAt() { return expiresAt; }
    public void setExpiresAt(long expiresAt) { this.expiresAt = expiresAt; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
    public int getPageIndex() { return pageIndex; }
    public void setPageIndex(int pageIndex) { this.pageIndex = pageIndex; }
    /**
     * May return null, like getYear.
     */
    public Integer getPages() { return pages; }
    public void setPages(Integer pages) { this.pages = pages; }
    public long getLastReadAt() { return lastReadAt; }
    public void setLastReadAt(long lastReadAt) { this.lastReadAt = lastReadAt; }
    public long getUpdatedAt() { return updatedAt; }
    public void setUpdatedAt(long updatedAt) { this.updatedAt = updatedAt; }
    public long getCreatedAt() { return createdAt; }
    public void setCreatedAt(long createdAt) { this.createdAt = createdAt; }
    public int getPriority() { return priority; }
    public void setPriority(int priority) { this.priority = priority; }
    public int getSortOrder() { return sortOrder; }
    public void setSortOrder(int sortOrder) { this.sortOrder = sortOrder; }
    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public long getDeletedAt() { return deletedAt; }
    public void setDeletedAt(long deletedAt) { this.deletedAt = deletedAt; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public String getReview() { return review; }
    public void setReview(String review) { this.review = review; }
    public String getHash() { return hash; }
    public void setHash(String hash) { this.hash = hash; }
    public String getTagline() { return tagline; }
    public void setTagline(String tagline) { this.tagline = tagline; }
    public String getSourceId() { return sourceId; }
    public void setSourceId(String sourceId) { this.sourceId = sourceId; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getSubtitle() { return subtitle; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getChecksum() { return checksum; }
    public void setChecksum(String checksum) { this.checksum = checksum; }
    public String getAlias() { return alias; }
    public void setAlias(String alias) { this.alias = alias; }
    public String getThumbnail() { return thumbnail; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    public String getOwner() { return owner; }
    public void setOwner(String owner) { this.owner = owner; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    /**
     * May return null; check before unboxing.
     */
    public Integer getRating() { return rating; }
    public void setRating(Integer rating) { this.rating = rating; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getRowCount() { return rowCount; }
    public void setRowCount(int rowCount) { this.rowCount = rowCount; }
    public Integer getEdition() { return edition; }
    public void setEdition(Integer edition) { this.edition = edition; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public String getPublisher() { return publisher; }
    public void setPublisher(String publisher) { this.publisher = publisher; }
    public String getSignature() { return signature; }
    public void setSignature(String signature) { this.signature = signature; }
    public String getKeywords() { return keywords; }
    public void setKeywords(String keywords) { this.keywords = keywords; }
    public String getSlug() { return slug; }
    public void setSlug(String slug) { this.slug = slug; }
    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
    public String getPreface() { return preface; }
    public void setPreface(String preface) { this.preface = preface; }
    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
    public String getFormat() { return format; }
    public void setFormat(String format) { this.format = format; }
    public String getSeries() { return series; }
    public void setSeries(String series) { this.series = series; }
    public String getIsbn() { return isbn; }
    public void setIsbn(String isbn) { this.isbn = isbn; }
    public String getCoverUrl() { return coverUrl; }
    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
    /**
     * Reads the imagem column.
     */
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getGenre() { return genre; }
    public void setGenre(String genre) { this.genre = genre; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public double getScore() { return score; }
    public void setScore(double score) { this.score = score; }
    public boolean isArchived() { return archived; }
    public void setArchived(boolean archived) { this.archived = archived; }

    /**
     * No setter exists, so this reads the value fixed at creation.
     */
    public boolean isExclusive() { return exclusive; }
    /**
     * Writes conteudoExclusivoVisualizado. Neither setViewed nor setViewedAt touches the other
     * field, so call both when the flag and the date should match.
     */
    public void setViewed(boolean viewed) { this.viewed = viewed; }
    public String getViewedAt() { return viewedAt; }
    /**
     * Stores the String unchanged; nothing checks that it is a date.
     */
    public void setViewedAt(String viewedAt) { this.viewedAt = viewedAt; }
}
