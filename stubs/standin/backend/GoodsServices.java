// Stand-in of the app's backend: the services of goods offers, who may see them, quotes.
// 201 publish / edit an offer, 7125 the offers I see grouped, 203 the same as a flat list (isMyGoods:
// mine or quoted by my company), 204 one offer, 5010 my frequent routes (from the offers I published
// or quoted), 7124 carrier companies (my team with isMember,
// else the platform's by name), 1101 add carriers to my team, 7106 platform drivers (table "drivers", then driver users), 208 one quote,
// 206 accept a quote: the offer is done and the quote becomes an order, 207 quote on an offer still
// quoting, or change my open quote (number picked: the quote screen names none).
// Data: tables "goods" (the 201 request as sent, with goodsID, goodsCode, goodsStatus, bidType 0,
// auditStatus, trustorUserID, createTime), "quotations" {quotationID, goodsID, userID, status 1 open /
// 2 accepted, totalPrice, price, amountInfo, desc, insureType, orderID}, "teamMembers" {companyID,
// memberCompanyID}, "orders" (made by 206). Custom fields (4080) are OrderServices'.
// Offers need no audit here: they are published as passed (2141010).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class GoodsServices {

	static final String QUOTING = "2131000";
	static final String DONE = "2131010";
	static final String CARRIER = "2541020";
	static final String DRIVER = "2541030";

	static void register(BackendServer server) {
		final Store store = server.getStore();

		server.register(201, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				JsonObject body = request.body;
				if (cityCode(body, "consignorInfo") == null || cityCode(body, "consigneeInfo") == null) {
					return BackendServer.Reply.error(-1, "请选择装货地和卸货地");
				}
				if (!body.has("arrCargoInfo") || body.getAsJsonArray("arrCargoInfo").size() == 0) {
					return BackendServer.Reply.error(-1, "请填写货物信息");
				}
				if (!isTrue(body.get("publicGoods")) && empty(request.get("appointToCompanies"))) {
					return BackendServer.Reply.error(-1, "请选择发布范围");
				}
				synchronized (store) {
					JsonObject goods = request.get("goodsID") == null ? null : store.find("goods", "goodsID", request.get("goodsID"));
					if (goods != null && !myCompany(request).equals(companyOf(store, BackendServer.string(goods, "trustorUserID")))) {
						return BackendServer.Reply.error(-2, "只能修改本公司发布的货源");
					}
					if (goods == null) {
						goods = new JsonObject();
						goods.addProperty("goodsID", store.nextId("G"));
						goods.addProperty("goodsCode", store.nextId("HY"));
						goods.addProperty("goodsStatus", QUOTING);
						goods.addProperty("bidType", 0);
						goods.addProperty("auditStatus", "2141010");
						goods.addProperty("trustorUserID", userID(request.user));
						goods.addProperty("createTime", now());
						store.table("goods").add(goods);
					}
					for (Map.Entry<String, JsonElement> e : body.entrySet()) {
						if (!Arrays.asList("goodsID", "goodsCode", "goodsStatus", "bidType", "auditStatus", "trustorUserID",
								"createTime", "arrQuotationInfo3", "trustorInfo", "arrCompanyInfo").contains(e.getKey())) {
							goods.add(e.getKey(), e.getValue());
						}
					}
					JsonObject content = new JsonObject();
					content.addProperty("goodsID", BackendServer.string(goods, "goodsID"));
					return BackendServer.Reply.ok(content);
				}
			}
		});

		server.register(7125, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				JsonArray groups = new JsonArray();
				synchronized (store) {
					for (JsonObject goods : page(request, listGoods(store, request, false))) {
						JsonObject group = new JsonObject();
						group.add("goodsGroupID", null);
						JsonArray one = new JsonArray();
						one.add(abstractOf(store, goods, myCompany(request)));
						group.add("arrGoodsAbstractInfo", one);
						groups.add(group);
					}
				}
				JsonObject content = new JsonObject();
				content.add("arrGroupGoodsAbstractInfo", groups);
				return BackendServer.Reply.ok(content);
			}
		});

		server.register(203, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				JsonArray list = new JsonArray();
				synchronized (store) {
					for (JsonObject goods : page(request, listGoods(store, request, isTrue(request.body.get("isMyGoods"))))) {
						list.add(abstractOf(store, goods, myCompany(request)));
					}
				}
				JsonObject content = new JsonObject();
				content.add("arrGoodsAbstractInfo", list);
				return BackendServer.Reply.ok(content);
			}
		});

		server.register(204, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				synchronized (store) {
					JsonObject goods = store.find("goods", "goodsID", String.valueOf(request.get("goodsID")));
					if (goods == null || !visible(store, goods, myCompany(request))) {
						return BackendServer.Reply.error(-1, "货源不存在");
					}
					return BackendServer.Reply.ok(detailOf(store, goods, myCompany(request)));
				}
			}
		});

		// the routes of the offers my company published or quoted on, the most used first
		server.register(5010, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				Map<String, JsonObject> routes = new LinkedHashMap<String, JsonObject>();
				Map<String, Integer> uses = new LinkedHashMap<String, Integer>();
				synchronized (store) {
					String mine = myCompany(request);
					for (JsonElement e : store.table("goods")) {
						JsonObject goods = e.getAsJsonObject();
						if (!mine.equals(companyOf(store, BackendServer.string(goods, "trustorUserID")))
								&& quotesOf(store, goods, mine).size() == 0) {
							continue;
						}
						String key = cityCode(goods, "consignorInfo") + ">" + cityCode(goods, "consigneeInfo");
						if (!routes.containsKey(key)) {
							JsonObject route = new JsonObject();
							route.add("deliveryAddress", goods.getAsJsonObject("consignorInfo").get("addressInfo"));
							route.add("destinationAddress", goods.getAsJsonObject("consigneeInfo").get("addressInfo"));
							routes.put(key, route);
							uses.put(key, 0);
						}
						uses.put(key, uses.get(key) + 1);
					}
				}
				List<String> keys = new ArrayList<String>(routes.keySet());
				final Map<String, Integer> count = uses;
				keys.sort((a, b) -> count.get(b) - count.get(a));
				JsonArray list = new JsonArray();
				for (String key : keys) {
					list.add(routes.get(key));
				}
				JsonObject content = new JsonObject();
				content.add("arrFrequentOrderAddress", list);
				return BackendServer.Reply.ok(content);
			}
		});

		// carriers: my team's members (isMember), or the platform's carrier companies whose name has companyName
		server.register(7124, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				String mine = myCompany(request);
				boolean members = isTrue(request.body.get("isMember"));
				String name = request.get("companyName");
				List<JsonObject> found = new ArrayList<JsonObject>();
				synchronized (store) {
					for (JsonObject company : companies(store)) {
						String id = BackendServer.string(company, "companyID");
						if (id.equals(mine) || !CARRIER.equals(BackendServer.string(company, "companyType"))) {
							continue;
						}
						if (members ? isMember(store, mine, id)
								: !empty(name) && String.valueOf(company.get("companyName")).contains(name)) {
							found.add(company);
						}
					}
				}
				JsonArray list = new JsonArray();
				for (JsonObject company : page(request, found)) {
					list.add(company);
				}
				JsonObject content = new JsonObject();
				content.add("arrCompanyInfo", list);
				return BackendServer.Reply.ok(content);
			}
		});

		server.register(1101, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				String ids = request.get("companyIDs");
				if (empty(ids)) {
					return BackendServer.Reply.error(-1, "请选择要添加的物流商");
				}
				String mine = myCompany(request);
				synchronized (store) {
					for (String id : ids.split(",")) {
						if (store.find("users", "userInfo.companyInfo.companyID", id) == null) {
							return BackendServer.Reply.error(-1, "物流商不存在");
						}
					}
					for (String id : ids.split(",")) {
						if (!id.equals(mine) && !isMember(store, mine, id)) {
							JsonObject member = new JsonObject();
							member.addProperty("companyID", mine);
							member.addProperty("memberCompanyID", id);
							store.table("teamMembers").add(member);
						}
					}
				}
				return BackendServer.Reply.ok(null);
			}
		});

		// drivers registered on the platform, outside excludeCompanyId, by name or mobile
		server.register(7106, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				String name = request.get("name");
				String mobile = request.get("mobile");
				List<JsonObject> found = new ArrayList<JsonObject>();
				List<String> listed = new ArrayList<String>();
				synchronized (store) {
					// the drivers companies added, then the drivers who registered themselves
					for (JsonElement e : store.table("drivers")) {
						JsonObject driver = e.getAsJsonObject();
						if ((empty(name) || String.valueOf(driver.get("name")).contains(name))
								&& (empty(mobile) || String.valueOf(driver.get("mobile")).contains(mobile))) {
							found.add(driver);
							listed.add(BackendServer.string(driver, "userID"));
						}
					}
					for (JsonElement e : store.table("users")) {
						JsonObject userInfo = e.getAsJsonObject().getAsJsonObject("userInfo");
						JsonObject company = userInfo.getAsJsonObject("companyInfo");
						if (company == null || !DRIVER.equals(BackendServer.string(company, "companyType"))
								|| listed.contains(BackendServer.string(userInfo, "userID"))
								|| BackendServer.string(company, "companyID").equals(request.get("excludeCompanyId"))
								|| !empty(name) && !String.valueOf(userInfo.get("userName")).contains(name)
								|| !empty(mobile) && !String.valueOf(userInfo.get("mobile")).contains(mobile)) {
							continue;
						}
						JsonObject driver = new JsonObject();
						driver.add("userID", userInfo.get("userID"));
						driver.add("name", userInfo.get("userName"));
						driver.add("mobile", userInfo.get("mobile"));
						driver.add("userCompanyID", company.get("companyID"));
						driver.add("userCompanyName", company.has("companyName") ? company.get("companyName") : userInfo.get("userName"));
						found.add(driver);
					}
				}
				JsonArray list = new JsonArray();
				for (JsonObject driver : page(request, found)) {
					list.add(driver);
				}
				JsonObject content = new JsonObject();
				content.add("arrDriverInfo", list);
				return BackendServer.Reply.ok(content);
			}
		});

		server.register(208, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				synchronized (store) {
					JsonObject quote = store.find("quotations", "quotationID", String.valueOf(request.get("quotationID")));
					if (quote == null) {
						return BackendServer.Reply.error(-1, "报价不存在");
					}
					JsonObject content = new JsonObject();
					content.add("quotationInfo", quoteOf(store, quote));
					return BackendServer.Reply.ok(content);
				}
			}
		});

		// a quote on an offer still quoting, or (quotationID) a change of my own open quote
		server.register(207, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				if (empty(request.get("totalPrice"))) {
					return BackendServer.Reply.error(-1, "请填写整单总价");
				}
				synchronized (store) {
					JsonObject goods = store.find("goods", "goodsID", String.valueOf(request.get("goodsID")));
					if (goods == null || !visible(store, goods, myCompany(request))) {
						return BackendServer.Reply.error(-1, "货源不存在");
					}
					if (!QUOTING.equals(BackendServer.string(goods, "goodsStatus"))) {
						return BackendServer.Reply.error(-3, "货源已不在报价中");
					}
					JsonObject quote = null;
					if (request.get("quotationID") != null) {
						quote = store.find("quotations", "quotationID", request.get("quotationID"));
						if (quote == null || !userID(request.user).equals(BackendServer.string(quote, "userID"))
								|| quote.get("status").getAsInt() != 1) {
							return BackendServer.Reply.error(-2, "只能修改自己未成交的报价");
						}
					} else {
						quote = new JsonObject();
						quote.addProperty("quotationID", store.nextId("Q"));
						quote.add("goodsID", goods.get("goodsID"));
						quote.addProperty("userID", userID(request.user));
						quote.addProperty("status", 1);
						store.table("quotations").add(quote);
					}
					for (String key : new String[] { "totalPrice", "price", "amountInfo", "desc", "insureType" }) {
						quote.add(key, request.body.get(key));
					}
					JsonObject content = new JsonObject();
					content.add("quotationID", quote.get("quotationID"));
					return BackendServer.Reply.ok(content);
				}
			}
		});

		// the owner accepts a quote of an offer still quoting: the offer is done, the others lose,
		// and the quote becomes an order between the owner and the quoting company
		server.register(206, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				synchronized (store) {
					JsonObject quote = store.find("quotations", "quotationID", String.valueOf(request.get("quotationID")));
					JsonObject goods = quote == null ? null : store.find("goods", "goodsID", BackendServer.string(quote, "goodsID"));
					if (goods == null) {
						return BackendServer.Reply.error(-1, "报价不存在");
					}
					String owner = BackendServer.string(goods, "trustorUserID");
					if (!myCompany(request).equals(companyOf(store, owner))) {
						return BackendServer.Reply.error(-2, "只有货主可以委托报价");
					}
					if (!QUOTING.equals(BackendServer.string(goods, "goodsStatus"))) {
						return BackendServer.Reply.error(-3, "货源已不在报价中");
					}
					JsonObject order = new JsonObject();
					order.addProperty("orderID", store.nextId("O"));
					order.addProperty("orderCode", store.nextId("DD"));
					order.addProperty("orderStatus", "1121010");
					order.addProperty("createTime", now());
					order.add("goodsID", goods.get("goodsID"));
					order.add("quotationID", quote.get("quotationID"));
					order.add("trustorInfo", userCard(store, owner));
					order.add("carrierInfo", userCard(store, BackendServer.string(quote, "userID")));
					for (String key : new String[] { "consignorInfo", "consigneeInfo", "arrCargoInfo", "valuationMode",
							"deliveryDate", "arrivalDate", "paymentMode", "invoiceRequest", "desc" }) {
						order.add(key, goods.get(key));
					}
					order.add("money", quote.get("totalPrice"));
					store.table("orders").add(order);
					quote.addProperty("status", 2);
					quote.add("orderID", order.get("orderID"));
					goods.addProperty("goodsStatus", DONE);
					JsonObject content = new JsonObject();
					content.add("orderID", order.get("orderID"));
					return BackendServer.Reply.ok(content);
				}
			}
		});
	}

	/** The offers the user sees, newest first: with mine, those published or quoted by my company. */
	private static List<JsonObject> listGoods(Store store, BackendServer.Request request, boolean mine) {
		String company = myCompany(request);
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : store.table("goods")) {
			JsonObject goods = e.getAsJsonObject();
			boolean ok = mine ? company.equals(companyOf(store, BackendServer.string(goods, "trustorUserID")))
					|| quotesOf(store, goods, company).size() > 0 : visible(store, goods, company);
			if (ok && matches(request.get("goodsStatus"), BackendServer.string(goods, "goodsStatus"))
					&& matches(request.get("deliveryCityCode"), cityCode(goods, "consignorInfo"))
					&& matches(request.get("destinationCityCode"), cityCode(goods, "consigneeInfo"))) {
				list.add(0, goods);
			}
		}
		return list;
	}

	/** Mine, public, or appointed to my company. */
	private static boolean visible(Store store, JsonObject goods, String company) {
		return company.equals(companyOf(store, BackendServer.string(goods, "trustorUserID"))) || isTrue(goods.get("publicGoods"))
				|| Arrays.asList(String.valueOf(BackendServer.string(goods, "appointToCompanies")).split(",")).contains(company);
	}

	private static JsonObject abstractOf(Store store, JsonObject goods, String company) {
		JsonObject item = new JsonObject();
		for (String key : new String[] { "goodsID", "goodsCode", "goodsStatus", "bidType", "consignorInfo", "consigneeInfo",
				"arrCargoInfo", "consignorTotalPrice", "priceMode", "createTime" }) {
			item.add(key, goods.get(key));
		}
		item.addProperty("quotationCount", quotesOf(store, goods, null).size());
		item.add("trustorInfo", userCard(store, BackendServer.string(goods, "trustorUserID")));
		int quoted = 0;
		for (JsonObject quote : quotesOf(store, goods, company)) {
			quoted = Math.max(quoted, quote.get("status").getAsInt() == 2 ? 2 : 1);
		}
		item.addProperty("curUserQuoted", quoted);
		return item;
	}

	/** The offer as GoodsInfo: the owner sees every quote, another company only its own. */
	private static JsonObject detailOf(Store store, JsonObject goods, String company) {
		JsonObject detail = goods.deepCopy();
		String owner = BackendServer.string(goods, "trustorUserID");
		detail.add("trustorInfo", userCard(store, owner));
		detail.add("createrCompanyID", detail.getAsJsonObject("trustorInfo").getAsJsonObject("companyInfo").get("companyID"));
		List<JsonObject> all = quotesOf(store, goods, null);
		detail.addProperty("quotationCount", all.size());
		JsonArray quotes = new JsonArray();
		Double min = null, max = null;
		for (JsonObject quote : company.equals(companyOf(store, owner)) ? all : quotesOf(store, goods, company)) {
			quotes.add(quoteOf(store, quote));
		}
		for (JsonObject quote : all) {
			double price = quote.get("totalPrice").getAsDouble();
			min = min == null || price < min ? price : min;
			max = max == null || price > max ? price : max;
		}
		detail.add("arrQuotationInfo3", quotes);
		if (min != null) {
			detail.addProperty("minPrice", String.valueOf(min));
			detail.addProperty("maxPrice", String.valueOf(max));
		}
		JsonArray appointed = new JsonArray();
		for (JsonObject c : companies(store)) {
			if (Arrays.asList(String.valueOf(BackendServer.string(goods, "appointToCompanies")).split(","))
					.contains(BackendServer.string(c, "companyID"))) {
				appointed.add(c);
			}
		}
		detail.add("arrCompanyInfo", appointed);
		JsonElement modes = store.object("dicts").get("valuation_mode");
		for (JsonElement mode : modes == null ? new JsonArray() : modes.getAsJsonArray()) {
			if (String.valueOf(BackendServer.string(mode.getAsJsonObject(), "id")).equals(BackendServer.string(goods, "valuationMode"))) {
				detail.add("valuationModeDesc", mode.getAsJsonObject().get("name"));
			}
		}
		return detail;
	}

	private static JsonObject quoteOf(Store store, JsonObject quote) {
		JsonObject info = quote.deepCopy();
		info.add("userInfo", userCard(store, BackendServer.string(quote, "userID")));
		return info;
	}

	/** The quotes of an offer, of one company or (null) of all. */
	private static List<JsonObject> quotesOf(Store store, JsonObject goods, String company) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : store.table("quotations")) {
			JsonObject quote = e.getAsJsonObject();
			if (BackendServer.string(goods, "goodsID").equals(BackendServer.string(quote, "goodsID"))
					&& (company == null || company.equals(companyOf(store, BackendServer.string(quote, "userID"))))) {
				list.add(quote);
			}
		}
		return list;
	}

	/** A user as the screens read it, with the company card. */
	private static JsonObject userCard(Store store, String userID) {
		JsonObject user = store.find("users", "userInfo.userID", userID);
		if (user == null) {
			return null;
		}
		JsonObject userInfo = user.getAsJsonObject("userInfo").deepCopy();
		userInfo.add("companyInfo", companyCard(user));
		return userInfo;
	}

	/** A company as the lists read it: name, type and its admin as the linkman. */
	private static JsonObject companyCard(JsonObject user) {
		JsonObject userInfo = user.getAsJsonObject("userInfo");
		JsonObject company = userInfo.getAsJsonObject("companyInfo").deepCopy();
		company.remove("companySettingInfo");
		if (!company.has("companyName") || company.get("companyName").isJsonNull()) {
			company.add("companyName", userInfo.get("userName"));
		}
		company.add("anyCompanyName", company.get("companyName"));
		company.add("linkmanName", userInfo.has("userName") ? userInfo.get("userName") : new JsonPrimitive(""));
		company.add("linkmanMobile", userInfo.get("mobile"));
		if (!company.has("certification")) {
			company.addProperty("certification", false);
		}
		return company;
	}

	/** Every company once, as its first user shows it. */
	private static List<JsonObject> companies(Store store) {
		Map<String, JsonObject> found = new LinkedHashMap<String, JsonObject>();
		for (JsonElement e : store.table("users")) {
			JsonObject company = e.getAsJsonObject().getAsJsonObject("userInfo").getAsJsonObject("companyInfo");
			if (company != null && !found.containsKey(BackendServer.string(company, "companyID"))) {
				found.put(BackendServer.string(company, "companyID"), companyCard(e.getAsJsonObject()));
			}
		}
		return new ArrayList<JsonObject>(found.values());
	}

	private static boolean isMember(Store store, String company, String member) {
		for (JsonElement e : store.table("teamMembers")) {
			JsonObject m = e.getAsJsonObject();
			if (company.equals(BackendServer.string(m, "companyID")) && member.equals(BackendServer.string(m, "memberCompanyID"))) {
				return true;
			}
		}
		return false;
	}

	private static <T> List<T> page(BackendServer.Request request, List<T> all) {
		int size = request.body.has("pageSize") ? request.body.get("pageSize").getAsInt() : 10;
		int from = (request.body.has("pageIndex") ? request.body.get("pageIndex").getAsInt() : 0) * size;
		return size <= 0 ? all : all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
	}

	private static String myCompany(BackendServer.Request request) {
		return BackendServer.string(request.user.getAsJsonObject("userInfo").getAsJsonObject("companyInfo"), "companyID");
	}

	private static String companyOf(Store store, String userID) {
		JsonObject user = store.find("users", "userInfo.userID", userID);
		return user == null ? null : BackendServer.string(user.getAsJsonObject("userInfo").getAsJsonObject("companyInfo"), "companyID");
	}

	private static String userID(JsonObject user) {
		return BackendServer.string(user.getAsJsonObject("userInfo"), "userID");
	}

	private static String cityCode(JsonObject record, String linkman) {
		JsonElement l = record.get(linkman);
		JsonElement a = l != null && l.isJsonObject() ? l.getAsJsonObject().get("addressInfo") : null;
		return a != null && a.isJsonObject() ? BackendServer.string(a.getAsJsonObject(), "cityCode") : null;
	}

	private static boolean matches(String wanted, String value) {
		return empty(wanted) || wanted.equals(value);
	}

	private static boolean isTrue(JsonElement e) {
		return e != null && !e.isJsonNull() && e.getAsBoolean();
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
