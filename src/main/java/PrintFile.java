import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.JComponent;

    // An object of this class is used to print an ASCII file. The constructor creates the
    // text and splits it up into vlines, which are a vector of strings, where each string represents
    // a line of text. The text is split up into pages (which is the difficult part here).
    // Each page is a vector of strings. There are variables for the printable area of the printer.

class PrintFile extends JComponent implements Printable {

    private Vector vLines;
    private Vector vPages;
    private PageFormat pageFormat;

    private int xPos, yPos;
    private int imWidth, imHeight;

    private int fontHeight;
    private Font times;
    private int numberPages;
    private int currentPage;
    private String header;

    PrintFile(String file, String header, PageFormat pg) {

        this.header = header;
        this.pageFormat = pg;
        currentPage = 0;

        // Set the printable area for the printer.
        xPos = (int) pageFormat.getImageableX();
        yPos = (int) pageFormat.getImageableY();
        imHeight = (int) pageFormat.getImageableHeight();
        imWidth = (int) pageFormat.getImageableWidth();

        times = new Font("Dialog", Font.PLAIN, 12);
        FontMetrics fontMetrics = getFontMetrics(times);
        fontHeight = fontMetrics.getHeight();
        int index = 0;
        // Body text starts one line plus 40 pixels below the top of the printable area, leaving
        // room for the header drawn at yPos + 20.
        int y = yPos + fontHeight + 40;
        int leftOver = 0;

        // Takes a copy of the file and splits it up into lines. Each line is a string which is
        // returned in readLine.
        vLines = new Vector();
        vPages = new Vector();

        StringReader strReader = new StringReader(file);
        LineNumberReader lineNumReader = new LineNumberReader(strReader);

        try {
            String str;
            while ((str = lineNumReader.readLine()) != null) {
                vLines.addElement(str);
            }
        } catch (IOException ex) {ex.printStackTrace();}

        // Each page is a vector of these lines and each page is an element in vPages.
        // 'index' goes from 0 to the number of vLines. y is the y position of each line
        // of text.
        Vector pageLines = new Vector();

        while (index < vLines.size()) {
            pageLines.addElement(vLines.elementAt(index));
            index++;
            y += fontHeight;

            // Closes a page once the baseline passes fontHeight + 20 above the bottom, keeping
            // clear of the page number at yPos + imHeight - 5. With yPos 72, imHeight 648 and
            // fontHeight 15, the start is 127, the limit is 685, and each page holds 38 lines.
            if (y > imHeight+yPos-(fontHeight+20)) {
                y = yPos+fontHeight+40;
                vPages.addElement(pageLines);
                pageLines = new Vector();
                leftOver = 1;
            }
            else {
                leftOver = 0;
            }
        }

        // leftOver is 1 only when the last line filled a page, so no empty trailing page is added.
        // Empty text still yields one empty page.
        if (leftOver == 0) {
            vPages.addElement(pageLines);
        }

        numberPages = vPages.size();
    }

    // This is the one used by Java to send the output to the printer.
    public int print (Graphics g, PageFormat pg, int pageIndex) throws PrinterException {

        // Repeated calls for the same page redraw it identically. Layout comes from the PageFormat
        // given to the constructor, not from pg.
        if (pageIndex >= numberPages) {
            return NO_SUCH_PAGE;
        }

        currentPage = pageIndex;
        paintText(g);

        return PAGE_EXISTS;
    }

    private void paintText(Graphics g) {

        g.setFont(times);
        g.setColor(Color.black);
        FontMetrics fontMetrics = getFontMetrics(times);
        int x, y, width;
        width = (int) pageFormat.getWidth();
        Vector pageLines;
        pageLines = new Vector();
        pageLines = (Vector) vPages.elementAt(currentPage);
        x = xPos;
        y = yPos + fontHeight + 40;

        try {
            if (header != null) {
                int stringLength = fontMetrics.stringWidth(header);
                // The header is centred on the full paper width, not the imageable width.
                int headerXPos = (width - stringLength)/2;
                int headerYPos = yPos + 20;
                g.drawString(header, headerXPos, headerYPos);
            }

            for (int j = 0; j < pageLines.size(); j++) {
                String str = (String) pageLines.elementAt(j);
                if (str.length() > 0) {

                    // Lines are not wrapped, so a line wider than the imageable width is drawn
                    // past it.
                    g.drawString(str, x, y);
                }
                y += fontHeight;
            }
            if (numberPages > 0) {
                String pageNumber = "Page " + (currentPage+1);
                int stringLength = fontMetrics.stringWidth(pageNumber);
                int pageNumberXPos = (width - stringLength)/2;
                g.drawString(pageNumber, pageNumberXPos, yPos + imHeight - 5);
            }
        }catch (Exception e) {e.printStackTrace();}
    }
}
