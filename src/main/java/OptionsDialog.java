/*
 * Builds a modal settings dialog with four tabs (Options, Effects, Appearence, Screen) above an
 * Apply/Cancel row, and applies the user's edits to the running viewer. Construction copies the
 * current settings from GLOBALS, and the delay from ControlPanel, into private fields, then builds
 * the controls from those copies. The dialog itself listens for actions, scroll bar, combo box and
 * slider events, and two anonymous listeners handle Transforms, Apply and Cancel. Those handlers
 * only update the copies, switch dependent controls on or off, and enable Apply. Nothing reaches
 * GLOBALS, ControlPanel, DisplayImage or DisplaySlides until Apply runs setVariables. Cancel, or
 * closing the window, hides and disposes the dialog without writing anything back.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OptionsDialog extends JDialog implements ActionListener,
                       AdjustmentListener, ItemListener, ChangeListener {
    /**
     * Each group of controls sits in its own LinePanel, placed with absolute bounds inside
     * optionsPanel or effectsPanel. emptyPanel and emptyPanel2 hold no controls and only fill the
     * space below the groups.
     */
    private LinePanel buttonPanel, renderingPanel, slidePanel, effectsP,
                      transformsPanel, windowPanel, frameRatePanel,
                      thumbPanel, delayPanel, cbPanel, emptyPanel,
                      emptyPanel2;
    /**
     * optionsPanel and effectsPanel use null layouts, so every child needs setBounds. basePanel
     * holds the tab pane and, below it, the button row.
     */
    private JPanel effectsPanel, optionsPanel, basePanel;
    /**
     * Set to 400 and 370 in optionsDialogInit. Every panel size and position below is computed
     * from these two values.
     */
    private int width, height;
    private JRadioButton rbRate5, rbRate15, rbRate25, rbQuality, rbSpeed, rbWindow,
                  rbFrame, rbSlide4, rbSlide5, rbSlide6, rbSlide, rbThumb,
                  rbTransforms;
    private JCheckBox cbFullScreen, cbSaveSettings, cbManuel, cbAuto, cbRandom, cbWrap, cbSync, cbLoad;
    /**
     * Only 5, 15 or 25 can be chosen with the buttons. setVariables divides 255 by this value to
     * get the dissolve step.
     */
    private int frameRate;
    private boolean quality;
    private boolean syncWav;
    private boolean thumb;
    private JButton btnApply;
    private JButton btnClose;
    private GuiColorPanel guiPanel;
    /**
     * Current skin name from GLOBALS. It is passed to GuiColorPanel when the Appearence tab is
     * built.
     */
    private String BGImageName;
    /**
     * Slides per row. Only 4, 5 and 6 have buttons; any other stored value leaves no button
     * selected.
     */
    private int slidesPerRow;
    private JScrollBar delaySlider;
    private JLabel lblDelay;
    /**
     * Auto delay in seconds, taken from the scroll bar, which can only reach 1 to 120.
     */
    private int delayValue;
    private Font textFont, btnFont;
    private Color foreColor, backColor;
    /**
     * The slides-per-row value at open. setVariables compares slidesPerRow against it so that
     * SimplyView.setSlideSize is called only when the count differs.
     */
    private int savedSize;
    /**
     * Border type and colour read from GLOBALS and handed to the SpColorPanel on the Screen tab.
     */
    private String spBorderType;
    private Color spColor;
    private SpColorPanel spColorPanel;
    private JRadioButton rbShadow, rbNoEffects;
    private static JRadioButton rbDissolve;
    /**
     * Set to 2 for Shadow, 3 for Dissolve, 4 for None and 5 for Transforms by the effect handlers.
     */
    private int effects;
    private JCheckBox cbMono;
    /**
     * Working copies of the GLOBALS flags, written back in setVariables. effectsChanged turns true
     * on any effect or Monochrome change, and setVariables then calls reShowImage.
     */
    private boolean mono, effectsChanged, autoLoad, saveSettings,
                    random, autoWindow, autoFullScreen, wrap, 
                    shadow, dissolve;
    /**
     * Index chosen in cbTransforms. Index 0 is the "Transforms" header and is ignored, 1 is
     * "Random", and 2 to 10 are the named transforms.
     */
    private int transIndex;
    private boolean transRandom;
    private JComboBox cbTransforms;
    private boolean transform;
    /**
     * Transform speed from jsAdjust, limited to 1 to 10.
     */
    private int adjustment;
    private JSlider jsAdjust;
    /**
     * Driven by the Manuel Mode and Auto Mode check boxes, which can only be changed in Window
     * mode.
     */
    private boolean screenManuel, screenAuto;
    /**
     * Width of each of the two columns: (400-35)/2 = 182 in integer arithmetic. The left column
     * starts at x=10 and the right at panelWidth+20 = 202, so the right column ends at 384, inside
     * the 395-wide tab content.
     */
    private int panelWidth;
    private JTabbedPane tb;

    /**
     * Constructs the dialog.
     */
    public OptionsDialog(JFrame frame) {
        // The dialog is modal to the owner frame. Resizing is off because every panel is placed
        // with fixed bounds worked out from width and height.
        super(frame, "Options.", true);
        setResizable(false);
        // Any exception thrown while building the controls is reported through
        // SimplyView.sv.errorMessage and not passed to the caller. The dialog is still returned.
        try {
            optionsDialogInit();
        }
        catch (Exception e) {
            SimplyView.sv.errorMessage("Error loading Options Dialog");
        }
    }

    // ***********************  optionsDialogInit()  ****************************
    private void optionsDialogInit() {
        // Set these first: panelWidth and every setBounds call below depend on them.
        width = 400; height = 370;
        delayValue = 1; effects = 0; effectsChanged = false;
        // Example: (400-35)/2 = 365/2 = 182.
        panelWidth = (width-35)/2;
        // Get current rendering setting and set as selected.
        quality = GLOBALS.getQuality();
        // Get current Frame rate and set as selected.
        frameRate = GLOBALS.getFrameRate();
        // Get current Skin and set it as selected.
        BGImageName = GLOBALS.getBGImageName();
        // Get current Slides per row and set as selected.
        slidesPerRow = GLOBALS.getSlidesPerRow();
        // Get current audio sync setting and set as selected.
        syncWav = GLOBALS.getSyncWav();
        // Get current thumbnail setting and set as selected.
        thumb = GLOBALS.getThumbnail();
        // Get current random setting and set as selected.
        random = GLOBALS.getRandom();
        // Remember current slide size to detect a change.
        savedSize = slidesPerRow;
        // Get screen area or panel border type and color for spColorPanel.
        spBorderType = GLOBALS.getSpBorder();
        // The remaining fields are also copied from GLOBALS. The controls are initialised from
        // these copies, and edits change only the copies until Apply.
        spColor = GLOBALS.getSpColor();
        autoLoad = GLOBALS.getAutoLoad();
        autoWindow = GLOBALS.getAutoWindow();
        autoFullScreen = GLOBALS.getAutoFullScreen();
        wrap = GLOBALS.getWrap();
        adjustment = GLOBALS.getTransAdjustment();
        transIndex = GLOBALS.getTransIndex();
        transRandom = GLOBALS.getTransRandom();
        transform = GLOBALS.getTransform();
        shadow = GLOBALS.getShadow();
        dissolve = GLOBALS.getDissolve();
        mono = GLOBALS.getMono();
        saveSettings = GLOBALS.getSaveSettings();
        // Every label, radio button and check box uses these fonts and colours.
        textFont = GLOBALS.TEXTFONT;
        btnFont = GLOBALS.BTNFONT;
        foreColor = GLOBALS.getForeColor();
        backColor = GLOBALS.getBackColor();
        screenManuel = GLOBALS.getScreenManuel();
        screenAuto = GLOBALS.getScreenAuto();
        // ************* options panel ****************
        optionsPanel = new JPanel();
        // 395 by 342 is the content area of a tab inside the 400 by 370 tab pane.
        optionsPanel.setPreferredSize(new Dimension(width-5, height-28));
        optionsPanel.setOpaque(false);
        // With a null layout, each create method must set its panel's bounds. The button panel is
        // created first because GuiColorPanel receives btnApply, and a combo selection made while
        // building the Effects tab enables it.
        optionsPanel.setLayout(null);
        // Button panel.
        createButtonPanel();
        // Create the slides per row panel.
        createSlidesPanel();
        // Create thumbnail panel.
        createThumbPanel();
        // Create the delay panel.
        createDelayPanel();
        // Create the rendering panel.
        createRenderingPanel();
        // Create the Check box panel.
        createCbPanel();
        // Create the Window/Frame panel.
        createWindowPanel();
        // ********************* effects panel ******************
        createEffectsPanel();
        // gui panel
        createGuiPanel();
        // ************ setup dialog *****************
        basePanel = new JPanel();
        // 400 wide and 420 tall: 370 for the tabs plus the 50-pixel button row placed at y=370.
        basePanel.setPreferredSize(new Dimension(width, height+50));
        basePanel.setBackground(backColor);
        basePanel.setLayout(null);
        // Create a Screen Panel.
        spColorPanel = new SpColorPanel(this,
                       width-5, height-28, spBorderType, spColor);
        // Tab indexes run 0 to 3 in this order. Options is shown first.
        tb = new JTabbedPane();
        tb.addTab("Options", null, optionsPanel);
        tb.addTab("Effects", null, effectsPanel);
        tb.addTab("Appearence", null, guiPanel);
        tb.addTab("Screen", null, spColorPanel);
        tb.setSelectedIndex(0);
        // The tab pane fills the top 370 pixels, leaving room below for buttonPanel, whose bounds
        // start at y=height.
        tb.setBounds(0, 0, width, height);
        tb.setBackground(backColor);
        tb.setForeground(foreColor);
        basePanel.add(tb);
        basePanel.add(buttonPanel);
        // pack then sizes the dialog to basePanel's preferred 400 by 420.
        getContentPane().add(basePanel, "North");
        pack();
        // Have to listen for dialog closure.
        addWindowListener(new OptionsDialogWindowListener(this));
        // Apply can be switched on while the controls are built, for example by setSelectedIndex
        // in createTransformsPanel firing itemStateChanged. This line makes the dialog open with
        // nothing pending.
        btnApply.setEnabled(false);
    }

    // *************  createSlidesPanel()  *************
    private void createSlidesPanel() {
        // One group makes the 4, 5 and 6 buttons mutually exclusive.
        ButtonGroup group = new ButtonGroup();
        // **** Slides per row buttons ****
        slidePanel = new LinePanel(panelWidth, 60);
        // With FlowLayout, the 150-pixel label plus 5-pixel gaps takes the first row of the
        // 182-pixel panel, and the three 40-pixel buttons wrap onto the second row.
        slidePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        slidePanel.setBounds(10, 10, panelWidth, 60);

        JLabel messageRow1 = new JLabel("Slides per row", JLabel.CENTER);
        messageRow1.setForeground(foreColor);
        messageRow1.setPreferredSize(new Dimension(150, 20));
        slidePanel.add(messageRow1);

        rbSlide4 = new JRadioButton("4", false);
        rbSlide4.setOpaque(false);
        rbSlide4.setPreferredSize(new Dimension(40, 20));
        // All three buttons report to actionPerformed, which tells them apart by action command.
        rbSlide4.addActionListener(this);
        rbSlide4.setMnemonic('4');
        rbSlide4.setFont(textFont);
        rbSlide4.setForeground(foreColor);
        rbSlide4.setActionCommand("rbSlide4");
        slidePanel.add(rbSlide4);

        rbSlide5 = new JRadioButton("5", false);
        rbSlide5.setOpaque(false);
        rbSlide5.setPreferredSize(new Dimension(40, 20));
        rbSlide5.addActionListener(this);
        rbSlide5.setMnemonic('5');
        rbSlide5.setFont(textFont);
        rbSlide5.setForeground(foreColor);
        rbSlide5.setActionCommand("rbSlide5");
        slidePanel.add(rbSlide5);

        rbSlide6 = new JRadioButton("6", false);
        rbSlide6.setOpaque(false);
        rbSlide6.setPreferredSize(new Dimension(40, 20));
        rbSlide6.addActionListener(this);
        rbSlide6.setMnemonic('6');
        rbSlide6.setFont(textFont);
        rbSlide6.setForeground(foreColor);
        rbSlide6.setActionCommand("rbSlide6");
        slidePanel.add(rbSlide6);

        optionsPanel.add(slidePanel);
        group.add(rbSlide4); group.add(rbSlide5); group.add(rbSlide6);
        // Set slidesPerRow button selected.
        if(slidesPerRow == 4) rbSlide4.setSelected(true);
        if(slidesPerRow == 5) rbSlide5.setSelected(true);
        if(slidesPerRow == 6) rbSlide6.setSelected(true);

        // If a slide display already exists, disable the slides per row controls.
        if(SimplyView.editDss != null || SimplyView.dss != null) {
           rbSlide4.setEnabled(false);
           rbSlide5.setEnabled(false);
           rbSlide6.setEnabled(false);
        }
    }

    // *************  createThumbPanel()  *************
    private void createThumbPanel() {
        // **** Slide or thumbnail panel ****
        thumbPanel = new LinePanel(panelWidth, 60);
        thumbPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        // The left-column groups sit 65 pixels apart: y = 10, 75, 140 and 205, each 60 tall.
        thumbPanel.setBounds(10, 75, panelWidth, 60);

        JLabel messageRow1 = new JLabel("Slide or thumbnail", JLabel.CENTER);
        messageRow1.setForeground(foreColor);
        messageRow1.setPreferredSize(new Dimension(150, 20));
        thumbPanel.add(messageRow1);
        ButtonGroup group = new ButtonGroup();
        rbSlide = new JRadioButton("Slide", false);
        rbSlide.setOpaque(false);
        rbSlide.setPreferredSize(new Dimension(60, 20));
        //add a listener to the radio button
        rbSlide.addActionListener(this);
        rbSlide.setMnemonic('l');
        rbSlide.setFont(textFont);
        rbSlide.setForeground(foreColor);
        rbSlide.setActionCommand("rbSlide");
        thumbPanel.add(rbSlide);

        rbThumb = new JRadioButton("Thumbnail", false);
        rbThumb.setOpaque(false);
        rbThumb.setPreferredSize(new Dimension(80, 20));
        //add a listener to the radio button
        rbThumb.addActionListener(this);
        rbThumb.setMnemonic('t');
        rbThumb.setFont(textFont);
        rbThumb.setForeground(foreColor);
        rbThumb.setActionCommand("rbThumb");
        thumbPanel.add(rbThumb);

        optionsPanel.add(thumbPanel);
        group.add(rbSlide); group.add(rbThumb);
        // Set thumbnail button selected.
        if(thumb == true) rbThumb.setSelected(true);
        else rbSlide.setSelected(true);
    }

    // *************  createDelayPanel()  *************
    private void createDelayPanel() {
        // **** Set delay panel ****
        delayPanel = new LinePanel(panelWidth, 60);
        delayPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5 , 5));
        delayPanel.setBounds(10, 140, panelWidth, 60);

        JLabel messageRow1 = new JLabel("Auto delay(seconds)", JLabel.CENTER);
        messageRow1.setForeground(foreColor);
        messageRow1.setPreferredSize(new Dimension(150, 20));
        delayPanel.add(messageRow1);

        // The delay comes from ControlPanel, not GLOBALS, and setVariables writes it back there.
        delayValue = ControlPanel.getDelay();
        // This label shows the current delay. adjustmentValueChanged updates it while the scroll
        // bar moves.
        lblDelay = new JLabel(""+delayValue, JLabel.CENTER);
        lblDelay.setFont(textFont);
        lblDelay.setForeground(foreColor);
        lblDelay.setPreferredSize(new Dimension(50, 20));
        delayPanel.add(lblDelay);

        // The arguments are value 120, extent 5, minimum 1 and maximum 125. A scroll bar's value
        // can go no higher than maximum minus extent, so the user can pick 1 to 120.
        delaySlider = new JScrollBar(JScrollBar.HORIZONTAL, 120, 5, 1, 125);
        delaySlider.setPreferredSize(new Dimension(80, 20));
        delaySlider.setOpaque(false);
        // The value is set before the listener is added, so the initial value is not handled as a
        // user change and does not enable Apply. The scroll bar model clamps an out-of-range delay
        // into 1 to 120.
        delaySlider.setValue(delayValue);
        delaySlider.addAdjustmentListener(this);
        delayPanel.add(delaySlider);

        optionsPanel.add(delayPanel);
    }

    // *************  createRenderingPanel()  *************
    private void createRenderingPanel() {
        // **** Rendering panel ****
        renderingPanel = new LinePanel(panelWidth, 60);
        renderingPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5 , 5));
        renderingPanel.setBounds(10, 205, panelWidth, 60);

        JLabel messageRow1 = new JLabel("Rendering", JLabel.CENTER);
        messageRow1.setForeground(foreColor);
        messageRow1.setPreferredSize(new Dimension(150, 20));
        renderingPanel.add(messageRow1);
        // **** Quality button ****
        ButtonGroup group = new ButtonGroup();
        // Quality starts selected when quality is true and Speed when it is false, so exactly one
        // is on.
        rbQuality = new JRadioButton("Quality", quality);
        rbQuality.setOpaque(false);
        rbQuality.setPreferredSize(new Dimension(60, 20));
        rbQuality.addActionListener(this);
        rbQuality.setMnemonic('q');
        rbQuality.setFont(textFont);
        rbQuality.setForeground(foreColor);
        rbQuality.setActionCommand("rbQuality");
        renderingPanel.add(rbQuality);

        // **** Speed button ****
        rbSpeed = new JRadioButton("Speed", !quality);
        rbSpeed.setOpaque(false);
        rbSpeed.setPreferredSize(new Dimension(60, 20));
        rbSpeed.addActionListener(this);
        rbSpeed.setMnemonic('p');
        rbSpeed.setFont(textFont);
        rbSpeed.setForeground(foreColor);
        rbSpeed.setActionCommand("rbSpeed");
        renderingPanel.add(rbSpeed);

        optionsPanel.add(renderingPanel);
        group.add(rbQuality); group.add(rbSpeed);
    }

    // *************  createCbPanel()  *************
    private void createCbPanel() {
        // **** Check Box panel ****
        cbPanel = new LinePanel(panelWidth, 140);
        cbPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        // Right column at x=202. It is 140 tall so five check boxes fit one per row.
        cbPanel.setBounds(panelWidth+20, 10, panelWidth, 140);
        // Wrap-around view.
        cbWrap = new JCheckBox(" Continuous view", wrap);
        cbWrap.setOpaque(false);
        cbWrap.setFont(textFont);
        cbWrap.setForeground(foreColor);
        // (400-60)/2 = 170 pixels wide. Each check box is too wide to share a row in the 182-pixel
        // panel, so they stack vertically.
        cbWrap.setPreferredSize(new Dimension((width-60)/2, 20));
        cbWrap.addActionListener(this);
        cbWrap.setActionCommand("cbWrap");
        cbWrap.setMnemonic('o');
        // Load last viewed on startup.
        cbLoad = new JCheckBox(" Load last viewed(on startup)", autoLoad);
        cbLoad.setOpaque(false);
        cbLoad.setFont(textFont);
        cbLoad.setForeground(foreColor);
        cbLoad.setPreferredSize(new Dimension((width-60)/2, 20));
        cbLoad.addActionListener(this);
        cbLoad.setActionCommand("cbLoad");
        cbLoad.setMnemonic('d');
        // Random view.
        cbRandom = new JCheckBox(" Random view(Manuel Mode)", random);
        cbRandom.setOpaque(false);
        cbRandom.setFont(textFont);
        cbRandom.setForeground(foreColor);
        cbRandom.setPreferredSize(new Dimension((width-60)/2, 20));
        cbRandom.addActionListener(this);
        cbRandom.setActionCommand("cbRandom");
        cbRandom.setMnemonic('r');
        // Sync Audio.
        cbSync = new JCheckBox(" Sync. audio messages", syncWav);
        cbSync.setOpaque(false);
        cbSync.setFont(textFont);
        cbSync.setForeground(foreColor);
        cbSync.setPreferredSize(new Dimension((width-60)/2, 20));
        cbSync.addActionListener(this);
        cbSync.setActionCommand("cbSync");
        cbSync.setMnemonic('s');
        // Save settings on exit.
        cbSaveSettings = new JCheckBox(" Save settings(on Exit)", saveSettings);
        cbSaveSettings.setOpaque(false);
        cbSaveSettings.setFont(textFont);
        cbSaveSettings.setForeground(foreColor);
        cbSaveSettings.setPreferredSize(new Dimension((width-60)/2, 20));
        cbSaveSettings.setActionCommand("cbSaveSettings");
        cbSaveSettings.setMnemonic('v');
        // Like the other check boxes, this one reports to actionPerformed, where the matching
        // branch copies its selection into saveSettings.
        cbSaveSettings.addActionListener(this);

        cbPanel.add(cbWrap);
        cbPanel.add(cbLoad);
        cbPanel.add(cbRandom);
        cbPanel.add(cbSync);
        cbPanel.add(cbSaveSettings);
        optionsPanel.add(cbPanel);
    }

    // *************  createWindowPanel()  *************
    private void createWindowPanel() {
        // **** Frame/Window panel ****
        windowPanel = new LinePanel(panelWidth, 110);
        // Null layout: the label, the two radio buttons and the three check boxes are placed with
        // explicit bounds.
        windowPanel.setLayout(null);
        windowPanel.setBounds(panelWidth+20, 155, panelWidth, 110);

        JLabel messageRow1 = new JLabel("Frame/Window view", JLabel.CENTER);
        messageRow1.setForeground(foreColor);
        messageRow1.setPreferredSize(new Dimension((width-40)/2, 20));
        messageRow1.setBounds(5, 5, (width-40)/2, 20);
        windowPanel.add(messageRow1);
        ButtonGroup group = new ButtonGroup();
        rbWindow = new JRadioButton("Window", autoWindow);
        rbWindow.setOpaque(false);
        rbWindow.setPreferredSize(new Dimension(80, 20));
        // Window and Frame sit on the left at y=30 and y=55. The three check boxes sit in a column
        // at x=90, at y=30, 55 and 80.
        rbWindow.setBounds(10, 30, 80, 20);
        //add a listener to the radio button
        rbWindow.addActionListener(this);
        rbWindow.setMnemonic('w');
        rbWindow.setFont(textFont);
        rbWindow.setForeground(foreColor);
        rbWindow.setActionCommand("rbWindow");
        windowPanel.add(rbWindow);

        // Frame starts selected exactly when Window does not, so the pair always opens with one
        // choice.
        rbFrame = new JRadioButton("Frame", !autoWindow);
        rbFrame.setOpaque(false);
        rbFrame.setPreferredSize(new Dimension(80, 20));
        rbFrame.setBounds(10, 55, 80, 20);
        //add a listener to the radio button
        rbFrame.addActionListener(this);
        rbFrame.setMnemonic('f');
        rbFrame.setFont(textFont);
        rbFrame.setForeground(foreColor);
        rbFrame.setActionCommand("rbFrame");
        windowPanel.add(rbFrame);

        group.add(rbWindow);
        group.add(rbFrame);

        // Full Screen View.
        cbFullScreen = new JCheckBox("Full screen", autoFullScreen);
        cbFullScreen.setOpaque(false);
        cbFullScreen.setFont(textFont);
        cbFullScreen.setForeground(foreColor);
        cbFullScreen.setPreferredSize(new Dimension(90, 20));
        cbFullScreen.setBounds(90, 30, 90, 20);
        cbFullScreen.setActionCommand("cbFullScreen");
        cbFullScreen.setMnemonic('u');
        // Full screen, Manuel Mode and Auto Mode start enabled only in Window mode. The rbWindow
        // and rbFrame branches of actionPerformed keep them in step afterwards.
        cbFullScreen.setEnabled(autoWindow);
        cbFullScreen.addActionListener(this);
        windowPanel.add(cbFullScreen);

        // Manuel Mode.
        cbManuel = new JCheckBox("Manuel Mode", screenManuel);
        cbManuel.setOpaque(false);
        cbManuel.setFont(textFont);
        cbManuel.setForeground(foreColor);
        cbManuel.setPreferredSize(new Dimension(90, 20));
        cbManuel.setBounds(90, 55, 90, 20);
        cbManuel.setActionCommand("cbManuel");
        cbManuel.setMnemonic('e');
        cbManuel.setEnabled(autoWindow);
        cbManuel.addActionListener(this);
        windowPanel.add(cbManuel);

        // Auto Mode.
        cbAuto = new JCheckBox("Auto Mode", screenAuto);
        cbAuto.setOpaque(false);
        cbAuto.setFont(textFont);
        cbAuto.setForeground(foreColor);
        cbAuto.setPreferredSize(new Dimension(90, 20));
        cbAuto.setBounds(90, 80, 90, 20);
        cbAuto.setActionCommand("cbAuto");
        cbAuto.setMnemonic('m');
        cbAuto.setEnabled(autoWindow);
        cbAuto.addActionListener(this);
        windowPanel.add(cbAuto);

        optionsPanel.add(windowPanel);

        // **** Empty panel ****
        emptyPanel = new LinePanel(width-25, 60);
        emptyPanel.setLayout(null);
        emptyPanel.setBounds(10, 270, width-25, 60);

        optionsPanel.add(emptyPanel);
    }

    // *************  createEffectsPanel()  *************
    private void createEffectsPanel() {
        // ************* effects panel ******************
        effectsPanel = new JPanel();
        effectsPanel.setPreferredSize(new Dimension(width-5, height-28));
        effectsPanel.setOpaque(false);
        effectsPanel.setLayout(null);
        // Effects panel.
        effectsP = new LinePanel(panelWidth, 165);
        effectsP.setLayout(new FlowLayout(FlowLayout.CENTER, 5 , 5));
        effectsP.setBounds(10, 10, panelWidth, 165);

        JLabel messageRow1 = new JLabel("Effects", JLabel.CENTER);
        messageRow1.setForeground(foreColor);
        messageRow1.setPreferredSize(new Dimension(150, 20));

        // Each effect button starts selected from its stored flag. All four share one ButtonGroup
        // below.
        rbShadow = new JRadioButton("  Shadow", shadow);
        rbShadow.setFont(textFont);
        rbShadow.setForeground(foreColor); 
        rbShadow.setOpaque(false);
        rbShadow.setMnemonic('s');
        rbShadow.setPreferredSize(new Dimension(100, 20));
        // Add a listener to the radio button.
        rbShadow.addActionListener(this);
        rbShadow.setActionCommand("rbShadow");

        rbDissolve = new JRadioButton("  Dissolve", dissolve);
        rbDissolve.setFont(textFont);
        rbDissolve.setForeground(foreColor); 
        rbDissolve.setOpaque(false);
        rbDissolve.setMnemonic('d');
        rbDissolve.setPreferredSize(new Dimension(100, 20));
        //add a listener to the radio button
        rbDissolve.addActionListener(this);
        rbDissolve.setActionCommand("rbDissolve");

        rbTransforms = new JRadioButton("  Transforms", transform);
        rbTransforms.setFont(textFont);
        rbTransforms.setForeground(foreColor); 
        rbTransforms.setOpaque(false);
        rbTransforms.setMnemonic('t');
        rbTransforms.setPreferredSize(new Dimension(100, 20));
        // The action command is set, but this button is not registered with actionPerformed. Its
        // events go only to the anonymous listener below.
        rbTransforms.setActionCommand("rbTransforms");
        //add a listener to the radio button
        rbTransforms.addActionListener( new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            if(rbTransforms.isSelected()) {
               effects = 5;
               effectsChanged = true;
               rbRate5.setEnabled(false);
               rbRate15.setEnabled(false);
               rbRate25.setEnabled(false);
               cbTransforms.setEnabled(true);
               jsAdjust.setEnabled(true);
               spColorPanel.setMount(false);
               shadow = false; dissolve = false;
               // Apply is enabled and transform set true only if a transform was already chosen
               // (transIndex above 0). With transIndex 0, nothing is pending until the user picks
               // an entry, and itemStateChanged then sets transform and enables Apply.
               if(transIndex > 0) {
                  btnApply.setEnabled(true);
                  transform = true;
                  // Set the stored selected item.
                  cbTransforms.setSelectedIndex(transIndex);
               }
            }
          }
        });

        // None starts selected only when none of shadow, dissolve and transform is true.
        boolean setNone = true;
        if(shadow == true || dissolve == true || transform == true)
           setNone = false;
        rbNoEffects = new JRadioButton("  None", setNone);
        rbNoEffects.setFont(textFont);
        rbNoEffects.setForeground(foreColor); 
        rbNoEffects.setOpaque(false);
        rbNoEffects.setMnemonic('n');
        rbNoEffects.setPreferredSize(new Dimension(100, 20));
        //add a listener to the radio button
        rbNoEffects.addActionListener(this);
        rbNoEffects.setActionCommand("rbNoEffects");

        // Shadow, Dissolve, None and Transforms form one group, so selecting one deselects the
        // others.
        ButtonGroup group = new ButtonGroup();
        group.add(rbShadow);
        group.add(rbDissolve);
        group.add(rbNoEffects);
        group.add(rbTransforms);

        // Monochrome is a separate check box outside the group, so it can be combined with any
        // effect.
        cbMono = new JCheckBox("  Monochrome", mono);
        cbMono.setOpaque(false);
        cbMono.setFont(textFont);
        cbMono.setForeground(foreColor); 
        cbMono.setPreferredSize(new Dimension(100, 25));
        cbMono.setActionCommand("cbMono");
        cbMono.setMnemonic('o');
        cbMono.addActionListener(this);

        effectsP.add(messageRow1);
        effectsP.add(rbShadow);
        effectsP.add(rbDissolve);
        effectsP.add(rbTransforms);
        effectsP.add(rbNoEffects);
        effectsP.add(cbMono);
        effectsPanel.add(effectsP);
        // Both panels are built here and then added next to effectsP in the right column.
        createTransformsPanel();
        createFrameRatePanel();
        effectsPanel.add(transformsPanel);
        effectsPanel.add(frameRatePanel);
        // Empty panel.
        emptyPanel2 = new LinePanel(width-25, height-223);
        emptyPanel2.setLayout(null);
        emptyPanel2.setBounds(10, 185, width-25, height-223);
        effectsPanel.add(emptyPanel2);
    }

    // *************  createFrameRatePanel()  *************
    private void createFrameRatePanel() {
        ButtonGroup group = new ButtonGroup();
        // **** Frame panel ****
        frameRatePanel = new LinePanel(panelWidth, 60);
        frameRatePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5 , 5));
        // Right column, top row. The transforms panel sits beneath it at y=75.
        frameRatePanel.setBounds(panelWidth+20, 10, panelWidth, 60);

        JLabel messageRow1 = new JLabel("Dissolve frame rate", JLabel.CENTER);
        messageRow1.setForeground(foreColor);
        messageRow1.setPreferredSize(new Dimension(150, 20));
        frameRatePanel.add(messageRow1);

        // **** Set x5 frame rate button ****
        rbRate5 = new JRadioButton("x5", false);
        rbRate5.setOpaque(false);
        rbRate5.setPreferredSize(new Dimension(40, 20));
        //add a listener to the radio button
        rbRate5.addActionListener(this);
        rbRate5.setActionCommand("rbRate5");
        rbRate5.setMnemonic('x');
        rbRate5.setFont(textFont);
        rbRate5.setForeground(foreColor); 
        frameRatePanel.add(rbRate5);

        // **** Set x15 frame rate button ****
        rbRate15 = new JRadioButton("x15", false);
        rbRate15.setOpaque(false);
        rbRate15.setPreferredSize(new Dimension(40, 20));
        //add a listener to the radio button
        rbRate15.addActionListener(this);
        rbRate15.setActionCommand("rbRate15");
        rbRate15.setMnemonic('1');
        rbRate15.setFont(textFont);
        rbRate15.setForeground(foreColor);          
        frameRatePanel.add(rbRate15);

        // **** Set x25 frame rate button ****
        rbRate25 = new JRadioButton("x25", false);
        rbRate25.setOpaque(false);
        rbRate25.setPreferredSize(new Dimension(40, 20));
        //add a listener to the radio button
        rbRate25.addActionListener(this);
        rbRate25.setActionCommand("rbRate25");
        rbRate25.setMnemonic('2');
        rbRate25.setFont(textFont);
        rbRate25.setForeground(foreColor); 
        frameRatePanel.add(rbRate25);
        group.add(rbRate5);
        group.add(rbRate15);
        group.add(rbRate25);
        // Set frameRate button selected.
        if(frameRate == 5) rbRate5.setSelected(true);
        if(frameRate == 15) rbRate15.setSelected(true);
        if(frameRate == 25) rbRate25.setSelected(true);
        // The rate buttons are usable only while Dissolve is the active effect. The effect
        // handlers switch them on and off afterwards.
        if(dissolve == false) {
           rbRate5.setEnabled(false);
           rbRate15.setEnabled(false);
           rbRate25.setEnabled(false);
        }
    }

    // *************  createTransformsPanel()  *************
    private void createTransformsPanel() {
        // ********************* transforms panel *********************
        transformsPanel = new LinePanel(panelWidth, 100);
        transformsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
        transformsPanel.setBounds(panelWidth+20, 75, panelWidth, 100);
        // **** Transforms combo box ****
        cbTransforms = new JComboBox();
        cbTransforms.setEditable(false);
        // The combo box and slider start enabled only when transforms are the stored effect.
        cbTransforms.setEnabled(transform);
        cbTransforms.setFont(textFont);
        cbTransforms.setBackground(backColor);
        cbTransforms.setForeground(foreColor);
        cbTransforms.setOpaque(false);
        cbTransforms.setPreferredSize(new Dimension(160, 30));
        cbTransforms.addItemListener(this);
        // The order sets the indexes that transIndex stores: 0 "Transforms" (header), 1 "Random",
        // 2 "Diagonal", and so on up to 10 "Lines(left)".
        Vector v = new Vector();
        v.addElement("Transforms");
        v.addElement("Random");
        v.addElement("Diagonal");
        v.addElement("Circle(in)");
        v.addElement("Circle(out)");
        v.addElement("Rectangle(in)");
        v.addElement("Rectangle(out)");
        v.addElement("Lines(down)");
        v.addElement("Lines(up)");
        v.addElement("Lines(right)");
        v.addElement("Lines(left)");
        // Adding the first item to the empty combo box selects index 0 and fires a SELECTED event.
        // itemStateChanged ignores it because the index is below 1.
        for(int i=0; i<v.size(); i++) {
            cbTransforms.addItem(v.elementAt(i));
        }
        transformsPanel.add(cbTransforms);
        // **** Transforms Adjustment slider ****
        jsAdjust = new JSlider(JSlider.HORIZONTAL, 1, 10, adjustment);
        jsAdjust.addChangeListener(this);
        jsAdjust.setOpaque(false);
        jsAdjust.setBackground(backColor);
        jsAdjust.setForeground(foreColor);
        jsAdjust.setMajorTickSpacing(1);
        jsAdjust.setPaintTicks(true);
        jsAdjust.setPaintLabels(true);
        jsAdjust.setPreferredSize(new Dimension(90, 30));
        jsAdjust.setEnabled(transform);
        JLabel fastLabel = new JLabel("Fast", JLabel.CENTER);
        fastLabel.setPreferredSize(new Dimension(30,30));
        fastLabel.setFont(textFont);
        fastLabel.setBackground(backColor);
        fastLabel.setForeground(foreColor);
        JLabel slowLabel = new JLabel("Slow", JLabel.CENTER);
        slowLabel.setPreferredSize(new Dimension(30,30));
        slowLabel.setFont(textFont);
        slowLabel.setBackground(backColor);
        slowLabel.setForeground(foreColor);
        // The labels read Slow, slider, Fast from left to right, so 1 sits at the Slow end and 10
        // at the Fast end.
        transformsPanel.add(slowLabel);
        transformsPanel.add(jsAdjust);
        transformsPanel.add(fastLabel);
        // If transform true then enable controls.
        if(transform) {
           cbTransforms.setEnabled(true);
           // Selecting a stored index fires itemStateChanged, which enables Apply;
           // optionsDialogInit disables it again at the end. transIndex must be between 0 and 10,
           // or setSelectedIndex throws.
           cbTransforms.setSelectedIndex(transIndex);
           jsAdjust.setEnabled(true);
        }
    }

    /**
       Listen for state changes on a JSlider object.
       @param e contains a reference of the object calling this method 
     */
    public void stateChanged(ChangeEvent e) {
        // Only jsAdjust registers this listener, so the cast always holds.
        JSlider slider = (JSlider)e.getSource();
        // The value is read only after the user releases the knob, so one drag produces one
        // update.
        if(slider.getValueIsAdjusting() == false) {
           adjustment = slider.getValue();
           btnApply.setEnabled(true);
       }
    }

    /**
       Process item state changes for combo boxes.
       @param evt contains a reference to the object that generated the event.
     */
    public void itemStateChanged(ItemEvent evt) {
        // Only cbTransforms registers this listener. The check below guards the cast's use rather
        // than the cast itself.
        JComboBox cb = (JComboBox)evt.getSource();
        if(cb == cbTransforms) {
           // Only react to new selection, not deselected selection.
           if(evt.getStateChange() == ItemEvent.SELECTED) {
              // Get the newly selected item index.
              int selected = cbTransforms.getSelectedIndex();
              // If header selected then return without processing.
              if(selected < 1)
                 return;
              // Example: picking index 1 ("Random") gives transRandom true. Picking index 4
              // ("Circle(out)") gives transRandom false and transIndex 4.
              if(selected == 1)
                 transRandom = true;
              else transRandom = false;
              // A combo choice marks transforms as active but does not clear shadow or dissolve.
              // The combo box is only enabled while Transforms is selected or stored.
              transform = true; transIndex = selected;
              btnApply.setEnabled(true);
           }
        }
    }

    // *************  createButtonPanel()  *************
    private void createButtonPanel() {
        // **** Button panel ****
        buttonPanel = new LinePanel(width, 50);
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
        buttonPanel.setPreferredSize(new Dimension(width, 50));
        // Placed at y=height (370), directly under the tab pane inside basePanel.
        buttonPanel.setBounds(0, height, width, 50);
        // Apply button.
        btnApply = new JButton("Apply");
        btnApply.setOpaque(false);
        btnApply.setForeground(foreColor);
        btnApply.setFont(btnFont);
        btnApply.setMnemonic('a');
        // Apply starts disabled and is enabled by every control handler once something changes.
        btnApply.setEnabled(false);
        btnApply.setPreferredSize(new Dimension(80, 30));
        // Apply greys out Close while settings are written. It also renames Cancel to Close,
        // because at least one change has now been committed.
        btnApply.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
                  btnClose.setEnabled(false);
                  btnClose.setText("Close");
                  btnApply.setEnabled(false);
                  // setVariables re-enables Close when it finishes. Apply stays disabled until
                  // another control changes.
                  setVariables();
           }
        });
        // Close button.
        btnClose = new JButton("Cancel");
        btnClose.setOpaque(false);
        btnClose.setForeground(foreColor);
        btnClose.setFont(btnFont);
        btnClose.setMnemonic('c');
        btnClose.setPreferredSize(new Dimension(80, 30));
        btnClose.addActionListener(new ActionListener() {
          // Anonymous inner class so we can listen to the button action
           public void actionPerformed(ActionEvent e) {
                  // Closing hides and disposes the dialog. Any edits not yet applied are dropped.
                  setVisible(false);
                  dispose();
           }
        });

        buttonPanel.add(btnApply);
        buttonPanel.add(btnClose);
    }

    // *************  createGuiPanel()  *************
    private void createGuiPanel() {
        // gui panel.
        guiPanel = new GuiColorPanel(width-5, height-28, BGImageName, btnApply);
    }

    // *************  setVariables()  *************
    private void setVariables() {
        // The wait cursor is shown while settings are pushed, and restored before the skin
        // recolouring below.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        ControlPanel.setDelay(delayValue);
        // Integer division: 5 gives 51, 15 gives 17, 25 gives 10. A higher rate means smaller
        // dissolve steps.
        int transInc = 255/frameRate;
        GLOBALS.setRenHints(quality);
        DisplayImage.setTransInc(transInc);
        GLOBALS.setFrameRate(frameRate);
        // Resizing is requested only when the count differs from the value at open. savedSize
        // itself is left unchanged here.
        if(savedSize != slidesPerRow)
           SimplyView.setSlideSize(slidesPerRow);
        // Set Sync. to audio.
        GLOBALS.setSyncWav(syncWav);
        // Set slide or thumbnail.
        DisplaySlides.setThumbnail(thumb);
        // Thumbnail mode is written both to DisplaySlides and to GLOBALS. Several settings below
        // are likewise pushed both to GLOBALS and directly to ControlPanel or DisplayImage.
        GLOBALS.setThumbnail(thumb);
        GLOBALS.setAutoLoad(autoLoad);
        GLOBALS.setRandom(random);
        GLOBALS.setAutoWindow(autoWindow);
        ControlPanel.setAutoWindow(autoWindow);
        GLOBALS.setAutoFullScreen(autoFullScreen);
        GLOBALS.setScreenAuto(screenAuto);
        GLOBALS.setScreenManuel(screenManuel);
        GLOBALS.setWrap(wrap);
        GLOBALS.setMono(mono);
        DisplayImage.setMono(mono);
        ControlPanel.setWrap(wrap);
        GLOBALS.setSaveSettings(saveSettings);
        DisplayImage.setShadow(shadow);
        GLOBALS.setShadow(shadow);
        GLOBALS.setDissolve(dissolve);
        ControlPanel.setDissolve(dissolve);
        ControlPanel.setTransform(transform);
        GLOBALS.setTransform(transform);
        GLOBALS.setTransAdjustment(adjustment);
        GLOBALS.setTransIndex(transIndex);
        GLOBALS.setTransRandom(transRandom);
        // Called after the auto-window and full-screen flags are stored, so ControlPanel sizes the
        // screen window from the new values.
        ControlPanel.setScreenWindowSize();

        // Both checks run on every Apply, one after the other. changed decides whether the dialog
        // recolours itself, and borderChanged, together with effectsChanged, decides whether to
        // redisplay the image.
        boolean changed = guiPanel.checkSkin();
        boolean borderChanged = spColorPanel.checkBorders();
        // If effects has changed or borders has changed
        // then reshow the image.
        if(effectsChanged || borderChanged)
            SimplyView.cp.reShowImage();

        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // Close is re-enabled here, undoing the disable in the Apply handler.
        btnClose.setEnabled(true);

        // After a skin change the colours are read back from GLOBALS and reapplied to the dialog's
        // own panels, the combo box and slider, and the tab pane, followed by a repaint.
        if(changed == true) {
           // Reset the backColor and foreColor.
           backColor = GLOBALS.getBackColor();
           foreColor = GLOBALS.getForeColor();
           // Set the panels' background to backColor.
           basePanel.setBackground(backColor);
           effectsPanel.setBackground(backColor);  
           optionsPanel.setBackground(backColor);   
           guiPanel.setBackground(backColor);
           spColorPanel.setBackground(backColor);
           jsAdjust.setBackground(backColor);
           cbTransforms.setBackground(backColor);
           // Set tabpane color.
           tb.setBackground(backColor);         
           repaint();
        }
    }

    /**
     * Tracks the delay scroll bar. The label follows the value, and Apply becomes available.
     */
    public void adjustmentValueChanged(AdjustmentEvent evt) {
        JScrollBar scrollTemp = (JScrollBar)evt.getSource();
        // Only delaySlider registers this listener. The check restricts the update to it.
        if(scrollTemp == delaySlider) {
           delayValue = delaySlider.getValue();
           lblDelay.setText(""+delayValue);
           btnApply.setEnabled(true);
        }
    }

    /**
       Listens for action events from the rb and checkbox controls.
       @param e contains a reference to the object generating the event
     */
    public void actionPerformed(ActionEvent e) {
        // Dispatches on the action command set on each control. Radio branches act only when their
        // button is now selected, and check box branches copy the box's state into the matching
        // field.
        String cmd = e.getActionCommand();

        if(cmd.equals("rbRate5")) {
           if(rbRate5.isSelected() == true) frameRate = 5;
        }
        else if(cmd.equals("rbRate15")) {
           if(rbRate15.isSelected() == true) frameRate = 15;
        }
        else if(cmd.equals("rbRate25")) {
           if(rbRate25.isSelected() == true) frameRate = 25;
        }
        else if(cmd.equals("rbQuality")) {
           if(rbQuality.isSelected() == true) quality = true;
        }
        else if(cmd.equals("rbSpeed")) {
           if(rbSpeed.isSelected() == true) quality = false;
        }
        else if(cmd.equals("rbSlide4")) {
           if(rbSlide4.isSelected() == true) slidesPerRow = 4;
        }
        else if(cmd.equals("rbSlide5")) {
           if(rbSlide5.isSelected() == true) slidesPerRow = 5;
        }
        else if(cmd.equals("rbSlide6")) {
           if(rbSlide6.isSelected() == true) slidesPerRow = 6;
        }
        else if(cmd.equals("rbSlide")) {
           if(rbSlide.isSelected() == true) thumb = false;
        }
        else if(cmd.equals("rbThumb")) {
           if(rbThumb.isSelected() == true) thumb = true;
        }
        else if(cmd.equals("rbShadow")) {
           // Shadow turns off the frame-rate buttons and the transform controls, clears the Screen
           // tab mount, and leaves shadow as the only active effect flag.
           if(rbShadow.isSelected() == true) {
              effects = 2; effectsChanged = true;
              rbRate5.setEnabled(false);
              rbRate15.setEnabled(false);
              rbRate25.setEnabled(false);
              cbTransforms.setEnabled(false);
              jsAdjust.setEnabled(false);
              spColorPanel.setMount(false);
              shadow = true; dissolve = false; transform = false;
      	   }
        }
        else if(cmd.equals("rbDissolve")) {
           // Dissolve is the only effect that enables the frame-rate buttons. The else branch
           // turns them off again whenever this event arrives with Dissolve unselected.
           if(rbDissolve.isSelected() == true) {
              effects = 3; effectsChanged = true;
              rbRate5.setEnabled(true);
              rbRate15.setEnabled(true);
              rbRate25.setEnabled(true);
              cbTransforms.setEnabled(false);
              jsAdjust.setEnabled(false);
              spColorPanel.setMount(false);
              shadow = false; dissolve = true; transform = false;
      	   }
           else {
              rbRate5.setEnabled(false);
              rbRate15.setEnabled(false);
              rbRate25.setEnabled(false);
           }
        }
        else if(cmd.equals("rbNoEffects")) {
           // None is the only effect that sets the Screen tab mount to true. setNone repeats this
           // branch for programmatic use.
           if(rbNoEffects.isSelected() == true) {
              effects = 4; effectsChanged = true;
              rbRate5.setEnabled(false);
              rbRate15.setEnabled(false);
              rbRate25.setEnabled(false);
              cbTransforms.setEnabled(false);
              jsAdjust.setEnabled(false);
              spColorPanel.setMount(true);
              shadow = false; dissolve = false; transform = false;
      	   }
        }
        else if(cmd.equals("cbLoad")) {
            // Each check box branch copies its selection into the matching working flag. Both
            // outcomes are covered, so the flag always matches the box.
            if(cbLoad.isSelected() == true)
               autoLoad = true;
            else if(cbLoad.isSelected() == false)
               autoLoad = false;
        }
        else if(cmd.equals("cbRandom")) {
            if(cbRandom.isSelected() == true)
               random = true;
            else if(cbRandom.isSelected() == false)
               random = false;
        }
        else if(cmd.equals("rbWindow")) {
           // Window mode enables Full screen, Manuel Mode and Auto Mode. Frame mode below disables
           // them without changing their stored values.
           if(rbWindow.isSelected() == true) {
              autoWindow = true;
              cbFullScreen.setEnabled(autoWindow);
              cbManuel.setEnabled(autoWindow);
              cbAuto.setEnabled(autoWindow);
           }
        }
        else if(cmd.equals("rbFrame")) {
           if(rbFrame.isSelected() == true) {
              autoWindow = false;
              cbFullScreen.setEnabled(autoWindow);
              cbManuel.setEnabled(autoWindow);
              cbAuto.setEnabled(autoWindow);
           }
        }
        else if(cmd.equals("cbWrap")) {
            if(cbWrap.isSelected() == true)
               wrap = true;
            else if(cbWrap.isSelected() == false)
               wrap = false;
        }
        else if(cmd.equals("cbSync")) {
            if(cbSync.isSelected() == true)
               syncWav = true;
            else if(cbSync.isSelected() == false)
               syncWav = false;
        }
        else if(cmd.equals("cbMono")) {
            // Monochrome counts as an effect change, so Apply redisplays the image even if no
            // effect button changed.
            if(cbMono.isSelected() == true) {
               mono = true; effectsChanged = true;
            }
            else if(cbMono.isSelected() == false) {
               mono = false; effectsChanged = true;
            }
        }
        else if(cmd.equals("cbAuto")) {
            if(cbAuto.isSelected() == true)
               screenAuto = true;
            else if(cbAuto.isSelected() == false)
               screenAuto = false;
        }
        else if(cmd.equals("cbManuel")) {
            if(cbManuel.isSelected() == true)
               screenManuel = true;
            else if(cbManuel.isSelected() == false)
               screenManuel = false;
        }
        else if(cmd.equals("cbFullScreen")) {
            if(cbFullScreen.isSelected() == true)
               autoFullScreen = true;
            else if(cbFullScreen.isSelected() == false)
               autoFullScreen = false;
        }
        else if(cmd.equals("cbSaveSettings")) {
            if(cbSaveSettings.isSelected() == true)
               saveSettings = true;
            else if(cbSaveSettings.isSelected() == false)
               saveSettings = false;
        }

        // Reached for every command handled here, including one that matched no branch, so any
        // control action leaves Apply enabled.
        btnApply.setEnabled(true);
    }

    // *************  setApply()  *************
    void setApply(boolean state) { btnApply.setEnabled(state); }

    // *************  setNone()  *************
    // Selects no effects and disables the effect controls.
    void setNone(boolean state) {
        // Only true does anything; false leaves the current effect as it is.
        if(state == true) {
           // setSelected does not fire an ActionEvent, so the body repeats the None branch of
           // actionPerformed: it clears the effect flags, disables the effect controls and sets
           // the Screen mount.
           rbNoEffects.setSelected(state);
           effects = 4; effectsChanged = true;
           rbRate5.setEnabled(false);
           rbRate15.setEnabled(false);
           rbRate25.setEnabled(false);
           cbTransforms.setEnabled(false);
           jsAdjust.setEnabled(false);
           spColorPanel.setMount(true);
           shadow = false; dissolve = false; transform = false;
        }
    }
}
