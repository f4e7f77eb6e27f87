/*
 * Lazily loads the product list from the Files/Products.txt asset and groups its entries by their
 * first field. Each getter calls loadProducts on first use. That call fills a map from group tag
 * to entries and a list of the tags in first-seen order. getInstance shares one catalog across
 * callers and keeps the first Context it was given.
 */
package app.talletix;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class ProductCatalog {
    
    private Context context;
    private HashMap<String, ArrayList<ProductItem>> productEntriesByName;
    private ArrayList<String> productNames;
    /**
     * Set on the first getInstance call; later calls ignore their Context argument.
     */
    public static ProductCatalog instance;
    
    public static ProductCatalog getInstance(Context context){
        if(instance == null)
            instance = new ProductCatalog(context);
        return instance;
    }

    public ProductCatalog(Context context) {
        this.context = context;
    }

    /**
     * Replaces both collections on each call. A line with fewer than four fields throws
     * ArrayIndexOutOfBoundsException, which is not caught here. An IOException stops the reading
     * but keeps the lines already grouped.
     */
    public void loadProducts(){
        AssetManager assetManager = context.getAssets();
        productEntriesByName = new HashMap<String, ArrayList<ProductItem>>();
        productNames = new ArrayList<String>();

        try {
            InputStream inputStream = assetManager.open("Files/Products.txt");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            // Each line holds four colon-separated fields; the first one groups the entries.
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // split drops trailing empty fields, so a line such as "a:b:c:" yields only three
                // parts.
                String[] parts = line.split(":");
                String tag = parts[0];
                // Example: the lines "A:…", "B:…", "A:…" give the names [A, B] and two entries
                // under A.
                if(!productEntriesByName.containsKey(tag)) {
                    productEntriesByName.put(tag, new ArrayList<ProductItem>());
                    productNames.add(tag);
                }

                ProductItem entry = new ProductItem();
                entry.setKey(parts[0]);
                entry.setTitle(parts[1]);
                entry.setImageName(parts[2]);
                entry.setPageName(parts[3]);

                productEntriesByName.get(tag).add(entry);
            }

            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null, not an empty list, for an unknown name. The list returned is the one the
     * catalog holds, so changes to it show up in later calls.
     */
    public ArrayList<ProductItem> getProductEntries(String name) {
        if(productEntriesByName == null) {
            loadProducts();
        }
        if(productEntriesByName.containsKey(name)) {
            return productEntriesByName.get(name);
        }
        return null;
    }

    public ArrayList<String> getProductNames() {
        if(productNames == null) {
            loadProducts();
        }
        return productNames;
    }

}
