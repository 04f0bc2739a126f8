/*
 * Drives the historias screen end to end. The @Before step writes three accounts into the file
 * that Backend's server answers from. Each test then goes from inicio to perfil to historias
 * through open and waits for the refresh spinner to stop. Cards are read by ids built from a name
 * and a card number. Pages hold twenty cards, and the page buttons, the name line's count and each
 * card's relative time and date are checked against ages fixed from NOW.
 */
package obririx.storiesig;

import static obririx.storiesig.Backend.accounts;
import static obririx.storiesig.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoriasTest {
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time. It is kept
     * so a test can cut stories out and write the file again. Index 0 is "account many" and
     * indexes 1 to 45 are its stories k = 1 to 45.
     */
    private final List<String> lines = new ArrayList<>();
    /**
     * date() formats from this same instant, so the expected "dd/MM/yyyy HH:mm" text matches the
     * screen even if a minute turns during a test.
     */
    private static final Instant NOW = Instant.now();

    /** The stories' times hang on one instant, so that their dates don't move while a test runs. */
    private static String ago(Duration before) {
        return NOW.minus(before).toString();
    }

    @Before
    public void connected() throws Exception {
        Backend.network(true);
        // "many" holds 45 current stories, every third a video, story k taken k hours before now.
        lines.add("account many");
        for (int k = 1; k <= 45; k++) {
            // Worked case: k = 3 writes "story video ..." and k = 4 writes "story picture #001400
            // ..." 4 hours old. So card 3 of page 1 is a video, page 2 starts at story 21 (21
            // hours), and page 3 starts at story 41 (41 hours) and holds the last 5.
            lines.add(k % 3 == 0 ? "story video " + ago(Duration.ofHours(k)) : "story picture #00" + (10 + k) + "00 " + ago(Duration.ofHours(k)));
        }
        // Beach follows the current stories with two of its own, 3 days and 400 days old.
        // open(..., 1) reaches it as perfil's first highlight card.
        lines.add("highlight Beach");
        lines.add("story video " + ago(Duration.ofDays(3)));
        lines.add("story picture #aa0000 " + ago(Duration.ofDays(400)));
        lines.add("account sixpages");
        // 105 stories a minute apart make six pages: five pages of 20, and a sixth with stories
        // 101 to 105, the first of them 101 minutes old.
        for (int k = 1; k <= 105; k++) {
            lines.add("story picture #0000aa " + ago(Duration.ofMinutes(k)));
        }
        lines.add("account one");
        lines.add("story picture #00aa00 " + ago(Duration.ofMinutes(30)));
        // The first call also starts the server and points the app at it; later calls only
        // overwrite the file.
        accounts(lines.toArray(new String[0]));
    }

    /** Opens perfil's card (0 the current stories) for the account and returns historias once loaded. */
    private static historias open(String name, int card) throws Exception {
        perfil profile = Backend.search(name);
        profile.findViewById(card == 0 ? R.id.cv_perfil_stories : R.id.cv_perfil_stories_1).performClick();
        historias screen = Backend.next(profile, historias.class);
        Backend.loaded(screen, R.id.srl_historias_refresh);
        return screen;
    }

    private static View view(historias screen, String name, int card) {
        // Ids are resolved by name, so card 3 of "txt_historias_info" looks up
        // txt_historias_info_3.
        return screen.findViewById(screen.getResources().getIdentifier(name + "_" + card, "id", screen.getPackageName()));
    }

    private static String text(historias screen, String name, int card) {
        return ((TextView) view(screen, name, card)).getText().toString();
    }

    /**
     * Counts the VISIBLE ones among the twenty slots cv_historias_1 to cv_historias_20, which is
     * one page's worth.
     */
    private static int shownCards(historias screen) {
        int shown = 0;
        for (int card = 1; card <= 20; card++) {
            shown += view(screen, "cv_historias", card).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return shown;
    }

    /**
     * A null argument means the button is expected to be hidden. Otherwise its text names the page
     * it leads to, e.g. "2/3".
     */
    private static void assertButtons(historias screen, String left, String right) {
        Button izq = screen.findViewById(R.id.btn_historias_page_izq), der = screen.findViewById(R.id.btn_historias_page_der);
        assertEquals(left, izq.getVisibility() == View.VISIBLE ? izq.getText().toString() : null);
        assertEquals(right, der.getVisibility() == View.VISIBLE ? der.getText().toString() : null);
    }

    private static void page(historias screen, int button) throws Exception {
        screen.findViewById(button).performClick();
        Backend.loaded(screen, R.id.srl_historias_refresh);
    }

    /**
     * Formats in the JVM's default time zone, as the Spanish screen does. The English test builds
     * "MM/dd/yyyy HH:mm" itself.
     */
    private static String date(Duration before) {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(Date.from(NOW.minus(before)));
    }

    @Test
    public void storiesShowTwentyCardsAPageWithPicturesAndVideos() throws Exception {
        historias screen = open("many", 0);
        assertEquals("@many", ((TextView) screen.findViewById(R.id.txt_historias_user)).getText().toString());
        // 45 stories at 20 a page give 3 pages, so the count line ends in (1/3) on the first page.
        assertTrue(((TextView) screen.findViewById(R.id.txt_historias_name)).getText().toString().endsWith("\n45 historias (1/3)"));
        assertEquals(20, shownCards(screen));
        assertButtons(screen, null, "2/3");

        assertEquals("aprox. 1 hora ago\n" + date(Duration.ofHours(1)), text(screen, "txt_historias_info", 1));
        // Card 1 is story k = 1, a picture: its video view is GONE and its type icon is the
        // camera.
        assertEquals(View.GONE, view(screen, "vid_historias", 1).getVisibility());
        assertEquals(R.drawable.icon_camera, shadowOf(view(screen, "img_historias_tipo", 1).getBackground()).getCreatedFromResId());
        // The picture is fetched after the page loads, so the test waits for its drawable to
        // appear.
        waitUntil(() -> ((ImageView) view(screen, "img_historias", 1)).getDrawable() != null);

        // Card 3 is story k = 3, a video: its image is GONE, its icon is the video one, and the
        // view holds an .mp4 URI.
        assertEquals(View.GONE, view(screen, "img_historias", 3).getVisibility());
        assertEquals(R.drawable.icon_video, shadowOf(view(screen, "img_historias_tipo", 3).getBackground()).getCreatedFromResId());
        assertTrue(shadowOf((VideoView) view(screen, "vid_historias", 3)).getVideoURIString().endsWith(".mp4"));
        // VideoView keeps its controller in a private field, so reflection is used to check that
        // card 3 uses the activity's mediacontroller_3.
        Field controller = VideoView.class.getDeclaredField("mMediaController");
        controller.setAccessible(true);
        assertEquals(screen.mediacontroller_3, controller.get(view(screen, "vid_historias", 3)));
    }

    @Test
    public void pageButtonsMoveBetweenPages() throws Exception {
        // Set before open, so historias reads English when it is created.
        Backend.language("INGLES");
        historias screen = open("many", 0);
        page(screen, R.id.btn_historias_page_der);
        assertTrue(((TextView) screen.findViewById(R.id.txt_historias_name)).getText().toString().endsWith("\n45 stories (2/3)"));
        assertButtons(screen, "1/3", "3/3");
        // Page 2 starts with story 21, which is 21 hours old, and the English date puts the month
        // before the day.
        assertEquals("about 21 hours ago\n" + new SimpleDateFormat("MM/dd/yyyy HH:mm").format(Date.from(NOW.minus(Duration.ofHours(21)))),
                text(screen, "txt_historias_info", 1));

        page(screen, R.id.btn_historias_page_der);
        assertEquals(5, shownCards(screen));
        assertButtons(screen, "2/3", null);
        // Page 3 starts with story 41; at 41 hours old, English words it as one day.
        assertEquals("1 day ago", text(screen, "txt_historias_info", 1).split("\n")[0]);

        page(screen, R.id.btn_historias_page_izq);
        assertEquals(20, shownCards(screen));
        assertButtons(screen, "1/3", "3/3");
    }

    @Test
    public void sixthPageShowsStoriesAfterTheHundredth() throws Exception {
        historias screen = open("sixpages", 0);
        for (int page = 2; page <= 6; page++) {
            page(screen, R.id.btn_historias_page_der);
        }
        assertEquals(5, shownCards(screen));
        assertButtons(screen, "5/6", null);
        // Story 101 is 101 minutes old, so it is shown as about one hour.
        assertEquals("aprox. 1 hora ago", text(screen, "txt_historias_info", 1).split("\n")[0]);
    }

    @Test
    public void highlightShowsItsStories() throws Exception {
        historias screen = open("many", 1);
        // The highlight's name line shows its title and count but no page label, since two stories
        // fit on one page.
        assertEquals("Beach\n2 historias", ((TextView) screen.findViewById(R.id.txt_historias_name)).getText().toString());
        assertEquals(2, shownCards(screen));
        assertButtons(screen, null, null);
        assertEquals("3 días ago\n" + date(Duration.ofDays(3)), text(screen, "txt_historias_info", 1));
        assertEquals("más de 1 año ago", text(screen, "txt_historias_info", 2).split("\n")[0]);
    }

    @Test
    public void oneStoryHasNoCountLine() throws Exception {
        historias screen = open("one", 0);
        // With a single story, the whole name line is perfil's story line, with no count line
        // after it.
        assertEquals("1 historia (agregada hace 30 minutos)", ((TextView) screen.findViewById(R.id.txt_historias_name)).getText().toString());
        assertEquals(1, shownCards(screen));
        assertEquals("30 minutos ago", text(screen, "txt_historias_info", 1).split("\n")[0]);
    }

    @Test
    public void cardOpensItsMedia() throws Exception {
        historias screen = open("one", 0);
        // Tapping the type icon opens the media itself; the picture URL carries the value from the
        // accounts line without its "#".
        view(screen, "img_historias_tipo", 1).performClick();
        Intent media = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, media.getAction());
        assertTrue(media.getDataString().contains("/picture/00aa00.jpg?"));
    }

    @Test
    public void swipeReloadsTheSamePage() throws Exception {
        historias screen = open("many", 0);
        page(screen, R.id.btn_historias_page_der);
        page(screen, R.id.btn_historias_page_der);
        // The swipe reloads the current page, page 3 with its 5 cards, rather than returning to
        // page 1.
        Backend.swipe(screen, R.id.srl_historias_refresh);
        assertEquals(5, shownCards(screen));
        assertTrue(((TextView) screen.findViewById(R.id.txt_historias_name)).getText().toString().endsWith("(3/3)"));
    }

    @Test
    public void fewerStoriesBringThePageBackWithinTheCount() throws Exception {
        historias screen = open("many", 0);
        page(screen, R.id.btn_historias_page_der);
        // Removes indexes 11 to 45, which are stories k = 11 to 45. This leaves stories 1 to 10 of
        // "many", plus its highlight.
        lines.subList(11, 46).clear();
        accounts(lines.toArray(new String[0]));
        Backend.swipe(screen, R.id.srl_historias_refresh);
        // Ten stories fit on one page, so the screen, which was on page 2, falls back within the
        // new count: 10 cards, no page label and no buttons.
        assertEquals(10, shownCards(screen));
        assertTrue(((TextView) screen.findViewById(R.id.txt_historias_name)).getText().toString().endsWith("\n10 historias"));
        assertButtons(screen, null, null);
    }

    @Test
    public void withoutNetworkTheUserLineSaysOffline() throws Exception {
        perfil profile = Backend.search("one");
        // The network goes off after the tap but before historias is built. Perfil has already
        // loaded, so only historias meets the lost connection.
        profile.findViewById(R.id.cv_perfil_stories).performClick();
        Backend.network(false);
        historias screen = Backend.next(profile, historias.class);
        Backend.loaded(screen, R.id.srl_historias_refresh);
        assertEquals("Sin conexión, deslizar para actualizar", ((TextView) screen.findViewById(R.id.txt_historias_user)).getText().toString());
        assertEquals(0, shownCards(screen));
    }

    @Test
    public void backReturnsToPerfil() throws Exception {
        historias screen = open("one", 0);
        screen.onBackPressed();
        // Back starts perfil again and finishes historias.
        assertEquals(perfil.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
