package app.content;

import app.core.CrashReporter;

import app.book.ContentItem;
import app.book.RealmContent;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Repository for shared content stored in Realm, converting between ContentItem models and
 * RealmContent rows. Every public method opens its own default Realm and closes it before
 * returning, so callers never hold a Realm or live results.
 */
public class SharedContentRepository {

    // SINGLETON
    private static SharedContentRepository instance = new SharedContentRepository();
    /**
     * The field is already set when the class loads, so the null branch only runs if something
     * clears it; synchronized keeps two threads from each building an instance in that case.
     */
    public static synchronized SharedContentRepository getInstance() {
        if(instance == null) {
            instance = new SharedContentRepository();
        }
        return instance;
    }
    // END SINGLETON

    private List<RealmContent> toRealms(List<ContentItem> items) {
        // Null or empty input gives an empty list, never null, so callers can iterate the result
        // without checking.
        List<RealmContent> realmContents = new ArrayList<>();
        if(items != null && items.size() > 0) {
            for (int i = 0, len = items.size(); i < len; i++) {
                // Each item gets a fresh unmanaged object; nothing is read from the database here,
                // so whether a row is inserted or replaced is decided later by
                // copyToRealmOrUpdate.
                RealmContent realmContent = new RealmContent();
                realmContent.Y2(items.get(i).f());
                realmContent.T2(items.get(i).c());
                realmContent.c3(items.get(i).j());
                realmContent.b3(items.get(i).i());
                realmContent.d3(items.get(i).k());
                realmContent.e3(items.get(i).l());
                realmContent.j3(items.get(i).q());
                realmContent.T3(items.get(i).b0());
                realmContent.Q3(items.get(i).Y());
                realmContent.G3(items.get(i).O());
                realmContent.N3(items.get(i).V());
                realmContent.J3(items.get(i).R());
                realmContent.U2(items.get(i).h0());
                realmContent.y3(items.get(i).G());
                realmContent.w3(items.get(i).E());
                realmContent.v3(items.get(i).D());
                realmContent.q3(items.get(i).y());
                realmContent.r3(items.get(i).z());
                realmContent.x3(items.get(i).F());
                realmContent.P2(items.get(i).g0());
                realmContent.Q2(items.get(i).a());
                realmContent.R2(items.get(i).b());
                realmContent.U3(items.get(i).c0());
                realmContent.V3(items.get(i).d0());
                realmContent.R3(items.get(i).Z());
                realmContent.S3(items.get(i).a0());
                realmContent.O3(items.get(i).W());
                realmContent.P3(items.get(i).X());
                realmContent.H3(items.get(i).P());
                realmContent.I3(items.get(i).Q());
                realmContent.V2(items.get(i).i0());
                realmContent.Z2(items.get(i).g());
                realmContent.W2(items.get(i).d());
                realmContent.X2(items.get(i).e());
                realmContent.a3(items.get(i).h());
                realmContent.f3(items.get(i).m());
                realmContent.g3(items.get(i).n());
                realmContent.h3(items.get(i).o());
                realmContent.i3(items.get(i).p());
                realmContent.z3(items.get(i).H());
                realmContent.A3(items.get(i).I());
                realmContent.B3(items.get(i).j0());
                realmContent.C3(items.get(i).K());
                realmContent.D3(items.get(i).L());
                realmContent.E3(items.get(i).M());
                realmContent.F3(items.get(i).N());
                realmContent.W3(items.get(i).e0());
                realmContent.X3(items.get(i).f0());
                realmContent.Y3(items.get(i).k0());
                // stamped with the current time when stored
                realmContent.S2(Calendar.getInstance().getTime());
                realmContent.p3(items.get(i).x());
                realmContent.n3(items.get(i).v());
                realmContent.M3(items.get(i).U());
                realmContent.u3(items.get(i).C());
                realmContent.o3(items.get(i).w());
                realmContent.m3(items.get(i).u());
                realmContent.L3(items.get(i).T());
                realmContent.t3(items.get(i).B());
                realmContent.k3(items.get(i).s());
                realmContent.l3(items.get(i).t());
                realmContent.K3(items.get(i).S());
                realmContent.s3(items.get(i).A());

                realmContents.add(realmContent);
            }
        }
        return realmContents;
    }

