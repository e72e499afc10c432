import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TextScreenTest {

	@Test
	void locateColorPrintDrawsTheGlyphInItsCell() throws Exception {
		Ui.run("CLS\nLOCATE 2, 3\nCOLOR 14\nPRINT \"A\"\n");
		assertEquals('A', Ui.cell(1, 2));
		int lit = 0;
		for (int y = 16; y < 32; y++)
			for (int x = 16; x < 24; x++)
				if (Ui.pixel(x, y) != 0) {
					assertEquals(0xFFFF00, Ui.pixel(x, y));
					lit++;
				}
		assertEquals(true, lit > 10);
		assertEquals(' ', Ui.cell(1, 3));
		assertEquals("  A", Ui.row(1));
	}
}
