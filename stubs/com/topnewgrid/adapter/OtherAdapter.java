// Stand-in for the topnewgrid library's com.topnewgrid.adapter.OtherAdapter; only the members this
// project calls. It behaves as DragAdapter does.
package com.topnewgrid.adapter;

import android.content.Context;

import com.topnewgrid.bean.ChannelItem;

import java.util.List;

/**
 * Shows the labels not chosen yet, in OtherGridView, working directly on the caller's list.
 */
public class OtherAdapter extends DragAdapter {

	public OtherAdapter(Context context, List<ChannelItem> channelList) {
		super(context, channelList);
	}
}
