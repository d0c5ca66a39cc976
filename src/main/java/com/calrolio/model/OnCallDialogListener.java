/*
 * Two callbacks, one to accept a call and one to reject it.
 */
package com.calrolio.model;

public interface OnCallDialogListener {

	public void onAcceptCallClick();

	public void onRejectCallClick();

}
