/*
 * Runnable that renames each view in a list, replacing its transition name with the value the map
 * holds for that name. A view whose name is not a key in the map gets a null transition name.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.Map;

final class NameMappingRunnable implements Runnable {
    final ArrayList views;
    final Map nameMap;

    NameMappingRunnable(ArrayList list, Map map) {
        this.views = list;
        this.nameMap = map;
    }

    @Override
    public void run() {
        int numSharedElements = this.views.size();
        for (int i = 0; i < numSharedElements; i++) {
            android.view.View view = (View) views.get(i);
            String transitionName = view.getTransitionName();
            view.setTransitionName((String) nameMap.get(transitionName));
        }
    }
}
