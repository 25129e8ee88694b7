/*
 * Decodes an uncompressed 24-bit BMP file into a BufferedImage by hand. loadbitmap reads the
 * 14-byte file header and the 40-byte info header and assembles their little-endian fields. For a
 * 24-bit image with positive width and height, it then reads the pixel rows that follow and
 * unpacks them. isbitmap repeats the same header parse and only reports whether those conditions
 * hold. The decoded image travels through the static image field: getBmp calls loadbitmap and then
 * returns that field, so null means the load failed or the file was of another kind. Each method
 * opens and closes its own streams, so they can be called in any order.
 */
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JPanel;

/**
 * Adds no painting of its own; the package-private getBmp and isBit are its entry points.
 */
public final class OpenBmp extends JPanel {
 
   /**
    * Static, so every instance shares it. Each loadbitmap call overwrites it, with null when an
    * exception is caught.
    */
   private static BufferedImage image;

   // this does all the work to load the .bmp file
   private void loadbitmap(String fileName)
   {
      // Both streams start as null so the finally block closes only those that were actually
      // opened; if the FileInputStream constructor throws, neither is closed.
      FileInputStream fInput = null;
      BufferedInputStream bInput = null;
      try {
         fInput = new FileInputStream(fileName);
         bInput = new BufferedInputStream(fInput);
         byte[] bmfh = new byte[14];
         // The two reads are back to back, so the info header is taken from file bytes 14 to 53.
         bInput.read(bmfh, 0, 14); // get important info
         byte[] bmih = new byte[40];
         bInput.read(bmih, 0, 40); // get important info
         byte[] bfType = new byte[2];
         bfType[0] = bmfh[0];
         bfType[1] = bmfh[1];
         // Multi-byte fields are little-endian, so the lowest index is the least significant byte;
         // the & 0xff keeps Java's signed bytes from sign-extending. For example, bytes 2..5 of
         // 0x36, 0x00, 0x0C, 0x00 give 0x000C0036.
         int dataSize = ( ( (bmfh[5] & 0xff) << 24) |
                          ( (bmfh[4] & 0xff) << 16) | 
                          ( (bmfh[3] & 0xff) << 8) | 
                            (bmfh[2] & 0xff));
         // Two-byte fields are assembled the same way, from two bytes only.
         int resv1 = ( ( (bmfh[7] & 0xff) << 8) | (bmfh[6] & 0xff));
         int resv2 = ( ( (bmfh[9] & 0xff) << 8) | (bmfh[8] & 0xff));
         int offSet = ( ( (bmfh[13] & 0xff) << 24) |
                        ( (bmfh[12] & 0xff) << 16) | 
                        ( (bmfh[1] & 0xff) << 8) |
                          (bmfh[10] & 0xff));
         int headerSize = ( ( (bmih[3] & 0xff) << 24) |
                            ( (bmih[2] & 0xff) << 16) | 
                            ( (bmih[1] & 0xff) << 8) |
                              (bmih[0] & 0xff));
         // Width comes from info bytes 4..7; for example, 0x20, 0x03, 0x00, 0x00 gives 0x0320 =
         // 800.
         int width = ( ( (bmih[7] & 0xff) << 24) |
                       ( (bmih[6] & 0xff) << 16) | 
                       ( (bmih[5] & 0xff) << 8) |
                         (bmih[4] & 0xff));
         // Height comes from info bytes 8..11; a file stored top-down has a negative height here,
         // which fails the check below.
         int height = ( ( (bmih[11] & 0xff) << 24) |
                        ( (bmih[10] & 0xff) << 16) | 
                        ( (bmih[9] & 0xff) << 8) |
                          (bmih[8] & 0xff));
         int nPlanes = ( ( (bmih[13] & 0xff) << 8) | (bmih[12] & 0xff));
         // Bits per pixel come from info bytes 14..15; only the value 24 is decoded further down.
         int nBitsPerPixel = ( ( (bmih[15] & 0xff) << 8) | (bmih[14] & 0xff));
         int biCompression = ( (bmih[19] << 24) |
                               (bmih[18] << 16) |
                               (bmih[17] << 8) |
                               (bmih[16]));
         // This image size field feeds the row-stride calculation below.
         int sizeImage = ( ( (bmih[23] & 0xff) << 24) |
                           ( (bmih[22] & 0xff) << 16) | 
                           ( (bmih[21] & 0xff) << 8) |
                             (bmih[20] & 0xff));
         int xPixelsPerMeter = ( ( (bmih[27] & 0xff) << 24) |
                                 ( (bmih[26] & 0xff) << 16) | 
                                 ( (bmih[25] & 0xff) << 8) |
                                   (bmih[24] & 0xff));
         int yPixelsPerMeter = ( ( (bmih[31] & 0xff) << 24) |
                                 ( (bmih[30] & 0xff) << 16) | 
                                 ( (bmih[29] & 0xff) << 8) |
                                   (bmih[28] & 0xff));
         int colorsUsed = ( ( (bmih[35] & 0xff) << 24) |
                            ( (bmih[34] & 0xff) << 16) | 
                            ( (bmih[33] & 0xff) << 8) |
                              (bmih[32] & 0xff));
         int colorsImportant = ( ( (bmih[39] & 0xff) << 24) |
                                 ( (bmih[38] & 0xff) << 16) | 
                                 ( (bmih[37] & 0xff) << 8) |
                                   (bmih[36] & 0xff));
      
         // Zero or negative dimensions skip decoding entirely, and the else branch leaves image
         // null without printing anything.
         if (width > 0 && height > 0)
         {
            // //////////////////////////////////////////////////////////////////
            if (nBitsPerPixel == 24)
            {// standard .bmp file
            // //////////////////////////////////////////////////////////////////
               int w = width;
               int h = height;
               // The row length in the file is derived from the image size field. For example,
               // width 3 at 3 bytes per pixel is 9 bytes, padded to 12; with height 2, sizeImage
               // 24 gives bmpStride 12 and pad 3. A size field of 0, which uncompressed files may
               // have, gives the same row length from the width.
               int bmpStride = sizeImage != 0 ? sizeImage / h : (w * 3 + 3) / 4 * 4;
               int pad = bmpStride - w * 3; 
               int clrPtr = 0;
               // pixels holds one packed int per pixel in top-down, row-major order, which is the
               // layout setRGB expects with a scansize of w.
               int[] pixels = new int[w * h];
               byte[] btmp = new byte[(w + pad) * 3 * h];
               // The pixel bytes are read in one call directly after the 54 header bytes; the loop
               // then consumes w * 3 + pad bytes per stored row.
               bInput.read(btmp, 0, (w + pad) * 3 * h);            
               // BMP rows are stored bottom-up, so file row 0 lands in output row h - 1; with h =
               // 2, the first stored row fills pixels[w] to pixels[2w - 1].
               for (int row = 0; row < h; ++row)
               {
                  for (int col = 0; col < w; ++col)
                  {
                     // Each pixel is stored as blue, green, red; for example, 0x10, 0x20, 0x30
                     // becomes 0xFF302010 with red 0x30. The opaque alpha bits are ignored by
                     // TYPE_INT_RGB.
                     pixels[w * (h - row - 1) + col] =
                        0xFF000000 |
                        ((btmp[clrPtr + 2] & 0xff) << 16) |
                        ((btmp[clrPtr + 1] & 0xff) << 8) |
                        (btmp[clrPtr] & 0xff);
                     clrPtr += 3;
                  }
                  // Skipping the pad bytes moves clrPtr to the start of the next stored row; in
                  // the stride example, 9 pixel bytes plus 3 pad bytes reach offset 12.
                  clrPtr += pad;      
               }
               // This is the only place image receives a non-null value.
               image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
               image.setRGB(0, 0, w, h, pixels, 0, w);     
            }
            else
            {
               // Any depth other than 24, such as 8 or 32, prints a message and clears image.
               System.out.println("Unable to open this file type. {OB1}");
               image = null;    
            }    
         }
         else
         {
            image = null;
         }
      }
      catch(Exception ex)
      {  
         // Any exception lands here, including a missing file or an index past the end of short
         // data, so getBmp then returns null.
         System.out.println("Error processing .bmp file. {OB2}");
         image = null;
      }
      finally
      {  
         if (bInput != null)
         {
            try 
            {
               // Close failures are only printed; closing the BufferedInputStream also closes the
               // FileInputStream it wraps.
               bInput.close();
            } 
            catch (IOException ex) 
            {
               System.out.println(ex.getMessage());
            }
         }
         if (fInput != null)
         {
            try 
            {
               fInput.close();
            } 
            catch (IOException ex) 
            {
               System.out.println(ex.getMessage());
            }
         }
      }
   }


