/*
 * A title-bar view built by inflating widget_action_bar into itself. It offers a left text button,
 * a left image button, a right text button, two right image buttons, a title, a progress bar, a
 * divider line and a replaceable content area. Setters fill and show a slot, store its listener
 * and return this, so calls can be chained. Every click is routed through the widget's own
 * onClick, which picks the stored listener by view id, so a slot with no listener ignores taps.
 * Some setters also hide the competing slot on the same side.
 */
package com.obsafen.starsshoot.ui.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsafen.starsshoot.R;

/**
 * ActionBar控件类
 */
public class ActionBarWidget extends FrameLayout implements View.OnClickListener {

	public TextView mLeftBtn;
	public ImageButton mLeftImgBtn;
	public TextView mRightBtn;
	public ImageButton mRightImgBtn,mRightImgBtn2;
	public TextView mTitle;
	public ProgressBar mRightPb;
	public View title_line;
	public FrameLayout action_bar_bg;
	private  RelativeLayout actionbar_content;
	
    /**
     * GONE removes the line from layout, so the bar's height can shrink when it is hidden.
     */
    public ActionBarWidget setTitleLine(boolean isShow){
    	if(isShow){
    		this.title_line.setVisibility(View.VISIBLE);
    	}else{
    		this.title_line.setVisibility(View.GONE);
    	}
    	return this;
    }	
	
    public ActionBarWidget setBackgroundColors(int color){
    	this.action_bar_bg.setBackgroundColor(color);
    	return this;
    }
    /**
     * Paints the background frame with a drawable rather than a single color.
     */
    public ActionBarWidget setBackgroundColors(Drawable color){
    	action_bar_bg.setBackgroundDrawable(color);
    	return this;
    }	
	/**
	 * 设置左按钮文字
	 * @param text
	 * @return
	 */
	public ActionBarWidget setLeftButton(String text, OnLeftButtonClickListener listener) {
		mLeftBtn.setText(text);
		mLeftBtn.setVisibility(View.VISIBLE);
		mOnLeftButtonClickListener = listener;
		return this;
	}
	public ActionBarWidget setLeftButtonLeftIco(int id) {
        Drawable img = getResources().getDrawable(id);
    	mLeftBtn.setCompoundDrawablesWithIntrinsicBounds(img,null,null,null);  
		return this;
	}
	/**
	 * 设置左按钮文字
	 * @param stringID
	 * @return
	 */
	public ActionBarWidget setLeftButton(int stringID, OnLeftButtonClickListener listener) {
		mLeftBtn.setText(stringID);
		mLeftBtn.setVisibility(View.VISIBLE);
		mOnLeftButtonClickListener = listener;
		return this;
	}
	/**
	 * 设置左按钮文字颜色
	 * @param color
	 * @return
	 */
	public ActionBarWidget setLeftButtonTextColor(int color) {
		mLeftBtn.setTextColor(color);
		return this;
	}
	/**
	 * 设置左按钮文字大小
	 * @param size
	 * @return
	 */
	public ActionBarWidget setLeftButtonTextSize(float size) {
		mLeftBtn.setTextSize(size);
		return this;
	}
	/**
	 * The icon is applied as the button's background, and the left image button is hidden so only
	 * the text button shows.
	 */
	public ActionBarWidget setLeftButton(int stringID, int iconId, OnLeftButtonClickListener listener) {
		mLeftBtn.setText(stringID);
		mLeftBtn.setBackgroundResource(iconId);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftImgBtn.setVisibility(View.GONE);
		mOnLeftButtonClickListener = listener;
		return this;
	}
	
	/**
	 * A bgId of 0 is passed to setBackgroundResource, which removes the background; the right-side
	 * versions instead skip the call for 0.
	 */
	public ActionBarWidget setLeftImageButton(int iconID, int bgId, OnLeftImageButtonClickListener listener) {
		mLeftImgBtn.setImageResource(iconID);
		mLeftImgBtn.setBackgroundResource(bgId);
		
		mLeftImgBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setVisibility(View.GONE);
		mOnLeftImageButtonClickListener = listener;
		return this;
	}
	
	public ActionBarWidget setLeftImageButton(Drawable iconID, int bgId, OnLeftImageButtonClickListener listener) {
		mLeftImgBtn.setImageDrawable(iconID);
		mLeftImgBtn.setBackgroundResource(bgId);
		
		mLeftImgBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setVisibility(View.GONE);
		mOnLeftImageButtonClickListener = listener;
		return this;
	}
	
