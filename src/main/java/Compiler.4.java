import java.awt.Color;

class Compiler {

	/**
	 * Sums block depth line by line from line i, starting at 0, and returns the index after the
	 * line where depth is back to zero. A line with no block tokens gives i+1. If the block never
	 * closes, the result is zeileN.length. i must be a valid index.
	 */
	public static int getNextZeile(TokenList[] zeileN, int i) {
		int START= i;
		int b= 0;
		int IAZF= zeileN.length;
		boolean WH= true;
		while (WH) {
			// token 10 opens a block, token 11 closes it
			for (Token token= zeileN[START].start; token != null; token= token.next) {
				if (token.nr == 10)
					b++;
				else if (token.nr == 11)
					b--;
			}
			START++;
			if (b == 0)
				WH= false;
			if (START >= IAZF)
				WH= false;
		}
		return START;
	}

	/**
	 * Same scan, but depth starts at 1, so line i is taken to be inside a block that is already
	 * open. Returns the index after the line that closes it.
	 */
	public static int getNextZeileb(TokenList[] zeileN, int i) {
		int START= i;
		int b= 1;
		int IAZF= zeileN.length;
		boolean WH= true;
		while (WH) {
			// token 10 opens a block, token 11 closes it
			for (Token token= zeileN[START].start; token != null; token= token.next) {
				if (token.nr == 10)
					b++;
				else if (token.nr == 11)
					b--;
			}
			START++;
			if (b == 0)
				WH= false;
			if (START >= IAZF)
				WH= false;
		}
		return START;
	}

	public static int getNextZeile2(TokenList[] zeileN, int i) {
		return getNextZeile(zeileN, i);
	}

	/**
	 * The first pass counts the lines so the array has exactly that size. The second fills it in
	 * list order. An empty list gives an empty array.
	 */
	public static TokenList[] getTokenList(TokenListList zeileListe) {
		int i= 0;
		for (TokenList zeile= zeileListe.start; zeile != null; zeile= zeile.next)
			i++;
		TokenList[] zeileN= new TokenList[i];
		i= 0;
		for (TokenList zeile= zeileListe.start; zeile != null; zeile= zeile.next) {
			zeileN[i]= zeile;
			i++;
		}
		return zeileN;
	}

