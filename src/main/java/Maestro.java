import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.ToneControl;
import javax.microedition.midlet.MIDlet;

import org.netbeans.microedition.lcdui.SplashScreen;

/**
 * The MIDlet owns one tone player shared by every screen. PlayerRunning records whether it was
 * last started, and each screen stops it before playing something else.
 */
public class Maestro extends MIDlet implements CommandListener {
    //MainMidlet Members
    boolean PlayerRunning = false;
    private Command back, play;
    Command start, stop;

    /**
     * The menu becomes current here, before startApp runs, and the player only exists once
     * startApp has run. Images load here so the canvases can index the image arrays from their
     * first paint.
     */
    public Maestro() {
        initialize();
        //Load and store All Images
        GetAllImages();
    }

//<editor-fold defaultstate="collapsed" desc=" Generated Fields ">//GEN-BEGIN:|fields|0|
    private List Menu;
    private Command exitCommand1;
    private Command backCommand1;
    private Image LogoTuner;
    private Image LogoMetro;
    private SplashScreen AboutScreen;
    private Image About;
    private Image LogoAbout;
    private Image LogoPitch;
    private Command okCommand1;
    private List PitchPipes;
    private Command backCommand2;
    private Command okCommand2;
//</editor-fold>//GEN-END:|fields|0|
//<editor-fold defaultstate="collapsed" desc=" Generated Method: initialize ">//GEN-BEGIN:|0-initialize|0|0-preInitialize
    private void initialize() {//GEN-END:|0-initialize|0|0-preInitialize
//GEN-LINE:|0-initialize|1|0-postInitialize
        getDisplay().setCurrent(get_Menu());
    }//GEN-BEGIN:|0-initialize|2|
//</editor-fold>//GEN-END:|0-initialize|2|

    /**
     * Returns a display instance.
     * @return the display instance.
     */
    public Display getDisplay() {//GEN-BEGIN:|2-getter|0|2-preAction
        return Display.getDisplay(this);
    }//GEN-END:|2-getter|0|2-postAction
    /**
     * Exits MIDlet.
     */
    public void exitMIDlet() {//GEN-BEGIN:|3-exit|0|3-preAction
        // Clearing the current screen comes first, then destroyApp(true) closes the player, and
        // only then does notifyDestroyed end the MIDlet.
        getDisplay().setCurrent(null);//GEN-END:|3-exit|0|3-postAction
        destroyApp(true);
        notifyDestroyed();
//GEN-LINE:|3-exit|1|
    }//GEN-BEGIN:|3-exit|2|
    //</editor-fold>//GEN-END:|3-exit|2|

