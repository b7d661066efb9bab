/*
 * Hosts a single fragment whose class name arrives in the launching intent under CLASS_NAME.
 * open() copies the caller's bundle into the intent. onCreate instantiates the named fragment,
 * passing those same extras as its arguments, and adds it to the activity_fragment_holder
 * container unless a restored fragment is already attached.
 */
package com.dalnovex.greendog.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.base.BaseAppCompatActivity;

public class FragmentHolderActivity extends BaseAppCompatActivity {

    /**
     * FRAGMENT HOLDER 的打开
     * @param context 需要打开的 context
     * @param args 需要使用的 bundle
     * 注意：若是 bundle 中没有携带目标 fragment 的类名，则无法创建
     */
    public static final void open(Context context, Bundle args) {
        // A null context makes open() a silent no-op.
        if (context != null) {
            Intent intent = new Intent(context, FragmentHolderActivity.class);
            if (args != null) intent.putExtras(args);
            context.startActivity(intent);
        }
    }

    //------------------------------------------------------------------------
    public static final String CLASS_NAME = "calss_name";

    Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_holder);

        Intent intent = getIntent();
        String fragmentName = null;
        if (intent.hasExtra(CLASS_NAME)) { // 先检测是不是有需要创建的类名字
            fragmentName = intent.getStringExtra(CLASS_NAME);
        } else {
            // Without a class name nothing is created and the layout stays empty.
            return;
        }
        // 通过 fragment 的 manager 来搜索这个 fragment
        mFragment = getSupportFragmentManager().findFragmentById(R.id.activity_fragment_holder);
        // Only a first launch builds a new fragment. The whole extras bundle, CLASS_NAME included,
        // becomes its arguments, and an unknown class name makes Fragment.instantiate throw.
        if (savedInstanceState == null && mFragment == null) { // 在 fragment.add() 后没有提交,所以可以如果刚刚创建的话,可以直接使用的 findFragment() 函数
            // 通过名字来确定 类是不是存在
            mFragment = Fragment.instantiate(this, fragmentName, intent.getExtras());
        }
        // 恢复出来的 fragment 已经添加过，不能再次添加
        if (mFragment != null && !mFragment.isAdded()) {
            // 重新创建/创建交给 transaction 处理
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            // No tag is given, so the fragment can be found again only by its container id.
            ft.add(R.id.activity_fragment_holder, mFragment, null);
            ft.commit();
        }

    }
}
