/*
 * Shows a paged list of stories scraped from one downloaded web page, twenty per page, each as a
 * card with a caption, a timestamp and either an image or a playable video. REFRESH resets every
 * card and starts GET_STORIES. Its background step downloads the page as one string, and its
 * onPostExecute splits that string at a date marker, works out the page count and fills the cards
 * for NUMB_PAGE. The page buttons, swipe-to-refresh and onResume change NUMB_PAGE or ASIGNA first
 * and then call REFRESH. The page URL, user name, title and language come from the DATOS
 * preferences, and a banner ad is loaded at creation and again after it closes.
 */
package obririx.storiesig;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every slot is held as separate fields numbered 1 to 20, so card k, its caption, image, type
 * badge, video, media controller and URL_k always share the same number k. A change to one slot
 * has to be made in several places alike: DECLARACIONES, SET_CONFIG_VIDEO, REFRESH, the scroll
 * listener, the CLICK_DOWNLOAD handler and the card branch in onPostExecute.
 */
public class historias extends AppCompatActivity {

    /**
     * Pull-to-refresh container. REFRESH switches its spinner on, and the first line of
     * onPostExecute switches it off, whatever the download returned.
     */
    SwipeRefreshLayout srl_historias_refresh;

    /**
     * Scroll view whose scroll events hide every media controller, through the listener registered
     * in onCreate.
     */
    ScrollView scrl_historias;
    /**
     * txt_historias_user shows "@" plus the user name, or the offline message after an empty
     * download. txt_historias_name shows the title and, when a download holds more than one story,
     * the story count and page position.
     */
    TextView txt_historias_user, txt_historias_name;

    /**
     * One card per slot on a page. REFRESH hides all twenty, and a card becomes visible again only
     * when a story for its slot is processed, so the unused cards of a short last page stay
     * hidden. With 45 stories, page 3 shows only cards 1 to 5.
     */
    CardView cv_historias_1, cv_historias_2, cv_historias_3, cv_historias_4, cv_historias_5;
    CardView cv_historias_6, cv_historias_7, cv_historias_8, cv_historias_9, cv_historias_10;
    CardView cv_historias_11, cv_historias_12, cv_historias_13, cv_historias_14, cv_historias_15;
    CardView cv_historias_16, cv_historias_17, cv_historias_18, cv_historias_19, cv_historias_20;

    /**
     * Captions read "..." while loading. They then hold the caption cut from the page, followed by
     * the formatted timestamp in bold on a new line.
     */
    TextView txt_historias_info_1, txt_historias_info_2, txt_historias_info_3, txt_historias_info_4, txt_historias_info_5;
    TextView txt_historias_info_6, txt_historias_info_7, txt_historias_info_8, txt_historias_info_9, txt_historias_info_10;
    TextView txt_historias_info_11, txt_historias_info_12, txt_historias_info_13, txt_historias_info_14, txt_historias_info_15;
    TextView txt_historias_info_16, txt_historias_info_17, txt_historias_info_18, txt_historias_info_19, txt_historias_info_20;

    /**
     * Image views for photo stories, filled in the background by Picasso. A video story hides the
     * image view of its slot instead.
     */
    ImageView img_historias_1, img_historias_2, img_historias_3, img_historias_4, img_historias_5;
    ImageView img_historias_6, img_historias_7, img_historias_8, img_historias_9, img_historias_10;
    ImageView img_historias_11, img_historias_12, img_historias_13, img_historias_14, img_historias_15;
    ImageView img_historias_16, img_historias_17, img_historias_18, img_historias_19, img_historias_20;

    /**
     * Small type badges. Their background is set to the camera icon for photo stories and to the
     * video icon for every other story.
     */
    ImageView img_historias_tipo_1, img_historias_tipo_2, img_historias_tipo_3, img_historias_tipo_4, img_historias_tipo_5;
    ImageView img_historias_tipo_6, img_historias_tipo_7, img_historias_tipo_8, img_historias_tipo_9, img_historias_tipo_10;
    ImageView img_historias_tipo_11, img_historias_tipo_12, img_historias_tipo_13, img_historias_tipo_14, img_historias_tipo_15;
    ImageView img_historias_tipo_16, img_historias_tipo_17, img_historias_tipo_18, img_historias_tipo_19, img_historias_tipo_20;

    /**
     * Video views for stories whose link fails the .jpg? test. Each one gets the link as its URI
     * and a matching media controller from SET_CONFIG_VIDEO.
     */
    VideoView vid_historias_1, vid_historias_2, vid_historias_3, vid_historias_4, vid_historias_5;
    VideoView vid_historias_6, vid_historias_7, vid_historias_8, vid_historias_9, vid_historias_10;
    VideoView vid_historias_11, vid_historias_12, vid_historias_13, vid_historias_14, vid_historias_15;
    VideoView vid_historias_16, vid_historias_17, vid_historias_18, vid_historias_19, vid_historias_20;

    /**
     * One MediaController per video view. Each is created in DECLARACIONES with this activity as
     * context and attached in SET_CONFIG_VIDEO, and the pair with the same number is always used
     * together.
     */
    MediaController mediacontroller_1, mediacontroller_2, mediacontroller_3, mediacontroller_4, mediacontroller_5;
    MediaController mediacontroller_6, mediacontroller_7, mediacontroller_8, mediacontroller_9, mediacontroller_10;
    MediaController mediacontroller_11, mediacontroller_12, mediacontroller_13, mediacontroller_14, mediacontroller_15;
    MediaController mediacontroller_16, mediacontroller_17, mediacontroller_18, mediacontroller_19, mediacontroller_20;

    /**
     * Previous and next page buttons. During a load they are disabled and labelled "...". After a
     * successful parse they are labelled with their target page over MAX_PAGE, and one is hidden
     * at the first or last page.
     */
    Button btn_historias_page_der, btn_historias_page_izq;

    /**
     * Banner view and the single request it loads. Both are created in DECLARACIONES, and the same
     * request is reused for each reload after the ad closes.
     */
    AdView adView_historias;
    AdRequest adRequest_historias;

    /**
     * CARGAR_IDIOMAS sets SELECT_IDIOMA and the LANG_TXT_ texts, and onCreate reads the GET_
     * values from preferences. URL_1 to URL_20 hold the link of the story last placed in each card
     * and are opened by the CLICK_DOWNLOAD handlers. STR_TIMESTAMP keeps only the last formatted
     * time.
     */
    String
            SELECT_IDIOMA, LANG_TXT_SIN_CONEXION, LANG_TXT_FORMAT_TIME, LANG_TXT_HISTORIAS,
            GET_HIST_URL, GET_HIST_NAME, GET_USERNAME,
            URL_1, URL_2, URL_3, URL_4, URL_5, URL_6, URL_7, URL_8, URL_9, URL_10,
            URL_11, URL_12, URL_13, URL_14, URL_15, URL_16, URL_17, URL_18, URL_19, URL_20,
            STR_TIMESTAMP;

    /**
     * Scratch value reused by every card branch: the story's seconds value times 1000, because
     * Date takes milliseconds.
     */
    Date DATE_TIMESTAMP;
    /**
     * One-shot flag read by the fill loop in onPostExecute; it makes i jump to the first story of
     * NUMB_PAGE. Each caller of REFRESH in this class sets it to true right before the call.
     */
    Boolean ASIGNA = false;
    /**
     * Pages are numbered from 1. MAX_PAGE is recomputed from every successful download, and
     * NUMB_PAGE changes through the page buttons, or drops to MAX_PAGE when a download has fewer
     * pages.
     */
    Integer MAX_PAGE = 1, NUMB_PAGE = 1;

