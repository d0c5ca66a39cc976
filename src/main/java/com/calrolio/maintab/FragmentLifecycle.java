/*
 * Two no-argument callbacks implemented by the tab fragments in this package.
 */
package com.calrolio.maintab;

public interface FragmentLifecycle { public void onPauseFragment(); public void onResumeFragment(); }