    /**
     * Called by a system to indicated that a command has been invoked on a particular displayable.
     * @param command the Command that ws invoked
     * @param displayable the Displayable where the command was invoked
     */
    public void commandAction(Command command, Displayable displayable) {//GEN-END:|7-commandAction|0|7-preCommandAction
        // Commands are routed by the displayable that raised them. The canvases have their own
        // listeners, set in DoTuner, DoStrings and DoMetronome.
        if (displayable == Menu) {//GEN-BEGIN:|7-commandAction|1|13-preIf
            if (command == exitCommand1) {//GEN-END:|7-commandAction|1|13-preIf
//GEN-LINE:|7-commandAction|2|13-postIf
                exitMIDlet();
            } else//GEN-BEGIN:|7-commandAction|3|16-preIf
            if (command == okCommand1) {//GEN-END:|7-commandAction|3|16-preIf
//GEN-LINE:|7-commandAction|4|16-postIf
                switch (get_Menu().getSelectedIndex()) {//GEN-BEGIN:|7-commandAction|5|16-preSwitch
                    // Cases follow the order of entries in get_Menu: Tuner, PitchPipe, Metronome,
                    // About. Reordering the list means reordering these cases.
                    case 0:
//GEN-LINE:|7-commandAction|6|16-postSwitch
//GEN-BEGIN:|7-commandAction|7|22-preAction
                        //</editor-fold>//GEN-END:|7-commandAction|7|22-preAction
                        DoTuner();

//GEN-LINE:|7-commandAction|8|22-postAction
                        break;
                    case 1:
//GEN-LINE:|7-commandAction|9|17-postSwitch
//GEN-BEGIN:|7-commandAction|10|23-preAction
                        //</editor-fold>//GEN-END:|7-commandAction|10|23-preAction
                        getDisplay().setCurrent(get_PitchPipes());
//GEN-LINE:|7-commandAction|11|23-postAction
                        break;
                    case 2:
//GEN-LINE:|7-commandAction|12|18-postSwitch
//GEN-BEGIN:|7-commandAction|13|24-preAction
                        //</editor-fold>//GEN-END:|7-commandAction|13|24-preAction
                        DoMetronome();
//GEN-LINE:|7-commandAction|14|24-postAction
                        break;
                    case 3:
//GEN-LINE:|7-commandAction|15|19-postSwitch
//GEN-BEGIN:|7-commandAction|16|29-preAction
                        //</editor-fold>//GEN-END:|7-commandAction|16|29-preAction
                        getDisplay().setCurrent(get_AboutScreen());
//GEN-LINE:|7-commandAction|17|29-postAction
                        break;
                }//GEN-BEGIN:|7-commandAction|18|19-postSwitch
            }//GEN-END:|7-commandAction|18|19-postSwitch
//GEN-BEGIN:|7-commandAction|19|12-preElse
        } else if (displayable == AboutScreen) {//GEN-END:|7-commandAction|19|12-preElse
//GEN-LINE:|7-commandAction|20|12-postElse
            if (command == SplashScreen.DISMISS_COMMAND) {
                // Reached both when the user dismisses the About screen and when its timeout ends.
                getDisplay().setCurrent(get_Menu());
            }

        } else if (displayable == PitchPipes) {
            if (command == backCommand2) {
                // playingpipe -1 means no pipe is sounding, so the next selection starts a pipe
                // instead of stopping one.
                StopPlayer();
                playingpipe = -1;
                getDisplay().setCurrent(get_Menu());
            } else if (command == okCommand2) {
                // Selecting the pipe that is already sounding acts as a toggle and silences it.
                if (get_PitchPipes().getSelectedIndex() == playingpipe) {
                    StopPlayer();
                    playingpipe = -1;
                } else {
                    DoPitchPipes(get_PitchPipes().getSelectedIndex());

                }

            }
        }
//GEN-LINE:|7-commandAction|21|7-postCommandAction
    }//GEN-BEGIN:|7-commandAction|22|
//</editor-fold>//GEN-END:|7-commandAction|22|


//<editor-fold defaultstate="collapsed" desc=" Generated Method: get_Menu ">//GEN-BEGIN:|15-getter|0|15-preInit
    /**
     * Returns an initiliazed instance of Menu component.
     * @return the initialized component instance
     */
    public List get_Menu() {
        if (Menu == null) {//GEN-END:|15-getter|0|15-preInit
            // In an IMPLICIT list, choosing an entry fires the select command set below.
            Menu = new List("Maestro", List.IMPLICIT, new String[]{"Tuner", "PitchPipe", "Metronome", "About"}, new Image[]{get_LogoTuner(), get_LogoPitch(), get_LogoMetro(), get_LogoAbout()});//GEN-BEGIN:|15-getter|1|15-postInit
            Menu.addCommand(get_exitCommand1());
            Menu.addCommand(get_okCommand1());
            Menu.setCommandListener(this);
            // With every flag false, an IMPLICIT list selects its first element.
            Menu.setSelectedFlags(new boolean[]{false, false, false, false});
            // Selecting an item delivers okCommand1 instead of List.SELECT_COMMAND, so
            // commandAction only needs the okCommand1 branch.
            Menu.setSelectCommand(get_okCommand1());//GEN-END:|15-getter|1|15-postInit
        }//GEN-BEGIN:|15-getter|2|
        return Menu;
    }
//</editor-fold>//GEN-END:|15-getter|2|



//<editor-fold defaultstate="collapsed" desc=" Generated Method: get_exitCommand1 ">//GEN-BEGIN:|21-getter|0|21-preInit
    /**
     * Returns an initiliazed instance of exitCommand1 component.
     * @return the initialized component instance
     */
    public Command get_exitCommand1() {
        if (exitCommand1 == null) {//GEN-END:|21-getter|0|21-preInit
            exitCommand1 = new Command("Exit", Command.EXIT, 1);//GEN-LINE:|21-getter|1|21-postInit
        }//GEN-BEGIN:|21-getter|2|
        return exitCommand1;
    }
//</editor-fold>//GEN-END:|21-getter|2|





//<editor-fold defaultstate="collapsed" desc=" Generated Method: get_backCommand1 ">//GEN-BEGIN:|33-getter|0|33-preInit
    /**
     * Returns an initiliazed instance of backCommand1 component.
     * @return the initialized component instance
     */
    public Command get_backCommand1() {
        if (backCommand1 == null) {//GEN-END:|33-getter|0|33-preInit
            backCommand1 = new Command("Back", Command.BACK, 1);//GEN-LINE:|33-getter|1|33-postInit
        }//GEN-BEGIN:|33-getter|2|
        return backCommand1;
    }
//</editor-fold>//GEN-END:|33-getter|2|

//<editor-fold defaultstate="collapsed" desc=" Generated Method: get_LogoTuner ">//GEN-BEGIN:|34-getter|0|34-preInit
    /**
     * Returns an initiliazed instance of LogoTuner component.
     * @return the initialized component instance
     */
    public Image get_LogoTuner() {
        // If loading fails, the field stays null: the list shows text without an icon, and the
        // next call tries again. The other image getters work the same way.
        if (LogoTuner == null) {//GEN-END:|34-getter|0|34-preInit
            try {//GEN-BEGIN:|34-getter|1|34-@try
                LogoTuner = Image.createImage("/tuner.png");
            } catch (java.io.IOException exception) {
                exception.printStackTrace();
            }//GEN-END:|34-getter|1|34-@try
        }//GEN-BEGIN:|34-getter|2|
        return LogoTuner;
    }
//</editor-fold>//GEN-END:|34-getter|2|



//<editor-fold defaultstate="collapsed" desc=" Generated Method: get_LogoMetro ">//GEN-BEGIN:|36-getter|0|36-preInit
    /**
     * Returns an initiliazed instance of LogoMetro component.
     * @return the initialized component instance
     */
    public Image get_LogoMetro() {
        if (LogoMetro == null) {//GEN-END:|36-getter|0|36-preInit
            try {//GEN-BEGIN:|36-getter|1|36-@try
                LogoMetro = Image.createImage("/metro.png");
            } catch (java.io.IOException exception) {
                exception.printStackTrace();
            }//GEN-END:|36-getter|1|36-@try
        }//GEN-BEGIN:|36-getter|2|
        return LogoMetro;
    }
//</editor-fold>//GEN-END:|36-getter|2|



//<editor-fold defaultstate="collapsed" desc=" Generated Method: get_AboutScreen ">//GEN-BEGIN:|38-getter|0|38-preInit
    /**
     * Returns an initiliazed instance of AboutScreen component.
     * @return the initialized component instance
     */
    public SplashScreen get_AboutScreen() {
        if (AboutScreen == null) {//GEN-END:|38-getter|0|38-preInit
            AboutScreen = new SplashScreen(getDisplay());//GEN-BEGIN:|38-getter|1|38-postInit
            AboutScreen.setCommandListener(this);
            AboutScreen.setFullScreenMode(true);
            AboutScreen.setImage(get_About());
            // The timeout is 7500 ms, so the About screen stays up 7.5 seconds unless dismissed
            // sooner.
            AboutScreen.setTimeout(7500);//GEN-END:|38-getter|1|38-postInit
        }//GEN-BEGIN:|38-getter|2|
        return AboutScreen;
    }
//</editor-fold>//GEN-END:|38-getter|2|



//<editor-fold defaultstate="collapsed" desc=" Generated Method: get_About ">//GEN-BEGIN:|39-getter|0|39-preInit
    /**
     * Returns an initiliazed instance of About component.
     * @return the initialized component instance
     */
    public Image get_About() {
        if (About == null) {//GEN-END:|39-getter|0|39-preInit
            try {//GEN-BEGIN:|39-getter|1|39-@try
                About = Image.createImage("/Splash.png");
            } catch (java.io.IOException exception) {
                exception.printStackTrace();
            }//GEN-END:|39-getter|1|39-@try
        }//GEN-BEGIN:|39-getter|2|
        return About;
    }
//</editor-fold>//GEN-END:|39-getter|2|



//<editor-fold defaultstate="collapsed" desc=" Generated Method: get_LogoAbout ">//GEN-BEGIN:|41-getter|0|41-preInit
    /**
     * Returns an initiliazed instance of LogoAbout component.
     * @return the initialized component instance
     */
    public Image get_LogoAbout() {
        if (LogoAbout == null) {//GEN-END:|41-getter|0|41-preInit
            try {//GEN-BEGIN:|41-getter|1|41-@try
                LogoAbout = Image.createImage("/about.png");
            } catch (java.io.IOException exception) {
                exception.printStackTrace();
            }//GEN-END:|41-getter|1|41-@try
        }//GEN-BEGIN:|41-getter|2|
        return LogoAbout;
    }
//</editor-fold>//GEN-END:|41-getter|2|



//<editor-fold defaultstate="collapsed" desc=" Generated Method: get_LogoPitch ">//GEN-BEGIN:|43-getter|0|43-preInit
    /**
     * Returns an initiliazed instance of LogoPitch component.
     * @return the initialized component instance
     */
    public Image get_LogoPitch() {
        if (LogoPitch == null) {//GEN-END:|43-getter|0|43-preInit
            try {//GEN-BEGIN:|43-getter|1|43-@try
                LogoPitch = Image.createImage("/pitch.png");
            } catch (java.io.IOException exception) {
                exception.printStackTrace();
            }//GEN-END:|43-getter|1|43-@try
        }//GEN-BEGIN:|43-getter|2|
        return LogoPitch;
    }
//</editor-fold>//GEN-END:|43-getter|2|



//<editor-fold defaultstate="collapsed" desc=" Generated Method: get_okCommand1 ">//GEN-BEGIN:|47-getter|0|47-preInit
    /**
     * Returns an initiliazed instance of okCommand1 component.
     * @return the initialized component instance
     */
    public Command get_okCommand1() {
        if (okCommand1 == null) {//GEN-END:|47-getter|0|47-preInit
            okCommand1 = new Command("Select", Command.OK, 1);//GEN-LINE:|47-getter|1|47-postInit
        }//GEN-BEGIN:|47-getter|2|
        return okCommand1;
    }
    //</editor-fold>//GEN-END:|47-getter|2|

