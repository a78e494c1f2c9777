/*
 * Holds one job posting's fields as a serializable bean, with plain getters and setters and no
 * logic of its own. Most values, counts and flags included, are kept as strings, and only the
 * coordinates are doubles. LiuLanHistoryListFragment receives lists of these from a parsed server
 * response, shows them through an adapter and matches entries by getID() when deleting one.
 * Because it implements Serializable, an instance can be put into an Intent or Bundle as a whole.
 * FenLei_1 and Province have getters but no setters in this class.
 */
package com.syvadex.oddjob.entity;

import java.io.Serializable;

public class ZhiWei implements Serializable {
	/**
	 * Fixed version id, so serialized instances stay compatible only while the field layout is
	 * kept compatible with it.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Key the fragment matches with equals() when removing a deleted entry, so it must be non-null
	 * on every listed item.
	 */
	private String ID;
	private String FenLeiIcon;
	private String XinZi;
	private String XinZiDanWei;
	/**
	 * Dates and times are raw strings, so no format is checked or parsed here, and callers that
	 * compare or sort them must parse them first.
	 */
	private String Day_Start;
	private String Day_End;
	private String Time_Start;
	private String Time_End;
	private String IsShuJia;// 是否暑假
	private String IsHanJia;// 是否寒假
	private String XinZiJieSuan; // 薪资结算方式
	/**
	 * Kept as a string as received, unlike Lat and Lng, so it is not recomputed from the
	 * coordinates here.
	 */
	private String JuLi; // 距离
	private String MingCheng;
	private String IIS;
	private String AddTime;
	private String ZhuangTai;
	/**
	 * Counts are strings too, so arithmetic on them needs parsing and fails on null or non-numeric
	 * text.
	 */
	private String YingPinNum;
	/**
	 * Primitive doubles default to 0.0 when never set, which cannot be told apart from a real zero
	 * coordinate.
	 */
	private double Lat;
	private double Lng;
	private String QuYu;
	private String ShuoMing;
	private String Gs_Name;
	private String Gs_IsRenZheng;
	private String Gs_LianXiRen;
	private String Gs_Tel;
	private String FenLei_2;
	private String FenLeiName;
	private String DiZhi;
	private String BiaoJi;
	/**
	 * Flag fields are strings rather than booleans, so their values are compared as text by
	 * whatever reads them.
	 */
	private String IsYingPin;
	private String IsFaBu;
	private String ZhaoPinNum;
	private String FenLei_1;
	private String Province;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getFenLeiIcon() {
		return FenLeiIcon;
	}

	public void setFenLeiIcon(String fenLeiIcon) {
		FenLeiIcon = fenLeiIcon;
	}

	public String getXinZi() {
		return XinZi;
	}

	public void setXinZi(String xinZi) {
		XinZi = xinZi;
	}

	public String getXinZiDanWei() {
		return XinZiDanWei;
	}

	public void setXinZiDanWei(String xinZiDanWei) {
		XinZiDanWei = xinZiDanWei;
	}

	public String getDay_Start() {
		return Day_Start;
	}

	public void setDay_Start(String day_Start) {
		Day_Start = day_Start;
	}

	public String getDay_End() {
		return Day_End;
	}

	public void setDay_End(String day_End) {
		Day_End = day_End;
	}

	public String getTime_Start() {
		return Time_Start;
	}

	public void setTime_Start(String time_Start) {
		Time_Start = time_Start;
	}

	public String getTime_End() {
		return Time_End;
	}

	public void setTime_End(String time_End) {
		Time_End = time_End;
	}

	public String getIsShuJia() {
		return IsShuJia;
	}

	public void setIsShuJia(String isShuJia) {
		IsShuJia = isShuJia;
	}

	public String getIsHanJia() {
		return IsHanJia;
	}

	public void setIsHanJia(String isHanJia) {
		IsHanJia = isHanJia;
	}

	public String getXinZiJieSuan() {
		return XinZiJieSuan;
	}

	public void setXinZiJieSuan(String xinZiJieSuan) {
		XinZiJieSuan = xinZiJieSuan;
	}

	public String getJuLi() {
		return JuLi;
	}

	public void setJuLi(String juLi) {
		JuLi = juLi;
	}

	public String getMingCheng() {
		return MingCheng;
	}

	public void setMingCheng(String mingCheng) {
		MingCheng = mingCheng;
	}

	/**
	 * Plain accessor, like every other getter and setter below: no copying, validation or
	 * defaulting, so null passes straight through.
	 */
	public String getIIS() {
		return IIS;
	}

	public void setIIS(String iIS) {
		IIS = iIS;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public String getZhuangTai() {
		return ZhuangTai;
	}

	public void setZhuangTai(String zhuangTai) {
		ZhuangTai = zhuangTai;
	}

	public String getYingPinNum() {
		return YingPinNum;
	}

	public void setYingPinNum(String yingPinNum) {
		YingPinNum = yingPinNum;
	}

	public double getLat() {
		return Lat;
	}

	public void setLat(double lat) {
		Lat = lat;
	}

	public double getLng() {
		return Lng;
	}

	public void setLng(double lng) {
		Lng = lng;
	}

	public String getQuYu() {
		return QuYu;
	}

	public void setQuYu(String quYu) {
		QuYu = quYu;
	}

	public String getShuoMing() {
		return ShuoMing;
	}

	public void setShuoMing(String shuoMing) {
		ShuoMing = shuoMing;
	}

	public String getGs_Name() {
		return Gs_Name;
	}

	public void setGs_Name(String gs_Name) {
		Gs_Name = gs_Name;
	}

	public String getGs_IsRenZheng() {
		return Gs_IsRenZheng;
	}

	public void setGs_IsRenZheng(String gs_IsRenZheng) {
		Gs_IsRenZheng = gs_IsRenZheng;
	}

	public String getGs_LianXiRen() {
		return Gs_LianXiRen;
	}

	public void setGs_LianXiRen(String gs_LianXiRen) {
		Gs_LianXiRen = gs_LianXiRen;
	}

	public String getGs_Tel() {
		return Gs_Tel;
	}

	public void setGs_Tel(String gs_Tel) {
		Gs_Tel = gs_Tel;
	}

	public String getFenLei_2() {
		return FenLei_2;
	}

	public void setFenLei_2(String fenLei_2) {
		FenLei_2 = fenLei_2;
	}

	public String getFenLeiName() {
		return FenLeiName;
	}

	public void setFenLeiName(String fenLeiName) {
		FenLeiName = fenLeiName;
	}

	public String getDiZhi() {
		return DiZhi;
	}

	public void setDiZhi(String diZhi) {
		DiZhi = diZhi;
	}

	public String getBiaoJi() {
		return BiaoJi;
	}

	public void setBiaoJi(String biaoJi) {
		BiaoJi = biaoJi;
	}

	public String getIsYingPin() {
		return IsYingPin;
	}

	public void setIsYingPin(String isYingPin) {
		IsYingPin = isYingPin;
	}

	public String getIsFaBu() {
		return IsFaBu;
	}

	public void setIsFaBu(String isFaBu) {
		IsFaBu = isFaBu;
	}

	public String getZhaoPinNum() {
		return ZhaoPinNum;
	}

	public void setZhaoPinNum(String zhaoPinNum) {
		ZhaoPinNum = zhaoPinNum;
	}

	public String getFenLei_1() {
		return FenLei_1;
	}

	public String getProvince() {
		return Province;
	}

}
