/*
 * Holds the server base address and the full addresses of the endpoints the app calls, each built
 * by appending a fixed path to HOST. HOST comes from the oddjob.host system property, read once
 * when the class initializes, and every address below is concatenated at that same moment.
 */
package com.syvadex.oddjob.util;

public class URLs {

	// 服务器地址：系统属性 oddjob.host 可指向别的服务器
	public static String HOST = System.getProperty("oddjob.host", "http://203.0.113.10");

	/**
	 * Static fields initialize top to bottom, so HOST must stay declared above these; moved below,
	 * each address would start with "null". HOST can be reassigned, but addresses already built
	 * keep the old base.
	 */
	public final static String CHECK_UP = HOST + "/app/download/CheckVersion";
	/**
	 * Ends in a slash, so a photo file name can be appended directly.
	 */
	public static String IMG_TOUXIANG = URLs.HOST + "/upload/photo/";

	/**
	 * Unlike the rest, this is a bare path with no HOST prefix, so the caller must supply the base
	 * address.
	 */
	public static String CHECK_SERVER = "/xcysoft/mobile/valid.ht";

	/**
	 * 注册
	 */
	public static String REGISTER = HOST + "/App/Member/Reg";

	/**
	 * 登陆
	 */
	public static String LOGIN = HOST + "/App/Member/Login";

	/**
	 * Path casing varies, with "/app/" here and "/App/" elsewhere; each address is sent exactly as
	 * written, so keep the casing when editing.
	 */
	public final static String GET_SMS_VERCODE = HOST
			+ "/app/Public/getMobileCode";
	
	/*
	 * 找回密码
	 */
	public static final String RESET_PASS = HOST
			+ "/App/Member/ResetPass";
	
	public static final String UPLOAD_PHOTO =HOST
			+ "/App/Member/SavePhoto";
	
	public static final String SAVE_PASS =HOST
			+ "/App/Member/SavePass";
	
	
	
	/**
	 * 获取首页数据
	 */
	public final static String HOME_DATA = HOST + "/App/Member/HomeData";
	
	
	/**
	 * 获取分类
	 */
	public final static String CREATA_JOB_FEN_LEI = HOST + "/App/ZhaoPin/FenLei";
	
	/**
	 * 获取商圈
	 */
	public final static String CREATA_JOB_QU_YU = HOST + "/App/ZhaoPin/QuYu";
	
	/**
	 * 保存招聘
	 */
	public final static String CREATA_JOB_SAVE = HOST + "/App/ZhaoPin/Save";
	
	
	/**
	 * 获取招聘列表
	 */
	public final static String ZHAOPIN_GET_DATA_JOB = HOST+"/App/ZhaoPin/getData";
	
	/**
	 * 获取求职列表
	 */
	public final static String QIUZHI_GET_DATA_JOB = HOST+"/App/QiuZhi/getData";
	
	
	/**
	 * 获取求职详细信息
	 */
	public final static String QIUZHI_GET_DATA_JOB_INFO = HOST+"/App/QiuZhi/Info";
	
	/**
	 * 应聘
	 */
	public final static String QIUZHI_YINGPIN = HOST+"/App/QiuZhi/YingPin";
	
	/**
	 * 获取认证招聘列表
	 */
	public final static String RENZHENG_ZHAOPIN = HOST+"/App/Member/RenZheng_ZhaoPin";
	
	/**
	 * 获取认证找工作列表
	 */
	public final static String RENZHENG_ZHAOGONGZUO = HOST+"/App/Member/RenZheng_ZhaoGongZuo";
	
	
	/**
	 * 获取认证证书列表
	 */
	public final static String RENZHENG_ZHENGSHU = HOST+"/App/Member/RenZheng_ZhengShu";
	
	
	/**
	 * 获取字典
	 */
	public final static String DICTJSONBYID = HOST+"/app/Public/DictJsonById";
	
	
	/**
	 * 查看招工信息.
	 */
	public final static String RENZHENG_ZHAOGONGZUOLOAD = HOST+"/App/Member/RenZheng_ZhaoGongZuoLoad";
	
	
	/**
	 * 删除证书
	 */
	public final static String RENZHENG_ZHENGSHUDELETE = HOST+"/App/Member/RenZheng_ZhengShuDelete";
	
	
	/**
	 * 查看招聘
	 */
	public final static String RENZHENG_ZHAOPINLOAD = HOST+"/App/Member/RenZheng_ZhaoPinLoad";
	
	/**
	 * 删除职位
	 */
	public final static String ZHIWEI_DELETE = HOST+"/App/ZhaoPin/Delete";
	
	
	/**
	 * 彻底删除职位
	 */
	public final static String ZHIWEI_DELETETRUE = HOST+"/App/ZhaoPin/DeleteTrue";
	
	
	/**
	 * 重发职位
	 */
	public final static String ZHIWEI_CHONGFA = HOST+"/App/ZhaoPin/ChongFa";
	
	
	/**
	 * 获取招聘详情
	 */
	public final static String ZHAOPIN_GETINFO = HOST+"/App/ZhaoPin/GetInfo";
	
	/**
	 * 获取个人资料
	 */
	public final static String USER_LOADINFO = HOST+"/App/Member/LoadInfo";
	
	
	/**
	 * 保存个人资料
	 */
	public final static String USER_SAVEINFO = HOST+"/App/Member/SaveInfo";
	

	/**
	 * From here down the entries carry no descriptions; only the path is fixed here, and what each
	 * returns is up to the server.
	 */
	public final static String GETDATAFORMAP = HOST+ "/App/QiuZhi/getDataForMap";
	
	public final static String YINGPINLIST = HOST+ "/App/ZhaoPin/YingPinList";
	
	
	public final static String YINGPININFO = HOST +  "/App/ZhaoPin/YingPinInfo";
	
	public final static String BIAOJISAVE = HOST +  "/App/ZhaoPin/BiaoJiSave";
	
	
	public final static String GET_DATA_YINGPIN = HOST +"/App/QiuZhi/getDataYingPin";
	
	public final static String GET_DATA_LIULAN = HOST +"/App/QiuZhi/getDataLiuLan";
	public final static String GET_DATA_WEIZHI = HOST +"/App/ZhaoPin/getDataWeiZhi";
	
	public final static String CLEARJILU = HOST + "/App/QiuZhi/ClearJiLu";
	
	/**
	 * Most entries are final, but REGISTER, LOGIN, IMG_TOUXIANG and CHECK_SERVER are not and can
	 * be reassigned at runtime.
	 */
	public final static String DICT_JSONFOR_CITY = HOST + "/App/Public/DictJsonForCity";
	
	
}
