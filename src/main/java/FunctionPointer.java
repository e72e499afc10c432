class FunctionPointer {

	/**
	 * Parameter names in declaration order; the array length is the arity matched by
	 * Functions.contained and getFP.
	 */
	String[] variables = new String[0];
	String name;  
	int zeile;	 
	boolean ret; 		// ret = true if it is a function, false if it is a sub
	CompiledProgram program;	// the body, translated once by getGraph
	
	
	public FunctionPointer(String name, int zeile, boolean ret){
		this.name = name;
		this.zeile = zeile;
		this.ret = ret;
	}
	
	public void add(String newvariable){
		int len = variables.length;
		String variableshelp[] = new String[len+1];
		for (int i=0;i<len;i++){
			variableshelp[i] = variables[i];
		}
		variableshelp[len] = newvariable;
		variables = variableshelp;
	}
}
