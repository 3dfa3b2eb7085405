package l9;

import android.content.Context;

/**
 * Stand-in for the outside ads library's configuration holder (only its obfuscated names are
 * known): one instance (f()) that keeps the configuration g(Context, b_2) hands it.
 */
public class e_2 {
    private static final e_2 INSTANCE = new e_2();
    private Context context;
    private b_2 config;

    public static e_2 f() {
        return INSTANCE;
    }

    public void g(Context context, b_2 config) {
        this.context = context;
        this.config = config;
    }
}
