/*
 * Keeps a local Realm store of shared content items: save writes them, loadAll reads them back
 * sorted descending on a stored field, and deleteByContentId removes those with a given content
 * id. Items cross the boundary as ContentItem. toRealms builds RealmContent objects for writing
 * and stamps each with the current time, while toModels, with copyFields, builds detached
 * ContentItem objects on the way out. Every public method opens and closes its own default Realm,
 * and loadAll copies results before closing because managed objects cannot be read once their
 * Realm is closed. Errors are logged to CrashReporter and not rethrown, except a failure to open
 * Realm in deleteByContentId, which happens before its try block.
 */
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

public class SharedContentRepository {

    // SINGLETON
    private static SharedContentRepository instance = new SharedContentRepository();
    /**
     * The field is already set at class load; synchronizing keeps the lazy null check from
     * creating a second instance when two threads arrive together.
     */
    public static synchronized SharedContentRepository getInstance() {
        if(instance == null) {
            instance = new SharedContentRepository();
        }
        return instance;
    }
    // END SINGLETON

    private List<RealmContent> toRealms(List<ContentItem> items) {
        List<RealmContent> realmContents = new ArrayList<>();
        if(items != null && items.size() > 0) {
            for (int i = 0, len = items.size(); i < len; i++) {
                RealmContent realmContent = new RealmContent();
                realmContent.setLanguageId(items.get(i).getLanguageId());
                realmContent.setPublicationDate(items.get(i).getPublicationDate());
                realmContent.setContentId(items.get(i).getContentId());
                realmContent.setContentComponentId(items.get(i).getContentComponentId());
                realmContent.setContentAppId(items.get(i).getContentAppId());
                realmContent.setAppId(items.get(i).getAppId());
                realmContent.setStoreLink(items.get(i).getStoreLink());
                realmContent.setImage(items.get(i).getImage());
                realmContent.setImageBackup(items.get(i).getImageBackup());
                realmContent.setLinkPortuguese(items.get(i).getLinkPortuguese());
                realmContent.setLinkEnglish(items.get(i).getLinkEnglish());
                realmContent.setLinkSpanish(items.get(i).getLinkSpanish());
                realmContent.setPromotionalAction(items.get(i).isPromotionalAction());
                realmContent.setLinkGerman(items.get(i).getLinkGerman());
                realmContent.setTextPortuguese(items.get(i).getTextPortuguese());
                realmContent.setTextEnglish(items.get(i).getTextEnglish());
                realmContent.setTextSpanish(items.get(i).getTextSpanish());
                realmContent.setTextGerman(items.get(i).getTextGerman());
                realmContent.setCopyrightText(items.get(i).getCopyrightText());
                realmContent.setDisplayed(items.get(i).isDisplayed());
                realmContent.setPromoActionTypeId(items.get(i).getPromoActionTypeId());
                realmContent.setLinkOrder(items.get(i).getLinkOrder());
                realmContent.setCopyrightLink(items.get(i).getCopyrightLink());
                realmContent.setPrimaryButtonText(items.get(i).getPrimaryButtonText());
                realmContent.setPrimaryButtonTextEnglish(items.get(i).getPrimaryButtonTextEnglish());
                realmContent.setPrimaryButtonTextSpanish(items.get(i).getPrimaryButtonTextSpanish());
                realmContent.setSecondaryButtonText(items.get(i).getSecondaryButtonText());
                realmContent.setSecondaryButtonTextEnglish(items.get(i).getSecondaryButtonTextEnglish());
                realmContent.setSecondaryButtonTextSpanish(items.get(i).getSecondaryButtonTextSpanish());
                realmContent.setApplicableVersion(items.get(i).getApplicableVersion());
                realmContent.setMandatoryExecution(items.get(i).isMandatoryExecution());
                realmContent.setExpirationDays(items.get(i).getExpirationDays());
                realmContent.setLinkedPromoId(items.get(i).getLinkedPromoId());
                realmContent.setMainActionId(items.get(i).getMainActionId());
                realmContent.setDefaultOrder(items.get(i).getDefaultOrder());
                realmContent.setAppAreaId(items.get(i).getAppAreaId());
                realmContent.setAppAreaLocationId(items.get(i).getAppAreaLocationId());
                realmContent.setLocationReferenceCode(items.get(i).getLocationReferenceCode());
                realmContent.setLinkedActionId(items.get(i).getLinkedActionId());
                realmContent.setInternalAreaReferenceCode(items.get(i).getInternalAreaReferenceCode());
                realmContent.setRating(items.get(i).getRating());
                realmContent.setSingleView(items.get(i).isSingleView());
                realmContent.setOrder(items.get(i).getOrder());
                realmContent.setPrimaryButtonExpirationTime(items.get(i).getPrimaryButtonExpirationTime());
                realmContent.setVisualizationTypeId(items.get(i).getVisualizationTypeId());
                realmContent.setSecondaryPromoActionTypeId(items.get(i).getSecondaryPromoActionTypeId());
                realmContent.setSummary(items.get(i).getSummary());
                realmContent.setAppVersion(items.get(i).getAppVersion());
                realmContent.setRequired(items.get(i).isRequired());
                // stamped with the current time when stored
                realmContent.setPublishedDate(Calendar.getInstance().getTime());
                realmContent.setImagePathEnglish(items.get(i).getImagePathEnglish());
                realmContent.setImageBackupPathEnglish(items.get(i).getImageBackupPathEnglish());
                realmContent.setCopyrightTextEnglish(items.get(i).getCopyrightTextEnglish());
                realmContent.setCopyrightLinkEnglish(items.get(i).getCopyrightLinkEnglish());
                realmContent.setImagePathSpanish(items.get(i).getImagePathSpanish());
                realmContent.setImageBackupPathSpanish(items.get(i).getImageBackupPathSpanish());
                realmContent.setCopyrightTextSpanish(items.get(i).getCopyrightTextSpanish());
                realmContent.setCopyrightLinkSpanish(items.get(i).getCopyrightLinkSpanish());
                realmContent.setImagePathGerman(items.get(i).getImagePathGerman());
                realmContent.setImageBackupPathGerman(items.get(i).getImageBackupPathGerman());
                realmContent.setCopyrightTextGerman(items.get(i).getCopyrightTextGerman());
                realmContent.setCopyrightLinkGerman(items.get(i).getCopyrightLinkGerman());

                // Objects are collected unmanaged; they only enter the store when save copies the
                // list inside its transaction.
                realmContents.add(realmContent);
            }
        }
        return realmContents;
    }

