/*
 * Hosts the app's three main tabs and its top-level entry points. onCreate builds the tab buttons
 * and their fragments as two arrays indexed by the TAB_ constants, shows the home tab, wires the
 * pop-up menu, and starts the version check and the location lookup. onResume refreshes the unread
 * badge each time the screen returns. Picking images runs through onActivityResult in two steps,
 * album and then PhotosActivity, before the publish screen opens. Server calls run through
 * SchedulersCompat.applyIoSchedulers and are passed to addSubscription, and login, logout and
 * profile events on the main thread refresh the mine tab.
 */
package com.dalnovex.greendog.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.api.services.ApiParams;
import com.dalnovex.greendog.base.BaseAppCompatActivity;
import com.dalnovex.greendog.dialog.UpdateDialog;
import com.dalnovex.greendog.event.GetLocationEvent;
import com.dalnovex.greendog.event.UserInfoChangesEvent;
import com.dalnovex.greendog.fragment.CarFansFragment;
import com.dalnovex.greendog.fragment.MainRecommendFragment;
import com.dalnovex.greendog.fragment.MineFragment;
import com.dalnovex.greendog.fragment.NotificationFragment;
import com.dalnovex.greendog.listener.IEventBus;
import com.dalnovex.greendog.util.ActionEvent;
import com.dalnovex.greendog.util.Constant;
import com.dalnovex.greendog.util.Preference;
import com.dalnovex.greendog.util.network.NetworkError;
import com.dalnovex.greendog.util.rxutils.SchedulersCompat;
import com.dalnovex.greendog.view.PopView;
import com.yanzhenjie.album.Album;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

/**
 * Main shell: the home feed, car fans and mine tabs, the "+" menu for new posts and experiences,
 * the ways in to search, topics and notices, the update check and the location report.
 */
public class MainActivity extends BaseAppCompatActivity implements View.OnClickListener, IEventBus {
    /**
     * Request codes for the result and permission flows; onActivityResult and
     * onRequestPermissionsResult tell the flows apart by them, so the codes must stay distinct.
     */
    private static final int REQUEST_ALBUM = 999;
    private static final int REQUEST_PHOTOS = 998;
    private static final int REQUEST_LOCATION = 997;
    private static final int REQUEST_EDIT_USER_INFO = 1;

    /**
     * Indexes into both mTabs and mFragments, so the order of the two array literals in onCreate
     * must match these values.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_CAR_FANS = 1;
    private static final int TAB_MINE = 2;

    private TextView[] mTabs;
    private Fragment[] mFragments;
    private View mTopBar;
    private TextView mUnreadTv;
    private PopView mPopView;
    /**
     * -1 matches no tab, so the same-tab check never skips the first selectTab call from onCreate.
     */
    private int mCurrentTab = -1;
    /**
     * Held apart from mFragments so the result and event handlers can call updateInfo on it
     * directly.
     */
    private MineFragment mMineFragment;
    /**
     * Non-null only while a single location fix is pending; onDestroy removes it if it never
     * fired.
     */
    private LocationListener mLocationListener;

