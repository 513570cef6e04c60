// Stand-in of the app's backend: the services of home counters, notices, search, ratings, lists, friend and company requests.
// 7000 notices, 7118 desk counters, 605 latest dispatches, 7115 document search, 7128 rating items,
// 905 send a rating, 906 list ratings, 907 revoke my rating (number picked), 116 colleagues, 703 centres, 6020 supply points, 109/1206 answer a user's or a
// company's request, 1203 remove a colleague; orders are OrderServices' table "orders". Every record of a company carries its "companyID" (a batch
// made by 603, its carrierInfo's company). Data:
// table "notices" of NoticeInfo {content, issueTime, issuer};
// table "orders" of OrderAbstractInfo {orderID, orderCode, orderStatus, createTime, settleMoney, ..};
// table "dispatchBatches" of DispatchBatchInfo {dispatchBatchID, dispatchBatchCode, createTime,
//   verificationStatus (1134000 unpaid, other paid), verificationAmount, arrDispatchAbstractInfo[..]};
// table "vehicles" of {vehicleID, ..}; table "centres" of CentreAbstractInfo;
// table "supplies" of CompanySupplyInfo + {supplyType, longitude, latitude} (distance computed);
// table "ratings" (kept: RatingInfo + {raterUserID, companyID rated, type, recordID});
// table "requests" of {type "user"|"company", fromUserID | companyID, toUserID, status pending|agreed|rejected};
// object "ratingSettings" (agentCode -> [RatingSettingInfo of items five and six]); company settings
// (215) are the companySettingInfo of DispatchServices.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class HomeServices {

	static void register(BackendServer server) {
		final Store store = server.getStore();

		// newest notices first; totalCount is the number of notices held
		server.register(7000, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				List<JsonObject> notices = newestFirst(ofCompany(store, "notices", null), "issueTime");
				JsonObject content = page(request, notices, "arrNoticeInfo");
				content.addProperty("totalCount", notices.size());
				return BackendServer.Reply.ok(content);
			}
		});

		server.register(7118, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				String companyID = request.get("companyID");
				if (companyID == null) {
					return BackendServer.Reply.error(-1, "公司不能为空");
				}
				int batches = 0;
				BigDecimal paid = BigDecimal.ZERO;
				BigDecimal unpaid = BigDecimal.ZERO;
				for (JsonObject batch : ofCompany(store, "dispatchBatches", companyID)) {
					batches++;
					String status = BackendServer.string(batch, "verificationStatus");
					String amount = BackendServer.string(batch, "verificationAmount");
					BigDecimal money = amount == null ? BigDecimal.ZERO : new BigDecimal(amount);
					if ("1134000".equals(status)) {
						unpaid = unpaid.add(money);
					} else if (status != null) {
						paid = paid.add(money);
					}
				}
				JsonObject content = new JsonObject();
				content.addProperty("dispatchBatchCount", String.valueOf(batches));
				content.addProperty("vehicleCount", String.valueOf(ofCompany(store, "vehicles", companyID).size()));
				content.addProperty("paidAmount", paid.toPlainString());
				content.addProperty("unpaidAmount", unpaid.toPlainString());
				content.addProperty("turnover", paid.add(unpaid).toPlainString());
				return BackendServer.Reply.ok(content);
			}
		});

		// the dispatches of my company's batches (isMyDispatch: those I drive), newest first
		server.register(605, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				boolean mine = Boolean.parseBoolean(request.get("isMyDispatch"));
				String me = request.user.getAsJsonObject("userInfo").get("userID").getAsString();
				List<JsonObject> dispatches = new ArrayList<JsonObject>();
				for (JsonObject batch : ofCompany(store, "dispatchBatches", mine ? null : companyID(request))) {
					if (batch.has("arrDispatchAbstractInfo")) {
						for (JsonElement e : batch.getAsJsonArray("arrDispatchAbstractInfo")) {
							JsonElement driver = e.getAsJsonObject().get("chiefDriverAbstractInfo");
							if (!mine || (driver != null && driver.isJsonObject() && me.equals(BackendServer.string(driver.getAsJsonObject(), "userID")))) {
								dispatches.add(e.getAsJsonObject());
							}
						}
					}
				}
				return BackendServer.Reply.ok(page(request, newestFirst(dispatches, "createTime"),
						"arrDispatchAbstractInfo"));
			}
		});

		// my company's orders (1133000) and dispatch batches (1133030) whose code holds the number
		server.register(7115, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				String code = request.get("documentCode");
				if (code == null || code.trim().isEmpty()) {
					return BackendServer.Reply.error(-1, "请输入单号");
				}
				List<JsonObject> found = new ArrayList<JsonObject>();
				for (JsonObject order : ofCompany(store, "orders", companyID(request))) {
					if (String.valueOf(BackendServer.string(order, "orderCode")).contains(code.trim())) {
						found.add(document(1133000, "orderAbstractInfo", order));
					}
				}
				for (JsonObject batch : ofCompany(store, "dispatchBatches", companyID(request))) {
					if (String.valueOf(BackendServer.string(batch, "dispatchBatchCode")).contains(code.trim())) {
						found.add(document(1133030, "dispatchBatchInfo", batch));
					}
				}
				return BackendServer.Reply.ok(page(request, found, "arrDocumentInfo"));
			}
		});

		server.register(7128, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				JsonElement items = request.get("agentCode") == null ? null
						: store.object("ratingSettings").get(request.get("agentCode"));
				JsonObject content = new JsonObject();
				content.add("arrRatingSettingInfo", items == null ? new JsonArray() : items);
				return BackendServer.Reply.ok(content);
			}
		});

		// a new rating of a record, or (with ratingID) a change of my own; scores are 1 to 5
		server.register(905, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				if (request.get("companyID") == null || request.get("recordID") == null) {
					return BackendServer.Reply.error(-1, "评价对象不能为空");
				}
				String[] scores = request.body.has("ext1")
						? new String[] { "transportEfficiencyScore", "transportSecurityScore", "serviceQualityScore",
								"consumerSatisfactionScore", "ext1", "ext2" }
						: new String[] { "score" };
				for (String key : scores) {
					int score = request.body.get(key).getAsInt();
					if (score < 1 || score > 5) {
						return BackendServer.Reply.error(-1, "评分须为1到5星");
					}
				}
				String me = request.user.getAsJsonObject("userInfo").get("userID").getAsString();
				synchronized (store) {
					JsonObject rating = null;
					for (JsonElement e : store.table("ratings")) {
						JsonObject r = e.getAsJsonObject();
						if (request.get("ratingID") != null ? request.get("ratingID").equals(BackendServer.string(r, "ratingID"))
								: me.equals(BackendServer.string(r, "raterUserID"))
										&& request.get("recordID").equals(BackendServer.string(r, "recordID"))
										&& request.get("ratingType").equals(BackendServer.string(r, "ratingType"))) {
							rating = r;
						}
					}
					if (request.get("ratingID") == null && rating != null) {
						return BackendServer.Reply.error(-1, "已评价过");
					}
					if (request.get("ratingID") != null && (rating == null || !me.equals(BackendServer.string(rating, "raterUserID")))) {
						return BackendServer.Reply.error(-1, "评价不存在");
					}
					if (rating == null) {
						rating = new JsonObject();
						rating.addProperty("ratingID", store.nextId("R"));
						rating.addProperty("raterUserID", me);
						store.table("ratings").add(rating);
					}
					for (String key : new String[] { "companyID", "ratingType", "type", "recordID", "comment", "score",
							"transportEfficiencyScore", "transportSecurityScore", "serviceQualityScore",
							"consumerSatisfactionScore", "ext1", "ext2" }) {
						if (request.body.has(key)) {
							rating.add(key, request.body.get(key));
						}
					}
					rating.addProperty("ratingTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
					JsonObject content = new JsonObject();
					content.add("ratingID", rating.get("ratingID"));
					return BackendServer.Reply.ok(content);
				}
			}
		});

		// the ratings of a record (recordID), else those my company received; newest first
		server.register(906, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				String recordID = request.get("recordID");
				List<JsonObject> ratings = new ArrayList<JsonObject>();
				synchronized (store) {
					for (JsonElement e : store.table("ratings")) {
						JsonObject r = e.getAsJsonObject();
						if (recordID != null ? recordID.equals(BackendServer.string(r, "recordID"))
								: companyID(request).equals(BackendServer.string(r, "companyID"))) {
							ratings.add(ratingInfo(store, r));
						}
					}
				}
				return BackendServer.Reply.ok(page(request, newestFirst(ratings, "ratingTime"), "arrRatingInfo"));
			}
		});

		// revokes a rating of my own (service number picked: the sources name none)
		server.register(907, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				String me = request.user.getAsJsonObject("userInfo").get("userID").getAsString();
				synchronized (store) {
					JsonObject rating = store.find("ratings", "ratingID", String.valueOf(request.get("ratingID")));
					if (rating == null || !me.equals(BackendServer.string(rating, "raterUserID"))) {
						return BackendServer.Reply.error(-1, "评价不存在");
					}
					store.table("ratings").remove(rating);
					return BackendServer.Reply.ok(null);
				}
			}
		});

		// queryType 1: the other users of my company
		server.register(116, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				if (!"1".equals(request.get("queryType"))) {
					return BackendServer.Reply.error(-1, "不支持的查询类型");
				}
				String me = request.user.getAsJsonObject("userInfo").get("userID").getAsString();
				List<JsonObject> users = new ArrayList<JsonObject>();
				synchronized (store) {
					for (JsonElement e : store.table("users")) {
						JsonObject info = e.getAsJsonObject().getAsJsonObject("userInfo");
						if (!me.equals(BackendServer.string(info, "userID")) && companyID(request).equals(companyOf(info))) {
							JsonObject user = new JsonObject();
							for (String key : new String[] { "userID", "userName", "mobile", "portraitPhotoUrl" }) {
								user.add(key, info.get(key));
							}
							user.add("companyAbstractInfo", info.get("companyInfo"));
							users.add(user);
						}
					}
				}
				return BackendServer.Reply.ok(page(request, users, "arrUserAbstractInfo"));
			}
		});

		server.register(703, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				return BackendServer.Reply.ok(page(request, ofCompany(store, "centres", companyID(request)),
						"arrCentreAbstractInfo"));
			}
		});

		// supply points of the type, nearest first, with their distance in km from the request's place
		server.register(6020, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				final double lon = Double.parseDouble(request.get("longitude"));
				final double lat = Double.parseDouble(request.get("latitude"));
				List<JsonObject> supplies = new ArrayList<JsonObject>();
				synchronized (store) {
					for (JsonElement e : store.table("supplies")) {
						JsonObject s = e.getAsJsonObject();
						if (String.valueOf(request.get("supplyType")).equals(BackendServer.string(s, "supplyType"))) {
							JsonObject supply = s.deepCopy();
							supply.addProperty("distance", String.format(java.util.Locale.US, "%.1f",
									distance(lon, lat, s.get("longitude").getAsDouble(), s.get("latitude").getAsDouble())));
							supplies.add(supply);
						}
					}
				}
				Collections.sort(supplies, new Comparator<JsonObject>() {
					@Override
					public int compare(JsonObject a, JsonObject b) {
						return Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble());
					}
				});
				return BackendServer.Reply.ok(page(request, supplies, "arrCompanySupplyInfo"));
			}
		});

		// a user asked to join my company: agreeing moves the user into it
		server.register(109, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				synchronized (store) {
					JsonObject pending = pending(store, request, "user", "fromUserID", request.get("applicantUserID"));
					if (pending == null) {
						return BackendServer.Reply.error(-1, "申请不存在或已处理");
					}
					if (Boolean.parseBoolean(request.get("isAgree"))) {
						JsonObject applicant = store.find("users", "userInfo.userID", request.get("applicantUserID"));
						applicant.getAsJsonObject("userInfo").add("companyInfo",
								request.user.getAsJsonObject("userInfo").get("companyInfo").deepCopy());
					}
					return answered(pending, request);
				}
			}
		});

		// a company invited me: agreeing makes me one of its users
		server.register(1206, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				synchronized (store) {
					JsonObject pending = pending(store, request, "company", "companyID", request.get("companyID"));
					if (pending == null) {
						return BackendServer.Reply.error(-1, "邀请不存在或已处理");
					}
					if (Boolean.parseBoolean(request.get("isAgree"))) {
						JsonObject member = store.find("users", "userInfo.companyInfo.companyID", request.get("companyID"));
						request.user.getAsJsonObject("userInfo").add("companyInfo",
								member.getAsJsonObject("userInfo").get("companyInfo").deepCopy());
					}
					return answered(pending, request);
				}
			}
		});

		// a colleague leaves my company for a company of his own
		server.register(1203, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				synchronized (store) {
					JsonObject user = store.find("users", "userInfo.userID", request.get("userID"));
					if (user == null || !companyID(request).equals(companyOf(user.getAsJsonObject("userInfo")))) {
						return BackendServer.Reply.error(-1, "该用户不是本公司成员");
					}
					JsonObject company = user.getAsJsonObject("userInfo").getAsJsonObject("companyInfo").deepCopy();
					company.addProperty("companyID", store.nextId("C"));
					company.addProperty("companyName", BackendServer.string(user.getAsJsonObject("userInfo"), "userName"));
					user.getAsJsonObject("userInfo").add("companyInfo", company);
					return BackendServer.Reply.ok(null);
				}
			}
		});

	}

	private static String companyOf(JsonObject userInfo) {
		JsonElement company = userInfo.get("companyInfo");
		return company == null || !company.isJsonObject() ? null : BackendServer.string(company.getAsJsonObject(), "companyID");
	}

	private static String companyID(BackendServer.Request request) {
		return String.valueOf(companyOf(request.user.getAsJsonObject("userInfo")));
	}

	/**
	 * A kept rating as RatingInfo: busiType is its type (1 an order, else a dispatch), the rater as
	 * ratingUserAbstractInfo, and the code, first cargo line, date, route and (an order's) settled
	 * money as contractPrice of the record rated.
	 */
	private static JsonObject ratingInfo(Store store, JsonObject rating) {
		JsonObject info = rating.deepCopy();
		info.add("busiType", rating.get("type"));
		JsonObject rater = store.find("users", "userInfo.userID", BackendServer.string(rating, "raterUserID"));
		if (rater != null) {
			JsonObject user = rater.getAsJsonObject("userInfo");
			JsonObject abstractInfo = new JsonObject();
			for (String key : new String[] { "userID", "userName", "mobile", "portraitPhotoUrl" }) {
				if (user.has(key)) {
					abstractInfo.add(key, user.get(key));
				}
			}
			abstractInfo.add("companyAbstractInfo", user.get("companyInfo"));
			info.add("ratingUserAbstractInfo", abstractInfo);
		}
		String recordID = String.valueOf(BackendServer.string(rating, "recordID"));
		JsonObject record = "1".equals(BackendServer.string(rating, "type")) ? store.find("orders", "orderID", recordID) : null;
		for (JsonElement b : record == null ? store.table("dispatchBatches") : new JsonArray()) {
			for (JsonElement d : b.getAsJsonObject().has("arrDispatchAbstractInfo")
					? b.getAsJsonObject().getAsJsonArray("arrDispatchAbstractInfo") : new JsonArray()) {
				if (recordID.equals(BackendServer.string(d.getAsJsonObject(), "dispatchID"))) {
					record = d.getAsJsonObject();
				}
			}
		}
		if (record != null) {
			String code = BackendServer.string(record, "orderCode");
			info.addProperty("recordCode", code != null ? code : BackendServer.string(record, "dispatchCode"));
			info.add("tradeDate", record.get("createTime"));
			if (record.has("arrCargoInfo") && record.getAsJsonArray("arrCargoInfo").size() > 0) {
				info.add("cargoInfo", record.getAsJsonArray("arrCargoInfo").get(0));
			}
			for (String[] side : new String[][] { { "deliveryCityInfo", "consignorInfo" }, { "destinationCityInfo", "consigneeInfo" } }) {
				JsonElement linkman = record.get(side[1]);
				info.add(side[0], linkman != null && linkman.isJsonObject() ? linkman.getAsJsonObject().get("addressInfo") : null);
			}
			info.add("contractPrice", record.get("settleMoney"));
		}
		return info;
	}

	/** The records of a company, or all of the table for a null company. */
	private static List<JsonObject> ofCompany(Store store, String table, String companyID) {
		List<JsonObject> result = new ArrayList<JsonObject>();
		synchronized (store) {
			for (JsonElement e : store.table(table)) {
				JsonObject record = e.getAsJsonObject();
				if (companyID == null || companyID.equals(BackendServer.string(record, "companyID"))
						|| (record.has("carrierInfo") && companyID.equals(companyOf(record.getAsJsonObject("carrierInfo"))))
						|| companyID.equals(BackendServer.string(record, "trustorCompanyID"))
						|| companyID.equals(BackendServer.string(record, "carrierCompanyID"))) {
					result.add(e.getAsJsonObject());
				}
			}
		}
		return result;
	}

	private static List<JsonObject> newestFirst(List<JsonObject> records, final String timeKey) {
		List<JsonObject> list = new ArrayList<JsonObject>(records);
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return String.valueOf(BackendServer.string(b, timeKey)).compareTo(String.valueOf(BackendServer.string(a, timeKey)));
			}
		});
		return list;
	}

	/** One page (pageIndex from 0, pageSize) of the records under the key. */
	private static JsonObject page(BackendServer.Request request, List<JsonObject> records, String key) {
		int index = request.get("pageIndex") == null ? 0 : Integer.parseInt(request.get("pageIndex"));
		int size = request.get("pageSize") == null ? 10 : Integer.parseInt(request.get("pageSize"));
		JsonArray array = new JsonArray();
		for (int i = index * size; i >= 0 && i < records.size() && i < (index + 1) * size; i++) {
			array.add(records.get(i));
		}
		JsonObject content = new JsonObject();
		content.add(key, array);
		return content;
	}

	private static JsonObject document(int type, String key, JsonObject record) {
		JsonObject document = new JsonObject();
		document.addProperty("documentType", type);
		document.add(key, record);
		return document;
	}

	private static JsonObject pending(Store store, BackendServer.Request request, String type, String key, String value) {
		String me = request.user.getAsJsonObject("userInfo").get("userID").getAsString();
		for (JsonElement e : store.table("requests")) {
			JsonObject r = e.getAsJsonObject();
			if (type.equals(BackendServer.string(r, "type")) && me.equals(BackendServer.string(r, "toUserID"))
					&& value != null && value.equals(BackendServer.string(r, key)) && "pending".equals(BackendServer.string(r, "status"))) {
				return r;
			}
		}
		return null;
	}

	private static BackendServer.Reply answered(JsonObject pending, BackendServer.Request request) {
		pending.addProperty("status", Boolean.parseBoolean(request.get("isAgree")) ? "agreed" : "rejected");
		return BackendServer.Reply.ok(null);
	}

	/** Great-circle distance in km. */
	private static double distance(double lon1, double lat1, double lon2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
