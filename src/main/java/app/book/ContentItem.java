package app.book;

import java.io.Serializable;
import java.util.Date;

/**
 * One row of content as the backend sends it (A1, A2, A4, A5, A6, A9): several rows with the same
 * contentId make one page. PromoActionParser fills it from the JSON keys named on each field; the
 * pages read it through ContentHelper and the adapters; the repositories copy it to and from their
 * Realm rows. Each of those callers names a value its own way, so every field has several accessors,
 * and all of a field's accessors read or write that one field. Plain fields, so Gson can store it.
 */
public class ContentItem implements Serializable {

    /**
     * Fixed stream id for Java serialization: changing it makes instances serialized earlier fail
     * to deserialize with InvalidClassException, while adding or removing fields under the same id
     * still reads, leaving absent fields at their defaults.
     */
    private static final long serialVersionUID = 1L;

    /** idConteudo: groups the rows of one page */
    private long contentId;
    /** idConteudoApp */
    private long contentAppId;
    /** idComponenteConteudo: one row */
    private long contentComponentId;
    /** idApp */
    private int appId;
    /** versaoApp */
    private double appVersion;
    /** idIdioma (app.options.Language code) */
    private int languageId;
    /** linkLoja */
    private String storeLink;
    /** dataPublicacao */
    private Date publicationDate;
    /** imagem: the Portuguese image URL */
    private String image;
    /** imagemBackup */
    private String imageBackup;
    /** ImagemCaminhoFisicoIngles */
    private String imagePathEnglish;
    /** ImagemCaminhoFisicoEspanhol */
    private String imagePathSpanish;
    /** ImagemCaminhoFisicoAlemao */
    private String imagePathGerman;
    /** ImagemCaminhoFisicoBackupIngles */
    private String imageBackupPathEnglish;
    /** ImagemCaminhoFisicoBackupEspanhol */
    private String imageBackupPathSpanish;
    /** ImagemCaminhoFisicoBackupAlemao */
    private String imageBackupPathGerman;
    /** linkPortugues */
    private String linkPortuguese;
    /** linkIngles */
    private String linkEnglish;
    /** linkEspanhol */
    private String linkSpanish;
    /** linkAlemao */
    private String linkGerman;
    /** textoPortugues */
    private String textPortuguese;
    /** textoIngles */
    private String textEnglish;
    /** textoEspanhol */
    private String textSpanish;
    /** textoAlemao */
    private String textGerman;
    /** textoCopyright: the credit shown with the image */
    private String copyrightText;
    /** TextoCopyrightIngles */
    private String copyrightTextEnglish;
    /** TextoCopyrightEspanhol */
    private String copyrightTextSpanish;
    /** TextoCopyrightAlemao */
    private String copyrightTextGerman;
    /** linkCopyright */
    private String copyrightLink;
    /** LinkCopyrightIngles */
    private String copyrightLinkEnglish;
    /** LinkCopyrightEspanhol */
    private String copyrightLinkSpanish;
    /** LinkCopyrightAlemao */
    private String copyrightLinkGerman;
    /** idTipoAcaoPromocional (app.options.PromoActionType code) */
    private int promoActionTypeId;
    /** acaoPromocional */
    private boolean promotionalAction;
    /** textoBotaoPrincipalAcaoPromocional */
    private String primaryButtonText;
    /** textoInglesBotaoPrincipalAcaoPromocional */
    private String primaryButtonTextEnglish;
    /** textoEspanholBotaoPrincipalAcaoPromocional */
    private String primaryButtonTextSpanish;
    /** textoBotaoSecundarioAcaoPromocional */
    private String secondaryButtonText;
    /** textoInglesBotaoSecundarioAcaoPromocional */
    private String secondaryButtonTextEnglish;
    /** textoEspanholBotaoSecundarioAcaoPromocional: also the German fallback */
    private String secondaryButtonTextSpanish;
    /** tempoExpiracaoAcaoPromocionalDias */
    private int expirationDays;
    /** not in the JSON: false when parsed */
    private boolean displayed;
    /** idAreaAppAcaoPromocional */
    private int appAreaId;
    /** idAreaAppLocalizacaoAcaoPromocional */
    private int appAreaLocationId;
    /** codigoReferenciaLocalizacaoAreaApp */
    private int locationReferenceCode;
    /** codigoReferenciaAreaInternaApp (app.options.ContentType screen code) */
    private int internalAreaReferenceCode;
    /** ordem */
    private int order;
    /** tempoExpiracaoBotaoPrincipalAcaoPromocional */
    private int primaryButtonExpirationTime;
    /** OrdemVinculoAcaoPromocional */
    private Integer linkOrder;
    /** idVinculoAcaoPromocional */
    private long linkedPromoId;
    /** idAcaoPromocionalPrincipal */
    private long mainActionId;
    /** idAcaoPromocionalVinculo */
    private long linkedActionId;
    /** idTipoVisualizacaoAcaoPromocional (app.options.UserType code) */
    private int visualizationTypeId;
    /** execucaoObrigatoriaAcaoPromocional */
    private boolean mandatoryExecution;
    /** versaoAplicavelAcaoPromocional */
    private String applicableVersion;
    /** ordemPadraoAcaoPromocional */
    private Integer defaultOrder;
    /** visualizacaoUnicaAcaoPromocional */
    private boolean singleView;
    /** idTipoAcaoPromocionalSecundario */
    private Integer secondaryPromoActionTypeId;
    /** not in the JSON: the parser's obrigatoria argument */
    private boolean required;
    /** not in the JSON; kept through the Realm copies */
    private Integer rating;
    /** not in the JSON; kept through the Realm copies */
    private String summary;
    /** not in the JSON: null until the action is given an expiry date */
    private String expirationDate;
    /** when the row was stored (favourited or shared) */
    private Date publishedDate;
    /** read back with a favourite row */
    private boolean synced;
    /** exclusive content, set from its Realm row */
    private boolean exclusive;
    /** date the exclusive content was viewed */
    private String viewedAt;

