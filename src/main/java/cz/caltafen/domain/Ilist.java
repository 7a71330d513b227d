/*
 * Defines fixed short index constants in three sets: 27 I-prefixed entries numbered 0 to 26, 36 Y
 * slots for nine outputs, and list selectors from -2 to 9. The fields are final instance fields,
 * not static, so code must create an Ilist object to read them, and every instance carries the
 * same values.
 */
package cz.caltafen.domain;

public class Ilist {
				  /**
				   * ISUM is 24, the number of entries from IA1 through IY8, which use indices 0 to
				   * 23.
				   */
				  public final short ISUM = 4*6;//24
			      public final short IA1 = 0; //analio input A1
				  public final short IA2 = 1; //analio input A2
				  public final short IA5 = 2; //analio input A5
				  public final short IA6 = 3; //analio input A6
			      public final short IX1 = 4; //digital input X1
				  public final short IX2 = 5; //digital input X2
				  public final short IX3 = 6; //digital input X3
				  public final short IX4 = 7; //digital input X4
				  public final short IX5 = 8; //digital input X5
				  public final short IX6 = 9; //digital input X6
				  public final short IX7 = 10; 
				  public final short IX8 = 11; 
				  public final short IX9 = 12; 
				  public final short IX10 = 13;
				  public final short IX11 = 14;
				  public final short IY0 = 15;
				  public final short IY1 = 16;
				  public final short IY2 = 17;
				  public final short IY3 = 18;
				  public final short IY4 = 19;
				  public final short IY5 = 20;
				  public final short IY6 = 21;
				  public final short IY7 = 22;
				  public final short IY8 = 23;
				  public final short IB = 24;
				  public final short IC = 25;
				  public final short IS = 26;

				  //end Ilist
				  public final short Y0ACT = 0;
				  /**
				   * From Y0ACT onward, each Y output n from 0 to 8 owns four consecutive slots at
				   * index 4*n + k, with k being 0 for ACT, 1 for TEMP, 2 for PULSELEN and 3 for
				   * RESET. For example, Y5PULSELEN = 4*5 + 2 = 22.
				   */
				  public final short Y0TEMP = 1;
				  public final short Y0PULSELEN = 2;
				  public final short Y0RESET = 3;
				  public final short Y1ACT = 4;
				  public final short Y1TEMP = 5;
				  public final short Y1PULSELEN = 6;
				  public final short Y1RESET = 7;
				  public final short Y2ACT = 8;
				  public final short Y2TEMP = 9;
				  public final short Y2PULSELEN = 10;
				  public final short Y2RESET = 11;
				  public final short Y3ACT = 12;
				  public final short Y3TEMP = 13;
				  public final short Y3PULSELEN = 14;
				  public final short Y3RESET = 15;
				  public final short Y4ACT = 16;
				  public final short Y4TEMP = 17;
				  public final short Y4PULSELEN = 18;
				  public final short Y4RESET = 19;
				  public final short Y5ACT = 20;
				  public final short Y5TEMP = 21;
				  public final short Y5PULSELEN = 22;
				  public final short Y5RESET = 23;
				  public final short Y6ACT = 24;
				  public final short Y6TEMP = 25;
				  public final short Y6PULSELEN = 26;
				  public final short Y6RESET = 27;
				  public final short Y7ACT = 28;
				  public final short Y7TEMP = 29;
				  public final short Y7PULSELEN = 30;
				  public final short Y7RESET = 31;
				  public final short Y8ACT = 32;
				  public final short Y8TEMP = 33;
				  public final short Y8PULSELEN = 34;
				  public final short Y8RESET = 35;
				  /**
				   * YSUM is 9 outputs times 4 slots, which is 36, one past Y8RESET at 35.
				   */
				  public final short YSUM = 36;
				  
				  //end Ylist

				  public final short CBSLIST = -2;
				  /**
				   * CBSLIST at -2 and XLIST at -1 sit below the YLIST range, so they never collide
				   * with a Y output number from 0 to 8.
				   */
				  public final short XLIST = -1;
				  public final short YLIST0 = 0;
				  public final short YLIST1 = 1;
				  public final short YLIST2 = 2;
				  public final short YLIST3 = 3;
				  public final short YLIST4 = 4;
				  public final short YLIST5 = 5;
				  public final short YLIST6 = 6;
				  public final short YLIST7 = 7;
				  public final short YLIST8 = 8;
				  /**
				   * YLISTSUM is 9, the count of YLIST0 through YLIST8, matching the nine groups of
				   * four Y slots.
				   */
				  public final short YLISTSUM = 9;
		  
}
