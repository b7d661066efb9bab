package com.dalnovex.greendog;

import java.io.IOException;

import stubs.server.greendog.GreendogServer;

/**
 * What the tests share: one server stand-in for the whole run. The app reads its address when the
 * Application starts, so each test class calls get() in a @BeforeClass method.
 */
public final class TestServer {

    private static GreendogServer server;

    private TestServer() {
    }

    public static synchronized GreendogServer get() throws IOException {
        if (server == null) {
            server = GreendogServer.start(0);
            System.setProperty("greendog.server", server.baseUrl());
            System.setProperty("greendog.pictures", server.pictureUrl());
        }
        return server;
    }
}
