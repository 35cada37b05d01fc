package app.book;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;

import java.util.Date;

/**
 * Realm row of a content item whose points were sent to the server, keyed by its content component
 * id. ContentRecordRepository fills it through the short setter names below, one per field, in the
 * order of the stored field names.
 */
public class ContentRecord extends RealmObject {

    private boolean visible;
    private int viewCount;
    private Integer year;
    private Date dueDate;
    private boolean downloaded;
    private boolean favorite;
    private long modifiedAt;
    private long expiresAt;
    private int progress;
    private int pageIndex;
    private Integer pages;
    @PrimaryKey
    private long lastReadAt;
    @RealmField(name = "idConteudo")
    private long updatedAt;
    private long createdAt;
    private int priority;
    private int sortOrder;
    private int version;
    private int status;
    private long deletedAt;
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
    private String label;
    private String title;
    private String genre;
    private String summary;
    private double score;
    private boolean archived;

    public void P1(boolean visible) { this.visible = visible; }
    public void Q1(int viewCount) { this.viewCount = viewCount; }
    public void R1(Integer year) { this.year = year; }
    public void S1(Date dueDate) { this.dueDate = dueDate; }
    public void T1(boolean downloaded) { this.downloaded = downloaded; }
    public void U1(boolean favorite) { this.favorite = favorite; }
    public void V1(long modifiedAt) { this.modifiedAt = modifiedAt; }
    public void W1(long expiresAt) { this.expiresAt = expiresAt; }
    public void X1(int progress) { this.progress = progress; }
    public void Y1(int pageIndex) { this.pageIndex = pageIndex; }
    public void Z1(Integer pages) { this.pages = pages; }
    public void a2(long lastReadAt) { this.lastReadAt = lastReadAt; }
    public void b2(long updatedAt) { this.updatedAt = updatedAt; }
    public void c2(long createdAt) { this.createdAt = createdAt; }
    public void d2(int priority) { this.priority = priority; }
    public void e2(int sortOrder) { this.sortOrder = sortOrder; }
    public void f2(int version) { this.version = version; }
    public void g2(int status) { this.status = status; }
    public void h2(long deletedAt) { this.deletedAt = deletedAt; }
    public void i2(String token) { this.token = token; }
    public void j2(String link) { this.link = link; }
    public void k2(String review) { this.review = review; }
    public void l2(String hash) { this.hash = hash; }
    public void m2(String tagline) { this.tagline = tagline; }
    public void n2(String sourceId) { this.sourceId = sourceId; }
    public void o2(String path) { this.path = path; }
    public void p2(String subtitle) { this.subtitle = subtitle; }
    public void q2(String code) { this.code = code; }
    public void r2(String extra) { this.extra = extra; }
    public void s2(String category) { this.category = category; }
    public void t2(String checksum) { this.checksum = checksum; }
    public void u2(String alias) { this.alias = alias; }
    public void v2(String thumbnail) { this.thumbnail = thumbnail; }
    public void w2(String location) { this.location = location; }
    public void x2(String owner) { this.owner = owner; }
    public void y2(int count) { this.count = count; }
    public void z2(Integer rating) { this.rating = rating; }
    public void A2(boolean selected) { this.selected = selected; }
    public void B2(int width) { this.width = width; }
    public void C2(int height) { this.height = height; }
    public void D2(int rowCount) { this.rowCount = rowCount; }
    public void E2(Integer edition) { this.edition = edition; }
    public void F2(String displayName) { this.displayName = displayName; }
    public void G2(String author) { this.author = author; }
    public void H2(String publisher) { this.publisher = publisher; }
    public void I2(String signature) { this.signature = signature; }
    public void J2(String keywords) { this.keywords = keywords; }
    public void K2(String slug) { this.slug = slug; }
    public void L2(String comment) { this.comment = comment; }
    public void M2(String preface) { this.preface = preface; }
    public void N2(String language) { this.language = language; }
    public void O2(String format) { this.format = format; }
    public void P2(String series) { this.series = series; }
    public void Q2(String isbn) { this.isbn = isbn; }
    public void R2(String coverUrl) { this.coverUrl = coverUrl; }
    public void S2(String label) { this.label = label; }
    public void T2(String title) { this.title = title; }
    public void U2(String genre) { this.genre = genre; }
    public void V2(String summary) { this.summary = summary; }
    public void W2(double score) { this.score = score; }
    public void X2(boolean archived) { this.archived = archived; }
}