    /**
     * Runs after onCreate and each time the activity returns to the foreground. The first load
     * therefore happens here, after onCreate has bound the views and loaded the language texts,
     * and coming back to the screen reloads the current page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Without the flag, the fill loop would start at story 1 even when NUMB_PAGE is higher,
        // and every earlier story would pass through the cards first.
        ASIGNA = true;
        REFRESH();
    }

    /**
     * Order matters here. DECLARACIONES binds the views before any is used, the preferences fill
     * the header, and CARGAR_IDIOMAS sets the texts that onPostExecute needs. onResume, and with
     * it the first REFRESH, runs only after this method returns.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle SavedInstanceState) {
        super.onCreate(SavedInstanceState);
        setContentView(R.layout.activity_historias);
        DECLARACIONES();

        // User name, page URL and title are read once here from the DATOS file, and they are empty
        // when a key is missing. Every refresh reuses these fields, so values stored later are
        // seen only when the activity is created again.
        SharedPreferences SHA_PER = getSharedPreferences("DATOS", Context.MODE_PRIVATE);
        GET_HIST_URL = SHA_PER.getString("STR_HISTORIAS_URL", "");
        GET_USERNAME = SHA_PER.getString("STR_USERNAME", "");
        GET_HIST_NAME = SHA_PER.getString("STR_HISTORIAS_NAME", "");

        // Sets the header early. REFRESH writes the same two texts again before each load, which
        // also removes the offline message or the story count left by a previous load.
        txt_historias_user.setText("@" + GET_USERNAME);
        txt_historias_name.setText(GET_HIST_NAME);

        // Hides all twenty controllers on any scroll of the list, so that no shown controller
        // stays on screen while the video it belongs to moves away.
        scrl_historias.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            public void onScrollChanged() {
                mediacontroller_1.hide(); mediacontroller_2.hide(); mediacontroller_3.hide(); mediacontroller_4.hide(); mediacontroller_5.hide();
                mediacontroller_6.hide(); mediacontroller_7.hide(); mediacontroller_8.hide(); mediacontroller_9.hide(); mediacontroller_10.hide();
                mediacontroller_11.hide(); mediacontroller_12.hide(); mediacontroller_13.hide(); mediacontroller_14.hide(); mediacontroller_15.hide();
                mediacontroller_16.hide(); mediacontroller_17.hide(); mediacontroller_18.hide(); mediacontroller_19.hide(); mediacontroller_20.hide();
            }
        });

        // A swipe reloads the current page. ASIGNA is set so the fill loop starts at that page's
        // first story, and NUMB_PAGE is kept unless the new download has fewer pages.
        srl_historias_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ASIGNA = true;
                REFRESH();
            }
        });

        // Loading starts before the listener is attached. onAdLoaded makes the banner visible, and
        // after the ad is closed the same request is loaded again. The failure, leave and open
        // callbacks do nothing.
        adView_historias.loadAd(adRequest_historias);
        adView_historias.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView_historias.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdClosed() {
                adView_historias.loadAd(adRequest_historias);
            }
            @Override
            public void onAdFailedToLoad(int i) {}
            @Override
            public void onAdLeftApplication() {}
            @Override
            public void onAdOpened() {}
        });

        // Called last, yet still before onResume, so LANG_TXT_SIN_CONEXION, LANG_TXT_FORMAT_TIME
        // and LANG_TXT_HISTORIAS are set before any download can finish.
        CARGAR_IDIOMAS();

    }

    /**
     * Binds the views by id and builds the objects tied to them. It must run right after
     * setContentView, because every other method here reads these fields, and findViewById finds
     * no view before a layout is set.
     */
    @SuppressLint("StaticFieldLeak")
    public void DECLARACIONES() {
        scrl_historias = findViewById(R.id.scrl_historias);
        txt_historias_user = findViewById(R.id.txt_historias_user);
        txt_historias_name = findViewById(R.id.txt_historias_name);
        cv_historias_1 = findViewById(R.id.cv_historias_1); cv_historias_2 = findViewById(R.id.cv_historias_2); cv_historias_3 = findViewById(R.id.cv_historias_3);
        cv_historias_4 = findViewById(R.id.cv_historias_4); cv_historias_5 = findViewById(R.id.cv_historias_5); cv_historias_6 = findViewById(R.id.cv_historias_6);
        cv_historias_7 = findViewById(R.id.cv_historias_7); cv_historias_8 = findViewById(R.id.cv_historias_8); cv_historias_9 = findViewById(R.id.cv_historias_9);
        cv_historias_10 = findViewById(R.id.cv_historias_10); cv_historias_11 = findViewById(R.id.cv_historias_11); cv_historias_12 = findViewById(R.id.cv_historias_12);
        cv_historias_13 = findViewById(R.id.cv_historias_13); cv_historias_14 = findViewById(R.id.cv_historias_14); cv_historias_15 = findViewById(R.id.cv_historias_15);
        cv_historias_16 = findViewById(R.id.cv_historias_16); cv_historias_17 = findViewById(R.id.cv_historias_17); cv_historias_18 = findViewById(R.id.cv_historias_18);
        cv_historias_19 = findViewById(R.id.cv_historias_19); cv_historias_20 = findViewById(R.id.cv_historias_20);

        txt_historias_info_1 = findViewById(R.id.txt_historias_info_1); txt_historias_info_2 = findViewById(R.id.txt_historias_info_2);
        txt_historias_info_3 = findViewById(R.id.txt_historias_info_3); txt_historias_info_4 = findViewById(R.id.txt_historias_info_4);
        txt_historias_info_5 = findViewById(R.id.txt_historias_info_5); txt_historias_info_6 = findViewById(R.id.txt_historias_info_6);
        txt_historias_info_7 = findViewById(R.id.txt_historias_info_7); txt_historias_info_8 = findViewById(R.id.txt_historias_info_8);
        txt_historias_info_9 = findViewById(R.id.txt_historias_info_9); txt_historias_info_10 = findViewById(R.id.txt_historias_info_10);
        txt_historias_info_11 = findViewById(R.id.txt_historias_info_11); txt_historias_info_12 = findViewById(R.id.txt_historias_info_12);
        txt_historias_info_13 = findViewById(R.id.txt_historias_info_13); txt_historias_info_14 = findViewById(R.id.txt_historias_info_14);
        txt_historias_info_15 = findViewById(R.id.txt_historias_info_15); txt_historias_info_16 = findViewById(R.id.txt_historias_info_16);
        txt_historias_info_17 = findViewById(R.id.txt_historias_info_17); txt_historias_info_18 = findViewById(R.id.txt_historias_info_18);
        txt_historias_info_19 = findViewById(R.id.txt_historias_info_19); txt_historias_info_20 = findViewById(R.id.txt_historias_info_20);

        img_historias_1 = findViewById(R.id.img_historias_1); img_historias_2 = findViewById(R.id.img_historias_2); img_historias_3 = findViewById(R.id.img_historias_3);
        img_historias_4 = findViewById(R.id.img_historias_4); img_historias_5 = findViewById(R.id.img_historias_5); img_historias_6 = findViewById(R.id.img_historias_6);
        img_historias_7 = findViewById(R.id.img_historias_7); img_historias_8 = findViewById(R.id.img_historias_8); img_historias_9 = findViewById(R.id.img_historias_9);
        img_historias_10 = findViewById(R.id.img_historias_10); img_historias_11 = findViewById(R.id.img_historias_11); img_historias_12 = findViewById(R.id.img_historias_12);
        img_historias_13 = findViewById(R.id.img_historias_13); img_historias_14 = findViewById(R.id.img_historias_14); img_historias_15 = findViewById(R.id.img_historias_15);
        img_historias_16 = findViewById(R.id.img_historias_16); img_historias_17 = findViewById(R.id.img_historias_17); img_historias_18 = findViewById(R.id.img_historias_18);
        img_historias_19 = findViewById(R.id.img_historias_19); img_historias_20 = findViewById(R.id.img_historias_20);

        img_historias_tipo_1 = findViewById(R.id.img_historias_tipo_1); img_historias_tipo_2 = findViewById(R.id.img_historias_tipo_2); img_historias_tipo_3 = findViewById(R.id.img_historias_tipo_3);
        img_historias_tipo_4 = findViewById(R.id.img_historias_tipo_4); img_historias_tipo_5 = findViewById(R.id.img_historias_tipo_5); img_historias_tipo_6 = findViewById(R.id.img_historias_tipo_6);
        img_historias_tipo_7 = findViewById(R.id.img_historias_tipo_7); img_historias_tipo_8 = findViewById(R.id.img_historias_tipo_8); img_historias_tipo_9 = findViewById(R.id.img_historias_tipo_9);
        img_historias_tipo_10 = findViewById(R.id.img_historias_tipo_10); img_historias_tipo_11 = findViewById(R.id.img_historias_tipo_11); img_historias_tipo_12 = findViewById(R.id.img_historias_tipo_12);
        img_historias_tipo_13 = findViewById(R.id.img_historias_tipo_13); img_historias_tipo_14 = findViewById(R.id.img_historias_tipo_14); img_historias_tipo_15 = findViewById(R.id.img_historias_tipo_15);
        img_historias_tipo_16 = findViewById(R.id.img_historias_tipo_16); img_historias_tipo_17 = findViewById(R.id.img_historias_tipo_17); img_historias_tipo_18 = findViewById(R.id.img_historias_tipo_18);
        img_historias_tipo_19 = findViewById(R.id.img_historias_tipo_19); img_historias_tipo_20 = findViewById(R.id.img_historias_tipo_20);

        vid_historias_1 = findViewById(R.id.vid_historias_1); vid_historias_2 = findViewById(R.id.vid_historias_2); vid_historias_3 = findViewById(R.id.vid_historias_3);
        vid_historias_4 = findViewById(R.id.vid_historias_4); vid_historias_5 = findViewById(R.id.vid_historias_5); vid_historias_6 = findViewById(R.id.vid_historias_6);
        vid_historias_7 = findViewById(R.id.vid_historias_7); vid_historias_8 = findViewById(R.id.vid_historias_8); vid_historias_9 = findViewById(R.id.vid_historias_9);
        vid_historias_10 = findViewById(R.id.vid_historias_10); vid_historias_11 = findViewById(R.id.vid_historias_11); vid_historias_12 = findViewById(R.id.vid_historias_12);
        vid_historias_13 = findViewById(R.id.vid_historias_13); vid_historias_14 = findViewById(R.id.vid_historias_14); vid_historias_15 = findViewById(R.id.vid_historias_15);
        vid_historias_16 = findViewById(R.id.vid_historias_16); vid_historias_17 = findViewById(R.id.vid_historias_17); vid_historias_18 = findViewById(R.id.vid_historias_18);
        vid_historias_19 = findViewById(R.id.vid_historias_19); vid_historias_20 = findViewById(R.id.vid_historias_20);

        // The controllers are created here but not attached. SET_CONFIG_VIDEO attaches each one to
        // its video view after a page has been filled.
        mediacontroller_1 = new MediaController(this); mediacontroller_2 = new MediaController(this); mediacontroller_3 = new MediaController(this);
        mediacontroller_4 = new MediaController(this); mediacontroller_5 = new MediaController(this); mediacontroller_6 = new MediaController(this);
        mediacontroller_7 = new MediaController(this); mediacontroller_8 = new MediaController(this); mediacontroller_9 = new MediaController(this);
        mediacontroller_10 = new MediaController(this); mediacontroller_11 = new MediaController(this); mediacontroller_12 = new MediaController(this);
        mediacontroller_13 = new MediaController(this); mediacontroller_14 = new MediaController(this); mediacontroller_15 = new MediaController(this);
        mediacontroller_16 = new MediaController(this); mediacontroller_17 = new MediaController(this); mediacontroller_18 = new MediaController(this);
        mediacontroller_19 = new MediaController(this); mediacontroller_20 = new MediaController(this);

        btn_historias_page_izq = findViewById(R.id.btn_historias_page_izq);
        btn_historias_page_der = findViewById(R.id.btn_historias_page_der);

        adView_historias = findViewById(R.id.adView_historias);
        // A single request object, built once and used both for the first load and for each reload
        // after the ad closes.
        adRequest_historias = new AdRequest.Builder().build();
        srl_historias_refresh= findViewById(R.id.srl_historias_refresh);

    }

    /**
     * Chooses the UI texts and the timestamp pattern from the STR_IDIOMAS preference, with ESPANOL
     * as the default. SELECT_IDIOMA is kept in a field because onPostExecute tests it again to
     * decide whether to translate the page's time words. Only the two cases below assign the
     * texts.
     */
    public void CARGAR_IDIOMAS() {
        SharedPreferences SHA_PERF = this.getSharedPreferences("DATOS", Context.MODE_PRIVATE);
        SELECT_IDIOMA = SHA_PERF.getString("STR_IDIOMAS", "ESPANOL");

        switch (SELECT_IDIOMA) {
            case "ESPANOL":
                LANG_TXT_SIN_CONEXION="Sin conexión, deslizar para actualizar";
                // The Spanish pattern puts the day first and the English one puts the month first.
                // Both continue with the four-digit year, 24-hour hours and minutes.
                LANG_TXT_FORMAT_TIME="dd/MM/yyyy HH:mm";
                LANG_TXT_HISTORIAS="historias";
                break;

            case "INGLES":
                // The English texts leave the downloaded page untranslated, since only the ESPANOL
                // branch of onPostExecute rewrites its time words.
                LANG_TXT_SIN_CONEXION="Offline, swipe to update";
                LANG_TXT_FORMAT_TIME="MM/dd/yyyy HH:mm";
                LANG_TXT_HISTORIAS="stories";
                break;
        }
    }

