/*
 * Covers My Notes: a session note is taken from a session's detail screen, then edited and deleted
 * through each row's popup menu. A new note edited before the list reloads must stay a single
 * note. The second test checks the seeded note kinds, where a tap on an attendee note opens that
 * attendee's profile. It also checks that a view holder bound first to an attendee row and then to
 * a plain note keeps no attendee tap. saveNote and menu drive the note dialog and the popup; notes
 * reopens the section, which reloads the list.
 */
package com.torritra.schedule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.ServerTest;
import com.torritra.TestSupport;
import com.torritra.activity.AttendeeProfileActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.activity.ScheduleInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.torritra.schedule.ScheduleScreens.page;
import static com.torritra.schedule.ScheduleScreens.rows;
import static com.torritra.schedule.ScheduleScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotesTest extends ServerTest {

    /**
     * Opening the section each time makes it load again, and the call waits until exactly this
     * many rows are shown.
     */
    private static RecyclerView notes(MainActivityWithSidePanel main, int rows) throws Exception {
        return rows(TestSupport.openSection(main, "My Notes").findViewById(R.id.rvNotes), rows);
    }

    /** Types the text into the open note dialog, once it has loaded the note, and saves it. */
    private static void saveNote(String expected, String text) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText note = dialog.findViewById(R.id.edtTakeANote);
        // The progress view is gone only after the dialog has fetched any existing text, so the
        // field is compared only then; an empty expected string means a new note.
        assertTrue(TestSupport.runLooperUntil(() -> dialog.findViewById(R.id.relProgress).getVisibility() == View.GONE, 30000));
        assertEquals(expected, note.getText().toString());
        note.setText(text);
        dialog.findViewById(R.id.btnSave).performClick();
        // Waiting for the dialog to close confirms the save finished before the caller reads the
        // list.
        assertTrue(TestSupport.runLooperUntil(() -> !dialog.isShowing(), 30000));
    }

    private static void menu(RecyclerView list, int row, int item) {
        list.getChildAt(row).findViewById(R.id.ivMenu).performClick();
        // The menu item is found in the most recent popup window, which is the one the icon tap
        // just opened.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    @Test
    public void aSessionNoteIsTakenThenEditedAndDeletedFromTheNotes() throws Exception {
        MainActivityWithSidePanel main = ScheduleScreens.start("ada@example.com", "analytical", null);
        page(ScheduleScreens.openPagerSection(main, "Agenda"), 0, R.id.rvSchedule, 2).getChildAt(0).findViewById(R.id.linAgenda).performClick();
        ScheduleInfoActivity info = Robolectric.buildActivity(ScheduleInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        info.findViewById(R.id.ivToolbarTakeNote).performClick();
        // The note dialog opened from the session starts empty.
        saveNote("", "Ask about loops");

        // Two seeded notes plus the new one make 3 rows, and the new session note comes first.
        RecyclerView list = notes(main, 3);
        assertEquals("SESSION", text(list, 0, R.id.tvNoteType));
        assertEquals("Opening keynote: Engines of Thought", text(list, 0, R.id.tvSessionTitle));
        assertEquals("Ask about loops", text(list, 0, R.id.expandable_text));

        menu(list, 0, R.id.menuEdit);
        saveNote("Ask about loops", "Ask about loops and branches");
        ScheduleScreens.layout(list);
        assertEquals("Ask about loops and branches", text(list, 0, R.id.expandable_text));

        menu(list, 0, R.id.menuDelete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the delete confirm, the same list shrinks to 2 rows and the seeded plain note
        // moves to the top.
        rows(list, 2);
        assertEquals("NOTE", text(list, 0, R.id.tvNoteType));
        // Reopening confirms the delete also holds after a reload.
        list = notes(main, 2);

        // A new note (the screen hides its button, but the button keeps its action), edited before
        // the list reloads: the edit finds the note by the id the server gave it and stays one note.
        main.findViewById(R.id.linNewNote).performClick();
        saveNote("", "Oil the gears");
        // The new note shows in the current list as a third row before any reload, and the edit is
        // made on that row.
        menu(rows(list, 3), 0, R.id.menuEdit);
        saveNote("Oil the gears", "Oil the gears twice");
        list = notes(main, 3);
        assertEquals("Oil the gears twice", text(list, 0, R.id.expandable_text));
    }

    @Test
    public void eachKindOfNoteHasItsRowAndARecycledRowKeepsNoOtherRowsTap() throws Exception {
        MainActivityWithSidePanel main = ScheduleScreens.start("ada@example.com", "analytical", null);
        // The seed holds two notes: a plain note at row 0 and an attendee note at row 1.
        RecyclerView list = notes(main, 2);
        assertEquals("NOTE", text(list, 0, R.id.tvNoteType));
        assertTrue(text(list, 0, R.id.tvGenericNoteTakenAt).startsWith("Taken at "));
        assertEquals("Bring spare punch cards.", text(list, 0, R.id.expandable_text));
        assertEquals("ATTENDEE", text(list, 1, R.id.tvNoteType));
        assertEquals("Mira Okafor", text(list, 1, R.id.tvName));

        // Tapping the attendee note starts the profile screen with that attendee's name as an
        // extra.
        list.getChildAt(1).findViewById(R.id.relMain).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(AttendeeProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("Mira Okafor", profile.getStringExtra("name"));

        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder of the attendee row's type is bound to row 1 and then rebound to row 0,
        // which mimics recycling.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(holder, 1);
        adapter.bindViewHolder(holder, 0);
        assertEquals("NOTE", ((TextView) holder.itemView.findViewById(R.id.tvNoteType)).getText().toString());
        // Empties the queue of started intents, so the null check below only sees what the next
        // tap starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        holder.itemView.findViewById(R.id.relMain).performClick();
        // After rebinding to a plain note, the tap must not open the previous attendee's profile.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
