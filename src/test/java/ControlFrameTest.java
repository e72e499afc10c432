/*
 * Checks that the control frame can stop an endless program, whose variables are then listed, and
 * that its protocol button toggles whether a run lists variables at all.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ControlFrameTest {

	@Test
	void stopsARunningProgramAndSwitchesTheProtocol() throws Exception {
		L3DCompilerAppl a = Ui.app();
		Ui.start("A = 0\nWHILE A = 0\nB = 1\nWEND\n");
		// Gives the loop time to start and set B.
		Thread.sleep(300);
		assertFalse(a.p1.isVisible());
		SwingUtilities.invokeAndWait(() -> a.stop.doClick());
		SwingUtilities.invokeAndWait(() -> a.cf.stop.doClick());
		String s = Ui.result();
		assertTrue(a.p1.isVisible());
		assertTrue(s.contains("B: 1\n"), s);

		SwingUtilities.invokeAndWait(() -> a.cf.protocol.doClick());
		assertFalse(a.protocol);
		assertEquals("turn on variables printed in textarea", a.cf.protocol.getText());
		// With the protocol off, a run leaves the status area empty.
		assertEquals("", Ui.run("C = 1\n"));
		SwingUtilities.invokeAndWait(() -> a.cf.protocol.doClick());
		assertTrue(a.protocol);
		assertEquals("turn off variables printed in textarea", a.cf.protocol.getText());
		assertTrue(Ui.run("C = 1\n").contains("C: 1\n"));
	}
}
