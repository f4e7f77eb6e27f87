/*
 * Asks the package manager for every activity that handles a plain-text ACTION_SEND and lists them
 * through ShareTargetAdapter. A tap sends the invitation text to the chosen activity. The target
 * list and the list view share positions, so a tapped row indexes straight into targets.
 */
package com.zennolor.Activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.list.ShareTargetAdapter;

import com.zennolor.R;

import java.util.List;

/**
 * Lists the apps that can send a text, and sends the invitation through the one tapped.
 */
public class SharePage extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.share_page);

    final Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType("text/plain");
    shareIntent.putExtra(Intent.EXTRA_TEXT, "Clinical tips at hand: try this app.");
    final List<ResolveInfo> targets = getPackageManager().queryIntentActivities(shareIntent, 0);

    ListView listView = (ListView) findViewById(R.id.list_share);
    listView.setAdapter(new ShareTargetAdapter(this, targets.toArray()));
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResolveInfo target = targets.get(position);
        // Copies the template so setting the component never alters shareIntent, which each later
        // tap copies again; the explicit class sends straight to the tapped app without a chooser.
        Intent send = new Intent(shareIntent);
        send.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        startActivity(send);
      }
    });
  }
}
