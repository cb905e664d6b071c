/*
 * Lists announcements with their publish time, type, subject and content, and colours each row by
 * its status. getHolder looks up the row views and makes the "go to detail" area clickable.
 * bindData tags that area with the row position. onClick uses the tagged position to take the
 * announcement from presenter.getData(), sets its status to 0, and opens the detail screen with
 * its id. A row with status -1 is drawn in labelColor and any other status in labelSelectedColor,
 * so a tapped announcement takes the second colour the next time its row is bound.
 */
package com.fenririx.meilicatshop.views.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.AnnouncementEntity;
import com.fenririx.meilicatshop.precenter.AnnouncementPresenter;
import com.fenririx.meilicatshop.views.activity.AnnouncementDetailActivity;
import com.fenririx.meilicatshop.views.adapter.base.MyBaseAdapter;

import java.util.List;

public class AnnouncementListAdapter extends MyBaseAdapter<AnnouncementEntity, AnnouncementListAdapter.ViewHolder>
        implements View.OnClickListener
{
    public class ViewHolder
    {
        private TextView tv_publishTime;

        private TextView tv_leftBracket;
        private TextView tv_type;
        private TextView tv_rightBracket;

        private TextView tv_title;
        private TextView tv_content;

        private ViewGroup ll_goToDetail;
        private TextView tv_goToDetail;

    }

    private int labelColor;
    private int labelSelectedColor;

    private AnnouncementPresenter presenter;

    public AnnouncementListAdapter(Context context, List<AnnouncementEntity> data, int itemResId)
    {
        super(context, data, itemResId);

        // Both colours are read once here, ready for bindData to pick between them per row.
        labelColor = context.getResources().getColor(R.color.announcement_list_activity_item_label);
        labelSelectedColor = context.getResources().getColor(R.color.announcement_list_activity_item_label_selected);
    }

    @Override
    public void bindData(ViewHolder holder, AnnouncementEntity announcementEntity, int position)
    {
        holder.tv_publishTime.setText(announcementEntity.getPublishTime());

        holder.tv_type.setText(announcementEntity.getStrAnnounceType(mContext));
        holder.tv_title.setText(announcementEntity.getSubject());
        holder.tv_content.setText(announcementEntity.getContent());

        // Only the detail area is tagged and clickable, so taps elsewhere on the row do nothing.
        holder.ll_goToDetail.setTag(R.id.item_position, position);
        // Status -1 gives every text view the plain label colour; 0 or any other value gives the
        // selected colour, including the brackets around the type.
        if (announcementEntity.getStatus() == -1)
        {
            holder.tv_leftBracket.setTextColor(labelColor);
            holder.tv_type.setTextColor(labelColor);
            holder.tv_rightBracket.setTextColor(labelColor);
            holder.tv_title.setTextColor(labelColor);
            holder.tv_content.setTextColor(labelColor);
            holder.tv_goToDetail.setTextColor(labelColor);
        }
        else
        {
            holder.tv_leftBracket.setTextColor(labelSelectedColor);
            holder.tv_type.setTextColor(labelSelectedColor);
            holder.tv_rightBracket.setTextColor(labelSelectedColor);
            holder.tv_title.setTextColor(labelSelectedColor);
            holder.tv_content.setTextColor(labelSelectedColor);
            holder.tv_goToDetail.setTextColor(labelSelectedColor);
        }

    }

    @Override
    public ViewHolder getHolder(View convertView)
    {
        ViewHolder holder = new ViewHolder();

        holder.tv_publishTime = (TextView) convertView.findViewById(R.id.tv_publish_time);
        holder.tv_leftBracket = (TextView) convertView.findViewById(R.id.tv_left_bracket);
        holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
        holder.tv_rightBracket = (TextView) convertView.findViewById(R.id.tv_right_bracket);
        holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        holder.ll_goToDetail = (ViewGroup) convertView.findViewById(R.id.ll_go_to_detail);
        holder.tv_goToDetail = (TextView) convertView.findViewById(R.id.tv_go_to_detail);

        holder.ll_goToDetail.setOnClickListener(this);

        return holder;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ll_go_to_detail:

                int position = (int) v.getTag(R.id.item_position);
                // The entity comes from the presenter's list rather than the adapter's own data,
                // so the two lists must line up position for position.
                AnnouncementEntity data = presenter.getData().get(position);

                //成功点击一次，立刻更改状态。改变样式
                data.setStatus(0);

                // Only the announcement id is passed, under
                // AnnouncementDetailActivity.INTENT_KEY_ID.
                presenter.renderToActivityForData(AnnouncementDetailActivity.class,
                        new String[]{AnnouncementDetailActivity.INTENT_KEY_ID},
                        new String[] {data.getId()}, null);

                break;
        }
    }

    public void setPresenter(AnnouncementPresenter presenter)
    {
        this.presenter = presenter;
    }

}
