/*
 * Models one book record stored in Realm, with each column held in a private field of primitive,
 * boxed Integer, String or Date type. Callers use the named public getters and setters, and each
 * one delegates to a short-named accessor. On a plain instance that accessor just reads or writes
 * the matching field. The constructor is the one step that behaves differently for a managed
 * proxy: it injects the object context before any accessor runs. A reader and a writer for the
 * same field are linked only by the field they touch, not by their names.
 */
package app.book;

import io.realm.RealmObject;
import io.realm.app_book_BookEntityRealmProxyInterface;
import io.realm.annotations.RealmField;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

/**
 * Realm model for a book. The public getters and setters never touch the fields; each goes through
 * a proxy-interface accessor, so a managed proxy subclass can redirect the read or write to its Realm row,
 * while an unmanaged instance stores the value in the fields declared here.
 */
public class BookEntity extends RealmObject implements app_book_BookEntityRealmProxyInterface
{

    /**
     * Primitive columns such as this one start at 0 or false on a new unmanaged instance, so a
     * getter cannot tell an unset value from a stored zero. The boxed Integer columns below can
     * hold null instead.
     */
    private int sortOrder;
    private int rowCount;
    private int pageIndex;
    private boolean selected;
    private int status;
    private boolean favorite;
    private String summary;
    private boolean archived;
    private int version;
    /**
     * Boxed so that null can stand for no value. On a fresh unmanaged instance getRating returns
     * null rather than 0, and unboxing that result into an int would throw a NullPointerException.
     */
    private Integer rating;
    private int viewCount;
    private String title;
    private String author;
    private String publisher;
    private String isbn;
    private String language;
    private String genre;
    private String coverUrl;
    private String format;
    /**
     * Like rating, year and edition, pages is an Integer, so setPages(null) is accepted and
     * getPages then returns null.
     */
    private Integer pages;
    private Integer year;
    private Integer edition;
    private boolean downloaded;
    private boolean synced;
    /**
     * The annotation fixes the schema column name apart from the Java field name. Renaming
     * publishedDate leaves the stored column as it is, while editing the name string points the
     * model at a different column.
     */
    @RealmField(name = "dataFavorito")
    private Date publishedDate;
    private String path;
    private long createdAt;
    private String tagline;
    /**
     * Uses the same mapping as above: updatedAt is stored under the annotated column name. It is a
     * long, so an unmanaged instance reports 0 until setUpdatedAt writes it.
     */
    @RealmField(name = "idConteudo")
    private long updatedAt;
    private String comment;
    private long lastReadAt;
    private String checksum;
    private int progress;
    private String sourceId;
    private String token;
    private String hash;
    private String owner;
    private String slug;
    private String thumbnail;
    private String category;
    private String alias;
    private String link;
    private String subtitle;
    private String review;
    private String series;
    private String keywords;
    private String label;
    private String extra;
    private String preface;
    private String displayName;
    private String signature;
    private String code;
    private int priority;
    private String location;
    private int count;
    private boolean visible;
    private long expiresAt;
    private long modifiedAt;
    private long deletedAt;
    private int width;
    private int height;
    /**
     * A double that reads as 0.0 on an unmanaged instance until setScore writes it through N2.
     */
    private double score;
    /**
     * Dates are held by reference and default to null, so getDueDate can return null on a new
     * instance.
     */
    private Date dueDate;

