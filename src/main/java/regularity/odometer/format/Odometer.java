/*
 * Keeps a non-negative float distance capped at 10000 and mirrors its whole part into four digit
 * fields, refreshed by updateDigits after each change. Every increment and decrement goes through
 * add, so a step that would go below zero is ignored, and the lower three digits wrap within their
 * own place instead of carrying.
 */
package regularity.odometer.format;

/**
 * Implements basic odometer operations.
 */
public class Odometer {

  private float value;
  private int thousands, hundreds, tens, ones;

  private boolean wouldGoNegative(float v) {
	return value + v < 0;
  }

  private void updateDigits() {
	// The cast truncates, so 12.9 shows as digits 0, 0, 1, 2.
	int digits[] = OdometerMath.splitDigits((int) value);
	thousands = digits[0];
	hundreds = digits[1];
	tens = digits[2];
	ones = digits[3];
  }

  public Odometer(int val) {
	this.value = val;
	updateDigits();
  }

  public int getValue() {
	return (int) value;
  }

  public void add(float f) {
	if (!wouldGoNegative(f)) {
	  value = (float) Math.min(value + f, 10000.0);
	  updateDigits();
	}
  }

  public void incrementOnes() {
	// At 9 the digit wraps to 0 with no carry, e.g. 1239 becomes 1230.
	if (ones == 9) add(-9);
	else add(1.0f);
  }

  public void setValue(float val) {
	this.value = val;
	updateDigits();
  }

  public void decrementOnes() {
	if (ones == 0) add(9);
	else add(-1.0f);
  }

  public void incrementTens() {
	if (tens == 9) add(-90);
	else add(10.0f);
  }

  public void decrementTens() {
	if (tens == 0) add(90);
	else add(-10.0f);
  }

  public void incrementHundreds() {
	if (hundreds == 9) add(-900);
	else add(100f);
  }

  public void decrementHundreds() {
	if (hundreds == 0) add(900);
	else add(-100f);
  }

  public void incrementThousands() {
	add(1000);
  }

  public void decrementThousands() {
	if (thousands >= 0) add(-1000);
  }

}
