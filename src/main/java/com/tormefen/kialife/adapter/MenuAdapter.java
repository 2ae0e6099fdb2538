/*
 * Lists a fixed twelve-entry side menu; each row shows a localized title and acts on tap according
 * to its position. The order of the titles array is the contract. The click handler in getView
 * maps each position to one action: finishing the current activity, opening a web page from the
 * application's init URLs, opening a native screen or placing a service phone call. Position 2
 * also carries a badge with the notification count stored in preferences, and its tap clears that
 * count. The context must be an Activity, because position 0 casts it to call finish.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormefen.kialife.Activity.KIA2.KiaCarPartsActivity;
import com.tormefen.kialife.Activity.KIA2.KiaDrivingInfoActivity;
import com.tormefen.kialife.Activity.KiaNotifyHistoryActivity;
import com.tormefen.kialife.Activity.KiaOthersLinkActivity;
import com.tormefen.kialife.Activity.KiaWeb.KiaWebActivity;
import com.tormefen.kialife.Activity.KiaWeb.KiaWebServerActivity;
import com.tormefen.kialife.application.KiaApplication;
import com.tormefen.kialife.prefs.AppPreferenceStore;
import com.tormefen.kialife.util.AppUtils;
import com.simedarby.kialife.R;

public class MenuAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private KiaApplication app;
	/**
	 * This field holds the badge created the last time position 2 was bound. The position 2 tap
	 * hides it.
	 */
	com.tormefen.kialife.view.BadgeView badge;

	private String[] titles;

	public MenuAdapter(Context context, KiaApplication app) {
		super();
		this.context = context;
		this.app = app;
		inflater = LayoutInflater.from(context);
		// Resource names are not in numeric order; for example, position 2 is menuTxt9 and
		// position 8 is menuTxt3. Reordering this array changes which action each title triggers.
		titles = new String[] {
				context.getString(R.string.menuTxt1),
				context.getString(R.string.menuTxt5),
				context.getString(R.string.menuTxt9),
				context.getString(R.string.menuTxt2),
				context.getString(R.string.menuTxt11),
				context.getString(R.string.menuTxt4),
				context.getString(R.string.menuTxt12),
				context.getString(R.string.menuTxt6),
				context.getString(R.string.menuTxt3),
				context.getString(R.string.menuTxt13),
				context.getString(R.string.menuTxt10),
				context.getString(R.string.menuTxt7) };
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, which stay stable because the array never changes.
		return position;
	}

	static class MenuHolder {
		TextView menuName;
		RelativeLayout menuLayout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MenuHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.kia_menu_item, null);
			holder = new MenuHolder();
			holder.menuName = (TextView) convertView
					.findViewById(R.id.menuName);
			holder.menuLayout = (RelativeLayout) convertView.findViewById(R.id.menuRel);
			convertView.setTag(holder);
		} else {
			holder = (MenuHolder) convertView.getTag();
		}
		if (position == 2) {//get notification number
			// A new BadgeView is attached to this row's layout on every bind of position 2, and it
			// is shown only when the stored badge text is non-empty.
			badge = new com.tormefen.kialife.view.BadgeView(context, holder.menuLayout);
			if (!TextUtils.isEmpty(AppPreferenceStore.getBadgeNum(context))) {
				badge.setText(AppPreferenceStore.getBadgeNum(context));
				badge.setBadgePosition(2);
				badge.show();
			}
		}
		holder.menuName.setText(titles[position]);
		// The listener sits on the title text rather than the whole row, and it is replaced on
		// every bind so it matches the row's current position.
		holder.menuName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (position == 0) {
					((Activity) context).finish();
				} else if (position == 1) {
					Intent help = new Intent(context, KiaWebServerActivity.class);
					// URLs are read from init info at tap time, so that info must be loaded by
					// then. Web entries pass the page URL as "WEBURL" and a title string as
					// "WEBURLTITLE".
					help.putExtra("WEBURL", app.getInitInfo().getUrl_info().getHelp());
					help.putExtra("WEBURLTITLE", context.getString(R.string.menuTxt5));
					help.putExtra("WEBURLFROM", "KIAMENU");
					help.putExtra("OpenGPS", "OpenGPS");
					context.startActivity(help);
				} else if (position == 2) {
					// The stored count is cleared first, so the next bind of position 2 shows no
					// badge. The badge field is non-null here because the same getView call
					// assigned it before setting this listener.
					AppPreferenceStore.clearBadgeNum(context);
					badge.hide();
					Intent notify = new Intent(context, KiaNotifyHistoryActivity.class);
					context.startActivity(notify);
				} else if (position == 3) {
					Intent news = new Intent(context, KiaWebActivity.class);
					news.putExtra("WEBURL", app.getInitInfo().getUrl_info().getNews());
					news.putExtra("WEBURLTITLE", context.getString(R.string.menuTxt2));
					context.startActivity(news);
				} else if (position == 4) {
					Intent evKia = new Intent(context, KiaWebActivity.class);
					evKia.putExtra("WEBURL", app.getInitInfo().getUrl_info().getElectricvehicle());
					evKia.putExtra("WEBURLTITLE", context.getString(R.string.menuTxt11));
					context.startActivity(evKia);
				} else if (position == 5) {
					Intent serviceLocate = new Intent(context, KiaWebServerActivity.class);
					serviceLocate.putExtra("WEBURL", app.getInitInfo().getUrl_info().getServiceLocate());
					// Besides the common extras, the service-locate entry adds "WebServerType" and
					// "ServiceLocate" and passes "OpenGPS", like the help entry.
					serviceLocate.putExtra("WebServerType", "ServiceLocate");
					serviceLocate.putExtra("ServiceLocate", "1");
					serviceLocate.putExtra("OpenGPS", "OpenGPS");
					serviceLocate.putExtra("WEBURLTITLE", context.getString(R.string.menuTxt4));
					context.startActivity(serviceLocate);
				} else if (position == 6) {
					Intent part = new Intent(context, KiaCarPartsActivity.class);
					context.startActivity(part);
				} else if (position == 7) {
					Intent carinfo = new Intent(context, KiaWebActivity.class);
					carinfo.putExtra("WEBURL", app.getInitInfo().getUrl_info().getCarInfo());
					carinfo.putExtra("WEBURLTITLE", context.getString(R.string.menuTxt6));
					context.startActivity(carinfo);
				} else if (position == 8) {
					Intent trial = new Intent(context, KiaWebActivity.class);
					trial.putExtra("WEBURL", app.getInitInfo().getUrl_info().getTestdrive());
					trial.putExtra("WEBURLTITLE", context.getString(R.string.menuTxt3));
					context.startActivity(trial);
				} else if (position == 9) {
					Intent drivingInfo = new Intent(context, KiaDrivingInfoActivity.class);
					context.startActivity(drivingInfo);
				} else if (position == 10) {
					Intent othersLink = new Intent(context, KiaOthersLinkActivity.class);
					context.startActivity(othersLink);
				} else if (position == 11) {
					// The last position hands off to AppUtils to call the service number.
					AppUtils.callServicePhone(context);
				}
			}
		});
		return convertView;
	}

}
