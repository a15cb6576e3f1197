/*
 * Part of the backend stand-in: the Domestic CDO flow (warehouses, flights, SMUs, console codes) and its history.
 */
package backend;

final class Cdo {

    static void register(Backend b) {
    }
}
