/*
 * Backs a list widget with a list of T: subclasses give the row layout and the binding step, while
 * getView inflates each row once and stores a ViewHolder in its tag for reuse. The public data
 * list can be replaced or appended to, and every mutator calls notifyDataSetChanged so the list
 * re-reads getCount and getView after the change.
 */
package com.obsafen.starsshoot.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：子类只需给出条目布局(getItemResource)和绑定方法(getItemView)。
 * 条目的控件由 ViewHolder 按 id 查找并缓存，复用的 convertView 不再重复 findViewById。
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {

	protected Context context;
	/** 当前显示的数据，外部也会直接读取（如 adapter.data.get(position)） */
	public List<T> data;

	public SimpleBaseAdapter(Context context, List<T> data) {
		this.context = context;
		// A null list becomes an empty ArrayList so getCount and the mutators have something to
		// work on; a non-null list is kept by reference, so later changes the caller makes to it
		// show up here.
		this.data = data == null ? new ArrayList<T>() : data;
	}

	/**
	 * 设置数据：isFirstData 为 true 时替换为新的一页（刷新），false 时追加到末尾（加载更多）。
	 */
	public void setData(List<T> data, boolean isFirstData) {
		if (isFirstData) {
			this.data = data == null ? new ArrayList<T>() : data;
		} else if (data != null) {
			if (this.data == null) {
				this.data = new ArrayList<T>();
			}
			// Paging example: a refresh with 10 items followed by a call with 5 more and
			// isFirstData false leaves 15 items. A null page in append mode changes nothing but
			// still notifies.
			this.data.addAll(data);
		}
		notifyDataSetChanged();
	}

	/** 在 index 处插入一条并刷新 */
	public void add(int index, T item) {
		if (data == null) {
			data = new ArrayList<T>();
		}
		data.add(index, item);
		notifyDataSetChanged();
	}

	/** 替换 index 处的一条并刷新 */
	public void set(int index, T item) {
		// An out-of-range index is ignored instead of throwing, and the list is still told to
		// refresh.
		if (data != null && index >= 0 && index < data.size()) {
			data.set(index, item);
		}
		notifyDataSetChanged();
	}

	/** 删除一条并刷新 */
	public void remove(T item) {
		if (data != null) {
			data.remove(item);
		}
		notifyDataSetChanged();
	}

	/** 删除 position 处的一条并刷新 */
	public void remove(int position) {
		if (data != null && position >= 0 && position < data.size()) {
			data.remove(position);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder goes into the row's tag only on first inflation; a recycled convertView
		// brings back the holder made for it, so ids it already looked up are not searched again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(getItemResource(), parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		return getItemView(position, convertView, holder);
	}

	/** 条目布局 id */
	public abstract int getItemResource();

	/** 绑定第 position 条数据到 convertView，返回要显示的 View */
	public abstract View getItemView(int position, View convertView, ViewHolder holder);

	/** 缓存一个条目里按 id 找到的控件 */
	public class ViewHolder {
		private SparseArray<View> views = new SparseArray<View>();
		private View convertView;

		public ViewHolder(View convertView) {
			this.convertView = convertView;
		}

		@SuppressWarnings("unchecked")
		public <V extends View> V getView(int resId) {
			// The cache is keyed by resource id. If findViewById returned null, null is what gets
			// cached, so the next call for that id searches again.
			View v = views.get(resId);
			if (v == null) {
				v = convertView.findViewById(resId);
				views.put(resId, v);
			}
			return (V) v;
		}
	}
}
