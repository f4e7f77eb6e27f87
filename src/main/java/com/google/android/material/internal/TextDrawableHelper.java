/*
 * Keeps a TextPaint set up from a TextAppearance and caches the measured width of text, measuring
 * again only when the width is marked stale. Font loading reports back through fontCallback, which
 * marks the width stale and tells the delegate that the text changed. The delegate is held through
 * a WeakReference, so every use reads it again and skips it when it is null.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

import java.lang.ref.WeakReference;

public class TextDrawableHelper {
  private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
  /**
   * A font failure and a font that arrives asynchronously both mark the width stale, since the
   * paint's font may now differ; a font resolved synchronously is ignored here.
   */
  private final TextAppearanceFontCallback fontCallback =
      new TextAppearanceFontCallback() {
        @Override
        public void onFontRetrievalFailed(int reason) {
          textWidthStale = true;
          TextDrawableDelegate delegate = delegateRef.get();
          if (delegate != null) {
            delegate.onTextChanged();
          }
        }

        @Override
        public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
          if (fontResolvedSynchronously) {
            return;
          }
          textWidthStale = true;
          TextDrawableDelegate delegate = delegateRef.get();
          if (delegate != null) {
            delegate.onTextChanged();
          }
        }
      };

  private WeakReference<TextDrawableDelegate> delegateRef = new WeakReference<>(null);
  /**
   * Starts true so the first getTextWidth call measures.
   */
  private boolean textWidthStale = true;
  private TextAppearance textAppearance;
  private float measuredWidth;

  public TextDrawableHelper(TextDrawableDelegate delegate) {
    setDelegate(delegate);
  }

  private float measureText(CharSequence text) {
    if (text == null) {
      return 0;
    }
    return textPaint.measureText(text, 0, text.length());
  }

  public TextAppearance getTextAppearance() {
    return textAppearance;
  }

  public TextPaint getTextPaint() {
    return textPaint;
  }

  /**
   * The cache ignores the argument: after measuring "abc", asking for "abcdef" still returns the
   * width of "abc" until setTextWidthStale(true) or a font or appearance change marks it stale.
   * Null text measures as 0.
   */
  public float getTextWidth(String text) {
    if (!textWidthStale) {
      return measuredWidth;
    }

    measuredWidth = measureText(text);
    textWidthStale = false;
    return measuredWidth;
  }

  public void setDelegate(TextDrawableDelegate delegate) {
    delegateRef = new WeakReference<>(delegate);
  }

  /**
   * Passing the same instance returns early without notifying. The paint's drawableState is copied
   * from the delegate before updateDrawState, so that step sees the current state. A null
   * appearance leaves the paint as it is but still notifies the delegate.
   */
  public void setTextAppearance(TextAppearance textAppearance, Context context) {
    if (this.textAppearance == textAppearance) {
      return;
    }

    this.textAppearance = textAppearance;
    if (textAppearance != null) {
      textAppearance.updateMeasureState(context, textPaint, fontCallback);

      TextDrawableDelegate delegate = delegateRef.get();
      if (delegate != null) {
        textPaint.drawableState = delegate.getState();
      }

      textAppearance.updateDrawState(context, textPaint, fontCallback);
      textWidthStale = true;
    }

    TextDrawableDelegate delegate = delegateRef.get();
    if (delegate != null) {
      delegate.onTextChanged();
      delegate.onStateChange(delegate.getState());
    }
  }

  public void setTextWidthStale(boolean textWidthStale) {
    this.textWidthStale = textWidthStale;
  }

  /**
   * Needs a non-null appearance to have been set first.
   */
  public void updateTextPaint(Context context) {
    textAppearance.updateDrawState(context, textPaint, fontCallback);
  }

  public interface TextDrawableDelegate {

    int[] getState();

    boolean onStateChange(int[] state);

    void onTextChanged();
  }
}