    /**
     * Starts the main screen with a bare intent that carries no extras.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mTopBar = findViewById(R.id.layout_top);
        mUnreadTv = (TextView) findViewById(R.id.tv_unread);
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.tv_topic).setOnClickListener(this);
        findViewById(R.id.layout_notice).setOnClickListener(this);

        // Tab views in the same order as the TAB_ constants; each one forwards its taps to
        // onClick.
        mTabs = new TextView[]{(TextView) findViewById(R.id.tab_home),
                (TextView) findViewById(R.id.tab_car_fans),
                (TextView) findViewById(R.id.tab_mine)};
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }

        mMineFragment = MineFragment.newInstance();
        // The fragments are only created here; selectTab adds each one to the container the first
        // time its tab is shown.
        mFragments = new Fragment[]{new MainRecommendFragment(), CarFansFragment.newInstance(), mMineFragment};
        // Must run after mTabs and mFragments exist, because selectTab walks both arrays.
        selectTab(TAB_HOME);

        mPopView = (PopView) findViewById(R.id.pop_view);
        mPopView.setOnClickItemListener(new PopView.OnClickItemListener() {
            @Override
            public void onClickDogFoot(View v) {
                // Each menu entry first requires a logged-in user; if checkLogin returns false,
                // the menu action is not carried out.
                if (Preference.checkLogin(mActivity)) {
                    // Opens the album picker for up to nine images in three columns with a camera
                    // option; the result comes back to onActivityResult under REQUEST_ALBUM.
                    Album.album(mActivity)
                            .requestCode(REQUEST_ALBUM)
                            .toolBarColor(ContextCompat.getColor(mActivity, R.color.colorPrimary))
                            .statusBarColor(ContextCompat.getColor(mActivity, R.color.colorPrimary))
                            .navigationBarColor(ContextCompat.getColor(mActivity, R.color.colorAccent))
                            .title("选择图片")
                            .selectCount(9)
                            .columnCount(3)
                            .camera(true)
                            .start();
                }
            }

            @Override
            public void onClickExperience(View v) {
                if (Preference.checkLogin(mActivity)) {
                    SelectCarBrandActivity.open(mActivity);
                }
            }
        });

        // Both calls start asynchronous work; their results arrive later through subscriptions or
        // the location callback.
        checkVersion();
        requestLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, not only on create, so the badge is updated each time the
        // user returns to this screen.
        reqUnreadNumber();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_home:
                selectTab(TAB_HOME);
                break;
            case R.id.tab_car_fans:
                selectTab(TAB_CAR_FANS);
                break;
            case R.id.tab_mine:
                selectTab(TAB_MINE);
                break;
            case R.id.tv_search:
                SearchActivity.open(this);
                break;
            case R.id.tv_topic:
                HotTopicListActivity.open(this);
                break;
            case R.id.layout_notice:
                // Notices need a login; the notification list is shown by FragmentHolderActivity,
                // which receives the fragment's class name in the bundle.
                if (Preference.checkLogin(this)) {
                    Bundle bundle = new Bundle();
                    bundle.putString(FragmentHolderActivity.CLASS_NAME, NotificationFragment.class.getName());
                    FragmentHolderActivity.open(this, bundle);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the fragment at index and hides the others in one transaction. A fragment that is not
     * yet added is added with its index as tag, so later switches only toggle visibility and each
     * fragment keeps its state. The chosen tab is marked selected in the primary colour, and the
     * others get a fixed grey. Example: going from home (0) to mine (2) hides home; mine is added
     * the first time and only shown after that.
     */
    private void selectTab(int index) {
        if (index == mCurrentTab) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            Fragment fragment = mFragments[i];
            if (i == index) {
                if (fragment.isAdded()) {
                    ft.show(fragment);
                } else {
                    ft.add(R.id.fl_container, fragment, String.valueOf(i));
                }
            } else if (fragment.isAdded()) {
                ft.hide(fragment);
            }
            mTabs[i].setSelected(i == index);
            mTabs[i].setTextColor(i == index ? ContextCompat.getColor(this, R.color.colorPrimary) : 0xff888888);
        }
        // commitAllowingStateLoss avoids an exception if a tab is tapped after state has been
        // saved, at the cost that this switch may be lost on restore.
        ft.commitAllowingStateLoss();
        mCurrentTab = index;
        // The search, topic and notice entries belong to the home feed; the other tabs bring
        // their own top bars.
        mTopBar.setVisibility(index == TAB_HOME ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored for all three requests.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The mine tab opens the profile editor with request code 1 on this activity.
        if (requestCode == REQUEST_EDIT_USER_INFO) {
            if (mMineFragment.isAdded()) {
                mMineFragment.updateInfo();
            }
            return;
        }
        // The two image steps below read the intent, so a missing intent ends here.
        if (data == null) {
            return;
        }
        // New dog food: the album's pick goes through PhotosActivity (crop, mosaic) and then on to
        // the publish screen.
        if (requestCode == REQUEST_ALBUM) {
            // Each path picked in the album becomes a MediaBean carrying only its original path;
            // an empty pick opens nothing.
            ArrayList<String> imageList = Album.parseResult(data);
            if (imageList == null || imageList.isEmpty()) {
                return;
            }
            ArrayList<MediaBean> mediaList = new ArrayList<>();
            for (String path : imageList) {
                MediaBean bean = new MediaBean();
                bean.setOriginalPath(path);
                mediaList.add(bean);
            }
            Intent intent = new Intent(this, PhotosActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList(Constant.EXTRA_INPUT_BEANS, mediaList);
            intent.putExtras(bundle);
            // PhotosActivity must return the list under the same EXTRA_INPUT_BEANS key, because
            // the REQUEST_PHOTOS branch reads it from there.
            startActivityForResult(intent, REQUEST_PHOTOS);
        } else if (requestCode == REQUEST_PHOTOS) {
            List<MediaBean> mediaBeanList = data.getParcelableArrayListExtra(Constant.EXTRA_INPUT_BEANS);
            if (mediaBeanList != null && !mediaBeanList.isEmpty()) {
                PublishDogFoodActivity.open(this, mediaBeanList);
            }
        }
    }

    /**
     * 未读消息数
     */
    private void reqUnreadNumber() {
        // Visitors get no request; the badge is only hidden.
        if (Preference.isVisitor()) {
            mUnreadTv.setVisibility(View.GONE);
            return;
        }
        Subscription s = apiService.getUnreadMessageNumber(
                ApiParams.getUnreadMessageNumberParams(Preference.getUserId(), Preference.getUserToken()))
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(response -> {
                    // The count falls to 0 when the response fails or noread_total is not a
                    // number. Example: "150" shows "99+" with the badge visible, while "abc" or
                    // "0" hides the badge.
                    int count = 0;
                    if (response.isSuccess()) {
                        try {
                            count = Integer.parseInt(response.getNoread_total());
                        } catch (NumberFormatException e) {
                            count = 0;
                        }
                    }
                    mUnreadTv.setText(count > 99 ? "99+" : String.valueOf(count));
                    mUnreadTv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                }, throwable -> NetworkError.showException(mActivity, throwable));
        addSubscription(s);
    }

    /**
     * 检测更新: a newer version code than ours offers the download page.
     */
    private void checkVersion() {
        // Example: a server version_code of 12 against an installed 11 shows the dialog, while 11
        // or lower shows nothing.
        Subscription s = apiService.checkVersion(ApiParams.getCheckVersionParams())
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(response -> {
                    if (response.isSuccess() && response.getData() != null
                            && response.getData().getVersion_code() > getVersionCode()) {
                        String url = response.getData().getUrl();
                        UpdateDialog dialog = new UpdateDialog(mActivity);
                        dialog.setOnClickListner(v -> {
                            // An empty url makes the button do nothing, and an intent that no app
                            // can handle is not started, so no ActivityNotFoundException is
                            // thrown.
                            if (!TextUtils.isEmpty(url)) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                if (intent.resolveActivity(getPackageManager()) != null) {
                                    startActivity(intent);
                                }
                            }
                        });
                        dialog.show();
                    }
                }, throwable -> NetworkError.showException(mActivity, throwable));
        addSubscription(s);
    }

