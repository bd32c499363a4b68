/*
 * Backs a RecyclerView of contact rows, with an optional progress row at the end. The adapter
 * works on the caller's contactList directly: addLoadingFooter appends a placeholder Contact and
 * sets isLoadingAdded, which makes getItemViewType report the last position as LOADING, and
 * removeLoadingFooter takes the last element back out. Each item row shows only the non-empty
 * fields of its Contact and tints its icons with the event colour from preferences. Phone taps go
 * to the fragment's call method and email taps go to the helper's mail method.
 */
package com.torritra.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.api.AllApiCalls;
import com.torritra.fragment.ContactUsFragmentList;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.Contact;

import java.util.List;

public class ContactUsListFragmentAdapter extends RecyclerView.Adapter<ContactUsListFragmentAdapter.MyViewHolder> {

    public View relSpeakerFragment;
    public GeneralHelper generalHelper;
    // View Types
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * Set by addLoadingFooter and cleared by removeLoadingFooter; while true, getItemViewType
     * treats the last list position as the progress row.
     */
    public boolean isLoadingAdded = false;
    private Activity activity;
    private Context context;
    private AllApiCalls allApiCalls;
    private BodyParameterClass bodyParameterClass;
    private String Event_Color = "";
    private Typeface typefaceRegular;
    /**
     * This is the caller's list itself, not a copy: the footer methods add and remove elements in
     * it, so the fragment sees the placeholder Contact while the footer is shown.
     */
    private List<Contact> contactList;
    private ContactUsFragmentList contactUsFragmentList;

