/*
 * Plain mutable holder of two int ids and one String; each getter returns the field as stored,
 * ints start at 0 and the String stays null until set.
 */
package com.valsavel.android.dto.api;

public class PesquisaConteudoPostDto {
	private int idApp;
	private int idIdioma;
	private String termoPesquisado;
	
	public int getIdApp() {
		return idApp;
	}
	public int getIdIdioma() {
		return idIdioma;
	}
	public String getTermoPesquisado() {
		return termoPesquisado;
	}
	public void setIdApp(int idApp) {
		this.idApp = idApp;
	}
	public void setIdIdioma(int idIdioma) {
		this.idIdioma = idIdioma;
	}
	public void setTermoPesquisado(String termoPesquisado) {
		this.termoPesquisado = termoPesquisado;
	}
	
	

}
