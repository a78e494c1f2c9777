// 替身：app 的后台服务器（util/URLs.HOST）的一部分——内存里的数据和 data.json 的字典。
package server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import server.OddjobServer.Req;
import server.OddjobServer.Upload;

/**
 * 替身：app 后台服务器的数据，全在内存：会员、职位、应聘和浏览记录、上传的文件，
 * 以及 data.json 里的字典（cities, banners, jobTypes, distances, skills, industries, release, files）。
 * 服务器只用一个线程处理请求，所以这里不加锁。
 */
public class Store {

	/** 会员 */
	public static class Member {
		/** user() 里的资料字段（都是字符串） */
		static final String[] USER_KEYS = { "Tel", "Name", "Sex", "IMEI", "Photo", "Province", "City", "Xian", "Address",
				"JiGuan", "ShengRi", "ShenGao", "QQ", "Email", "XueXiao", "NianJi", "DiZhi" };

		public final String ID;
		public String Pass = "";
		/** 登录口令，登录时新生成；"" = 没有有效的登录 */
		public String AppPass = "";
		/** 资料：USER_KEYS 和 ShouJi_OS 等；City/Xian 是最近一次查询带来的位置 */
		public final Map<String, String> info = new HashMap<String, String>();
		/** 最近一次查询带来的位置 */
		public double Lat, Lon;
		/** 找工作认证：技能（逗号分隔）、其他技能、身份证照片地址、证书 {ID, Name, Photo} */
		public String JiNeng = "", JiNengInput = "", ShenFenZheng = "";
		public final List<JsonObject> ZhengShu = new ArrayList<JsonObject>();
		/** 招工认证：Gs_Name, Gs_DiZhi, Gs_Tel, Gs_HangYe, Gs_ZhiZhao, Gs_IsRenZheng；空 = 未提交。职位详情的雇主名和电话取自这里 */
		public final Map<String, String> GongSi = new HashMap<String, String>();

		Member(String id) {
			ID = id;
		}

		public String get(String key) {
			String v = info.get(key);
			return v == null ? "" : v;
		}

		/** app 的 User */
		public JsonObject user() {
			JsonObject o = new JsonObject();
			o.addProperty("ID", ID);
			o.addProperty("AppPass", AppPass);
			for (String k : USER_KEYS)
				o.addProperty(k, get(k));
			o.addProperty("Lat", Lat);
			o.addProperty("Lon", Lon);
			return o;
		}
	}

	/** 职位 */
	public static class Posting {
		/** 表单里原样保存的字段 */
		static final String[] KEYS = { "Province", "City", "Xian", "FenLei_1", "FenLei_2", "MingCheng", "XinZiJieSuan",
				"XinZi", "XinZiDanWei", "ZhaoPinNum", "Day_Start", "Day_End", "Time_Start", "Time_End", "QuYu", "DiZhi",
				"ShuoMing", "IsHanJia", "IsShuJia", "IsFaBu" };
		public static final int PUBLISHED = 1, DELETED = 2, DRAFT = 3;
		static final String[] ZHUANGTAI = { "", "招聘中", "已删除", "草稿" };

		public final String ID, MemberId;
		/** PUBLISHED, DELETED 或 DRAFT（与 ZhaoPin/getData 的 Type 相同） */
		public int status;
		/** AddTime，毫秒 */
		public long time;
		/** 浏览次数 */
		public int IIS;
		public double Lat, Lng;
		public final Map<String, String> f = new HashMap<String, String>();

		Posting(String id, String memberId) {
			ID = id;
			MemberId = memberId;
		}

		public String get(String key) {
			String v = f.get(key);
			return v == null ? "" : v;
		}

		/** 职位所在的区县：所选的工作区域，没选时为发布者当时所在的区县 */
		public String xian() {
			return get("QuYu").isEmpty() ? get("Xian") : get("QuYu");
		}
	}

	/** 应聘记录或浏览记录 */
	public static class Record {
		public final String ZhiWeiId, MemberId;
		public long time;
		/** 雇主的标记（应聘记录） */
		public String BiaoJi = "";
		/** 求职者从自己的记录里删掉了 */
		public boolean hidden;

		Record(String zhiWeiId, String memberId, long time) {
			ZhiWeiId = zhiWeiId;
			MemberId = memberId;
			this.time = time;
		}
	}

	public final JsonObject data;
	public final Map<String, Member> members = new LinkedHashMap<String, Member>();
	public final Map<String, Posting> postings = new LinkedHashMap<String, Posting>();
	/** 应聘 */
	public final List<Record> yingPins = new ArrayList<Record>();
	/** 浏览 */
	public final List<Record> liuLans = new ArrayList<Record>();
	/** 上传的文件和 data.json 的 files，按存储名，地址是 /upload/photo/名字 */
	public final Map<String, Upload> files = new HashMap<String, Upload>();
	private final Map<String, Integer> ids = new HashMap<String, Integer>();
	private long lastTime;

