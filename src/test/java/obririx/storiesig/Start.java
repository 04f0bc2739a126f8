package obririx.storiesig;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * Starts the app under Robolectric, its host here, with the back end's stand-in on the accounts file
 * given as -Daccounts (stubs/server/accounts.txt unless given) and the app pointed at it. The launcher
 * activity is the one that the manifest names for MAIN/LAUNCHER, found as Android finds it, and what
 * its screen shows is printed. With -Dsearch=NAME the name is typed and searched, and perfil is
 * printed; with -Dopen=N too, perfil's card N (0 the current stories, 1 to 20 the highlights) is
 * tapped and historias printed. Run by the README's start command; surefire does not take it as a test.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Backend.network(true);
        Backend.accounts(new String(Files.readAllBytes(Paths.get(System.getProperty("accounts", "stubs/server/accounts.txt")))));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        print(screen);
        if (System.getProperty("search") != null) {
            ((EditText) screen.findViewById(R.id.etxt_inicio_usuario)).setText(System.getProperty("search"));
            screen.findViewById(R.id.btn_inicio_buscar).performClick();
            perfil profile = Backend.next(screen, perfil.class);
            Backend.loaded(profile, R.id.srl_perfil_refresh);
            print(profile);
            if (System.getProperty("open") != null) {
                int card = Integer.parseInt(System.getProperty("open"));
                String id = card == 0 ? "cv_perfil_stories" : "cv_perfil_stories_" + card;
                profile.findViewById(profile.getResources().getIdentifier(id, "id", profile.getPackageName())).performClick();
                historias stories = Backend.next(profile, historias.class);
                Backend.loaded(stories, R.id.srl_historias_refresh);
                print(stories);
            }
        }
    }

    private static void print(Activity screen) throws InterruptedException {
        // What loads after the page (the pictures, perfil's counters) gets a moment to arrive.
        TextView counter = screen.findViewById(R.id.txt_perfil_seguidos);
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() < start + 1000 || counter != null && counter.getText().toString().startsWith("...")
                && System.currentTimeMillis() < start + 10000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    /** Prints the text of every shown text view, buttons and fields included, in screen order. */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
