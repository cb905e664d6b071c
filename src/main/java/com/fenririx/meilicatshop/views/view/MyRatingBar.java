/*
 * Row of star ImageViews that shows a rating as full, half and empty stars. The two-argument
 * constructor reads the drawables, star count, rating, star size and margin from myRatingBar
 * attributes, adds one ImageView per star and then calls setRating. setRating stores the value and
 * redraws the stars through initContentView. The drawable setters and setNumStars only change
 * fields; they add or remove no views, and new drawables appear on the next setRating.
 */
package com.fenririx.meilicatshop.views.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenririx.meilicatshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义星级显示
 * 
 */
public class MyRatingBar extends LinearLayout {

	private Drawable selected_drawable, unSelected_drawable, halfSelected_drawable;
	private float rating = 0;
	private int numStars;
	/**
	 * Read only in the two-argument constructor.
	 */
	private TypedArray ta;
	private Context context;
	/**
	 * Only the two-argument constructor fills stars. Every constructor keeps the context, which
	 * the drawable setters need.
	 */
	private List<ImageView> stars = new ArrayList<ImageView>();

	public MyRatingBar(Context context) {
		super(context);
		this.context = context;
	}

	public MyRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		ta = context.obtainStyledAttributes(attrs, R.styleable.myRatingBar);

		selected_drawable = ta.getDrawable(R.styleable.myRatingBar_a0_selected);
		unSelected_drawable = ta.getDrawable(R.styleable.myRatingBar_a1_unselected);
		halfSelected_drawable = ta.getDrawable(R.styleable.myRatingBar_a2_half);
		// With the default 0, no star views are created.
		numStars = ta.getInteger(R.styleable.myRatingBar_a3_num_stars, 0);
		if (rating == 0) {
			rating = ta.getFloat(R.styleable.myRatingBar_a4_rating, 0f);
		}
		float stars_layout_width = ta.getDimension(R.styleable.myRatingBar_a6_star_width, 0);
		float stars_layout_height = ta.getDimension(R.styleable.myRatingBar_a7_star_height, 0);
		float margin = ta.getDimension(R.styleable.myRatingBar_a8_margin_left, 0);
		// The TypedArray must not be read after this, so every value is taken first.
		ta.recycle();
		if (numStars > 0) {
			for (int i = 0; i < numStars; i++) {
				ImageView starImg = new ImageView(context);
				starImg.setImageDrawable(unSelected_drawable);
				stars.add(starImg);
				addView(starImg);
				// The layout params exist only once addView has attached the star to this
				// LinearLayout.
				LinearLayout.LayoutParams params = (LayoutParams) starImg.getLayoutParams();
				params.width = (int) stars_layout_width;
				params.height = (int) stars_layout_height;
				params.leftMargin = (int) margin;
			}
		}

		setRating(rating);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@SuppressLint("NewApi")
	public MyRatingBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public Drawable getSelected_drawable() {
		return selected_drawable;
	}

	public void setSelected_drawable(int resourdId) {
		// Only the field changes; the stars show the new drawable after the next setRating.
		this.selected_drawable = context.getResources().getDrawable(resourdId);
	}

	public Drawable getUnSelected_drawable() {
		return unSelected_drawable;
	}

	public void setUnSelected_drawable(int resourdId) {
		this.unSelected_drawable = context.getResources().getDrawable(resourdId);
	}

	public Drawable getHalfSelected_drawable() {
		return halfSelected_drawable;
	}

	public void setHalfSelected_drawable(int resourdId) {
		this.halfSelected_drawable = context.getResources().getDrawable(resourdId);
	}

	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
		initContentView();
	}

	public int getNumStars() {
		return numStars;
	}

	public void setNumStars(int numStars) {
		// Only changes the count initContentView compares against; the star views stay as built.
		this.numStars = numStars;
	}

	private void initContentView() {
		// A rating equal to or above the count fills every star, so 5 on 5 stars or 7 on 5 both
		// show all selected.
		if (rating >= numStars) {
			for (ImageView star : stars) {
				star.setImageDrawable(selected_drawable);
			}
		} else if(rating>0){
			String endStr = rating + "";
			// The check uses the float's string form, so 2.5 gives "2.5". On 5 stars, selectedNum
			// is 2 and unSelectNum is 2: stars 0 and 1 are full, star 2 is half, and stars 4 and 3
			// are empty.
			if (endStr.endsWith(".5")) {// 出现半星情况
				int selectedNum = (int) (rating - 0.5);
				int unSelectNum = numStars-(selectedNum+1);
				for (int i = 0; i < selectedNum; i++) {
					stars.get(i).setImageDrawable(selected_drawable);
				}
				stars.get(selectedNum).setImageDrawable(halfSelected_drawable);
				if (unSelectNum>0) {
					for (int i = 0; i < unSelectNum; i++) {
						stars.get(stars.size()-1-i).setImageDrawable(unSelected_drawable);
					}	
				}
			}else {
				// For 3.0 on 5 stars, stars 0 to 2 are full and 4 and 3 are empty. Any other
				// fraction fills every index below the rating, so 3.2 fills four.
				int unSelectNum = (int) (numStars - rating);
				for (int i = 0; i < rating; i++) {
					stars.get(i).setImageDrawable(selected_drawable);
				}
				if(unSelectNum>0){
					for (int i = 0; i < unSelectNum; i++) {
						stars.get(stars.size()-1-i).setImageDrawable(unSelected_drawable);
					}
				}
			
			}
		}else {
			// Reached for zero or negative ratings; every star shows empty.
			for (ImageView star : stars) {
				star.setImageDrawable(unSelected_drawable);
			}
		}
	}
}