    // contentId
    public long getContentId() { return contentId; }
    /**
     * Returns the page key, not the per-row key, so every row of one page gives the same getId;
     * use getContentComponentId to tell rows apart.
     */
    public long getId() { return contentId; }
    public long getIdConteudo() { return contentId; }
    /**
     * Despite its name this returns contentId, not a time value: after setContentId(17),
     * getUpdatedAt() is 17.
     */
    public long getUpdatedAt() { return contentId; }
    public void setContentId(long value) { contentId = value; }
    /**
     * Overwrites contentId, which moves the row into another page group; setUpdatedAt(42) makes
     * getId() and getIdConteudo() both return 42.
     */
    public void setUpdatedAt(long value) { contentId = value; }

    // contentAppId
    public long getSecondaryId() { return contentAppId; }
    /**
     * Returns contentAppId; there is no separate creation time stored anywhere in this class.
     */
    public long getCreatedAt() { return contentAppId; }
    public long getContentAppId() { return contentAppId; }
    public void setContentAppId(long value) { contentAppId = value; }
    /**
     * Writes contentAppId, so setCreatedAt(7) followed by getSecondaryId() yields 7.
     */
    public void setCreatedAt(long value) { contentAppId = value; }

    // contentComponentId
    public long getLastReadAt() { return contentComponentId; }
    /**
     * The per-row key, distinct from contentId; getLastReadAt returns this same value.
     */
    public long getContentComponentId() { return contentComponentId; }
    public void setContentComponentId(long value) { contentComponentId = value; }
    /**
     * Writing a time here replaces the row key contentComponentId, the only value that
     * distinguishes rows sharing a contentId.
     */
    public void setLastReadAt(long value) { contentComponentId = value; }

    // appId
    public int getPriority() { return appId; }
    /**
     * getPriority above and this getter both read appId; there is no separate priority value.
     */
    public int getAppId() { return appId; }
    public void setAppId(int value) { appId = value; }
    /**
     * Writes appId: setPriority(3) makes getAppId() return 3.
     */
    public void setPriority(int value) { appId = value; }

    // appVersion
    public double getWeight() { return appVersion; }
    /**
     * getWeight, getScore and getAppVersion share the double appVersion; a version such as 2.5
     * comes back unchanged from all three.
     */
    public double getScore() { return appVersion; }
    public double getAppVersion() { return appVersion; }
    public void setAppVersion(double value) { appVersion = value; }
    /**
     * Writes the version field, so setScore(0.8) makes getAppVersion() return 0.8.
     */
    public void setScore(double value) { appVersion = value; }

    // languageId
    public int getLanguageId() { return languageId; }
    /**
     * getLanguage, getTipo, getType, getPosition and getProgress all return the int languageId,
     * not a position or progress value of their own.
     */
    public int getLanguage() { return languageId; }
    public int getTipo() { return languageId; }
    public int getType() { return languageId; }
    public int getPosition() { return languageId; }
    public int getProgress() { return languageId; }
    public void setLanguageId(int value) { languageId = value; }
    /**
     * Writes languageId, so setProgress(2) makes getLanguage() and getType() both return 2.
     */
    public void setProgress(int value) { languageId = value; }

    // storeLink
    public String getShareText() { return storeLink; }
    /**
     * getShareText and getToken both return storeLink, the store URL.
     */
    public String getToken() { return storeLink; }
    public String getStoreLink() { return storeLink; }
    public void setStoreLink(String value) { storeLink = value; }
    /**
     * Replaces storeLink, changing what getShareText and getStoreLink return.
     */
    public void setToken(String value) { storeLink = value; }

    // publicationDate
    public Date getStartDate() { return publicationDate; }
    /**
     * All three date getters return the same Date object held in publicationDate, so calling
     * setTime on the returned Date changes this item's date too.
     */
    public Date getDueDate() { return publicationDate; }
    public Date getPublicationDate() { return publicationDate; }
    public void setPublicationDate(Date value) { publicationDate = value; }
    /**
     * Stores the caller's Date reference itself; later changes to that Date object show through
     * every getter here.
     */
    public void setDueDate(Date value) { publicationDate = value; }

