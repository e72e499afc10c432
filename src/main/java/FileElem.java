/*
 * One open BASIC file. In output mode it writes through a FileOutputStream and PrintStream. In
 * input mode it loads a classpath resource fully into filebytes and serves bytes from cur, and
 * readstring and readLine build lines out of read calls. Built with no arguments it is a
 * placeholder: reads give "" or 0, and eof gives 1.
 */
import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

class FileElem {
	String name;
	InputStream fis;
	DataInputStream dis;
	FileOutputStream fos;
	PrintStream ps;
	int nr, out;
	String direc;

	boolean fake = false;
	int len = 0;
	int cur = 0;
	byte[] filebytes;
	
	public FileElem() {
		fake = true;
	}
	
	/**
	 * The name is matched case-insensitively against ResFiles.list(p), so the listed spelling is
	 * used; with no match it falls back to p plus the upper-cased name. out 1 opens the file for
	 * writing, and any other value reads it.
	 */
	public FileElem(String p, String n, int nr, int out) {
		this.name = n;
		this.nr = nr;
		this.out = out;
		
		try {
			String n2 = p + n.toUpperCase();
			String[] fls = ResFiles.list(p);
			for (int i = 0; i < fls.length; i++) {
				if (n.toUpperCase().equals(fls[i].toUpperCase())) {
					n2 = p + fls[i];
				}
			}
			
			if (out == 1) { //output
				fos = new FileOutputStream(n2);
				ps = new PrintStream(fos);
			}
			else { //input
				// The resource is read twice: once to count its length, then again to fill an
				// array of exactly that size.
				fis = getClass().getResourceAsStream(n2);
				byte[] arr = new byte[1024];
				int j = 0;
				while ((j = fis.read(arr, 0, 1024)) != -1) {
					len += j;
				}
				fis.close();
				filebytes = new byte[len];
				fis = getClass().getResourceAsStream(n2);
				int i = 0;
				arr = new byte[1024];
				j = 0;
				while ((j = fis.read(arr, 0, 1024)) != -1) {
					for (int k = 0; k < j; k++) {
						filebytes[i+k] = arr[k];
					}
					i += j;
				}
				
				cur = 0;
				dis = new DataInputStream(fis);
			}
		}
		catch (Exception e) {e.printStackTrace(System.out);}
	}
	
	/**
	 * Ignores is and calls read until CR (13) or the end, then takes one more byte, the LF of a
	 * CRLF pair. E.g. "AB\r\n" gives "AB" and moves cur forward by 4.
	 */
	public String readLine(InputStream is) {
		String str = "";
		boolean isNull = true;
		try {
			int c2;
			while ((c2 = read()) != -1 && c2 != 13) {
				byte[] bt = new byte[1];
				bt[0] = (byte)c2;
				isNull = false;
				str += new String(bt);
			}
			read();
		}
		catch (Exception e) {}
		
		if (isNull == true)
			return "";
		return str;
	}
	
	public String readstring() {
		if (fake == true)
			return "";
		try {
			return readLine(fis);
		}
		catch (Exception e) {
			return "";
		}
	}
	
	/**
	 * Returns 1 while unread bytes remain and 0 once cur reaches len.
	 */
	public int eof() {
		if (fake == true)
			return 1;
		try {
			if (cur < len)
				return 1;
			return 0;
		}
		catch (Exception e) {
			return 0;
		}
		
	}
	
	public int read() {
		if (fake == true)
			return 0;
		if (cur < len) {
			cur++;
			// Bytes come back as 0..255, so a 0xFF byte is not taken for the end of data (-1).
			return filebytes[cur-1] & 0xff;
		}
		return -1;
	}
	
	/**
	 * Output calls swallow every exception, including the one thrown when an input-mode element
	 * has no streams.
	 */
	public void write(int i) {
		try {
			fos.write(i);
		}
		catch (Exception e) {}
	}
	
	public void print(String s) {
		try {
			ps.print(s);
		}
		catch (Exception e) {}
	}
	
	public void println(String s) {
		try {
			ps.println(s);
		}
		catch (Exception e) {}
	}
	
}
