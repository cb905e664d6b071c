/*
 * Lists a product's properties as name and value rows inside a nested NFScrollView. The host fills
 * productProperties and sets header, content and scroll before the view is created. onCreateView
 * then wires the parent scroll view and inflates one row per property.
 */
package com.fenririx.meilicatshop.views.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.goods.GoodsPropertie;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.views.fragment.base.BaseFragment;
import com.fenririx.meilicatshop.views.view.NFScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商店商品属性fragment
 */
public class DetailPropertiesFragment extends BaseFragment {
    @InjectView(id = R.id.params_list)
    private LinearLayout params_list;
    public List<GoodsPropertie> productProperties = new ArrayList<>();
    LayoutInflater inflater;
    @InjectView(id = R.id.nfScroll)
    private NFScrollView nfScroll;
    /*header和content的id*/
    public int header, content;
    public ScrollView scroll;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = createContentView(R.layout.fragment_goods_properties);
        // Stored before setGoodsParamList is called, because that method inflates each row through
        // this field.
        this.inflater = inflater;
        nfScroll.parentScrollView=scroll;
        setGoodsParamList(productProperties);
        return view;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }

    /**
     * 初始化商品参数
     *
     * @param productProperties
     */
    private void setGoodsParamList(List<GoodsPropertie> productProperties) {
        nfScroll.HeaderId = header;
        nfScroll.ContentContainerId = content;
        // An empty list adds no rows, leaving params_list as laid out.
        for (int i = 0; i < productProperties.size(); i++) {
            View view = inflater.inflate(R.layout.goods_propertise_item, null);
            TextView p_name = (TextView) view.findViewById(R.id.p_name);
            TextView p_value = (TextView) view.findViewById(R.id.p_value);
            View line = view.findViewById(R.id.line);
            // Only the last row loses its divider: with three properties, rows 0 and 1 keep their
            // line and row 2 hides it.
            if (i == (productProperties.size() - 1)) {
                line.setVisibility(View.GONE);
            }
            p_name.setText(productProperties.get(i).propertyName);
            p_value.setText(productProperties.get(i).propertyValue);
            params_list.addView(view);
        }
    }
}