    /**
     * Copies each stored object into a new ContentItem in result order, so loadAll's sort order is
     * kept. It adds the synced flag and stored publish time, which copyFields does not set.
     * Because the copies are plain objects, they stay usable after loadAll closes the Realm.
     */
    private List<ContentItem> toModels(List<RealmContent> realmContents) {
        List<ContentItem> items = new ArrayList<>();
        if(realmContents != null && realmContents.size() > 0) {
            for (int i = 0, len = realmContents.size(); i < len; i++) {
                ContentItem model = copyFields(new ContentItem(), realmContents.get(i));
                model.setSynced(realmContents.get(i).isSynced());
                model.setPublishedDate(realmContents.get(i).getPublishedDate());
                items.add(model);
            }
        }
        return items;
    }

    private ContentItem copyFields(ContentItem model, RealmContent realm) {
        model.setLanguageId(realm.getLanguageId());
        model.setPublicationDate(realm.getPublicationDate());
        model.setContentId(realm.getContentId());
        model.setContentComponentId(realm.getContentComponentId());
        model.setContentAppId(realm.getContentAppId());
        model.setAppId(realm.getAppId());
        model.setStoreLink(realm.getStoreLink());
        model.setImage(realm.getImage());
        model.setImageBackup(realm.getImageBackup());
        model.setLinkPortuguese(realm.getLinkPortuguese());
        model.setLinkEnglish(realm.getLinkEnglish());
        model.setLinkSpanish(realm.getLinkSpanish());
        model.setPromotionalAction(realm.isPromotionalAction());
        model.setLinkGerman(realm.getLinkGerman());
        model.setTextPortuguese(realm.getTextPortuguese());
        model.setTextEnglish(realm.getTextEnglish());
        model.setTextSpanish(realm.getTextSpanish());
        model.setTextGerman(realm.getTextGerman());
        model.setCopyrightText(realm.getCopyrightText());
        model.setDisplayed(realm.isDisplayed());
        model.setPromoActionTypeId(realm.getPromoActionTypeId());
        model.setLinkOrder(realm.getLinkOrder());
        model.setCopyrightLink(realm.getCopyrightLink());
        model.setPrimaryButtonText(realm.getPrimaryButtonText());
        model.setPrimaryButtonTextEnglish(realm.getPrimaryButtonTextEnglish());
        model.setPrimaryButtonTextSpanish(realm.getPrimaryButtonTextSpanish());
        model.setSecondaryButtonText(realm.getSecondaryButtonText());
        model.setSecondaryButtonTextEnglish(realm.getSecondaryButtonTextEnglish());
        model.setSecondaryButtonTextSpanish(realm.getSecondaryButtonTextSpanish());
        model.setApplicableVersion(realm.getApplicableVersion());
        model.setMandatoryExecution(realm.isMandatoryExecution());
        model.setExpirationDays(realm.getExpirationDays());
        model.setLinkedPromoId(realm.getLinkedPromoId());
        model.setMainActionId(realm.getMainActionId());
        model.setDefaultOrder(realm.getDefaultOrder());
        model.setAppAreaId(realm.getAppAreaId());
        model.setAppAreaLocationId(realm.getAppAreaLocationId());
        model.setLocationReferenceCode(realm.getLocationReferenceCode());
        model.setLinkedActionId(realm.getLinkedActionId());
        model.setInternalAreaReferenceCode(realm.getInternalAreaReferenceCode());
        model.setRating(realm.getRating());
        model.setSingleView(realm.isSingleView());
        model.setOrder(realm.getOrder());
        model.setPrimaryButtonExpirationTime(realm.getPrimaryButtonExpirationTime());
        model.setVisualizationTypeId(realm.getVisualizationTypeId());
        model.setSecondaryPromoActionTypeId(realm.getSecondaryPromoActionTypeId());
        model.setSummary(realm.getSummary());
        model.setAppVersion(realm.getAppVersion());
        model.setRequired(realm.isRequired());
        return model;
    }

