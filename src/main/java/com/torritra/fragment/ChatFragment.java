/*
 * Shows the user's non-group chat conversations in a paged list and keeps that list current from
 * outside events. onCreateView registers the fragment in two static listener fields and builds its
 * views; initView then requests page 0, and the swipe-to-refresh and scroll listeners call
 * getChatListApi again for a reset or for the next page. getChatListApi appends each server page
 * to chatListMain and updates pagenumber, last_page and loading, which together decide whether
 * another page may be requested. chatListUpdate and sendChatData are reached through the static
 * fields; they edit chatListMain in place, usually moving the affected conversation to index 0,
 * then refresh the adapter and switch between the list, the start-chat panel and the no-result
 * panel.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.activity.SelectAttendeeGenericActivity;
import com.torritra.adapter.ChatListAdapter;
import com.torritra.api.AllApiCalls;
import com.torritra.api.ApiCallResponse;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.InternetReachability;
import com.torritra.helper.LoaderDialog;
import com.torritra.helper.Utility;
import com.torritra.interfaces.ChatListUpdateInterface;
import com.torritra.interfaces.SendChatDataOverSocketInterface;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.Chat;
import com.torritra.reponsemodels.Data;
import com.torritra.reponsemodels.LastSender;
import com.torritra.reponsemodels.MainResponse;
import com.torritra.reponsemodels.Participant;
import com.torritra.reponsemodels.ProfilePictures;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listener interfaces so that, while its view exists, the fragment itself is the
 * target stored in the two static fields below; as a click listener it serves the start-chat
 * button and the side-bar icon.
 */
public class ChatFragment extends Fragment implements View.OnClickListener, ChatListUpdateInterface, SendChatDataOverSocketInterface {

    private Context context;
    private Activity activity;
    private AllApiCalls allApiCalls;
    private GeneralHelper generalHelper;
    private Toolbar toolbar;
    private TextView toolbar_title;
    private View rootView;
    private Typeface typefaceRegular;
    private String EVENT_COLOR;
    private ImageView ivSideBar;
    private LinearLayout lin_no_search_result_found;
    private ImageView imgEmpty;
    private FrameLayout linearGroupChat, frameOpenChat, frameNewGroup;
    private RecyclerView rvChatList;
    private SwipeRefreshLayout swipeChatList;
    private ScrollView scrollStartChat;
    private Button btnStartChat, btnNext;
    /**
     * Backing data for the list in display order. The same list object is handed to every
     * ChatListAdapter created here, and each change to it is followed by notifyDataSetChanged or
     * by building a new adapter.
     */
    private List<com.torritra.reponsemodels.List> chatListMain = new ArrayList<>();
    private ChatListAdapter chatListAdapter;
    /**
     * Static hooks through which other parts of the program reach the fragment now on screen; set
     * in onCreateView and set back to null in onDestroyView, so they are null while no chat view
     * exists.
     */
    public static ChatListUpdateInterface chatListUpdateInterface;
    public static SendChatDataOverSocketInterface sendChatDataOverSocketInterface;
    private String title = "";
    /**
     * Zero-based page to request next; onSuccess advances it only while more pages remain, and a
     * refresh resets it to 0.
     */
    private int pagenumber = 0;
    private int totalItemCount;
    /**
     * Scroll loading starts once the last visible row is within this many rows of the end: with 20
     * rows and row 15 the last visible one, 20 <= 15 + 5, so the next page is requested.
     */
    private int visibleThreshold = 5;
    /**
     * True while a page request is outstanding, which keeps the scroll listener from starting a
     * second one; every outcome of getChatListApi sets it back to false.
     */
    private boolean loading;
    /**
     * Set once the page just loaded is the final one, or the server reports no pages; after that
     * scrolling requests nothing until a refresh clears it.
     */
    private boolean last_page = false;
    /**
     * Page count from the last response; it stays 0 when the response carries no count, and that
     * case is treated as the last page.
     */
    private int totalPages = 0;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Factory that stores the toolbar title in the arguments bundle; onCreateView reads it back
     * under the same "title" key and falls back to an empty string.
     */
    public static ChatFragment newInstance(String title) {
        ChatFragment myFragment = new ChatFragment();

        Bundle args = new Bundle();
        args.putString("title", title);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        activity = getActivity();
        // Registers this instance as the static target for list updates and socket data; from here
        // on, outside callers can reach this fragment.
        chatListUpdateInterface=this;
        sendChatDataOverSocketInterface=this;
        generalHelper = new GeneralHelper(context);
        EVENT_COLOR = generalHelper.loadPreferences(Utility.EVENT_COLOR);
        typefaceRegular = generalHelper.fontTypeFace(Utility.REGULAR_FONT);
        ((MainActivityWithSidePanel) activity).getSupportActionBar().hide();
        // Without this call, onCreateOptionsMenu is not invoked and the new-chat menu item never
        // appears.
        setHasOptionsMenu(true);
        title = getArguments().getString("title", "");
        rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static fields are cleared only if they still point at this instance, so a newer
        // fragment that has already registered itself keeps its registration.
        if (chatListUpdateInterface == this)
            chatListUpdateInterface = null;
        if (sendChatDataOverSocketInterface == this)
            sendChatDataOverSocketInterface = null;
    }

