/*
 * Models a promotional action card as a Realm row holding its display settings (texts, colors,
 * font sizes, URLs, button labels) and its display state. The table has no primary key, so Realm
 * does not keep one row per contentId, mainActionId and linkedActionId. A lookup by these values
 * can therefore find several rows, and copyToRealmOrUpdate cannot be used on this class. Getters
 * cover the ids, the display texts, colors, sizes, URLs and expirationEndDate. Many other fields,
 * including visualized and uniqueVisualization, can only be set.
 */
package app.book;

import io.realm.RealmObject;
import io.realm.annotations.RealmField;

import java.util.Date;

/**
 * Realm row of a promotional action card, identified by its content id, main action id and linked
 * action id, with the user's state: whether it was seen, whether it is shown only once, and the date
 * on which a seen action becomes visible again.
 */
public class PromotionalAction extends RealmObject {

    /**
     * Stored in the column idConteudo, the same column name ContentRecord and RealmContent use for
     * their contentId, each in its own table.
     */
    @RealmField(name = "idConteudo")
    private long contentId;
    private String campaignName;
    /**
     * actionType, targetScreen and the other int codes are stored as given. The class defines no
     * allowed values, so an unknown code is kept and reads back unchanged.
     */
    private int actionType;
    /**
     * startDate is a Date, while expirationDate and expirationEndDate are Strings, so comparing a
     * start with an end needs a conversion that this class does not do.
     */
    private Date startDate;
    private int targetScreen;
    private String description;
    private String imageUrl;
    private String videoUrl;
    private String termsText;
    private String message;
    private String shareText;
    private String primaryAction;
    private boolean dismissible;
    private String iconUrl;
    /**
     * Colors are Strings stored unchanged; nothing here checks their format.
     */
    private String borderColor;
    private String backgroundImageUrl;
    private String titleColor;
    /**
     * titleFontSize is an int but descriptionFontSize is a long, so copying one into the other
     * needs a cast.
     */
    private int titleFontSize;
    /**
     * borderRadius, maxDisplays and minInterval are nullable Integer columns: null stays distinct
     * from 0, and getBorderRadius can return null.
     */
    private Integer borderRadius;
    private boolean active;
    private String title;
    private String subtitle;
    private int version;
    /**
     * weight is a double with no range imposed by the class.
     */
    private double weight;
    private String triggerEvent;
    private int triggerDelay;
    private int status;
    private String tags;
    private String platform;
    private String segment;
    private boolean fullScreen;
    @RealmField(name = "ordemVinculoAcaoPromocional")
    private Integer linkOrder;
    /**
     * mainActionId and linkedActionId are primitive longs, so a value that was never written reads
     * 0, not null, and cannot be told apart from an id of 0.
     */
    @RealmField(name = "idAcaoPromocionalPrincipal")
    private long mainActionId;
    @RealmField(name = "idAcaoPromocionalVinculo")
    private long linkedActionId;
    /**
     * expirationDate keeps a column of its own name and is separate from expirationEndDate, which
     * is stored as dataExpiracao. setExpirationDate does not touch the field that the expiry
     * handling reads.
     */
    private String expirationDate;
    private String campaignCode;
    private String couponCode;
    private String trackingCode;
    private int priority;
    private int layout;
    private int position;
    private boolean loginRequired;
    /**
     * displayDelay and displayDuration are ints, 0 when unset, with no unit fixed here.
     */
    private int displayDelay;
    private int displayDuration;
    private Integer maxDisplays;
    private Integer minInterval;
    private long createdAt;
    private long updatedAt;
    private boolean offlineAvailable;
    private String link;
    private String secondaryButtonBackgroundColor;
    private String secondaryButtonText;
    private String secondaryActionUrl;
    private String backgroundColor;
    private String secondaryButtonTextColor;
    private String buttonBackgroundColor;
    private String secondaryAction;
    private long descriptionFontSize;
    private String buttonText;
    private String buttonTextColor;
    private String primaryActionUrl;
    private String descriptionColor;
    /**
     * visualized has only a setter, so it can be written but not read through this class. It
     * starts false.
     */
    @RealmField(name = "acaoPromocionalVisualizada")
    private boolean visualized;
    /**
     * Like visualized, this flag is write-only here and starts false.
     */
    @RealmField(name = "acaoPromocionalVisualizacaoUnica")
    private boolean uniqueVisualization;
    /**
     * PromotionalActionManager.updateAction stores here the date on which the action's expiry ends;
     * clearExpired makes the actions whose date is today or earlier visible again.
     */
    @RealmField(name = "dataExpiracao")
    private String expirationEndDate;

