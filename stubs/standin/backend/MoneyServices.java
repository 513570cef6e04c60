// Stand-in of the app's backend: the services of bank cards, payees, balances, account cancellation (issue 12).
package standin.backend;

class MoneyServices {

	static void register(BackendServer server) {
	}
}