	/**
	 * Uses bgId 0, so any background on the left image button is removed.
	 */
	public ActionBarWidget setLeftImageButton(int iconID, OnLeftImageButtonClickListener listener) {
		setLeftImageButton(iconID, 0, listener);
		return this;
	}
	public ActionBarWidget setLeftImageButton(Drawable iconID, OnLeftImageButtonClickListener listener) {
		setLeftImageButton(iconID, 0, listener);
		return this;
	}
	
	/**
	 * Unlike hiddenLeftButton, this also clears the text and drops the listener, so a later
	 * showLeftButton shows an empty button that ignores taps.
	 */
	public ActionBarWidget removeLeftButton() {
		mLeftBtn.setText("");
		mLeftBtn.setVisibility(View.INVISIBLE);
		mOnLeftButtonClickListener = null;
		return this;
	}
	
	/**
	 * INVISIBLE keeps the button's space in the layout, and its text and listener stay in place.
	 */
	public ActionBarWidget hiddenLeftButton(){
		mLeftBtn.setVisibility(View.INVISIBLE);
		return this;
	}
	
	public ActionBarWidget showLeftButton(){
		mLeftBtn.setVisibility(View.VISIBLE);
		return this;
	}
	
	public ActionBarWidget setRightButton(String text, OnRightButtonClickListener listener) {
		mRightBtn.setText(text);
		mRightBtn.setVisibility(View.VISIBLE);
		mOnRightButtonClickListener = listener;
		return this;
	}
	/**
	 * Puts the icon at the right end of the text via compound drawables.
	 */
	public ActionBarWidget setRightButtonRightIco(int id) {
        Drawable img = getResources().getDrawable(id);
    	mRightBtn.setCompoundDrawablesWithIntrinsicBounds(null,null,img,null);  
		return this;
	}
	/**
	 * 设置按钮背景
	 * @param resId 背景资源
	 * @return
	 */
	public ActionBarWidget setRightButtonBackGround(int resId){
		mRightBtn.setBackgroundResource(resId);
		return this;
	}
	/**
	 * 设置按钮字体颜色
	 * @param resId
	 * @return
	 */
	public ActionBarWidget setRightButtonColor(int resId){
		mRightBtn.setTextColor(resId);
		return this;
	}
	
	public ActionBarWidget setRightButton(int stringID, OnRightButtonClickListener listener) {
		mRightBtn.setText(stringID);
		mRightBtn.setVisibility(View.VISIBLE);
		mOnRightButtonClickListener = listener;
		return this;
	}
	
	/**
	 * Like the left-side version, this uses the icon as background and hides the first right image
	 * button.
	 */
	public ActionBarWidget setRightButton(int stringID, int iconId, OnRightButtonClickListener listener) {
		mRightBtn.setText(stringID);
		mRightBtn.setBackgroundResource(iconId);
		mRightBtn.setVisibility(View.VISIBLE);
		mRightImgBtn.setVisibility(View.GONE);
		mOnRightButtonClickListener = listener;
		return this;
	}
	
	public ActionBarWidget setRightButtonTextColor(int color) {
		mRightBtn.setTextColor(color);
		return this;
	}
	public ActionBarWidget setRightButtonTextSize(float size) {
		mRightBtn.setTextSize(size);
		return this;
	}
	
	/**
	 * A bgId of 0 keeps the existing background; the right text button is hidden so the image
	 * button takes its place.
	 */
	public ActionBarWidget setRightImageButton(int iconID, int bgId, OnRightImageButtonClickListener listener) {
		mRightImgBtn.setImageResource(iconID);
		if(bgId != 0){
			mRightImgBtn.setBackgroundResource(bgId);
		}
		mRightImgBtn.setVisibility(View.VISIBLE);
		mRightBtn.setVisibility(View.GONE);
		mOnRightImageButtonClickListener = listener;
		return this;
	}
	
	public ActionBarWidget setRightImageButton(Drawable iconID, int bgId, OnRightImageButtonClickListener listener) {
		mRightImgBtn.setImageDrawable(iconID);
		if(bgId != 0){
			mRightImgBtn.setBackgroundResource(bgId);
		}
		mRightImgBtn.setVisibility(View.VISIBLE);
		mRightBtn.setVisibility(View.GONE);
		mOnRightImageButtonClickListener = listener;
		return this;
	}
	
