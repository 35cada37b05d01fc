package com.valsavel.android.dto.video;

/**
 * One video record of the backend (A14, A15, A16), read by Gson with UPPER_CAMEL_CASE naming, so
 * each JSON key is the field name with a capital first letter (IdConteudo, TextoPortugues,
 * LinkVideoPortugues, VideoThumbnailUrl, ...). Several records with the same idConteudo make one video.
 */
public class VideoDTO {
    /**
     * No field has an initializer, so a key missing from the JSON leaves the id at 0 and the
     * Strings null.
     */
    private long idConteudo;
    /**
     * The channel name, per language like the texts.
     */
    private String textoCopyright;
    private String textoCopyrightIngles;
    private String textoCopyrightEspanhol;
    private String textoCopyrightAlemao;
    private String textoPortugues;
    private String textoIngles;
    private String textoEspanhol;
    private String textoAlemao;
    /**
     * A YouTube watch link ("...watch?v=<id>").
     */
    private String linkVideoPortugues;
    private String linkVideoIngles;
    private String linkVideoEspanhol;
    private String linkVideoAlemao;
    /**
     * One thumbnail and one duration per record, not one per language.
     */
    private String videoThumbnailUrl;
    /**
     * Shown as it comes.
     */
    private String videoDuration;

    public long getIdConteudo() {
        return idConteudo;
    }

    public String getTextoCopyright() {
        return textoCopyright;
    }

    public String getTextoCopyrightIngles() {
        return textoCopyrightIngles;
    }

    public String getTextoCopyrightEspanhol() {
        return textoCopyrightEspanhol;
    }

    public String getTextoCopyrightAlemao() {
        return textoCopyrightAlemao;
    }

    public String getTextoPortugues() {
        return textoPortugues;
    }

    public String getTextoIngles() {
        return textoIngles;
    }

    public String getTextoEspanhol() {
        return textoEspanhol;
    }

    public String getTextoAlemao() {
        return textoAlemao;
    }

    public String getLinkVideoPortugues() {
        return linkVideoPortugues;
    }

    public String getLinkVideoIngles() {
        return linkVideoIngles;
    }

    public String getLinkVideoEspanhol() {
        return linkVideoEspanhol;
    }

    public String getLinkVideoAlemao() {
        return linkVideoAlemao;
    }

    public String getVideoThumbnailUrl() {
        return videoThumbnailUrl;
    }

    public String getVideoDuration() {
        return videoDuration;
    }
}
