// Stand-in of the app's backend: the services of orders, contract prices, settlement companies, insurance policies.
// 4080 a company's custom fields of a document type, 501 create an order, 503 my orders (filters,
// orderID, paging), 1600 frequent members by memberType, 5040 companies by name, 4000 my insurance
// policies, 507 an order's log entries, 508 revoke my own log entry (number picked: the sources name
// none). Log entries come from the data file only (nothing in the app writes one): table
// "orderLogs" of OtherLogInfo + {orderID}.
// Data: table "orders" (what 501 keeps: the request, orderID, orderCode, createTime, orderStatus
// 1121010, orderAuditorStatus 2522100, trustorInfo/carrierInfo); tables given at start:
// "expansionFields" {companyID, documentType, expansionFieldID, fieldName, fieldType, isEmpty,
// arrFieldEnumInfo} and "policies" {companyID, dispatchBatchID, startCityCode, destCityCode,
// driverName, vehicleCode, insuranceProduct, policyStatus, ..}. Members come from what the store
// holds: registered carrier (2505030) or shipper (2505010) companies, and the consignors and
// consignees of my company's orders (2505020). Order type "1" means my company entrusts the order,
// any other type that it carries it.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class OrderServices {

	static void register(BackendServer server) {
		final Store store = server.getStore();

		server.register(4080, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				JsonArray fields = new JsonArray();
				synchronized (store) {
					for (JsonElement e : store.table("expansionFields")) {
						JsonObject field = e.getAsJsonObject();
						if (same(field, "companyID", request.get("companyID")) && same(field, "documentType", request.get("documentType"))) {
							fields.add(field);
						}
					}
				}
				JsonObject content = new JsonObject();
				content.add("arrExpansionFieldInfo", fields);
				return BackendServer.Reply.ok(content);
			}
		});

		server.register(501, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				JsonObject order = request.body.deepCopy();
				JsonElement cargos = order.get("arrCargoInfo");
				if (cargos == null || !cargos.isJsonArray() || cargos.getAsJsonArray().size() == 0) {
					return BackendServer.Reply.error(-1, "请添加货物");
				}
				if (city(order, "consignorInfo") == null || city(order, "consigneeInfo") == null) {
					return BackendServer.Reply.error(-1, "请选择发货地和收货地");
				}
				synchronized (store) {
					JsonObject trustor = company(store, BackendServer.string(order, "trustorCompanyID"));
					JsonObject carrier = company(store, BackendServer.string(order, "carrierCompanyID"));
					if (trustor == null || carrier == null) {
						return BackendServer.Reply.error(-1, "托运人或承运人不存在");
					}
					order.remove("arrAttachment");
					JsonArray attachments = new JsonArray();
					JsonElement files = request.body.get("arrAttachment");
					if (files != null && files.isJsonArray()) {
						for (JsonElement f : files.getAsJsonArray()) {
							JsonObject file = new JsonObject();
							file.add("fieldID", f.getAsJsonObject().get("fieldID"));
							file.addProperty("fileID", store.putFile(java.util.Base64.getDecoder().decode(
									f.getAsJsonObject().get("fileContent").getAsString())));
							attachments.add(file);
						}
					}
					order.add("arrAttachmentInfo", attachments);
					String id = store.nextId("O");
					order.addProperty("orderID", id);
					order.addProperty("orderCode", "DD" + id.substring(1));
					order.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
					order.addProperty("orderStatus", "1121010");
					order.addProperty("orderAuditorStatus", "2522100");
					order.addProperty("creatorUserID", request.user.getAsJsonObject("userInfo").get("userID").getAsString());
					order.add("trustorInfo", trustor);
					order.add("carrierInfo", carrier);
					JsonElement freight = order.get("freightInfo");
					JsonElement total = freight != null && freight.isJsonObject() ? freight.getAsJsonObject().get("total") : null;
					order.add("money", total);
					order.add("settleMoney", total);
					store.table("orders").add(order);
					JsonObject content = new JsonObject();
					content.addProperty("orderID", id);
					return BackendServer.Reply.ok(content);
				}
			}
		});

		server.register(503, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				String mine = companyID(request.user);
				String orderType = request.get("orderType");
				List<JsonObject> found = new ArrayList<JsonObject>();
				synchronized (store) {
					JsonArray orders = store.table("orders");
					for (int i = orders.size() - 1; i >= 0; i--) {
						JsonObject order = orders.get(i).getAsJsonObject();
						boolean trustor = mine.equals(BackendServer.string(order, "trustorCompanyID"));
						boolean carrier = mine.equals(BackendServer.string(order, "carrierCompanyID"));
						if ((trustor || carrier)
								&& (orderType == null || ("1".equals(orderType) ? trustor : carrier))
								&& matches(order, request, "orderStatus", "orderStatus")
								&& matches(order, request, "orderAuditorStatus", "orderAuditorStatus")
								&& matches(order, request, "orderID", "orderID")
								&& code(request.get("deliveryCityCode"), city(order, "consignorInfo"))
								&& code(request.get("destinationCityCode"), city(order, "consigneeInfo"))) {
							found.add(order);
						}
					}
				}
				JsonObject content = new JsonObject();
				content.add("arrOrderAbstractInfo", page(found, request));
				return BackendServer.Reply.ok(content);
			}
		});

		// the log entries of an order, newest first
		server.register(507, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				JsonArray found = new JsonArray();
				synchronized (store) {
					JsonArray logs = store.table("orderLogs");
					for (int i = logs.size() - 1; i >= 0; i--) {
						if (same(logs.get(i).getAsJsonObject(), "orderID", request.get("orderID"))) {
							found.add(logs.get(i));
						}
					}
				}
				JsonObject content = new JsonObject();
				content.add("arrOtherLogInfo", found);
				return BackendServer.Reply.ok(content);
			}
		});

		// revokes a log entry of my own
		server.register(508, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				String me = request.user.getAsJsonObject("userInfo").get("userID").getAsString();
				synchronized (store) {
					JsonObject log = store.find("orderLogs", "otherLogID", String.valueOf(request.get("otherLogID")));
					if (log == null || !me.equals(BackendServer.string(log.getAsJsonObject("createrInfo"), "userID"))) {
						return BackendServer.Reply.error(-1, "日志不存在");
					}
					store.table("orderLogs").remove(log);
					return BackendServer.Reply.ok(null);
				}
			}
		});

		server.register(1600, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				String mine = companyID(request.user);
				String memberType = request.get("memberType");
				List<JsonObject> members = new ArrayList<JsonObject>();
				List<String> seen = new ArrayList<String>();
				synchronized (store) {
					if ("2505020".equals(memberType)) {
						JsonArray orders = store.table("orders");
						for (int i = orders.size() - 1; i >= 0; i--) {
							JsonObject order = orders.get(i).getAsJsonObject();
							if (mine.equals(BackendServer.string(order, "trustorCompanyID")) || mine.equals(BackendServer.string(order, "carrierCompanyID"))) {
								party(order, "consignorInfo", "senderCompanyInfo", members, seen);
								party(order, "consigneeInfo", "consigneeCompanyInfo", members, seen);
							}
						}
					} else {
						String companyType = "2505030".equals(memberType) ? GoodsServices.CARRIER : "2541010";
						for (JsonElement e : store.table("users")) {
							JsonObject userInfo = e.getAsJsonObject().getAsJsonObject("userInfo");
							JsonObject company = userInfo.getAsJsonObject("companyInfo");
							String id = BackendServer.string(company, "companyID");
							if (companyType.equals(BackendServer.string(company, "companyType")) && !mine.equals(id) && !seen.contains(id)) {
								seen.add(id);
								JsonObject abstractInfo = new JsonObject();
								abstractInfo.addProperty("companyID", id);
								abstractInfo.add("companyName", company.get("companyName"));
								JsonObject linkman = new JsonObject();
								linkman.add("userID", userInfo.get("userID"));
								linkman.add("name", userInfo.get("userName"));
								linkman.add("mobile", userInfo.get("mobile"));
								members.add(member(abstractInfo, linkman));
							}
						}
					}
				}
				JsonObject content = new JsonObject();
				content.add("arrMemberInfo", page(members, request));
				return BackendServer.Reply.ok(content);
			}
		});

		server.register(5040, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				String name = request.get("companyName") == null ? "" : request.get("companyName").trim();
				JsonArray companies = new JsonArray();
				List<String> seen = new ArrayList<String>();
				synchronized (store) {
					for (JsonElement e : store.table("users")) {
						JsonObject userInfo = e.getAsJsonObject().getAsJsonObject("userInfo");
						JsonObject company = userInfo.getAsJsonObject("companyInfo");
						String companyName = BackendServer.string(company, "companyName");
						String id = BackendServer.string(company, "companyID");
						if (companyName != null && companyName.contains(name) && !seen.contains(id)) {
							seen.add(id);
							JsonObject info = company.deepCopy();
							info.add("linkmanName", userInfo.get("userName"));
							info.add("linkmanMobile", userInfo.get("mobile"));
							companies.add(info);
						}
					}
				}
				JsonObject content = new JsonObject();
				content.add("arrCompanyInfo", companies);
				return BackendServer.Reply.ok(content);
			}
		});

		server.register(4000, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				String mine = companyID(request.user);
				List<JsonObject> found = new ArrayList<JsonObject>();
				synchronized (store) {
					for (JsonElement e : store.table("policies")) {
						JsonObject policy = e.getAsJsonObject();
						if (mine.equals(BackendServer.string(policy, "companyID"))
								&& matches(policy, request, "startCityCode", "startCityCode")
								&& matches(policy, request, "destCityCode", "destCityCode")
								&& matches(policy, request, "insuranceProduct", "insuranceProduct")
								&& matches(policy, request, "policyStatus", "policyStatus")
								&& contains(request.get("vehicleCode"), BackendServer.string(policy, "vehicleCode"))
								&& contains(request.get("driverName"), BackendServer.string(policy, "driverName"))) {
							found.add(policy);
						}
					}
				}
				JsonObject content = new JsonObject();
				content.add("arrPolicyInfo", page(found, request));
				return BackendServer.Reply.ok(content);
			}
		});
	}

	private static String companyID(JsonObject user) {
		return user.getAsJsonObject("userInfo").getAsJsonObject("companyInfo").get("companyID").getAsString();
	}

	/** The company of a registered user as an order side: {userID, userName, mobile, companyInfo}. */
	private static JsonObject company(Store store, String companyID) {
		JsonObject user = companyID == null ? null : store.find("users", "userInfo.companyInfo.companyID", companyID);
		return user == null ? null : user.getAsJsonObject("userInfo").deepCopy();
	}

	private static boolean same(JsonObject record, String key, String value) {
		return value != null && value.equals(BackendServer.string(record, key));
	}

	/** An empty filter matches every record; else the record's value must equal it. */
	private static boolean matches(JsonObject record, BackendServer.Request request, String key, String recordKey) {
		String value = request.get(key);
		return value == null || value.isEmpty() || value.equals(BackendServer.string(record, recordKey));
	}

	private static boolean code(String filter, String cityCode) {
		return filter == null || filter.isEmpty() || filter.equals(cityCode);
	}

	/** The filter text ("name（mobile）" for a driver) holds the record's value. */
	private static boolean contains(String filter, String value) {
		return filter == null || filter.isEmpty() || (value != null && filter.contains(value));
	}

	private static String city(JsonObject order, String side) {
		JsonElement linkman = order.get(side);
		if (linkman == null || !linkman.isJsonObject() || !linkman.getAsJsonObject().has("addressInfo")
				|| !linkman.getAsJsonObject().get("addressInfo").isJsonObject()) {
			return null;
		}
		return BackendServer.string(linkman.getAsJsonObject().getAsJsonObject("addressInfo"), "cityCode");
	}

	private static void party(JsonObject order, String side, String companySide, List<JsonObject> members, List<String> seen) {
		JsonObject linkman = order.getAsJsonObject(side);
		String key = linkman.toString();
		if (seen.contains(key)) {
			return;
		}
		seen.add(key);
		JsonObject abstractInfo = new JsonObject();
		abstractInfo.add("companyName", linkman.get("companyName"));
		JsonElement company = order.get(companySide);
		if (company != null && company.isJsonObject()) {
			abstractInfo.add("unifiedSocialCreditIdentifier", company.getAsJsonObject().get("unifiedSocialCreditIdentifier"));
		}
		members.add(member(abstractInfo, linkman));
	}

	private static JsonObject member(JsonObject companyAbstractInfo, JsonObject linkmanInfo) {
		JsonObject member = new JsonObject();
		member.add("companyAbstractInfo", companyAbstractInfo);
		member.add("linkmanInfo", linkmanInfo);
		return member;
	}

	/** The page pageIndex (from 0) of pageSize records; without a pageSize, all of them. */
	private static JsonArray page(List<JsonObject> records, BackendServer.Request request) {
		int index = request.get("pageIndex") == null ? 0 : Integer.parseInt(request.get("pageIndex"));
		int size = request.get("pageSize") == null ? records.size() : Integer.parseInt(request.get("pageSize"));
		JsonArray page = new JsonArray();
		for (int i = index * size; i < records.size() && i < (index + 1) * size; i++) {
			page.add(records.get(i));
		}
		return page;
	}
}
