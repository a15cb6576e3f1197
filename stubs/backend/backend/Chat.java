/*
 * Part of the backend stand-in: the chat contacts and conversations over HTTP.
 */
package backend;

final class Chat {

    static void register(Backend b) {
    }
}