	/**
	 * Runs lines anf..end inclusive ww times. Any bad line logs its index and text, stops all
	 * further lines and repetitions, and makes the call return null. If ww <= 0, c is returned
	 * unchanged.
	 */
	public static Cursor getCursor(
		Cursor c,
		String[] zeile,
		int anf,
		int end,
		int ww) {
		boolean error= false;
		for (int z= 0; z < ww; z++) {
			for (int s= anf; (s <= end) && (!error); s++) {
				String st= zeile[s];
				int l= st.length();
				if ((l >= 6) && (st.substring(0, 6).equals("color "))) {
					if (st.equals("color red"))
						c.setColor(Color.red);
					else if (st.equals("color blue"))
						c.setColor(Color.blue);
					else if (st.equals("color yellow"))
						c.setColor(Color.yellow);
					else if (st.equals("color green"))
						c.setColor(Color.green);
					else if (st.equals("color black"))
						c.setColor(Color.black);
					else if (st.equals("color orange"))
						c.setColor(Color.orange);
					else if (st.equals("color white"))
						c.setColor(Color.white);
					else if (st.equals("color gray"))
						c.setColor(Color.gray);
					else if (st.equals("color magenta"))
						c.setColor(Color.magenta);
					else if (st.equals("color lightgray"))
						c.setColor(Color.lightGray);
					else if (st.equals("color darkgray"))
						c.setColor(Color.darkGray);
					else {
						L3DCompilerAppl.status.append(
							"error in line: " + s + " " + st + "\n");
						error= true;
					}
				} else if (
					(l >= 3) && (st.substring(0, 3).equals("vw "))) {
					try
						{
						int win= new Integer(st.substring(3)).intValue();
						c.move(win);
					} catch (Exception e) {
						L3DCompilerAppl.status.append(
							"error in line: " + s + " " + st + "\n");
						error= true;
					}
				} else if (
					(l >= 3) && (st.substring(0, 3).equals("rw "))) {
					try
						{
						int win= new Integer(st.substring(3)).intValue();
						c.move(win);
					} catch (Exception e) {
						L3DCompilerAppl.status.append(
							"error in line: " + s + " " + st + "\n");
						error= true;
					}
				} else if (
					(l >= 3) && (st.substring(0, 3).equals("li "))) {
					try
						{
						// Degrees to radians: "li 90" gives PI/2, applied as right(-PI/2).
						double winkel=
							(new Integer(st.substring(3)).intValue()
								/ 180.0)
								* Math.PI;
						c.right(-winkel);
					} catch (Exception e) {
						L3DCompilerAppl.status.append(
							"error in line: " + s + " " + st + "\n");
						error= true;
					}
				} else if (
					(l >= 3) && (st.substring(0, 3).equals("re "))) {
					try
						{
						double winkel=
							(new Integer(st.substring(3)).intValue()
								/ 180.0)
								* Math.PI;
						c.right(winkel);
					} catch (Exception e) {
						L3DCompilerAppl.status.append(
							"error in line: " + s + " " + st + "\n");
						error= true;
					}
				} else if (
					(l >= 3) && (st.substring(0, 3).equals("ob "))) {
					try
						{
						double winkel=
							(new Integer(st.substring(3)).intValue()
								/ 180.0)
								* Math.PI;
						c.up(winkel);
					} catch (Exception e) {
						L3DCompilerAppl.status.append(
							"error in line: " + s + " " + st + "\n");
						error= true;
					}
				} else if (
					(l >= 3) && (st.substring(0, 3).equals("un "))) {
					try
						{
						double winkel=
							(new Integer(st.substring(3)).intValue()
								/ 180.0)
								* Math.PI;
						c.up(-winkel);
					} catch (Exception e) {
						L3DCompilerAppl.status.append(
							"error in line: " + s + " " + st + "\n");
						error= true;
					}
				} else if (
					(l >= 3) && (st.substring(0, 3).equals("wh "))) {
					try
						{
						int parameter= new Integer(st.substring(3)).intValue();
						int ebb= s+1;
						boolean wh= true;
						int tiefe= 0;
						// Skips the "whend" of nested "wh " lines. A missing "whend" runs past the
						// array end and is reported as an error below.
						while (wh) // sucht Ende
							{
							String sand= zeile[ebb];
							int langsand= sand.length();
							if ((langsand > 3)
								&& (sand.substring(0, 3).equals("wh ")))
								tiefe++;
							if ((langsand == 5)
								&& (sand.substring(0, 5).equals("whend"))) {
								if (tiefe == 0)
									wh= false;
								else
									tiefe--;
							}
							ebb++;
						}
						// ebb is one past "whend", so ebb - 2 is the last line of the body.
						c= getCursor(c, zeile, s + 1, ebb - 2, parameter);
						if (c == null)
							error= true;
						// continue with the line after "whend"
						s= ebb - 1;
					} catch (Exception e) {
						L3DCompilerAppl.status.append(
							"error in line: " + s + " " + st + "\n");
						error= true;
					}
				} else {
					L3DCompilerAppl.status.append(
						"error in line: " + s + " " + st + "\n");
					error= true;
				}
			}
		}
		if (error)
			return null;
		else
			return c;
	}

	/**
	 * Removes CR and LF, then splits at ';'. Text after the last ';' is dropped, so "a;b" gives
	 * {"a"}.
	 */
	public static String[] getLines(String s1) {
		String s= "";
		int ss1= s1.length();
		int anzahlzeilen= 0;
		for (int i= 0; i < ss1; i++) {
			String zchr= s1.substring(i, i + 1);
			byte[] bnr= zchr.getBytes();
			if (zchr.equals(";"))
				anzahlzeilen++;
			if (!((bnr[0] == '\n') || (bnr[0] == '\r'))) {
				s= s + zchr;
			}
		}
		String[] sarray= new String[anzahlzeilen];
		ss1= s.length();
		int ziznr= 0;
		String zizeile= "";
		for (int i= 0; i < ss1; i++) {
			String stemp= s.substring(i, i + 1);
			if (stemp.equals(";")) {
				sarray[ziznr]= zizeile;
				ziznr++;
				zizeile= "";
			} else
				zizeile= zizeile + stemp;
		}
		return sarray;
	}

}
