/*
 * An ArrayAdapter that fills itself from loadPage, which runs on an AndroidWorker pool thread,
 * while a loading footer view is shown. getView returns that footer at a mode-dependent position
 * while hasMore is true, and starts a LoadTask the first time the footer is created. The task's
 * onFinished runs on the handler's thread; it adds or replaces items, updates page and hasMore,
 * drops the footer and notifies the list. reset clears everything and bumps a generation counter,
 * so a load already in flight throws away its result.
 */
package com.dorlavia.android.util.widget.list;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dorlavia.android.util.widget.AndroidWorker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import unnamed.AnimationFactory;
import unnamed.ObjectTextLayout;
import unnamed.PlainLinearLayout;
import unnamed.SyncIconView;

public abstract class PListAdapter<CONTENT> extends ArrayAdapter<CONTENT> {
	
	protected static final Logger logger = Logger.getLogger(PListAdapter.class.getName());
	
	/**
	 * When true, pageSize grows to the largest page returned. For example, with pageSize 20, a
	 * 25-item page makes later ENDLESS loads ask for 25 and expect 25 for a full page.
	 */
	protected boolean autoGrow;

    private View footerView;

    public static enum Mode {
        NONE, PAGINATION, ENDLESS
    }

    private static final Handler handler = new Handler();

    // Whether there is more to load or not
    private AtomicBoolean hasMore;
    // Current page number (starting 0)
    private int page;

    // Items loaded per page at once
    private int pageSize;

    /**
     * The constructor sets this to NONE; subclasses change it to pick the footer position and the
     * paging rules.
     */
    protected Mode mode;

    // Position of currently loading item
    private int loadingPosition;

    // Counts resets, so a load started before one is dropped when it finishes
    private int generation;

    /**
     * @see #reset()
     */
    public PListAdapter(Context context) {
        this(context, 0);
    }

    /**
     * @see #reset()
     */
    public PListAdapter(Context context, int pageSize) {
        this(context, new ArrayList<CONTENT>(), pageSize);
    }
    
    /**
     * @see #reset()
     */
    private PListAdapter(Context context, List<CONTENT> items, int pageSize) {
        super(context, 0);
        this.mode = Mode.NONE;
        this.footerView = null;
        this.hasMore = new AtomicBoolean(true);
        this.loadingPosition = -1;

        addItems(items);
        this.pageSize = pageSize;
        loadingPosition = -1;
        hasMore.set(true);
        // page starts at the number of full pages already held; the pageSize 0 case avoids
        // dividing by zero. For example, 45 items with pageSize 20 gives page 2.
        if (pageSize == 0) {
            page = 0;
        } else {
            page = super.getCount() / pageSize;
        }
    }
    
    /**
     * Implementation should load {@code page} and return the loaded {@link List}.
     * @param page the page number
     * @param pageSize the number of items per page
     * @return the loaded items, or null when there is nothing more
     */
    protected abstract List<CONTENT> loadPage(int page, int pageSize);
    
    protected abstract void onLoadError(Throwable e);
    
    /**
     * Removes all items from the adapter's collection
     */
    public final void reset() {
        page = 0;
        // Each LoadTask records generation when it is constructed, so bumping it here makes any
        // task started before this reset return early in onFinished.
        generation++;
        // Clearing the footer lets the next getView at the footer position create a new one and
        // start a fresh load.
        footerView = null;
        hasMore.set(true);
        clear();
    }
    
    private void showFooter() {
        footerView = new SyncIconView(this.getContext());
        // Each footer is a new SyncIconView running the loading animation.
        footerView.startAnimation(AnimationFactory.createLoadingAnimation());
    }

    /**
     * Positions outside the real item range, such as the extra slot counted by getCount, get a
     * blank PlainLinearLayout, or else the recycled view is hidden. For example, with 3 items,
     * position 3 gives the blank view.
     */
    protected final View getItemOrFooter(int position, View convertView) {
    	CONTENT item = null;
        if (position >= 0 && position < super.getCount()) {
            item = getItem(position);
        }
        if (item == null) {
            if (convertView == null) {
                convertView = new PlainLinearLayout(getContext());
            } else {
                convertView.setVisibility(View.INVISIBLE);
            }
        } else {
            convertView = bindItemView(item, convertView, position);
        }

        return convertView;
    }

    /**
     * Creates the view that shows a single item.
     * @param item the item to show
     * @param convertView the view to reuse, if any
     * @param position the position of the item
     * @return the view showing the item
     */
    protected View bindItemView(final CONTENT item, final View convertView, final int position){
    	// Builds a new ObjectTextLayout on every call and ignores convertView and position.
    	final ObjectTextLayout layout = new ObjectTextLayout(this.getContext());
    	layout.setObject(item);
    	
        return layout;
    }

    /**
     * Hook called after each load: with the new list, or with null when loadPage signalled the
     * end.
     */
    protected void onItemsLoaded(List<CONTENT> newItems) {
    }
    
    public final void addItems(final List<CONTENT> items){
        for (CONTENT item : items) {
            // super.add notifies per item unless notifyOnChange is off; onFinished turns it off
            // around the bulk add.
            super.add(item);
        }
    }

