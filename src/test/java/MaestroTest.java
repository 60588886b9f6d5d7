/*
 * Tests drive the Maestro MIDlet inside headless MicroEmulator and check what reaches its tone
 * player. Before each test a fresh MIDlet is started, and after it the MIDlet is exited. Each test
 * feeds input only through select, command and key. Those helpers go through the display's command
 * dispatch and the canvas key handlers, then call settle so the display has handled the input
 * before any assertion runs. Sounding state is read by reflection from Maestro's private player
 * field and from the player's tone control and loop count.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.media.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.midp.media.BasicPlayer;
import org.microemu.midp.media.audio.PCToneControl;
import org.netbeans.microedition.lcdui.SplashScreen;

/**
 * Runs Maestro in MicroEmulator headless and drives it as a user does: soft-key commands through
 * the current screen's listener, game-action keys on the canvases.
 */
public class MaestroTest {

    private Maestro maestro;

    @Before
    public void startMaestro() throws Exception {
        // Set before the emulator starts so that it runs with no AWT window.
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[]{"--usesystemclassloader", "Maestro"});
        // Every helper reaches the emulator through this instance, so it must be set before any
        // test body runs.
        maestro = (Maestro) MIDletBridge.getCurrentMIDlet();
        // Waits for the first screen to be shown, so current() returns the menu and not an earlier
        // screen.
        settle();
    }

    @After
    public void exitMaestro() {
        // A null context means a test already ended the MIDlet, as exitEndsMidlet does, so there
        // is nothing left to exit.
        if (MIDletBridge.getMIDletContext(maestro) != null) {
            // The tone is stopped first so that the player's thread does not outlive the MIDlet.
            if (maestro.PlayerRunning) {
                maestro.StopPlayer();
            }
            maestro.exitMIDlet();
        }
    }

    @Test
    public void startShowsMenuWithPlayer() throws Exception {
        List menu = (List) current();
        assertEquals("Maestro", menu.getTitle());
        assertEquals(4, menu.size());
        assertEquals("Tuner", menu.getString(0));
        assertEquals("About", menu.getString(3));
        assertNotNull(player());
    }

    @Test
    public void tunerPlaysChosenNoteOnce() throws Exception {
        select(0);
        key(Canvas.UP);
        key(Canvas.RIGHT);
        command("Play");
        assertEquals(1, maestro.pitch);
        assertEquals(2, maestro.accidental);
        // Pitch 1 and accidental 2 pick the keynote entry at [2][1], and sequence index 6 must
        // hold that same value.
        assertEquals(maestro.keynote[2][1], sequence()[6]);
        // JSR-135 loop count 1 plays the note once, whereas the pitch pipe and string tests expect
        // -1, which loops until stopped.
        assertEquals(1, loopCount());
        assertPlaying(true);
    }

    @Test
    public void pitchPipeLoopsAndTogglesOff() throws Exception {
        select(1);
        select(0);
        assertEquals(69, sequence()[6]);
        assertEquals(-1, loopCount());
        assertPlaying(true);
        // Choosing the same entry while it sounds turns it off.
        select(0);
        assertPlaying(false);
        // Restarted here so that the next check proves Back itself stops the sound.
        select(0);
        command("Back");
        assertPlaying(false);
        assertSame(maestro.get_Menu(), current());
    }

    @Test
    public void stringTunerPlaysStringAndReopens() throws Exception {
        select(1);
        select(4);
        assertTrue(current() instanceof StringsCanvas);
        key(Canvas.RIGHT);
        command("Start");
        assertEquals(62, sequence()[6]);
        assertEquals(-1, loopCount());
        assertPlaying(true);
        command("Stop");
        assertPlaying(false);
        command("Back");
        assertSame(maestro.get_PitchPipes(), current());
        select(4);
        assertTrue(current() instanceof StringsCanvas);
        // Reopening the canvas resets the string to 0, even though RIGHT had moved it away.
        assertEquals(0, maestro.string);
    }

    @Test
    public void metronomePlaysClicksForSpeedAndBeats() throws Exception {
        select(2);
        key(Canvas.LEFT);
        command("Start");
        byte[] expected = {-2, 1, -3, 25, -4, 32, -5, 0, 105, 1, -1, 7, 103, 1, -1, 7, 103, 1, -1, 7,
            -6, 0, -7, 0, -7, 0, -7, 0, -7, 0, -7, 0, -7, 0, -7, 0, -7, 0, -7, 0};
        // The array has 8 leading bytes, then four per beat (three here), then 2, then eighteen
        // more. That layout gives the length formula in metronomeKeysStayInBounds.
        assertArrayEquals(expected, sequence());
        assertEquals(-1, loopCount());
        assertPlaying(true);
        command("Stop");
        assertPlaying(false);
    }

    @Test
    public void aboutShowsSplashUntilDismissed() throws Exception {
        select(3);
        assertTrue(current() instanceof SplashScreen);
        key(Canvas.FIRE);
        // Dismissal reaches the listener through callSerially, so this polls for up to 100 × 20 ms
        // = 2 s.
        for (int i = 0; i < 100 && current() != maestro.get_Menu(); i++) {
            Thread.sleep(20);
        }
        assertSame(maestro.get_Menu(), current());
    }

    @Test
    public void exitEndsMidlet() throws Exception {
        command("Exit");
        assertNull(MIDletBridge.getMIDletContext(maestro));
    }

    @Test
    public void metronomeKeysStayInBounds() throws Exception {
        select(2);
        maestro.speed = 240;
        maestro.beats = 9;
        key(Canvas.UP);
        key(Canvas.RIGHT);
        assertEquals(240, maestro.speed);
        assertEquals(9, maestro.beats);
        command("Start");
        // Index 3 comes out as a quarter of the speed in both cases checked: 240 gives 60, and 32
        // later gives 8.
        assertEquals(60, sequence()[3]);
        // Nine beats give 8 + 36 + 2 + 18 = 64 bytes.
        assertEquals(8 + 9 * 4 + 2 + 18, sequence().length);
        maestro.speed = 32;
        maestro.beats = 1;
        key(Canvas.DOWN);
        key(Canvas.LEFT);
        assertEquals(32, maestro.speed);
        assertEquals(1, maestro.beats);
        // A key released while the clicks play restarts them with the new values.
        assertEquals(8, sequence()[3]);
        assertEquals(8 + 4 + 2 + 18, sequence().length);
    }

    @Test
    public void tunerKeysStayInBounds() throws Exception {
        select(0);
        maestro.pitch = 7;
        maestro.accidental = 2;
        key(Canvas.UP);
        key(Canvas.RIGHT);
        assertEquals(7, maestro.pitch);
        assertEquals(2, maestro.accidental);
        maestro.pitch = 0;
        maestro.accidental = 0;
        key(Canvas.DOWN);
        key(Canvas.LEFT);
        assertEquals(0, maestro.pitch);
        assertEquals(0, maestro.accidental);
    }

    @Test
    public void stringKeysChangeSoundingNote() throws Exception {
        select(1);
        select(7);
        key(Canvas.FIRE);
        assertEquals(52, sequence()[6]);
        assertPlaying(true);
        key(Canvas.RIGHT);
        assertEquals(57, sequence()[6]);
        assertPlaying(true);
        // String 5 is the top bound, so RIGHT leaves it at 5 and the note stays 76.
        maestro.string = 5;
        key(Canvas.RIGHT);
        assertEquals(5, maestro.string);
        assertEquals(76, sequence()[6]);
        key(Canvas.FIRE);
        assertPlaying(false);
    }

    private Displayable current() {
        return maestro.getDisplay().getCurrent();
    }

    private void select(int index) throws Exception {
        ((List) current()).setSelectedIndex(index, true);
        command("Select");
    }

    private void command(String label) throws Exception {
        Displayable screen = current();
        // getCommands is not public, so reflection is the only way to reach the commands attached
        // to the screen.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        for (Object c : (Vector<?>) commands.invoke(screen)) {
            if (((Command) c).getLabel().equals(label)) {
                // Dispatched through the emulator's display access, the same route a soft-key
                // press takes, so the screen's own listener handles it.
                MIDletBridge.getMIDletAccess(maestro).getDisplayAccess().commandAction((Command) c, screen);
                // Once Exit has cleared the context the MIDlet has ended, so settle, which needs
                // its display, is skipped.
                if (MIDletBridge.getMIDletContext(maestro) != null) {
                    settle();
                }
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + screen);
    }

    private void key(int gameAction) throws Exception {
        Canvas canvas = (Canvas) current();
        // Game actions are mapped to this canvas's own key code, the same code a device key would
        // send.
        int code = canvas.getKeyCode(gameAction);
        // Press comes before release because some handlers act on release, such as the metronome
        // restart.
        for (String event : new String[]{"keyPressed", "keyReleased"}) {
            Method m = Canvas.class.getDeclaredMethod(event, int.class);
            m.setAccessible(true);
            m.invoke(canvas, code);
        }
        settle();
    }

    /** Waits until the display has handled what is queued, such as a new current screen. */
    private void settle() throws InterruptedException {
        // callSerially runs after events already queued, so the latch opening shows that those
        // events have been handled.
        final CountDownLatch done = new CountDownLatch(1);
        maestro.getDisplay().callSerially(new Runnable() {

            public void run() {
                done.countDown();
            }
        });
        // The 5-second limit makes a stuck display fail the test rather than hang it.
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    private Player player() throws Exception {
        // The player is private in Maestro, so it is read by reflection.
        Field f = Maestro.class.getDeclaredField("player");
        f.setAccessible(true);
        return (Player) f.get(maestro);
    }

    private byte[] sequence() throws Exception {
        // The returned sequence is the last one set on the tone control, so it shows what the
        // latest Play or Start asked for.
        return ((PCToneControl) player().getControl("ToneControl")).getSequence();
    }

    private int loopCount() throws Exception {
        // loopCount is a private field of BasicPlayer, reached through the player's superclass.
        Field f = BasicPlayer.class.getDeclaredField("loopCount");
        f.setAccessible(true);
        return f.getInt(player());
    }

    /**
     * PlayerRunning is set only once start succeeded. Without a sound device the player's own
     * thread ends at once, so only a stopped player's state is read: its thread leaves STARTED
     * when it sees the stop.
     */
    private void assertPlaying(boolean playing) throws Exception {
        // The flag is checked in both cases, but the player's state is checked only when a stop is
        // expected.
        assertEquals(playing, maestro.PlayerRunning);
        if (!playing) {
            // Polls for up to 150 × 20 ms = 3 s while the player's thread notices the stop.
            for (int i = 0; i < 150 && player().getState() == Player.STARTED; i++) {
                Thread.sleep(20);
            }
            assertFalse(player().getState() == Player.STARTED);
        }
    }
}
