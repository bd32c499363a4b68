/*
 * Binds custom-section entries into the shared people row, with the picture taken from the
 * organiser's custom_people folder at size 300.
 */
package com.torritra.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;

import com.torritra.R;

import java.util.List;

/**
 * People rows of a custom section (image, name, description) with a loading footer.
 */
public class CustomSectionListFragmentAdapter extends LoadingListAdapter<com.torritra.reponsemodels.List> {

    public CustomSectionListFragmentAdapter(Activity activity, View relSpeakerFragment, Context context, List<com.torritra.reponsemodels.List> lists) {
        super(context, lists, R.layout.single_layout_people);
    }

    @Override
    com.torritra.reponsemodels.List newItem() {
        return new com.torritra.reponsemodels.List();
    }

    @Override
    void bindItem(MyViewHolder holder, com.torritra.reponsemodels.List item, int position) {
        String name = item.getName() != null ? item.getName() : "";
        String description = item.getDescription() != null ? item.getDescription() : "";
        // bindPerson sets plain text and decides from the raw string whether the description line
        // is visible. The next two lines then replace both texts with their HTML-rendered form.
        bindPerson(holder, name, description, organizerImageUrl(generalHelper, "custom_people", "300", item.getImgFileName()));
        holder.tvName.setText(Html.fromHtml(name));
        holder.tvDesignation.setText(Html.fromHtml(description));
    }
}
