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
        UserData.saveUserData(post("user/login", "mobile", phone, "password", "123456"));
        return uid;
    }

    /** Posts a form (name, value, ...) to the stand-in and gives its JSON reply. */
    public static JSONObject post(String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(get().baseUrl() + path).post(form.build()).build();
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
    }
}
