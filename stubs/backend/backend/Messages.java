/*
 * Part of the backend stand-in: the messages between users (write, inbox, outbox, read, new-message check).
 */
package backend;

final class Messages {

    static void register(Backend b) {
    }
}
