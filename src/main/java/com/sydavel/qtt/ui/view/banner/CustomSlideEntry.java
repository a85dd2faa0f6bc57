/*
 * Data for one banner slide; each constructor fills some fields and the rest keep their initial
 * values.
 */
package com.sydavel.qtt.ui.view.banner;

import com.leon.base.base.BaseEntity;

public class CustomSlideEntry extends BaseEntity {
	public int id;
	public String link = "";
	public String imagePath = "null";
	public int width;
	public int height;

	public CustomSlideEntry() {
		super();
	}

	public CustomSlideEntry(String path) {
		super();
		imagePath = path;
	}

	public CustomSlideEntry(String imgPath, String url) {
		super();
		imagePath = imgPath;
		link = url;
	}

	/**
	 * Here the url argument is stored in imagePath, and link keeps its empty default.
	 */
	public CustomSlideEntry(int id, String url) {
		super();
		this.id = id;
		imagePath = url;
	}
}