    /**
     * The event colour and regular typeface are read once here, so item rows keep the colour
     * stored at construction even if the preference later changes; the loader row rereads the
     * preference on every bind.
     */
    public ContactUsListFragmentAdapter(Activity activity, ContactUsFragmentList contactUsFragmentList, View relSpeakerFragment, Context context, List<Contact> contactList) {
        this.activity = activity;
        this.context = context;
        this.contactList = contactList;
        this.relSpeakerFragment = relSpeakerFragment;
        this.contactUsFragmentList = contactUsFragmentList;
        generalHelper = new GeneralHelper(context);
        allApiCalls = AllApiCalls.singleInstance(context);
        bodyParameterClass = new BodyParameterClass(generalHelper);

        typefaceRegular = generalHelper.fontTypeFace(Utility.REGULAR_FONT);
        Event_Color = generalHelper.loadPreferences(Utility.EVENT_COLOR);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        MyViewHolder myViewHolder = null;
        View itemView = null;
        switch (viewType) {
            case ITEM:
                // Inflating against the parent keeps the layout params of the item layout's root.
                // The loader layout below is inflated the same way.
                itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_layout_contact_item, viewGroup, false);
                myViewHolder = new MyViewHolder(itemView);
                break;
            case LOADING:
                View v1 = LayoutInflater.from(context).inflate(R.layout.layout_bottom_loader, viewGroup, false);
                myViewHolder = new MyViewHolder(v1);
                break;
            // getItemViewType only returns ITEM or LOADING, so this branch is not reached for this
            // adapter's own view types.
            default:
                break;

        }

        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Any exception while binding is printed and swallowed, leaving the row partly bound. One
        // example is Color.parseColor throwing on an empty or malformed colour for the loader; in an
        // item row a bad Event_Color only skips the tint.
        try {
            switch (getItemViewType(position)) {
                case ITEM:

                    // The loading placeholder is a non-null Contact, so this check does not tell
                    // it apart from real contacts; getItemViewType does that.
                    if (contactList.get(position) != null) {

                        // getCompoundDrawables always returns four slots (left, top, right,
                        // bottom), so the loop below can index the phone array with the email
                        // array's length; empty slots are null and skipped.
                        Drawable[] arrEmailDrawable = holder.tvEmailID.getCompoundDrawables();
                        Drawable[] arrPhoneDrawable = holder.tvPhone.getCompoundDrawables();

                        try {
                        // If Event_Color does not parse, this first call throws, so no icon in the
                        // row is tinted and binding carries on with the text fields.
                        holder.imgInfoAddress.setColorFilter(Color.parseColor(Event_Color));

                        for (int i = 0; i < arrEmailDrawable.length; i++) {
                            if (arrEmailDrawable[i] != null) {
                                arrEmailDrawable[i].setColorFilter(Color.parseColor(Event_Color), PorterDuff.Mode.SRC_IN);
                            }
                            if (arrPhoneDrawable[i] != null) {
                                arrPhoneDrawable[i].setColorFilter(Color.parseColor(Event_Color), PorterDuff.Mode.SRC_IN);
                            }
                        }
                        } catch (Exception colorException) {
                            colorException.printStackTrace();
                        }

                        holder.tvName.setTypeface(typefaceRegular);
                        holder.tvInfoAddress.setTypeface(typefaceRegular);
                        holder.tvOrganisation.setTypeface(typefaceRegular);
                        holder.tvEmailID.setTypeface(typefaceRegular);
                        holder.tvPhone.setTypeface(typefaceRegular);

                        // Each field is shown only when non-null and non-empty; the address,
                        // purpose, email and phone branches also clear the text, so a recycled
                        // holder does not keep the previous contact's value there, while the name
                        // is only hidden.
                        if (contactList.get(position).getContactName() != null && !contactList.get(position).getContactName().isEmpty()) {
                            holder.tvName.setVisibility(View.VISIBLE);
                            holder.tvName.setText(contactList.get(position).getContactName());
                        } else {
                            holder.tvName.setVisibility(View.GONE);
                        }
                        // The divider viewPhone follows the address, not the phone: it is visible
                        // exactly when an address is shown.
                        if (contactList.get(position).getAddress() != null && !contactList.get(position).getAddress().isEmpty()) {
                            holder.linInfoAddress.setVisibility(View.VISIBLE);
                            holder.tvInfoAddress.setText(contactList.get(position).getAddress());
                            holder.viewPhone.setVisibility(View.VISIBLE);
                        } else {
                            holder.tvInfoAddress.setText("");
                            holder.linInfoAddress.setVisibility(View.GONE);
                            holder.viewPhone.setVisibility(View.GONE);
                        }

                        if (contactList.get(position).getPurposeName() != null && !contactList.get(position).getPurposeName().isEmpty()) {
                            holder.tvOrganisation.setVisibility(View.VISIBLE);
                            holder.tvOrganisation.setText(contactList.get(position).getPurposeName());
                        } else {
                            holder.tvOrganisation.setText("");
                            holder.tvOrganisation.setVisibility(View.GONE);
                        }


                        if (contactList.get(position).getEmail() != null && !contactList.get(position).getEmail().isEmpty()) {
                            holder.linEmail.setVisibility(View.VISIBLE);
                            holder.tvEmailID.setText(contactList.get(position).getEmail());
                        } else {
                            holder.tvEmailID.setText("");
                            holder.linEmail.setVisibility(View.GONE);
                        }
                        if (contactList.get(position).getPhone() != null && !contactList.get(position).getPhone().isEmpty()) {
                            holder.linPhone.setVisibility(View.VISIBLE);
                            holder.tvPhone.setText(contactList.get(position).getPhone());
                        } else {
                            holder.tvPhone.setText("");
                            holder.linPhone.setVisibility(View.GONE);
                        }

                        // Listeners are replaced on every bind and read the view's current text at
                        // tap time, trimmed, so they act on the contact last bound to this holder;
                        // blank text does nothing.
                        holder.tvPhone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (holder.tvPhone != null && !holder.tvPhone.getText().toString().trim().equalsIgnoreCase("")) {
                                    contactUsFragmentList.makePhoneCall(holder.tvPhone.getText().toString().trim());
                                }
                            }
                        });
                        holder.tvEmailID.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (holder.tvEmailID != null && !holder.tvEmailID.getText().toString().trim().isEmpty()) {
                                    GeneralHelper.sendMail(context, holder.tvEmailID.getText().toString().trim());
                                }
                            }
                        });

                    }

                    break;
                case LOADING:

                    holder.progressBarSpearkerList.setVisibility(View.VISIBLE);
                    // Unlike item rows, the spinner colour is reread from preferences on each bind
                    // rather than taken from Event_Color.
                    holder.progressBarSpearkerList.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), PorterDuff.Mode.SRC_IN);

                    break;
            }
        } catch (Exception e) {
            System.out.println("Something with exception:");
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows rather than throwing.
        return (contactList == null) ? 0 : contactList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always an item row, even when it holds the footer. Example: three contacts
        // plus the footer (size 4, isLoadingAdded true) give ITEM for positions 0 to 2 and LOADING
        // for 3; with the footer alone (size 1), position 0 is still ITEM and the placeholder
        // binds as a contact row.
        return (position == 0) ? ITEM : (position == contactList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Appends an empty Contact as the footer's slot and announces the insert at the new last
     * index; a second call while a footer is present adds a second placeholder.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        contactList.add(new Contact());
        notifyItemInserted(contactList.size() - 1);
    }

    /**
     * Clears the flag first, then removes whatever non-null element is last, so it must only be
     * called after addLoadingFooter; otherwise the last real contact is removed.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        if (contactList != null && contactList.size() > 0) {

            int position = contactList.size() - 1;
            Contact item = contactList.get(position);

            if (item != null) {
                contactList.remove(position);
                notifyItemRemoved(position);
            }
        }
    }


    /**
     * One holder type serves both layouts; findViewById returns null for ids a layout lacks, so
     * whichever views its layout does not contain stay null, and each bind branch touches only its
     * own views.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {


        CircularImageView ivProfile;
        TextView tvName, tvOrganisation, tvPhone, tvEmailID, tvInfoAddress;
        ProgressBar progressBarSpearkerList;
        LinearLayout linMain, linContent, linPhone, linEmail, linProfileImage, linInfoAddress;
        ImageView imgInfoAddress;
        View viewPhone;

        public MyViewHolder(View v) {
            super(v);

            linInfoAddress = (LinearLayout) v.findViewById(R.id.linInfoAddress);
            linProfileImage = (LinearLayout) v.findViewById(R.id.linProfileImage);
            linMain = (LinearLayout) v.findViewById(R.id.linMain);
            linContent = (LinearLayout) v.findViewById(R.id.linContent);
            linEmail = (LinearLayout) v.findViewById(R.id.linEmail);
            linPhone = (LinearLayout) v.findViewById(R.id.linPhone);
            progressBarSpearkerList = (ProgressBar) v.findViewById(R.id.progressBar);
            ivProfile = (CircularImageView) v.findViewById(R.id.ivProfile);
            tvInfoAddress = (TextView) v.findViewById(R.id.tvInfoAddress);
            tvEmailID = (TextView) v.findViewById(R.id.tvEmailID);
            tvPhone = (TextView) v.findViewById(R.id.tvPhone);
            tvName = (TextView) v.findViewById(R.id.tvName);
            tvOrganisation = (TextView) v.findViewById(R.id.tvOrganisation);
            imgInfoAddress = (ImageView) v.findViewById(R.id.imgInfoAddress);
            viewPhone = v.findViewById(R.id.viewPhone);
        }
    }
}
