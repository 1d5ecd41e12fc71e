package com.dorlavia.android.util.about;

/**
 * One row of an about section. The constructor used fixes its TYPE.
 */
public final class PAboutBlock {
	
	public enum TYPE {
		/**
		 * A plain text row
		 */
		SIMPLE,
		
		/**
		 * A number placed before the text
		 */
		NUMBERED,
		
		/**
		 * An icon placed before the text
		 */
		ICONIFIED
	}
	
	TYPE type;
	
	String text;
	
	String number;
	
	int iconResource;
	
	int iconWidth;
	
	int iconHeight;

	public PAboutBlock(String text) {
		this.type = TYPE.SIMPLE;
		this.text = text;
	}

	public PAboutBlock(String text, int iconResource) {
		this.type = TYPE.ICONIFIED;
		this.text = text;
		this.iconResource = iconResource;
		// The icon size defaults to 50 dp each way and is converted to pixels when shown.
		this.iconWidth = 50;
		this.iconHeight = 50;
	}

	public PAboutBlock(String text, String number) {
		this.type = TYPE.NUMBERED;
		this.text = text;
		// Shown as the number followed by ") ".
		this.number = number;
	}


}
