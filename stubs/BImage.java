// A small stand-in for the image of the Processing alpha core, written for this sketch: width,
// height and pixels (packed ARGB ints), kept in a BufferedImage so that AWT can read and show it.
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

public class BImage {
  public int width, height;
  public int[] pixels;
  BufferedImage image;

  BImage(int width, int height) {
    this.width = width;
    this.height = height;
    image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    pixels = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
  }

  // Draws picture into this image, scaled to its size.
  void set(Image picture) {
    Graphics2D graphics = image.createGraphics();
    graphics.drawImage(picture, 0, 0, width, height, null);
    graphics.dispose();
  }
}
