/*
 * Shows pages of image grids. The page adapter makes one grid per Parent in the shared list, and
 * each grid adapter shows that Parent's child images through the shared image loader. Tapping a
 * cell loads that child's bitmap, wraps it in an Html.ImageGetter and passes it, with the child's
 * HTML code, to the listener given to the constructor. Page icons come from a fixed drawable array
 * indexed by page.
 */
package com.calrolio.totalgroupchat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.pro.wowapp.R;
import com.viewpagerindicator.IconPagerAdapter;
import com.galdetec.imageloader.ImageLoader;

import java.util.ArrayList;

public class CustomPager {
	public ArrayList<Parent> list;
	public Activity activity;
	ImageLoader imgLoader;
	Drawable draw;
	private ChildClickListner mChildListner;

	public interface ChildClickListner {
		public void onChildClick(Html.ImageGetter child, String htmlCode);
	}

	/**
	 * The click handler calls the listener without a null check, so a listener must be passed.
	 */
	public CustomPager(Activity activity, ArrayList<Parent> list,
			ChildClickListner mChildListner) {
		this.activity = activity;
		this.list = list;

		imgLoader = new ImageLoader(activity);
		this.mChildListner = mChildListner;
	}

	public class ImageAdapter extends PagerAdapter implements IconPagerAdapter {

		View layout;

		@Override
		public void destroyItem(View c, int pos, Object view) {
			((ViewPager) c).removeView((View) view);
		}

		@Override
		public Object instantiateItem(View arg0, final int position) {

			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

			layout = inflater.inflate(R.layout.grid_layout, null);
			GridView gv = (GridView) layout.findViewById(R.id.gridViewCustom);
			// The grid adapter keeps this page index for its lifetime and reads only that Parent's
			// children.
			GridAdapter ga = new GridAdapter(activity, position);
			gv.setAdapter(ga);
			((ViewPager) arg0).addView(layout, 0);

			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int pos, long arg3) {

					// position is the page index and pos is the cell within that page, so this
					// picks child pos of Parent position.
					String imageURL = list.get(position).getChild().get(pos)
							.getImage();
					System.out.println("URL : " + imageURL);
					String htmlCode = list.get(position).getChild().get(pos)
							.getHtmlCode();
					final ImageLoader loader = new ImageLoader(activity);

					// The bitmap is loaded once at click time and captured by the getter below.
					final Bitmap bitMap =loader.getBitmap(imageURL);

					Html.ImageGetter imageGetter = new Html.ImageGetter() {

						// Ignores source and always returns a drawable built from the clicked
						// child's bitmap.
						public Drawable getDrawable(String source) {

							Bitmap bitmapOrg = bitMap;
							int width = 25;
							int height = 25;

							int scaleWidth = 20;
							int scaleHeight = 20;

							// Scales to 25x25 without filtering; the bounds set below then draw it
							// at 20x20.
							Bitmap bitmapResized = Bitmap.createScaledBitmap(
									bitmapOrg, width, height, false);

							BitmapDrawable d = new BitmapDrawable(
									bitmapResized);
							// size at which the image is shown in the text
							d.setBounds(0, 0, scaleWidth, scaleHeight);
							return d;
						}
					};

					mChildListner.onChildClick(imageGetter, htmlCode);
				}
			});

			return layout;
		}

		@Override
		public boolean isViewFromObject(View container, Object object) {
			// A page matches when its view is the object returned by instantiateItem.
			return container == (View) object;
		}
		
		@Override
		public int getCount() {

			// One page per Parent in the list.
			return list.size();
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager saves no adapter state.
			return null;
		}

		@Override
		public int getIconResId(int index) {
			String key = list.get(index).getTitleImage();

			final ImageLoader loader = new ImageLoader(activity);

			final Bitmap bitMap = loader.getBitmap(key);
			new BitmapDrawable(bitMap);
			// Icons come from images1 by page index, so any index above 2 throws
			// ArrayIndexOutOfBoundsException.
			return images1[index];
		}
	}

	public final static Integer[] images1 = { R.drawable.sticker_anim,
			R.drawable.sticker_smi, R.drawable.sticker_flag };

	public class GridAdapter extends BaseAdapter {

		public int data;

		View layout;

		public GridAdapter(Context context, int position) {
			data = position;
		}

		@Override
		public int getCount() {
			return list.get(data).getChild().size();

		}

		@Override
		public Object getItem(int arg0) {
			return list.get(data).getChild().get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// Every item reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on each call; convertView is not reused.
			layout = inflater.inflate(R.layout.grid_row, null);

			ImageView image = (ImageView) layout.findViewById(R.id.imageView);

			// Spaces become %20 before loading, so "a b.png" is requested as "a%20b.png".
			String key = list.get(data).getChild().get(position).getImage()
					.replaceAll(" ", "%20");
			imgLoader.DisplayImage(key, image);
			return layout;
		}

	}

}
