/*
 * Wraps each server endpoint in a static method that builds a form or multipart POST, runs it with
 * OkHttp on a newly started thread and hands the outcome to a caller-supplied callback. Every
 * request carries an access_token that getAccessToken derives from a controller and action pair.
 * Most requests also carry uid and user_token, read from the UserData singleton when the worker
 * runs. Replies are JSON envelopes with errcode and errmsg, and payloads such as data or pageinfo
 * are passed on as raw strings for the caller to parse. No state is kept between calls, and each
 * call builds its own client.
 */
package com.dalnovex.charelsyoo.stupideddog.network;

import com.dalnovex.charelsyoo.stupideddog.application.StupidedDogApplication;
import com.dalnovex.charelsyoo.stupideddog.model.UserData;
import com.dalnovex.charelsyoo.stupideddog.utils.HexStringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static constants and static methods, with no mutable fields. Results always arrive
 * through a callback instead of a return value, because the network work runs off the calling
 * thread and nothing here blocks the caller.
 */
public class NetWorkUtils {
    /**
     * Joined between the controller and action names in getAccessToken, so changing this value
     * changes every access_token this class sends.
     */
    private static final String STATIC_TOKEN = "YOUR_STATIC_TOKEN";
    /**
     * The constants from here on are the exact form keys the server receives. Renaming a constant
     * changes nothing on the wire, but editing its string changes the request format for every
     * method that uses it.
     */
    private static final String QQ_OPEN_ID = "qq_openid";
    private static final String WX_OPEN_ID = "wx_openid";
    private static final String MOBILE = "mobile";
    private static final String PASSWORD = "password";
    private static final String VERIFY = "verify";
    private static final String OPEN_ID = "open_id";
    private static final String DEVICE_TOKEN = "device_token";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String MINUTE = "minute";
    private static final String TITLE = "title";
    private static final String TYPE = "type";
    private static final String FOLLOW_ID = "follow_id";
    private static final String QUESTION_ID = "question_id";
    private static final String CONTENT = "content";
    private static final String PARENT_ID = "parent_id";
    private static final String COMMENT_ID = "comment_id";
    private static final String ANSWER_ID = "answer_id";
    private static final String SORT = "sort";
    private static final String USER_SEX = "sex";
    private static final String USER_PROVINCE = "province_id";
    private static final String USER_CITY = "city_id";
    private static final String USER_AVATAR = "avatar";
    private static final String USER_NAME = "username";
    /**
     * Sends the key "id". The space and collect requests use it for the viewed user's id, which
     * keeps it separate from USER_UID, the caller's own uid.
     */
    private static final String USER_ID = "id";
    private static final String USER_UID = "uid";
    private static final String USER_TOKEN = "user_token";
    private static final String WB_OPEN_ID = "wx_openid";

    /**
     * Media type object for PNG content, parsed once when the class loads.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    /**
     * Builds the request signature from the endpoint names. It joins controller, STATIC_TOKEN and
     * action, runs HexStringUtil.getHexString over the bytes of that string, then runs it again
     * over the bytes of the first result. For controller "user" and action "login", the input is
     * "user" + STATIC_TOKEN + "login". getBytes uses the platform default charset. The output
     * depends only on the two names, so every call to one endpoint sends the same token.
     */
    private static String getAccessToken(String controller, String action) {
        // The order is controller, constant, action. Swapping the two arguments gives a different
        // token, so each caller must pass the pair that matches the URL it posts to.
        String firstString = controller + STATIC_TOKEN + action;
        String hexString = HexStringUtil.getHexString(firstString.getBytes());
        // The second pass encodes the text of the first result, not the original bytes.
        return HexStringUtil.getHexString(hexString.getBytes());
    }

