/*
 * Helpers shared by the screens: string and boolean preferences kept in one private
 * SharedPreferences file, cached typefaces, banner, toast and dialog messages, a note-editor
 * dialog backed by note_list_v2 and add_note, calendar and file-path lookups, and date formatting.
 * Constructing an instance also registers activity lifecycle callbacks, once per Application, that
 * keep the latest created or resumed Activity in a static weak reference. showToastMessage and
 * flagResponse fall back on that Activity when they are given no view or Activity. The date
 * helpers take epoch milliseconds as strings and format them in a named time zone, or in the
 * device zone when the name is empty.
 */
package com.torritra.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torritra.R;
import com.torritra.api.AllApiCalls;
import com.torritra.api.ApiCallResponse;
import com.torritra.fragment.NotelistFragment;
import com.torritra.interfaces.DailogCallBack;
import com.torritra.interfaces.EditProfileCallBack;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.forgotpwd.ForgotPwdResponse;
import com.torritra.notificationToast.GFMinimalNotification;
import com.torritra.reponsemodels.MainResponse;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Preferences, fonts, messages, dialogs and date formatting shared by the screens.
 */
public class GeneralHelper {
    private static final String PREFERENCES_NAME = "torritra_preferences";
    /**
     * Shared by all instances and guarded by synchronising on the map itself; it is keyed by asset
     * path.
     */
    private static final Map<String, Typeface> typefaceCache = new HashMap<>();
    /**
     * The latest created or resumed Activity, held weakly so the reference alone does not keep a
     * closed screen in memory. It is cleared when that Activity is destroyed.
     */
    private static WeakReference<Activity> resumedActivity;
    /**
     * The Application whose lifecycle callbacks are already registered; it stops later instances
     * from registering again.
     */
    private static WeakReference<Application> trackedApplication;

    private Context context;
    private SharedPreferences sharedPreferences;

    public GeneralHelper(Context context) {
        this.context = context;
        // Every instance opens the same file by name, so values saved through one helper are
        // visible to all.
        sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Only the first helper built for an Application installs the tracking; later calls return
        // early.
        trackResumedActivity();
    }

