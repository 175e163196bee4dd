/*
 * Callback that is handed a FilterResult through onResult.
 */
package photo.history;

import photo.filter.FilterResult;

public interface FilteredImageListener {

	public void onResult(FilterResult result);
}
