/*
 * Reads printed text back from the screen pixels to check placement, colour, PRINT forms,
 * wrapping, scrolling and the INPUT prompt.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TextScreenTest {

	@Test
	void locateColorPrintDrawsTheGlyphInItsCell() throws Exception {
		Ui.run("CLS\nLOCATE 2, 3\nCOLOR 14\nPRINT \"A\"\n");
		assertEquals('A', Ui.cell(1, 2));
		int lit = 0;
		// LOCATE 2, 3 counts from 1, so the glyph sits in cell (1, 2), which covers pixels x 16–23
		// and y 16–31 in 8 × 16 cells.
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

	@Test
	void printForms() throws Exception {
		Ui.run("CLS\nPRINT \"HELLO\"\nPRINT 42\nF! = 2.5\nPRINT F!\nPRINT 3.75\nPRINT\nA = 7\nPRINT \"A=\", A\n"
			+ "PRINT \"x\", \"y\"\nPRINT \"NEXT LEVEL\"\nPRINT \"PRESS THEN GO\"\nLOCATE 12, 5\nPRINT \"AT\"\n");
		String[] rows = {"HELLO", "42", "2.5", "3.75", "", "A=7", "xy", "NEXT LEVEL", "PRESS THEN GO", "", "", "    AT"};
		for (int r = 0; r < rows.length; r++)
			assertEquals(rows[r], Ui.row(r));
	}

	@Test
	void wrapAndScroll() throws Exception {
		Ui.run("CLS\nFOR I = 1 TO 31\nPRINT STR$(I)\nNEXT I\nPRINT \"" + "AB".repeat(42) + "C\"\n");
		// 33 rows were printed, with the 85-character string taking two of them, so 4 rows
		// scrolled off and 5 is on top.
		assertEquals("5", Ui.row(0));
		assertEquals("31", Ui.row(26));
		assertEquals("AB".repeat(40), Ui.row(27));
		assertEquals("ABABC", Ui.row(28));
	}

	@Test
	void inputPromptWrapsAtTheEndOfTheRow() throws Exception {
		// From column 75 only 6 prompt letters fit and the rest wrap; the typed Q shows as q.
		Ui.run("CLS\nLOCATE 1, 75\nINPUT \"ABCDEFGHIJ\", A$\n", "Q\n");
		assertEquals(" ".repeat(74) + "ABCDEF", Ui.row(0));
		assertEquals("GHIJq", Ui.row(1));
	}
}
