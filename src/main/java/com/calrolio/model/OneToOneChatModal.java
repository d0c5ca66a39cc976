package com.calrolio.model;

/**
 * One chat message as the history reply gives it: who sent it to whom, the text, its time and
 * date, the typing flag and the other member's app status.
 */
public class OneToOneChatModal {

	/**
	 * OneToGroupChat fills only chat_members, message and time. The other fields stay null on that
	 * screen.
	 */
	private String chat_members, message, time, date, istyping, app_status,
			member_name;

	public String getChat_members() {
		return chat_members;
	}

	public void setChat_members(String chat_members) {
		this.chat_members = chat_members;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getIstyping() {
		return istyping;
	}

	public void setIstyping(String istyping) {
		this.istyping = istyping;
	}

	public String getApp_status() {
		return app_status;
	}

	public void setApp_status(String app_status) {
		this.app_status = app_status;
	}

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}
}
