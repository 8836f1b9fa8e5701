/*
 * Stand-in for the two servers the app talks to and that can't be had here: the app's backend
 * web API (Constants.IP, paths such as user/login, shop/index) and the Wi-Fi router it logs into
 * (Constants.CHANNEL and http://wifi.cn: goform/wifi_get_router_ip, navigation.html,
 * goform/wifi_no_auth_login_proc). JDK only (com.sun.net.httpserver), state in memory, listening
 * on 127.0.0.1 only. Reference data (areas, categories, ads, apps, portal, update) comes from
 * backend-data.txt beside this file; everything else is made by requests or seeded by tests.
 */
package com.oblemex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

/**
 * Replies: HTTP 200 and {"statusCode", "statusInfo", "resultData"}; statusCode "200" ok, "401"
 * login expired or token missing, "402" third-party account not bound, others failures. The
 * caller is known by the request header "token". No SMS can be sent: get_smscode logs the code
 * and tests read it with smsCode(mobile).
 */
public class Backend implements HttpHandler {

	static final Charset UTF8 = Charset.forName("UTF-8");
	static final Charset LATIN1 = Charset.forName("ISO-8859-1");
	static final int PAGESIZE = 10;
	/** Points given for each share by a logged-in user. */
	static final int SHARE_SCORE = 5;

	/**
	 * Tables: name, id key, then every field with its default ("" when none). Records are kept
	 * with the JSON key names the app reads.
	 */
	static final String[] SCHEMA = {
			"user id mobile password token nickname sex=1 email head_url city_id=382 score=0 sso_weibo sso_qq sso_weixin",
			"shop shop_id user_id title sort_id area_id phone address service_time consumption contacts about_us point_x point_y status=1 view_num=0 call_num=0 share_num=0",
			"goods goods_id user_id shop_id title market_price goods_price content preferential_info status=1 view_num=0 is_delete=0 order_id=0 edit_time recycle_time",
			"coupon coupon_id shop_id title market_price coupon_price content start_date end_date status=1 images_url",
			"recruit recruit_id user_id province_id city_id=382 title position_id joy_type_id education_id experience_id salary_id num company_name company_address company_info contact_info content view_num=0 status=1 audit_status=1 is_delete=0 edit_time release_date release_dtime",
			"job job_id user_id realname sex=1 age education_id experience_id position_name salary_name mobile email content view_num=0 status=1 audit_status=1 edit_time release_date",
			"photo photos_id type extend_id file_id file_url upload_dtime",
			"fav fav_id user_id type target_id",
			"message msg_id user_id title content is_read=0",
			"score id user_id score title",
			"feedback id user_id content",
			// reference data, read from backend-data.txt
			"area city_id name parentid=0 type is_hot=0 is_open=1 letter_all letter_first",
			"sort category_id parentid=0 level=1 title is_input_text=0 images_id description img_url",
			"position category_id title", "joy_type category_id title", "education category_id title",
			"experience category_id title", "salary category_id title",
			"order id title params",
			"ad ad_id type title images_url open_type open_content api_url content",
			"homeapp id title images_url open_type open_content api_url",
			"app app_id title images_url wap_url download_url package_name content",
			"portal id title url content",
			"update id name version_code=0 version_name download_url content file_id update_date",
			"exchange id source value=0" };

	/** The fields a recruitment / job-wanted form sends. */
	static final Map<String, String> POST_FORM = new HashMap<String, String>();
	static {
		POST_FORM.put("recruit", "title position_id joy_type_id education_id experience_id salary_id num company_name "
				+ "company_address company_info contact_info content");
		POST_FORM.put("job", "realname sex age education_id experience_id salary_name position_name mobile email content");
	}

	private static Backend instance;

	final HttpServer server;
	final String base;
	final String router;
	final Map<String, String[]> schema = new HashMap<String, String[]>();
	final Map<String, List<Rec>> tables = new HashMap<String, List<Rec>>();
	final Map<String, Integer> lastId = new HashMap<String, Integer>();
	final Map<String, String[]> smsCodes = new HashMap<String, String[]>();
	final List<String> routerLogins = new ArrayList<String>();
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	final Random random = new Random();
	/** statusInfo of the request being answered; set by the endpoint. */
	private String info;

	/**
	 * The stand-in of this class loader, started on first use on a free port of 127.0.0.1. It
	 * sets oblemex.server and oblemex.router (read once when Constants loads, so call this
	 * first) and routes every plain HTTP request for another host through itself (http.proxyHost),
	 * so http://wifi.cn/... reaches the router paths and nothing leaves this machine.
	 */
	public static synchronized Backend get() {
		if (instance == null) {
			try {
				instance = new Backend();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return instance;
	}

	/** Starts the stand-in alone and prints its URL; runs until stopped. */
	public static void main(String[] args) throws InterruptedException {
		Backend b = get();
		System.out.println("backend stand-in: " + b.url() + "  router: " + b.router());
		new CountDownLatch(1).await();
	}

	private Backend() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		int port = server.getAddress().getPort();
		base = "http://127.0.0.1:" + port + "/";
		router = "127.0.0.1:" + port;
		for (String s : SCHEMA) {
			String[] f = s.split(" ");
			schema.put(f[0], f);
			tables.put(f[0], new ArrayList<Rec>());
		}
		loadData();
		server.createContext("/", this);
		server.start();
		System.setProperty("oblemex.server", base);
		System.setProperty("oblemex.router", router);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
	}

	// ===================== API for tests and the start =====================

	/** Base URL of the backend API, ending with "/". */
	public String url() {
		return base;
	}

	/** The router's host:port (the same server answers the router paths). */
	public String router() {
		return router;
	}

	/**
	 * Adds a record: keys as the app's JSON names (see SCHEMA), defaults filled in, id given when
	 * absent. Passwords are the MD5 hex the app sends.
	 */
	public synchronized Rec add(String table, String... keyValues) {
		Rec r = new Rec();
		String[] f = schema.get(table);
		for (int i = 2; i < f.length; i++) {
			int eq = f[i].indexOf('=');
			r.put(eq < 0 ? f[i] : f[i].substring(0, eq), eq < 0 ? "" : f[i].substring(eq + 1));
		}
		for (int i = 0; i + 1 < keyValues.length; i += 2)
			r.put(keyValues[i], keyValues[i + 1]);
		int id = r.s(f[1]).isEmpty() ? last(table) + 1 : Integer.parseInt(r.s(f[1]));
		lastId.put(table, Math.max(id, last(table)));
		r.put(f[1], "" + id);
		if (!r.containsKey("create_time"))
			r.put("create_time", now());
		tables.get(table).add(r);
		return r;
	}

	/** A user with this mobile and plain password (stored as its MD5, as the app sends it). */
	public synchronized Rec addUser(String mobile, String password) {
		return add("user", "mobile", mobile, "password", md5(password));
	}

	/** Logs the user in as user/login does and returns the new token. */
	public synchronized String token(Rec user) {
		user.put("token", newToken());
		return user.s("token");
	}

	/** A snapshot of a table's records (the records themselves are live). */
	public synchronized List<Rec> list(String table) {
		return new ArrayList<Rec>(tables.get(table));
	}

	/** First record of the table whose key holds the value, or null. */
	public synchronized Rec find(String table, String key, String value) {
		for (Rec r : tables.get(table))
			if (r.s(key).equals(value))
				return r;
		return null;
	}

	/** The last SMS code issued for the mobile, or null. */
	public synchronized String smsCode(String mobile) {
		String[] c = smsCodes.get(mobile);
		return c == null ? null : c[0];
	}

	/** Phone numbers logged in at the router (wifi_no_auth_login_proc), oldest first. */
	public synchronized List<String> routerLogins() {
		return new ArrayList<String>(routerLogins);
	}

	/** A record: JSON key to value (String, Integer, List or Map). */
	public static class Rec extends LinkedHashMap<String, Object> {
		private static final long serialVersionUID = 1L;

		public String s(String key) {
			Object o = get(key);
			return o == null ? "" : o.toString();
		}

		Rec with(String key, Object value) {
			put(key, value);
			return this;
		}
	}

	static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final String code;

		Fail(String code, String info) {
			super(info);
			this.code = code;
		}
	}

