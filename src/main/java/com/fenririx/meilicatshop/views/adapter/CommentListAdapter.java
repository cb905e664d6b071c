/*
 * Binds each Comment as a review row: member name, labelled color and size, purchased quantity,
 * star rating, comment text and creation time. Binding only copies fields from the Comment into
 * the views and attaches no listeners.
 */
package com.fenririx.meilicatshop.views.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.comment.Comment;
import com.fenririx.meilicatshop.precenter.HomePresenter;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.utils.annotate.ViewAnotationUtil;
import com.fenririx.meilicatshop.views.adapter.base.MyBaseAdapter;
import com.fenririx.meilicatshop.views.fragment.BuyerFragment;
import com.fenririx.meilicatshop.views.view.MyRatingBar;

import java.util.List;

public class CommentListAdapter extends MyBaseAdapter<Comment,CommentListAdapter.ViewHolder>{

    private BuyerFragment fragment;
    private HomePresenter presenter;

    public CommentListAdapter(Context context, List<Comment> data, int itemResId) {
        super(context, data, itemResId);
    }

    public void setFragment(BuyerFragment fragment) {
        this.fragment = fragment;
    }


    public void setPresenter(HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void bindData(ViewHolder holder, Comment comment, int position) {
        holder.member_nick.setText(comment.memberName);
        // Color and size get fixed Chinese labels, meaning "Color : " and "Size : ", placed before
        // the raw values.
        holder.color_tv.setText("颜色 : "+comment.colorName);
        holder.size_tv.setText("尺码 : "+comment.sizeAbbr);
        // Quantity is followed by the measure word 件, so a qty of 2 reads 2件.
        holder.count_tv.setText(comment.qty+"件");
        // starNum goes straight to MyRatingBar.setRating, with no scaling or range check here.
        holder.score_bar.setRating(comment.starNum);
        holder.commemt_content.setText(comment.comment);
        // createTime is shown as given, without formatting.
        holder.create_time.setText(comment.createTime);
    }

    @Override
    public ViewHolder getHolder(View converView) {
        return new ViewHolder(converView);
    }

    static final class ViewHolder{
        @InjectView(id = R.id.member_nick)
        TextView member_nick;
        @InjectView(id = R.id.color_tv)
        TextView color_tv;
        @InjectView(id = R.id.size_tv)
        TextView size_tv;
        @InjectView(id = R.id.count_tv)
        TextView count_tv;
        @InjectView(id = R.id.score_bar)
        MyRatingBar score_bar;
        @InjectView(id = R.id.commemt_content)
        TextView commemt_content;
        @InjectView(id = R.id.create_time)
        TextView create_time;

        ViewHolder(View converView){
            ViewAnotationUtil.autoInjectAllField(this,converView);
        }
    }
}
