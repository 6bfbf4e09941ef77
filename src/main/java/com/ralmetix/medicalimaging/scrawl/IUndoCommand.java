/*
 * An undoable action with guards and hooks for leaving either stack.
 */
package com.ralmetix.medicalimaging.scrawl;

public interface IUndoCommand {
	public void undo();

	public void redo();

	public boolean canUndo();

	public boolean canRedo();

	public void onDeleteFromUndoStack();

	public void onDeleteFromRedoStack();
}
