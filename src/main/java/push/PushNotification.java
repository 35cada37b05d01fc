package push;

/**
 * A push message's payload: the first value of the message's data is this object as JSON, read by
 * Gson, so the keys are these field names.
 */
public class PushNotification {
    /**
     * A code of app.options.NotificationType; also the notification id.
     */
    private int type;
    /**
     * The content the notification opens; 0 for none.
     */
    private long contentId;
    /**
     * Gson fills only the keys present in the JSON. A missing title, body or image URL stays null,
     * and a missing type or contentId stays 0.
     */
    private String titlePortuguese;
    private String titleEnglish;
    private String titleSpanish;
    private String titleGerman;
    private String bodyPortuguese;
    private String bodyEnglish;
    private String bodySpanish;
    private String bodyGerman;
    /**
     * A payload may carry only the Portuguese fields, leaving the other languages null. A push
     * without a picture leaves every image URL null.
     */
    private String imageUrlPortuguese;
    private String imageUrlEnglish;
    private String imageUrlSpanish;
    private String imageUrlGerman;

    /**
     * Renaming a field changes the JSON key it reads, and old payloads then leave it at its
     * default.
     */
    public int getType() {
        return type;
    }

    public long getContentId() {
        return contentId;
    }

    public String getTitlePortuguese() {
        return titlePortuguese;
    }

    public String getTitleEnglish() {
        return titleEnglish;
    }

    public String getTitleSpanish() {
        return titleSpanish;
    }

    public String getTitleGerman() {
        return titleGerman;
    }

    public String getBodyPortuguese() {
        return bodyPortuguese;
    }

    public String getBodyEnglish() {
        return bodyEnglish;
    }

    public String getBodySpanish() {
        return bodySpanish;
    }

    public String getBodyGerman() {
        return bodyGerman;
    }

    public String getImageUrlPortuguese() {
        return imageUrlPortuguese;
    }

    public String getImageUrlEnglish() {
        return imageUrlEnglish;
    }

    public String getImageUrlSpanish() {
        return imageUrlSpanish;
    }

    public String getImageUrlGerman() {
        return imageUrlGerman;
    }
}