    /**
     * Returns an initiliazed instance of PitchPipes component.
     * @return the initialized component instance
     */
//<editor-fold defaultstate="collapsed" desc=" Generated Method: get_PitchPipes ">//GEN-BEGIN:|49-getter|0|49-preInit
    public List get_PitchPipes() {
        if (PitchPipes == null) {//GEN-END:|49-getter|0|49-preInit
            // Entry indices 0-7 match the cases in DoPitchPipes: four reference notes, then four
            // instruments.
            PitchPipes = new List("Pitch Pipes", List.IMPLICIT, new String[]{"Concert A", "Middle C", "B flat", "E flat", "Violin", "Viola", "Violincello", "Guitar"}, new Image[]{get_LogoTuner(), get_LogoTuner(), get_LogoTuner(), get_LogoTuner(), get_LogoPitch(), get_LogoPitch(), get_LogoPitch(), get_LogoPitch()});//GEN-BEGIN:|49-getter|1|49-postInit
            PitchPipes.addCommand(get_backCommand2());
            PitchPipes.addCommand(get_okCommand2());
            PitchPipes.setCommandListener(this);
            PitchPipes.setSelectedFlags(new boolean[]{false, false, false, false, false, false, false, false});
            PitchPipes.setSelectCommand(get_okCommand2());//GEN-END:|49-getter|1|49-postInit
        }//GEN-BEGIN:|49-getter|2|
        return PitchPipes;
    }
//</editor-fold>//GEN-END:|49-getter|2|



//<editor-fold defaultstate="collapsed" desc=" Generated Method: get_backCommand2 ">//GEN-BEGIN:|51-getter|0|51-preInit
    /**
     * Returns an initiliazed instance of backCommand2 component.
     * @return the initialized component instance
     */
    public Command get_backCommand2() {
        if (backCommand2 == null) {//GEN-END:|51-getter|0|51-preInit
            backCommand2 = new Command("Back", Command.BACK, 1);//GEN-LINE:|51-getter|1|51-postInit
        }//GEN-BEGIN:|51-getter|2|
        return backCommand2;
    }

//</editor-fold>//GEN-END:|51-getter|2|


//<editor-fold defaultstate="collapsed" desc=" Generated Method: get_okCommand2 ">//GEN-BEGIN:|55-getter|0|55-preInit
    /**
     * Returns an initiliazed instance of okCommand2 component.
     * @return the initialized component instance
     */
    public Command get_okCommand2() {
        if (okCommand2 == null) {//GEN-END:|55-getter|0|55-preInit
            okCommand2 = new Command("Select", Command.OK, 1);//GEN-LINE:|55-getter|1|55-postInit
        }//GEN-BEGIN:|55-getter|2|
        return okCommand2;
    }
//</editor-fold>//GEN-END:|55-getter|2|



