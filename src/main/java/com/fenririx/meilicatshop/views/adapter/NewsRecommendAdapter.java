/*
 * Shows recommended news as image-and-title cells and opens the news detail screen for a tapped
 * cell. bindData stores each cell's position as a tag, and onClick uses it to index this adapter's
 * own data list for the news id, passed under the key INTENT_KEY_NEWS_ID. Taps do nothing until
 * setPresenter has supplied a presenter.
 */
package com.fenririx.meilicatshop.views.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.NewsEntity;
import com.fenririx.meilicatshop.precenter.base.BasePresenter;
import com.fenririx.meilicatshop.views.activity.NewsDetailActivity;
import com.fenririx.meilicatshop.views.adapter.base.MyBaseAdapter;

import java.util.List;

public class NewsRecommendAdapter extends MyBaseAdapter<NewsEntity, NewsRecommendAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * A BasePresenter is enough here, since only renderToActivityForData is called on it.
     */
    private BasePresenter presenter;

    public NewsRecommendAdapter(Context context, List<NewsEntity> data, int itemResId) {
        super(context, data, itemResId);
    }

    @Override
    public void bindData(final ViewHolder holder, NewsEntity newsEntity, final int position) {
        // The image URL is parsed as given, with no empty or null check before setImageURI.
        Uri uri = Uri.parse(newsEntity.getImageURL());
        holder.sdv_image.setImageURI(uri);
        holder.tv_title.setText(newsEntity.getSubject());
        // The position is refreshed on each bind because cells are recycled for other rows.
        holder.ll_recommend_item.setTag(R.id.item_position, position);
    }

    @Override
    public ViewHolder getHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.ll_recommend_item = (ViewGroup) convertView.findViewById(R.id.ll_recommend_item);
        holder.sdv_image = (SimpleDraweeView) convertView.findViewById(R.id.sdv_image);
        holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);

        holder.ll_recommend_item.setOnClickListener(this);

        return holder;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_recommend_item:
                // The position indexes this adapter's data list, so it must still match the list
                // when the tap happens.
                int position = (int) view.getTag(R.id.item_position);

                // Without a presenter the tap is silently ignored.
                if (presenter != null) {
                    presenter.renderToActivityForData(
                            NewsDetailActivity.class,
                            new String[]{"INTENT_KEY_NEWS_ID"},
                            new String[]{data.get(position).getId()},
                            null);
                }
                break;
        }
    }


    public class ViewHolder {
        private ViewGroup ll_recommend_item;
        private SimpleDraweeView sdv_image;
        private TextView tv_title;
    }

    public void setPresenter(BasePresenter presenter) {
        this.presenter = presenter;
    }
}
