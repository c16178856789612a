// A small stand-in for the Processing alpha core's applet, written for this sketch: only the
// members that memecry5 calls. It is a Canvas that shows the stage g, runs setup() once in init()
// and loop() at the frame rate in start(), and hands typed keys to keyPressed(). The camera behind
// beginVideo() is a plain stand-in too: it reads frames from the folder named by -Dvideo.
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import javax.imageio.ImageIO;

public class BApplet extends Canvas {
  public BImage g;
  public int width, height;
  public char key;
  public BImage video;
  int rate = 30, mode, background;
  float tintRed, tintGreen, tintBlue, tintAlpha;

  void setup() {}

  void loop() {}

  void keyPressed() {}

  void videoEvent() {}

  public void init() {
    setup();
    addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        key = e.getKeyChar();
        // keyPressed() runs here on typed keys only, unlike Processing, which calls it when a key
        // goes down, so keys without a character never reach the sketch.
        BApplet.this.keyPressed();
      }
    });
  }

  public void start() {
    new Thread(() -> {
      while (true) {
        loop();
        repaint();
        pause(1000 / rate);
      }
    }).start();
  }

  static void pause(int millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
      throw new RuntimeException(e);
    }
  }

  public Dimension getPreferredSize() {
    return new Dimension(width, height);
  }

  public void update(Graphics graphics) {
    paint(graphics);
  }

  public void paint(Graphics graphics) {
    graphics.drawImage(g.image, 0, 0, null);
  }

  void framerate(int fps) {
    rate = fps;
  }

  void size(int w, int h) {
    width = w;
    height = h;
    g = new BImage(w, h);
    Arrays.fill(g.pixels, background);
  }

  void background(int gray) {
    background = color(gray, gray, gray, 255);
    if (g != null) Arrays.fill(g.pixels, background);
  }

  BImage loadImage(String name) {
    try {
      BufferedImage picture = ImageIO.read(BApplet.class.getResource("/" + name));
      BImage img = new BImage(picture.getWidth(), picture.getHeight());
      img.set(picture);
      return img;
    } catch (IOException e) {
      throw new RuntimeException(name, e);
    }
  }

  // The camera stand-in: video is black until the first frame; with -Dvideo=FOLDER, the images in
  // it are its frames, in name order and round again, one every 1/fps seconds.
  void beginVideo(int w, int h, int fps) {
    video = new BImage(w, h);
    File[] files = new File(System.getProperty("video", "")).listFiles();
    if (files == null) return;
    Arrays.sort(files);
    Thread camera = new Thread(() -> {
      for (int i = 0; ; i = (i + 1) % files.length) {
        pause(1000 / fps);
        try {
          BufferedImage frame = ImageIO.read(files[i]);
          if (frame == null) continue;
          video.set(frame);
        } catch (IOException e) {
          throw new RuntimeException(files[i].toString(), e);
        }
        videoEvent();
      }
    });
    camera.setDaemon(true);
    camera.start();
  }

  void imageMode(int m) {
    mode = m;
  }

  void tint(float r, float g, float b, float a) {
    tintRed = Math.min(r, 255);
    tintGreen = Math.min(g, 255);
    tintBlue = Math.min(b, 255);
    tintAlpha = Math.min(a, 255);
  }

  void tint(float gray, float alpha) {
    tint(gray, gray, gray, alpha);
  }

  void tint(int argb) {
    tint(red(argb), green(argb), blue(argb), argb >>> 24);
  }

  // Draws img scaled to w x h, tinted and blended over the stage; with imageMode(3), centred on
  // (x, y), else with its top-left corner there.
  void image(BImage img, float x, float y, float w, float h) {
    int iw = (int) w, ih = (int) h;
    int left = (int) (mode == 3 ? x - w / 2 : x), top = (int) (mode == 3 ? y - h / 2 : y);
    for (int j = Math.max(0, -top); j < ih && top + j < g.height; j++) {
      for (int i = Math.max(0, -left); i < iw && left + i < g.width; i++) {
        int s = img.pixels[j * img.height / ih * img.width + i * img.width / iw];
        int at = left + i + (top + j) * g.width, d = g.pixels[at];
        float a = (s >>> 24) * tintAlpha / (255f * 255f);
        g.pixels[at] = color(mix(red(s), tintRed, red(d), a), mix(green(s), tintGreen, green(d), a),
            mix(blue(s), tintBlue, blue(d), a), 255);
      }
    }
  }

  static int mix(float source, float tint, float under, float alpha) {
    return (int) (source * tint / 255 * alpha + under * (1 - alpha));
  }

  int color(int r, int g, int b, int a) {
    return a << 24 | r << 16 | g << 8 | b;
  }

  float red(int c) {
    return c >> 16 & 0xff;
  }

  float green(int c) {
    return c >> 8 & 0xff;
  }

  float blue(int c) {
    return c & 0xff;
  }

  float random(float high) {
    return Math.min((float) (Math.random() * high), Math.nextDown(high));
  }
}
