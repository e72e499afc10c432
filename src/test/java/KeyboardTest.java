/*
 * Feeds keys to a waiting program and checks INPUT, INPUT$, INSTAT, INKEY$ and the arrow keys.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

class KeyboardTest {

	@Test
	void inputInputStrInstatAndArrowKeys() throws Exception {
		Ui.start("CLS\nINPUT \"N?\", N\nK$ = INPUT$(2)\nWHILE NOT INSTAT\nWEND\nS = INSTAT\nA$ = INKEY$\n"
			+ "B$ = \"\"\nWHILE B$ = \"\"\nB$ = INKEY$\nWEND\n");
		for (int k : new int[] {KeyEvent.VK_4, KeyEvent.VK_2, KeyEvent.VK_ENTER, KeyEvent.VK_A})
			Ui.key(k, false);
		Ui.key(KeyEvent.VK_B, true);
		Ui.key(KeyEvent.VK_LEFT, false);
		Ui.key(KeyEvent.VK_UP, false);
		String s = Ui.result();
		// The keys 4, 2 and Enter give N = 42, and A with a shifted B gives "aB". LEFT and UP read
		// as " K" and " H".
		assertTrue(s.contains("A$:  K\nB$:  H\nK$: aB\nN: 42\nS: 0\n"), s);
		assertEquals("N?42", Ui.row(0));
	}
}
