/*
 * Binds one row per ordered product on an assessment form: the product image, a row of star icons
 * and a comment box. getHolder gives each star child its fixed 1-based star value and the shared
 * click listener. bindData refreshes the row position tags on every bind, because row views are
 * reused. A star click writes the star count into the entity at that position and redraws the
 * list, and the comment text is copied back into the entity when its box loses focus. setErrorFlag
 * turns on highlighting of rows still left at zero stars.
 */
package com.fenririx.meilicatshop.views.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.order.AssessmentEntity;
import com.fenririx.meilicatshop.views.adapter.base.MyBaseAdapter;
import com.fenririx.meilicatshop.views.view.IconTextView;

import java.util.List;

public class OrderAssessmentAdapter extends MyBaseAdapter<AssessmentEntity,OrderAssessmentAdapter.ViewHolder> implements View.OnFocusChangeListener {
    private String starIcon;
    private String starLightIcon;
    private View.OnClickListener starOnClickListener;
    private String badRankCode;
    private String normalRankCode;
    private String goodRankCode;
    /**
     * When true, bindData gives rows with zero stars the error border and all other rows a white
     * background. When false, the row background is left as it is.
     */
    private boolean errorFlag;

    public OrderAssessmentAdapter(Context context, List<AssessmentEntity> data, int itemResId) {
        super(context, data, itemResId);
        starIcon = context.getString(R.string.order_assessment_activity_star);
        starLightIcon = context.getString(R.string.order_assessment_activity_star_light);

        badRankCode = context.getString(R.string.order_assessment_activity_rank_code_bad);
        normalRankCode = context.getString(R.string.order_assessment_activity_rank_code_normal);
        goodRankCode = context.getString(R.string.order_assessment_activity_rank_code_good);
        starOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position comes from the tag bindData sets, and the star value from the tag
                // getHolder sets; tapping the third star stores 3.
                int position = (int) view.getTag(R.id.item_position);
                int starNum = (int) view.getTag(R.id.item_value);
                AssessmentEntity item = getData().get(position);
                item.setAssessmentStarNum(starNum);
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public void bindData(ViewHolder holder, AssessmentEntity assessmentEntity, int position) {
        Uri uri = Uri.parse(assessmentEntity.getImageUrl());
        holder.sdv_image.setImageURI(uri);
        // Lights the first N star children for a star count of N. With 5 children and 3 stars,
        // indices 0 to 2 get the lit icon and 3 to 4 the plain one.
        for (int i = 0; i < holder.ll_star.getChildCount(); i++) {
            IconTextView item = (IconTextView) holder.ll_star.getChildAt(i);
            if (i < assessmentEntity.getAssessmentStarNum()) {
                item.setText(starLightIcon);
            } else {
                item.setText(starIcon);
            }
            item.setTag(R.id.item_position, position);
        }
        // Tagged so onFocusChange can find which entity the typed text belongs to.
        holder.et_assessment.setTag(R.id.item_position,position);
        if(!TextUtils.isEmpty(assessmentEntity.getAssessment())){
            holder.et_assessment.setText(assessmentEntity.getAssessment());
            // Puts the cursor after the last character of the restored text.
            holder.et_assessment.setSelection(assessmentEntity.getAssessment().length());
        } else {
            // Cleared explicitly so a reused row does not keep another item's text.
            holder.et_assessment.setText("");
        }
        if(errorFlag) {
            if(assessmentEntity.getAssessmentStarNum() == 0){
                holder.ll_item.setBackgroundResource(R.drawable.order_assessment_error_border);
            }else{
                holder.ll_item.setBackgroundResource(R.color.white);
            }
        }
    }

    @Override
    public ViewHolder getHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.ll_item = (ViewGroup) convertView.findViewById(R.id.ll_item);
        holder.sdv_image = (SimpleDraweeView) convertView.findViewById(R.id.sdv_image);
        holder.ll_star = (ViewGroup) convertView.findViewById(R.id.ll_star);
        holder.et_assessment = (EditText) convertView.findViewById(R.id.et_assessment);
        for (int i = 0; i < holder.ll_star.getChildCount(); i++) {
            View childView = holder.ll_star.getChildAt(i);
            // i+1 makes star values 1-based, which matches the i < starNum test in bindData.
            childView.setTag(R.id.item_value,i+1);
            childView.setOnClickListener(starOnClickListener);
        }
        holder.et_assessment.setOnFocusChangeListener(this);
        return holder;
    }

    public class ViewHolder {
        private ViewGroup ll_item;

        private SimpleDraweeView sdv_image;
        private ViewGroup ll_star;
        private EditText et_assessment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int position = (int) view.getTag(R.id.item_position);
        EditText editText = (EditText) view;
        // Text is saved only on focus loss, so text in a box that still has focus is not yet in
        // the entity.
        if(!hasFocus){
            getData().get(position).setAssessment(String.valueOf(editText.getText()));
        }
    }

    public void setErrorFlag(boolean errorFlag) {
        this.errorFlag = errorFlag;
    }
}