    /**
     * Converts query results into plain ContentItem objects so they can still be used after the
     * Realm that produced them has been closed.
     */
    private List<ContentItem> toModels(List<RealmContent> realmContents) {
        List<ContentItem> items = new ArrayList<>();
        if(realmContents != null && realmContents.size() > 0) {
            for (int i = 0, len = realmContents.size(); i < len; i++) {
                // The shared fields are filled by copyFields; the two setters after it set extra
                // values read only on this path.
                ContentItem model = copyFields(new ContentItem(), realmContents.get(i));
                model.o0(realmContents.get(i).A1());
                model.q0(realmContents.get(i).I0());
                items.add(model);
            }
        }
        return items;
    }

    /**
     * Fills the given model in place and returns that same instance, which lets the caller create
     * and fill it in one expression.
     */
    private ContentItem copyFields(ContentItem model, RealmContent realm) {
        model.z0(realm.M0());
        model.s0(realm.J0());
        model.D0(realm.Q0());
        model.C0(realm.P0());
        model.E0(realm.R0());
        model.F0(realm.S0());
        model.K0(realm.X0());
        model.w1(realm.u1());
        model.t1(realm.r1());
        model.j1(realm.k1());
        model.q1(realm.o1());
        model.m1(realm.n1());
        model.u0(realm.B1());
        model.a1(realm.d1());
        model.Y0(realm.b1());
        model.X0(realm.a1());
        model.S0(realm.Y0());
        model.T0(realm.Z0());
        model.Z0(realm.c1());
        model.l0(realm.z1());
        model.m0(realm.G0());
        model.n0(realm.H0());
        model.x1(realm.v1());
        model.y1(realm.w1());
        model.u1(realm.s1());
        model.v1(realm.t1());
        model.r1(realm.p1());
        model.s1(realm.q1());
        model.k1(realm.l1());
        model.l1(realm.m1());
        model.v0(realm.C1());
        model.A0(realm.N0());
        model.x0(realm.K0());
        model.y0(realm.L0());
        model.B0(realm.O0());
        model.G0(realm.T0());
        model.H0(realm.U0());
        model.I0(realm.V0());
        model.J0(realm.W0());
        model.b1(realm.e1());
        model.c1(realm.f1());
        model.e1(realm.D1());
        model.f1(realm.g1());
        model.g1(realm.h1());
        model.h1(realm.i1());
        model.i1(realm.j1());
        model.z1(realm.x1());
        model.A1(realm.y1());
        model.B1(realm.E1());
        return model;
    }

    /**
     * Returns all stored content, newest shared first. Any failure is logged and an empty list is
     * returned instead, so a caller cannot tell a failed read from an empty store.
     */
    public List<ContentItem> loadAll() {
        List<ContentItem> items;
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            RealmResults<RealmContent> results = realm
                    .where(RealmContent.class)
                    .sort("dataConteudoCompartilhado", Sort.DESCENDING)
                    .findAll();
            // Conversion has to finish before finally closes the Realm, since managed results
            // cannot be read once it is closed.
            items = toModels(results);
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
            items = new ArrayList<>();
        } finally {
            if(realm != null && !realm.isClosed()) {
                realm.close();
            }
        }
        return items;
    }

    /**
     * Ids of zero or below are skipped without a query. When no row matches, no write transaction
     * is opened.
     */
    public void deleteByContentId(long idConteudo) {
        // The Realm is opened outside try, so an exception while opening it is thrown to the
        // caller instead of being logged.
        Realm realm = Realm.getDefaultInstance();
        try {
            if(idConteudo > 0) {
                RealmResults<RealmContent> results = realm
                        .where(RealmContent.class)
                        .equalTo("idConteudo", idConteudo)
                        .findAll();
                if(results.size() > 0) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // Runs inside the transaction because Realm only allows deletes inside
                            // a write transaction; the results were queried on the same Realm
                            // instance, which stays open until finally.
                            results.deleteAllFromRealm();
                        }
                    });
                }
            }
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        } finally {
            if(realm != null && !realm.isClosed()) {
                realm.close();
            }
        }
    }

    /**
     * Inserts or replaces the given items in one transaction, so either all of them are written or
     * none are. Null or empty input returns without opening a Realm, and failures are logged, not
     * thrown.
     */
    public void save(List<ContentItem> contents) {
        Realm realm = null;
        try {
            if (contents != null && contents.size() > 0) {
                final List<RealmContent> realmContents = toRealms(contents);
                if (realmContents != null) {
                    realm = Realm.getDefaultInstance();
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // Rows whose primary key already exists are overwritten instead of
                            // raising a duplicate-key error.
                            realm.copyToRealmOrUpdate(realmContents);
                        }
                    });
                }
            }
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        } finally {
            if(realm != null && !realm.isClosed()) {
                realm.close();
            }
        }
    }

}
