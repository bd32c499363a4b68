package com.torritra.activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.torritra.interfaces.GetVideoTrimDataInterface;
import java.net.UnknownHostException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CreateFeedPostActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher, GetVideoTrimDataInterface{

    private boolean isLinkeDataFetched = false;
    private Context context;

    private FrameLayout frmLink;
    private boolean isCancelAsync;

    private boolean flagMeta;
    private boolean flagImage;
    private String description;

    private TextView txtUrl;
    private TextView txtTitle;
    private TextView txtDesc;

    private ProgressBar progressLink;

    private ImageView ivLink;
    private String feedType, imageUrl;
    private MetaDataStreamAsync async;
    private String BASE_URL;
    private String finalURL;

    /**
     * AsyncClass To get MetaData from URL
     */
    public class MetaDataStreamAsync extends AsyncTask<Void, Void, Document> {
        Context context;

        public MetaDataStreamAsync(Context context, String BASE_URL) {
            this.context = context;
        }
        @Override
        protected Document doInBackground(Void... voids) {
            // flagMeta stays true while a fetch is under way. It is reset on failure below and in
            // onPostExecute.
            flagMeta = true;
            Document doc = null;
            try {
                if(isCancelled())
                {
                    async.cancel(false);
                    return null;
                }else
                {
                    // Jsoup's get() blocks on the network, which is why it runs in doInBackground.
                    // This reads the activity's BASE_URL field, so that field must be set before
                    // execute.
                    doc = Jsoup.connect(BASE_URL).get();
                    return doc;
                }

            } catch (UnknownHostException e) {
                Log.e("Async", "Some Error Occurred : " + e.getMessage());
                e.printStackTrace();

            } catch (Exception e) {
                e.getMessage();
                Log.e("Async", "Some Error Occurred : " + e.getMessage());
                e.printStackTrace();
            }
            flagMeta = false;
            async.cancel(true);
            return null;
        }

        @Override
        protected void onPostExecute(Document doc) {
            super.onPostExecute(doc);

            // isCancelAsync is separate from AsyncTask cancellation. When it is set, the fetched
            // page is discarded and the preview is cleared back to a plain discussion post.
            if (isCancelAsync) {
                feedType = "DISCUSSION";
                async.cancel(false);
                flagMeta = false;

                txtDesc.setText("");
                txtTitle.setText("");
                txtUrl.setText("");
                imageUrl = "";
                ivLink.setBackground(null);
                frmLink.setVisibility(View.GONE);
                isLinkeDataFetched = false;
            } else {
                if (doc != null) {
                    feedType = "LINKS";
                    isCancelAsync = false;
                    async.cancel(false);
                    flagMeta = false;
                    frmLink.setVisibility(View.VISIBLE);
                    progressLink.setVisibility(View.GONE);
                    ivLink.setVisibility(View.VISIBLE);
                    txtDesc.setVisibility(View.VISIBLE);
                    txtTitle.setVisibility(View.VISIBLE);
                    txtUrl.setVisibility(View.VISIBLE);

                    Elements metaLinkAppleElements = doc.select("link[rel=\"shortcut icon\"]");
                    Elements metaLinkImageElement = doc.select("link[rel=\"icon\"]");
                    Elements metaAppleElements = doc.select("link[rel=\"apple-touch-icon-precomposed\"]");

                    Elements elementsOgTag = doc.select("meta");
                    Log.e("Async", "OG TAG META SIZE -> " + elementsOgTag.size());

                    doc.select("[src]");

                    Elements metaDescription = doc.select("meta[name=description]");
                    Elements metaDc = doc.select("meta[name=dc.description]");
                    Elements metaAppleElement = doc.select("meta[name=apple-itunes]");

                    flagImage = false;
                    String result= "";

                    if (metaDescription.size() > 0)
                        description = metaDescription.get(0).attr("content");
                    else
                        description = "";

                    Log.e("Async", "metaDc's size is " + metaDc.size());
                    // The dc.description value replaces the plain description, and an absent
                    // dc.description clears it.
                    if (metaDc.size() > 0)
                        description = metaDc.get(0).attr("content");
                    else
                        description = "";

                    if (elementsOgTag.size() > 0) {

                        for (Element element : elementsOgTag) {

                            // Meta tags are scanned in document order. Each non-image tag reloads
                            // the icon link. The first image tag whose content holds an absolute
                            // URL wins and ends the scan.
                            if (element.attr("property").contains("image") || element.attr("name").contains("image")) {
                                result = element.attr("content");
                                if (result.contains("http://") || result.contains("https://")) {
                                    Glide.with(context).load(result).into(ivLink);
                                    imageUrl = result;
                                    flagImage = true;

                                    break;
                                }
                            }else{
                                // Elements.attr takes the value from the first matched element
                                // that has the attribute, or "" when none does.
                                String link = metaLinkAppleElements.attr("href");
                                if(metaLinkImageElement.size()>0){
                                    link = BASE_URL+metaLinkImageElement.attr("href");
                                }else {
                                    // A link that does not already look absolute and does not
                                    // contain BASE_URL is prefixed with finalURL. For example,
                                    // "/favicon.ico" becomes finalURL + "/favicon.ico".
                                    if (!link.contains("http://") && !link.contains("https://") && !link.contains("www.") && !link.contains(BASE_URL))
                                        link = finalURL + link;
                                }
                                System.out.println("Something with new logo - "+link);
                                Glide.with(context).load(link).into(ivLink);
                                imageUrl = link;
                                flagImage = true;
                            }

                            // This is reassigned on every pass, so the description left after the
                            // loop comes only from the last meta tag scanned. It overrides both
                            // values set above.
                            if (element.attr("name").contains("description")) {
                                description = element.attr("content");
                            } else {
                                description = "";
                            }
                        }
                    }

                    String meta_url_ = "";
                    if (BASE_URL.contains("http://")) {
                        meta_url_ = BASE_URL.replaceFirst("http://", "");
                    } else if (BASE_URL.contains("https://")) {
                        meta_url_ = BASE_URL.replaceFirst("https://", "");
                    }

                    txtUrl.setText(meta_url_);

                    if (doc.title() != null && doc.title().length() > 0) {

                        txtTitle.setText(doc.title());
                        txtTitle.setVisibility(View.VISIBLE);
                    } else {
                        txtTitle.setText("");
                        txtTitle.setVisibility(View.GONE);
                    }

                    if (description.isEmpty()) {
                        txtDesc.setVisibility(View.GONE);
                    } else {
                        txtDesc.setVisibility(View.VISIBLE);
                    }

                    txtDesc.setText(description);

                    // Reached only when no meta tag set an image. The loop's else branch sets
                    // flagImage for every non-image meta tag, so this runs only if there were no
                    // meta tags, or every one matched "image" without an absolute URL.
                    if (!flagImage) {
                        if (metaAppleElements.size() > 0) {
                            Log.e("Async", "Got Link Apple Link Size " + metaAppleElements.size() + " URL => " + BASE_URL);
                            result = metaAppleElements.get(0).attr("href");
                            if (result.contains("https://") || result.contains("http://")) {
                                Glide.with(context).load(result).into(ivLink);
                                imageUrl = result;
                                flagImage = true;
                            } else {
                                String newResult = "";
                                if (result.startsWith("/")) {
                                    if (BASE_URL.charAt(BASE_URL.length() - 1) == '/') {
                                        newResult = BASE_URL.substring(0, BASE_URL.length() - 1) + result;
                                    } else {
                                        newResult = BASE_URL + result;
                                    }
                                } else {
                                    if (BASE_URL.charAt(BASE_URL.length() - 1) != '/') {
                                        newResult = BASE_URL + "/" + result;
                                    } else {
                                        newResult = BASE_URL + result;
                                    }
                                }

                                Log.e("Async", "Got new Image link " + newResult);
                                Glide.with(context).load(newResult).into(ivLink);
                                imageUrl = newResult;
                                flagImage = true;
                            }
                        }
                        else if (metaAppleElement.size() > 0) {
                            Log.e("Async", "Got Apple Link Size " + metaAppleElement.size() + " URL => " + BASE_URL);
                            result = metaAppleElement.get(0).attr("data-src");
                            Log.e("Async", "Got Image link " + result);
                            // Any value containing "http" is loaded as given. Everything else is
                            // joined to BASE_URL the same way as the branch above.
                            if (result.contains("http") || result.contains("https")) {
                                Glide.with(context).load(result).into(ivLink);
                                imageUrl = result;
                                flagImage = true;
                            } else {
                                String newResult = "";
                                if (result.startsWith("/")) {
                                    if (BASE_URL.charAt(BASE_URL.length() - 1) == '/') {
                                        newResult = BASE_URL.substring(0, BASE_URL.length() - 1) + result;
                                    } else {
                                        newResult = BASE_URL + result;
                                    }
                                } else {
                                    if (BASE_URL.charAt(BASE_URL.length() - 1) != '/') {
                                        newResult = BASE_URL + "/" + result;
                                    } else {
                                        newResult = BASE_URL + result;
                                    }
                                }

                                Log.e("Async", "Got new Image link " + newResult);
                                Glide.with(context).load(newResult).into(ivLink);
                                imageUrl = newResult;
                                flagImage = true;
                            }
                        } else if (metaLinkImageElement.size() > 0 || metaLinkAppleElements.size()>0){
                            imageUrl = "";
                            ivLink.setImageDrawable(null);
                            ivLink.setBackground(null);

                        } else {

                            imageUrl = "";
                            ivLink.setImageDrawable(null);
                            ivLink.setBackground(null);
                        }
                    }
                } else {

                    // A null document means the fetch failed, so the post falls back to DISCUSSION
                    // with an empty, hidden preview.
                    feedType = "DISCUSSION";

                    txtDesc.setText("");
                    txtTitle.setText("");
                    txtUrl.setText("");

                    ivLink.setImageDrawable(null);
                    ivLink.setBackground(null);
                    flagMeta = false;
                    imageUrl = "";
                    BASE_URL.replace("https://", "http://");

                    frmLink.setVisibility(View.GONE);
                    isLinkeDataFetched = false;
                }
            }
        }
    }

}
