package unnamed;

public final class MathUtils {

  /**
   * Round the float value to the given number of decimal places.
   *
   * @param value source value to round.
   * @param decimal the number of decimal places.
   * @return the rounded value.
   */
  public static float roundTo(float value, int decimal) {
    float x = (float) Math.pow(10, decimal);
    // Example: roundTo(1.2345f, 2) scales to 123.45, rounds to 123 and returns 1.23. A negative
    // decimal rounds to tens and above. Math.round saturates at the int range.
    return (float) Math.round(value * x) / x;
  }

  // x coordinate of the point (x, y) rotated by angle radians
  public static float rotateX(float x, float y, float angle) {
    // Example: rotating (1, 0) by PI/2 gives about (0, 1).
    return (float) (x * Math.cos(angle) - y * Math.sin(angle));
  }

  // y coordinate of the point (x, y) rotated by angle radians
  public static float rotateY(float x, float y, float angle) {
    return (float) (x * Math.sin(angle) + y * Math.cos(angle));
  }
}
