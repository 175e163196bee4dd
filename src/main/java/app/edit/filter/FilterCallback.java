package app.edit.filter;

/**
 * What the editor's seek bars call on their filter listener: a reset when a drag starts, and the
 * brightness preview while it moves.
 */
public interface FilterCallback {
    /**
     * Comes as a drag starts, before that drag's values.
     */
    void onReset();

    void applyBrightness(int value);
}