    /** ArrayAdapter member override **/
    @Override
    /**
     * This returns actual item count in the adapter's collection, plus 1 if there is more.
     */
    public int getCount() {
        // Every mode reserves one extra slot for the footer while hasMore is true. For example, 10
        // items report a count of 11, and 10 again once hasMore turns false.
        if(hasMore.get()){
            switch(mode){
            case PAGINATION:
            case ENDLESS:
            case NONE:
                return super.getCount() + 1;
            default:
                return super.getCount();
            }
        }else{
            return super.getCount();
        }
    }

    /** ArrayAdapter member override **/
    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        // NONE and PAGINATION put the footer at position 0 while hasMore is true; ENDLESS puts it
        // at the real item count, just after the last item. A null footerView doubles as the
        // no-load-running check, so only the first request starts a LoadTask and later calls
        // return the same footer.
        switch(mode){
        case NONE:
            if (position == 0 && hasMore.get()) {
                if(this.footerView == null){
                    showFooter();
                    loadingPosition = 0;
                    new LoadTask().execute();
                }
                return footerView;
            }
            break;
        case PAGINATION:
            if (position == 0 && hasMore.get()) {
                if(footerView == null){
                    showFooter();
                    loadingPosition = 0;
                    new LoadTask().execute();
                }
                return footerView;
            }
            break;
        case ENDLESS:
            if (position == super.getCount() && hasMore.get()) {
                if(footerView == null){
                    showFooter();
                    loadingPosition = position;
                    new LoadTask().execute();
                }
                return footerView;
            }
            break;
        default:
            break;
        }
        return getItemOrFooter(position, itemView);
    }

    final class LoadTask extends AndroidWorker<Void, Void, List<CONTENT>> {
        
        private final boolean fromStart;
        /**
         * The field initialiser captures the adapter's generation at the moment getView creates
         * the task.
         */
        private final int generation = PListAdapter.this.generation;

        public LoadTask() {
            this.fromStart = false;
        }

        @SuppressWarnings("unchecked")
        @Override
        public final void onFinished() {
            
            if (generation != PListAdapter.this.generation) {
                return;
            }
            try{
                // get() does not wait here, because onFinished is posted from the future's done().
                // If loadPage threw, get() throws an ExecutionException, which the catch below
                // handles.
                List<CONTENT> newItems = this.future.get();
                // A null result ends loading in every mode. The footer is removed and hasMore is
                // cleared, so getCount drops its extra slot.
                if(newItems == null){
                    // End of list.
                    switch(mode){
                    case ENDLESS:
                    case PAGINATION:
                    case NONE:
                        hasMore.set(false);
                        if (footerView != null) {
                            footerView.clearAnimation();
                            // Passes the footer as the view to reuse at loadingPosition. Where
                            // that position has no item, the footer is set invisible; where it has
                            // one, a fresh item view is built and refreshed instead.
                            getItemOrFooter(loadingPosition, footerView).refreshDrawableState();
                            footerView.setVisibility(View.INVISIBLE);
                            footerView = null;
                        }
                        loadingPosition = -1;
                        break;
                    default:
                        break;
                    }
                    
                    onItemsLoaded(null);
                }else{

                    if(autoGrow){
                        int count = newItems.size();
                        if (count > pageSize) {
                            pageSize = count;
                        }
                    }
                    
                    // Notifications are paused, so the clear and the item-by-item adds lead to a
                    // single notifyDataSetChanged at the end.
                    setNotifyOnChange(false);
                    
                    // NONE and PAGINATION load only once. ENDLESS advances page and keeps going
                    // only after a full page: with pageSize 20, 20 items keep hasMore true and 12
                    // clear it. With pageSize 0, any list keeps it true.
                    switch(mode){
                    case PAGINATION:
                    case NONE:
                        hasMore.set(false);
                        break;
                    case ENDLESS:
                        page++;
                        hasMore.set(null != newItems && newItems.size() >= pageSize);
                        break;
                    default:
                        break;
                    }

                    switch(mode){
                    case PAGINATION:
                    case NONE:
                        // NONE and PAGINATION replace the content instead of appending.
                        clear();
                        break;
                    default:
                        break;
                    }
                    
                    addItems(newItems);

                    switch(mode){
                    case PAGINATION:
                    case ENDLESS:
                    case NONE:
                        if (footerView != null) {
                            footerView.clearAnimation();
                            getItemOrFooter(loadingPosition, footerView).refreshDrawableState();
                            footerView.setVisibility(View.INVISIBLE);
                            // Nulling the footer lets the next getView at the new end position, in
                            // ENDLESS, start the next page.
                            footerView = null;
                        }
                        loadingPosition = -1;
                        break;
                    default:
                        break;
                    }
                    
                    onItemsLoaded(newItems);
                    
                    setNotifyOnChange(true);
                    notifyDataSetChanged();

                }
            }catch (Throwable e) {
                // Notifications are switched back on first, because an exception may have been
                // thrown after they were paused. Loading then stops for good and the footer is
                // hidden, but footerView is not cleared.
                setNotifyOnChange(true);
                
                hasMore.set(false);
                if (footerView != null) {
                    footerView.clearAnimation();
                    footerView.setVisibility(View.INVISIBLE);
                }
                notifyDataSetInvalidated();
                
                onLoadError(e);
            }
        }

        @Override
        public final List<CONTENT> doInBackground() {
            // Runs on a pool thread, not the UI thread, reading page and pageSize as they are when
            // the task starts.
            return loadPage(page, pageSize);
        }

    };
}
