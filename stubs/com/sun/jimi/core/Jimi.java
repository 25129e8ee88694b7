/*
 * Stand-in for the outside image library that the program was built against, which can't be had.
 * Only getImage(fileName, flags) is called (by OpenImage, for every type but png, gif, jpg and
 * wmf). It hands on to javax.imageio, with the TwelveMonkeys readers on the class path for bmp,
 * dib, ico, cur, pct, psd, tga and pcx (tif is in the JDK). xbm, xpm and ddb have no reader.
 */
package com.sun.jimi.core;

import java.awt.Image;
import java.io.File;

import javax.imageio.ImageIO;

public class Jimi {
    /**
     * Returns the decoded image at its natural size, or null where no reader can read the file.
     * The flags are not used.
     */
    public static Image getImage(String fileName, int flags) {
        try {
            return ImageIO.read(new File(fileName));
        } catch (Exception e) {
            return null;
        }
    }
}
