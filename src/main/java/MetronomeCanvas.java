/*
 * Shows the metronome's current speed as digit images with the beat count below it, and lets the
 * arrow keys change both. Speed and beats live on the shared Maestro object, which StartMetronome
 * reads to build its tone sequence. The paint method relies on Maestro having set font and loaded
 * numbers before this canvas is shown.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class MetronomeCanvas extends Canvas {

    private final Maestro maestro;

    MetronomeCanvas(Maestro maestro) {
        this.maestro = maestro;
    }

    @Override
    public void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());

        // Digits sit one font height above the vertical centre, and the beat text one font height
        // above the bottom edge.
        int y = maestro.font.getHeight();
        int u = maestro.speed % 10;
        int t = (maestro.speed / 10) % 10;
        int h = maestro.speed / 100;

        int wu = maestro.numbers[u].getWidth();
        int wt = maestro.numbers[t].getWidth();
        int wh = maestro.numbers[h].getWidth();

        int x;

        // Speed stays between 32 and 240, so there are always two or three digits. For speed 125:
        // h=1, t=2, u=5, and each x is the group's left edge plus the widths of earlier digits
        // plus half its own width, because images are anchored at HCENTER.
        if (maestro.speed > 99) {
            x = ((getWidth() - wh - wt - wu) / 2) + (wh / 2);
            g.drawImage(maestro.numbers[h], x, getHeight() / 2 - y, Graphics.HCENTER | Graphics.VCENTER);
            x = ((getWidth() - wh - wt - wu) / 2) + wh + (wt / 2);
            g.drawImage(maestro.numbers[t], x, getHeight() / 2 - y, Graphics.HCENTER | Graphics.VCENTER);
            x = ((getWidth() - wh - wt - wu) / 2) + wh + wt + (wu / 2);
            g.drawImage(maestro.numbers[u], x, getHeight() / 2 - y, Graphics.HCENTER | Graphics.VCENTER);
        } else {
            x = ((getWidth() - wt - wu) / 2) + (wt / 2);
            g.drawImage(maestro.numbers[t], x, getHeight() / 2 - y, Graphics.HCENTER | Graphics.VCENTER);
            x = ((getWidth() - wt - wu) / 2) + wt + (wu / 2);
            g.drawImage(maestro.numbers[u], x, getHeight() / 2 - y, Graphics.HCENTER | Graphics.VCENTER);
        }
        g.setFont(maestro.font);
        g.setColor(0, 0, 255);
        g.drawString("BEATS = " + Integer.toString(maestro.beats), getWidth() / 2, getHeight() - y, Graphics.BOTTOM | Graphics.HCENTER);
    }

    @Override
    protected void keyPressed(int keyCode) {
        HandleKey(keyCode);
    }

    @Override
    protected void keyRepeated(int keyCode) {
        HandleKey(keyCode);
    }

    /**
     * Restarting on release rebuilds the sequence once with the new speed or beats, rather than on
     * every repeated key event.
     */
    @Override
    protected void keyReleased(int keyCode) {
        if (maestro.PlayerRunning) {
            maestro.StartMetronome();
        }
    }

    protected void HandleKey(int keyCode) {

        // Up and down step speed by one within MINSPEED and MAXSPEED. Left and right keep beats
        // between 1 and 9.
        switch (getGameAction(keyCode)) {
            case UP:
                if (maestro.speed < maestro.MAXSPEED) {
                    maestro.speed++;
                }
                break;
            case DOWN:
                if (maestro.speed > maestro.MINSPEED) {
                    maestro.speed--;
                }

                break;
            case LEFT:
                if (maestro.beats > 1) {
                    maestro.beats--;
                }

                break;
            case RIGHT:
                if (maestro.beats < 9) {
                    maestro.beats++;
                }
                break;

            // Toggles the metronome and swaps the Start and Stop commands, matching what the
            // command listener does.
            case FIRE:


                if (maestro.PlayerRunning) {
                    removeCommand(maestro.stop);
                    maestro.StopMetronome();
                    addCommand(maestro.start);
                } else {
                    removeCommand(maestro.start);
                    maestro.StartMetronome();
                    addCommand(maestro.stop);
                }


                break;
        }
        repaint();
    }
}
