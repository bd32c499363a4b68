/*
 * Binds a list of NavDrawerItem entries into tappable rows, each with a trimmed title and an icon
 * tinted with the event colour, and decides what each tap opens. A user-document widget item
 * always opens WebActivity with the item's setting id. For other items, a boolean login preference
 * picks the branch: logged-in users go straight to the item's link. Logged-out users are sent to
 * LoginActivity only when the item is flagged "1" for login, and otherwise get the same link
 * handling. A link opens inside WebActivity when the in-app flag is "1", and otherwise goes to
 * whichever installed app answers an ACTION_VIEW intent.
 */
package com.torritra.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torritra.R;
import com.torritra.activity.LoginActivity;
import com.torritra.activity.WebActivity;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.info.NavDrawerItem;

import java.util.Collections;
import java.util.List;

/**
 * This class is used to show the header items under header view offered by the events
 */
public class HeaderTabListAdapter extends RecyclerView.Adapter<HeaderTabListAdapter.MyViewHolder> {

    /**
     * Starts as an immutable empty list, but the constructor replaces it with the caller's list,
     * which delete() then changes in place, so callers must pass a modifiable list.
     */
    List<NavDrawerItem> navDrawerItems = Collections.emptyList();

    private LayoutInflater inflater;
    private Activity activity;
    private Typeface typefaceRegular;

    public static int selectedPosition;

    private GeneralHelper generalHelper;

    /**
     * Read once at construction and parsed with Color.parseColor on every bind, so it must hold a
     * colour string that method accepts, or binding throws IllegalArgumentException.
     */
    String EVENT_COLOR;

    boolean isActive;

