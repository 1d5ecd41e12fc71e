/*
 * Holds a time split into hours, minutes, seconds and milliseconds, compares it field by field and
 * prints it as HH:MM:SS.mmm. The modulus field takes part in neither equality nor the hash, which
 * keeps the two consistent with each other.
 */
package unnamed;

public final class Timecode {

    private long hours;
    private long minutes;
    private long seconds;
    private long millis;
    private long modulus = 60L;

    /**
     * Returns the decimal digit at a 1-based place counted from the right. Example: digitAt(4725,
     * 2) is (4725 % 100) / 10 = 2. A negative value gives a negative digit.
     */
    public static int digitAt(long alValue, int aiPlace) {
        int digit = (int) Math.pow(10, (aiPlace - 1));
        return (int) ((alValue % (int) Math.pow(10, aiPlace)) / digit);
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = false;
        if (null != obj && getClass() == obj.getClass()) {
            final Timecode other = (Timecode) obj;
            if (this.hours == other.hours && this.minutes == other.minutes && this.seconds == other.seconds && this.millis == other.millis) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // Each long is folded into an int by XOR-ing its high 32 bits with its low 32 bits, and
        // then mixed in with multiplier 79.
        int hash = 553 + (int) (this.hours ^ (this.hours >>> 32));
        hash = 79 * hash + (int) (this.minutes ^ (this.minutes >>> 32));
        hash = 79 * hash + (int) (this.seconds ^ (this.seconds >>> 32));
        hash = 79 * hash + (int) (this.millis ^ (this.millis >>> 32));
        return hash;
    }

    @Override
    public final String toString() {
        // Example: 1 h 2 min 3 s 45 ms prints as 01:02:03.045; values wider than their field are
        // not truncated.
        return String.format("%02d:%02d:%02d.%03d", this.hours, this.minutes, this.seconds, this.millis);
    }
}
