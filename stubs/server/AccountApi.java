// 替身：app 的后台服务器（util/URLs.HOST）的一部分——会员接口和帮助页面。
package server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonObject;

import server.OddjobServer.Fail;
import server.OddjobServer.Raw;
import server.OddjobServer.Req;
import server.OddjobServer.Upload;
import server.Store.Member;

/** 替身：app 后台服务器的会员接口（注册、验证码、登录、密码、头像、个人资料）和两个帮助页面。 */
public class AccountApi {

	/** SaveInfo 保存的资料字段 */
	private static final String[] INFO_KEYS = { "Name", "Sex", "JiGuan", "DiZhi", "ShengRi", "QQ", "Email", "ShenGao", "NianJi", "XueXiao" };

	private final OddjobServer server;
	private final Store store;
	private final Random random = new SecureRandom();
	/** 每个手机号最后发出的注册验证码 */
	private final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	/** 意见反馈 */
	final List<String> fanKui = new ArrayList<String>();

	private AccountApi(OddjobServer server) {
		this.server = server;
		this.store = server.store;
	}

	static void register(OddjobServer s) {
		AccountApi a = new AccountApi(s);
		s.route("/App/Member/Reg", a::reg);
		s.route("/app/Public/getMobileCode", a::getMobileCode);
		s.route("/App/Member/Login", a::login);
		s.route("/App/Member/ResetPass", a::resetPass);
		s.route("/App/Member/SavePass", a::savePass);
		s.route("/App/Member/SavePhoto", a::savePhoto);
		s.route("/App/Member/LoadInfo", a::loadInfo);
		s.route("/App/Member/SaveInfo", a::saveInfo);
		s.route("/App/Help/XieYi", a::xieYi);
		s.route("/App/Help/FanKui", a::fanKui);
	}

	private String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++)
			sb.append(random.nextInt(10));
		return sb.toString();
	}

	/** 注册：手机号不能重复，Code 须是发给这个手机号的验证码 */
	Object reg(Req q) {
		String tel = q.param("Tel");
		if (store.byTel(tel) != null)
			throw new Fail("该手机号已注册");
		if (!q.param("Code").equals(codes.get(tel)))
			throw new Fail("验证码错误");
		Member m = new Member(store.newId("member"));
		m.Pass = q.param("pass");
		for (String k : new String[] { "Tel", "Name", "Sex", "IMEI", "ShouJi_OS", "ShouJi_PinPai", "ShouJi_XingHao", "ShouJi_Ver" })
			m.info.put(k, q.param(k));
		store.members.put(m.ID, m);
		return m.user();
	}

	/** 短信验证码：写进发件箱，并交给 app（app 先核对，注册时服务器再核对） */
	Object getMobileCode(Req q) {
		String code = digits(6);
		codes.put(q.param("Tel"), code);
		server.send(q.param("Tel"), "您的" + q.param("Type") + "验证码是 " + code + "【零工榜】");
		JsonObject o = new JsonObject();
		o.addProperty("Code", code);
		return o;
	}

	/** 登录：每次登录换一个新的 AppPass */
	Object login(Req q) {
		Member m = store.byTel(q.param("Tel"));
		if (m == null || !m.Pass.equals(q.param("Pass")))
			throw new Fail("手机号或密码错误");
		m.AppPass = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		m.info.put("IMEI", q.param("IMEI"));
		return m.user();
	}

	/** 找回密码：手机号和用户名相符时设一个新密码，用“短信”发出，原来的登录失效 */
	Object resetPass(Req q) {
		Member m = store.byTel(q.param("Tel"));
		if (m == null || !m.get("Name").equals(q.param("Name")))
			throw new Fail("手机号与用户名不匹配");
		m.Pass = digits(8);
		m.AppPass = "";
		server.send(m.get("Tel"), "您的新密码是 " + m.Pass + "，请登录后修改【零工榜】");
		return null;
	}

	Object savePass(Req q) {
		Member m = q.member();
		if (!m.Pass.equals(q.param("OldPass")))
			throw new Fail("原密码错误");
		m.Pass = q.param("Pass");
		m.AppPass = "";
		return null;
	}

	/** 上传图片；Type 1 是头像 */
	Object savePhoto(Req q) {
		Member m = q.member();
		Upload f = q.file("file");
		if (f == null || f.bytes.length == 0)
			throw new Fail("请选择图片");
		String url = q.url(store.saveFile(f));
		if ("1".equals(q.param("Type")))
			m.info.put("Photo", url);
		JsonObject o = new JsonObject();
		o.addProperty("Url", url);
		return o;
	}

	Object loadInfo(Req q) {
		return q.member().user();
	}

	Object saveInfo(Req q) {
		Member m = q.member();
		for (String k : INFO_KEYS)
			m.info.put(k, q.param(k));
		return m.user();
	}

	/** 注册协议 */
	Object xieYi(Req q) {
		return Raw.html(page("零工榜用户注册协议",
				"<p>欢迎注册零工榜。注册即表示您同意本协议。</p>"
				+ "<p>一、您应使用本人手机号注册，并对账号下的一切行为负责，不得转让或出借账号。</p>"
				+ "<p>二、发布的招聘信息须真实、合法，不得发布虚假、违法或收取求职者费用的信息。</p>"
				+ "<p>三、求职者应聘时提交的资料须真实；双方的用工约定由双方自行协商并承担责任。</p>"
				+ "<p>四、零工榜保护您的个人信息，仅在提供服务所必需的范围内使用，不向第三方出售。</p>"
				+ "<p>五、违反本协议的账号，零工榜有权删除其信息或停止其使用。</p>"));
	}

	/** 意见反馈：一个表单，提交后存下 */
	Object fanKui(Req q) {
		if ("POST".equalsIgnoreCase(q.method()) && !q.param("content").isEmpty()) {
			fanKui.add(q.param("content"));
			return Raw.html(page("意见反馈", "<p>感谢您的反馈，我们会尽快处理！</p>"));
		}
		return Raw.html(page("意见反馈", "<form method=\"post\" action=\"/App/Help/FanKui\">"
				+ "<textarea name=\"content\" rows=\"8\" style=\"width:100%\" placeholder=\"请写下您的意见或建议\"></textarea>"
				+ "<p><button type=\"submit\" style=\"width:100%;height:40px\">提交</button></p></form>"));
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
	}
}
