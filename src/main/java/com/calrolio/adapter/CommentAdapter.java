/*
 * Binds a list of tweet comments to rows that show the comment text, the commenter's name and
 * their picture. Row views are reused through a ViewHolder tag, and pictures go through a separate
 * ImageLoader class that is built with the activity.
 */
package com.calrolio.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrolio.model.TweetCommentsModal;
import com.pro.wowapp.R;
import com.galdetec.imageloader.ImageLoader;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter{
	Activity activity;
	ArrayList<TweetCommentsModal> tweet_comment;
	public ImageLoader imageLoader;
	 /**
	  * Holds the holder of the row bound most recently; every getView call overwrites it.
	  */
	 com.calrolio.adapter.CommentAdapter.ViewHolder viewholder;
	
	public CommentAdapter(Activity activity,
			ArrayList<TweetCommentsModal> tweet_comments) {
		this.activity=activity;
		this.tweet_comment=tweet_comments;
		imageLoader=new ImageLoader(activity);
	}

	@Override
	public int getCount() {
		return tweet_comment.size();
	}

	@Override
	public Object getItem(int postion) {
		// Returns the position boxed as an Integer, not the comment model at it.
		return postion;
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewholder = null;
		View vi = convertView;
		 LayoutInflater inflater=(LayoutInflater)activity
                 .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if (vi == null) {
			vi = inflater.inflate(R.layout.row_comment_show, null);
			viewholder =new ViewHolder();
			viewholder.text_row_comment=(TextView)vi.findViewById(R.id.text_row_comment);
			viewholder.comment_person_name=(TextView)vi.findViewById(R.id.comment_person_name);
			viewholder.comment_user_image=(ImageView)vi.findViewById(R.id.comment_user_image);
			vi.setTag(viewholder);
		}
		else
		{
			viewholder=(ViewHolder) vi.getTag();
		}
		viewholder.text_row_comment.setText(tweet_comment.get(position).getMessage());
		viewholder.comment_person_name.setText(tweet_comment.get(position).getUser_name());
        String img_str=tweet_comment.get(position).getUser_image();
        // Spaces in the image URL are percent-encoded before loading, so "pics/my photo.jpg"
        // becomes "pics/my%20photo.jpg". A null user image would throw here.
        imageLoader.DisplayImage(img_str.replaceAll(" ", "%20"), viewholder.comment_user_image);
		return vi;
	}
	static class ViewHolder {
		TextView text_row_comment;
		TextView comment_person_name;
		ImageView comment_user_image;
		}
}
