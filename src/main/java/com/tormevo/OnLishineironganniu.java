/*
 * Receives row taps and long presses, with the row and its mark, main and second texts.
 */
package com.tormevo;

public interface OnLishineironganniu {
	
	abstract public   void On单击(Lishineironganniu lishi,String s,String s1,String s2); 
	abstract public  void On长按(Lishineironganniu  lishi,String s,String s1,String s2);
}
