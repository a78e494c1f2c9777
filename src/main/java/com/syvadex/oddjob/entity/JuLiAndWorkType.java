/*
 * Serializable pair of lists: JuLi entries, and WorkType entries held under FenLei.
 */
package com.syvadex.oddjob.entity;

import java.io.Serializable;
import java.util.List;

public class JuLiAndWorkType implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<JuLi> JuLi;

	/**
	 * Package-private, unlike JuLi, so same-package code can reach it without the accessors.
	 */
	List<WorkType> FenLei;

	public List<JuLi> getJuLi() {
		return JuLi;
	}

	public void setJuLi(List<JuLi> juLi) {
		JuLi = juLi;
	}

	public List<WorkType> getFenLei() {
		return FenLei;
	}

	public void setFenLei(List<WorkType> fenLei) {
		FenLei = fenLei;
	}

}