    // image
    public String getDescriptionPt() { return image; }
    /**
     * getImageUrl, getLabel and getImage return the Portuguese image URL, as does
     * getDescriptionPt.
     */
    public String getImageUrl() { return image; }
    public String getLabel() { return image; }
    public String getImage() { return image; }
    public void setImage(String value) { image = value; }
    /**
     * setLabel overwrites the Portuguese image URL, not a separate label.
     */
    public void setLabel(String value) { image = value; }

    // imageBackup
    public String getImageBackup() { return imageBackup; }
    /**
     * getIconUrl and getSeries both return the backup image URL.
     */
    public String getIconUrl() { return imageBackup; }
    public String getSeries() { return imageBackup; }
    public void setImageBackup(String value) { imageBackup = value; }
    /**
     * setSeries replaces imageBackup.
     */
    public void setSeries(String value) { imageBackup = value; }

    // imagePathEnglish
    public String getDescriptionEn() { return imagePathEnglish; }
    /**
     * getBorderColor returns the English image path string, not a colour value.
     */
    public String getBorderColor() { return imagePathEnglish; }
    public String getPath() { return imagePathEnglish; }
    public String getImagePathEnglish() { return imagePathEnglish; }
    public void setImagePathEnglish(String value) { imagePathEnglish = value; }
    /**
     * setPath writes the English image path.
     */
    public void setPath(String value) { imagePathEnglish = value; }

    // imagePathSpanish
    public String getDescriptionEs() { return imagePathSpanish; }
    /**
     * getSegment, getSourceId and getDescriptionEs all return the Spanish image path.
     */
    public String getSegment() { return imagePathSpanish; }
    public String getSourceId() { return imagePathSpanish; }
    public String getImagePathSpanish() { return imagePathSpanish; }
    public void setImagePathSpanish(String value) { imagePathSpanish = value; }
    /**
     * setSourceId replaces the Spanish image path.
     */
    public void setSourceId(String value) { imagePathSpanish = value; }

    // imagePathGerman
    public String getDescriptionDe() { return imagePathGerman; }
    /**
     * getLink returns the German image path, not any of the
     * linkPortuguese/linkEnglish/linkSpanish/linkGerman fields.
     */
    public String getLink() { return imagePathGerman; }
    public String getImagePathGerman() { return imagePathGerman; }
    public void setImagePathGerman(String value) { imagePathGerman = value; }
    /**
     * setLink writes imagePathGerman; it leaves linkGerman untouched.
     */
    public void setLink(String value) { imagePathGerman = value; }

    // imageBackupPathEnglish
    public String getBackgroundImageUrl() { return imageBackupPathEnglish; }
    /**
     * getBackgroundImageUrl and getTagline return the English backup image path.
     */
    public String getTagline() { return imageBackupPathEnglish; }
    public String getImageBackupPathEnglish() { return imageBackupPathEnglish; }
    public void setImageBackupPathEnglish(String value) { imageBackupPathEnglish = value; }
    /**
     * setTagline replaces imageBackupPathEnglish.
     */
    public void setTagline(String value) { imageBackupPathEnglish = value; }

    // imageBackupPathSpanish
    public String getCampaignCode() { return imageBackupPathSpanish; }
    /**
     * getCampaignCode and getHash return the Spanish backup image path.
     */
    public String getHash() { return imageBackupPathSpanish; }
    public String getImageBackupPathSpanish() { return imageBackupPathSpanish; }
    public void setImageBackupPathSpanish(String value) { imageBackupPathSpanish = value; }
    /**
     * setHash replaces imageBackupPathSpanish.
     */
    public void setHash(String value) { imageBackupPathSpanish = value; }

    // imageBackupPathGerman
    public String getSecondaryButtonBackgroundColor() { return imageBackupPathGerman; }
    /**
     * getSecondaryButtonBackgroundColor and getReview both return the German backup image path.
     */
    public String getReview() { return imageBackupPathGerman; }
    public String getImageBackupPathGerman() { return imageBackupPathGerman; }
    public void setImageBackupPathGerman(String value) { imageBackupPathGerman = value; }
    /**
     * setReview replaces imageBackupPathGerman.
     */
    public void setReview(String value) { imageBackupPathGerman = value; }

    // linkPortuguese
    public String getLinkPortugues() { return linkPortuguese; }
    /**
     * getPrimaryActionUrl, getDisplayName and getLinkPortugues return the Portuguese link.
     */
    public String getPrimaryActionUrl() { return linkPortuguese; }
    public String getDisplayName() { return linkPortuguese; }
    public String getLinkPortuguese() { return linkPortuguese; }
    public void setLinkPortuguese(String value) { linkPortuguese = value; }
    /**
     * setDisplayName writes linkPortuguese, so the display name and the Portuguese link are always
     * the same string.
     */
    public void setDisplayName(String value) { linkPortuguese = value; }

