/*
 * Describes one content item as a Realm table row that code can fill but cannot read through this
 * class, because every field has a setter and none has a getter. Realm keeps at most one row per
 * contentComponentId, so saving a second object with the same id either fails or replaces the
 * first, depending on the Realm call used. Most texts, links, images and button labels come in
 * language variants (German, Spanish, English and, for text and links, Portuguese). These sit next
 * to numeric ids, flags and ordering values. Each column takes the name of its Java field, except
 * contentId, which is stored as idConteudo.
 */
package app.book;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;

import java.util.Date;

/**
 * Realm row of a content item whose points were sent to the server, keyed by its content component
 * id. ContentRecordRepository fills it through the setters below, each field named after the content
 * item field it holds.
 */
public class ContentRecord extends RealmObject {

    /**
     * Primitive fields such as this one are required Realm columns: a row never holds null there,
     * and a field that was never set reads false or 0.
     */
    private boolean displayed;
    private int promoActionTypeId;
    /**
     * Boxed Integer fields such as linkOrder, defaultOrder, rating and secondaryPromoActionTypeId
     * are nullable columns, so a missing source value stays null instead of turning into 0.
     * Changing one to int, or back, alters the schema and needs a Realm migration.
     */
    private Integer linkOrder;
    /**
     * Date and String columns are nullable as well. The class does no checks, so null is stored as
     * given.
     */
    private Date publicationDate;
    private boolean promotionalAction;
    private boolean mandatoryExecution;
    private long linkedPromoId;
    private long mainActionId;
    private int languageId;
    private int expirationDays;
    private Integer defaultOrder;
    /**
     * Primary key: copyToRealm throws when a row with this id already exists, while
     * copyToRealmOrUpdate overwrites that row with the new values. A key that was never set is 0,
     * so two unset objects collide on that value.
     */
    @PrimaryKey
    private long contentComponentId;
    /**
     * The stored column is named idConteudo, not contentId. Renaming the Java field keeps the
     * column, while editing the annotation's name renames the column and calls for a Realm
     * migration.
     */
    @RealmField(name = "idConteudo")
    private long contentId;
    private long contentAppId;
    private int appId;
    private int appAreaId;
    private int appAreaLocationId;
    private int locationReferenceCode;
    private long linkedActionId;
    private String storeLink;
    private String imagePathGerman;
    private String imageBackupPathGerman;
    private String imageBackupPathSpanish;
    private String imageBackupPathEnglish;
    private String imagePathSpanish;
    private String imagePathEnglish;
    private String textSpanish;
    private String textGerman;
    private String copyrightLinkGerman;
    private String copyrightLinkSpanish;
    private String copyrightLinkEnglish;
    private String textEnglish;
    private String textPortuguese;
    private String copyrightText;
    private String linkGerman;
    private int internalAreaReferenceCode;
    private Integer rating;
    private boolean singleView;
    private int order;
    private int primaryButtonExpirationTime;
    private int visualizationTypeId;
    private Integer secondaryPromoActionTypeId;
    private String linkPortuguese;
    private String secondaryButtonTextSpanish;
    /**
     * applicableVersion is text and appVersion is a double; the class keeps them apart and
     * converts neither into the other.
     */
    private String applicableVersion;
    private String linkSpanish;
    private String copyrightTextGerman;
    private String copyrightTextSpanish;
    private String copyrightTextEnglish;
    private String linkEnglish;
    private String secondaryButtonText;
    private String secondaryButtonTextEnglish;
    private String imageBackup;
    private String primaryButtonTextEnglish;
    private String primaryButtonTextSpanish;
    private String image;
    private String copyrightLink;
    private String primaryButtonText;
    private String summary;
    private double appVersion;
    private boolean required;

