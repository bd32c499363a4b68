/*
 * Callback that reports an edited note by list position, id, type and text.
 */
package com.torritra.interfaces;

public interface NoteListEditCallback {
    void editedNoteList(int position, String notedId, String notedType, String notesText);
}
