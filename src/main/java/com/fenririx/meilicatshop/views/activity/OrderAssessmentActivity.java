/*
 * Shows the items of one order for rating and submits the ratings. onCreate reads the order number
 * from the intent and asks the presenter for the items. The presenter answers through
 * showRefreshView with a callback code. That code either binds the items to the list or, after a
 * submit succeeds, opens the order list and closes this screen. On submit, the ratings held in the
 * presenter's entity list are checked and flattened into four parallel separator-joined strings
 * for updateAssessment.
 */
package com.fenririx.meilicatshop.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.order.AssessmentEntity;
import com.fenririx.meilicatshop.model.logic.impl.MemberImpl;
import com.fenririx.meilicatshop.precenter.OrderAssessmentPresenter;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.views.activity.base.BaseListActivity;
import com.fenririx.meilicatshop.views.adapter.OrderAssessmentAdapter;
import com.fenririx.meilicatshop.views.view.WrapListView;

import java.io.Serializable;

public class OrderAssessmentActivity extends BaseListActivity implements View.OnClickListener{

    @InjectView(id = R.id.wlv_content)
    private WrapListView wlv_content;
    @InjectView(id = R.id.tv_submit,onClick = true)
    private TextView tv_submit;

    private OrderAssessmentPresenter presenter;
    private OrderAssessmentAdapter adapter;
    private String orderNo;


    public static String INTENT_KEY_ORDER_NO = "INTENT_KEY_ORDER_NO";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_assessment);
        setHeadTitle(getString(R.string.order_assessment_activity_title), null, this);
        wlv_content.setDividerHeight(0);

        Intent intent = getIntent();
        orderNo = intent.getStringExtra(INTENT_KEY_ORDER_NO);
        // Relies on presenter already having been created by initPresenter at this point; the
        // items arrive later through showRefreshView.
        presenter.getAssessmentInfo(orderNo);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new OrderAssessmentPresenter(this, new MemberImpl(this));
    }

    @Override
    public void showRefreshView(Serializable message) {
        super.showRefreshView(message);
        // The message is unboxed as an Integer callback code, so any other Serializable passed
        // here would throw ClassCastException.
        int callBackCode = (Integer)message;
        switch (callBackCode){
            case OrderAssessmentPresenter.CALLBACK_INIT_ASSESSMENT:
                // The adapter is built once with the presenter's list; later init callbacks only
                // hand it the current list and refresh it.
                if(adapter == null){
                    adapter = new OrderAssessmentAdapter(this,presenter.getData(),R.layout.order_assessment_item);
                    wlv_content.setAdapter(adapter);
                } else {
                    adapter.setData(presenter.getData());
                    adapter.notifyDataSetChanged();
                }
                break;

            case OrderAssessmentPresenter.CALLBACK_UPDATE_ASSESSMENT:
                renderToActivity(OrderListActivity.class,null);
                finish();
                break;
        }



    }

    @Override
    public PullToRefreshListView getListView() {
        // This screen has no pull-to-refresh list, so null is returned.
        return null;
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_lay:
                destroy();
                break;

            case R.id.tv_submit:
                //先保存最后一个EditText 的数据
                View focusView = wlv_content.getFocusedChild();
                if(focusView != null){
                    View focusEdit = focusView.findViewById(R.id.et_assessment);
                    if(focusEdit != null && focusEdit instanceof EditText){
                        EditText editText = (EditText) focusEdit;
                        // The tag under item_position holds the row's index in the presenter list,
                        // so the text still being edited is written into the matching entity; the
                        // cast assumes that tag is set on every et_assessment.
                        int lastFocusPosition = (int) editText.getTag(R.id.item_position);
                        AssessmentEntity data = presenter.getData().get(lastFocusPosition);
                        data.setAssessment(String.valueOf(editText.getText()));
                    }
                }

                StringBuilder idBuilder = new StringBuilder();
                StringBuilder contentBuilder = new StringBuilder();
                StringBuilder starBuilder = new StringBuilder();
                StringBuilder rankCodeBuilder = new StringBuilder();
                for (int index = 0; index < presenter.getData().size(); index ++){
                    AssessmentEntity item = presenter.getData().get(index);
                    // Stops at the first unrated item: it shows a message, scrolls to that row,
                    // turns on the adapter's error flag and returns before anything is sent.
                    if(item.getAssessmentStarNum() == 0){
                        //判断星星数是否为0
                        showMsg(getString(R.string.order_assessment_activity_zero_star));
                        wlv_content.setSelection(index);
                        adapter.setErrorFlag(true);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    String rankCode = null;
                    // Maps stars to a rank code string: 1 or 2 give bad, 3 gives normal, 4 or 5
                    // give good.
                    switch (item.getAssessmentStarNum()) {
                        case 1:
                        case 2:
                            rankCode = getString(R.string.order_assessment_activity_rank_code_bad);
                            break;
                        case 3:
                            rankCode = getString(R.string.order_assessment_activity_rank_code_normal);
                            break;
                        case 4:
                        case 5:
                            rankCode = getString(R.string.order_assessment_activity_rank_code_good);
                            break;
                    }

                    idBuilder.append(item.getId());
                    // An empty comment is replaced by the rank code text, so an item rated 4 with
                    // no comment sends the good rank code text as its content.
                    if(!TextUtils.isEmpty(item.getAssessment())){
                        contentBuilder.append(item.getAssessment());
                    } else {
                        contentBuilder.append(rankCode);
                    }
                    starBuilder.append(item.getAssessmentStarNum());
                    rankCodeBuilder.append(rankCode);
                    // Separators go only between items, never after the last. For two items with
                    // ids A and B rated 5 and 2, ids become A + NORMAL_SPLIT + B and stars become
                    // 5 + NORMAL_SPLIT + 2, while contents are joined with CONTENT_SPLIT instead.
                    if(index != presenter.getData().size() -1){
                        idBuilder.append(OrderAssessmentPresenter.UPDATE_NORMAL_SPLIT);
                        contentBuilder.append(OrderAssessmentPresenter.UPDATE_CONTENT_SPLIT);
                        starBuilder.append(OrderAssessmentPresenter.UPDATE_NORMAL_SPLIT);
                        rankCodeBuilder.append(OrderAssessmentPresenter.UPDATE_NORMAL_SPLIT);
                    }
                }
                // With an empty item list the loop never runs, and four empty strings are sent.
                presenter.updateAssessment(idBuilder.toString(),contentBuilder.toString(), rankCodeBuilder.toString(), starBuilder.toString());
                break;
        }
    }
}
