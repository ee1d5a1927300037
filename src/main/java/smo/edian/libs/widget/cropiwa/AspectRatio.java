/*
 * Immutable width-to-height ratio kept as two ints.
 */
package smo.edian.libs.widget.cropiwa;

import android.support.annotation.IntRange;

public class AspectRatio {

  /**
   * Ratio with no valid sides (-1 : -1).
   */
  public static final AspectRatio UNSET = new AspectRatio(-1, -1);

  private final int numerator;
  private final int denominator;

  public AspectRatio(@IntRange(from = 1) int numerator, @IntRange(from = 1) int denominator) {
    this.numerator = numerator;
    this.denominator = denominator;
  }

  public int getDenominator() {
    return denominator;
  }

  /**
   * Uses float division, e.g. 16:9 gives about 1.778 and UNSET gives -1/-1 = 1.0.
   */
  public float getRatio() {
    return numerator / (float) denominator;
  }

  public int getNumerator() {
    return numerator;
  }

  /**
   * UNSET also counts as square, since both sides are -1.
   */
  public boolean isSquare() {
    return numerator == denominator;
  }

}
