/*
 * Robolectric tests for the pages reached from MainActivity's navigation drawer. The first test
 * taps each drawer item and checks which activity it starts and with which extras. It then checks
 * that Back closes an open drawer instead of finishing the activity. The other tests drive each
 * page on its own: InfoPage's toolbar title, loaded asset URL and Up button; Registration's save
 * and reload through UserPrefs; and SharePage's list of share targets and the explicit intent a
 * tap sends.
 */
package com.zennolor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.talletix.UserPrefs;

import com.google.android.material.navigation.NavigationView;
import com.zennolor.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawerPagesTest {

  /** Picks the drawer item and returns the activity it started. */
  static Intent pick(MainActivity activity, int item) {
    // performIdentifierAction runs the item as if it were tapped; getNextStartedActivity takes the
    // oldest started intent not yet read, so each pick returns its own item's intent.
    NavigationView drawer = activity.findViewById(R.id.navigation_view);
    drawer.getMenu().performIdentifierAction(item, 0);
    return shadowOf(activity).getNextStartedActivity();
  }

  @Test
  public void drawerItemsOpenTheirPagesAndBackClosesTheDrawerFirst() {
    // visible() attaches the window so the drawer can lay out and open.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();

    // About and Contact Us both open InfoPage and differ only in the pageName and pageTitle
    // extras.
    Intent about = pick(activity, R.id.nav_menu_about_us);
    assertEquals(InfoPage.class.getName(), about.getComponent().getClassName());
    assertEquals("About", about.getStringExtra("pageName"));
    assertEquals("About", about.getStringExtra("pageTitle"));
    Intent contact = pick(activity, R.id.nav_menu_contact_us);
    assertEquals(InfoPage.class.getName(), contact.getComponent().getClassName());
    assertEquals("contactUs", contact.getStringExtra("pageName"));
    assertEquals("Contact Us", contact.getStringExtra("pageTitle"));
    assertEquals(HompathProductsActivity.class.getName(),
        pick(activity, R.id.nav_menu_hompath_products).getComponent().getClassName());
    assertEquals(Registration.class.getName(), pick(activity, R.id.nav_menu_profile).getComponent().getClassName());
    assertEquals(SharePage.class.getName(), pick(activity, R.id.nav_menu_share_app).getComponent().getClassName());

    DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
    // Opened without animation, with the main looper idled, so the open state is settled before
    // Back.
    drawerLayout.openDrawer(GravityCompat.START, false);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));
    activity.onBackPressed();
    // The drawer slides shut, a step each frame it draws.
    for (int frame = 0; frame < 100; frame++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
      // Each computeScroll moves the closing drawer one step; 100 frames of 16 ms give 1.6 s of
      // clock time for it to settle shut.
      drawerLayout.computeScroll();
    }
    assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
    // The drawer took the Back press, so the activity keeps running.
    assertFalse(activity.isFinishing());
  }

  @Test
  public void infoPageShowsTheNamedPageUnderItsTitle() throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoPage.class)
        .putExtra("pageName", "contactUs").putExtra("pageTitle", "Contact Us");
    InfoPage page = Robolectric.buildActivity(InfoPage.class, intent).setup().get();

    assertEquals("Contact Us", page.getSupportActionBar().getTitle());
    String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    // With isProduct absent, the URL has no product folder: just the base path, the pageName and
    // .html.
    assertEquals("file:///android_asset/Files/Html/contactUs.html", url);
    // Opening the asset path proves the file is bundled; a missing file throws and fails the test.
    page.getAssets().open(url.substring("file:///android_asset/".length())).close();

    // Up finishes the page.
    shadowOf(page).clickMenuItem(android.R.id.home);
    assertTrue(page.isFinishing());
  }

  @Test
  public void registrationSavesEveryFieldAndShowsThemAgain() {
    Context context = RuntimeEnvironment.getApplication();
    // A name stored before the form opens must appear in its field.
    new UserPrefs(context).setFullName("Ann Example");
    Registration form = Robolectric.buildActivity(Registration.class).setup().get();
    assertEquals("Ann Example", ((TextView) form.findViewById(R.id.edt_full_name)).getText().toString());

    ((EditText) form.findViewById(R.id.edt_email)).setText("ann@example.com");
    ((EditText) form.findViewById(R.id.edt_mobile)).setText("5550100");
    ((EditText) form.findViewById(R.id.edt_country)).setText("Norway");
    ((EditText) form.findViewById(R.id.edt_city)).setText("Oslo");
    form.findViewById(R.id.btn_save).performClick();
    assertTrue(form.isFinishing());

    UserPrefs prefs = new UserPrefs(context);
    assertTrue(prefs.isRegistered());
    assertEquals("ann@example.com", prefs.getEmail());
    // The city is checked in the SharedPreferences file and key it is stored under, since the form
    // never reads it back.
    assertEquals("Oslo", context.getSharedPreferences("ClinicalTipLog", Context.MODE_PRIVATE)
        .getString("com.hompath.clinicalTip.city", null));

    // A new form shows the saved values again.
    Registration again = Robolectric.buildActivity(Registration.class).setup().get();
    assertEquals("Ann Example", ((TextView) again.findViewById(R.id.edt_full_name)).getText().toString());
    assertEquals("5550100", ((TextView) again.findViewById(R.id.edt_mobile)).getText().toString());
    assertEquals("Norway", ((TextView) again.findViewById(R.id.edt_country)).getText().toString());
  }

  @Test
  public void sharePageListsTheTargetsAndSendsToTheTappedOne() {
    // A hand-built resolve entry: the adapter's row label comes from its nonLocalizedLabel, and
    // its package and class name become the sent intent's component.
    ResolveInfo mail = new ResolveInfo();
    mail.activityInfo = new ActivityInfo();
    mail.activityInfo.packageName = "com.example.mail";
    mail.activityInfo.name = "com.example.mail.SendActivity";
    mail.activityInfo.applicationInfo = new ApplicationInfo();
    mail.activityInfo.applicationInfo.packageName = "com.example.mail";
    mail.activityInfo.applicationInfo.nonLocalizedLabel = "Example Mail";
    // Registers the entry for a plain-text send intent, so the page's query returns exactly this
    // one.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);

    AppCompatActivity page = Robolectric.buildActivity(SharePage.class).setup().visible().get();
    ListView list = page.findViewById(R.id.list_share);
    assertEquals(1, list.getAdapter().getCount());
    // getView with no recycled view builds a fresh row to read the label from.
    TextView label = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_share_adapter);
    assertEquals("Example Mail", label.getText().toString());

    // A click at position 0 sends to targets.get(0); the copied intent keeps the action, type and
    // text and names the tapped component.
    list.performItemClick(null, 0, 0);
    Intent sent = shadowOf(page).getNextStartedActivity();
    assertEquals(new ComponentName("com.example.mail", "com.example.mail.SendActivity"), sent.getComponent());
    assertEquals(Intent.ACTION_SEND, sent.getAction());
    assertEquals("text/plain", sent.getType());
    assertFalse(sent.getStringExtra(Intent.EXTRA_TEXT).isEmpty());
  }
}
