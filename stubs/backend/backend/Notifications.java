/*
 * Part of the backend stand-in: the new notifications that the background service posts (notify/get_new).
 */
package backend;

final class Notifications {

    static void register(Backend b) {
    }
}
