// Stand-in for io.realm.app_book_BookEntityRealmProxyInterface, the interface that Realm's annotation processor
// generates for app.book.BookEntity (its realmGet$<field> accessors). BookEntity's accessors carry the short names
// below, each noted with the field it reads; the Realm stand-in reads fields directly and makes no proxies.
package io.realm;

import java.util.Date;

/**
 * Only getters are listed; the generated interface also declares a realmSet$ setter for each
 * field.
 */
public interface app_book_BookEntityRealmProxyInterface {
    String A(); // keywords
    long B(); // updatedAt
    String C(); // slug
    String D(); // location
    String E(); // link
    String F(); // title
    String G(); // author
    long H(); // createdAt
    int I(); // progress
    int J(); // count
    boolean K(); // favorite
    int L(); // sortOrder
    int M(); // viewCount
    String N(); // comment
    String O(); // label
    String P(); // preface
    String Q(); // thumbnail
    long R(); // deletedAt
    String S(); // owner
    int T(); // height
    int U(); // version
    Date V(); // dueDate
    int W(); // width
    Integer X(); // year
    String Y(); // hash
    int Z(); // priority
    long a(); // expiresAt
    long a0(); // lastReadAt
    double b(); // score
    String b0(); // isbn
    String c(); // extra
    String c0(); // displayName
    String d(); // token
    boolean d0(); // visible
    int e(); // rowCount
    String e0(); // genre
    String f(); // publisher
    String f0(); // subtitle
    String g(); // coverUrl
    long g0(); // modifiedAt
    String h(); // tagline
    String h0(); // category
    Integer i(); // edition
    String i0(); // language
    String j(); // series
    boolean j0(); // synced
    boolean k(); // downloaded
    String l(); // sourceId
    String m(); // path
    Integer n(); // pages
    String o(); // format
    String p(); // signature
    int q(); // pageIndex
    String r(); // code
    boolean s(); // archived
    String t(); // checksum
    boolean u(); // selected
    Date u0(); // publishedDate
    int v(); // status
    String w(); // review
    Integer x(); // rating
    String y(); // alias
    String z(); // summary
}
