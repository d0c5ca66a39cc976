/*
 * Inflates the tab bar layout into itself and forwards each tab button's click, as the button's
 * view id, to one OnTabChangeListener. It starts with the first button selected and its label in
 * btn_green, matching the pager's first page. It keeps no selection state after that, so the
 * listener must update the highlight itself.
 */
package com.calrolio.maintab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pro.wowapp.R;

public class TabView extends LinearLayout implements View.OnClickListener {

	/**
	 * Null until setOnTabChangeListener is called; clicks before then are dropped.
	 */
	private OnTabChangeListener mOnTabChangeListener;

	public Button selfyBtn, chatBtn, discoveryBtn, moreBtn;
	TextView selfTextView;

	@SuppressLint("NewApi")
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this layout puts the buttons under it, which is what lets the findViewById
		// calls below find them.
		inflater.inflate(R.layout.tab_view, this, true);
		selfyBtn = (Button) findViewById(R.id.selfy_tab_btn);
		chatBtn = (Button) findViewById(R.id.chaty_tab_btn);
		discoveryBtn = (Button) findViewById(R.id.discovery_tab_btn);
		moreBtn = (Button) findViewById(R.id.my_tab_btn);

		selfTextView = (TextView) findViewById(R.id.selfy_tab_tv);

		selfyBtn.setOnClickListener(this);
		chatBtn.setOnClickListener(this);
		discoveryBtn.setOnClickListener(this);
		moreBtn.setOnClickListener(this);

		selfyBtn.setSelected(Boolean.TRUE);
		chatBtn.setSelected(Boolean.FALSE);
		discoveryBtn.setSelected(Boolean.FALSE);
		moreBtn.setSelected(Boolean.FALSE);

		selfTextView.setTextColor(getContext().getResources().getColor(
				R.color.btn_green));

	}

	@Override
	public void onClick(View view) {
		if (null != mOnTabChangeListener) {
			// The raw view id is passed on, so the listener must know the four button ids to pick
			// a page.
			mOnTabChangeListener.onTabChanged(view.getId());
		}
	}

	public void setOnTabChangeListener(OnTabChangeListener changeListener) {
		mOnTabChangeListener = changeListener;
	}

	/**
	 * Takes the clicked view's id rather than an index.
	 */
	public interface OnTabChangeListener {
		void onTabChanged(int viewId);
	}
}
