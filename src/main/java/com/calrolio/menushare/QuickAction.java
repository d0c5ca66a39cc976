/*
 * Builds the popup once, in the constructor, around a LinearLayout track. Each addActionItem
 * appends an ImageView to that track, so items appear in the order they were added. The click and
 * dismiss handlers read the listener fields only when they fire, so listeners can be set before or
 * after items are added. A tap reports the item and then dismisses the popup, which also fires the
 * dismiss listener.
 */
package com.calrolio.menushare;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * A popup menu of ActionItems shown below an anchor view. Tapping an item reports it and closes
 * the menu. The orientation is LinearLayout's (0 horizontal, 1 vertical).
 */
public class QuickAction {

	private Context context;
	private PopupWindow window;
	private LinearLayout track;
	private ArrayList<ActionItem> actionItems = new ArrayList<ActionItem>();
	private OnActionItemClickListener mItemClickListener;
	private OnDismissListener mDismissListener;

	public QuickAction(Context context, int orientation) {
		this.context = context;
		track = new LinearLayout(context);
		track.setOrientation(orientation);
		window = new PopupWindow(context);
		window.setContentView(track);
		window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		// A background drawable is set so that the outside-touchable popup also closes on a touch
		// outside it.
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (mDismissListener != null) {
					mDismissListener.onDismiss();
				}
			}
		});
	}

	public void addActionItem(ActionItem action) {
		actionItems.add(action);
		// pos is captured per item and matches the index getActionItem uses for it, so the third
		// item added reports pos 2.
		final int pos = actionItems.size() - 1;
		final int actionId = action.getActionId();
		ImageView item = new ImageView(context);
		item.setImageDrawable(action.getIcon());
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(QuickAction.this, pos,
							actionId);
				}
				window.dismiss();
			}
		});
		track.addView(item);
	}

	public ActionItem getActionItem(int index) {
		return actionItems.get(index);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mItemClickListener = listener;
	}

	public void setOnDismissListener(OnDismissListener listener) {
		mDismissListener = listener;
	}

	public void show(View anchor) {
		window.showAsDropDown(anchor);
	}

	public interface OnActionItemClickListener {
		public abstract void onItemClick(QuickAction source, int pos,
				int actionId);
	}

	public interface OnDismissListener {
		public abstract void onDismiss();
	}
}
