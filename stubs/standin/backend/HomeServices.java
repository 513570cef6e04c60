// Stand-in of the app's backend: the services of home counters, notices, search, ratings, lists, friend and company requests (issue 13).
package standin.backend;

class HomeServices {

	static void register(BackendServer server) {
	}
}
