// Stand-in of the app's backend: the services of bank cards, payees, balances, account cancellation.
// 1225 my bound card, 1224 bind a card (changing one needs the SMS captcha of 102 with bizCode "3"),
// 7097 is a card of that bank bound, 7094 payee accounts (the other users), 7095/7096 a driver's payee,
// 7099/7102 an order's / a dispatch batch's payee (only the id clears it), 7116/7117 my balances,
// 7132 cancel my account. Data: the user record keeps "bankCard" {bankcode, bankName, bankCityCode,
// bankCity, userName, bankAccount, openingBank}, "accountBalance" and "vasBalance"; table
// "chargeCollections" of {collectionID, driverID|orderID|dispatchBatchID, companyID, vehicleID,
// chargeCollectionType, collectionAccountType, collectionCompanyID, collectionCompanyName,
// collectionUserID, collectionUserName, collectionMobile}; bank names come from dicts "bank_code",
// city names from the object "cities" (code -> name), the account pages from settings
// "bankAccountUrl" and "vasAccountUrl".
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class MoneyServices {

	/** collectionAccountType of a person and of a company */
	private static final String PERSON = "4500010", COMPANY = "4500020";

	static void register(BackendServer server) {
		final Store store = server.getStore();

		server.register(1225, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				JsonObject user = store.find("users", "userInfo.userID", request.get("bindUserID"));
				JsonArray cards = new JsonArray();
				if (user != null && user.has("bankCard")) {
					cards.add(user.get("bankCard"));
				}
				JsonObject content = new JsonObject();
				content.add("arrBankCardBindInfo", cards);
				return BackendServer.Reply.ok(content);
			}
		});

		server.register(1224, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				synchronized (store) {
					JsonObject old = request.user.has("bankCard") ? request.user.getAsJsonObject("bankCard") : null;
					if (old != null) {
						String mobile = request.user.getAsJsonObject("userInfo").get("mobile").getAsString();
						String captcha;
						synchronized (store.captchas) {
							captcha = store.captchas.get(mobile);
						}
						if (captcha == null || !captcha.equals(request.get("captcha"))) {
							return BackendServer.Reply.error(-1, "验证码错误");
						}
						synchronized (store.captchas) {
							store.captchas.remove(mobile);
						}
					}
					String cityCode = request.get("bankCityCode") != null ? request.get("bankCityCode")
							: old == null ? null : BackendServer.string(old, "bankCityCode");
					String bankName = null;
					JsonElement banks = store.object("dicts").get("bank_code");
					for (JsonElement e : banks == null ? new JsonArray() : banks.getAsJsonArray()) {
						if (e.getAsJsonObject().get("id").getAsString().equals(request.get("bankcode"))) {
							bankName = e.getAsJsonObject().get("name").getAsString();
						}
					}
					if (bankName == null) {
						return BackendServer.Reply.error(-1, "请选择开户银行");
					}
					for (String key : new String[] { "userName", "bankAccount", "openingBank" }) {
						if (request.get(key) == null || request.get(key).isEmpty()) {
							return BackendServer.Reply.error(-1, "银行卡信息不完整");
						}
					}
					if (cityCode == null) {
						return BackendServer.Reply.error(-1, "请选择开户省市");
					}
					JsonObject card = new JsonObject();
					card.addProperty("bankcode", request.get("bankcode"));
					card.addProperty("bankName", bankName);
					card.addProperty("bankCityCode", cityCode);
					card.addProperty("bankCity", BackendServer.string(store.object("cities"), cityCode));
					card.addProperty("userName", request.get("userName"));
					card.addProperty("bankAccount", request.get("bankAccount"));
					card.addProperty("openingBank", request.get("openingBank"));
					request.user.add("bankCard", card);
					return BackendServer.Reply.ok(card);
				}
			}
		});

		server.register(7097, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				JsonObject card = request.user.has("bankCard") ? request.user.getAsJsonObject("bankCard") : null;
				JsonObject content = new JsonObject();
				content.addProperty("isAuth",
						card != null && card.get("bankcode").getAsString().equals(request.get("bankCode")) ? "1" : "0");
				return BackendServer.Reply.ok(content);
			}
		});

		// the other users, as persons (drivers) or companies, whose name, mobile or company has queryParam
		server.register(7094, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				String query = request.get("queryParam");
				JsonArray accounts = new JsonArray();
				synchronized (store) {
					for (JsonElement e : store.table("users")) {
						JsonObject user = e.getAsJsonObject();
						if (user == request.user) {
							continue;
						}
						JsonObject account = account(user);
						if (query == null || contains(account, "userName", query) || contains(account, "mobile", query)
								|| contains(account, "companyName", query)) {
							accounts.add(account);
						}
					}
				}
				int size = request.get("pageSize") == null ? 20 : Integer.parseInt(request.get("pageSize"));
				int from = (request.get("pageIndex") == null ? 0 : Integer.parseInt(request.get("pageIndex"))) * size;
				JsonArray page = new JsonArray();
				for (int i = from; i < Math.min(from + size, accounts.size()); i++) {
					page.add(accounts.get(i));
				}
				JsonObject content = new JsonObject();
				content.add("arrChargeCollectionAccountInfo", page);
				return BackendServer.Reply.ok(content);
			}
		});

		// a driver's payee (for a company / vehicle when given); a second one for the same replaces it
		server.register(7095, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				if (request.get("driverID") == null) {
					return BackendServer.Reply.error(-1, "请先完成司机认证");
				}
				synchronized (store) {
					JsonObject record = payee(store, request);
					if (record == null) {
						return BackendServer.Reply.error(-1, "代收人不存在");
					}
					for (String key : new String[] { "driverID", "companyID", "vehicleID" }) {
						record.addProperty(key, request.get(key));
					}
					JsonObject old = null;
					for (JsonElement e : store.table("chargeCollections")) {
						JsonObject o = e.getAsJsonObject();
						if (same(o, record, "driverID") && same(o, record, "companyID") && same(o, record, "vehicleID")) {
							old = o;
						}
					}
					if (old != null) {
						store.table("chargeCollections").remove(old);
					}
					record.addProperty("collectionID", store.nextId("CC"));
					store.table("chargeCollections").add(record);
					return BackendServer.Reply.ok(record);
				}
			}
		});

		server.register(7096, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				synchronized (store) {
					JsonObject old = store.find("chargeCollections", "collectionID", request.get("collectionID"));
					if (old == null) {
						return BackendServer.Reply.error(-1, "代收设置不存在");
					}
					JsonObject record = payee(store, request);
					if (record == null) {
						return BackendServer.Reply.error(-1, "代收人不存在");
					}
					for (String key : record.keySet()) {
						if (!"chargeCollectionType".equals(key)) {
							old.add(key, record.get(key));
						}
					}
					return BackendServer.Reply.ok(old);
				}
			}
		});

		server.register(7099, true, new TargetPayee(store, "orderID"));
		server.register(7102, true, new TargetPayee(store, "dispatchBatchID"));

		server.register(7116, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				JsonObject content = new JsonObject();
				content.addProperty("totalAccountBalance", balance(request.user, "vasBalance"));
				content.add("url", store.object("settings").get("vasAccountUrl"));
				return BackendServer.Reply.ok(content);
			}
		});

		server.register(7117, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				JsonObject content = new JsonObject();
				content.addProperty("balance", balance(request.user, "accountBalance"));
				content.add("url", store.object("settings").get("bankAccountUrl"));
				return BackendServer.Reply.ok(content);
			}
		});

		// cancels the signed-in user's own account: the record goes, so signing in finds no such user
		server.register(7132, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				if (!request.user.getAsJsonObject("userInfo").get("userID").getAsString().equals(request.get("userId"))) {
					return BackendServer.Reply.error(-1, "只能注销本人账号");
				}
				synchronized (store) {
					store.table("users").remove(request.user);
				}
				return BackendServer.Reply.ok(null);
			}
		});
	}

	/** The payee of an order or a dispatch batch: set with the collection keys, cleared with the id alone. */
	private static class TargetPayee implements BackendServer.Service {
		private final Store store;
		private final String key;

		TargetPayee(Store store, String key) {
			this.store = store;
			this.key = key;
		}

		@Override
		public BackendServer.Reply handle(BackendServer.Request request) {
			String id = request.get(key);
			if (id == null) {
				return BackendServer.Reply.error(-1, "缺少" + key);
			}
			synchronized (store) {
				JsonObject old = store.find("chargeCollections", key, id);
				if (old != null) {
					store.table("chargeCollections").remove(old);
				}
				if (request.get("collectionAccountType") == null) {
					return BackendServer.Reply.ok(null);
				}
				JsonObject record = payee(store, request);
				if (record == null) {
					return BackendServer.Reply.error(-1, "代收人不存在");
				}
				record.addProperty(key, id);
				record.addProperty("collectionID", store.nextId("CC"));
				store.table("chargeCollections").add(record);
				return BackendServer.Reply.ok(record);
			}
		}
	}

	/** A payee record from the request's collection keys and the payee user's record, or null. */
	private static JsonObject payee(Store store, BackendServer.Request request) {
		JsonObject user = request.get("collectionUserID") != null
				? store.find("users", "userInfo.userID", request.get("collectionUserID"))
				: store.find("users", "userInfo.companyInfo.companyID", request.get("collectionCompanyID"));
		if (user == null) {
			return null;
		}
		JsonObject account = account(user);
		JsonObject record = new JsonObject();
		record.addProperty("chargeCollectionType", request.get("chargeCollectionType"));
		record.addProperty("collectionAccountType", request.get("collectionAccountType"));
		record.add("collectionCompanyID", account.get("companyID"));
		record.add("collectionCompanyName", account.get("companyName"));
		record.add("collectionUserID", account.get("userID"));
		record.add("collectionUserName", account.get("userName"));
		record.add("collectionMobile", account.get("mobile"));
		return record;
	}

	/** A user as a payee account: a driver collects in person, any other user through the company. */
	private static JsonObject account(JsonObject user) {
		JsonObject userInfo = user.getAsJsonObject("userInfo");
		JsonObject company = userInfo.has("companyInfo") && userInfo.get("companyInfo").isJsonObject()
				? userInfo.getAsJsonObject("companyInfo") : new JsonObject();
		JsonObject account = new JsonObject();
		account.add("userID", userInfo.get("userID"));
		account.add("userName", userInfo.get("userName"));
		account.add("mobile", userInfo.get("mobile"));
		account.add("companyID", company.get("companyID"));
		account.add("companyName", company.get("companyName"));
		account.addProperty("collectionAccountType",
				GoodsServices.DRIVER.equals(BackendServer.string(company, "companyType")) ? PERSON : COMPANY);
		return account;
	}

	private static boolean contains(JsonObject object, String key, String text) {
		String value = BackendServer.string(object, key);
		return value != null && value.contains(text);
	}

	private static boolean same(JsonObject a, JsonObject b, String key) {
		String x = BackendServer.string(a, key);
		return x == null ? BackendServer.string(b, key) == null : x.equals(BackendServer.string(b, key));
	}

	private static String balance(JsonObject user, String key) {
		String balance = BackendServer.string(user, key);
		return balance == null ? "0" : balance;
	}
}
