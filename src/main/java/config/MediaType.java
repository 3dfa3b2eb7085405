package config;

/**
 * The picker's layouts: a one-column list, a four-column grid, or by default three columns.
 */
public abstract class MediaType {

    public static int getDefault() {
        return 0;
    }

    public static int list() {
        return 1;
    }

    public static int grid() {
        return 2;
    }
}
