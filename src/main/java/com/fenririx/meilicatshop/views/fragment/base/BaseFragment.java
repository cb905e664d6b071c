/*
 * Base fragment for the app's screens that serves as the LoadDataView. It keeps the application
 * object and carries its AppCacheInfo through the saved-instance bundle. It builds a progress
 * dialog for each context it attaches to, wires header titles and pull-to-refresh views, and
 * starts activities only after a member-state check. Most LoadDataView methods are empty hooks for
 * subclasses, and show/hide changes lead to lazyLoad. onDestroy dismisses the dialog and closes
 * HTTP connections.
 */
package com.fenririx.meilicatshop.views.fragment.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.utils.TipsUtil;
import com.fenririx.meilicatshop.utils.annotate.ViewAnotationUtil;
import com.fenririx.meilicatshop.utils.net.HttpUtil;
import com.fenririx.meilicatshop.views.activity.NewsDetailActivity;
import com.fenririx.meilicatshop.views.commons.AppCacheInfo;
import com.fenririx.meilicatshop.views.commons.FenririxApp;
import com.fenririx.meilicatshop.views.view.CustomProgressDialog;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataView;

import java.io.Serializable;

public abstract class BaseFragment extends Fragment implements LoadDataView {
    /**
     * Set in onCreate; getApp and getPhoneParam read through it, so they need onCreate to have run
     * first.
     */
    public FenririxApp application;