    /**
     * Returns every stored item, sorted descending on the dataConteudoCompartilhado field. An
     * empty store gives an empty list, and any exception is logged and also gives an empty list,
     * so callers never receive null.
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
            // Conversion must finish here, before finally closes the Realm, because the
            // RealmResults and the objects in them cannot be read after that.
            items = toModels(results);
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
            // The fallback replaces the unassigned result so the method still returns a list after
            // a logged failure.
            items = new ArrayList<>();
        } finally {
            if(realm != null && !realm.isClosed()) {
                realm.close();
            }
        }
        return items;
    }

    /**
     * Deletes every stored item whose idConteudo field equals the id; zero or negative ids do
     * nothing. Realm is opened before the try block, so an exception from opening it reaches the
     * caller instead of CrashReporter.
     */
    public void deleteByContentId(long idConteudo) {
        Realm realm = Realm.getDefaultInstance();
        try {
            if(idConteudo > 0) {
                RealmResults<RealmContent> results = realm
                        .where(RealmContent.class)
                        .equalTo("idConteudo", idConteudo)
                        .findAll();
                // When nothing matches, no write transaction is started at all.
                if(results.size() > 0) {
                    // Realm allows deleteAllFromRealm only inside a write transaction. The block
                    // runs synchronously on this thread against the same Realm that produced the
                    // results, which is why they can be used from inside it.
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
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
     * Upserts the given items, and null or empty input returns without opening Realm.
     * copyToRealmOrUpdate overwrites stored objects whose primary key matches and inserts the
     * rest, so an item saved twice keeps the later values and a fresh time stamp from toRealms.
     */
    public void save(List<ContentItem> contents) {
        Realm realm = null;
        try {
            if (contents != null && contents.size() > 0) {
                final List<RealmContent> realmContents = toRealms(contents);
                if (realmContents != null) {
                    realm = Realm.getDefaultInstance();
                    // executeTransaction cancels the transaction if the block throws, so either
                    // the whole list is written or none of it; the exception is then logged below.
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.copyToRealmOrUpdate(realmContents);
                        }
                    });
                }
            }
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        } finally {
            // The null check covers a return before Realm was opened, as for empty input, and any
            // failure before assignment.
            if(realm != null && !realm.isClosed()) {
                realm.close();
            }
        }
    }

}
