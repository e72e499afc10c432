/*
 * Checks that an unreadable program line is reported as "bad line N: text" and that panel p1 is
 * shown again after such a run.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class BadLineTest {

	@Test
	void badLineIsReportedAndTheEditorComesBack() throws Exception {
		assertEquals("bad line 1: PRNT \"HI\"\n", Ui.run("A = 1\nPRNT \"HI\"\n"));
		// a character of two bytes in UTF-8 keeps the lines after it apart
		assertEquals("bad line 2: X = (\n", Ui.run("REM caf\u00e9\nB = 5\nX = (\n"));
		assertTrue(Ui.app().p1.isVisible());
	}

	@Test
	void thenOrElseAtTheEndOfALine() throws Exception {
		Ui.run("A = 1\nIF A > 3 THEN\nB = 2\n");
		assertTrue(Ui.app().p1.isVisible());
		// An ELSE with nothing after it may either run or be reported, so either start of the
		// status text passes.
		String s = Ui.run("A = 1\nIF A > 3 THEN B = 2 ELSE\n");
		assertTrue(s.startsWith("result variables:") || s.startsWith("bad line 1:"), s);
	}
}
