/*
 * Fills a single announcement detail row: type label, subject, publish time, and the body rendered
 * as HTML in a WebView.
 */
package com.fenririx.meilicatshop.views.adapter;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.AnnouncementEntity;
import com.fenririx.meilicatshop.views.adapter.base.MyBaseAdapter;

import java.util.List;

public class AnnouncementDetailAdapter extends MyBaseAdapter<AnnouncementEntity, AnnouncementDetailAdapter.ViewHolder>
{
    public class ViewHolder
    {
        private TextView tv_type;
        private TextView tv_title;
        private TextView tv_time;
        private WebView wv_content;
    }

    public AnnouncementDetailAdapter(Context context, List<AnnouncementEntity> data, int itemResId)
    {
        super(context, data, itemResId);
    }

    @Override
    public void bindData(ViewHolder holder, AnnouncementEntity announcementEntity, int position)
    {
        // The type text is derived from the entity with the inherited context.
        holder.tv_type.setText(announcementEntity.getStrAnnounceType(mContext));
        holder.tv_title.setText(announcementEntity.getSubject());
        holder.tv_time.setText(announcementEntity.getPublishTime());

        // The body is loaded as UTF-8 "text/html" with no base URL and no history URL.
        holder.wv_content.loadDataWithBaseURL(null, announcementEntity.getContent(), "text/html", "utf-8", null);
    }

    @Override
    public ViewHolder getHolder(View convertView)
    {
        ViewHolder holder = new ViewHolder();

        holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
        holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        holder.wv_content = (WebView) convertView.findViewById(R.id.wv_content);

        return holder;
    }

}
