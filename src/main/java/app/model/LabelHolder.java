/*
 * Mutable holder for one label string, set and read directly.
 */
package app.model;

public class LabelHolder {
  public String label;
}
