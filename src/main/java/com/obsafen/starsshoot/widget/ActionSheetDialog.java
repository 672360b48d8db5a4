/*
 * Builds an option menu anchored to the bottom of the screen from a list of labelled rows. builder
 * inflates the layout and creates the Dialog, addSheetItem only records items in order, create
 * turns them into 45 dp TextView rows inside lLayout_content, and show displays the result. Calls
 * must follow that order, because setCancelable, setCanceledOnTouchOutside, create and show all
 * use the dialog or layout that builder creates. A click on a row dismisses the dialog before
 * calling that row's listener with its 1-based position.
 */
package com.obsafen.starsshoot.widget;

import java.util.ArrayList;
import java.util.List;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsafen.starsshoot.R;

/**
 * 底部弹出的选项菜单(仿iOS ActionSheet)。
 * 用法: new ActionSheetDialog(context).builder().addSheetItem(...).create(); 然后 show()。
 * 每个选项点击后先关闭菜单，再回调它的监听(监听为 null 时只关闭)。底部固定有一行"取消"。
 */
public class ActionSheetDialog {

	/** 选项文字颜色 */
	public enum SheetItemColor {
		/**
		 * Each constant holds a hex color string that create passes to Color.parseColor.
		 */
		Blue("#037BFF"), Red("#FD4A2E"), Gray("#8F8F8F");

		private String name;

		private SheetItemColor(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	/** 选项点击监听，which 为选项的序号，从 1 开始，按添加顺序 */
	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private static class SheetItem {
		String name;
		OnSheetItemClickListener itemClickListener;
		SheetItemColor color;

		SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
			this.name = name;
			this.color = color;
			this.itemClickListener = itemClickListener;
		}
	}

	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_content;
	/**
	 * Items in the order they were added. A row's list index plus one is the number passed to its
	 * listener.
	 */
	private List<SheetItem> sheetItemList = new ArrayList<SheetItem>();

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	/**
	 * 创建对话框本身。其余方法都要在它之后调用。
	 */
	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_action_sheet_dialog, null);
		lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
		TextView txt_cancel = (TextView) view.findViewById(R.id.txt_cancels);
		txt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cancel row only dismisses the dialog and notifies no listener.
				dialog.dismiss();
			}
		});

		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// Bottom gravity combined with full width and wrapped height makes the sheet lie across
		// the bottom edge of the screen.
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * 添加一个选项，color 为 null 时用蓝色。
	 */
	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
		sheetItemList.add(new SheetItem(strItem, color, listener));
		return this;
	}

	/**
	 * 按添加顺序生成选项行。只有一项时用四角圆的背景，多项时首行上圆角、末行下圆角。
	 */
	public ActionSheetDialog create() {
		// Old rows are cleared first, so calling create again after more addSheetItem calls
		// rebuilds the list instead of adding duplicate rows.
		lLayout_content.removeAllViews();
		int size = sheetItemList.size();
		// Converts 45 dp to pixels. At density 3.0 each row is 135 px high.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45,
				context.getResources().getDisplayMetrics());
		for (int i = 1; i <= size; i++) {
			// The row number is copied into a final local, so the click listener keeps this row's
			// number rather than the loop variable.
			final int index = i;
			final SheetItem sheetItem = sheetItemList.get(i - 1);

			TextView textView = new TextView(context);
			textView.setText(sheetItem.name);
			textView.setTextSize(18);
			textView.setGravity(Gravity.CENTER);
			// The background is chosen by position. With three items, row 1 gets the top selector,
			// row 2 the middle one and row 3 the bottom one. A single item gets the selector
			// rounded on all sides.
			if (size == 1) {
				textView.setBackgroundResource(R.drawable.actionsheet_single_selector);
			} else if (i == 1) {
				textView.setBackgroundResource(R.drawable.actionsheet_top_selector);
			} else if (i == size) {
				textView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
			} else {
				textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
			}
			SheetItemColor color = sheetItem.color == null ? SheetItemColor.Blue : sheetItem.color;
			textView.setTextColor(Color.parseColor(color.getName()));
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (sheetItem.itemClickListener != null) {
						sheetItem.itemClickListener.onClick(index);
					}
				}
			});
			lLayout_content.addView(textView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height));
		}
		return this;
	}

	public void show() {
		dialog.show();
	}
}
