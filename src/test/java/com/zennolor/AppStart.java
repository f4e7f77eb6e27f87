/*
 * Finds the launcher activity through the package manager's launch intent and drives it to visible
 * under Robolectric's native graphics mode. It then lets the main looper settle, reads the filter
 * text and the attached list rows, and draws the decor view into a bitmap that is written as a
 * PNG.
 */
package com.zennolor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its launcher would, under Robolectric (the app's host here): prints the first
 * screen and saves a screenshot to target/start.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
  @Test
  public void start() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    // The class name comes from the launch intent's component, so the manifest's launcher entry
    // decides what starts; asSubclass throws ClassCastException if that class is not an Activity.
    Class<? extends Activity> launcher =
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    // visible() attaches the window so the views are measured and laid out, which gives the decor
    // view a non-zero size to draw.
    Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
    // Idling the looper runs the posted work, such as layout passes, so the list rows exist before
    // they are read.
    shadowOf(Looper.getMainLooper()).idle();

    System.out.println("Filter: " + ((TextView) activity.findViewById(R.id.txt_filter)).getText());
    RecyclerView list = activity.findViewById(R.id.rv_conditions);
    // getChildCount counts only the row views currently attached, not every adapter item.
    for (int i = 0; i < list.getChildCount(); i++) {
      View row = list.getChildAt(i);
      System.out.println("Row: " + ((TextView) row.findViewById(android.R.id.text1)).getText()
          + " | " + ((TextView) row.findViewById(android.R.id.text2)).getText());
    }

    View screen = activity.getWindow().getDecorView();
    // createBitmap throws IllegalArgumentException if the laid-out width or height is zero.
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(bitmap));
    // The target directory must already exist, or FileOutputStream throws FileNotFoundException.
    try (OutputStream out = new FileOutputStream("target/start.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screenshot: target/start.png");
  }
}