    /**
     * Attaches each controller to its video view, then gives it a minimum height and an anchor.
     * onPostExecute calls this once per page, on the last story it processes, so every URI and
     * visibility set in that pass is already in place.
     */
    public void SET_CONFIG_VIDEO() {

        vid_historias_1.setMediaController(mediacontroller_1); vid_historias_2.setMediaController(mediacontroller_2); vid_historias_3.setMediaController(mediacontroller_3);
        vid_historias_4.setMediaController(mediacontroller_4); vid_historias_5.setMediaController(mediacontroller_5); vid_historias_6.setMediaController(mediacontroller_6);
        vid_historias_7.setMediaController(mediacontroller_7); vid_historias_8.setMediaController(mediacontroller_8); vid_historias_9.setMediaController(mediacontroller_9);
        vid_historias_10.setMediaController(mediacontroller_10); vid_historias_11.setMediaController(mediacontroller_11); vid_historias_12.setMediaController(mediacontroller_12);
        vid_historias_13.setMediaController(mediacontroller_13); vid_historias_14.setMediaController(mediacontroller_14); vid_historias_15.setMediaController(mediacontroller_15);
        vid_historias_16.setMediaController(mediacontroller_16); vid_historias_17.setMediaController(mediacontroller_17); vid_historias_18.setMediaController(mediacontroller_18);
        vid_historias_19.setMediaController(mediacontroller_19); vid_historias_20.setMediaController(mediacontroller_20);

        // getHeight returns each video view's height from its last layout pass, measured at the
        // moment this runs; a view that has not been laid out yet gives 0.
        mediacontroller_1.setMinimumHeight(vid_historias_1.getHeight()); mediacontroller_2.setMinimumHeight(vid_historias_2.getHeight()); mediacontroller_3.setMinimumHeight(vid_historias_3.getHeight());
        mediacontroller_4.setMinimumHeight(vid_historias_4.getHeight()); mediacontroller_5.setMinimumHeight(vid_historias_5.getHeight()); mediacontroller_6.setMinimumHeight(vid_historias_6.getHeight());
        mediacontroller_7.setMinimumHeight(vid_historias_7.getHeight()); mediacontroller_8.setMinimumHeight(vid_historias_8.getHeight()); mediacontroller_9.setMinimumHeight(vid_historias_9.getHeight());
        mediacontroller_10.setMinimumHeight(vid_historias_10.getHeight()); mediacontroller_11.setMinimumHeight(vid_historias_11.getHeight()); mediacontroller_12.setMinimumHeight(vid_historias_12.getHeight());
        mediacontroller_13.setMinimumHeight(vid_historias_13.getHeight()); mediacontroller_14.setMinimumHeight(vid_historias_14.getHeight()); mediacontroller_15.setMinimumHeight(vid_historias_15.getHeight());
        mediacontroller_16.setMinimumHeight(vid_historias_16.getHeight()); mediacontroller_17.setMinimumHeight(vid_historias_17.getHeight()); mediacontroller_18.setMinimumHeight(vid_historias_18.getHeight());
        mediacontroller_19.setMinimumHeight(vid_historias_19.getHeight()); mediacontroller_20.setMinimumHeight(vid_historias_20.getHeight());

        // The anchor decides where each controller appears. Touching a video view that has a
        // controller attached toggles its playback controls, and nothing in this class starts
        // playback on its own.
        mediacontroller_1.setAnchorView(vid_historias_1); mediacontroller_2.setAnchorView(vid_historias_2); mediacontroller_3.setAnchorView(vid_historias_3);
        mediacontroller_4.setAnchorView(vid_historias_4); mediacontroller_5.setAnchorView(vid_historias_5); mediacontroller_6.setAnchorView(vid_historias_6);
        mediacontroller_7.setAnchorView(vid_historias_7); mediacontroller_8.setAnchorView(vid_historias_8); mediacontroller_9.setAnchorView(vid_historias_9);
        mediacontroller_10.setAnchorView(vid_historias_10); mediacontroller_11.setAnchorView(vid_historias_11); mediacontroller_12.setAnchorView(vid_historias_12);
        mediacontroller_13.setAnchorView(vid_historias_13); mediacontroller_14.setAnchorView(vid_historias_14); mediacontroller_15.setAnchorView(vid_historias_15);
        mediacontroller_16.setAnchorView(vid_historias_16); mediacontroller_17.setAnchorView(vid_historias_17); mediacontroller_18.setAnchorView(vid_historias_18);
        mediacontroller_19.setAnchorView(vid_historias_19); mediacontroller_20.setAnchorView(vid_historias_20);

    }

