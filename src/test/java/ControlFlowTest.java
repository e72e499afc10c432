/*
 * Runs loop and branch programs and checks the variables that the status area lists.
 */
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ControlFlowTest {

	@Test
	void loops() throws Exception {
		String s = Ui.run("FOR K = 1 TO 3\nFOR I = 1 TO 10\nN = N + 1\nIF I = 2 THEN EXIT FOR\nNEXT I\nNEXT K\nB = 5\n"
			+ "A = 9\nWHILE A < 5\nA = A + 1\nM = 1\nWEND\nC = 0\nWHILE C < 4\nC = C + 1\nWEND\n"
			+ "FOR J = 5 TO 1 STEP -1\nS = S * 10 + J\nNEXT J\n");
		// Each inner loop exits at I = 2, so N = 3 × 2 = 6. WHILE A < 5 is already false at A = 9,
		// so M is never set. The STEP -1 loop builds S = 54321 and leaves J at 1.
		assertTrue(s.contains("A: 9\nB: 5\nC: 4\nI: 2\nJ: 1\nK: 3\n"), s);
		assertTrue(s.contains("N: 6\nS: 54321\n"), s);
		assertFalse(s.contains("M: "), s);
	}

	@Test
	void branches() throws Exception {
		String s = Ui.run("X = 3\nIF NOT(X<5) THEN Y=1 ELSE Y=2\nIF X > 2 THEN Z = 1 ELSE IF X > 1 THEN Z = 2 ELSE Z = 3\n"
			+ "IF X > 5 THEN Z2 = 1 ELSE IF X > 1 THEN Z2 = 2 ELSE Z2 = 3\nWHILE NOT(C >= 3)\nC = C + 1\nWEND\n"
			+ "GOSUB SUB1\nGOTO SKIP\nQ = 99\nSKIP:\nR = 1\nON ERROR GOTO FAIL\nOPEN \"NONE.DAT\" FOR INPUT AS #1\nG = 1\n"
			+ "FAIL:\nREM jumped here\nSHELL \"dir\"\nRESUME DONE\nG = 2\nDONE:\nEND\nH = 1\nSUB1:\nP = 4\nRETURN\n");
		assertTrue(s.contains("C: 3\n"), s);
		assertTrue(s.contains("P: 4\nR: 1\nX: 3\nY: 2\nZ: 1\nZ2: 2\n"), s);
		// GOTO SKIP passes Q, and the missing file jumps to FAIL. RESUME DONE passes G = 2, and
		// END stops before H.
		assertFalse(s.contains("G: ") || s.contains("H: ") || s.contains("Q: "), s);
	}
}
