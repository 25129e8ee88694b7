/*
 * Stand-in for the outside WMF decoder that the program was built against, which can't be had.
 * It renders the metafile through Apache POI's HWMF reader, scaled to fit inside the box given
 * (keeping its aspect ratio), and delivers the pixels at once through a MemoryImageSource, so
 * Component.createImage(decoder) has its size as soon as it returns.
 */
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.awt.image.MemoryImageSource;
import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.hwmf.usermodel.HwmfPicture;

class WmfDecoder implements ImageProducer {
    private MemoryImageSource source;

    public WmfDecoder(InputStream in, Dimension box) throws IOException {
        HwmfPicture picture;
        try {
            picture = new HwmfPicture(in);
        } finally {
            in.close();
        }
        Dimension2D size = picture.getSize();
        double scale = Math.min(box.width / size.getWidth(), box.height / size.getHeight());
        int w = Math.max(1, (int) Math.round(size.getWidth() * scale));
        int h = Math.max(1, (int) Math.round(size.getHeight() * scale));
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        picture.draw(g, new Rectangle2D.Double(0, 0, w, h));
        g.dispose();
        int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
        source = new MemoryImageSource(w, h, pixels, 0, w);
    }

    public void addConsumer(ImageConsumer ic) { source.addConsumer(ic); }
    public boolean isConsumer(ImageConsumer ic) { return source.isConsumer(ic); }
    public void removeConsumer(ImageConsumer ic) { source.removeConsumer(ic); }
    public void startProduction(ImageConsumer ic) { source.startProduction(ic); }
    public void requestTopDownLeftRightResend(ImageConsumer ic) { source.requestTopDownLeftRightResend(ic); }
}
