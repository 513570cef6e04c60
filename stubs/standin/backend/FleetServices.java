// Stand-in of the app's backend: the services of drivers, vehicles, teams, certification, company.
// 6010 form field settings, 800 save/certify a driver, 801 delete, 802 my drivers, 803 driver detail,
// 5030 user by mobile, 7113 platform drivers by mobile, 401 save a vehicle, 403/2020 my vehicles,
// 404 vehicle detail, 7110 delete, 7123 platform vehicle by plate, 405 my vehicle teams, 406 a new
// team of my company (number picked: the team screen names none),
// 110 update my company, 105 personal certification (from AccountServices).
// Data: tables "drivers" (DriverInfo fields + companyID, userID, arrTeamID), "vehicles" (VehicleInfo2
// fields + carInfo, vehicleCode, arrCompanyID), "teams" ({teamID, teamName, companyID}); objects
// "documentSettings" (companyID -> documentType -> [{objAttr, required, show}]) and "cities"
// (cityCode -> name). Uploaded file IDs are kept with their URLs (GET files/<id>).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Registers numbered handlers on the BackendServer that read and change the shared Store's
 * drivers, vehicles, teams, users and settings, holding the store's lock around many of the table
 * scans and writes. Saving a driver or a vehicle either updates the record found by its ID or
 * creates one with a new ID. It then copies the listed request keys, moves others to new record
 * keys, and turns each uploaded file ID into a files/<id> URL under the request's base URL. List
 * handlers keep records of the caller's company, optionally of one team, then slice them by
 * pageIndex and pageSize, with a page size of 10 when none is given. certifyPerson is not
 * registered here; it writes the given user's personal certification and sets its status to 2.
 */
class FleetServices {

	/** Request keys of a driver copied as they are. */
	private static final String[] DRIVER_KEYS = { "name", "mobile", "idNumber", "gender", "bankcardNumber",
			"driverLicenseNo", "desc", "openingBank", "bankAccName", "resMobile", "driverLicenseAuthority",
			"qualificationCertificateNumber", "qualificationCertificateStartDate", "qualificationCertificateExpiryDate",
			"effectiveStartDate", "effectiveEndDate", "driverLicenseType" };
	/** Request key -> record key: the licence dates and the photos (file ID -> URL). */
	private static final String[][] DRIVER_RENAMED = { { "driverLicenseFirstGetDate", "driverLicenceFirstGetDate" },
			{ "driverLicenseStartDate", "driverLicenceStartDate" }, { "driverLicenseExpiryDate", "driverLicenceExpiryDate" } };
	private static final String[][] DRIVER_PHOTOS = { { "portraitPhotoFileID", "portraitPhotoUrl" },
			{ "idFrontPhotoFileID", "idPhotoUrl" }, { "idBackPhotoFileID", "idBackPhotoFileUrl" },
			{ "bankCardFrontPhotoFileID", "bankCardFrontPhotoUrl" }, { "licensePhotoFileID", "licensePhotoUrl" },
			{ "qualificationCertificateFileID", "qualificationCertificatePhotoUrl" } };

