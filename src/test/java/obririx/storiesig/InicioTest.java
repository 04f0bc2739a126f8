/*
 * Checks the inicio screen on its own. A search by button or by Enter saves the name under
 * STR_USERNAME in the "DATOS" preferences, starts perfil and finishes inicio, while an empty field
 * only shows a toast. The tests also check that the language dialog rewrites the texts at once and
 * stores the choice, and what the store button and back do. No accounts are written, since perfil
 * is only asked for through its intent and never built.
 */
package obririx.storiesig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    /**
     * setup runs create, start and resume, so the listeners are in place before any click.
     */
    private inicio start() {
        return Robolectric.buildActivity(inicio.class).setup().get();
    }

    /**
     * Returns null for a key that was never written. Robolectric gives each test a fresh
     * application, so the preferences start empty.
     */
    private String saved(String key) {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("DATOS", Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * Checks all three results of a search: the saved name, perfil as the next started activity,
     * and inicio finishing.
     */
    private void assertOpensPerfilWith(inicio screen, String name) {
        assertEquals(name, saved("STR_USERNAME"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(perfil.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void searchButtonSavesTheNameAndOpensPerfil() {
        inicio screen = start();
        ((EditText) screen.findViewById(R.id.etxt_inicio_usuario)).setText("alice");
        screen.findViewById(R.id.btn_inicio_buscar).performClick();
        assertOpensPerfilWith(screen, "alice");
    }

    @Test
    public void enterInTheFieldSearchesToo() {
        inicio screen = start();
        EditText field = screen.findViewById(R.id.etxt_inicio_usuario);
        field.setText("bob");
        // Only the key-down event is sent, and it alone must trigger the search.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertOpensPerfilWith(screen, "bob");
    }

    @Test
    public void emptyFieldOnlyShowsTheToast() {
        inicio screen = start();
        screen.findViewById(R.id.btn_inicio_buscar).performClick();
        assertEquals("Por favor, ingrese un usuario válido", ShadowToast.getTextOfLatestToast());
        // An empty search leads to neither a started activity nor a saved name.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(saved("STR_USERNAME"));
    }

    @Test
    public void languageDialogSwitchesTheTextsAndSavesTheChoice() {
        inicio screen = start();
        Button search = screen.findViewById(R.id.btn_inicio_buscar);
        assertEquals("Buscar", search.getText().toString());

        screen.findViewById(R.id.btn_inicio_idiomas).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Seleccione un idioma", shadowOf(dialog).getTitle().toString());
        // Item 1 is English and item 0 is Spanish. The texts change in place, without a restart,
        // and the language button shows the chosen language on a second line.
        shadowOf(dialog).clickOnItem(1);
        assertEquals("INGLES", saved("STR_IDIOMAS"));
        assertEquals("Search", search.getText().toString());
        assertEquals("Change language\nEnglish", ((Button) screen.findViewById(R.id.btn_inicio_idiomas)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.txt_inicio_main)).getText().toString().startsWith("It's just as simple"));

        screen.findViewById(R.id.btn_inicio_idiomas).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("ESPANOL", saved("STR_IDIOMAS"));
        assertEquals("Buscar", search.getText().toString());
    }

    @Test
    public void newAppButtonOpensTheStorePage() {
        inicio screen = start();
        screen.findViewById(R.id.btn_inicio_newapp).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The link points to another package's store page, not this app's.
        assertEquals("https://play.google.com/store/apps/details?id=obririx.instaseek", view.getDataString());
    }

    @Test
    public void backClosesTheApp() {
        inicio screen = start();
        screen.onBackPressed();
        // Back finishes inicio, which ends the app from its first screen.
        assertTrue(screen.isFinishing());
    }
}