	Store(File dataFile) throws IOException {
		data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8))
				.getAsJsonObject();
		for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("files").entrySet())
			files.put(e.getKey(), new Upload(e.getKey(), typeOf(e.getKey()), Base64.getDecoder().decode(e.getValue().getAsString())));
	}

	/** 新的编号，每种（kind）从 1 数起 */
	public String newId(String kind) {
		Integer n = ids.get(kind);
		n = n == null ? 1 : n + 1;
		ids.put(kind, n);
		return String.valueOf(n);
	}

	/** 现在（毫秒），每次都比上次大，排序稳定 */
	public long now() {
		lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
		return lastTime;
	}

	public static String time(long t) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t));
	}

	public Member byTel(String tel) {
		for (Member m : members.values())
			if (m.get("Tel").equals(tel))
				return m;
		return null;
	}

	/** 存一个上传的文件，返回存储名（保留扩展名） */
	public String saveFile(Upload f) {
		int dot = f.name.lastIndexOf('.');
		String name = "f" + newId("file") + (dot >= 0 ? f.name.substring(dot).toLowerCase(Locale.ROOT) : ".jpg");
		files.put(name, new Upload(name, typeOf(name), f.bytes));
		return name;
	}

	static String typeOf(String name) {
		String n = name.toLowerCase(Locale.ROOT);
		return n.endsWith(".png") ? "image/png" : n.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg";
	}

	/** 记下会员最近一次查询带来的位置（City, Xian, Lat, Lng），LoadInfo 把它还给 app */
	public void noteLocation(Member m, Req q) {
		if (m == null || q.param("City").isEmpty())
			return;
		m.info.put("City", q.param("City"));
		m.info.put("Xian", q.param("Xian"));
		m.Lat = q.num("Lat");
		m.Lon = q.num("Lng");
	}

	// ---- 字典 ----

	public static String str(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsString() : "";
	}

	/** 一级分类（jobTypes 的元素），找不到时为 null */
	public JsonObject jobType1Of(String id2) {
		for (JsonElement t : data.getAsJsonArray("jobTypes"))
			for (JsonElement t2 : t.getAsJsonObject().getAsJsonArray("DataEeJi"))
				if (str(t2.getAsJsonObject(), "ID").equals(id2))
					return t.getAsJsonObject();
		return null;
	}

	/** 二级分类 {ID, Name}，找不到时为 null */
	public JsonObject jobType2(String id2) {
		JsonObject t = jobType1Of(id2);
		if (t != null)
			for (JsonElement t2 : t.getAsJsonArray("DataEeJi"))
				if (str(t2.getAsJsonObject(), "ID").equals(id2))
					return t2.getAsJsonObject();
		return null;
	}

	/** 城市 {City, Province, Xian:[{Name}]}，找不到时为 null */
	public JsonObject city(String name) {
		for (JsonElement c : data.getAsJsonArray("cities"))
			if (str(c.getAsJsonObject(), "City").equals(name))
				return c.getAsJsonObject();
		return null;
	}

	// ---- 距离 ----

	/** 两点间的公里数；有一点不知道（0,0）时为 -1 */
	public static double km(double lat1, double lng1, double lat2, double lng2) {
		if ((lat1 == 0 && lng1 == 0) || (lat2 == 0 && lng2 == 0))
			return -1;
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** 距离的显示文字，例如 "850m"、"1.2km"；不知道时为 "" */
	public static String juLi(double km) {
		if (km < 0)
			return "";
		return km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.ROOT, "%.1fkm", km);
	}

	// ---- 职位 ----

	public Record find(List<Record> list, String zhiWeiId, String memberId) {
		for (Record r : list)
			if (r.ZhiWeiId.equals(zhiWeiId) && r.MemberId.equals(memberId))
				return r;
		return null;
	}

	public int yingPinNum(Posting p) {
		int n = 0;
		for (Record r : yingPins)
			if (r.ZhiWeiId.equals(p.ID))
				n++;
		return n;
	}

	/**
	 * app 的 ZhiWei：职位的所有字段，JuLi 是到 (lat, lng) 的距离，
	 * 雇主（Gs_*）取自发布者的招工认证，没有时取发布者的名字和手机号；asker 已应聘时 IsYingPin 为 "1"。
	 */
	public JsonObject zhiWei(Posting p, Req q, double lat, double lng, Member asker) {
		JsonObject o = new JsonObject();
		o.addProperty("ID", p.ID);
		for (String k : Posting.KEYS)
			o.addProperty(k, p.get(k));
		JsonObject t1 = jobType1Of(p.get("FenLei_2")), t2 = jobType2(p.get("FenLei_2"));
		o.addProperty("FenLeiName", t2 == null ? "" : str(t2, "Name"));
		o.addProperty("FenLeiIcon", t1 == null ? "" : q.url(str(t1, "Icon")));
		o.addProperty("JuLi", juLi(km(lat, lng, p.Lat, p.Lng)));
		o.addProperty("Lat", p.Lat);
		o.addProperty("Lng", p.Lng);
		o.addProperty("AddTime", time(p.time));
		o.addProperty("IIS", String.valueOf(p.IIS));
		o.addProperty("YingPinNum", String.valueOf(yingPinNum(p)));
		o.addProperty("ZhuangTai", Posting.ZHUANGTAI[p.status]);
		Member owner = members.get(p.MemberId);
		String gsName = owner.GongSi.get("Gs_Name"), gsTel = owner.GongSi.get("Gs_Tel");
		o.addProperty("Gs_Name", gsName == null || gsName.isEmpty() ? owner.get("Name") : gsName);
		o.addProperty("Gs_Tel", gsTel == null || gsTel.isEmpty() ? owner.get("Tel") : gsTel);
		o.addProperty("Gs_IsRenZheng", "1".equals(owner.GongSi.get("Gs_IsRenZheng")) ? "1" : "0");
		o.addProperty("Gs_LianXiRen", owner.get("Name"));
		o.addProperty("IsYingPin", asker != null && find(yingPins, p.ID, asker.ID) != null ? "1" : "0");
		o.addProperty("BiaoJi", "");
		return o;
	}

	/** 一组职位的 ZhiWei，位置是 (lat, lng) */
	public JsonArray zhiWeis(List<Posting> list, Req q, double lat, double lng, Member asker) {
		JsonArray a = new JsonArray();
		for (Posting p : list)
			a.add(zhiWei(p, q, lat, lng, asker));
		return a;
	}
}
