/*
 * Robolectric tests for HompathProductsActivity. The first checks that the section list and its
 * nested card lists show the titles from the products data in order, each card with an image. The
 * second checks that the banner's image, background colour and link all use the same random index.
 * The third checks that a card opens InfoPage on a product page and that Up finishes the activity.
 */
package com.zennolor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HompathProductsActivityTest {

  /**
   * Idles the main looper after setup so work the activity posts has run before the tests read
   * views.
   */
  static HompathProductsActivity start() {
    HompathProductsActivity activity =
        Robolectric.buildActivity(HompathProductsActivity.class).setup().visible().get();
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  /**
   * Each section row holds its own RecyclerView of cards; the section index is the index among
   * laid-out children, so it only reaches rows on screen.
   */
  static RecyclerView cards(HompathProductsActivity activity, int section) {
    RecyclerView sections = activity.findViewById(R.id.recycler_view_products);
    return sections.getChildAt(section).findViewById(R.id.rv_section_list);
  }

  @Test
  public void sectionsAndCardsFollowTheProductsFile() {
    HompathProductsActivity activity = start();
    RecyclerView sections = activity.findViewById(R.id.recycler_view_products);
    List<String> shown = new ArrayList<>();
    for (int s = 0; s < sections.getChildCount(); s++) {
      // Each section adds its title with a colon and then its card titles, so a card in the wrong
      // section changes the list.
      shown.add(((TextView) sections.getChildAt(s).findViewById(R.id.sectionTitle)).getText() + ":");
      RecyclerView cards = cards(activity, s);
      for (int c = 0; c < cards.getChildCount(); c++) {
        shown.add(((TextView) cards.getChildAt(c).findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(((ImageView) cards.getChildAt(c).findViewById(R.id.itemImage)).getDrawable() != null);
      }
    }
    assertEquals(Arrays.asList("Software:", "Sample Repertory", "Sample Case Notes",
        "Books:", "Sample Handbook", "Sample Materia Medica"), shown);
  }

  @Test
  public void bannerImageColourAndLinkShareOneIndex() {
    HompathProductsActivity activity = start();
    ImageView banner = activity.findViewById(R.id.imgRandom);
    // Parallel tables of 11 banner drawables and 11 colours; the banner's index n is found by
    // matching the resource id its drawable was created from.
    int[] images = {R.drawable.img0, R.drawable.img1, R.drawable.img2, R.drawable.img3, R.drawable.img4,
        R.drawable.img5, R.drawable.img6, R.drawable.img7, R.drawable.img8, R.drawable.img9, R.drawable.img10};
    int[] colours = {R.color.img0, R.color.img1, R.color.img2, R.color.img3, R.color.img4, R.color.img5,
        R.color.img6, R.color.img7, R.color.img8, R.color.img9, R.color.img10};
    int n = 0;
    while (n < images.length && images[n] != shadowOf(banner.getDrawable()).getCreatedFromResId()) {
      n++;
    }
    // If n equals the table length, the banner came from none of the images.
    assertTrue(n < images.length);
    // The background colour must come from the same position n.
    assertEquals(activity.getResources().getColor(colours[n]),
        ((ColorDrawable) activity.findViewById(R.id.linearlayout).getBackground()).getColor());

    banner.performClick();
    Intent link = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, link.getAction());
    // The click opens the link as a browsable VIEW intent whose data is entry n of the imagelinks
    // array.
    assertTrue(link.hasCategory(Intent.CATEGORY_BROWSABLE));
    assertEquals(activity.getResources().getStringArray(R.array.imagelinks)[n], link.getDataString());
  }

  @Test
  public void cardOpensItsProductPageAndUpLeaves() throws Exception {
    HompathProductsActivity activity = start();
    // Section 1 is Books, and its first card is Sample Handbook.
    cards(activity, 1).getChildAt(0).performClick();
    Intent opened = shadowOf(activity).getNextStartedActivity();
    assertEquals(InfoPage.class.getName(), opened.getComponent().getClassName());
    assertEquals("Sample Handbook", opened.getStringExtra("pageTitle"));

    InfoPage page = Robolectric.buildActivity(InfoPage.class, opened).setup().get();
    String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    // A product card sets isProduct, so the URL takes the Product/ folder, with handbook as the
    // page name.
    assertEquals("file:///android_asset/Files/Html/Product/handbook.html", url);
    page.getAssets().open(url.substring("file:///android_asset/".length())).close();

    shadowOf(activity).clickMenuItem(android.R.id.home);
    assertTrue(activity.isFinishing());
  }
}
