/*
 * Pages product comments into the shared comments list and builds the labels for the rating tabs.
 * getCommentList fetches one page for a product and a review rank code through the base list
 * callback. A refresh replaces the list and a load-more appends to it. getCommentCount has its own
 * callback and turns the three rating counts into tab titles for initViewPager.
 */
package com.fenririx.meilicatshop.precenter;

import com.fenririx.meilicatshop.model.entity.comment.Comment;
import com.fenririx.meilicatshop.model.entity.comment.CommentCount;
import com.fenririx.meilicatshop.model.entity.comment.CommentEntity;
import com.fenririx.meilicatshop.model.logic.ECService;
import com.fenririx.meilicatshop.model.utils.MyAsynTask;
import com.fenririx.meilicatshop.model.utils.ResponseResult;
import com.fenririx.meilicatshop.precenter.base.BaseSingleListPresenter;
import com.fenririx.meilicatshop.views.viewdata.CommentView;

import java.util.ArrayList;
import java.util.List;

public class CommemtPresenter extends BaseSingleListPresenter<CommentEntity, CommentView, ECService> {
    public List<Comment> comments = new ArrayList<>();


    //    好评 positive 中评 moderate 差评 negative
    public static final String POSITIVE = "positive";
    public static final String MODERATE = "moderate";
    public static final String NEGATIVE = "negative";

    public CommemtPresenter(CommentView dataView, ECService service) {
        super(dataView, service);
    }

    public void getCommentList(String page, String productId, String reviewRankCode, int loadState) {
        service.getCommentList(page, productId, reviewRankCode, getPostUI(loadState));
    }

    public void getCommentCount(String productId) {
        service.getCommentCount(productId, new MyAsynTask.PostUI<CommentCount>() {
            @Override
            public void onSuccessPostUI(ResponseResult<CommentCount> responseResult) {
                // The labels are added in the order positive, moderate, negative, so the tab order
                // follows this list. A positive count of 12 gives the label "好评(12)".
                List<String> countList = new ArrayList<>();
                countList.add("好评(" + responseResult.result.positive + ")");
                countList.add("中评(" + responseResult.result.moderate + ")");
                countList.add("差评(" + responseResult.result.negative + ")");
                dataView.initViewPager(countList);
            }

            @Override
            public void onFailPostUI(String errors) {
                // When the count request fails, only a message is shown and initViewPager is not
                // called.
                dataView.showMsg(errors);
            }
        });
    }

    @Override
    protected void loadMoreView(ResponseResult<CommentEntity> result) {
        addModeData2List(comments, result.result.rateList);
    }

    @Override
    protected void loadFailView(String message) {
        // The failure shows both the fail view and a message, then calls the base class's
        // onRefreshComplete to end the refresh.
        dataView.showFailView(message);
        dataView.showMsg(message);
        onRefreshComplete();
    }

    @Override
    protected void refreshView(ResponseResult<CommentEntity> result) {
        refreshData2List(comments, result.result.rateList);
    }
}
