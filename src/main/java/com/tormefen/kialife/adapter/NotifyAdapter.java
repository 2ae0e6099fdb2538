/*
 * Shows the message box list. Each row has a title, subtitle, broadcast time, a read or unread
 * icon, and a "more" icon that is hidden for broadcast type "0". Tapping a row reports the message
 * as read to the server through RemoteApi. Once the callback runs, the item is marked read
 * locally, the list is refreshed and the message is opened. The list passed in is kept by
 * reference, so the caller also sees the changed read flag.
 */
package com.tormefen.kialife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormefen.kialife.callback.Callback;
import com.tormefen.kialife.entity.QueryMsgBox;
import com.tormefen.kialife.util.AppUtils;
import com.tormefen.kialife.util.RemoteApi;
import com.simedarby.kialife.R;

import java.util.List;

public class NotifyAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	List<QueryMsgBox> messages;
	private Context context;

	public NotifyAdapter(Context context, List<QueryMsgBox> messages) {
		super();
		this.context = context;
		this.messages = messages;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int i) {
		return messages.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Ids are positions, so an item's id changes when items before it are added or removed.
		return i;
	}

	static class NotifyHolder {
		RelativeLayout contentLayout;
		ImageView readImage;
		TextView titleText;
		TextView contentText;
		TextView timeText;
		ImageView moreImage;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		NotifyHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.notify_history_item, null);
			holder = new NotifyHolder();
			holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.contentRel);
			holder.readImage = (ImageView) convertView.findViewById(R.id.notifyImg);
			holder.titleText = (TextView) convertView.findViewById(R.id.notifyTitle);
			holder.contentText = (TextView) convertView.findViewById(R.id.notifyContent);
			holder.timeText = (TextView) convertView.findViewById(R.id.notifyTime);
			holder.moreImage = (ImageView) convertView.findViewById(R.id.moreImg);
			convertView.setTag(holder);
		} else {
			holder = (NotifyHolder) convertView.getTag();
		}
		holder.titleText.setText(messages.get(position).getTitle());
		holder.contentText.setText(messages.get(position).getSubtitle());
		holder.timeText.setText(messages.get(position).getBroadcast_datetime());
		// The listener is replaced on each bind, so a recycled row always acts on the message it
		// now shows.
		holder.contentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				markAsRead(context, messages.get(position));
			}
		});
		
		// Only "1" (read) gets the icon_notice_read_yes image; any other value gets read_no. A
		// null is_read throws.
		if (messages.get(position).getIs_read().equals("1")) {
			holder.readImage.setImageResource(R.mipmap.icon_notice_read_yes);
		} else {
			holder.readImage.setImageResource(R.mipmap.icon_notice_read_no);
		}
		// broadcast_type must be non-null; only "0" hides the more icon.
		if (messages.get(position).getBroadcast_type().equals("0")) {
			holder.moreImage.setVisibility(View.GONE);
		} else {
			holder.moreImage.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private void markAsRead(final Context context, final QueryMsgBox message) {
		// The message opens only when the server callback runs. If the callback is never invoked,
		// the tap shows nothing.
		RemoteApi.markMessageRead(context, message.getBroadcast_id(), new Callback() {
			@Override
			public void call(Object result) {
				// Changing the flag on the item in the shared list and then calling
				// notifyDataSetChanged redraws the row with the read icon without reloading the
				// list.
				message.setIs_read("1");
				NotifyAdapter.this.notifyDataSetChanged();
				AppUtils.openMessageBoxEntry(context, message);
			}
		});
	}
}