    // linkEnglish
    public String getLinkIngles() { return linkEnglish; }
    /**
     * getVideoUrl and getPreface return the English link.
     */
    public String getVideoUrl() { return linkEnglish; }
    public String getPreface() { return linkEnglish; }
    public String getLinkEnglish() { return linkEnglish; }
    public void setLinkEnglish(String value) { linkEnglish = value; }
    /**
     * setPreface replaces linkEnglish.
     */
    public void setPreface(String value) { linkEnglish = value; }

    // linkSpanish
    public String getLinkPadrao() { return linkSpanish; }
    /**
     * getLinkPadrao and getSecondaryActionUrl return the Spanish link, the same value as
     * getLinkSpanish.
     */
    public String getSecondaryActionUrl() { return linkSpanish; }
    public String getSignature() { return linkSpanish; }
    public String getLinkSpanish() { return linkSpanish; }
    public void setLinkSpanish(String value) { linkSpanish = value; }
    /**
     * setSignature replaces linkSpanish.
     */
    public void setSignature(String value) { linkSpanish = value; }

    // linkGerman
    public String getLinkGerman() { return linkGerman; }
    /**
     * getButtonBackgroundColor and getOwner return the German link string.
     */
    public String getButtonBackgroundColor() { return linkGerman; }
    public String getOwner() { return linkGerman; }
    public void setLinkGerman(String value) { linkGerman = value; }
    /**
     * setOwner replaces linkGerman.
     */
    public void setOwner(String value) { linkGerman = value; }

    // textPortuguese
    public String getTextPt() { return textPortuguese; }
    /**
     * getPortugueseTitle, getCampaignName and getThumbnail all return the Portuguese text.
     */
    public String getPortugueseTitle() { return textPortuguese; }
    public String getCampaignName() { return textPortuguese; }
    public String getThumbnail() { return textPortuguese; }
    public String getTextPortuguese() { return textPortuguese; }
    public void setTextPortuguese(String value) { textPortuguese = value; }
    /**
     * setThumbnail writes textPortuguese, changing the Portuguese title and campaign name with it.
     */
    public void setThumbnail(String value) { textPortuguese = value; }

    // textEnglish
    public String getTextEn() { return textEnglish; }
    /**
     * getEnglishTitle, getTermsText and getAlias return the English text.
     */
    public String getEnglishTitle() { return textEnglish; }
    public String getTermsText() { return textEnglish; }
    public String getAlias() { return textEnglish; }
    public String getTextEnglish() { return textEnglish; }
    public void setTextEnglish(String value) { textEnglish = value; }
    /**
     * setAlias replaces textEnglish.
     */
    public void setAlias(String value) { textEnglish = value; }

    // textSpanish
    public String getTextEs() { return textSpanish; }
    /**
     * getSpanishTitle and getSubtitle return the Spanish text.
     */
    public String getSpanishTitle() { return textSpanish; }
    public String getSubtitle() { return textSpanish; }
    public String getTextSpanish() { return textSpanish; }
    public void setTextSpanish(String value) { textSpanish = value; }
    /**
     * setSubtitle replaces textSpanish.
     */
    public void setSubtitle(String value) { textSpanish = value; }

    // textGerman
    public String getTextDe() { return textGerman; }
    /**
     * getMessage and getCode return the German text.
     */
    public String getMessage() { return textGerman; }
    public String getCode() { return textGerman; }
    public String getTextGerman() { return textGerman; }
    public void setTextGerman(String value) { textGerman = value; }
    /**
     * setCode replaces textGerman.
     */
    public void setCode(String value) { textGerman = value; }

    // copyrightText
    public String getTitlePt() { return copyrightText; }
    public String getFonteImagem() { return copyrightText; }
    public String getDescription() { return copyrightText; }
    public String getLocation() { return copyrightText; }
    public String getCopyrightText() { return copyrightText; }
    public void setCopyrightText(String value) { copyrightText = value; }
    public void setLocation(String value) { copyrightText = value; }

    // copyrightTextEnglish
    public String getTitleEn() { return copyrightTextEnglish; }
    public String getTitleColor() { return copyrightTextEnglish; }
    public String getComment() { return copyrightTextEnglish; }
    public String getCopyrightTextEnglish() { return copyrightTextEnglish; }
    public void setCopyrightTextEnglish(String value) { copyrightTextEnglish = value; }
    public void setComment(String value) { copyrightTextEnglish = value; }

    // copyrightTextSpanish
    public String getTitleEs() { return copyrightTextSpanish; }
    public String getCouponCode() { return copyrightTextSpanish; }
    public String getSlug() { return copyrightTextSpanish; }
    public String getCopyrightTextSpanish() { return copyrightTextSpanish; }
    public void setCopyrightTextSpanish(String value) { copyrightTextSpanish = value; }
    public void setSlug(String value) { copyrightTextSpanish = value; }

