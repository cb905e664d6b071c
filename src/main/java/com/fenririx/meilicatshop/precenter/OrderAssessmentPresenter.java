/*
 * Loads the ratings of one order from MemberService and sends a changed rating back.
 * getAssessmentInfo fills the data list and refreshes the view with CALLBACK_INIT_ASSESSMENT.
 * updateAssessment checks its inputs, calls the service and refreshes with
 * CALLBACK_UPDATE_ASSESSMENT, without changing the local list.
 */
package com.fenririx.meilicatshop.precenter;

import android.text.TextUtils;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.order.AssessmentEntity;
import com.fenririx.meilicatshop.model.entity.order.OrderAssessment;
import com.fenririx.meilicatshop.model.logic.MemberService;
import com.fenririx.meilicatshop.model.utils.MyAsynTask;
import com.fenririx.meilicatshop.model.utils.ResponseResult;
import com.fenririx.meilicatshop.precenter.base.BaseListPresenter;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataListView;

import java.util.ArrayList;
import java.util.List;

public class OrderAssessmentPresenter extends BaseListPresenter<LoadDataListView, MemberService> {
	//callback id
	public static final int CALLBACK_INIT_ASSESSMENT = 0x01;
	public static final int CALLBACK_UPDATE_ASSESSMENT = 0x02;
	public static String UPDATE_NORMAL_SPLIT = ",";
	public static String UPDATE_CONTENT_SPLIT = "#&,";
	private List<AssessmentEntity> data = new ArrayList<>();

	public OrderAssessmentPresenter(LoadDataListView dataView, MemberService service) {
		super(dataView, service);
	}

	/**
	 * An empty order number sends no request and shows nothing to the user.
	 */
	public void getAssessmentInfo(String orderNo){
		if(!TextUtils.isEmpty(orderNo)) {
			dataView.showDialog();
			service.getAssessmentInfo(orderNo, new MyAsynTask.PostUI<OrderAssessment>() {
				@Override
				public void onSuccessPostUI(ResponseResult<OrderAssessment> result) {
					dataView.hideDialog();
					// Ratings are appended, so calling this twice for the same order lists them
					// twice.
					data.addAll(result.result.getRateList());
					dataView.showRefreshView(CALLBACK_INIT_ASSESSMENT);
				}

				@Override
				public void onFailPostUI(String errorMsg) {
					dataView.hideDialog();
					dataView.showMsg(errorMsg);
				}
			});
		}
	}

	/**
	 * Checks run in this order: an empty id only prints to standard output, an empty content shows
	 * the empty-content message, and a missing rank code or star count shows the zero-star
	 * message. The request is sent only when all four values are present.
	 */
	public void updateAssessment(String id,String content,String rankCode,String starNum){
		if (TextUtils.isEmpty(id)) {
			System.out.print("updateAssessment param id is empty");
		}
		else if(TextUtils.isEmpty(content)){
			dataView.showMsg(dataView.getContext().getString(R.string.order_assessment_activity_empty_content));
		}else if(TextUtils.isEmpty(rankCode) || TextUtils.isEmpty(starNum)){
			dataView.showMsg(dataView.getContext().getString(R.string.order_assessment_activity_zero_star));
		}else {
			dataView.showDialog();
			service.updateAssessment(id, content, rankCode, starNum, new MyAsynTask.PostUI<String>() {
				@Override
				public void onSuccessPostUI(ResponseResult<String> result) {
					dataView.hideDialog();
					dataView.showRefreshView(CALLBACK_UPDATE_ASSESSMENT);
				}

				@Override
				public void onFailPostUI(String errorMsg) {
					dataView.hideDialog();
					dataView.showMsg(errorMsg);
				}
			});
		}
	}

	public List<AssessmentEntity> getData() {
		return data;
	}

	/**
	 * Replaces the list object itself, so a caller still holding the old list from getData no
	 * longer sees later additions.
	 */
	public void setData(List<AssessmentEntity> data) {
		this.data = data;
	}
}
