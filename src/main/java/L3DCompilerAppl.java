/*
 * The main window: an editor area, a status area, a line-number label and buttons. load swaps in a
 * new GameLoaderAppl, draw hides the current panel and renders the editor text with direc, and
 * control opens or re-shows one ControlFrame. A background thread refreshes the caret's line
 * number every 500 ms. Key presses are forwarded to the static bf.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

public class L3DCompilerAppl extends JFrame implements Runnable, KeyListener, ActionListener {

	Thread t;
	JTextArea ta;
	static JScrollPane sp;
	JButton load;
	JButton save;
	JButton compile;
	JButton stop;
	boolean stopit = false;
	JLabel l;
	/**
	 * Static so that LCanvasAppl can pass it to Compiler.getGraph without holding this window.
	 */
	static JTextArea status;
	static JScrollPane spb;
	String direc = ".";
	/**
	 * Set in the constructor; panels use it to show p1 again and make it current.
	 */
	static L3DCompilerAppl app;
	JPanel p1;
	/**
	 * The panel now shown; every button that swaps views hides it first.
	 */
	JPanel current;
	boolean protocol = false;
	static BasicFrameAppl bf;
	ControlFrame cf;
	private static final long serialVersionUID = 3808527126658769651L;

	public L3DCompilerAppl() {
		super("Example Labs BrowserBasic");
		pack();
		app = this;
		setSize(660, 560);
		setLayout(null);
		p1 = new JPanel();
		p1.setLayout(null);
		add(p1);
		p1.setBounds(0, 0, 500, 400);
		ta = new JTextArea();
		sp = new JScrollPane(ta);
		load = new JButton("load");
		save = new JButton("save");
		compile = new JButton("draw");
		stop = new JButton("control");
		load.addActionListener(this);
		save.addActionListener(this);
		compile.addActionListener(this);
		stop.addActionListener(this);
		l = new JLabel("Line 0");
		status = new JTextArea();
		spb = new JScrollPane(status);
		p1.add(sp);
		p1.add(load);
		p1.add(stop);
		p1.add(compile);
		p1.add(spb);
		p1.add(l);
		current = p1;

		sp.setBounds(10, 40, 380, 200);
		load.setBounds(10, 250, 100, 27);
		stop.setBounds(120, 250, 100, 27);
		compile.setBounds(230, 250, 100, 27);
		spb.setBounds(10, 280, 380, 100);
		l.setBounds(340, 250, 350, 27);

		// Started only after the whole UI is built, since run reads ta and l.
		t = new Thread(this);
		setVisible(true);
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		setFocusable(true);
		addKeyListener(this);
		this.requestFocus();
		t.start();
	}

	public void run() {
		while (true) {
			try {
				Thread.sleep(500);
				// Any exception is swallowed, and the label keeps its last text until the next
				// tick.
				int linenr = line(ta.getCaretPosition(), ta.getText());
				l.setText("Line: " + linenr);
			} catch (Exception e) {
			}
		}
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {
		// Taking focus back keeps this frame's key listener receiving keys.
		this.requestFocus();
		this.process(e);
	}

	public void keyReleased(KeyEvent e) {
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == load) {
				if (this.current != null)
					this.current.setVisible(false);
				// Each click builds a fresh loader panel and thread.
				GameLoaderAppl pn = new GameLoaderAppl(this);
				this.add(pn);
				pn.setBounds(0, 0, 400, 440);
				this.current = pn;
		}
		if (e.getSource() == compile) {
			// Cleared before each new run.
			this.stopit = false;
			if (this.current != null)
				this.current.setVisible(false);
			new LogoGraphics3DAppl(ta.getText(), direc, this);
		}
		if (e.getSource() == this.stop) {
			// The control frame is created once and reused after that.
			if (this.cf == null)
				this.cf = new ControlFrame(this);
			else {
				this.cf.setVisible(true);
				this.cf.requestFocus();
			}
		}
	}

	public void process(KeyEvent e) {
		// Until bf is set, key events are dropped.
		if (bf != null)
			bf.handleEvent(e);
	}

	/**
	 * Counts newline characters before pos, so the first line is 0; for "a\nb\nc" and pos 4 the
	 * result is 2.
	 */
	public static int line(int pos, String bas) {
		int zeile = 0;
		for (int i = 0; i < pos; i++) {
			if (bas.charAt(i) == 10)
				zeile++;
		}
		return zeile;
	}

	public static void main(String[] args) {
		new L3DCompilerAppl();
	}
}
