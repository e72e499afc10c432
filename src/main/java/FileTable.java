/**
 * Keeps the open file entries in an array that is rebuilt one slot larger on add and one slot
 * smaller on close, looked up by each entry's nr. Lookups that miss fall back to defaults:
 * readLine gives "", getFile gives a new blank FileElem and EOF gives 0.
 */
class FileTable {

	FileElem[] fe = new FileElem[0];
	public FileTable(){
		
	}
	
	public void add(FileElem feh){
		int len = fe.length;
		FileElem fehelp[] = new FileElem[len+1];
		for (int i=0;i<len;i++){
			fehelp[i] = fe[i];
		}
		fehelp[len] = feh;
		fe = fehelp;
	}
	
	public void close(){
		// Closes whichever entry was added first; with no entries, fe[0] throws.
		close(fe[0].nr);
	}
	
	public void close(int nr){	
		boolean found = false;
		int len = fe.length;
		for (int i=0;i<len;i++){
			if ( fe[i].nr == nr) found = true; 
		}
		if (found){
			FileElem fehelp[] = new FileElem[len-1];
			int hcount = 0;
			for (int i=0;i<len;i++){
				if (fe[i].nr == nr){
					// Close errors are swallowed, so the entry is dropped from the table anyway.
					try {
					if (fe[i].ps != null) fe[i].ps.close();
					fe[i].dis.close();
					fe[i].fis.close();
					}
					catch(Exception e){}
				}
				else {
					fehelp[hcount] = fe[i];
					hcount++;
				}
			}
			fe = fehelp;
		} 
			
	}
	
	public String readLine(int fpos){
		try {
		int len = fe.length;
		for (int i=0;i<len;i++){
			if ( fe[i].nr == fpos){
				return fe[i].readstring();
			}
		}
		}
		catch (Exception e){}
		return "";
	}
	
	public FileElem getFile(){
		return new FileElem();
	}
	
	
	public FileElem getFile(int nr){
		int len = fe.length;
		for (int i=0;i<len;i++){
			if ( fe[i].nr == nr){
				return fe[i];
			}
		}
		return new FileElem();
	}
	
	public int EOF(int fnr){
		for (int i=0;i<fe.length;i++){
			if ( fe[i].nr == fnr){
				return fe[i].eof();
			}		
		}
		return 0;		
	}
	
}
