/*
 * Static helpers for the odometer: fixed US-symbol number formats, splitting an integer into
 * decimal digits, a weighted average of GPS positions, duration and time-of-day conversion, and
 * m/s to km/h.
 */
package regularity.odometer.format;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import regularity.odometer.position.GeoPosition;
import regularity.odometer.position.SimplePosition;

/**
 * Math helper minions
 */
public class OdometerMath {

  static DecimalFormat signedFourDecimals = new DecimalFormat("+0.0000;-0",
	  new DecimalFormatSymbols(Locale.US));
  static DecimalFormat signedThreeDecimals = new DecimalFormat("+0.000;",
	  new DecimalFormatSymbols(Locale.US));
  static DecimalFormat oneDecimal = new DecimalFormat("0.0;",
	  new DecimalFormatSymbols(Locale.US));
  static DecimalFormat twoDigits = new DecimalFormat("00",
	  new DecimalFormatSymbols(Locale.US));


  /**
   * time[0] is the hour and time[1] the minute, set on today's date with seconds at zero;
   * milliseconds stay from the current instant, and the result is epoch milliseconds.
   */
  public static long toMillisOfDay(int[] time) {
	Calendar calendar = Calendar.getInstance();
	calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE),
		time[0], time[1], 0);
	return calendar.getTimeInMillis();
  }

  public static String formatOneDecimal(double d) {
	return oneDecimal.format(d);
  }

  public static String formatSignedThree(float v) {
	return signedThreeDecimals.format(v);
  }

  /**
   * Each position is weighted by the inverse of its precision over the sum of inverses; precisions
   * 5 and 10 give weights 2/3 and 1/3. An empty list yields 0, 0.
   */
  public static SimplePosition averagePosition(LinkedList<GeoPosition> list) {
	double lat = 0, lon = 0, sumInv = 0;
	for (int i = 0; i < list.size(); ++i) {
	  sumInv += 1.0 / list.get(i).getPrecision();
	}
	for (int i = 0; i < list.size(); ++i) {
	  double w = (1.0 / list.get(i).getPrecision()) / sumInv;
	  lat += w * list.get(i).getLatitude();
	  lon += w * list.get(i).getLongitude();
	}
	return new SimplePosition(lat, lon, 0.0);
  }

  /**
   * Negative values give all zeros, and digits above the thousands fold into it: 12345 gives 12,
   * 3, 4, 5.
   */
  public static int[] splitDigits(int value) {
	int thousands = 0, hundreds = 0, tens = 0, ones = 0;
	if (value >= 1) ones = value % 10;
	if (value >= 10) {
	  int twoDigits = value % 100;
	  tens = (twoDigits - ones) / 10;
	}
	if (value >= 100) {
	  int threeDigits = value % 1000;
	  hundreds = (threeDigits - (tens * 10) - ones) / 100;
	}
	if (value >= 1000) thousands = (value - (hundreds * 100) - (tens * 10) - ones) / 1000;
	return new int[]{
		thousands, hundreds, tens, ones
	};
  }

  public static int[] splitDuration(long duration) {
	int days = (int) TimeUnit.MILLISECONDS.toDays(duration);
	int hours = (int) TimeUnit.MILLISECONDS.toHours(duration) - (days * 24);
	int minutes = (int) (TimeUnit.MILLISECONDS.toMinutes(duration) % 60);
	// Whole days are dropped from all three, so 25 h 2 min gives 1, 2, 0.
	int seconds = (int) (TimeUnit.MILLISECONDS.toSeconds(duration) % 60);
	return new int[]{
		hours, minutes, seconds
	};
  }

  public static String formatTwoDigits(float v) {
	return twoDigits.format(v);
  }

  public static float msToKmh(float ms) {
	// 3.6 is 3600 s per hour over 1000 m per km, so 10 m/s gives 36 km/h.
	return (float) (ms * 3.6);
  }
}
