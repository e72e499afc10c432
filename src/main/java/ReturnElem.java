/**
 * A return stack node: the line zeile, the entry below it in fore, and a Schleife.
 */
class ReturnElem {
	int zeile;
	ReturnElem fore;
	Schleife curatcall;
	
	public ReturnElem(int zeile){
		this.zeile = zeile;
	}
}
