/*
 * Start screen that takes a username, stores it in the "DATOS" preferences and moves on to the
 * perfil activity, with its texts shown in Spanish or English. onCreate binds the views, starts a
 * banner ad, makes Enter on the username field run BUSCAR, then calls CARGAR_IDIOMAS, which reads
 * the saved language and fills the LANG_ fields and labels. Those fields are shared state: the
 * toast in BUSCAR and the language dialog read them, so CARGAR_IDIOMAS must run before either.
 * Choosing a language writes it to the same preferences and reloads the texts in place.
 */
package obririx.storiesig;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class inicio extends AppCompatActivity {

    //region variables privadas
        EditText etxt_inicio_usuario;
        Button btn_inicio_buscar,btn_inicio_idiomas,btn_inicio_newapp;
        TextView txt_inicio_main;
        /**
         * Language code read from preferences; the switch in CARGAR_IDIOMAS handles only "ESPANOL"
         * and "INGLES".
         */
        String SELECT_IDIOMA;
        /**
         * Texts for the current language, assigned only in CARGAR_IDIOMAS and null until it first
         * runs.
         */
        String LANG_TXT_MAIN,LANG_TXT_MAIN_2,LANG_TXT_SELECCIONE_IDIOMA,LANG_TXT_CANCEL,LANG_TXT_SEARCH,LANG_TXT_SELECTED,LANG_TXT_USUARIO_VALIDO,
                LANG_TXT_NEWAPP;
        AdView adView_inicio;
        AdRequest adRequest_inicio;
    //endregion

    //region onCreate + crear actividad
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The layout must be set before the findViewById calls below, or they would return
            // null.
            setContentView(R.layout.activity_inicio);

            //cargo el layout
            etxt_inicio_usuario = findViewById(R.id.etxt_inicio_usuario);
            btn_inicio_buscar = findViewById(R.id.btn_inicio_buscar);
            btn_inicio_idiomas = findViewById(R.id.btn_inicio_idiomas);
            btn_inicio_newapp = findViewById(R.id.btn_inicio_newapp);
            txt_inicio_main = findViewById(R.id.txt_inicio_main);

            //region programo el adView
                adView_inicio = findViewById(R.id.adView_inicio);
                adRequest_inicio = new AdRequest.Builder().build();
                adView_inicio.loadAd(adRequest_inicio);
                adView_inicio.setAdListener(new AdListener(){
                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                        adView_inicio.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Code to be executed when an ad request fails.
                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when an ad opens an overlay that
                        // covers the screen.
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Code to be executed when the user has left the app.
                    }

                    @Override
                    public void onAdClosed() {
                        // Code to be executed when the user is about to return
                        // to the app after tapping on an ad.
                        adRequest_inicio = new AdRequest.Builder().build();
                    }
                });
            //endregion

            //region programo los KEY del txt_usuario
                etxt_inicio_usuario.setOnKeyListener(new View.OnKeyListener() {
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Only ACTION_DOWN is handled, so one press of Enter runs BUSCAR once and
                        // not again on key release.
                        if(event.getAction() == KeyEvent.ACTION_DOWN){
                            switch(keyCode)
                            {
                                case KeyEvent.KEYCODE_DPAD_CENTER:
                                case KeyEvent.KEYCODE_ENTER:
                                    BUSCAR();
                                    // Returning true consumes the key, so Enter is not passed on
                                    // to the field.
                                    return true;
                                default:
                                    break;
                            }
                        }
                        // Every other key returns false and reaches the field as usual, so normal
                        // typing still works.
                        return false;
                    }
                });
            //endregion

            //cargo los idiomas
            CARGAR_IDIOMAS();
        }
    //endregion

    //region eventos
        public void CLICK_BUSCAR(View view){
            BUSCAR();
        }
        public void BUSCAR(){
            // Only an empty field is rejected; a name made of spaces passes and is saved as typed.
            if(!etxt_inicio_usuario.getText().toString().equals("")) {
                //pone al usuario en el SharedPreferences
                SharedPreferences prefs = getSharedPreferences("DATOS", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("STR_USERNAME", etxt_inicio_usuario.getText().toString());
                // apply() writes asynchronously and returns at once, so the next screen can start
                // without waiting for the disk.
                editor.apply();

                //va al 2do activity
                Intent nuevoform = new Intent(inicio.this, perfil.class);
                inicio.this.startActivity(nuevoform);
                // Must follow startActivity directly to replace the default animation with a fade.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                // Finishing removes this screen from the back stack, so Back from the profile does
                // not return here.
                finish();
            }else
                Toast.makeText(getApplicationContext(), LANG_TXT_USUARIO_VALIDO, Toast.LENGTH_LONG).show();
        }
        public void CARGAR_IDIOMAS(){
            //para poner el idioma
            SharedPreferences prefs = getSharedPreferences("DATOS", Context.MODE_PRIVATE);
            // With nothing saved yet, the language defaults to "ESPANOL".
            SELECT_IDIOMA = prefs.getString("STR_IDIOMAS", "ESPANOL");

            //carga cada uno de los idiomas
            switch(SELECT_IDIOMA){
                // Each case sets all eight LANG_ fields; a stored value other than these two codes
                // matches no case and leaves the fields as they were.
                case "ESPANOL":
                    LANG_TXT_MAIN = "¡Es tan sencillo como ingresar el nombre de usuario y presionar BUSCAR para ver las historias!";
                    LANG_TXT_MAIN_2 = "\n\nESTA APP NO SE CONTINUARÁ ACTUALIZANDO\nNUEVA APP: InstaSeek";
                    LANG_TXT_SELECCIONE_IDIOMA = "Seleccione un idioma";
                    LANG_TXT_CANCEL = "Cancelar";
                    LANG_TXT_SEARCH = "Buscar";
                    LANG_TXT_SELECTED = "Cambiar idioma\nEspañol";
                    LANG_TXT_USUARIO_VALIDO = "Por favor, ingrese un usuario válido";
                    LANG_TXT_NEWAPP = "Para mejoras en la aplicación y mejoras de servidor decidimos crear otra app aparte, por lo que te invito a descargarla hacié" +
                            "ndome clic\n" +
                            "\n" +
                            "(Redirige al Playstore)";
                    break;
                case "INGLES":
                    LANG_TXT_MAIN = "It's just as simple as entering a username and pressing SEARCH to see the stories!";
                    LANG_TXT_MAIN_2 = "\n\nTHIS APP WILL NOT CONTINUE UPDATING\nNEW APP: InstaSeek";
                    LANG_TXT_SELECCIONE_IDIOMA = "Select a language";
                    LANG_TXT_CANCEL = "Cancel";
                    LANG_TXT_SEARCH = "Search";
                    LANG_TXT_SELECTED = "Change language\nEnglish";
                    LANG_TXT_USUARIO_VALIDO = "Please, enter a valid username";
                    LANG_TXT_NEWAPP = "For application improvements and server improvements we decided to create another separate app, so I invite you to download it by clicking\n\n" +
                            "(Redirect to the Playstore)";
                    break;
            }

            //carga los idiomas en textos
            txt_inicio_main.setText(LANG_TXT_MAIN+LANG_TXT_MAIN_2);
            // The labels are reset on every call, so reloading after a language change updates the
            // screen without restarting the activity.
            btn_inicio_buscar.setText(LANG_TXT_SEARCH);
            btn_inicio_idiomas.setText(LANG_TXT_SELECTED);
            btn_inicio_newapp.setText(LANG_TXT_NEWAPP);
        }
        public void CLICK_PLAYSTORE(View view){
            // Opens the store listing through ACTION_VIEW, letting whichever installed app handles
            // the link show it.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=obririx.instaseek"));
            startActivity(i);
        }
        public void CLICK_IDIOMAS(View view){
            // Labels are shown as is, in their own language, whatever language is currently
            // selected.
            final CharSequence[] items = {"Español","English"};

            AlertDialog.Builder builder = new AlertDialog.Builder(inicio.this);
            // Title and cancel text come from the current LANG_ fields, so the dialog follows the
            // last loaded language.
            builder.setTitle(LANG_TXT_SELECCIONE_IDIOMA);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {

                    //abre el SharedPreferences para guardar el idioma
                    SharedPreferences prefs = getSharedPreferences("DATOS", Context.MODE_PRIVATE);
                    // apply() updates the in-memory preferences at once, so the CARGAR_IDIOMAS
                    // call below already reads the new code even though the disk write is
                    // asynchronous.
                    SharedPreferences.Editor editor = prefs.edit();

                    //pone el idioma seleccionado
                    if(items[item].equals("Español")) {
                        editor.putString("STR_IDIOMAS", "ESPANOL");
                        editor.apply();
                    }
                    else if(items[item].equals("English")) {
                        editor.putString("STR_IDIOMAS", "INGLES");
                        editor.apply();
                    }

                    //cargas los idiomas
                    CARGAR_IDIOMAS();

                }
            });
            // The listener does nothing; the negative button itself dismisses the dialog without
            // saving.
            builder.setNegativeButton(LANG_TXT_CANCEL, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                }
            });
            AlertDialog alert11 = builder.create();
            alert11.show();
        }
    //endregion

    //region sistema
        @Override
        public void onBackPressed() {
            super.onBackPressed();
            // Calls finish after the default Back handling so this screen is closed.
            finish();
        }
    //endregion

}
