/*
 * Builds a portrait about screen from sections that a subclass supplies. initHelper puts a
 * scrolling vertical column in the center of a BorderLayout, and for each section adds a styled
 * title followed by a table with one row per block, each row shaped by the block's type. The
 * padding fields are in dp and are converted to pixels only while initHelper builds the views, so
 * a subclass can change them before then. releaseHelpers recycles the icon bitmap that the field
 * still holds.
 */
package com.dorlavia.android.util.about;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dorlavia.android.util.Style;
import com.dorlavia.android.util.app.PActivity;

import java.util.ArrayList;

import unnamed.AboutBuilder;
import unnamed.BitmapUtils;
import unnamed.BorderLayout;

public abstract class PAboutActivity extends PActivity {

	protected BorderLayout contentView;
	
	/**
	 * Vertical padding of a block text, in dp
	 */
	protected int blockVerticalPadding = 5;
	
	/**
	 * Horizontal padding of a block text, in dp
	 */
	protected int blockHorizontalPadding = 5;
	
	/**
	 * Horizontal padding around the icon image, in dp
	 */
	protected int iconPadding = 10;
	
	/**
	 * Vertical padding of a section title, in dp
	 */
	protected int titleVerticalPadding = 10;
	
	/**
	 * Horizontal padding of a section title, in dp
	 */
	protected int titleHorizontalPadding = 5;
	private Bitmap iconBitmap;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		super.onCreate(savedInstanceState);
	}

	@Override
	public void initHelper() {
		super.initHelper();
		// The layout is kept in a protected field so subclasses can reach it; only its center is
		// filled, at the end of initHelper.
		contentView = new BorderLayout(this);
		setContentView(contentView);	
		
		LinearLayout central = Style.createLinearLayout(this);
		central.setOrientation(LinearLayout.VERTICAL);
		central.setGravity(Gravity.CENTER);
		
		LinearLayout global = Style.createLinearLayout(this);
		global.setOrientation(LinearLayout.VERTICAL);
		global.setGravity(Gravity.CENTER);
				
		ScrollView scrollView = new ScrollView(this);
		
		//Get information
		ArrayList<AboutBuilder> sections = getSections();
		
		// An empty list leaves an empty column inside the scroll view; a null list would throw
		// here.
		if (!sections.isEmpty()) {
			for (AboutBuilder info : sections) {
				
				// Each section gets its own table, added to the column after its title so the
				// title sits above its rows.
				TableLayout table = new TableLayout(this);
				
				//Create title
				String title = info.title;
				if (title != null && title.length() > 0) {
					TextView text = Style.createTitleTextView(this);
					text.setGravity(Gravity.CENTER);
					text.setText(title);
					text.setPadding(
							BitmapUtils.dpToPx(this, titleHorizontalPadding), 
							BitmapUtils.dpToPx(this, titleVerticalPadding), 
							BitmapUtils.dpToPx(this, titleHorizontalPadding), 
							BitmapUtils.dpToPx(this, titleVerticalPadding));
					global.addView(text);
				}
				
				ArrayList<PAboutBlock> items = info.blocks;
				if (items != null && !items.isEmpty()) {
					for (PAboutBlock block : items) {
						TextView text = Style.createBaseTextView(this);
						text.setPadding(
								BitmapUtils.dpToPx(this, blockHorizontalPadding), 
								BitmapUtils.dpToPx(this, blockVerticalPadding), 
								BitmapUtils.dpToPx(this, blockHorizontalPadding), 
								BitmapUtils.dpToPx(this, blockVerticalPadding));
						text.setText(block.text);
						switch (block.type) {
						case SIMPLE:
							// Simple rows have a single cell, so column 0 is allowed to shrink and
							// long text wraps instead of widening the table.
							table.setColumnShrinkable(0, true);
							TableRow tr = new TableRow(this);
							tr.addView(text);
							table.addView(tr);
							break;
						case NUMBERED:
							// The number cell takes column 0, so only the text column shrinks and
							// the number keeps its natural width.
							table.setColumnShrinkable(1, true);
							TextView number = Style.createTextView(this, "style.text.size", "style.text.title.color");
							// For example, number "3" shows "3) ". A null or empty number still
							// adds an empty cell, which keeps the text in column 1.
							if (block.number != null && block.number.length() > 0) {
								number.setText(block.number + ") ");
							}
							final TableRow numberTr = new TableRow(this);
							numberTr.setGravity(Gravity.TOP);
							numberTr.addView(number);
							numberTr.addView(text);
							table.addView(numberTr);
							break;
						case ICONIFIED:
							// The icon occupies column 0 here, so column 1 holding the text is the
							// one that wraps.
							table.setColumnShrinkable(1, true);
							final ImageView icon = new ImageView(this);
							icon.setPadding(BitmapUtils.dpToPx(this, iconPadding), 0, BitmapUtils.dpToPx(this, iconPadding), 0);
							// The field holds the latest scaled icon, which releaseHelpers
							// recycles.
							iconBitmap = BitmapUtils.scaleBitmap(getResources(), block.iconResource, BitmapUtils.dpToPx(this, block.iconHeight), BitmapUtils.dpToPx(this, block.iconWidth));
							icon.setImageBitmap(iconBitmap);
														
							final TableRow tableRow = new TableRow(this);
							tableRow.setGravity(Gravity.CENTER_VERTICAL);
							tableRow.addView(icon);
							tableRow.addView(text);
							
							table.addView(tableRow);
							break;
						default:
							break;
						}
					}
				}
				global.addView(table);
			}
		}
		
		// A ScrollView takes a single direct child, which is why every section goes into one
		// column that is then wrapped.
		scrollView.addView(global);
		central.addView(scrollView);
		contentView.setCenter(central);
	}
	
	@Override
	public final void releaseHelpers() {
		super.releaseHelpers();
		
		//Release big element
		if (iconBitmap != null) {
			iconBitmap.recycle();
			iconBitmap = null;
		}
	}

	/**
	 * Called once from initHelper; sections and their blocks are laid out in list order, and the
	 * result must not be null.
	 */
	public abstract ArrayList<AboutBuilder> getSections();
}