    private void initView(View rootView) {
        // initView assumes onCreateView has already set context, activity, generalHelper,
        // EVENT_COLOR and title, because it reads all of them.
        allApiCalls = AllApiCalls.singleInstance(context);
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar_title = rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setText(title);
        toolbar_title.setTypeface(typefaceRegular);
        ivSideBar = rootView.findViewById(R.id.ivSideBar);
        lin_no_search_result_found = rootView.findViewById(R.id.lin_no_search_result_found);
        imgEmpty = rootView.findViewById(R.id.imgEmpty);
        ((MainActivityWithSidePanel) activity).setSupportActionBar(toolbar);
        // The stored event colour must be a string that Color.parseColor accepts, such as #RRGGBB;
        // any other value throws an exception while the view is being built.
        toolbar.setBackgroundColor(Color.parseColor(EVENT_COLOR));
        toolbar.setNavigationIcon(R.drawable.ic_hamburger);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon toggles the left drawer: it closes the drawer when it is
                // open and opens it otherwise.
                if (MainActivityWithSidePanel.drawer.isDrawerOpen(Gravity.LEFT)) {
                    MainActivityWithSidePanel.drawer.closeDrawer(Gravity.LEFT);
                } else {
                    MainActivityWithSidePanel.drawer.openDrawer(Gravity.LEFT);

                }

            }
        });
        linearGroupChat = rootView.findViewById(R.id.linearGroupChat);
        scrollStartChat = rootView.findViewById(R.id.scrollStartChat);
        // Kept in a field because the scroll listener reads the item count and the last visible
        // position from it.
        linearLayoutManager = new LinearLayoutManager(activity);
        scrollStartChat = rootView.findViewById(R.id.scrollStartChat);
        rvChatList = rootView.findViewById(R.id.rvChatList);
        swipeChatList = rootView.findViewById(R.id.swipeChatList);
        rvChatList.setLayoutManager(linearLayoutManager);
        btnStartChat = rootView.findViewById(R.id.btnStartChat);
        // The cast requires the button's background to be a GradientDrawable; recolouring it keeps
        // the button's shape and applies the event colour.
        GradientDrawable back = (GradientDrawable) btnStartChat.getBackground();
        back.setColor(Color.parseColor(EVENT_COLOR));

        int color = Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR));
        swipeChatList.setColorSchemeColors(color);

        linearGroupChat.setOnClickListener(this);
        ivSideBar.setOnClickListener(this);
        btnStartChat.setOnClickListener(this);
        // Requests the first page as soon as the views exist; its response decides which of the
        // list, start-chat and no-result panels is shown.
        getChatListApi(pagenumber);
        swipeChatList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The footer is removed from the old adapter before that adapter is dropped below,
                // so a spinner row is not left in the list.
                if (chatListAdapter!=null && chatListAdapter.isLoadingAdded)
                    chatListAdapter.removeLoadingFooter();
                pagenumber = 0;
                totalPages = 0;
                last_page = false;
                // Set to true before the reload so that scroll events during the refresh do not
                // request a later page.
                loading = true;
                // Cancels any page request still in flight, so a late answer for an older page
                // cannot be appended after the reset.
                allApiCalls.cancelMainResponseCall();
                // With the adapter set to null, the next successful response builds a fresh
                // adapter over the list, which onSuccess clears because the page is 0.
                chatListAdapter = null;
                // The toast is attached to the first child of the activity's content view.
                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                generalHelper.showToastMessage(viewGroup, "" + context.getResources().getString(R.string.syncing));
                getChatListApi(pagenumber);
            }
        });
        rvChatList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The item count is read from the layout manager, so it includes the loading
                // footer row when one is present.
                totalItemCount = linearLayoutManager.getItemCount();
                int lastVisible = linearLayoutManager.findLastVisibleItemPosition();

                // Once the final page has been loaded, no further scroll requests are made until a
                // refresh clears last_page.
                if (!last_page) {
                    if (!loading && (totalItemCount <= (lastVisible + visibleThreshold))) {
                        // Set before the request so further scroll events do not start a second
                        // request for the same page. It is cleared when the answer arrives or
                        // the request fails.
                        loading = true;
                        generalHelper.printLog("loadmore_cat", "" + pagenumber);
                        // The footer is added only when an adapter exists and has no footer yet,
                        // so one spinner row at most is shown.
                        if (chatListAdapter!=null && !chatListAdapter.isLoadingAdded) {
                            chatListAdapter.addLoadingFooter();
                        }
                        // Requests pagenumber, which onSuccess has already advanced past the last
                        // page received.
                        getChatListApi(pagenumber);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes items the host activity added before inflating the chat menu, so only the chat
        // menu items show.
        menu.clear();
        inflater.inflate(R.menu.menu_main_chat, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // Opens the same attendee picker as the start-chat button, with cameFrom set to "chat".
        if (i == R.id.new_chat) {
            Intent toSelectAttendee = new Intent(activity, SelectAttendeeGenericActivity.class);
            toSelectAttendee.putExtra("cameFrom", "chat");
            startActivity(toSelectAttendee);

        }
        // The superclass result is returned for every item, including new_chat.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Starts a new conversation by choosing an attendee in SelectAttendeeGenericActivity.
            case R.id.btnStartChat:
                Intent toSelectAttendee = new Intent(activity, SelectAttendeeGenericActivity.class);
                toSelectAttendee.putExtra("cameFrom", "chat");
                startActivity(toSelectAttendee);
                break;
            // The side-bar icon only opens the left drawer; closing it is done by the toolbar's
            // navigation icon.
            case R.id.ivSideBar:
                MainActivityWithSidePanel.drawer.openDrawer(Gravity.LEFT);
        }

    }

    /**
     * Loads one page of non-group chats. On success it merges the page into chatListMain and
     * advances the paging state; on error or without a connection it clears loading, the swipe
     * spinner and the footer. Each path then picks which panel to show.
     */
    private void getChatListApi(int currentpage) {
        if (InternetReachability.hasConnection(context)) {
            lin_no_search_result_found.setVisibility(View.GONE);
            final LoaderDialog loaderDialog = new LoaderDialog(context, false);
            loaderDialog.setCancelable(false);
            // The blocking loader appears only for the first page and only when no swipe spinner
            // is already showing; later pages use the footer row instead.
            if (currentpage == 0 && !swipeChatList.isRefreshing())
                loaderDialog.show();
            final BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
            // is_group "NO" limits the request to non-group chats; isPaginate "1" with
            // current_page asks the server for that single page.
            bodyParameterClass.is_group="NO";
            bodyParameterClass.current_page = String.valueOf(currentpage);
            bodyParameterClass.isPaginate="1";
            allApiCalls.MainResonseApiCall(activity, "chat_list", bodyParameterClass, new ApiCallResponse() {
                @Override
                public void onSuccess(MainResponse response) {

                    rvChatList.setVisibility(View.VISIBLE);
                    swipeChatList.setVisibility(View.GONE);
                    // On page 0 the old rows are dropped only when the answer arrives, so a
                    // refresh shows the existing list until then.
                    if (currentpage == 0){
                        if (chatListMain != null)
                            chatListMain.clear();
                    }
                    if (chatListAdapter!=null && chatListAdapter.isLoadingAdded)
                        chatListAdapter.removeLoadingFooter();
                    swipeChatList.setRefreshing(false);
                    // Cleared before the data is checked, so a response with a non-200 status or
                    // no data still allows another load.
                    loading = false;
                    if (response != null) {
                        if (response.getStatus() == 200) {
                            if (response.getData() != null) {
                                Data data = response.getData();
                                if (data != null) {
                                    // An empty or missing page adds nothing and leaves the adapter
                                    // unchanged; the paging fields below are still updated.
                                    if (data.getList() != null && data.getList().size() > 0) {
                                        chatListMain.addAll(data.getList());
                                        if (chatListAdapter == null) {
                                            chatListAdapter = new ChatListAdapter(context, chatListMain);
                                            rvChatList.setAdapter(chatListAdapter);
                                            loading = false;
                                        } else {
                                            chatListAdapter.notifyDataSetChanged();
                                            loading = false;
                                        }
                                    }
                                    if (currentpage == 0)
                                        totalPages = 0;

                                    if (data.getTotalPages() != null)
                                        totalPages = data.getTotalPages();
                                    // Paging example with totalPages 3: page 0 moves pagenumber to
                                    // 1, page 1 moves it to 2, and on page 2 the check 3 - 1 == 2
                                    // sets last_page, so no page 3 is requested.
                                    if (totalPages == 0) {
                                        last_page = true;
                                    } else {
                                        if ((totalPages - 1) == pagenumber)
                                            last_page = true;
                                        else {
                                            pagenumber = pagenumber + 1;
                                            last_page = false;
                                        }
                                    }
                                }
                            }
                        } else {
                            loading = false;
                            // Any status other than 200 is passed with the server message to the
                            // shared status handler, and chatListMain keeps its current rows.
                            generalHelper.statusCodeResponse(activity, "" + response.getStatus(), "" + response.getMessage());
                        }
                        // An empty list shows the start-chat panel in place of the list; otherwise
                        // the list and its swipe container are shown.
                        if (chatListMain == null || chatListMain.size() == 0) {
                            rvChatList.setVisibility(View.GONE);
                            swipeChatList.setVisibility(View.GONE);
                            scrollStartChat.setVisibility(View.VISIBLE);
                        }else if (chatListMain != null || chatListMain.size() != 0){
                            rvChatList.setVisibility(View.VISIBLE);
                            swipeChatList.setVisibility(View.VISIBLE);
                            scrollStartChat.setVisibility(View.GONE);
                        }
                    }
                    // The dismiss is guarded because the dialog's window may already be gone when
                    // the answer arrives; any failure here is only logged.
                    try {
                        if (loaderDialog.isShowing())
                            loaderDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    // On failure the rows already loaded stay, pagenumber is not advanced, and the
                    // next scroll near the end asks for the same page again.
                    loading = false;
                    try {
                        if (loaderDialog.isShowing())
                            loaderDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    swipeChatList.setRefreshing(false);
                    if (chatListAdapter != null && chatListAdapter.isLoadingAdded)
                        chatListAdapter.removeLoadingFooter();
                    if (chatListMain == null || chatListMain.size() == 0) {
                        rvChatList.setVisibility(View.GONE);
                        swipeChatList.setVisibility(View.GONE);
                        scrollStartChat.setVisibility(View.VISIBLE);
                    }else if (chatListMain != null || chatListMain.size() != 0){
                        rvChatList.setVisibility(View.VISIBLE);
                        swipeChatList.setVisibility(View.VISIBLE);
                        scrollStartChat.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // Without a connection no request is sent; loading is cleared so a later scroll can
            // try again.
            loading = false;
            swipeChatList.setRefreshing(false);
            if (chatListAdapter != null && chatListAdapter.isLoadingAdded)
                chatListAdapter.removeLoadingFooter();
            // Only a failed first page replaces the screen with the no-result panel and the
            // internet image; on later pages the loaded rows stay visible.
            if (currentpage == 0) {
                rvChatList.setVisibility(View.GONE);
                swipeChatList.setVisibility(View.GONE);
                scrollStartChat.setVisibility(View.GONE);
                lin_no_search_result_found.setVisibility(View.VISIBLE);
                imgEmpty.setImageResource(R.drawable.internet);
            }
        }

    }

    @Override
    public void chatListUpdate(String type, int position, String chatId, com.torritra.reponsemodels.List apiObject, String is_block,String msg) {
        if (type.equalsIgnoreCase("singleChat")) {
            if (!chatId.isEmpty()) {
                // A position of -1 means the caller does not know the row, so the list is searched
                // by chat id; when no row matches, nothing changes.
                if(position==-1) {
                    for (int i = 0; i < chatListMain.size(); i++) {
                        if(chatListMain.get(i).getChat().getId().equalsIgnoreCase(chatId)) {
                            // Example: with [A, B, C] and an update for C, C is removed at index 2
                            // and apiObject is put at index 0, giving [C', A, B].
                            chatListMain.remove(i);
                            chatListMain.add(0, apiObject);
                            if (chatListAdapter!=null) {
                                chatListAdapter.notifyDataSetChanged();
                            } else {
                                chatListAdapter = new ChatListAdapter(context, chatListMain);
                                rvChatList.setAdapter(chatListAdapter);
                            }
                            break;
                        }
                    }
                }else {
                    // A known position is used only if it is inside the list and the row there
                    // still has the given chat id; otherwise the update is ignored.
                    if (chatListMain != null && !chatListMain.isEmpty() && chatListMain.size() > position) {
                        if (chatListMain.get(position) != null && chatListMain.get(position).getChat().getId().equalsIgnoreCase(chatId)) {
                            chatListMain.remove(position);
                            chatListMain.add(0, apiObject);
                            if (chatListAdapter != null)
                                chatListAdapter.notifyDataSetChanged();
                            else {
                                chatListAdapter = new ChatListAdapter(context, chatListMain);
                                rvChatList.setAdapter(chatListAdapter);
                            }

                        }
                    }
                }
            } else {
                // An empty chat id means a conversation not yet in the list, so apiObject is added
                // at the top without any matching.
                chatListMain.add(0, apiObject);
                if (chatListAdapter!=null)
                    chatListAdapter.notifyDataSetChanged();
                else {
                    chatListAdapter = new ChatListAdapter(context, chatListMain);
                    rvChatList.setAdapter(chatListAdapter);
                }
            }
        } else {
            // The remaining types always need both a chat id and a known position, and change the
            // matching row where it stands without reordering.
            if (type.equalsIgnoreCase("block")) {
                if (!chatId.isEmpty() && position!=-1) {
                    if (chatListMain != null && !chatListMain.isEmpty() && chatListMain.size() > position) {
                        if (chatListMain.get(position) != null && chatListMain.get(position).getChat().getId().equalsIgnoreCase(chatId)) {
                            chatListMain.get(position).setIs_blocked(is_block);
                            if (chatListAdapter != null)
                                chatListAdapter.notifyDataSetChanged();
                            else {
                                chatListAdapter = new ChatListAdapter(context, chatListMain);
                                rvChatList.setAdapter(chatListAdapter);
                            }

                        }
                    }
                }
            }else if (type.equalsIgnoreCase("clearChat")) {
                if (!chatId.isEmpty() && position!=-1) {
                    if (chatListMain != null && !chatListMain.isEmpty() && chatListMain.size() > position) {
                        if (chatListMain.get(position) != null && chatListMain.get(position).getChat().getId().equalsIgnoreCase(chatId)) {
                            // Only the message text is emptied; the row keeps its position,
                            // participants and flags.
                            chatListMain.get(position).getChat().setMessage("");
                            if (chatListAdapter != null)
                                chatListAdapter.notifyDataSetChanged();
                            else {
                                chatListAdapter = new ChatListAdapter(context, chatListMain);
                                rvChatList.setAdapter(chatListAdapter);
                            }

                        }
                    }
                }
            }else if (type.equalsIgnoreCase("unread_count")) {
                if (!chatId.isEmpty() && position!=-1) {
                    if (chatListMain != null && !chatListMain.isEmpty() && chatListMain.size() > position) {
                        if (chatListMain.get(position) != null && chatListMain.get(position).getChat().getId().equalsIgnoreCase(chatId)) {
                            // The unread count is set to "0" for the matching row, which stays
                            // where it is in the list.
                            chatListMain.get(position).setUnRead("0");
                            if (chatListAdapter != null)
                                chatListAdapter.notifyDataSetChanged();
                            else {
                                chatListAdapter = new ChatListAdapter(context, chatListMain);
                                rvChatList.setAdapter(chatListAdapter);
                            }

                        }
                    }
                }
            }
        }
        // The no-result panel is hidden after every update, and the same empty-or-not test as in
        // getChatListApi picks the panel to show.
        lin_no_search_result_found.setVisibility(View.GONE);
        if (chatListMain == null || chatListMain.size() == 0) {
            rvChatList.setVisibility(View.GONE);
            swipeChatList.setVisibility(View.GONE);
            scrollStartChat.setVisibility(View.VISIBLE);
        }else if (chatListMain != null || chatListMain.size() != 0){
            rvChatList.setVisibility(View.VISIBLE);
            swipeChatList.setVisibility(View.VISIBLE);
            scrollStartChat.setVisibility(View.GONE);
        }
    }

    @Override
    public void sendChatData(String type, JSONObject jsonObject) {
        if (type.equalsIgnoreCase("applicationClass")) {
            String chatId = "";
            String sender_id = "";
            String firstname = "";
            String lastname = "";
            String thumb = "";
            String orginal = "";
            String message="";
            // The current time in the configured time zone is used as the message time for every
            // field set below.
            String date= String.valueOf(generalHelper.getCurrentTimeInTimeZone());
            if (jsonObject != null) {
                try {
                    // The chat id comes either from response.chat._id or, when there is no
                    // "response" object, from a plain "chat" string; if neither is present it
                    // stays empty.
                    if (jsonObject.has("response")) {
                        JSONObject response = jsonObject.getJSONObject("response");
                        if (response.has("chat")) {
                            JSONObject chat = response.getJSONObject("chat");
                            if (chat.has("_id")) {
                                chatId = chat.getString("_id");
                            }
                        }
                    }else {
                        if (jsonObject.has("chat")) {
                            chatId = jsonObject.getString("chat");
                        }
                    }

                    // Sender fields are read only when present; the picture key is read as
                    // "orignal", the same spelling the ProfilePictures setters use.
                    if (jsonObject.has("sender")) {
                        JSONObject sender = jsonObject.getJSONObject("sender");
                        if (sender.has("_id")) {
                            sender_id = sender.getString("_id");
                        }
                        if (sender.has("firstName")) {
                            firstname = sender.getString("firstName");
                        }
                        if (sender.has("lastName")) {
                            lastname = sender.getString("lastName");
                        }
                        if (sender.has("profilePictures")) {
                            JSONObject ProfilePicture = sender.getJSONObject("profilePictures");
                            if (ProfilePicture.has("thumb")) {
                                thumb = ProfilePicture.getString("thumb");
                            }
                            if (ProfilePicture.has("orignal")) {
                                orginal = ProfilePicture.getString("orignal");
                            }
                        }
                    }
                    if (jsonObject.has("info")) {
                        message = jsonObject.getString("info");
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            // An existing conversation is rebuilt and moved to the top; an unknown one is added as a new entry
            boolean newObject = false;
            // newObject is set to true on each row that does not match and to false on a match,
            // which also ends the loop, so it stays true only when no row has this chat id or the
            // list is empty.
            if (!chatListMain.isEmpty()){
                for (int i=0;i<chatListMain.size();i++){
                    if (chatListMain.get(i).getChat().getId().equalsIgnoreCase(chatId)){
                        newObject=false;
                        // The matching row is replaced by a new object built from the old one,
                        // with the new message, time and unread count.
                        com.torritra.reponsemodels.List listchat=new com.torritra.reponsemodels.List();
                        Chat chat=new Chat();
                        LastSender lastSender=new LastSender();
                        Participant participant=new Participant();
                        if (chatListMain.get(i).getChat().getId()!=null){
                            chat.setId(chatListMain.get(i).getChat().getId());
                        }else {
                            chat.setId("");
                        }
                        if (chatListMain.get(i).getChat().getEventId()!=null){
                            chat.setEventId(chatListMain.get(i).getChat().getEventId());
                        }else {
                            chat.setEventId("");
                        }
                        // The new message text is used only if the old row had a message; a null
                        // message becomes an empty string.
                        if (chatListMain.get(i).getChat().getMessage()!=null){
                            chat.setMessage(message);
                        }else {
                            chat.setMessage("");
                        }
                        // Both time fields take the new time only if the old row had a value for
                        // them; a null value becomes an empty string.
                        if (chatListMain.get(i).getChat().getLastMessageAt()!=null){
                            chat.setLastMessageAt(date);
                        }else {
                            chat.setLastMessageAt("");
                        }

                        if (chatListMain.get(i).getChat().getLocalCreatedAt()!=null){
                            chat.setLocalCreatedAt(date);
                        }else {
                            chat.setLocalCreatedAt("");
                        }
                        // Only the first participant of the old chat is carried over, together
                        // with its name and both picture links.
                        if (chatListMain.get(i).getChat().getParticipants().get(0)!=null){
                            if (chatListMain.get(i).getChat().getParticipants().get(0).getId()!=null){
                                participant.setId(chatListMain.get(i).getChat().getParticipants().get(0).getId());
                            }else {
                                participant.setId("");
                            }
                            if (chatListMain.get(i).getChat().getParticipants().get(0).getFirstName()!=null){
                                participant.setFirstName(chatListMain.get(i).getChat().getParticipants().get(0).getFirstName());
                            }else {
                                participant.setFirstName("");
                            }
                            if (chatListMain.get(i).getChat().getParticipants().get(0).getLastName()!=null){
                                participant.setLastName(chatListMain.get(i).getChat().getParticipants().get(0).getLastName());
                            }else {
                                participant.setLastName("");
                            }
                            ProfilePictures profilePictures=new ProfilePictures();
                            if (chatListMain.get(i).getChat().getParticipants().get(0).getProfilePictures().getThumb()!=null){
                                profilePictures.setThumb(chatListMain.get(i).getChat().getParticipants().get(0).getProfilePictures().getThumb());
                            }else {
                                profilePictures.setThumb("");
                            }
                            if (chatListMain.get(i).getChat().getParticipants().get(0).getProfilePictures().getOrignal()!=null){
                                profilePictures.setOrignal(chatListMain.get(i).getChat().getParticipants().get(0).getProfilePictures().getOrignal());
                            }else {
                                profilePictures.setOrignal("");
                            }
                            participant.setProfilePictures(profilePictures);

                        }
                        if (chatListMain.get(i).getUser()!=null){
                            listchat.setUser(chatListMain.get(i).getUser());
                        }else {
                            listchat.setUser("");
                        }
                        // The unread count is increased by one, so "2" becomes "3"; a null count
                        // becomes "1".
                        if (chatListMain.get(i).getUnRead()!=null){
                            listchat.setUnRead(String.valueOf(Integer.parseInt(chatListMain.get(i).getUnRead())+1));
                        }else {
                            listchat.setUnRead("1");
                        }

                        // Both branches mark the rebuilt row as unread with "NO".
                        if (chatListMain.get(i).getIsRead()!=null){
                            listchat.setIsRead("NO");
                        }else {
                            listchat.setIsRead("NO");
                        }
                        if (chatListMain.get(i).getIs_blocked()!=null){
                            listchat.setIs_blocked(chatListMain.get(i).getIs_blocked());
                        }else {
                            listchat.setIs_blocked("NO");
                        }
                        ArrayList<Participant> participants=new ArrayList<>();
                        participants.add(participant);
                        chat.setParticipants(participants);
                        listchat.setChat(chat);
                        listchat.setLastMessageAt(date);
                        // The old row is removed before the new one is put at index 0, so the
                        // conversation appears once and at the top.
                        chatListMain.remove(i);
                        chatListMain.add(0,listchat);

                        break;
                    }else {
                        newObject=true;
                    }
                }

            }else {
                newObject=true;
            }
            // A chat id not found in the list becomes a new row at the top, built from the sender
            // data in the JSON message.
            if (newObject){
                com.torritra.reponsemodels.List listchat=new com.torritra.reponsemodels.List();
                Chat chat=new Chat();
                LastSender lastSender=new LastSender();
                Participant participant=new Participant();
                {
                    chat.setId(chatId);
                    // The event id of a new row comes from the stored preferences, since the JSON
                    // message does not provide one.
                    chat.setEventId(generalHelper.loadPreferences(Utility.EVENT_ID));
                    chat.setMessage(message);
                    chat.setLastMessageAt(date);
                    chat.setLocalCreatedAt(date);
                    participant.setId(sender_id);
                    participant.setFirstName(firstname);
                    participant.setLastName(lastname);
                    ProfilePictures profilePictures=new ProfilePictures();
                    profilePictures.setOrignal(orginal);
                    profilePictures.setThumb(thumb);
                    participant.setProfilePictures(profilePictures);
                    participant.setId(sender_id);
                    listchat.setUser(generalHelper.loadPreferences(Utility.LOGGED_IN_USER_MONGO_ID));
                    listchat.setUser("0");
                    listchat.setIsRead("NO");
                    listchat.setIs_blocked("NO");
                    // A new row starts with an unread count of "0" and is marked not blocked.
                    listchat.setUnRead("0");
                    ArrayList<Participant> participants=new ArrayList<>();
                    participants.add(participant);
                    chat.setParticipants(participants);
                    listchat.setChat(chat);
                    listchat.setLastMessageAt(date);
                    chatListMain.add(0,listchat);
                }
            }
            // The adapter and view updates are posted to the UI thread, because Android allows
            // views to be changed only there and the caller's thread is not known.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(chatListAdapter!=null)
                        chatListAdapter.notifyDataSetChanged();
                    else{
                        chatListAdapter=new ChatListAdapter(context,chatListMain);
                        rvChatList.setAdapter(chatListAdapter);
                    }
                    lin_no_search_result_found.setVisibility(View.GONE);
                    if (chatListMain == null || chatListMain.size() == 0) {
                        rvChatList.setVisibility(View.GONE);
                        swipeChatList.setVisibility(View.GONE);
                        scrollStartChat.setVisibility(View.VISIBLE);
                    }else if (chatListMain != null || chatListMain.size() != 0){
                        rvChatList.setVisibility(View.VISIBLE);
                        swipeChatList.setVisibility(View.VISIBLE);
                        scrollStartChat.setVisibility(View.GONE);
                    }
                }
            });
        }
    }
}
