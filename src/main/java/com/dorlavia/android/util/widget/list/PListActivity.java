/*
 * An activity whose content is one vertical LinearLayout holding a single ListView that takes the
 * available height. initHelper builds this layout through initLayout. setAdapter then attaches a
 * PListAdapter to that ListView, so it needs initHelper to have run first, or listView is still
 * null.
 */
package com.dorlavia.android.util.widget.list;

import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorlavia.android.util.Style;
import com.dorlavia.android.util.app.PActivity;

public class PListActivity<CONTENT> extends PActivity {

    protected PListAdapter<CONTENT> adapter;
    protected ListView listView;
    
    @Override
    public void initHelper() {
        super.initHelper();
        
        initLayout();
    }
    
    public final void setAdapter(final PListAdapter<CONTENT> adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }
    
	protected void initLayout() {
		LinearLayout ll = Style.createLinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		listView = new ListView(this);
		// WRAP_CONTENT with weight 1 lets the list grow into all of the vertical space left in the
		// layout.
		listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		ll.addView(listView);
		this.setContentView(ll);
	}
}
