/*
 * Checks the perfil screen against four accounts that @Before writes into the file Backend's
 * server answers from: a public one with counters, two current stories and two highlights; one
 * with a single story; one with none; and a private one. Each test reaches perfil through
 * Backend.search, which types the name on inicio and waits for perfil's spinner to stop. Counters
 * and pictures fill in afterwards, so those checks wait on their own. Unknown names and server
 * errors send the user back to inicio with a toast.
 */
package obririx.storiesig;

import static obririx.storiesig.Backend.accounts;
import static obririx.storiesig.Backend.ago;
import static obririx.storiesig.Backend.search;
import static obririx.storiesig.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PerfilTest {

    @Before
    public void connected() throws Exception {
        Backend.network(true);
        // Alice's stories are 3 hours and 10 minutes old, so the newest gives "10 minutes"; Trip
        // and Food each have a cover and one story. hidden has a story and a highlight but is
        // marked private.
        accounts("account Alice", "full_name Alice Example", "posts 1234", "followers 56789", "following 321", "photo #3366cc",
                "story picture #ff8800 " + ago(Duration.ofHours(3)), "story video " + ago(Duration.ofMinutes(10)),
                "highlight Trip", "cover #22aa44", "story picture #aa2222 " + ago(Duration.ofDays(40)),
                "highlight Food", "cover #aaaa22", "story video " + ago(Duration.ofDays(400)),
                "account single", "story picture #123456 " + ago(Duration.ofMinutes(70)),
                "account nostories", "full_name No Stories",
                "account hidden", "full_name Hidden One", "private yes", "posts 7", "followers 1500", "following 2",
                "story picture #123456 " + ago(Duration.ofMinutes(5)), "highlight Secret");
    }

    private static String text(perfil screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static SharedPreferences datos() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("DATOS", Context.MODE_PRIVATE);
    }

    @Test
    public void publicAccountShowsItsProfileStoriesAndHighlights() throws Exception {
        // The search is lowercase, yet the screen and STR_USERNAME take the account's own spelling
        // "Alice" from the answer.
        perfil screen = search("alice");
        assertEquals("@Alice", text(screen, R.id.txt_perfil_user));
        assertEquals("Alice", datos().getString("STR_USERNAME", null));
        assertEquals("Alice Example", text(screen, R.id.txt_perfil_nombre));
        assertEquals("2 historias (última agregada hace 10 minutos)", text(screen, R.id.txt_perfil_stories));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_perfil_stories).getVisibility());
        assertEquals("Trip", text(screen, R.id.txt_perfil_stories_1));
        assertEquals("Food", text(screen, R.id.txt_perfil_stories_2));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cv_perfil_stories_2).getVisibility());
        // Card slots past the number of highlights stay GONE: with two highlights, cards 1 and 2
        // show and card 3 is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.cv_perfil_stories_3).getVisibility());

        // The counters arrive after the page, so the test waits on the last one. Numbers are
        // grouped with commas, so 1234 becomes "1,234".
        waitUntil(() -> text(screen, R.id.txt_perfil_seguidos).equals("321 seguidos"));
        assertEquals("1,234 publicaciones", text(screen, R.id.txt_perfil_publicaciones));
        assertEquals("56,789 seguidores", text(screen, R.id.txt_perfil_seguidores));

        // The profile photo, the story image and both covers load asynchronously. Each lambda
        // captures that iteration's id.
        for (int picture : new int[] {R.id.img_perfil_foto, R.id.img_perfil_stories, R.id.img_perfil_stories_1, R.id.img_perfil_stories_2}) {
            waitUntil(() -> ((ImageView) screen.findViewById(picture)).getDrawable() != null);
        }
    }

    @Test
    public void storyLineIsTranslatedAndSingularForOneStory() throws Exception {
        // The language is read when perfil is created, so it is set before each search.
        Backend.language("INGLES");
        assertEquals("2 stories (last added 10 minutes ago)", text(search("alice"), R.id.txt_perfil_stories));
        // One story gives the singular and "added" instead of "last added". 70 minutes is worded
        // as about one hour.
        assertEquals("1 story (added about 1 hour ago)", text(search("single"), R.id.txt_perfil_stories));
        Backend.language("ESPANOL");
        assertEquals("1 historia (agregada hace aprox. 1 hora)", text(search("single"), R.id.txt_perfil_stories));
    }

    @Test
    public void accountWithoutStoriesHasNothingToOpen() throws Exception {
        perfil screen = search("nostories");
        // With zero stories, the story image and every highlight card are hidden, and tapping the
        // story card starts nothing.
        assertEquals("0 historias", text(screen, R.id.txt_perfil_stories));
        assertEquals(View.GONE, screen.findViewById(R.id.img_perfil_stories).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.cv_perfil_stories_1).getVisibility());
        screen.findViewById(R.id.cv_perfil_stories).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void privateAccountShowsNoStories() throws Exception {
        perfil screen = search("hidden");
        assertEquals("@hidden", text(screen, R.id.txt_perfil_user));
        assertEquals("Hidden One", text(screen, R.id.txt_perfil_nombre));
        // A private account replaces the story line and hides the highlight card despite its
        // "highlight Secret" line, yet its counters still load.
        assertEquals("Cuenta privada", text(screen, R.id.txt_perfil_stories));
        assertEquals(View.GONE, screen.findViewById(R.id.cv_perfil_stories_1).getVisibility());
        waitUntil(() -> text(screen, R.id.txt_perfil_seguidores).equals("1,500 seguidores"));
        screen.findViewById(R.id.cv_perfil_stories).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void unknownNameReturnsToInicio() throws Exception {
        perfil screen = search("nobody");
        // A name the server does not know gives a toast, starts inicio again and finishes perfil.
        assertEquals("No se encontró el usuario indicado", ShadowToast.getTextOfLatestToast());
        assertEquals(inicio.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void storeErrorReturnsToInicio() throws Exception {
        // Deleting the file makes the server fail rather than answer "not found". The next test's
        // @Before writes the file again, since accounts starts the server only once and
        // Files.write creates the file.
        Files.delete(Paths.get(System.getProperty("stories.accounts")));
        Backend.language("INGLES");
        perfil screen = search("alice");
        assertEquals("Unable to load this account correctly, sorry for the inconvenience", ShadowToast.getTextOfLatestToast());
        assertEquals(inicio.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutNetworkTheNameLineSaysOffline() throws Exception {
        // Offline, the name line carries the message, the user line keeps the typed "alice"
        // because no answer came, and the counters stay at "...".
        Backend.network(false);
        perfil screen = search("alice");
        assertEquals("Sin conexión, deslizar para actualizar", text(screen, R.id.txt_perfil_nombre));
        assertEquals("@alice", text(screen, R.id.txt_perfil_user));
        assertEquals("... publicaciones", text(screen, R.id.txt_perfil_publicaciones));
    }

    @Test
    public void swipeLoadsTheProfileAgain() throws Exception {
        Backend.network(false);
        perfil screen = search("alice");
        Backend.network(true);
        // Once the network is back, the swipe reruns the whole load, filling in the name and the
        // highlights.
        Backend.swipe(screen, R.id.srl_perfil_refresh);
        assertEquals("Alice Example", text(screen, R.id.txt_perfil_nombre));
        assertEquals("Trip", text(screen, R.id.txt_perfil_stories_1));
    }

    @Test
    public void storyAndHighlightCardsOpenHistorias() throws Exception {
        perfil screen = search("alice");
        screen.findViewById(R.id.cv_perfil_stories).performClick();
        // The current-stories card saves the account's stories URL, and saves perfil's story line
        // as the name historias shows. It then starts historias and finishes perfil.
        assertTrue(datos().getString("STR_HISTORIAS_URL", "").endsWith("Alice-stories"));
        assertEquals("2 historias (última agregada hace 10 minutos)", datos().getString("STR_HISTORIAS_NAME", null));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(historias.class.getName(), opened.getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // Perfil finished after the first tap, so a fresh search is needed before tapping a
        // highlight.
        screen = search("alice");
        screen.findViewById(R.id.cv_perfil_stories_2).performClick();
        // Card 2 saves a URL ending in "-highlight-1": the highlight index counts from 0, while
        // the cards count from 1.
        assertTrue(datos().getString("STR_HISTORIAS_URL", "").endsWith("Alice-highlight-1"));
        assertEquals("Food", datos().getString("STR_HISTORIAS_NAME", null));
        assertEquals(historias.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backReturnsToInicio() throws Exception {
        perfil screen = search("alice");
        // Back from perfil starts inicio again and finishes perfil.
        screen.onBackPressed();
        assertEquals(inicio.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
