/*
 * Shows the looking-for and offering rows from saved preferences through
 * EditProfileFragment.setUpRow. Each row's listener opens AttendeeFilterDetail with its filter
 * key. While this screen exists, the static editProfileCallBack points at it, and each callback
 * redraws both rows through showValues.
 */
package com.torritra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.torritra.R;
import com.torritra.fragment.EditProfileFragment;
import com.torritra.helper.GeneralHelper;
import com.torritra.interfaces.EditProfileCallBack;

/**
 * What the user is looking for and offering. Each row opens AttendeeFilterDetail, which saves the
 * choice and then calls editProfileCallBack so the rows show it.
 */
public class LookingForOfferingActivity extends AppCompatActivity implements EditProfileCallBack {
    /**
     * Cleared in onDestroy only when it still refers to this instance, so a newer instance's
     * registration survives.
     */
    public static EditProfileCallBack editProfileCallBack;

    private GeneralHelper generalHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_looking_for_offering);
        generalHelper = new GeneralHelper(getApplicationContext());
        GalleryGridActivity.setUpToolbar(this, (Toolbar) findViewById(R.id.toolbar), "Looking for & Offering", generalHelper);
        editProfileCallBack = this;
        showValues();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (editProfileCallBack == this) {
            editProfileCallBack = null;
        }
    }

    @Override
    public void editProfileCallBack(boolean isSuccess) {
        // isSuccess is ignored; both rows are always reread from preferences.
        showValues();
    }

    private void showValues() {
        // android.R.id.content is the window's content container, so setUpRow can find both rows
        // by id inside the inflated layout.
        View root = findViewById(android.R.id.content);
        EditProfileFragment.setUpRow(root, R.id.rowLookingFor, "Looking for", generalHelper.loadPreferences("looking_for_ids"), filterOpener("looking_for"));
        EditProfileFragment.setUpRow(root, R.id.rowOffering, "Offering", generalHelper.loadPreferences("offering_ids"), filterOpener("offering"));
    }

    /**
     * The key is final so the anonymous listener can capture it; each row gets its own listener.
     */
    private View.OnClickListener filterOpener(final String selectedFilter) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LookingForOfferingActivity.this, AttendeeFilterDetail.class);
                intent.putExtra("selectedFilter", selectedFilter);
                startActivity(intent);
            }
        };
    }
}
