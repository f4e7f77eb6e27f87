/*
 * Pairs a section name with its list of ProductItem entries; both stay null until set.
 */
package app.talletix;

import java.util.ArrayList;

public class ProductSection {
    private String name = null;
    private ArrayList<ProductItem> entries;

    public ArrayList<ProductItem> getEntries() {
        return entries;
    }

    public String getName() {
        return name;
    }

    public void setEntries(ArrayList<ProductItem> entries) {
        this.entries = entries;
    }

    public void setName(String name) {
        this.name = name;
    }
}
