/*
 * Stand-in for the host's javax.microedition.media.Manager: MicroEmulator 2.0.4 returns null for
 * every locator, and its JSR-135 part is not served. It stands ahead of microemu-midp on the
 * class path and holds only the two members called here: createPlayer, by Maestro, for the tone
 * device, and playTone, by MicroEmulator's own PCTonePlayer for each note it plays.
 */
package javax.microedition.media;

import java.io.IOException;

import org.microemu.midp.media.audio.PCTone;
import org.microemu.midp.media.audio.PCTonePlayer;

public final class Manager {

    private static final PCTone tone = new PCTone();

    public static Player createPlayer(String locator) throws IOException, MediaException {
        if ("device://tone".equals(locator)) {
            return new PCTonePlayer();
        }
        throw new MediaException("No player for " + locator);
    }

    public static synchronized void playTone(int note, int duration, int volume) throws MediaException {
        tone.play(note, duration, volume);
    }
}
