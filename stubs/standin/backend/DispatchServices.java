// Stand-in of the app's backend: the services of dispatches, pick-up, sign-off, amounts, running state (issue 10).
package standin.backend;

class DispatchServices {

	static void register(BackendServer server) {
	}
}
