/*
 * Serializable profile of the logged-in user, with getters and setters for identity, credentials,
 * contact details, current region and coordinates. MyApplication stores it through
 * SharePreferencesUtil and treats an empty ID as logged out. The remaining profile fields are
 * read-only here.
 */
package com.syvadex.oddjob.entity;

import java.io.Serializable;

/**
 * 登录用户: 资料、凭证(ID即MemberId, AppPass)及当前城市和定位
 */
public class User implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * A null or empty value means nobody is logged in, as checked by MyApplication.isLogin.
	 */
	private String ID;// 用户ID

	private String Name;// 姓名

	private String AppPass;// 本人APP密码

	private String IMEI;// 手机的IMEI码

	private String Photo;// 头像

	private String Sex;// 性别

	private String Tel;// 联系电话

	private String Province;// 省

	private String City;// 当前市

	private String Xian;// 当前县/区

	private String Address;// 定位地址

	/**
	 * Primitive, so an unset location reads as 0.0 rather than null.
	 */
	private double Lat;// 纬度

	private double Lon;// 经度

	/**
	 * From this field down there are no setters, so callers going through this class can only read
	 * these values.
	 */
	private String DiZhi;// 地址

	private String JiGuan;// 籍贯

	private String ShengRi;// 生日

	private String ShenGao;// 身高

	private String QQ;// QQ号

	private String Email;// 邮箱

	private String XueXiao;// 学校

	private String NianJi;// 年级

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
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

	public String getPhoto() {
		return Photo;
	}

	public void setPhoto(String photo) {
		Photo = photo;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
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

	public String getXian() {
		return Xian;
	}

	public void setXian(String xian) {
		Xian = xian;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public double getLat() {
		return Lat;
	}

	public void setLat(double lat) {
		Lat = lat;
	}

	public double getLon() {
		return Lon;
	}

	public void setLon(double lon) {
		Lon = lon;
	}

	public String getDiZhi() {
		return DiZhi;
	}

	public String getJiGuan() {
		return JiGuan;
	}

	public String getShengRi() {
		return ShengRi;
	}

	public String getShenGao() {
		return ShenGao;
	}

	public String getQQ() {
		return QQ;
	}

	public String getEmail() {
		return Email;
	}

	public String getXueXiao() {
		return XueXiao;
	}

	public String getNianJi() {
		return NianJi;
	}

}
