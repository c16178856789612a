/*
 * Tests a memecry5 sketch through the BApplet stub: each test gets a fresh sketch whose init() has
 * run setup() and added the key listener. The tests then check the stage and images setup()
 * prepares, and when loop() draws. They also check which sprite an Ad picks for a background
 * colour, and when it shows. Video frames and typed keys are checked for how they move pixels
 * between video, stage and background.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;

public class memecry5Test {
  /**
   * JUnit builds a new instance per test method, so every test starts from an unused sketch.
   */
  memecry5 m = new memecry5();

  @Before
  public void init() {
    m.init();
  }

  @Test
  public void initRunsSetup() throws Exception {
    assertEquals(1280, m.g.width);
    assertEquals(800, m.g.height);
    assertEquals(0xff000000, m.g.pixels[0]);
    assertEquals(199, m.myAd.length);
    for (memecry5.Ad ad : m.myAd) {
      // Every Ad must start on the 1280x800 stage with size below 39.
      assertTrue(ad.x < 1280 && ad.y < 800 && ad.size < 39);
    }
    for (Field field : memecry5.class.getDeclaredFields()) {
      // white2 is declared, and setup() loads every image but it.
      if (field.getType() == BImage.class && !field.getName().equals("white2")) {
        assertNotNull(field.getName(), field.get(m));
      }
    }
  }

  @Test
  public void loopDrawsWhereTheFrameDiffersFromTheStage() {
    int[] before = m.g.pixels.clone();
    m.loop();
    assertArrayEquals(before, m.g.pixels);
    // A uniform colour unlike the captured frame makes background and stage differ, so loop() must
    // now draw.
    Arrays.fill(m.bgpixels, 0xffc83232);
    m.loop();
    assertFalse(Arrays.equals(before, m.g.pixels));
  }

  /**
   * Ad(0, 0) reads background pixel 0, so setting it alone selects the sprite.
   */
  BImage sprite(int red, int green, int blue) {
    memecry5.Ad ad = m.new Ad(0, 0);
    m.bgpixels[0] = m.color(red, green, blue, 255);
    ad.setcolor();
    return ad.ad;
  }

  static void assertIn(BImage sprite, BImage... set) {
    assertTrue(Arrays.asList(set).contains(sprite));
  }

  boolean shown(int red, int green, int blue) {
    m.stage[0] = m.color(100, 100, 100, 255);
    m.bgpixels[0] = m.color(red, green, blue, 255);
    // Stage gray is 100: grays 118 and 82 (18 away) show, 117 (17 away) does not, and
    // (118,118,100) does not.
    return m.new Ad(0, 0).showsprite();
  }

  @Test
  public void colourRules() {
    assertSame(m.black1, sprite(10, 10, 10));
    assertSame(m.white1, sprite(255, 255, 240));
    assertSame(m.white1, sprite(128, 128, 128));
    assertIn(sprite(200, 50, 50), m.red1, m.red2, m.red3);
    assertIn(sprite(50, 200, 50), m.green1, m.green2);
    assertIn(sprite(50, 50, 200), m.blue1, m.blue2, m.blue3, m.blue4);
    assertIn(sprite(200, 50, 200), m.purple1, m.purple2);
    assertIn(sprite(50, 200, 200), m.turquois1, m.turquois2);
    assertSame(m.skin1, sprite(200, 200, 180));
    assertSame(m.skin2, sprite(200, 200, 110));
    assertIn(sprite(200, 200, 10), m.yellow1, m.yellow2);

    assertTrue(shown(118, 118, 118));
    assertTrue(shown(82, 82, 82));
    assertFalse(shown(117, 117, 117));
    assertFalse(shown(118, 118, 100));
  }

  @Test
  public void videoEventMakesTheFrameTheBackground() {
    Arrays.fill(m.video.pixels, 0xff102030);
    m.videoEvent();
    assertArrayEquals(m.video.pixels, m.bgpixels);
  }

  void type(char key) {
    // The stub's listener stores the char in key, then calls keyPressed().
    m.getKeyListeners()[0].keyTyped(new KeyEvent(m, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, key));
  }

  @Test
  public void keysCaptureTheStageAndShowTheBars() {
    Arrays.fill(m.video.pixels, 0xff102030);
    int[] background = m.bgpixels.clone();
    type('x');
    // 'x' clears the stage to all-zero pixels and leaves the background as it was.
    assertArrayEquals(new int[1280 * 800], m.stage);
    assertArrayEquals(background, m.bgpixels);
    type('c');
    assertArrayEquals(m.video.pixels, m.stage);
    type('b');
    assertArrayEquals(m.bgbars.pixels, m.bgpixels);
  }
}