    // copyrightTextGerman
    public String getTitleDe() { return copyrightTextGerman; }
    public String getBackgroundColor() { return copyrightTextGerman; }
    public String getKeywords() { return copyrightTextGerman; }
    public String getCopyrightTextGerman() { return copyrightTextGerman; }
    public void setCopyrightTextGerman(String value) { copyrightTextGerman = value; }
    public void setKeywords(String value) { copyrightTextGerman = value; }

    // copyrightLink
    public String getTitle() { return copyrightLink; }
    public String getCopyrightLink() { return copyrightLink; }
    public void setCopyrightLink(String value) { copyrightLink = value; }
    public void setTitle(String value) { copyrightLink = value; }

    // copyrightLinkEnglish
    public String getTriggerEvent() { return copyrightLinkEnglish; }
    public String getChecksum() { return copyrightLinkEnglish; }
    public String getCopyrightLinkEnglish() { return copyrightLinkEnglish; }
    public void setCopyrightLinkEnglish(String value) { copyrightLinkEnglish = value; }
    public void setChecksum(String value) { copyrightLinkEnglish = value; }

    // copyrightLinkSpanish
    public String getTrackingCode() { return copyrightLinkSpanish; }
    public String getCategory() { return copyrightLinkSpanish; }
    public String getCopyrightLinkSpanish() { return copyrightLinkSpanish; }
    public void setCopyrightLinkSpanish(String value) { copyrightLinkSpanish = value; }
    public void setCategory(String value) { copyrightLinkSpanish = value; }

    // copyrightLinkGerman
    public String getSecondaryButtonTextColor() { return copyrightLinkGerman; }
    public String getExtra() { return copyrightLinkGerman; }
    public String getCopyrightLinkGerman() { return copyrightLinkGerman; }
    public void setCopyrightLinkGerman(String value) { copyrightLinkGerman = value; }
    public void setExtra(String value) { copyrightLinkGerman = value; }

    // promoActionTypeId
    public int getPromoActionTypeId() { return promoActionTypeId; }
    /**
     * getIdTipoAcaoPromocional, getActionType, getContentType and getViewCount all return the
     * action type code.
     */
    public int getIdTipoAcaoPromocional() { return promoActionTypeId; }
    public int getActionType() { return promoActionTypeId; }
    public int getContentType() { return promoActionTypeId; }
    public int getViewCount() { return promoActionTypeId; }
    public void setPromoActionTypeId(int value) { promoActionTypeId = value; }
    /**
     * setViewCount writes the action type code: setViewCount(4) makes getActionType() and
     * getContentType() return 4.
     */
    public void setViewCount(int value) { promoActionTypeId = value; }

    // promotionalAction
    public boolean isPromotionalAction() { return promotionalAction; }
    /**
     * The eleven is-getters from isPromotionalAction through isDownloaded all return the single
     * flag promotionalAction.
     */
    public boolean isAcaoPromocional() { return promotionalAction; }
    public boolean isPromoAction() { return promotionalAction; }
    public boolean isPromotional() { return promotionalAction; }
    public boolean isPromo() { return promotionalAction; }
    public boolean isPending() { return promotionalAction; }
    public boolean isActionContent() { return promotionalAction; }
    public boolean isHidden() { return promotionalAction; }
    public boolean isSeen() { return promotionalAction; }
    public boolean isDismissible() { return promotionalAction; }
    public boolean isDownloaded() { return promotionalAction; }
    public void setPromotionalAction(boolean value) { promotionalAction = value; }
    /**
     * setDownloaded(true) sets promotionalAction, so isHidden, isSeen, isPending and the other ten
     * getters all become true.
     */
    public void setDownloaded(boolean value) { promotionalAction = value; }

    // primaryButtonText
    public String getTextoBotaoPrincipalAcao1() { return primaryButtonText; }
    /**
     * getTextoBotaoPrincipalAcao1, getPrimaryAction and getGenre return the primary button text.
     */
    public String getPrimaryAction() { return primaryButtonText; }
    public String getGenre() { return primaryButtonText; }
    public String getPrimaryButtonText() { return primaryButtonText; }
    public void setPrimaryButtonText(String value) { primaryButtonText = value; }
    /**
     * setGenre replaces primaryButtonText.
     */
    public void setGenre(String value) { primaryButtonText = value; }

    // primaryButtonTextEnglish
    public String getTextoBotaoPrincipalAcao2() { return primaryButtonTextEnglish; }
    /**
     * getTextoBotaoPrincipalAcao2, getButtonText and getIsbn return the English primary button
     * text.
     */
    public String getButtonText() { return primaryButtonTextEnglish; }
    public String getIsbn() { return primaryButtonTextEnglish; }
    public String getPrimaryButtonTextEnglish() { return primaryButtonTextEnglish; }
    public void setPrimaryButtonTextEnglish(String value) { primaryButtonTextEnglish = value; }
    /**
     * setIsbn replaces primaryButtonTextEnglish.
     */
    public void setIsbn(String value) { primaryButtonTextEnglish = value; }

