/*
 * Serializable BaseEntity pairing a full JiNeng list with the JiNeng and JiNengInput strings, plus
 * a ShenFenZheng string and a ZhengShu list.
 */
package com.syvadex.oddjob.entity;

import java.util.List;

public class RenZhengInfo extends BaseEntity {

	private static final long serialVersionUID = 1L;
	/**
	 * Typed as List<JiNeng>, whereas the JiNeng field below is a String; inside this class JiNeng
	 * names the type only where a type is expected.
	 */
	private List<JiNeng> JiNengAll;

	private String JiNeng;

	private String JiNengInput;

	private String ShenFenZheng;

	private List<ZhengShu> ZhengShu;

	public List<JiNeng> getJiNengAll() {
		return JiNengAll;
	}

	public void setJiNengAll(List<JiNeng> jiNengAll) {
		JiNengAll = jiNengAll;
	}

	public String getJiNeng() {
		return JiNeng;
	}

	public void setJiNeng(String jiNeng) {
		JiNeng = jiNeng;
	}

	public String getJiNengInput() {
		return JiNengInput;
	}

	public void setJiNengInput(String jiNengInput) {
		JiNengInput = jiNengInput;
	}

	public String getShenFenZheng() {
		return ShenFenZheng;
	}

	public void setShenFenZheng(String shenFenZheng) {
		ShenFenZheng = shenFenZheng;
	}

	public List<ZhengShu> getZhengShu() {
		return ZhengShu;
	}

	public void setZhengShu(List<ZhengShu> zhengShu) {
		ZhengShu = zhengShu;
	}

}
