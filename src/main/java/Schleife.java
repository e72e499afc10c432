class Schleife {
	int type = 0;            // 0 - main, wird nicht gespeichert, 
							 // 1 - gültige Schleife, 
	                         // 2 - ungültige Schleife (wegen SELECT CASE)
	int laufvariable;
	int base;
	int start;
	int end;
	int selected = 0;
	Schleife next;
	Schleife fore;

	
	/**
	 * Without arguments the type is 2.
	 */
	public Schleife(){
		type = 2;
	}
	
	/**
	 * Only base is set; the type stays 0.
	 */
	public Schleife(int base){
		this.base = base;
	}
	
	/**
	 * Type 1; the counter begins at start.
	 */
	public Schleife(int base,int start,int end){
		type = 1;
		this.base = base;
		this.start = start;
		this.laufvariable = start;
		this.end = end;
	}
}
