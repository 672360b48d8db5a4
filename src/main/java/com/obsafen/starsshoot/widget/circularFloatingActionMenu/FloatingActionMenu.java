package com.obsafen.starsshoot.widget.circularFloatingActionMenu;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 圆弧悬浮菜单：点一下挂靠的 View（attachTo）就在它周围的圆弧上展开几个子按钮，再点一下收起。
 * 子按钮按 startAngle 到 endAngle（度，0 为正右方，负值向上）均匀排开，离挂靠 View 中心 radius 像素。
 * 子按钮加在 Activity 的内容区（android.R.id.content）上。
 * 本应用都是在挂靠 View 的点击里才构建菜单，所以 build() 之后紧接着（post 到下一轮消息）展开一次，
 * 这时调用方已设好 setStateChangeListener；此后挂靠 View 的点击改为展开/收起这个菜单。
 */
public class FloatingActionMenu {

	private static final int ANIMATION_DURATION = 300;

	private Activity activity;
	private View mainActionView;
	private int startAngle;
	private int endAngle;
	private int radius;
	private List<Item> subActionItems;
	private MenuStateChangeListener stateChangeListener;
	private boolean open = false;

	/** 菜单展开、收起的回调 */
	public interface MenuStateChangeListener {
		void onMenuOpened(FloatingActionMenu menu);

		void onMenuClosed(FloatingActionMenu menu);
	}

	private FloatingActionMenu(Activity activity, View mainActionView, int startAngle, int endAngle,
			int radius, List<Item> subActionItems) {
		this.activity = activity;
		this.mainActionView = mainActionView;
		this.startAngle = startAngle;
		this.endAngle = endAngle;
		this.radius = radius;
		this.subActionItems = subActionItems;
		for (Item item : subActionItems) {
			item.menu = this;
		}
		if (mainActionView != null) {
			mainActionView.setClickable(true);
			mainActionView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggle();
				}
			});
			mainActionView.post(new Runnable() {
				@Override
				public void run() {
					open();
				}
			});
		}
	}

	public void setStateChangeListener(MenuStateChangeListener listener) {
		this.stateChangeListener = listener;
	}

	public void toggle() {
		if (open) {
			close();
		} else {
			open();
		}
	}

	/** 展开 */
	public void open() {
		if (open || mainActionView == null) {
			return;
		}
		FrameLayout content = getContentView();
		if (content == null) {
			return;
		}
		int[] anchor = new int[2];
		mainActionView.getLocationOnScreen(anchor);
		int[] origin = new int[2];
		content.getLocationOnScreen(origin);
		float centerX = anchor[0] - origin[0] + mainActionView.getWidth() / 2f;
		float centerY = anchor[1] - origin[1] + mainActionView.getHeight() / 2f;

		int count = subActionItems.size();
		for (int i = 0; i < count; i++) {
			Item item = subActionItems.get(i);
			double angle = count == 1 ? startAngle : startAngle + (endAngle - startAngle) * i / (double) (count - 1);
			double rad = Math.toRadians(angle);
			float x = (float) (centerX + radius * Math.cos(rad));
			float y = (float) (centerY + radius * Math.sin(rad));

			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(item.width, item.height);
			lp.leftMargin = (int) (x - item.width / 2f);
			lp.topMargin = (int) (y - item.height / 2f);
			View holder = item.getHolder(activity);
			if (holder.getParent() instanceof ViewGroup) {
				((ViewGroup) holder.getParent()).removeView(holder);
			}
			content.addView(holder, lp);

			// 从挂靠 View 的中心飞出
			AnimationSet set = new AnimationSet(true);
			set.addAnimation(new TranslateAnimation(centerX - x, 0, centerY - y, 0));
			set.addAnimation(new AlphaAnimation(0f, 1f));
			set.setDuration(ANIMATION_DURATION);
			holder.startAnimation(set);
		}
		open = true;
		if (stateChangeListener != null) {
			stateChangeListener.onMenuOpened(this);
		}
	}

	/** 收起 */
	public void close() {
		if (!open) {
			return;
		}
		for (Item item : subActionItems) {
			final View view = item.getHolder(activity);
			if (view.getParent() != null) {
				AlphaAnimation fade = new AlphaAnimation(1f, 0f);
				fade.setDuration(ANIMATION_DURATION);
				fade.setFillAfter(true);
				view.startAnimation(fade);
				view.postDelayed(new Runnable() {
					@Override
					public void run() {
						removeItemView(view);
					}
				}, ANIMATION_DURATION);
			}
		}
		open = false;
		if (stateChangeListener != null) {
			stateChangeListener.onMenuClosed(this);
		}
	}

	private void removeItemView(View view) {
		// 收起后又展开时不要移除
		if (!open && view.getParent() instanceof ViewGroup) {
			view.clearAnimation();
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	private FrameLayout getContentView() {
		View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
		return content instanceof FrameLayout ? (FrameLayout) content : null;
	}

	private static class Item {
		FloatingActionMenu menu;
		View view;
		int width;
		int height;
		FrameLayout holder;

		Item(View view, int width, int height) {
			this.view = view;
			this.width = width;
			this.height = height;
		}

		/** 包着子按钮的容器：子按钮被点（抬起）后收起菜单 */
		FrameLayout getHolder(Context context) {
			if (holder == null) {
				holder = new FrameLayout(context) {
					@Override
					public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
						boolean handled = super.dispatchTouchEvent(ev);
						if (ev.getAction() == android.view.MotionEvent.ACTION_UP) {
							post(new Runnable() {
								@Override
								public void run() {
									menu.close();
								}
							});
						}
						return handled;
					}
				};
				if (view.getParent() instanceof ViewGroup) {
					((ViewGroup) view.getParent()).removeView(view);
				}
				holder.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
			return holder;
		}
	}

	/** 构建菜单 */
	public static class Builder {
		private Activity activity;
		private int startAngle = 180;
		private int endAngle = 270;
		private int radius;
		private View mainActionView;
		private List<Item> subActionItems = new ArrayList<Item>();

		/** context 须是 Activity：子按钮加在它的内容区上 */
		public Builder(Context context) {
			this.activity = (Activity) context;
			this.radius = (int) (100 * context.getResources().getDisplayMetrics().density);
		}

		public Builder addSubActionView(View subActionView, int width, int height) {
			subActionItems.add(new Item(subActionView, width, height));
			return this;
		}

		public Builder setRadius(int radius) {
			this.radius = radius;
			return this;
		}

		public Builder setStartAngle(int startAngle) {
			this.startAngle = startAngle;
			return this;
		}

		public Builder setEndAngle(int endAngle) {
			this.endAngle = endAngle;
			return this;
		}

		/** 点这个 View 展开/收起菜单 */
		public Builder attachTo(View actionView) {
			this.mainActionView = actionView;
			return this;
		}

		public FloatingActionMenu build() {
			return new FloatingActionMenu(activity, mainActionView, startAngle, endAngle, radius, subActionItems);
		}
	}
}
