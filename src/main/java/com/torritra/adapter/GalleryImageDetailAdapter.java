package com.torritra.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.torritra.R;
import com.torritra.application.GlideImageLoader;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.TwoLevelCircularProgressBar;
import com.torritra.helper.Utility;

import java.util.List;

/**
 * Pager over the image list. Each page shows one image with a progress ring, plus a caption that
 * can expand over a blurred copy of the image.
 */
public class GalleryImageDetailAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private GeneralHelper generalHelper;
    /**
     * Only one for the whole adapter, not one per page. Any page that expands its caption
     * overwrites it; the unblurred bitmap is kept per page.
     */
    private Bitmap blurred;

    private List<com.torritra.reponsemodels.List> image_list;
    private String from = "";

    /*Constructor of our Pager Gallery Image Detail Adapter*/
    public GalleryImageDetailAdapter(Context context, String from, List<com.torritra.reponsemodels.List> image_list) {
        this.context = context;
        this.image_list = image_list;
        this.from = from;
        this.inflater = LayoutInflater.from(context);
        generalHelper = new GeneralHelper(context);
    }

    /*Method to destroy items on Horizontal Scroll*/
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned, because that view is itself the page
        // object.
        container.removeView((View) object);
    }

    /*Method to return size of the list*/
    @Override
    public int getCount() {
        return image_list.size();
    }

    /*Method to instantiate the views of the items on the respective position*/
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = inflater.inflate(R.layout.single_image, container, false);
        final LinearLayout linReadMore = view.findViewById(R.id.linReadMore);
        final ImageView blurView = view.findViewById(R.id.blurView);
        final ImageView imageView = view.findViewById(R.id.ivImage);
        final TextView txtCaption = view.findViewById(R.id.txtCaption);
        final TextView txtReadMore = view.findViewById(R.id.txtReadMore);

        TwoLevelCircularProgressBar circularProgressBar = view.findViewById(R.id.circularProgressBar);

        imageView.setImageResource(0);

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.error(R.drawable.section_image_placeholde_square);
        requestOptions.priority(Priority.HIGH);

        // The ring starts at 0 with its second level at 100 and is tinted with the EVENT_COLOR
        // preference.
        circularProgressBar.setProgressValue(0);
        circularProgressBar.setProgressValue2(100);
        circularProgressBar.setProgressColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));

        if (image_list != null && image_list.get(position) != null && image_list.get(position).getImgFileName() != null) {
            String fileLocationThumb, fileLocation;

            String path_;
            // Gallery items come from the "gallery" folder and load the 600 size. All other
            // sources use "custom_image" and load the 300 size.
            if (from.equalsIgnoreCase("gallery")) {
                path_ = "gallery";
            } else {
                path_ = "custom_image";
            }

            fileLocationThumb = "https://cdn.eventapp.example/" + path_ + "/" + generalHelper.loadPreferences(Utility.ORGANIZER_ID) + "/300/" + image_list.get(position).getImgFileName();
            fileLocation = "https://cdn.eventapp.example/" + path_ + "/" + generalHelper.loadPreferences(Utility.ORGANIZER_ID) + "/600/" + image_list.get(position).getImgFileName();

            // Held per page, so pages do not share the unblurred bitmap.
            final Bitmap[] pageOriginal = new Bitmap[1];

            if (from.equalsIgnoreCase("gallery"))
                new GlideImageLoader(imageView, circularProgressBar).load(fileLocation, requestOptions);
            else
                new GlideImageLoader(imageView, circularProgressBar).load(fileLocationThumb, requestOptions);

            txtCaption.setSelected(false);

            if (from.equalsIgnoreCase("gallery")) {
                /*Show Adapter data on views from Gallery Item*/
                if (image_list.get(position).getCaption() != null && !image_list.get(position).getCaption().equals("")) {
                    linReadMore.setVisibility(View.VISIBLE);
                    txtCaption.setVisibility(View.VISIBLE);
                    txtCaption.setText(image_list.get(position).getCaption().trim());
                } else {
                    linReadMore.setVisibility(View.GONE);
                    txtCaption.setVisibility(View.GONE);
                    txtCaption.setText("");
                }
            } else {
                /*Show Adapter data on views from Custom Image Item*/
                if (image_list.get(position).getName() != null && !image_list.get(position).getName().trim().equals("")) {
                    linReadMore.setVisibility(View.VISIBLE);
                    txtCaption.setVisibility(View.VISIBLE);
                    txtCaption.setText(image_list.get(position).getName().trim());
                } else {
                    linReadMore.setVisibility(View.GONE);
                    txtCaption.setVisibility(View.GONE);
                    txtCaption.setText("");
                }
            }

            /*Check Character mentioned in the Caption*/
            txtCaption.post(new Runnable() {
                @Override
                public void run() {
                    /*Check Count of Line In Text View*/
                    int lineCount = txtCaption.getLineCount();

                    if (lineCount > 2) {
                        txtCaption.setMaxLines(2);
                        txtReadMore.setVisibility(View.VISIBLE);
                    } else {
                        txtReadMore.setVisibility(View.GONE);
                    }

                }
            });

            /*Read More Clicklistener on TextView*/
            txtReadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A max-lines value above 2 means the caption is expanded. Collapsing restores
                    // the unblurred bitmap. Expanding grabs the shown bitmap, blurs it with radius
                    // argument 10 and shows the overlay. If the drawable is not a BitmapDrawable,
                    // for example while it is still loading, the cast fails, the image is left as
                    // is and the caption collapses again.
                    if (txtCaption.getMaxLines() > 2) {
                        txtCaption.setMaxLines(2);
                        txtReadMore.setText("read more");
                        blurView.setVisibility(View.GONE);
                        try {
                            imageView.setImageBitmap(pageOriginal[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        txtCaption.setMaxLines(Integer.MAX_VALUE);
                        txtReadMore.setText("read less");
                        txtReadMore.setFocusableInTouchMode(true);
                        txtCaption.setFocusableInTouchMode(true);
                        blurView.setVisibility(View.VISIBLE);
                        try {
                            pageOriginal[0] = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                            blurred = generalHelper.blurRenderScript(context, pageOriginal[0], 10);
                            imageView.setImageBitmap(blurred);
                        } catch (Exception e) {
                            e.printStackTrace();
                            txtCaption.setMaxLines(2);
                            txtReadMore.setText("read more");
                            blurView.setVisibility(View.GONE);
                        }
                    }
                }
            });

            /*ClickListener on BlurView on Image Detail Activity*/
            blurView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (txtCaption.getMaxLines() > 2) {
                        txtCaption.setMaxLines(2);
                        txtReadMore.setText("read more");
                        blurView.setVisibility(View.GONE);
                        try {
                            imageView.setImageBitmap(pageOriginal[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        txtCaption.setMaxLines(Integer.MAX_VALUE);
                        txtReadMore.setText("read less");
                        txtReadMore.setFocusableInTouchMode(true);
                        txtCaption.setFocusableInTouchMode(true);
                        blurView.setVisibility(View.VISIBLE);
                        try {
                            pageOriginal[0] = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                            blurred = generalHelper.blurRenderScript(context, pageOriginal[0], 10);
                            imageView.setImageBitmap(blurred);
                        } catch (Exception e) {
                            e.printStackTrace();
                            txtCaption.setMaxLines(2);
                            txtReadMore.setText("read more");
                            blurView.setVisibility(View.GONE);
                        }
                    }
                }
            });

        } else {
            // Missing item or file name: only the placeholder is shown, and no caption or
            // listeners are set up.
            imageView.setImageResource(R.drawable.section_image_placeholde_square);
        }

        /*Add Views to its Container*/
        (container).addView(view, 0);

        return view;
    }

    /*Method to check whether the View belongs to the given Object*/
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /*State restoring is not used*/
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /*State saving is not used*/
    @Override
    public Parcelable saveState() {
        return null;
    }
}