	// ===================== HTTP =====================

	@Override
	public void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String type = "text/html; charset=utf-8";
		byte[] out;
		try {
			Req r = new Req(ex);
			String p = ex.getRequestURI().getPath().replaceFirst("^/+", "");
			synchronized (this) {
				if (p.startsWith("upload/")) {
					out = uploads.get(p.substring(7));
					type = p.endsWith(".png") ? "image/png" : "image/jpeg";
				} else if (p.startsWith("goform/") || p.equals("navigation.html") || p.startsWith("share/")) {
					out = page(p, r);
				} else {
					out = envelope(p, r);
					type = "application/json; charset=utf-8";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			out = null;
		}
		if (out == null) {
			status = 404;
			type = "text/html; charset=utf-8";
			out = "<html><body>404</body></html>".getBytes(UTF8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	byte[] envelope(String path, Req r) {
		Rec env = new Rec();
		Object data;
		info = "操作成功";
		try {
			data = api(path, r);
			env.with("statusCode", "200").with("statusInfo", info);
		} catch (Fail f) {
			env.with("statusCode", f.code).with("statusInfo", f.getMessage());
			data = new Rec();
		} catch (RuntimeException e) {
			e.printStackTrace();
			env.with("statusCode", "500").with("statusInfo", "服务器出错了，请稍后再试");
			data = new Rec();
		}
		StringBuilder sb = new StringBuilder();
		json(sb, env.with("resultData", data));
		return sb.toString().getBytes(UTF8);
	}

	/** One request: its parameters (query, form or multipart, gzip or not), files and caller. */
	class Req {
		final Map<String, String> p = new HashMap<String, String>();
		final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		final Map<String, String> fileNames = new HashMap<String, String>();
		final String token;

		Req(HttpExchange ex) throws IOException {
			form(ex.getRequestURI().getRawQuery());
			byte[] body = readAll(ex.getRequestBody());
			if (body.length > 1 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b)
				body = readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
			String s = new String(body, LATIN1);
			if (s.startsWith("--") && s.indexOf("\r\n") > 0)
				multipart(s, s.substring(0, s.indexOf("\r\n")));
			else
				form(new String(body, UTF8).trim());
			String t = ex.getRequestHeaders().getFirst("token");
			token = t == null ? "" : t;
		}

		private void form(String query) throws IOException {
			if (query == null || query.isEmpty())
				return;
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}

		private void multipart(String body, String boundary) {
			Pattern name = Pattern.compile(";\\s*name=\"([^\"]*)\"");
			Pattern file = Pattern.compile("filename=\"([^\"]*)\"");
			for (String part : body.split(Pattern.quote(boundary))) {
				int h = part.indexOf("\r\n\r\n");
				Matcher m = name.matcher(h < 0 ? "" : part.substring(0, h));
				if (!m.find())
					continue;
				String content = part.substring(h + 4);
				if (content.endsWith("\r\n"))
					content = content.substring(0, content.length() - 2);
				Matcher f = file.matcher(part.substring(0, h));
				if (f.find()) {
					files.put(m.group(1), content.getBytes(LATIN1));
					fileNames.put(m.group(1), f.group(1));
				} else
					p.put(m.group(1), new String(content.getBytes(LATIN1), UTF8));
			}
		}

		String s(String key) {
			String v = p.get(key);
			return v == null ? "" : v.trim();
		}

		/** The parameter, failing with a message when it is empty. */
		String need(String key, String message) {
			if (s(key).isEmpty())
				throw new Fail("400", message);
			return s(key);
		}

		int page() {
			try {
				return Math.max(1, Integer.parseInt(s("page")));
			} catch (NumberFormatException e) {
				return 1;
			}
		}

		/** The logged-in caller or null. */
		Rec viewer() {
			return token.isEmpty() ? null : find("user", "token", token);
		}

		/** The logged-in caller; a missing or unknown token answers "401". */
		Rec me() {
			Rec u = viewer();
			if (u == null)
				throw new Fail("401", "登录已过期，请重新登录");
			return u;
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			bos.write(buf, 0, n);
		in.close();
		return bos.toByteArray();
	}

	// ===================== the router and plain pages =====================

	byte[] page(String path, Req r) {
		String html;
		if (path.equals("goform/wifi_get_router_ip")) {
			// ChannelFragment cuts "<html>" and the last 8 characters: "</html>" plus one more.
			html = "<html>" + router + "</html>\n";
		} else if (path.equals("goform/wifi_no_auth_login_proc")) {
			// The phone number is only appended to routerLogins for tests to read, and the page
			// just says it is online; nothing here opens any network access for the device, as the
			// real router's login step does.
			routerLogins.add(r.s("login_phone_no"));
			html = "<html><body>" + r.s("login_phone_no") + " online</body></html>";
		} else if (path.equals("navigation.html")) {
			StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>导航</title></head><body><ul>");
			for (Rec a : tables.get("app"))
				sb.append("<li><a href=\"").append(a.s("wap_url")).append("\">").append(a.s("title")).append("</a></li>");
			html = sb.append("</ul></body></html>").toString();
		} else {
			// share/<table>/<id>: the page behind a share_url, wap_url, api_url or portal url
			String[] s = path.split("/");
			Rec rec = s.length == 3 && schema.containsKey(s[1]) ? find(s[1], schema.get(s[1])[1], s[2]) : null;
			if (rec == null)
				return null;
			String title = rec.s("title").isEmpty() ? rec.s("realname") + rec.s("name") : rec.s("title");
			html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
					+ "</h3><p>" + rec.s("content") + rec.s("about_us") + "</p></body></html>";
		}
		return html.getBytes(UTF8);
	}

	// ===================== the backend API =====================

	Object api(String path, Req r) {
		switch (path) {
		// ---- user ----
		case "user/get_smscode": {
			String mobile = r.s("mobile");
			if (!mobile.matches("1\\d{10}"))
				throw new Fail("400", "请输入正确的手机号！");
			Rec u = find("user", "mobile", mobile);
			if (r.s("type").equals("register") && u != null)
				throw new Fail("400", "该手机号已注册");
			if (r.s("type").equals("forget_password") && u == null)
				throw new Fail("400", "该手机号还没有注册");
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(mobile, new String[] { code, "" + (System.currentTimeMillis() + 600000) });
			System.out.println("[backend stand-in] SMS code for " + mobile + ": " + code);
			// No text message is sent, as the real backend's get_smscode does. The six-digit code
			// is printed to standard output and also returned in statusInfo, and it stays valid
			// for ten minutes until checkCode accepts it and removes it.
			info = "验证码已发送：" + code;
			return new Rec();
		}
		case "user/register": {
			String mobile = r.need("mobile", "请输入正确的手机号！");
			checkCode(mobile, r.s("smscode"));
			if (find("user", "mobile", mobile) != null)
				throw new Fail("400", "该手机号已注册");
			Rec u = add("user", "mobile", mobile, "password", r.need("password", "密码不能为空！").toLowerCase());
			token(u);
			info = "注册成功";
			return userView(u);
		}
		case "user/login": {
			Rec u = find("user", "mobile", r.s("mobile"));
			if (u == null || u.s("password").isEmpty() || !u.s("password").equalsIgnoreCase(r.s("password")))
				throw new Fail("400", "手机号或密码错误");
			token(u);
			info = "登录成功";
			return userView(u);
		}
		case "user/sso_login": {
			Rec u = find("user", ssoKey(r), r.need("open_id", "第三方登录失败"));
			if (u == null)
				throw new Fail("402", "该账号还没有绑定手机号，请先绑定");
			token(u);
			info = "登录成功";
			return userView(u);
		}
		case "user/sso_register": {
			String mobile = r.need("mobile", "请输入正确的手机号！");
			checkCode(mobile, r.s("smscode"));
			String key = ssoKey(r), openId = r.need("open_id", "第三方登录失败");
			Rec u = find("user", "mobile", mobile);
			Rec other = find("user", key, openId);
			if (other != null && other != u)
				throw new Fail("400", "该账号已绑定其他手机号");
			if (u == null)
				u = add("user", "mobile", mobile, "nickname", r.s("nickname"));
			u.put(key, openId);
			token(u);
			info = "绑定成功";
			return userView(u);
		}
		case "user/forget_password": {
			String mobile = r.need("mobile", "请输入正确的手机号！");
			checkCode(mobile, r.s("smscode"));
			Rec u = find("user", "mobile", mobile);
			if (u == null)
				throw new Fail("400", "该手机号还没有注册");
			u.put("password", r.need("password", "密码不能为空！").toLowerCase());
			info = "密码重置成功";
			return new Rec();
		}
		case "user/edit_password": {
			Rec u = r.me();
			if (!u.s("password").equalsIgnoreCase(r.s("password")))
				throw new Fail("400", "原密码不正确");
			u.put("password", r.need("newpassword", "密码不能为空！").toLowerCase());
			info = "密码修改成功";
			return new Rec();
		}
		case "user/get_user_info":
			return userView(r.me());
		case "user/edit_info": {
			Rec u = r.me();
			for (String k : new String[] { "nickname", "sex", "email", "city_id", "address", "mobile" })
				if (r.p.containsKey(k))
					u.put(k, r.s(k));
			if (r.files.containsKey("head_file"))
				u.put("head_url", store(r, "head_file"));
			info = "保存成功";
			return userView(u);
		}
		case "user/sso_bind": {
			Rec u = r.me();
			String key = ssoKey(r);
			Rec other = find("user", key, r.need("open_id", "第三方登录失败"));
			if (other != null && other != u)
				throw new Fail("400", "该账号已绑定其他用户");
			u.put(key, r.s("open_id"));
			info = "绑定成功";
			return new Rec();
		}
		case "user/sso_unbind":
			r.me().put(ssoKey(r), "");
			info = "解绑成功";
			return new Rec();
		case "user/score_list": {
			Rec u = r.me();
			List<Object> l = new ArrayList<Object>();
			for (Rec s : newest("score"))
				if (s.s("user_id").equals(u.s("id")))
					l.add(pick(s, "id user_id score title create_time").with("date", s.s("create_time").substring(0, 10)));
			return listOf(page(l, r));
		}
		case "user/share_shop":
			return share(r, "shop", "shop_id", "分享商家");
		case "user/share_goods":
			return share(r, "goods", "goods_id", "分享商品");
		case "user/share_coupon":
			return share(r, "coupon", "coupon_id", "分享优惠券");
		case "user/share_recruit":
			return share(r, "recruit", "recruit_id", "分享招聘");
		case "user/share_jop_wanted":
			return share(r, "job", "jop_id", "分享求职");

		// ---- shop ----
		case "shop/index": {
			List<Rec> l = new ArrayList<Rec>();
			String keyword = r.s("keyword");
			for (Rec s : newest("shop"))
				if ((!r.s("status").equals("on") || s.s("status").equals("1"))
						&& (idAll(r.s("sort_id")) || r.s("sort_id").equals(s.s("sort_id"))
								|| r.s("sort_id").equals(parentOf(s.s("sort_id"))))
						&& (idAll(r.s("area_id")) || r.s("area_id").equals(s.s("area_id")))
						&& (keyword.isEmpty() || s.s("title").contains(keyword) || s.s("about_us").contains(keyword)))
					l.add(s);
			sortShops(l, r.s("view_num_order"), r.s("distance_order"), r.s("xy"));
			List<Object> views = new ArrayList<Object>();
			for (Object s : page(l, r))
				views.add(shopView((Rec) s, r.viewer()));
			return listOf(views).with("banner_list", ads("shop")).with("order_type_list", all("order", "title params"));
		}
		case "shop/detail": {
			Rec s = get("shop", r.s("shop_id"), "店铺不存在哦！");
			Rec viewer = r.viewer();
			if (viewer == null || !viewer.s("id").equals(s.s("user_id")))
				inc(s, "view_num");
			return shopView(s, viewer);
		}
		case "shop/edit_info": {
			Rec u = r.me();
			Rec s = myShop(u);
			r.need("title", "您还没有填写店铺名称哦！");
			if (s == null)
				s = add("shop", "user_id", u.s("id"));
			for (String k : new String[] { "title", "sort_id", "service_time", "consumption", "contacts", "phone",
					"address", "about_us", "area_id", "point_x", "point_y" })
				if (r.p.containsKey(k))
					s.put(k, r.s(k));
			for (String f : r.files.keySet())
				addPhoto(r, f, "shop", s.s("shop_id"));
			info = "店铺信息保存成功";
			return shopView(s, u);
		}
		case "shop/photos_list":
			return listOf(photos("shop", r.s("shop_id")));
		case "shop/delete_photos": {
			Rec s = owned("shop", r.s("shop_id"), r.me());
			return deletePhoto("shop", s.s("shop_id"), r.s("photos_id"));
		}
		case "shop/set_fav":
			return toggleFav(r, "shop", get("shop", r.s("shop_id"), "店铺不存在哦！"));
		case "shop/fav_list": {
			List<Object> l = new ArrayList<Object>();
			for (Rec f : favs(r.me(), "shop")) {
				Rec s = find("shop", "shop_id", f.s("target_id"));
				if (s != null)
					l.add(favView(f).with("shop_id", s.s("shop_id")).with("shop_name", s.s("title"))
							.with("images_url", firstImage("shop", s.s("shop_id"))).with("about_us", s.s("about_us")));
			}
			return listOf(page(l, r));
		}
		case "shop/update_share_num":
			inc(get("shop", r.s("shop_id"), "店铺不存在哦！"), "share_num");
			return new Rec();
		case "shop/update_call_num":
			inc(get("shop", r.s("shop_id"), "店铺不存在哦！"), "call_num");
			return new Rec();

		// ---- goods ----
		case "goods/index": {
			List<Object> l = new ArrayList<Object>();
			for (Rec g : newest("goods"))
				if (g.s("shop_id").equals(r.s("shop_id")) && (r.s("status").equals("all") || g.s("status").equals("1")))
					l.add(goodsView(g, r.viewer(), false));
			return listOf(page(l, r));
		}
		case "goods/detail": {
			Rec g = get("goods", r.s("goods_id"), "商品不存在哦！");
			inc(g, "view_num");
			return goodsView(g, r.viewer(), true);
		}
		case "goods/add":
		case "goods/edit": {
			Rec u = r.me();
			Rec g;
			if (path.equals("goods/add")) {
				Rec s = owned("shop", r.s("shop_id"), u);
				g = add("goods", "user_id", u.s("id"), "shop_id", s.s("shop_id"));
				info = "添加成功";
			} else {
				g = owned("goods", r.s("goods_id"), u);
				g.put("edit_time", now());
				info = "修改成功";
			}
			for (String k : new String[] { "title", "market_price", "goods_price", "content", "preferential_info", "status" })
				if (r.p.containsKey(k))
					g.put(k, r.s(k));
			for (String f : r.files.keySet())
				addPhoto(r, f, "goods", g.s("goods_id"));
			return goodsView(g, u, true);
		}
		case "goods/delete":
			tables.get("goods").remove(owned("goods", r.s("goods_id"), r.me()));
			info = "删除成功";
			return new Rec();
		case "goods/photos_list":
			return listOf(photos("goods", r.s("goods_id")));
		case "goods/delete_photos": {
			Rec g = owned("goods", r.s("goods_id"), r.me());
			return deletePhoto("goods", g.s("goods_id"), r.s("photos_id"));
		}
		case "goods/set_fav":
			return toggleFav(r, "goods", get("goods", r.s("goods_id"), "商品不存在哦！"));
		case "goods/fav_list": {
			List<Object> l = new ArrayList<Object>();
			for (Rec f : favs(r.me(), "goods")) {
				Rec g = find("goods", "goods_id", f.s("target_id"));
				if (g != null)
					l.add(favView(f).with("goods_id", g.s("goods_id")).with("goods_name", g.s("title"))
							.with("goods_price", g.s("goods_price")).with("market_price", g.s("market_price"))
							.with("images_url", firstImage("goods", g.s("goods_id"))).with("view_num", g.s("view_num")));
			}
			return listOf(page(l, r));
		}

		// ---- coupons ----
		case "shop_coupon/index": {
			List<Object> l = new ArrayList<Object>();
			Rec mine = r.s("is_user_self").equals("1") ? owned("shop", r.s("shop_id"), r.me()) : null;
			for (Rec c : newest("coupon")) {
				Rec s = find("shop", "shop_id", c.s("shop_id"));
				if (s == null)
					continue;
				if (r.s("is_user_self").equals("1") ? mine == s
						: s.s("status").equals("1") && (r.s("shop_id").isEmpty() || r.s("shop_id").equals(c.s("shop_id")))
								&& (!r.s("status").equals("on") || c.s("status").equals("1")))
					l.add(couponView(c));
			}
			return listOf(page(l, r));
		}
		case "shop_coupon/detail":
			return couponView(get("coupon", r.s("coupon_id"), "优惠券不存在哦！"));
		case "shop_coupon/add":
		case "shop_coupon/edit": {
			Rec u = r.me();
			Rec c;
			if (path.equals("shop_coupon/add")) {
				c = add("coupon", "shop_id", owned("shop", r.s("shop_id"), u).s("shop_id"));
				info = "添加成功";
			} else {
				c = get("coupon", r.s("coupon_id"), "优惠券不存在哦！");
				owned("shop", c.s("shop_id"), u);
				info = "修改成功";
			}
			for (String k : new String[] { "title", "market_price", "coupon_price", "start_date", "end_date", "content", "status" })
				if (r.p.containsKey(k))
					c.put(k, r.s(k));
			if (r.files.containsKey("file"))
				c.put("images_url", store(r, "file"));
			return couponView(c);
		}
		case "shop_coupon/delete": {
			Rec c = get("coupon", r.s("coupon_id"), "优惠券不存在哦！");
			owned("shop", c.s("shop_id"), r.me());
			tables.get("coupon").remove(c);
			info = "删除成功";
			return new Rec();
		}
		case "shop_coupon/receive": {
			Rec u = r.me();
			Rec c = get("coupon", r.s("coupon_id"), "优惠券不存在哦！");
			if (!couponStatus(c).equals("进行中"))
				throw new Fail("400", "优惠券已过期！");
			if (fav(u, "coupon", c.s("coupon_id")) != null)
				throw new Fail("400", "您已领取过该优惠券");
			add("fav", "user_id", u.s("id"), "type", "coupon", "target_id", c.s("coupon_id"));
			info = "领取成功";
			return new Rec();
		}
		case "shop_coupon/fav_list": {
			List<Object> l = new ArrayList<Object>();
			for (Rec f : favs(r.me(), "coupon")) {
				Rec c = find("coupon", "coupon_id", f.s("target_id"));
				if (c != null)
					l.add(pick(c, "coupon_id images_url market_price coupon_price").with("coupon_name", c.s("title"))
							.with("status_desc", couponStatus(c)));
			}
			return listOf(page(l, r));
		}

		// ---- recruitments and job-wanted posts ----
		case "recruit/index":
		case "job_wanted/index": {
			String t = path.startsWith("recruit") ? "recruit" : "job";
			Rec me = r.s("is_user_self").equals("1") ? r.me() : null;
			String keyword = r.s("keyword");
			List<Object> l = new ArrayList<Object>();
			for (Rec p : newest(t)) {
				boolean ok = me != null ? p.s("user_id").equals(me.s("id"))
						: p.s("status").equals("1") && match(r, p, "position_id") && match(r, p, "experience_id")
								&& match(r, p, "education_id")
								&& (t.equals("recruit") ? match(r, p, "salary_id")
										: idAll(r.s("salary_id")) || p.s("salary_name").equals(title("salary", r.s("salary_id"))))
								&& (keyword.isEmpty() || (p.s("title") + p.s("company_name") + p.s("position_name")
										+ p.s("realname") + p.s("content")).contains(keyword));
				if (ok)
					l.add(postView(t, p, r.viewer()));
			}
			return listOf(page(l, r)).with("banner_list", ads(t));
		}
		case "recruit/detail":
		case "job_wanted/detail": {
			String t = path.startsWith("recruit") ? "recruit" : "job";
			Rec p = get(t, r.s(t + "_id"), "信息不存在哦！");
			Rec viewer = r.viewer();
			if (viewer == null || !viewer.s("id").equals(p.s("user_id")))
				inc(p, "view_num");
			return postView(t, p, viewer);
		}
		case "recruit/add":
		case "recruit/edit":
		case "job_wanted/add":
		case "job_wanted/edit": {
			String t = path.startsWith("recruit") ? "recruit" : "job";
			Rec u = r.me();
			Rec p;
			if (path.endsWith("add")) {
				r.need(t.equals("recruit") ? "title" : "realname", "信息没有填写完整哦！");
				p = add(t, "user_id", u.s("id"), "release_date", today(), "release_dtime", now());
				info = "发布成功";
			} else {
				p = owned(t, r.s(t + "_id"), u);
				p.put("edit_time", now());
				info = "修改成功";
			}
			for (String k : POST_FORM.get(t).split(" "))
				if (r.p.containsKey(k))
					p.put(k, r.s(k));
			return postView(t, p, u);
		}
		case "recruit/set_status":
		case "job_wanted/set_status": {
			String t = path.startsWith("recruit") ? "recruit" : "job";
			Rec p = owned(t, r.s(t + "_id"), r.me());
			p.put("status", r.s("status").equals("on") ? "1" : "0");
			info = r.s("status").equals("on") ? "已启用" : "已禁用";
			return new Rec();
		}
		case "recruit/set_fav":
			return toggleFav(r, "recruit", get("recruit", r.s("recruit_id"), "信息不存在哦！"));
		case "job_wanted/set_fav":
			return toggleFav(r, "job", get("job", r.s("job_id"), "信息不存在哦！"));
		case "recruit/fav_list":
		case "job_wanted/fav_list": {
			String t = path.startsWith("recruit") ? "recruit" : "job";
			List<Object> l = new ArrayList<Object>();
			for (Rec f : favs(r.me(), t)) {
				Rec p = find(t, t + "_id", f.s("target_id"));
				if (p == null)
					continue;
				Rec v = postView(t, p, null);
				l.add(t.equals("recruit")
						? favView(f).with("recruit_id", p.s("recruit_id")).with("recruit_name", p.s("title"))
								.with("salary_name", v.s("salary_name")).with("company_name", p.s("company_name"))
						: favView(f).with("job_id", p.s("job_id")).with("realname", p.s("realname"))
								.with("sex_desc", p.s("sex").equals("2") ? "女" : "男")
								.with("education_name", v.s("education_name")).with("experience_name", v.s("experience_name"))
								.with("position_name", p.s("position_name")));
			}
			return listOf(page(l, r));
		}

		// ---- other, city, app, message, feedback ----
		case "other/get_recruit_category_info": {
			Rec d = new Rec();
			for (String t : new String[] { "position", "joy_type", "education", "experience", "salary" })
				d.put(t + "_list", all(t, "category_id title"));
			return d;
		}
		case "other/get_category_level_list": {
			List<Object> l = new ArrayList<Object>();
			for (Rec c : tables.get("sort"))
				if (c.s("parentid").equals("0")) {
					List<Object> sub = new ArrayList<Object>();
					for (Rec d : tables.get("sort"))
						if (d.s("parentid").equals(c.s("category_id")))
							sub.add(pick(d, fields("sort")));
					l.add(pick(c, fields("sort")).with("list", sub));
				}
			return listOf(l);
		}
		case "other/get_ad_list":
			return listOf(ads(r.s("type")));
		case "other/home": {
			List<Rec> shops = new ArrayList<Rec>();
			for (Rec s : newest("shop"))
				if (s.s("status").equals("1"))
					shops.add(s);
			sortShops(shops, "desc", "", "");
			List<Object> l = new ArrayList<Object>();
			for (Rec s : shops.subList(0, Math.min(PAGESIZE, shops.size())))
				l.add(shopView(s, r.viewer()));
			return new Rec().with("app_list", all("homeapp", "title images_url open_type open_content api_url"))
					.with("shop_list", l);
		}
		case "other/get_portal_url":
			return pick(tables.get("portal").get(0), "title url");
		case "other/check_update": {
			Rec u = pick(tables.get("update").get(0), fields("update"));
			return u.with("version_code", Integer.valueOf(u.s("version_code")));
		}
		case "city/get_area_list": {
			List<Object> l = new ArrayList<Object>();
			for (Rec a : tables.get("area"))
				if (a.s("parentid").equals(r.s("parentid")))
					l.add(pick(a, fields("area")));
			return listOf(l);
		}
		case "app/index": {
			Rec viewer = r.viewer();
			List<Object> l = new ArrayList<Object>();
			for (Rec a : tables.get("app"))
				if (viewer == null || fav(viewer, "app_del", a.s("app_id")) == null)
					l.add(pick(a, "app_id title images_url wap_url download_url package_name"));
			return listOf(page(l, r));
		}
		case "app/set_fav": {
			Rec u = r.me();
			tables.get("fav").remove(fav(u, "app_del", get("app", r.s("app_id"), "应用不存在哦！").s("app_id")));
			info = "添加成功";
			return new Rec();
		}
		case "Function=del_my_app": {
			Rec u = r.me();
			Rec a = get("app", legacy(r, "APP_ID"), "应用不存在哦！");
			if (fav(u, "app_del", a.s("app_id")) == null)
				add("fav", "user_id", u.s("id"), "type", "app_del", "target_id", a.s("app_id"));
			info = "删除成功";
			return new Rec();
		}
		case "message/index": {
			Rec u = r.me();
			List<Object> l = new ArrayList<Object>();
			List<Rec> read = new ArrayList<Rec>();
			for (Rec m : newest("message"))
				if (m.s("user_id").equals(u.s("id")))
					l.add(m);
			List<Object> out = new ArrayList<Object>();
			for (Object o : page(l, r)) {
				Rec m = (Rec) o;
				read.add(m);
				out.add(pick(m, "msg_id title content create_time").with("date", m.s("create_time").substring(0, 10)));
			}
			for (Rec m : read)
				m.put("is_read", "1");
			return listOf(out);
		}
		// ---- points exchange: legacy paths IP + "Function=...", values in the "json" parameter ----
		case "Function=get_points_count": {
			Rec u = get("user", legacy(r, "USER_ID"), "用户不存在");
			return listOf(Collections.singletonList(pick(u, "id score").with("user_id", u.s("id"))));
		}
		case "Function=get_points_pro_info": {
			List<Object> l = new ArrayList<Object>();
			for (Rec e : tables.get("exchange"))
				l.add(new Rec().with("source", e.s("source")).with("value", num(e.s("value"))));
			r.p.put("page", legacy(r, "PAGE_NUM"));
			return new Rec().with("S_CONVERT_PRO", page(l, r));
		}
		case "Function=add_point": {
			Rec u = get("user", legacy(r, "USER_IDS"), "用户不存在");
			int value = num(legacy(r, "P_VALUE"));
			if (num(u.s("score")) + value < 0)
				throw new Fail("400", "对不起，您的积分不足！");
			inc(u, "score", value);
			add("score", "user_id", u.s("id"), "score", "" + value, "title", "兑换" + legacy(r, "P_SOURCE") + "小时");
			info = "兑换成功";
			return new Rec();
		}
		case "Function=update_bus_width_pic": {
			// the old merchant form: the creator's one shop, BU_* keys, files fileName1..N
			Rec u = get("user", legacy(r, "CREATE_USER_IDS"), "用户不存在");
			Rec s = myShop(u) != null ? myShop(u) : add("shop", "user_id", u.s("id"));
			String[] k = { "BU_NAME", "title", "TYPE_IDS", "sort_id", "REGION_IDS", "area_id", "BU_ADDRESS", "address",
					"BU_SERVICE_TIME", "service_time", "BU_PER_C_CONS", "consumption", "BU_TEL", "phone", "BU_NOTES",
					"about_us", "BU_LAT", "point_y", "BU_LON", "point_x", "BU_STATUS", "status" };
			for (int i = 0; i < k.length; i += 2)
				if (!legacy(r, k[i]).isEmpty())
					s.put(k[i + 1], legacy(r, k[i]));
			for (String f : r.files.keySet())
				addPhoto(r, f, "shop", s.s("shop_id"));
			info = "店铺信息保存成功";
			return new Rec();
		}
		case "Function=delete_job":
		case "Function=delete_rec": {
			// the caller's own post: JOB_ID or RECRUIT_ID, the caller in USER_IDS
			String t = path.endsWith("job") ? "job" : "recruit";
			Rec u = get("user", legacy(r, "USER_IDS"), "用户不存在");
			tables.get(t).remove(owned(t, legacy(r, t.toUpperCase() + "_ID"), u));
			info = "删除成功";
			return new Rec();
		}
		case "feedback/submit": {
			Rec u = r.me();
			add("feedback", "user_id", u.s("id"), "content", r.need("content", "内容不能为空哦！"));
			info = "感谢您的反馈";
			return new Rec();
		}
		default:
			throw new Fail("404", "接口不存在：" + path);
		}
	}

	// ===================== rules behind the endpoints =====================

	/** A value of the legacy "json" parameter: single-quoted JSON, sometimes URL-encoded once more. */
	static String legacy(Req r, String key) {
		String j = r.s("json");
		try {
			j = j.startsWith("%") ? URLDecoder.decode(j, "UTF-8") : j;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		Matcher m = Pattern.compile("'" + key + "':'([^']*)'").matcher(j);
		return m.find() ? m.group(1) : "";
	}

	/** The user's column for the sign-in service: sso_weibo, sso_qq or sso_weixin. */
	String ssoKey(Req r) {
		return "sso_" + r.s("sso_type");
	}

	void checkCode(String mobile, String code) {
		String[] c = smsCodes.get(mobile);
		if (code.isEmpty() || c == null || !c[0].equals(code) || Long.parseLong(c[1]) < System.currentTimeMillis())
			throw new Fail("400", "验证码不正确或已过期");
		smsCodes.remove(mobile);
	}

	String newToken() {
		return md5(System.nanoTime() + ":" + random.nextLong());
	}

	Rec share(Req r, String table, String param, String title) {
		get(table, r.s(param), "内容不存在哦！");
		Rec u = r.viewer();
		if (u != null) {
			inc(u, "score", SHARE_SCORE);
			add("score", "user_id", u.s("id"), "score", "" + SHARE_SCORE, "title", title);
		}
		info = "分享成功";
		return new Rec();
	}

	/** Orders shops by the sort item's parameter: distance_order (with xy "lng,lat") or view_num_order. */
	static void sortShops(List<Rec> l, String viewOrder, String distanceOrder, String lngLat) {
		if (!viewOrder.isEmpty()) {
			final int sign = viewOrder.equals("asc") ? 1 : -1;
			Collections.sort(l, (a, b) -> sign * Integer.compare(num(a.s("view_num")), num(b.s("view_num"))));
		} else if (!distanceOrder.isEmpty()) {
			String[] xy = (lngLat + ",").split(",");
			final double x = dbl(xy[0]), y = xy.length > 1 ? dbl(xy[1]) : Double.NaN;
			Collections.sort(l, (a, b) -> Double.compare(dist(a, x, y), dist(b, x, y)));
		}
	}

	static double dist(Rec s, double lng, double lat) {
		double dx = (dbl(s.s("point_x")) - lng) * Math.cos(Math.toRadians(lat)), dy = dbl(s.s("point_y")) - lat;
		double d = Math.sqrt(dx * dx + dy * dy);
		return Double.isNaN(d) ? Double.MAX_VALUE : d;
	}

	static double dbl(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	static int num(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Empty or "0": the "all" entry the app puts before every filter list. */
	static boolean idAll(String id) {
		return id.isEmpty() || id.equals("0");
	}

	static boolean match(Req r, Rec p, String key) {
		return idAll(r.s(key)) || r.s(key).equals(p.s(key));
	}

	String parentOf(String sortId) {
		Rec c = find("sort", "category_id", sortId);
		return c == null ? "" : c.s("parentid");
	}

	String title(String table, String id) {
		Rec c = find(table, schema.get(table)[1], id);
		return c == null ? "" : c.s(table.equals("area") ? "name" : "title");
	}

	/** The record with this id, failing "404" with the message when there is none. */
	Rec get(String table, String id, String message) {
		Rec rec = find(table, schema.get(table)[1], id);
		if (rec == null)
			throw new Fail("404", message);
		return rec;
	}

	/** The record with this id when the user owns it (a shop: the user's one shop). */
	Rec owned(String table, String id, Rec u) {
		Rec rec = table.equals("shop") && id.isEmpty() ? myShop(u) : find(table, schema.get(table)[1], id);
		if (rec == null)
			throw new Fail("404", table.equals("shop") ? "您还没有自己的店铺哦！" : "信息不存在哦！");
		if (!rec.s("user_id").equals(u.s("id")))
			throw new Fail("400", "您没有权限操作");
		return rec;
	}

	Rec myShop(Rec u) {
		return find("shop", "user_id", u.s("id"));
	}

	void inc(Rec r, String key) {
		inc(r, key, 1);
	}

	void inc(Rec r, String key, int n) {
		r.put(key, "" + (num(r.s(key)) + n));
	}

	List<Rec> newest(String table) {
		List<Rec> l = new ArrayList<Rec>(tables.get(table));
		Collections.reverse(l);
		return l;
	}

	static List<Object> page(List<?> l, Req r) {
		int from = Math.min(l.size(), (r.page() - 1) * PAGESIZE);
		return new ArrayList<Object>(l.subList(from, Math.min(l.size(), from + PAGESIZE)));
	}

	static Rec listOf(List<?> l) {
		return new Rec().with("list", l);
	}

	/** A copy holding only these keys, space-separated ("" for missing ones). */
	static Rec pick(Rec r, String keys) {
		return pick(r, keys.split(" "));
	}

	static Rec pick(Rec r, String[] keys) {
		Rec c = new Rec();
		for (String k : keys)
			c.put(k, r.s(k));
		return c;
	}

	/** The table's field names, its id first (SCHEMA without the table name and defaults). */
	String[] fields(String table) {
		String[] f = schema.get(table), k = new String[f.length - 1];
		for (int i = 1; i < f.length; i++)
			k[i - 1] = f[i].replaceFirst("=.*", "");
		return k;
	}

	List<Object> all(String table, String keys) {
		List<Object> l = new ArrayList<Object>();
		for (Rec r : tables.get(table))
			l.add(pick(r, keys));
		return l;
	}

	List<Object> ads(String type) {
		List<Object> l = new ArrayList<Object>();
		for (Rec a : tables.get("ad"))
			if (a.s("type").equals(type))
				l.add(pick(a, "ad_id title images_url open_type open_content api_url"));
		return l;
	}

	// ---- favourites (kind shop, goods, recruit, job, coupon = received, app_del = an app the user deleted) ----

	Rec fav(Rec u, String type, String id) {
		for (Rec f : tables.get("fav"))
			if (f.s("user_id").equals(u.s("id")) && f.s("type").equals(type) && f.s("target_id").equals(id))
				return f;
		return null;
	}

	List<Rec> favs(Rec u, String type) {
		List<Rec> l = new ArrayList<Rec>();
		for (Rec f : newest("fav"))
			if (f.s("user_id").equals(u.s("id")) && f.s("type").equals(type))
				l.add(f);
		return l;
	}

	String isFav(Rec viewer, String type, String id) {
		return "" + (viewer != null && fav(viewer, type, id) != null);
	}

	Rec toggleFav(Req r, String type, Rec target) {
		Rec u = r.me();
		String id = target.s(schema.get(type)[1]);
		Rec f = fav(u, type, id);
		if (f != null) {
			tables.get("fav").remove(f);
			info = "已取消收藏";
		} else {
			add("fav", "user_id", u.s("id"), "type", type, "target_id", id);
			info = "收藏成功";
		}
		return new Rec();
	}

	static Rec favView(Rec f) {
		return pick(f, "user_id type fav_id create_time").with("fav_date", f.s("create_time").substring(0, 10))
				.with("fav_dtime", f.s("create_time"));
	}

	// ---- photos and uploads ----

	/** Keeps an uploaded file and gives its URL. */
	String store(Req r, String part) {
		String ext = r.fileNames.get(part).toLowerCase().endsWith(".png") ? ".png" : ".jpg";
		uploads.put(uploads.size() + 1 + ext, r.files.get(part));
		return base + "upload/" + uploads.size() + ext;
	}

	void addPhoto(Req r, String part, String type, String ownerId) {
		add("photo", "type", type, "extend_id", ownerId, "file_id", "" + (uploads.size() + 1), "file_url",
				store(r, part), "upload_dtime", now());
	}

	List<Object> photos(String type, String ownerId) {
		List<Object> l = new ArrayList<Object>();
		for (Rec p : tables.get("photo"))
			if (p.s("type").equals(type) && p.s("extend_id").equals(ownerId))
				l.add(pick(p, "photos_id file_id extend_id create_time upload_dtime file_url"));
		return l;
	}

	String firstImage(String type, String ownerId) {
		List<Object> l = photos(type, ownerId);
		return l.isEmpty() ? "" : ((Rec) l.get(0)).s("file_url");
	}

	Rec deletePhoto(String type, String ownerId, String photoId) {
		Rec p = find("photo", "photos_id", photoId);
		if (p == null || !p.s("type").equals(type) || !p.s("extend_id").equals(ownerId))
			throw new Fail("404", "图片不存在");
		tables.get("photo").remove(p);
		info = "删除成功";
		return new Rec();
	}

	// ---- views: the JSON the app reads ----

	Rec userView(Rec u) {
		Rec v = pick(u, "id token mobile nickname sex email head_url city_id score").with("user_id", u.s("id"));
		int unread = 0;
		for (Rec m : tables.get("message"))
			if (m.s("user_id").equals(u.s("id")) && m.s("is_read").equals("0"))
				unread++;
		v.put("msg_unread_num", "" + unread);
		v.put("bind_info", new Rec().with("is_bind_weibo", "" + !u.s("sso_weibo").isEmpty())
				.with("is_bind_qq", "" + !u.s("sso_qq").isEmpty()).with("is_bind_weixin", "" + !u.s("sso_weixin").isEmpty()));
		Rec s = myShop(u);
		if (s != null)
			v.put("shop_info", shopView(s, u));
		return v;
	}

	Rec shopView(Rec s, Rec viewer) {
		String id = s.s("shop_id");
		Rec v = pick(s, fields("shop")).with("create_time", s.s("create_time"));
		v.put("sort_name", title("sort", s.s("sort_id")));
		v.put("area_name", title("area", s.s("area_id")));
		v.put("status_desc", s.s("status").equals("1") ? "已审核" : "审核中");
		List<Object> photos = photos("shop", id);
		StringBuilder urls = new StringBuilder();
		for (Object p : photos)
			urls.append(urls.length() > 0 ? "," : "").append(((Rec) p).s("file_url"));
		v.put("images_url", urls.toString());
		v.put("photos_list", photos);
		List<Object> goods = new ArrayList<Object>();
		int goodsNum = 0, couponNum = 0, favedNum = 0;
		for (Rec g : newest("goods"))
			if (g.s("shop_id").equals(id)) {
				goodsNum++;
				if (g.s("status").equals("1") && goods.size() < 3)
					goods.add(goodsView(g, viewer, false));
			}
		for (Rec c : tables.get("coupon"))
			if (c.s("shop_id").equals(id))
				couponNum++;
		for (Rec f : tables.get("fav"))
			if (f.s("type").equals("shop") && f.s("target_id").equals(id))
				favedNum++;
		v.put("goods_list", goods);
		v.put("goods_num", "" + goodsNum);
		v.put("coupon_num", "" + couponNum);
		v.put("faved_num", "" + favedNum);
		v.put("is_fav", isFav(viewer, "shop", id));
		return share(v, "shop", id, s.s("title"), s.s("about_us"), firstImage("shop", id));
	}

	Rec goodsView(Rec g, Rec viewer, boolean withShop) {
		String id = g.s("goods_id");
		Rec v = pick(g, fields("goods")).with("create_time", g.s("create_time"));
		v.put("images_url", firstImage("goods", id));
		v.put("photos_list", photos("goods", id));
		v.put("is_fav", isFav(viewer, "goods", id));
		Rec s = find("shop", "shop_id", g.s("shop_id"));
		if (withShop && s != null)
			v.put("shop_info", shopView(s, viewer));
		return share(v, "goods", id, g.s("title"), g.s("content"), v.s("images_url"));
	}

	Rec couponView(Rec c) {
		Rec v = pick(c, fields("coupon"));
		Rec s = find("shop", "shop_id", c.s("shop_id"));
		v.put("shop_name", s == null ? "" : s.s("title"));
		v.put("status_desc", couponStatus(c));
		return share(v, "coupon", c.s("coupon_id"), c.s("title"), c.s("content"), c.s("images_url"));
	}

	/** 已下架 (off), 未开始, 已过期, or 进行中 (on and today within [start_date, end_date], yyyy-MM-dd). */
	static String couponStatus(Rec c) {
		String today = today();
		if (!c.s("status").equals("1"))
			return "已下架";
		if (!c.s("start_date").isEmpty() && today.compareTo(c.s("start_date")) < 0)
			return "未开始";
		if (!c.s("end_date").isEmpty() && today.compareTo(c.s("end_date")) > 0)
			return "已过期";
		return "进行中";
	}

	Rec postView(String t, Rec p, Rec viewer) {
		String id = p.s(t + "_id");
		Rec v = pick(p, fields(t)).with("create_time", p.s("create_time"));
		for (String k : new String[] { "position", "joy_type", "education", "experience", "salary" })
			if (v.containsKey(k + "_id"))
				v.put(k + "_name", title(k, p.s(k + "_id")));
		v.put("is_fav", isFav(viewer, t, id));
		v.put("status_desc", p.s("status").equals("1") ? "已启用" : "已禁用");
		v.put("audit_status_desc", p.s("audit_status").equals("1") ? "审核通过" : "审核中");
		return share(v, t, id, t.equals("job") ? p.s("realname") + " " + p.s("position_name") : p.s("title"),
				p.s("content"), "");
	}

	Rec share(Rec v, String table, String id, String title, String content, String image) {
		return v.with("share_url", base + "share/" + table + "/" + id).with("share_title", title)
				.with("share_content", content).with("share_img_url", image);
	}

	// ===================== JSON, data file, helpers =====================

	static void json(StringBuilder sb, Object o) {
		if (o instanceof Map) {
			sb.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				sb.append(sep);
				json(sb, e.getKey());
				sb.append(':');
				json(sb, e.getValue());
				sep = ",";
			}
			sb.append('}');
		} else if (o instanceof List) {
			sb.append('[');
			String sep = "";
			for (Object e : (List<?>) o) {
				sb.append(sep);
				json(sb, e);
				sep = ",";
			}
			sb.append(']');
		} else if (o instanceof Number) {
			sb.append(o);
		} else {
			String s = o == null ? "" : o.toString();
			sb.append('"');
			for (char c : s.toCharArray()) {
				if (c == '"' || c == '\\')
					sb.append('\\').append(c);
				else if (c < 0x20)
					sb.append(String.format("\\u%04x", (int) c));
				else
					sb.append(c);
			}
			sb.append('"');
		}
	}

	/**
	 * Reads backend-data.txt (on the class path beside this class): one record a line, the table
	 * name then key=value fields, all tab-separated; "{base}" becomes this server's URL and
	 * "{img:RRGGBB}" a plain placeholder image of that colour kept among the uploads.
	 */
	void loadData() throws IOException {
		InputStream in = Backend.class.getResourceAsStream("backend-data.txt");
		BufferedReader br = new BufferedReader(new InputStreamReader(in, UTF8));
		Pattern img = Pattern.compile("\\{img:([0-9a-fA-F]{6})\\}");
		for (String line; (line = br.readLine()) != null;) {
			if (line.trim().isEmpty() || line.startsWith("#"))
				continue;
			line = line.replace("{base}", base);
			for (Matcher m = img.matcher(line); m.find();) {
				BufferedImage bi = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
				java.awt.Graphics g = bi.getGraphics();
				g.setColor(new Color(Integer.parseInt(m.group(1), 16)));
				g.fillRect(0, 0, 96, 96);
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(bi, "png", png);
				uploads.put("seed-" + m.group(1) + ".png", png.toByteArray());
			}
			line = img.matcher(line).replaceAll(base + "upload/seed-$1.png");
			String[] f = line.split("\t");
			List<String> kv = new ArrayList<String>();
			for (int i = 1; i < f.length; i++) {
				int eq = f[i].indexOf('=');
				kv.add(f[i].substring(0, eq));
				kv.add(f[i].substring(eq + 1));
			}
			add(f[0], kv.toArray(new String[kv.size()]));
		}
		br.close();
	}

	int last(String table) {
		Integer i = lastId.get(table);
		return i == null ? 0 : i;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String today() {
		return now().substring(0, 10);
	}

	/** Lower-case MD5 hex, as the app's MD5.getMD5ofStr sends passwords (compared case-insensitively). */
	public static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF8)))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
