/*
 * The Application sets up image loading and supplies the chat list's user names and avatars from a
 * local cache. It offers main-thread toasts, the device id, screen values and the last known
 * location. It also publishes a question with pictures. That publish chains uploads through
 * network callbacks: each finished upload starts the next one, and only after the last does it
 * send the question. Every outcome is reported by a toast, so the chain keeps working after the
 * screen that started it has closed.
 */
package com.dalnovex.charelsyoo.stupideddog.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.dalnovex.charelsyoo.stupideddog.model.ImageModel;
import com.dalnovex.charelsyoo.stupideddog.network.Callback;
import com.dalnovex.charelsyoo.stupideddog.network.NetWorkUtils;
import com.dalnovex.charelsyoo.stupideddog.utils.UMUserInfo;
import com.dalnovex.charelsyoo.stupideddog.utils.UserSqlite;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The application: image loader set-up, toasts, device and screen values, location, and the
 * question upload that outlives PostQuestionActivity.
 */
public class StupidedDogApplication extends Application {
    /**
     * This is set in onCreate, so getInstance returns null to any code that runs before the
     * Application is created.
     */
    private static StupidedDogApplication _instance;

    public DisplayImageOptions commonOptions;
    private Handler _handler;

    public static StupidedDogApplication getInstance() {
        return _instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        _instance = this;
        // The Handler is bound to the main looper, so shortToast can be called from network
        // callbacks on any thread.
        _handler = new Handler(Looper.getMainLooper());
        // RGB_565 takes 2 bytes per pixel instead of ARGB_8888's 4, which halves memory per
        // picture but drops transparency.
        commonOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // ImageLoader must be initialised before any display call, so it is done here once for
        // every screen.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(commonOptions)
                .build());
        // the chat list names each chat user from the cache UserInfoActivity fills
        EaseUI.getInstance().setUserProfileProvider(username -> {
            // This returns null when UserSqlite has no entry for the chat user name, leaving the
            // user without nickname or avatar from this cache.
            UMUserInfo info = UserSqlite.getUserInfo(username);
            if (info == null) {
                return null;
            }
            EaseUser user = new EaseUser(username);
            user.setNickname(info.nickname);
            user.setAvatar(info.avatar);
            return user;
        });
    }

    public void shortToast(final String msg) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(StupidedDogApplication.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public String getAndroidDeviceId() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The metrics are read fresh on each call, so getWidth, getHeight and getDensity follow the
     * activity's current display, for example after rotation.
     */
    private DisplayMetrics getMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public int getWidth(Activity activity) {
        return getMetrics(activity).widthPixels;
    }

    public int getHeight(Activity activity) {
        return getMetrics(activity).heightPixels;
    }

    public float getDensity(Activity activity) {
        return getMetrics(activity).density;
    }

    /**
     * {latitude, longitude} of the last known location of any enabled provider; {0, 0} when there
     * is none or location may not be read.
     */
    public double[] getLocation() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // Enabled providers are tried in the order getProviders gives them, and the first one
            // with a known fix wins. A missing location permission throws SecurityException and
            // ends in {0, 0}.
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null) {
                    return new double[]{location.getLatitude(), location.getLongitude()};
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return new double[]{0, 0};
    }

    /**
     * Uploads the pictures one after another, then asks the question with the first picture's
     * thumb_id as cover and all thumb ids, comma-joined, as pictures. The outcome is toasted.
     */
    public void publishQuesion(String title, String content, ArrayList<String> pictures) {
        // The chain starts at index 0 with an empty list of thumb ids.
        uploadNext(title, content, pictures, 0, new ArrayList<String>());
    }

    private void uploadNext(final String title, final String content, final ArrayList<String> pictures,
                            final int index, final ArrayList<String> thumbIds) {
        // Once every index is passed, an empty thumbIds list means the question is sent without
        // thumb_id or pictures. For example, ids ["12", "15"] give thumb_id "12" and pictures
        // "12,15".
        if (index == pictures.size()) {
            ArrayList<String[]> list = new ArrayList<>();
            if (!thumbIds.isEmpty()) {
                list.add(new String[]{"thumb_id", thumbIds.get(0)});
                list.add(new String[]{"pictures", TextUtils.join(",", thumbIds)});
            }
            NetWorkUtils.questionAsk(title, content, list, new Callback<String[]>() {
                @Override
                public void callback(String[] strings) {
                    shortToast(strings[1]);
                }
            });
            return;
        }
        // An empty path is skipped without an upload, so {"", "a.png"} uploads only a.png.
        if (pictures.get(index).equals("")) {
            uploadNext(title, content, pictures, index + 1, thumbIds);
            return;
        }
        // The next upload starts only from this callback, so the thumb ids stay in the pictures'
        // order.
        NetWorkUtils.otherUploadPic(pictures.get(index), new Callback<String[]>() {
            @Override
            public void callback(String[] strings) {
                try {
                    if (strings[0].equals("0")) {
                        thumbIds.add(String.valueOf(new ImageModel(new JSONObject(strings[2])).thumb_id));
                        uploadNext(title, content, pictures, index + 1, thumbIds);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A code other than "0", or a reply whose third element fails to parse, ends the
                // chain here. The question is then never sent, and the server's message is toasted
                // after the word for picture.
                shortToast("图片" + strings[1]);
            }
        });
    }
}
