/*
 * Builds a StaticLayout from text, a paint and a width, with options set through chained setters
 * before build() is called. On API 23 and up build() goes through StaticLayout.Builder. Below that
 * it looks up a hidden 13-argument StaticLayout constructor by reflection and caches it, with a
 * text direction heuristic, in static fields shared by every instance. Any failure in the lookup
 * or the construction reaches the caller as StaticLayoutBuilderCompatException.
 */
package com.google.android.material.internal;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.core.util.Preconditions;

import java.lang.reflect.Constructor;

final class StaticLayoutBuilderCompat {
  /**
   * Normal hyphenation on API 23 and up, where build() takes the Builder path; 0 below, where the
   * reflective constructor has no hyphenation argument.
   */
  static final int defaultHyphenation =
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
          ? StaticLayout.HYPHENATION_FREQUENCY_NORMAL
          : 0;
  /**
   * Static, so once a lookup succeeds, every later build() on any instance reuses the cached
   * constructor and direction; a failed lookup leaves this false and the next call tries again.
   */
  private static boolean reflectionReady;
  private static Constructor<StaticLayout> layoutConstructor;
  private static Object textDirection;
  private final TextPaint paint;
  private final int width;
  private CharSequence text;
  private int start;
  private int end;
  private boolean isRtl;
  private Layout.Alignment alignment;
  private int maxLines;
  private float lineSpacingExtra;
  private float lineSpacingMultiplier;
  private int hyphenationFrequency;
  private boolean includePad;
  private TextUtils.TruncateAt ellipsize;

  /**
   * Defaults lay out the whole text (start 0, end its length) with normal alignment, no line
   * limit, no extra spacing, multiplier 1, padding included and no ellipsis; text.length() means
   * text must be non-null here.
   */
  private StaticLayoutBuilderCompat(CharSequence text, TextPaint paint, int width) {
    this.text = text;
    this.paint = paint;
    this.width = width;
    this.start = 0;
    this.end = text.length();
    this.alignment = Layout.Alignment.ALIGN_NORMAL;
    this.maxLines = Integer.MAX_VALUE;
    this.lineSpacingExtra = 0.0f;
    this.lineSpacingMultiplier = 1.0f;
    this.hyphenationFrequency = defaultHyphenation;
    this.includePad = true;
    this.ellipsize = null;
  }

  private void initReflection() throws StaticLayoutBuilderCompatException {
    if (reflectionReady) {
      return;
    }

    try {
      textDirection =
          isRtl && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
              ? TextDirectionHeuristics.RTL
              : TextDirectionHeuristics.LTR;

      layoutConstructor =
          StaticLayout.class.getDeclaredConstructor(
              CharSequence.class,
              int.class,
              int.class,
              TextPaint.class,
              int.class,
              Layout.Alignment.class,
              TextDirectionHeuristic.class,
              Float.TYPE,
              Float.TYPE,
              boolean.class,
              TextUtils.TruncateAt.class,
              int.class,
              int.class);
      layoutConstructor.setAccessible(true);

      reflectionReady = true;
    } catch (Exception e) {
      throw new StaticLayoutBuilderCompatException(e);
    }
  }

  public static StaticLayoutBuilderCompat obtain(CharSequence text, TextPaint paint, int width) {
    return new StaticLayoutBuilderCompat(text, paint, width);
  }

  public StaticLayout build() throws StaticLayoutBuilderCompatException {
    if (text == null) {
      text = "";
    }

    // A negative width is clamped to 0 for both the ellipsizing and the layout.
    int textWidth = Math.max(0, width);
    CharSequence textToLayout = text;

    // A single line is cut to fit the width first, e.g. with TruncateAt.END the overflowing tail
    // is replaced by an ellipsis.
    if (maxLines == 1) {
      textToLayout = TextUtils.ellipsize(text, paint, textWidth, ellipsize);
    }
    // Ellipsizing can shorten the text, so end is clamped to the new length: a 40-char text cut to
    // 12 chars gives end 12, while text that already fits keeps its end.
    end = Math.min(textToLayout.length(), end);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // This overwrites the alignment field, so the opposite alignment stays for later builds of
      // this instance.
      if (isRtl && maxLines == 1) {
        alignment = Layout.Alignment.ALIGN_OPPOSITE;
      }

      StaticLayout.Builder layout =
          StaticLayout.Builder.obtain(textToLayout, start, end, paint, textWidth);
      layout
          .setAlignment(alignment)
          .setIncludePad(includePad)
          .setTextDirection(isRtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
      if (ellipsize != null) {
        layout.setEllipsize(ellipsize);
      }

      layout.setMaxLines(maxLines);
      // Spacing is passed only when it differs from the defaults of extra 0 and multiplier 1.
      if (lineSpacingExtra != 0.0f || lineSpacingMultiplier != 1.0f) {
        layout.setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);
      }
      // Hyphenation is applied only to multi-line layouts.
      if (maxLines > 1) {
        layout.setHyphenationFrequency(hyphenationFrequency);
      }

      return layout.build();
    } else {
      // The constructor takes text, start, end, paint, width, alignment, direction, a fixed
      // multiplier 1 and extra 0, includePad, a null ellipsize, textWidth as the ellipsized width,
      // and maxLines, so on this path the ellipsize setting acts only through the single-line cut
      // above.
      initReflection();

      try {
        return Preconditions.checkNotNull(layoutConstructor)
            .newInstance(
                textToLayout,
                start,
                end,
                paint,
                textWidth,
                alignment,
                Preconditions.checkNotNull(textDirection),
                1.0f,
                0.0f,
                includePad,
                null,
                textWidth,
                maxLines);
      } catch (Exception e) {
        throw new StaticLayoutBuilderCompatException(e);
      }
    }
  }

  public StaticLayoutBuilderCompat setAlignment(Layout.Alignment alignment) {
    this.alignment = alignment;
    return this;
  }

  public StaticLayoutBuilderCompat setEllipsize(TextUtils.TruncateAt ellipsize) {
    this.ellipsize = ellipsize;
    return this;
  }

  public StaticLayoutBuilderCompat setHyphenationFrequency(int hyphenationFrequency) {
    this.hyphenationFrequency = hyphenationFrequency;
    return this;
  }

  public StaticLayoutBuilderCompat setIncludePad(boolean includePad) {
    this.includePad = includePad;
    return this;
  }

  public StaticLayoutBuilderCompat setRtl(boolean isRtl) {
    this.isRtl = isRtl;
    return this;
  }

  public StaticLayoutBuilderCompat setLineSpacing(
      float lineSpacingExtra, float lineSpacingMultiplier) {
    this.lineSpacingExtra = lineSpacingExtra;
    this.lineSpacingMultiplier = lineSpacingMultiplier;
    return this;
  }

  public StaticLayoutBuilderCompat setMaxLines(int maxLines) {
    this.maxLines = maxLines;
    return this;
  }

  /**
   * Checked wrapper whose message adds the cause's message to a fixed prefix and keeps the cause.
   */
  static class StaticLayoutBuilderCompatException extends Exception {

    StaticLayoutBuilderCompatException(Throwable throwable) {
      super("Error thrown initializing StaticLayout " + throwable.getMessage(), throwable);
    }
  }
}
