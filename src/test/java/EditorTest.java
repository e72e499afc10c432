/*
 * Checks the line number that the editor's label shows for the caret.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class EditorTest {

	@Test
	void labelShowsTheCaretsLine() throws Exception {
		// Lines count from 0: offset 4 is the c after two newlines.
		assertEquals(2, L3DCompilerAppl.line(4, "a\nb\nc"));
		assertEquals(0, L3DCompilerAppl.line(1, "a\nb\nc"));
		L3DCompilerAppl a = Ui.app();
		SwingUtilities.invokeAndWait(() -> {
			a.ta.setText("A = 1\nB = 2\nC = 3\n");
			// Offset 13 lies past the first two lines of 6 characters each, so it is on the third
			// line, index 2.
			a.ta.setCaretPosition(13);
		});
		long end = System.currentTimeMillis() + 1500;
		while (!a.l.getText().equals("Line: 2") && System.currentTimeMillis() < end)
			Thread.sleep(50);
		assertEquals("Line: 2", a.l.getText());
	}
}
