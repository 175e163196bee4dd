package app.edit.filter;

/**
 * Marker interface with no members; implementing it adds no behaviour.
 */
public interface PermissionContract {
}
