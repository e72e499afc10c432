/*
 * Runs a short program and expects A = 3 + 1 + 2 + 3 + 4 = 13 and B$ = "XY" in the status area.
 */
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RunTest {

	@Test
	void drawRunsTypedProgramAndPrintsVariables() throws Exception {
		String s = Ui.run("A = 3\nFOR I = 1 TO 4\nA = A + I\nNEXT I\nB$ = \"X\" + \"Y\"\n");
		assertTrue(s.contains("result variables:"), s);
		assertTrue(s.contains("A: 13\n"), s);
		assertTrue(s.contains("B$: XY\n"), s);
	}
}
