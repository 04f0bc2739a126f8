package obririx.storiesig;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Instant;
import java.util.function.BooleanSupplier;

import stub.StoriesServer;

/** The back end's stand-in for the tests, started once a JVM, and the steps a user takes between screens. */
final class Backend {

    private Backend() {
    }

    /** Writes the accounts that the stand-in answers with, starting it on first use and pointing the app at it. */
    static void accounts(String... lines) throws Exception {
        // Robolectric may load this class more than once; the JVM's settings keep the one server.
        if (System.getProperty("stories.accounts") == null) {
            Path file = Files.createTempFile("accounts", ".txt");
            StoriesServer.start(file).pointThisJvmAtIt();
            System.setProperty("stories.accounts", file.toString());
        }
        Files.write(Paths.get(System.getProperty("stories.accounts")), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
    }

    /** An instant that long before now, as the accounts file writes it. */
    static String ago(Duration duration) {
        return Instant.now().minus(duration).toString();
    }

    static void network(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    static void language(String language) {
        RuntimeEnvironment.getApplication().getSharedPreferences("DATOS", Context.MODE_PRIVATE).edit().putString("STR_IDIOMAS", language).commit();
    }

    /** Runs the main thread's work until the condition holds, while requests go on in the background. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Starts the screen that the given one opened last, as Android would, and returns it. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Searches a name from inicio and returns perfil once its request has ended. */
    static perfil search(String name) throws Exception {
        inicio start = Robolectric.buildActivity(inicio.class).setup().get();
        ((EditText) start.findViewById(R.id.etxt_inicio_usuario)).setText(name);
        start.findViewById(R.id.btn_inicio_buscar).performClick();
        perfil profile = next(start, perfil.class);
        loaded(profile, R.id.srl_perfil_refresh);
        return profile;
    }

    static void loaded(Activity screen, int refresh) throws InterruptedException {
        SwipeRefreshLayout layout = screen.findViewById(refresh);
        waitUntil(() -> !layout.isRefreshing());
    }

    /** Swipes the screen down: what SwipeRefreshLayout does when the user pulls it. */
    static void swipe(Activity screen, int refresh) throws Exception {
        SwipeRefreshLayout layout = screen.findViewById(refresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        loaded(screen, refresh);
    }
}
