/*
 * Callback that reports an added note: local creation time, note id, type and text.
 */
package com.torritra.interfaces;

public interface NoteListAddCallback {
    void addedNoteList(String localCreatedAt, String notedId, String notedType, String notesText);
}
