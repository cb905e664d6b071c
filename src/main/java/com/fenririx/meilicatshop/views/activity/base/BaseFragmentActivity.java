/*
 * AppCompatActivity counterpart of BaseActivity, for screens that need the support library, giving
 * LoadDataView screens the same plumbing. onCreate caches the FenririxApp and restores its
 * appCacheInfo from saved state. It then registers a receiver for the EXIT action and builds a
 * progress dialog, on the parent activity if nested, and only after that calls initPresenter.
 * onSaveInstanceState writes appCacheInfo back under the same key, and onDestroy dismisses the
 * dialog, unregisters the receiver and closes HttpUtil connections. Title helpers wire the
 * header's back_lay to finish() or to a caller's listener. showDialog and hideDialog may be called
 * from any thread, and the remaining LoadDataView methods are navigation helpers or empty hooks.
 */
package com.fenririx.meilicatshop.views.activity.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.utils.TipsUtil;
import com.fenririx.meilicatshop.utils.annotate.ViewAnotationUtil;
import com.fenririx.meilicatshop.utils.net.HttpUtil;
import com.fenririx.meilicatshop.views.commons.AppCacheInfo;
import com.fenririx.meilicatshop.views.commons.FenririxApp;
import com.fenririx.meilicatshop.views.recevier.BaseActivityReceiver;
import com.fenririx.meilicatshop.views.view.CustomProgressDialog;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataView;

import java.io.Serializable;

public class BaseFragmentActivity extends AppCompatActivity implements LoadDataView {
    /**
     * Built once in onCreate, used by showDialog and hideDialog, and set to null in onDestroy.
     */
    public Dialog dialog;
    private InputMethodManager imm;
    private String oldStr;
    private boolean isWrongNum = false;
    private BaseActivityReceiver baseActivityReceiver;
    /**
     * Cached application; its appCacheInfo is saved and restored across recreation through the
     * "appCacheInfo" bundle key.
     */
    public FenririxApp application;
    private Activity activity;
    /**
     * Broadcast action shared by the receiver filter and sendExitBroadcast; it is the same string
     * BaseActivity uses, so one broadcast reaches both kinds of activity.
     */
    public static final String EXIT = "EXIT";

    @Override
    @TargetApi(19)
    protected void onCreate(Bundle savedInstanceState) {
        // 这句很关键，注意是调用父类的方法
        super.onCreate(savedInstanceState);
        if (application == null) {
            // The cast throws ClassCastException unless the manifest's application class is
            // FenririxApp.
            application = (FenririxApp) getApplication();
        }
        if (savedInstanceState != null) {
            // A recreated activity replaces the application-wide appCacheInfo with the saved copy;
            // the key must match onSaveInstanceState.
            application.appCacheInfo = (AppCacheInfo) savedInstanceState.getSerializable("appCacheInfo");
        }
        // Balanced by unregisterReceiver in onDestroy, so each live instance holds one receiver.
        registerExitReceiver();// 退出广播
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // An embedded activity builds its dialog on the parent so it attaches to the top-level
        // window.
        if (getParent() != null) {
            activity = getParent();
        } else {
            activity = this;
        }
        if (dialog == null) {
            dialog = new CustomProgressDialog(activity).createDialog();
        }
        // Called last so subclass presenters find application, receiver and dialog already set.
        initPresenter();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written before super so it is part of the bundle that onCreate later reads back.
        outState.putSerializable("appCacheInfo", application.appCacheInfo);
        super.onSaveInstanceState(outState);
    }


    @Override
    public void setContentView(int layoutResID) {
        // Inflating without a root lets ViewAnotationUtil inject annotated fields before
        // attachment; the call below resolves to the View overload, not back to this method.
        View view = getLayoutInflater().inflate(layoutResID, null);
        ViewAnotationUtil.autoInjectAllField(this, view);
        this.setContentView(view);
    }

