// Stand-in for MultiLevelExpIndListView (not served by any registry): a RecyclerView adapter over a
// flat list of rows. An item's children (ExpIndData.getChildren) are shown in the rows right below
// it while it is expanded. An item marked as a group (isGroup() true) is collapsed.
package com.oissela.software.multilevelexpindlistview;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class MultiLevelExpIndListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ExpIndData {
        /**
         * @return the children in the order they are shown; empty or null for a leaf
         */
        List<? extends ExpIndData> getChildren();

        boolean isGroup();

        void setIsGroup(boolean value);

        /**
         * @param groupSize the number of rows hidden by the last collapse, 0 once expanded
         */
        void setGroupSize(int groupSize);
    }

    private final List<ExpIndData> mData = new ArrayList<>();

    public ExpIndData getItemAt(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void addAll(Collection<? extends ExpIndData> items) {
        addAll(mData.size(), items);
    }

    public void addAll(int position, Collection<? extends ExpIndData> items) {
        mData.addAll(position, items);
        notifyItemRangeInserted(position, items.size());
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Inserts the item's children below it, each followed by its own rows when it is not a group,
     * unless the children are already there (e.g. the caller inserted them), and marks the item as
     * not a group.
     */
    public void expandGroup(int position) {
        ExpIndData item = mData.get(position);
        if (!childrenShown(position)) {
            List<ExpIndData> rows = new ArrayList<>();
            addDescendants(item, rows);
            addAll(position + 1, rows);
        }
        item.setIsGroup(false);
        item.setGroupSize(0);
        notifyItemChanged(position);
    }

    /**
     * Removes the rows of the item's descendants shown below it and marks it as a group of that
     * many rows.
     */
    public void collapseGroup(int position) {
        ExpIndData item = mData.get(position);
        int count = countShownDescendants(position);
        mData.subList(position + 1, position + 1 + count).clear();
        notifyItemRangeRemoved(position + 1, count);
        item.setIsGroup(true);
        item.setGroupSize(count);
        notifyItemChanged(position);
    }

    public void toggleGroup(int position) {
        if (mData.get(position).isGroup()) {
            expandGroup(position);
        } else {
            collapseGroup(position);
        }
    }

    /**
     * @return the positions, in ascending order, of the items whose children are shown
     */
    public ArrayList<Integer> saveGroups() {
        ArrayList<Integer> positions = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            if (childrenShown(i)) {
                positions.add(i);
            }
        }
        return positions;
    }

    /**
     * Expands the items at the positions saveGroups returned, in that order: from the same
     * top-level items this rebuilds the same rows.
     */
    public void restoreGroups(List<Integer> groups) {
        for (int position : groups) {
            expandGroup(position);
        }
    }

    private boolean childrenShown(int position) {
        List<? extends ExpIndData> children = mData.get(position).getChildren();
        return children != null && !children.isEmpty()
                && position + 1 < mData.size() && mData.get(position + 1) == children.get(0);
    }

    private int countShownDescendants(int position) {
        int count = 0;
        if (childrenShown(position)) {
            for (int i = 0; i < mData.get(position).getChildren().size(); i++) {
                count += 1 + countShownDescendants(position + 1 + count);
            }
        }
        return count;
    }

    private void addDescendants(ExpIndData item, List<ExpIndData> rows) {
        if (item.getChildren() != null) {
            for (ExpIndData child : item.getChildren()) {
                rows.add(child);
                if (!child.isGroup()) {
                    addDescendants(child, rows);
                }
            }
        }
    }
}
