/*
 * Generic list adapter that keeps a list of items and draws each row through a holder that a
 * subclass supplies. It passes row clicks and pull gestures on to hooks that subclasses can
 * override. When the list is an XListView, the constructor turns on pull-to-load and registers the
 * adapter as its listener. onRefresh and onLoadMore then run the subclass hook, hand a task to a
 * background pool and post the UI step through UIUtils.post. That step stops the list's indicators
 * and stamps the refresh time.
 */
package com.synezo.timecollection.ui.adapter;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.synezo.timecollection.common.ThreadManager;
import com.synezo.timecollection.ui.holder.BaseHolder;
import com.synezo.timecollection.ui.widget.XListView;
import com.synezo.timecollection.utils.ToastUtils;
import com.synezo.timecollection.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 项目名称：TimeCollection 类描述：默认显示的展示适配器
 */
public abstract class DefaultAdapter<Data> extends BaseAdapter implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    /**
     * 关闭下拉控件
     */
    protected static final int CLOSEPB = 7;
    /**
     * The list this adapter feeds; it may be null, in which case no listeners are attached. Its
     * type decides whether click positions are shifted and whether indicators are stopped.
     */
    protected AbsListView mListView;
    /**
     * 装载所有的数据
     */
    private List<Data> mDatas;
    public List<Data> getDatas() {
        return mDatas;
    }

    /**
     * Replaces only the list reference; the list view shows the new items only after
     * notifyDataSetChanged is called.
     */
    public void setDatas(List<Data> mDatas) {
        this.mDatas = mDatas;
    }

    public DefaultAdapter(AbsListView listView, List<Data> datas) {
        mListView = listView;
        this.mDatas = datas;
        if (mListView != null) {
            if (mListView instanceof XListView) {
                ((XListView) mListView).setPullLoadEnable(true);//使上拉加载功能生效
                ((XListView) mListView).setXListViewListener(this);
            }
            mListView.setOnItemClickListener(this);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public Data getItem(int position) {
        // A position at or past the end returns null instead of throwing.
        if (mDatas != null && position < mDatas.size()) {
            return mDatas.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so the same item can get a different id after the data
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder<Data> holder = null;
        // A new holder is built only when there is no recycled row; otherwise the recycled view's
        // tag is expected to be its holder.
        if (convertView == null) {
            holder = getHolder();
        } else {
            holder = (BaseHolder) convertView.getTag();
        }
        //为holder类自行定义的方法，用于刷新界面的
        holder.setData(mDatas.get(position));
        // The holder is bound to this item and position before its root view is returned, so one
        // view object can be reused for any row.
        holder.setPosition(position);
        return holder.getRootView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // XListView 带有头部,位置需减一
        if (mListView instanceof XListView) {
            // XListView counts its header as position 0, so a tap on the first data row arrives as
            // 1 and maps to index 0.
            onItemClickInner(position - 1);
        } else {
            onItemClickInner(position);
        }
    }

    /**
     * Empty hook; subclasses override it to react to a click on the data row at this zero-based
     * index.
     */
    public void onItemClickInner(int position) {
        ;
    }

    /**
     * 获得到每一个数据的类型,然后跳转到子类实现
     */
    public abstract BaseHolder<Data> getHolder();

    /**
     * 刷新的时候,重新读取数据
     */
    public List<Data> myOnRefresh() {
        // By default nothing is reloaded; subclasses return fresh data.
        return null;
    }

    /**
     * 刷新之后让界面对刷新后的数据做处理 case 在这里用于关闭加载中的界面
     */
    public void onRefreshShow() {
    }

    /**
     * 加载更多
     */
    public List<Data> myOnLoadMore() {
        // Returning null makes onLoadMore show the no-more-data toast.
        return null;
    }

    /**
     * 停止刷新
     */
    public void onClose() {
        ((XListView) mListView).stopRefresh();
        ((XListView) mListView).stopLoadMore();
        //设置刷新时间
        long currentTimeMillis = System.currentTimeMillis();
        // Year-month-day with a 12-hour hour field and no AM/PM marker.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        String format = sdf.format(currentTimeMillis);
        ((XListView) mListView).setRefreshTime(format);
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // The hook runs on the caller's thread before any background work starts.
        myOnRefresh();
        // The pool task only posts the closing step through UIUtils.post, so stopping the
        // indicators and notifyDataSetChanged run after the hook has returned.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListView instanceof XListView) {
                            //停止刷新
                            onClose();
                        }
                        // Rows are redrawn from whatever list the adapter holds now, so
                        // myOnRefresh must already have updated or swapped it.
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // This hook also runs on the caller's thread; the posted task needs only this result's
        // null check, which is why it is final.
        final List<Data> datas = myOnLoadMore();
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                // Waits one second on the pool thread, not the UI thread, before the footer is
                // closed.
                SystemClock.sleep(1000);
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (datas == null) {
                            //没有更多的数据了
                            ToastUtils.show("没有更多的数据");
                        }
                        // onClose casts to XListView without checking, so it is only called behind
                        // this test.
                        if (mListView instanceof XListView) {
                            //停止刷新
                            onClose();
                        }

                    }
                });
            }
        });

    }
}
