/*
 * Fetches one announcement by id through MemberService and fills the base class's refreshView and
 * loadFailView hooks. On success the HTML content is adapted for a WebView and the announcement is
 * appended to data, after which the view is told HTTP_RESULT_OK. On failure the dialog is hidden
 * and the fail view shows the message.
 */
package com.fenririx.meilicatshop.precenter;

import com.fenririx.meilicatshop.model.entity.AnnouncementEntity;
import com.fenririx.meilicatshop.model.logic.MemberService;
import com.fenririx.meilicatshop.model.utils.ResponseResult;
import com.fenririx.meilicatshop.precenter.base.BaseSinglePresenter;
import com.fenririx.meilicatshop.utils.StringUtils;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataView;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取公告详情presenter
 */
public class AnnouncementDetailPresenter extends
        BaseSinglePresenter<AnnouncementEntity, LoadDataView, MemberService> {
    /**
     * Never cleared, so each successful load adds another entry.
     */
    private List<AnnouncementEntity> data = new ArrayList<AnnouncementEntity>();
    public static final int HTTP_RESULT_OK = 1;
    public static final int HTTP_RESULT_ERROR = 2;

    public AnnouncementDetailPresenter(LoadDataView dataView, MemberService service) {
        super(dataView, service);
    }

    /**
     * 根据id异步请求公告详情
     * 
     * @param id
     */
    public void getAnnouncementDetailById(String id) {
        dataView.showDialog();
        service.getAnnouncementDetailById(id, getPostUI());
    }

    @Override
    protected void loadFailView(String errorMsg) {
        dataView.hideDialog();
        dataView.showFailView(errorMsg);
    }

    /**
     * 刷新界面，对页面进行显示适配
     * 
     * @param r
     *            返回数据
     */
    @Override
    protected void refreshView(ResponseResult<AnnouncementEntity> r) {
        dataView.hideDialog();
        // A null result hides the dialog but sends the view neither a refresh nor a fail signal.
        if (r.result != null) {
            // 页面适配，对原有html进行适配
            r.result.setContent(StringUtils.fitContentInWebView(r.result.getContent()));
            data.add(r.result);
            dataView.showRefreshView(HTTP_RESULT_OK);
        }
    }

    public List<AnnouncementEntity> getData() {
        return data;
    }
}
