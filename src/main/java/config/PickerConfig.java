package config;

/**
 * Picker settings that MediaSelectionActivity's statics don't hold: the album selected first.
 */
public class PickerConfig {
    private static final PickerConfig instance = new PickerConfig();

    public int selectedAlbumPosition = 0;

    public static PickerConfig getInstance() {
        return instance;
    }
}
