/*
 * Robolectric tests for three Material internals. The first checks TextDrawableHelper's cached
 * text width, and how a TextAppearance updates its paint and notifies its delegate. The second
 * checks StaticLayoutBuilderCompat's one-line ellipsizing and how it handles a negative width. The
 * third checks that VisibilityImageButton keeps the visibility a user set apart from internal
 * changes. The nested Delegate counts the callbacks the helper makes, so the tests can check how
 * many changes each step caused.
 */
package com.google.android.material.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.resources.TextAppearance;
import com.zennolor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes text measuring use real font metrics, so widths differ by text and
 * text size as the assertions expect.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextHelpersTest {

  /** Counts what the helper tells its delegate. */
  static class Delegate implements TextDrawableHelper.TextDrawableDelegate {
    int textChanges;
    int stateChanges;

    /**
     * An empty state set, so the delegate reports no drawable state of its own.
     */
    @Override
    public int[] getState() {
      return new int[0];
    }

    @Override
    public boolean onStateChange(int[] state) {
      stateChanges++;
      return false;
    }

    @Override
    public void onTextChanged() {
      textChanges++;
    }
  }

  @Test
  public void textWidthIsCachedUntilStaleAndAnAppearanceResizesIt() {
    Context context = RuntimeEnvironment.getApplication();
    Delegate delegate = new Delegate();
    TextDrawableHelper helper = new TextDrawableHelper(delegate);

    // The first call measures the text and caches its width.
    float shortWidth = helper.getTextWidth("abc");
    assertEquals(helper.getTextPaint().measureText("abc"), shortWidth, 0f);
    // A longer text still returns the cached width of "abc"; only marking the width stale makes
    // the helper measure again.
    assertEquals(shortWidth, helper.getTextWidth("abcdefgh"), 0f);
    helper.setTextWidthStale(true);
    float longWidth = helper.getTextWidth("abcdefgh");
    assertTrue(longWidth > shortWidth);

    TextAppearance appearance =
        new TextAppearance(context, R.style.TextAppearance_MaterialComponents_Headline1);
    // Headline1's larger size goes into the paint, so the same text measures wider, and the
    // delegate hears of the text change and of one state change.
    helper.setTextAppearance(appearance, context);
    assertEquals(appearance.textSize, helper.getTextPaint().getTextSize(), 0f);
    assertTrue(helper.getTextWidth("abcdefgh") > longWidth);
    int textChanges = delegate.textChanges;
    assertTrue(textChanges > 0);
    assertEquals(1, delegate.stateChanges);

    // Applying the same appearance again leaves both counters where they were.
    helper.setTextAppearance(appearance, context);
    assertEquals(textChanges, delegate.textChanges);
    assertEquals(1, delegate.stateChanges);
  }

  @Test
  public void staticLayoutEllipsizesOneLineAndClampsANegativeWidth() throws Exception {
    TextPaint paint = new TextPaint();
    paint.setTextSize(20);
    String text = "A clinical tip long enough to need more than one line";

    // At size 20, 100 pixels cannot hold the sentence, so one line with END ellipsizing cuts the
    // text and ends it with the ellipsis character.
    StaticLayout oneLine =
        StaticLayoutBuilderCompat.obtain(text, paint, 100)
            .setMaxLines(1)
            .setEllipsize(TextUtils.TruncateAt.END)
            .build();
    assertEquals(1, oneLine.getLineCount());
    assertTrue(oneLine.getText().length() < text.length());
    assertTrue(oneLine.getText().toString().endsWith("\u2026"));

    // A width of -5 is built as width 0 rather than failing.
    assertEquals(0, StaticLayoutBuilderCompat.obtain(text, paint, -5).build().getWidth());
  }

  @Test
  public void userVisibilityIsKeptApartFromInternalChanges() throws Exception {
    // Built the way a layout inflates it.
    VisibilityImageButton button = (VisibilityImageButton) LayoutInflater.from(RuntimeEnvironment.getApplication())
        .createView(RuntimeEnvironment.getApplication(), VisibilityImageButton.class.getName(), null,
            Robolectric.buildAttributeSet().build());
    // Visibility set through setVisibility counts as the user's choice; the internal call changes
    // what is shown, but getUserSetVisibility still reports GONE.
    button.setVisibility(View.GONE);
    button.setVisibilityInternal(View.VISIBLE, false);
    assertEquals(View.VISIBLE, button.getVisibility());
    assertEquals(View.GONE, button.getUserSetVisibility());
  }
}
