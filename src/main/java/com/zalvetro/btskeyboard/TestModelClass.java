/*
 * Holds one int, set through the constructor or setI and read back with getI.
 */
package com.zalvetro.btskeyboard;

public class TestModelClass
{
	int value = 0;
	public TestModelClass(int i)
	{
		this.value = i;
	}
	public int getI() {
		return value;
	}
	public void setI(int value) {
		this.value = value;
	}
	
	
}
