// Stand-in of the app's backend: the in-memory store. It starts empty, or from a JSON data file
// whose top-level keys are named tables (arrays of records, e.g. "users") and named objects
// (e.g. "dicts", "agreements", "settings"). Nothing is written back to the file. Each user's
// companyInfo gets orgType 2091000 (a natural person's) and companyAdmin (the first user in "users"
// with that companyID) where the data gives none.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Store {

	private final JsonObject data;
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** The SMS captchas sent (102) by mobile, for the services that check one. */
	public final Map<String, String> captchas = new HashMap<String, String>();
	private long sequence = 1000;

	Store(File dataFile) throws IOException {
		data = dataFile == null ? new JsonObject()
				: new JsonParser().parse(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8))
						.getAsJsonObject();
		// the backend gives every company its orgType (a natural person's unless the data says) and its admin
		// (the first user of that company unless the data names one)
		for (JsonElement e : table("users")) {
			JsonObject company = e.getAsJsonObject().getAsJsonObject("userInfo").getAsJsonObject("companyInfo");
			if (company == null) {
				continue;
			}
			if (!company.has("orgType")) {
				company.addProperty("orgType", "2091000");
			}
			if (!company.has("companyAdmin") && company.has("companyID")) {
				JsonObject admin = find("users", "userInfo.companyInfo.companyID", company.get("companyID").getAsString());
				company.add("companyAdmin", admin.getAsJsonObject("userInfo").get("userID"));
			}
		}
	}

	/** A named table (array of records), created empty when missing. */
	public synchronized JsonArray table(String name) {
		if (!data.has(name)) {
			data.add(name, new JsonArray());
		}
		return data.getAsJsonArray(name);
	}

	/** A named object, created empty when missing. */
	public synchronized JsonObject object(String name) {
		if (!data.has(name)) {
			data.add(name, new JsonObject());
		}
		return data.getAsJsonObject(name);
	}

	/** The first record of a table whose key (a dotted path) has the value, or null. */
	public synchronized JsonObject find(String table, String path, String value) {
		for (JsonElement e : table(table)) {
			JsonElement v = e;
			for (String key : path.split("\\.")) {
				v = v != null && v.isJsonObject() ? v.getAsJsonObject().get(key) : null;
			}
			if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** A company's platform settings, its "companySettingInfo": the same empty ones when its data has none. */
	public synchronized JsonObject companySetting(JsonObject company) {
		if (!company.has("companySettingInfo") || company.get("companySettingInfo").isJsonNull()) {
			company.add("companySettingInfo", new JsonObject());
		}
		return company.getAsJsonObject("companySettingInfo");
	}

	public synchronized String nextId(String prefix) {
		return prefix + (++sequence);
	}

	/** Opens a session for a user record and returns its token. */
	public synchronized String newToken(String userID) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, userID);
		return token;
	}

	/** The user record of a session, or null. */
	public synchronized JsonObject userByToken(String token) {
		String userID = token == null ? null : tokens.get(token);
		return userID == null ? null : find("users", "userInfo.userID", userID);
	}

	public synchronized String putFile(byte[] content) {
		String id = nextId("F");
		files.put(id, content);
		return id;
	}

	public synchronized byte[] file(String id) {
		return files.get(id);
	}
}
