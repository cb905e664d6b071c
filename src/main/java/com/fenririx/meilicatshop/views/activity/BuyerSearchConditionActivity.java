/*
 * Lets the user browse buyer search conditions: a left list holds two categories, style and age,
 * and a right list shows the options of the checked one. The right list's adapter is built over
 * presenter.data. Each category tap clears that list and refills it from presenter.styles or
 * presenter.ages before notifying the adapter. onCreate builds both lists before asking the
 * presenter for the conditions, since showRefreshView notifies both adapters.
 */
package com.fenririx.meilicatshop.views.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.buyer.search.Condition;
import com.fenririx.meilicatshop.model.logic.impl.ECImpl;
import com.fenririx.meilicatshop.precenter.BuyerSearchConditionPresenter;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.views.activity.base.BaseActivity;
import com.fenririx.meilicatshop.views.adapter.CdCategoryAdapter;
import com.fenririx.meilicatshop.views.adapter.CdCategoryContentAdapter;
import com.fenririx.meilicatshop.views.viewdata.SearchConditionView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BuyerSearchConditionActivity extends BaseActivity implements View.OnClickListener, SearchConditionView {

    @InjectView(id = R.id.back_btn, onClick = true)
    private View back_btn;

    @InjectView(id = R.id.search_btn)
    private View search_btn;

    @InjectView(id = R.id.category_list)
    private ListView category_list;

    @InjectView(id = R.id.content_list)
    private ListView content_list;

    @InjectView(id = R.id.category_name)
    private TextView category_name;

    @InjectView(id = R.id.search_edit)
    private EditText search_edit;

    private CdCategoryAdapter categoryAdapter;

    private CdCategoryContentAdapter contentAdapter;

    public BuyerSearchConditionPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_search);
        initCategoryListView();
        initContentListView();
        presenter.getBuyerSearchCondition();
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new BuyerSearchConditionPresenter(this, new ECImpl(this));
    }


    private void initContentListView() {
        // Built over presenter.data, the same list that category taps clear and refill before
        // calling notifyDataSetChanged.
        contentAdapter = new CdCategoryContentAdapter(this, presenter.data, R.layout.search_cgcontent_item);
        content_list.setAdapter(contentAdapter);
    }

    private void initCategoryListView() {
        // Categories are built here: style starts checked and age unchecked, and each cn is the
        // display string that is later compared to recognize the tapped category.
        final List<Condition> data = new ArrayList<Condition>();

        Condition styleCon = new Condition();
        styleCon.checked = true;
        styleCon.cn = getResources().getString(R.string.search_style_cn);

        Condition ageCon = new Condition();
        ageCon.cn = getResources().getString(R.string.search_age_cn);

        data.add(styleCon);
        data.add(ageCon);
        categoryAdapter = new CdCategoryAdapter(this, data, R.layout.search_cg_item);
        categoryAdapter.setPresenter(presenter);
        category_list.setAdapter(categoryAdapter);
        category_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Content is cleared first, so a category whose cn matches neither string leaves
                // the right list empty. Example: tapping position 1 unchecks style, checks age and
                // fills the right list from presenter.ages.
                presenter.data.clear();
                for (int i = 0; i < data.size(); i++) {
                    if (i == position) {
                        data.get(position).checked = true;
                    } else {
                        data.get(i).checked = false;
                    }
                }
                categoryAdapter.notifyDataSetChanged();
                Condition condition = (Condition) adapterView.getItemAtPosition(position);
                if (getResources().getString(R.string.search_style_cn).equals(condition.cn)) {
                    presenter.data.addAll(presenter.styles);
                } else if (getResources().getString(R.string.search_age_cn).equals(condition.cn)) {
                    presenter.data.addAll(presenter.ages);
                }
                contentAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Only the back button is handled, and it closes this screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                BuyerSearchConditionActivity.this.finish();
                break;

        }
    }

    /**
     * Both lists are redrawn from the data the presenter now holds.
     */
    @Override
    public void showRefreshView(Serializable d) {
        super.showRefreshView(d);
        categoryAdapter.notifyDataSetChanged();
        contentAdapter.notifyDataSetChanged();
    }
}
