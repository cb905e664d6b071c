/*
 * Fills a grid of product images from a list of URL strings, one image per cell. The four-argument
 * bindData, which also receives the row view, sizes each cell to half the screen width minus a gap
 * at a 2:3 width-to-height ratio and then loads the URL. The three-argument overload does nothing.
 */
package com.fenririx.meilicatshop.views.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.utils.DisplayChangedUtils;
import com.fenririx.meilicatshop.utils.ScreenUtils;
import com.fenririx.meilicatshop.utils.StringUtils;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.utils.annotate.ViewAnotationUtil;
import com.fenririx.meilicatshop.utils.imgage.lib.MySimpleDraweeView;
import com.fenririx.meilicatshop.views.adapter.base.MyBaseAdapter;

import java.util.List;

public class HomeGImgGridAdapter extends MyBaseAdapter<String, HomeGImgGridAdapter.ViewHolder> {

    public HomeGImgGridAdapter(Context context, List<String> data, int itemResId) {
        super(context, data, itemResId);
    }

    @Override
    public void bindData(ViewHolder holder, String url, int position) {

    }

    @Override
    public void bindData(View converView, ViewHolder holder, String url, int position) {
       setGoodsImg(holder,url);
    }


    private void setGoodsImg(ViewHolder holder,String url){

        // Uses the same sizing as the search result cards: a 1080 px screen with 27 px for 9dp
        // gives cells 526 px wide and 789 px high.
        int imgWidth = (ScreenUtils.getScreenWidth(mContext)-DisplayChangedUtils.dip2px(mContext,9))/2;
        int imgHeight = imgWidth*3/2;

        if (holder!=null){
            // Width and height are both passed to setWidthAndHeight on the view itself rather than
            // written into layout params.
            holder.goods_img.setWidthAndHeight(imgWidth,imgHeight);
            if (!StringUtils.isEmpty(url)){
                holder.goods_img.setImageURI(Uri.parse(url));
            }
        }
    }



    @Override
    public ViewHolder getHolder(View converView) {
        return new ViewHolder(converView);
    }

    final static class ViewHolder{
        @InjectView(id = R.id.goods_img)
        MySimpleDraweeView goods_img;


        ViewHolder(View converView){
            ViewAnotationUtil.autoInjectAllField(this,converView);
        }

    }
}