    /**
     * Created in onAttach and set to null in onDestroy; showDialog and hideDialog use it without a
     * null check.
     */
    public Dialog dialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a retained instance, application survives configuration changes, so the null check
        // below skips re-creating it. The dialog is built in onAttach, for each new activity.
        setRetainInstance(true);
        if (application == null) {
            application = (FenririxApp) getActivity().getApplication();
        }
        // Puts back the AppCacheInfo that onSaveInstanceState wrote under the same "appCacheInfo"
        // key.
        if (savedInstanceState != null) {
            application.appCacheInfo = (AppCacheInfo) savedInstanceState.getSerializable("appCacheInfo");
        }
        // Runs after application is set, so a subclass override can already use getApp.
        initPresenter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A retained instance is attached again to each re-created activity, and its dialog must
        // show in that activity's window.
        dialog = new CustomProgressDialog(context).createDialog();
    }

    @Override
    public FenririxApp getApp() {
        return application;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key must match the one onCreate reads back.
        outState.putSerializable("appCacheInfo", application.appCacheInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initPresenter() {
    }

    public View createContentView(int resource) {
        // Inflated with no parent; the fragment and view then go to ViewAnotationUtil before the
        // view is returned.
        View contentView = getActivity().getLayoutInflater().inflate(resource, null);
        ViewAnotationUtil.autoInjectAllField(this, contentView);
        return contentView;
    }

    /**
     * An empty title changes nothing, back text included; the back text shows only when backtitle
     * is non-empty.
     */
    public void setHeadTitle(View view, String title, String backtitle) {
        if (!TextUtils.isEmpty(title)) {
            TextView head = view.findViewById(R.id.tv_head_title);
            head.setText(title);
            TextView back_tv = view.findViewById(R.id.back_tv);
            if (!TextUtils.isEmpty(backtitle)) {
                back_tv.setVisibility(View.VISIBLE);
                back_tv.setText(backtitle);
            } else {
                back_tv.setVisibility(View.GONE);
            }
        }
    }

    public void setHeadTitle(View view, String title) {
        if (!TextUtils.isEmpty(title)) {
            TextView head = view.findViewById(R.id.tv_head_title);
            head.setText(title);
            TextView back_tv = view.findViewById(R.id.back_tv);
            back_tv.setVisibility(View.GONE);
            // With back stack count 2 on a fragment that is not first, the click pops one entry. A
            // count of 1, or isFirstFragment returning true, calls destroy, which here finishes
            // the activity.
            view.findViewById(R.id.back_lay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isFirstFragment() && getActivity().getSupportFragmentManager().getBackStackEntryCount() != 1) {
                        getActivity().getSupportFragmentManager().popBackStack();
                    } else {
                        destroy();
                    }
                }
            });
        }
    }


    /**
     * A subclass returns true so the header back click always goes to destroy.
     */
    public boolean isFirstFragment() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void initScrollView(PullToRefreshScrollView scroll) {
        // BOTH allows pulling from the top and from the bottom; the header's and footer's
        // loading_img_lay are then hidden and the view returns to the top.
        scroll.setMode(PullToRefreshBase.Mode.BOTH);
        scroll.getHeaderLayout().findViewById(R.id.loading_img_lay).setVisibility(View.GONE);
        scroll.getFooterLayout().findViewById(R.id.loading_img_lay).setVisibility(View.GONE);
        scroll.scrollTo(0, 0);
    }

    @Override
    public void clickLeft() {
    }

    @Override
    public void clickRight() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public String getPhoneParam() {
        return application.appCacheInfo.phoneParam;
    }

    @Override
    public void showDialog() {
        // On a thread without a Looper, the same call is handed to the main looper.
        if (Looper.myLooper() == null) {
            // The posted call runs on the main thread, whose Looper is non-null, so the second
            // pass reaches dialog.show().
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showDialog();
                }
            });
            return;
        }
        dialog.show();
    }

    @Override
    public void hideDialog() {
        if (Looper.myLooper() == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    hideDialog();
                }
            });
            return;
        }
        dialog.dismiss();
    }

    @Override
    public void showMsg(String msg) {
        // getActivity() is null while the fragment is detached.
        TipsUtil.showInf(getActivity(), msg);
    }

    @Override
    public Dialog showTextDialog(String content, String title, String title2, int type) {
        return null;
    }

    @Override
    public void showFailView(String tips) {
    }

    @Override
    public void hideFailView() {
    }

    @Override
    public void renderToActivity(Class<?> cla, Integer requestCode) {
        // When checkMemberState returns false, no activity starts. A null requestCode starts the
        // activity plainly; otherwise a result is requested.
        if (FenririxApp.getInstance().checkMemberState(getActivity())) {
            Intent intent = new Intent(getActivity(), cla);
            if (requestCode == null) {
                startActivity(intent);
            } else {
                startActivityForResult(intent, requestCode);
            }
        }
    }

    @Override
    public void renderToActivityForData(Class<?> cla, String[] names, Serializable[] arguments,
                                        Integer requestCode) {
        // news details are reachable without checking the member state
        if (cla != NewsDetailActivity.class && !FenririxApp.getInstance().checkMemberState(getActivity())) {
            return;
        }
        Intent intent = new Intent(getActivity(), cla);
        // Names and arguments pair by index, and the loop runs names.length times, so arguments
        // needs at least that many entries: names {"id"}, arguments {5} gives extra "id" = 5.
        for (int i = 0; i < names.length; i++) {
            intent.putExtra(names[i], arguments[i]);
        }
        if (requestCode == null) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void showRefreshView(final Serializable serializable) {
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public Context getContext() {
        // Returns the hosting activity, so the result is null while detached.
        return getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed before the reference is dropped; the guard skips this when the dialog is
        // already null.
        if (dialog != null) {
            hideDialog();
            dialog = null;
        }
        HttpUtil.closeConnections();
        System.gc();
    }

    @Override
    public void destroy() {
        // When detached there is no activity to finish, and nothing happens.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fires when a transaction hides or shows this fragment; each show calls onVisible.
        if (hidden) {
            onInvisible();//隐藏
        } else {
            onVisible();//显示
        }
    }

    /**
     * 可见
     */
    protected void onVisible() {
        // Runs on every show, not only the first, so a subclass must guard against repeated loads
        // itself.
        lazyLoad();
    }

    /**
     * 不可见
     */
    protected void onInvisible() {
    }

    /**
     * 延迟加载
     */
    protected void lazyLoad() {
    }
}
