package stubs.server.greendog;

/**
 * Test-side only: pays cabbages into a user's balance on the server stand-in, which itself never
 * credits one (a WeChat order stays unpaid there).
 */
public final class Cabbages {

    private Cabbages() {
    }

    public static void credit(GreendogServer server, String uid, int amount) {
        synchronized (server) {
            server.users.get(uid).rest += amount;
        }
    }
}
