package app.book;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;

import java.util.Date;

/**
 * Realm row of the sharing history: a shared content item and the time it was shared, keyed by its
 * content component id. SharedContentRepository fills and reads it through the short accessor names
 * below, getters and setters each in the order of the stored field names.
 */
public class RealmContent extends RealmObject {

    private boolean visible;
    private int viewCount;
    private Integer year;
    @RealmField(name = "dataConteudoCompartilhado")
    private Date publishedDate;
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
    private boolean synced;

    public int G0() { return viewCount; }
    public Integer H0() { return year; }
    public Date I0() { return publishedDate; }
    public Date J0() { return dueDate; }
    public long K0() { return modifiedAt; }
    public long L0() { return expiresAt; }
    public int M0() { return progress; }
    public int N0() { return pageIndex; }
    public Integer O0() { return pages; }
    public long P0() { return lastReadAt; }
    public long Q0() { return updatedAt; }
    public long R0() { return createdAt; }
    public int S0() { return priority; }
    public int T0() { return sortOrder; }
    public int U0() { return version; }
    public int V0() { return status; }
    public long W0() { return deletedAt; }
    public String X0() { return token; }
    public String Y0() { return subtitle; }
    public String Z0() { return code; }
    public String a1() { return alias; }
    public String b1() { return thumbnail; }
    public String c1() { return location; }
    public String d1() { return owner; }
    public int e1() { return count; }
    public Integer f1() { return rating; }
    public int g1() { return width; }
    public int h1() { return height; }
    public int i1() { return rowCount; }
    public Integer j1() { return edition; }
    public String k1() { return displayName; }
    public String l1() { return author; }
    public String m1() { return publisher; }
    public String n1() { return signature; }
    public String o1() { return preface; }
    public String p1() { return language; }
    public String q1() { return format; }
    public String r1() { return series; }
    public String s1() { return isbn; }
    public String t1() { return coverUrl; }
    public String u1() { return label; }
    public String v1() { return title; }
    public String w1() { return genre; }
    public String x1() { return summary; }
    public double y1() { return score; }
    public boolean z1() { return visible; }
    public boolean A1() { return synced; }
    public boolean B1() { return downloaded; }
    public boolean C1() { return favorite; }
    public boolean D1() { return selected; }
    public boolean E1() { return archived; }

    public void P2(boolean visible) { this.visible = visible; }
    public void Q2(int viewCount) { this.viewCount = viewCount; }
    public void R2(Integer year) { this.year = year; }
    public void S2(Date publishedDate) { this.publishedDate = publishedDate; }
    public void T2(Date dueDate) { this.dueDate = dueDate; }
    public void U2(boolean downloaded) { this.downloaded = downloaded; }
    public void V2(boolean favorite) { this.favorite = favorite; }
    public void W2(long modifiedAt) { this.modifiedAt = modifiedAt; }
    public void X2(long expiresAt) { this.expiresAt = expiresAt; }
    public void Y2(int progress) { this.progress = progress; }
    public void Z2(int pageIndex) { this.pageIndex = pageIndex; }
    public void a3(Integer pages) { this.pages = pages; }
    public void b3(long lastReadAt) { this.lastReadAt = lastReadAt; }
    public void c3(long updatedAt) { this.updatedAt = updatedAt; }
    public void d3(long createdAt) { this.createdAt = createdAt; }
    public void e3(int priority) { this.priority = priority; }
    public void f3(int sortOrder) { this.sortOrder = sortOrder; }
    public void g3(int version) { this.version = version; }
    public void h3(int status) { this.status = status; }
    public void i3(long deletedAt) { this.deletedAt = deletedAt; }
    public void j3(String token) { this.token = token; }
    public void k3(String link) { this.link = link; }
    public void l3(String review) { this.review = review; }
    public void m3(String hash) { this.hash = hash; }
    public void n3(String tagline) { this.tagline = tagline; }
    public void o3(String sourceId) { this.sourceId = sourceId; }
    public void p3(String path) { this.path = path; }
    public void q3(String subtitle) { this.subtitle = subtitle; }
    public void r3(String code) { this.code = code; }
    public void s3(String extra) { this.extra = extra; }
    public void t3(String category) { this.category = category; }
    public void u3(String checksum) { this.checksum = checksum; }
    public void v3(String alias) { this.alias = alias; }
    public void w3(String thumbnail) { this.thumbnail = thumbnail; }
    public void x3(String location) { this.location = location; }
    public void y3(String owner) { this.owner = owner; }
    public void z3(int count) { this.count = count; }
    public void A3(Integer rating) { this.rating = rating; }
    public void B3(boolean selected) { this.selected = selected; }
    public void C3(int width) { this.width = width; }
    public void D3(int height) { this.height = height; }
    public void E3(int rowCount) { this.rowCount = rowCount; }
    public void F3(Integer edition) { this.edition = edition; }
    public void G3(String displayName) { this.displayName = displayName; }
    public void H3(String author) { this.author = author; }
    public void I3(String publisher) { this.publisher = publisher; }
    public void J3(String signature) { this.signature = signature; }
    public void K3(String keywords) { this.keywords = keywords; }
    public void L3(String slug) { this.slug = slug; }
    public void M3(String comment) { this.comment = comment; }
    public void N3(String preface) { this.preface = preface; }
    public void O3(String language) { this.language = language; }
    public void P3(String format) { this.format = format; }
    public void Q3(String series) { this.series = series; }
    public void R3(String isbn) { this.isbn = isbn; }
    public void S3(String coverUrl) { this.coverUrl = coverUrl; }
    public void T3(String label) { this.label = label; }
    public void U3(String title) { this.title = title; }
    public void V3(String genre) { this.genre = genre; }
    public void W3(String summary) { this.summary = summary; }
    public void X3(double score) { this.score = score; }
    public void Y3(boolean archived) { this.archived = archived; }
}
