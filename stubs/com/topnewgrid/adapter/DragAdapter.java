// Stand-in for the topnewgrid library's com.topnewgrid.adapter.DragAdapter; only the members this
// project calls. The item view is the app's layout channel_item (a TextView with id text_item).
package com.topnewgrid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.topnewgrid.bean.ChannelItem;

import java.util.List;

/**
 * Shows the user's labels in DragGrid, working directly on the caller's list. Moving a label to the other grid:
 * the target adapter addItem()s it while setVisible(false) keeps the new last cell hidden, the
 * source adapter setRemove()s its position (that cell is hidden too), and when the flying copy
 * lands the target setVisible(true)s and the source remove()s the marked item.
 */
public class DragAdapter extends BaseAdapter {

	private final Context context;
	private final List<ChannelItem> channelList;
	/** false: the last item is not drawn (it is still flying in) */
	private boolean isVisible = true;
	/** position marked by setRemove, -1 when none */
	private int removePosition = -1;

	public DragAdapter(Context context, List<ChannelItem> channelList) {
		this.context = context;
		this.channelList = channelList;
	}

	@Override
	public int getCount() {
		return channelList.size();
	}

	@Override
	public ChannelItem getItem(int position) {
		return channelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.channel_item, parent, false);
		}
		TextView textItem = (TextView) view.findViewById(R.id.text_item);
		textItem.setText(getItem(position).getName());
		boolean hidden = (!isVisible && position == getCount() - 1) || position == removePosition;
		view.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
		return view;
	}

	/** Appends the label at the end and redraws. */
	public void addItem(ChannelItem channel) {
		channelList.add(channel);
		notifyDataSetChanged();
	}

	/** Marks a position to take out later with remove(); the cell is hidden meanwhile. */
	public void setRemove(int position) {
		removePosition = position;
		notifyDataSetChanged();
	}

	/** Takes out the position marked by setRemove and redraws. */
	public void remove() {
		if (removePosition >= 0 && removePosition < channelList.size()) {
			channelList.remove(removePosition);
		}
		removePosition = -1;
		notifyDataSetChanged();
	}

	/** false hides the last cell until set back to true. */
	public void setVisible(boolean visible) {
		isVisible = visible;
	}
}
