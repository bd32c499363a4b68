/*
 * Shows a sort-and-filter screen for either speakers or exhibitors, picked by the "camefrom"
 * intent extra. Tapping the sort row cycles a stored sort preference through "1", "2" and "3" and
 * swaps the sort icon to match. Apply reports back through a callback interface and closes the
 * screen. All choices live in preferences read and written through GeneralHelper. onCreate must
 * load the colours and typeface before initailization, which applies them, and initailization must
 * run before any listener is attached.
 */
package com.torritra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.fragment.SpeakerFragment;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;

public class SpeakerFilterActivity extends AppCompatActivity {
    private TextView tvSortByHeading, tvFilterByHeading, tvSortbyName, tvSpeakerCategory, toolbar_title;
    private LinearLayout linearCategories;
    private RelativeLayout relSort;
    private ImageView ivSortFilter, ivSpeakerCategory;
    private Typeface typefaceRegular;
    private Button btnApply;
    private GeneralHelper generalHelper;
    /**
     * cameFrom starts as "" so every equalsIgnoreCase check below works even when no "camefrom"
     * extra was sent.
     */
    private String STATUS_BAR_COLOR, EVENT_COLOR, cameFrom = "";
    private Toolbar toolbar;
    private Activity activity;
    private Context context;
    /**
     * Both callbacks are copied once in onCreate from static fields on SpeakerFragment, so a later
     * change to those fields is not seen by this screen.
     */
    private ApplyExhibitorFilterInterface applyExhibitorFilterInterface;
    private ApplySpeakerFilterInterface applySpeakerFilterInterface;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speaker_filter_activity);
        activity = this;
        context = this.getApplicationContext();
        applySpeakerFilterInterface = SpeakerFragment.applySpeakerFilterInterface;
        applyExhibitorFilterInterface = SpeakerFragment.applyExhibitorFilterInterface;
        generalHelper = new GeneralHelper(getApplicationContext());
        typefaceRegular = generalHelper.fontTypeFace(Utility.REGULAR_FONT);
        // EVENT_COLOR must be loaded here, before initailization, because that method parses it
        // for the toolbar and Apply button backgrounds.
        EVENT_COLOR = generalHelper.loadPreferences(Utility.EVENT_COLOR);
        STATUS_BAR_COLOR = generalHelper.loadPreferences(Utility.STATUS_BAR_COLOR);
        // Lay out behind the status bar and tint it with the stored status bar colour
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // On Lollipop and later, the translucent status flag is cleared so that
            // setStatusBarColor takes effect with the stored STATUS_BAR_COLOR.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.parseColor(STATUS_BAR_COLOR));
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // The string is read only when the key exists; otherwise cameFrom keeps its ""
            // default, and neither the speaker nor the exhibitor branch runs.
            if (bundle.get("camefrom") != null)
                cameFrom = bundle.getString("camefrom", "");
        }
        // initailization assigns linearCategories, relSort, btnApply and the other views, so the
        // listener setup below depends on it running first.
        initailization();
        linearCategories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the category picker tagged with "SpeakerFilterActivity". onResume re-reads
                // "selected_speaker_categories" when this screen returns to the foreground, so the
                // category icon matches whatever that preference holds then.
                Intent intent = new Intent(context, SpeakerCategories.class);
                intent.putExtra("camefrom", "SpeakerFilterActivity");
                intent.putExtra("title", "Speaker Category");
                startActivity(intent);
            }
        });

        relSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap advances the stored speaker sort one step. "1" becomes "2" with a
                // tinted Z-A icon, "2" becomes "3" with an untinted ascending icon, and "3"
                // becomes "1" with a tinted ascending icon. Any other stored value, such as "",
                // matches no branch, so nothing is saved and the icon stays as it is.
                if (cameFrom.equalsIgnoreCase("speaker_filter")) {
                    if (generalHelper.loadPreferences("selected_speaker_sort").equalsIgnoreCase("1")) {
                        generalHelper.savePreferences("selected_speaker_sort", "2");
                        ivSortFilter.setImageResource(R.drawable.sort_z_a);
                        ivSortFilter.setColorFilter(Color.parseColor(EVENT_COLOR));
                    } else if (generalHelper.loadPreferences("selected_speaker_sort").equalsIgnoreCase("2")) {
                        generalHelper.savePreferences("selected_speaker_sort", "3");
                        ivSortFilter.setImageResource(R.drawable.ic_arrow_sort_asc);
                        ivSortFilter.setColorFilter(null);
                    } else if (generalHelper.loadPreferences("selected_speaker_sort").equalsIgnoreCase("3")) {
                        generalHelper.savePreferences("selected_speaker_sort", "1");
                        ivSortFilter.setImageResource(R.drawable.ic_arrow_sort_asc);
                        ivSortFilter.setColorFilter(Color.parseColor(EVENT_COLOR));
                    }
                }
                // This is the same three-step cycle on the separate exhibitor sort key, so speaker
                // and exhibitor sort choices are kept apart. cameFrom can match at most one of the
                // two checks.
                if (cameFrom.equalsIgnoreCase("exhibitor_filter")) {
                    if (generalHelper.loadPreferences("selected_exhibitor_sort").equalsIgnoreCase("1")) {
                        generalHelper.savePreferences("selected_exhibitor_sort", "2");
                        ivSortFilter.setImageResource(R.drawable.sort_z_a);
                        ivSortFilter.setColorFilter(Color.parseColor(EVENT_COLOR));
                    } else if (generalHelper.loadPreferences("selected_exhibitor_sort").equalsIgnoreCase("2")) {
                        generalHelper.savePreferences("selected_exhibitor_sort", "3");
                        ivSortFilter.setImageResource(R.drawable.ic_arrow_sort_asc);
                        ivSortFilter.setColorFilter(null);
                    } else if (generalHelper.loadPreferences("selected_exhibitor_sort").equalsIgnoreCase("3")) {
                        generalHelper.savePreferences("selected_exhibitor_sort", "1");
                        ivSortFilter.setImageResource(R.drawable.ic_arrow_sort_asc);
                        ivSortFilter.setColorFilter(Color.parseColor(EVENT_COLOR));
                    }
                }
            }
        });

        // This initial icon state uses the same value-to-icon mapping as the tap cycle, so the
        // screen opens showing the stored choice. Only the speaker mode shows the category row and
        // the filter heading.
        if (cameFrom.equalsIgnoreCase("speaker_filter")) {
            toolbar_title.setText("Sort and Filter Speakers");
            linearCategories.setVisibility(View.VISIBLE);
            tvFilterByHeading.setVisibility(View.VISIBLE);
            tvSortbyName.setText("Speakers Names");

            if (generalHelper.loadPreferences("selected_speaker_sort").equalsIgnoreCase("1")) {
                ivSortFilter.setImageResource(R.drawable.ic_arrow_sort_asc);
                ivSortFilter.setColorFilter(Color.parseColor(EVENT_COLOR));
            } else if (generalHelper.loadPreferences("selected_speaker_sort").equalsIgnoreCase("2")) {
                ivSortFilter.setImageResource(R.drawable.sort_z_a);
                ivSortFilter.setColorFilter(Color.parseColor(EVENT_COLOR));
            } else if (generalHelper.loadPreferences("selected_speaker_sort").equalsIgnoreCase("3")) {
                ivSortFilter.setImageResource(R.drawable.ic_arrow_sort_asc);
                ivSortFilter.setColorFilter(null);
            }
        }
        // The exhibitor mode offers sorting only, so the category row and filter heading are
        // hidden and the title reflects that.
        if (cameFrom.equalsIgnoreCase("exhibitor_filter")) {
            toolbar_title.setText("Sort Exhibitors");
            linearCategories.setVisibility(View.GONE);
            tvFilterByHeading.setVisibility(View.GONE);
            tvSortbyName.setText("Exhibitors Names");
            if (generalHelper.loadPreferences("selected_exhibitor_sort").equalsIgnoreCase("1")) {
                ivSortFilter.setImageResource(R.drawable.ic_arrow_sort_asc);
                ivSortFilter.setColorFilter(Color.parseColor(EVENT_COLOR));
            } else if (generalHelper.loadPreferences("selected_exhibitor_sort").equalsIgnoreCase("2")) {
                ivSortFilter.setImageResource(R.drawable.sort_z_a);
                ivSortFilter.setColorFilter(Color.parseColor(EVENT_COLOR));
            } else if (generalHelper.loadPreferences("selected_exhibitor_sort").equalsIgnoreCase("3")) {
                ivSortFilter.setImageResource(R.drawable.ic_arrow_sort_asc);
                ivSortFilter.setColorFilter(null);
            }
        }

        // Apply sends "YES" to whichever callback matches cameFrom and then finishes. For any
        // other cameFrom value it just closes without notifying anyone.
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cameFrom.equalsIgnoreCase("speaker_filter")) {
                    applySpeakerFilterInterface.appFilterSpeakerData("YES");
                } else if (cameFrom.equalsIgnoreCase("exhibitor_filter")) {
                    applyExhibitorFilterInterface.appFilterExhibitorData("YES");
                }

                finish();
            }
        });
    }

    /**
     * initailization looks up the views, gives the text views the regular typeface loaded in
     * onCreate, and installs the toolbar as the action bar with an up arrow. The title view is
     * found inside the toolbar rather than the whole layout.
     */
    public void initailization() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_filter);
        toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        tvSortByHeading = (TextView) findViewById(R.id.tvSortByHeading);
        tvFilterByHeading = (TextView) findViewById(R.id.tvFilterByHeading);
        tvSpeakerCategory = (TextView) findViewById(R.id.tvSpeakerCategory);
        tvSortbyName = (TextView) findViewById(R.id.tvSortbyName);

        linearCategories = (LinearLayout) findViewById(R.id.linearCategories);
        relSort = (RelativeLayout) findViewById(R.id.relSort);

        ivSortFilter = (ImageView) findViewById(R.id.ivSortFilter);
        ivSpeakerCategory = (ImageView) findViewById(R.id.ivSpeakerCategory);
        btnApply = (Button) findViewById(R.id.btnApply);

        toolbar_title.setTypeface(typefaceRegular);
        tvSortByHeading.setTypeface(typefaceRegular);
        tvFilterByHeading.setTypeface(typefaceRegular);
        tvSortbyName.setTypeface(typefaceRegular);
        tvSpeakerCategory.setTypeface(typefaceRegular);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Both backgrounds use EVENT_COLOR, which matches the tint used on the sort icon.
        toolbar.setBackgroundColor(Color.parseColor(EVENT_COLOR));
        btnApply.setBackgroundColor(Color.parseColor(EVENT_COLOR));
        // The up arrow finishes with the slide_close exit animation, while Apply finishes with the
        // default transition.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.slide_close);
            }
        });
    }
    /**
     * This runs after onCreate and again on each return from SpeakerCategories. It tints the
     * category icon with the event colour when "selected_speaker_categories" is non-empty and
     * clears the tint when it is "".
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (generalHelper.loadPreferences("selected_speaker_categories").equalsIgnoreCase("")) {
            ivSpeakerCategory.setColorFilter(null);
        } else {
            // The colour is read from preferences again here rather than from the EVENT_COLOR
            // field, although both come from the same key.
            ivSpeakerCategory.setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        }
    }

    /**
     * Implementers receive "YES" when the user taps Apply in speaker mode, after the sort and
     * category choices have already been saved to preferences.
     */
    public interface ApplySpeakerFilterInterface {
        void appFilterSpeakerData(String apply);
    }

    /**
     * Implementers receive "YES" when the user taps Apply in exhibitor mode, after the exhibitor
     * sort preference has been saved.
     */
    public interface ApplyExhibitorFilterInterface {
        void appFilterExhibitorData(String apply);
    }
}
