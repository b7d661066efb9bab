package com.dalnovex.charelsyoo.stupideddog;

import com.dalnovex.charelsyoo.stupideddog.model.UserData;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.server.stupideddog.StupideddogServer;

/**
 * What the tests share: one server stand-in for the whole run (NetWorkUrl reads its address once),
 * and a user saved as the login screen saves it.
 */
public final class TestServer {

    private static StupideddogServer server;

    private TestServer() {
    }

    public static synchronized StupideddogServer get() throws IOException {
        if (server == null) {
            server = StupideddogServer.start(0);
            System.setProperty("stupideddog.server", server.baseUrl());
            System.setProperty("stupideddog.pictures", server.baseUrl());
        }
        return server;
    }

    /** Makes an account on the stand-in, logs in with it and saves the reply as LoginActivity does. */
    public static long saveUser(String phone, String nickname) throws Exception {
        long uid = get().addUser(phone, "123456", nickname);
        FormBody form = new FormBody.Builder().add("mobile", phone).add("password", "123456").build();
        Request request = new Request.Builder().url(server.baseUrl() + "user/login").post(form).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        UserData.saveUserData(new JSONObject(body));
        return uid;
    }
}
