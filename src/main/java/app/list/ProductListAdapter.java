/*
 * Shows a list of products as cards, each with a title and an image read from the app's bundled
 * assets, and opens InfoPage when a card is tapped. Binding puts the product itself on the card as
 * its tag, and the click listener in ProductViewHolder reads that tag back to fill the launch
 * extras, so no position lookup is needed at click time.
 */
package app.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.Activity.InfoPage;
import com.zennolor.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import app.talletix.ProductItem;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductViewHolder> {
    private ArrayList<ProductItem> products = null;
    private Context context;

    /**
     * The list is kept by reference, so later changes to it appear only after the caller notifies
     * the adapter.
     */
    public ProductListAdapter(Context context, ArrayList<ProductItem> products) {
        this.products = products;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data exists.
        if (products != null) {
            return products.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        ProductItem product = products.get(position);
        holder.title.setText(product.getTitle());
        // The tag is what the card's click handler casts back to a ProductItem, so it must be set
        // on every bind or a recycled card would open the previous product.
        holder.card.setTag(products.get(position));

        // The product image is loaded from the bundled assets
        InputStream inputstream = null;
        try {
            // The asset path is the fixed folder plus the item's image name, e.g. an image name of
            // "x.png" opens "Files/Image/Product/x.png".
            inputstream = context.getAssets().open("Files/Image/Product/" + product.getImageName());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If the asset failed to open, the stream is null here; it is closed after decoding.
        Drawable img = Drawable.createFromStream(inputstream, null);
        holder.image.setImageDrawable(img);
        if (inputstream != null) {
            try {
                inputstream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_single_card, parent, false);
        ProductViewHolder productViewHolder = new ProductViewHolder(view);
        return productViewHolder;
    }


    public class ProductViewHolder extends RecyclerView.ViewHolder {
        protected TextView title;
        protected ImageView image;
        View card;

        public ProductViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.tvTitle);
            image = (ImageView) v.findViewById(R.id.itemImage);
            card = v;
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductItem singleProduct = (ProductItem) view.getTag();
                    // The extras carry the product's page name and title under "pageName" and
                    // "pageTitle", with "isProduct" set to true for every launch from this list.
                    Intent i = new Intent(context, InfoPage.class);
                    Bundle b = new Bundle();
                    b.putString("pageName", singleProduct.getPageName());
                    b.putString("pageTitle", singleProduct.getTitle());
                    b.putBoolean("isProduct", true);
                    i.putExtras(b);
                    context.startActivity(i);
                }
            });
        }
    }
}
