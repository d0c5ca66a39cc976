/*
 * Shows one picture full screen, scaled to fit, loading the "imagedata" URL through the shared
 * image loader after escaping spaces as %20.
 */
package com.calrolio.chattercontroller;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ShowImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ImageView imageview = new ImageView(this);
		imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
		setContentView(imageview);
		String image_URL = getIntent().getExtras().getString("imagedata");
		ImageLoader.getInstance().displayImage(image_URL.replaceAll(" ", "%20"), imageview);
	}
}
