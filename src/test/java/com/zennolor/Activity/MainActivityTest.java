package com.zennolor.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.R;
import com.zennolor.customcontrol.EditTextWithDeleteButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  /** Each row of the tip list as "condition | remedy". */
  static List<String> rows(MainActivity activity) {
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
    RecyclerView list = dialog.findViewById(R.id.grd_dialog);
    List<String> rows = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      rows.add(((TextView) list.getChildAt(i)).getText().toString());
    }
    return rows;
  }

  /** The adapters filter on their own thread: waits until the screen shows what is expected. */
  static <T> void await(T expected, Supplier<T> shown) throws InterruptedException {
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
    Dialog dialog = ShadowDialog.getLatestDialog();
    List<String> all = Arrays.asList("All Remedies", "Arnica", "Belladonna", "Nux Vomica");
    assertEquals(all, remedies(dialog));

    TextView search = ((EditTextWithDeleteButton) dialog.findViewById(R.id.edt_search)).editText;
    search.setText("BELL");
    await(Arrays.asList("Belladonna"), () -> remedies(dialog));
    search.setText("");
    await(all, () -> remedies(dialog));

    ((RecyclerView) dialog.findViewById(R.id.grd_dialog)).getChildAt(2).performClick();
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
    assertEquals(View.VISIBLE, noConditions.getVisibility());

    // Picking a remedy clears the search.
    activity.findViewById(R.id.txt_filter).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.grd_dialog)).getChildAt(1).performClick();
    await(Arrays.asList("Bruising | Arnica", "Muscle strain | Arnica"), () -> rows(activity));
    assertEquals("", search.getText().toString());
    assertEquals(View.GONE, noConditions.getVisibility());
  }
}