    /**
     * Version code of the installed package. It is 0 when the package lookup fails, which makes
     * any positive server version count as newer.
     */
    private int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 定位: the last known place from Android's LocationManager, else one fresh fix.
     */
    private void requestLocation() {
        // Asks for permission only when neither fine nor coarse access is granted; with either
        // one, the lookup goes ahead. The answer arrives in onRequestPermissionsResult, which
        // calls this method again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        try {
            Location best = null;
            // Across every enabled provider, the fix with the latest timestamp wins. Example: a
            // network fix from 10 s ago beats a GPS fix from 5 min ago.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            if (best != null) {
                onLocation(best);
                return;
            }
            // With no cached fix, the code asks for one update, preferring the network provider
            // and falling back to GPS; if GPS is off too, no location is taken.
            String provider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
            if (!locationManager.isProviderEnabled(provider)) {
                return;
            }
            mLocationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Cleared before use so onDestroy does not try to remove a listener that has
                    // already fired.
                    mLocationListener = null;
                    onLocation(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            // The callback runs on the main looper, so onLocation writes preferences and posts its
            // event on the UI thread.
            locationManager.requestSingleUpdate(provider, mLocationListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            // permission withdrawn meanwhile: no location this time
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION) {
            // Any single granted permission is enough to retry. With none granted the lookup stops
            // here, so a denial does not loop back into another request.
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    requestLocation();
                    break;
                }
            }
        }
    }

    /**
     * Stores the position, then posts GetLocationEvent to any subscribers. Only logged-in users
     * send the position on to the server, and the server's answer is ignored.
     */
    private void onLocation(Location location) {
        Preference.setLocation(location.getLongitude(), location.getLatitude());
        EventBus.getDefault().post(new GetLocationEvent());
        if (Preference.isVisitor()) {
            return;
        }
        // The coordinates are read back from Preference rather than from location, so they match
        // what was just stored.
        Subscription s = apiService.postPosition(ApiParams.getPostPositionParams(Preference.getUserId(),
                Preference.getUserToken(), Preference.getLongitude(), Preference.getLatitude()))
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(response -> {
                }, throwable -> NetworkError.showException(mActivity, throwable));
        addSubscription(s);
    }

    @Override
    protected void onDestroy() {
        // A single-update request still pending at destroy is cancelled so its callback cannot
        // reach this activity afterwards.
        if (mLocationListener != null) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                locationManager.removeUpdates(mLocationListener);
            }
        }
        super.onDestroy();
    }

    /**
     * Log in and log out change what the mine tab shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActionEvent event) {
        // Both login and logout refresh the mine tab and the unread badge; other action ids are
        // ignored.
        if (event.getActionId() == ActionEvent.ACTION_LOGOUT || event.getActionId() == ActionEvent.ACTION_LOGIN) {
            // updateInfo runs only when the fragment is attached, which happens once the mine tab
            // has been shown at least once.
            if (mMineFragment.isAdded()) {
                mMineFragment.updateInfo();
            }
            reqUnreadNumber();
        }
    }

    /**
     * A change in the profile editor; the editor that the login opens hands no result back here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserInfoChangesEvent event) {
        // Same guard as above: a mine tab that was never opened has nothing to refresh.
        if (mMineFragment.isAdded()) {
            mMineFragment.updateInfo();
        }
    }
}
