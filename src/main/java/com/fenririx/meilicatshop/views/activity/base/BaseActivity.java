/*
 * Base for the app's plain activities, giving every LoadDataView screen the same plumbing.
 * onCreate caches the FenririxApp and restores its appCacheInfo from saved state. It then
 * registers a receiver for the "EXIT" broadcast and builds a progress dialog, and only after that
 * calls the initPresenter hook, so overrides see application and dialog already set.
 * onSaveInstanceState writes appCacheInfo back under the same key, and onDestroy dismisses the
 * dialog, unregisters the receiver and closes HttpUtil connections. showDialog and hideDialog may
 * be called from any thread, navigation helpers wrap startActivity, and most other LoadDataView
 * methods are empty hooks that subclasses override.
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
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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

public class BaseActivity extends Activity implements LoadDataView {
    /**
     * Built once in onCreate, used by showDialog and hideDialog, and set to null in onDestroy, so
     * it is null before onCreate and after onDestroy.
     */
    public Dialog dialog;
    private InputMethodManager imm;
    private String oldStr;
    private boolean isWrongNum = false;
    private BaseActivityReceiver baseActivityReceiver;
    /**
     * Cached application object; its appCacheInfo is the state that onSaveInstanceState and
     * onCreate carry across recreation.
     */
    public FenririxApp application;
    private Activity activity;

    @Override
    @TargetApi(19)
    protected void onCreate(Bundle savedInstanceState) {
        // 这句很关键，注意是调用父类的方法
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException unless the manifest's application class is
        // FenririxApp.
        if (application == null) {
            application = (FenririxApp) getApplication();
        }
        // On recreation the saved copy replaces the application-wide appCacheInfo; the key must
        // match the one written in onSaveInstanceState.
        if (savedInstanceState != null) {
            application.appCacheInfo = (AppCacheInfo) savedInstanceState.getSerializable("appCacheInfo");
        }
        // Registered on every onCreate and balanced by unregisterReceiver in onDestroy, so each
        // live instance holds exactly one receiver.
        registerBaseReceiver();// 注册基类的广播的方法
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // When this activity is embedded in another, the dialog is built on the parent so it
        // attaches to the top-level window rather than the child's.
        if (getParent() != null) {
            activity = getParent();
        } else {
            activity = BaseActivity.this;
        }
        if (dialog == null) {
            dialog = new CustomProgressDialog(activity).createDialog();
        }
        // Called last so subclass presenters can rely on application, the receiver and dialog
        // being ready.
        initPresenter();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored before super so the value is part of the bundle that onCreate later reads back.
        outState.putSerializable("appCacheInfo", application.appCacheInfo);
        super.onSaveInstanceState(outState);
    }

    /**
     * 设置头部标题和返回视图
     *
     * @param title   标题
     * @param backStr 返回名字
     */
    public void setHeadTitle(String title, String backStr) {
        // An empty title skips everything, including wiring the back button, so back_lay keeps
        // whatever listener it had.
        if (!TextUtils.isEmpty(title)) {
            TextView textView = (TextView) findViewById(R.id.tv_head_title);
            textView.setText(title);
            TextView back_tv = (TextView) findViewById(R.id.back_tv);
            // With no back text only the label is hidden; back_lay still finishes the activity on
            // click.
            if (!TextUtils.isEmpty(backStr)) {
                back_tv.setText(backStr);
            } else {
                back_tv.setVisibility(View.GONE);
            }
            View exit = findViewById(R.id.back_lay);
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating without a root lets ViewAnotationUtil inject annotated fields from the view
        // before it is attached; this.setContentView(view) picks the View overload, so it does not
        // recurse into this method.
        View view = getLayoutInflater().inflate(layoutResID, null);
        ViewAnotationUtil.autoInjectAllField(this, view);
        this.setContentView(view);
    }

    /**
     * Unlike the two-argument form, this always sets the title, even when empty, and the caller's
     * listener replaces the default finish() on back_lay.
     */
    public void setHeadTitle(String title, String text, View.OnClickListener onClickListener) {
        TextView tv_title = (TextView) findViewById(R.id.tv_head_title);
        tv_title.setText(title);
        TextView tv_back = (TextView) findViewById(R.id.back_tv);
        if (TextUtils.isEmpty(text)) {
            tv_back.setVisibility(View.GONE);
        } else {
            tv_back.setText(text);
        }
        View exit = findViewById(R.id.back_lay);
        exit.setOnClickListener(onClickListener);
    }

    /**
     * Enables pulling from both ends, hides the loading_img_lay image in the header and footer
     * layouts, and resets the scroll position to the top.
     */
    public void initScrollView(final PullToRefreshScrollView scroll) {
        scroll.setMode(PullToRefreshBase.Mode.BOTH);
        scroll.getHeaderLayout().findViewById(R.id.loading_img_lay).setVisibility(View.GONE);
        scroll.getFooterLayout().findViewById(R.id.loading_img_lay).setVisibility(View.GONE);
        scroll.scrollTo(0, 0);
    }

    /**
     * 注册退出广播
     */
    private void registerBaseReceiver() {
        IntentFilter filter = new IntentFilter();
        // This action must match the one sent by sendExitBroadcast.
        filter.addAction("EXIT"); //广播
        baseActivityReceiver = new BaseActivityReceiver(this);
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

    @Override
    public void showDialog() {
        // On a thread without a Looper, the same call is handed to the main looper. Any exception
        // is dropped, including a null dialog after onDestroy.
        try {
            // 当前线程没有Looper时交给主线程
            if (Looper.myLooper() == null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread, which has a Looper, so the repeat call takes
                        // the show branch.
                        showDialog();
                    }
                });
                return;
            }
            // Checking isShowing makes repeated calls harmless while the dialog is already up.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the reference is dropped, so no open dialog window
        // outlives the activity.
        if (dialog != null) {
            hideDialog();
            dialog = null;
        }
        // Null only if onCreate never reached registration; unregistering matches the
        // registerReceiver call in registerBaseReceiver.
        if (baseActivityReceiver != null) {
            unregisterReceiver(baseActivityReceiver);
        }
        HttpUtil.closeConnections();
        //开启垃圾回收
        System.gc();
        // Cleanup runs before super.onDestroy so the dialog and receiver are released while the
        // activity is still valid.
        super.onDestroy();
    }

    /**
     * 隐藏对话框
     */
    @Override
    public void hideDialog() {
        try {
            // 当前线程没有Looper时交给主线程
            if (Looper.myLooper() == null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted off-thread calls run later on the main thread; if onDestroy has
                        // nulled the dialog by then, the resulting exception is swallowed below.
                        hideDialog();
                    }
                });
                return;
            }
            // Dismisses only a showing dialog, so calling hideDialog twice does nothing the second
            // time.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 提示信息
     *
     * @param msg 提示信息内容
     */
    @Override
    public void showMsg(String msg) {
        TipsUtil.showInf(this, msg);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false reports every touch on the activity as unhandled.
        return false;
    }

    public void clickScreenCloseInput(View view) {
        // Replaces any click listener already set on the view with one that calls
        // TipsUtil.showInput.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipsUtil.showInput(BaseActivity.this);
            }
        });
    }

    /**
     * 退出应用的广播
     */
    public void sendExitBroadcast() {
        Intent intent = new Intent();
        // "EXIT" is the action the receiver's filter listens for, so every registered instance of
        // this class, and of BaseFragmentActivity, which uses the same string, receives this
        // broadcast.
        intent.setAction("EXIT");
        this.sendBroadcast(intent);
    }


    /**
     * Empty hook: subclasses with a loading view override it, as do those for the other empty
     * LoadDataView methods below.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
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
    public Dialog showTextDialog(String message, String confirmButtonText, String cancelButtonText, int img) {
        // Returns null unless overridden, so callers must not assume a dialog comes back.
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
        // A null requestCode starts the activity plainly; any number uses startActivityForResult,
        // so renderToActivity(X.class, 3) delivers the result to onActivityResult with request
        // code 3.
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
        // Extras are paired by index: names {"id"} with objects {5} puts extra "id" = 5. objects
        // must be at least as long as names or the loop throws ArrayIndexOutOfBoundsException;
        // extra objects are ignored.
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

    @Override
    public String getPhoneParam() {
        // Needs appCacheInfo to be non-null, or this throws NullPointerException.
        return application.appCacheInfo.phoneParam;
    }
}