	public ActionBarWidget setRightImageButton(int iconID, OnRightImageButtonClickListener listener) {
		setRightImageButton(iconID, 0, listener);
		return this;
	}
	public ActionBarWidget setRightImageButton(Drawable iconID, OnRightImageButtonClickListener listener) {
		setRightImageButton(iconID, 0, listener);
		return this;
	}
	
	/**
	 * Hides the right text button but leaves the first right image button as it is, so both image
	 * buttons can show at once.
	 */
	public ActionBarWidget setRightImageButton2(int iconID, int bgId, OnRightImageButtonClickListener2 listener) {
		mRightImgBtn2.setImageResource(iconID);
		if(bgId != 0){
			mRightImgBtn2.setBackgroundResource(bgId);
		}
		mRightImgBtn2.setVisibility(View.VISIBLE);
		mRightBtn.setVisibility(View.GONE);
		mOnRightImageButtonClickListener2 = listener;
		return this;
	}
	
	public ActionBarWidget setRightImageButton2(Drawable iconID, int bgId, OnRightImageButtonClickListener2 listener) {
		mRightImgBtn2.setImageDrawable(iconID);
		if(bgId != 0){
			mRightImgBtn2.setBackgroundResource(bgId);
		}
		mRightImgBtn2.setVisibility(View.VISIBLE);
		mRightBtn.setVisibility(View.GONE);
		mOnRightImageButtonClickListener2 = listener;
		return this;
	}
	
	public ActionBarWidget setRightImageButton2(int iconID, OnRightImageButtonClickListener2 listener) {
		setRightImageButton2(iconID, 0, listener);
		return this;
	}
	public ActionBarWidget setRightImageButton2(Drawable iconID, OnRightImageButtonClickListener2 listener) {
		setRightImageButton2(iconID, 0, listener);
		return this;
	}
	
	
	/**
	 * Unlike the stringID overload with an icon, this leaves the right image button's visibility
	 * unchanged.
	 */
	public ActionBarWidget setRightButton(String stringID, int iconId, OnRightButtonClickListener listener) {
		mRightBtn.setText(stringID);
		mRightBtn.setBackgroundResource(iconId);
		mRightBtn.setVisibility(View.VISIBLE);
		mOnRightButtonClickListener = listener;
		return this;
	}
	
	/**
	 * Clears text and listener as well as hiding, matching removeLeftButton.
	 */
	public ActionBarWidget removeRightButton() {
		mRightBtn.setText("");
		mRightBtn.setVisibility(View.INVISIBLE);
		mOnRightButtonClickListener = null;
		return this;
	}
	
	public ActionBarWidget hiddenRightImgBtn(){
		mRightImgBtn.setVisibility(View.INVISIBLE);
		return this;
	}
	
	public ActionBarWidget hiddenRightButton(){
		mRightBtn.setVisibility(View.INVISIBLE);
		return this;
	}
	
	public ActionBarWidget showRightButton(){
		mRightBtn.setVisibility(View.VISIBLE);
		return this;
	}
	
	/**
	 * Disables clicks on the right text and image buttons while the spinner shows. If neither is
	 * currently shown (isShown also checks ancestors), both are collapsed to GONE.
	 */
	public ActionBarWidget showRightPb(boolean isClickable){
		mRightBtn.setClickable(isClickable);
		mRightImgBtn.setClickable(isClickable);
		if(!mRightBtn.isShown() && !mRightImgBtn.isShown()){
			mRightBtn.setVisibility(View.GONE);
			mRightImgBtn.setVisibility(View.GONE);
		}
		mRightPb.setVisibility(View.VISIBLE);
		return this;
	}
	
	/**
	 * Always restores clickability to true, whatever it was before showRightPb.
	 */
	public ActionBarWidget hiddenRightPb(){
		mRightBtn.setClickable(true);
		mRightImgBtn.setClickable(true);
		mRightPb.setVisibility(View.INVISIBLE);
		return this;
	}
	
	/**
	 * Both shorter constructors chain to the three-argument one, so all setup happens there.
	 */
	public ActionBarWidget(Context context) {
		this(context, null);
	}

