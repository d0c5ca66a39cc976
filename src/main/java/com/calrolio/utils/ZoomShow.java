/*
 * Shows one image full-screen without a title bar. It reads the URL from the launching intent's
 * "imagedata" extra and loads it into a pinch-zoomable GestureImageView through the shared
 * Universal Image Loader, caching in memory and on disk. Each load failure type ends in a plain
 * break with no action, so only a successful load changes the view.
 */
package com.calrolio.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.polites.android.GestureImageView;
import com.pro.wowapp.R;

public class ZoomShow extends Activity {
    String image_URL;
    private GestureImageView imageview;
    DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android throws if a window feature is requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.zoom_show);
        // The launching intent must carry extras; if it has none, getExtras() returns null and
        // this line throws.
        image_URL = getIntent().getExtras().getString("imagedata");
        imageview = (GestureImageView) findViewById(R.id.image);
        // With both caches on, reopening the same URL can be served without downloading it again.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // The library's singleton must be initialized with a configuration before displayImage is
        // called, or the loader throws.
        ImageLoader.getInstance().displayImage(
                image_URL, imageview, options,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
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
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        // Only the success callback touches visibility, so the view is shown only
                        // after a bitmap has loaded.
                        imageview.setVisibility(View.VISIBLE);

                    }
                });
    }
}
