// Stand-in of the app's backend: the services of orders, contract prices, settlement companies, insurance policies (issue 9).
package standin.backend;

class OrderServices {

	static void register(BackendServer server) {
	}
}
