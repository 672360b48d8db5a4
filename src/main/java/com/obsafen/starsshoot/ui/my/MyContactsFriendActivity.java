/*
 * Lists the user's phone contacts together with their standing in the app, with a letter sidebar
 * for jumping through the list. onCreate sets up the loading widget, then initView binds the list,
 * adapter and sidebar, and initData asks BaseBus.uploadContacts for results, which come back to
 * handler. MyAdapter draws each row from a UserInfo. It also implements SectionIndexer from each
 * row's namehead, and the sidebar uses this to jump through the list.
 */
package com.obsafen.starsshoot.ui.my;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.SimpleBaseAdapter;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.SidebarContactUpload;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录朋友
 * 
 */
public class MyContactsFriendActivity extends BaseActivity {

	private ListView lv_contacts;

	private MyAdapter adapter;
	
	private SidebarContactUpload sidebar;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_contacts_friend);
		loadingWidget();
		initView();
		initData();

	}

	public void initView() {
		actionBar("联系人", false);
		lv_contacts = (ListView) findViewById(R.id.lv_contacts);
		 adapter = new MyAdapter(context, new ArrayList<UserInfo>());
		lv_contacts.setAdapter(adapter);
		sidebar = (SidebarContactUpload) findViewById(R.id.sidebar);
		// The sidebar is given both the list and the adapter, which serves as the SectionIndexer
		// it navigates by.
		sidebar.setListView(lv_contacts,adapter,0);
	}

	public void initData() {
		BaseBus.getInstance().uploadContacts(context, handler);
	}
	
	
	
	/**
	 * Message 128 replaces all rows with the returned list, and message 0 shows its payload as a
	 * toast. After any message, JudgeEmpty gets the adapter's current count, so the loading state
	 * is settled even on error or unknown codes.
	 */
	public Handler handler  = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what)
			{
			case 128:
				// 自定义的刷新数据
				adapter.setData((List<UserInfo>) msg.obj, true);		
				break;
			case 0:
				ToastUtils.showLongToast(msg.obj+"");
				break;

			}
			loadingWidget.JudgeEmpty(adapter.getCount());
			
		}
	};

	public class MyAdapter extends SimpleBaseAdapter<UserInfo> implements SectionIndexer{

		/**
		 * Loaded once, when the adapter is built, and shared by all rows.
		 */
		Drawable sexman = getResources().getDrawable(R.drawable.ic_sex_male2);
		Drawable sexwomen = getResources().getDrawable(R.drawable.ic_sex_female2);

		/**
		 * The current user's id, compared with each row's userids so users cannot send a friend
		 * request to themselves.
		 */
		private String mIds = CacheUtil.getInstance().getIds();
		 /**
		  * Both maps are created and filled by getSections; getPositionForSection and
		  * getSectionForPosition only read them, so getSections must run first.
		  */
		 private SparseIntArray positionOfSection;
		 
		 private SparseIntArray sectionOfPosition;

		public MyAdapter(Context context, List<UserInfo> data) {
			super(context, data);
		}

		@Override
		public int getItemResource() {
			return R.layout.list_item_upload_contacts;
		}

		@Override
		public View getItemView(int position, View convertView, ViewHolder holder) {
			
			final UserInfo user = data.get(position);
			TextView tvHeader = holder.getView(R.id.header);
			final TextView signature = holder.getView(R.id.signature);
			final ImageView avatar = holder.getView(R.id.avatar);
			final TextView tv_states = holder.getView(R.id.tv_states);

			TextView name = holder.getView(R.id.name);

			name.setText(user.name);

			// 设置用户性别
			if ("man".equals(user.sex)) {
				name.setCompoundDrawablesWithIntrinsicBounds(null, null,
						sexman, null);
			} else if ("women".equals(user.sex)) {
				name.setCompoundDrawablesWithIntrinsicBounds(null, null,
						sexwomen, null);
			} else {
				name.setCompoundDrawablesWithIntrinsicBounds(null, null,
						null, null);
			}

			// An empty userids marks a contact who has not joined: the row gets a placeholder
			// avatar and no click action. Registered users show their nickname and open their home
			// page.
			if (StringUtils.isEmpty(user.userids)) {
				convertView.setOnClickListener(null);
				avatar.setImageResource(R.drawable.ic_contact_avatar_contact);
				signature.setText("暂未加入");
			} else {
				ImageLoader.getInstance().displayImage(
						URLs.getImgUrl(user.avatar), avatar,
						AppContext.getImageOptions(
								R.drawable.ic_contact_avatar_contact, 0));

				signature.setText("星拍：" + user.nickname);
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						UIhelper.showFriendsHome(context, user);
					}
				});

			}

			// Status 0 and 2 both show the add-friend button, 1 shows waiting, 3 shows added and 4
			// shows rejected. Any other value shows an SMS invite to user.username. Each branch
			// sets the listener, text, gravity, color and background, so a recycled row keeps
			// nothing from its old status.
			switch (user.rosterstatus) {
			case 0:// 添加好友
				tv_states.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!mIds.equals(user.userids)) {
							UIhelper.showFriendApply(context, user.userids);
						} else {
							ToastUtils.showLongToast(context.getResources()
									.getString(R.string.no_add_friend));
						}
					}
				});
				tv_states.setText("添加好友");
				tv_states.setGravity(Gravity.CENTER);
				tv_states.setTextColor(Color.WHITE);
				tv_states.setBackgroundResource(R.drawable.border_radius_ff8400);
				break;
			case 1:// 待接受
				tv_states.setOnClickListener(null);
				tv_states.setText("等待验证");
				tv_states.setGravity(Gravity.RIGHT);
				tv_states.setBackgroundResource(0);
				tv_states.setTextColor(Color.parseColor("#ff8400"));
				break;
			case 2:
				tv_states.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!mIds.equals(user.userids)) {
							UIhelper.showFriendApply(context, user.userids);
						} else {
							ToastUtils.showLongToast(context.getResources()
									.getString(R.string.no_add_friend));
						}
					}
				});
				tv_states.setText("添加好友");
				tv_states.setGravity(Gravity.CENTER);
				tv_states.setTextColor(Color.WHITE);
				tv_states.setBackgroundResource(R.drawable.border_radius_ff8400);
				break;
			case 3:// 已经添加
				tv_states.setOnClickListener(null);
				tv_states.setText("已添加");
				tv_states.setGravity(Gravity.RIGHT);
				tv_states.setBackgroundResource(0);
				tv_states.setTextColor(Color.parseColor("#4e4e4e"));
				break;
			case 4:// 申请被拒绝
				tv_states.setOnClickListener(null);
				tv_states.setText("申请被拒绝");
				tv_states.setGravity(Gravity.RIGHT);
				tv_states.setBackgroundResource(0);
				tv_states.setTextColor(Color.parseColor("#ff8400"));
				break;
			default:
				tv_states.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UIhelper.sendSMS(
								context,
								user.username,
								"Hi，给你推荐一个时尚好玩的APP，好多朋友都在用，你还不用救Out啦！快来和我一起加入葱葱吧！点此链接下载：http://t.cn/R2Vzj6u");
					}
				});
				tv_states.setText("邀请");
				tv_states.setGravity(Gravity.CENTER);
				tv_states.setTextColor(Color.WHITE);
				tv_states.setBackgroundResource(R.drawable.border_radius_009e0f);
				break;
			}
			
			String header = user.namehead;
			// A header shows on row 0 and on any row whose namehead differs from the row above.
			// For heads A, A, B, headers appear on rows 0 and 2. An empty head hides the header,
			// and a null head after row 0 never shows one.
			if (position == 0
					|| header != null
					&& !header
							.equals(getItem(position - 1).namehead)) {
				if ("".equals(header)) {
					tvHeader.setVisibility(View.GONE);
				} else {
					tvHeader.setVisibility(View.VISIBLE);
					tvHeader.setText(header);
				}
			}
			else
			{
				tvHeader.setVisibility(View.GONE);
			}

			return convertView;
		}
		
		/**
		 * Section 0 is always the search entry and owns row 0, whatever that row's head. For rows
		 * 1 to 4 with heads A, B, B and C, the sections are search, A, B and C, starting at rows
		 * 0, 1, 2 and 4, and row 3 maps to section 2.
		 */
		@Override
		public Object[] getSections() {
			positionOfSection = new SparseIntArray();
            sectionOfPosition = new SparseIntArray();
            int count = getCount();
			List<String> list = new ArrayList<String>();
            list.add(context.getString(R.string.search_header));//放上搜索的图标
            positionOfSection.put(0, 0);
            sectionOfPosition.put(0, 0);
			
			for (int i = 1; i < count; i++) {

                String letter = getItem(i).namehead;

                int section = list.size() - 1;
                // A new section opens only when the head differs from the last section's label.
                // Equal heads next to each other share a section, while a repeat that is not
                // adjacent opens a new one.
                if (list.get(section) != null && !list.get(section).equals(letter)) {
                    list.add(letter);
                    section++;
                    positionOfSection.put(section, i);
                }

                sectionOfPosition.put(i, section);
            }
			return list.toArray(new String[list.size()]);
		}
		
		 @Override
		 public int getPositionForSection(int sectionIndex) {
		     // SparseIntArray.get returns 0 for a missing key, so an unknown section jumps to the
		     // top of the list.
		     return positionOfSection.get(sectionIndex);
		 }

		 @Override
		 public int getSectionForPosition(int position) {
		     // An unmapped position likewise falls back to section 0.
		     return sectionOfPosition.get(position);
		 }

	}

}
