/**
 * A last-in, first-out stack linked through fore; remove on an empty stack throws.
 */
class ReturnStapel {

	ReturnElem highest = null;
	
	public ReturnStapel(){
		
	}
	
	public void add(ReturnElem re){
		re.fore = highest;
		highest = re;
	}
	
	public int remove(){
		int zeile = this.highest.zeile;
		this.highest = this.highest.fore;
		return zeile;
	}
	
}
