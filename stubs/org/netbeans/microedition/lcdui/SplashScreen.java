/*
 * Stand-in for the NetBeans MIDP component SplashScreen, which no registry serves. Written from
 * its callers in Maestro, with only the members they use: a canvas that draws one image centred
 * and hands DISMISS_COMMAND to its listener once, when the timeout ends or at once on a key press.
 */
package org.netbeans.microedition.lcdui;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen extends Canvas {

    public static final Command DISMISS_COMMAND = new Command("Dismiss", Command.OK, 0);

    private final Display display;
    private CommandListener listener;
    private Image image;
    private int timeout;
    private Timer timer;
    private boolean dismissed;

    public SplashScreen(Display display) {
        this.display = display;
    }

    public void setImage(Image image) {
        this.image = image;
        repaint();
    }

    public void setTimeout(int millis) {
        timeout = millis;
    }

    public void setCommandListener(CommandListener listener) {
        super.setCommandListener(listener);
        this.listener = listener;
    }

    protected void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (image != null) {
            g.drawImage(image, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    protected synchronized void showNotify() {
        dismissed = false;
        timer = new Timer();
        timer.schedule(new TimerTask() {

            public void run() {
                dismiss();
            }
        }, timeout);
    }

    protected synchronized void hideNotify() {
        dismissed = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    protected void keyPressed(int keyCode) {
        dismiss();
    }

    private void dismiss() {
        synchronized (this) {
            if (dismissed) {
                return;
            }
            dismissed = true;
        }
        display.callSerially(new Runnable() {

            public void run() {
                if (listener != null) {
                    listener.commandAction(DISMISS_COMMAND, SplashScreen.this);
                }
            }
        });
    }
}
