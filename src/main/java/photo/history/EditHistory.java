/*
 * Static undo and redo lists of ImageState shared app-wide; clear swaps in new lists rather than
 * emptying the old ones, so earlier references keep their entries.
 */
package photo.history;

import java.util.ArrayList;
import java.util.List;

public final class EditHistory {
	/******************************** Variables *********************************************/
	
	public static List<ImageState> undoStack = new ArrayList<ImageState>(10);	
	public static List<ImageState> redoStack = new ArrayList<ImageState>(10);

	/******************************** Methods *********************************************/
	
	public static void clear() {
		undoStack=new ArrayList<ImageState>();
		redoStack=new ArrayList<ImageState>();
		}


}
