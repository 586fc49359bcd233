/*
 * Rounds to at most five decimals by formatting with a US-symbol pattern and parsing back, e.g.
 * 1.234567 becomes 1.23457.
 */
package regularity.odometer.rounding;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DecimalRounder implements Rounder {

  private DecimalFormat df =
	  new DecimalFormat("+#.#####;-#", new DecimalFormatSymbols(Locale.US));

  public DecimalRounder() {
  }

  @Override
  public double round(double input) {
	return Double.parseDouble(df.format(input));
  }

}
