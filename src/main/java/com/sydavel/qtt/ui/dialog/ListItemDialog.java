/*
 * Shows a list of strings in a dialog docked at the bottom of the screen, with an optional title
 * row on top. The constructor merges the title and the given items into one list that the inner
 * adapter reads directly, so the title takes position 0 and shifts every item index by one for the
 * caller's click listener. Each row's background is chosen by its position, so first, middle and
 * last rows get different drawables. The cancel button calls onListener(2) before the dialog
 * closes.
 */
package com.sydavel.qtt.ui.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydavel.qtt.R;
import com.sydavel.qtt.core.App;
import com.leon.base.dialog.BaseDialog;
import com.leon.base.utils.StrUtil;
import com.leon.base.utils.ViewHolderUtil;

import java.util.ArrayList;
import java.util.List;

public class ListItemDialog extends BaseDialog {
	private Button cancel;
	private ListView mListView;
	private String title;
	private List<String> items = new ArrayList<String>();
	private List<SpannableString> itemSS;
	private AdapterView.OnItemClickListener listener;
	private boolean haveTitle = false;
	/**
	 * Positions passed to the listener: with title "T" and items {"A","B"} the list is [T, A, B],
	 * so a tap on "A" arrives as position 1. Without a title, "A" is position 0.
	 */
	public ListItemDialog(Context context,String title,String[] items,AdapterView.OnItemClickListener listener ) {
		super(context);
		this.title = title;
		this.items = new ArrayList<String>() ;
		if (!StrUtil.isEmpty(title)) {
			haveTitle = true;
			this.items.add(0, title);
		}
		// items must not be null, because the enhanced for loop throws NullPointerException on a
		// null array.
		for (String item : items) {
			this.items.add(item);
		}
	
		this.listener = listener ;
		ListAdapter adapter = new ListAdapter(haveTitle, context);
		// mListView is only assigned in iniView, so that method must have run before this line.
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(listener);
	}
	
	@Override
	protected void iniView() {
		super.iniView();
		setContentView(R.layout.dialog_setting_view);
		cancel = (Button) findViewById(R.id.setting_dialog_btn);
		cancel.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.seting_dialog_listview);
	}
	@Override
	public void onClick(View v) {
		// Every click dismisses the dialog, and only the cancel button also reports onListener(2)
		// first.
		if (v.getId()==R.id.setting_dialog_btn) {
			onListener(2);
		}
		dismiss();
	}
	
	@Override
	public void show() {
		super.show();
		// The window attributes are changed after super.show(). Width comes from App.Width and
		// height from the content, and the decor padding is cleared so the list reaches the screen
		// edges.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = App.Width ;
		params.height = ListView.LayoutParams.WRAP_CONTENT ;
		getWindow().setAttributes(params);
		Window window = getWindow() ;
		window.getDecorView().setPadding(0, 0, 0, 0) ;
		getWindow().setGravity(Gravity.BOTTOM);
	}
	class ListAdapter extends BaseAdapter{

		private boolean haveTitle = false ;
		private LayoutInflater mInflater;
		public ListAdapter(boolean haveTitle,Context context) {
			mInflater = LayoutInflater.from(context);
			this.haveTitle = haveTitle;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (null==convertView) {
				convertView = mInflater.inflate(R.layout.layout_setting_item_view, null);
			}
			TextView content_tv = ViewHolderUtil.get(convertView, R.id.setting_dialog_tv);
			TextView title_tv = (TextView) convertView.findViewById(R.id.setting_dialog_title);
			RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.setting_dialog_layout);
			if (position==0) {
				if (haveTitle) {
					title_tv.setVisibility(TextView.VISIBLE);
					content_tv.setVisibility(TextView.GONE);
					title_tv.setText(items.get(position));
					rl.setBackgroundResource(R.drawable.settingdialog_topbtn);
				}else {
					rl.setBackgroundResource(R.drawable.settingdialog_topbtn_selector);
				}
			}else if (items.size() -1 == position) {
				title_tv.setVisibility(TextView.GONE);
				content_tv.setVisibility(TextView.VISIBLE);
				rl.setBackgroundResource(R.drawable.settingdialog_bottombtn_selector);
			}else if (items.size() - 1 == 1) {
				title_tv.setVisibility(TextView.GONE);
				content_tv.setVisibility(TextView.VISIBLE);
				rl.setBackgroundResource(R.drawable.settingdialog_middlebtn_selector);
			}else {
				title_tv.setVisibility(TextView.GONE);
				content_tv.setVisibility(TextView.VISIBLE);
				rl.setBackgroundResource(R.drawable.settingdialog_centrebtn_selector);
			}
			// A list with one row overrides the choice above. That row, even a lone title, is
			// shown as content text with the middle selector.
			if (items.size() == 1) {
				title_tv.setVisibility(TextView.GONE);
				content_tv.setVisibility(TextView.VISIBLE);
				rl.setBackgroundResource(R.drawable.settingdialog_middlebtn_selector);
			}
			// When itemSS holds styled text for this position, it replaces the plain string.
			if (itemSS!=null&&position<itemSS.size()) {
				content_tv.setText(itemSS.get(position));
			}else {
				content_tv.setText(items.get(position));
			}
			return convertView;
		}
		
	}
	
}
