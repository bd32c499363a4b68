package com.torritra.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.torritra.R;
import com.torritra.fragment.NotelistFragment;
import com.torritra.helper.Utility;

/**
 * Hosts the notes list outside the main screen. It owns a support action bar from its own toolbar,
 * which NotelistFragment hides and replaces with the fragment's toolbar.
 */
public class NoteListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        Toolbar toolbar = findViewById(R.id.toolbarHost);
        setSupportActionBar(toolbar);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frameHost, NotelistFragment.newInstance("NoteListActivity", "Notes", Utility.DEFAULT_DATA_TYPE_ID_MY_NOTES, -1))
                    .commit();
        }
    }
}
