/*
 * Compiles the source on its own thread with Compiler.getGraph into c, whose lh holds the 3D
 * lines, and shifts the scene 500 along y. The thread then polls four rotation flags every 100 ms,
 * set by the rot* methods. paint projects each line into a 400 by 400 area of the offscreen image
 * and asks to repaint again at once.
 */
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

class LCanvasAppl extends JPanel implements Runnable {
	String s;
	Thread t;
	ImageFrameL3D imf;
	Graphics h;
	Cursor c;
	boolean rrb; // rotate right button
	boolean rlb; // rotate left ...
	boolean rub; // rotate up ...
	boolean rdb; // rotate down ...
	String direc = "";
	L3DCompilerAppl l3d;
	private static final long serialVersionUID = 2453890755661384386L;

	public LCanvasAppl(String s, String direc, L3DCompilerAppl l3d) {
		imf = new ImageFrameL3D();
		h = imf.img.getGraphics();
		this.s = s;
		this.direc = direc;
		this.l3d = l3d;
		t = new Thread(this);
		t.start();
	}

	public void rotright() {
		rrb = true;
	}

	public void rotup() {
		rub = true;
	}

	public void rotleft() {
		rlb = true;
	}

	public void rotdown() {
		rdb = true;
	}

	public void run() {
		try {
			c = Compiler.getGraph(s, L3DCompilerAppl.status, direc, this.l3d);
			// Puts the scene in front of the viewer, since paint draws only points with y > 0.
			c.lh.transform(0, 500, 0);
			while (true) {
				Thread.sleep(100);
				if (rrb) {
					rrb = false;
					// Shift back, rotate, shift forward again, so the turn is about the point that
					// sits at y = 500 in view space; 0.17453292519943295 equals π/18.
					c.lh.transform(0, -500, 0);
					c.lh.rotright(0.17453292519943295d);
					c.lh.transform(0, 500, 0);
				}
				if (rlb) {
					rlb = false;
					c.lh.transform(0, -500, 0);
					c.lh.rotright(-0.17453292519943295d);
					c.lh.transform(0, 500, 0);
				}
				if (rub) {
					rub = false;
					c.lh.transform(0, -500, 0);
					c.lh.rotup(0.17453292519943295d);
					c.lh.transform(0, 500, 0);
				}
				if (rdb) {
					rdb = false;
					c.lh.transform(0, -500, 0);
					c.lh.rotup(-0.17453292519943295d);
					c.lh.transform(0, 500, 0);
				}
			}
		} catch (Exception e) {
			System.out.println("e1:" + e);
			e.printStackTrace(System.out);
		}
	}

	public void paint(Graphics graphics) {
		h.setColor(Color.white);
		h.fillRect(0, 0, 400, 400);
		Line[] lines = this.c.lh.lines;
		for (int i = 0; i < lines.length; i++) {
			Line l = lines[i];
			h.setColor(l.c);
			Vektor a = l.a;
			Vektor b = l.b;
			// Segments with an endpoint at or behind y = 0 are skipped, which also avoids dividing
			// by zero.
			if ((a.y > 0) && (b.y > 0)) {

				// The angle off the view axis is scaled so π/4 maps to 200 pixels: for a.x equal
				// to a.y, atan(1) = π/4 gives 200, so screen x is 200 + 200 = 400, the right edge.
				double x1 = 200d * Math.atan(a.x / (a.y)) / (Math.PI / 4d);
				double y1 = 200d * Math.atan(a.z / (a.y)) / (Math.PI / 4d);
				double x2 = 200d * Math.atan(b.x / (b.y)) / (Math.PI / 4d);
				double y2 = 200d * Math.atan(b.z / (b.y)) / (Math.PI / 4d);

				if (a.x == 0)
					x1 = 0d;
				if (a.y == 0)
					y1 = 0d;
				if (b.x == 0)
					x2 = 0d;
				if (b.y == 0)
					y2 = 0d;

				h.drawLine(200 + (int) x1, 200 + (int) y1, 200 + (int) x2, 200 + (int) y2);
			}
		}
		graphics.drawImage(imf.img, 0, 0, this);
		// Schedules another paint at once, so the image is redrawn continuously.
		repaint();
	}
}
