// 替身：app 的后台服务器（util/URLs.HOST）的一部分——招聘方的职位接口。
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.OddjobServer.Fail;
import server.OddjobServer.Req;
import server.Store.Member;
import server.Store.Posting;
import server.Store.Record;

/**
 * 替身：app 后台服务器的招聘接口（ZhaoPin/*）：职位分类和区域，发布、修改、删除、重发自己的职位，
 * 常用地址，应聘者和对应聘者的标记。职位状态：1 招聘中，2 已删除，3 草稿。
 */
public class JobApi {

	private final Store store;

	private JobApi(Store store) {
		this.store = store;
	}

	static void register(OddjobServer s) {
		JobApi a = new JobApi(s.store);
		s.route("/App/ZhaoPin/FenLei", a::fenLei);
		s.route("/App/ZhaoPin/QuYu", a::quYu);
		s.route("/App/ZhaoPin/Save", a::save);
		s.route("/App/ZhaoPin/getData", a::getData);
		s.route("/App/ZhaoPin/Delete", a::delete);
		s.route("/App/ZhaoPin/DeleteTrue", a::deleteTrue);
		s.route("/App/ZhaoPin/ChongFa", a::chongFa);
		s.route("/App/ZhaoPin/GetInfo", a::getInfo);
		s.route("/App/ZhaoPin/getDataWeiZhi", a::getDataWeiZhi);
		s.route("/App/ZhaoPin/YingPinList", a::yingPinList);
		s.route("/App/ZhaoPin/YingPinInfo", a::yingPinInfo);
		s.route("/App/ZhaoPin/BiaoJiSave", a::biaoJiSave);
	}

	/** 会员自己的职位 */
	private Posting own(Member m, String id) {
		Posting p = store.postings.get(id);
		if (p == null || !p.MemberId.equals(m.ID))
			throw new Fail("职位不存在");
		return p;
	}

	/** 会员的职位，最新的在前 */
	private List<Posting> mine(Member m) {
		List<Posting> list = new ArrayList<Posting>();
		for (Posting p : store.postings.values())
			if (p.MemberId.equals(m.ID))
				list.add(p);
		list.sort((a, b) -> Long.compare(b.time, a.time));
		return list;
	}

	private static JsonObject id(String id) {
		JsonObject o = new JsonObject();
		o.addProperty("ID", id);
		return o;
	}

	/** 职位分类（两级）和距离选项 */
	Object fenLei(Req q) {
		q.memberOrAnon();
		JsonObject o = new JsonObject();
		o.add("JuLi", store.data.get("distances"));
		o.add("FenLei", store.data.get("jobTypes"));
		return o;
	}

	/** 城市的区县 */
	Object quYu(Req q) {
		q.member();
		JsonArray a = new JsonArray();
		JsonObject city = store.city(q.param("City"));
		if (city != null)
			for (JsonElement x : city.getAsJsonArray("Xian")) {
				JsonObject d = new JsonObject();
				d.addProperty("DistrictName", Store.str(x.getAsJsonObject(), "Name"));
				a.add(d);
			}
		return a;
	}

	/** 新建（ID 为空）或修改自己的职位；IsFaBu 1 发布，0 存草稿 */
	Object save(Req q) {
		Member m = q.member();
		JsonObject type1 = store.jobType1Of(q.param("FenLei_2"));
		if (type1 == null)
			throw new Fail("请选择职位分类");
		if (q.param("MingCheng").isEmpty())
			throw new Fail("请填写职位名称");
		if (q.param("XinZiJieSuan").isEmpty() || q.param("XinZi").isEmpty())
			throw new Fail("请填写薪资待遇");
		boolean create = q.param("ID").isEmpty();
		Posting p = create ? new Posting(store.newId("zhiwei"), m.ID) : own(m, q.param("ID"));
		// 修改时地址没变就保留原坐标（app 没用地图时发的是自己当前的位置）
		if (create || !q.param("DiZhi").equals(p.get("DiZhi"))) {
			p.Lat = q.num("Lat");
			p.Lng = q.num("lng");
		}
		// 没发（app 发 null）的字段：修改时保留原值
		for (String k : Posting.KEYS)
			if (create || q.opt(k) != null)
				p.f.put(k, q.param(k));
		if (p.get("FenLei_1").isEmpty())
			p.f.put("FenLei_1", Store.str(type1, "ID"));
		p.f.put("IsFaBu", "0".equals(q.param("IsFaBu")) ? "0" : "1");
		int status = "1".equals(p.get("IsFaBu")) ? Posting.PUBLISHED : Posting.DRAFT;
		if (create || (status == Posting.PUBLISHED && p.status != Posting.PUBLISHED))
			p.time = store.now();
		p.status = status;
		store.postings.put(p.ID, p);
		return null;
	}

