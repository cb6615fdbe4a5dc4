/* Stand-in for the bilgetech list library, which no registry serves: what this app calls. */
package com.bilgetech.widgets;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class RecyclerViewLayout extends SwipeRefreshLayout {
    private final RecyclerView recyclerView;

    public RecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setDataAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    /** Whether a pull may refresh. */
    public void setSwipeable(boolean swipeable) {
        setEnabled(swipeable);
    }

    /** The listener runs on a pull; the spinner stops once it returns. */
    @Override public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(() -> {
            listener.onRefresh();
            setRefreshing(false);
        });
    }
}
