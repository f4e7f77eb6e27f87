/*
 * Shows product sections from a ProductCatalog in a vertical RecyclerView, under a toolbar with up
 * navigation and a randomly picked banner image whose tap opens a matching link. loadProducts
 * turns the catalog into one ProductSection per name. onCreate picks the banner, wires the views
 * and hands the sections to a SectionAdapter.
 */
package com.zennolor.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.talletix.ProductCatalog;
import app.talletix.ProductSection;
import app.list.SectionAdapter;

import com.zennolor.R;

import java.util.ArrayList;
import java.util.Random;

public class HompathProductsActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private SectionAdapter productsAdapter;
    private RecyclerView productsView;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * One section per catalog name, in the catalog's order, each with the entries looked up by
     * that name; an empty catalog gives an empty list.
     */
    public ArrayList<ProductSection> loadProducts() {
        ArrayList<ProductSection> productList = new ArrayList<>();
        int i = 0;
        ProductCatalog productCatalog = ProductCatalog.getInstance(this);
        ArrayList<String> productNames = productCatalog.getProductNames();
        while (i < productNames.size()) {
            ProductSection productSection = new ProductSection();
            productSection.setName(productNames.get(i));
            productSection.setEntries(productCatalog.getProductEntries(productNames.get(i)));
            productList.add(productSection);
            i++;
        }
        return productList;
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.hompath_products_activity);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final ImageView imgRandom = (ImageView) findViewById(R.id.imgRandom);
        final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearlayout);
        final String[] imageLinks = getResources().getStringArray(R.array.imagelinks);
        // The index runs from 0 to 10 and picks from the drawable array, the color array and the
        // imagelinks array alike, so image, background color and link stay matched; imagelinks
        // needs at least 11 items for the tap to work.
        final int imageIndex = new Random().nextInt(11);
        imgRandom.setImageResource(new int[]{R.drawable.img0, R.drawable.img1, R.drawable.img2, R.drawable.img3, R.drawable.img4, R.drawable.img5, R.drawable.img6, R.drawable.img7, R.drawable.img8, R.drawable.img9, R.drawable.img10}[imageIndex]);
        linearLayout.setBackgroundColor(getResources().getColor(new int[]{R.color.img0, R.color.img1, R.color.img2, R.color.img3, R.color.img4, R.color.img5, R.color.img6, R.color.img7, R.color.img8, R.color.img9, R.color.img10}[imageIndex]));
        // The tap opens the link at the same index as a browsable VIEW intent.
        imgRandom.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(imageLinks[imageIndex]));
                HompathProductsActivity.this.startActivity(intent);
            }
        });
        ArrayList<ProductSection> sections = loadProducts();
        this.productsView = (RecyclerView) findViewById(R.id.recycler_view_products);
        // A fixed size tells RecyclerView that adapter changes don't change the view's own size.
        this.productsView.setHasFixedSize(true);
        this.layoutManager = new LinearLayoutManager(this);
        this.productsView.setLayoutManager(this.layoutManager);
        this.productsAdapter = new SectionAdapter(this, sections);
        this.productsView.setAdapter(this.productsAdapter);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Any item other than home goes to the default handling.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        // Up with exactly one back stack entry finishes the screen; otherwise it behaves like the
        // back key. Either way the event counts as handled.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
        return true;
    }
}
