/*
 * Holds one product record: three ids, a reference name, two description lines, a value, five
 * image paths, a video link, a code and a store link. Every field is set and read through a plain
 * accessor with no conversion or validation.
 */
package com.valsavel.android.dto;

public class ProdutoDTO {

    /**
     * The fields start with a capital letter, which differs in case from the setter parameters.
     * That is why each setter can assign its field without writing this.
     */
    private int IdApp;
    /**
     * IdProdutoApp is a long, while IdApp and IdProduto are ints. Values must fit these types when
     * they are set.
     */
    private long IdProdutoApp;
    private int IdProduto;
    private String NomeReferencia;
    private String Descricao1;
    private String Descricao2;
    /**
     * The value is a String, so nothing here parses it as a number or applies any currency format.
     */
    private String Valor;
    /**
     * These five fields follow the Android density buckets, mdpi through xxxhdpi. They are stored
     * independently, and nothing in this class chooses one for the current screen.
     */
    private String ImagemMdpi;
    private String ImagemHdpi;
    private String ImagemXhdpi;
    private String ImagemXxhdpi;
    private String ImagemXxxhdpi;
    private String LinkVideo;
    private String Codigo;
    private String LinkLoja;

    //region Getters / Setters
    public String getCodigo() {
        return Codigo;
    }

    public String getDescricao1() {
        return Descricao1;
    }

    public String getDescricao2() {
        return Descricao2;
    }

    public int getIdApp() {
        return IdApp;
    }

    public int getIdProduto() {
        return IdProduto;
    }

    public long getIdProdutoApp() {
        return IdProdutoApp;
    }

    public String getImagemHdpi() {
        return ImagemHdpi;
    }

    public String getImagemMdpi() {
        return ImagemMdpi;
    }

    public String getImagemXhdpi() {
        return ImagemXhdpi;
    }

    public String getImagemXxhdpi() {
        return ImagemXxhdpi;
    }

    public String getImagemXxxhdpi() {
        return ImagemXxxhdpi;
    }

    public String getLinkLoja() {
        return LinkLoja;
    }

    public String getLinkVideo() {
        return LinkVideo;
    }

    public String getNomeReferencia() {
        return NomeReferencia;
    }

    public String getValor() {
        return Valor;
    }

    public void setCodigo(String codigo) {
        Codigo = codigo;
    }

    public void setDescricao1(String descricao1) {
        Descricao1 = descricao1;
    }

    public void setDescricao2(String descricao2) {
        Descricao2 = descricao2;
    }

    public void setIdApp(int idApp) {
        IdApp = idApp;
    }

    public void setIdProduto(int idProduto) {
        IdProduto = idProduto;
    }

    public void setIdProdutoApp(long idProdutoApp) {
        IdProdutoApp = idProdutoApp;
    }

    public void setImagemHdpi(String imagemHdpi) {
        ImagemHdpi = imagemHdpi;
    }

    public void setImagemMdpi(String imagemMdpi) {
        ImagemMdpi = imagemMdpi;
    }

    public void setImagemXhdpi(String imagemXhdpi) {
        ImagemXhdpi = imagemXhdpi;
    }

    public void setImagemXxhdpi(String imagemXxhdpi) {
        ImagemXxhdpi = imagemXxhdpi;
    }

    public void setImagemXxxhdpi(String imagemXxxhdpi) {
        ImagemXxxhdpi = imagemXxxhdpi;
    }

    public void setLinkLoja(String linkLoja) {
        LinkLoja = linkLoja;
    }

    public void setLinkVideo(String linkVideo) {
        LinkVideo = linkVideo;
    }

    public void setNomeReferencia(String nomeReferencia) {
        NomeReferencia = nomeReferencia;
    }

    public void setValor(String valor) {
        Valor = valor;
    }
    //endregion
}
