/*
 * Loads the user's red packets from MemberService and splits them into two lists for the view,
 * which reads them through the getters after showRefreshView(null). Each successful load replaces
 * both lists, and a failed load leaves them untouched.
 */
package com.fenririx.meilicatshop.precenter;

import com.fenririx.meilicatshop.model.entity.RedPacketEntity;
import com.fenririx.meilicatshop.model.logic.MemberService;
import com.fenririx.meilicatshop.model.utils.MyAsynTask;
import com.fenririx.meilicatshop.model.utils.ResponseResult;
import com.fenririx.meilicatshop.precenter.base.BasePresenter;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataView;

import java.util.ArrayList;
import java.util.List;

public class MyRedPacketPresenter extends BasePresenter<LoadDataView, MemberService>{
	private List<RedPacketEntity> unusedList;
	private List<RedPacketEntity> failureList;
	
	public MyRedPacketPresenter(LoadDataView dataView, MemberService service) {
		super(dataView, service);
		unusedList=new ArrayList<>();
		failureList=new ArrayList<>();
	}

	public void getDataFromService(){
		dataView.showDialog();
		service.getMyRedPacket(new MyAsynTask.PostUI<List<RedPacketEntity>>() {
			@Override
			public void onSuccessPostUI(ResponseResult<List<RedPacketEntity>> result) {
				dataView.hideDialog();
				// Both lists are cleared first, so a reload replaces the earlier result, and a
				// null or empty result leaves both lists empty.
				unusedList.clear();
				failureList.clear();
				if(result.result!=null && !result.result.isEmpty()){
					for(RedPacketEntity item:result.result){
						// Status 0 goes to the unused list; every other status value goes to the
						// failure list.
						if(item.getStatus()==0){
							unusedList.add(item);
						}else{
							failureList.add(item);
						}
					}
				}
				dataView.showRefreshView(null);
			}

			@Override
			public void onFailPostUI(String errorMsg) {
				dataView.hideDialog();
				dataView.showMsg(errorMsg);
			}
		});
	}

	public List<RedPacketEntity> getUnusedList() {
			return unusedList;
	}

	public List<RedPacketEntity> getFailureList() {
		return failureList;
	}
}
