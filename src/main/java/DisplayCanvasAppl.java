/*
 * Text-and-graphics screen for a BASIC runtime. Drawing goes through Graphics h into a static
 * backing image whose visible 640×480 area sits at offset (w, height), and a background thread
 * repaints it. Text uses an 80×30 grid of 8×16 cells drawn pixel by pixel from a 256-glyph font
 * table; print and printnol advance the cursor and scroll with move. Input is polled from key,
 * which the frame sets on each key event. In buffer mode only bufferswap copies img into the
 * displayed img2.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.InputStream;

import javax.swing.JPanel;

class DisplayCanvasAppl extends JPanel implements Runnable {
	private static final long serialVersionUID = 3471700310410028803L;

	Graphics h;
	/**
	 * Static, so every canvas shares one image pair, created only by the first constructor.
	 */
	static BufferedImage img;
	static BufferedImage img2;
	int w = 640;
	int height = 480;
	ImageFrameL3D imf;
	Thread t;
	boolean running = true;
	BitBlockTable bbt;
	FileTable ft;
	DimList dl;
	ReturnStapel rs;
	DimList dl2;
	BasicFrameAppl bf;
	/**
	 * 11 selects the two-colour palette in getIntOfColor and getColor; any other value selects the
	 * 16-colour one.
	 */
	int screen = 12;
	int cursorx = 0;
	int cursory = 0;
	/**
	 * Last key code from the frame; 0 means none, and each reader resets it to 0 after using it.
	 */
	int key = 0;
	/**
	 * fontpixels[c] holds 128 values for byte code c, 16 rows of 8; 0 means background.
	 */
	int[][] fontpixels;
	
	/**
	 * When true the run loop stops repainting and paint shows img2, which only bufferswap updates.
	 */
	boolean buffermode = false;

	public DisplayCanvasAppl() {
		bbt = new BitBlockTable();
		ft = new FileTable();
		dl = new DimList();
		rs = new ReturnStapel();
		if (img == null) {
			imf = new ImageFrameL3D();
			img = imf.img;
			img2 = imf.img2;
		}
		h = img.getGraphics();
		h.setColor(Color.black);
		// Blank the visible region, which starts at (w, height) in the backing image.
		h.fillRect(w, height, w, height);
		h.setColor(Color.white);
		
		fontpixels = fontPixels();

		t = new Thread(this);
		t.start();
	}

	/**
	 * Repaints, then sleeps 25+75 ms, about ten frames a second; in buffer mode it only sleeps 25
	 * ms. Exceptions are ignored, so only running=false ends the loop.
	 */
	public void run() {
		while (running) {
			try {
				if (buffermode == false)
					repaint();
				Thread.sleep(25); 
				if (buffermode == false)
					Thread.sleep(75); 
			}
			catch (Exception e) {}
		}
	}
	
	/**
	 * Reads 256×128 bytes in order; if the resource is missing, the null stream throws and every
	 * glyph stays zero, drawing as a blank cell.
	 */
	public int[][] fontPixels() {
		int[][] pix = new int[256][128];
		InputStream is;
		try {
			is = getClass().getResourceAsStream("/DATA.DAT");
			for (int i = 0; i < 256; i++) {
				for (int j = 0; j < 128; j++) {
					pix[i][j] = is.read();
				}
			}
			is.close();
		}
		catch (Exception e) {}
		return pix;
	}

	// the visible screen sits at offset (w, height) inside the backing image
	public synchronized void paint(Graphics g) {
		if (buffermode == false)
			g.drawImage(img, -w, -height, this);
		else
			g.drawImage(img2, -w, -height, this);
	}
	
	/**
	 * Draws only the first byte of s in the platform encoding; a negative byte b maps to 256+b,
	 * e.g. -23 to 233. Each glyph value paints one pixel black or in the current colour, and the
	 * pen colour is restored afterwards.
	 */
	public synchronized void drawByte(String s, int xpos, int ypos) {
		Color col = h.getColor();
		byte[] asciidump = s.getBytes();
		int ascii = asciidump[0];
		if (ascii < 0)
			ascii = 256 + ascii;
		int poscount = 0;
		for (int i = 0; i < 16; i++) {
			for (int j = 0; j < 8; j++) {
				if (fontpixels[ascii][poscount] == 0) {
					h.setColor(Color.black);
					h.drawLine(w + xpos * 8 + j, height + ypos * 16 + i, w + xpos * 8 + j, height + ypos * 16 + i);
				}
				else {
					h.setColor(col);
					h.drawLine(w + xpos * 8 + j, height + ypos * 16 + i, w + xpos * 8 + j, height + ypos * 16 + i);
				}
				poscount++;
			}
		}
		h.setColor(col);
	}
	
	/**
	 * No-op outside buffer mode; otherwise copies the whole backing image into img2 and asks for a
	 * repaint.
	 */
	public synchronized void bufferswap() {
		if (buffermode == false)
			return;
		Graphics h2 = img2.getGraphics();
		h2.drawImage(img, 0, 0, this);
		repaint();
	}
	
	public synchronized void setscreen(int screen) {
		this.screen = screen;
	}
	
	public synchronized void CLS() {
		Color col = h.getColor();
		h.setColor(Color.black);
		h.fillRect(w, height, w, height);
		h.setColor(col);
		cursorx = 0;
		cursory = 0;
	}
	
	public synchronized int EOF(int nr) {
		return ft.EOF(nr);
	}

	/**
	 * Scrolls one text row: copies the visible area up 16 px, then blanks the bottom row at y
	 * offset 464 (30*16-16).
	 */
	public synchronized void move() {
		h.copyArea(w, height, w, height, 0, -16);
		Color col = h.getColor();
		h.setColor(Color.black);
		h.fillRect(w, height + 30 * 16 - 16, w, 16);
		h.setColor(col);
	}
	
	/**
	 * Writes from the current column, wraps at 80 and always ends at column 0 of a new row. E.g.
	 * with cursorx 75 and ten characters, five fill columns 75..79, five go to columns 0..4 of the
	 * next row, then the cursor drops another row. Reaching row 30 scrolls and keeps the cursor on
	 * row 29.
	 */
	public synchronized void print(String s) {
		int length = s.length();
		Color col = h.getColor();
		
		int count = 0;
		
		while (count < length) {
			int xc = cursorx;
			while (xc < 80 && count < length) {
				String ins = s.substring(count, count + 1);
				h.setColor(Color.black);
				h.fillRect(w + xc * 8, height + cursory * 16, 8, 16);
				h.setColor(col);
				drawByte(ins, xc, cursory);
				count++;
				xc++;
			}
			cursorx = 0;
			cursory++;
			if (cursory == 30) {
				move();
				cursory--;
			}
		}
		// An empty string still gives a line break.
		if (length == 0) {
			cursorx = 0;
			cursory++;
			if (cursory == 30) {
				move();
				cursory--;
			}
		}
		
		h.setColor(col);
	}
	
	/**
	 * Like print, but the cursor stays after the text, so later output continues on the same row.
	 */
	public synchronized void printnol(String s) {
		int length = s.length();
		Color col = h.getColor();
		
		int count = 0;
		
		while (count < length) {
			// A full row goes on at column 0 of the next one, as in print.
			if (cursorx >= 80) {
				cursorx = 0;
				cursory++;
				if (cursory == 30) {
					move();
					cursory--;
				}
			}
			int xc = cursorx;
			while (xc < 80 && count < length) {
				String ins = s.substring(count, count + 1);
				h.setColor(Color.black);
				h.fillRect(w + xc * 8, height + cursory * 16, 8, 16);
				h.setColor(col);
				drawByte(ins, xc, cursory);
				count++;
				xc++;
			}
			// The cursor stays after the last character, at column 80 when the row is full.
			cursorx = xc;
		}
		
		h.setColor(col);
	}
	
	/**
	 * Line editor that polls key every 100 ms and blinks the cursor cell. Enter (10) ends it and
	 * moves to the next row. Backspace (8) or left arrow (37) deletes only while the cursor is
	 * right of the starting column. Any other nonzero code is echoed as a one-byte string while
	 * the column is below 80.
	 */
	public String input() {
		Color col = h.getColor();
		boolean inputgo = true;
		String str = "";
		int tile = 0;
		int startx = cursorx;
	
		while (inputgo == true) {
			// A stop request returns whatever was typed so far.
			if (L3DCompilerAppl.app.stopit == true) {
				h.setColor(col);
				return str;
			}
			
			// blinking cursor
			tile = (tile + 1) % 2;
			if (tile == 0) {
				h.setColor(Color.black);
				h.fillRect(w + cursorx * 8, height + cursory * 16, 8, 16);
			}
			else {
				h.setColor(Color.darkGray);
				h.fillRect(w + cursorx * 8, height + cursory * 16, 8, 16);
			}
			try {
				if (key == 10) {
					h.setColor(Color.black);
					h.fillRect(w + cursorx * 8, height + cursory * 16, 8, 16);
					inputgo = false;
					key = 0;
					cursorx = 0;
					cursory++;
					if (cursory == 30) {
						move();
						cursory--;
					}
				}
				else if ((key == 8 || key == 37) && cursorx > startx) {
					int len = str.length();
					if (len > 0)
						str = str.substring(0, len - 1);
					cursorx--;
					h.setColor(Color.black);
					// Clears two cells: the deleted character and the cursor cell after it.
					h.fillRect(w + cursorx * 8, height + cursory * 16, 16, 16);
					key = 0;
				}
				else if (key != 37 && key != 8 && key != 0 && cursorx < 80) {
					byte[] bt = {(byte)key};
					String s = new String(bt);
					key = 0;
					h.setColor(Color.black);
					h.fillRect(w + cursorx * 8, height + cursory * 16, 8, 16);
					h.setColor(col);
					drawByte(s, cursorx, cursory);
					str += s;
					cursorx++;
				}
				Thread.sleep(100);
				// In buffer mode the echo only becomes visible through this swap.
				if (buffermode == true)
					bufferswap();
			}
			catch (Exception e) {}
		}
		h.setColor(col);		
		return str;
	}
	
	/**
	 * Collects exactly length key codes without echo, and any nonzero code counts, Enter included.
	 * When stopped it returns length spaces, so the caller still gets a string of the requested
	 * size.
	 */
	public String inputstr(int length) {
		String str = "";
		key = 0;
		int laenge = 0;
		while (laenge < length) {
			if (L3DCompilerAppl.app.stopit == true) {
				String str2 = "";
				for (int i = 0; i < length; i++)
					str2 += " ";
				return str2;
			}
			
			try {
				Thread.sleep(100);
				if (key != 0) {
					byte[] bt = {(byte)key};
					String s = new String(bt);
					str += s;
					laenge++;
					key = 0;
				}
			}
			catch (Exception e) {}
		}
		return str;
	}
	
	/**
	 * Gives 0xRRGGBB without alpha, the form getPoint compares against. Numbers outside 0..15 give
	 * white, and with screen 11 every nonzero number gives white.
	 */
	public int getIntOfColor(int colnr) 
	{
		if (screen == 11) {
			if (colnr == 0)
				return 0; //black		
			else
				return 0x00ffffff; //white		
		}
		else {
			if (colnr == 0)
				return 0; //black		
			if (colnr == 1)
				return 0x0000007F; //dark blue
			if (colnr == 2)
				return 0x00007F00; //dark green
			if (colnr == 3)
				return 0x00007F7F; //dark blue + dark green
			if (colnr == 4)
				return 0x007F0000; //dark red
			if (colnr == 5)
				return 0x007F007F; //dark red + dark blue
			if (colnr == 6)
				return 0x007F7F00; //dark red + dark green
			if (colnr == 7)
				return 0x007F7F7F; //dark white
			if (colnr == 8)
				return 0x00BFBFBF; //gray
			if (colnr == 9)
				return 0x000000FF; //blue
			if (colnr == 10)
				return 0x0000FF00; //green
			if (colnr == 11)
				return 0x0000FFFF; //bright blue / green
			if (colnr == 12)
				return 0x00FF0000; //red
			if (colnr == 13)
				return 0x00FF00FF; //pink
			if (colnr == 14)
				return 0x00FFFF00; //yellow
			if (colnr == 15)
				return 0x00FFFFFF; //white
			return 0x00FFFFFF; //white
		}
	}
	
	public Color getColor(int colnr) 
	{
		if (screen == 11) {
			if (colnr == 0)
				return new Color(0, 0, 0); //black		
			else
				return new Color(255, 255, 255); //white		
		}
		else {
			if (colnr == 0)
				return new Color(0, 0, 0); //black		
			if (colnr == 1)
				return new Color(0, 0, 127); //dark blue
			if (colnr == 2)
				return new Color(0, 127, 0); //dark green
			if (colnr == 3)
				return new Color(0, 127, 127); //dark blue + dark green
			if (colnr == 4)
				return new Color(127, 0, 0); //dark red
			if (colnr == 5)
				return new Color(127, 0, 127); //dark red + dark blue
			if (colnr == 6)
				return new Color(127, 127, 0); //dark red + dark green
			if (colnr == 7)
				return new Color(127, 127, 127); //dark white
			if (colnr == 8)
				return new Color(191, 191, 191); //gray
			if (colnr == 9)
				return new Color(0, 0, 255); //blue
			if (colnr == 10)
				return new Color(0, 255, 0); //green
			if (colnr == 11)
				return new Color(0, 255, 255); //bright blue / green
			if (colnr == 12)
				return new Color(255, 0, 0); //red
			if (colnr == 13)
				return new Color(255, 0, 255); //pink
			if (colnr == 14)
				return new Color(255, 255, 0); //yellow
			if (colnr == 15)
				return new Color(255, 255, 255); //white
			return new Color(255, 255, 255); //white
		}
	}	
	
	/**
	 * The drawing methods shift coordinates by (w, height) into the visible region and restore the
	 * pen colour afterwards.
	 */
	public synchronized void drawPoint(int x, int y, int colnr) {
		Color col = h.getColor();
		h.setColor(getColor(colnr));
		h.drawLine(w + x, height + y, w + x, height + y);
		h.setColor(col);
	}
	
	public synchronized void drawLine(int xs, int ys, int xe, int ye, int colnr) {
		Color col = h.getColor();
		h.setColor(getColor(colnr));
		h.drawLine(w + xs, height + ys, w + xe, height + ye);
		h.setColor(col);
	}
	
	public synchronized void fillRect(int x, int y, int w2, int h3, int colnr) {
		Color col = h.getColor();
		h.setColor(getColor(colnr));
		h.fillRect(w + x, height + y, w2, h3);
		h.setColor(col);
	}
	
	public synchronized void drawRect(int x, int y, int w2, int h3, int colnr) {
		Color col = h.getColor();
		h.setColor(getColor(colnr));
		h.drawRect(w + x, height + y, w2, h3);
		h.setColor(col);
	}
	
	public synchronized void drawCircle(int xp, int yp, int radius, int colnr) {
		Color col = h.getColor();
		h.setColor(getColor(colnr));
		h.drawOval(w + xp - radius, height + yp - radius, 2 * radius, 2 * radius);
		h.setColor(col);
	}
	
	public synchronized void fillCircle(int xp, int yp, int radius, int colnr) {
		Color col = h.getColor();
		h.setColor(getColor(colnr));
		h.fillOval(w + xp - radius, height + yp - radius, 2 * radius, 2 * radius);
		h.setColor(col);
	}
	
	/**
	 * Uses the current pen colour instead of a palette number.
	 */
	public synchronized void fillCircle(int xp, int yp, int radius) {
		h.fillOval(w + xp - radius, height + yp - radius, 2 * radius, 2 * radius);
	}
	
	/**
	 * Strips the alpha byte: opaque red 0xFFFF0000 is -65536 as an int, and adding 0x1000000 gives
	 * 0xFF0000, which matches colour 12. The first matching number wins, so with screen 11 white
	 * returns 1; a colour outside the palette returns 0.
	 */
	public int getPoint(int x, int y) {
		int[] pixels0 = new int[1];
		img.getRGB(w + x, height + y, 1, 1, pixels0, 0, 1280);
		if (pixels0[0] < 0)
			pixels0[0] = 0x1000000 + pixels0[0];
		
		for (int i = 0; i < 16; i++) {
			if (getIntOfColor(i) == pixels0[0])
				return i;
		}		
		return 0; //black
	}
	
	/**
	 * Copies an xl×y2 rectangle of the visible area under name. A block is created only for a new
	 * name; otherwise the existing block is overwritten from its top-left corner.
	 */
	public synchronized void saveBitBlock(String name, int x, int y, int xl, int y2) {
		if (bbt.contained(name) == false) {
			BitBlock bb = new BitBlock(xl, y2, name);
			bbt.add(bb);
		}

		int[] pixels0 = new int[xl * y2];
		img.getRGB(w + x, height + y, xl, y2, pixels0, 0, xl);
		
		bbt.setValue(name, xl, y2, pixels0, xl);
	}
	
	/**
	 * Unknown names are ignored.
	 */
	public void drawBitBlock(String name, int x, int y) {
		if (bbt.contained(name) == true) {
			BitBlock bb = bbt.getBitBlock(name);
			h.drawImage(bb.img, w + x, height + y, this);
			img.flush();
		}
	}
	
}