    /**
     * MIDlet startup.
     */
    public void startApp() {
        // Creates the shared tone player and its ToneControl; StartPlayer and StopPlayer use both.
        // startApp runs again on resume, which keeps the player made at the first start.
        if (player == null) {
            CreatePlayer();
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        // Releases the tone player. exitMIDlet also reaches this through destroyApp(true).
        DestroyPlayer();
    }
    private Display display;
    Font font;
    //The player is created in startApp and closed in destroyApp
    private Player player;
    private ToneControl tc;
    /**
     * Index of the pitch-pipe entry now sounding, or -1 when none is.
     */
    private int playingpipe = -1;

    //GetAllImages Members
    Image flats[] = {null, null, null, null, null, null, null, null};
    Image naturals[] = {null, null, null, null, null, null, null, null};
    Image sharps[] = {null, null, null, null, null, null, null, null};
    /**
     * Digit images 0-9, used by MetronomeCanvas to draw the speed.
     */
    Image numbers[] = {null, null, null, null, null, null, null, null, null, null};
    //keynote Members
    byte keynote[][] = {
        {59, 61, 63, 64, 66, 68, 70, 71},
        {60, 62, 64, 65, 67, 69, 71, 72},
        {61, 63, 65, 66, 68, 70, 72, 73}
    };

    /**
     * Tuner screen. Up and down pick the scale step, left and right pick the accidental, and Play
     * or FIRE sounds that note once.
     */
    public void DoTuner() {
        display = Display.getDisplay(this);
        Canvas canvas = new TunerCanvas(this);
        back = new Command("Back", Command.BACK, 1);
        play = new Command("Play", Command.OK, 1);

        canvas.addCommand(back);
        canvas.addCommand(play);
        canvas.setCommandListener(new CommandListener() {

            public void commandAction(Command c, Displayable d) {
                if (c == play) {
                    // keynote rows are accidental 0 flat, 1 natural, 2 sharp; columns are pitch
                    // 0-7. Values are ToneControl note numbers, where 60 is middle C:
                    // keynote[1][5] = 69 is A, and keynote[0][6] = 70 is B flat.
                    OneNote[PITCHBYTE] = keynote[accidental][pitch];
                    // At OneNote's resolution of 64, a duration of 16 is a quarter note. At tempo
                    // 15 (15 × 4 = 60 beats per minute) that lasts one second, and loop count 1
                    // plays it once.
                    OneNote[DURATIONBYTE] = 16;
                    if (PlayerRunning) {
                        StopPlayer();
                    }
                    StartPlayer(OneNote, 1);
                }
                if (c == back) {
                    StopPlayer();
                    getDisplay().setCurrent(get_Menu());
                }
            }
        });

        display.setCurrent(canvas);
    }
    //Metronome tick notes
    private byte AccentedTick = 105;
    private byte UnaccentedTick = 103;

    public void DoPitchPipes(int pipe) {
        // Recorded before playing so that a second selection of the same entry toggles it off.
        playingpipe = pipe;
        switch (pipe) {
            case 0:
                // 69 is the A above middle C. Duration 64 is a whole note, four seconds at
                // OneNote's tempo, and loop count -1 repeats it until stopped.
                OneNote[PITCHBYTE] = 69;
                OneNote[DURATIONBYTE] = 64;
                StartPlayer(OneNote, -1);
                break;
            case 1:
                OneNote[PITCHBYTE] = 60;
                OneNote[DURATIONBYTE] = 64;
                StartPlayer(OneNote, -1);
                break;
            case 2:
                // 70 is B flat, and 75 is the E flat above it.
                OneNote[PITCHBYTE] = 70;
                OneNote[DURATIONBYTE] = 64;
                StartPlayer(OneNote, -1);
                break;
            case 3:
                OneNote[PITCHBYTE] = 75;
                OneNote[DURATIONBYTE] = 64;
                StartPlayer(OneNote, -1);
                break;
            case 4:
                // Instrument entries open a canvas instead of sounding at once. The letter string
                // needs one character per column of the note table.
                DoStrings("Violin", "GDAE", Violin);
                break;
            case 5:
                DoStrings("Viola", "CGDA", Viola);
                break;
            case 6:
                DoStrings("Violincello", "CGDA", Cello);
                break;
            case 7:
                DoStrings("Guitar", "EADGBE", Guitar);
                break;

        }
    }

    public void DoStrings(final String Instrument, final String Notes, final byte strings[][]) {
        display = Display.getDisplay(this);
        // The tables differ in length (guitar has six strings, the others four), so the index
        // restarts at 0 to stay inside the new table.
        string = 0;
        if (PlayerRunning) {
            StopPlayer();
        }
        // Must be set before the canvas is shown, because StringsCanvas.paint reads maestro.font.
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
        final Canvas canvas = new StringsCanvas(this, strings, Instrument, Notes);
        back = new Command("Back", Command.BACK, 1);
        start = new Command("Start", Command.OK, 1);
        // Start and Stop share the OK slot. Only one of them is on the canvas at a time, swapped
        // on each press here and on FIRE in StringsCanvas.
        stop = new Command("Stop", Command.OK, 1);
        canvas.addCommand(back);
        canvas.addCommand(start);

        canvas.setCommandListener(new CommandListener() {

            public void commandAction(Command c, Displayable d) {
                if (c == start) {
                    canvas.removeCommand(start);
                    // Row 0 holds the notes, indexed by the string the canvas has selected.
                    OneNote[PITCHBYTE] = strings[0][string];
                    OneNote[DURATIONBYTE] = 64;
                    if (PlayerRunning) {
                        StopPlayer();
                    }
                    StartPlayer(OneNote, -1);
                    canvas.addCommand(stop);
                }
                if (c == stop) {
                    canvas.removeCommand(stop);
                    StopPlayer();
                    canvas.addCommand(start);
                }

                if (c == back) {
                    StopPlayer();
                    playingpipe = -1;
                    // Back returns to the pitch-pipe list, not the main menu.
                    getDisplay().setCurrent(get_PitchPipes());
                }
            }
        });
        display.setCurrent(canvas);
    }

    //TunerCanvas Members
    int pitch = 0;

    public void DoMetronome() {
        display = Display.getDisplay(this);
        // Set before the canvas exists, because MetronomeCanvas.paint draws with it.
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD | Font.STYLE_ITALIC, Font.SIZE_LARGE);
        final Canvas canvas = new MetronomeCanvas(this);

        back = new Command("Back", Command.BACK, 1);
        start = new Command("Start", Command.OK, 1);
        stop = new Command("Stop", Command.OK, 1);

        canvas.addCommand(back);
        canvas.addCommand(start);
        canvas.setCommandListener(new CommandListener() {

            public void commandAction(Command c, Displayable d) {
                if (c == start) {
                    canvas.removeCommand(start);
                    StartMetronome();
                    canvas.addCommand(stop);
                }
                if (c == stop) {
                    canvas.removeCommand(stop);
                    StopMetronome();
                    canvas.addCommand(start);
                }

                if (c == back) {
                    StopMetronome();
                    getDisplay().setCurrent(get_Menu());
                }
            }
        });

        display.setCurrent(canvas);
    }

