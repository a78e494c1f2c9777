// 替身：app 的后台服务器（util/URLs.HOST）的一部分——求职方的职位接口。
package server;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;

import server.OddjobServer.Fail;
import server.OddjobServer.Req;
import server.Store.Member;
import server.Store.Posting;
import server.Store.Record;

/**
 * 替身：app 后台服务器的求职接口（QiuZhi/*）：搜索附近的职位、职位地图、职位详情（求职者和发布者都用）、
 * 应聘，以及我的应聘记录和浏览记录。
 */
public class SeekerApi {

	/** 地图上显示多远以内的职位（公里）和最多几个 */
	private static final double MAP_KM = 10;
	private static final int MAP_MAX = 100;

	private final Store store;

	private SeekerApi(Store store) {
		this.store = store;
	}

	static void register(OddjobServer s) {
		SeekerApi a = new SeekerApi(s.store);
		s.route("/App/QiuZhi/getData", a::getData);
		s.route("/App/QiuZhi/Info", a::info);
		s.route("/App/QiuZhi/YingPin", a::yingPin);
		s.route("/App/QiuZhi/getDataForMap", a::getDataForMap);
		s.route("/App/QiuZhi/getDataYingPin", a::getDataYingPin);
		s.route("/App/QiuZhi/getDataLiuLan", a::getDataLiuLan);
		s.route("/App/QiuZhi/ClearJiLu", a::clearJiLu);
	}

	/** 按离 (lat, lng) 的距离排，位置不明的在后；list 已按时间排好，距离相同的保持原序 */
	private static void byDistance(List<Posting> list, final double lat, final double lng) {
		list.sort((a, b) -> {
			double ka = Store.km(lat, lng, a.Lat, a.Lng), kb = Store.km(lat, lng, b.Lat, b.Lng);
			return ka < 0 || kb < 0 ? Boolean.compare(ka < 0, kb < 0) : Double.compare(ka, kb);
		});
	}

	/**
	 * 城市（和给了时的区县）里招聘中的职位：JuLi 公里以内、FenLeiId 二级分类、JieSuanFangShi 结算方式；
	 * Order 1 按距离，2 按发布时间；每页 10 条
	 */
	Object getData(Req q) {
		Member m = q.memberOrAnon();
		store.noteLocation(m, q);
		double lat = q.num("Lat"), lng = q.num("Lng"), juLi = q.num("JuLi");
		boolean located = Store.km(lat, lng, lat, lng) >= 0;
		List<Posting> list = new ArrayList<Posting>();
		for (Posting p : store.postings.values()) {
			double km = Store.km(lat, lng, p.Lat, p.Lng);
			if (p.status == Posting.PUBLISHED && p.get("City").equals(q.param("City"))
					&& (q.param("Xian").isEmpty() || p.xian().equals(q.param("Xian")))
					&& (q.param("FenLeiId").isEmpty() || p.get("FenLei_2").equals(q.param("FenLeiId")))
					&& (q.param("JieSuanFangShi").isEmpty() || p.get("XinZiJieSuan").equals(q.param("JieSuanFangShi")))
					&& (juLi <= 0 || !located || (km >= 0 && km <= juLi)))
				list.add(p);
		}
		list.sort((a, b) -> Long.compare(b.time, a.time));
		if (!"2".equals(q.param("Order")) && located)
			byDistance(list, lat, lng);
		return store.zhiWeis(OddjobServer.page(list, q), q, lat, lng, m);
	}

	/**
	 * 职位详情。发布者本人：任何状态，不计浏览。其他人：只限招聘中的职位；
	 * 已登录的会员记入浏览记录并计一次浏览（IIS）。
	 */
	Object info(Req q) {
		Member m = q.memberOrAnon();
		Posting p = store.postings.get(q.param("ZhiWeiId"));
		if (p == null)
			throw new Fail("职位不存在");
		if (m == null || !m.ID.equals(p.MemberId)) {
			if (p.status != Posting.PUBLISHED)
				throw new Fail("该职位已停止招聘");
			if (m != null) {
				p.IIS++;
				Record r = store.find(store.liuLans, p.ID, m.ID);
				if (r == null)
					store.liuLans.add(r = new Record(p.ID, m.ID, 0));
				r.time = store.now();
				r.hidden = false;
			}
		}
		return store.zhiWei(p, q, q.num("lat"), q.num("lng"), m);
	}

	/** 应聘：只限招聘中的职位，每人一次 */
	Object yingPin(Req q) {
		Member m = q.member();
		Posting p = store.postings.get(q.param("ZhiWeiId"));
		if (p == null || p.status != Posting.PUBLISHED)
			throw new Fail("该职位已停止招聘");
		if (store.find(store.yingPins, p.ID, m.ID) != null)
			throw new Fail("您已应聘过该职位");
		store.yingPins.add(new Record(p.ID, m.ID, store.now()));
		return null;
	}

	/** 地图：位置附近 MAP_KM 以内招聘中的职位，近的在前 */
	Object getDataForMap(Req q) {
		Member m = q.memberOrAnon();
		double lat = q.num("Lat"), lng = q.num("Lng");
		List<Posting> list = new ArrayList<Posting>();
		for (Posting p : store.postings.values()) {
			double km = Store.km(lat, lng, p.Lat, p.Lng);
			if (p.status == Posting.PUBLISHED && km >= 0 && km <= MAP_KM)
				list.add(p);
		}
		list.sort((a, b) -> Long.compare(b.time, a.time));
		byDistance(list, lat, lng);
		return store.zhiWeis(list.subList(0, Math.min(MAP_MAX, list.size())), q, lat, lng, m);
	}

	/** 我的记录（没删掉的），最新的在前，每页 10 条 */
	private Object history(Req q, List<Record> records) {
		Member m = q.member();
		List<Record> mine = new ArrayList<Record>();
		for (Record r : records)
			if (r.MemberId.equals(m.ID) && !r.hidden)
				mine.add(r);
		mine.sort((a, b) -> Long.compare(b.time, a.time));
		List<Posting> list = new ArrayList<Posting>();
		for (Record r : OddjobServer.page(mine, q))
			list.add(store.postings.get(r.ZhiWeiId));
		return store.zhiWeis(list, q, m.Lat, m.Lon, m);
	}

	Object getDataYingPin(Req q) {
		return history(q, store.yingPins);
	}

	Object getDataLiuLan(Req q) {
		return history(q, store.liuLans);
	}

	/** 删掉一条（ZhiWeiId）或全部（ZhiWeiId 为空）记录：Type 0 应聘记录，1 浏览记录。只是不再显示，雇主仍看得到应聘者 */
	Object clearJiLu(Req q) {
		Member m = q.member();
		String id = q.param("ZhiWeiId");
		for (Record r : "0".equals(q.param("Type")) ? store.yingPins : store.liuLans)
			if (r.MemberId.equals(m.ID) && (id.isEmpty() || r.ZhiWeiId.equals(id)))
				r.hidden = true;
		JsonObject o = new JsonObject();
		o.addProperty("ID", id);
		return o;
	}
}
