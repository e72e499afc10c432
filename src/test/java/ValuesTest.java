/*
 * Checks expression values, built-ins, arrays, signs after keywords and string comparisons through
 * the variable list that a run prints.
 */
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ValuesTest {

	/**
	 * Each expected line must stand between newlines, so "A: 12" is not matched inside "A: 123" or
	 * "AA: 12".
	 */
	static void has(String s, String... lines) {
		for (String l : lines)
			assertTrue(s.contains("\n" + l + "\n"), l + " in " + s);
	}

	@Test
	void operatorsAndBuiltins() throws Exception {
		String s = Ui.run("A = 2 + 3 * 4 - 6 / 3\nB = -(2 + 3) * 2\nC = 3 < 5\nD = 5 < 3\nE = (1 < 2) AND (2 < 1)\n"
			+ "F = (1 < 2) OR (2 < 1)\nG = NOT (1 < 2)\nH$ = \"AB\" + \"CD\"\nI = INT(-2.7)\nJ! = SQR(16)\nK! = SIN(0) + COS(0)\n"
			+ "L = LEN(\"HELLO\")\nM$ = CHR$(65)\nN$ = MID$(\"HELLO\", 2, 3)\nO$ = STR$(-4)\nP = (7 == 7)\nQ = 3 <> 4\n"
			+ "R! = 2.5\nS! = R! * 2\nU! = -2.5 + 1\nV = 10 - 2 - 3\n");
		// These expectations have comparisons give 0 for true and 1 for false, so AND and OR work
		// on those codes. INT truncates toward zero, and ! variables print with a decimal point.
		has(s, "A: 12", "B: -10", "C: 0", "D: 1", "E: 1", "F: 0", "G: 1", "H$: ABCD", "I: -2", "J!: 4.0", "K!: 1.0",
			"L: 5", "M$: A", "N$: ELL", "O$: -4", "P: 0", "Q: 0", "S!: 5.0", "U!: -1.5", "V: 5");
	}

	@Test
	void divisionAbsStrLenAsciiAndJoins() throws Exception {
		String s = Ui.run("F! = 7/2\nG! = ABS(-2.5)\nA$ = STR$(5) + STR$(6)\nN = 3\nB$ = STR$(N) + \"x\"\nL = LEN(\"\")\n"
			+ "E$ = \"\"\nL2 = LEN(E$)\nAS = ASCII(\"\")\nK$ = INKEY$\nAK = ASCII(K$)\nAS2 = ASCII(\"A\")\nS$ = \"v\" + 0.5 * 3\nPRINT 7/2\n");
		// INKEY$ with no key waiting gives an empty K$, so ASCII gives 0, as it does for "". The
		// number in S$ is joined as 1.5.
		has(s, "F!: 3.5", "G!: 2.5", "A$: 56", "B$: 3x", "L: 0", "L2: 0", "AS: 0", "AK: 0", "AS2: 65", "S$: v1.5");
		assertTrue(Ui.row(0).equals("3.5"), Ui.row(0));
	}

	@Test
	void arrays() throws Exception {
		String s = Ui.run("DIM A(0)\nA(0) = 5\nX = A(0)\nDIM E(2:5)\nE(3) = 8\nY = E(3)\nDIM M(2, 2)\nM(1, 2) = 7\n"
			+ "Z = M(1, 2)\nDIM N$(3)\nN$(2) = \"hi\"\nW$ = N$(2)\nINPUT N\nDIM B(N)\nS = B(0)\nDIM C$(N)\nT$ = C$(0) + \"t\"\n"
			+ "DIM D!(N, N)\nU! = D!(0, 0) + 0.5\n", "4\n");
		// N = 4 from the typed key sizes B at run time, and array elements appear as lines such as
		// B(3): 0.
		has(s, "X: 5", "Y: 8", "Z: 7", "W$: hi", "B(3): 0", "S: 0", "T$: t", "U!: 0.5");
	}

	@Test
	void minusAfterAKeyword() throws Exception {
		String s = Ui.run("CLS\nX = 2\nIF -1 < X THEN A = 1 ELSE A = 2\nFOR I = 3 TO -3 STEP -1\nC = C + 1\nNEXT I\n"
			+ "Y = -3\nWHILE -2 > Y\nY = Y + 1\nWEND\nPRINT -5\n");
		has(s, "A: 1", "C: 7", "Y: -2");
		assertTrue(Ui.row(0).equals("-5"), Ui.row(0));
	}

	@Test
	void stringAssignmentsAndInequality() throws Exception {
		String s = Ui.run("X = 5\nA$ = \"X\"\nF$ = \"5\"\nC$ = Q$\nT$ = \"THEN\"\nW$ = \"WORLD\"\n"
			+ "IF \"A\" <> \"B\" THEN N1 = 1 ELSE N1 = 2\nIF \"WORLD\" <> W$ THEN N2 = 1 ELSE N2 = 2\n"
			+ "IF W$ <> \"WORLD\" THEN N3 = 1 ELSE N3 = 2\nIF \"A\" <> \"a\" THEN N4 = 1 ELSE N4 = 2\n");
		has(s, "A$: X", "C$: ", "F$: 5", "N1: 1", "N2: 2", "N3: 2", "N4: 1", "T$: THEN", "W$: WORLD");
	}
}
