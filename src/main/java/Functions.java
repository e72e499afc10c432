/**
 * Holds FunctionPointer entries matched by name and, in contained and getFP, also by parameter
 * count, so one name can be stored with several arities; getFP gives null when nothing matches.
 * dl3 is filled with built-in function names when the object is built.
 */
class Functions {

	FunctionPointer[] fp = new FunctionPointer[0];
	DimList dl2;
	DimList dl3 = new DimList();

	public Functions(){
		
		dl3.add("POINT");
		dl3.add("SIN");
		dl3.add("COS");
		dl3.add("TAN");
		dl3.add("ATN");
		dl3.add("SQR");
		dl3.add("ASCII");
		dl3.add("LEN");
		dl3.add("EOF");
		dl3.add("INPUT$");
		dl3.add("CHR$");
		dl3.add("STR$");
		dl3.add("MID$");
		dl3.add("INT");
		dl3.add("ABS");
	}
	
	public void add(FunctionPointer fp2){
		
		int len = fp.length;
		FunctionPointer fphelp[] = new FunctionPointer[len+1];
		for (int i=0;i<len;i++){
			fphelp[i] = fp[i];
		}
		fphelp[len] = fp2;
		fp = fphelp;
	}
	
	/**
	 * Matches on name alone, whatever the parameter count.
	 */
	public boolean containedn(String name){
		int len = fp.length;
		for (int i=0;i<len;i++){
			if (name.equals(fp[i].name)) return true;
		}
		return false;
	}
	
	public boolean contained(String name,int argc){
		int len = fp.length;
		for (int i=0;i<len;i++){
			if (name.equals(fp[i].name)) if (fp[i].variables.length == argc) return true;
		}	
		return false;
	}
	
	public FunctionPointer getFP(String name,int argc){
		int len = fp.length;
		for (int i=0;i<len;i++){
			if (name.equals(fp[i].name)) if (fp[i].variables.length == argc) return fp[i];
		}	
		return null;
	}
}