    /**
     * On an object already managed by Realm, each setter must run inside a write transaction, or
     * Realm throws IllegalStateException. On an unmanaged object a setter only sets the Java field
     * until the object is copied into the Realm.
     */
    public void setDisplayed(boolean displayed) { this.displayed = displayed; }
    public void setPromoActionTypeId(int promoActionTypeId) { this.promoActionTypeId = promoActionTypeId; }
    public void setLinkOrder(Integer linkOrder) { this.linkOrder = linkOrder; }
    public void setPublicationDate(Date publicationDate) { this.publicationDate = publicationDate; }
    public void setPromotionalAction(boolean promotionalAction) { this.promotionalAction = promotionalAction; }
    public void setMandatoryExecution(boolean mandatoryExecution) { this.mandatoryExecution = mandatoryExecution; }
    public void setLinkedPromoId(long linkedPromoId) { this.linkedPromoId = linkedPromoId; }
    public void setMainActionId(long mainActionId) { this.mainActionId = mainActionId; }
    public void setLanguageId(int languageId) { this.languageId = languageId; }
    public void setExpirationDays(int expirationDays) { this.expirationDays = expirationDays; }
    public void setDefaultOrder(Integer defaultOrder) { this.defaultOrder = defaultOrder; }
    /**
     * Set the key before the object is copied into the Realm, because Realm rejects a change to
     * the primary key of a managed row.
     */
    public void setContentComponentId(long contentComponentId) { this.contentComponentId = contentComponentId; }
    /**
     * Writes the idConteudo column, because of the field's mapping.
     */
    public void setContentId(long contentId) { this.contentId = contentId; }
    public void setContentAppId(long contentAppId) { this.contentAppId = contentAppId; }
    public void setAppId(int appId) { this.appId = appId; }
    public void setAppAreaId(int appAreaId) { this.appAreaId = appAreaId; }
    public void setAppAreaLocationId(int appAreaLocationId) { this.appAreaLocationId = appAreaLocationId; }
    public void setLocationReferenceCode(int locationReferenceCode) { this.locationReferenceCode = locationReferenceCode; }
    public void setLinkedActionId(long linkedActionId) { this.linkedActionId = linkedActionId; }
    public void setStoreLink(String storeLink) { this.storeLink = storeLink; }
    public void setImagePathGerman(String imagePathGerman) { this.imagePathGerman = imagePathGerman; }
    public void setImageBackupPathGerman(String imageBackupPathGerman) { this.imageBackupPathGerman = imageBackupPathGerman; }
    public void setImageBackupPathSpanish(String imageBackupPathSpanish) { this.imageBackupPathSpanish = imageBackupPathSpanish; }
    public void setImageBackupPathEnglish(String imageBackupPathEnglish) { this.imageBackupPathEnglish = imageBackupPathEnglish; }
    public void setImagePathSpanish(String imagePathSpanish) { this.imagePathSpanish = imagePathSpanish; }
    public void setImagePathEnglish(String imagePathEnglish) { this.imagePathEnglish = imagePathEnglish; }
    public void setTextSpanish(String textSpanish) { this.textSpanish = textSpanish; }
    public void setTextGerman(String textGerman) { this.textGerman = textGerman; }
    public void setCopyrightLinkGerman(String copyrightLinkGerman) { this.copyrightLinkGerman = copyrightLinkGerman; }
    public void setCopyrightLinkSpanish(String copyrightLinkSpanish) { this.copyrightLinkSpanish = copyrightLinkSpanish; }
    public void setCopyrightLinkEnglish(String copyrightLinkEnglish) { this.copyrightLinkEnglish = copyrightLinkEnglish; }
    public void setTextEnglish(String textEnglish) { this.textEnglish = textEnglish; }
    public void setTextPortuguese(String textPortuguese) { this.textPortuguese = textPortuguese; }
    public void setCopyrightText(String copyrightText) { this.copyrightText = copyrightText; }
    public void setLinkGerman(String linkGerman) { this.linkGerman = linkGerman; }
    public void setInternalAreaReferenceCode(int internalAreaReferenceCode) { this.internalAreaReferenceCode = internalAreaReferenceCode; }
    /**
     * Accepts null, which the nullable rating column keeps as null.
     */
    public void setRating(Integer rating) { this.rating = rating; }
    public void setSingleView(boolean singleView) { this.singleView = singleView; }
    public void setOrder(int order) { this.order = order; }
    public void setPrimaryButtonExpirationTime(int primaryButtonExpirationTime) { this.primaryButtonExpirationTime = primaryButtonExpirationTime; }
    public void setVisualizationTypeId(int visualizationTypeId) { this.visualizationTypeId = visualizationTypeId; }
    public void setSecondaryPromoActionTypeId(Integer secondaryPromoActionTypeId) { this.secondaryPromoActionTypeId = secondaryPromoActionTypeId; }
    public void setLinkPortuguese(String linkPortuguese) { this.linkPortuguese = linkPortuguese; }
    public void setSecondaryButtonTextSpanish(String secondaryButtonTextSpanish) { this.secondaryButtonTextSpanish = secondaryButtonTextSpanish; }
    public void setApplicableVersion(String applicableVersion) { this.applicableVersion = applicableVersion; }
    public void setLinkSpanish(String linkSpanish) { this.linkSpanish = linkSpanish; }
    public void setCopyrightTextGerman(String copyrightTextGerman) { this.copyrightTextGerman = copyrightTextGerman; }
    public void setCopyrightTextSpanish(String copyrightTextSpanish) { this.copyrightTextSpanish = copyrightTextSpanish; }
    public void setCopyrightTextEnglish(String copyrightTextEnglish) { this.copyrightTextEnglish = copyrightTextEnglish; }
    public void setLinkEnglish(String linkEnglish) { this.linkEnglish = linkEnglish; }
    public void setSecondaryButtonText(String secondaryButtonText) { this.secondaryButtonText = secondaryButtonText; }
    public void setSecondaryButtonTextEnglish(String secondaryButtonTextEnglish) { this.secondaryButtonTextEnglish = secondaryButtonTextEnglish; }
    public void setImageBackup(String imageBackup) { this.imageBackup = imageBackup; }
    public void setPrimaryButtonTextEnglish(String primaryButtonTextEnglish) { this.primaryButtonTextEnglish = primaryButtonTextEnglish; }
    public void setPrimaryButtonTextSpanish(String primaryButtonTextSpanish) { this.primaryButtonTextSpanish = primaryButtonTextSpanish; }
    public void setImage(String image) { this.image = image; }
    public void setCopyrightLink(String copyrightLink) { this.copyrightLink = copyrightLink; }
    public void setPrimaryButtonText(String primaryButtonText) { this.primaryButtonText = primaryButtonText; }
    public void setSummary(String summary) { this.summary = summary; }
    /**
     * Because the value is a double, 2.10 and 2.1 are stored as the same number; only the String
     * field applicableVersion can keep such a difference.
     */
    public void setAppVersion(double appVersion) { this.appVersion = appVersion; }
    public void setRequired(boolean required) { this.required = required; }
}
