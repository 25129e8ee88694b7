/*
 * Lays out a list of images as thumbnail slides grouped into page panels whose height comes from
 * the default printer page. setImages stores parallel vectors of images, names, captions and
 * default flags, and slideUpdate splits them into ScrollPanel pages stacked in basePanel inside a
 * scroll pane. slideUpdate then installs this panel centred in SimplyView.sp and updates the
 * control and status state. After that, removeSlide reflows the pages through resetSlides, and
 * addNewImage appends to the last page, opening a new one when it is full. width, height,
 * portWidth, panelHeight and slideSize are static, so all instances share them.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

class SlidePanel extends JPanel {
	ScrollPanel scrollPanel;

	/**
	 * Because these are static, a second SlidePanel or a call to setNewSize changes the size that
	 * every instance reports from getPreferredSize.
	 */
	private static int width;
	private static int height;
	private static int portWidth;
	private static int panelHeight;
	private JPanel basePanel;
	private static int slideSize;

	private int numberOfPanels;
	private int slidesPerPanel;
	private int paperHeight;

	/**
	 * vImages, vIN, vFIN, vCaptions and vDefaultImages are parallel: index i of each describes the
	 * same input image, as slideUpdate reads them.
	 */
	private Vector vImages;
	private Vector vIN;	// INSIDE NAMES
	private Vector vFIN; 	// FULL INSIDE NAMES
	private Vector vCaptions;
	private Vector vDefaultImages;

	private int spNumber;

	private boolean slidesLoaded;

	private JScrollPane sp;

	/**
	 * max is the exclusive end of the slide index range the current page may take during
	 * slideUpdate; it grows by slidesPerPanel for each further page.
	 */
	private int max;
    /**
     * vSlides holds only the DisplaySlides actually built, so once a null image is skipped its
     * indexes no longer line up with the input vectors.
     */
    Vector vSlides;
    Vector vScrollPanel;
	private int pNumber;
	private int numSlides;

	private Color backColor;
	
	private String fileName;
	private String[] fullNames;

	private static final int MARGIN = 1;
	private int slidePerRow;

	/**
	 * super(false) turns off double buffering; any exception from setup is reported through
	 * SimplyView.sv.errorMessage instead of being thrown.
	 */
	public SlidePanel( int spNumber, int width, int height ) {
		super( false );
		this.width = width;
		this.height = height;
		this.spNumber = spNumber;
		try {
			slidePanelInit();
		}
		catch( Exception e ) {
			SimplyView.sv.errorMessage( "Error displaying slides a." );
		}
	}

	/**
	 * The default printer page height drives the page layout in slideUpdate, and portWidth is 20
	 * pixels narrower than the panel itself.
	 */
	private void slidePanelInit() throws Exception {
		setSize( width, height );
		setLayout( null );
		PrinterJob pj = PrinterJob.getPrinterJob();
		PageFormat pf = pj.defaultPage();
		paperHeight = (int)pf.getHeight();
		portWidth = width - 20;

		backColor = GLOBALS.getBackColor();
	}

	public Dimension getPreferredSize() {
		return new Dimension( width, height );
    }

	/**
	 * The caller's vector objects themselves are kept, so later appends by addNewImage show up in
	 * them too; vSlides is replaced and the whole view rebuilt.
	 */
	void setImages( Vector vImages, Vector vIN, Vector vFIN, Vector vCaptions,
					Vector vDefaultImages, int numSlides ) {
		slidesLoaded = false;
		this.numSlides = numSlides;
		this.vImages = vImages;
		this.vIN = vIN;
		this.vFIN = vFIN;
		this.vCaptions = vCaptions;
		this.vDefaultImages = vDefaultImages;
		vSlides = new Vector( this.numSlides );
		slideUpdate();
	}

	private void slideUpdate() {
		try {
			slidePerRow = GLOBALS.getSlidesPerRow();
			slidesPerPanel = 0;
			slideSize = GLOBALS.getSlideSize();
			// rows of slides that fit on one printed page
			int rows = ( ( paperHeight - 10 ) /
							( slideSize + 1 ) ) - 1;
			// Example: with a page 792 high and slideSize 100, rows is 782/101 = 7, minus 1 = 6,
			// and panelHeight is 101 * 6 + 1 = 607. Each row counts one extra pixel for the
			// 1-pixel gap of ScrollPanel's FlowLayout.
			panelHeight = ( ( slideSize + 1 ) * rows ) + 1;
			slidesLoaded = false;
			slidesPerPanel = ( slidePerRow * rows );
			// Rounds up in integers: 50 slides at 24 per page give 49/24 + 1 = 3 pages, and 0
			// slides still give one page. A zero slidesPerPanel throws here and ends in the error
			// message below.
			numberOfPanels = ( ( numSlides - 1 ) / slidesPerPanel ) + 1;
			vScrollPanel = new Vector( numberOfPanels );
			basePanel = new JPanel();
			basePanel.setLayout( new FlowLayout( FlowLayout.CENTER, 0, 2 ) );
			// Each page adds 2 pixels, the vertical gap of basePanel's FlowLayout.
			basePanel.setPreferredSize( new Dimension( portWidth,
											( panelHeight + 2 ) * numberOfPanels ) );
 			basePanel.setBackground( Color.black );
			max = slidesPerPanel;
			int y = 0;
			pNumber = 0;
			for( int p = 0; p < numberOfPanels; p++ ) {
				scrollPanel = new ScrollPanel( this, portWidth, panelHeight );
				vScrollPanel.addElement( scrollPanel );
				basePanel.add( scrollPanel, p );
				// i keeps counting across pages; a null image is skipped but still uses up its
				// index, so a page can hold fewer than slidesPerPanel slides, and each
				// DisplaySlides is numbered by its input index.
				for( int i = y; i < max; i++ ) {
					if( i < numSlides ) {
						if( ( BufferedImage )vImages.elementAt( i ) != null ) {
							boolean defaultImage = ( ( Boolean )vDefaultImages.elementAt( i ) ).booleanValue();
							DisplaySlides ds = new DisplaySlides( i, slideSize,
						 									    ( String )vIN.elementAt( i ),
						 										( String )vFIN.elementAt( i ),
						 										( BufferedImage )vImages.elementAt( i ),
																( String )vCaptions.elementAt( i ),
																defaultImage );
							vSlides.addElement( ds );
							( ( ScrollPanel )vScrollPanel.elementAt( p ) ).add( ds );
							( ( ScrollPanel )vScrollPanel.elementAt( p ) ).validate();
						}
					}
					y = i + 1;
				}
				// After a full page y equals max, so the range for the next page opens only while
				// slides remain. For example, with 24 per page and 30 slides, max moves from 24 to
				// 48.
				if( y >= max - 1 ) {
					if( numSlides > y )
						max += slidesPerPanel;
				}
				pNumber = p;
			}
			// From here on numSlides counts built slides, not input images.
			numSlides = vSlides.size();

			sp = new JScrollPane( basePanel );
			sp.setPreferredSize( new Dimension( width, height ) );
			sp.setBounds( 0, 0, width, height );
			sp.setBackground( Color.white );
			add( sp );
			// Replaces whatever SimplyView.sp showed and centres this panel on the screen size
			// given by ScreenPanel.
			SimplyView.sp.removeAll();
			int t = ( ScreenPanel.getScreenHeight() - height ) / 2;
			int l = ( ScreenPanel.getScreenWidth() - width ) / 2;
			setBounds( l, t, width, height );
			SimplyView.sp.add( this );

			SimplyView.sp.validate();
			SimplyView.sp.repaint();
			// slidesLoaded turns true only once the view is installed; setNewSize and
			// setSlideColor do nothing with the slides until then.
			slidesLoaded = true;
			ControlPanel.setShowingPics( false );
			ControlPanel.setShowingSlides( true );
			ControlPanel.setManuel( true );
			ControlPanel.setAuto( true );
			SimplyView.setStatus( ( numSlides + " images" ), 2 );
		}
		catch ( Exception e ) {
			SimplyView.sv.errorMessage( "Error displaying slides b." );
		}
	}

	/**
	 * Only vSlides loses the element; the image, name and caption vectors keep their entries.
	 */
	void removeSlide( int slideNumber ) {
		vSlides.removeElementAt( slideNumber );
		resetSlides( );
	}

	/**
	 * Refills the pages from vSlides in order. At most one trailing page is dropped when the count
	 * needs fewer pages: 48 slides at 24 per page on 3 pages give 47/24 = 1 < 2, so page 3 goes.
	 * Each page then takes up to slidesPerPanel slides, and every slide's position is set to its
	 * new index.
	 */
	private void resetSlides( ) {
		for( int i = 0; i < numberOfPanels; i++ )
			( ( ScrollPanel )vScrollPanel.elementAt( i ) ).removeAll();
		int div = slidesPerPanel;
		int n = 0;
		numSlides = vSlides.size();
		if( ( ( numSlides - 1 ) / slidesPerPanel ) < numberOfPanels - 1 ) {
			basePanel.remove( ( ScrollPanel )vScrollPanel.elementAt( numberOfPanels - 1 ) );
			vScrollPanel.removeElementAt( numberOfPanels -1 );
			numberOfPanels = vScrollPanel.size();
		}
		for( int i = 0; i < numberOfPanels; i++ ) {
			int count = 0;
			while( count < div &&
				   n < numSlides ) {
				( ( ScrollPanel )vScrollPanel.elementAt( i ) ).add( ( DisplaySlides )vSlides.elementAt( n ) );
				( ( ScrollPanel )vScrollPanel.elementAt( i ) ).validate();
				( ( DisplaySlides )vSlides.elementAt( n ) ).slide.setSlidePosition( n );
				count++;
				n++;
			}
		}
		// Pages still empty after the refill are taken off both basePanel and vScrollPanel.
		for( int i = 0; i < numberOfPanels; i++ ) {
			if( ( ( ScrollPanel )vScrollPanel.elementAt( i ) ).getComponentCount() <= 0 ) {
				basePanel.remove( ( ScrollPanel )vScrollPanel.elementAt( i ) );
				vScrollPanel.removeElementAt( i );
			}
		}
		numberOfPanels = vScrollPanel.size();
		// pNumber must name the last page, because addNewImage appends there.
		pNumber = numberOfPanels - 1;
		basePanel.setPreferredSize( new Dimension( portWidth, panelHeight * numberOfPanels ) );
 		basePanel.validate();
		basePanel.repaint();
		sp.revalidate();
	}


	void addNewImage( String name, String fullName, BufferedImage img,
	                  boolean isDefaultImage ) {
		// A new page is added when the last one is full.
		if( numSlides / slidesPerPanel >= numberOfPanels ) {
			// Example: 48 slides at 24 per page on 2 pages give 48/24 = 2 >= 2, so a third page is
			// made, pNumber moves to it, and it is inserted at that index of basePanel.
			numberOfPanels++;
			pNumber++;
			scrollPanel = new ScrollPanel( this, portWidth, panelHeight );
			vScrollPanel.addElement( scrollPanel );
			basePanel.setPreferredSize(  new Dimension( portWidth, panelHeight * numberOfPanels ) );
 			basePanel.validate();
			basePanel.add( scrollPanel, pNumber );
			sp.revalidate();
		}

		String caption = "??????";
		// The value passed third also goes to vIN and the one passed fourth to vFIN, the same
		// slots slideUpdate fills from vIN and vFIN. The slide number is the current count, so the
		// slide lands at the end.
		DisplaySlides ds = new DisplaySlides( numSlides, slideSize, fullName,
											  name, img, caption, isDefaultImage );
		// With a null image nothing is stored, though a page may already have been added above.
		if ( img != null ) {
			vSlides.addElement( ds );

			vFIN.addElement( name );
			vIN.addElement( fullName );
			vCaptions.addElement( caption );
			( ( ScrollPanel )vScrollPanel.elementAt( pNumber ) ).add( ds );
			( ( ScrollPanel )vScrollPanel.elementAt( pNumber ) ).validate();
			( ( ScrollPanel )vScrollPanel.elementAt( pNumber ) ).repaint();
			numSlides = vSlides.size();
		}
	}

	/**
	 * Deselects every slide counted by numSlides.
	 */
	void reSetBorders() {
		for(int i = 0; i < numSlides; i++) {
			( ( DisplaySlides )vSlides.elementAt( i ) ).setSelected( false );
		}
	}

	/**
	 * These getters hand out the vectors held here, not copies.
	 */
	Vector getFin() {
		return vFIN;
	}

	Vector getIn() {
		return vIN;
	}

	Vector getImages() {
		return vImages;
	}

	Vector getVcaptions() {
		return vCaptions;
	}

	Vector getVDefaultImages() {
		return vDefaultImages;
	}

	/**
	 * Only the shown slide changes; vCaptions keeps its old text. A null caption becomes the
	 * placeholder.
	 */
	void setCaption( String caption, int slideNumber ) {
		if( caption == null )
			caption = "??????";
		( ( DisplaySlides )vSlides.elementAt( slideNumber ) ).setCaption( caption );
	}

	boolean getSlidesLoaded() {
		return slidesLoaded;
	}

	void setSlidesLoaded( boolean value ) {
		slidesLoaded = value;
	}

	void setSpNumber( int num ) {
		spNumber = num;
	}

	int getAmountDisplayed() {
		return numSlides;
	}

	Vector getSlidePanels() {
		return vScrollPanel;
	}

	static int getPortWidth() {
		return portWidth;
	}

	int getSlideSize() {
		return slideSize;
	}

	/**
	 * The new size is static and so shared by all instances. When slides are loaded, the same
	 * basePanel is rewrapped in a fresh scroll pane of the new size.
	 */
	void setNewSize( int w, int h ) {
		width = w;
		height = h;
		setPreferredSize(new Dimension( width, height ) );
		if( slidesLoaded ) {
			removeAll();
			sp = new JScrollPane( basePanel );
			sp.setPreferredSize( new Dimension( width, height ) );
			sp.setBounds( 0, 0, width, height );
			sp.setBackground( Color.white );
			add( sp );
			repaint();
		}
	}

	void setSlideColor( Color b ) {
		if( slidesLoaded && vSlides.size() > 0 ) {
			for( int x = 0; x < vSlides.size(); x++ ) {
				( ( DisplaySlides )vSlides.elementAt( x ) ).setSlideColor( b );
			}
		}
	}

	/**
	 * One printed page of slides: FlowLayout wraps slides left to right with 1-pixel gaps, and the
	 * fixed preferred size keeps every page the same height in basePanel.
	 */
	static class ScrollPanel extends JPanel {
		private int pWidth;
		private int pHeight;
		private final SlidePanel owner;
		
		public ScrollPanel( SlidePanel owner, int width, int height ) {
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