    /**
     * Pulls errcode and errmsg out of a reply as text. It returns the two-element array {code,
     * msg} when the body is a JSON object holding both keys. It returns the one-element array {""}
     * when parsing fails or either key is missing, since JSONObject.get throws JSONException for
     * an absent key. Example: {"errcode":0,"errmsg":"ok"} yields {"0", "ok"}, and an HTML error
     * page yields {""}.
     */
    private static String[] getStringFromJSON(String body) {
        String[] result;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(body);
            // get followed by toString accepts a numeric or a string errcode alike, so 0 and "0"
            // both become "0".
            String code = jsonObject.get("errcode").toString();
            String msg = jsonObject.get("errmsg").toString();
            result = new String[]{code, msg};
        } catch (JSONException e) {
            e.printStackTrace();
            // The single empty element is the failure marker. It is never passed on, because each
            // caller of this method checks for exactly two elements first.
            result = new String[]{""};
        }
        return result;
    }

    /**
     * Requests a verification code for mobile. The method returns at once; a new thread posts the
     * form and then calls callback with either the server's errmsg or the fixed retry text. The
     * errcode is dropped, so the callback receives only a message and cannot tell acceptance from
     * rejection by code.
     */
    public static void sendVerifyCode(final String mobile, final int type, final Callback<String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request;
                RequestBody body;
                OkHttpClient client;
                Response response;
                FormBody.Builder builder;
                String[] result;
                try {
                    // Each call builds a fresh OkHttpClient with default settings, so no
                    // connection pool or timeout is shared with the other methods here.
                    client = new OkHttpClient();
                    builder = new FormBody.Builder();
                    // Sends the user/sendverifycode token, the number, the caller's type as
                    // decimal text, a fixed minute value of 5 and the Android device id.
                    // StupidedDogApplication.getInstance() must return an instance by the time
                    // this runs; otherwise the null dereference lands in the catch and the
                    // callback gets the retry text.
                    builder.add(ACCESS_TOKEN, getAccessToken("user", "sendverifycode"))
                            .add(MOBILE, mobile)
                            .add(TYPE, String.valueOf(type))
                            .add(MINUTE, String.valueOf(5))
                            .add(DEVICE_TOKEN, StupidedDogApplication.getInstance().getAndroidDeviceId());
                    body = builder.build();
                    // The URL comes from NetWorkUrl, and it must belong to the same endpoint as
                    // the token's controller and action pair.
                    request = new Request.Builder()
                            .url(NetWorkUrl.sendVerifyCodeUrl)
                            .post(body).build();
                    // execute blocks this worker thread until a reply arrives or an IOException is
                    // thrown. HTTP error statuses do not throw, so the body of a 4xx or 5xx reply
                    // is still parsed below.
                    response = client.newCall(request).execute();
                    if (response.body() != null) {
                        // string() reads the whole body into memory once. Because the reply goes
                        // through getStringFromJSON, a non-JSON body becomes the retry text
                        // instead of raising an exception.
                        result = getStringFromJSON(response.body().string());
                        if (result.length == 2) {
                            callback.callback(result[1]);
                        } else {
                            callback.callback("请重试");
                        }
                    } else {
                        callback.callback("请重试");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.callback("请重试");
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback("请重试");
                }
            }
        }).start();
    }

    /**
     * Creates an account from mobile, the SMS code and password, sent with the device id under the
     * user/register token. The password is posted exactly as passed in. As with sendVerifyCode,
     * the callback gets only errmsg or the retry text.
     */
    public static void register(final String mobile, final String SMSCode, final String password, final Callback<String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request;
                RequestBody body;
                OkHttpClient client;
                Response response;
                String[] result;
                try {
                    client = new OkHttpClient();
                    // The token is added first here, but a form body simply lists its fields in
                    // the order of the add calls, and the token value itself does not depend on
                    // that order.
                    body = new FormBody.Builder()
                            .add(ACCESS_TOKEN, getAccessToken("user", "register"))
                            .add(DEVICE_TOKEN, StupidedDogApplication.getInstance().getAndroidDeviceId())
                            .add(MOBILE, mobile)
                            .add(VERIFY, SMSCode)
                            .add(PASSWORD, password)
                            .build();
                    request = new Request.Builder()
                            .url(NetWorkUrl.registerUrl)
                            .post(body).build();
                    response = client.newCall(request).execute();
                    if (response.body() != null) {
                        // A success and a server rejection both reach the caller as plain message
                        // text, so the caller has to judge the outcome from the wording of errmsg.
                        result = getStringFromJSON(response.body().string());
                        if (result.length == 2) {
                            callback.callback(result[1]);
                        } else {
                            callback.callback("请重试");
                        }
                    } else {
                        callback.callback("请重试");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.callback("请重试");
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback("请重试");
                }
            }
        }).start();
    }

    /**
     * Signs in with mobile and password. Unlike register, it does not parse the reply: the
     * callback receives the whole response body, and the caller must read errcode and any user
     * data from it. Failures send the fixed retry text through the same parameter, so a JSON parse
     * of that text by the caller will fail. No device id is sent.
     */
    public static void login(final String mobile, final String password, final Callback<String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request;
                RequestBody body;
                OkHttpClient client;
                Response response;
                try {
                    client = new OkHttpClient();
                    body = new FormBody.Builder()
                            .add(ACCESS_TOKEN, getAccessToken("user", "login"))
                            .add(MOBILE, mobile)
                            .add(PASSWORD, password)
                            .build();
                    request = new Request.Builder()
                            .url(NetWorkUrl.loginUrl)
                            .post(body).build();
                    response = client.newCall(request).execute();
                    if (response.body() != null) {
                        // The raw body is forwarded even for a non-2xx status, because the only
                        // failure checked here is a null body.
                        callback.callback(response.body().string());
                    } else {
                        callback.callback("请重试");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.callback("请重试");
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback("请重试");
                }
            }
        }).start();
    }

    /**
     * Sets a new password for mobile after the server checks the SMS code. It uses the
     * user/resetpass token and the device id, and handles the reply the same way register does.
     */
    public static void resetPassword(final String mobile, final String SMSCode, final String password, final Callback<String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request;
                RequestBody body;
                OkHttpClient client;
                Response response;
                String[] result;
                try {
                    client = new OkHttpClient();
                    body = new FormBody.Builder()
                            .add(ACCESS_TOKEN, getAccessToken("user", "resetpass"))
                            .add(DEVICE_TOKEN, StupidedDogApplication.getInstance().getAndroidDeviceId())
                            .add(MOBILE, mobile)
                            .add(VERIFY, SMSCode)
                            .add(PASSWORD, password)
                            .build();
                    request = new Request.Builder()
                            .url(NetWorkUrl.resetpassUrl)
                            .post(body).build();
                    // Blocking call. The reply is reduced below to errmsg, or to the retry text
                    // when the envelope lacks either key.
                    response = client.newCall(request).execute();
                    if (response.body() != null) {
                        result = getStringFromJSON(response.body().string());
                        if (result.length == 2) {
                            callback.callback(result[1]);
                        } else {
                            callback.callback("请重试");
                        }
                    } else {
                        callback.callback("请重试");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.callback("请重试");
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback("请重试");
                }
            }
        }).start();
    }

    /**
     * Binds mobile to the account. Success is judged only by HTTP status: isSuccessful is true for
     * codes 200 through 299, and the JSON errcode is never read. A 200 reply carrying a non-zero
     * errcode therefore still reports true, and any exception reports false. It sends the device
     * id but not uid or user_token.
     */
    public static void bindingmobile(final String mobile, final String SMSCode, final Callback<Boolean> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request;
                RequestBody body;
                OkHttpClient client;
                Response response;
                try {
                    client = new OkHttpClient();
                    body = new FormBody.Builder()
                            .add(ACCESS_TOKEN, getAccessToken("user", "bindingmobile"))
                            .add(DEVICE_TOKEN, StupidedDogApplication.getInstance().getAndroidDeviceId())
                            .add(MOBILE, mobile)
                            .add(VERIFY, SMSCode)
                            .build();
                    request = new Request.Builder()
                            .url(NetWorkUrl.bingingmobileUrl)
                            .post(body).build();
                    // The response body is never opened here; only the status line decides the
                    // boolean.
                    response = client.newCall(request).execute();
                    if (response.isSuccessful()) {
                        callback.callback(true);
                    } else {
                        callback.callback(false);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.callback(false);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(false);
                }
            }
        }).start();
    }

    /**
     * Fetches the index status using only the index/status token, with no user fields. The
     * callback receives {code, msg, data} when errcode is "0" and a data key exists, {code, msg}
     * for any other server reply, and {"-1", retry text} when the body is null or anything throws.
     * Callers should branch on the array length as well as the code, because code "0" without data
     * arrives with only two elements.
     */
    public static void getIndexStatus(final Callback<String[]> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request;
                RequestBody body;
                OkHttpClient client;
                Response response;

                JSONObject obj;
                String code, msg, dataJSONArray;

                try {
                    client = new OkHttpClient();
                    body = new FormBody.Builder()
                            .add(ACCESS_TOKEN, getAccessToken("index", "status"))
                            .build();
                    request = new Request.Builder()
                            .url(NetWorkUrl.getIndexStatusUrl)
                            .post(body).build();
                    // Blocking call on the worker thread. Whatever the HTTP status, the body is
                    // parsed as a JSON object.
                    response = client.newCall(request).execute();
                    if (response.body() != null) {
                        // Parsing happens inline here. getString throws JSONException when errcode
                        // or errmsg is absent, and that falls to the catch and yields the -1 pair.
                        obj = new JSONObject(response.body().string());
                        code = obj.getString("errcode");
                        msg = obj.getString("errmsg");
                        // code is compared as text, so success depends on getString returning
                        // exactly "0"; a code of "00" would not match.
                        if (code.equals("0") && obj.has("data")) {
                            dataJSONArray = obj.getString("data");
                            callback.callback(new String[]{code, msg, dataJSONArray});
                        } else {
                            callback.callback(new String[]{code, msg});
                        }
                    } else {
                        // "-1" marks failures found on the device, and it occupies the same slot
                        // as the server's own codes.
                        callback.callback(new String[]{"-1", "请重试"});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(new String[]{"-1", "请重试"});
                }
            }
        }).start();
    }

    /**
     * Runs an index search with filters chosen by the caller. stringArray holds {name, value}
     * pairs that are appended, in list order, after the token, uid and user_token. Each element
     * needs at least two entries, or indexing throws and the call reports the -1 pair. An empty
     * list sends only the three fixed fields. Success yields four elements: code, msg, data and
     * pageinfo.
     */
    public static void getIndexSearch(final ArrayList<String[]> stringArray, final Callback<String[]> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request;
                RequestBody body;
                OkHttpClient client;
                Response response;
                FormBody.Builder builder;

                JSONObject obj;
                String code, msg, dataJSONArray, pageString;

                try {
                    client = new OkHttpClient();
                    // uid becomes text by concatenation with an empty string, so a uid of 42 is
                    // sent as "42". UserData is read when the worker runs, not when the method is
                    // called.
                    builder = new FormBody.Builder()
                            .add(ACCESS_TOKEN, getAccessToken("index", "search"))
                            .add(USER_UID, UserData.getInstance().uid() + "")
                            .add(USER_TOKEN, UserData.getInstance().user_token());
                    // A pair whose name matches a field added above is sent as a second entry with
                    // that name; the builder keeps both values and does not replace the earlier
                    // one.
                    for (String[] strings : stringArray) {
                        builder.add(strings[0], strings[1]);
                    }
                    body = builder.build();
                    request = new Request.Builder()
                            .url(NetWorkUrl.getIndexSearchUrl)
                            .post(body).build();
                    response = client.newCall(request).execute();
                    if (response.body() != null) {
                        obj = new JSONObject(response.body().string());
                        code = obj.getString("errcode");
                        msg = obj.getString("errmsg");
                        if (code.equals("0") && obj.has("data")) {
                            dataJSONArray = obj.getString("data");
                            // pageinfo is read with getString and no has check, so a success reply
                            // without it throws and is reported as the -1 pair instead of
                            // delivering the data.
                            pageString = obj.getString("pageinfo");
                            callback.callback(new String[]{code, msg, dataJSONArray, pageString});
                        } else {
                            callback.callback(new String[]{code, msg});
                        }
                    } else {
                        callback.callback(new String[]{"-1", "请重试"});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(new String[]{"-1", "请重试"});
                }
            }
        }).start();
    }

    /**
     * Loads the city list with only the index/city token. The result shapes match getIndexStatus:
     * three elements for a success with data, two for other server replies and {"-1", retry text}
     * for local failures.
     */
    public static void getCity(final Callback<String[]> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request;
                RequestBody body;
                OkHttpClient client;
                Response response;

                JSONObject obj;
                String code, msg, dataJSONArray;

                try {
                    client = new OkHttpClient();
                    body = new FormBody.Builder()
                            .add(ACCESS_TOKEN, getAccessToken("index", "city"))
                            .build();
                    request = new Request.Builder()
                            .url(NetWorkUrl.getIndexCityUrl)
                            .post(body).build();
                    response = client.newCall(request).execute();
                    if (response.body() != null) {
                        // The reply must be a JSON object, and both envelope keys must be present
                        // for the method to reach the success check.
                        obj = new JSONObject(response.body().string());
                        code = obj.getString("errcode");
                        msg = obj.getString("errmsg");
                        if (code.equals("0") && obj.has("data")) {
                            dataJSONArray = obj.getString("data");
                            callback.callback(new String[]{code, msg, dataJSONArray});
                        } else {
                            callback.callback(new String[]{code, msg});
                        }
                    } else {
                        callback.callback(new String[]{"-1", "请重试"});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(new String[]{"-1", "请重试"});
                }
            }
        }).start();
    }

    /**
     * Loads the car model list with the index/model token and no user fields. The reply is handled
     * the same way as in getCity.
     */
    public static void getCarModel(final Callback<String[]> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request;
                RequestBody body;
                OkHttpClient client;
                Response response;

                JSONObject obj;
                String code, msg, dataJSONArray;

                try {
                    client = new OkHttpClient();
                    // The action "model" must stay paired with getIndexCarModelUrl; changing only
                    // one of the two gives a token made for a different endpoint.
                    body = new FormBody.Builder()
                            .add(ACCESS_TOKEN, getAccessToken("index", "model"))
                            .build();
                    request = new Request.Builder()
                            .url(NetWorkUrl.getIndexCarModelUrl)
                            .post(body).build();
                    response = client.newCall(request).execute();
                    if (response.body() != null) {
                        obj = new JSONObject(response.body().string());
                        code = obj.getString("errcode");
                        msg = obj.getString("errmsg");
                        if (code.equals("0") && obj.has("data")) {
                            dataJSONArray = obj.getString("data");
                            callback.callback(new String[]{code, msg, dataJSONArray});
                        } else {
                            callback.callback(new String[]{code, msg});
                        }
                    } else {
                        callback.callback(new String[]{"-1", "请重试"});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(new String[]{"-1", "请重试"});
                }
            }
        }).start();
    }

    /**
     * Posts a new question with title and content, plus extra {name, value} pairs from
     * stringArray. It is signed with question/ask and carries the current uid and user_token. The
     * callback receives the server's {code, msg} whether or not the code is "0", or the -1 pair on
     * a local failure. No data is returned, so callers learn the outcome only from the code.
     */
    public static void questionAsk(final String title, final String content, final ArrayList<String[]> stringArray, final Callback<String[]> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request;
                RequestBody body;
                OkHttpClient client;
                Response response;
                FormBody.Builder builder;

                JSONObject obj;
                String code, msg;

                try {
                    client = new OkHttpClient();
                    // title and content are added before the caller's pairs, so a pair reusing
                    // either key adds a second value instead of replacing the first.
                    builder = new FormBody.Builder()
                            .add(ACCESS_TOKEN, getAccessToken("question", "ask"))
                            .add(USER_UID, UserData.getInstance().uid() + "")
                            .add(USER_TOKEN, UserData.getInstance().user_token())
                            .add(TITLE, title)
                            .add(CONTENT, content);
                    for (String[] strings : stringArray) {
                        builder.add(strings[0], strings[1]);
                    }
                    body = builder.build();
                    request = new Request.Builder()
                            .url(NetWorkUrl.questionAskUrl)
                            .post(body).build();
                    // Blocking call. The envelope is read below, and only code and msg are kept
                    // from it.
                    response = client.newCall(request).execute();
                    if (response.body() != null) {
                        obj = new JSONObject(response.body().string());
                        code = obj.getString("errcode");
                        msg = obj.getString("errmsg");
                        if (code.equals("0")) {
                            callback.callback(new String[]{code, msg});
                        } else {
                            callback.callback(new String[]{code, msg});
                        }
                    } else {
                        callback.callback(new String[]{"-1", "请重试"});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(new String[]{"-1", "请重试"});
                }
            }
        }).start();
    }

    /**
     * Uploads the file at filePath as a multipart form, with the other/uploadpic token, uid and
     * user_token as text parts. Unlike the other methods, the started thread only builds and
     * enqueues the call; OkHttp then runs it and calls the inner callback on its own dispatcher
     * thread. The callback receives {code, msg, data} on success, {code, msg} for other replies
     * and {"-1", upload-failure text} on local errors. A 60-second write timeout applies to this
     * call only.
     */
    public static void otherUploadPic(final String filePath, final Callback<String[]> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request;
                RequestBody body;
                OkHttpClient client;
                Call call;
                FormBody.Builder builder;
                MultipartBody.Builder multipartBuilder;

                try {
                    client = new OkHttpClient();
                    builder = new FormBody.Builder()
                            .add(ACCESS_TOKEN, getAccessToken("other", "uploadpic"))
                            .add(USER_UID, UserData.getInstance().uid() + "")
                            .add(USER_TOKEN, UserData.getInstance().user_token());
                    builder.build();

                    // MultipartBody.FORM sends the body as multipart/form-data, which lets file
                    // bytes travel next to plain text fields.
                    multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

                    // If no file exists at filePath, no file part is added and the request still
                    // goes out with only the three text parts, so the server's reply decides the
                    // result.
                    File file = new File(filePath);
                    if (file.exists()) {
                        // The part is named "file" and carries the file's own name. The body is
                        // created with a null media type, so the part is sent without a
                        // Content-Type header.
                        multipartBuilder.addFormDataPart("file", file.getName(), RequestBody.create(null, file));
                    }
                    // Token, uid and user_token travel as multipart text parts, placed after the
                    // file part when one was added.
                    multipartBuilder
                            .addFormDataPart(ACCESS_TOKEN, getAccessToken("other", "uploadpic"))
                            .addFormDataPart(USER_UID, UserData.getInstance().uid() + "")
                            .addFormDataPart(USER_TOKEN, UserData.getInstance().user_token());

                    body = multipartBuilder.build();
                    request = new Request.Builder()
                            .url(NetWorkUrl.otherUploadPicUrl)
                            .post(body).build();
                    // newBuilder derives a client that shares the base client's connection pool
                    // and dispatcher but sets the write timeout to 60 seconds, well above OkHttp's
                    // default, so a large upload has time to finish.
                    call = client.newBuilder()
                            .writeTimeout(60, TimeUnit.SECONDS)
                            .build().newCall(request);
                    // enqueue returns immediately and the worker thread then ends while the upload
                    // continues. The outer catch therefore only sees errors raised before the call
                    // is queued.
                    call.enqueue(new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            e.printStackTrace();
                            callback.callback(new String[]{"-1", "上传异常"});
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            JSONObject obj;
                            String code, msg;
                            try {
                                if (response.body() != null) {
                                    obj = new JSONObject(response.body().string());
                                    code = obj.getString("errcode");
                                    msg = obj.getString("errmsg");
                                    if (code.equals("0") && obj.has("data")) {
                                        callback.callback(new String[]{code, msg, obj.getString("data")});
                                    } else {
                                        callback.callback(new String[]{code, msg});
                                    }
                                } else {
                                    callback.callback(new String[]{"-1", "上传异常"});
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.callback(new String[]{"-1", "上传异常"});
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(new String[]{"-1", "上传异常"});
                }
            }
        }).start();
    }

    /**
     * Searches questions with the question/search token, the current uid and the caller's pairs.
     * Unlike the other user-scoped lookups here, it sends no user_token. Success yields {code,
     * msg, data, pageinfo}, and pageinfo must be present or the call reports the -1 pair.
     */
    public static void getQuestionSearch(final ArrayList<String[]> stringArray, final Callback<String[]> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request;
                RequestBody body;
                OkHttpClient client;
                Response response;
                FormBody.Builder builder;

                JSONObject obj;
                String code, msg, dataJSONArray, pageString;

                try {
                    client = new OkHttpClient();
                    // uid is added before the token here; only the set of fields matters for the
                    // token, which is built from "question" and "search" alone.
                    builder = new FormBody.Builder()
                            .add(USER_UID, UserData.getInstance().uid() + "")
                            .add(ACCESS_TOKEN, getAccessToken("question", "search"));
                    for (String[] strings : stringArray) {
                        builder.add(strings[0], strings[1]);
                    }
                    body = builder.build();
                    request = new Request.Builder()
                            .url(NetWorkUrl.getQuestionSearchUrl)
                            .post(body).build();
                    response = client.newCall(request).execute();
                    if (response.body() != null) {
                        obj = new JSONObject(response.body().string());
                        code = obj.getString("errcode");
                        msg = obj.getString("errmsg");
                        if (code.equals("0") && obj.has("data")) {
                            dataJSONArray = obj.getString("data");
                            pageString = obj.getString("pageinfo");
                            callback.callback(new String[]{code, msg, dataJSONArray, pageString});
                        } else {
                            callback.callback(new String[]{code, msg});
                        }
                    } else {
                        callback.callback(new String[]{"-1", "请重试"});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(new String[]{"-1", "请重试"});
                }
            }
        }).start();
    }

    /**
     * Fetches one question together with its answers. A fixed sort value of "1" is sent before the
     * caller's pairs, and the question to load is named only through those pairs, since the method
     * has no id parameter. Success needs errcode "0" plus both questiondata and answerdata, and
     * yields five elements: code, msg, questiondata, answerdata and pageinfo. If either key is
     * missing, the result is just {code, msg}.
     */
    public static void getQuestionDetail(final ArrayList<String[]> stringArray, final Callback<String[]> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request;
                RequestBody body;
                OkHttpClient client;
                Response response;
                FormBody.Builder builder;

                JSONObject obj;
                String code, msg, questionJSONArray, answerJSONArray, pageInfoString;

                try {
                    client = new OkHttpClient();
                    builder = new FormBody.Builder()
                            .add(ACCESS_TOKEN, getAccessToken("question", "detail"))
                            .add(USER_UID, UserData.getInstance().uid() + "")
                            .add(USER_TOKEN, UserData.getInstance().user_token())
                            .add(SORT, "1");
                    // The caller's pairs follow the fixed sort field. A pair named sort adds a
                    // second sort entry instead of replacing "1".
                    for (String[] strings : stringArray) {
                        builder.add(strings[0], strings[1]);
                    }
                    body = builder.build();
                    request = new Request.Builder()
                            .url(NetWorkUrl.getQuestionDetailUrl)
                            .post(body).build();
                    response = client.newCall(request).execute();
                    if (response.body() != null) {
                        obj = new JSONObject(response.body().string());
                        code = obj.getString("errcode");
                        msg = obj.getString("errmsg");
                        if (code.equals("0")
                                && obj.has("questiondata")
                                && obj.has("answerdata")) {
                            questionJSONArray = obj.getString("questiondata");
                            answerJSONArray = obj.getString("answerdata");
                            // pageinfo is not part of the has checks above, so its absence throws
                            // and turns an otherwise valid reply into the -1 pair.
                            pageInfoString = obj.getString("pageinfo");
                            callback.callback(new String[]{code, msg, questionJSONArray, answerJSONArray, pageInfoString});
                        } else {
                            callback.callback(new String[]{code, msg});
                        }
                    } else {
                        callback.callback(new String[]{"-1", "请重试"});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(new String[]{"-1", "请重试"});
                }
            }
        }).start();
    }

    /**
     * Posts with the index/status token to getIndexStatusUrl and returns the whole reply unparsed
     * as {"0", body}. Here "0" only means a body arrived, not that the server sent errcode 0, so
     * the caller must parse the body to learn that. Local failures give the -1 pair.
     */
    public static void getNearby(final Callback<String[]> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request;
                RequestBody body;
                OkHttpClient client;
                Response response;

                try {
                    client = new OkHttpClient();
                    body = new FormBody.Builder()
                            .add(ACCESS_TOKEN, getAccessToken("index", "status"))
                            .build();
                    request = new Request.Builder()
                            .url(NetWorkUrl.getIndexStatusUrl)
                            .post(body).build();
                    // No JSON work happens on this thread; a malformed body is passed through
                    // unchanged for the caller to handle.
                    response = client.newCall(request).execute();
                    if (response.body() != null) {
                        callback.callback(new String[]{"0", response.body().string()});
                    } else {
                        callback.callback(new String[]{"-1", "请重试"});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(new String[]{"-1", "请重试"});
                }
            }
        }).start();
    }

    /**
     * Loads the current user's own page with the my/index token, uid, user_token and the caller's
     * pairs. Like getNearby, it returns {"0", raw body} whenever a body arrives and leaves the
     * errcode check to the caller. Local failures give the -1 pair.
     */
    public static void getMineInfo(final ArrayList<String[]> stringArray, final Callback<String[]> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request;
                RequestBody body;
                OkHttpClient client;
                Response response;
                FormBody.Builder builder;

                try {
                    client = new OkHttpClient();
                    builder = new FormBody.Builder()
                            .add(ACCESS_TOKEN, getAccessToken("my", "index"))
                            .add(USER_UID, UserData.getInstance().uid() + "")
                            .add(USER_TOKEN, UserData.getInstance().user_token());
                    for (String[] strings : stringArray) {
                        builder.add(strings[0], strings[1]);
                    }
                    body = builder.build();
                    request = new Request.Builder()
                            .url(NetWorkUrl.getMyIndexUrl)
                            .post(body).build();
                    // Blocking call. Any non-null body, including an HTTP error page, is reported
                    // with code "0".
                    response = client.newCall(request).execute();
                    if (response.body() != null) {
                        callback.callback(new String[]{"0", response.body().string()});
                    } else {
                        callback.callback(new String[]{"-1", "请重试"});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(new String[]{"-1", "请重试"});
                }
            }
        }).start();
    }

    /**
     * Follows the user followId. All request building and reply handling is shared with followDel
     * through aboutFollow.
     */
    public static void followAdd(final long followId, final DoubleCallback<Boolean, String> callback) {
        aboutFollow(followId, true, callback);
    }

    /**
     * Unfollows followId through the same path as followAdd, with the flag set to false.
     */
    public static void followDel(final long followId, final DoubleCallback<Boolean, String> callback) {
        aboutFollow(followId, false, callback);
    }

    /**
     * Sends a follow or an unfollow for followId. The flag picks both the token action (follow/add
     * or follow/del) and the URL, so the two always stay paired. The callback gets (true, errmsg)
     * when errcode is "0", (false, errmsg) for any other server code and (false, retry text) on a
     * null body or any exception. Example: followAdd(7, cb) posts uid, user_token, follow_id "7"
     * and the follow/add token to followAddUrl.
     */
    private static void aboutFollow(final long followId, final boolean followAdd, final DoubleCallback<Boolean, String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request;
                RequestBody body;
                OkHttpClient client;
                Response response;
                FormBody.Builder builder;

                JSONObject obj;
                String code, msg;
                String url;

                try {
                    client = new OkHttpClient();
                    // follow_id is sent as the decimal text of the long, for example "7".
                    builder = new FormBody.Builder()
                            .add(USER_UID, UserData.getInstance().uid() + "")
                            .add(USER_TOKEN, UserData.getInstance().user_token())
                            .add(FOLLOW_ID, followId + "");
                    if (followAdd) {
                        // access_token is appended after the user fields here; its place in the
                        // form has no effect on its value.
                        builder.add(ACCESS_TOKEN, getAccessToken("follow", "add"));
                        url = NetWorkUrl.followAddUrl;
                    } else {
                        builder.add(ACCESS_TOKEN, getAccessToken("follow", "del"));
                        url = NetWorkUrl.followDelUrl;
                    }
                    body = builder.build();
                    request = new Request.Builder()
                            .url(url)
                            .post(body)
                            .build();
                    // Blocking call. The envelope decides the boolean; the HTTP status is not
                    // consulted.
                    response = client.newCall(request).execute();
                    if (response.body() != null) {
                        obj = new JSONObject(response.body().string());
                        code = obj.getString("errcode");
                        msg = obj.getString("errmsg");
                        if (code.equals("0")) {
                            callback.callback(true, msg);
                        } else {
                            callback.callback(false, msg);
                        }
                    } else {
                        callback.callback(false, "请重试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(false, "请重试");
                }
            }
        }).start();
    }

    /**
     * Passes question_id and callback straight to questionQuestionAboutLike, which does all the
     * work.
     */
    public static void questionQuestionLike(final long question_id, final DoubleCallback<Boolean, String> callback) {
        questionQuestionAboutLike(question_id, callback);
    }

    /**
     * Posts a like for question_id with the question/questionlike token, the current uid and
     * user_token. It reports (true, errmsg) for errcode "0", (false, errmsg) for other codes and
     * (false, retry text) on local failure. Whether a repeated call removes the like is decided by
     * the server, not here.
     */
    private static void questionQuestionAboutLike(final long question_id, final DoubleCallback<Boolean, String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request;
                RequestBody body;
                OkHttpClient client;
                Response response;
                FormBody.Builder builder;

                JSONObject obj;
                String code, msg;
                String url;

                try {
                    client = new OkHttpClient();
                    builder = new FormBody.Builder()
                            .add(USER_UID, UserData.getInstance().uid() + "")
                            .add(USER_TOKEN, UserData.getInstance().user_token())
                            .add(QUESTION_ID, question_id + "");
                    // The URL is fixed here, and the token action on the next line must name the
                    // same endpoint.
                    url = NetWorkUrl.questionQuestionLikeUrl;
                    builder.add(ACCESS_TOKEN, getAccessToken("question", "questionlike"));
                    body = builder.build();
                    request = new Request.Builder()
                            .url(url)
                            .post(body)
                            .build();
                    response = client.newCall(request).execute();
                    if (response.body() != null) {
                        obj = new JSONObject(response.body().string());
                        code = obj.getString("errcode");
                        msg = obj.getString("errmsg");
                        if (code.equals("0")) {
                            callback.callback(true, msg);
                        } else {
                            callback.callback(false, msg);
                        }
                    } else {
                        callback.callback(false, "请重试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(false, "请重试");
                }
            }
        }).start();
    }

    /**
     * Likes the answer answer_id with the question/answerlike token and the answer_id field. The
     * request shape and callback results match questionQuestionAboutLike, with only the id field
     * changed.
     */
    public static void questionAnswerLike(final long answer_id, final DoubleCallback<Boolean, String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request;
                RequestBody body;
                OkHttpClient client;
                Response response;
                FormBody.Builder builder;

                JSONObject obj;
                String code, msg;

                try {
                    client = new OkHttpClient();
                    builder = new FormBody.Builder()
                            .add(USER_UID, UserData.getInstance().uid() + "")
                            .add(USER_TOKEN, UserData.getInstance().user_token())
                            .add(ANSWER_ID, answer_id + "");
                    // The token is computed from "question" and "answerlike"; it must match
                    // questionAnswerLikeUrl for the pair to describe one endpoint.
                    builder.add(ACCESS_TOKEN, getAccessToken("question", "answerlike"));
                    body = builder.build();
                    request = new Request.Builder()
                            .url(NetWorkUrl.questionAnswerLikeUrl)
                            .post(body)
                            .build();
                    response = client.newCall(request).execute();
                    if (response.body() != null) {
                        obj = new JSONObject(response.body().string());
                        code = obj.getString("errcode");
                        msg = obj.getString("errmsg");
                        if (code.equals("0")) {
                            callback.callback(true, msg);
                        } else {
                            callback.callback(false, msg);
                        }
                    } else {
                        callback.callback(false, "请重试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(false, "请重试");
                }
            }
        }).start();
    }

    /**
     * Likes the comment comment_id with the question/commentlike token. The flow and result shapes
     * are those of questionAnswerLike, with comment_id in place of answer_id.
     */
    public static void questionCommentLike(final long comment_id, final DoubleCallback<Boolean, String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request;
                RequestBody body;
                OkHttpClient client;
                Response response;
                FormBody.Builder builder;

                JSONObject obj;
                String code, msg;

                try {
                    client = new OkHttpClient();
                    builder = new FormBody.Builder()
                            .add(USER_UID, UserData.getInstance().uid() + "")
                            .add(USER_TOKEN, UserData.getInstance().user_token())
                            .add(COMMENT_ID, comment_id + "");
                    // Only the action part of the token differs from the other like requests; the
                    // uid and user_token fields are identical.
                    builder.add(ACCESS_TOKEN, getAccessToken("question", "commentlike"));
                    body = builder.build();
                    request = new Request.Builder()
                            .url(NetWorkUrl.questionCommentLikeUrl)
                            .post(body)
                            .build();
                    response = client.newCall(request).execute();
                    if (response.body() != null) {
                        obj = new JSONObject(response.body().string());
                        code = obj.getString("errcode");
                        msg = obj.getString("errmsg");
                        if (code.equals("0")) {
                            callback.callback(true, msg);
                        } else {
                            callback.callback(false, msg);
                        }
                    } else {
                        callback.callback(false, "请重试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(false, "请重试");
                }
            }
        }).start();
    }

    /**
     * Collects the question when if_collect is true and uncollects it when false. The flag selects
     * the token action (questioncollect or questionuncollect) together with the matching URL.
     * Results follow the boolean-plus-message pattern of aboutFollow.
     */
    public static void questionQuestionAboutCollect(final long question_id, final boolean if_collect, final DoubleCallback<Boolean, String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request;
                RequestBody body;
                OkHttpClient client;
                Response response;
                FormBody.Builder builder;

                JSONObject obj;
                String code, msg;
                String url;

                try {
                    client = new OkHttpClient();
                    builder = new FormBody.Builder()
                            .add(USER_UID, UserData.getInstance().uid() + "")
                            .add(USER_TOKEN, UserData.getInstance().user_token())
                            .add(QUESTION_ID, question_id + "");
                    // Both branches assign url, so the request below always has an endpoint that
                    // matches the token chosen in the same branch.
                    if (if_collect) {
                        builder.add(ACCESS_TOKEN, getAccessToken("question", "questioncollect"));
                        url = NetWorkUrl.questionQuestionCollectUrl;
                    } else {
                        builder.add(ACCESS_TOKEN, getAccessToken("question", "questionuncollect"));
                        url = NetWorkUrl.questionQuestionUncollectUrl;
                    }
                    body = builder.build();
                    request = new Request.Builder()
                            .url(url)
                            .post(body)
                            .build();
                    response = client.newCall(request).execute();
                    if (response.body() != null) {
                        obj = new JSONObject(response.body().string());
                        code = obj.getString("errcode");
                        msg = obj.getString("errmsg");
                        if (code.equals("0")) {
                            callback.callback(true, msg);
                        } else {
                            callback.callback(false, msg);
                        }
                    } else {
                        callback.callback(false, "请重试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(false, "请重试");
                }
            }
        }).start();
    }

    /**
     * Posts content as an answer to question_id under question/answer. Success means errcode "0",
     * and the callback gets only errmsg, with no id for the new answer.
     */
    public static void questionAnswer(final long question_id, final String content, final DoubleCallback<Boolean, String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request;
                RequestBody body;
                OkHttpClient client;
                Response response;
                FormBody.Builder builder;

                JSONObject obj;
                String code, msg;
                String url;

                try {
                    client = new OkHttpClient();
                    builder = new FormBody.Builder()
                            .add(ACCESS_TOKEN, getAccessToken("question", "answer"))
                            .add(USER_UID, UserData.getInstance().uid() + "")
                            .add(USER_TOKEN, UserData.getInstance().user_token())
                            .add(QUESTION_ID, question_id + "")
                            .add(CONTENT, content);
                    // The URL is fixed for this method; the local variable only keeps the request
                    // builder the same shape as in the flag-based methods.
                    url = NetWorkUrl.questionAnswerUrl;
                    body = builder.build();
                    request = new Request.Builder()
                            .url(url)
                            .post(body)
                            .build();
                    response = client.newCall(request).execute();
                    if (response.body() != null) {
                        obj = new JSONObject(response.body().string());
                        code = obj.getString("errcode");
                        msg = obj.getString("errmsg");
                        if (code.equals("0")) {
                            callback.callback(true, msg);
                        } else {
                            callback.callback(false, msg);
                        }
                    } else {
                        callback.callback(false, "请重试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(false, "请重试");
                }
            }
        }).start();
    }

    /**
     * Adds a top-level comment with content on the answer answer_id, using the question/comment
     * token. The results follow the same (boolean, message) pattern as questionAnswer.
     */
    public static void questionComment(final long answer_id, final String content, final DoubleCallback<Boolean, String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request;
                RequestBody body;
                OkHttpClient client;
                Response response;
                FormBody.Builder builder;

                JSONObject obj;
                String code, msg;
                String url;

                try {
                    client = new OkHttpClient();
                    builder = new FormBody.Builder()
                            .add(ACCESS_TOKEN, getAccessToken("question", "comment"))
                            .add(USER_UID, UserData.getInstance().uid() + "")
                            .add(USER_TOKEN, UserData.getInstance().user_token())
                            .add(ANSWER_ID, answer_id + "")
                            .add(CONTENT, content);
                    url = NetWorkUrl.questionCommentUrl;
                    body = builder.build();
                    request = new Request.Builder()
                            .url(url)
                            .post(body)
                            .build();
                    response = client.newCall(request).execute();
                    if (response.body() != null) {
                        obj = new JSONObject(response.body().string());
                        code = obj.getString("errcode");
                        msg = obj.getString("errmsg");
                        if (code.equals("0")) {
                            callback.callback(true, msg);
                        } else {
                            callback.callback(false, msg);
                        }
                    } else {
                        callback.callback(false, "请重试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(false, "请重试");
                }
            }
        }).start();
    }

    /**
     * Replies to an existing comment. It works like questionComment but adds parent_id to name the
     * comment being answered, under the question/commentagain token.
     */
    public static void questionCommentAgain(final long answer_id, final long parent_id, final String content, final DoubleCallback<Boolean, String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request;
                RequestBody body;
                OkHttpClient client;
                Response response;
                FormBody.Builder builder;

                JSONObject obj;
                String code, msg;
                String url;

                try {
                    client = new OkHttpClient();
                    // Both ids are sent as decimal text, for example answer_id 12 and parent_id 30
                    // become "12" and "30".
                    builder = new FormBody.Builder()
                            .add(ACCESS_TOKEN, getAccessToken("question", "commentagain"))
                            .add(USER_UID, UserData.getInstance().uid() + "")
                            .add(USER_TOKEN, UserData.getInstance().user_token())
                            .add(ANSWER_ID, answer_id + "")
                            .add(PARENT_ID, parent_id + "")
                            .add(CONTENT, content);
                    url = NetWorkUrl.questionCommentAgainUrl;
                    body = builder.build();
                    request = new Request.Builder()
                            .url(url)
                            .post(body)
                            .build();
                    response = client.newCall(request).execute();
                    if (response.body() != null) {
                        obj = new JSONObject(response.body().string());
                        code = obj.getString("errcode");
                        msg = obj.getString("errmsg");
                        if (code.equals("0")) {
                            callback.callback(true, msg);
                        } else {
                            callback.callback(false, msg);
                        }
                    } else {
                        callback.callback(false, "请重试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(false, "请重试");
                }
            }
        }).start();
    }

    /**
     * Loads the comments for answer_id with a fixed sort of "0". On success the second callback
     * value holds the data text, not errmsg. On failure it holds errmsg or the retry text, so
     * callers must read the boolean first to know which kind of string they have.
     */
    public static void getQuestionCommentList(final long answer_id, final DoubleCallback<Boolean, String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request;
                RequestBody body;
                OkHttpClient client;
                Response response;
                FormBody.Builder builder;

                JSONObject obj;
                String code, msg;
                String url;

                try {
                    client = new OkHttpClient();
                    builder = new FormBody.Builder()
                            .add(ACCESS_TOKEN, getAccessToken("question", "commentlist"))
                            .add(USER_UID, UserData.getInstance().uid() + "")
                            .add(USER_TOKEN, UserData.getInstance().user_token())
                            .add(ANSWER_ID, answer_id + "")
                            .add(SORT, "0");
                    url = NetWorkUrl.getQuestionCommentListUrl;
                    body = builder.build();
                    request = new Request.Builder()
                            .url(url)
                            .post(body)
                            .build();
                    response = client.newCall(request).execute();
                    if (response.body() != null) {
                        obj = new JSONObject(response.body().string());
                        code = obj.getString("errcode");
                        msg = obj.getString("errmsg");
                        // Success needs both errcode "0" and a data key; a "0" reply without data
                        // reports false with errmsg.
                        if (code.equals("0") && obj.has("data")) {
                            callback.callback(true, obj.getString("data"));
                        } else {
                            callback.callback(false, msg);
                        }
                    } else {
                        callback.callback(false, "请重试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(false, "请重试");
                }
            }
        }).start();
    }

    /**
     * Loads the answers in another user's space. space_id goes under the "id" key, while uid and
     * user_token identify the caller, and sort "0" plus the caller's pairs follow. Success yields
     * (true, {data, pageinfo}). Failures yield (false, {msg}) with a single element, so the array
     * length and the flag always agree.
     */
    public static void getTACommentList(final ArrayList<String[]> list, final long space_id, final DoubleCallback<Boolean, String[]> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request;
                RequestBody body;
                OkHttpClient client;
                Response response;
                FormBody.Builder builder;

                JSONObject obj;
                String code, msg;
                String url;

                try {
                    client = new OkHttpClient();
                    builder = new FormBody.Builder()
                            .add(ACCESS_TOKEN, getAccessToken("space", "answer"))
                            .add(USER_ID, space_id + "")
                            .add(USER_UID, UserData.getInstance().uid() + "")
                            .add(USER_TOKEN, UserData.getInstance().user_token())
                            .add(SORT, "0");
                    for (String[] strings : list) {
                        builder.add(strings[0], strings[1]);
                    }
                    url = NetWorkUrl.tacommentListUrl;
                    body = builder.build();
                    request = new Request.Builder()
                            .url(url)
                            .post(body)
                            .build();
                    response = client.newCall(request).execute();
                    if (response.body() != null) {
                        obj = new JSONObject(response.body().string());
                        code = obj.getString("errcode");
                        msg = obj.getString("errmsg");
                        if (code.equals("0") && obj.has("data")) {
                            // pageinfo is read without a has check; if it is missing, the
                            // exception reaches the catch and the caller sees (false, retry text).
                            callback.callback(true, new String[]{obj.getString("data"), obj.getString("pageinfo")});
                        } else {
                            callback.callback(false, new String[]{msg});
                        }
                    } else {
                        callback.callback(false, new String[]{"请重试"});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(false, new String[]{"请重试"});
                }
            }
        }).start();
    }

    /**
     * Same shape as getTACommentList, but for the current user's own answers, signed with
     * my/answer and without any space id.
     */
    public static void getMineCommentList(final ArrayList<String[]> list, final DoubleCallback<Boolean, String[]> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request;
                RequestBody body;
                OkHttpClient client;
                Response response;
                FormBody.Builder builder;

                JSONObject obj;
                String code, msg;
                String url;

                try {
                    client = new OkHttpClient();
                    builder = new FormBody.Builder()
                            .add(ACCESS_TOKEN, getAccessToken("my", "answer"))
                            .add(USER_UID, UserData.getInstance().uid() + "")
                            .add(USER_TOKEN, UserData.getInstance().user_token())
                            .add(SORT, "0");
                    for (String[] strings : list) {
                        builder.add(strings[0], strings[1]);
                    }
                    url = NetWorkUrl.mineCommentListUrl;
                    body = builder.build();
                    request = new Request.Builder()
                            .url(url)
                            .post(body)
                            .build();
                    response = client.newCall(request).execute();
                    if (response.body() != null) {
                        obj = new JSONObject(response.body().string());
                        code = obj.getString("errcode");
                        msg = obj.getString("errmsg");
                        if (code.equals("0") && obj.has("data")) {
                            callback.callback(true, new String[]{obj.getString("data"), obj.getString("pageinfo")});
                        } else {
                            callback.callback(false, new String[]{msg});
                        }
                    } else {
                        callback.callback(false, new String[]{"请重试"});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(false, new String[]{"请重试"});
                }
            }
        }).start();
    }

    /**
     * Lists the users followed by user_id. The uid field comes from the argument, not from
     * UserData, while user_token still comes from UserData. Success yields (true, {data}) with one
     * element and no pageinfo, unlike the comment lists.
     */
    public static void getMinefollowList(final ArrayList<String[]> list, final long user_id, final DoubleCallback<Boolean, String[]> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request;
                RequestBody body;
                OkHttpClient client;
                Response response;
                FormBody.Builder builder;

                JSONObject obj;
                String code, msg;
                String url;

                try {
                    client = new OkHttpClient();
                    builder = new FormBody.Builder()
                            .add(ACCESS_TOKEN, getAccessToken("follow", "mylist"))
                            .add(USER_UID, user_id + "")
                            .add(USER_TOKEN, UserData.getInstance().user_token());
                    for (String[] strings : list) {
                        builder.add(strings[0], strings[1]);
                    }
                    url = NetWorkUrl.mineFollowListUrl;
                    body = builder.build();
                    request = new Request.Builder()
                            .url(url)
                            .post(body)
                            .build();
                    response = client.newCall(request).execute();
                    if (response.body() != null) {
                        obj = new JSONObject(response.body().string());
                        code = obj.getString("errcode");
                        msg = obj.getString("errmsg");
                        // Only data is taken on success; any pageinfo in the reply is ignored
                        // here.
                        if (code.equals("0") && obj.has("data")) {
                            callback.callback(true, new String[]{obj.getString("data")});
                        } else {
                            callback.callback(false, new String[]{msg});
                        }
                    } else {
                        callback.callback(false, new String[]{"请重试"});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(false, new String[]{"请重试"});
                }
            }
        }).start();
    }

    /**
     * The counterpart of getMinefollowList, signed with follow/me. The uid again comes from
     * user_id, and the reply shapes are the same.
     */
    public static void getMinefollowedList(final ArrayList<String[]> list, final long user_id, final DoubleCallback<Boolean, String[]> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request;
                RequestBody body;
                OkHttpClient client;
                Response response;
                FormBody.Builder builder;

                JSONObject obj;
                String code, msg;
                String url;

                try {
                    client = new OkHttpClient();
                    builder = new FormBody.Builder()
                            .add(ACCESS_TOKEN, getAccessToken("follow", "me"))
                            .add(USER_UID, user_id + "")
                            .add(USER_TOKEN, UserData.getInstance().user_token());
                    for (String[] strings : list) {
                        builder.add(strings[0], strings[1]);
                    }
                    url = NetWorkUrl.mineFollowedListUrl;
                    body = builder.build();
                    request = new Request.Builder()
                            .url(url)
                            .post(body)
                            .build();
                    response = client.newCall(request).execute();
                    if (response.body() != null) {
                        obj = new JSONObject(response.body().string());
                        code = obj.getString("errcode");
                        msg = obj.getString("errmsg");
                        if (code.equals("0") && obj.has("data")) {
                            callback.callback(true, new String[]{obj.getString("data")});
                        } else {
                            callback.callback(false, new String[]{msg});
                        }
                    } else {
                        callback.callback(false, new String[]{"请重试"});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(false, new String[]{"请重试"});
                }
            }
        }).start();
    }

    /**
     * Lists the current user's collected items under my/collect. It uses the string-array
     * callback: {code, msg, data, pageinfo} on success, {code, msg} otherwise and {"-1", retry
     * text} on local failure.
     */
    public static void getMyCollect(final ArrayList<String[]> list, final Callback<String[]> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request;
                RequestBody body;
                OkHttpClient client;
                Response response;
                FormBody.Builder builder;

                JSONObject obj;
                String code, msg, dataJSONArray;
                String url;

                try {
                    client = new OkHttpClient();
                    builder = new FormBody.Builder()
                            .add(ACCESS_TOKEN, getAccessToken("my", "collect"))
                            .add(USER_UID, UserData.getInstance().uid() + "")
                            .add(USER_TOKEN, UserData.getInstance().user_token());
                    for (String[] strings : list) {
                        builder.add(strings[0], strings[1]);
                    }
                    url = NetWorkUrl.mineCollectListUrl;
                    body = builder.build();
                    request = new Request.Builder()
                            .url(url)
                            .post(body)
                            .build();
                    response = client.newCall(request).execute();
                    if (response.body() != null) {
                        obj = new JSONObject(response.body().string());
                        code = obj.getString("errcode");
                        msg = obj.getString("errmsg");
                        // pageinfo is fetched inline while the array is built; if it is missing,
                        // the array is never built and the catch reports the -1 pair.
                        if (code.equals("0") && obj.has("data")) {
                            dataJSONArray = obj.getString("data");
                            callback.callback(new String[]{code, msg, dataJSONArray, obj.getString("pageinfo")});
                        } else {
                            callback.callback(new String[]{code, msg});
                        }
                    } else {
                        callback.callback(new String[]{"-1", "请重试"});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(new String[]{"-1", "请重试"});
                }
            }
        }).start();
    }

    /**
     * Lists the collected items of the user spaceId, sent under "id" beside the caller's uid and
     * token with the space/collect token. The result shapes are the same as for getMyCollect.
     */
    public static void getTACollect(final ArrayList<String[]> list, final long spaceId, final Callback<String[]> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request;
                RequestBody body;
                OkHttpClient client;
                Response response;
                FormBody.Builder builder;

                JSONObject obj;
                String code, msg, dataJSONArray;
                String url;

                try {
                    client = new OkHttpClient();
                    builder = new FormBody.Builder()
                            .add(ACCESS_TOKEN, getAccessToken("space", "collect"))
                            .add(USER_UID, UserData.getInstance().uid() + "")
                            .add(USER_ID, spaceId + "")
                            .add(USER_TOKEN, UserData.getInstance().user_token());
                    for (String[] strings : list) {
                        builder.add(strings[0], strings[1]);
                    }
                    url = NetWorkUrl.taCollectListUrl;
                    body = builder.build();
                    request = new Request.Builder()
                            .url(url)
                            .post(body)
                            .build();
                    response = client.newCall(request).execute();
                    if (response.body() != null) {
                        obj = new JSONObject(response.body().string());
                        code = obj.getString("errcode");
                        msg = obj.getString("errmsg");
                        if (code.equals("0") && obj.has("data")) {
                            dataJSONArray = obj.getString("data");
                            callback.callback(new String[]{code, msg, dataJSONArray, obj.getString("pageinfo")});
                        } else {
                            callback.callback(new String[]{code, msg});
                        }
                    } else {
                        callback.callback(new String[]{"-1", "请重试"});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(new String[]{"-1", "请重试"});
                }
            }
        }).start();
    }

    /**
     * Updates the current user's profile with arbitrary {name, value} pairs from list, sent after
     * the token, uid and user_token. The callback always gets two strings, the errcode text and
     * errmsg, with "-1" and the retry text for local failures; nothing else in the reply is read.
     * An empty list sends only the fixed fields.
     */
    public static void MyModify(final ArrayList<String[]> list, final DoubleCallback<String, String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request;
                RequestBody body;
                OkHttpClient client;
                Response response;
                FormBody.Builder builder;

                JSONObject obj;
                String code;

                try {
                    client = new OkHttpClient();
                    builder = new FormBody.Builder()
                            .add(ACCESS_TOKEN, getAccessToken("my", "modify"))
                            .add(USER_UID, UserData.getInstance().uid() + "")
                            .add(USER_TOKEN, UserData.getInstance().user_token());
                    for (String[] string : list) {
                        builder.add(string[0], string[1]);
                    }
                    body = builder.build();
                    request = new Request.Builder()
                            .url(NetWorkUrl.mineUpdateUserInfoUrl)
                            .post(body).build();
                    response = client.newCall(request).execute();
                    if (response.body() != null) {
                        obj = new JSONObject(response.body().string());
                        code = obj.getString("errcode");
                        // The code is passed through without being checked, so the caller decides
                        // what counts as success.
                        callback.callback(code, obj.getString("errmsg"));
                    } else {
                        callback.callback("-1", "请重试");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.callback("-1", "请重试");
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback("-1", "请重试");
                }
            }
        }).start();
    }

    /**
     * Changes the password from oldPass to newPass. The field names "oldpassword" and "password"
     * are literals here; the second has the same text as PASSWORD. Like login, the callback
     * receives the raw reply text, or the retry text on failure.
     */
    public static void modifyPassWord(final String oldPass, final String newPass, final Callback<String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request;
                RequestBody body;
                OkHttpClient client;
                Response response;
                FormBody.Builder builder;

                try {
                    client = new OkHttpClient();
                    builder = new FormBody.Builder()
                            .add(ACCESS_TOKEN, getAccessToken("my", "updatepass"))
                            .add(USER_UID, UserData.getInstance().uid() + "")
                            .add(USER_TOKEN, UserData.getInstance().user_token())
                            .add("oldpassword", oldPass)
                            .add("password", newPass);
                    body = builder.build();
                    request = new Request.Builder()
                            .url(NetWorkUrl.mineUpdatePassword)
                            .post(body).build();
                    response = client.newCall(request).execute();
                    // The body is forwarded whatever its status or content, so the caller must
                    // parse it to find errcode.
                    if (response.body() != null) {
                        callback.callback(response.body().string());
                    } else {
                        callback.callback("请重试");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.callback("请重试");
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback("请重试");
                }
            }
        }).start();
    }

    /**
     * Fetches new notices with the message/newnotice token, uid, user_token and the caller's
     * pairs. Success yields three elements, code, msg and data, with no pageinfo.
     */
    public static void getNoticeLike(final ArrayList<String[]> stringArray, final Callback<String[]> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request;
                RequestBody body;
                OkHttpClient client;
                Response response;
                FormBody.Builder builder;

                JSONObject obj;
                String code, msg, dataJSONArray;

                try {
                    client = new OkHttpClient();
                    builder = new FormBody.Builder()
                            .add(ACCESS_TOKEN, getAccessToken("message", "newnotice"))
                            .add(USER_UID, UserData.getInstance().uid() + "")
                            .add(USER_TOKEN, UserData.getInstance().user_token());
                    for (String[] strings : stringArray) {
                        builder.add(strings[0], strings[1]);
                    }
                    body = builder.build();
                    request = new Request.Builder()
                            .url(NetWorkUrl.noticeLikeUrl)
                            .post(body).build();
                    response = client.newCall(request).execute();
                    if (response.body() != null) {
                        obj = new JSONObject(response.body().string());
                        code = obj.getString("errcode");
                        msg = obj.getString("errmsg");
                        if (code.equals("0") && obj.has("data")) {
                            dataJSONArray = obj.getString("data");
                            callback.callback(new String[]{code, msg, dataJSONArray});
                        } else {
                            callback.callback(new String[]{code, msg});
                        }
                    } else {
                        callback.callback(new String[]{"-1", "请重试"});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(new String[]{"-1", "请重试"});
                }
            }
        }).start();
    }

    /**
     * Loads the space page of user id, with the viewed id sent under "id". Every call sends the
     * fixed values "1" and "10" for pageid and psize. The whole body comes back unparsed as {"0",
     * body}, and local failures give the -1 pair.
     */
    public static void spaceIndex(final long id, final Callback<String[]> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request;
                RequestBody body;
                OkHttpClient client;
                Response response;
                FormBody.Builder builder;
                try {
                    client = new OkHttpClient();
                    builder = new FormBody.Builder()
                            .add(ACCESS_TOKEN, getAccessToken("space", "index"))
                            .add(USER_UID, UserData.getInstance().uid() + "")
                            .add(USER_TOKEN, UserData.getInstance().user_token())
                            .add(USER_ID, id + "")
                            .add("pageid", "1")
                            .add("psize", "10");
                    body = builder.build();
                    request = new Request.Builder()
                            .url(NetWorkUrl.getUserInfoIndexUrl)
                            .post(body)
                            .build();
                    // Blocking call. The errcode inside the body is not checked here.
                    response = client.newCall(request).execute();
                    if (response.body() != null) {
                        callback.callback(new String[]{"0", response.body().string()});
                    } else {
                        callback.callback(new String[]{"-1", "请重试"});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(new String[]{"-1", "请重试"});
                }
            }
        }).start();
    }

    /**
     * Asks the server for its version string. It reports true only when errcode is "0", data is
     * present and data differs from the literal compared below. Every failure, including a null
     * body or a parse error, reports false, the same result as a matching version.
     */
    public static void checkVersion(final Callback<Boolean> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request;
                RequestBody body;
                OkHttpClient client;
                Response response;
                FormBody.Builder builder;
                JSONObject obj;
                try {
                    client = new OkHttpClient();
                    builder = new FormBody.Builder()
                            .add(ACCESS_TOKEN, getAccessToken("other", "checkversion"));
                    body = builder.build();
                    request = new Request.Builder()
                            .url(NetWorkUrl.otherCheckVersionUrl)
                            .post(body).build();
                    response = client.newCall(request).execute();
                    if (response.body() != null) {
                        obj = new JSONObject(response.body().string());
                        if (obj.getString("errcode").equals("0") && obj.has("data")) {
                            // The comparison is exact text, so a data value of "1.10" or " 1.1"
                            // counts as different and reports true.
                            callback.callback(!obj.getString("data").equals("1.1"));
                        } else {
                            callback.callback(false);
                        }
                    } else {
                        callback.callback(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(false);
                }
            }
        }).start();
    }
}