    /**
     * Runs for plain and proxy instances alike. Because of the instanceof check, new BookEntity()
     * skips injection, leaves the object unmanaged, and every later read falls through to the
     * fields.
     */
    public BookEntity()
    {
        // A managed proxy subclass attaches its Realm context here
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public boolean isDownloaded()
    {
        // Reads through k(), which on an unmanaged object returns the downloaded field. A new
        // instance therefore reports false until setDownloaded writes it via K1.
        return k();
    }

    public void setRating(Integer value)
    {
        // Passes null through unchanged to q2, which stores it in rating. After setRating(null),
        // getRating returns null through x().
        q2(value);
    }

    public boolean isFavorite()
    {
        return K();
    }

    public void setSelected(boolean value)
    {
        // r2 writes selected and isSelected reads it back through u(). On an unmanaged instance,
        // setSelected(true) followed by isSelected() gives true.
        r2(value);
    }

    public boolean isSynced()
    {
        // j0() returns the synced field, which is false by default on a new unmanaged instance.
        return j0();
    }

    public void setWidth(int value)
    {
        // s2 writes width and getWidth reads it via W(). The two accessor names differ even though
        // they share the field.
        s2(value);
    }

    public boolean isSelected()
    {
        return u();
    }

    public void setHeight(int value)
    {
        t2(value);
    }

    public boolean isArchived()
    {
        return s();
    }

    public void setRowCount(int value)
    {
        // u2 writes rowCount, whereas the similarly named u() reads selected. The reader for
        // rowCount is e().
        u2(value);
    }

    public void setEdition(Integer value)
    {
        v2(value);
    }

    public int getViewCount()
    {
        // M() returns viewCount, the field that G1 writes. On an unmanaged instance,
        // setViewCount(5) followed by getViewCount() gives 5.
        return M();
    }

    public void setDisplayName(String value)
    {
        w2(value);
    }

    public Integer getYear()
    {
        // X() returns the boxed year, so the result may be null. X1 is unrelated to it and writes
        // status.
        return X();
    }

    public void setAuthor(String value)
    {
        x2(value);
    }

    public Date getPublishedDate()
    {
        // u0() returns the Date stored under the annotated column. On an unmanaged instance this
        // is the same Date object that was set, so mutating it afterwards changes what the entity
        // holds.
        return u0();
    }

    public void setPublisher(String value)
    {
        y2(value);
    }

    public Date getDueDate()
    {
        return V();
    }

    public void setSignature(String value)
    {
        z2(value);
    }

    public long getModifiedAt()
    {
        // g0() returns modifiedAt, a long that stays 0 until setModifiedAt writes it through M1.
        return g0();
    }

    public void setKeywords(String value)
    {
        A2(value);
    }

    public long getExpiresAt()
    {
        // a() returns expiresAt, the field that N1 writes through setExpiresAt.
        return a();
    }

    public void setSlug(String value)
    {
        B2(value);
    }

    public int getProgress()
    {
        return I();
    }

    public void setComment(String value)
    {
        C2(value);
    }

    public int getPageIndex()
    {
        // q() returns pageIndex, which P1 writes. q2 writes rating instead.
        return q();
    }

    public void setPreface(String value)
    {
        D2(value);
    }

    public Integer getPages()
    {
        return n();
    }

    public void setLanguage(String value)
    {
        E2(value);
    }

    public long getLastReadAt()
    {
        return a0();
    }

    public void setVisible(boolean value)
    {
        F1(value);
    }

    public void setFormat(String value)
    {
        F2(value);
    }

    public long getUpdatedAt()
    {
        // B() returns updatedAt, the field mapped to an annotated column. Its writer is S1, not
        // B2, which writes slug.
        return B();
    }

    public void setViewCount(int value)
    {
        G1(value);
    }

    public void setLabel(String value)
    {
        G2(value);
    }

    public long getCreatedAt()
    {
        return H();
    }

    public void setYear(Integer value)
    {
        H1(value);
    }

    public void setIsbn(String value)
    {
        H2(value);
    }

    public int getPriority()
    {
        return Z();
    }

    public void setPublishedDate(Date value)
    {
        // I1 stores the Date reference exactly as passed, including null.
        I1(value);
    }

    public void setCoverUrl(String value)
    {
        I2(value);
    }

    public int getSortOrder()
    {
        return L();
    }

    public void setDueDate(Date value)
    {
        J1(value);
    }

    public void setSeries(String value)
    {
        J2(value);
    }

    public int getVersion()
    {
        return U();
    }

    public void setDownloaded(boolean value)
    {
        K1(value);
    }

    public void setTitle(String value)
    {
        // K2 writes title, which F() returns to getTitle.
        K2(value);
    }

    public int getStatus()
    {
        return v();
    }

    public void setFavorite(boolean value)
    {
        L1(value);
    }

    public void setGenre(String value)
    {
        L2(value);
    }

    public long getDeletedAt()
    {
        // R() returns deletedAt, which is 0 unless Y1 has written it via setDeletedAt.
        return R();
    }

    public void setModifiedAt(long value)
    {
        M1(value);
    }

    public void setSummary(String value)
    {
        M2(value);
    }

    public String getToken()
    {
        return d();
    }

    public void setExpiresAt(long value)
    {
        N1(value);
    }

    public void setScore(double value)
    {
        // N2 writes score, and getScore reads it through b().
        N2(value);
    }

    public String getSubtitle()
    {
        return f0();
    }

    public void setProgress(int value)
    {
        O1(value);
    }

    public void setArchived(boolean value)
    {
        O2(value);
    }

    public String getCode()
    {
        return r();
    }

    public void setPageIndex(int value)
    {
        P1(value);
    }

    public String getAlias()
    {
        return y();
    }

    public void setPages(Integer value)
    {
        Q1(value);
    }

    public String getThumbnail()
    {
        return Q();
    }

    public void setLastReadAt(long value)
    {
        R1(value);
    }

    public String getLocation()
    {
        return D();
    }

    public void setUpdatedAt(long value)
    {
        S1(value);
    }

    public String getOwner()
    {
        return S();
    }

    public void setCreatedAt(long value)
    {
        T1(value);
    }

    public int getCount()
    {
        // J() returns count, which p2 writes. J1 writes dueDate instead, so a shared letter does
        // not identify a reader and writer pair.
        return J();
    }

    public void setPriority(int value)
    {
        U1(value);
    }

    public Integer getRating()
    {
        // x() returns the boxed rating, which is null on a new unmanaged instance.
        return x();
    }

    public void setSortOrder(int value)
    {
        V1(value);
    }

    public int getWidth()
    {
        return W();
    }

    public void setVersion(int value)
    {
        W1(value);
    }

    public int getHeight()
    {
        return T();
    }

    public void setStatus(int value)
    {
        X1(value);
    }

    public int getRowCount()
    {
        // e() returns rowCount, written by u2 through setRowCount.
        return e();
    }

    public void setDeletedAt(long value)
    {
        Y1(value);
    }

    public Integer getEdition()
    {
        return i();
    }

    public void setToken(String value)
    {
        Z1(value);
    }

    public String getDisplayName()
    {
        return c0();
    }

    public void setLink(String value)
    {
        a2(value);
    }

    public String getAuthor()
    {
        return G();
    }

    public void setReview(String value)
    {
        b2(value);
    }

    public String getPublisher()
    {
        return f();
    }

    public void setHash(String value)
    {
        c2(value);
    }

    public String getSignature()
    {
        return p();
    }

    public void setTagline(String value)
    {
        d2(value);
    }

    public String getPreface()
    {
        return P();
    }

    public void setSourceId(String value)
    {
        e2(value);
    }

    public String getLanguage()
    {
        return i0();
    }

    public void setPath(String value)
    {
        f2(value);
    }

    public String getFormat()
    {
        return o();
    }

    public void setSubtitle(String value)
    {
        g2(value);
    }

    public String getLabel()
    {
        return O();
    }

    public void setCode(String value)
    {
        h2(value);
    }

    public String getIsbn()
    {
        return b0();
    }

    public void setExtra(String value)
    {
        i2(value);
    }

    public String getCoverUrl()
    {
        return g();
    }

    public void setCategory(String value)
    {
        j2(value);
    }

    public String getSeries()
    {
        return j();
    }

    public void setChecksum(String value)
    {
        k2(value);
    }

    public String getTitle()
    {
        // F() returns title. F1 and F2 write visible and format, so none of the three shares a
        // field.
        return F();
    }

    public void setAlias(String value)
    {
        l2(value);
    }

    public String getGenre()
    {
        return e0();
    }

    public void setThumbnail(String value)
    {
        m2(value);
    }

    public String getSummary()
    {
        return z();
    }

    public void setLocation(String value)
    {
        n2(value);
    }

    public double getScore()
    {
        return b();
    }

    public void setOwner(String value)
    {
        o2(value);
    }

    public boolean isVisible()
    {
        return d0();
    }

    public void setCount(int value)
    {
        p2(value);
    }

    /**
     * This accessor and those after it carry single-letter or short names from the proxy interface. Renaming or
     * removing one breaks the override that the managed proxy depends on. Pairing each with its
     * field must not change, or reads on a managed object will return another column's value.
     */
    @Override
    public String A()
    {
        return keywords;
    }

    public void A2(String keywords)
    {
        this.keywords = keywords;
    }

    @Override
    public long B()
    {
        // B() reads updatedAt while B2 below writes slug. The accessors in this block are sorted
        // by name, not grouped by field.
        return updatedAt;
    }

    public void B2(String slug)
    {
        this.slug = slug;
    }

    @Override
    public String C()
    {
        // C() returns slug, the field that B2 writes. The reader and writer for slug are therefore
        // one letter apart.
        return slug;
    }

    public void C2(String comment)
    {
        this.comment = comment;
    }

    @Override
    public String D()
    {
        return location;
    }

    public void D2(String preface)
    {
        this.preface = preface;
    }

    @Override
    public String E()
    {
        return link;
    }

    public void E2(String language)
    {
        this.language = language;
    }

    @Override
    public String F()
    {
        return title;
    }

    public void F1(boolean visible)
    {
        this.visible = visible;
    }

    public void F2(String format)
    {
        this.format = format;
    }

    @Override
    public String G()
    {
        return author;
    }

    public void G1(int viewCount)
    {
        this.viewCount = viewCount;
    }

    public void G2(String label)
    {
        this.label = label;
    }

    @Override
    public long H()
    {
        return createdAt;
    }

    /**
     * H1 stores null as given, so setYear(null) makes getYear return null through X().
     */
    public void H1(Integer year)
    {
        this.year = year;
    }

    public void H2(String isbn)
    {
        this.isbn = isbn;
    }

    @Override
    public int I()
    {
        return progress;
    }

    public void I1(Date publishedDate)
    {
        this.publishedDate = publishedDate;
    }

    public void I2(String coverUrl)
    {
        this.coverUrl = coverUrl;
    }

    @Override
    public int J()
    {
        return count;
    }

    public void J1(Date dueDate)
    {
        this.dueDate = dueDate;
    }

    public void J2(String series)
    {
        this.series = series;
    }

    @Override
    public boolean K()
    {
        return favorite;
    }

    public void K1(boolean downloaded)
    {
        this.downloaded = downloaded;
    }

    public void K2(String title)
    {
        this.title = title;
    }

    @Override
    public int L()
    {
        return sortOrder;
    }

    public void L1(boolean favorite)
    {
        this.favorite = favorite;
    }

    public void L2(String genre)
    {
        this.genre = genre;
    }

    @Override
    public int M()
    {
        // M() is the reader for viewCount. M1 and M2 beside it write modifiedAt and summary.
        return viewCount;
    }

    public void M1(long modifiedAt)
    {
        this.modifiedAt = modifiedAt;
    }

    public void M2(String summary)
    {
        this.summary = summary;
    }

    @Override
    public String N()
    {
        return comment;
    }

    public void N1(long expiresAt)
    {
        this.expiresAt = expiresAt;
    }

    public void N2(double score)
    {
        this.score = score;
    }

    @Override
    public String O()
    {
        return label;
    }

    public void O1(int progress)
    {
        this.progress = progress;
    }

    public void O2(boolean archived)
    {
        this.archived = archived;
    }

    @Override
    public String P()
    {
        return preface;
    }

    public void P1(int pageIndex)
    {
        this.pageIndex = pageIndex;
    }

    @Override
    public String Q()
    {
        return thumbnail;
    }

    public void Q1(Integer pages)
    {
        this.pages = pages;
    }

    @Override
    public long R()
    {
        return deletedAt;
    }

    public void R1(long lastReadAt)
    {
        this.lastReadAt = lastReadAt;
    }

    @Override
    public String S()
    {
        return owner;
    }

    /**
     * S1 writes updatedAt, which makes it the writer that matches B() and the annotated column.
     */
    public void S1(long updatedAt)
    {
        this.updatedAt = updatedAt;
    }

    @Override
    public int T()
    {
        return height;
    }

    public void T1(long createdAt)
    {
        this.createdAt = createdAt;
    }

    @Override
    public int U()
    {
        return version;
    }

    public void U1(int priority)
    {
        this.priority = priority;
    }

    @Override
    public Date V()
    {
        return dueDate;
    }

    public void V1(int sortOrder)
    {
        this.sortOrder = sortOrder;
    }

    @Override
    public int W()
    {
        return width;
    }

    public void W1(int version)
    {
        this.version = version;
    }

    @Override
    public Integer X()
    {
        return year;
    }

    public void X1(int status)
    {
        this.status = status;
    }

    @Override
    public String Y()
    {
        return hash;
    }

    public void Y1(long deletedAt)
    {
        this.deletedAt = deletedAt;
    }

    @Override
    public int Z()
    {
        return priority;
    }

    public void Z1(String token)
    {
        this.token = token;
    }

    @Override
    public long a()
    {
        // a() is the reader for expiresAt. The lowercase names from here on continue the same
        // sorted order after the uppercase ones.
        return expiresAt;
    }

    @Override
    public long a0()
    {
        return lastReadAt;
    }

    public void a2(String link)
    {
        this.link = link;
    }

    @Override
    public double b()
    {
        // b() returns score as a primitive double, so an unmanaged instance never yields null
        // here.
        return score;
    }

    @Override
    public String b0()
    {
        return isbn;
    }

    public void b2(String review)
    {
        this.review = review;
    }

    @Override
    public String c()
    {
        return extra;
    }

    @Override
    public String c0()
    {
        return displayName;
    }

    public void c2(String hash)
    {
        this.hash = hash;
    }

    @Override
    public String d()
    {
        return token;
    }

    @Override
    public boolean d0()
    {
        return visible;
    }

    public void d2(String tagline)
    {
        this.tagline = tagline;
    }

    @Override
    public int e()
    {
        return rowCount;
    }

    @Override
    public String e0()
    {
        return genre;
    }

    public void e2(String sourceId)
    {
        this.sourceId = sourceId;
    }

    @Override
    public String f()
    {
        return publisher;
    }

    @Override
    public String f0()
    {
        return subtitle;
    }

    public void f2(String path)
    {
        this.path = path;
    }

    @Override
    public String g()
    {
        return coverUrl;
    }

    @Override
    public long g0()
    {
        return modifiedAt;
    }

    public void g2(String subtitle)
    {
        this.subtitle = subtitle;
    }

    @Override
    public String h()
    {
        return tagline;
    }

    @Override
    public String h0()
    {
        return category;
    }

    public void h2(String code)
    {
        this.code = code;
    }

    @Override
    public Integer i()
    {
        return edition;
    }

    @Override
    public String i0()
    {
        return language;
    }

    public void i2(String extra)
    {
        this.extra = extra;
    }

    @Override
    public String j()
    {
        return series;
    }

    @Override
    public boolean j0()
    {
        // j0() reads synced, the value that isSynced exposes.
        return synced;
    }

    public void j2(String category)
    {
        this.category = category;
    }

    @Override
    public boolean k()
    {
        return downloaded;
    }

    public void k2(String checksum)
    {
        this.checksum = checksum;
    }

    @Override
    public String l()
    {
        return sourceId;
    }

    public void l2(String alias)
    {
        this.alias = alias;
    }

    @Override
    public String m()
    {
        return path;
    }

    public void m2(String thumbnail)
    {
        this.thumbnail = thumbnail;
    }

    @Override
    public Integer n()
    {
        // n() returns pages, which may be null because the field is an Integer. Its writer is Q1.
        return pages;
    }

    public void n2(String location)
    {
        this.location = location;
    }

    @Override
    public String o()
    {
        return format;
    }

    public void o2(String owner)
    {
        this.owner = owner;
    }

    @Override
    public String p()
    {
        return signature;
    }

    public void p2(int count)
    {
        this.count = count;
    }

    @Override
    public int q()
    {
        return pageIndex;
    }

    public void q2(Integer rating)
    {
        this.rating = rating;
    }

    @Override
    public String r()
    {
        return code;
    }

    public void r2(boolean selected)
    {
        this.selected = selected;
    }

    @Override
    public boolean s()
    {
        return archived;
    }

    public void s2(int width)
    {
        this.width = width;
    }

    @Override
    public String t()
    {
        return checksum;
    }

    public void t2(int height)
    {
        this.height = height;
    }

    @Override
    public boolean u()
    {
        return selected;
    }

    @Override
    public Date u0()
    {
        // u0() returns the publishedDate reference itself, matching the value that I1 stored.
        return publishedDate;
    }

    public void u2(int rowCount)
    {
        this.rowCount = rowCount;
    }

    @Override
    public int v()
    {
        return status;
    }

    public void v2(Integer edition)
    {
        this.edition = edition;
    }

    @Override
    public String w()
    {
        return review;
    }

    public void w2(String displayName)
    {
        this.displayName = displayName;
    }

    @Override
    public Integer x()
    {
        // x() returns rating unchanged, including null, to getRating.
        return rating;
    }

    public void x2(String author)
    {
        this.author = author;
    }

    @Override
    public String y()
    {
        return alias;
    }

    public void y2(String publisher)
    {
        this.publisher = publisher;
    }

    @Override
    public String z()
    {
        // z() returns summary to getSummary. Its writer is M2, and z2 below writes signature.
        return summary;
    }

    public void z2(String signature)
    {
        // z2 writes signature, and p() reads it back for getSignature.
        this.signature = signature;
    }

}
