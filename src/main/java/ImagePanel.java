/*
 * Paints a panel either with a background image stretched to its size or, when no image is shown,
 * a flat or gradient fill in the back colour with a two-tone bevel. Settings come from GLOBALS at
 * construction and in setNewSkin. Every setter clears showImage, reloads and rescales the image
 * unless the name is "none", and then repaints. showImage becomes true only when scaleImage loads
 * an image, so a missing image falls back to the colour fill.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

class ImagePanel extends JPanel
{
    private int width;
    private int height;
    private BufferedImage backgroundImage=null;
    private String imageName;
    private boolean showImage;

    private boolean gradient;

    private Color backColor;

//************************
// constructor
//************************
    public ImagePanel(int width,int height)
    {
        this.width = width;
        this.height = height;

        backColor = GLOBALS.getBackColor();
        gradient = GLOBALS.getGradient();

        imageName = GLOBALS.getBGImageName();

        showImage = false;

        // "none" means no background image, so only the colour fill is painted.
        if(!imageName.equals("none"))
            scaleImage();
    }

//************************
// getPreferredSize
//************************
    public Dimension getPreferredSize()
    {
        return new Dimension(width,height);
    }

//************************
// scaleImage
//************************
    private void scaleImage()
    {
        BufferedImage image=null;

        OpenImage openImage = new OpenImage(imageName,width,height);

        image = openImage.getBufferedImage();       // get the image

        // A failed load leaves showImage false, so paintComponent draws the colour fill.
        if(image == null)
            return;

        int imageWidth = image.getWidth(null);
        int imageHeight = image.getHeight(null);

        // Each axis is scaled on its own, so the aspect ratio is not kept: a 200x100 image in a
        // 400x300 panel scales by 2.0 and 3.0 into a 400x300 buffer.
        float scaleWidth=(float)width/(float)imageWidth;
        float scaleHeight=(float)height/(float)imageHeight;

        AffineTransform transform = new AffineTransform();
        transform.scale(scaleWidth, scaleHeight);

        backgroundImage = new BufferedImage((int)(imageWidth*scaleWidth),(int)(imageHeight*scaleHeight), BufferedImage.TYPE_INT_ARGB);

        Graphics2D g2 = backgroundImage.createGraphics();

        g2.drawImage(image, transform, null);

        g2.dispose();

        showImage = true;
    }

//************************
// paintComponent
//************************
    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);

        if(showImage)
        {
            if(backgroundImage != null)
                g.drawImage(backgroundImage,0,0,this);
        }
        else
        {
            Graphics2D g2 = (Graphics2D)g;

            if(gradient)
            {
                // The cyclic gradient runs from darker at the top to brighter at half height and
                // back to darker at the bottom.
                g2.setPaint(new GradientPaint(0.0f,0.0f,backColor.darker(),
                                              0.0f,height/2,backColor.brighter(),
                                               true));

                g2.fillRect(0,0,width,height);
            }

            else
            {
                g2.setColor(backColor);
                g2.fillRect(0,0,width,height);
            }
            
            // The bevel uses two lighter lines for the inner top and left edges and the outer
            // right and bottom edges, and darker lines for the outer top and left and the inner
            // right and bottom, giving a raised border two pixels deep.
            g2.setColor(backColor.brighter());
            g2.drawLine(2,2,width-5,2);
            g2.drawLine(2,2,2,height-5);
            g2.drawLine(width-2,1,width-2,height-2);
            g2.drawLine(1,height-2,width-2,height-2);

            g2.setColor(backColor.darker());
            g2.drawLine(1,1,width-3,1);
            g2.drawLine(1,1,1,height-3);
            g2.drawLine(width-3,2,width-3,height-3);
            g2.drawLine(2,height-3,width-3,height-3);
        }
    }

//************************
// setBackColor
//************************
    void setBackColor(Color color)
    {
        backColor = color;

        // Clearing showImage before the reload means a failed load falls back to the colour fill,
        // even though the old backgroundImage is still held.
        showImage = false;

        if(!imageName.equals("none"))
            scaleImage();

        repaint();
    }

//************************
// setGradient
//************************
    void setGradient(boolean gradient)
    {
        this.gradient = gradient;

        showImage = false;

        if(!imageName.equals("none"))
            scaleImage();

        repaint();
    }

//************************
// setImage
//************************
    void setImage(String imageName)
    {
        this.imageName = imageName;

        showImage = false;

        if(!this.imageName.equals("none"))
            scaleImage();

        repaint();
    }

//************************
// setNewSkin
//************************
    void setNewSkin()
    {
        imageName = GLOBALS.getBGImageName();
        backColor = GLOBALS.getBackColor();
        gradient = GLOBALS.getGradient();

        showImage = false;

        if(!imageName.equals("none"))
            scaleImage();

        repaint();
    }
    
    /**
     * The image is rescaled to the new size, and validate is called because getPreferredSize now
     * returns the new dimensions.
     */
    void setNewSize(int width,int height)
    {
        this.width = width;
        this.height = height;

        showImage = false;

        if(!imageName.equals("none"))
            scaleImage();

        validate();    
        repaint();
    }
}
