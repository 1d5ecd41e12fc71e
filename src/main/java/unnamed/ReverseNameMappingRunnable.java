/*
 * Reverses a name mapping. For each view that has a transition name, it finds the first map key
 * whose value equals that name and makes that key the view's new name. If no entry matches, the
 * name becomes null, and views without a name are left unchanged. When several keys share a value,
 * the map's iteration order decides which key is used.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.Map;

final class ReverseNameMappingRunnable implements Runnable {
    final ArrayList views;
    final Map nameMap;

    ReverseNameMappingRunnable(ArrayList list, Map map) {
        this.views = list;
        this.nameMap = map;
    }

    @Override
    public void run() {
        int numSharedElements = this.views.size();
        for (int i = 0; i < numSharedElements; i++) {
            android.view.View view = (View) views.get(i);
            String name = view.getTransitionName();
            if (name != null) {
                // Name whose mapped value is the current one, or null if none matches
                String key = null;
                for (Map.Entry<String, String> entry : ((Map<String, String>) nameMap).entrySet()) {
                    if (name.equals(entry.getValue())) {
                        key = entry.getKey();
                        break;
                    }
                }
                view.setTransitionName(key);
            }
        }
    }
}