    // primaryButtonTextSpanish
    public String getTextoBotaoPrincipalPadrao() { return primaryButtonTextSpanish; }
    /**
     * getTextoBotaoPrincipalPadrao, getButtonTextColor and getCoverUrl return the Spanish primary
     * button text.
     */
    public String getButtonTextColor() { return primaryButtonTextSpanish; }
    public String getCoverUrl() { return primaryButtonTextSpanish; }
    public String getPrimaryButtonTextSpanish() { return primaryButtonTextSpanish; }
    public void setPrimaryButtonTextSpanish(String value) { primaryButtonTextSpanish = value; }
    /**
     * setCoverUrl replaces primaryButtonTextSpanish.
     */
    public void setCoverUrl(String value) { primaryButtonTextSpanish = value; }

    // secondaryButtonText
    public String getTextoBotaoSecundarioAcao1() { return secondaryButtonText; }
    /**
     * getTextoBotaoSecundarioAcao1 and getDescriptionAltPt return the secondary button text.
     */
    public String getDescriptionAltPt() { return secondaryButtonText; }
    public String getSecondaryButtonText() { return secondaryButtonText; }
    public void setSecondaryButtonText(String value) { secondaryButtonText = value; }
    /**
     * setLanguage takes a String and writes secondaryButtonText; it does not pair with the int
     * getLanguage, which reads languageId.
     */
    public void setLanguage(String value) { secondaryButtonText = value; }

    // secondaryButtonTextEnglish
    public String getTextoBotaoSecundarioAcao2() { return secondaryButtonTextEnglish; }
    /**
     * getTextoBotaoSecundarioAcao2, getDescriptionAltEn, getSecondaryAction and getFormat return
     * the English secondary button text.
     */
    public String getDescriptionAltEn() { return secondaryButtonTextEnglish; }
    public String getSecondaryAction() { return secondaryButtonTextEnglish; }
    public String getFormat() { return secondaryButtonTextEnglish; }
    public String getSecondaryButtonTextEnglish() { return secondaryButtonTextEnglish; }
    public void setSecondaryButtonTextEnglish(String value) { secondaryButtonTextEnglish = value; }
    /**
     * setFormat replaces secondaryButtonTextEnglish.
     */
    public void setFormat(String value) { secondaryButtonTextEnglish = value; }

    // secondaryButtonTextSpanish
    public String getTextoBotaoSecundarioPadrao() { return secondaryButtonTextSpanish; }
    /**
     * getDescriptionAltEs and getDescriptionAltDe return the same string, so a Spanish and a
     * German caller always see identical text.
     */
    public String getDescriptionAltEs() { return secondaryButtonTextSpanish; }
    public String getDescriptionAltDe() { return secondaryButtonTextSpanish; }
    public String getDescriptionColor() { return secondaryButtonTextSpanish; }
    public String getAuthor() { return secondaryButtonTextSpanish; }
    public String getSecondaryButtonTextSpanish() { return secondaryButtonTextSpanish; }
    public void setSecondaryButtonTextSpanish(String value) { secondaryButtonTextSpanish = value; }
    /**
     * setAuthor replaces secondaryButtonTextSpanish for every alias above.
     */
    public void setAuthor(String value) { secondaryButtonTextSpanish = value; }

    // expirationDays
    public int getTempoExpiracaoAcaoPromocionalDias() { return expirationDays; }
    /**
     * getTempoExpiracaoDias, getTriggerDelay and getPageIndex all return the expiry length in
     * days.
     */
    public int getTempoExpiracaoDias() { return expirationDays; }
    public int getTriggerDelay() { return expirationDays; }
    public int getPageIndex() { return expirationDays; }
    public int getExpirationDays() { return expirationDays; }
    public void setExpirationDays(int value) { expirationDays = value; }
    /**
     * setPageIndex writes expirationDays: setPageIndex(5) makes getExpirationDays() return 5.
     */
    public void setPageIndex(int value) { expirationDays = value; }

    // displayed
    public boolean isActive() { return displayed; }
    /**
     * isActive and isVisible read displayed, so both stay false until a setter here changes it.
     */
    public boolean isVisible() { return displayed; }
    public boolean isDisplayed() { return displayed; }
    public void setDisplayed(boolean value) { displayed = value; }
    /**
     * setVisible writes displayed.
     */
    public void setVisible(boolean value) { displayed = value; }

    // appAreaId
    public int getIdAreaAcaoPromocional() { return appAreaId; }
    /**
     * getIdAreaAcaoPromocional, getDisplayDuration and getSortOrder return the app area id.
     */
    public int getDisplayDuration() { return appAreaId; }
    public int getSortOrder() { return appAreaId; }
    public int getAppAreaId() { return appAreaId; }
    public void setAppAreaId(int value) { appAreaId = value; }
    /**
     * setSortOrder replaces appAreaId.
     */
    public void setSortOrder(int value) { appAreaId = value; }

