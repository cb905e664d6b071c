// Stand-in for the pull-to-refresh fork's GridViewWithHeaderAndFooter: a GridView whose header and footer views span a whole row.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

public class GridViewWithHeaderAndFooter extends GridView {

    private final List<FullWidthRow> mHeaderRows = new ArrayList<FullWidthRow>();
    private final List<FullWidthRow> mFooterRows = new ArrayList<FullWidthRow>();
    private HeaderFooterAdapter mAdapter;
    /** Columns the adapter lays its cells out for; the grid knows its count only once measured. */
    private int mColumns = 1;

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View v) {
        mHeaderRows.add(new FullWidthRow(v));
        rowsChanged();
    }

    public void addFooterView(View v) {
        mFooterRows.add(new FullWidthRow(v));
        rowsChanged();
    }

    public boolean removeFooterView(View v) {
        for (int i = 0; i < mFooterRows.size(); i++) {
            FullWidthRow row = mFooterRows.get(i);
            if (row.getChildAt(0) == v) {
                row.removeView(v);
                mFooterRows.remove(i);
                rowsChanged();
                return true;
            }
        }
        return false;
    }

    private void rowsChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter == null ? null : new HeaderFooterAdapter(adapter);
        super.setAdapter(mAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getNumColumns() > 0 && getNumColumns() != mColumns) {
            mColumns = getNumColumns();
            rowsChanged();
        }
    }

    /** Holds a header or footer view and measures as wide as the grid's content. */
    private class FullWidthRow extends FrameLayout {
        FullWidthRow(View v) {
            super(v.getContext());
            addView(v, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            GridViewWithHeaderAndFooter grid = GridViewWithHeaderAndFooter.this;
            int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * An empty cell that fills out a row after a full-width row or after the last item. It takes
     * the height of the cell before it in the row, since the grid starts the next row below the
     * row's last cell.
     */
    private static class Filler extends View {
        Filler(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            ViewGroup parent = (ViewGroup) getParent();
            int index = parent == null ? -1 : parent.indexOfChild(this);
            int height = index > 0 ? parent.getChildAt(index - 1).getMeasuredHeight() : 0;
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    /**
     * Cells in order: each header row (the header view, then fillers), the items (then fillers to
     * end their last row), each footer row.
     */
    private class HeaderFooterAdapter extends BaseAdapter implements WrapperListAdapter {
        private final ListAdapter mWrapped;

        HeaderFooterAdapter(ListAdapter wrapped) {
            mWrapped = wrapped;
        }

        private int headerCells() {
            return mHeaderRows.size() * mColumns;
        }

        private int itemCells() {
            return (mWrapped.getCount() + mColumns - 1) / mColumns * mColumns;
        }

        /** Index in the wrapped adapter, or -1 for a header, filler or footer cell. */
        private int itemIndex(int position) {
            int index = position - headerCells();
            return index >= 0 && index < mWrapped.getCount() ? index : -1;
        }

        @Override
        public int getCount() {
            return headerCells() + itemCells() + mFooterRows.size() * mColumns;
        }

        @Override
        public Object getItem(int position) {
            int index = itemIndex(position);
            return index < 0 ? null : mWrapped.getItem(index);
        }

        @Override
        public long getItemId(int position) {
            int index = itemIndex(position);
            return index < 0 ? -1 : mWrapped.getItemId(index);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int index = itemIndex(position);
            return index >= 0 && mWrapped.isEnabled(index);
        }

        @Override
        public int getViewTypeCount() {
            return mWrapped.getViewTypeCount();
        }

        /** Header, footer and filler cells are never recycled. */
        @Override
        public int getItemViewType(int position) {
            int index = itemIndex(position);
            return index < 0 ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER : mWrapped.getItemViewType(index);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int index = itemIndex(position);
            if (index >= 0) {
                return mWrapped.getView(index, convertView, parent);
            }
            int cell = position - headerCells();
            if (cell < 0) {
                cell = position;
                if (cell % mColumns == 0) {
                    return mHeaderRows.get(cell / mColumns);
                }
            } else {
                cell -= itemCells();
                if (cell >= 0 && cell % mColumns == 0) {
                    return mFooterRows.get(cell / mColumns);
                }
            }
            return new Filler(parent.getContext());
        }

        /** Changes in the wrapped adapter reach the grid too. */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            mWrapped.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            mWrapped.unregisterDataSetObserver(observer);
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mWrapped;
        }
    }
}
