// Stand-in of the app's backend: the account services the sign-in and register screens send.
// 102 SMS captcha (returned in the reply, no SMS is sent), 117 register, 101 sign in, 112 the
// current user, 105 choose the account type, 7091 dictionaries, 7020/7030/7050 user agreement,
// 7127 platform index setting, 1002 download address, 1501 function codes (105 with an ID number is
// the personal certification of FleetServices, before signing in that of the user with the mobile sent). Data: table "users" of
// {password, agreementVer, authCodes[], userInfo{userID, userName, mobile, companyInfo{companyID, companyType,
// orgType, companyAdmin (Store fills both in where the data gives none; 117 makes the registering user admin),
// companySettingInfo{} (the company's platform settings, Store.companySetting)}}},
// objects "dicts" (type -> [{id, code, name}]), "agreements" (type -> {ver}), "settings"
// (compatibleVersion, platformIndexSetting, downloadUrl, defaultAuthCodes).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.Random;

class AccountServices {

	static void register(BackendServer server) {
		final Store store = server.getStore();
		final Map<String, String> captchas = store.captchas;
		final Random random = new Random();

		server.register(102, false, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				String mobile = request.get("mobile");
				if (mobile == null || mobile.isEmpty()) {
					return BackendServer.Reply.error(-1, "手机号码不能为空");
				}
				String captcha = String.valueOf(100000 + random.nextInt(900000));
				synchronized (captchas) {
					captchas.put(mobile, captcha);
				}
				JsonObject content = new JsonObject();
				content.addProperty("captcha", captcha);
				// a security check (bizCode "3") answers no content: the captcha goes by SMS only
				return BackendServer.Reply.ok("3".equals(request.get("bizCode")) ? null : content);
			}
		});

		server.register(117, false, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				String mobile = request.get("mobile");
				String captcha;
				synchronized (captchas) {
					captcha = captchas.get(mobile);
				}
				if (captcha == null || !captcha.equals(request.get("captcha"))) {
					return BackendServer.Reply.error(-1, "验证码错误");
				}
				synchronized (store) {
					if (store.find("users", "userInfo.mobile", mobile) != null) {
						return BackendServer.Reply.error(-1, "该手机号已注册");
					}
					JsonObject company = new JsonObject();
					company.addProperty("companyID", store.nextId("C"));
					company.addProperty("companyName", request.get("name"));
					// a new account is a natural person's until it is certified as an enterprise
					company.addProperty("orgType", "2091000");
					company.addProperty("companyType", request.get("companyType"));
					JsonObject userInfo = new JsonObject();
					userInfo.addProperty("userID", store.nextId("U"));
					company.add("companyAdmin", userInfo.get("userID"));
					userInfo.addProperty("userName", request.get("name"));
					userInfo.addProperty("mobile", mobile);
					userInfo.add("companyInfo", company);
					JsonObject user = new JsonObject();
					user.addProperty("password", request.get("password"));
					user.add("userInfo", userInfo);
					store.table("users").add(user);
					synchronized (captchas) {
						captchas.remove(mobile);
					}
					return BackendServer.Reply.ok(userInfo(store, user));
				}
			}
		});

		server.register(101, false, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				JsonObject user = store.find("users", "userInfo.mobile", request.get("mobile"));
				if (user == null) {
					return BackendServer.Reply.error(-1, "用户不存在");
				}
				if (request.get("password") == null || !request.get("password").equals(BackendServer.string(user, "password"))) {
					return BackendServer.Reply.error(-2, "密码错误");
				}
				String userID = user.getAsJsonObject("userInfo").get("userID").getAsString();
				JsonObject settings = store.object("settings");
				return BackendServer.Reply.ok(userInfo(store, user))
						.header("token", new JsonPrimitive(store.newToken(userID)))
						.header("compatibleVersion", settings.get("compatibleVersion"));
			}
		});

		server.register(112, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				return BackendServer.Reply.ok(userInfo(store, request.user));
			}
		});

		// the certification of the registration flow comes before signing in: its user is found by mobile
		server.register(105, false, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				synchronized (store) {
					JsonObject user = request.user != null || !request.body.has("idNumber") ? request.user
							: store.find("users", "userInfo.mobile", String.valueOf(request.get("mobile")));
					if (user == null) {
						return BackendServer.Reply.error(-99, "登录已失效，请重新登录");
					}
					if (request.body.has("idNumber")) {
						return FleetServices.certifyPerson(store, request, user);
					}
					JsonObject userInfo = request.user.getAsJsonObject("userInfo");
					if (request.get("name") != null) {
						userInfo.addProperty("userName", request.get("name"));
					}
					if (!userInfo.has("companyInfo") || userInfo.get("companyInfo").isJsonNull()) {
						JsonObject company = new JsonObject();
						company.addProperty("companyID", store.nextId("C"));
						userInfo.add("companyInfo", company);
					}
					userInfo.getAsJsonObject("companyInfo").addProperty("companyType", request.get("companyType"));
					return BackendServer.Reply.ok(userInfo(store, request.user));
				}
			}
		});

		// the dictionary of one type, or of every type (each item with its "module") without a type
		server.register(7091, false, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				JsonArray result = new JsonArray();
				synchronized (store) {
					for (Map.Entry<String, JsonElement> dict : store.object("dicts").entrySet()) {
						if (request.get("type") == null || dict.getKey().equals(request.get("type"))) {
							for (JsonElement e : dict.getValue().getAsJsonArray()) {
								JsonObject item = e.getAsJsonObject().deepCopy();
								item.addProperty("module", dict.getKey());
								result.add(item);
							}
						}
					}
				}
				JsonObject content = new JsonObject();
				content.add("arrDicts", result);
				return BackendServer.Reply.ok(content);
			}
		});

		// the function codes granted to the user: its "authCodes", else settings.defaultAuthCodes
		server.register(1501, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				JsonElement codes = request.user.get("authCodes");
				if (codes == null) {
					codes = store.object("settings").get("defaultAuthCodes");
				}
				return BackendServer.Reply.ok(codes == null ? new JsonArray() : codes);
			}
		});

		// the version of the user agreement this user signed
		server.register(7020, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				JsonObject content = new JsonObject();
				String signed = BackendServer.string(request.user, "agreementVer");
				content.addProperty("currentVer", signed == null ? "0" : signed);
				return BackendServer.Reply.ok(content);
			}
		});

		// the agreement in force: its version
		server.register(7030, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				JsonElement agreement = store.object("agreements").get(request.get("agreementType"));
				return BackendServer.Reply.ok(agreement);
			}
		});

		// the user signs the agreement of that version
		server.register(7050, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				synchronized (store) {
					request.user.addProperty("agreementVer", request.get("lastestVer"));
				}
				return BackendServer.Reply.ok(null);
			}
		});

		server.register(7127, false, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				return BackendServer.Reply.ok(store.object("settings").get("platformIndexSetting"));
			}
		});

		server.register(1002, false, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				JsonElement url = store.object("settings").get("downloadUrl");
				if (url == null) {
					return BackendServer.Reply.error(-1, "暂无下载地址");
				}
				JsonObject content = new JsonObject();
				content.add("downloadUrl", url);
				return BackendServer.Reply.ok(content);
			}
		});
	}

	private static JsonObject userInfo(Store store, JsonObject user) {
		JsonElement company = user.getAsJsonObject("userInfo").get("companyInfo");
		if (company != null && company.isJsonObject()) {
			store.companySetting(company.getAsJsonObject());
		}
		JsonObject content = new JsonObject();
		content.add("userInfo", user.get("userInfo"));
		return content;
	}
}