    // appAreaLocationId
    public int getVersion() { return appAreaLocationId; }
    public int getAppAreaLocationId() { return appAreaLocationId; }
    public void setAppAreaLocationId(int value) { appAreaLocationId = value; }
    /**
     * setVersion writes appAreaLocationId and leaves appVersion unchanged.
     */
    public void setVersion(int value) { appAreaLocationId = value; }

    // locationReferenceCode
    public int getCodigoReferenciaLocalizacaoAreaApp() { return locationReferenceCode; }
    /**
     * getCodigoReferenciaLocalizacaoAreaApp and getStatus return the location reference code.
     */
    public int getStatus() { return locationReferenceCode; }
    public int getLocationReferenceCode() { return locationReferenceCode; }
    public void setLocationReferenceCode(int value) { locationReferenceCode = value; }
    /**
     * setStatus replaces locationReferenceCode.
     */
    public void setStatus(int value) { locationReferenceCode = value; }

    // internalAreaReferenceCode
    public int getCodigoReferenciaAreaInternaApp() { return internalAreaReferenceCode; }
    /**
     * getAreaType, getTargetScreen and getCount return the internal area reference code.
     */
    public int getAreaType() { return internalAreaReferenceCode; }
    public int getTargetScreen() { return internalAreaReferenceCode; }
    public int getCount() { return internalAreaReferenceCode; }
    public int getInternalAreaReferenceCode() { return internalAreaReferenceCode; }
    public void setInternalAreaReferenceCode(int value) { internalAreaReferenceCode = value; }
    /**
     * setCount writes internalAreaReferenceCode, so setCount(9) makes getTargetScreen() return 9.
     */
    public void setCount(int value) { internalAreaReferenceCode = value; }

    // order
    public int getOrder() { return order; }
    /**
     * getTitleFontSize and getWidth return order.
     */
    public int getTitleFontSize() { return order; }
    public int getWidth() { return order; }
    public void setOrder(int value) { order = value; }
    /**
     * setWidth replaces order.
     */
    public void setWidth(int value) { order = value; }

    // primaryButtonExpirationTime
    public int getTempoExpiracaoAcaoPromocionalBtnPrincipal() { return primaryButtonExpirationTime; }
    /**
     * getDisplayDelay and getHeight return the primary button expiry time.
     */
    public int getDisplayDelay() { return primaryButtonExpirationTime; }
    public int getHeight() { return primaryButtonExpirationTime; }
    public int getPrimaryButtonExpirationTime() { return primaryButtonExpirationTime; }
    public void setPrimaryButtonExpirationTime(int value) { primaryButtonExpirationTime = value; }
    /**
     * setHeight replaces primaryButtonExpirationTime.
     */
    public void setHeight(int value) { primaryButtonExpirationTime = value; }

    // linkOrder
    public Integer getLinkOrder() { return linkOrder; }
    /**
     * linkOrder is a boxed Integer that may be null; assigning getYear() or getLinkOrder() to an
     * int when it is null throws NullPointerException on unboxing.
     */
    public Integer getYear() { return linkOrder; }
    public void setLinkOrder(Integer value) { linkOrder = value; }
    /**
     * setYear writes linkOrder and accepts null.
     */
    public void setYear(Integer value) { linkOrder = value; }

    // linkedPromoId
    public long getLinkedPromoId() { return linkedPromoId; }
    /**
     * getDescriptionFontSize and getModifiedAt return the linked promo id as a long.
     */
    public long getDescriptionFontSize() { return linkedPromoId; }
    public long getModifiedAt() { return linkedPromoId; }
    public void setLinkedPromoId(long value) { linkedPromoId = value; }
    /**
     * setModifiedAt replaces linkedPromoId.
     */
    public void setModifiedAt(long value) { linkedPromoId = value; }

    // mainActionId
    public long getMainActionId() { return mainActionId; }
    /**
     * getIdAcaoPromocionalPrincipal and getExpiresAt return the main action id, not a time.
     */
    public long getIdAcaoPromocionalPrincipal() { return mainActionId; }
    public long getExpiresAt() { return mainActionId; }
    public void setMainActionId(long value) { mainActionId = value; }
    /**
     * setExpiresAt replaces mainActionId.
     */
    public void setExpiresAt(long value) { mainActionId = value; }

    // linkedActionId
    public long getLinkedActionId() { return linkedActionId; }
    /**
     * getIdAcaoPromocionalVinculo and getDeletedAt return the linked action id; it stays 0 until
     * set.
     */
    public long getIdAcaoPromocionalVinculo() { return linkedActionId; }
    public long getDeletedAt() { return linkedActionId; }
    public void setLinkedActionId(long value) { linkedActionId = value; }
    /**
     * setDeletedAt replaces linkedActionId.
     */
    public void setDeletedAt(long value) { linkedActionId = value; }

