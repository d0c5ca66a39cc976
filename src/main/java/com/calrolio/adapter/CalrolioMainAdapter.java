/*
 * Binds a list of posts to feed rows and wires each row's actions to network tasks. getView
 * inflates or recycles a row, fills the name, text, time, like and comment counts, and loads the
 * avatar and any attached image with the shared ImageLoader. Tapping the like area or sending from
 * the comment dialog builds a parameter list with the user id and post id. It then starts an async
 * task with the shared post list, the row position and the handler, so those tasks work on the
 * same list the adapter displays. Tapping the attached image opens a zoom screen, and tapping
 * delete_report pops up a two-item quick action menu.
 */
package com.calrolio.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrolio.asyncktask.TweetCommentAsynck;
import com.calrolio.asyncktask.TweetLikeAsynckTask;
import com.calrolio.menushare.ActionItem;
import com.calrolio.menushare.QuickAction;
import com.calrolio.model.GettingTweetModal;
import com.calrolio.utils.ZoomShow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pro.wowapp.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CalrolioMainAdapter extends BaseAdapter {
/**
 * Like-request parameters; replaced with a new list on every like tap.
 */
List<NameValuePair> params1;
/**
 * Comment-request parameters; replaced with a new list on every comment send.
 */
List<NameValuePair> params2;
	/**
	 * Action ids given to the quick action items and compared in their click listener.
	 */
	private static final int TWITTER = 1;
	private static final int FACBOOK = 2;
	/**
	 * Backing list shared by reference with the like and comment tasks started from the rows.
	 */
	ArrayList<GettingTweetModal> gettinglist;
	Activity activity;
	Handler handler;
	String userid;
	public ImageLoader imageLoader; 
	DisplayImageOptions options;
	
	public CalrolioMainAdapter(Activity calrolioMainActivity,
			ArrayList<GettingTweetModal> gettinglist, Handler handler,String userid) {
		this.activity=calrolioMainActivity;
		this.gettinglist=gettinglist;
		this.handler=handler;
		this.userid=userid;
		imageLoader = ImageLoader.getInstance();

		// Caches images in memory and on disk, applies EXIF orientation, and shows ic_launcher as
		// a stub while an image loads.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.showStubImage(R.drawable.ic_launcher)
		.build();
		
	}

	@Override
	public int getCount() {
		// A null list yields an empty view instead of failing.
		return gettinglist!=null?gettinglist.size():0;
	}

	@Override
	public Object getItem(int position) {
		return gettinglist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change if the list is reordered.
		return position;
	}
	
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its ViewHolder in its tag, so the findViewById calls run only when
		// a row is first inflated.
		View view = convertView;
		LayoutInflater inflator = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder viewholder;
		if (view == null) {
			view = inflator.inflate(R.layout.row_calrolio_main, null);
			viewholder = new ViewHolder();
			viewholder.delete_report=(ImageView) view.findViewById(R.id.delete_report);
			viewholder.row=(LinearLayout) view.findViewById(R.id.row);
			viewholder.calrolio_profile_name=(TextView) view.findViewById(R.id.calrolio_profile_name);
			viewholder.calrolio_post_text=(TextView) view.findViewById(R.id.calrolio_post_text);
			viewholder.calrolio_time_text=(TextView) view.findViewById(R.id.calrolio_time_text);
			viewholder.calrolio_profile_img=(ImageView) view.findViewById(R.id.calrolio_profile_img);
			viewholder.calrolio_like=(ImageView) view.findViewById(R.id.calrolio_like);
			viewholder.like_text=(TextView) view.findViewById(R.id.like_text);
			viewholder.calrolio_comments=(ImageView) view.findViewById(R.id.calrolio_comments);
			viewholder.comments_text=(TextView) view.findViewById(R.id.comments_text);
			viewholder.layout_comments=(LinearLayout) view.findViewById(R.id.layout_comments);
			viewholder.layout_like=(LinearLayout) view.findViewById(R.id.layout_like);
			viewholder.upload_image=(ImageView) view.findViewById(R.id.upload_image);
			viewholder.progressBar=(ProgressBar) view.findViewById(R.id.progressBar);
			viewholder.relative_upload_image=(RelativeLayout) view.findViewById(R.id.relative_upload_image);
			view.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) view.getTag();
		}
		/////quick action start
		ActionItem nextItem 	= new ActionItem(FACBOOK, activity.getResources().getDrawable(R.drawable.menu_down_arrow));
		ActionItem prevItem	= new ActionItem(TWITTER, activity.getResources().getDrawable(R.drawable.menu_up_arrow));
		// A new popup and listeners are built on every getView call, so each one stays bound to
		// the row currently at this position.
		final QuickAction quickAction = new QuickAction(activity,0);
		quickAction.addActionItem(nextItem);
		quickAction.addActionItem(prevItem);
		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {			
			public void onItemClick(QuickAction source, int pos, int actionId) {				
				ActionItem actionItem = quickAction.getActionItem(pos);				
				// Both added items carry one of these two ids, and a click on either does nothing.
				if (actionId == FACBOOK||actionId ==TWITTER) {
					// share items are not handled here
				} else {
					Toast.makeText(activity, actionItem.getTitle() + " selected", Toast.LENGTH_SHORT).show();
				}	
			}
		});			
		quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {			
			@Override
			public void onDismiss() {
			}
		});
		viewholder.delete_report.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Anchors the popup to the tapped delete_report icon.
				quickAction.show(v);
			}
		});
		/////quick action end
		viewholder.calrolio_profile_name.setText(gettinglist.get(position).getFirstname());
		viewholder.calrolio_post_text.setText(gettinglist.get(position).getTweet_message());
		viewholder.calrolio_time_text.setText(gettinglist.get(position).getPosting_time());
		String img_str=gettinglist.get(position).getUserimage();
		imageLoader.displayImage(img_str,viewholder.calrolio_profile_img,options);
		// The count is shown with a fixed suffix, for example 12 likes shows as "12 Like".
		viewholder.like_text.setText(gettinglist.get(position).getTweet_likes()+" "+"Like");
		
		// An empty image string hides the whole image area; equals is called on the value, so
		// getTweet_image must not return null.
		if(gettinglist.get(position).getTweet_image().equals(""))
		{viewholder.relative_upload_image.setVisibility(View.GONE);
		viewholder.upload_image.setVisibility(View.GONE);
		viewholder.progressBar.setVisibility(View.GONE);
		}
		else
		{
			viewholder.relative_upload_image.setVisibility(View.VISIBLE);
			
		    // A final copy lets the anonymous listener reach this row's views.
		    final ViewHolder holder = viewholder;
			ImageLoader.getInstance().displayImage(gettinglist.get(position).getTweet_image(), viewholder.upload_image, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					// The spinner is shown while the attached image downloads or is read from
					// cache.
					holder.progressBar.setVisibility(View.VISIBLE);
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					switch (failReason.getType()) {
					case IO_ERROR:
						
						break;
					case DECODING_ERROR:
						
						break;
					case NETWORK_DENIED:
						
						break;
					case OUT_OF_MEMORY:
						
						break;
					case UNKNOWN:
						
						break;
					}
					// Whatever the failure type, the spinner is hidden and the image view keeps
					// its previous visibility.
					holder.progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					holder.progressBar.setVisibility(View.GONE);
					// The image view is made visible only after a successful load, which also
					// undoes GONE left from a recycled row that had no image.
					holder.upload_image.setVisibility(View.VISIBLE);
					
				}
			});
			
		}
		viewholder.upload_image.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The zoom screen receives the image URL under the "imagedata" key, not the
				// bitmap.
				Intent in=new Intent(activity, ZoomShow.class);
				in.putExtra("imagedata",gettinglist.get(position).getTweet_image());
				activity.startActivity(in);
				
			}
		});
		
		viewholder.layout_like.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String status;
				// Sends the opposite of the current state: a post with status "like" (any case)
				// sends "unlike", and anything else sends "like".
				if(gettinglist.get(position).getTweet_status().equalsIgnoreCase("like")){
					status="unlike";
				}
				else{
					status="like";
				}
				params1= new ArrayList<NameValuePair>();
				params1.add(new BasicNameValuePair("userid",userid));
				params1.add(new BasicNameValuePair("tweetid",gettinglist.get(position).getTweet_id()));
				params1.add(new BasicNameValuePair("click", status));
					// The task gets the position and the shared list along with the handler.
					TweetLikeAsynckTask tweetlikeasynck=new TweetLikeAsynckTask(activity,params1, handler,position, gettinglist);
					tweetlikeasynck.execute();
			}
		});
		// Shown as the count plus " Comments", for example "3 Comments".
		viewholder.comments_text.setText(gettinglist.get(position).getTweet_comment_count()+" "+"Comments");
		viewholder.layout_comments.setOnClickListener(new OnClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				Display display =activity.getWindowManager().getDefaultDisplay();
				// The dialog size comes from the raw display size in pixels.
				int width = display.getWidth();
				int height = display.getHeight();
				final Dialog dialog = new Dialog(activity,android.R.style.Theme_Translucent);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.customdialog);
				Window window = dialog.getWindow();
				// The dialog leaves 50 px of width and 250 px of height, so a 1080x1920 display
				// gives a 1030x1670 dialog, centered.
				window.setLayout(width-50, height-250);
				window.setGravity(Gravity.CENTER);
				final EditText editText=(EditText) dialog.findViewById(R.id.editText1);
				Button button=(Button) dialog.findViewById(R.id.button1);
				ListView listView1_all_comments=(ListView) dialog.findViewById(R.id.listView1_all_comments);
				gettinglist.get(position).getTweet_comments();
				// Existing comments for this post fill the dialog's list through CommentAdapter.
				CommentAdapter commentadapter=new CommentAdapter(activity,gettinglist.get(position).getTweet_comments());
				listView1_all_comments.setAdapter(commentadapter);
				button.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						params2= new ArrayList<NameValuePair>();
						params2.add(new BasicNameValuePair("userid",userid));
						params2.add(new BasicNameValuePair("tweetid",gettinglist.get(position).getTweet_id()));
						// The text is sent as typed, so an empty box sends an empty
						// comment_message.
						params2.add(new BasicNameValuePair("comment_message",editText.getText().toString()));
						TweetCommentAsynck tweetcommentasyn=new TweetCommentAsynck(activity,params2, handler,position, gettinglist);
						tweetcommentasyn.execute();
						// The dialog closes as soon as the task starts, without waiting for the
						// server's answer.
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
		
		
		
		
		return view;
	}
	/**
	 * Holds one row's child views so recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder{
		TextView calrolio_profile_name,calrolio_post_text,calrolio_time_text,like_text,comments_text;
		ImageView calrolio_profile_img,upload_image;
		ImageView calrolio_like,calrolio_comments,delete_report;
		LinearLayout row,layout_like,layout_comments;
		RelativeLayout relative_upload_image;
		ProgressBar progressBar;
	}

}
