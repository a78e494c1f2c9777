/*
 * Serializable BaseEntity with five Gs_-prefixed strings, each exposed through a getter and setter
 * that store values unchecked.
 */
package com.syvadex.oddjob.entity;

public class GongSiInfo extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private String Gs_Name;

	private String Gs_DiZhi;

	private String Gs_Tel;

	private String Gs_HangYe;

	private String Gs_ZhiZhao;

	public String getGs_Name() {
		return Gs_Name;
	}

	public void setGs_Name(String gs_Name) {
		// Parameter and field differ only in case, so the bare name is the field; matching their
		// spelling would make this a self-assignment.
		Gs_Name = gs_Name;
	}

	public String getGs_DiZhi() {
		return Gs_DiZhi;
	}

	public void setGs_DiZhi(String gs_DiZhi) {
		Gs_DiZhi = gs_DiZhi;
	}

	public String getGs_Tel() {
		return Gs_Tel;
	}

	public void setGs_Tel(String gs_Tel) {
		Gs_Tel = gs_Tel;
	}

	public String getGs_HangYe() {
		return Gs_HangYe;
	}

	public void setGs_HangYe(String gs_HangYe) {
		Gs_HangYe = gs_HangYe;
	}

	public String getGs_ZhiZhao() {
		return Gs_ZhiZhao;
	}

	public void setGs_ZhiZhao(String gs_ZhiZhao) {
		Gs_ZhiZhao = gs_ZhiZhao;
	}

}
