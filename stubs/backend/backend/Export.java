/*
 * Part of the backend stand-in: the Export flows: assign driver (office, UPI, quarantine), driver task, pack check and export warehouse.
 */
package backend;

final class Export {

    static void register(Backend b) {
    }
}