	/** 自己的职位，Type 1 招聘中 / 2 已删除 / 3 草稿，最新的在前，每页 10 条 */
	Object getData(Req q) {
		Member m = q.member();
		List<Posting> list = new ArrayList<Posting>();
		for (Posting p : mine(m))
			if (String.valueOf(p.status).equals(q.param("Type")))
				list.add(p);
		return store.zhiWeis(OddjobServer.page(list, q), q, 0, 0, null);
	}

	/** 招聘中或草稿 → 已删除 */
	Object delete(Req q) {
		Posting p = own(q.member(), q.param("ID"));
		if (p.status == Posting.DELETED)
			throw new Fail("职位已删除");
		p.status = Posting.DELETED;
		return id(p.ID);
	}

	/** 彻底删除，只限已删除的职位；它的应聘和浏览记录一起删掉 */
	Object deleteTrue(Req q) {
		final Posting p = own(q.member(), q.param("ID"));
		if (p.status != Posting.DELETED)
			throw new Fail("只能彻底删除已删除的职位");
		store.postings.remove(p.ID);
		store.yingPins.removeIf(r -> r.ZhiWeiId.equals(p.ID));
		store.liuLans.removeIf(r -> r.ZhiWeiId.equals(p.ID));
		return id(p.ID);
	}

	/** 重发：招聘中或已删除 → 招聘中，发布时间为现在 */
	Object chongFa(Req q) {
		Posting p = own(q.member(), q.param("ID"));
		if (p.status == Posting.DRAFT)
			throw new Fail("草稿请编辑后发布");
		p.status = Posting.PUBLISHED;
		p.f.put("IsFaBu", "1");
		p.time = store.now();
		JsonObject o = id(p.ID);
		o.addProperty("AddTime", Store.time(p.time));
		return o;
	}

	/** 编辑用：自己的职位，任何状态 */
	Object getInfo(Req q) {
		return store.zhiWei(own(q.member(), q.param("Id")), q, 0, 0, null);
	}

	/** 常用地址：自己职位的不同地址，最新的在前 */
	Object getDataWeiZhi(Req q) {
		Map<String, JsonObject> byName = new LinkedHashMap<String, JsonObject>();
		for (Posting p : mine(q.member()))
			if (!p.get("DiZhi").isEmpty() && !byName.containsKey(p.get("DiZhi"))) {
				JsonObject o = new JsonObject();
				o.addProperty("Name", p.get("DiZhi"));
				o.addProperty("Lat", p.Lat);
				o.addProperty("Lng", p.Lng);
				byName.put(p.get("DiZhi"), o);
			}
		return new ArrayList<JsonObject>(byName.values());
	}

	/** 应聘者：YingPin.ID 是应聘者的会员 ID */
	private JsonObject yingPin(Record r) {
		Member a = store.members.get(r.MemberId);
		JsonObject o = new JsonObject();
		o.addProperty("ID", a.ID);
		for (String k : new String[] { "Name", "Photo", "Tel", "Sex", "DiZhi", "JiGuan", "ShengRi", "ShenGao", "QQ", "Email", "XueXiao", "NianJi" })
			o.addProperty(k, a.get(k));
		o.addProperty("JiNeng", a.JiNengInput.isEmpty() ? a.JiNeng : a.JiNeng.isEmpty() ? a.JiNengInput : a.JiNeng + "," + a.JiNengInput);
		o.addProperty("BiaoJi", r.BiaoJi);
		JsonArray zs = new JsonArray();
		for (JsonObject z : a.ZhengShu)
			zs.add(z);
		o.add("ZhengShu", zs);
		return o;
	}

	/** 自己职位的应聘记录 */
	private Record application(Req q) {
		Posting p = own(q.member(), q.param("ZhiWeiID"));
		Record r = store.find(store.yingPins, p.ID, q.param("YingPinZheId"));
		if (r == null)
			throw new Fail("该求职者没有应聘这个职位");
		return r;
	}

	/** 自己职位的应聘者，最新的在前，每页 10 条 */
	Object yingPinList(Req q) {
		Posting p = own(q.member(), q.param("ZhiWeiID"));
		List<Record> list = new ArrayList<Record>();
		for (Record r : store.yingPins)
			if (r.ZhiWeiId.equals(p.ID))
				list.add(r);
		list.sort((a, b) -> Long.compare(b.time, a.time));
		JsonArray a = new JsonArray();
		for (Record r : OddjobServer.page(list, q))
			a.add(yingPin(r));
		return a;
	}

	Object yingPinInfo(Req q) {
		return yingPin(application(q));
	}

	Object biaoJiSave(Req q) {
		application(q).BiaoJi = q.param("BiaoJi");
		return null;
	}
}
