/*
 * Persists downloaded content items as Realm records and answers whether a record with a given
 * content id is stored. Callers reach it through getInstance. save first copies each ContentItem
 * field by field into a new ContentRecord with toRecords, then writes the whole list in one write
 * transaction, while existsByContentId runs a single equality query. Each public method opens the
 * default Realm itself and closes it in a finally block, so no Realm instance outlives a call.
 * Errors stay inside: they go to CrashReporter, and the caller sees false from the query or an
 * unchanged store after save.
 */
package app.content;

import app.core.CrashReporter;

import app.book.ContentRecord;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import app.book.ContentItem;

public class ContentRecordRepository {

    // SINGLETON
    private static ContentRecordRepository instance = new ContentRecordRepository();
    /**
     * The field is already created when the class loads; synchronizing keeps the lazy null check
     * from creating two instances if two threads reach it at once.
     */
    public static synchronized ContentRecordRepository getInstance() {
        if(instance == null) {
            instance = new ContentRecordRepository();
        }
        return instance;
    }
    // END SINGLETON

    private List<ContentRecord> toRecords(List<ContentItem> models) {
        // Builds one unmanaged ContentRecord per item in input order, so two items give a
        // two-element list with the same order. Null or empty input gives an empty list, never
        // null. A null element would throw a NullPointerException, which save catches and logs, so
        // nothing is written.
        List<ContentRecord> records = new ArrayList<>();
        if(models != null && models.size() > 0) {
            for (int i = 0, len = models.size(); i < len; i++) {
                ContentRecord record = new ContentRecord();
                record.setLanguageId(models.get(i).getLanguageId());
                record.setPublicationDate(models.get(i).getPublicationDate());
                record.setContentId(models.get(i).getContentId());
                record.setContentComponentId(models.get(i).getContentComponentId());
                record.setContentAppId(models.get(i).getContentAppId());
                record.setAppId(models.get(i).getAppId());
                record.setStoreLink(models.get(i).getStoreLink());
                record.setImage(models.get(i).getImage());
                record.setImageBackup(models.get(i).getImageBackup());
                record.setLinkPortuguese(models.get(i).getLinkPortuguese());
                record.setLinkEnglish(models.get(i).getLinkEnglish());
                record.setLinkSpanish(models.get(i).getLinkSpanish());
                record.setPromotionalAction(models.get(i).isPromotionalAction());
                record.setLinkGerman(models.get(i).getLinkGerman());
                record.setTextPortuguese(models.get(i).getTextPortuguese());
                record.setTextEnglish(models.get(i).getTextEnglish());
                record.setTextSpanish(models.get(i).getTextSpanish());
                record.setTextGerman(models.get(i).getTextGerman());
                record.setCopyrightText(models.get(i).getCopyrightText());
                record.setDisplayed(models.get(i).isDisplayed());
                record.setPromoActionTypeId(models.get(i).getPromoActionTypeId());
                record.setLinkOrder(models.get(i).getLinkOrder());
                record.setCopyrightLink(models.get(i).getCopyrightLink());
                record.setPrimaryButtonText(models.get(i).getPrimaryButtonText());
                record.setPrimaryButtonTextEnglish(models.get(i).getPrimaryButtonTextEnglish());
                record.setPrimaryButtonTextSpanish(models.get(i).getPrimaryButtonTextSpanish());
                record.setSecondaryButtonText(models.get(i).getSecondaryButtonText());
                record.setSecondaryButtonTextEnglish(models.get(i).getSecondaryButtonTextEnglish());
                record.setSecondaryButtonTextSpanish(models.get(i).getSecondaryButtonTextSpanish());
                record.setApplicableVersion(models.get(i).getApplicableVersion());
                record.setMandatoryExecution(models.get(i).isMandatoryExecution());
                record.setExpirationDays(models.get(i).getExpirationDays());
                record.setLinkedPromoId(models.get(i).getLinkedPromoId());
                record.setMainActionId(models.get(i).getMainActionId());
                record.setDefaultOrder(models.get(i).getDefaultOrder());
                record.setAppAreaId(models.get(i).getAppAreaId());
                record.setAppAreaLocationId(models.get(i).getAppAreaLocationId());
                record.setLocationReferenceCode(models.get(i).getLocationReferenceCode());
                record.setLinkedActionId(models.get(i).getLinkedActionId());
                record.setInternalAreaReferenceCode(models.get(i).getInternalAreaReferenceCode());
                record.setRating(models.get(i).getRating());
                record.setSingleView(models.get(i).isSingleView());
                record.setOrder(models.get(i).getOrder());
                record.setPrimaryButtonExpirationTime(models.get(i).getPrimaryButtonExpirationTime());
                record.setVisualizationTypeId(models.get(i).getVisualizationTypeId());
                record.setSecondaryPromoActionTypeId(models.get(i).getSecondaryPromoActionTypeId());
                record.setSummary(models.get(i).getSummary());
                record.setAppVersion(models.get(i).getAppVersion());
                record.setRequired(models.get(i).isRequired());
                record.setImagePathEnglish(models.get(i).getImagePathEnglish());
                record.setImageBackupPathEnglish(models.get(i).getImageBackupPathEnglish());
                record.setCopyrightTextEnglish(models.get(i).getCopyrightTextEnglish());
                record.setCopyrightLinkEnglish(models.get(i).getCopyrightLinkEnglish());
                record.setImagePathSpanish(models.get(i).getImagePathSpanish());
                record.setImageBackupPathSpanish(models.get(i).getImageBackupPathSpanish());
                record.setCopyrightTextSpanish(models.get(i).getCopyrightTextSpanish());
                record.setCopyrightLinkSpanish(models.get(i).getCopyrightLinkSpanish());
                record.setImagePathGerman(models.get(i).getImagePathGerman());
                record.setImageBackupPathGerman(models.get(i).getImageBackupPathGerman());
                record.setCopyrightTextGerman(models.get(i).getCopyrightTextGerman());
                record.setCopyrightLinkGerman(models.get(i).getCopyrightLinkGerman());

                // Each record is fully populated before it is added, and none of them touches
                // Realm until save copies the list inside its transaction.
                records.add(record);
            }
        }
        return records;
    }

    /**
     * Returns true when at least one stored record's idConteudo field equals the given id. Any
     * exception, including one from opening Realm, is logged and reported as false, so a caller
     * cannot tell an error apart from an absent record.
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
            // Only the count of the matches is used; the results themselves are dropped before the
            // Realm closes.
            exists = results.size() > 0;
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        } finally {
            // The null check covers getDefaultInstance throwing before assignment; closing
            // releases this call's reference to the default Realm on this thread.
            if(realm != null && !realm.isClosed()) {
                realm.close();
            }
        }
        return exists;
    }

    /**
     * Upserts the given items. Null or empty input returns without opening Realm.
     * copyToRealmOrUpdate replaces stored records whose primary key matches and inserts the rest,
     * so saving the same content twice leaves one record holding the later values.
     */
    public void save(List<ContentItem> records) {
        Realm realm = null;
        try {
            if (records != null && records.size() > 0) {
                final List<ContentRecord> contentRecords = toRecords(records);
                if (contentRecords != null) {
                    realm = Realm.getDefaultInstance();
                    // executeTransaction runs the block synchronously on this thread and cancels
                    // the transaction if it throws, so a failure leaves none of the list written;
                    // the exception then reaches the catch below and is logged.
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
                // Runs on success and on failure alike, so a Realm opened in the try block is
                // never left open.
                realm.close();
            }
        }
    }

}