    /**
     * The font and event colour are read only here, so preference changes made later show up only
     * in a newly created adapter.
     */
    public HeaderTabListAdapter(Activity activity, List<NavDrawerItem> navDrawerItems) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.navDrawerItems = navDrawerItems;
        this.generalHelper = new GeneralHelper(activity);
        this.typefaceRegular = generalHelper.fontTypeFace(Utility.REGULAR_FONT);
        EVENT_COLOR = generalHelper.loadPreferences(Utility.EVENT_COLOR);
    }

    /**
     * Changes the caller's list and notifies only this row, so rows after it shift down by one; a
     * position outside the list makes List.remove throw IndexOutOfBoundsException.
     */
    public void delete(int position) {
        navDrawerItems.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = inflater.inflate(R.layout.single_layout_headertab_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final NavDrawerItem current = navDrawerItems.get(position);

        // getTitle must be non-null, because trim() is called on it directly.
        holder.title.setText(current.getTitle().trim());

        System.out.println("Image:" + current.getIcons());
        // The icon URL is the sidebar-icon base path with the item's icon name appended; Glide
        // loads it through the application context rather than the activity.
        Glide.with(activity.getApplicationContext()).load(Utility.IMAGE_PATH_SIDEBAR_ICON
                + current.getIcons()).into(holder.imgViewIcon);

        // Text colour and tint are set again on every bind, so a recycled row never keeps the look
        // of an earlier item.
        holder.title.setTextColor(activity.getResources().getColor(R.color.event_feed_textPrimaryDark));
        holder.imgViewIcon.setColorFilter(Color.parseColor(EVENT_COLOR));


        //set on click listener for the header items of events
        holder.linMainHeaderTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The listener looks the item up by the position captured at bind time, not by the
                // holder's current position.
                if (navDrawerItems.get(position) != null) {

                    // the user-document widget opens the user's documents
                    if (navDrawerItems.get(position).getApp_widget_id().equalsIgnoreCase(String.valueOf(Utility.WIDGET_TYPE_USER_DOCUMENT))) {
                        String title = navDrawerItems.get(position).getTitle();

                        Intent intent = new Intent(activity, WebActivity.class);
                        // NO_HISTORY keeps WebActivity out of the back stack once the user leaves
                        // it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        // For this widget WebActivity gets the setting id instead of a link.
                        intent.putExtra("app_setting_id", navDrawerItems.get(position).getId());
                        intent.putExtra("title", title.trim());
                        activity.startActivity(intent);
                    } else {
                        if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {

                            String custom_weblink_type_id = navDrawerItems.get(position).getCustom_weblink_type_id();
                            String title = navDrawerItems.get(position).getTitle();
                            String url = navDrawerItems.get(position).getUrl();

                            // getIs_in_app_browser must be non-null. A value of "1" keeps the link
                            // inside WebActivity, and any other value hands it to an external app.
                            if (navDrawerItems.get(position).getIs_in_app_browser().equalsIgnoreCase("1")) {
                                if (url != null && !url.trim().equalsIgnoreCase("")) {
                                    // Both a non-blank URL and a non-blank weblink type are
                                    // needed, or the tap does nothing. The type must be a decimal
                                    // integer, or Integer.parseInt throws NumberFormatException
                                    // inside the click handler.
                                    if (custom_weblink_type_id != null && !custom_weblink_type_id.trim().equalsIgnoreCase("")) {
                                        Intent intent = new Intent(activity, WebActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                        intent.putExtra("title", title.trim());
                                        intent.putExtra("typeOfWebLink", Integer.parseInt(custom_weblink_type_id.trim()));
                                        intent.putExtra("link", url.trim());
                                        activity.startActivity(intent);
                                    }
                                }
                            } else {
                                if (url != null && !url.equalsIgnoreCase("")) {
                                    // When no installed app handles the URI, the tap does
                                    // nothing.
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // The system chooses the app that handles the trimmed URI.
                                    intent.setData(Uri.parse(url.trim()));
                                    try {
                                        activity.startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        } else {
                            // getIs_login must be non-null. Only items flagged "1" send a
                            // logged-out user to the login screen.
                            if (navDrawerItems.get(position).getIs_login().equalsIgnoreCase("1")) {
                                Intent intent = new Intent(activity, LoginActivity.class);
                                // The "camefrom" extra passes LoginActivity a fixed marker naming
                                // this tab list as the caller.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("camefrom", "HeaderTabSingleFragment");
                                activity.startActivity(intent);
                            } else {
                                // Items that need no login get the same link handling as in the
                                // logged-in branch.
                                String custom_weblink_type_id = navDrawerItems.get(position).getCustom_weblink_type_id();
                                String title = navDrawerItems.get(position).getTitle();
                                String url = navDrawerItems.get(position).getUrl();

                                if (navDrawerItems.get(position).getIs_in_app_browser().equalsIgnoreCase("1")) {
                                    if (url != null && !url.trim().equalsIgnoreCase("")) {
                                        if (custom_weblink_type_id != null && !custom_weblink_type_id.trim().equalsIgnoreCase("")) {
                                            Intent intent = new Intent(activity, WebActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                            intent.putExtra("title", title.trim());
                                            intent.putExtra("typeOfWebLink", Integer.parseInt(custom_weblink_type_id.trim()));
                                            intent.putExtra("link", url.trim());
                                            activity.startActivity(intent);
                                        }
                                    }
                                } else {
                                    if (url != null && !url.trim().equalsIgnoreCase("")) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(url.trim()));
                                        try {
                                            activity.startActivity(intent);
                                        } catch (ActivityNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return navDrawerItems.size();
    }


    /**
     * Views are looked up once per inflated row. Fonts are set here rather than in bind because
     * they never change from one item to the next.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView imgViewIcon;

        LinearLayout linMainHeaderTab;
        TextView tvNotification;
        LinearLayout linearHeader;
        LinearLayout linearHeaderInner;
        View viewDivider;
        ImageView ivArrowCollapse;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tvMenuName);
            imgViewIcon = (ImageView) view.findViewById(R.id.ivMenuIcon);
            linMainHeaderTab = (LinearLayout) view.findViewById(R.id.linMainHeaderTab);
            tvNotification = (TextView) view.findViewById(R.id.tvNotification);
            linearHeader = (LinearLayout) view.findViewById(R.id.linearHeader);
            linearHeaderInner = (LinearLayout) view.findViewById(R.id.linearHeaderInner);
            viewDivider = view.findViewById(R.id.viewDivider);
            ivArrowCollapse = (ImageView) view.findViewById(R.id.ivArrowCollapse);

            title.setTypeface(typefaceRegular);
            tvNotification.setTypeface(typefaceRegular);
        }
    }


}
