package com.beltevel;

import java.io.IOException;

import forum.ForumServer;

/**
 * The forum stand-in for tests. {@code Forum.start()} starts one stand-in for the test JVM (the
 * first call; later calls return the same one), points the app at it (system property
 * config.base_url, which AppConfig reads) and routes the other hosts the app names (imgur, ...)
 * through it. Call it before the app first uses its HTTP client, e.g. in a @BeforeClass method.
 * AccountManager reads base_url once per class loader, so tests never start a second stand-in;
 * state they change on the server stays for the tests that run after them.
 */
public final class Forum {
    private static ForumServer server;

    private Forum() {
    }

    public static synchronized ForumServer start() {
        // Only the first call starts a server. synchronized keeps concurrent first calls from
        // starting two.
        if (server == null) {
            try {
                server = ForumServer.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // The proxy and base URL are set before returning, so a caller that starts the app
            // afterwards already sees both.
            server.installAsProxy();
            System.setProperty("config.base_url", server.baseUrl());
        }
        return server;
    }
}
