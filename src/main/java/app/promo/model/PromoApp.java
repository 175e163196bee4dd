package app.promo.model;

/**
 * One promoted app: its name and icon for the home screen, and its package for its store page.
 */
public class PromoApp {
    public String appName;
    public String iconUrl;
    /**
     * Appended to the store links as is, so it must hold a bare package name.
     */
    public String packageName;
    /** 1 makes its cell shake. */
    public int highlight;
}
