package com.zennolor.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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

  @Test
  public void startsWithEveryTipUnderAllRemedies() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals("All Remedies", ((TextView) activity.findViewById(R.id.txt_filter)).getText().toString());
    assertEquals(Arrays.asList("Bruising | Arnica", "Muscle strain | Arnica", "Sudden fever | Belladonna",
        "Indigestion | Nux Vomica"), rows(activity));
  }
}
