/*
 * Shows label items as two-line rows, with the condition as the primary text and the remedy as the
 * secondary text, and supports one selected row plus text filtering. Clicking a row toggles it as
 * the single selection and reports the item's id and remedy. A filter pass searches a snapshot of
 * the full list, matching case-insensitively on remedy, condition, tip or author. It then swaps in
 * the matches, clears the selection and reports the match count. Both paths call the listener,
 * which must be non-null.
 */
package app.list;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.R;

import java.util.ArrayList;

import app.talletix.LabelItem;

public class TwoLabelFilterAdapter extends RecyclerView.Adapter<TwoLabelFilterAdapter.TwoLabelViewHolder> implements Filterable {
    private ArrayList<LabelItem> items = null;
    /**
     * Snapshot of the full list, taken on the first filter pass; every later pass searches it
     * instead of the narrowed items.
     */
    private ArrayList<LabelItem> allItems = null;
    private TwoLabelFilter filter = null;
    private Context context;

    /**
     * Selection is keyed by adapter position, not by item, so it is cleared when a filter pass
     * replaces the list.
     */
    private SparseBooleanArray selected = null;
    private ItemSelectionListener listener = null;

    public TwoLabelFilterAdapter(Context context, ArrayList<LabelItem> items, ItemSelectionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        // The map starts empty, so no row is highlighted until one is clicked.
        selected = new SparseBooleanArray();
    }

    @Override
    public void onBindViewHolder(TwoLabelViewHolder holder, int position) {
        String secondaryText = items.get(position).remedy;
        String primaryText = items.get(position).condition;
        holder.secondaryText.setText(secondaryText);
        holder.primaryText.setText(primaryText);
        holder.card.setTag(items.get(position));
        // Unselected positions default to false, so a recycled card that was highlighted is reset
        // here.
        holder.card.setSelected(selected.get(position, false));
    }

    @Override
    public TwoLabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_two_lable, parent, false);
        TwoLabelViewHolder twoLabelViewHolder = new TwoLabelViewHolder(view);
        return twoLabelViewHolder;
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new TwoLabelFilter();
        }
        return filter;
    }

    public interface ItemSelectionListener {
        /**
         * Called on every click with the item's id and remedy, whether the click selected or
         * deselected it.
         */
        void onItemSelected(String categoryId, String categoryName);

        /**
         * Receives the number of matching items after a filter pass; it is 0 when nothing matched.
         */
        void onFilterApplied(int size);
    }

    public class TwoLabelViewHolder extends RecyclerView.ViewHolder {
        protected TextView primaryText;
        protected TextView secondaryText;
        public View card;

        public TwoLabelViewHolder(View v) {
            super(v);
            primaryText = (TextView) v.findViewById(android.R.id.text1);
            secondaryText = (TextView) v.findViewById(android.R.id.text2);
            card = v;
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only one item can be selected at a time; clicking it again deselects it
                    boolean selectState = false;
                    // Example: with row 2 selected, clicking row 2 only removes its key, while
                    // clicking row 5 clears the map, stores 5 and redraws every row so that row 2
                    // loses its highlight.
                    if (selected.get(getAdapterPosition(), false)) {
                        selected.delete(getAdapterPosition());
                    } else {
                        selected.clear();
                        selectState = true;
                        selected.put(getAdapterPosition(), true);
                        // A full redraw is needed only when selecting, to unhighlight the previous
                        // row; a deselect updates just the clicked view through setSelected below.
                        notifyDataSetChanged();
                    }
                    view.setSelected(selectState);
                    LabelItem selectedItem = (LabelItem) view.getTag();
                    listener.onItemSelected(selectedItem.id, selectedItem.remedy);
                }
            });
        }
    }

    private class TwoLabelFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (allItems == null) {
                // Copying the list keeps the source whole after publishResults replaces items with
                // a narrowed list.
                allItems = new ArrayList<LabelItem>(items);
            }

            // If we have empty constrain then populate the original list
            if (constraint == null || constraint.length() == 0) {
                results.values = allItems;
                results.count = allItems.size();
            } else {
                // The query is lowercased once here and each field per item, e.g. "hea" matches a
                // condition of "Headache".
                String filterString = constraint.toString().toLowerCase();
                ArrayList<LabelItem> originalLabelList = allItems;
                int count = originalLabelList.size();
                // The capacity is the full size, the largest number of matches possible.
                ArrayList<LabelItem> filteredResultList = new ArrayList<LabelItem>(count);

                // Loop through the original list
                for (int i = 0; i < count; i++) {
                    LabelItem labelItem = originalLabelList.get(i);
                    if (labelItem != null) {
                        // Verify if our string exists in the current element of the list
                        if (labelItem.remedy.toLowerCase().contains(filterString) || labelItem.condition.toLowerCase().contains(filterString) || labelItem.tip.toLowerCase().contains(filterString) || labelItem.author.toLowerCase().contains(filterString)) {
                            // An item is added once even when several of its fields match, so
                            // results hold no duplicates.
                            filteredResultList.add(labelItem);
                        }
                    }
                }
                // The FilterResults, that'll be pushed back to the publishResults()
                results.values = filteredResultList;
                results.count = filteredResultList.size();
            }
            return results;
        }

        /**
         * publishResults is the UI Thread, that will get results from the background thread
         * in the performFiltering.
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Everything's already been filtered, so just re-assign the results to the original filtered list
            items = (ArrayList<LabelItem>) results.values;
            // The selection is cleared because it is keyed by position, and positions change once
            // the list is replaced.
            selected.clear();
            notifyDataSetChanged();
            // The listener is told the count only after the new list has been swapped in and
            // redrawn.
            listener.onFilterApplied(results.count);
        }
    }
}