   // this does all the work to tell whether a file is a real .bmp 
   private boolean isbitmap(String fileName)
   {
      FileInputStream fInput = null;
      BufferedInputStream bInput = null;
      // check starts false, so an exception makes the method return false.
      boolean check = false;
      try {
         fInput = new FileInputStream(fileName);
         bInput = new BufferedInputStream(fInput);
         byte[] bmfh = new byte[14];
         bInput.read(bmfh, 0, 14); // get important info
         byte[] bmih = new byte[40];
         bInput.read(bmih, 0, 40); // get important info
         byte[] bfType = new byte[2];
         bfType[0] = bmfh[0];
         bfType[1] = bmfh[1];
         int dataSize = ( ( (bmfh[5] & 0xff) << 24) |
                          ( (bmfh[4] & 0xff) << 16) | 
                          ( (bmfh[3] & 0xff) << 8) | 
                            (bmfh[2] & 0xff));
         int resv1 = ( ( (bmfh[7] & 0xff) << 8) | (bmfh[6] & 0xff));
         int resv2 = ( ( (bmfh[9] & 0xff) << 8) | (bmfh[8] & 0xff));
         int offSet = ( ( (bmfh[13] & 0xff) << 24) |
                        ( (bmfh[12] & 0xff) << 16) | 
                        ( (bmfh[1] & 0xff) << 8) |
                          (bmfh[10] & 0xff));
         int headerSize = ( ( (bmih[3] & 0xff) << 24) |
                            ( (bmih[2] & 0xff) << 16) | 
                            ( (bmih[1] & 0xff) << 8) |
                              (bmih[0] & 0xff));
         int width = ( ( (bmih[7] & 0xff) << 24) |
                       ( (bmih[6] & 0xff) << 16) | 
                       ( (bmih[5] & 0xff) << 8) |
                         (bmih[4] & 0xff));
         int height = ( ( (bmih[11] & 0xff) << 24) |
                        ( (bmih[10] & 0xff) << 16) | 
                        ( (bmih[9] & 0xff) << 8) |
                          (bmih[8] & 0xff));
         int nPlanes = ( ( (bmih[13] & 0xff) << 8) | (bmih[12] & 0xff));
         int nBitsPerPixel = ( ( (bmih[15] & 0xff) << 8) | (bmih[14] & 0xff));
         int biCompression = ( (bmih[19] << 24) |
                               (bmih[18] << 16) |
                               (bmih[17] << 8) |
                               (bmih[16]));
         int sizeImage = ( ( (bmih[23] & 0xff) << 24) |
                           ( (bmih[22] & 0xff) << 16) | 
                           ( (bmih[21] & 0xff) << 8) |
                             (bmih[20] & 0xff));
         int xPixelsPerMeter = ( ( (bmih[27] & 0xff) << 24) |
                                 ( (bmih[26] & 0xff) << 16) | 
                                 ( (bmih[25] & 0xff) << 8) |
                                   (bmih[24] & 0xff));
         int yPixelsPerMeter = ( ( (bmih[31] & 0xff) << 24) |
                                 ( (bmih[30] & 0xff) << 16) | 
                                 ( (bmih[29] & 0xff) << 8) |
                                   (bmih[28] & 0xff));
         int colorsUsed = ( ( (bmih[35] & 0xff) << 24) |
                            ( (bmih[34] & 0xff) << 16) | 
                            ( (bmih[33] & 0xff) << 8) |
                              (bmih[32] & 0xff));
         int colorsImportant = ( ( (bmih[39] & 0xff) << 24) |
                                 ( (bmih[38] & 0xff) << 16) | 
                                 ( (bmih[37] & 0xff) << 8) |
                                   (bmih[36] & 0xff));
      
         // //////////////////////////////////////////////////////////////////
         if (nBitsPerPixel == 24)
         {// standard .bmp file
         // //////////////////////////////////////////////////////////////////
            check = true;    
         }
         else
         {
            check = false;    
         }    
         // The dimension test runs after the depth test, so it can turn an earlier true into
         // false.
         if (width <= 0 || height <= 0)
         {
            check = false;
         }
      }
      catch(Exception ex)
      {  
         System.out.println("Error processing .bmp file. {OB2}");
         // A failure here also clears the static image left by an earlier load.
         image = null;
      }
      finally
      {  
         if (bInput != null)
         {
            try 
            {
               bInput.close();
            } 
            catch (IOException ex) 
            {
               System.out.println(ex.getMessage());
            }
         }
         if (fInput != null)
         {
            try 
            {
               fInput.close();
            } 
            catch (IOException ex) 
            {
               System.out.println(ex.getMessage());
            }
         }
      }
      return check;
   }

   BufferedImage getBmp(String fileName)
   {
      // The result comes back through the shared static field rather than a return value, so it
      // reflects the most recent loadbitmap call.
      loadbitmap(fileName);
      return image;
   }

   boolean isBit(String fileName)
   {
      // Only the headers are read; image changes only if an exception occurs.
      return isbitmap(fileName);
   }
   
}
