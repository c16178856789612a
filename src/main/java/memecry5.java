/*
 * Runs a full-screen video piece: each frame it places 199 sprites at random stage points and
 * picks their image and tint from the captured video. A reference frame in bgpixels is refreshed
 * from video on every video event, while stage holds a snapshot taken only when 'c' is pressed,
 * and is all zeros until then. Ad.showsprite compares the two arrays at a sprite's point. A
 * differing point gets a colour sprite chosen by Ad.setcolor from the background pixel, and any
 * other point gets a faint fade image. Ad is an inner class, so it reads the applet's arrays,
 * images and opac and calls its tint and picker methods.
 */
import java.awt.Color;
import java.awt.DisplayMode;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class memecry5 extends BApplet {
  int stagex, stagey;
  int numads;
  int state;
  int opac;
  BImage fade;
  BImage bgbars;
  BImage black1;
  BImage white1;
  BImage red1, green1, blue1, yellow1, purple1, turquois1;
  BImage white2;
  BImage red2, green2, blue2, yellow2, turquois2, purple2;
  BImage red3;
  BImage blue3;
  BImage blue4;
  BImage skin1;
  BImage skin2;

  int[] bgpixels;
  int[] stage;
  Ad[] myAd;

  void setup() {
    framerate(30);
    background(255);
    size(stagex, stagey);
    fade = loadImage("fade.jpg");
    // Full opaque white tint, so the fade backdrop is drawn once across the stage as loaded.
    tint(255f, 255f, 255f, 255f);
    image(fade, 0f, 0f, stagex, stagey);
    imageMode(3);
    bgbars = loadImage("bgbars.jpg");
    red1 = loadImage("red1.gif");
    red2 = loadImage("red2.gif");
    red3 = loadImage("red3.gif");
    green1 = loadImage("green1.gif");
    green2 = loadImage("green2.gif");
    blue1 = loadImage("blue1.gif");
    blue2 = loadImage("blue2.gif");
    blue3 = loadImage("blue3.gif");
    blue4 = loadImage("blue4.gif");
    yellow1 = loadImage("yellow1.gif");
    yellow2 = loadImage("yellow2.gif");
    purple1 = loadImage("purple1.gif");
    purple2 = loadImage("purple2.gif");
    turquois1 = loadImage("turquois1.gif");
    turquois2 = loadImage("turquois2.gif");
    white1 = loadImage("white1.gif");
    black1 = loadImage("black.gif");
    skin1 = loadImage("skin1.gif");
    skin2 = loadImage("skin2.gif");
    
    // Video must start before initbg runs, since initbg reads video.pixels. Both pixel buffers use
    // width*height, which size() set from stagex and stagey.
    beginVideo(stagex, stagey, 4);
    bgpixels = new int[width * height];
    stage = new int[width * height];

    // create array of Ads
    myAd = new Ad[numads];
    for (int i = 0; i < numads; i++){
       myAd[i] = new Ad((int)random(width), (int)random(height));
    }
    initbg();
  }

  void loop() {
    // opac is reset to 100 every frame. showsprite and setcolor add it as alpha and pass it to
    // tint.
    opac = 100;
    for (int i = 0; i < numads; i++) {
      // Each ad jumps to a new random point every frame. (int)random(width) yields 0 to width-1,
      // so x + y*width stays inside the pixel arrays.
      myAd[i].x = (int)random(width);
      myAd[i].y = (int)random(height);
      if (myAd[i].showsprite()) {
        myAd[i].setcolor();
      } else {
        myAd[i].setblack();
      }
      myAd[i].display();
   }
  }

  void initbg() {
    // This copies the current video frame as the reference background. It relies on video being
    // width*height, which matches as beginVideo() and size() both take stagex by stagey.
    for (int i = 0; i < width * height; i++) {
      bgpixels[i] = video.pixels[i];
    }
  }

  void videoEvent() {
     initbg();
   }

  void keyPressed(){
    if (key=='b'){
       // Replaces the reference with the bgbars image until the next videoEvent copies video back
       // over it. bgbars needs at least width*height pixels.
       for (int i = 0; i < width * height; i++) {
        bgpixels[i] = bgbars.pixels[i];
      }
    }
    if (key=='c'){
      // Snapshot of the current video into stage, the other side of the showsprite comparison.
      for (int i = 0; i < width * height; i++) {
        stage[i] = video.pixels[i];
      }
    }
  }

  /**
   * Picks one of three red images with equal chance. The local red3 shadows the field, so
   * this.red3 is needed to reach the third image.
   */
  BImage redpic() {
    int choice = ((int)random(3));
    BImage red3;

    red3 = this.red3;
    if (choice == 0){
      red3 = red1;
    }
    if (choice == 1){
      red3 = red2;
    }
    if (choice == 2){
      red3 = this.red3;
    }
    return red3;
  }

  BImage yellowpic() {
    // (int)random(2) yields only 0 or 1, so one branch always replaces the starting value. The
    // pickers below work the same way.
    int choice = ((int)random(2));
    BImage yellow3;

    yellow3 = this.red3;
    if (choice == 0){
      yellow3 = yellow1;
    }
    if (choice == 1){
      yellow3 = yellow2;
    }
    return yellow3;
  }

  BImage bluepic() {
    // Four blue images, each chosen with equal chance.
    int choice = ((int)random(4));
    BImage blue3;

    blue3 = this.blue1;
    if (choice == 0){
      blue3 = blue1;
    }
    if (choice == 1){
      blue3 = blue2;
    }
    if (choice == 2){
      blue3 = this.blue3;
    }
    if (choice == 3){
      blue3 = blue4;
    }
    return blue3;
  }

  BImage greenpic() {
    int choice = ((int)random(2));
    BImage green3;

    green3 = this.green1;
    if (choice == 0){
      green3 = green1;
    }
    if (choice == 1){
      green3 = green2;
    }
    return green3;
  }

  BImage turquoispic() {
    int choice = ((int)random(2));
    BImage turquois3;

    turquois3 = this.turquois1;
    if (choice == 0){
      turquois3 = turquois1;
    }
    if (choice == 1){
      turquois3 = turquois2;
    }
    return turquois3;
  }

  BImage purplepic() {
    int choice = ((int)random(2));
    BImage purple3;

    purple3 = this.purple1;
    if (choice == 0){
      purple3 = purple1;
    }
    if (choice == 1){
      purple3 = purple2;
    }
    return purple3;
  }

  BImage skinpic() {
    int choice = ((int)random(2));
    BImage skin3;

    skin3 = this.skin1;
    if (choice == 0){
      skin3 = skin1;
    }
    if (choice == 1){
      skin3 = skin2;
    }
    return skin3;
  }


  /**
   * Builds an undecorated black frame around a new applet and goes full screen where the device
   * allows. It then switches the display to the applet's drawing size at 32-bit depth. Any
   * exception is printed and ends the process with status 1.
   */
  public static void main(String[] args) {
    try {
      Frame frame = new Frame();
      BApplet applet = (BApplet) Class.forName(
        "memecry5"
      ).newInstance();
      applet.init();
      applet.start();
      GraphicsDevice device = GraphicsEnvironment
      .getLocalGraphicsEnvironment()
      .getDefaultScreenDevice();
      frame.setUndecorated(true);
      frame.setBackground(Color.black);
      frame.setLayout(new GridBagLayout());
      frame.add(applet);
      frame.pack();
      if (device.isFullScreenSupported()) {
        device.setFullScreenWindow(frame);
      }
      if (device.isDisplayChangeSupported()) {
        device.setDisplayMode(new DisplayMode(applet.g.width,
                    applet.g.height, 32, 0));
      }
      frame.setLocation(0, 0);
      frame.show();
      applet.requestFocus();
      // Closing the window ends the process with status 0.
      frame.addWindowListener(new WindowAdapter() {
        public final void windowClosing(WindowEvent e) {
          System.exit(0);
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
      System.exit(1);
    }
  }

{
// This instance initializer runs when the applet is constructed, so setup already sees a 1280 by
// 800 stage and 199 ads.
stagex = 1280;
stagey = 800;
numads = 199;
state = 1;
}class Ad{
  /**
   * size is drawn once per ad, 0 to 38 pixels, by the initializer at the end of the class and kept
   * across frames. x and y change every frame.
   */
  int x, y, size, tintcl;
  String cl;
  BImage ad;

 void setblack(){
   // A nearly transparent white tint over the fade image, so points without a colour sprite leave
   // only a faint trace.
   tintcl = color(255, 255, 255, 15);
   tint(tintcl);
  ad = fade;
 }

  boolean showsprite() {
    int tolerance = 18;
    int c1 =  bgpixels[x + y * width] + color(0, 0, 0, opac);
    int c2 =  stage[x + y * width] + color(0, 0, 0, opac);

    // Compare the colors
    boolean differs;
    // Check the diff of the red, green, and blue values
      if (red(c1) < red(c2) + tolerance && red(c1) > red(c2) - tolerance)
        {
            differs = false;
        }
    else
          if (green(c1) < green(c2) + tolerance && green(c1) > green(c2) - tolerance)
            {
              differs = false;
            }
          else
                if (blue(c1) < blue(c2) + tolerance && blue(c1) > blue(c2) - tolerance){
                  differs = false;
                }
          else
              differs = true;
      return differs;
  }


 void setcolor(){
  int switcher = 3;
      tintcl = bgpixels[x + y * width] + color(0, 0, 0, opac);
      // grad is the plain average of the three channels and edge sits 3 above it. For example,
      // r=200, g=100, b=60 gives grad 120 and edge 123. Only red exceeds edge and blue does not,
      // so yellowpic is chosen first; green does not exceed edge either, so redpic replaces it.
      int grad = (int)((red(tintcl) + green(tintcl) + blue(tintcl))/3);
      int edge = grad + switcher;

          // At edge 28 or below the pixel counts as dark and gets black1 with a tint of edge+150.
          if (edge > 28){

            if (red(tintcl) > edge){
              if (blue(tintcl) > edge){
                ad = purplepic();
                tint(red(tintcl) + blue(tintcl), opac);
              } else {
              ad = yellowpic();
              tint(tintcl);
                // Red and green both above edge: blue above 0.75·edge gives skin1.
                if (green(tintcl) > edge){
                  if (blue(tintcl) >  edge * 0.75f){
                      ad = skin1;
                      tint(tintcl);
                  } else {
                    if (blue(tintcl) >  edge * 0.45f){
                    ad = yellowpic();
                    tint(tintcl);
                  }
                    // This test runs after the 0.45 test, so any blue above 0.15·edge ends with
                    // skin2. The yellow sprite chosen at the start of this branch stays only when
                    // blue is at or below 0.15·edge.
                    if (blue(tintcl) > edge * 0.15f){
                    ad = skin2;
                    tint(tintcl);
                  }
                    }
                } else {
                  // Only red is above the average, so the sprite comes from the red set, tinted
                  // with the background colour.
                  ad = redpic();
                  tint(tintcl);
                }

              }
            } else {
              if (green(tintcl) > edge){
                if (blue(tintcl) > edge){
                  ad = turquoispic();
                  tint(tintcl);
                } else {
                  ad = greenpic();
                  tint(tintcl);
                }
              } else {
                if (blue(tintcl) > edge){
                 ad = bluepic();
                 tint(blue(tintcl), opac);
                } else {
                 ad = white1;
                 tint(edge, opac);
                }
              }
            }
            // A very bright pixel, with edge above 235, overrides every choice above with white1.
            if (edge > 235){
                ad = white1;
                tint(tintcl);
            }
          } else {
          tint(edge + 150, opac);
          ad = black1;
        }
    }
  void display(){
    // Drawn with the imageMode set in setup, size by size pixels at the ad's current point.
    image(ad, x, y, size, size);
  }{
// Runs for each new Ad before the constructor body.
size = (int)random(39);
}Ad(int xin, int yin){
x = xin;
y = yin;
}}}
