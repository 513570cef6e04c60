// Stand-in of the app's backend: the services of dispatches, pick-up, sign-off, amounts, running state.
// 602 cargo lines of orders still to dispatch (by delivery and destination city), 603 create a dispatch batch, 612 list batches, 613 one dispatch,
// 607 pick-up (one or a batch), 609 sign-off, 5000 batch sign-off by an agent, 7107/7108 correct loaded/signed
// amounts, 7109 required photos, 215 company settings, 7112 settlement target, 3020 the dispatch's shipment on
// the shipment platform, 7111 vehicles of my company (GoodsServices answers 7106), 614 a dispatch's track points
// (number picked: the sources name none) (FleetServices answers 2020).
// 3020 answers the upload state a dispatch holds (alctShipmentsInfo, uploadResult; none: not uploaded).
// A pick-up (sign-off) done with handoverMode "1" by the consignor (consignee) shows a code; a submission of the
// same step with handoverMode "1" by another user confirms it (pickUpConfirmedBy / signConfirmedBy: that user's ID).
// Reads tables "orders" (as 501 sends them, with orderID, orderCode; cargo amounts of biz type 3), "drivers"
// (DriverAbstractInfo), "vehicles" (FleetServices' VehicleAbstractInfo2 records), the companySettingInfo of
// the company's users (Store.companySetting, with waybillSettlementTargetType), object "photoSettings" (documentType ->
// [{seq, field, required}]). Keeps table "dispatchBatches" (DispatchBatchInfo, businessAudit 2522100 until audited,
// each dispatch a DispatchInfo2 with dispatchStatus) and table "trackPoints" ({dispatchID, longitude, latitude}: those
// of the data file, then the positions sent with pick-up and sign-off).
// Amount biz types: 5 still to dispatch, 6 dispatched, 7 loaded, 8 received, 9 broken, 10 lost.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class DispatchServices {

	static final String UNEXECUTED = "1141000";
	static final String LOADED = "1141010";
	static final String SIGNED = "1141030";
	static final String[] AMOUNT_KEYS = {"weight", "volume", "quantity"};

	static void register(BackendServer server) {
		final Store store = server.getStore();

		server.register(602, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				synchronized (store) {
					JsonArray result = new JsonArray();
					for (JsonElement e : store.table("orders")) {
						JsonObject order = e.getAsJsonObject();
						String orderCode = request.get("orderCode");
						if ((orderCode != null ? !orderCode.equals(str(order, "orderCode"))
								: !companyID(request).equals(str(order, "carrierCompanyID")))
								|| !city(order, "consignorInfo", request.get("deliveryCityCode"))
								|| !city(order, "consigneeInfo", request.get("destinationCityCode"))) {
							continue;
						}
						JsonArray lines = new JsonArray();
						for (JsonElement c : array(order, "arrCargoInfo")) {
							JsonObject cargo = c.getAsJsonObject().deepCopy();
							JsonObject rest = remaining(store, order, cargo);
							if (rest != null) {
								cargo.add("arrAmountInfo", new JsonArray());
								cargo.getAsJsonArray("arrAmountInfo").add(rest);
								lines.add(cargo);
							}
						}
						if (lines.size() > 0) {
							JsonObject line = new JsonObject();
							for (String key : new String[]{"orderID", "orderCode", "consignorInfo", "consigneeInfo", "valuationMode",
									"deliveryCentreID", "destinationCentreID", "outerCode"}) {
								line.add(key, order.has(key) ? order.get(key) : JsonNull.INSTANCE);
							}
							line.add("arrCargoInfo", lines);
							result.add(line);
						}
					}
					JsonObject content = new JsonObject();
					content.add("arrDispatchCargoInfo", page(result, request));
					return BackendServer.Reply.ok(content);
				}
			}
		});

		server.register(603, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				JsonObject driver = object(request.body, "chiefDriver");
				JsonObject vehicle = object(request.body, "vehicleAbstractInfo");
				if (driver == null || vehicle == null) {
					return BackendServer.Reply.error(-1, "请选择司机和车辆");
				}
				synchronized (store) {
					JsonObject batch = new JsonObject();
					String now = now();
					batch.addProperty("dispatchBatchID", store.nextId("DB"));
					batch.addProperty("dispatchBatchCode", "PC" + store.nextId(""));
					batch.addProperty("createTime", now);
					batch.add("carrierInfo", request.user.get("userInfo"));
					batch.add("chiefDriver", driver);
					batch.add("vehicleAbstractInfo", vehicle);
					batch.addProperty("settlementObject", str(driver, "driverID"));
					batch.add("waybillSettlementTargetType", request.body.get("waybillSettlementTargetType"));
					batch.addProperty("businessAudit", "2522100");
					JsonArray dispatches = new JsonArray();
					for (JsonElement p : array(request.body, "arrDispatchPlanInfo")) {
						JsonObject plan = p.getAsJsonObject();
						JsonObject order = store.find("orders", "orderID", str(plan, "orderID"));
						if (order == null) {
							return BackendServer.Reply.error(-1, "订单不存在");
						}
						JsonArray cargos = new JsonArray();
						for (JsonElement c : array(plan, "arrCargoInfo")) {
							JsonObject cargo = c.getAsJsonObject().deepCopy();
							JsonObject planned = amount(cargo, 6);
							JsonObject rest = remaining(store, order, cargo);
							if (planned == null || rest == null || exceeds(planned, rest) || !positive(planned)) {
								return BackendServer.Reply.error(-1, str(cargo, "cargoName") + "的调度量须大于0且不超过待调度量");
							}
							cargo.add("arrAmountInfo", new JsonArray());
							cargo.getAsJsonArray("arrAmountInfo").add(planned);
							cargos.add(cargo);
						}
						if (cargos.size() == 0) {
							return BackendServer.Reply.error(-1, "没有要调度的货物");
						}
						JsonObject dispatch = new JsonObject();
						dispatch.addProperty("dispatchID", store.nextId("D"));
						dispatch.addProperty("dispatchCode", "YD" + store.nextId(""));
						dispatch.addProperty("dispatchStatus", UNEXECUTED);
						dispatch.addProperty("createTime", now);
						dispatch.add("dispatchBatchID", batch.get("dispatchBatchID"));
						dispatch.add("orderID", order.get("orderID"));
						dispatch.add("valuationMode", plan.get("valuationMode"));
						dispatch.add("consignorInfo", plan.get("consignorInfo"));
						dispatch.add("consigneeInfo", plan.get("consigneeInfo"));
						dispatch.add("carrierInfo", request.user.get("userInfo"));
						dispatch.add("chiefDriverAbstractInfo", driver);
						dispatch.add("vehicleAbstractInfo", vehicle);
						dispatch.add("arrCargoInfo", cargos);
						dispatches.add(dispatch);
					}
					if (dispatches.size() == 0) {
						return BackendServer.Reply.error(-1, "请选择要调度的货物");
					}
					batch.add("arrDispatchAbstractInfo", dispatches);
					batch.addProperty("dispatchBatchStatus", batchStatus(batch));
					store.table("dispatchBatches").add(batch);
					JsonObject content = new JsonObject();
					content.add("dispatchBatchID", batch.get("dispatchBatchID"));
					return BackendServer.Reply.ok(content);
				}
			}
		});

		server.register(612, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				synchronized (store) {
					JsonArray result = new JsonArray();
					JsonArray batches = store.table("dispatchBatches");
					for (int i = batches.size() - 1; i >= 0; i--) {
						JsonObject batch = batches.get(i).getAsJsonObject();
						if (visible(batch, request) && matches(batch, request)) {
							result.add(batch.deepCopy());
						}
					}
					JsonObject content = new JsonObject();
					content.add("arrDispatchBatchInfo", page(result, request));
					return BackendServer.Reply.ok(content);
				}
			}
		});

		server.register(613, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				synchronized (store) {
					JsonObject dispatch = dispatch(store, request.get("dispatchID"));
					return dispatch == null ? BackendServer.Reply.error(-1, "运单不存在") : BackendServer.Reply.ok(dispatch.deepCopy());
				}
			}
		});

		// pick-up: every dispatch listed must not be picked up yet; its loaded amounts (type 7) are kept
		server.register(607, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				synchronized (store) {
					JsonArray execs = array(request.body, "arrDispatchExecInfo");
					if (execs.size() == 0) {
						return BackendServer.Reply.error(-1, "没有可提货的运单");
					}
					if (execs.size() == 1 && confirm(store, request, str(execs.get(0).getAsJsonObject(), "dispatchID"), LOADED, "consignorInfo", "pickUpConfirmedBy")) {
						return BackendServer.Reply.ok(null);
					}
					List<JsonObject> dispatches = new ArrayList<JsonObject>();
					for (JsonElement e : execs) {
						JsonObject dispatch = dispatch(store, str(e.getAsJsonObject(), "dispatchID"));
						if (dispatch == null || !UNEXECUTED.equals(str(dispatch, "dispatchStatus"))) {
							return BackendServer.Reply.error(-1, "运单不存在或已提货");
						}
						if (!hasAmounts(e.getAsJsonObject(), 7)) {
							return BackendServer.Reply.error(-1, "请填写装运量");
						}
						dispatches.add(dispatch);
					}
					for (int i = 0; i < dispatches.size(); i++) {
						JsonObject dispatch = dispatches.get(i);
						keepAmounts(dispatch, execs.get(i).getAsJsonObject(), 7);
						dispatch.addProperty("dispatchStatus", LOADED);
						for (String key : new String[]{"deliveryDate", "desc", "handoverMode", "arrOtherPhotoInfo", "longitude", "latitude"}) {
							if (request.body.has(key)) {
								dispatch.add(key, request.body.get(key));
							}
						}
						keepStep(store, dispatch, request);
					}
					updateBatches(store);
					return BackendServer.Reply.ok(null);
				}
			}
		});

		server.register(609, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				synchronized (store) {
					if (confirm(store, request, request.get("dispatchID"), SIGNED, "consigneeInfo", "signConfirmedBy")) {
						return BackendServer.Reply.ok(null);
					}
					JsonObject dispatch = dispatch(store, request.get("dispatchID"));
					if (dispatch == null || !LOADED.equals(str(dispatch, "dispatchStatus"))) {
						return BackendServer.Reply.error(-1, "运单不存在或不在运输中");
					}
					if (!hasAmounts(request.body, 8)) {
						return BackendServer.Reply.error(-1, "请填写签收量");
					}
					keepAmounts(dispatch, request.body, 8);
					dispatch.addProperty("dispatchStatus", SIGNED);
					for (String key : new String[]{"consigneeName", "consigneeMobile", "signedTime", "desc", "handoverMode",
							"arrExecResult", "arrOtherPhotoInfo", "longitude", "latitude"}) {
						if (request.body.has(key)) {
							dispatch.add(key, request.body.get(key));
						}
					}
					keepStep(store, dispatch, request);
					updateBatches(store);
					return BackendServer.Reply.ok(null);
				}
			}
		});

		server.register(5000, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				synchronized (store) {
					JsonArray execs = array(request.body, "arrDispatchExecInfo");
					if (execs.size() == 0) {
						return BackendServer.Reply.error(-1, "没有可签收的运单");
					}
					for (JsonElement e : execs) {
						JsonObject dispatch = dispatch(store, str(e.getAsJsonObject(), "dispatchID"));
						if (dispatch == null || !LOADED.equals(str(dispatch, "dispatchStatus"))) {
							return BackendServer.Reply.error(-1, "运单不存在或不在运输中");
						}
					}
					for (JsonElement e : execs) {
						JsonObject dispatch = dispatch(store, str(e.getAsJsonObject(), "dispatchID"));
						keepAmounts(dispatch, e.getAsJsonObject(), 8);
						dispatch.addProperty("dispatchStatus", SIGNED);
						dispatch.add("consigneeName", request.body.get("consigneeName"));
						dispatch.add("signedTime", request.body.get("signedTime"));
						dispatch.add("isAgent", request.body.get("isAgent"));
					}
					updateBatches(store);
					return BackendServer.Reply.ok(null);
				}
			}
		});

		server.register(7107, true, adjust(store, 7, LOADED));
		server.register(7108, true, adjust(store, 8, SIGNED));

		server.register(7109, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				JsonElement photos = store.object("photoSettings").get(request.get("documentType"));
				JsonObject content = new JsonObject();
				content.add("arrPhotoInfo", photos == null ? new JsonArray() : photos);
				return BackendServer.Reply.ok(content);
			}
		});

		server.register(215, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				JsonObject content = new JsonObject();
				content.add("companySettingInfo", companySetting(store, request.get("companyId")));
				return BackendServer.Reply.ok(content);
			}
		});

		server.register(7112, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				JsonElement type = companySetting(store, request.get("companyId")).get("waybillSettlementTargetType");
				JsonObject content = new JsonObject();
				content.add("waybillSettlementTargetType", type == null ? JsonNull.INSTANCE : type);
				return BackendServer.Reply.ok(content);
			}
		});

		// the dispatch's upload to the shipment platform as the dispatch holds it; none held: not uploaded
		server.register(3020, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				synchronized (store) {
					JsonObject dispatch = dispatch(store, request.get("dispatchID"));
					if (dispatch == null) {
						return BackendServer.Reply.error(-1, "该单据暂没上传到安联，");
					}
					JsonObject content = new JsonObject();
					for (String key : new String[]{"alctShipmentsInfo", "uploadResult"}) {
						content.add(key, dispatch.has(key) ? dispatch.get(key) : JsonNull.INSTANCE);
					}
					return BackendServer.Reply.ok(content);
				}
			}
		});

		server.register(7111, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				JsonArray result = new JsonArray();
				synchronized (store) {
					for (JsonElement e : store.table("vehicles")) {
						if (contains(vehicleCode(e.getAsJsonObject()), request.get("vehicleCode"))
								&& array(e.getAsJsonObject(), "arrCompanyID").contains(new JsonPrimitive(companyID(request)))) {
							// this list shows the car under carInfo2
							JsonObject vehicle = e.getAsJsonObject().deepCopy();
							vehicle.add("carInfo2", vehicle.get("carInfo"));
							result.add(vehicle);
						}
					}
				}
				JsonObject content = new JsonObject();
				content.add("arrVehicleAbstractInfo", page(result, request));
				return BackendServer.Reply.ok(content);
			}
		});

		server.register(614, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				JsonArray points = new JsonArray();
				synchronized (store) {
					for (JsonElement e : store.table("trackPoints")) {
						if (String.valueOf(request.get("dispatchID")).equals(str(e.getAsJsonObject(), "dispatchID"))) {
							points.add(e.deepCopy());
						}
					}
				}
				JsonObject content = new JsonObject();
				content.add("arrLocationInfo", points);
				return BackendServer.Reply.ok(content);
			}
		});
	}

	/** The photos sent with a step get their URLs; its position is kept as a track point of the dispatch. */
	private static void keepStep(Store store, JsonObject dispatch, BackendServer.Request request) {
		for (JsonElement photo : array(dispatch, "arrOtherPhotoInfo")) {
			photo.getAsJsonObject().addProperty("otherPhotoUrl", request.baseUrl + "files/" + str(photo.getAsJsonObject(), "fileID"));
		}
		if (str(request.body, "longitude") != null && str(request.body, "latitude") != null) {
			JsonObject point = new JsonObject();
			point.add("dispatchID", dispatch.get("dispatchID"));
			point.add("longitude", request.body.get("longitude"));
			point.add("latitude", request.body.get("latitude"));
			store.table("trackPoints").add(point);
		}
	}

	/** 7107 / 7108: replaces the loaded or signed amounts of the dispatch's cargo lines. */
	private static BackendServer.Service adjust(final Store store, final int bizType, final String status) {
		return new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				synchronized (store) {
					JsonArray adjustments = array(request.body, "arrCargoAmountAdjustInfo");
					for (JsonElement e : adjustments) {
						JsonObject dispatch = dispatch(store, str(e.getAsJsonObject(), "dispatchID"));
						if (dispatch == null || !status.equals(str(dispatch, "dispatchStatus"))) {
							return BackendServer.Reply.error(-1, bizType == 7 ? "运单未提货，不能修改运载量" : "运单未签收，不能修改签收量");
						}
						if (cargo(dispatch, str(e.getAsJsonObject(), "cargoID")) == null) {
							return BackendServer.Reply.error(-1, "货物不存在");
						}
					}
					for (JsonElement e : adjustments) {
						JsonObject adjustment = e.getAsJsonObject();
						JsonObject cargo = cargo(dispatch(store, str(adjustment, "dispatchID")), str(adjustment, "cargoID"));
						JsonObject amount = amount(cargo, bizType);
						for (String key : AMOUNT_KEYS) {
							String value = str(adjustment, key);
							if (value == null) {
								amount.add(key, JsonNull.INSTANCE);
							} else {
								amount.addProperty(key, "quantity".equals(key) ? (Number) Long.valueOf(value) : Double.valueOf(value));
							}
						}
					}
					return BackendServer.Reply.ok(null);
				}
			}
		};
	}

	/** The amount of the cargo line of an order not dispatched yet (biz type 5), or null when none is left. */
	private static JsonObject remaining(Store store, JsonObject order, JsonObject cargo) {
		JsonObject orderCargo = null;
		for (JsonElement c : array(order, "arrCargoInfo")) {
			if (String.valueOf(str(c.getAsJsonObject(), "cargoID")).equals(str(cargo, "cargoID"))) {
				orderCargo = c.getAsJsonObject();
			}
		}
		JsonObject total = orderCargo == null ? null : amount(orderCargo, 3);
		if (total == null) {
			return null;
		}
		JsonObject rest = total.deepCopy();
		rest.addProperty("amountBizType", 5);
		for (JsonElement b : store.table("dispatchBatches")) {
			for (JsonElement d : array(b.getAsJsonObject(), "arrDispatchAbstractInfo")) {
				JsonObject dispatched = cargo(d.getAsJsonObject(), str(cargo, "cargoID"));
				JsonObject planned = dispatched == null ? null : amount(dispatched, 6);
				for (String key : AMOUNT_KEYS) {
					if (planned != null && number(planned, key) != null && number(rest, key) != null) {
						rest.addProperty(key, number(rest, key) - number(planned, key));
					}
				}
			}
		}
		return positive(rest) ? rest : null;
	}

	private static boolean exceeds(JsonObject amount, JsonObject limit) {
		for (String key : AMOUNT_KEYS) {
			Double value = number(amount, key);
			if (value != null && value > (number(limit, key) == null ? 0 : number(limit, key)) + 1e-9) {
				return true;
			}
		}
		return false;
	}

	private static boolean positive(JsonObject amount) {
		for (String key : AMOUNT_KEYS) {
			if (number(amount, key) != null && number(amount, key) > 1e-9) {
				return true;
			}
		}
		return false;
	}

	/** Whether every cargo line of the exec info has an amount of the biz type with a value. */
	private static boolean hasAmounts(JsonObject exec, int bizType) {
		for (JsonElement c : array(exec, "arrCargoInfo")) {
			JsonObject amount = amount(c.getAsJsonObject(), bizType);
			if (amount == null || (number(amount, "weight") == null && number(amount, "volume") == null
					&& number(amount, "quantity") == null)) {
				return false;
			}
		}
		return array(exec, "arrCargoInfo").size() > 0;
	}

	/** Copies the amounts of the biz type (and the broken and lost ones when signing) onto the dispatch's cargo lines. */
	private static void keepAmounts(JsonObject dispatch, JsonObject exec, int bizType) {
		for (JsonElement c : array(exec, "arrCargoInfo")) {
			JsonObject cargo = cargo(dispatch, str(c.getAsJsonObject(), "cargoID"));
			if (cargo == null) {
				continue;
			}
			for (int type = bizType; type <= (bizType == 8 ? 10 : bizType); type++) {
				JsonObject given = amount(c.getAsJsonObject(), type);
				if (given != null) {
					JsonObject kept = amount(cargo, type);
					if (kept != null) {
						array(cargo, "arrAmountInfo").remove(kept);
					}
					cargo.getAsJsonArray("arrAmountInfo").add(given.deepCopy());
				}
			}
		}
	}

	private static void updateBatches(Store store) {
		for (JsonElement b : store.table("dispatchBatches")) {
			b.getAsJsonObject().addProperty("dispatchBatchStatus", batchStatus(b.getAsJsonObject()));
		}
	}

	/** 1142000 none picked up, 1142010 some picked up, 1142020 all picked up, 1142030 all signed. */
	private static String batchStatus(JsonObject batch) {
		int unexecuted = 0;
		int signed = 0;
		JsonArray dispatches = array(batch, "arrDispatchAbstractInfo");
		for (JsonElement d : dispatches) {
			String status = str(d.getAsJsonObject(), "dispatchStatus");
			unexecuted += UNEXECUTED.equals(status) ? 1 : 0;
			signed += SIGNED.equals(status) ? 1 : 0;
		}
		if (unexecuted == dispatches.size()) {
			return "1142000";
		}
		if (signed == dispatches.size()) {
			return "1142030";
		}
		return unexecuted > 0 ? "1142010" : "1142020";
	}

	/** The carrier company, the chief driver, and the consignor and consignee of a dispatch see the batch. */
	private static boolean visible(JsonObject batch, BackendServer.Request request) {
		String userID = str(object(request.user, "userInfo"), "userID");
		if (companyID(request).equals(str(object(object(batch, "carrierInfo"), "companyInfo"), "companyID"))
				|| userID.equals(str(object(batch, "chiefDriver"), "userID"))) {
			return true;
		}
		for (JsonElement d : array(batch, "arrDispatchAbstractInfo")) {
			if (userID.equals(str(object(d.getAsJsonObject(), "consignorInfo"), "userID"))
					|| userID.equals(str(object(d.getAsJsonObject(), "consigneeInfo"), "userID"))) {
				return true;
			}
		}
		return false;
	}

	/** The list filters: order, dispatch status, audit status, delivery and destination city. */
	private static boolean matches(JsonObject batch, BackendServer.Request request) {
		if (request.get("dispatchBatchID") != null && !request.get("dispatchBatchID").equals(str(batch, "dispatchBatchID"))) {
			return false;
		}
		if (request.get("orderAuditorStatus") != null && !request.get("orderAuditorStatus").equals(str(batch, "businessAudit"))) {
			return false;
		}
		if (request.get("vehicleCode") != null && !contains(vehicleCode(object(batch, "vehicleAbstractInfo")), request.get("vehicleCode"))) {
			return false;
		}
		if (request.get("driverName") != null && !contains(str(object(batch, "chiefDriver"), "name"), request.get("driverName"))) {
			return false;
		}
		for (JsonElement d : array(batch, "arrDispatchAbstractInfo")) {
			JsonObject dispatch = d.getAsJsonObject();
			if ((request.get("orderID") == null || request.get("orderID").equals(str(dispatch, "orderID")))
					&& (request.get("dispatchStatus") == null || request.get("dispatchStatus").equals(str(dispatch, "dispatchStatus")))
					&& city(dispatch, "consignorInfo", request.get("deliveryCityCode"))
					&& city(dispatch, "consigneeInfo", request.get("destinationCityCode"))) {
				return true;
			}
		}
		return false;
	}

	private static boolean city(JsonObject dispatch, String linkman, String cityCode) {
		String code = str(object(object(dispatch, linkman), "addressInfo"), "cityCode");
		return cityCode == null || (code != null && code.startsWith(cityCode));
	}

	/**
	 * Confirms a step done by handover (its status reached with handoverMode "1", not yet confirmed) for a
	 * submission with handoverMode "1" by a user other than the party who handed over.
	 */
	private static boolean confirm(Store store, BackendServer.Request request, String dispatchID, String status, String party, String key) {
		JsonObject dispatch = dispatch(store, dispatchID);
		String userID = str(object(request.user, "userInfo"), "userID");
		if (dispatch == null || !status.equals(str(dispatch, "dispatchStatus")) || !"1".equals(str(dispatch, "handoverMode"))
				|| !"1".equals(request.get("handoverMode")) || dispatch.has(key) || userID.equals(str(object(dispatch, party), "userID"))) {
			return false;
		}
		dispatch.addProperty(key, userID);
		return true;
	}

	private static JsonObject dispatch(Store store, String dispatchID) {
		for (JsonElement b : store.table("dispatchBatches")) {
			for (JsonElement d : array(b.getAsJsonObject(), "arrDispatchAbstractInfo")) {
				if (d.getAsJsonObject().get("dispatchID").getAsString().equals(dispatchID)) {
					return d.getAsJsonObject();
				}
			}
		}
		return null;
	}

	private static JsonObject cargo(JsonObject holder, String cargoID) {
		for (JsonElement c : array(holder, "arrCargoInfo")) {
			if (str(c.getAsJsonObject(), "cargoID") != null && str(c.getAsJsonObject(), "cargoID").equals(cargoID)) {
				return c.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject amount(JsonObject cargo, int bizType) {
		for (JsonElement a : array(cargo, "arrAmountInfo")) {
			if (a.getAsJsonObject().get("amountBizType").getAsInt() == bizType) {
				return a.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject companySetting(Store store, String companyId) {
		JsonObject user = companyId == null ? null : store.find("users", "userInfo.companyInfo.companyID", companyId);
		return user == null ? new JsonObject() : store.companySetting(user.getAsJsonObject("userInfo").getAsJsonObject("companyInfo"));
	}

	private static String companyID(BackendServer.Request request) {
		String id = str(object(object(request.user, "userInfo"), "companyInfo"), "companyID");
		return id == null ? "" : id;
	}

	private static String vehicleCode(JsonObject vehicle) {
		String code = str(object(vehicle, "carInfo"), "vehicleCode");
		return code != null ? code : str(vehicle, "vehicleCode");
	}

	private static boolean contains(String value, String part) {
		return part == null || part.isEmpty() || (value != null && value.contains(part));
	}

	private static JsonArray page(JsonArray all, BackendServer.Request request) {
		int size = request.get("pageSize") == null ? 10 : (int) Double.parseDouble(request.get("pageSize"));
		int index = request.get("pageIndex") == null ? 0 : (int) Double.parseDouble(request.get("pageIndex"));
		if (size <= 0) {
			return all;
		}
		JsonArray page = new JsonArray();
		for (int i = index * size; i < all.size() && i < (index + 1) * size; i++) {
			page.add(all.get(i));
		}
		return page;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static JsonObject object(JsonObject holder, String key) {
		return holder != null && holder.has(key) && holder.get(key).isJsonObject() ? holder.getAsJsonObject(key) : null;
	}

	private static JsonArray array(JsonObject holder, String key) {
		return holder != null && holder.has(key) && holder.get(key).isJsonArray() ? holder.getAsJsonArray(key) : new JsonArray();
	}

	private static String str(JsonObject holder, String key) {
		return holder == null ? null : BackendServer.string(holder, key);
	}

	private static Double number(JsonObject holder, String key) {
		return holder.has(key) && !holder.get(key).isJsonNull() ? holder.get(key).getAsDouble() : null;
	}
}
