/*
 * Renders the product's picture-and-text detail from the string in data, inside an NFWebView
 * nested in an outer ScrollView. The host sets data, header, content and scroll before the view is
 * created. initWebView hands these to the web view and loads data through WebViewManager.
 */
package com.fenririx.meilicatshop.views.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.views.fragment.base.BaseFragment;
import com.fenririx.meilicatshop.views.view.NFWebView;
import com.fenririx.meilicatshop.views.view.WebViewManager;

/**
 * 图文详情fragment
 */
public class DetailPicTextFragment extends BaseFragment {
    @InjectView(id = R.id.web_view)
    private NFWebView web_view;
    public String data;
    public int header, content;
    public ScrollView scroll;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = createContentView(R.layout.fragment_pic_detail);
        initWebView(data);
        return view;
    }

    /**
     * 初始化webview
     *
     * @param data
     */
    private void initWebView(String data) {
        /*设置是父view与滚动可以互斥*/
        web_view.parentScrollView=scroll;
        // The header and content container ids go to the web view together with the parent scroll
        // view.
        web_view.HeaderId = header;
        web_view.ContentContainerId = content;
        WebViewManager manager = new WebViewManager(getActivity(), web_view);
        manager.loadData(web_view, data);
    }
}
