// 替身：app 后台服务器（util/URLs.HOST）的一部分——找工作认证（技能、身份证、证书）、招工认证（公司）和字典。
package server;

import java.util.LinkedHashSet;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.OddjobServer.Fail;
import server.OddjobServer.Req;
import server.Store.Member;

/**
 * 认证接口（Member/RenZheng_*）和 Public/DictJsonById。技能和行业取自 data.json 的 skills、industries。
 * 存在会员上（Store.Member 的 JiNeng, JiNengInput, ShenFenZheng, ZhengShu, GongSi）：
 * 应聘者资料显示技能和证书，职位详情的雇主名称和电话取自公司信息。
 */
public class RenZhengApi {

	/** 公司信息的字段 */
	private static final String[] GS_KEYS = { "Gs_Name", "Gs_DiZhi", "Gs_Tel", "Gs_HangYe", "Gs_ZhiZhao" };
	/** DictJsonById 的行业字典 */
	private static final String HANGYE_ID = "18";

	private final Store store;

	private RenZhengApi(Store store) {
		this.store = store;
	}

	static void register(OddjobServer s) {
		RenZhengApi a = new RenZhengApi(s.store);
		s.route("/App/Member/RenZheng_ZhaoGongZuoLoad", a::zhaoGongZuoLoad);
		s.route("/App/Member/RenZheng_ZhaoGongZuo", a::zhaoGongZuo);
		s.route("/App/Member/RenZheng_ZhengShu", a::zhengShu);
		s.route("/App/Member/RenZheng_ZhengShuDelete", a::zhengShuDelete);
		s.route("/App/Member/RenZheng_ZhaoPinLoad", a::zhaoPinLoad);
		s.route("/App/Member/RenZheng_ZhaoPin", a::zhaoPin);
		s.route("/app/Public/DictJsonById", a::dictJsonById);
	}

	/** 找工作认证：已存的技能、其他技能、身份证照片、证书，和全部技能 */
	Object zhaoGongZuoLoad(Req q) {
		Member m = q.member();
		JsonObject o = new JsonObject();
		o.add("JiNengAll", store.data.get("skills"));
		o.addProperty("JiNeng", m.JiNeng);
		o.addProperty("JiNengInput", m.JiNengInput);
		o.addProperty("ShenFenZheng", m.ShenFenZheng);
		JsonArray zs = new JsonArray();
		for (JsonObject z : m.ZhengShu)
			zs.add(z);
		o.add("ZhengShu", zs);
		return o;
	}

	/** 保存找工作认证；技能去掉空项和重复项 */
	Object zhaoGongZuo(Req q) {
		Member m = q.member();
		Set<String> jiNeng = new LinkedHashSet<String>();
		for (String s : q.param("JiNeng").split(","))
			if (!s.trim().isEmpty())
				jiNeng.add(s.trim());
		m.JiNeng = String.join(",", jiNeng);
		m.JiNengInput = q.param("JiNengInput");
		m.ShenFenZheng = q.param("ShenFenZheng");
		return null;
	}

	/** 添加证书（名称和照片地址） */
	Object zhengShu(Req q) {
		Member m = q.member();
		JsonObject z = new JsonObject();
		z.addProperty("ID", store.newId("zhengshu"));
		z.addProperty("Name", q.param("Name"));
		z.addProperty("Photo", q.param("Photo"));
		m.ZhengShu.add(z);
		return z;
	}

	/** 删除自己的证书 */
	Object zhengShuDelete(Req q) {
		Member m = q.member();
		for (JsonObject z : m.ZhengShu)
			if (Store.str(z, "ID").equals(q.param("ID"))) {
				m.ZhengShu.remove(z);
				JsonObject o = new JsonObject();
				o.addProperty("ID", Store.str(z, "ID"));
				return o;
			}
		throw new Fail("证书不存在");
	}

	/** 招工认证：会员的公司信息，没提交过时各项为 "" */
	Object zhaoPinLoad(Req q) {
		Member m = q.member();
		JsonObject o = new JsonObject();
		for (String k : GS_KEYS)
			o.addProperty(k, m.GongSi.containsKey(k) ? m.GongSi.get(k) : "");
		return o;
	}

	/** 保存公司信息；没有审核流程，提交即为已认证 */
	Object zhaoPin(Req q) {
		Member m = q.member();
		for (String k : GS_KEYS)
			m.GongSi.put(k, q.param(k));
		m.GongSi.put("Gs_IsRenZheng", "1");
		return null;
	}

	/** 字典：Id 18 是行业；别的 Id 没有字典，为 [] */
	Object dictJsonById(Req q) {
		return HANGYE_ID.equals(q.param("Id")) ? store.data.get("industries") : new JsonArray();
	}
}
