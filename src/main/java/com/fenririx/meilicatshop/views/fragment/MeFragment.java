/*
 * Shows the member-centre list and keeps it fresh. The first lazyLoad always fetches from the
 * server. onResume fetches again on later visits, but only while no fetch is running and the
 * fragment is not hidden. The isLoadingData flag keeps fetches from overlapping. It is set when a
 * fetch starts and cleared in showRefreshView, which also handles the logout result by resetting
 * the login state and opening the login screen.
 */
package com.fenririx.meilicatshop.views.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.logic.impl.MemberImpl;
import com.fenririx.meilicatshop.precenter.UserInfoPresenter;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.views.activity.LoginActivity;
import com.fenririx.meilicatshop.views.activity.MyTabActivity;
import com.fenririx.meilicatshop.views.adapter.MeFragmentAdapter;
import com.fenririx.meilicatshop.views.commons.FenririxApp;
import com.fenririx.meilicatshop.views.fragment.base.BaseFragment;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataView;

import java.io.Serializable;

public class MeFragment extends BaseFragment implements LoadDataView {
    private UserInfoPresenter presenter;
    @InjectView(id = R.id.plv_content)
    private ListView lv_content;
    private MeFragmentAdapter adapter;
    /**
     * True from a getDataFromServer call until the next showRefreshView, and blocks a second fetch
     * from onResume.
     */
    private boolean isLoadingData;
    /**
     * Stays true until lazyLoad makes the first fetch, so onResume never makes the first load.
     */
    private boolean isFirstRefresh=true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = createContentView(R.layout.fragment_me);
        lv_content.setDividerHeight(0);
        adapter = new MeFragmentAdapter(getContext());
        // Reads presenter, so initPresenter must have run before onCreateView, or the adapter gets
        // null.
        adapter.setPresenter(presenter);
        lv_content.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment is not reloaded when its activity resumes.
        if(isHidden()){
            return;
        }
        if(!isFirstRefresh&&!isLoadingData){
            presenter.getDataFromServer();
            isLoadingData = true;
        }
    }
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // On the first call this fetches even if a fetch is running. After that it fetches only
        // when idle.
        if(isFirstRefresh||!isLoadingData) {
            presenter.getDataFromServer();
            isLoadingData = true;
            isFirstRefresh=false;
        }
    }
    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new UserInfoPresenter(this, new MemberImpl(getContext()));
    }

    @Override
    public void showRefreshView(Serializable d) {
        // d must be an Integer flag. Any flag ends a fetch, which lets onResume fetch again.
        int flag = (Integer) d;
        isLoadingData = false;
        switch (flag) {
            case UserInfoPresenter.GET_CENTER_INFO_CALL_BACK:
                adapter.notifyDataSetChanged();
                break;
            case UserInfoPresenter.LOGOUT_OUT_CALL_BACK:
                // logged out: reset auth state and send the user to login
                FenririxApp.getInstance().setAuthType(FenririxApp.AUTH_TYPE_NO_LOGIN);
                adapter.notifyDataSetChanged();
                ((MyTabActivity)getActivity()).switchFragments(MyTabActivity.TAB_HOME_INDEX);
                renderToActivity(LoginActivity.class,null);
                break;
            default:
                break;
        }
    }
}
