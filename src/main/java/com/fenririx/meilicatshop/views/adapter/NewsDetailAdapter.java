/*
 * Renders a news article (title, source, time and an HTML body in a WebView) with a grid of
 * recommended news below it. Two flags shared across binds set the order of events: the HTML is
 * loaded at most once, and the recommend section appears either at once when the description is
 * empty or after the WebView reports the page finished, which sets the flag and triggers a rebind.
 * The recommend adapter is created lazily on the first such bind from the presenter's recommend
 * data, so setPresenter must be called before that bind.
 */
package com.fenririx.meilicatshop.views.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.NewsEntity;
import com.fenririx.meilicatshop.precenter.NewsDetailPresenter;
import com.fenririx.meilicatshop.views.adapter.base.MyBaseAdapter;
import com.fenririx.meilicatshop.views.view.WrapGridView;

import java.util.List;

public class NewsDetailAdapter extends MyBaseAdapter<NewsEntity, NewsDetailAdapter.ViewHolder> implements View.OnClickListener {


    /**
     * Set once the HTML has been handed to the WebView; without it every rebind would reload the
     * page, fire onPageFinished again and trigger yet another rebind.
     */
    private boolean loadWebDataEnable;
    /**
     * Never reset to false once set, so the recommend section stays visible for the rest of the
     * adapter's life.
     */
    private boolean showRecommend;

    private NewsRecommendAdapter recommendAdapter;
    private NewsDetailPresenter presenter;

    public NewsDetailAdapter(Context context, List<NewsEntity> data, int itemResId) {
        super(context, data, itemResId);



    }

    @Override
    public void bindData(ViewHolder holder, NewsEntity newsEntity, int position) {

        holder.tv_title.setText(newsEntity.getSubject());
        holder.tv_source.setText(newsEntity.getSource());
        holder.tv_time.setText(newsEntity.getApproveTime());

        if (TextUtils.isEmpty(newsEntity.getDescription())) {
            showRecommend=true;
        }else{
            if (!loadWebDataEnable) {
                loadWebDataEnable=true;
                // No base URL or history URL is given, and the content is loaded as UTF-8 HTML.
                holder.wv_content.loadDataWithBaseURL(null, newsEntity.getDescription(), "text/html", "utf-8", null);
            }
        }
        if(showRecommend){
            holder.ll_recommend.setVisibility(View.VISIBLE);
            // The first bind that shows the section creates the grid adapter and attaches it;
            // later binds only tell it to redraw.
            if(recommendAdapter==null) {
                recommendAdapter = new NewsRecommendAdapter(mContext, presenter.getRecommendData(), R.layout.news_detail_recomment_item);
                recommendAdapter.setPresenter(presenter);
                holder.wgv_recommend.setAdapter(recommendAdapter);
            }else{
                recommendAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public ViewHolder getHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        holder.tv_source = (TextView) convertView.findViewById(R.id.tv_source);
        holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        holder.wv_content = (WebView) convertView.findViewById(R.id.wv_content);

        holder.ll_recommend = (ViewGroup) convertView.findViewById(R.id.ll_recommend);
        holder.ll_refreshRecommend = (ViewGroup) convertView.findViewById(R.id.ll_refresh_recommend);
        holder.wgv_recommend = (WrapGridView) convertView.findViewById(R.id.wgv_recommend);

        // Background colour 0 and alpha 0 make the WebView transparent, so the row's own
        // background shows through.
        holder.wv_content.setBackgroundColor(0);
        holder.wv_content.getBackground().setAlpha(0);
        holder.wv_content.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Runs after the page loads; the rebind it triggers then reveals the recommend
                // section below the article.
                showRecommend=true;
                NewsDetailAdapter.this.notifyDataSetChanged();

            }
        });

         holder.ll_refreshRecommend.setOnClickListener(this);

        return holder;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_refresh_recommend:

                // Asks the presenter to reload recommendations, passing its refresh-recommend
                // callback constant.
                presenter.refreshRecommendNews(NewsDetailPresenter.HTTP_CALL_BACK_REFRESH_RECOMMEND);
                break;
        }
    }

    /**
     * Only valid after the recommend section has been bound once, since recommendAdapter is
     * created there and is null before.
     */
    public void refreshRecommend(){
        recommendAdapter.notifyDataSetChanged();
    }
    public void setPresenter(NewsDetailPresenter presenter) {
        this.presenter = presenter;
    }

    public class ViewHolder {
        private TextView tv_title;
        private TextView tv_source;
        private TextView tv_time;
        private WebView wv_content;
        private ViewGroup ll_recommend;
        private ViewGroup ll_refreshRecommend;
        private WrapGridView wgv_recommend;

    }
}