    /**
     * On a managed row, getters and setters go through Realm, and setters need an open write
     * transaction. On an unmanaged instance they only change the Java field.
     */
    public long getContentId() { return contentId; }
    public void setContentId(long contentId) { this.contentId = contentId; }
    public void setCampaignName(String campaignName) { this.campaignName = campaignName; }
    public void setActionType(int actionType) { this.actionType = actionType; }
    public void setStartDate(Date startDate) { this.startDate = startDate; }
    public void setTargetScreen(int targetScreen) { this.targetScreen = targetScreen; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    public String getTermsText() { return termsText; }
    public void setTermsText(String termsText) { this.termsText = termsText; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getShareText() { return shareText; }
    public void setShareText(String shareText) { this.shareText = shareText; }
    public String getPrimaryAction() { return primaryAction; }
    public void setPrimaryAction(String primaryAction) { this.primaryAction = primaryAction; }
    public void setDismissible(boolean dismissible) { this.dismissible = dismissible; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getBorderColor() { return borderColor; }
    public void setBorderColor(String borderColor) { this.borderColor = borderColor; }
    public String getBackgroundImageUrl() { return backgroundImageUrl; }
    public void setBackgroundImageUrl(String backgroundImageUrl) { this.backgroundImageUrl = backgroundImageUrl; }
    public String getTitleColor() { return titleColor; }
    public void setTitleColor(String titleColor) { this.titleColor = titleColor; }
    public int getTitleFontSize() { return titleFontSize; }
    public void setTitleFontSize(int titleFontSize) { this.titleFontSize = titleFontSize; }
    /**
     * Returns null when no radius was stored; unboxing it without a check throws
     * NullPointerException.
     */
    public Integer getBorderRadius() { return borderRadius; }
    public void setBorderRadius(Integer borderRadius) { this.borderRadius = borderRadius; }
    public void setActive(boolean active) { this.active = active; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSubtitle() { return subtitle; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public void setVersion(int version) { this.version = version; }
    public void setWeight(double weight) { this.weight = weight; }
    public void setTriggerEvent(String triggerEvent) { this.triggerEvent = triggerEvent; }
    public void setTriggerDelay(int triggerDelay) { this.triggerDelay = triggerDelay; }
    public void setStatus(int status) { this.status = status; }
    public void setTags(String tags) { this.tags = tags; }
    public void setPlatform(String platform) { this.platform = platform; }
    public void setSegment(String segment) { this.segment = segment; }
    public void setFullScreen(boolean fullScreen) { this.fullScreen = fullScreen; }
    public void setLinkOrder(Integer linkOrder) { this.linkOrder = linkOrder; }
    public long getMainActionId() { return mainActionId; }
    public void setMainActionId(long mainActionId) { this.mainActionId = mainActionId; }
    public long getLinkedActionId() { return linkedActionId; }
    public void setLinkedActionId(long linkedActionId) { this.linkedActionId = linkedActionId; }
    /**
     * Writes the expirationDate column, not dataExpiracao; use setExpirationEndDate for the
     * latter.
     */
    public void setExpirationDate(String expirationDate) { this.expirationDate = expirationDate; }
    public void setCampaignCode(String campaignCode) { this.campaignCode = campaignCode; }
    public void setCouponCode(String couponCode) { this.couponCode = couponCode; }
    public void setTrackingCode(String trackingCode) { this.trackingCode = trackingCode; }
    public void setPriority(int priority) { this.priority = priority; }
    public void setLayout(int layout) { this.layout = layout; }
    public void setPosition(int position) { this.position = position; }
    public void setLoginRequired(boolean loginRequired) { this.loginRequired = loginRequired; }
    public void setDisplayDelay(int displayDelay) { this.displayDelay = displayDelay; }
    public void setDisplayDuration(int displayDuration) { this.displayDuration = displayDuration; }
    public void setMaxDisplays(Integer maxDisplays) { this.maxDisplays = maxDisplays; }
    public void setMinInterval(Integer minInterval) { this.minInterval = minInterval; }
    public void setCreatedAt(long createdAt) { this.createdAt = createdAt; }
    public void setUpdatedAt(long updatedAt) { this.updatedAt = updatedAt; }
    public void setOfflineAvailable(boolean offlineAvailable) { this.offlineAvailable = offlineAvailable; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public String getSecondaryButtonBackgroundColor() { return secondaryButtonBackgroundColor; }
    public void setSecondaryButtonBackgroundColor(String secondaryButtonBackgroundColor) { this.secondaryButtonBackgroundColor = secondaryButtonBackgroundColor; }
    public String getSecondaryButtonText() { return secondaryButtonText; }
    public void setSecondaryButtonText(String secondaryButtonText) { this.secondaryButtonText = secondaryButtonText; }
    public String getSecondaryActionUrl() { return secondaryActionUrl; }
    public void setSecondaryActionUrl(String secondaryActionUrl) { this.secondaryActionUrl = secondaryActionUrl; }
    public String getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(String backgroundColor) { this.backgroundColor = backgroundColor; }
    public String getSecondaryButtonTextColor() { return secondaryButtonTextColor; }
    public void setSecondaryButtonTextColor(String secondaryButtonTextColor) { this.secondaryButtonTextColor = secondaryButtonTextColor; }
    public String getButtonBackgroundColor() { return buttonBackgroundColor; }
    public void setButtonBackgroundColor(String buttonBackgroundColor) { this.buttonBackgroundColor = buttonBackgroundColor; }
    public String getSecondaryAction() { return secondaryAction; }
    public void setSecondaryAction(String secondaryAction) { this.secondaryAction = secondaryAction; }
    /**
     * Returns a long, so passing it on as an int size needs narrowing.
     */
    public long getDescriptionFontSize() { return descriptionFontSize; }
    public void setDescriptionFontSize(long descriptionFontSize) { this.descriptionFontSize = descriptionFontSize; }
    public String getButtonText() { return buttonText; }
    public void setButtonText(String buttonText) { this.buttonText = buttonText; }
    public String getButtonTextColor() { return buttonTextColor; }
    public void setButtonTextColor(String buttonTextColor) { this.buttonTextColor = buttonTextColor; }
    public String getPrimaryActionUrl() { return primaryActionUrl; }
    public void setPrimaryActionUrl(String primaryActionUrl) { this.primaryActionUrl = primaryActionUrl; }
    public String getDescriptionColor() { return descriptionColor; }
    public void setDescriptionColor(String descriptionColor) { this.descriptionColor = descriptionColor; }

    public void setVisualized(boolean visualized) { this.visualized = visualized; }
    public void setUniqueVisualization(boolean uniqueVisualization) { this.uniqueVisualization = uniqueVisualization; }
    /**
     * Returns the String as stored, or null when nothing was written; the class applies no date
     * format to it.
     */
    public String getExpirationEndDate() { return expirationEndDate; }
    /**
     * Stores the text unchanged; nothing checks that it is a valid date.
     */
    public void setExpirationEndDate(String expirationEndDate) { this.expirationEndDate = expirationEndDate; }
}
