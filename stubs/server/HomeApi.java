// 替身：app 后台服务器（util/URLs.HOST）的一部分——首页数据、开通的城市、轮播图页面、版本检查和安装包下载。
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.OddjobServer.Fail;
import server.OddjobServer.Raw;
import server.OddjobServer.Req;
import server.Store.Member;
import server.Store.Posting;

/**
 * 首页（Member/HomeData）、选择城市（Public/DictJsonForCity）、轮播图的链接页面、
 * 版本检查（app/download/CheckVersion）和它指向的安装包（支持 Range 续传）。
 * 开通的城市和区县、轮播图、最新版本都取自 data.json（store.data），每次请求时读。
 */
public class HomeApi {

	private final Store store;

	private HomeApi(Store store) {
		this.store = store;
	}

	static void register(OddjobServer s) {
		HomeApi a = new HomeApi(s.store);
		s.route("/App/Member/HomeData", a::homeData);
		s.route("/App/Public/DictJsonForCity", a::dictJsonForCity);
		s.route("/App/Help/PPT", a::ppt);
		s.route("/app/download/CheckVersion", a::checkVersion);
		s.route("/app/download/", a::download);
	}

	/**
	 * 首页：DiQuLeiXing "2" 已开通的区县，"1" 已开通的城市，"0" 未开通；
	 * 该地区的轮播图，和该地区招聘中的职位（近的在前，最多 10 条）
	 */
	Object homeData(Req q) {
		Member m = q.memberOrAnon();
		store.noteLocation(m, q);
		String city = q.param("City"), xian = q.param("Xian");
		double lat = q.num("Lat"), lng = q.num("Lng");
		JsonObject c = store.city(city);
		String leiXing = c == null ? "0" : !xian.isEmpty() && hasXian(c, xian) ? "2" : "1";
		if (!leiXing.equals("2"))
			xian = "";
		JsonArray ppt = new JsonArray();
		List<Posting> list = new ArrayList<Posting>();
		if (c != null) {
			for (JsonElement e : store.data.getAsJsonArray("banners")) {
				JsonObject b = e.getAsJsonObject();
				if (Store.str(b, "City").equals(city) && (Store.str(b, "Xian").isEmpty() || Store.str(b, "Xian").equals(xian)))
					ppt.add(ppt(b, q));
			}
			for (Posting p : store.postings.values())
				if (p.status == Posting.PUBLISHED && p.get("City").equals(city) && (xian.isEmpty() || p.xian().equals(xian)))
					list.add(p);
			// 近的在前；位置不明的在后，其中新的在前
			list.sort((a, b) -> Long.compare(b.time, a.time));
			list.sort((a, b) -> {
				double ka = Store.km(lat, lng, a.Lat, a.Lng), kb = Store.km(lat, lng, b.Lat, b.Lng);
				return ka < 0 || kb < 0 ? Boolean.compare(ka < 0, kb < 0) : Double.compare(ka, kb);
			});
		}
		JsonObject o = new JsonObject();
		o.add("PPT", ppt);
		o.add("ZhiWei", store.zhiWeis(list.subList(0, Math.min(OddjobServer.PAGE_SIZE, list.size())), q, lat, lng, m));
		o.addProperty("DiQuLeiXing", leiXing);
		return o;
	}

	private static boolean hasXian(JsonObject city, String xian) {
		for (JsonElement x : city.getAsJsonArray("Xian"))
			if (Store.str(x.getAsJsonObject(), "Name").equals(xian))
				return true;
		return false;
	}

	/** app 的 PPT：图片、链接（本服务器的轮播图页面）、标题 */
	private static JsonObject ppt(JsonObject b, Req q) {
		JsonObject o = new JsonObject();
		o.addProperty("ImagePath", q.url(Store.str(b, "Image")));
		o.addProperty("LinkUrl", q.base() + "/App/Help/PPT?ID=" + Store.str(b, "ID"));
		o.addProperty("Title", Store.str(b, "Title"));
		return o;
	}

	/** 轮播图的链接页面（UrlActivity 打开）：标题、图片和说明 */
	Object ppt(Req q) {
		for (JsonElement e : store.data.getAsJsonArray("banners")) {
			JsonObject b = e.getAsJsonObject();
			if (Store.str(b, "ID").equals(q.param("ID")))
				return Raw.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
						+ "<title>" + Store.str(b, "Title") + "</title></head><body><h3>" + Store.str(b, "Title") + "</h3>"
						+ "<img src=\"" + q.url(Store.str(b, "Image")) + "\" style=\"width:100%\"><p>" + Store.str(b, "Text") + "</p></body></html>");
		}
		return new Raw(404, "text/plain", "not found".getBytes());
	}

	/** 开通的城市和它们的区县，名字与百度定位给的相同（如 杭州市 / 西湖区） */
	Object dictJsonForCity(Req q) {
		return store.data.get("cities");
	}

	/** 版本检查：ver（app 的 versionName）比最新版本旧时回答新版本的信息，否则 success false */
	Object checkVersion(Req q) {
		JsonObject r = store.data.getAsJsonObject("release");
		if (compare(q.param("ver"), Store.str(r, "Ver")) >= 0)
			throw new Fail(0, "当前已是最新版本");
		JsonObject o = new JsonObject();
		o.addProperty("Url", q.base() + "/app/download/" + Store.str(r, "File"));
		o.addProperty("Ver", Store.str(r, "Ver"));
		o.addProperty("FileSize", String.valueOf(apk().bytes.length));
		o.addProperty("NewInfo", Store.str(r, "NewInfo"));
		o.addProperty("NewInfo2", Store.str(r, "NewInfo2"));
		o.addProperty("IsQiangZhi", "1".equals(Store.str(r, "IsQiangZhi")) ? "1" : "0");
		return o;
	}

	/** 按段比较两个版本号，如 "1.0" < "1.1" < "1.10" */
	static int compare(String a, String b) {
		List<String> x = Arrays.asList(a.split("\\.")), y = Arrays.asList(b.split("\\."));
		for (int i = 0; i < Math.max(x.size(), y.size()); i++) {
			int c = Long.compare(part(x, i), part(y, i));
			if (c != 0)
				return c;
		}
		return 0;
	}

	private static long part(List<String> parts, int i) {
		String d = i < parts.size() ? parts.get(i).replaceAll("\\D", "") : "";
		return d.isEmpty() ? 0 : Long.parseLong(d);
	}

	/** 最新版本的安装包（data.json 的 files 里） */
	private OddjobServer.Upload apk() {
		return store.files.get(Store.str(store.data.getAsJsonObject("release"), "File"));
	}

	/** 下载最新版本的安装包；带 Range: bytes=N- 时从第 N 字节起续传（206） */
	Object download(Req q) {
		OddjobServer.Upload f = apk();
		if (!q.path.equals("/app/download/" + f.name.toLowerCase()))
			return new Raw(404, "text/plain", "not found".getBytes());
		String range = q.header("Range");
		if (range == null || !range.startsWith("bytes="))
			return new Raw(200, f.type, f.bytes);
		int from = Integer.parseInt(range.substring(6, range.indexOf('-')).trim()), len = f.bytes.length;
		if (from >= len) {
			Raw r = new Raw(416, "text/plain", new byte[0]);
			r.headers.put("Content-Range", "bytes */" + len);
			return r;
		}
		Raw r = new Raw(206, f.type, Arrays.copyOfRange(f.bytes, from, len));
		r.headers.put("Content-Range", "bytes " + from + "-" + (len - 1) + "/" + len);
		return r;
	}
}
