/*
 * Serializable BaseEntity grouping PPT and ZhiWei lists with a DiQuLeiXing string.
 */
package com.syvadex.oddjob.entity;

import java.util.List;

public class HomeData extends BaseEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * The field is named like its element type, so PPT resolves to the class where a type is
	 * expected and to this field elsewhere.
	 */
	private List<PPT> PPT;

	private List<ZhiWei> ZhiWei;

	private String DiQuLeiXing;

	public List<PPT> getPPT() {
		return PPT;
	}

	public void setPPT(List<PPT> pPT) {
		PPT = pPT;
	}

	public List<ZhiWei> getZhiWei() {
		return ZhiWei;
	}

	public void setZhiWei(List<ZhiWei> zhiWei) {
		ZhiWei = zhiWei;
	}

	public String getDiQuLeiXing() {
		return DiQuLeiXing;
	}

	public void setDiQuLeiXing(String diQuLeiXing) {
		DiQuLeiXing = diQuLeiXing;
	}

}
