package com.torritra.activity;

import android.support.v7.app.AppCompatActivity;

import com.torritra.interfaces.UpdateBookmarkMessage;

public class FavouriteListingActivity extends AppCompatActivity {
    /**
     * Bookmark changes made elsewhere are reported here; nothing sets it while no favourites
     * listing is shown.
     */
    public static UpdateBookmarkMessage updateBookmarkMessage;
}
