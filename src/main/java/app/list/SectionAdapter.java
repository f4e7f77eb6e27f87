/*
 * Shows a vertical list of named sections, each holding its own horizontal row of product cards.
 * Every bind sets the section title and builds a new ProductListAdapter over that section's
 * entries for the nested RecyclerView, so product taps are handled by that inner adapter.
 */
package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.R;

import java.util.ArrayList;

import app.talletix.ProductItem;
import app.talletix.ProductSection;

public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionViewHolder> {
    private ArrayList<ProductSection> sections = null;
    private Context context;

    /**
     * The section list is held by reference; a null list shows as empty.
     */
    public SectionAdapter(Context context, ArrayList<ProductSection> sections) {
        this.sections = sections;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        if (sections != null) {
            return sections.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(SectionViewHolder holder, int position) {
        String sectionName = sections.get(position).getName();
        ArrayList<ProductItem> productlist = sections.get(position).getEntries();
        holder.titleView.setText(sectionName);

        // A fresh inner adapter and layout manager are made on each bind, so a recycled holder
        // shows the current section's products instead of those of the section it last showed.
        ProductListAdapter productListAdapter = new ProductListAdapter(context, productlist);
        // Fixed size lets the nested list skip re-measuring itself when its adapter content
        // changes.
        holder.productList.setHasFixedSize(true);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        holder.productList.setLayoutManager(horizontalLayoutManager);
        holder.productList.setAdapter(productListAdapter);
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.products_layout, parent, false);
        SectionViewHolder itemViewHolder = new SectionViewHolder(view);
        return itemViewHolder;
    }

    public class SectionViewHolder extends RecyclerView.ViewHolder {
        protected TextView titleView;
        public RecyclerView productList;

        public SectionViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.sectionTitle);
            // This nested list is the one that onBindViewHolder fills with the section's products.
            productList = (RecyclerView) v.findViewById(R.id.rv_section_list);
        }
    }
}
