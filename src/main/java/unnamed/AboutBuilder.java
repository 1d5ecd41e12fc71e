/*
 * Collects an optional title and an ordered list of PAboutBlock entries; addBlock returns the
 * builder so calls can be chained.
 */
package unnamed;

import com.dorlavia.android.util.about.PAboutBlock;

import java.util.ArrayList;

public final class AboutBuilder {

	public String title;
	
	public final ArrayList<PAboutBlock> blocks;
	
	public AboutBuilder() {
		this(null);
	}
	
	public AboutBuilder(final String title) {
		this.blocks = new ArrayList<PAboutBlock>();
		this.title = title;
	}
	
	/**
	 * The null check never fails, since every constructor assigns blocks.
	 */
	public final AboutBuilder addBlock(final PAboutBlock block) {
		if(blocks != null) {
			blocks.add(block);
		}
		return this;
	}
	
}
