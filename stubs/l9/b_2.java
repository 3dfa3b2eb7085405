package l9;

/**
 * Stand-in for the ad configuration of an outside ads library (only its obfuscated names are
 * known): the two numbers MyApplication sets (c, d), kept as given.
 */
public class b_2 {
    private int first;
    private int second;

    public void c(int value) {
        first = value;
    }

    public void d(int value) {
        second = value;
    }
}
