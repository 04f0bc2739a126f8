/*
 * Scrapes HTML to show one profile's header, current stories and up to twenty highlights for the
 * username stored in the "DATOS" preferences. REFRESH resets the views and URL_ fields to
 * placeholders, starts the swipe spinner and runs GET_PERFIL on the decoded profile prefix plus
 * the username. On the main thread GET_PERFIL branches on marker strings: an unknown user or a
 * server error returns to inicio, a private account fills only the header, and a public one also
 * fills the story line and highlight slots. A parsed username also launches GET_PERFIL_INFO for
 * the counts. Each CLICK_HISTORIA_ method passes its slot's URL and title to historias through the
 * preferences.
 */
package obririx.storiesig;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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
import java.nio.charset.Charset;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Index 0 of the stories views and URL_0 belong to the current-stories card, and indices 1 to 20
 * belong to highlight slots. Their order follows the chunk order of the split in GET_PERFIL. Every
 * view field is null until DECLARACIONES runs in onCreate, so nothing may touch them earlier.
 */
public class perfil extends AppCompatActivity {
    ScrollView scrl_perfil;

    ImageView img_perfil_foto;
    ImageView img_perfil_stories;
    ImageView img_perfil_stories_1;
    ImageView img_perfil_stories_2;
    ImageView img_perfil_stories_3;
    ImageView img_perfil_stories_4;
    ImageView img_perfil_stories_5;
    ImageView img_perfil_stories_6;
    ImageView img_perfil_stories_7;
    ImageView img_perfil_stories_8;
    ImageView img_perfil_stories_9;
    ImageView img_perfil_stories_10;
    ImageView img_perfil_stories_11;
    ImageView img_perfil_stories_12;
    ImageView img_perfil_stories_13;
    ImageView img_perfil_stories_14;
    ImageView img_perfil_stories_15;
    ImageView img_perfil_stories_16;
    ImageView img_perfil_stories_17;
    ImageView img_perfil_stories_18;
    ImageView img_perfil_stories_19;
    ImageView img_perfil_stories_20;
    TextView txt_perfil_user;
    TextView txt_perfil_nombre;
    TextView txt_perfil_publicaciones;
    TextView txt_perfil_seguidores;
    TextView txt_perfil_seguidos;
    TextView txt_perfil_stories;
    TextView txt_perfil_stories_1;
    TextView txt_perfil_stories_2;
    TextView txt_perfil_stories_3;
    TextView txt_perfil_stories_4;
    TextView txt_perfil_stories_5;
    TextView txt_perfil_stories_6;
    TextView txt_perfil_stories_7;
    TextView txt_perfil_stories_8;
    TextView txt_perfil_stories_9;
    TextView txt_perfil_stories_10;
    TextView txt_perfil_stories_11;
    TextView txt_perfil_stories_12;
    TextView txt_perfil_stories_13;
    TextView txt_perfil_stories_14;
    TextView txt_perfil_stories_15;
    TextView txt_perfil_stories_16;
    TextView txt_perfil_stories_17;
    TextView txt_perfil_stories_18;
    TextView txt_perfil_stories_19;
    TextView txt_perfil_stories_20;
    CardView cv_perfil_stories;
    CardView cv_perfil_stories_1;
    CardView cv_perfil_stories_2;
    CardView cv_perfil_stories_3;
    CardView cv_perfil_stories_4;
    CardView cv_perfil_stories_5;
    CardView cv_perfil_stories_6;
    CardView cv_perfil_stories_7;
    CardView cv_perfil_stories_8;
    CardView cv_perfil_stories_9;
    CardView cv_perfil_stories_10;
    CardView cv_perfil_stories_11;
    CardView cv_perfil_stories_12;
    CardView cv_perfil_stories_13;
    CardView cv_perfil_stories_14;
    CardView cv_perfil_stories_15;
    CardView cv_perfil_stories_16;
    CardView cv_perfil_stories_17;
    CardView cv_perfil_stories_18;
    CardView cv_perfil_stories_19;
    CardView cv_perfil_stories_20;
    AdView adView_perfil;
    AdRequest adRequest_perfil;
    SwipeRefreshLayout srl_perfil_refresh;
    /**
     * Starts as the "STR_USERNAME" preference, with "" when that key is absent. When GET_PERFIL
     * parses a username from the page, it replaces this value and writes it back, so the next
     * REFRESH requests the spelling the page returned.
     */
    String GET_USERNAME;
    /**
     * The three D_URL_ prefixes are decoded in onCreate. Android runs onCreate before onResume, so
     * they are ready before the first REFRESH appends a username, or before GET_PERFIL appends a
     * story or highlight id.
     */
    String D_URL_REQPERFIL;
    String D_URL_REQSTORIES;
    String D_URL_REQHIGHLIGHTS;
    /**
     * "" marks a slot with nothing to open, and each CLICK_HISTORIA_ method checks for that first.
     * REFRESH clears all twenty-one of them before each fetch. GET_PERFIL then sets only those
     * whose id it finds, so the rest stay "".
     */
    String URL_0;
    String URL_1;
    String URL_2;
    String URL_3;
    String URL_4;
    String URL_5;
    String URL_6;
    String URL_7;
    String URL_8;
    String URL_9;
    String URL_10;
    String URL_11;
    String URL_12;
    String URL_13;
    String URL_14;
    String URL_15;
    String URL_16;
    String URL_17;
    String URL_18;
    String URL_19;
    String URL_20;
    /**
     * These hold the raw bytes from Base64.decode only long enough to build the matching D_URL_
     * strings in onCreate.
     */
    byte[] E_URL_REQPERFIL;
    byte[] E_URL_REQSTORIES;
    byte[] E_URL_REQHIGHLIGHTS;
    /**
     * CARGAR_IDIOMAS sets these, and only for the values "ESPANOL" and "INGLES". With any other
     * stored value the LANG_TXT_ fields stay null, and string concatenation renders them as
     * "null". GET_PERFIL also compares SELECT_IDIOMA when it picks wording for story counts and
     * times.
     */
    String SELECT_IDIOMA;
    String LANG_TXT_NO_SE_ENCONTRO;
    String LANG_TXT_CUENTA_PRIVADA;
    String LANG_TXT_MISCONF;
    String LANG_TXT_SIN_CONEXION;
    String LANG_TXT_PUBLICACIONES;
    String LANG_TXT_SEGUIDOS;
    String LANG_TXT_SEGUIDORES;

    @Override
    protected void onResume() {
        super.onResume();

        // Runs after onCreate on first launch, then again each time the activity comes back to the
        // foreground, so every return fetches the profile again. By then onCreate has already run
        // CARGAR_IDIOMAS and the D_URL_ decoding, which REFRESH needs.
        REFRESH();
    }

