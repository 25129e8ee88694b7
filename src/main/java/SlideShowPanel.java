/*
 * Keeps an editable slide show as ProfileSlides components laid out on page panels of printer-page
 * height inside a scroll pane, starting from one empty page. Slides live in three parallel
 * vectors: components, captions and internal names. addSlide appends to the last page and opens a
 * new one when it is full, while removeSlide and moveSlide change the vectors and then let
 * resetSlides refill every page in order. Each change reports edited and saved state back to the
 * owning DisplaySlideShow. saveSlideShow asks for a name and confirms overwriting an existing .lst
 * file in the profiles folder, and saveFile hands the names and captions to SaveFile and updates
 * the profile lists.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

class SlideShowPanel extends JPanel
{
	ScrollPanel scrollPanel;
	ProfileSlides slide;

	private int width;
	private int height;
	private int portWidth;
	private int panelHeight;

	private JPanel basePanel;

	private int slideSize;
	private int totalSlides;

	/**
	 * showingSlides is static, set and read through the static accessors, and so shared by every
	 * instance.
	 */
	private static boolean showingSlides;
	private static int addedSlides;

	private String profilesFolder;

	private int newPanels;
	private int numberOfSlides;
	private int numberOfPanels;
	private int maxPerPanel;

	/**
	 * vSlides, vCaptions and vFIN stay in the same order; every add, remove and move changes all
	 * three at the same index.
	 */
	Vector vSlides;
	Vector vScrollPanel;
	Vector vCaptions;
	Vector vFIN;  // FULL IN NAME (INTERNAL NAME)

	private int vSize;
	private String caption;

	private DisplaySlideShow dss;

	private static Color backColor;
	
	private JScrollPane sp;;

	private static final int MARGIN = 1;

	private int slidePerRow;
	private String description;
	private String title;
	/**
	 * Holds the last removed slide for restoreSlide; a later removal replaces it.
	 */
	private ProfileSlides removedSlide;

	// constructors section

	public SlideShowPanel( DisplaySlideShow dss, int Width, int Height, String title, String description ) {
		// Setup errors are reported through dss.errorMessage instead of being thrown.
		this.dss = dss;
		this.width = Width;
		this.height = Height;
		this.title = title;
		this.description = description;
		try{
			slideShowPanelInit();
		}
		catch( Exception e ) {
			dss.errorMessage( "Error displaying slides. {SSP1}" );
		}
	}

	/**
	 * Starts with one empty page in basePanel, so addSlide has a last page to fill.
	 */
	private void slideShowPanelInit() throws Exception
	{
		setSize( width, height );
		setLayout( null );

		profilesFolder = GLOBALS.getProfilesDir();
		backColor = GLOBALS.getBackColor();
		removedSlide = null;
		setBackground( backColor );
		PrinterJob pj = PrinterJob.getPrinterJob();
		PageFormat pf = pj.defaultPage();
		int paperHeight = (int)pf.getHeight();
		portWidth = width - 20;
		slidePerRow = GLOBALS.getSlidesPerRow();
		slideSize = GLOBALS.getSlideSize();
		// rows of slides that fit on one printed page
		int rows = ( ( paperHeight - 10 ) /
						( slideSize + 1 ) ) - 1;
		// Example: a page 842 high and slideSize 80 give rows = 832/81 - 1 = 9 and panelHeight =
		// 81 * 9 + 1 = 730. With 5 slides per row, maxPerPanel is 45.
		panelHeight = ( ( slideSize + 1 ) * rows ) + 1;
		maxPerPanel = ( slidePerRow * rows );
		numberOfSlides = 0;
		numberOfPanels = 1;
		caption = "??????";
		vSize = 0;
		vSlides = new Vector();
		vScrollPanel = new Vector();
		vCaptions = new Vector();
		vFIN = new Vector();
		basePanel = new JPanel();
		basePanel.setLayout( new FlowLayout( FlowLayout.CENTER, 0, 2 ) );

		// The extra 2 pixels per page match basePanel's FlowLayout vertical gap.
		basePanel.setPreferredSize( new Dimension( portWidth, 0 + panelHeight + 2 ) );
 		basePanel.setBackground( Color.black );
		scrollPanel = new ScrollPanel( this, portWidth, panelHeight );
		scrollPanel.setPreferredSize( new Dimension( portWidth, panelHeight ) );
		vScrollPanel.addElement( scrollPanel );
		basePanel.add( scrollPanel );

		sp = new JScrollPane( basePanel );
		sp.setPreferredSize( new Dimension( width, height ) );
		sp.setBounds( 0, 0, width, height );
		add( sp );
	}

	public Dimension getPreferredSize()
	{
		return new Dimension( width, height );
    }

	void addSlide( String imageName, String fullImageName, BufferedImage img, String caption, boolean defaultImage )
	{
		// ADD NEW PANEL TO VECTOR IF NEEDED
		if( numberOfSlides / maxPerPanel >= numberOfPanels ) {
			// Example: with 45 per page and one page, the 46th slide sees 45/45 = 1 >= 1 and gets
			// page 2.
			numberOfPanels++;
			scrollPanel = new ScrollPanel( this, portWidth, panelHeight );
			scrollPanel.setPreferredSize( new Dimension( portWidth, panelHeight ) );
			vScrollPanel.addElement( scrollPanel );
			basePanel.setPreferredSize( new Dimension( portWidth, panelHeight * numberOfPanels + ( 2 * numberOfPanels ) ) );
 			basePanel.add( scrollPanel );
			basePanel.validate();
			basePanel.repaint();
			sp.validate();
			sp.repaint();
		}

		// ADD NEW IMAGE
		if( caption == null || caption.equals( "??????" ) )
			this.caption = "??????";
		else
			this.caption = caption;
		// The slide's position is its index before the count grows, so a new slide always goes to
		// the end of the show and onto the last page.
		slide = new ProfileSlides( numberOfSlides, slideSize, imageName, fullImageName, img, this.caption, description, defaultImage );
		vSlides.addElement( slide );
		vCaptions.addElement( this.caption );
		vFIN.addElement( fullImageName );

		( ( ScrollPanel )vScrollPanel.elementAt( numberOfPanels - 1 ) ).add( slide );
		( ( ScrollPanel )vScrollPanel.elementAt( numberOfPanels - 1 ) ).validate();
		( ( ScrollPanel )vScrollPanel.elementAt( numberOfPanels - 1 ) ).repaint();
		numberOfSlides++;
		// Save and print become available with the first slide; every addition marks the show
		// edited and unsaved.
		if( numberOfSlides == 1 ) {
			dss.setSave( true );
			dss.setPrint( true );
		}
		dss.setSavedShow( false );
		dss.setEdited( true );
	}

	void removeSlide( int slideNumber ) {
		// The slide leaves all three vectors before the pages are refilled, and its image name
		// goes to dss so the removal can be undone through restoreSlide.
		removedSlide = ( ProfileSlides )vSlides.elementAt( slideNumber );
		vSlides.removeElementAt( slideNumber );
		vCaptions.removeElementAt( slideNumber );
		vFIN.removeElementAt( slideNumber );
		resetSlides();
		dss.setUndoSlide( removedSlide.getImageName() );
	}

	void restoreSlide() {
		if( removedSlide != null ) {
			// The restored slide is appended through addSlide, so it returns at the end of the
			// show, not at its former index.
			String imageName = removedSlide.getImageName();
			String fullImageName = removedSlide.getFullImageName();
			String caption = removedSlide.getCaption();
			addSlide( imageName, fullImageName, removedSlide.getImage(),
			          caption, removedSlide.getDefaultImage() );
		}
	}

	/**
	 * The five vectors are read in parallel up to imageNames.size(), so each must be at least that
	 * long.
	 */
	void addSlides( Vector imageNames, Vector fullImageNames, Vector images,
                    Vector captions, Vector defaultImages )
	{
		boolean isDefaultImage;
		for( int x = 0; x < imageNames.size(); x++ )
		{
			isDefaultImage = ( ( Boolean )defaultImages.elementAt( x ) ).booleanValue();
			addSlide( ( String )imageNames.elementAt( x ), ( String )fullImageNames.elementAt( x ),
					  ( BufferedImage )images.elementAt( x ), ( String )captions.elementAt( x ), isDefaultImage );
		}
	}

	/**
	 * indxTo is an index in the list after the slide is taken out: moving 0 to 2 in A B C D gives
	 * B C A D. The slide and caption fields serve as scratch values here.
	 */
	void moveSlide( int indxFrom, int indxTo ) {
		slide = ( ProfileSlides )vSlides.elementAt( indxFrom );
		caption = ( String )vCaptions.elementAt( indxFrom );
		String fin = ( String )vFIN.elementAt( indxFrom );

		vSlides.removeElementAt( indxFrom );
		vCaptions.removeElementAt( indxFrom );
		vFIN.removeElementAt( indxFrom );

		vSlides.insertElementAt( slide, indxTo );
		vCaptions.insertElementAt( caption, indxTo );
		vFIN.insertElementAt( fin, indxTo );

		resetSlides();
	}

	/**
	 * Refills the pages in vector order, with up to maxPerPanel slides each, and renumbers every
	 * slide to its index. Pages left empty are then removed, and the show is marked edited and
	 * unsaved.
	 */
	private void resetSlides() {

		for( int i = 0; i < numberOfPanels; i++ )
			( ( ScrollPanel )vScrollPanel.elementAt( i ) ).removeAll();
		int div = maxPerPanel;
		int n = 0;
		numberOfSlides = vSlides.size();
		// Example: 45 slides left at 45 per page on 2 pages give 44/45 = 0 < 1, so page 2 is
		// dropped.
		if( ( ( numberOfSlides - 1 ) / maxPerPanel ) < numberOfPanels - 1 ) {
			basePanel.remove( ( ScrollPanel )vScrollPanel.elementAt( numberOfPanels - 1 ) );
			vScrollPanel.removeElementAt( numberOfPanels -1 );
			numberOfPanels = vScrollPanel.size();
		}
		for( int i = 0; i < numberOfPanels; i++ ) {
			int count = 0;
			while( count < div &&
				   n < numberOfSlides ) {
				( ( ScrollPanel )vScrollPanel.elementAt( i ) ).add( ( ProfileSlides )vSlides.elementAt( n ) );
				( ( ScrollPanel )vScrollPanel.elementAt( i ) ).validate();
				( ( ProfileSlides )vSlides.elementAt( n ) ).slide.setSlidePosition( n );
				count++;
				n++;
			}
		}
		for( int i = 0; i < numberOfPanels; i++ ) {
			if( ( ( ScrollPanel )vScrollPanel.elementAt( i ) ).getComponentCount() <= 0 ) {
				basePanel.remove( ( ScrollPanel )vScrollPanel.elementAt( i ) );
				vScrollPanel.removeElementAt( i );
			}
		}
		numberOfPanels = vScrollPanel.size();
		basePanel.setPreferredSize( new Dimension( portWidth, panelHeight * numberOfPanels ) );
 		basePanel.validate();
		sp.validate();
		sp.repaint();
		dss.setSavedShow( false );
		dss.setEdited( true );
	}

	void clearSlides() {
		// With no slide, nothing is removed, but the save and print flags below are still set.
		// Every page is taken off basePanel, so the next slide added starts page 1 again.
		if( numberOfSlides > 0 ) {
			for( int i = 0; i < numberOfPanels; i++ ) {
				( ( ScrollPanel )vScrollPanel.elementAt( i ) ).removeAll();
				( ( ScrollPanel )vScrollPanel.elementAt( i ) ).validate();
				( ( ScrollPanel )vScrollPanel.elementAt( i ) ).repaint();
			}
			numberOfSlides = 0;
			numberOfPanels = 0;
			basePanel.removeAll();
			basePanel.repaint();
			vSlides.removeAllElements();
			vScrollPanel.removeAllElements();
			vCaptions.removeAllElements();
			vFIN.removeAllElements();
		}
		dss.setSavedShow( true );
		dss.setPrint( false );
		dss.setEdited( true );
	}

	int getNumber() {
		return numberOfSlides;
	}

	String getDescription() {
		return description;
	}

	/**
	 * Runs only with more than one slide. The name dialog is centred over dss, and a null or empty
	 * name ends the save. An existing name.lst in the profiles folder needs confirmation; a new
	 * name is saved as a new show.
	 */
	void saveSlideShow() {
		boolean again = false;
		if( numberOfSlides > 1 ) {
			String title = "Save " + description;
			GetFileNameDialog getFnd = new GetFileNameDialog( dss, title,
							"New " + description + ": ", "" );
			Dimension d = dss.getSize();
  			Dimension dd = getFnd.getSize();
			Point p = dss.getLocation();
			getFnd.setLocation( ( d.width - dd.width ) / 2 + p.x,
								( d.height - dd.height ) / 2 + p.y );
			getFnd.setVisible( true );
			String userName = getFnd.getString();
			if( userName != null && userName.length() > 0 ) {
				String path = profilesFolder + File.separator + userName + ".lst";
				File check = new File( path );
				if( check.exists() ) {
					String message = "Title " + userName + " already exists, overwrite?";
					ResponceDialog err = new ResponceDialog( dss, "Overwrite " + description + "?", message );
					err.setTitle( "WARNING" );
					dd = err.getSize();
					err.setLocation( ( d.width - dd.width ) / 2 + p.x, ( d.height - dd.height ) / 2 + p.y );
					err.setVisible( true );
					// Yes overwrites, No asks for another name once this dialog closes, and
					// Cancel cancels.
					int edit = err.getResponce();
					// Overwriting passes newShow false, so the existing profile entry is refreshed
					// instead of a new one being added.
					if( edit == ResponceDialog.R_YES ) {  // OK OVER WRITE
						saveFile( userName, description, false );
					}
					else  if( edit == ResponceDialog.R_NO )  // NO GET ANOTHER NAME
						again = true;
					else if( edit == ResponceDialog.R_CANCEL ) // CANCEL
						return;
					err  = null;
				}
				else
					saveFile( userName, description, true );
			}
			getFnd = null;
		}
		// Asking again recurses once per No answer and shows a fresh name dialog.
		if( again )
			saveSlideShow();
	}

	/**
	 * The path is built as in saveSlideShow. SaveFile receives the internal names and captions,
	 * and dss is told the show is saved under title.
	 */
	void saveFile( String title, String description, boolean newShow  ) {
		if( title == null ) return;
		if( title != null  ) {
			// CREATE SaveFile INSTANCE
			String path = profilesFolder + File.separator + title + ".lst";
			SaveFile sFile = new SaveFile( path,
										   vFIN, vCaptions );
			dss.setNameIsSaved( true, title, description );

			// UPDATE PROFILES PANELS
			if( newShow ) {
				// A new show gets a Profile stamped with the current time in milliseconds and the
				// slide count, added to both the profile list and the export panel; an overwritten
				// one only has its count reset in the profile list.
				long d = System.currentTimeMillis();
				Profile newProfile = new Profile( title, d, description, vFIN.size() );
				RecentManager.imageLoader.profileList.addNewProfile( newProfile );
				RecentManager.imageLoader.exportPanel.addNewProfile( newProfile );
				newProfile = null;
			}
			else
				RecentManager.imageLoader.profileList.resetProfiles( title, vFIN.size() );

			sFile = null;
		}
	}

	static boolean getShowingSlides() {
		return showingSlides;
	}

	Vector getSlidePanels() {
		return vScrollPanel;
	}

	/**
	 * Keeps vCaptions and the slide component in step and marks the show edited and unsaved; a
	 * null caption becomes the placeholder.
	 */
	void setCaption( String caption, int slideNumber ) {
		if( caption == null )
			caption = "??????";
		vCaptions.setElementAt( caption, slideNumber );
		( ( ProfileSlides )vSlides.elementAt( slideNumber ) ).setCaption( caption );
		dss.setEdited( true );
		dss.setSavedShow( false );
	}

	static void setShowingSlides( boolean isShowingSlides ) {
		showingSlides = isShowingSlides;
	}

	/**
	 * Recolours every slide; with no slides nothing changes.
	 */
	void setSlideColor( Color b ) {
		if( vSlides.size() > 0 ) {
			for( int x = 0; x < vSlides.size(); x++ ) {
				( ( ProfileSlides )vSlides.elementAt( x ) ).setSlideColor( b );
			}
		}
	}

	/**
	 * One page: a fixed preferred size with a left-aligned FlowLayout using 1-pixel gaps, and
	 * super(false) turns double buffering off.
	 */
	static class ScrollPanel extends JPanel {
		private int pWidth;
		private int pHeight;
		private final SlideShowPanel owner;
		
		public ScrollPanel( SlideShowPanel owner, int width, int height ) {
			super( false );
			this.owner = owner;
			pWidth = width;
			pHeight = height;
			setLayout( new FlowLayout( FlowLayout.LEFT, 1, 1 ) );
			setSize( pWidth, pHeight );
			setBounds( 0, 0, pWidth, pHeight );
			setBackground( Color.white );
		}
		public Dimension getPreferredSize() {
			return new Dimension( pWidth, pHeight );
		}
	}
}
