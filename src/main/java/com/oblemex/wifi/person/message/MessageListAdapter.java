/*
 * Binds MessageListBean pages to item_message_list rows, showing each message's title, date and
 * content. The base RecordListAdapter holds the loaded bean in mRecordList; addAll appends a later
 * page's items to it, and hasMore tells the list whether to ask for another page.
 */
package com.oblemex.wifi.person.message;

import android.content.Context;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.MessageItemBean;
import com.oblemex.wifi.bean.MessageListBean;
import com.oblemex.wifi.widget.RecordListAdapter;
import com.belvebex.library.basis.annotation.LayoutResId;
import com.belvebex.library.basis.annotation.ViewResId;

public class MessageListAdapter extends RecordListAdapter<MessageListBean> {

	public MessageListAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		// A missing bean or a missing list counts as zero rows.
		return mRecordList != null && mRecordList.getList() != null ? mRecordList
				.getList().size() : 0;
	}

	@Override
	public MessageItemBean getItem(int position) {
		return mRecordList != null && mRecordList.getList() != null ? mRecordList
				.getList().get(position) : null;
	}

	@Override
	public void addAll(MessageListBean recordList) {
		// A page without a list adds nothing; mRecordList must already hold a list for the items
		// to be appended.
		if (recordList.getList() != null)
			mRecordList.getList().addAll(recordList.getList());
	}

	// A full page of 10 means another page may follow
	@Override
	public boolean hasMore() {
		// With a page size of 10, 20 rows gives true and 25 gives false; zero rows also gives
		// true.
		return getCount() % Constants.PAGESIZE == 0;
	}

	@Override
	public Object initHolder() {
		return new Holder();
	}

	@Override
	public void initData(Object h, int position) {
		Holder holder = (Holder) h;
		MessageItemBean item = getItem(position);
		holder.title.setText(item.getMsgTitle());
		holder.time.setText(item.getMsgDate());
		holder.desc.setText(item.getMsgContent());
	}

	@LayoutResId(R.layout.item_message_list)
	class Holder {
		@ViewResId(R.id.title)
		TextView title;
		@ViewResId(R.id.time)
		TextView time;
		@ViewResId(R.id.desc)
		TextView desc;
	}

}
