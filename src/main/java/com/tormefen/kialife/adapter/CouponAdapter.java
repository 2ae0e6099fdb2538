/*
 * Feeds an ExpandableListView with coupons as groups and each coupon's sub-details as children. A
 * type string fixed at construction picks the layouts and state art: "1" shows valid coupons, "2"
 * used ones, and any other value expired ones. Group rows show the title, number, coin and either
 * an end date or a use date. Child rows show either a work number, dealer and validity (type "2")
 * or a message text. Valid and used groups can be toggled by tapping their detail area, which
 * calls back into the owning CouponFragment to expand or collapse the list. Dynamically added
 * child views are cleared before each bind.
 */
package com.tormefen.kialife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tormefen.kialife.entity.CouponInfo;
import com.tormefen.kialife.entity.CouponSubDetail;
import com.tormefen.kialife.view.LimitedTextView;
import com.simedarby.kialife.R;

import java.util.ArrayList;

public class CouponAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<CouponInfo> coupons;
	/**
	 * This fragment supplies the ExpandableListView that group taps expand or collapse.
	 */
	com.tormefen.kialife.fragment.CouponFragment listener;
	/**
	 * The type must be non-null. Because it never changes, recycled views always come from the
	 * layout this type chose, and the holder fields used only by the other layout stay null.
	 */
	private String type;

	public CouponAdapter(Context context, ArrayList<CouponInfo> coupons,
			com.tormefen.kialife.fragment.CouponFragment listener, String type) {
		super();
		this.context = context;
		this.coupons = coupons;
		this.listener = listener;
		this.type = type;
		inflater = LayoutInflater.from(context);
	}

	static class ChildHolder {
		LinearLayout detailLayout;
		LinearLayout numberLayout;
		TextView validityText;
		TextView dealerText;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return coupons.get(groupPosition).getDetails().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are only child positions, so they repeat across groups. hasStableIds returns
		// false.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder;
		if (convertView == null) {
			holder = new ChildHolder();
			// Only type "2" uses the second child layout; "1" and every other value share the
			// first.
			if (type.equals("2")) {
				convertView = inflater.inflate(R.layout.coupon_child_item2, null);
				holder.numberLayout = (LinearLayout) convertView.findViewById(R.id.numberLin);
				holder.validityText = (TextView) convertView.findViewById(R.id.validityTxt);
				holder.dealerText = (TextView) convertView.findViewById(R.id.dealerTxt);
			} else {
				convertView = inflater.inflate(R.layout.coupon_child_item, null);
			holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.detailLin);
			}

			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		final CouponSubDetail detail = coupons.get(groupPosition).getDetails().get(childPosition);
		if (type.equals("2")) {
			View v;
			// Recycled rows keep their earlier children, so the container is emptied before this
			// detail's work-number view is added. Without this, numbers from earlier rows would
			// pile up.
			holder.numberLayout.removeAllViews();
			v = inflater.inflate(R.layout.work_number_item, null);
			TextView txt = (TextView) v.findViewById(R.id.workNumTxt);
			txt.setText(detail.getSubNo());
			holder.numberLayout.addView(v);
			holder.dealerText.setText(detail.getStronghold());
			holder.validityText.setText(detail.getEffective_date());
		} else {
			holder.detailLayout.removeAllViews();
			// A new text view is built on every bind. setTextSize(12) is in sp, the default unit.
			TextView useInfoText = new LimitedTextView(context);
			ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			useInfoText.setLayoutParams(param);

			useInfoText.setTextSize(12);
			useInfoText.setTextColor(ContextCompat.getColor(
					context, R.color.color_kia_25));
			useInfoText.setText(detail.getMsg());
			holder.detailLayout.addView(useInfoText);
		}
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// getDetails must be non-null for every coupon.
		return coupons.get(groupPosition).getDetails().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return coupons.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return coupons.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	static class GroupHolder {
		LinearLayout detailLayout;
		TextView groupTitleText;
		TextView milesText;
		TextView tickText;
		TextView workShopText;
		ImageView stateImage;
		ImageView bottomLine;
		RelativeLayout subRightLayout;
		TextView subTitleText;
		TextView useDateText;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView,
			ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			holder = new GroupHolder();
			if (type.equals("2")) {
				convertView = inflater.inflate(R.layout.coupon_group2, null);
				holder.useDateText = (TextView) convertView.findViewById(R.id.useDateTxt);
			} else {
				convertView = inflater.inflate(R.layout.coupon_group, null);
				holder.milesText = (TextView) convertView.findViewById(R.id.milesTxt);
			 }
			holder.stateImage = (ImageView) convertView.findViewById(R.id.stateImg);
			holder.tickText = (TextView) convertView.findViewById(R.id.tickTxt);
			holder.groupTitleText = (TextView) convertView.findViewById(R.id.groupTitle);
			holder.workShopText = (TextView) convertView.findViewById(R.id.workShopTxt);
			holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.detailLin);
			holder.bottomLine = (ImageView) convertView.findViewById(R.id.bottonLineImg);
			holder.subRightLayout = (RelativeLayout) convertView.findViewById(R.id.subRightRel);
			holder.subTitleText = (TextView) convertView.findViewById(R.id.subTitleTxt);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		// This local name shadows the coupons field, which is reached below as this.coupons.
		final CouponInfo coupons = this.coupons.get(groupPosition);
		holder.groupTitleText.setText(coupons.getTitle());
		// The flag decides whether the group can be toggled. Type "1" keeps it unless the first
		// detail's message is null, "2" always keeps it, and any other type clears it.
		boolean flag = true;
		if (type.equals("1")) {			
			holder.subRightLayout.setBackgroundResource(R.mipmap.ticket_state_bg_valid);
			holder.stateImage.setImageResource(R.mipmap.ticket_state_cloth_add);
			holder.milesText.setText(coupons.getEnd_date());
			// Every valid coupon needs at least one detail here, or get(0) throws
			// IndexOutOfBoundsException.
			if (this.coupons.get(groupPosition).getDetails().get(0).getMsg() == null) {
				flag = false;
			}
		} else if (type.equals("2")) {
			holder.stateImage.setImageResource(R.mipmap.ticket_state_cloth_used);
			holder.useDateText.setText(coupons.getUse_date());
		} else {
			holder.subRightLayout.setBackgroundResource(R.mipmap.ticket_state_bg_invalid);
			holder.stateImage.setImageResource(R.mipmap.ticket_state_cloth_expired);
			holder.milesText.setText(coupons.getEnd_date());
			flag = false;
		}
		
		holder.workShopText.setText(coupons.getNo());
		holder.tickText.setText(coupons.getCoin());
		if (flag) {
			// An expanded group hides the bottom line and shows the up arrow. A collapsed group
			// shows the bottom line and the down arrow.
			if (isExpanded) {

				holder.bottomLine.setVisibility(View.GONE);
				holder.subTitleText.setCompoundDrawablesWithIntrinsicBounds(
						R.mipmap.icon_ticket_s_arrow_top, 0, 0, 0);
			} else {
				holder.bottomLine.setVisibility(View.VISIBLE);
				holder.subTitleText.setCompoundDrawablesWithIntrinsicBounds(
						R.mipmap.icon_ticket_s_arrow_bottom, 0, 0, 0);
			}

			holder.detailLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The isExpanded value captured at this bind decides whether the tap collapses
					// or expands the group. The true argument to expandGroup animates the
					// expansion.
					if (isExpanded) {

						listener.getExpandableList().collapseGroup(
								groupPosition);
					} else {
						listener.getExpandableList().expandGroup(groupPosition, true);
					}
				}
			});
		} else {
			// Both the listener and the arrow are cleared because this view may have been recycled
			// from a group that could be toggled.
			holder.detailLayout.setOnClickListener(null);
			holder.subTitleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Because children are not selectable, child taps reach no child-click callback of the
		// list.
		return false;
	}

}
