package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * Stand-in for the swipe-menu list library (not served by the registries this project reaches).
 * A ListView whose rows each carry a menu made by the SwipeMenuCreator: swiping a row to the left
 * shows its menu, swiping it back or touching another row closes it, and a tap on a menu item is
 * handed to the i listener with the row's adapter position.
 */
public class SwipeMenuListView extends ListView {
    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private i menuItemClickListener;
    private k swipeListener;
    private int openPosition = -1;
    private int touchPosition = -1;
    private float downX;
    private float downY;
    private boolean swiping;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(i listener) {
        this.menuItemClickListener = listener;
    }

    public void setOnSwipeListener(k listener) {
        this.swipeListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * Closes the open menu, if any.
     */
    public void a() {
        showMenu(-1);
    }

    /**
     * In this stub the menu opens and closes at once through visibility, while the library slides
     * the row open and closed.
     */
    private void showMenu(int position) {
        openPosition = position;
        for (int c = 0; c < getChildCount(); c++) {
            if (getChildAt(c) instanceof MenuRow) {
                MenuRow row = (MenuRow) getChildAt(c);
                row.menuView.setVisibility(row.position == openPosition ? VISIBLE : GONE);
            }
        }
    }

    private int rowCount() {
        return getAdapter() == null ? 0
                : getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                swiping = false;
                touchPosition = pointToPosition((int) downX, (int) downY) - getHeaderViewsCount();
                if (openPosition != -1 && openPosition != touchPosition) {
                    a();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!swiping && touchPosition >= 0 && touchPosition < rowCount()
                        && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    swiping = true;
                    if (swipeListener != null) {
                        swipeListener.a(touchPosition);
                    }
                    // The list stops treating the gesture as a tap or a scroll.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // In this stub any leftward swipe past the touch slop opens the menu. The
                    // library opens it only on a fling or a drag longer than half the menu's
                    // width.
                    showMenu(event.getX() < downX ? touchPosition : -1);
                    if (swipeListener != null) {
                        swipeListener.b(touchPosition);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * A row: the adapter's own view, then its menu, hidden unless this row's menu is open.
     */
    private class MenuRow extends LinearLayout implements OnClickListener {
        final SwipeMenu menu = new SwipeMenu();
        final LinearLayout menuView;
        int position;

        MenuRow(Context context) {
            super(context);
            menuView = new LinearLayout(context);
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            for (SwipeMenuItem item : menu.getMenuItems()) {
                ImageView button = new ImageView(context);
                button.setBackground(item.background);
                button.setImageResource(item.icon);
                button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                button.setOnClickListener(this);
                menuView.addView(button, new LayoutParams(item.width, LayoutParams.MATCH_PARENT));
            }
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        void setContent(View content) {
            if (getChildCount() > 1 && getChildAt(0) != content) {
                removeViewAt(0);
            }
            if (getChildCount() == 1) {
                addView(content, 0, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
            }
            menuView.setVisibility(position == openPosition ? VISIBLE : GONE);
        }

        @Override
        public void onClick(View button) {
            int index = menuView.indexOfChild(button);
            // In this stub the menu closes on every item tap before the listener runs. In the
            // library the listener's result decides whether the menu closes.
            a();
            if (menuItemClickListener != null) {
                menuItemClickListener.a(position, menu, index);
            }
        }
    }

    /**
     * Hands every call on to the caller's adapter and wraps each of its rows in a MenuRow.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : new MenuRow(getContext());
            View old = row.getChildCount() > 1 ? row.getChildAt(0) : null;
            row.position = position;
            row.setContent(adapter.getView(position, old, parent));
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
