/*
 * Loads an image file into an ARGB BufferedImage when the component is constructed. processImage
 * picks a decoder by the file's extension: WmfDecoder at the requested pixel size for .wmf,
 * ImageIcon for png, gif and jpg, and Jimi for anything else, waiting on a MediaTracker in that
 * last case. Each successful path passes the loaded image to convertImage, which draws it into
 * bImage; getBufferedImage returns that field, and it stays null on any failure. The inner
 * CurIconFilter copies an image's pixels through a PixelGrabber into a new image made by the outer
 * component.
 */
import com.sun.jimi.core.Jimi;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.FileInputStream;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

class OpenImage extends JComponent{

   /**
    * Holds the outer instance so CurIconFilter can use it as image observer and image factory.
    */
   private OpenImage op;
   private String fileName;
   private BufferedImage bImage; 
   private int pWidth;
   private int pHeight; 
   
   public OpenImage(String fileName, int pWidth, int pHeight)
   {
      this.bImage = null;
      this.fileName = fileName;
      this.pWidth = pWidth;
      this.pHeight = pHeight;
      op = this;
      // Loading runs inside the constructor, so bImage is already set, or null, when construction
      // returns.
      processImage();
   }

   private void processImage()
   {
      // Matching is case-insensitive, so a name such as photo.JPG takes the ImageIcon branch.
      String lcFileName = fileName.toLowerCase();

      Image oImage;
      if (lcFileName.endsWith(".wmf"))
      {
         try
         {
            FileInputStream inStream = new FileInputStream(fileName);
            // The WMF decoder receives a target size of pWidth by pHeight and acts as the image
            // producer for createImage.
            WmfDecoder decoder = new WmfDecoder(inStream, new Dimension(pWidth, pHeight));
            oImage = this.createImage(decoder);
            if(oImage == null) return;
            else
            {
               convertImage(oImage, fileName);
            }
         }
         catch(Exception ex)
         {
            // Any failure while decoding returns early and leaves bImage null.
            return;   
         }
         
      }
      else if (lcFileName.endsWith(".png") ||
         lcFileName.endsWith(".gif") ||
         lcFileName.endsWith(".jpg"))
      {
         // ImageIcon waits for loading itself, so this branch needs no tracker; a failed load
         // yields a non-positive width, which convertImage rejects.
         ImageIcon iconImage = new ImageIcon(fileName);
         oImage = iconImage.getImage();
         if (oImage == null)
         {
            return;
         }
         else
         {
            convertImage(oImage, fileName);
         }
      }
      else
      {
         // Jimi images may arrive asynchronously, which is why the tracker wait follows.
         oImage = Jimi.getImage(fileName, 16);
         if (oImage == null) return;         
         // wait with a media tracker until the image is completely
         // loaded before converting it
         MediaTracker mt = new MediaTracker(this);
         mt.addImage(oImage, 1);
         try 
         {
            mt.waitForID(1);
            if (mt.isErrorAny())
            {
               // skip images that failed to load
               return;
            }
         } 
         catch (InterruptedException ex) 
         {
         }
         
         
         // An interrupted wait is swallowed, and this check decides instead: conversion runs only
         // if loading has finished.
         if(mt.checkID(1))
         {
            if(oImage != null) convertImage(oImage, fileName);
         }


      }
      
      // flush releases the source image's resources once its pixels have been drawn into bImage.
      if(oImage != null) oImage.flush();
      oImage = null;

      lcFileName = null;
      System.gc();
     
   }
   
   void convertImage(Image oImage, String fileName)
   {
      int iw, ih;
      iw = oImage.getWidth(this);
      ih = oImage.getHeight(this);
      // getWidth and getHeight return -1 while size is unknown, which also yields a null bImage.
      if(iw <= 0 || ih <= 0)
      {
         bImage = null;
         return;
      }
      // create buffered image
      bImage = new BufferedImage(iw, ih, BufferedImage.TYPE_INT_ARGB);

      // get graphics on the buffered image                     
      Graphics2D gcomp = bImage.createGraphics();           

      // set the rendering hints
      gcomp.setRenderingHints(GLOBALS.getRenHints()); 
   
      // draw the image on the buffered image
      gcomp.drawImage(oImage, 0, 0, null);
      gcomp.dispose();
      gcomp = null;  
   }
   
   
   /**
    * Rebuilds an image from its grabbed pixels; returnImage stays null unless every pixel was
    * delivered.
    */
   class CurIconFilter {
   
      Image oldImage, returnImage;
      ColorModel defaultCm;
      IndexColorModel icm;
      int arraySize;
   
      public CurIconFilter(Image oldImage) {
         this.oldImage = oldImage;
         getPixelInfo();
      }
   
      private void getPixelInfo() {
         this.defaultCm = ColorModel.getRGBdefault();
         this.returnImage = null;
         icm = null;
      
         int w = this.oldImage.getWidth(op);
         int h = this.oldImage.getHeight(op);
         arraySize = w * h;
         int[] iArray = new int[arraySize];
      
         try {
            // The grabber fills iArray with default-RGB ARGB ints, one row of w values per line.
            PixelGrabber pg = new PixelGrabber(this.oldImage, 0, 0, w, h, iArray, 0, w); 
            boolean done = pg.grabPixels();
            // Only a complete grab, signalled by the ALLBITS flag, produces a new image.
            if(done && ((pg.status() & ImageObserver.ALLBITS) != 0)) 
            {
               MemoryImageSource mis =     
                  new MemoryImageSource(w, h, iArray, 0, w);
               this.returnImage = op.createImage(mis);
            }
         } catch(InterruptedException ex) {
            System.out.println(ex.getMessage());
         } catch(Exception ex) {
            System.out.println(ex.getMessage());
         }
      }
   
      Image getImage() {
         if(this.returnImage == null)
         {
            System.out.println("returnImage = null");
         }
      
         return this.returnImage;
      }
   }


// accessor methods for the private buffered image
   BufferedImage getBufferedImage()
   {
      // Returns null if the load or conversion failed.
      return bImage;
   }
   
}
