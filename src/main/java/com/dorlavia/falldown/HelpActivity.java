/*
 * Supplies the help screen's content as a list of titled sections: general help paragraphs, one
 * block per bonus paired with its drawable, and two numbered tricks. getSections builds a fresh
 * list on each call and adds the sections in that order.
 */
package com.dorlavia.falldown;

import com.dorlavia.android.util.about.PAboutActivity;
import com.dorlavia.android.util.about.PAboutBlock;
import com.dorlavia.falldown.free.R;

import java.util.ArrayList;

import unnamed.AboutBuilder;
import unnamed.Messages;
import unnamed.Messages;

public class HelpActivity extends PAboutActivity {

	@Override
	public final ArrayList<AboutBuilder> getSections() {

		ArrayList<AboutBuilder> sections = new ArrayList<AboutBuilder>();

		AboutBuilder section = new AboutBuilder(Messages.getString("help"));
		section.addBlock(new PAboutBlock(Messages.getStructureString("help.1"))).addBlock(new PAboutBlock(Messages.getStructureString("help.2")))
				.addBlock(new PAboutBlock(Messages.getStructureString("help.3")));
		sections.add(section);

		section = new AboutBuilder(Messages.getStructureString("bonus"));

		// Each bonus description is paired with the drawable of the matching bonus, so the text
		// keys and drawables must stay aligned when bonuses are added or reordered.
		section.addBlock(new PAboutBlock(Messages.getStructureString("bonus.1"), R.drawable.bonus_point)).addBlock(
				new PAboutBlock(Messages.getStructureString("bonus.2"), R.drawable.bonus_multi_bonus)).addBlock(
				new PAboutBlock(Messages.getStructureString("bonus.3"), R.drawable.bonus_multi_ball)).addBlock(
				new PAboutBlock(Messages.getStructureString("bonus.4"), R.drawable.bonus_slow_speed)).addBlock(
				new PAboutBlock(Messages.getStructureString("bonus.5"), R.drawable.bonus_super_ball));
		sections.add(section);

		section = new AboutBuilder(Messages.getStructureString("tricks"));

		// Tricks use the PAboutBlock form that takes a string, here the labels 1 and 2, instead of
		// a drawable.
		section.addBlock(new PAboutBlock(Messages.getStructureString("trick.1"), "1")).addBlock(
				new PAboutBlock(Messages.getStructureString("trick.2"), "2"));
		sections.add(section);

		return sections;
	}

}