    /**
     * Lowest and highest metronome speed, in beats per minute; MetronomeCanvas keeps speed within
     * them.
     */
    final int MINSPEED = 32;
    final int MAXSPEED = 240;

    /**
     * Fills the note and digit arrays. A missing file leaves a null entry, which TunerCanvas and
     * StringsCanvas skip when drawing.
     */
    private void GetAllImages() {
        flats[0] = GetOneImage("/Cb.png");
        flats[1] = GetOneImage("/Db.png");
        flats[2] = GetOneImage("/Eb.png");
        flats[3] = GetOneImage("/Fb.png");
        flats[4] = GetOneImage("/Gb.png");
        flats[5] = GetOneImage("/Ab.png");
        flats[6] = GetOneImage("/Bb.png");
        flats[7] = GetOneImage("/Cb`.png");

        naturals[0] = GetOneImage("/C.png");
        naturals[1] = GetOneImage("/D.png");
        naturals[2] = GetOneImage("/E.png");
        naturals[3] = GetOneImage("/F.png");
        naturals[4] = GetOneImage("/G.png");
        naturals[5] = GetOneImage("/A.png");
        naturals[6] = GetOneImage("/B.png");
        naturals[7] = GetOneImage("/C`.png");

        sharps[0] = GetOneImage("/C#.png");
        sharps[1] = GetOneImage("/D#.png");
        sharps[2] = GetOneImage("/E#.png");
        sharps[3] = GetOneImage("/F#.png");
        sharps[4] = GetOneImage("/G#.png");
        sharps[5] = GetOneImage("/A#.png");
        sharps[6] = GetOneImage("/B#.png");
        sharps[7] = GetOneImage("/C#`.png");

        numbers[0] = GetOneImage("/0.png");
        numbers[1] = GetOneImage("/1.png");
        numbers[2] = GetOneImage("/2.png");
        numbers[3] = GetOneImage("/3.png");
        numbers[4] = GetOneImage("/4.png");
        numbers[5] = GetOneImage("/5.png");
        numbers[6] = GetOneImage("/6.png");
        numbers[7] = GetOneImage("/7.png");
        numbers[8] = GetOneImage("/8.png");
        numbers[9] = GetOneImage("/9.png");

    }

