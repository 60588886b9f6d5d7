/*
 * Shows one string of the chosen instrument, with its note image in the centre, the instrument
 * name at the top and a row of string letters at the bottom. The arrow keys move Maestro.string,
 * and while sound is on, each key restarts a looping tone at that string's note. Row 0 of strings
 * holds notes and row 1 holds naturals image indexes.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class StringsCanvas extends Canvas {

    private final byte[][] strings;
    private final String instrument;
    private final String notes;
    private final Maestro maestro;

    StringsCanvas(Maestro maestro, byte[][] strings, String instrument, String notes) {
        this.maestro = maestro;
        this.strings = strings;
        this.instrument = instrument;
        this.notes = notes;
    }

    @Override
    public void paint(Graphics g) {
        // Row 1 maps the current string to its naturals image, for example Violin string 0 gives
        // index 4.
        int p = strings[1][maestro.string];
        int y = maestro.font.getHeight() / 4;
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (maestro.naturals[p] != null) {

            g.drawImage(maestro.naturals[p], getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        }


        //Draw the instrument name
        g.setFont(maestro.font);
        g.setColor(0, 0, 0);
        g.drawString(instrument, getWidth() / 2, y, Graphics.HCENTER | Graphics.TOP);
        //paint all the strings
        int x = getWidth() / (notes.length() + 1);
        int xx = x;
        for (int i = 0; i < notes.length(); i++) {
            if (i == maestro.string) {
                g.setColor(0, 255, 0);
            } else {
                g.setColor(255, 0, 0);
            }
            g.drawChar(notes.charAt(i), xx, getHeight() - y, Graphics.HCENTER | Graphics.BOTTOM);
            xx += x;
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

        switch (getGameAction(keyCode)) {
            case UP:
            case RIGHT:
                if (maestro.string < strings[1].length - 1) {
                    maestro.string++;
                }
                break;
            case DOWN:
            case LEFT:
                if (maestro.string > 0) {
                    maestro.string--;
                }

                break;
            // When sound is off, setting PlayerRunning to true makes the block after repaint start
            // the note.
            case FIRE:
                if (maestro.PlayerRunning) {
                    removeCommand(maestro.stop);
                    maestro.StopPlayer();
                    addCommand(maestro.start);
                } else {
                    removeCommand(maestro.start);
                    maestro.PlayerRunning = true;
                    addCommand(maestro.stop);
                }


                break;
        }
        repaint();
        // Any key while sound is on reloads OneNote with the current string's note and loops it
        // until stopped.
        if (maestro.PlayerRunning) {
            maestro.OneNote[maestro.PITCHBYTE] = strings[0][maestro.string];
            maestro.OneNote[maestro.DURATIONBYTE] = 64;
            if (maestro.PlayerRunning) {
                maestro.StopPlayer();
            }
            maestro.StartPlayer(maestro.OneNote, -1);
        }

    }
}
