/*
 * Lists the comments for one product in a pull-to-refresh list with a loading footer and a fail
 * view. The product id comes from the hosting CommemtFragmentActivity and "flag" from the
 * fragment's arguments, and every CommemtPresenter.getCommentList request carries both. A pull
 * restarts at page 1. Reaching the last item fetches pageNum + 1 while presenter.loadFinish is
 * true. onCreateView starts the first refresh itself.
 */
package com.fenririx.meilicatshop.views.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.logic.base.BaseListService;
import com.fenririx.meilicatshop.model.logic.impl.ECImpl;
import com.fenririx.meilicatshop.precenter.CommemtPresenter;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.views.activity.CommemtFragmentActivity;
import com.fenririx.meilicatshop.views.adapter.CommentListAdapter;
import com.fenririx.meilicatshop.views.fragment.base.BaseListFragment;
import com.fenririx.meilicatshop.views.viewdata.CommentView;

import java.util.List;

/**
 * 评论fragment
 */
public class CommentFragment extends BaseListFragment implements CommentView, View.OnClickListener {
    @InjectView(id = R.id.comment_list)
    private PullToRefreshListView comment_list;
    public CommemtPresenter presenter;
    private CommentListAdapter adapter;
    public CommemtFragmentActivity activity;
    public String flag;
    public String productId;
    @InjectView(id = R.id.no_data_view)
    private View no_data_view;
    @InjectView(id = R.id.text)
    private TextView text;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = createContentView(R.layout.fragment_comment);
        // Requires arguments that hold "flag" and a host of type CommemtFragmentActivity;
        // otherwise these lines throw.
        flag=getArguments().getString("flag");
        activity=(CommemtFragmentActivity)getActivity();
        productId=activity.productId;
        initView();
        initListView();
        // Runs after initListView has attached the refresh listener, so this programmatic refresh
        // calls that listener and loads page 1 as soon as the view is created.
        comment_list.setRefreshing(false);
        return view;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new CommemtPresenter(this, new ECImpl(getContext()));
    }

    private void initView() {
        renderLoadingView();
    }

    private void initListView() {
        comment_list.getRefreshableView().addFooterView(loadingLayout);
        // The adapter is given presenter.comments, the presenter's own list.
        adapter = new CommentListAdapter(getActivity(), presenter.comments, R.layout.comment_list_item);
        comment_list.setAdapter(adapter);
        comment_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                presenter.pageNum=1;
                setLoadingView("加载更多...", View.VISIBLE);
                // productId and flag are sent unchanged for every page; the two listeners differ
                // only in the page number and REFRESH_DATA versus MORE_DATA.
                presenter.getCommentList("" + presenter.pageNum, productId,flag,BaseListService.REFRESH_DATA);
            }
        });
        comment_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // While loadFinish is false, reaching the end sends nothing and pageNum stays as
                // it is.
                if (presenter.loadFinish) {
                    presenter.pageNum++;
                    setLoadingView("加载更多...", View.VISIBLE);
                    presenter.getCommentList("" + presenter.pageNum, productId,flag,BaseListService.MORE_DATA);
                }
            }
        });
    }

    @Override
    public PullToRefreshListView getListView() {
        return comment_list;
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void showFailView(String failMsg) {
        no_data_view.setVisibility(View.VISIBLE);
        text.setText(failMsg);
    }

    @Override
    public void hideFailView() {
        no_data_view.setVisibility(View.GONE);
    }

    @Override
    public void initViewPager(List<String> titles) {

    }

    @Override
    public void onClick(View view) {

    }
}