    public void savePreferences(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public String loadPreferences(String key) {
        // A missing key gives "", so callers never receive null from here.
        String value = sharedPreferences.getString(key, "");
        return value == null ? "" : value;
    }

    public void saveBoolPreferences(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean loadBoolPreferences(String key) {
        // A missing key reads as false.
        return sharedPreferences.getBoolean(key, false);
    }

    public Typeface fontTypeFace(String asset) {
        synchronized (typefaceCache) {
            Typeface typeface = typefaceCache.get(asset);
            // An asset that fails to load is cached as Typeface.DEFAULT, so later calls for that
            // path return DEFAULT without trying the asset again.
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), asset);
                } catch (Exception e) {
                    typeface = Typeface.DEFAULT;
                }
                typefaceCache.put(asset, typeface);
            }
            return typeface;
        }
    }

    public void printLog(String tag, String message) {
        // Prefixing "" turns a null message into the text "null", so Log.d always receives a
        // string.
        Log.d(tag, "" + message);
    }

    public boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Epoch milliseconds from the system clock; no time zone applies here, and zones enter only
     * when millis are formatted.
     */
    public long getCurrentTimeInTimeZone() {
        return System.currentTimeMillis();
    }

    public int convertDipToPixels(Context context, float dip) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dip at density 1.5 gives 4.5
        // + 0.5 = 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public float dipToPixels(Context context, float dip) {
        // Unrounded float result, for callers that need fractions of a pixel.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    /**
     * The event colour with the given two hex digits of alpha, e.g. "27" gives "#27RRGGBB".
     */
    public String getEventColorOpacity(String alphaHex) {
        // The stored colour may be "#RRGGBB" or "#AARRGGBB". Only its last six digits are kept, so
        // any alpha it had is replaced: "#FF112233" with "27" gives "#27112233".
        String color = loadPreferences(Utility.EVENT_COLOR).replace("#", "");
        if (color.length() > 6) {
            color = color.substring(color.length() - 6);
        }
        return "#" + alphaHex + color;
    }

    public static boolean checkForFirstLetter(String letter) {
        // True only for a single ASCII letter; null, digits, empty text and longer strings all
        // give false.
        return letter != null && letter.matches("[a-zA-Z]");
    }

    /**
     * URL of the letter avatar for an upper-case letter, or of the plain avatar when isLetter is
     * false.
     */
    public static String getFirstLetterImage(String baseUrl, String letter, boolean isLetter) {
        // Example: "a" gives alphabets/A.png, while "1", "ab" or isLetter false give
        // alphabets/default.png.
        if (isLetter && checkForFirstLetter(letter)) {
            return baseUrl + "alphabets/" + letter.toUpperCase() + ".png";
        }
        return baseUrl + "alphabets/default.png";
    }

    public static void setUpDecorView(Context context, Window window, boolean drawBehindStatusBar, int colorRes) {
        if (window == null) {
            return;
        }
        // setStatusBarColor takes effect only when the translucent-status flag is cleared and the
        // window draws its system bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(context, colorRes));
        if (drawBehindStatusBar) {
            // Lays content out behind the status bar while keeping stable insets; without
            // drawBehindStatusBar, the UI visibility flags are left as they are.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public void setCursorDrawableColor(EditText editText, int color) {
        GradientDrawable cursor = new GradientDrawable();
        cursor.setColor(color);
        // Width is fixed at 2 dip; the height is left to the bounds the editor gives the cursor.
        cursor.setSize(convertDipToPixels(editText.getContext(), 2f), 0);
        // From API 29 there is a public setter; older versions need the reflection below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            editText.setTextCursorDrawable(cursor);
            return;
        }
        try {
            // Replaces the private cursor drawables of the TextView's editor with two copies of
            // the coloured one. If a field is missing or inaccessible, the failure is only logged
            // and the default cursor colour stays.
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editor = editorField.get(editText);
            Field drawableField = editor.getClass().getDeclaredField("mCursorDrawable");
            drawableField.setAccessible(true);
            drawableField.set(editor, new android.graphics.drawable.Drawable[]{cursor, cursor});
        } catch (Exception e) {
            printLog("GeneralHelper", "cursor colour not set: " + e);
        }
    }

    public void setInputTextLayoutColor(int color, TextInputLayout textInputLayout) {
        // A single-colour ColorStateList applies the same hint colour in every state.
        textInputLayout.setDefaultHintTextColor(ColorStateList.valueOf(color));
    }

    public void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view, the decor view's window token is used so the keyboard can still be
        // hidden.
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void sendMail(Context context, String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        // NEW_TASK lets a non-Activity context start the mail app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            // When no app handles mailto:, a short toast is shown instead of a crash.
            Toast.makeText(context, "No e-mail app found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * File path of a content or file Uri, or the Uri's own path when the provider gives none.
     */
    public String getPath(Uri uri, Context context) {
        // file: URIs already carry the path. Content URIs are looked up through the DATA column,
        // and uri.getPath() is the last resort.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                if (path != null) {
                    return path;
                }
            }
        } catch (Exception e) {
            // Query failures, including a provider without a DATA column, are logged and fall
            // through to uri.getPath().
            printLog("GeneralHelper", "getPath: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri.getPath();
    }

    /**
     * The device calendar that new events go into: a visible one the user may add events to, its
     * account's primary calendar first. -1 when there is none.
     */
    public long writableCalendarId() {
        // Needs the READ_CALENDAR permission at run time. It selects visible calendars with at
        // least contributor access, sorted with the primary calendar first, and takes the first
        // row's id.
        Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.VISIBLE + " = 1 AND " + CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " >= ?",
                new String[]{String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)}, CalendarContract.Calendars.IS_PRIMARY + " DESC");
        if (cursor == null) {
            return -1;
        }
        long calendarId = cursor.moveToFirst() ? cursor.getLong(0) : -1;
        cursor.close();
        return calendarId;
    }

    public Bitmap blurRenderScript(Context context, Bitmap bitmap, int radius) {
        // The blur runs on a mutable ARGB_8888 copy, so the caller's bitmap is left as it is and
        // the pixel layout matches the U8_4 element.
        Bitmap output = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        RenderScript renderScript = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(renderScript, output);
        Allocation result = Allocation.createTyped(renderScript, input.getType());
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        // ScriptIntrinsicBlur accepts radii up to 25, so the value is clamped to 1..25: 40 becomes
        // 25 and 0 becomes 1.
        blur.setRadius(Math.min(25f, Math.max(1f, radius)));
        blur.setInput(input);
        blur.forEach(result);
        result.copyTo(output);
        // A RenderScript context is created and destroyed on every call.
        renderScript.destroy();
        return output;
    }

    // ---- messages ----

    /**
     * Shows the message as a banner over the screen that holds viewGroup. With no viewGroup the
     * banner goes on the screen in front, or a plain Toast when there is none.
     */
    public void showToastMessage(ViewGroup viewGroup, String message) {
        // A null or empty message shows nothing at all.
        if (message == null || message.isEmpty()) {
            return;
        }
        if (viewGroup == null) {
            Activity activity = getResumedActivity();
            if (activity != null) {
                // The content view of the tracked Activity, which is null when nothing is tracked
                // or that Activity is finishing.
                viewGroup = activity.findViewById(android.R.id.content);
            }
        }
        if (viewGroup == null) {
            // The application context lets the toast show even without a live screen.
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            return;
        }
        GFMinimalNotification notification = GFMinimalNotification.make(viewGroup, message, 0, 1, "200");
        notification.setDirection(1);
        notification.setType(1);
        notification.show();
    }

    /**
     * Reports a failed call: the server's message, or a general one when it sent none.
     */
    public void statusCodeResponse(Activity activity, String status, String message) {
        printLog("statusCodeResponse", status + " " + message);
        // "null" is caught too because callers build the message as "" + getMessage(), which turns
        // a null into that text.
        if (message == null || message.isEmpty() || message.equals("null")) {
            message = context.getResources().getString(R.string.something_went_wrong);
        }
        // A null activity passes a null view, so showToastMessage falls back on the tracked
        // screen.
        ViewGroup content = activity != null ? (ViewGroup) activity.findViewById(android.R.id.content) : null;
        showToastMessage(content, message);
    }

    public void statusCodeResponse(Activity activity, Integer status, String message) {
        // A null status becomes "null", which only reaches the log.
        statusCodeResponse(activity, String.valueOf(status), message);
    }

    /**
     * Server-driven popup: any flag other than "" or "0" opens a dialog with the title and
     * message on the screen in front; its button opens link when there is one.
     */
    public void flagResponse(String flag, final String link, String title, String message, String buttonTitle) {
        // null, "" and "0" all mean there is no popup to show.
        if (flag == null || flag.isEmpty() || flag.equals("0")) {
            return;
        }
        // A helper built with an Activity uses it; otherwise the tracked screen is used. When
        // neither is available or the screen is finishing, nothing is shown.
        final Activity activity = context instanceof Activity ? (Activity) context : getResumedActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        // With a link, back and outside touches cannot dismiss the dialog, so only the button
        // closes it.
        builder.setCancelable(link == null || link.isEmpty());
        // An empty button title falls back to "OK".
        builder.setPositiveButton(buttonTitle == null || buttonTitle.isEmpty() ? "OK" : buttonTitle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (link != null && !link.isEmpty()) {
                    try {
                        // The link opens through ACTION_VIEW; if no app can handle it, that is
                        // only logged after the dialog has closed.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    } catch (android.content.ActivityNotFoundException e) {
                        printLog("flagResponse", "no app for " + link);
                    }
                }
            }
        });
        builder.show();
    }

    /**
     * flagResponse with the notice an account answer carries, its missing parts as "".
     */
    public void flagResponse(ForgotPwdResponse response) {
        // The response itself must not be null; its null fields become "", so a missing flag means
        // no popup.
        flagResponse(orEmpty(response.getFlag()), orEmpty(response.getLink()), orEmpty(response.getTitle()), orEmpty(response.getMessage()), orEmpty(response.getButtonTitle()));
    }

    public static String orEmpty(String value) {
        return value != null ? value : "";
    }

    public void openAlertDialog(Activity activity, Context context, String title, String message, String positive,
                                String negative, final DailogCallBack dailogCallBack) {
        // Both buttons dismiss the dialog before calling back, and a null callback just closes it.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (dailogCallBack != null) {
                            dailogCallBack.onPositiveClick();
                        }
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (dailogCallBack != null) {
                            dailogCallBack.onNegativeClick();
                        }
                    }
                })
                .show();
    }

    // ---- server calls made from here ----

    /**
     * Posts a profile change; the callback gets whether the server answered 200.
     */
    public void editProfileApiCall(final Activity activity, Context context, String apiName, BodyParameterClass bodyParameterClass,
                                   final EditProfileCallBack editProfileCallBack) {
        AllApiCalls.singleInstance(context).MainResonseApiCall(activity, apiName, bodyParameterClass, new ApiCallResponse() {
            @Override
            public void onSuccess(MainResponse mainResponse) {
                // A null response counts as a failure, but no message is shown for it.
                boolean isSuccess = mainResponse != null && "200".equals(String.valueOf(mainResponse.getStatus()));
                // A non-200 answer is reported through statusCodeResponse before the callback
                // receives false.
                if (mainResponse != null && !isSuccess) {
                    statusCodeResponse(activity, "" + mainResponse.getStatus(), "" + mainResponse.getMessage());
                }
                if (editProfileCallBack != null) {
                    editProfileCallBack.editProfileCallBack(isSuccess);
                }
            }

            @Override
            public void onError(String error) {
                // A transport error gives the callback false without showing any message here.
                if (editProfileCallBack != null) {
                    editProfileCallBack.editProfileCallBack(false);
                }
            }
        });
    }

    /**
     * Full-screen note editor for one note (note_type plus noted_id, or target for ATTENDEE).
     * It first fills in the existing note, then saves through add_note (empty text deletes) and
     * tells the note list.
     */
    public void takeANoteDialog(final Activity activity, final Context context, final BodyParameterClass bodyParameterClass,
                                final int position, String firstname) {
        // A null note_type is treated as "", which follows the attendee case. Attendee notes are
        // identified by target, and every other type by noted_id.
        final String noteType = bodyParameterClass.note_type == null ? "" : bodyParameterClass.note_type;
        final boolean isAttendee = noteType.isEmpty() || noteType.equalsIgnoreCase("ATTENDEE");
        final String noteId = isAttendee ? bodyParameterClass.target : bodyParameterClass.noted_id;
        // EVENT_COLOR must hold a colour that Color.parseColor accepts; an empty or malformed
        // value throws IllegalArgumentException before the dialog is built.
        final int eventColor = Color.parseColor(loadPreferences(Utility.EVENT_COLOR));

        final Dialog dialog = new Dialog(activity, R.style.AppTheme_NoActionBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_take_a_note);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The full-screen dialog draws behind a transparent status bar so the coloured toolbar
        // reaches the top.
        setUpDecorView(context, window, true, R.color.transparent);

        Toolbar toolbar = dialog.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(eventColor);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        final TextView tvClear = dialog.findViewById(R.id.tvClear);
        final RelativeLayout relProgress = dialog.findViewById(R.id.relProgress);
        final TextInputLayout inputTakeANote = dialog.findViewById(R.id.input_take_a_note);
        final EditText edtTakeANote = dialog.findViewById(R.id.edtTakeANote);
        Button btnSave = dialog.findViewById(R.id.btnSave);
        final View takeNoteInactive = dialog.findViewById(R.id.takeNoteInactive);
        final View takeNoteActive = dialog.findViewById(R.id.takeNoteActive);

        toolbarTitle.setText(firstname != null && !firstname.isEmpty()
                ? context.getResources().getString(R.string.take_a_note_on, firstname)
                : context.getResources().getString(R.string.take_a_note));
        takeNoteActive.setBackgroundColor(eventColor);
        btnSave.setBackgroundColor(eventColor);
        btnSave.setText(context.getResources().getString(R.string.save_note));
        edtTakeANote.setTypeface(fontTypeFace(Utility.REGULAR_FONT));
        inputTakeANote.setHint(context.getResources().getString(R.string.take_a_note_hint));
        setInputTextLayoutColor(eventColor, inputTakeANote);
        setCursorDrawableColor(edtTakeANote, eventColor);
        // Clear starts disabled and grey. The text watcher enables it once there is text,
        // including text loaded from an existing note.
        tvClear.setEnabled(false);
        tvClear.setTextColor(Color.parseColor("#e3e3e3"));
        relProgress.setVisibility(View.GONE);

        // A one-element array so the anonymous callbacks can set it. It becomes true when an
        // existing note is loaded, which sends the save to the edit callback instead of the add
        // callback.
        final boolean[] hasExistingNote = {false};
        // Without an id, the editor opens blank and no lookup is made.
        if (noteId != null && !noteId.isEmpty()) {
            relProgress.setVisibility(View.VISIBLE);
            BodyParameterClass listBody = new BodyParameterClass(this);
            // Asks for all of the logged-in user's notes as one unpaginated page, then searches
            // them locally for this note.
            listBody.current_page = "0";
            listBody.isPaginate = "0";
            listBody.target = loadPreferences(Utility.LOGGED_IN_USER_MONGO_ID);
            AllApiCalls.singleInstance(context).MainResonseApiCall(activity, "note_list_v2", listBody, new ApiCallResponse() {
                @Override
                public void onSuccess(MainResponse mainResponse) {
                    relProgress.setVisibility(View.GONE);
                    if (mainResponse != null && mainResponse.getData() != null && mainResponse.getData().getList() != null) {
                        for (com.torritra.reponsemodels.List note : mainResponse.getData().getList()) {
                            // The first matching note that has text fills the editor, and the loop
                            // stops there.
                            if (isSameNote(note, noteType, noteId) && note.getNotes() != null) {
                                hasExistingNote[0] = true;
                                edtTakeANote.setText(note.getNotes());
                                // Places the cursor after the loaded text.
                                edtTakeANote.setSelection(edtTakeANote.getText().length());
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    relProgress.setVisibility(View.GONE);
                }
            });
        }

        edtTakeANote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvClear.setEnabled(s.length() > 0);
                tvClear.setTextColor(Color.parseColor(s.length() > 0 ? "#ffffff" : "#e3e3e3"));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtTakeANote.setText("");
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final Animation anim = AnimationUtils.loadAnimation(context, R.anim.scale_text);
        edtTakeANote.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                takeNoteInactive.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
                takeNoteActive.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                (hasFocus ? takeNoteActive : takeNoteInactive).startAnimation(anim);
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!InternetReachability.hasConnection(context)) {
                    InternetReachability.showConnectionErrorMessage(activity);
                    return;
                }
                // Trimmed text is sent even when empty; a note of only spaces becomes "".
                final String text = edtTakeANote.getText().toString().trim();
                // The caller's own body object is changed and sent, so it keeps the new message
                // afterwards.
                bodyParameterClass.message = text;
                relProgress.setVisibility(View.VISIBLE);
                AllApiCalls.singleInstance(context).MainResonseApiCall(activity, "add_note", bodyParameterClass, new ApiCallResponse() {
                    @Override
                    public void onSuccess(MainResponse mainResponse) {
                        relProgress.setVisibility(View.GONE);
                        // On a null answer, only the progress view is hidden; the dialog stays
                        // open and no message is shown.
                        if (mainResponse == null) {
                            return;
                        }
                        if ("200".equals(String.valueOf(mainResponse.getStatus()))) {
                            hideSoftKeyboard(activity);
                            dialog.dismiss();
                            showToastMessage((ViewGroup) activity.findViewById(android.R.id.content), mainResponse.getMessage());
                            // The add callback is used only for a new personal note opened with
                            // position -1 and non-empty text, and takes its id from the first list
                            // entry of the answer. Every other save goes to the edit callback: for
                            // example, position 3 on an agenda note gives editedNoteList(3,
                            // noteId, "AGENDA", text), where text may be empty.
                            if (position == -1 && !hasExistingNote[0] && noteType.equalsIgnoreCase("PERSONAL")) {
                                if (NotelistFragment.noteListAddCallback != null && !text.isEmpty()) {
                                    NotelistFragment.noteListAddCallback.addedNoteList(String.valueOf(getCurrentTimeInTimeZone()),
                                            mainResponse.getData().getList().get(0).get_id(), noteType, text);
                                }
                            } else if (NotelistFragment.noteListEditCallback != null) {
                                NotelistFragment.noteListEditCallback.editedNoteList(position, noteId, noteType, text);
                            }
                        } else {
                            statusCodeResponse(activity, "" + mainResponse.getStatus(), "" + mainResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        relProgress.setVisibility(View.GONE);
                        // Empty values make statusCodeResponse show the general
                        // something-went-wrong text.
                        statusCodeResponse(activity, "", "");
                    }
                });
            }
        });
        // The dialog appears at once, and an existing note's text fills in later when note_list_v2
        // answers.
        dialog.show();
    }

    private boolean isSameNote(com.torritra.reponsemodels.List note, String noteType, String noteId) {
        // An empty requested type matches notes whose type is ATTENDEE, and the type comparison
        // ignores case.
        String matchType = noteType.isEmpty() ? "ATTENDEE" : noteType;
        if (note == null || !matchType.equalsIgnoreCase(note.getNoteType() == null ? "" : note.getNoteType())) {
            return false;
        }
        // The compared id depends on the type: the agenda id, the speaker id as text
        // (case-sensitive), the note's own _id for personal notes, or else the target id.
        if (noteType.equalsIgnoreCase("AGENDA")) {
            return note.getAgenda() != null && noteId.equalsIgnoreCase(note.getAgenda().getId());
        } else if (noteType.equalsIgnoreCase("SPEAKER")) {
            return note.getSpeaker() != null && noteId.equals(String.valueOf(note.getSpeaker().getId()));
        } else if (noteType.equalsIgnoreCase("PERSONAL")) {
            return noteId.equalsIgnoreCase(note.get_id());
        }
        return note.getTarget() != null && noteId.equalsIgnoreCase(note.getTarget().getId());
    }

    // ---- dates and times ----

    private static TimeZone getTimeZone(String timeZone) {
        // A null or empty name means the device zone; an ID that TimeZone does not recognise gives
        // GMT.
        return timeZone == null || timeZone.isEmpty() ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZone);
    }

    private static String formatMillis(String millis, String timeZone, String pattern) {
        // Locale.ENGLISH keeps month names, day names and the am/pm marker in English whatever the
        // device language is. A new formatter is built for each call, so none is shared between
        // threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(getTimeZone(timeZone));
        // millis must be decimal epoch milliseconds; surrounding spaces are trimmed, and other
        // text throws NumberFormatException.
        return format.format(new Date(Long.parseLong(millis.trim())));
    }

    /**
     * "10:30 am" in the event's time zone.
     */
    public String getTimeFromMillis(String millis) {
        // hh is the 12-hour clock with a leading zero, for example 09:05, in the zone saved under
        // TIMEZONE_NAME.
        return formatMillis(millis, loadPreferences(Utility.TIMEZONE_NAME), "hh:mm a");
    }

    public String getDateFormatFromMillisForSchedule(String millis, String timeZone) {
        return formatMillis(millis, timeZone, "EEEE, dd MMM yyyy");
    }

    public String getDateFormatFromMillisMeeting(String millis, String timeZone) {
        return formatMillis(millis, timeZone, "EEE, dd MMM yyyy");
    }

    public String getDateFormatFromMillisForScheduleNotes(String millis, String timeZone) {
        return formatMillis(millis, timeZone, "dd MMM yyyy");
    }

    public String getDateFormatFromMillisForDay(String millis, String timeZone) {
        return formatMillis(millis, timeZone, "dd/MM/yyyy");
    }

    public String getDateFormatForMeetingCheck(String millis, String timeZone) {
        return formatMillis(millis, timeZone, "dd/MM/yyyy");
    }

    public String getDateFormatForMeetingCheckkk(String millis, String timeZone) {
        // HH gives a two-digit 24-hour value, 00 to 23; mm below gives two-digit minutes.
        return formatMillis(millis, timeZone, "HH");
    }

    public String getDateFormatForMeetingCheckMM(String millis, String timeZone) {
        return formatMillis(millis, timeZone, "mm");
    }

    public String getHourTimeFromMilli(String millis, String timeZone) {
        // H has no leading zero, so 9 a.m. gives "9" and 9 p.m. gives "21".
        return formatMillis(millis, timeZone, "H");
    }

    public String getDateFormatFromMillis(String millis, String timeZone) {
        return formatMillis(millis, timeZone, "dd-MM-yyyy");
    }

    public String getDateFormatFromMillisWithTime(String millis, String timeZone) {
        return formatMillis(millis, timeZone, "dd-MM-yyyy HH:mm:ss");
    }

    /**
     * The event-time wall clock of millis, read back in the device time zone, so it compares
     * with times the screen builds from device-local dates.
     */
    public long getMillisFormatFromMillisEventInfo(long millis, String timeZone) {
        // Example: with the device in UTC, millis for 10:00 UTC in zone Asia/Kolkata formats as
        // 15:30:00, which is read back as 15:30 device time that day. If parsing fails, the input
        // is returned unchanged.
        String wallTime = formatMillis(String.valueOf(millis), timeZone, "dd/MM/yyyy HH:mm:ss");
        try {
            return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH).parse(wallTime).getTime();
        } catch (java.text.ParseException e) {
            return millis;
        }
    }

    /**
     * "MM/dd/yyyy" in the device time zone; new Date(String) reads it back as that day's midnight.
     */
    public String getSimpleDateFormat(Date date) {
        // Uses the device default zone, since no zone is set on this formatter.
        return new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(date);
    }

    /**
     * Device-local midnight of every day from the day of fromMillis to the day of toMillis.
     */
    public List<Date> getBetweenDates(String fromMillis, String toMillis) {
        List<Date> dates = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Both ends are cut to device-local midnight, and the range includes both days. Example:
        // Monday 18:00 to Wednesday 09:00 gives the midnights of Monday, Tuesday and Wednesday; an
        // end before the start gives an empty list.
        calendar.setTimeInMillis(Long.parseLong(toMillis.trim()));
        setMidnight(calendar);
        long lastDay = calendar.getTimeInMillis();
        calendar.setTimeInMillis(Long.parseLong(fromMillis.trim()));
        setMidnight(calendar);
        while (calendar.getTimeInMillis() <= lastDay) {
            dates.add(calendar.getTime());
            calendar.add(Calendar.DATE, 1);
        }
        return dates;
    }

    private static void setMidnight(Calendar calendar) {
        // Only the time-of-day fields are zeroed; the date, and the calendar's zone, stay as they
        // are.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Short age of a post: "1s", "5m", "3h", "2d", then the date.
     */
    public String getTimeAgoForFeed(long createdAtMillis) {
        // At least 1 s, so a post made just now or stamped in the future shows "1s". Example: 5400
        // s gives 5400 / 3600 = "1h"; seven days or more gives the date in the event's zone.
        long seconds = Math.max(1, (getCurrentTimeInTimeZone() - createdAtMillis) / 1000);
        if (seconds < 60) {
            return seconds + "s";
        } else if (seconds < 3600) {
            return (seconds / 60) + "m";
        } else if (seconds < 86400) {
            return (seconds / 3600) + "h";
        } else if (seconds < 7 * 86400) {
            return (seconds / 86400) + "d";
        }
        return formatMillis(String.valueOf(createdAtMillis), loadPreferences(Utility.TIMEZONE_NAME), "dd MMM yyyy");
    }

    /**
     * Time left until a poll ends, e.g. "2d left", or "closed" once it has ended.
     */
    public String getTimeLeftForPoll(long endMillis) {
        // Integer division rounds down: 190800 s (2 days 5 hours) gives "2d left". Less than a
        // minute still shows "1m left" because of the max below.
        long seconds = (endMillis - getCurrentTimeInTimeZone()) / 1000;
        if (seconds <= 0) {
            return "closed";
        } else if (seconds < 3600) {
            return Math.max(1, seconds / 60) + "m left";
        } else if (seconds < 86400) {
            return (seconds / 3600) + "h left";
        }
        return (seconds / 86400) + "d left";
    }

    // ---- the screen in front, for messages and popups given an application context ----

    private void trackResumedActivity() {
        // Tracking needs a real Application to register callbacks on; otherwise the tracked screen
        // stays as it was.
        if (!(context.getApplicationContext() instanceof Application)) {
            return;
        }
        Application application = (Application) context.getApplicationContext();
        // The check and the recording happen under a class-wide lock, so only one helper registers
        // per Application.
        synchronized (GeneralHelper.class) {
            if (trackedApplication != null && trackedApplication.get() == application) {
                return;
            }
            trackedApplication = new WeakReference<>(application);
            // Starts from the constructing Activity when there is one; otherwise it stays null
            // until the next Activity is created or resumed.
            resumedActivity = context instanceof Activity ? new WeakReference<>((Activity) context) : null;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Created as well as resumed activities are recorded, so a screen counts as soon
                // as it is created.
                resumedActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                resumedActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only the destruction of the tracked Activity itself clears the reference.
                if (resumedActivity != null && resumedActivity.get() == activity) {
                    resumedActivity = null;
                }
            }
        });
    }

    private static Activity getResumedActivity() {
        Activity activity = resumedActivity != null ? resumedActivity.get() : null;
        // A finishing Activity is treated as absent, so messages and popups fall back or are
        // skipped.
        return activity == null || activity.isFinishing() ? null : activity;
    }
}