	private static final String[] VEHICLE_KEYS = { "vehicleMode", "settleCompanyID", "settleCompanyBankAccount",
			"settleCompanyBankAccountName", "settleCompanyOpeningBank", "settleCompanyReserveMobile", "ownerIdNo",
			"ownerRoadTransportOperationPermitCode", "ownerRoadTransportOperationPermitStartDate",
			"ownerRoadTransportOperationPermitExpiryDate", "roadTransportCertificateCheckDate", "deviceCode", "ownerName",
			"ownerMobile", "roadTranCertWord", "trailerCode", "trailerTonnage", "trailerGrossMass", "relationType" };
	private static final String[][] VEHICLE_RENAMED = { { "roadTransportCertificateNumber", "roadTranCertCode" },
			{ "roadTransportCertificateExpireDate", "roadTranCertAvailableDate" } };
	private static final String[][] VEHICLE_PHOTOS = { { "roadTransportCertificatePhotoID", "roadTransportBusinessLicensePhotoUrl" },
			{ "alignmentProtocolPhotoID", "alignmentProtocolPhotoUrl" }, { "manVehiclePhotoID", "manVehiclePhotoUrl" },
			{ "ownerStatementPhotoID", "ownerStatementPhotoUrl" }, { "attachStatementPhotoID", "attachStatementPhotoUrl" },
			{ "ownerRoadTransportOperationPermitPhotoID", "ownerRoadTransportOperationPermitPhotoUrl" } };
	private static final String[][] LICENSE_PHOTOS = { { "driveringLicensePhotoID", "drivingLicensePhotoUrl" },
			{ "driveringLicenseFrontID", "driveringLicenseFrontUrl" }, { "driveringLicenseBackID", "driveringLicenseBackUrl" } };
	private static final String[][] ARCHIVE_PHOTOS = { { "registraterCertificateID", "registraterCertificateUrl" },
			{ "inspectionCertificateID", "inspectionCertificateUrl" }, { "purchaseTaxID", "purchaseTaxUrl" },
			{ "purchaseInvoiceID", "purchaseInvoiceUrl" } };
	/** carInfo dictionary ID -> shown name, and the dictionary it comes from. */
	private static final String[][] CAR_DICTS = { { "typeID", "type", "car_type" }, { "lengthID", "length", "car_length" },
			{ "widthID", "width", "car_width" }, { "vehicleCodeColor", "vehicleCodeColorDesc", "vehicle_code_color" },
			{ "vehicleEnergyType", "vehicleEnergyTypeDesc", "vehicle_mode" } };

