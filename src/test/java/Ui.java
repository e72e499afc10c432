import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

/**
 * Test helper: drives the one shared L3DCompilerAppl window as a user does, through its buttons.
 */
class Ui {

	static L3DCompilerAppl app() throws Exception {
		// All tests share one window, created on the event thread.
		if (L3DCompilerAppl.app == null) {
			SwingUtilities.invokeAndWait(() -> new L3DCompilerAppl());
			// as the "control" window's protocol button does
			L3DCompilerAppl.app.protocol = true;
		}
		return L3DCompilerAppl.app;
	}

	/** Types the program into the editor (null keeps its text) and presses "draw". */
	static void start(String program) throws Exception {
		L3DCompilerAppl a = app();
		BasicFrameAppl old = L3DCompilerAppl.bf;
		SwingUtilities.invokeAndWait(() -> {
			L3DCompilerAppl.status.setText("");
			if (program != null)
				a.ta.setText(program);
			a.compile.doClick();
		});
		// the run frame is made after translation; a program that is not translated ends first
		long end = System.currentTimeMillis() + 10000;
		while (L3DCompilerAppl.bf == old && !a.p1.isVisible() && System.currentTimeMillis() < end)
			Thread.sleep(20);
	}

	/** Waits until the run has ended and returns the status area, less the built-in variables' lines. */
	static String result() throws Exception {
		long end = System.currentTimeMillis() + 20000;
		// The run has ended once the editor shows and no thread is still in Compiler.getGraph.
		while (System.currentTimeMillis() < end && (!app().p1.isVisible() || in("Compiler", "getGraph")))
			Thread.sleep(20);
		// Drops the lines of built-in variables, whose values vary from run to run.
		return L3DCompilerAppl.status.getText().replaceAll("(?m)^(pi|PI|INSTAT|INKEY\\$|TIMER): .*\n", "");
	}

	/** Whether some thread is inside the given method. */
	static boolean in(String cls, String... methods) {
		for (StackTraceElement[] st : Thread.getAllStackTraces().values())
			for (StackTraceElement e : st)
				for (String m : methods)
					if (e.getClassName().equals(cls) && e.getMethodName().equals(m))
						return true;
		return false;
	}

	/** Presses the main window's "load", selects row i of the loader's list and presses its "load". */
	static GameLoaderAppl load(int i) throws Exception {
		L3DCompilerAppl a = app();
		SwingUtilities.invokeAndWait(() -> a.load.doClick());
		// Pressing load makes the loader the current panel.
		GameLoaderAppl pn = (GameLoaderAppl) a.current;
		SwingUtilities.invokeAndWait(() -> {
			pn.l.setSelectedIndex(i);
			pn.b.dispatchEvent(new java.awt.event.ActionEvent(pn.b, java.awt.event.ActionEvent.ACTION_PERFORMED, "load"));
		});
		long end = System.currentTimeMillis() + 5000;
		// The loader is done once the editor panel is current again.
		while (a.current != a.p1 && System.currentTimeMillis() < end)
			Thread.sleep(20);
		return pn;
	}

	/** Runs the program, typing the keys (digits, capitals, Enter as "\n") as it waits for them. */
	static String run(String program, String... keys) throws Exception {
		start(program);
		for (String k : keys)
			for (char c : k.toCharArray())
				key(c == '\n' ? KeyEvent.VK_ENTER : c, false);
		return result();
	}

	/** Sends a key to the running program as the window does, once it waits for input (1 s at most). */
	static void key(int code, boolean shift) throws Exception {
		long end = System.currentTimeMillis() + 1000;
		// If the program never waits for input, the key is sent anyway after 1 s.
		while (!in("DisplayCanvasAppl", "input", "inputstr") && System.currentTimeMillis() < end)
			Thread.sleep(20);
		KeyEvent e = new KeyEvent(app(), KeyEvent.KEY_PRESSED, 0, shift ? KeyEvent.SHIFT_DOWN_MASK : 0, code, KeyEvent.CHAR_UNDEFINED);
		app().process(e);
		// the program takes the key by clearing it
		end = System.currentTimeMillis() + 2000;
		// Gives up after 2 s if the key is never cleared.
		while (L3DCompilerAppl.bf.dc.key != 0 && System.currentTimeMillis() < end)
			Thread.sleep(20);
		// and goes on to its next statement
		Thread.sleep(200);
	}

	/** The character that text cell (row, col) shows, read against the glyphs of /DATA.DAT; '?' for none. */
	static char cell(int row, int col) throws Exception {
		// Each glyph takes 128 bytes, one per pixel of an 8 by 16 cell, so character c starts at c
		// * 128.
		byte[] font = Ui.class.getResourceAsStream("/DATA.DAT").readAllBytes();
		for (int c = 32; c < 127; c++) {
			boolean same = true;
			for (int i = 0; i < 128 && same; i++)
				same = (font[c * 128 + i] != 0) == (pixel(col * 8 + i % 8, row * 16 + i / 8) != 0);
			if (same)
				return (char) c;
		}
		return '?';
	}

	/** The text of a screen row, trailing blanks dropped. */
	static String row(int row) throws Exception {
		String s = "";
		// A screen row is 80 cells wide.
		for (int col = 0; col < 80; col++)
			s += cell(row, col);
		return s.stripTrailing();
	}

	/** The colour of a pixel of the visible screen, as 0xRRGGBB. */
	static int pixel(int x, int y) {
		// The visible screen starts at (640, 480) in img. The mask drops the alpha byte.
		return DisplayCanvasAppl.img.getRGB(640 + x, 480 + y) & 0xffffff;
	}
}
