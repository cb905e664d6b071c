/*
 * Loads the paged announcement list through MemberService and fills the base class's hooks. A
 * refresh replaces data and a load-more appends to it. Both first turn each item's HTML content
 * into plain text.
 */
package com.fenririx.meilicatshop.precenter;

import android.text.Html;
import android.text.TextUtils;

import com.fenririx.meilicatshop.model.entity.AnnouncementEntity;
import com.fenririx.meilicatshop.model.logic.MemberService;
import com.fenririx.meilicatshop.model.utils.ResponseResult;
import com.fenririx.meilicatshop.precenter.base.BaseSingleListPresenter;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnnouncementPresenter extends
        BaseSingleListPresenter<List<AnnouncementEntity>, LoadDataListView, MemberService> {
    private List<AnnouncementEntity> data = new ArrayList<AnnouncementEntity>();

    public AnnouncementPresenter(LoadDataListView dataView, MemberService service) {
        super(dataView, service);
        // Paging starts at 0 for this list.
        pageNum = 0;
    }

    public void getDataFromServer(int loadStatus) {

        // loadStatus only selects the callback the base class builds; pageNum comes from the
        // shared field.
        service.getMyAnnouncement(pageNum, getPostUI(loadStatus));
    }

    @Override
    protected void loadMoreView(ResponseResult<List<AnnouncementEntity>> r) {
        dataView.hideDialog();
        if (r.result != null) {
            // Later pages are flattened as the first one is.
            flattenContent(r.result);
        }
        // A null page skips flattening but is still handed on to addModeData2List.
        addModeData2List(data, r.result);
    }

    @Override
    protected void loadFailView(String errorMsg) {
        dataView.hideDialog();
        dataView.showFailView(errorMsg);
    }

    @Override
    protected void refreshView(ResponseResult<List<AnnouncementEntity>> r) {
        dataView.hideDialog();
        // There is no null check here, unlike loadMoreView, so a refresh expects a non-null list.
        flattenContent(r.result);
        refreshData2List(data, r.result);
    }

    /** The HTML content of each announcement becomes plain text. */
    private void flattenContent(List<AnnouncementEntity> items) {
        // Each entity is changed in place: "<b>Sale</b>" becomes "Sale", while null or empty
        // content is left alone.
        for (AnnouncementEntity item : items) {
            if (!TextUtils.isEmpty(item.getContent())) {
                item.setContent(String.valueOf(Html.fromHtml(item.getContent())));
            }
        }
    }

    public List<AnnouncementEntity> getData() {
        return data;
    }

    @Override
    public void renderToActivityForData(Class clazz, String[] dataKey, Serializable[] data,
            Integer requestCode) {
        dataView.renderToActivityForData(clazz, dataKey, data, requestCode);
    }

}