	static void register(BackendServer server) {
		final Store store = server.getStore();

		server.register(6010, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				JsonElement company = store.object("documentSettings").get(request.get("companyId"));
				JsonElement fields = company == null ? null : company.getAsJsonObject().get(request.get("documentType"));
				JsonObject content = new JsonObject();
				content.add("arrCustomDocumentInfo", fields == null ? new JsonArray() : fields);
				return BackendServer.Reply.ok(content);
			}
		});

		server.register(800, false, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				synchronized (store) {
					return saveDriver(store, request);
				}
			}
		});

		server.register(801, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				synchronized (store) {
					JsonObject driver = store.find("drivers", "driverID", request.get("driverID"));
					if (driver == null || !companyID(request.user).equals(BackendServer.string(driver, "companyID"))) {
						return BackendServer.Reply.error(-1, "司机不存在");
					}
					store.table("drivers").remove(driver);
					return BackendServer.Reply.ok(null);
				}
			}
		});

		server.register(802, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				JsonArray drivers = new JsonArray();
				synchronized (store) {
					for (JsonElement e : store.table("drivers")) {
						JsonObject driver = e.getAsJsonObject();
						if (companyID(request.user).equals(BackendServer.string(driver, "companyID"))
								&& inTeam(driver.get("arrTeamID"), request.get("teamID"))) {
							drivers.add(driver);
						}
					}
				}
				return list("arrDriverInfo", page(drivers, request));
			}
		});

		server.register(803, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				JsonObject driver = store.find("drivers", "driverID", request.get("driverID"));
				if (driver == null) {
					return BackendServer.Reply.error(-1, "司机不存在");
				}
				JsonObject content = new JsonObject();
				content.add("driverInfo", driver);
				return BackendServer.Reply.ok(content);
			}
		});

		// a user of the platform by mobile; no content when there is none
		server.register(5030, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				JsonObject user = store.find("users", "userInfo.mobile", request.get("mobile"));
				return BackendServer.Reply.ok(user == null ? null : user.get("userInfo"));
			}
		});

		// the drivers of the whole platform with that mobile
		server.register(7113, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				JsonArray drivers = new JsonArray();
				synchronized (store) {
					for (JsonElement e : store.table("drivers")) {
						if (e.getAsJsonObject().get("mobile").getAsString().equals(request.get("mobile"))) {
							drivers.add(e);
						}
					}
				}
				return list("arrDriverInfo", page(drivers, request));
			}
		});

		server.register(401, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				synchronized (store) {
					return saveVehicle(store, request);
				}
			}
		});

		// my company's vehicles (403 and 2020 alike), of one team when teamID is given; with a
		// driverID, the vehicles that driver drives
		BackendServer.Service vehicles = new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				JsonArray vehicles = new JsonArray();
				String driverID = request.get("driverID");
				synchronized (store) {
					for (JsonElement e : store.table("vehicles")) {
						JsonObject vehicle = e.getAsJsonObject();
						if (driverID != null ? vehicle.has("defaultDriverInfo")
								&& driverID.equals(BackendServer.string(vehicle.getAsJsonObject("defaultDriverInfo"), "driverID"))
								: vehicle.getAsJsonArray("arrCompanyID").contains(new JsonPrimitive(companyID(request.user)))
								&& inTeam(vehicle.get("arrTeamID"), request.get("teamID"))) {
							vehicles.add(vehicle);
						}
					}
				}
				return list("arrVehicleAbstractInfo", page(vehicles, request));
			}
		};
		server.register(403, true, vehicles);
		server.register(2020, true, vehicles);

		server.register(404, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				JsonObject vehicle = store.find("vehicles", "vehicleID", request.get("vehicleID"));
				if (vehicle == null) {
					return BackendServer.Reply.error(-1, "车辆不存在");
				}
				JsonObject content = new JsonObject();
				content.add("vehicleInfo", vehicle);
				return BackendServer.Reply.ok(content);
			}
		});

		// my company gives the vehicle up; it is gone when no company holds it any more
		server.register(7110, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				synchronized (store) {
					JsonObject vehicle = store.find("vehicles", "vehicleID", request.get("vehicleID"));
					if (vehicle == null || !vehicle.getAsJsonArray("arrCompanyID").remove(new JsonPrimitive(companyID(request.user)))) {
						return BackendServer.Reply.error(-1, "车辆不存在");
					}
					if (vehicle.getAsJsonArray("arrCompanyID").size() == 0) {
						store.table("vehicles").remove(vehicle);
					}
					return BackendServer.Reply.ok(null);
				}
			}
		});

		server.register(7123, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				JsonArray found = new JsonArray();
				JsonObject vehicle = store.find("vehicles", "vehicleCode", request.get("vehicleCode"));
				if (vehicle != null) {
					JsonObject item = new JsonObject();
					item.add("vehicleID", vehicle.get("vehicleID"));
					found.add(item);
				}
				return BackendServer.Reply.ok(found);
			}
		});

		server.register(405, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				JsonArray teams = new JsonArray();
				synchronized (store) {
					for (JsonElement e : store.table("teams")) {
						if (companyID(request.user).equals(BackendServer.string(e.getAsJsonObject(), "companyID"))) {
							teams.add(e);
						}
					}
				}
				JsonObject content = new JsonObject();
				content.add("arrVehicleAbstractTeamInfo", teams);
				return BackendServer.Reply.ok(content);
			}
		});

		server.register(406, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				if (request.get("teamName") == null || request.get("teamName").isEmpty()) {
					return BackendServer.Reply.error(-1, "请输入车队名称");
				}
				JsonObject team = new JsonObject();
				team.addProperty("teamID", store.nextId("T"));
				team.addProperty("teamName", request.get("teamName"));
				team.addProperty("companyID", companyID(request.user));
				synchronized (store) {
					store.table("teams").add(team);
				}
				JsonObject content = new JsonObject();
				content.add("teamID", team.get("teamID"));
				return BackendServer.Reply.ok(content);
			}
		});

		server.register(110, true, new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				synchronized (store) {
					return updateCompany(store, request);
				}
			}
		});
	}

	/** 105 with an ID number: the user's personal certification, then in review (2). */
	static BackendServer.Reply certifyPerson(Store store, BackendServer.Request request, JsonObject user) {
		if (request.get("name") == null || request.get("name").isEmpty() || request.get("idNumber") == null
				|| request.get("idNumber").isEmpty()) {
			return BackendServer.Reply.error(-1, "姓名和身份证号不能为空");
		}
		JsonObject userInfo = user.getAsJsonObject("userInfo");
		userInfo.addProperty("userName", request.get("name"));
		userInfo.addProperty("idNumber", request.get("idNumber"));
		userInfo.addProperty("certificationStatus", 2);
		if (request.get("portraitPhotoFileID") != null) {
			userInfo.addProperty("portraitPhotoUrl", request.baseUrl + "files/" + request.get("portraitPhotoFileID"));
		}
		JsonObject certification = request.body.deepCopy();
		photos(certification, certification, new String[][] { { "idFrontPhotoFileID", "idPhotoUrl" },
				{ "idBackPhotoFileID", "idBackPhotoFileUrl" } }, request.baseUrl);
		user.add("personCertification", certification);
		JsonObject content = new JsonObject();
		content.add("userInfo", userInfo);
		return BackendServer.Reply.ok(content);
	}

	private static BackendServer.Reply saveDriver(Store store, BackendServer.Request request) {
		JsonObject body = request.body;
		boolean certify = body.has("isNeedCertification") && body.get("isNeedCertification").getAsBoolean();
		JsonObject user = request.user;
		if (user == null && certify) {
			// the certification of the registration flow, sent before signing in
			user = store.find("users", "userInfo.mobile", request.get("mobile"));
		}
		if (user == null) {
			return BackendServer.Reply.error(-99, "登录已失效，请重新登录");
		}
		String mobile = request.get("mobile");
		if (mobile == null || mobile.isEmpty() || request.get("name") == null || request.get("name").isEmpty()) {
			return BackendServer.Reply.error(-1, "司机姓名和手机号不能为空");
		}
		String companyID = companyID(user);
		JsonObject driver = request.get("driverID") == null ? null : store.find("drivers", "driverID", request.get("driverID"));
		if (request.get("driverID") != null && (driver == null || !companyID.equals(BackendServer.string(driver, "companyID")))) {
			return BackendServer.Reply.error(-1, "司机不存在");
		}
		if (driver == null) {
			for (JsonElement e : store.table("drivers")) {
				if (companyID.equals(BackendServer.string(e.getAsJsonObject(), "companyID"))
						&& mobile.equals(BackendServer.string(e.getAsJsonObject(), "mobile"))) {
					driver = e.getAsJsonObject();
				}
			}
			if (driver != null && !certify) {
				return BackendServer.Reply.error(-1, "手机号为" + mobile + "的司机已添加");
			}
		}
		if (driver == null) {
			driver = new JsonObject();
			driver.addProperty("driverID", store.nextId("D"));
			driver.addProperty("companyID", companyID);
			driver.addProperty("certificationStatus", 0);
			store.table("drivers").add(driver);
		}
		copy(body, driver, DRIVER_KEYS);
		rename(body, driver, DRIVER_RENAMED);
		photos(body, driver, DRIVER_PHOTOS, request.baseUrl);
		otherPhotos(body, driver, request.baseUrl);
		String relationType = request.get("relationType");
		if (relationType != null && relationType.matches("\\d+")) {
			driver.addProperty("relationType", Integer.parseInt(relationType));
		}
		if (body.has("isEndless")) {
			driver.addProperty("isEndless", body.get("isEndless").getAsBoolean() ? "1" : "0");
		}
		if (body.has("arrTeamID")) {
			JsonArray teams = teams(store, body.get("arrTeamID"));
			driver.add("arrTeamID", body.get("arrTeamID"));
			driver.addProperty("teamName", teams.size() == 0 ? null
					: teams.get(0).getAsJsonObject().get("teamName").getAsString());
		}
		if (certify) {
			driver.addProperty("certificationStatus", 2);
			driver.add("userID", user.getAsJsonObject("userInfo").get("userID"));
			user.getAsJsonObject("userInfo").add("driverID", driver.get("driverID"));
		}
		JsonObject content = new JsonObject();
		content.add("driverID", driver.get("driverID"));
		return BackendServer.Reply.ok(content);
	}

	private static BackendServer.Reply saveVehicle(Store store, BackendServer.Request request) {
		JsonObject body = request.body;
		JsonObject carInfo = body.has("carInfo") && body.get("carInfo").isJsonObject() ? body.getAsJsonObject("carInfo") : null;
		String plate = carInfo == null ? null : BackendServer.string(carInfo, "vehicleCode");
		if (plate == null || plate.isEmpty()) {
			return BackendServer.Reply.error(-1, "车牌号不能为空");
		}
		JsonObject vehicle = request.get("vehicleID") == null ? null : store.find("vehicles", "vehicleID", request.get("vehicleID"));
		if (request.get("vehicleID") != null && vehicle == null) {
			return BackendServer.Reply.error(-1, "车辆不存在");
		}
		JsonObject same = store.find("vehicles", "vehicleCode", plate);
		if (same != null && same != vehicle) {
			return BackendServer.Reply.error(-1, "车牌号" + plate + "已在平台登记");
		}
		if (vehicle == null) {
			vehicle = new JsonObject();
			vehicle.addProperty("vehicleID", store.nextId("V"));
			vehicle.add("arrCompanyID", new JsonArray());
			vehicle.addProperty("isCertification", false);
			store.table("vehicles").add(vehicle);
		}
		JsonPrimitive company = new JsonPrimitive(companyID(request.user));
		if (!vehicle.getAsJsonArray("arrCompanyID").contains(company)) {
			vehicle.getAsJsonArray("arrCompanyID").add(company);
		}
		copy(body, vehicle, VEHICLE_KEYS);
		rename(body, vehicle, VEHICLE_RENAMED);
		photos(body, vehicle, VEHICLE_PHOTOS, request.baseUrl);
		otherPhotos(body, vehicle, request.baseUrl);
		JsonObject dicts = store.object("dicts");
		for (String[] dict : CAR_DICTS) {
			String id = BackendServer.string(carInfo, dict[0]);
			JsonElement items = dicts.get(dict[2]);
			for (JsonElement item : items == null ? new JsonArray() : items.getAsJsonArray()) {
				if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
					carInfo.add(dict[1], item.getAsJsonObject().get("name"));
				}
			}
		}
		vehicle.add("carInfo", carInfo);
		vehicle.add("carInfo2", carInfo);
		vehicle.addProperty("vehicleCode", plate);
		if (body.has("drivingLicenseInfo") && body.get("drivingLicenseInfo").isJsonObject()) {
			JsonObject license = body.getAsJsonObject("drivingLicenseInfo");
			photos(license, license, LICENSE_PHOTOS, request.baseUrl);
			vehicle.add("drivingLicenseInfo", license);
		}
		if (body.has("vehicleArchivesInfo") && body.get("vehicleArchivesInfo").isJsonObject()) {
			JsonObject archives = body.getAsJsonObject("vehicleArchivesInfo");
			photos(archives, archives, ARCHIVE_PHOTOS, request.baseUrl);
			vehicle.add("vehicleArchivesInfo", archives);
		}
		if (body.has("isAttach")) {
			vehicle.addProperty("isAttach", body.get("isAttach").getAsBoolean() ? "1" : "0");
		}
		if (body.has("arrTeamID")) {
			vehicle.add("arrTeamID", body.get("arrTeamID"));
			vehicle.add("arrVehicleAbstractTeamInfo", teams(store, body.get("arrTeamID")));
		}
		if (request.get("driverID") != null) {
			JsonObject driver = store.find("drivers", "driverID", request.get("driverID"));
			if (driver == null) {
				return BackendServer.Reply.error(-1, "司机不存在");
			}
			JsonObject defaultDriver = new JsonObject();
			for (String key : new String[] { "driverID", "name", "mobile", "relationType" }) {
				defaultDriver.add(key, driver.get(key));
			}
			vehicle.add("defaultDriverInfo", defaultDriver);
		}
		if (body.has("arrCityInfo")) {
			JsonArray cities = new JsonArray();
			for (JsonElement e : body.getAsJsonArray("arrCityInfo")) {
				String code = e.getAsJsonObject().get("cityCode").getAsString();
				JsonElement name = store.object("cities").get(code);
				JsonObject city = new JsonObject();
				city.addProperty("cityCode", code);
				city.addProperty("cityName", name == null ? code : name.getAsString());
				cities.add(city);
			}
			vehicle.add("arrCityInfo", cities);
		}
		if (request.get("settleCompanyID") != null) {
			for (JsonElement e : store.table("users")) {
				JsonElement settle = e.getAsJsonObject().getAsJsonObject("userInfo").get("companyInfo");
				if (settle != null && settle.isJsonObject()
						&& request.get("settleCompanyID").equals(BackendServer.string(settle.getAsJsonObject(), "companyID"))) {
					vehicle.add("settleCompanyName", settle.getAsJsonObject().get("companyName"));
				}
			}
		}
		JsonObject content = new JsonObject();
		content.add("vehicleID", vehicle.get("vehicleID"));
		return BackendServer.Reply.ok(content);
	}

	/** 110: the company of the signed-in user, for every user of that company. */
	private static BackendServer.Reply updateCompany(Store store, BackendServer.Request request) {
		JsonObject body = request.body;
		String companyID = companyID(request.user);
		for (JsonElement e : store.table("users")) {
			JsonObject userInfo = e.getAsJsonObject().getAsJsonObject("userInfo");
			if (!companyID.equals(companyID(e.getAsJsonObject()))) {
				continue;
			}
			JsonObject company = userInfo.getAsJsonObject("companyInfo");
			copy(body, company, new String[] { "companyName", "linkmanInfo", "addressInfo", "openingBank", "bankAccount", "taxCode" });
			if (body.has("linkmanInfo") && body.get("linkmanInfo").isJsonObject()) {
				company.add("linkmanName", body.getAsJsonObject("linkmanInfo").get("name"));
				company.add("linkmanMobile", body.getAsJsonObject("linkmanInfo").get("mobile"));
			}
			photos(body, company, new String[][] { { "logoPhotoFileID", "logoPhotoUrl" },
					{ "companyPhotoFileID", "companyPhotoUrl" }, { "bizLicensePhotoFileID", "bizLicensePhotoUrl" } },
					request.baseUrl);
			if (body.has("isNeedCertification") && body.get("isNeedCertification").getAsBoolean()) {
				company.addProperty("certificationStatus", 2);
			}
		}
		JsonObject content = new JsonObject();
		content.add("userInfo", request.user.get("userInfo"));
		return BackendServer.Reply.ok(content);
	}

	private static String companyID(JsonObject user) {
		JsonElement company = user.getAsJsonObject("userInfo").get("companyInfo");
		return company == null || company.isJsonNull() ? "" : company.getAsJsonObject().get("companyID").getAsString();
	}

	private static boolean inTeam(JsonElement teamIDs, String teamID) {
		return teamID == null || teamIDs != null && teamIDs.isJsonArray() && teamIDs.getAsJsonArray().contains(new JsonPrimitive(teamID));
	}

	/** The teams {teamID, teamName} of the IDs. */
	private static JsonArray teams(Store store, JsonElement teamIDs) {
		JsonArray teams = new JsonArray();
		for (JsonElement id : teamIDs.isJsonArray() ? teamIDs.getAsJsonArray() : new JsonArray()) {
			JsonObject team = store.find("teams", "teamID", id.getAsString());
			if (team != null) {
				JsonObject item = new JsonObject();
				item.add("teamID", team.get("teamID"));
				item.add("teamName", team.get("teamName"));
				teams.add(item);
			}
		}
		return teams;
	}

	private static void copy(JsonObject from, JsonObject to, String[] keys) {
		for (String key : keys) {
			if (from.has(key)) {
				to.add(key, from.get(key));
			}
		}
	}

	private static void rename(JsonObject from, JsonObject to, String[][] keys) {
		for (String[] key : keys) {
			if (from.has(key[0])) {
				to.add(key[1], from.get(key[0]));
			}
		}
	}

	/** Each uploaded file ID given becomes the URL the record carries. */
	private static void photos(JsonObject from, JsonObject to, String[][] keys, String baseUrl) {
		for (String[] key : keys) {
			String id = BackendServer.string(from, key[0]);
			if (id != null) {
				to.addProperty(key[0], id);
				to.addProperty(key[1], baseUrl + "files/" + id);
			}
		}
	}

	private static void otherPhotos(JsonObject from, JsonObject to, String baseUrl) {
		if (!from.has("arrOtherPhotoInfo") || !from.get("arrOtherPhotoInfo").isJsonArray()) {
			return;
		}
		JsonArray photos = new JsonArray();
		for (JsonElement e : from.getAsJsonArray("arrOtherPhotoInfo")) {
			JsonObject photo = e.getAsJsonObject().deepCopy();
			String id = BackendServer.string(photo, "fileID");
			if (id != null) {
				photo.addProperty("otherPhotoUrl", baseUrl + "files/" + id);
			}
			photos.add(photo);
		}
		to.add("arrOtherPhotoInfo", photos);
	}

	private static JsonArray page(JsonArray all, BackendServer.Request request) {
		int size = request.get("pageSize") == null ? 10 : Integer.parseInt(request.get("pageSize"));
		int index = request.get("pageIndex") == null ? 0 : Integer.parseInt(request.get("pageIndex"));
		JsonArray page = new JsonArray();
		for (int i = index * size; i < all.size() && (size <= 0 || i < (index + 1) * size); i++) {
			page.add(all.get(i));
		}
		return page;
	}

	private static BackendServer.Reply list(String key, JsonArray items) {
		JsonObject content = new JsonObject();
		content.add(key, items);
		return BackendServer.Reply.ok(content);
	}
}