    /**
     * The twenty handlers take a View so they can serve as click callbacks. Handler k opens URL_k
     * with ACTION_VIEW and lets the system choose an app for the link. Card k's branch writes
     * URL_k only when its story has a download link, so URL_k holds the link of the story last
     * placed in card k.
     */
    public void CLICK_DOWNLOAD_1(View vw) { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL_1))); }
    public void CLICK_DOWNLOAD_2(View vw) { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL_2))); }
    public void CLICK_DOWNLOAD_3(View vw) { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL_3))); }
    public void CLICK_DOWNLOAD_4(View vw) { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL_4))); }
    public void CLICK_DOWNLOAD_5(View vw) { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL_5))); }
    public void CLICK_DOWNLOAD_6(View vw) { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL_6))); }
    public void CLICK_DOWNLOAD_7(View vw) { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL_7))); }
    public void CLICK_DOWNLOAD_8(View vw) { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL_8))); }
    public void CLICK_DOWNLOAD_9(View vw) { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL_9))); }
    public void CLICK_DOWNLOAD_10(View vw) { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL_10))); }
    public void CLICK_DOWNLOAD_11(View vw) { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL_11))); }
    public void CLICK_DOWNLOAD_12(View vw) { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL_12))); }
    public void CLICK_DOWNLOAD_13(View vw) { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL_13))); }
    public void CLICK_DOWNLOAD_14(View vw) { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL_14))); }
    public void CLICK_DOWNLOAD_15(View vw) { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL_15))); }
    public void CLICK_DOWNLOAD_16(View vw) { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL_16))); }
    public void CLICK_DOWNLOAD_17(View vw) { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL_17))); }
    public void CLICK_DOWNLOAD_18(View vw) { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL_18))); }
    public void CLICK_DOWNLOAD_19(View vw) { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL_19))); }
    public void CLICK_DOWNLOAD_20(View vw) { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL_20))); }

    /**
     * Goes back one page. The button is hidden on page 1, which keeps NUMB_PAGE at 1 or above. The
     * next onPostExecute uses the new number to pick the first story index.
     */
    public void CLICK_PAGE_LEFT(View vw) {
        NUMB_PAGE -= 1;
        ASIGNA = true;
        REFRESH();
    }

    /**
     * Goes forward one page, and the button is hidden when NUMB_PAGE equals MAX_PAGE. For example,
     * on page 2 of 3 the button reads 3/3, and a tap moves to page 3, which starts at story 41.
     * Each page change downloads the whole page again through REFRESH.
     */
    public void CLICK_PAGE_RIGHT(View vw) {
        NUMB_PAGE += 1;
        ASIGNA = true;
        REFRESH();
    }

    /**
     * Puts every slot back into its loading state and starts one GET_STORIES download of
     * GET_HIST_URL. The cards are filled only when that task posts its result. This is the single
     * entry point for loading, used by onResume, the swipe listener and both page buttons.
     */
    public void REFRESH() {

        txt_historias_user.setText("@" + GET_USERNAME);
        txt_historias_name.setText(GET_HIST_NAME);

        // The buttons stay disabled until a download parses, so the page number cannot be changed
        // through them while a load is in progress or after an offline result.
        btn_historias_page_izq.setEnabled(false);
        btn_historias_page_der.setEnabled(false);
        btn_historias_page_izq.setText("...");
        btn_historias_page_der.setText("...");

        // All cards are hidden first, and onPostExecute shows only the ones it fills. Slots left
        // over from a longer previous page therefore disappear.
        cv_historias_1.setVisibility(View.GONE); cv_historias_2.setVisibility(View.GONE); cv_historias_3.setVisibility(View.GONE); cv_historias_4.setVisibility(View.GONE); cv_historias_5.setVisibility(View.GONE);
        cv_historias_6.setVisibility(View.GONE); cv_historias_7.setVisibility(View.GONE); cv_historias_8.setVisibility(View.GONE); cv_historias_9.setVisibility(View.GONE); cv_historias_10.setVisibility(View.GONE);
        cv_historias_11.setVisibility(View.GONE); cv_historias_12.setVisibility(View.GONE); cv_historias_13.setVisibility(View.GONE); cv_historias_14.setVisibility(View.GONE); cv_historias_15.setVisibility(View.GONE);
        cv_historias_16.setVisibility(View.GONE); cv_historias_17.setVisibility(View.GONE); cv_historias_18.setVisibility(View.GONE); cv_historias_19.setVisibility(View.GONE); cv_historias_20.setVisibility(View.GONE);

        // This placeholder stays when a story's caption does not match, and the timestamp is then
        // appended after it.
        txt_historias_info_1.setText("..."); txt_historias_info_2.setText("..."); txt_historias_info_3.setText("..."); txt_historias_info_4.setText("..."); txt_historias_info_5.setText("...");
        txt_historias_info_6.setText("..."); txt_historias_info_7.setText("..."); txt_historias_info_8.setText("..."); txt_historias_info_9.setText("..."); txt_historias_info_10.setText("...");
        txt_historias_info_11.setText("..."); txt_historias_info_12.setText("..."); txt_historias_info_13.setText("..."); txt_historias_info_14.setText("..."); txt_historias_info_15.setText("...");
        txt_historias_info_16.setText("..."); txt_historias_info_17.setText("..."); txt_historias_info_18.setText("..."); txt_historias_info_19.setText("..."); txt_historias_info_20.setText("...");

        // Resource 0 clears the image, so a photo from the previous page does not linger while
        // Picasso loads the new one, or in a slot that now holds a video.
        img_historias_1.setImageResource(0); img_historias_2.setImageResource(0); img_historias_3.setImageResource(0); img_historias_4.setImageResource(0); img_historias_5.setImageResource(0);
        img_historias_6.setImageResource(0); img_historias_7.setImageResource(0); img_historias_8.setImageResource(0); img_historias_9.setImageResource(0); img_historias_10.setImageResource(0);
        img_historias_11.setImageResource(0); img_historias_12.setImageResource(0); img_historias_13.setImageResource(0); img_historias_14.setImageResource(0); img_historias_15.setImageResource(0);
        img_historias_16.setImageResource(0); img_historias_17.setImageResource(0); img_historias_18.setImageResource(0); img_historias_19.setImageResource(0); img_historias_20.setImageResource(0);

        img_historias_tipo_1.setImageResource(0); img_historias_tipo_2.setImageResource(0); img_historias_tipo_3.setImageResource(0); img_historias_tipo_4.setImageResource(0); img_historias_tipo_5.setImageResource(0);
        img_historias_tipo_6.setImageResource(0); img_historias_tipo_7.setImageResource(0); img_historias_tipo_8.setImageResource(0); img_historias_tipo_9.setImageResource(0); img_historias_tipo_10.setImageResource(0);
        img_historias_tipo_11.setImageResource(0); img_historias_tipo_12.setImageResource(0); img_historias_tipo_13.setImageResource(0); img_historias_tipo_14.setImageResource(0); img_historias_tipo_15.setImageResource(0);
        img_historias_tipo_16.setImageResource(0); img_historias_tipo_17.setImageResource(0); img_historias_tipo_18.setImageResource(0); img_historias_tipo_19.setImageResource(0); img_historias_tipo_20.setImageResource(0);

        // Each video is suspended and its URI cleared before the new page sets a URI, which it
        // does only for video stories.
        vid_historias_1.suspend(); vid_historias_1.setVideoURI(null); vid_historias_2.suspend(); vid_historias_2.setVideoURI(null); vid_historias_3.suspend(); vid_historias_3.setVideoURI(null);
        vid_historias_4.suspend(); vid_historias_4.setVideoURI(null); vid_historias_5.suspend(); vid_historias_5.setVideoURI(null); vid_historias_6.suspend(); vid_historias_6.setVideoURI(null);
        vid_historias_7.suspend(); vid_historias_7.setVideoURI(null); vid_historias_8.suspend(); vid_historias_8.setVideoURI(null); vid_historias_9.suspend(); vid_historias_9.setVideoURI(null);
        vid_historias_10.suspend(); vid_historias_10.setVideoURI(null); vid_historias_11.suspend(); vid_historias_11.setVideoURI(null); vid_historias_12.suspend(); vid_historias_12.setVideoURI(null);
        vid_historias_13.suspend(); vid_historias_13.setVideoURI(null); vid_historias_14.suspend(); vid_historias_14.setVideoURI(null); vid_historias_15.suspend(); vid_historias_15.setVideoURI(null);
        vid_historias_16.suspend(); vid_historias_16.setVideoURI(null); vid_historias_17.suspend(); vid_historias_17.setVideoURI(null); vid_historias_18.suspend(); vid_historias_18.setVideoURI(null);
        vid_historias_19.suspend(); vid_historias_19.setVideoURI(null); vid_historias_20.suspend(); vid_historias_20.setVideoURI(null);

        // Both the image view and the video view of every slot become visible again, because each
        // card branch hides whichever of the two its story does not use. Without this step, a slot
        // would stay stuck on the media kind it showed on the previous page.
        img_historias_1.setVisibility(View.VISIBLE); img_historias_2.setVisibility(View.VISIBLE); img_historias_3.setVisibility(View.VISIBLE); img_historias_4.setVisibility(View.VISIBLE); img_historias_5.setVisibility(View.VISIBLE);
        img_historias_6.setVisibility(View.VISIBLE); img_historias_7.setVisibility(View.VISIBLE); img_historias_8.setVisibility(View.VISIBLE); img_historias_9.setVisibility(View.VISIBLE); img_historias_10.setVisibility(View.VISIBLE);
        img_historias_11.setVisibility(View.VISIBLE); img_historias_12.setVisibility(View.VISIBLE); img_historias_13.setVisibility(View.VISIBLE); img_historias_14.setVisibility(View.VISIBLE); img_historias_15.setVisibility(View.VISIBLE);
        img_historias_16.setVisibility(View.VISIBLE); img_historias_17.setVisibility(View.VISIBLE); img_historias_18.setVisibility(View.VISIBLE); img_historias_19.setVisibility(View.VISIBLE); img_historias_20.setVisibility(View.VISIBLE);

        vid_historias_1.setVisibility(View.VISIBLE); vid_historias_2.setVisibility(View.VISIBLE); vid_historias_3.setVisibility(View.VISIBLE); vid_historias_4.setVisibility(View.VISIBLE); vid_historias_5.setVisibility(View.VISIBLE);
        vid_historias_6.setVisibility(View.VISIBLE); vid_historias_7.setVisibility(View.VISIBLE); vid_historias_8.setVisibility(View.VISIBLE); vid_historias_9.setVisibility(View.VISIBLE); vid_historias_10.setVisibility(View.VISIBLE);
        vid_historias_11.setVisibility(View.VISIBLE); vid_historias_12.setVisibility(View.VISIBLE); vid_historias_13.setVisibility(View.VISIBLE); vid_historias_14.setVisibility(View.VISIBLE); vid_historias_15.setVisibility(View.VISIBLE);
        vid_historias_16.setVisibility(View.VISIBLE); vid_historias_17.setVisibility(View.VISIBLE); vid_historias_18.setVisibility(View.VISIBLE); vid_historias_19.setVisibility(View.VISIBLE); vid_historias_20.setVisibility(View.VISIBLE);

        srl_historias_refresh.setRefreshing(true);

        // A new task instance is created for each load, since an AsyncTask instance can be
        // executed only once.
        new GET_STORIES().execute(GET_HIST_URL);
    }

    /**
     * super.onBackPressed finishes this activity. The profile activity is then started with a fade
     * transition, and finish is called again, so back always leads to perfil.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(historias.this, perfil.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    /**
     * Downloads the page on a background thread and fills the cards on the UI thread. It reads and
     * writes the activity's fields directly, so the result always applies to the NUMB_PAGE, ASIGNA
     * and language values in place when onPostExecute runs.
     */
    private class GET_STORIES extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // The network check runs first. With no active network, or one whose type is not
            // Wi-Fi, mobile or Bluetooth, no request is made and an empty string comes back, which
            // onPostExecute treats as offline.
            ConnectivityManager CONECT_MANAGER = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ACTIVE_NETWORK_INFO = CONECT_MANAGER.getActiveNetworkInfo();
            boolean isConnected = ACTIVE_NETWORK_INFO != null &&
                    (ACTIVE_NETWORK_INFO.getType() == ConnectivityManager.TYPE_WIFI ||
                            ACTIVE_NETWORK_INFO.getType() == ConnectivityManager.TYPE_MOBILE ||
                            ACTIVE_NETWORK_INFO.getType() == ConnectivityManager.TYPE_BLUETOOTH);
            // Starts empty, so any path that reads nothing returns the empty string that means
            // offline.
            String STR_URL = "";
            if (isConnected) {
                try {
                    // strings[0] is the GET_HIST_URL that REFRESH passes in, the only argument
                    // this task is given.
                    URL URL_INSTA = new URL(strings[0]);
                    BufferedReader READ_INSTA = new BufferedReader(new InputStreamReader(URL_INSTA.openStream()));
                    String LINEAS;
                    try {
                        // readLine drops the line breaks, so the whole page becomes one single
                        // line. The non-greedy patterns in onPostExecute can therefore match text
                        // that sat on separate lines in the response.
                        while ((LINEAS = READ_INSTA.readLine()) != null) {
                            STR_URL += LINEAS;
                        }
                    } finally {
                        // The finally block closes the reader whether the read loop ends normally
                        // or throws.
                        READ_INSTA.close();
                    }
                } catch (MalformedURLException e) {
                    // MalformedURLException is caught before IOException because it is a subclass
                    // of it. The URL constructor throws it before anything is read, so STR_URL is
                    // still empty on this path.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A page cut off by a failed read is not parsed: it counts as offline.
                    STR_URL = "";
                }
            }
            return STR_URL;
        }

        /**
         * Runs on the UI thread after doInBackground. An empty string shows the offline message.
         * Any other result is translated when the language is ESPANOL, then split into stories and
         * written into the cards of the current page.
         */
        protected void onPostExecute(String STR_URL_INSTA) {
            super.onPostExecute(STR_URL_INSTA);
            // The spinner stops before either branch runs, so it never keeps spinning after a
            // load, whether that load was empty or not.
            srl_historias_refresh.setRefreshing(false);
            // An empty result covers no usable network, a failed read and empty content. In
            // that case only the offline message is shown, the cards stay hidden, and the page
            // buttons stay disabled with "..." until a later refresh succeeds.
            if (STR_URL_INSTA.equals("")) {
                txt_historias_user.setText(LANG_TXT_SIN_CONEXION);

            } else {
                // Uses the field set by CARGAR_IDIOMAS, so the translation always follows the same
                // language as the UI texts and the date pattern.
                if (SELECT_IDIOMA.equals("ESPANOL")) {
                    // Runs over the whole downloaded text, but TEXTO only lets a word match in the
                    // text between tags (a '<' follows before any '>'), so links and markup keep
                    // their words. Plural forms must stay before their singular: with "month"
                    // first, "months" would become "mess". replaceAll takes regular expressions,
                    // and these words contain no special characters.
                    String TEXTO = "(?=[^<>]*<)";
                    STR_URL_INSTA = STR_URL_INSTA.replaceAll("about" + TEXTO, "aprox.").replaceAll("over" + TEXTO, "más de").replaceAll("years" + TEXTO, "años").replaceAll("year" + TEXTO, "año")
                            .replaceAll("months" + TEXTO, "meses").replaceAll("month" + TEXTO, "mes").replaceAll("days" + TEXTO, "días").replaceAll("day" + TEXTO, "día").replaceAll("hours" + TEXTO, "horas")
                            .replaceAll("hour" + TEXTO, "hora").replaceAll("minutes" + TEXTO, "minutos").replaceAll("minute" + TEXTO, "minuto");
                }

                // Decoding &amp; after the translation restores the plain & separators in link
                // query strings. This happens before the links are cut out and handed to Picasso,
                // to a VideoView or to an intent.
                STR_URL_INSTA = STR_URL_INSTA.replaceAll("&amp;", "&");

                String STR_IMAGENES[], STR_IMAGENES_DATOS[];
                // Element 0 holds everything before the first date marker, so stories start at
                // index 1 and the story count is the length minus 1. A page with 3 markers gives
                // an array of length 4, that is 3 stories. A page with no marker gives length 1,
                // no stories and no visible card.
                STR_IMAGENES = STR_URL_INSTA.split("<div class=\"jsx-3477092318 date\">");
                // This array is split on a different marker, yet index i here is read for the same
                // story as index i of STR_IMAGENES. The page must therefore carry both markers
                // once per story and in the same order. Each piece starts right after the removed
                // marker, which is why the date pattern begins with _at\":.
                STR_IMAGENES_DATOS = STR_URL_INSTA.split("\"taken");

                // Maps the story count to 20 per page: 1..20 gives 1, 21..40 gives 2, up to
                // 101..120 giving 6. For example, 45 stories give 3 pages, and 0 stories give 1.
                // Above 120 there are 6 pages too, and the stories past 120 are not shown.
                if ((STR_IMAGENES.length - 1) < 21) {
                    MAX_PAGE = 1;
                } else if ((STR_IMAGENES.length - 1) < 41) {
                    MAX_PAGE = 2;
                } else if ((STR_IMAGENES.length - 1) < 61) {
                    MAX_PAGE = 3;
                } else if ((STR_IMAGENES.length - 1) < 81) {
                    MAX_PAGE = 4;
                } else if ((STR_IMAGENES.length - 1) < 101) {
                    MAX_PAGE = 5;
                } else {
                    MAX_PAGE = 6;
                }
                // A page that no longer exists, after the stories dropped, becomes the last one.
                if (NUMB_PAGE > MAX_PAGE) {
                    NUMB_PAGE = MAX_PAGE;
                }

                // The count is added only for two or more stories, and the page position only when
                // there is more than one page. For 45 stories on page 2, the title gains a new
                // line with 45, the stories word and (2/3). REFRESH resets the title before each
                // load, so these parts never pile up.
                if ((STR_IMAGENES.length - 1) > 1) {
                    txt_historias_name.setText(txt_historias_name.getText().toString() + "\n" + (STR_IMAGENES.length - 1) + " " + LANG_TXT_HISTORIAS);
                    if (!MAX_PAGE.equals(1)) {
                        txt_historias_name.setText(txt_historias_name.getText().toString() + " (" + NUMB_PAGE + "/" + MAX_PAGE + ")");
                    }
                }

                // Each label names the page its button leads to. On page 2 of 3, the right button
                // reads 3/3 and the left one reads 1/3.
                btn_historias_page_der.setText((NUMB_PAGE + 1) + "/" + MAX_PAGE);
                btn_historias_page_izq.setText((NUMB_PAGE - 1) + "/" + MAX_PAGE);

                // Integer.equals compares values, so this holds whenever the page number equals
                // the page count, no matter which Integer instances hold them. Hiding the right
                // button on the last page keeps the buttons from moving NUMB_PAGE past MAX_PAGE.
                if (MAX_PAGE.equals(NUMB_PAGE)) {
                    btn_historias_page_der.setVisibility(View.GONE);
                } else {
                    btn_historias_page_der.setVisibility(View.VISIBLE);
                }

                // The == tests unbox the Integers and compare int values. Hiding the left button
                // on page 1 keeps NUMB_PAGE from going below 1.
                if (MAX_PAGE == 1 || NUMB_PAGE == 1) {
                    btn_historias_page_izq.setVisibility(View.GONE);
                } else {
                    btn_historias_page_izq.setVisibility(View.VISIBLE);
                }

                // i runs up to NUMB_PAGE * 20 or the last story, whichever comes first. With 45
                // stories on page 3, i goes from 41, after the jump, to 45 and fills cards 1 to 5.
                // On a full page 2 it goes from 21 to 40.
                for (int i = 1; i < STR_IMAGENES.length && i < NUMB_PAGE * 20 + 1; i++) {
                    // ASIGNA is set by onResume and by the page buttons, and it is used up on the
                    // first pass. It moves i to the first story of the current page, where page n
                    // starts at 20 * (n - 1) + 1; for example, page 2 starts at 21. The jump
                    // happens after the loop condition was checked for i = 1, so the page's first
                    // index has to exist in STR_IMAGENES, which holds as NUMB_PAGE stays within
                    // 1..MAX_PAGE. A swipe refresh sets ASIGNA too, so it reloads the current page
                    // alone.
                    if (ASIGNA) {
                        ASIGNA = false;
                        if (NUMB_PAGE == 1) {
                            i = 1;
                            btn_historias_page_izq.setVisibility(View.GONE);
                        } else if (NUMB_PAGE == 2) {
                            i = 21;
                        } else if (NUMB_PAGE == 3) {
                            i = 41;

                        } else if (NUMB_PAGE == 4) {
                            i = 61;

                        } else if (NUMB_PAGE == 5) {
                            i = 81;

                        } else if (NUMB_PAGE == 6) {
                            // Page 6 starts at 101.
                            i = 101;

                        }
                    }
                    // The patterns are compiled again on every pass. AT ends just before a
                    // caption, and AT_1 runs from the same spot to the first '<' after it, so the
                    // caption lies between AT's end and AT_1's end minus 1. URL_HREF and
                    // URL_HREF_1 bracket the href value up to its closing quote. DATE and DATE_1
                    // bracket the number after _at\": up to the next comma. The leading '.' of AT
                    // is a regex wildcard for any one character.
                    Pattern AT = Pattern.compile(".000Z\" class=\"jsx-3477092318\">"), AT_1 = Pattern.compile(".000Z\" class=\"jsx-3477092318\">.*?<"),
                            URL_HREF = Pattern.compile("download\"><a href=\""), URL_HREF_1 = Pattern.compile("download\"><a href=\".*?\""),
                            DATE = Pattern.compile("_at\":"), DATE_1 = Pattern.compile("_at\":.*?,");
                    // The first four matchers read the story's piece of STR_IMAGENES, and the last
                    // two read its piece of STR_IMAGENES_DATOS. Every find starts at the beginning
                    // of its piece, so each field comes from its first match within that story.
                    Matcher DATA_AT = AT.matcher(STR_IMAGENES[i]), DATA_AT_1 = AT_1.matcher(STR_IMAGENES[i]),
                            DATA_URL = URL_HREF.matcher(STR_IMAGENES[i]), DATA_URL_1 = URL_HREF_1.matcher(STR_IMAGENES[i]),
                            DATA_DATE = DATE.matcher(STR_IMAGENES_DATOS[i]), DATA_DATE_1 = DATE_1.matcher(STR_IMAGENES_DATOS[i]);

                    // Card k shows stories k, k + 20, k + 40, k + 60, k + 80 and k + 100; for
                    // example, story 43 lands in card 3. The branches below follow the same rule for
                    // cards 2 to 20 and cover story indexes 1 to 120. Every card repeats the same
                    // steps: caption, link and media type, then the timestamp appended to the
                    // caption.
                    if (i == 1 || i == 21 || i == 41 || i == 61 || i == 81 || i == 101) {
                        // A card is shown as soon as its story is reached, even if none of the
                        // three fields below match; it then shows "..." and whatever media its
                        // views still hold.
                        cv_historias_1.setVisibility(View.VISIBLE);
                        // The caption is written only when both matches succeed; otherwise the
                        // "..." from REFRESH stays. For a piece with the caption marker followed
                        // by Hello<, AT ends just before H and AT_1 ends just after '<', so
                        // cutting off that last character leaves Hello.
                        if (DATA_AT.find()) {
                            if (DATA_AT_1.find()) {
                                txt_historias_info_1.setText(STR_IMAGENES[i].substring(DATA_AT.end(), DATA_AT_1.end() - 1));
                            }
                        }
                        if (DATA_URL.find()) {
                            if (DATA_URL_1.find()) {
                                // The link is the href value without its closing quote. For
                                // download\"><a href=\"abc\", the substring runs from just after
                                // the opening quote to just before the closing one and gives abc.
                                URL_1 = STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1);
                                // A link that contains .jpg? at any position above 0 is treated as
                                // a photo. Any other link, including one without that text, is
                                // treated as a video. The photo branch hides the video view and
                                // lets Picasso load the link into the image view in the
                                // background. The video branch hides the image view and gives the
                                // link to the VideoView without starting playback.
                                if (STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1).indexOf(".jpg?") > 0) {
                                    vid_historias_1.setVisibility(View.GONE);
                                    Picasso.with(getApplicationContext()).load(STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1)).into(img_historias_1);
                                    img_historias_tipo_1.setBackgroundResource(R.drawable.icon_camera);
                                } else {
                                    img_historias_1.setVisibility(View.GONE);
                                    vid_historias_1.setVideoURI(Uri.parse(STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1)));
                                    img_historias_tipo_1.setBackgroundResource(R.drawable.icon_video);
                                }
                            }
                        }
                        // The timestamp is the text after _at\": up to the first comma, read as
                        // seconds. A piece that starts with _at\":1500, gives 1500, which becomes
                        // 1,500,000 ms for Date. That text must be a plain integer for
                        // Long.parseLong. SimpleDateFormat formats the result with the language
                        // pattern in the device's default time zone.
                        if (DATA_DATE.find()) {
                            if (DATA_DATE_1.find()) {
                                DATE_TIMESTAMP = new Date(Long.parseLong(STR_IMAGENES_DATOS[i].substring(DATA_DATE.end(), DATA_DATE_1.end() - 1)) * 1000);
                                STR_TIMESTAMP = new SimpleDateFormat(LANG_TXT_FORMAT_TIME).format(DATE_TIMESTAMP);
                                // The caption is read back and parsed as HTML together with a line
                                // break and bold tags, so the time shows in bold on its own line.
                                // Any markup-like text in the caption is interpreted by the same
                                // parse.
                                txt_historias_info_1.setText(Html.fromHtml(txt_historias_info_1.getText().toString() + "<br /><b>" + STR_TIMESTAMP + "</b>"));
                            }
                        }
                    }
                    // Card 2 takes the second story of each page: stories 2, 22, 42, 62, 82 and
                    // 102. Its steps match card 1, and only the slot's views and URL_2 differ.
                    if (i == 2 || i == 22 || i == 42 || i == 62 || i == 82 || i == 102) {
                        cv_historias_2.setVisibility(View.VISIBLE);
                        if (DATA_AT.find()) {
                            if (DATA_AT_1.find()) {
                                txt_historias_info_2.setText(STR_IMAGENES[i].substring(DATA_AT.end(), DATA_AT_1.end() - 1));
                            }
                        }
                        if (DATA_URL.find()) {
                            if (DATA_URL_1.find()) {
                                URL_2 = STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1);
                                if (STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1).indexOf(".jpg?") > 0) {
                                    vid_historias_2.setVisibility(View.GONE);
                                    Picasso.with(getApplicationContext()).load(STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1)).into(img_historias_2);
                                    img_historias_tipo_2.setBackgroundResource(R.drawable.icon_camera);
                                } else {
                                    img_historias_2.setVisibility(View.GONE);
                                    vid_historias_2.setVideoURI(Uri.parse(STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1)));
                                    img_historias_tipo_2.setBackgroundResource(R.drawable.icon_video);
                                }
                            }
                        }
                        if (DATA_DATE.find()) {
                            if (DATA_DATE_1.find()) {
                                DATE_TIMESTAMP = new Date(Long.parseLong(STR_IMAGENES_DATOS[i].substring(DATA_DATE.end(), DATA_DATE_1.end() - 1)) * 1000);
                                STR_TIMESTAMP = new SimpleDateFormat(LANG_TXT_FORMAT_TIME).format(DATE_TIMESTAMP);
                                txt_historias_info_2.setText(Html.fromHtml(txt_historias_info_2.getText().toString() + "<br /><b>" + STR_TIMESTAMP + "</b>"));
                            }
                        }
                    }
                    // Card 3 takes stories 3, 23, 43, 63, 83 and 103. When a page has only 2
                    // stories, this branch never runs, so the card stays hidden and URL_3 keeps
                    // the link it held before.
                    if (i == 3 || i == 23 || i == 43 || i == 63 || i == 83 || i == 103) {
                        cv_historias_3.setVisibility(View.VISIBLE);
                        if (DATA_AT.find()) {
                            if (DATA_AT_1.find()) {
                                txt_historias_info_3.setText(STR_IMAGENES[i].substring(DATA_AT.end(), DATA_AT_1.end() - 1));
                            }
                        }
                        if (DATA_URL.find()) {
                            if (DATA_URL_1.find()) {
                                URL_3 = STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1);
                                if (STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1).indexOf(".jpg?") > 0) {
                                    vid_historias_3.setVisibility(View.GONE);
                                    Picasso.with(getApplicationContext()).load(STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1)).into(img_historias_3);
                                    img_historias_tipo_3.setBackgroundResource(R.drawable.icon_camera);
                                } else {
                                    img_historias_3.setVisibility(View.GONE);
                                    vid_historias_3.setVideoURI(Uri.parse(STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1)));
                                    img_historias_tipo_3.setBackgroundResource(R.drawable.icon_video);
                                }
                            }
                        }
                        if (DATA_DATE.find()) {
                            if (DATA_DATE_1.find()) {
                                DATE_TIMESTAMP = new Date(Long.parseLong(STR_IMAGENES_DATOS[i].substring(DATA_DATE.end(), DATA_DATE_1.end() - 1)) * 1000);
                                STR_TIMESTAMP = new SimpleDateFormat(LANG_TXT_FORMAT_TIME).format(DATE_TIMESTAMP);
                                txt_historias_info_3.setText(Html.fromHtml(txt_historias_info_3.getText().toString() + "<br /><b>" + STR_TIMESTAMP + "</b>"));
                            }
                        }
                    }
                    // Card 4 takes stories 4, 24, 44, 64, 84 and 104. Picasso's load here finishes
                    // in the background, so a photo can appear after the loop and the whole method
                    // have ended.
                    if (i == 4 || i == 24 || i == 44 || i == 64 || i == 84 || i == 104) {
                        cv_historias_4.setVisibility(View.VISIBLE);
                        if (DATA_AT.find()) {
                            if (DATA_AT_1.find()) {
                                txt_historias_info_4.setText(STR_IMAGENES[i].substring(DATA_AT.end(), DATA_AT_1.end() - 1));
                            }
                        }

                        if (DATA_URL.find()) {
                            if (DATA_URL_1.find()) {
                                URL_4 = STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1);
                                if (STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1).indexOf(".jpg?") > 0) {
                                    vid_historias_4.setVisibility(View.GONE);
                                    Picasso.with(getApplicationContext()).load(STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1)).into(img_historias_4);
                                    img_historias_tipo_4.setBackgroundResource(R.drawable.icon_camera);
                                } else {
                                    img_historias_4.setVisibility(View.GONE);
                                    vid_historias_4.setVideoURI(Uri.parse(STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1)));
                                    img_historias_tipo_4.setBackgroundResource(R.drawable.icon_video);
                                }
                            }
                        }
                        if (DATA_DATE.find()) {
                            if (DATA_DATE_1.find()) {
                                DATE_TIMESTAMP = new Date(Long.parseLong(STR_IMAGENES_DATOS[i].substring(DATA_DATE.end(), DATA_DATE_1.end() - 1)) * 1000);
                                STR_TIMESTAMP = new SimpleDateFormat(LANG_TXT_FORMAT_TIME).format(DATE_TIMESTAMP);
                                txt_historias_info_4.setText(Html.fromHtml(txt_historias_info_4.getText().toString() + "<br /><b>" + STR_TIMESTAMP + "</b>"));
                            }
                        }
                    }
                    // Card 5 takes stories 5, 25, 45, 65, 85 and 105. With 45 stories, page 3 ends
                    // at story 45 in this card, so the SET_CONFIG_VIDEO call after the branches
                    // runs in this same pass.
                    if (i == 5 || i == 25 || i == 45 || i == 65 || i == 85 || i == 105) {
                        cv_historias_5.setVisibility(View.VISIBLE);
                        if (DATA_AT.find()) {
                            if (DATA_AT_1.find()) {
                                txt_historias_info_5.setText(STR_IMAGENES[i].substring(DATA_AT.end(), DATA_AT_1.end() - 1));
                            }
                        }
                        if (DATA_URL.find()) {
                            if (DATA_URL_1.find()) {
                                URL_5 = STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1);
                                if (STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1).indexOf(".jpg?") > 0) {
                                    vid_historias_5.setVisibility(View.GONE);
                                    Picasso.with(getApplicationContext()).load(STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1)).into(img_historias_5);
                                    img_historias_tipo_5.setBackgroundResource(R.drawable.icon_camera);
                                } else {
                                    img_historias_5.setVisibility(View.GONE);
                                    vid_historias_5.setVideoURI(Uri.parse(STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1)));
                                    img_historias_tipo_5.setBackgroundResource(R.drawable.icon_video);
                                }
                            }
                        }
                        if (DATA_DATE.find()) {
                            if (DATA_DATE_1.find()) {
                                DATE_TIMESTAMP = new Date(Long.parseLong(STR_IMAGENES_DATOS[i].substring(DATA_DATE.end(), DATA_DATE_1.end() - 1)) * 1000);
                                STR_TIMESTAMP = new SimpleDateFormat(LANG_TXT_FORMAT_TIME).format(DATE_TIMESTAMP);
                                txt_historias_info_5.setText(Html.fromHtml(txt_historias_info_5.getText().toString() + "<br /><b>" + STR_TIMESTAMP + "</b>"));
                            }
                        }
                    }
                    // Card 6 takes stories 6, 26, 46, 66, 86 and 106. For a video story, the URI
                    // set here is only loaded; SET_CONFIG_VIDEO attaches the controls later in the
                    // pass that ends the page.
                    if (i == 6 || i == 26 || i == 46 || i == 66 || i == 86 || i == 106) {
                        cv_historias_6.setVisibility(View.VISIBLE);
                        if (DATA_AT.find()) {
                            if (DATA_AT_1.find()) {
                                txt_historias_info_6.setText(STR_IMAGENES[i].substring(DATA_AT.end(), DATA_AT_1.end() - 1));
                            }
                        }
                        if (DATA_URL.find()) {
                            if (DATA_URL_1.find()) {
                                URL_6 = STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1);
                                if (STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1).indexOf(".jpg?") > 0) {
                                    vid_historias_6.setVisibility(View.GONE);
                                    Picasso.with(getApplicationContext()).load(STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1)).into(img_historias_6);
                                    img_historias_tipo_6.setBackgroundResource(R.drawable.icon_camera);
                                } else {
                                    img_historias_6.setVisibility(View.GONE);
                                    vid_historias_6.setVideoURI(Uri.parse(STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1)));
                                    img_historias_tipo_6.setBackgroundResource(R.drawable.icon_video);
                                }
                            }
                        }
                        if (DATA_DATE.find()) {
                            if (DATA_DATE_1.find()) {
                                DATE_TIMESTAMP = new Date(Long.parseLong(STR_IMAGENES_DATOS[i].substring(DATA_DATE.end(), DATA_DATE_1.end() - 1)) * 1000);
                                STR_TIMESTAMP = new SimpleDateFormat(LANG_TXT_FORMAT_TIME).format(DATE_TIMESTAMP);
                                txt_historias_info_6.setText(Html.fromHtml(txt_historias_info_6.getText().toString() + "<br /><b>" + STR_TIMESTAMP + "</b>"));
                            }
                        }
                    }
                    // Card 7 takes stories 7, 27, 47, 67, 87 and 107. DATE_TIMESTAMP and
                    // STR_TIMESTAMP are overwritten by every card, so only the caption text keeps
                    // each story's time.
                    if (i == 7 || i == 27 || i == 47 || i == 67 || i == 87 || i == 107) {
                        cv_historias_7.setVisibility(View.VISIBLE);
                        if (DATA_AT.find()) {
                            if (DATA_AT_1.find()) {
                                txt_historias_info_7.setText(STR_IMAGENES[i].substring(DATA_AT.end(), DATA_AT_1.end() - 1));
                            }
                        }
                        if (DATA_URL.find()) {
                            if (DATA_URL_1.find()) {
                                URL_7 = STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1);
                                if (STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1).indexOf(".jpg?") > 0) {
                                    vid_historias_7.setVisibility(View.GONE);
                                    Picasso.with(getApplicationContext()).load(STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1)).into(img_historias_7);
                                    img_historias_tipo_7.setBackgroundResource(R.drawable.icon_camera);
                                } else {
                                    img_historias_7.setVisibility(View.GONE);
                                    vid_historias_7.setVideoURI(Uri.parse(STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1)));
                                    img_historias_tipo_7.setBackgroundResource(R.drawable.icon_video);
                                }
                            }
                        }
                        if (DATA_DATE.find()) {
                            if (DATA_DATE_1.find()) {
                                DATE_TIMESTAMP = new Date(Long.parseLong(STR_IMAGENES_DATOS[i].substring(DATA_DATE.end(), DATA_DATE_1.end() - 1)) * 1000);
                                STR_TIMESTAMP = new SimpleDateFormat(LANG_TXT_FORMAT_TIME).format(DATE_TIMESTAMP);
                                txt_historias_info_7.setText(Html.fromHtml(txt_historias_info_7.getText().toString() + "<br /><b>" + STR_TIMESTAMP + "</b>"));
                            }
                        }
                    }
                    // Card 8 takes stories 8, 28, 48, 68, 88 and 108. The type badge is set
                    // through its background, not its image source, so the camera or video icon is
                    // drawn behind any image the badge view holds.
                    if (i == 8 || i == 28 || i == 48 || i == 68 || i == 88 || i == 108) {
                        cv_historias_8.setVisibility(View.VISIBLE);
                        if (DATA_AT.find()) {
                            if (DATA_AT_1.find()) {
                                txt_historias_info_8.setText(STR_IMAGENES[i].substring(DATA_AT.end(), DATA_AT_1.end() - 1));
                            }
                        }
                        if (DATA_URL.find()) {
                            if (DATA_URL_1.find()) {
                                URL_8 = STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1);
                                if (STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1).indexOf(".jpg?") > 0) {
                                    vid_historias_8.setVisibility(View.GONE);
                                    Picasso.with(getApplicationContext()).load(STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1)).into(img_historias_8);
                                    img_historias_tipo_8.setBackgroundResource(R.drawable.icon_camera);
                                } else {
                                    img_historias_8.setVisibility(View.GONE);
                                    vid_historias_8.setVideoURI(Uri.parse(STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1)));
                                    img_historias_tipo_8.setBackgroundResource(R.drawable.icon_video);
                                }
                            }
                        }
                        if (DATA_DATE.find()) {
                            if (DATA_DATE_1.find()) {
                                DATE_TIMESTAMP = new Date(Long.parseLong(STR_IMAGENES_DATOS[i].substring(DATA_DATE.end(), DATA_DATE_1.end() - 1)) * 1000);
                                STR_TIMESTAMP = new SimpleDateFormat(LANG_TXT_FORMAT_TIME).format(DATE_TIMESTAMP);
                                txt_historias_info_8.setText(Html.fromHtml(txt_historias_info_8.getText().toString() + "<br /><b>" + STR_TIMESTAMP + "</b>"));
                            }
                        }
                    }
                    // Card 9 takes stories 9, 29, 49, 69, 89 and 109. With 100 stories there are 5
                    // pages, and story 89 fills this card on page 5.
                    if (i == 9 || i == 29 || i == 49 || i == 69 || i == 89 || i == 109) {
                        cv_historias_9.setVisibility(View.VISIBLE);
                        if (DATA_AT.find()) {
                            if (DATA_AT_1.find()) {
                                txt_historias_info_9.setText(STR_IMAGENES[i].substring(DATA_AT.end(), DATA_AT_1.end() - 1));
                            }
                        }
                        if (DATA_URL.find()) {
                            if (DATA_URL_1.find()) {
                                URL_9 = STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1);
                                if (STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1).indexOf(".jpg?") > 0) {
                                    vid_historias_9.setVisibility(View.GONE);
                                    Picasso.with(getApplicationContext()).load(STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1)).into(img_historias_9);
                                    img_historias_tipo_9.setBackgroundResource(R.drawable.icon_camera);
                                } else {
                                    img_historias_9.setVisibility(View.GONE);
                                    vid_historias_9.setVideoURI(Uri.parse(STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1)));
                                    img_historias_tipo_9.setBackgroundResource(R.drawable.icon_video);
                                }
                            }
                        }
                        if (DATA_DATE.find()) {
                            if (DATA_DATE_1.find()) {
                                DATE_TIMESTAMP = new Date(Long.parseLong(STR_IMAGENES_DATOS[i].substring(DATA_DATE.end(), DATA_DATE_1.end() - 1)) * 1000);
                                STR_TIMESTAMP = new SimpleDateFormat(LANG_TXT_FORMAT_TIME).format(DATE_TIMESTAMP);
                                txt_historias_info_9.setText(Html.fromHtml(txt_historias_info_9.getText().toString() + "<br /><b>" + STR_TIMESTAMP + "</b>"));
                            }
                        }
                    }
                    // Card 10 takes stories 10, 30, 50, 70, 90 and 110. In general a story's card
                    // is (i - 1) % 20 + 1, so story 70 gives 69 % 20 + 1, which is card 10.
                    if (i == 10 || i == 30 || i == 50 || i == 70 || i == 90 || i == 110) {
                        cv_historias_10.setVisibility(View.VISIBLE);
                        if (DATA_AT.find()) {
                            if (DATA_AT_1.find()) {
                                txt_historias_info_10.setText(STR_IMAGENES[i].substring(DATA_AT.end(), DATA_AT_1.end() - 1));
                            }
                        }
                        if (DATA_URL.find()) {
                            if (DATA_URL_1.find()) {
                                URL_10 = STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1);
                                if (STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1).indexOf(".jpg?") > 0) {
                                    vid_historias_10.setVisibility(View.GONE);
                                    Picasso.with(getApplicationContext()).load(STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1)).into(img_historias_10);
                                    img_historias_tipo_10.setBackgroundResource(R.drawable.icon_camera);
                                } else {
                                    img_historias_10.setVisibility(View.GONE);
                                    vid_historias_10.setVideoURI(Uri.parse(STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1)));
                                    img_historias_tipo_10.setBackgroundResource(R.drawable.icon_video);
                                }
                            }
                        }
                        if (DATA_DATE.find()) {
                            if (DATA_DATE_1.find()) {
                                DATE_TIMESTAMP = new Date(Long.parseLong(STR_IMAGENES_DATOS[i].substring(DATA_DATE.end(), DATA_DATE_1.end() - 1)) * 1000);
                                STR_TIMESTAMP = new SimpleDateFormat(LANG_TXT_FORMAT_TIME).format(DATE_TIMESTAMP);
                                txt_historias_info_10.setText(Html.fromHtml(txt_historias_info_10.getText().toString() + "<br /><b>" + STR_TIMESTAMP + "</b>"));
                            }
                        }
                    }
                    // Card 11 takes stories 11, 31, 51, 71, 91 and 111. Story 111 lies on page 6,
                    // the last page, which covers stories 101 to 120.
                    if (i == 11 || i == 31 || i == 51 || i == 71 || i == 91 || i == 111) {
                        cv_historias_11.setVisibility(View.VISIBLE);
                        if (DATA_AT.find()) {
                            if (DATA_AT_1.find()) {
                                txt_historias_info_11.setText(STR_IMAGENES[i].substring(DATA_AT.end(), DATA_AT_1.end() - 1));
                            }
                        }
                        if (DATA_URL.find()) {
                            if (DATA_URL_1.find()) {
                                URL_11 = STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1);
                                if (STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1).indexOf(".jpg?") > 0) {
                                    vid_historias_11.setVisibility(View.GONE);
                                    Picasso.with(getApplicationContext()).load(STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1)).into(img_historias_11);
                                    img_historias_tipo_11.setBackgroundResource(R.drawable.icon_camera);
                                } else {
                                    img_historias_11.setVisibility(View.GONE);
                                    vid_historias_11.setVideoURI(Uri.parse(STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1)));
                                    img_historias_tipo_11.setBackgroundResource(R.drawable.icon_video);
                                }
                            }
                        }
                        if (DATA_DATE.find()) {
                            if (DATA_DATE_1.find()) {
                                DATE_TIMESTAMP = new Date(Long.parseLong(STR_IMAGENES_DATOS[i].substring(DATA_DATE.end(), DATA_DATE_1.end() - 1)) * 1000);
                                STR_TIMESTAMP = new SimpleDateFormat(LANG_TXT_FORMAT_TIME).format(DATE_TIMESTAMP);
                                txt_historias_info_11.setText(Html.fromHtml(txt_historias_info_11.getText().toString() + "<br /><b>" + STR_TIMESTAMP + "</b>"));
                            }
                        }
                    }
                    // Card 12 takes stories 12, 32, 52, 72, 92 and 112. The caption, link and time
                    // are matched independently, so a story with a link but no caption still shows
                    // its media under "...".
                    if (i == 12 || i == 32 || i == 52 || i == 72 || i == 92 || i == 112) {
                        cv_historias_12.setVisibility(View.VISIBLE);
                        if (DATA_AT.find()) {
                            if (DATA_AT_1.find()) {
                                txt_historias_info_12.setText(STR_IMAGENES[i].substring(DATA_AT.end(), DATA_AT_1.end() - 1));
                            }
                        }

                        if (DATA_URL.find()) {
                            if (DATA_URL_1.find()) {
                                URL_12 = STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1);
                                if (STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1).indexOf(".jpg?") > 0) {
                                    vid_historias_12.setVisibility(View.GONE);
                                    Picasso.with(getApplicationContext()).load(STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1)).into(img_historias_12);
                                    img_historias_tipo_12.setBackgroundResource(R.drawable.icon_camera);
                                } else {
                                    img_historias_12.setVisibility(View.GONE);
                                    vid_historias_12.setVideoURI(Uri.parse(STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1)));
                                    img_historias_tipo_12.setBackgroundResource(R.drawable.icon_video);
                                }
                            }
                        }
                        if (DATA_DATE.find()) {
                            if (DATA_DATE_1.find()) {
                                DATE_TIMESTAMP = new Date(Long.parseLong(STR_IMAGENES_DATOS[i].substring(DATA_DATE.end(), DATA_DATE_1.end() - 1)) * 1000);
                                STR_TIMESTAMP = new SimpleDateFormat(LANG_TXT_FORMAT_TIME).format(DATE_TIMESTAMP);
                                txt_historias_info_12.setText(Html.fromHtml(txt_historias_info_12.getText().toString() + "<br /><b>" + STR_TIMESTAMP + "</b>"));
                            }
                        }
                    }
                    // Card 13 takes stories 13, 33, 53, 73, 93 and 113. A story with no timestamp
                    // match keeps its caption without a time line, because the HTML rewrite
                    // happens only inside the date branch.
                    if (i == 13 || i == 33 || i == 53 || i == 73 || i == 93 || i == 113) {
                        cv_historias_13.setVisibility(View.VISIBLE);
                        if (DATA_AT.find()) {
                            if (DATA_AT_1.find()) {
                                txt_historias_info_13.setText(STR_IMAGENES[i].substring(DATA_AT.end(), DATA_AT_1.end() - 1));
                            }
                        }

                        if (DATA_URL.find()) {
                            if (DATA_URL_1.find()) {
                                URL_13 = STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1);
                                if (STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1).indexOf(".jpg?") > 0) {
                                    vid_historias_13.setVisibility(View.GONE);
                                    Picasso.with(getApplicationContext()).load(STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1)).into(img_historias_13);
                                    img_historias_tipo_13.setBackgroundResource(R.drawable.icon_camera);
                                } else {
                                    img_historias_13.setVisibility(View.GONE);
                                    vid_historias_13.setVideoURI(Uri.parse(STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1)));
                                    img_historias_tipo_13.setBackgroundResource(R.drawable.icon_video);
                                }
                            }
                        }
                        if (DATA_DATE.find()) {
                            if (DATA_DATE_1.find()) {
                                DATE_TIMESTAMP = new Date(Long.parseLong(STR_IMAGENES_DATOS[i].substring(DATA_DATE.end(), DATA_DATE_1.end() - 1)) * 1000);
                                STR_TIMESTAMP = new SimpleDateFormat(LANG_TXT_FORMAT_TIME).format(DATE_TIMESTAMP);
                                txt_historias_info_13.setText(Html.fromHtml(txt_historias_info_13.getText().toString() + "<br /><b>" + STR_TIMESTAMP + "</b>"));
                            }
                        }
                    }
                    // Card 14 takes stories 14, 34, 54, 74, 94 and 114. A new SimpleDateFormat is
                    // built for each card, so the pattern chosen in CARGAR_IDIOMAS applies to
                    // every time shown.
                    if (i == 14 || i == 34 || i == 54 || i == 74 || i == 94 || i == 114) {
                        cv_historias_14.setVisibility(View.VISIBLE);
                        if (DATA_AT.find()) {
                            if (DATA_AT_1.find()) {
                                txt_historias_info_14.setText(STR_IMAGENES[i].substring(DATA_AT.end(), DATA_AT_1.end() - 1));
                            }
                        }
                        if (DATA_URL.find()) {
                            if (DATA_URL_1.find()) {
                                URL_14 = STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1);
                                if (STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1).indexOf(".jpg?") > 0) {
                                    vid_historias_14.setVisibility(View.GONE);
                                    Picasso.with(getApplicationContext()).load(STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1)).into(img_historias_14);
                                    img_historias_tipo_14.setBackgroundResource(R.drawable.icon_camera);
                                } else {
                                    img_historias_14.setVisibility(View.GONE);
                                    vid_historias_14.setVideoURI(Uri.parse(STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1)));
                                    img_historias_tipo_14.setBackgroundResource(R.drawable.icon_video);
                                }
                            }
                        }
                        if (DATA_DATE.find()) {
                            if (DATA_DATE_1.find()) {
                                DATE_TIMESTAMP = new Date(Long.parseLong(STR_IMAGENES_DATOS[i].substring(DATA_DATE.end(), DATA_DATE_1.end() - 1)) * 1000);
                                STR_TIMESTAMP = new SimpleDateFormat(LANG_TXT_FORMAT_TIME).format(DATE_TIMESTAMP);
                                txt_historias_info_14.setText(Html.fromHtml(txt_historias_info_14.getText().toString() + "<br /><b>" + STR_TIMESTAMP + "</b>"));
                            }
                        }
                    }
                    // Card 15 takes stories 15, 35, 55, 75, 95 and 115. With 95 stories, page 5
                    // runs from 81 to 95 and ends in this card, leaving cards 16 to 20 hidden.
                    if (i == 15 || i == 35 || i == 55 || i == 75 || i == 95 || i == 115) {
                        cv_historias_15.setVisibility(View.VISIBLE);
                        if (DATA_AT.find()) {
                            if (DATA_AT_1.find()) {
                                txt_historias_info_15.setText(STR_IMAGENES[i].substring(DATA_AT.end(), DATA_AT_1.end() - 1));
                            }
                        }
                        if (DATA_URL.find()) {
                            if (DATA_URL_1.find()) {
                                URL_15 = STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1);
                                if (STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1).indexOf(".jpg?") > 0) {
                                    vid_historias_15.setVisibility(View.GONE);
                                    Picasso.with(getApplicationContext()).load(STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1)).into(img_historias_15);
                                    img_historias_tipo_15.setBackgroundResource(R.drawable.icon_camera);
                                } else {
                                    img_historias_15.setVisibility(View.GONE);
                                    vid_historias_15.setVideoURI(Uri.parse(STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1)));
                                    img_historias_tipo_15.setBackgroundResource(R.drawable.icon_video);
                                }
                            }
                        }
                        if (DATA_DATE.find()) {
                            if (DATA_DATE_1.find()) {
                                DATE_TIMESTAMP = new Date(Long.parseLong(STR_IMAGENES_DATOS[i].substring(DATA_DATE.end(), DATA_DATE_1.end() - 1)) * 1000);
                                STR_TIMESTAMP = new SimpleDateFormat(LANG_TXT_FORMAT_TIME).format(DATE_TIMESTAMP);
                                txt_historias_info_15.setText(Html.fromHtml(txt_historias_info_15.getText().toString() + "<br /><b>" + STR_TIMESTAMP + "</b>"));
                            }
                        }
                    }
                    // Card 16 takes stories 16, 36, 56, 76, 96 and 116. On a full page the loop
                    // reaches this card after cards 1 to 15, because i rises one story at a time.
                    if (i == 16 || i == 36 || i == 56 || i == 76 || i == 96 || i == 116) {
                        cv_historias_16.setVisibility(View.VISIBLE);
                        if (DATA_AT.find()) {
                            if (DATA_AT_1.find()) {
                                txt_historias_info_16.setText(STR_IMAGENES[i].substring(DATA_AT.end(), DATA_AT_1.end() - 1));
                            }
                        }
                        if (DATA_URL.find()) {
                            if (DATA_URL_1.find()) {
                                URL_16 = STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1);
                                if (STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1).indexOf(".jpg?") > 0) {
                                    vid_historias_16.setVisibility(View.GONE);
                                    Picasso.with(getApplicationContext()).load(STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1)).into(img_historias_16);
                                    img_historias_tipo_16.setBackgroundResource(R.drawable.icon_camera);
                                } else {
                                    img_historias_16.setVisibility(View.GONE);
                                    vid_historias_16.setVideoURI(Uri.parse(STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1)));
                                    img_historias_tipo_16.setBackgroundResource(R.drawable.icon_video);
                                }
                            }
                        }
                        if (DATA_DATE.find()) {
                            if (DATA_DATE_1.find()) {
                                DATE_TIMESTAMP = new Date(Long.parseLong(STR_IMAGENES_DATOS[i].substring(DATA_DATE.end(), DATA_DATE_1.end() - 1)) * 1000);
                                STR_TIMESTAMP = new SimpleDateFormat(LANG_TXT_FORMAT_TIME).format(DATE_TIMESTAMP);
                                txt_historias_info_16.setText(Html.fromHtml(txt_historias_info_16.getText().toString() + "<br /><b>" + STR_TIMESTAMP + "</b>"));
                            }
                        }
                    }
                    // Card 17 takes stories 17, 37, 57, 77, 97 and 117. CLICK_DOWNLOAD_17 opens
                    // the URL_17 set here, for a photo as well as for a video.
                    if (i == 17 || i == 37 || i == 57 || i == 77 || i == 97 || i == 117) {
                        cv_historias_17.setVisibility(View.VISIBLE);
                        if (DATA_AT.find()) {
                            if (DATA_AT_1.find()) {
                                txt_historias_info_17.setText(STR_IMAGENES[i].substring(DATA_AT.end(), DATA_AT_1.end() - 1));
                            }
                        }
                        if (DATA_URL.find()) {
                            if (DATA_URL_1.find()) {
                                URL_17 = STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1);
                                if (STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1).indexOf(".jpg?") > 0) {
                                    vid_historias_17.setVisibility(View.GONE);
                                    Picasso.with(getApplicationContext()).load(STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1)).into(img_historias_17);
                                    img_historias_tipo_17.setBackgroundResource(R.drawable.icon_camera);
                                } else {
                                    img_historias_17.setVisibility(View.GONE);
                                    vid_historias_17.setVideoURI(Uri.parse(STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1)));
                                    img_historias_tipo_17.setBackgroundResource(R.drawable.icon_video);
                                }
                            }
                        }
                        if (DATA_DATE.find()) {
                            if (DATA_DATE_1.find()) {
                                DATE_TIMESTAMP = new Date(Long.parseLong(STR_IMAGENES_DATOS[i].substring(DATA_DATE.end(), DATA_DATE_1.end() - 1)) * 1000);
                                STR_TIMESTAMP = new SimpleDateFormat(LANG_TXT_FORMAT_TIME).format(DATE_TIMESTAMP);
                                txt_historias_info_17.setText(Html.fromHtml(txt_historias_info_17.getText().toString() + "<br /><b>" + STR_TIMESTAMP + "</b>"));
                            }
                        }
                    }
                    // Card 18 takes stories 18, 38, 58, 78, 98 and 118. The .jpg? test looks at
                    // the same substring that is stored in URL_18, so the link opened and the
                    // media shown always come from the same href.
                    if (i == 18 || i == 38 || i == 58 || i == 78 || i == 98 || i == 118) {
                        cv_historias_18.setVisibility(View.VISIBLE);
                        if (DATA_AT.find()) {
                            if (DATA_AT_1.find()) {
                                txt_historias_info_18.setText(STR_IMAGENES[i].substring(DATA_AT.end(), DATA_AT_1.end() - 1));
                            }
                        }
                        if (DATA_URL.find()) {
                            if (DATA_URL_1.find()) {
                                URL_18 = STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1);
                                if (STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1).indexOf(".jpg?") > 0) {
                                    vid_historias_18.setVisibility(View.GONE);
                                    Picasso.with(getApplicationContext()).load(STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1)).into(img_historias_18);
                                    img_historias_tipo_18.setBackgroundResource(R.drawable.icon_camera);
                                } else {
                                    img_historias_18.setVisibility(View.GONE);
                                    vid_historias_18.setVideoURI(Uri.parse(STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1)));
                                    img_historias_tipo_18.setBackgroundResource(R.drawable.icon_video);
                                }
                            }
                        }
                        if (DATA_DATE.find()) {
                            if (DATA_DATE_1.find()) {
                                DATE_TIMESTAMP = new Date(Long.parseLong(STR_IMAGENES_DATOS[i].substring(DATA_DATE.end(), DATA_DATE_1.end() - 1)) * 1000);
                                STR_TIMESTAMP = new SimpleDateFormat(LANG_TXT_FORMAT_TIME).format(DATE_TIMESTAMP);
                                txt_historias_info_18.setText(Html.fromHtml(txt_historias_info_18.getText().toString() + "<br /><b>" + STR_TIMESTAMP + "</b>"));
                            }
                        }
                    }

                    // Card 19 takes stories 19, 39, 59, 79, 99 and 119. With 119 stories, page 6
                    // ends here and card 20 stays hidden.
                    if (i == 19 || i == 39 || i == 59 || i == 79 || i == 99 || i == 119) {
                        cv_historias_19.setVisibility(View.VISIBLE);
                        if (DATA_AT.find()) {
                            if (DATA_AT_1.find()) {
                                txt_historias_info_19.setText(STR_IMAGENES[i].substring(DATA_AT.end(), DATA_AT_1.end() - 1));
                            }
                        }
                        if (DATA_URL.find()) {
                            if (DATA_URL_1.find()) {
                                URL_19 = STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1);
                                if (STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1).indexOf(".jpg?") > 0) {
                                    vid_historias_19.setVisibility(View.GONE);
                                    Picasso.with(getApplicationContext()).load(STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1)).into(img_historias_19);
                                    img_historias_tipo_19.setBackgroundResource(R.drawable.icon_camera);
                                } else {
                                    img_historias_19.setVisibility(View.GONE);
                                    vid_historias_19.setVideoURI(Uri.parse(STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1)));
                                    img_historias_tipo_19.setBackgroundResource(R.drawable.icon_video);
                                }
                            }
                        }
                        if (DATA_DATE.find()) {
                            if (DATA_DATE_1.find()) {
                                DATE_TIMESTAMP = new Date(Long.parseLong(STR_IMAGENES_DATOS[i].substring(DATA_DATE.end(), DATA_DATE_1.end() - 1)) * 1000);
                                STR_TIMESTAMP = new SimpleDateFormat(LANG_TXT_FORMAT_TIME).format(DATE_TIMESTAMP);
                                txt_historias_info_19.setText(Html.fromHtml(txt_historias_info_19.getText().toString() + "<br /><b>" + STR_TIMESTAMP + "</b>"));
                            }
                        }
                    }

                    // Card 20 takes the multiples of 20 up to 120. Story 40 is the last one on
                    // page 2 and lands here, which is also where the page-end check below calls
                    // SET_CONFIG_VIDEO.
                    if (i == 20 || i == 40 || i == 60 || i == 80 || i == 100 || i == 120) {
                        cv_historias_20.setVisibility(View.VISIBLE);
                        if (DATA_AT.find()) {
                            if (DATA_AT_1.find()) {
                                txt_historias_info_20.setText(STR_IMAGENES[i].substring(DATA_AT.end(), DATA_AT_1.end() - 1));
                            }
                        }
                        if (DATA_URL.find()) {
                            if (DATA_URL_1.find()) {
                                URL_20 = STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1);
                                if (STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1).indexOf(".jpg?") > 0) {
                                    vid_historias_20.setVisibility(View.GONE);
                                    Picasso.with(getApplicationContext()).load(STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1)).into(img_historias_20);
                                    img_historias_tipo_20.setBackgroundResource(R.drawable.icon_camera);
                                } else {
                                    img_historias_20.setVisibility(View.GONE);
                                    vid_historias_20.setVideoURI(Uri.parse(STR_IMAGENES[i].substring(DATA_URL.end(), DATA_URL_1.end() - 1)));
                                    img_historias_tipo_20.setBackgroundResource(R.drawable.icon_video);
                                }
                            }
                        }
                        if (DATA_DATE.find()) {
                            if (DATA_DATE_1.find()) {
                                DATE_TIMESTAMP = new Date(Long.parseLong(STR_IMAGENES_DATOS[i].substring(DATA_DATE.end(), DATA_DATE_1.end() - 1)) * 1000);
                                STR_TIMESTAMP = new SimpleDateFormat(LANG_TXT_FORMAT_TIME).format(DATE_TIMESTAMP);
                                txt_historias_info_20.setText(Html.fromHtml(txt_historias_info_20.getText().toString() + "<br /><b>" + STR_TIMESTAMP + "</b>"));
                            }
                        }
                    }

                    // Attaches the media controllers when the loop reaches the page's last story,
                    // after the URIs and visibilities of this pass have been set.
                    if (i == STR_IMAGENES.length - 1 || i == NUMB_PAGE * 20) {
                        // With 45 stories on page 3 this runs at i = 45; on a full page 2 it runs
                        // at i = 40. Pages with no story at all never reach this call.
                        SET_CONFIG_VIDEO();
                    }

                }

                // The buttons are enabled only after a successful parse. A button that was hidden
                // above stays hidden even though it is enabled.
                btn_historias_page_izq.setEnabled(true);
                btn_historias_page_der.setEnabled(true);

            }
        }
    }
}
