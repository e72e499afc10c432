/*
 * Draws with the graphics statements and checks both what POINT reads back and the colours of the
 * screen pixels.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class GraphicsTest {

	@Test
	void drawReadBackAndCopyBlocks() throws Exception {
		String s = Ui.run("CLS\nPSET (10, 10), 14\nLINE (20, 20)-(60, 20), 12\nLINE (100, 100)-(140, 130), 10, B\n"
			+ "LINE (200, 100)-(240, 130), 9, BF\nCIRCLE (300, 300), 20, 13\nP = POINT(10, 10)\nQ = POINT(220, 110)\n"
			+ "GET (200, 100)-(210, 110), N\nPUT (400, 400), N\nDELAY 0.1\n");
		assertTrue(s.contains("P: 14\nQ: 9\n"), s);
		assertEquals(0xFFFF00, Ui.pixel(10, 10));
		assertEquals(0xFF0000, Ui.pixel(40, 20));
		// The B box is only an outline: its sides at x = 100 and 140 are green and its middle at x
		// = 120 is black, while the BF box is filled.
		assertEquals(0x00FF00, Ui.pixel(100, 115));
		assertEquals(0x00FF00, Ui.pixel(140, 115));
		assertEquals(0, Ui.pixel(120, 115));
		assertEquals(0x0000FF, Ui.pixel(220, 115));
		assertEquals(0xFF00FF, Ui.pixel(300, 300));
		assertEquals(0, Ui.pixel(300, 330));
		// GET copied an 11 × 11 blue block from (200, 100), so PUT at (400, 400) covers x = 405
		// but not x = 415.
		assertEquals(0x0000FF, Ui.pixel(405, 405));
		assertEquals(0, Ui.pixel(415, 405));
	}

	@Test
	void screen11AndBufferMode() throws Exception {
		Ui.run("CLS\nSCREEN 11\nPSET (5, 5), 4\nREM BUFFER MODE ON\nLINE (0, 50)-(30, 50), 12\nREM BUFFERSWAP\nREM BUFFER MODE OFF\n");
		assertEquals(0xFFFFFF, Ui.pixel(5, 5));
		assertEquals(0xFFFFFF, DisplayCanvasAppl.img2.getRGB(640 + 15, 480 + 50) & 0xffffff);
	}
}
