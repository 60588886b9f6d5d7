/*
 * Lets the user pick a note by letter, using up and down, and by flat, natural or sharp, using
 * left and right, then plays it once on FIRE. The choice is kept in Maestro.pitch and
 * Maestro.accidental, which also index Maestro.keynote for the tone.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class TunerCanvas extends Canvas {

    private final Maestro maestro;

    TunerCanvas(Maestro maestro) {
        this.maestro = maestro;
    }

    @Override
    public void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        // Accidental picks the image array: 0 for flats, 1 for naturals, 2 for sharps. A null
        // entry, from an image that failed to load, leaves the screen blank.
        switch (maestro.accidental) {
            case 0:
                if (maestro.flats[maestro.pitch] != null) {

                    g.drawImage(maestro.flats[maestro.pitch], getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                }
                break;
            case 1:
                if (maestro.naturals[maestro.pitch] != null) {

                    g.drawImage(maestro.naturals[maestro.pitch], getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                }
                break;
            case 2:
                if (maestro.sharps[maestro.pitch] != null) {

                    g.drawImage(maestro.sharps[maestro.pitch], getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                }
                break;
        }
    }

    @Override
    protected void keyPressed(int keyCode) {
        HandleKey(keyCode);
    }

    @Override
    protected void keyRepeated(int keyCode) {
        HandleKey(keyCode);
    }

    private void HandleKey(int keyCode) {

        // Pitch stays within 0 to 7 and accidental within 0 to 2, matching the array bounds.
        switch (getGameAction(keyCode)) {
            case UP:
                if (maestro.pitch < 7) {
                    maestro.pitch++;
                }
                break;
            case DOWN:
                if (maestro.pitch > 0) {
                    maestro.pitch--;
                }

                break;
            case LEFT:
                if (maestro.accidental > 0) {
                    maestro.accidental--;
                }

                break;
            case RIGHT:
                if (maestro.accidental < 2) {
                    maestro.accidental++;
                }

                break;
            // For example, accidental 1 and pitch 5 play keynote[1][5], which is 69, with duration
            // 16 and a loop count of 1, so the note sounds once.
            case FIRE:
                maestro.OneNote[maestro.PITCHBYTE] = maestro.keynote[maestro.accidental][maestro.pitch];
                maestro.OneNote[maestro.DURATIONBYTE] = 16;
                if (maestro.PlayerRunning) {
                    maestro.StopPlayer();
                }
                maestro.StartPlayer(maestro.OneNote, 1);

                break;
        }
        repaint();
    }
}
