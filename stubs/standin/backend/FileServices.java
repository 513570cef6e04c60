// Stand-in of the app's backend: file upload services 910 (signed in) and 911 (registration
// flow, no token). Keeps the file in the Store; content {fileID, fileUrl}, fileUrl served by GET.
package standin.backend;

import com.google.gson.JsonObject;

class FileServices {

	static void register(BackendServer server) {
		final Store store = server.getStore();
		BackendServer.Service upload = new BackendServer.Service() {
			@Override
			public BackendServer.Reply handle(BackendServer.Request request) {
				String content = request.get("fileContent");
				if (content == null) {
					return BackendServer.Reply.error(-1, "文件不能为空");
				}
				String id = store.putFile(java.util.Base64.getDecoder().decode(content));
				JsonObject result = new JsonObject();
				result.addProperty("fileID", id);
				result.addProperty("fileUrl", request.baseUrl + "files/" + id);
				return BackendServer.Reply.ok(result);
			}
		};
		server.register(910, true, upload);
		server.register(911, false, upload);
	}
}
