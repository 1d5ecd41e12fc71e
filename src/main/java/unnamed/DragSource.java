/*
 * Supplies the list that EngineView passes to the engine while a drag source is set.
 */
package unnamed;

import java.util.List;

public  interface DragSource<DRAG_OBJECT, TOUCH_EVENT> {
	List<Object> getDragObjects();
}