	public ActionBarWidget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ActionBarWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		try {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// attachToRoot true makes the inflated views children of this FrameLayout, which is
			// why findViewById below finds them.
			inflater.inflate(R.layout.widget_action_bar, this, true);
			
			action_bar_bg=(FrameLayout) findViewById(R.id.action_bar_bg);
			mLeftBtn = (TextView) findViewById(R.id.left_btn);
			// Text buttons start INVISIBLE and image buttons GONE, so a fresh bar shows nothing
			// until a setter reveals a slot.
			mLeftBtn.setVisibility(View.INVISIBLE);
			mLeftBtn.setOnClickListener(this);
			
			mRightBtn = (TextView) findViewById(R.id.right_btn);
			mRightBtn.setVisibility(View.INVISIBLE);
			mRightBtn.setOnClickListener(this);
			mRightImgBtn = (ImageButton) findViewById(R.id.right_img_btn);
			mRightImgBtn.setOnClickListener(this);
			mRightImgBtn.setVisibility(View.GONE);
			mRightImgBtn2 = (ImageButton) findViewById(R.id.right_img_btn2);
			mRightImgBtn2.setOnClickListener(this);
			mRightImgBtn2.setVisibility(View.GONE);
			
			mLeftImgBtn = (ImageButton) findViewById(R.id.left_img_btn);
			
			mLeftImgBtn.setOnClickListener(this);
			mLeftImgBtn.setVisibility(View.GONE);
			mTitle = (TextView) findViewById(R.id.title_text);
			// The title stays invisible until a setTitle overload makes it visible.
			mTitle.setVisibility(View.INVISIBLE);
			mRightPb = (ProgressBar) findViewById(R.id.right_pb);
			mRightPb.setVisibility(View.INVISIBLE);
			actionbar_content=(RelativeLayout) findViewById(R.id.actionbar_content);
			title_line=findViewById(R.id.title_line);
			
		} catch (Exception e) {
		}
	}

	public ActionBarWidget setTitle(String text) {
		mTitle.setVisibility(View.VISIBLE);
		mTitle.setText(text);
		return this;
	}
	
	public ActionBarWidget setTitle(int stringID) {
		mTitle.setVisibility(View.VISIBLE);
		mTitle.setText(stringID);
		return this;
	}
	
	public ActionBarWidget setTitleTextColor(int color){
		mTitle.setTextColor(color);
		return this;
	}
	
	/**
	 * Replaces everything in the content area with the given view, so repeated calls do not stack
	 * views.
	 */
	public ActionBarWidget addViewContent(View view){
		actionbar_content.removeAllViews();
		actionbar_content.addView(view);
		return this;
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id, because one listener instance serves all five clickable views.
		int id = v.getId();
		if (id == R.id.left_btn) {
			if (mOnLeftButtonClickListener != null) {
				mOnLeftButtonClickListener.onClick(v);
			}
		}else if(id == R.id.left_img_btn){
			if (mOnLeftImageButtonClickListener != null) {
				mOnLeftImageButtonClickListener.onClick(v);
			}
		} else if (id == R.id.right_btn) {
			if (mOnRightButtonClickListener != null) {
				mOnRightButtonClickListener.onClick(v);
			}
		}else if(id == R.id.right_img_btn){
			if (mOnRightImageButtonClickListener != null) {
				mOnRightImageButtonClickListener.onClick(v);
			}
		}else if(id == R.id.right_img_btn2){
			if (mOnRightImageButtonClickListener2 != null) {
				mOnRightImageButtonClickListener2.onClick(v);
			}
		}
	}

	/**
	 * Listener slots written by the setters and read in onClick; the remove methods set the text
	 * button slots back to null.
	 */
	public OnLeftButtonClickListener mOnLeftButtonClickListener;
	public OnLeftImageButtonClickListener mOnLeftImageButtonClickListener;
	public OnRightButtonClickListener mOnRightButtonClickListener;
	public OnRightImageButtonClickListener mOnRightImageButtonClickListener;
	public OnRightImageButtonClickListener2 mOnRightImageButtonClickListener2;

	/**
	 * Each slot has its own single-method interface, so a listener meant for one slot cannot be
	 * passed to another slot's setter.
	 */
	public static interface OnLeftButtonClickListener {
		public void onClick(View v);
	}
	
	public static interface OnLeftImageButtonClickListener{
		public void onClick(View v);
	}
	
	public static interface OnRightButtonClickListener {
		public void onClick(View v);
	}
	
	public static interface OnRightImageButtonClickListener {
		public void onClick(View v);
	}
	
	public static interface OnRightImageButtonClickListener2 {
		public void onClick(View v);
	}

}