    /**
     * Returns null instead of throwing when the resource cannot be read.
     */
    public Image GetOneImage(String ImageName) {
        Image image = null;
        try {
            image = Image.createImage(ImageName);
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        return image;
    }
    int speed = 100;
    int beats = 4;

    /**
     * Builds a ToneControl sequence: a header, one block holding a bar of beats clicks with the
     * accented one first, then repeated plays of that block. The whole sequence loops until
     * stopped.
     */
    public void StartMetronome() {

        byte[] sequence = new byte[8 + (beats * 4) + 2 + 18];

        // Tempo counts in units of 4 beats per minute, so speed 100 gives 25 and plays at 100 bpm.
        // Division drops the remainder, so 103 also gives 25. The speed range 32-240 yields 8-60.
        byte Tempo = (byte) (speed / 4);
        // Resolution is 32 pulses per whole note. A click of 1 plus a rest of 7 makes 8/32, a
        // quarter note, so each click falls on one beat at the chosen speed.
        byte Resolution = 32;
        byte Tick = 1;
        byte Rest = 7;
        int n = 0;

        // Codes in order: -2 sets version 1, -3 sets tempo, -4 sets resolution, and -5 opens block
        // 0.
        sequence[n++] = -2;
        sequence[n++] = 1;

        sequence[n++] = -3;
        sequence[n++] = Tempo;

        sequence[n++] = -4;
        sequence[n++] = Resolution;

        sequence[n++] = -5;
        sequence[n++] = 0;

        sequence[n++] = AccentedTick;
        sequence[n++] = Tick;
        // -1 is silence; the rest fills out the beat after the short click.
        sequence[n++] = -1;
        sequence[n++] = Rest;

        for (int b = 1; b < beats; b++) {
            sequence[n++] = UnaccentedTick;
            sequence[n++] = Tick;
            sequence[n++] = -1;
            sequence[n++] = Rest;
        }
        // -6 closes block 0. Each following -7 0 pair plays the block once, so one pass of the
        // sequence holds nine bars.
        sequence[n++] = -6;
        sequence[n++] = 0;

        sequence[n++] = -7;
        sequence[n++] = 0;

        sequence[n++] = -7;
        sequence[n++] = 0;

        sequence[n++] = -7;
        sequence[n++] = 0;

        sequence[n++] = -7;
        sequence[n++] = 0;

        sequence[n++] = -7;
        sequence[n++] = 0;

        sequence[n++] = -7;
        sequence[n++] = 0;

        sequence[n++] = -7;
        sequence[n++] = 0;

        sequence[n++] = -7;
        sequence[n++] = 0;

        sequence[n++] = -7;
        sequence[n++] = 0;

        if (PlayerRunning) {
            StopPlayer();
        }
        // Loop count -1 repeats the whole sequence until StopPlayer is called.
        StartPlayer(sequence, -1);
    }

    public void StopMetronome() {
        StopPlayer();
    }

    private void CreatePlayer() {
        try {
            // Tone device player; its ToneControl is fetched only after realize.
            player = Manager.createPlayer("device://tone");
            player.realize();
            tc = (ToneControl) player.getControl("ToneControl");
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (MediaException ex) {
            ex.printStackTrace();
        }
    }

    private void DestroyPlayer() {
        player.close();
    }

    /**
     * setSequence is allowed only while the player is not prefetched. That is why a running player
     * is stopped and deallocated first (see StopPlayer).
     */
    final void StartPlayer(byte[] sequence, int repeatcount) {
        //sequence: tone sequence to play
        //repeatcount: loop count, -1 loops until stopped
        if (PlayerRunning) {
            StopPlayer();
        }
        try {
            tc.setSequence(sequence);
            player.prefetch();
            // -1 loops without end; the count must be set before start.
            player.setLoopCount(repeatcount);
            player.start();
            // Set only after start succeeds. Any failure is printed and leaves the flag unchanged.
            PlayerRunning = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void StopPlayer() {
        try {
            player.stop();
            // deallocate returns the player to REALIZED, so the next StartPlayer can call
            // setSequence again.
            player.deallocate();
        } catch (MediaException ex) {
            ex.printStackTrace();
        }
        // Cleared even if stop threw.
        PlayerRunning = false;
    }
    //TunerCanvas Members
    int accidental = 1; //0,1,or 2

    //StringsCanvas Members
    int string = 0;

    //The midle C value is 60 (3C)
    //OneNote: tone sequence header followed by one note (byte 6) and its duration (byte 7)
    byte OneNote[] = {-2, 1, -3, 15, -4, 64, 60, 16};
    /**
     * Index names for the OneNote pitch and duration bytes.
     */
    final int PITCHBYTE = 6;
    final int DURATIONBYTE = 7;
    //First row: note of each string; second row: index of its image in naturals
    private byte Violin[][] = {{55, 62, 69, 76}, {4, 1, 5, 2}};
    private byte Viola[][] = {{48, 55, 62, 69}, {0, 4, 1, 5}};
    private byte Cello[][] = {{36, 43, 50, 57}, {0, 4, 1, 5}};
    /**
     * Both rows need as many entries as the instrument's letter string has characters.
     */
    private byte Guitar[][] = {{52, 57, 62, 67, 71, 76}, {2, 5, 1, 4, 6, 2}};

}