    // visualizationTypeId
    public int getVisualizationTypeId() { return visualizationTypeId; }
    /**
     * getLayout and getRowCount return the visualization type id.
     */
    public int getLayout() { return visualizationTypeId; }
    public int getRowCount() { return visualizationTypeId; }
    public void setVisualizationTypeId(int value) { visualizationTypeId = value; }
    /**
     * setRowCount replaces visualizationTypeId.
     */
    public void setRowCount(int value) { visualizationTypeId = value; }

    // mandatoryExecution
    public boolean isExecucaoObrigatoriaAcaoPromocional() { return mandatoryExecution; }
    /**
     * isExecucaoObrigatoriaAcaoPromocional, isFullScreen and isFavorite all read
     * mandatoryExecution.
     */
    public boolean isFullScreen() { return mandatoryExecution; }
    public boolean isFavorite() { return mandatoryExecution; }
    public boolean isMandatoryExecution() { return mandatoryExecution; }
    public void setMandatoryExecution(boolean value) { mandatoryExecution = value; }
    /**
     * setFavorite(true) marks the action as mandatory, since it writes mandatoryExecution.
     */
    public void setFavorite(boolean value) { mandatoryExecution = value; }

    // applicableVersion
    public String getApplicableVersion() { return applicableVersion; }
    /**
     * getPlatform and getPublisher return the applicable version string.
     */
    public String getPlatform() { return applicableVersion; }
    public String getPublisher() { return applicableVersion; }
    public void setApplicableVersion(String value) { applicableVersion = value; }
    /**
     * setPublisher replaces applicableVersion.
     */
    public void setPublisher(String value) { applicableVersion = value; }

    // defaultOrder
    public Integer getLoadPosition() { return defaultOrder; }
    /**
     * defaultOrder is a nullable Integer; getLoadPosition, getBorderRadius and getPages return
     * null until it is set.
     */
    public Integer getBorderRadius() { return defaultOrder; }
    public Integer getPages() { return defaultOrder; }
    public Integer getDefaultOrder() { return defaultOrder; }
    public void setDefaultOrder(Integer value) { defaultOrder = value; }
    /**
     * setPages writes defaultOrder and accepts null.
     */
    public void setPages(Integer value) { defaultOrder = value; }

    // singleView
    public boolean isVisualizacaoUnica() { return singleView; }
    /**
     * isVisualizacaoUnica, isLoginRequired and isSelected all read singleView.
     */
    public boolean isLoginRequired() { return singleView; }
    public boolean isSelected() { return singleView; }
    public boolean isSingleView() { return singleView; }
    public void setSingleView(boolean value) { singleView = value; }
    /**
     * setSelected writes singleView, so selecting an item also flips isLoginRequired.
     */
    public void setSelected(boolean value) { singleView = value; }

    // secondaryPromoActionTypeId
    public Integer getIdTipoAcaoPromocionalSecundario() { return secondaryPromoActionTypeId; }
    /**
     * getMinInterval and getEdition return the nullable secondary action type id.
     */
    public Integer getMinInterval() { return secondaryPromoActionTypeId; }
    public Integer getEdition() { return secondaryPromoActionTypeId; }
    public Integer getSecondaryPromoActionTypeId() { return secondaryPromoActionTypeId; }
    public void setSecondaryPromoActionTypeId(Integer value) { secondaryPromoActionTypeId = value; }
    /**
     * setEdition replaces secondaryPromoActionTypeId.
     */
    public void setEdition(Integer value) { secondaryPromoActionTypeId = value; }

    // required
    public boolean isOfflineAvailable() { return required; }
    /**
     * isOfflineAvailable and isArchived read required.
     */
    public boolean isArchived() { return required; }
    public boolean isRequired() { return required; }
    public void setRequired(boolean value) { required = value; }
    /**
     * setArchived writes required.
     */
    public void setArchived(boolean value) { required = value; }

    // rating
    public Integer getMaxDisplays() { return rating; }
    /**
     * getMaxDisplays and getRating return the same nullable Integer.
     */
    public Integer getRating() { return rating; }
    public void setRating(Integer value) { rating = value; }

    // summary
    public String getTags() { return summary; }
    /**
     * getTags returns summary.
     */
    public String getSummary() { return summary; }
    public void setSummary(String value) { summary = value; }

    // expirationDate
    public String getExpirationDate() { return expirationDate; }

    // publishedDate
    public void setPublishedDate(Date value) { publishedDate = value; }

    // synced
    public void setSynced(boolean value) { synced = value; }

    // exclusive
    public boolean isExclusive() { return exclusive; }
    /**
     * isExclusiveContent, isBlocked, isAdvertisement and isSponsored all return the exclusive
     * flag.
     */
    public boolean isExclusiveContent() { return exclusive; }
    public boolean isBlocked() { return exclusive; }
    public boolean isAdvertisement() { return exclusive; }
    public boolean isSponsored() { return exclusive; }
    /**
     * Writes exclusive, so setExclusive(true) makes isBlocked and isSponsored true as well.
     */
    public void setExclusive(boolean value) { exclusive = value; }

    // viewedAt
    public void setViewedAt(String value) { viewedAt = value; }
}
