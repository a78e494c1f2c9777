/*
 * Serializable record with twenty String fields and one ZhengShu list that implements Serializable
 * directly instead of extending BaseEntity; every accessor stores or returns the value exactly as
 * given.
 */
package com.syvadex.oddjob.entity;

import java.io.Serializable;
import java.util.List;

public class YingPin implements Serializable {
	/**
	 * Fixed at 1L, so old serialized forms stay readable after fields change.
	 */
	private static final long serialVersionUID = 1L;

	private String ID;// 应聘人ID

	private String Name;// 姓名

	/**
	 * Photo here is a String field, so within this class the name Photo in expressions means this
	 * field, not the Photo type used by PhotoResult.
	 */
	private String Photo;// 头像

	private String Tel;// 联系电话

	private String JiNeng;// 特长

	private String DiZhi;// 地址

	private String BiaoJi;// 标记

	private String Sex;// 性别

	private String AppPass;// 本人APP密码

	private String IMEI;// 手机的IMEI码

	private String Province;// 省

	private String City;// 市

	private String GanEnMa;// 人生感恩码

	private String JiGuan;// 籍贯

	/**
	 * Kept as text like every other field here, so any date or number parsing, and its format, is
	 * left to the code that reads it.
	 */
	private String ShengRi;// 生日

	private String ShenGao;// 身高

	private String QQ;// QQ号

	private String Email;// 邮箱

	private String XueXiao;// 学校

	private String NianJi;// 年级

	/**
	 * The getter hands back this same list object, so a caller's changes to it change this record
	 * too; it stays null until set.
	 */
	private List<ZhengShu> ZhengShu;// 证书

	public String getID() {
		return ID;
	}

	/**
	 * Setter parameters differ from their fields only by case, which is why no this. prefix is
	 * needed; giving both the same spelling would silently assign the parameter to itself.
	 */
	public void setID(String iD) {
		ID = iD;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getPhoto() {
		return Photo;
	}

	public void setPhoto(String photo) {
		Photo = photo;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public String getJiNeng() {
		return JiNeng;
	}

	public void setJiNeng(String jiNeng) {
		JiNeng = jiNeng;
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

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getAppPass() {
		return AppPass;
	}

	public void setAppPass(String appPass) {
		AppPass = appPass;
	}

	public String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getGanEnMa() {
		return GanEnMa;
	}

	public void setGanEnMa(String ganEnMa) {
		GanEnMa = ganEnMa;
	}

	public String getJiGuan() {
		return JiGuan;
	}

	public void setJiGuan(String jiGuan) {
		JiGuan = jiGuan;
	}

	public String getShengRi() {
		return ShengRi;
	}

	public void setShengRi(String shengRi) {
		ShengRi = shengRi;
	}

	public String getShenGao() {
		return ShenGao;
	}

	public void setShenGao(String shenGao) {
		ShenGao = shenGao;
	}

	public String getQQ() {
		return QQ;
	}

	public void setQQ(String qQ) {
		QQ = qQ;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getXueXiao() {
		return XueXiao;
	}

	public void setXueXiao(String xueXiao) {
		XueXiao = xueXiao;
	}

	public String getNianJi() {
		return NianJi;
	}

	public void setNianJi(String nianJi) {
		NianJi = nianJi;
	}

	public List<ZhengShu> getZhengShu() {
		return ZhengShu;
	}

	public void setZhengShu(List<ZhengShu> zhengShu) {
		ZhengShu = zhengShu;
	}

}
