/*
 * Binds a list of brand entries to the rows of a list view and reuses row views through a holder
 * stored in each view's tag. Each row shows a title, a subtitle and a main image loaded with Glide
 * at a height taken from the screen. A share icon appears only for entries whose share flag is
 * "1". Tapping that icon opens the share screen with the entry's URL and id. Tapping the row body
 * opens the in-app web page for the URL, unless the URL is empty. The context must be an Activity,
 * because the share tap casts it to one.
 */
package com.tormefen.kialife.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tormefen.kialife.Activity.KIA2.KiaShareActivity;
import com.tormefen.kialife.Activity.KiaWeb.KiaWebActivity;
import com.tormefen.kialife.entity.KiaBrandInfo;
import com.tormefen.kialife.util.ScreenUtils;
import com.simedarby.kialife.R;

import java.util.List;

public class BrandAdapter extends BaseAdapter {
	/**
	 * The adapter keeps the caller's list by reference, so changes to that list appear after
	 * notifyDataSetChanged.
	 */
	List<KiaBrandInfo> brands;
	private Context context;
	private LayoutInflater inflater;

	public BrandAdapter(Context context, List<KiaBrandInfo> brands) {
		super();
		this.context = context;
		this.brands = brands;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return brands.size();
	}

	@Override
	public Object getItem(int i) {
		return brands.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Row ids are just positions, so an item's id changes when items are inserted or removed
		// before it.
		return i;
	}

	static class BrandHolder {
		LinearLayout contentLayout;
		ImageView brandImage;
		ImageView shareImage;
		TextView titleText;
		TextView subtitleText;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		BrandHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.brand_item, null);
			holder = new BrandHolder();
			holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.contentLin);
			holder.brandImage = (ImageView) convertView.findViewById(R.id.imageView);
			holder.shareImage = (ImageView) convertView.findViewById(R.id.shareImg);
			holder.titleText = (TextView) convertView.findViewById(R.id.titleTxt);
			holder.subtitleText = (TextView) convertView.findViewById(R.id.subtitleTxt);
			convertView.setTag(holder);
		} else {
			holder = (BrandHolder) convertView.getTag();
		}

		// The image height is applied on every bind, not only at inflation. The cast requires the
		// image's parent in brand_item to be a RelativeLayout.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.brandImage.getLayoutParams();
		lp.height = ScreenUtils.getImageHeight(context);
		holder.brandImage.setLayoutParams(lp);

		holder.titleText.setText(brands.get(position).getTitle());
		holder.subtitleText.setText(brands.get(position).getSubtitle());
		
		Glide.with(context).load(brands.get(position).getMain_img())
				.placeholder(R.mipmap.img_marketing_loading)
				.into(holder.brandImage);
        
		// is_share must be non-null. Any value other than "1" hides the icon.
		if (brands.get(position).getIs_share().equals("1")) {
			holder.shareImage.setVisibility(View.VISIBLE);
			holder.shareImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent share = new Intent(context, KiaShareActivity.class);
					share.putExtra("BrandUrl", brands.get(position).getUrl());
					share.putExtra("BrandId", brands.get(position).getId());
					context.startActivity(share);
					((Activity) context).overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				}
			});
		} else {
			holder.shareImage.setVisibility(View.GONE);
			// Clearing the listener stops a recycled row from keeping the share action of the
			// entry it showed before.
			holder.shareImage.setOnClickListener(null);
		}
		
		// The listener is replaced on every bind, so the captured position always matches the
		// entry this row now shows.
		holder.contentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// TextUtils.isEmpty covers both null and "", so entries without a URL ignore taps.
				if (TextUtils.isEmpty(brands.get(position).getUrl())) {
					return;
				}
				Intent brand = new Intent(context, KiaWebActivity.class);
				brand.putExtra("WEBURL", brands.get(position).getUrl());
				brand.putExtra("WEBURLTITLE", context.getString(R.string.brand_title));
				context.startActivity(brand);
			}
		});

		return convertView;
	}

}
