/*
 * Package-private holder of three strings, UNO, N and E, each with a plain getter and setter.
 */
package cn.com.talletia.zmail.lib.calendar.entity.netentity;

class H {
	private String UNO;

	private String N;

	private String E;
	
	public void setE(String email) {
		this.E = email;
	}
	
	public String getE() {
		return E;
	}

	public void setN(String name) {
		this.N = name;
	}
	
	public String getN() {
		return N;
	}

	public void setUNO(String uniqueNo) {
		this.UNO = uniqueNo;
	}
	
	public String getUNO() {
		return UNO;
	}


}
