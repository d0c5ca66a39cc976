/*
 * Holds a sticker pack: its id, title and title picture, and its stickers as Child objects, each
 * with an id, picture, name and html code, all set through plain setters. Child is an inner class,
 * so each one is tied to an enclosing Parent and is created as parent.new Child().
 */
package com.calrolio.totalgroupchat;

import java.util.ArrayList;

/**
 * A sticker pack with its stickers (Child).
 */
public class Parent {

	private String id;
	private String title;
	private String titleImage;
	/**
	 * The setter keeps the caller's list itself, so later changes to that list show through
	 * getChild; it is null until set.
	 */
	private ArrayList<Child> child;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitleImage() {
		return titleImage;
	}
	public void setTitleImage(String titleImage) {
		this.titleImage = titleImage;
	}
	public ArrayList<Child> getChild() {
		return child;
	}
	public void setChild(ArrayList<Child> child) {
		this.child = child;
	}

	/**
	 * One sticker: its picture and the html code typed for it.
	 */
	public class Child {

		private String id;
		private String image;
		private String name;
		private String htmlCode;

		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getImage() {
			return image;
		}
		public void setImage(String image) {
			this.image = image;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getHtmlCode() {
			return htmlCode;
		}
		public void setHtmlCode(String htmlCode) {
			this.htmlCode = htmlCode;
		}
	}
}
