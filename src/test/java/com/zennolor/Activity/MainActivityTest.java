/*
 * Robolectric tests for MainActivity's tip browser on the bundled data. They cover the starting
 * list, the remedy picker dialog, the list search, the tip page in one and in two panes, the
 * sections dialog and reading aloud. Filtering runs off the main thread, so the tests use await,
 * which retries until the screen matches. Each test starts from an empty kept search, and start()
 * idles the main looper so the first list has been built.
 */
package com.zennolor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.R;
import com.zennolor.customcontrol.EditTextWithDeleteButton;

import app.speech.SpeechReaderFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  /** Each row of the tip list as "condition | remedy". */
  static List<String> rows(MainActivity activity) {
    // Reads only laid-out rows: text1 holds the condition and text2 the remedy.
    RecyclerView list = activity.findViewById(R.id.rv_conditions);
    List<String> rows = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      rows.add(((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText() + " | "
          + ((TextView) list.getChildAt(i).findViewById(android.R.id.text2)).getText());
    }
    return rows;
  }

  /** The remedy names the picker dialog shows. */
  static List<String> remedies(Dialog dialog) {
    // Each child of the dialog's grid is itself a TextView holding a remedy name.
    RecyclerView list = dialog.findViewById(R.id.grd_dialog);
    List<String> rows = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      rows.add(((TextView) list.getChildAt(i)).getText().toString());
    }
    return rows;
  }

  /** The adapters filter on their own thread: waits until the screen shows what is expected. */
  static <T> void await(T expected, Supplier<T> shown) throws InterruptedException {
    // At most 300 rounds of 10 ms, about 3 s. Each round idles the main looper so results posted
    // from the filter thread reach the views, and the final assertEquals fails if they never
    // match.
    for (int i = 0; i < 300 && !expected.equals(shown.get()); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(expected, shown.get());
  }

  @Before
  public void clearSearch() {
    // The kept search text is static: it outlives an activity, as in the app.
    ConditionListFragment.searchText = "";
  }

  static MainActivity start() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  @Test
  public void startsWithEveryTipUnderAllRemedies() {
    MainActivity activity = start();

    // Before any pick, the filter label reads All Remedies and the list holds every tip in the
    // data's order.
    assertEquals("All Remedies", ((TextView) activity.findViewById(R.id.txt_filter)).getText().toString());
    assertEquals(Arrays.asList("Bruising | Arnica", "Muscle strain | Arnica", "Sudden fever | Belladonna",
        "Indigestion | Nux Vomica"), rows(activity));
  }

  @Test
  public void remedyPickerNarrowsByNameAndFiltersTheList() throws Exception {
    MainActivity activity = start();
    TextView label = activity.findViewById(R.id.txt_filter);
    label.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // Tapping the label opens the remedy picker, whose first entry is All Remedies.
    Dialog dialog = ShadowDialog.getLatestDialog();
    List<String> all = Arrays.asList("All Remedies", "Arnica", "Belladonna", "Nux Vomica");
    assertEquals(all, remedies(dialog));

    TextView search = ((EditTextWithDeleteButton) dialog.findViewById(R.id.edt_search)).editText;
    // The picker's search ignores case: BELL leaves only Belladonna, and clearing it brings all
    // four back.
    search.setText("BELL");
    await(Arrays.asList("Belladonna"), () -> remedies(dialog));
    search.setText("");
    await(all, () -> remedies(dialog));

    ((RecyclerView) dialog.findViewById(R.id.grd_dialog)).getChildAt(2).performClick();
    // Child 2 is Belladonna (0 is All Remedies, 1 is Arnica). Picking it closes the dialog, puts
    // the name on the label and reloads the list with only its tip.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(false, dialog.isShowing());
    assertEquals("Belladonna", label.getText().toString());
    await(Arrays.asList("Sudden fever | Belladonna"), () -> rows(activity));
  }

  @Test
  public void listSearchMatchesAnyFieldAndSaysWhenNothingMatches() throws Exception {
    MainActivity activity = start();
    TextView search = ((EditTextWithDeleteButton) activity.findViewById(R.id.edt_search_condition)).editText;
    View noConditions = activity.findViewById(R.id.txt_no_conditions);

    // "author c" is only in the author of the Indigestion tip.
    search.setText("author c");
    await(Arrays.asList("Indigestion | Nux Vomica"), () -> rows(activity));
    search.setText("no such tip");
    await(Arrays.asList(), () -> rows(activity));
    // An empty result makes the fragment show its no-conditions message.
    assertEquals(View.VISIBLE, noConditions.getVisibility());

    // Picking a remedy clears the search.
    activity.findViewById(R.id.txt_filter).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.grd_dialog)).getChildAt(1).performClick();
    // Child 1 is Arnica, so its two tips remain; the search field is emptied and the message
    // hidden again.
    await(Arrays.asList("Bruising | Arnica", "Muscle strain | Arnica"), () -> rows(activity));
    assertEquals("", search.getText().toString());
    assertEquals(View.GONE, noConditions.getVisibility());
  }

  /** Taps the tip list's row and returns the tip page's WebView. */
  static WebView openTip(MainActivity activity, int row) {
    ((RecyclerView) activity.findViewById(R.id.rv_conditions)).getChildAt(row).performClick();
    // The tip page's WebView is the first child of lnl_util_data.
    shadowOf(Looper.getMainLooper()).idle();
    return (WebView) ((ViewGroup) activity.findViewById(R.id.lnl_util_data)).getChildAt(0);
  }

  @Test
  public void tipPageShowsItsNonEmptySectionsAndBackReturnsToTheList() throws Exception {
    MainActivity activity = start();
    ((EditTextWithDeleteButton) activity.findViewById(R.id.edt_search_condition)).editText.setText("arnica");
    List<String> arnica = Arrays.asList("Bruising | Arnica", "Muscle strain | Arnica");
    await(arnica, () -> rows(activity));
    // Row 1 of the Arnica results is Muscle strain.
    WebView page = openTip(activity, 1);

    // The tip page is loaded as HTML data, so the test inspects the markup itself: the remedy
    // heading, the search script and the numbered section spans.
    String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
    assertTrue(html, html.contains("Arnica : Arnica Montana"));
    assertTrue(html, html.contains("javascripts/UIWebViewSearch.js"));
    // Spans are numbered a0, a1 and so on, in the order the sections appear.
    assertTrue(html, html.contains("<span id=\"a0\"><b><font color='C63600'>Clinical Condition</font></b></span> <br> Muscle strain"));
    // The tip's Potency is empty, so its row is left out and Doses takes span a1.
    assertFalse(html, html.contains("Potency"));
    assertTrue(html, html.contains("<span id=\"a1\"><b><font color='C63600'>Doses"));
    // In one pane the tip page hides the filter label; Back returns to the list, which shows it
    // again.
    assertEquals(View.GONE, activity.findViewById(R.id.txt_filter).getVisibility());

    activity.onBackPressed();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_filter).getVisibility());
    // The list is rebuilt with the search it had.
    await(arnica, () -> rows(activity));
    // The search text comes back from ConditionListFragment.searchText.
    assertEquals("arnica", ((EditTextWithDeleteButton) activity.findViewById(R.id.edt_search_condition)).editText.getText().toString());
  }

  /**
   * The sw600dp qualifier selects the two-pane layout: list and page sit side by side, opening a
   * tip adds no back-stack entry, and the filter label stays visible.
   */
  @Test
  @Config(qualifiers = "sw600dp")
  public void twoPanesKeepTheListBesideThePage() throws Exception {
    MainActivity activity = start();
    // Row 2 is Sudden fever.
    openTip(activity, 2);

    ViewGroup listPane = activity.findViewById(R.id.lv_clinical_condition_list);
    ViewGroup pagePane = activity.findViewById(R.id.data_fragment);
    assertTrue(listPane.findViewById(R.id.rv_conditions) != null);
    assertTrue(pagePane.findViewById(R.id.lnl_util_data) != null);
    assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_filter).getVisibility());

    // A search that moves another tip to the selected row does not highlight that tip.
    openTip(activity, 0);
    ((EditTextWithDeleteButton) activity.findViewById(R.id.edt_search_condition)).editText.setText("belladonna");
    await(Arrays.asList("Sudden fever | Belladonna"), () -> rows(activity));
    // Tip 0 was opened, then the search put Belladonna at row 0; that row must not show as
    // selected.
    assertFalse(((RecyclerView) activity.findViewById(R.id.rv_conditions)).getChildAt(0).isSelected());
  }

  @Test
  public void sectionsDialogMovesThePageToThePickedSection() {
    MainActivity activity = start();
    WebView page = openTip(activity, 1);

    activity.findViewById(R.id.btn_sections).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Dialog dialog = ShadowDialog.getLatestDialog();
    ListView sections = dialog.findViewById(R.id.list_view);
    List<String> names = new ArrayList<>();
    for (int i = 0; i < sections.getAdapter().getCount(); i++) {
      names.add((String) sections.getAdapter().getItem(i));
    }
    // The dialog lists only the sections the tip fills, in page order.
    assertEquals(Arrays.asList("Clinical Condition", "Doses", "Author", "Clinical Tips"), names);

    // Position 2 is Author, whose span is a2, so the page runs focusSectionWithSpanId('a2').
    sections.performItemClick(null, 2, 2);
    assertFalse(dialog.isShowing());
    assertEquals("javascript:focusSectionWithSpanId('a2');", shadowOf(page).getLastLoadedUrl());
  }

  @Test
  public void readAloudSpeaksEachLineThenCompleteAndStops() {
    MainActivity activity = start();
    // Row 0 is the Bruising tip.
    WebView page = openTip(activity, 0);
    View on = activity.findViewById(R.id.imgv_volume_on);
    View off = activity.findViewById(R.id.imgv_volume_off);

    on.performClick();
    // The volume-on button asks the page for its text through a javascript: URL that calls
    // MyHandler.
    assertEquals("javascript:MyHandler.getText(getText());", shadowOf(page).getLastLoadedUrl());
    // The page's script answers through the interface it was given.
    ((SpeechReaderFragment) shadowOf(page).getJavascriptInterface("MyHandler")).getText("Arnica : Arnica Montana\nClinical Condition Bruising");
    shadowOf(Looper.getMainLooper()).idle();

    TextToSpeech tts = org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance();
    // The text is split at line breaks and each line is spoken in order, followed by Complete; the
    // on and off buttons then swap.
    assertEquals(Arrays.asList("Arnica : Arnica Montana", "Clinical Condition Bruising", "Complete"),
        shadowOf(tts).getSpokenTextList());
    assertEquals(View.VISIBLE, off.getVisibility());
    assertEquals(View.GONE, on.getVisibility());

    off.performClick();
    // Stopping halts the speech and swaps the buttons back.
    assertTrue(shadowOf(tts).isStopped());
    assertEquals(View.VISIBLE, on.getVisibility());
    assertEquals(View.GONE, off.getVisibility());
  }
}
