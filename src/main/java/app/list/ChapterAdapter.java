package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.R;

import java.util.ArrayList;

import app.talletix.ChapterItem;

/**
 * Filterable list of chapters; a tap passes the chapter's id and name to ChapterClickListener.
 */
public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.ChapterViewHolder> implements Filterable {
    private ArrayList<ChapterItem> items = null;
    /**
     * The full unfiltered list, copied from items on the first filter pass; later filters always
     * search this copy, never the already narrowed items.
     */
    private ArrayList<ChapterItem> allItems = null;
    private ChapterFilter filter = null;
    private Context context;

    public interface ChapterClickListener {
        void onChapterSelected(String chapterId, String chapterName);
    }

    ChapterClickListener listener;

    public ChapterAdapter(Context context, ArrayList<ChapterItem> chapters, ChapterClickListener listener) {
        this.items = chapters;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ChapterViewHolder holder, int position) {
        String chapterTitle = items.get(position).name;
        holder.titleView.setText(chapterTitle);
        // The item is stored as a tag so the click listener, set once per holder, reads the
        // chapter currently bound to that row.
        holder.card.setTag(items.get(position));
    }

    @Override
    public ChapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false);
        ChapterViewHolder chapterViewHolder = new ChapterViewHolder(view);
        return chapterViewHolder;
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
            filter = new ChapterFilter();
        }
        return filter;
    }

    public class ChapterViewHolder extends RecyclerView.ViewHolder {
        protected TextView titleView;
        View card;

        public ChapterViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.chapters);
            card = v;
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChapterItem currentChapter = (ChapterItem) view.getTag();
                    listener.onChapterSelected(currentChapter.id, currentChapter.name);
                }
            });
        }
    }

    private class ChapterFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (allItems == null) {
                // This copy must come before publishResults replaces items, otherwise the original
                // list would be lost after the first filter.
                allItems = new ArrayList<ChapterItem>(items);
            }

            // If we have empty constrain then populate the original list
            if (constraint == null || constraint.length() == 0) {
                results.values = allItems;
                results.count = allItems.size();
            } else {
                // Comparison lowercases both sides, so "Intro" matches the constraint "INT"; only
                // the name field is searched.
                String filterString = constraint.toString().toLowerCase();
                ArrayList<ChapterItem> originalLabelList = allItems;
                int count = originalLabelList.size();
                ArrayList<ChapterItem> filteredResultList = new ArrayList<ChapterItem>(count);

                // Loop through the original list
                for (int i = 0; i < count; i++) {
                    ChapterItem item = originalLabelList.get(i);
                    if (item != null) {
                        // Verify if our string exists in the current element of the list
                        if (item.name.toLowerCase().contains(filterString)) {
                            filteredResultList.add(item);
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
            items = (ArrayList<ChapterItem>) results.values;
            notifyDataSetChanged();
        }
    }
}