    public void setHeadTitle(String title, String backStr) {
        // An empty title changes nothing, so back_lay keeps any earlier listener.
        if (!TextUtils.isEmpty(title)) {
            TextView textView = (TextView) findViewById(R.id.tv_head_title);

            textView.setText(title);

            // The cast requires back_lay to be a LinearLayout in the layout, otherwise
            // ClassCastException is thrown.
            LinearLayout exit = (LinearLayout) findViewById(R.id.back_lay);
            // Back text is only set when given; unlike BaseActivity the label is never hidden, and
            // back_lay is forced visible either way.
            if (!TextUtils.isEmpty(backStr)) {
                TextView back_tv = (TextView) findViewById(R.id.back_tv);
                back_tv.setText(backStr);
            }
            exit.setVisibility(View.VISIBLE);
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void setHeadTitle(String title) {
        // Sets only the title and the finish() listener; back text and back_lay visibility are
        // left as the layout defines them.
        if (!TextUtils.isEmpty(title)) {
            TextView textView = (TextView) findViewById(R.id.tv_head_title);
            textView.setText(title);
            LinearLayout exit = (LinearLayout) findViewById(R.id.back_lay);
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }
    /**
     * The caller's listener replaces finish() on back_lay; a null listener leaves the button with
     * no action.
     */
    public void setHeadTitle(String title,View.OnClickListener listener) {
        if (!TextUtils.isEmpty(title)) {
            TextView textView = (TextView) findViewById(R.id.tv_head_title);
            textView.setText(title);
            LinearLayout exit = (LinearLayout) findViewById(R.id.back_lay);
            exit.setOnClickListener(listener);
        }
    }

    public void initScrollView(final PullToRefreshScrollView scroll) {
        scroll.setMode(PullToRefreshBase.Mode.BOTH);
        scroll.getHeaderLayout().findViewById(R.id.loading_img_lay).setVisibility(View.GONE);
        scroll.getFooterLayout().findViewById(R.id.loading_img_lay).setVisibility(View.GONE);
        scroll.scrollTo(0, 0);
    }

    /**
     * 注册退出广播
     */
    private void registerExitReceiver() {
        // IntentFilter(EXIT) matches the same single action that addAction would register.
        baseActivityReceiver = new BaseActivityReceiver(this);
        IntentFilter filter = new IntentFilter(EXIT);
        registerReceiver(baseActivityReceiver, filter);
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onStop() {
        super.onStop();
        // Connections are closed on every stop as well as in onDestroy.
        HttpUtil.closeConnections();
        //开启垃圾回收
        System.gc();
    }

    public void showDialog() {
        // On a thread without a Looper, the same call is handed to the main looper. Exceptions,
        // including a null dialog, are dropped.
        try {
            // 当前线程没有Looper时交给主线程
            if (Looper.myLooper() == null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread, which has a Looper, so the repeat call reaches
                        // the show branch.
                        showDialog();
                    }
                });
                return;
            }
            // The isShowing check makes repeated calls harmless while the dialog is up.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        if (dialog != null) {
            // Dismissed before the reference is dropped, so no open dialog window outlives the
            // activity.
            hideDialog();
            dialog = null;
        }
        if (baseActivityReceiver != null) {
            // Null only if onCreate never reached registration.
            unregisterReceiver(baseActivityReceiver);
        }
        HttpUtil.closeConnections();
        // Unlike BaseActivity, no System.gc() call happens here; cleanup still precedes
        // super.onDestroy.
        super.onDestroy();
    }

    /**
     * 隐藏对话框
     */
    public void hideDialog() {
        try {
            // 当前线程没有Looper时交给主线程
            if (Looper.myLooper() == null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted calls run later on the main thread; if the dialog has been nulled
                        // by then, the exception is caught and dropped.
                        hideDialog();
                    }
                });
                return;
            }
            // Dismisses only a showing dialog, so a second call does nothing.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 提示
     *
     * @param msg 提示信息内容
     */
    @Override
    public void showMsg(String msg) {
        TipsUtil.showInf(this, msg);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false reports touches on the activity as unhandled.
        return false;
    }

    public void clickScreenCloseInput(View view) {
        // Replaces any existing click listener on the view with one that calls TipsUtil.showInput.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipsUtil.showInput(BaseFragmentActivity.this);
            }
        });
    }

    /**
     * 发送退出广播
     */
    public void sendExitBroadcast() {

        Intent intent = new Intent();
        // Uses the EXIT constant the receiver filter is built from, so every registered instance
        // receives this broadcast.
        intent.setAction(EXIT);
        this.sendBroadcast(intent);
    }

    /**
     * Empty hook for subclasses, like the other empty LoadDataView methods in this class.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public String getPhoneParam() {
        // Needs appCacheInfo to be non-null, or this throws NullPointerException.
        return application.appCacheInfo.phoneParam;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public FenririxApp getApp() {
        return application;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public Dialog showTextDialog(String message, String confirmButtonText, String cancelButtonText, int dialogButtonType) {
        // Returns null unless overridden, so callers must not assume a dialog is returned.
        return null;
    }

    @Override
    public void clickLeft() {
    }

    @Override
    public void clickRight() {
    }

    @Override
    public void showFailView(String testError) {
    }

    @Override
    public void hideFailView() {
    }

    @Override
    public void renderToActivity(Class<?> cls, Integer requestCode) {
        Intent it = new Intent(this, cls);
        // A null requestCode starts the activity plainly; a number such as 3 uses
        // startActivityForResult, and the result returns to onActivityResult with code 3.
        if (requestCode == null) {
            startActivity(it);
        } else {
            startActivityForResult(it, requestCode);
        }
        //开启垃圾回收
        System.gc();
    }

    @Override
    public void renderToActivityForData(Class<?> cls, String[] names, Serializable[] objects, Integer requestCode) {
        Intent it = new Intent(this, cls);
        // Extras are paired by index, so names {"id"} with objects {5} gives extra "id" = 5;
        // objects shorter than names throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < names.length; i++) {
            it.putExtra(names[i], objects[i]);
        }
        if (requestCode == null) {
            startActivity(it);
        } else {
            startActivityForResult(it, requestCode);
        }
        //开启垃圾回收
        System.gc();
    }

    @Override
    public void showRefreshView(Serializable o) {
        //刷新View
    }

    @Override
    public void destroy() {
        // Lets a presenter close the screen through the LoadDataView interface.
        finish();
    }
}
