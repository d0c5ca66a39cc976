package com.calrolio.maintab;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager{
	private boolean isSwipeEnabled;
	   
	   public CustomViewPager(Context context, AttributeSet attrs) {
	        super(context, attrs);
	     
	    }
	     
	    @Override
	    public boolean onTouchEvent(MotionEvent pMotionEvent) {
	        if (this.isSwipeEnabled) {
	            return super.onTouchEvent(pMotionEvent);  
	        }
	 
	        // Swiping between pages is disabled
	        return false;
	    }
	 
	    @Override
	    public boolean onInterceptTouchEvent(MotionEvent pMotionEvent) {
	        if (this.isSwipeEnabled) {
	           
	            return super.onInterceptTouchEvent(pMotionEvent);
	        }
	 
	        // Swiping between pages is disabled
	        return false;
	    }
	    public void setPagingEnabled(boolean enabled) {
	        this.isSwipeEnabled = enabled;
	       
	    }
	   public boolean getPagingEnabled() {
	            return isSwipeEnabled;
	        
	   }
}
