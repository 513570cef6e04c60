// Stand-in of the app's backend: the services of goods offers, who may see them, quotes (issue 8).
package standin.backend;

class GoodsServices {

	static void register(BackendServer server) {
	}
}
