/*
 * Binds exhibitors into the shared people row: the name, the location as the second line (hidden
 * when empty), and the logo from the organiser's exhibitor folder at size 150. Without a logo, the
 * letter placeholder is shown.
 */
package com.torritra.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.torritra.R;
import com.torritra.reponsemodels.Exhibitor;

import java.util.List;

/**
 * Exhibitor rows (logo, name, location) with a loading footer.
 */
public class ExhibitorsListFragmentAdapter extends LoadingListAdapter<Exhibitor> {

    public ExhibitorsListFragmentAdapter(Activity activity, View relSpeakerFragment, Context context, List<Exhibitor> lists) {
        super(context, lists, R.layout.single_layout_people);
    }

    @Override
    Exhibitor newItem() {
        return new Exhibitor();
    }

    @Override
    void bindItem(MyViewHolder holder, Exhibitor exhibitor, int position) {
        bindPerson(holder, exhibitor.getName() != null ? exhibitor.getName() : "", exhibitor.getLocation() != null ? exhibitor.getLocation() : "", organizerImageUrl(generalHelper, "exhibitor", "150", exhibitor.getLogo()));
    }
}
