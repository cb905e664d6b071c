/*
 * Lets the user pick a red packet for an order and hands the choice back to the caller. The packet
 * list arrives as a serialized ArrayList in the REDPACKETS extra and is shown in a list. Either a
 * row tap or the no-use row ends the activity through finish(int), which packs the chosen
 * denomination and id into the result intent.
 */
package com.fenririx.meilicatshop.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.RedPacketEntity;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.views.activity.base.BaseActivity;
import com.fenririx.meilicatshop.views.adapter.OrderRedPacketAdapter;
import com.fenririx.meilicatshop.views.view.WrapListView;

import java.util.ArrayList;

//订单选择红包
public class OrderRedPacketActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(id = R.id.no_use_lay, onClick = true)
	private View no_use_lay;
	@InjectView(id = R.id.lv_unused)
	private WrapListView lv_unused;

	/**
	 * Result code set on every return, so the caller has to match 10000 rather than RESULT_OK.
	 */
	public static final int MY_RESULT_CODE = 10000;
	public static final String REDPACKETS = "redpackets";
	public static final String RED_PACKET_PRICE = "price";
	public static final String RED_PACKET_ID = "redId";

	OrderRedPacketAdapter unusedAdapter;

	ArrayList<RedPacketEntity> redpackets = new ArrayList<RedPacketEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_red_package);
		setHeadTitle("选择红包", null);
		// Replaces the empty default list, and the extra must hold an ArrayList of RedPacketEntity
		// for the cast to succeed. The adapter and the click handler both index this same list, so
		// list positions line up with rows.
		redpackets = (ArrayList<RedPacketEntity>) getIntent().getSerializableExtra(REDPACKETS);
		initListView();
	}

	private void initListView() {
		unusedAdapter = new OrderRedPacketAdapter(this, redpackets, R.layout.red_packet_unused_item);
		lv_unused.setAdapter(unusedAdapter);
		lv_unused.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				finish(position);
			}
		});
	}

	/**
	 * Position -1 is the no-use choice and returns denomination 0 with a null id; any other
	 * position reads that row, e.g. tapping row 2 returns the denomination and id of
	 * redpackets.get(2). The ConfirmOrderActivity component only labels the intent, because
	 * setResult delivers it to whichever screen started this one.
	 */
	private void finish(int position) {
		Intent it = new Intent(this, ConfirmOrderActivity.class);
		long denomination = 0;
		String redPacketId=null;
		if(position != -1){
			denomination = redpackets.get(position).getDenomination();
			redPacketId = redpackets.get(position).redPacketId;
		}
		it.putExtra(RED_PACKET_PRICE, denomination);
		it.putExtra(RED_PACKET_ID, redPacketId);
		setResult(MY_RESULT_CODE,it);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_use_lay:
			finish(-1);
			break;

		default:
			break;
		}
	}

}
