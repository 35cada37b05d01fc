package app.content;

import app.core.CrashReporter;

import app.book.ContentRecord;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import app.book.ContentItem;

/**
 * Repository for ContentRecord rows, keyed by content id, using the same open, work, close pattern
 * for each call.
 */
public class ContentRecordRepository {

    // SINGLETON
    private static ContentRecordRepository instance = new ContentRecordRepository();
    /**
     * The field is set at class load, so the null branch only runs if the field is cleared;
     * synchronized stops two threads from racing in that case.
     */
    public static synchronized ContentRecordRepository getInstance() {
        if(instance == null) {
            instance = new ContentRecordRepository();
        }
        return instance;
    }
    // END SINGLETON

    private List<ContentRecord> toRecords(List<ContentItem> models) {
        // Null or empty input gives an empty list. Unlike the shared-content mapping, no timestamp
        // field is set here.
        List<ContentRecord> records = new ArrayList<>();
        if(models != null && models.size() > 0) {
            for (int i = 0, len = models.size(); i < len; i++) {
                ContentRecord record = new ContentRecord();
                record.X1(models.get(i).f());
                record.S1(models.get(i).c());
                record.b2(models.get(i).j());
                record.a2(models.get(i).i());
                record.c2(models.get(i).k());
                record.d2(models.get(i).l());
                record.i2(models.get(i).q());
                record.S2(models.get(i).b0());
                record.P2(models.get(i).Y());
                record.F2(models.get(i).O());
                record.M2(models.get(i).V());
                record.I2(models.get(i).R());
                record.T1(models.get(i).h0());
                record.x2(models.get(i).G());
                record.v2(models.get(i).E());
                record.u2(models.get(i).D());
                record.p2(models.get(i).y());
                record.q2(models.get(i).z());
                record.w2(models.get(i).F());
                record.P1(models.get(i).g0());
                record.Q1(models.get(i).a());
                record.R1(models.get(i).b());
                record.T2(models.get(i).c0());
                record.U2(models.get(i).d0());
                record.Q2(models.get(i).Z());
                record.R2(models.get(i).a0());
                record.N2(models.get(i).W());
                record.O2(models.get(i).X());
                record.G2(models.get(i).P());
                record.H2(models.get(i).Q());
                record.U1(models.get(i).i0());
                record.Y1(models.get(i).g());
                record.V1(models.get(i).d());
                record.W1(models.get(i).e());
                record.Z1(models.get(i).h());
                record.e2(models.get(i).m());
                record.f2(models.get(i).n());
                record.g2(models.get(i).o());
                record.h2(models.get(i).p());
                record.y2(models.get(i).H());
                record.z2(models.get(i).I());
                record.A2(models.get(i).j0());
                record.B2(models.get(i).K());
                record.C2(models.get(i).L());
                record.D2(models.get(i).M());
                record.E2(models.get(i).N());
                record.V2(models.get(i).e0());
                record.W2(models.get(i).f0());
                record.X2(models.get(i).k0());
                record.o2(models.get(i).x());
                record.m2(models.get(i).v());
                record.L2(models.get(i).U());
                record.t2(models.get(i).C());
                record.n2(models.get(i).w());
                record.l2(models.get(i).u());
                record.K2(models.get(i).T());
                record.s2(models.get(i).B());
                record.j2(models.get(i).s());
                record.k2(models.get(i).t());
                record.J2(models.get(i).S());
                record.r2(models.get(i).A());

                records.add(record);
            }
        }
        return records;
    }

    /**
     * Reports whether any record has this content id. Any exception is logged and false is
     * returned, so a failed lookup looks the same as a missing record.
     */
    public boolean existsByContentId(long idConteudo) {
        boolean exists = false;
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            RealmResults<ContentRecord> results = realm
                    .where(ContentRecord.class)
                    .equalTo("idConteudo", idConteudo)
                    .findAll();
            // Only the count is read, which is done before finally closes the Realm.
            exists = results.size() > 0;
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        } finally {
            if(realm != null && !realm.isClosed()) {
                realm.close();
            }
        }
        return exists;
    }

    /**
     * Writes all records in one transaction, replacing any that share a primary key. Null or empty
     * input opens no Realm; errors are logged and not passed on.
     */
    public void save(List<ContentItem> records) {
        Realm realm = null;
        try {
            if (records != null && records.size() > 0) {
                final List<ContentRecord> contentRecords = toRecords(records);
                if (contentRecords != null) {
                    realm = Realm.getDefaultInstance();
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.copyToRealmOrUpdate(contentRecords);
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