    /**
     * Builds the UI and one-time state. Lifecycle order puts this before onResume, where the first
     * fetch is started, so no network call is made here.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfil); //Abrir la actividad "perfil"
        // The view lookups only succeed once setContentView has inflated the layout, so these two
        // lines cannot swap.
        DECLARACIONES(); //Declara los componentes

        // A missing key gives "". REFRESH would then request the bare prefix and show "@" alone
        // until a response arrives.
        SharedPreferences datos = getSharedPreferences("DATOS", Context.MODE_PRIVATE);
        GET_USERNAME = datos.getString("STR_USERNAME", "");

        // Each Base64 literal is decoded and read as UTF-8 text. The result is a fixed prefix, and
        // a username or an id cut out of the HTML is appended to it.
        E_URL_REQPERFIL = Base64.decode("aHR0cDovL3RvcnJlem1hcnRpbi5jb20uYXIvc3Rvcmllc2lnLzEyMDAvcGVyZmlsLnBocD9pZD0=", Base64.DEFAULT);
        D_URL_REQPERFIL = new String(E_URL_REQPERFIL, Charset.forName("UTF-8"));
        E_URL_REQSTORIES = Base64.decode("aHR0cDovL3RvcnJlem1hcnRpbi5jb20uYXIvc3Rvcmllc2lnLzEyMDAvc3Rvcmllcy5waHA/aWQ9", Base64.DEFAULT);
        D_URL_REQSTORIES = new String(E_URL_REQSTORIES, Charset.forName("UTF-8"));
        E_URL_REQHIGHLIGHTS = Base64.decode("aHR0cDovL3RvcnJlem1hcnRpbi5jb20uYXIvc3Rvcmllc2lnLzEyMDAvaGlnaGxpZ2h0cy5waHA/aWQ9", Base64.DEFAULT);
        D_URL_REQHIGHLIGHTS = new String(E_URL_REQHIGHLIGHTS, Charset.forName("UTF-8"));

        // A swipe goes through the same REFRESH as onResume. REFRESH turns the spinner on
        // explicitly, and GET_PERFIL.onPostExecute turns it off whatever the outcome.
        srl_perfil_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                REFRESH();
            }
        });

        // The ad view becomes visible only from onAdLoaded, so a failed load leaves it as the
        // layout declares. The same AdRequest built in DECLARACIONES is reused for the first load
        // and for each reload after the ad is closed.
        adView_perfil.loadAd(adRequest_perfil);
        adView_perfil.setAdListener(new AdListener()  {
            @Override
            public void onAdLoaded() {
                adView_perfil.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdClosed() {
                // Requests a fresh ad after the user returns from an opened one. The failure,
                // leave and open callbacks below do nothing.
                adView_perfil.loadAd(adRequest_perfil);
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
            @Override
            public void onAdLeftApplication() {

            }
            @Override
            public void onAdOpened() {

            }
        });

        // Runs last in onCreate but still before onResume, so REFRESH already has the localized
        // words for its placeholders.
        CARGAR_IDIOMAS();
    }

    //Declarar los componentes (textview, imageview, etc)
    public void DECLARACIONES(){
        // Each id must exist in activity_perfil. findViewById returns null for an id missing from
        // the inflated layout, and the first call on that field would then throw. The twenty-one
        // stories image, text and card fields are matched by their numeric suffix.
        scrl_perfil = findViewById(R.id.scrl_perfil);
        img_perfil_foto = findViewById(R.id.img_perfil_foto);
        img_perfil_stories = findViewById(R.id.img_perfil_stories);
        img_perfil_stories_1 = findViewById(R.id.img_perfil_stories_1);
        img_perfil_stories_2 = findViewById(R.id.img_perfil_stories_2);
        img_perfil_stories_3 = findViewById(R.id.img_perfil_stories_3);
        img_perfil_stories_4 = findViewById(R.id.img_perfil_stories_4);
        img_perfil_stories_5 = findViewById(R.id.img_perfil_stories_5);
        img_perfil_stories_6 = findViewById(R.id.img_perfil_stories_6);
        img_perfil_stories_7 = findViewById(R.id.img_perfil_stories_7);
        img_perfil_stories_8 = findViewById(R.id.img_perfil_stories_8);
        img_perfil_stories_9 = findViewById(R.id.img_perfil_stories_9);
        img_perfil_stories_10 = findViewById(R.id.img_perfil_stories_10);
        img_perfil_stories_11 = findViewById(R.id.img_perfil_stories_11);
        img_perfil_stories_12 = findViewById(R.id.img_perfil_stories_12);
        img_perfil_stories_13 = findViewById(R.id.img_perfil_stories_13);
        img_perfil_stories_14 = findViewById(R.id.img_perfil_stories_14);
        img_perfil_stories_15 = findViewById(R.id.img_perfil_stories_15);
        img_perfil_stories_16 = findViewById(R.id.img_perfil_stories_16);
        img_perfil_stories_17 = findViewById(R.id.img_perfil_stories_17);
        img_perfil_stories_18 = findViewById(R.id.img_perfil_stories_18);
        img_perfil_stories_19 = findViewById(R.id.img_perfil_stories_19);
        img_perfil_stories_20 = findViewById(R.id.img_perfil_stories_20);
        txt_perfil_user = findViewById(R.id.txt_perfil_user);
        txt_perfil_nombre = findViewById(R.id.txt_perfil_nombre);
        txt_perfil_publicaciones = findViewById(R.id.txt_perfil_publicaciones);
        txt_perfil_seguidores = findViewById(R.id.txt_perfil_seguidores);
        txt_perfil_seguidos = findViewById(R.id.txt_perfil_seguidos);
        txt_perfil_stories = findViewById(R.id.txt_perfil_stories);
        txt_perfil_stories_1 = findViewById(R.id.txt_perfil_stories_1);
        txt_perfil_stories_2 = findViewById(R.id.txt_perfil_stories_2);
        txt_perfil_stories_3 = findViewById(R.id.txt_perfil_stories_3);
        txt_perfil_stories_4 = findViewById(R.id.txt_perfil_stories_4);
        txt_perfil_stories_5 = findViewById(R.id.txt_perfil_stories_5);
        txt_perfil_stories_6 = findViewById(R.id.txt_perfil_stories_6);
        txt_perfil_stories_7 = findViewById(R.id.txt_perfil_stories_7);
        txt_perfil_stories_8 = findViewById(R.id.txt_perfil_stories_8);
        txt_perfil_stories_9 = findViewById(R.id.txt_perfil_stories_9);
        txt_perfil_stories_10 = findViewById(R.id.txt_perfil_stories_10);
        txt_perfil_stories_11 = findViewById(R.id.txt_perfil_stories_11);
        txt_perfil_stories_12 = findViewById(R.id.txt_perfil_stories_12);
        txt_perfil_stories_13 = findViewById(R.id.txt_perfil_stories_13);
        txt_perfil_stories_14 = findViewById(R.id.txt_perfil_stories_14);
        txt_perfil_stories_15 = findViewById(R.id.txt_perfil_stories_15);
        txt_perfil_stories_16 = findViewById(R.id.txt_perfil_stories_16);
        txt_perfil_stories_17 = findViewById(R.id.txt_perfil_stories_17);
        txt_perfil_stories_18 = findViewById(R.id.txt_perfil_stories_18);
        txt_perfil_stories_19 = findViewById(R.id.txt_perfil_stories_19);
        txt_perfil_stories_20 = findViewById(R.id.txt_perfil_stories_20);
        cv_perfil_stories = findViewById(R.id.cv_perfil_stories);
        cv_perfil_stories_1 = findViewById(R.id.cv_perfil_stories_1);
        cv_perfil_stories_2 = findViewById(R.id.cv_perfil_stories_2);
        cv_perfil_stories_3 = findViewById(R.id.cv_perfil_stories_3);
        cv_perfil_stories_4 = findViewById(R.id.cv_perfil_stories_4);
        cv_perfil_stories_5 = findViewById(R.id.cv_perfil_stories_5);
        cv_perfil_stories_6 = findViewById(R.id.cv_perfil_stories_6);
        cv_perfil_stories_7 = findViewById(R.id.cv_perfil_stories_7);
        cv_perfil_stories_8 = findViewById(R.id.cv_perfil_stories_8);
        cv_perfil_stories_9 = findViewById(R.id.cv_perfil_stories_9);
        cv_perfil_stories_10 = findViewById(R.id.cv_perfil_stories_10);
        cv_perfil_stories_11 = findViewById(R.id.cv_perfil_stories_11);
        cv_perfil_stories_12 = findViewById(R.id.cv_perfil_stories_12);
        cv_perfil_stories_13 = findViewById(R.id.cv_perfil_stories_13);
        cv_perfil_stories_14 = findViewById(R.id.cv_perfil_stories_14);
        cv_perfil_stories_15 = findViewById(R.id.cv_perfil_stories_15);
        cv_perfil_stories_16 = findViewById(R.id.cv_perfil_stories_16);
        cv_perfil_stories_17 = findViewById(R.id.cv_perfil_stories_17);
        cv_perfil_stories_18 = findViewById(R.id.cv_perfil_stories_18);
        cv_perfil_stories_19 = findViewById(R.id.cv_perfil_stories_19);
        cv_perfil_stories_20 = findViewById(R.id.cv_perfil_stories_20);
        adView_perfil = findViewById(R.id.adView_perfil);
        // Built once and kept in a field, so onCreate and the reload in onAdClosed send the same
        // request object.
        adRequest_perfil = new AdRequest.Builder().build();
        srl_perfil_refresh = findViewById(R.id.srl_perfil_refresh);
    }

    public void CARGAR_IDIOMAS(){
        SharedPreferences datos = getSharedPreferences("DATOS", Context.MODE_PRIVATE);
        // A missing "STR_IDIOMAS" key falls back to "ESPANOL", so new installs get the Spanish
        // strings.
        SELECT_IDIOMA = datos.getString("STR_IDIOMAS", "ESPANOL");

        // A switch on a String compares with equals, so the stored value must match the case
        // exactly, for example "INGLES" and not "Ingles".
        switch (SELECT_IDIOMA){

            case "ESPANOL" : {
                LANG_TXT_NO_SE_ENCONTRO = "No se encontró el usuario indicado";
                LANG_TXT_CUENTA_PRIVADA = "Cuenta privada";
                LANG_TXT_MISCONF = "No se puede cargar esta cuenta correctamente, disculpe las molestias";
                LANG_TXT_SIN_CONEXION = "Sin conexión, deslizar para actualizar";
                LANG_TXT_PUBLICACIONES = "publicaciones";
                LANG_TXT_SEGUIDOS = "seguidos";
                LANG_TXT_SEGUIDORES = "seguidores";
                break;
            }

            case "INGLES" : {
                LANG_TXT_NO_SE_ENCONTRO = "The indicated user was not found";
                LANG_TXT_CUENTA_PRIVADA = "Private account";
                LANG_TXT_MISCONF = "Unable to load this account correctly, sorry for the inconvenience";
                LANG_TXT_SIN_CONEXION = "Offline, swipe to update";
                LANG_TXT_PUBLICACIONES = "posts";
                LANG_TXT_SEGUIDOS = "following";
                LANG_TXT_SEGUIDORES = "followers";
                break;
            }
        }
    }

    //Desconde, muestra y borra los elementos que tiene la actividad "perfil", y se inicia o reinicia los que borró
    public void REFRESH(){
        // Shows the stored username right away. GET_PERFIL may overwrite it with the name parsed
        // from the page.
        txt_perfil_user.setText("@" + GET_USERNAME);
        txt_perfil_nombre.setText("...");
        // Html.fromHtml renders the "..." in bold in front of the localized word, for example "...
        // posts". GET_PERFIL_INFO later replaces the dots with a formatted count, and if it finds
        // nothing the placeholder stays.
        txt_perfil_publicaciones.setText(Html.fromHtml("<b>...</b> " + LANG_TXT_PUBLICACIONES));
        txt_perfil_seguidores.setText(Html.fromHtml("<b>...</b> " + LANG_TXT_SEGUIDORES));
        txt_perfil_seguidos.setText(Html.fromHtml("<b>...</b> " + LANG_TXT_SEGUIDOS));
        // All twenty highlight cards are hidden so that cards from an earlier profile or refresh
        // disappear. GET_PERFIL re-shows one per chunk it finds, so a profile with 3 highlights
        // ends with cards 1 to 3 visible.
        cv_perfil_stories_1.setVisibility(View.GONE);
        cv_perfil_stories_2.setVisibility(View.GONE);
        cv_perfil_stories_3.setVisibility(View.GONE);
        cv_perfil_stories_4.setVisibility(View.GONE);
        cv_perfil_stories_5.setVisibility(View.GONE);
        cv_perfil_stories_6.setVisibility(View.GONE);
        cv_perfil_stories_7.setVisibility(View.GONE);
        cv_perfil_stories_8.setVisibility(View.GONE);
        cv_perfil_stories_9.setVisibility(View.GONE);
        cv_perfil_stories_10.setVisibility(View.GONE);
        cv_perfil_stories_11.setVisibility(View.GONE);
        cv_perfil_stories_12.setVisibility(View.GONE);
        cv_perfil_stories_13.setVisibility(View.GONE);
        cv_perfil_stories_14.setVisibility(View.GONE);
        cv_perfil_stories_15.setVisibility(View.GONE);
        cv_perfil_stories_16.setVisibility(View.GONE);
        cv_perfil_stories_17.setVisibility(View.GONE);
        cv_perfil_stories_18.setVisibility(View.GONE);
        cv_perfil_stories_19.setVisibility(View.GONE);
        cv_perfil_stories_20.setVisibility(View.GONE);
        // The centred "..." stands in until the story line is known. GET_PERFIL switches the
        // gravity to LEFT only when it shows the story image beside the text.
        txt_perfil_stories.setText(Html.fromHtml("..."));
        txt_perfil_stories.setGravity(Gravity.CENTER_HORIZONTAL);
        txt_perfil_stories_1.setText(Html.fromHtml("..."));
        txt_perfil_stories_2.setText(Html.fromHtml("..."));
        txt_perfil_stories_3.setText(Html.fromHtml("..."));
        txt_perfil_stories_4.setText(Html.fromHtml("..."));
        txt_perfil_stories_5.setText(Html.fromHtml("..."));
        txt_perfil_stories_6.setText(Html.fromHtml("..."));
        txt_perfil_stories_7.setText(Html.fromHtml("..."));
        txt_perfil_stories_8.setText(Html.fromHtml("..."));
        txt_perfil_stories_9.setText(Html.fromHtml("..."));
        txt_perfil_stories_10.setText(Html.fromHtml("..."));
        txt_perfil_stories_11.setText(Html.fromHtml("..."));
        txt_perfil_stories_12.setText(Html.fromHtml("..."));
        txt_perfil_stories_13.setText(Html.fromHtml("..."));
        txt_perfil_stories_14.setText(Html.fromHtml("..."));
        txt_perfil_stories_15.setText(Html.fromHtml("..."));
        txt_perfil_stories_16.setText(Html.fromHtml("..."));
        txt_perfil_stories_17.setText(Html.fromHtml("..."));
        txt_perfil_stories_18.setText(Html.fromHtml("..."));
        txt_perfil_stories_19.setText(Html.fromHtml("..."));
        txt_perfil_stories_20.setText(Html.fromHtml("..."));
        // The image is hidden and its drawable cleared; setImageResource(0) leaves the view with
        // no image. The highlight images below are cleared the same way, so a slot whose picture
        // fails to load does not show the previous profile's image.
        img_perfil_stories.setVisibility(View.GONE);
        img_perfil_stories.setImageResource(0);
        img_perfil_stories_1.setImageResource(0);
        img_perfil_stories_2.setImageResource(0);
        img_perfil_stories_3.setImageResource(0);
        img_perfil_stories_4.setImageResource(0);
        img_perfil_stories_5.setImageResource(0);
        img_perfil_stories_6.setImageResource(0);
        img_perfil_stories_7.setImageResource(0);
        img_perfil_stories_8.setImageResource(0);
        img_perfil_stories_9.setImageResource(0);
        img_perfil_stories_10.setImageResource(0);
        img_perfil_stories_11.setImageResource(0);
        img_perfil_stories_12.setImageResource(0);
        img_perfil_stories_13.setImageResource(0);
        img_perfil_stories_14.setImageResource(0);
        img_perfil_stories_15.setImageResource(0);
        img_perfil_stories_16.setImageResource(0);
        img_perfil_stories_17.setImageResource(0);
        img_perfil_stories_18.setImageResource(0);
        img_perfil_stories_19.setImageResource(0);
        img_perfil_stories_20.setImageResource(0);
        // Clearing every URL_ field first means a tap during loading, or on a slot the new page
        // lacks, does nothing instead of opening the previous profile's content.
        URL_0 = "";
        URL_1 = "";
        URL_2 = "";
        URL_3 = "";
        URL_4 = "";
        URL_5 = "";
        URL_6 = "";
        URL_7 = "";
        URL_8 = "";
        URL_9 = "";
        URL_10 = "";
        URL_11 = "";
        URL_12 = "";
        URL_13 = "";
        URL_14 = "";
        URL_15 = "";
        URL_16 = "";
        URL_17 = "";
        URL_18 = "";
        URL_19 = "";
        URL_20 = "";

        // Shows the spinner for swipe and resume refreshes alike. GET_PERFIL.onPostExecute clears
        // it.
        srl_perfil_refresh.setRefreshing(true);

        // With prefix P and username "ana" the request is P + "ana". AsyncTask.execute queues
        // tasks on one serial background executor, so repeated refreshes run one after another,
        // and each one's onPostExecute writes to the same views.
        new GET_PERFIL().execute(D_URL_REQPERFIL + GET_USERNAME);
    }

    //Agregar al guardador de datos la info de la historia en la que hacé click y abrir la actividad "historias"
    public void CLICK_HISTORIA_0(View view){
        //En caso de que exista una URL, se guardan varios datos como el nombre y la url de la historia, y se inicia la actividad "historias" para mostrar ése contenido
        if(URL_0.equals("")){
        } else {
            // Runs only when the card has a target. The stored name is the full text of the story
            // line, for example "3 historias (última agregada hace aprox. 5 horas)", not just a
            // title. apply() writes to disk in the background, but the in-memory preferences
            // already hold the values when historias starts and reads them.
            SharedPreferences.Editor datos = getSharedPreferences("DATOS", Context.MODE_PRIVATE).edit();
            datos.putString("STR_HISTORIAS_URL", URL_0); //URL de las historias
            datos.putString("STR_HISTORIAS_NAME", txt_perfil_stories.getText().toString()); //Nombre de la historia
            datos.apply();

            // finish() ends this instance after historias starts, with a fade in both directions.
            // Reaching a profile again creates a new perfil, which runs onCreate and a fresh
            // fetch.
            startActivity(new Intent(perfil.this, historias.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
    }

    /**
     * Same steps as CLICK_HISTORIA_0 for highlight slot 1. Here the stored name is the highlight
     * title cut from the image's alt text, and the URL is the highlights prefix plus the id. The
     * View argument is not read.
     */
    public void CLICK_HISTORIA_1(View view){
        if(URL_1.equals("")){
        } else {
            SharedPreferences.Editor datos = getSharedPreferences("DATOS", Context.MODE_PRIVATE).edit();
            datos.putString("STR_HISTORIAS_URL", URL_1);
            datos.putString("STR_HISTORIAS_NAME", txt_perfil_stories_1.getText().toString());
            datos.apply();

            startActivity(new Intent(perfil.this, historias.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
    }

    /**
     * Slots 2 to 20 repeat the slot 1 steps, each with its own URL_ field and title view. A slot
     * whose URL was never parsed ignores the tap even when its card is visible.
     */
    public void CLICK_HISTORIA_2(View view){
        if(URL_2.equals("")){
        } else {
            SharedPreferences.Editor datos = getSharedPreferences("DATOS", Context.MODE_PRIVATE).edit();
            datos.putString("STR_HISTORIAS_URL", URL_2);
            datos.putString("STR_HISTORIAS_NAME", txt_perfil_stories_2.getText().toString());
            datos.apply();

            startActivity(new Intent(perfil.this, historias.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
    }

    public void CLICK_HISTORIA_3(View view){
        if(URL_3.equals("")){
        } else {
            SharedPreferences.Editor datos = getSharedPreferences("DATOS", Context.MODE_PRIVATE).edit();
            datos.putString("STR_HISTORIAS_URL", URL_3);
            datos.putString("STR_HISTORIAS_NAME", txt_perfil_stories_3.getText().toString());
            datos.apply();

            startActivity(new Intent(perfil.this, historias.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
    }

    public void CLICK_HISTORIA_4(View view){
        if(URL_4.equals("")){
        } else {
            SharedPreferences.Editor datos = getSharedPreferences("DATOS", Context.MODE_PRIVATE).edit();
            datos.putString("STR_HISTORIAS_URL", URL_4);
            datos.putString("STR_HISTORIAS_NAME", txt_perfil_stories_4.getText().toString());
            datos.apply();

            startActivity(new Intent(perfil.this, historias.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
    }

    public void CLICK_HISTORIA_5(View view){
        if(URL_5.equals("")){
        } else {
            SharedPreferences.Editor datos = getSharedPreferences("DATOS", Context.MODE_PRIVATE).edit();
            datos.putString("STR_HISTORIAS_URL", URL_5);
            datos.putString("STR_HISTORIAS_NAME", txt_perfil_stories_5.getText().toString());
            datos.apply();

            startActivity(new Intent(perfil.this, historias.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
    }

    public void CLICK_HISTORIA_6(View view){
        if(URL_6.equals("")){
        } else {
            SharedPreferences.Editor datos = getSharedPreferences("DATOS", Context.MODE_PRIVATE).edit();
            datos.putString("STR_HISTORIAS_URL", URL_6);
            datos.putString("STR_HISTORIAS_NAME", txt_perfil_stories_6.getText().toString());
            datos.apply();

            startActivity(new Intent(perfil.this, historias.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
    }

    public void CLICK_HISTORIA_7(View view){
        if(URL_7.equals("")){
        } else {
            SharedPreferences.Editor datos = getSharedPreferences("DATOS", Context.MODE_PRIVATE).edit();
            datos.putString("STR_HISTORIAS_URL", URL_7);
            datos.putString("STR_HISTORIAS_NAME", txt_perfil_stories_7.getText().toString());
            datos.apply();

            startActivity(new Intent(perfil.this, historias.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
    }

    public void CLICK_HISTORIA_8(View view){
        if(URL_8.equals("")){
        } else {
            SharedPreferences.Editor datos = getSharedPreferences("DATOS", Context.MODE_PRIVATE).edit();
            datos.putString("STR_HISTORIAS_URL", URL_8);
            datos.putString("STR_HISTORIAS_NAME", txt_perfil_stories_8.getText().toString());
            datos.apply();

            startActivity(new Intent(perfil.this, historias.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
    }

    public void CLICK_HISTORIA_9(View view){
        if(URL_9.equals("")){
        } else {
            SharedPreferences.Editor datos = getSharedPreferences("DATOS", Context.MODE_PRIVATE).edit();
            datos.putString("STR_HISTORIAS_URL", URL_9);
            datos.putString("STR_HISTORIAS_NAME", txt_perfil_stories_9.getText().toString());
            datos.apply();

            startActivity(new Intent(perfil.this, historias.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
    }

    public void CLICK_HISTORIA_10(View view){
        if(URL_10.equals("")){
        } else {
            SharedPreferences.Editor datos = getSharedPreferences("DATOS", Context.MODE_PRIVATE).edit();
            datos.putString("STR_HISTORIAS_URL", URL_10);
            datos.putString("STR_HISTORIAS_NAME", txt_perfil_stories_10.getText().toString());
            datos.apply();

            startActivity(new Intent(perfil.this, historias.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
    }

    public void CLICK_HISTORIA_11(View view){
        if(URL_11.equals("")){
        } else {
            SharedPreferences.Editor datos = getSharedPreferences("DATOS", Context.MODE_PRIVATE).edit();
            datos.putString("STR_HISTORIAS_URL", URL_11);
            datos.putString("STR_HISTORIAS_NAME", txt_perfil_stories_11.getText().toString());
            datos.apply();

            startActivity(new Intent(perfil.this, historias.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
    }

    public void CLICK_HISTORIA_12(View view){
        if(URL_12.equals("")){
        } else {
            SharedPreferences.Editor datos = getSharedPreferences("DATOS", Context.MODE_PRIVATE).edit();
            datos.putString("STR_HISTORIAS_URL", URL_12);
            datos.putString("STR_HISTORIAS_NAME", txt_perfil_stories_12.getText().toString());
            datos.apply();

            startActivity(new Intent(perfil.this, historias.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
    }

    public void CLICK_HISTORIA_13(View view){
        if(URL_13.equals("")){
        } else {
            SharedPreferences.Editor datos = getSharedPreferences("DATOS", Context.MODE_PRIVATE).edit();
            datos.putString("STR_HISTORIAS_URL", URL_13);
            datos.putString("STR_HISTORIAS_NAME", txt_perfil_stories_13.getText().toString());
            datos.apply();

            startActivity(new Intent(perfil.this, historias.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
    }

    public void CLICK_HISTORIA_14(View view){
        if(URL_14.equals("")){
        } else {
            SharedPreferences.Editor datos = getSharedPreferences("DATOS", Context.MODE_PRIVATE).edit();
            datos.putString("STR_HISTORIAS_URL", URL_14);
            datos.putString("STR_HISTORIAS_NAME", txt_perfil_stories_14.getText().toString());
            datos.apply();

            startActivity(new Intent(perfil.this, historias.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
    }

    public void CLICK_HISTORIA_15(View view){
        if(URL_15.equals("")){
        } else {
            SharedPreferences.Editor datos = getSharedPreferences("DATOS", Context.MODE_PRIVATE).edit();
            datos.putString("STR_HISTORIAS_URL", URL_15);
            datos.putString("STR_HISTORIAS_NAME", txt_perfil_stories_15.getText().toString());
            datos.apply();

            startActivity(new Intent(perfil.this, historias.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
    }

    public void CLICK_HISTORIA_16(View view){
        if(URL_16.equals("")){
        } else {
            SharedPreferences.Editor datos = getSharedPreferences("DATOS", Context.MODE_PRIVATE).edit();
            datos.putString("STR_HISTORIAS_URL", URL_16);
            datos.putString("STR_HISTORIAS_NAME", txt_perfil_stories_16.getText().toString());
            datos.apply();

            startActivity(new Intent(perfil.this, historias.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
    }

    public void CLICK_HISTORIA_17(View view){
        if(URL_17.equals("")){
        } else {
            SharedPreferences.Editor datos = getSharedPreferences("DATOS", Context.MODE_PRIVATE).edit();
            datos.putString("STR_HISTORIAS_URL", URL_17);
            datos.putString("STR_HISTORIAS_NAME", txt_perfil_stories_17.getText().toString());
            datos.apply();

            startActivity(new Intent(perfil.this, historias.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
    }

    public void CLICK_HISTORIA_18(View view){
        if(URL_18.equals("")){
        } else {
            SharedPreferences.Editor datos = getSharedPreferences("DATOS", Context.MODE_PRIVATE).edit();
            datos.putString("STR_HISTORIAS_URL", URL_18);
            datos.putString("STR_HISTORIAS_NAME", txt_perfil_stories_18.getText().toString());
            datos.apply();

            startActivity(new Intent(perfil.this, historias.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
    }

    public void CLICK_HISTORIA_19(View view){
        if(URL_19.equals("")){
        } else {
            SharedPreferences.Editor datos = getSharedPreferences("DATOS", Context.MODE_PRIVATE).edit();
            datos.putString("STR_HISTORIAS_URL", URL_19);
            datos.putString("STR_HISTORIAS_NAME", txt_perfil_stories_19.getText().toString());
            datos.apply();

            startActivity(new Intent(perfil.this, historias.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
    }

    /**
     * The last slot. Chunks past index 20 in GET_PERFIL have no card, URL field or click method.
     */
    public void CLICK_HISTORIA_20(View view){
        if(URL_20.equals("")){
        } else {
            SharedPreferences.Editor datos = getSharedPreferences("DATOS", Context.MODE_PRIVATE).edit();
            datos.putString("STR_HISTORIAS_URL", URL_20);
            datos.putString("STR_HISTORIAS_NAME", txt_perfil_stories_20.getText().toString());
            datos.apply();

            startActivity(new Intent(perfil.this, historias.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
    }

    /**
     * super.onBackPressed() finishes the activity by default, but the method still continues. It
     * opens inicio with the fade animation, so back leads to inicio rather than to whatever screen
     * came before.
     */
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        startActivity(new Intent(perfil.this, inicio.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    //Esta clase se encarga de realizar una solicitud al servidor y obtener información del perfil indicado por el Username
    private class GET_PERFIL extends AsyncTask<String, Void, String> {
        /**
         * Runs on the AsyncTask background thread, so it does no view work. mensaje[0] is the full
         * request URL built in REFRESH.
         */
        protected String doInBackground(String... mensaje) {
            //Si hay conexión a internet, etc
            ConnectivityManager conMgr =  (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
            int SELECT_CONEXION = 0;
            // Only mobile, Wi-Fi and Bluetooth active networks count. Any other network type, or
            // no active network, leaves SELECT_CONEXION at 0, and the task returns "" without
            // trying a request.
            if (activeNetwork != null && (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE || activeNetwork.getType() == ConnectivityManager.TYPE_WIFI || activeNetwork.getType() == ConnectivityManager.TYPE_BLUETOOTH) ) {
                SELECT_CONEXION = 1;
            }

            String response = "";
            if(SELECT_CONEXION == 1){
                try {
                    URL url = new URL(mensaje[0]);
                    BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));

                    try {
                        // readLine strips line breaks and the lines are joined with no separator,
                        // so the page becomes one long string. Because of that, the lazy ".*?"
                        // patterns in onPostExecute can reach past text that was originally split
                        // across lines, since "." does not match a newline.
                        for (String line; (line = in.readLine()) != null; response += line);
                    } finally {
                        // finally closes the stream whether the loop ends normally or throws. The
                        // IOException is then caught below.
                        in.close();
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    response = "";
                }
            }

            // An empty string is returned alike for no network, a malformed URL, a failed read,
            // and an empty page. onPostExecute treats every one of them as "no connection". An
            // IOException after some lines were read drops the partial text too.
            return response;
        }

        protected void onPostExecute(String response){
            super.onPostExecute(response);

            // The spinner is cleared before any branch runs, including the branches that leave for
            // inicio.
            srl_perfil_refresh.setRefreshing(false);

            // Only "" counts as no connection, and the message goes into the name field. The
            // header, stories and counts keep the placeholders REFRESH set.
            if(response.equals("")){ //Aviso de que no hay conexión
                txt_perfil_nombre.setText(LANG_TXT_SIN_CONEXION);
            } else {
                //Si la respuesta contiene éste error, significa que el username indicado es incorrecto o no existe
                if(response.indexOf("Sorry, this username isn't available.") > 0){
                    // indexOf(...) > 0 only accepts the marker after the first character of the
                    // page. For an unknown user a toast is shown, inicio opens and this activity
                    // finishes, so none of the parsing below runs.
                    Toast.makeText(getApplicationContext(), LANG_TXT_NO_SE_ENCONTRO, Toast.LENGTH_LONG).show();

                    startActivity(new Intent(perfil.this, inicio.class));
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                } else {
                    //Aviso en caso de error del servidor
                    if(response.indexOf("MISCONF Redis is configured to save RDB") > 0){
                        // A page carrying this server error text is handled like an unknown user:
                        // toast, back to inicio, finish.
                        Toast.makeText(getApplicationContext(), LANG_TXT_MISCONF, Toast.LENGTH_LONG).show();

                        startActivity(new Intent(perfil.this, inicio.class));
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    } else {
                        //En caso de que la cuenta sea privada
                        if(response.indexOf("This Account is Private") > 0){
                            // A private page fills only the header. The highlight loop is not
                            // reached, so every card stays hidden, and URL_0 stays "", so tapping
                            // the story line does nothing.
                            txt_perfil_stories.setText(Html.fromHtml(LANG_TXT_CUENTA_PRIVADA));

                            // Each field uses a pair of patterns: one is the bare prefix, the
                            // other is the prefix plus the shortest run up to a closing character.
                            // Both scan from the start, so their first matches start at the same
                            // tag. For <h1 class="jsx-2934449952 username">ana< the text between
                            // the prefix's end and the pair's end minus 1 is "ana", and the "-1"
                            // drops the "<".
                            Pattern pattern_p = Pattern.compile("<h1 class=\"jsx-2934449952 username\">");
                            Matcher matcher_p = pattern_p.matcher(response);
                            Pattern pattern_u = Pattern.compile("<h1 class=\"jsx-2934449952 username\">.*?<");
                            Matcher matcher_u = pattern_u.matcher(response);
                            matcher_p.find();
                            if(matcher_u.find()){
                                txt_perfil_user.setText("@"+response.substring(matcher_p.end(), matcher_u.end() - 1));

                                // The username is saved and GET_PERFIL_INFO started only when the
                                // tag is found. Otherwise the counts keep their "..."
                                // placeholders.
                                GET_USERNAME = response.substring(matcher_p.end(), matcher_u.end() - 1);
                                //Guardo el username (@)
                                SharedPreferences.Editor datos = getSharedPreferences("DATOS", Context.MODE_PRIVATE).edit();
                                datos.putString("STR_USERNAME", GET_USERNAME);
                                datos.apply();

                                //Obtengo algunos datos del perfil de Instagram (numero de seguidores, etc)
                                new GET_PERFIL_INFO().execute("https://www.instagram.com/" + response.substring(matcher_p.end(), matcher_u.end() - 1));
                            }

                            // Takes the value between "full_name":" and the next quote, for
                            // example "full_name":"Ana Ruiz" gives Ana Ruiz. The text is shown
                            // exactly as found in the page, with no JSON unescaping.
                            Pattern pattern_n = Pattern.compile("\"full_name\":\"");
                            Matcher matcher_n = pattern_n.matcher(response);
                            Pattern pattern_n2 = Pattern.compile("\"full_name\":\".*?\"");
                            Matcher matcher_n2 = pattern_n2.matcher(response);
                            matcher_n.find();
                            if(matcher_n2.find()){
                                txt_perfil_nombre.setText(response.substring(matcher_n.end(), matcher_n2.end() - 1));
                            }

                            // The profile picture URL is the src after this div-and-img prefix.
                            // Picasso loads it asynchronously into img_perfil_foto after this
                            // method returns.
                            Pattern pattern_f = Pattern.compile("\"><div class=\"jsx-2934449952\"><img src=\"");
                            Matcher matcher_f = pattern_f.matcher(response);
                            Pattern pattern_f2 = Pattern.compile("\"><div class=\"jsx-2934449952\"><img src=\".*?\"");
                            Matcher matcher_f2 = pattern_f2.matcher(response);
                            matcher_f.find();
                            if(matcher_f2.find()){
                                Picasso.with(getApplicationContext()).load(response.substring(matcher_f.end(), matcher_f2.end() - 1)).into(img_perfil_foto);
                            }
                        } else {
                            //Encuentro y extraigo del HTML varios datos (nombre de usuario, historia, etc)
                            if(response.indexOf("<!-- --> stories</strong>") > 0){
                                // The public branch needs the story-count marker. A page that
                                // matches none of the four markers changes nothing but the
                                // spinner, so the placeholders stay. The header steps repeat the
                                // private branch, and matcher_f and matcher_f2 from the picture
                                // step are reused later for the story image.
                                Pattern pattern_p = Pattern.compile("<h1 class=\"jsx-2934449952 username\">");
                                Matcher matcher_p = pattern_p.matcher(response);
                                Pattern pattern_u = Pattern.compile("<h1 class=\"jsx-2934449952 username\">.*?<");
                                Matcher matcher_u = pattern_u.matcher(response);
                                matcher_p.find();
                                if(matcher_u.find()){
                                    txt_perfil_user.setText("@"+response.substring(matcher_p.end(), matcher_u.end() - 1));

                                    GET_USERNAME = response.substring(matcher_p.end(), matcher_u.end() - 1);
                                    //Guardo el username (@)
                                    SharedPreferences.Editor datos = getSharedPreferences("DATOS", Context.MODE_PRIVATE).edit();
                                    datos.putString("STR_USERNAME", GET_USERNAME);
                                    datos.apply();

                                    //Obtengo algunos datos del perfil de Instagram (numero de seguidores, etc)
                                    new GET_PERFIL_INFO().execute("https://www.instagram.com/" + response.substring(matcher_p.end(), matcher_u.end() - 1));
                                }

                                Pattern pattern_n = Pattern.compile("\"full_name\":\"");
                                Matcher matcher_n = pattern_n.matcher(response);
                                Pattern pattern_n2 = Pattern.compile("\"full_name\":\".*?\"");
                                Matcher matcher_n2 = pattern_n2.matcher(response);
                                matcher_n.find();
                                if(matcher_n2.find()){
                                    txt_perfil_nombre.setText(response.substring(matcher_n.end(), matcher_n2.end() - 1));
                                }

                                Pattern pattern_f = Pattern.compile("\"><div class=\"jsx-2934449952\"><img src=\"");
                                Matcher matcher_f = pattern_f.matcher(response);
                                Pattern pattern_f2 = Pattern.compile("\"><div class=\"jsx-2934449952\"><img src=\".*?\"");
                                Matcher matcher_f2 = pattern_f2.matcher(response);
                                matcher_f.find();
                                if(matcher_f2.find()){
                                    Picasso.with(getApplicationContext()).load(response.substring(matcher_f.end(), matcher_f2.end() - 1)).into(img_perfil_foto);
                                }

                                // For <strong class="jsx-2919441473">3<!-- --> stories</ the
                                // substring stops 2 characters short, dropping "</", which gives
                                // "3<!-- --> stories".
                                Pattern pattern_s = Pattern.compile("<strong class=\"jsx-2919441473\">");
                                Matcher matcher_s = pattern_s.matcher(response);
                                Pattern pattern_s2 = Pattern.compile("<strong class=\"jsx-2919441473\">.*?</");
                                Matcher matcher_s2 = pattern_s2.matcher(response);
                                matcher_s.find();
                                if(matcher_s2.find()){
                                    // Replacing the "<!-- -->" separator with "</b>" makes "3</b>
                                    // stories". With the "<b>" prefix added when it is displayed,
                                    // only the number is bold. Spanish turns it into "3</b>
                                    // historias".
                                    String temp = response.substring(matcher_s.end(), matcher_s2.end() - 2).replaceAll("<!-- -->", "</b>");
                                    if(SELECT_IDIOMA.equals("ESPANOL")){
                                        temp = temp.replaceAll("stories", "historias");
                                    }
                                    // Shows the count at once. The text is only rewritten, with
                                    // the singular form and the time, if the time tag is found
                                    // further down.
                                    txt_perfil_stories.setText(Html.fromHtml("<b>"+ temp));

                                    //Si hay al menos una historia, se muestra con su tiempo
                                    if(temp.substring(0,1).equals("0")){
                                    } else {
                                        // A first character of "0" means no current stories, so
                                        // nothing below runs and URL_0 stays "". "1</b>" as the
                                        // first five characters picks the singular form: "1</b>
                                        // stories" becomes "1</b> story". "10</b>" does not match,
                                        // because its fifth character is ">".
                                        if(temp.substring(0,5).equals("1</b>")){
                                            switch (SELECT_IDIOMA) {
                                                case "ESPANOL": {
                                                    temp = temp.replaceAll("historias", "historia");
                                                    break;
                                                }
                                                case "INGLES": {
                                                    temp = temp.replaceAll("stories", "story");
                                                    break;
                                                }
                                            }
                                        }

                                        // Showing the image is what switches the text to LEFT
                                        // gravity. The story thumbnail is the profile picture URL
                                        // again, cut using the positions matcher_f and matcher_f2
                                        // found at the picture step.
                                        img_perfil_stories.setVisibility(View.VISIBLE);
                                        txt_perfil_stories.setGravity(Gravity.LEFT);
                                        Picasso.with(getApplicationContext()).load(response.substring(matcher_f.end(), matcher_f2.end() - 1)).into(img_perfil_stories);

                                        // The "." in ".000Z" is a regex wildcard that matches any
                                        // character. The time text runs from after "Z\">" to the
                                        // next "<", so …T10:00:00.000Z">about 5 hours ago< gives
                                        // "about 5 hours ago".
                                        Pattern pattern_t = Pattern.compile(".000Z\">");
                                        Matcher matcher_t = pattern_t.matcher(response);
                                        Pattern pattern_t2 = Pattern.compile(".000Z\">.*?<");
                                        Matcher matcher_t2 = pattern_t2.matcher(response);
                                        matcher_t.find();
                                        if(matcher_t2.find()){
                                            String temp_time = response.substring(matcher_t.end(), matcher_t2.end() - 1);
                                            if(SELECT_IDIOMA.equals("ESPANOL")){
                                                // In Spanish, "about 5 hours ago" becomes "aprox. 5
                                                // horas" and "less than a minute ago" becomes "menos
                                                // de un minuto". Any phrase not covered here passes
                                                // through in English.
                                                temp_time = temp_time.replaceAll("less than a", "menos de un")
                                                        .replaceAll("hours", "horas")
                                                        .replaceAll("hour", "hora")
                                                        .replaceAll("minutes", "minutos")
                                                        .replaceAll("minute", "minuto")
                                                        .replaceAll("about ", "aprox. ")
                                                        .replaceAll(" ago", "");
                                            }

                                            // Plural is detected from temp after singularising:
                                            // "3</b> historias" contains "historias" at an index
                                            // above 0, while "1</b> historia" does not. For
                                            // example, 3 stories and "aprox. 5 horas" render as "3
                                            // historias (última agregada hace aprox. 5 horas)",
                                            // with the 3 in bold.
                                            switch (SELECT_IDIOMA) {
                                                case "ESPANOL": {
                                                    if(temp.indexOf("historias") > 0){ //Con varias historias se muestra el tiempo de la última agregada
                                                        txt_perfil_stories.setText(Html.fromHtml("<b>"+ temp +" (última agregada hace "+ temp_time +")"));
                                                    } else {
                                                        txt_perfil_stories.setText(Html.fromHtml("<b>"+ temp +" (agregada hace "+ temp_time +")"));
                                                    }

                                                    break;
                                                }
                                                case "INGLES": {
                                                    if(temp.indexOf("stories") > 0){ //Con varias historias se muestra el tiempo de la última agregada
                                                        txt_perfil_stories.setText(Html.fromHtml("<b>"+ temp +" (last added "+ temp_time +")"));
                                                    } else {
                                                        txt_perfil_stories.setText(Html.fromHtml("<b>"+ temp +" (added "+ temp_time +")"));
                                                    }

                                                    break;
                                                }
                                            }
                                        }

                                        // The story id is the text after href="/stories/ up to the
                                        // closing quote, appended to the stories prefix. This step
                                        // is reached only when the count does not start with "0".
                                        Pattern pattern_0 = Pattern.compile("a class=\"jsx-2934449952 user\" href=\"/stories/");
                                        Matcher matcher_0 = pattern_0.matcher(response);
                                        Pattern pattern_0_2 = Pattern.compile("a class=\"jsx-2934449952 user\" href=\"/stories/.*?\"");
                                        Matcher matcher_0_2 = pattern_0_2.matcher(response);
                                        matcher_0.find();
                                        if(matcher_0_2.find()){
                                            // Setting URL_0 is what makes the current-stories card
                                            // open historias when tapped.
                                            URL_0 = D_URL_REQSTORIES + response.substring(matcher_0.end(), matcher_0_2.end() - 1);
                                        }
                                    }
                                }

                                //Un split por el HTML (cada porción desde la segunda contiene una historia destacada)
                                String[] HIGHLIGHTS_RIGHT = response.split("<div class=\"jsx-2521016335\">");
                                // Chunk 0 is the page text before the first highlight container
                                // and has no branch, so chunk i fills slot i. For example, 4
                                // containers give 5 chunks and slots 1 to 4. Chunks past 20 are
                                // ignored. A page with no container gives 1 chunk and shows no
                                // cards.
                                for (int i = 0; i < HIGHLIGHTS_RIGHT.length; i++) {
                                    // All matchers are created for every chunk, including chunk 0
                                    // and chunks past 20, but each one is only used inside its
                                    // slot's branch. The title is taken from the alt attribute,
                                    // the image from the first " src=" in the chunk, and the id
                                    // from the highlights href.
                                    Pattern pattern_3 = Pattern.compile("<img alt=\"");
                                    Matcher matcher_3 = pattern_3.matcher(HIGHLIGHTS_RIGHT[i]);
                                    Pattern pattern_3_2 = Pattern.compile("<img alt=\".*?\"");
                                    Matcher matcher_3_2 = pattern_3_2.matcher(HIGHLIGHTS_RIGHT[i]);
                                    Pattern pattern_3_3 = Pattern.compile("\" src=\"");
                                    Matcher matcher_3_3 = pattern_3_3.matcher(HIGHLIGHTS_RIGHT[i]);
                                    Pattern pattern_3_4 = Pattern.compile("\" src=\".*?\"");
                                    Matcher matcher_3_4 = pattern_3_4.matcher(HIGHLIGHTS_RIGHT[i]);

                                    Pattern pattern_4 = Pattern.compile("class=\"jsx-2521016335 highlight\" href=\"/highlights/");
                                    Matcher matcher_4 = pattern_4.matcher(HIGHLIGHTS_RIGHT[i]);
                                    Pattern pattern_4_2 = Pattern.compile("class=\"jsx-2521016335 highlight\" href=\"/highlights/.*?\"");
                                    Matcher matcher_4_2 = pattern_4_2.matcher(HIGHLIGHTS_RIGHT[i]);

                                    // The card is made visible as soon as its chunk exists, even
                                    // if no title, image or id is found. A missing title then
                                    // keeps the "..." text, and a missing id keeps URL_1 at "".
                                    if(i==1){
                                        cv_perfil_stories_1.setVisibility(View.VISIBLE);
                                        matcher_3.find();
                                        if(matcher_3_2.find()){
                                            txt_perfil_stories_1.setText(HIGHLIGHTS_RIGHT[i].substring(matcher_3.end(), matcher_3_2.end() - 1));
                                        }
                                        // Like the title, the image URL goes from the end of the
                                        // bare " src=\"" match to the pair's end minus the closing
                                        // quote, and Picasso loads it asynchronously.
                                        matcher_3_3.find();
                                        if(matcher_3_4.find()){
                                            Picasso.with(getApplicationContext()).load(HIGHLIGHTS_RIGHT[i].substring(matcher_3_3.end(), matcher_3_4.end() - 1)).into(img_perfil_stories_1);
                                        }
                                        matcher_4.find();
                                        if(matcher_4_2.find()){
                                            URL_1 = D_URL_REQHIGHLIGHTS + HIGHLIGHTS_RIGHT[i].substring(matcher_4.end(), matcher_4_2.end() - 1);
                                        }
                                    }
                                    // Slots 2 to 20 repeat the slot 1 steps with their own card,
                                    // title view, image view and URL_ field. Only the chunk index
                                    // and the target fields change between blocks.
                                    if(i==2){
                                        cv_perfil_stories_2.setVisibility(View.VISIBLE);
                                        matcher_3.find();
                                        if(matcher_3_2.find()){
                                            txt_perfil_stories_2.setText(HIGHLIGHTS_RIGHT[i].substring(matcher_3.end(), matcher_3_2.end() - 1));
                                        }
                                        matcher_3_3.find();
                                        if(matcher_3_4.find()){
                                            Picasso.with(getApplicationContext()).load(HIGHLIGHTS_RIGHT[i].substring(matcher_3_3.end(), matcher_3_4.end() - 1)).into(img_perfil_stories_2);
                                        }
                                        matcher_4.find();
                                        if(matcher_4_2.find()){
                                            URL_2 = D_URL_REQHIGHLIGHTS + HIGHLIGHTS_RIGHT[i].substring(matcher_4.end(), matcher_4_2.end() - 1);
                                        }
                                    }
                                    if(i==3){
                                        cv_perfil_stories_3.setVisibility(View.VISIBLE);
                                        matcher_3.find();
                                        if(matcher_3_2.find()){
                                            txt_perfil_stories_3.setText(HIGHLIGHTS_RIGHT[i].substring(matcher_3.end(), matcher_3_2.end() - 1));
                                        }
                                        matcher_3_3.find();
                                        if(matcher_3_4.find()){
                                            Picasso.with(getApplicationContext()).load(HIGHLIGHTS_RIGHT[i].substring(matcher_3_3.end(), matcher_3_4.end() - 1)).into(img_perfil_stories_3);
                                        }
                                        matcher_4.find();
                                        if(matcher_4_2.find()){
                                            URL_3 = D_URL_REQHIGHLIGHTS + HIGHLIGHTS_RIGHT[i].substring(matcher_4.end(), matcher_4_2.end() - 1);
                                        }
                                    }
                                    if(i==4){
                                        cv_perfil_stories_4.setVisibility(View.VISIBLE);
                                        matcher_3.find();
                                        if(matcher_3_2.find()){
                                            txt_perfil_stories_4.setText(HIGHLIGHTS_RIGHT[i].substring(matcher_3.end(), matcher_3_2.end() - 1));
                                        }
                                        matcher_3_3.find();
                                        if(matcher_3_4.find()){
                                            Picasso.with(getApplicationContext()).load(HIGHLIGHTS_RIGHT[i].substring(matcher_3_3.end(), matcher_3_4.end() - 1)).into(img_perfil_stories_4);
                                        }
                                        matcher_4.find();
                                        if(matcher_4_2.find()){
                                            URL_4 = D_URL_REQHIGHLIGHTS + HIGHLIGHTS_RIGHT[i].substring(matcher_4.end(), matcher_4_2.end() - 1);
                                        }
                                    }
                                    if(i==5){
                                        cv_perfil_stories_5.setVisibility(View.VISIBLE);
                                        matcher_3.find();
                                        if(matcher_3_2.find()){
                                            txt_perfil_stories_5.setText(HIGHLIGHTS_RIGHT[i].substring(matcher_3.end(), matcher_3_2.end() - 1));
                                        }
                                        matcher_3_3.find();
                                        if(matcher_3_4.find()){
                                            Picasso.with(getApplicationContext()).load(HIGHLIGHTS_RIGHT[i].substring(matcher_3_3.end(), matcher_3_4.end() - 1)).into(img_perfil_stories_5);
                                        }
                                        matcher_4.find();
                                        if(matcher_4_2.find()){
                                            URL_5 = D_URL_REQHIGHLIGHTS + HIGHLIGHTS_RIGHT[i].substring(matcher_4.end(), matcher_4_2.end() - 1);
                                        }
                                    }
                                    if(i==6){
                                        cv_perfil_stories_6.setVisibility(View.VISIBLE);
                                        matcher_3.find();
                                        if(matcher_3_2.find()){
                                            txt_perfil_stories_6.setText(HIGHLIGHTS_RIGHT[i].substring(matcher_3.end(), matcher_3_2.end() - 1));
                                        }
                                        matcher_3_3.find();
                                        if(matcher_3_4.find()){
                                            Picasso.with(getApplicationContext()).load(HIGHLIGHTS_RIGHT[i].substring(matcher_3_3.end(), matcher_3_4.end() - 1)).into(img_perfil_stories_6);
                                        }
                                        matcher_4.find();
                                        if(matcher_4_2.find()){
                                            URL_6 = D_URL_REQHIGHLIGHTS + HIGHLIGHTS_RIGHT[i].substring(matcher_4.end(), matcher_4_2.end() - 1);
                                        }
                                    }
                                    if(i==7){
                                        cv_perfil_stories_7.setVisibility(View.VISIBLE);
                                        matcher_3.find();
                                        if(matcher_3_2.find()){
                                            txt_perfil_stories_7.setText(HIGHLIGHTS_RIGHT[i].substring(matcher_3.end(), matcher_3_2.end() - 1));
                                        }
                                        matcher_3_3.find();
                                        if(matcher_3_4.find()){
                                            Picasso.with(getApplicationContext()).load(HIGHLIGHTS_RIGHT[i].substring(matcher_3_3.end(), matcher_3_4.end() - 1)).into(img_perfil_stories_7);
                                        }
                                        matcher_4.find();
                                        if(matcher_4_2.find()){
                                            URL_7 = D_URL_REQHIGHLIGHTS + HIGHLIGHTS_RIGHT[i].substring(matcher_4.end(), matcher_4_2.end() - 1);
                                        }
                                    }
                                    if(i==8){
                                        cv_perfil_stories_8.setVisibility(View.VISIBLE);
                                        matcher_3.find();
                                        if(matcher_3_2.find()){
                                            txt_perfil_stories_8.setText(HIGHLIGHTS_RIGHT[i].substring(matcher_3.end(), matcher_3_2.end() - 1));
                                        }
                                        matcher_3_3.find();
                                        if(matcher_3_4.find()){
                                            Picasso.with(getApplicationContext()).load(HIGHLIGHTS_RIGHT[i].substring(matcher_3_3.end(), matcher_3_4.end() - 1)).into(img_perfil_stories_8);
                                        }
                                        matcher_4.find();
                                        if(matcher_4_2.find()){
                                            URL_8 = D_URL_REQHIGHLIGHTS + HIGHLIGHTS_RIGHT[i].substring(matcher_4.end(), matcher_4_2.end() - 1);
                                        }
                                    }
                                    if(i==9){
                                        cv_perfil_stories_9.setVisibility(View.VISIBLE);
                                        matcher_3.find();
                                        if(matcher_3_2.find()){
                                            txt_perfil_stories_9.setText(HIGHLIGHTS_RIGHT[i].substring(matcher_3.end(), matcher_3_2.end() - 1));
                                        }
                                        matcher_3_3.find();
                                        if(matcher_3_4.find()){
                                            Picasso.with(getApplicationContext()).load(HIGHLIGHTS_RIGHT[i].substring(matcher_3_3.end(), matcher_3_4.end() - 1)).into(img_perfil_stories_9);
                                        }
                                        matcher_4.find();
                                        if(matcher_4_2.find()){
                                            URL_9 = D_URL_REQHIGHLIGHTS + HIGHLIGHTS_RIGHT[i].substring(matcher_4.end(), matcher_4_2.end() - 1);
                                        }
                                    }
                                    if(i==10){
                                        cv_perfil_stories_10.setVisibility(View.VISIBLE);
                                        matcher_3.find();
                                        if(matcher_3_2.find()){
                                            txt_perfil_stories_10.setText(HIGHLIGHTS_RIGHT[i].substring(matcher_3.end(), matcher_3_2.end() - 1));
                                        }
                                        matcher_3_3.find();
                                        if(matcher_3_4.find()){
                                            Picasso.with(getApplicationContext()).load(HIGHLIGHTS_RIGHT[i].substring(matcher_3_3.end(), matcher_3_4.end() - 1)).into(img_perfil_stories_10);
                                        }
                                        matcher_4.find();
                                        if(matcher_4_2.find()){
                                            URL_10 = D_URL_REQHIGHLIGHTS + HIGHLIGHTS_RIGHT[i].substring(matcher_4.end(), matcher_4_2.end() - 1);
                                        }
                                    }
                                    if(i==11){
                                        cv_perfil_stories_11.setVisibility(View.VISIBLE);
                                        matcher_3.find();
                                        if(matcher_3_2.find()){
                                            txt_perfil_stories_11.setText(HIGHLIGHTS_RIGHT[i].substring(matcher_3.end(), matcher_3_2.end() - 1));
                                        }
                                        matcher_3_3.find();
                                        if(matcher_3_4.find()){
                                            Picasso.with(getApplicationContext()).load(HIGHLIGHTS_RIGHT[i].substring(matcher_3_3.end(), matcher_3_4.end() - 1)).into(img_perfil_stories_11);
                                        }
                                        matcher_4.find();
                                        if(matcher_4_2.find()){
                                            URL_11 = D_URL_REQHIGHLIGHTS + HIGHLIGHTS_RIGHT[i].substring(matcher_4.end(), matcher_4_2.end() - 1);
                                        }
                                    }
                                    if(i==12){
                                        cv_perfil_stories_12.setVisibility(View.VISIBLE);
                                        matcher_3.find();
                                        if(matcher_3_2.find()){
                                            txt_perfil_stories_12.setText(HIGHLIGHTS_RIGHT[i].substring(matcher_3.end(), matcher_3_2.end() - 1));
                                        }
                                        matcher_3_3.find();
                                        if(matcher_3_4.find()){
                                            Picasso.with(getApplicationContext()).load(HIGHLIGHTS_RIGHT[i].substring(matcher_3_3.end(), matcher_3_4.end() - 1)).into(img_perfil_stories_12);
                                        }
                                        matcher_4.find();
                                        if(matcher_4_2.find()){
                                            URL_12 = D_URL_REQHIGHLIGHTS + HIGHLIGHTS_RIGHT[i].substring(matcher_4.end(), matcher_4_2.end() - 1);
                                        }
                                    }
                                    if(i==13){
                                        cv_perfil_stories_13.setVisibility(View.VISIBLE);
                                        matcher_3.find();
                                        if(matcher_3_2.find()){
                                            txt_perfil_stories_13.setText(HIGHLIGHTS_RIGHT[i].substring(matcher_3.end(), matcher_3_2.end() - 1));
                                        }
                                        matcher_3_3.find();
                                        if(matcher_3_4.find()){
                                            Picasso.with(getApplicationContext()).load(HIGHLIGHTS_RIGHT[i].substring(matcher_3_3.end(), matcher_3_4.end() - 1)).into(img_perfil_stories_13);
                                        }
                                        matcher_4.find();
                                        if(matcher_4_2.find()){
                                            URL_13 = D_URL_REQHIGHLIGHTS + HIGHLIGHTS_RIGHT[i].substring(matcher_4.end(), matcher_4_2.end() - 1);
                                        }
                                    }
                                    if(i==14){
                                        cv_perfil_stories_14.setVisibility(View.VISIBLE);
                                        matcher_3.find();
                                        if(matcher_3_2.find()){
                                            txt_perfil_stories_14.setText(HIGHLIGHTS_RIGHT[i].substring(matcher_3.end(), matcher_3_2.end() - 1));
                                        }
                                        matcher_3_3.find();
                                        if(matcher_3_4.find()){
                                            Picasso.with(getApplicationContext()).load(HIGHLIGHTS_RIGHT[i].substring(matcher_3_3.end(), matcher_3_4.end() - 1)).into(img_perfil_stories_14);
                                        }
                                        matcher_4.find();
                                        if(matcher_4_2.find()){
                                            URL_14 = D_URL_REQHIGHLIGHTS + HIGHLIGHTS_RIGHT[i].substring(matcher_4.end(), matcher_4_2.end() - 1);
                                        }
                                    }
                                    if(i==15){
                                        cv_perfil_stories_15.setVisibility(View.VISIBLE);
                                        matcher_3.find();
                                        if(matcher_3_2.find()){
                                            txt_perfil_stories_15.setText(HIGHLIGHTS_RIGHT[i].substring(matcher_3.end(), matcher_3_2.end() - 1));
                                        }
                                        matcher_3_3.find();
                                        if(matcher_3_4.find()){
                                            Picasso.with(getApplicationContext()).load(HIGHLIGHTS_RIGHT[i].substring(matcher_3_3.end(), matcher_3_4.end() - 1)).into(img_perfil_stories_15);
                                        }
                                        matcher_4.find();
                                        if(matcher_4_2.find()){
                                            URL_15 = D_URL_REQHIGHLIGHTS + HIGHLIGHTS_RIGHT[i].substring(matcher_4.end(), matcher_4_2.end() - 1);
                                        }
                                    }
                                    if(i==16){
                                        cv_perfil_stories_16.setVisibility(View.VISIBLE);
                                        matcher_3.find();
                                        if(matcher_3_2.find()){
                                            txt_perfil_stories_16.setText(HIGHLIGHTS_RIGHT[i].substring(matcher_3.end(), matcher_3_2.end() - 1));
                                        }
                                        matcher_3_3.find();
                                        if(matcher_3_4.find()){
                                            Picasso.with(getApplicationContext()).load(HIGHLIGHTS_RIGHT[i].substring(matcher_3_3.end(), matcher_3_4.end() - 1)).into(img_perfil_stories_16);
                                        }
                                        matcher_4.find();
                                        if(matcher_4_2.find()){
                                            URL_16 = D_URL_REQHIGHLIGHTS + HIGHLIGHTS_RIGHT[i].substring(matcher_4.end(), matcher_4_2.end() - 1);
                                        }
                                    }
                                    if(i==17){
                                        cv_perfil_stories_17.setVisibility(View.VISIBLE);
                                        matcher_3.find();
                                        if(matcher_3_2.find()){
                                            txt_perfil_stories_17.setText(HIGHLIGHTS_RIGHT[i].substring(matcher_3.end(), matcher_3_2.end() - 1));
                                        }
                                        matcher_3_3.find();
                                        if(matcher_3_4.find()){
                                            Picasso.with(getApplicationContext()).load(HIGHLIGHTS_RIGHT[i].substring(matcher_3_3.end(), matcher_3_4.end() - 1)).into(img_perfil_stories_17);
                                        }
                                        matcher_4.find();
                                        if(matcher_4_2.find()){
                                            URL_17 = D_URL_REQHIGHLIGHTS + HIGHLIGHTS_RIGHT[i].substring(matcher_4.end(), matcher_4_2.end() - 1);
                                        }
                                    }
                                    if(i==18){
                                        cv_perfil_stories_18.setVisibility(View.VISIBLE);
                                        matcher_3.find();
                                        if(matcher_3_2.find()){
                                            txt_perfil_stories_18.setText(HIGHLIGHTS_RIGHT[i].substring(matcher_3.end(), matcher_3_2.end() - 1));
                                        }
                                        matcher_3_3.find();
                                        if(matcher_3_4.find()){
                                            Picasso.with(getApplicationContext()).load(HIGHLIGHTS_RIGHT[i].substring(matcher_3_3.end(), matcher_3_4.end() - 1)).into(img_perfil_stories_18);
                                        }
                                        matcher_4.find();
                                        if(matcher_4_2.find()){
                                            URL_18 = D_URL_REQHIGHLIGHTS + HIGHLIGHTS_RIGHT[i].substring(matcher_4.end(), matcher_4_2.end() - 1);
                                        }
                                    }
                                    if(i==19){
                                        cv_perfil_stories_19.setVisibility(View.VISIBLE);
                                        matcher_3.find();
                                        if(matcher_3_2.find()){
                                            txt_perfil_stories_19.setText(HIGHLIGHTS_RIGHT[i].substring(matcher_3.end(), matcher_3_2.end() - 1));
                                        }
                                        matcher_3_3.find();
                                        if(matcher_3_4.find()){
                                            Picasso.with(getApplicationContext()).load(HIGHLIGHTS_RIGHT[i].substring(matcher_3_3.end(), matcher_3_4.end() - 1)).into(img_perfil_stories_19);
                                        }
                                        matcher_4.find();
                                        if(matcher_4_2.find()){
                                            URL_19 = D_URL_REQHIGHLIGHTS + HIGHLIGHTS_RIGHT[i].substring(matcher_4.end(), matcher_4_2.end() - 1);
                                        }
                                    }
                                    // Slot 20 is the last one with views and a URL field. The loop
                                    // still visits later chunks but writes nothing for them.
                                    if(i==20){
                                        cv_perfil_stories_20.setVisibility(View.VISIBLE);
                                        matcher_3.find();
                                        if(matcher_3_2.find()){
                                            txt_perfil_stories_20.setText(HIGHLIGHTS_RIGHT[i].substring(matcher_3.end(), matcher_3_2.end() - 1));
                                        }
                                        matcher_3_3.find();
                                        if(matcher_3_4.find()){
                                            Picasso.with(getApplicationContext()).load(HIGHLIGHTS_RIGHT[i].substring(matcher_3_3.end(), matcher_3_4.end() - 1)).into(img_perfil_stories_20);
                                        }
                                        matcher_4.find();
                                        if(matcher_4_2.find()){
                                            URL_20 = D_URL_REQHIGHLIGHTS + HIGHLIGHTS_RIGHT[i].substring(matcher_4.end(), matcher_4_2.end() - 1);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    //Esta clase se encarga de realizar una solicitud a la página de Instagram y obtener información (metadata) del perfil indicado por el usuario
    private class GET_PERFIL_INFO extends AsyncTask<String, Void, String> {
        /**
         * The same connectivity rule as GET_PERFIL applies. mensaje[0] is the Instagram profile
         * address with the parsed username appended, built in GET_PERFIL.onPostExecute.
         */
        protected String doInBackground(String... mensaje) {
            //Si hay conexión a internet, etc
            ConnectivityManager conMgr =  (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
            int SELECT_CONEXION = 0;
            if (activeNetwork != null && (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE || activeNetwork.getType() == ConnectivityManager.TYPE_WIFI || activeNetwork.getType() == ConnectivityManager.TYPE_BLUETOOTH) ) {
                SELECT_CONEXION = 1;
            }

            // Same fetch rules as GET_PERFIL: lines are joined without breaks, and "" stands for
            // no network or any failure.
            String response = "";
            if(SELECT_CONEXION == 1){
                try {
                    URL url = new URL(mensaje[0]);
                    BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));

                    try {
                        for (String line; (line = in.readLine()) != null; response += line);
                    } finally {
                        in.close();
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    response = "";
                }
            }

            return response;
        }

        /**
         * This task has no spinner of its own. An empty response leaves the follower, following
         * and post placeholders from REFRESH unchanged.
         */
        protected void onPostExecute(String response){
            super.onPostExecute(response);

            if(response.equals("")){
                //SIN CONEXIÓN
            } else {
                //Extraigo los datos del HTML
                Pattern pattern_1 = Pattern.compile("\"edge_followed_by\":\\{\"count\":");
                Matcher matcher_1 = pattern_1.matcher(response);
                Pattern pattern_1_2 = Pattern.compile("\"edge_followed_by\":\\{\"count\":.*?\\}");
                Matcher matcher_1_2 = pattern_1_2.matcher(response);
                matcher_1.find();
                if(matcher_1_2.find()){
                    //seguidores
                    txt_perfil_seguidores.setText(Html.fromHtml("<b>"+ NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(response.substring(matcher_1.end(), matcher_1_2.end()-1)))  +"</b> "+ LANG_TXT_SEGUIDORES));
                }

                // There is no leading quote here, but the text "edge_followed_by" still cannot
                // match, because after "edge_follow" it has "ed_by" instead of a quote. So the
                // first match is the following count.
                Pattern pattern_2 = Pattern.compile("edge_follow\":\\{\"count\":");
                Matcher matcher_2 = pattern_2.matcher(response);
                Pattern pattern_2_2 = Pattern.compile("edge_follow\":\\{\"count\":.*?\\}");
                Matcher matcher_2_2 = pattern_2_2.matcher(response);
                matcher_2.find();
                if(matcher_2_2.find()){
                    //seguidos
                    txt_perfil_seguidos.setText(Html.fromHtml("<b>"+ NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(response.substring(matcher_2.end(), matcher_2_2.end()-1))) +"</b> "+ LANG_TXT_SEGUIDOS));
                }

                // This count ends at a comma instead of a brace, because more fields follow inside
                // the same object. For example "edge_owner_to_timeline_media":{"count":42, gives
                // 42.
                Pattern pattern_3 = Pattern.compile("edge_owner_to_timeline_media\":\\{\"count\":");
                Matcher matcher_3 = pattern_3.matcher(response);
                Pattern pattern_3_2 = Pattern.compile("edge_owner_to_timeline_media\":\\{\"count\":.*?,");
                Matcher matcher_3_2 = pattern_3_2.matcher(response);
                matcher_3.find();
                if(matcher_3_2.find()){
                    //publicaciones
                    txt_perfil_publicaciones.setText(Html.fromHtml("<b>"+ NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(response.substring(matcher_3.end(), matcher_3_2.end()-1))) +"</b> "+ LANG_TXT_PUBLICACIONES));
                }
            }
        }
    }
}
