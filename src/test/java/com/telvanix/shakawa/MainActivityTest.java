/*
 * Drives the whole app under Robolectric against a local ComplaintsServer. Before each test, start
 * points every Config URL and the SMS key at a fresh server and launches MainActivity. Screens are
 * reached the way a user reaches them: open clicks a button and builds the started activity from
 * the captured Intent. Volley replies arrive on the paused main looper, so waitFor idles it until
 * a condition holds. sendComplaint is the shared path for tests that need a submitted complaint;
 * it returns the resulting ConfiermActivity with Config.conNum set to "1".
 */
package com.telvanix.shakawa;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.smarteist.autoimageslider.SliderView;
import com.telvanix.shakawa.activities.AboutSystemActivity;
import com.telvanix.shakawa.activities.ConfiermActivity;
import com.telvanix.shakawa.activities.PresidentLetterActivity;
import com.telvanix.shakawa.activities.SearchActivity;
import com.telvanix.shakawa.activities.SendToUs;

import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubs.ComplaintsServer;

/**
 * Starts the stand-in server and the app's launcher; each test runs one job from the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    ComplaintsServer server;
    MainActivity main;

    @Before
    public void start() throws Exception {
        // A random key per test means only requests carrying Config.smsGatewayKey pass the
        // gateway's check. A test can later swap in a wrong key to see a send refused.
        server = new ComplaintsServer(UUID.randomUUID().toString());
        Config.sendToUs = server.url("add");
        Config.conform = server.url("confirm");
        Config.search = server.url("search");
        Config.smsGateway = server.url("index.php");
        Config.smsGatewayKey = server.key;
        // setup runs create, start and resume; main stays the screen every test clicks from.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        // The Config fields are static, so each test's start overwrites the URLs with its own
        // server's before anything is sent.
        server.stop();
    }

    @Test
    public void homeShowsSlidesAndEachButtonOpensItsScreen() throws Exception {
        final SliderView slider = main.findViewById(R.id.imageSlider);
        assertEquals(3, slider.getAdapter().getCount());
        final TextView slide = slider.getChildAt(0).findViewById(R.id.tv_auto_image_slider);
        assertEquals("أرسل شكواك إلى مكتب رئاسة الجمهورية", slide.getText().toString());
        final ImageView picture = slider.getChildAt(0).findViewById(R.id.iv_auto_image_slider);
        // The picture is polled for rather than asserted at once, with the looper idled between
        // checks.
        waitFor(() -> picture.getDrawable() != null);
        // share starts unset, so the send button opens the form. Once share is "false", the same
        // button opens ConfiermActivity, which shows the choice is made at click time.
        open(main, R.id.sendToUs, SendToUs.class);
        new AppSetting(main).setShare("false");
        open(main, R.id.sendToUs, ConfiermActivity.class);
        open(main, R.id.search, SearchActivity.class);
        open(main, R.id.aboutSystem, AboutSystemActivity.class);
        open(main, R.id.presidentLetter, PresidentLetterActivity.class);
    }

    @Test
    public void sendRefusesAnEmptyFieldThenPostsTheComplaint() throws Exception {
        sendComplaint();
        // The server numbers complaints from 1 in the order they arrive, so the first complaint on
        // a fresh server gets "1". Its text goes to "967" followed by the typed mobile.
        assertEquals("1", Config.conNum);
        assertEquals("771234567", Config.phoneNumber);
        assertEquals("967771234567", server.outbox.get(0)[0]);
        assertTrue(server.outbox.get(0)[1].contains("1"));
    }

    @Test
    public void confirmTakesOnlyTheTextedNumber() throws Exception {
        final ConfiermActivity confirm = sendComplaint();
        // A wrong number must give the conNumNotMuch toast and leave share at "false". The texted
        // number must return to MainActivity, show con_send and set share to "true".
        type(confirm, R.id.configNumber, "2");
        confirm.findViewById(R.id.config).performClick();
        waitFor(() -> main.getString(R.string.conNumNotMuch).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("false", new AppSetting(main).getShare());

        type(confirm, R.id.configNumber, Config.conNum);
        confirm.findViewById(R.id.config).performClick();
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        assertEquals(main.getString(R.string.con_send), ShadowToast.getTextOfLatestToast());
        assertEquals("true", new AppSetting(main).getShare());
    }

    @Test
    public void resendTextsTheNumberOncePerCountdownAndOnlyWithTheKey() throws Exception {
        final ConfiermActivity confirm = sendComplaint();
        // The add already put one text in the outbox, so it is cleared and only resends are
        // counted.
        server.outbox.clear();
        final TextView resend = confirm.findViewById(R.id.resendSMS);
        resend.performClick();
        waitFor(() -> server.outbox.size() == 1);
        assertEquals("967771234567", server.outbox.get(0)[0]);
        assertTrue(server.outbox.get(0)[1].contains(Config.conNum));
        assertTrue(resend.getText().toString().startsWith(main.getString(R.string.resendOk)));

        // A second click while the countdown runs must not send again; the assertion counts the
        // matching entries under the sesponeNasrSMS log tag.
        resend.performClick();
        assertEquals(1, ShadowLog.getLogsForTag("sesponeNasrSMS").stream().filter(log -> log.msg.equals("hggh")).count());

        // Advancing the main looper by 60 s lets the countdown run out, after which the label must
        // read resend again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(main.getString(R.string.resend), resend.getText().toString());
        // With a wrong key the gateway answers 403, so the outbox must still hold only the earlier
        // text. The wait for four log entries under the tag lets that refused request finish
        // first.
        Config.smsGatewayKey = "wrong";
        resend.performClick();
        waitFor(() -> ShadowLog.getLogsForTag("sesponeNasrSMS").size() == 4);
        assertEquals(1, server.outbox.size());
    }

    @Test
    public void newComplaintOpensTheForm() throws Exception {
        final ConfiermActivity confirm = sendComplaint();
        // Clicking sendNewMass must start the SendToUs form.
        confirm.findViewById(R.id.sendNewMass).performClick();
        assertEquals(SendToUs.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        assertEquals("true", new AppSetting(main).getShare());
    }

    @Test
    public void searchFindsASentComplaint() throws Exception {
        sendComplaint();
        final SearchActivity search = open(main, R.id.search, SearchActivity.class);
        final View button = search.findViewById(R.id.search);
        // Search validates in order: an empty record number gets the error first, then an empty
        // phone. A request goes out only when both are filled.
        button.performClick();
        assertNotNull(((EditText) search.findViewById(R.id.recordNumber)).getError());
        type(search, R.id.recordNumber, "1");
        button.performClick();
        assertNotNull(((EditText) search.findViewById(R.id.phoneNumber)).getError());

        // A phone that doesn't match record 1 must give the noMassage toast. A path the server
        // answers with 404 must give serverError. Config.search is put back before the matching
        // lookup.
        type(search, R.id.phoneNumber, "700000000");
        button.performClick();
        waitFor(() -> main.getString(R.string.noMassage).equals(ShadowToast.getTextOfLatestToast()));
        Config.search = server.url("missing");
        button.performClick();
        waitFor(() -> main.getString(R.string.serverError).equals(ShadowToast.getTextOfLatestToast()));
        Config.search = server.url("search");

        type(search, R.id.phoneNumber, "771234567");
        button.performClick();
        waitFor(() -> search.findViewById(R.id.responsLinear).getVisibility() == View.VISIBLE);
        // The complaint is never confirmed in this test, so the status shown is the server's
        // unconfirmed text. Subject and message come back as they were sent.
        assertEquals("بانتظار التأكيد", ((TextView) search.findViewById(R.id.respons)).getText().toString());
        assertEquals("طريق مقطوع", ((TextView) search.findViewById(R.id.yourSubject)).getText().toString());
        assertEquals("الطريق مقطوع منذ شهر", ((TextView) search.findViewById(R.id.massage)).getText().toString());
    }

    @Test
    public void noNetworkGetsTheConnInternetToast() {
        // With every network cleared, the click must end in the connInternet toast at once; no
        // waitFor is needed because no request is queued.
        shadowOf((ConnectivityManager) main.getSystemService(Activity.CONNECTIVITY_SERVICE)).clearAllNetworks();
        final SendToUs send = open(main, R.id.sendToUs, SendToUs.class);
        fill(send);
        send.findViewById(R.id.send).performClick();
        assertEquals(main.getString(R.string.connInternet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutButtonOpensItsSectionAndClosesTheOthers() {
        final AboutSystemActivity about = open(main, R.id.aboutSystem, AboutSystemActivity.class);
        // The sections act as an accordion: opening one hides the one that was open, and clicking
        // an open section's header closes it.
        about.findViewById(R.id.first).performClick();
        assertEquals(View.VISIBLE, about.findViewById(R.id.firstText).getVisibility());
        about.findViewById(R.id.chanile).performClick();
        assertEquals(View.GONE, about.findViewById(R.id.firstText).getVisibility());
        assertEquals(View.VISIBLE, about.findViewById(R.id.chanileText).getVisibility());
        about.findViewById(R.id.chanile).performClick();
        assertEquals(View.GONE, about.findViewById(R.id.chanileText).getVisibility());
        about.findViewById(R.id.first).performClick();
        about.findViewById(R.id.privicy).performClick();
        assertEquals(View.VISIBLE, about.findViewById(R.id.privicyText).getVisibility());
    }

    @Test
    public void letterShowsUnderItsTitle() {
        final PresidentLetterActivity letter = open(main, R.id.presidentLetter, PresidentLetterActivity.class);
        assertEquals(main.getString(R.string.presidentTitle), letter.getTitle().toString());
        assertEquals(main.getString(R.string.letter), ((TextView) letter.findViewById(R.id.letter)).getText().toString());
    }

    @Test
    public void toolbarBackArrowClosesTheScreen() {
        final SearchActivity search = open(main, R.id.search, SearchActivity.class);
        final Toolbar toolbar = search.findViewById(R.id.toolbar);
        // The up arrow is found by type, as the toolbar's ImageButton child, and clicking it must
        // finish the screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(search.isFinishing());
    }

    /**
     * Clicks once with an empty message to prove the error blocks sending, then sends for real.
     * ConfiermActivity is built from the captured Intent, so it starts as it would after a real
     * send.
     */
    ConfiermActivity sendComplaint() throws Exception {
        final SendToUs send = open(main, R.id.sendToUs, SendToUs.class);
        fill(send);
        type(send, R.id.massage, "");
        send.findViewById(R.id.send).performClick();
        assertNotNull(((EditText) send.findViewById(R.id.massage)).getError());
        type(send, R.id.massage, "الطريق مقطوع منذ شهر");
        send.findViewById(R.id.send).performClick();
        waitFor(() -> shadowOf(send).peekNextStartedActivity() != null);
        final Intent intent = shadowOf(send).getNextStartedActivity();
        assertEquals(ConfiermActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ConfiermActivity.class, intent).setup().get();
    }

    /**
     * These values are what later tests expect the server to echo back and to text to.
     */
    static void fill(final Activity send) {
        type(send, R.id.phoneNumber, "771234567");
        type(send, R.id.subject, "طريق مقطوع");
        type(send, R.id.massage, "الطريق مقطوع منذ شهر");
    }

    static void type(final Activity activity, final int id, final String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * getNextStartedActivity consumes the Intent it returns, so each call sees only the launch its
     * own click caused. The target class is checked before the screen is built.
     */
    static <T extends Activity> T open(final Activity from, final int button, final Class<T> screen) {
        from.findViewById(button).performClick();
        final Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Volley answers on the paused main looper: run it until the job is done, 20 s at most. */
    static void waitFor(final BooleanSupplier done) throws InterruptedException {
        // The sleep leaves time for Volley's background threads to post their answer before the
        // next idle; fail ends the test if the condition never holds.
        for (int i = 0; i < 400; i++) {
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail();
    }
}
