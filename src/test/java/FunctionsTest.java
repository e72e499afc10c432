/*
 * Checks user functions declared after END with "function": returned values, calls in expressions
 * and loops, typed parameters and recursion.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FunctionsTest {

	@Test
	void functionReturnsItsValue() throws Exception {
		String s = Ui.run("A = 4\nB = SQ(A + 1)\nEND\nfunction var SQ(var X)\nRETURN X * X\n");
		assertTrue(s.contains("B: 25\n"), s);
	}

	@Test
	void callsInALoopSubsAndTypedParameters() throws Exception {
		String s = Ui.run("CLS\nFOR I = 1 TO 3\nS = S + SQ(I)\nNEXT I\nSHOW(7)\nH! = HALF(5)\nC = 1\nEND\n"
			+ "function var SQ(var X)\nRETURN X * X\nfunction SHOW(var N)\nPRINT N\nfunction var HALF(var Y!)\nRETURN Y! / 2\n");
		// S = 1 + 4 + 9 = 14, and HALF's float parameter keeps 5 / 2 as 2.5.
		assertTrue(s.contains("C: 1\nH!: 2.5\nI: 3\nS: 14\n"), s);
		assertEquals("7", Ui.row(0));
	}

	@Test
	void quotedArgumentAndReturnInsideIf() throws Exception {
		String s = Ui.run("CLS\nSHOW(\"HI\")\nA = F(5)\nB = F(1)\nEND\nfunction SHOW(var S$)\nPRINT S$\nRETURN 0\n"
			+ "function var F(var N)\nIF N < 2 THEN RETURN 1\nRETURN N * F(N - 1)\n");
		assertTrue(s.contains("A: 120\nB: 1\n"), s);
		assertEquals("HI", Ui.row(0));
	}
}
