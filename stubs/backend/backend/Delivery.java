/*
 * Part of the backend stand-in: the Domestic delivery orders: preparation, verification, process, the driver's vehicle, the tracking map and their history.
 */
package backend;

final class Delivery {

    static void register(Backend b) {
    }
}
