// Stand-in of the app's backend: the services of drivers, vehicles, teams, certification, company (issue 11).
package standin.backend;

class FleetServices {

	static void register(BackendServer server) {
	}
}
