/*
 * Main screen: a list of clinical conditions, a filter label that opens a dialog of remedies to
 * narrow that list, and a navigation drawer leading to info, products, profile and share screens.
 * The containers in the inflated layout decide whether fragments are placed two-pane or
 * single-pane. The flow runs from a label tap to showGridDialog, then a chapter pick in
 * onChapterSelected reloads conditionFragment, and a condition pick in onConditionSelected shows a
 * SpeechReaderFragment. onCreate sets conditionFragment, filterText and drawerLayout, which the
 * callbacks then use.
 */
package com.zennolor.Activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.talletix.RemedyDao;
import app.list.ChapterAdapter;
import app.speech.SpeechReaderFragment;
import watchers.SearchTextWatcher;

import com.google.android.material.navigation.NavigationView;
import com.zennolor.R;
import com.zennolor.customcontrol.EditTextWithDeleteButton;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity
    implements ChapterAdapter.ChapterClickListener, ConditionListFragment.OnConditionSelectedListener {
  public ConditionListFragment conditionFragment;
  private Toolbar toolbar;
  private Dialog gridDialog = null;
  private SpeechReaderFragment dataFragment;
  private RemedyDao remedyRepository;
  private TextView filterText;
  private RecyclerView.LayoutManager gridLayoutManager;
  private ChapterAdapter gridAdapter;
  private ActionBarDrawerToggle drawerToggle;
  private NavigationView navigationView;
  private DrawerLayout drawerLayout;

  /**
   * Builds a new dialog on each call, dismissing one still showing so only one is on screen. It
   * lists every remedy from RemedyDao through a ChapterAdapter that reports picks to this
   * activity, and typing in the search field filters that adapter through SearchTextWatcher.
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public void showGridDialog(final String title, String[] itemArray) {
    if (gridDialog != null && gridDialog.isShowing()) {
      gridDialog.dismiss();
    }

    gridDialog = new Dialog(MainActivity.this);

    gridDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    gridDialog.setContentView(R.layout.grid_dialog);

    TextView txtTitle = (TextView) gridDialog.findViewById(R.id.txt_dialog_title);
    txtTitle.setText(title);
    remedyRepository = new RemedyDao(this);
    // The DAO's list is copied into a fresh list before the adapter gets it.
    ArrayList remedyArray =
        new ArrayList<>(remedyRepository.getRemedyList());

    RecyclerView gridView = (RecyclerView) gridDialog.findViewById(R.id.grd_dialog);
    gridView.setHasFixedSize(true);
    gridLayoutManager = new LinearLayoutManager(this);
    gridView.setLayoutManager(gridLayoutManager);

    gridAdapter = new ChapterAdapter(MainActivity.this, remedyArray, this);
    gridView.setAdapter(gridAdapter);

    gridView.setVisibility(View.VISIBLE);

    EditTextWithDeleteButton search = (EditTextWithDeleteButton) gridDialog.findViewById(R.id.edt_search);
    search.setVisibility(View.VISIBLE);
    search.editText.addTextChangedListener(new SearchTextWatcher(gridAdapter));

    gridDialog.show();
  }

  /**
   * Creates a new SpeechReaderFragment for each pick, tagged dataFragment, replacing any earlier
   * one in its container.
   */
  @Override
  public void onConditionSelected(String menuCode, String menuName) {

    dataFragment = SpeechReaderFragment.newInstance(menuCode, menuName);
    FragmentTransaction fragmentTransaction;
    // Two-pane layout: show the fragment in data_fragment
    if (findViewById(R.id.data_fragment) != null) {
      fragmentTransaction = getSupportFragmentManager().beginTransaction().replace(R.id.data_fragment, dataFragment, "dataFragment");
    } else {
      fragmentTransaction = getSupportFragmentManager().beginTransaction();
      // Single pane: show the fragment in mobview and put it on the back stack
      fragmentTransaction.replace(R.id.mobview, dataFragment, "dataFragment");
      // Single pane only: the back stack entry lets back return from the reader to the condition
      // list it replaced.
      fragmentTransaction.addToBackStack(dataFragment.getClass().getName());
    }

    fragmentTransaction.commit();
  }

  /**
   * Called by the dialog's adapter. Focus moves to the mobview container, or to tabView when
   * mobview is absent. Then the static search text is cleared, the label shows the chapter name,
   * the dialog closes and the condition list reloads for the chapter code. gridDialog is set only
   * by showGridDialog, which is also where the adapter gets this listener.
   */
  @Override
  public void onChapterSelected(String selectedChapterCode, String selectedChapterName) {

    LinearLayout view =
        (LinearLayout) (findViewById(R.id.mobview) == null ? findViewById(R.id.tabView) : findViewById(R.id.mobview));
    view.requestFocus();

    ConditionListFragment.searchText = "";
    filterText.setText(selectedChapterName);
    gridDialog.dismiss();
    conditionFragment.loadConditions(selectedChapterCode);
  }

  @Override
  public void onBackPressed() {
    // Back closes an open drawer first and only then goes to the default handling.
    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
      drawerLayout.closeDrawer(GravityCompat.START);
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.home_activity);

    toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayShowTitleEnabled(false);

    k3.d_2.p(this);
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

    conditionFragment = ConditionListFragment.newInstance();
    // The condition list goes into lv_clinical_condition_list when the layout has it, which is the
    // two-pane case, and into mobview otherwise.
    fragmentTransaction.replace((findViewById(R.id.lv_clinical_condition_list) == null
            ? R.id.mobview
            : R.id.lv_clinical_condition_list), conditionFragment, "conditionList")
            .commit();
    filterText = (TextView) findViewById(R.id.txt_filter);
    filterText.setText("All Remedies");

    filterText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showGridDialog("Remedies", null);
      }
    });

    // Navigation View
    navigationView = (NavigationView) findViewById(R.id.navigation_view);
    drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
    navigationView.setItemIconTintList(null);
    // The drawer toggle ties the toolbar's home button to the drawer; both overrides only call
    // super.
    drawerToggle =
        new ActionBarDrawerToggle(
            this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
          @Override
          public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);
          }

          @Override
          public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
          }
        };

    // Opens the page that belongs to the selected drawer item
    navigationView.setNavigationItemSelectedListener(
        new NavigationView.OnNavigationItemSelectedListener() {
          @Override
          public boolean onNavigationItemSelected(MenuItem menuItem) {
            // Each id is checked by its own if, and InfoPage gets the page to load and its title
            // as extras.
            if (menuItem.getItemId() == R.id.nav_menu_about_us) {
              Intent infoAct = new Intent(MainActivity.this, InfoPage.class);
              infoAct.putExtra("pageName", "About");
              infoAct.putExtra("pageTitle", "About");
              startActivity(infoAct);
            }
            if (menuItem.getItemId() == R.id.nav_menu_contact_us) {
              Intent infoAct = new Intent(MainActivity.this, InfoPage.class);
              infoAct.putExtra("pageName", "contactUs");
              infoAct.putExtra("pageTitle", "Contact Us");
              startActivity(infoAct);
            }

              if (menuItem.getItemId() == R.id.nav_menu_hompath_products) {
                  Intent infoAct = new Intent(MainActivity.this, HompathProductsActivity.class);
                  startActivity(infoAct);
              }

              if (menuItem.getItemId() == R.id.nav_menu_profile) {
              Intent infoAct = new Intent(MainActivity.this, Registration.class);
              infoAct.putExtra("pageName", "contactUs");
              startActivity(infoAct);
            }
            if (menuItem.getItemId() == R.id.nav_menu_share_app) {
              Intent sharedAct = new Intent(MainActivity.this, SharePage.class);
              startActivity(sharedAct);
            }

            // Every item, even one matching no branch, is marked checked and the drawer closes.
            menuItem.setChecked(true);
            drawerLayout.closeDrawers();

            return true;
          }
        });

    // syncState runs after the listener is set, so the toolbar icon matches the drawer's current
    // state.
    drawerLayout.setDrawerListener(drawerToggle);
    drawerToggle.syncState();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.menu_clinical_tip, menu);

    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
      // Home finishes the activity instead of going up.
      case android.R.id.home:
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }
}
