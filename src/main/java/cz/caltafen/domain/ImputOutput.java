/*
 * Turns one pin's raw text into display fields: mark, alias, command, value, an image number and a
 * status string. Both constructors choose a branch from the mark's first letter. They then rewrite
 * single marker characters in the status (?, O, Z, <, > and, for some marks, R, P, Q) into the
 * phrases held in the public static strings, so changing those statics changes any status built
 * afterwards. The first constructor reads the image number and status from one encoded string. The
 * second takes the image number directly and splits the status out of an A or T value.
 */
package cz.caltafen.domain;

public class ImputOutput {
		String tag = "GSMRele";

		private String mMark;
		private String mAlias;
		private String mCommand;
		private String mValue;
		private int mImageNumber;
		private String mStatus;


		/**
		 * Each rewrite inserts one of these phrases, which already end in a space, plus another
		 * space, so results often hold double spaces: "O12" becomes "odpojeno  12".
		 */
		public static String regulovat="Reg: ";
		public static String reset="Reset: "; 
		public static String puls="Puls: "; 
		public static String modpojeno = "odpojeno "; 
		public static String mzkrat = "zkrat "; 
		public static String mpodmin = "pod min "; 
		public static String mpodmax = "pod max ";
		public static String mneznama = "neznama "; 
		public static String mpulsproveden = "puls proveden "; 
		
		/**
		 * The mark must be non-empty, because its first character is taken without a length check.
		 */
		public ImputOutput (String mark, String alias, String command, String value ,  String strImageNumber){		
			mMark=mark;
			mAlias=alias;
			mCommand=command;
			mValue=value;
			//status --------------------------------------------------------------------
		    mImageNumber = 0;
		    mStatus="";
		    String vstup;
			vstup =  mark.substring(0,1);
		    if ((vstup.equals("A"))||(vstup.equals("T"))){
			    String[] parts;
				// Only A and T values with more than one comma-separated part are rejoined, with ", "
				// between the parts. A value without commas is kept as is.
				parts = value.split(",");
			    // For example, "12,5,O" splits into three parts and becomes "12, 5, O".
			    if (parts.length > 1) {
					mValue = parts[0]+", ";
					for (int j=1; j < parts.length-1; j++) {
						mValue = mValue + parts[j]+", ";
					}
					mValue = mValue + parts[parts.length-1];
				}
		    }
			// Only a leading "0" or "1" sets the image number; any other first character leaves it
			// at 0. A status is parsed only when the value is empty and this string is longer than
			// two characters, and it starts at index 2. For example, "1;O5" gives image 1 and raw
			// status "O5".
			if (strImageNumber.length() > 0) {
			   if (strImageNumber.substring(0, 1).equals("0")) mImageNumber=0;
			   if (strImageNumber.substring(0, 1).equals("1")) mImageNumber=1;
			   //hoodnota i stav-------------------
			   if ((value.length() == 0)&(strImageNumber.length() > 2)) {
				   mStatus = strImageNumber.substring (2, strImageNumber.length());
				   if ((vstup.equals("I"))||(vstup.equals("X"))||(mark.equals("V1"))||(mark.equals("V2"))){
					   if ((mStatus.equals("0"))||(mStatus.equals("1"))){
						   mStatus="";
					   }
				   }else{
					   mStatus = strImageNumber.substring (2, strImageNumber.length());
				   }
				   // Each marker is rewritten at most twice: once when it leads the status, then
				   // at its next occurrence. The inserted phrases are lowercase, so the later
				   // uppercase checks skip them. For example, "?3" becomes "neznama  3" and "5<"
				   // becomes "5 pod min  ".
				   if (mStatus.indexOf("?") == 0) {
			    	  String nov1;
			    	  nov1 = mStatus.substring((mStatus.indexOf("?")+1),mStatus.length());
			       	  mStatus = mneznama+" "+nov1;
				   }
				   if (mStatus.indexOf("?") > 0) {
					  String nov1, nov2;
					  nov1 = mStatus.substring (0, mStatus.indexOf("?"));
					  nov2 = mStatus.substring((mStatus.indexOf("?")+1),mStatus.length());
					 	mStatus = nov1 + " "+ mneznama+" " + nov2;
				   }
				   
				   if (mStatus.indexOf("O") == 0) {
					  String nov1;
					  nov1 = mStatus.substring((mStatus.indexOf("O")+1),mStatus.length());
				       	mStatus = modpojeno + " "+nov1;
				   }
				   if (mStatus.indexOf("O") > 0) {
					 String nov1, nov2;
					 nov1 = mStatus.substring (0, mStatus.indexOf("O"));
					 nov2 = mStatus.substring((mStatus.indexOf("O")+1),mStatus.length());
					 	mStatus = nov1 + " " + modpojeno + " " + nov2;
				   }
				   if (mStatus.indexOf("Z") == 0) {
				      String nov1;
		    		  nov1 = mStatus.substring((mStatus.indexOf("Z")+1),mStatus.length());
		    		  mStatus = mzkrat+" "+nov1;
				   }
				   if (mStatus.indexOf("Z") > 0) {
					  String nov1, nov2;
					  nov1 = mStatus.substring (0, mStatus.indexOf("Z"));
				      nov2 = mStatus.substring((mStatus.indexOf("Z")+1),mStatus.length());
				      mStatus = nov1 + " " + mzkrat + " " + nov2;
				   }

				   if (mStatus.indexOf("<") == 0) {
					  String nov1;
					  nov1 = mStatus.substring((mStatus.indexOf("<")+1),mStatus.length());
						mStatus = mpodmin+" "+nov1;
				   }
				   if (mStatus.indexOf("<") > 0) {
					  String nov1, nov2;
					  nov1 = mStatus.substring (0, mStatus.indexOf("<"));
						nov2 = mStatus.substring((mStatus.indexOf("<")+1),mStatus.length());
						 mStatus = nov1 + " " + mpodmin + " " + nov2;
				   }

				   if (mStatus.indexOf(">") == 0) {
					  String nov1;
					  nov1 = mStatus.substring((mStatus.indexOf(">")+1),mStatus.length());
						mStatus = mpodmax + " " +nov1;
				   }
				   if (mStatus.indexOf(">") > 0) {
					  String nov1, nov2;
					  nov1 = mStatus.substring (0, mStatus.indexOf(">"));
						nov2 = mStatus.substring((mStatus.indexOf(">")+1),mStatus.length());
						mStatus = nov1 + " " + mpodmax + " " + nov2;
				   }
				   // Only marks starting with Y or O, plus V0, V3, V4 and V5, get the R, P and Q
				   // rewrites.
				   if ((vstup.equals("Y"))||(vstup.equals("O"))||(mark.equals("V0"))||(mark.equals("V3"))||(mark.equals("V4"))||(mark.equals("V5"))){
					   // Only the text after the first "/" is kept: "R20/25" gives "Reg:  25".
					   // With no "/", indexOf returns -1 and the +1 makes it 0, so "R25" gives
					   // "Reg:  R25".
					   if (mStatus.indexOf("R") == 0) {
						      String nov1;
						      nov1 = mStatus.substring((mStatus.indexOf("/")+1),mStatus.length());
						      mStatus = regulovat + " " + nov1;
					      }
					   if (mStatus.indexOf("R") > 0) {
						      String nov2;
						      String [] parts1;
						      // A limit of -1 keeps trailing empty parts, so parts1[1] exists even
						      // when R is the last character. Only the text between the first and
						      // second R is used. For example, "5R20/25" gives "5Reg:  25".
						      parts1 = mStatus.split("R", -1);
						      nov2 = parts1[1].substring((parts1[1].indexOf("/")+1),parts1[1].length());
						      mStatus = parts1[0] + regulovat +" " + nov2; //regulace
						      
						   }
					   if (mStatus.indexOf("P") == 0){ 
						   // A P followed by u or o is left as is; "P3" becomes "Puls:  3".
						   if ((mStatus.indexOf("u") != 1)&&(mStatus.indexOf("o") != 1)){
							  mStatus = puls + " " + mStatus.substring(1,mStatus.length());
						   }
					   }
					   if (mStatus.indexOf("P") > 0) {
						      String nov2;
						      String [] parts1;
						      parts1 = mStatus.split("P", -1);
						      nov2 = parts1[1].substring(0, parts1[1].length());
						      if ((!nov2.startsWith("u"))&&(!nov2.startsWith("o"))){
								 mStatus =parts1[0]+ puls + " " + nov2; 
							  }
						   }
						   // For example, "Q7" becomes "Reset:  7".
						   if (mStatus.indexOf("Q") == 0) {
						      mStatus = reset + " " + mStatus.substring (1,mStatus.length());
						   }
						   if (mStatus.indexOf("Q") > 0) {
						      String nov2;
						      String [] parts1;
						      parts1 = mStatus.split("Q", -1);
						      nov2 = parts1[1].substring(0, parts1[1].length());
						      mStatus =parts1[0] + reset + " " + nov2; 
						   }
				   } //if (vstup.equals("Y")) vysleky PIN
				} //(value.length())
			} //if (strImageNumber)
		}
		

		
		/**
		 * Takes the image number directly. The mark's first letter is read only when the mark has
		 * at least two characters, so a one-letter mark skips all parsing.
		 */
		public ImputOutput (String mark, String alias, String command, String value,int imageNumber){		
			mMark=mark;
			mAlias=alias;
			mCommand=command;
			mValue=value;
			mImageNumber = imageNumber;
		    mStatus="";
		    String vstup = "";
		    if (mark.length() > 1) vstup =  mMark.substring(0,1);
		    if ((vstup.equals("A"))||(vstup.equals("T"))){
 		    	String [] parts;
				parts = value.split(",");
		
				int test;
				test = 0;

				if (value.length() > 0) { 
					if (value.substring(0, 1).equals("?")) test=1;
				}
				// A value starting with "?" empties the value and presets the status to the
				// unknown phrase before the split below.
				if ((value.equals("?"))||(test==1)){
					mValue="";
					mStatus=mneznama;
				}
				
				// Runs when the value has several parts or holds any marker. parts[0] becomes the
				// value and the remaining parts form the status, joined with ", ". For example,
				// "21.5,O" gives value "21.5" and status "O", which is then rewritten to "odpojeno
				// ". A plain "21.5" or an empty value skips this block.
				if ((parts.length > 1)||(value.indexOf("?") >= 0)||(value.indexOf("O") >= 0)||(value.indexOf("Z") >= 0)||(value.indexOf("<") >= 0)||(value.indexOf(">") >= 0)||(mStatus.equals(mneznama))){
					 mValue = parts[0];
					 for (int j=1; j < parts.length-1; j++) {
						 mStatus = mStatus + parts[j]+", ";
					 }
					mStatus = mStatus + parts[parts.length-1];
					if (value.length() > 0) { 
						// Traced for "?": the status is first "neznama ?", this line resets it to
						// "?", and the check below then sets the value to "" and the status to
						// "neznama  ".
						if (value.substring(0, 1).equals("?")) mStatus = value;
					}
					
					if (mStatus.indexOf("?") == 0) {
				    	  String nov1;
				    	  nov1 = mStatus.substring((mStatus.indexOf("?")+1),mStatus.length());
				       	  mValue = ""; mStatus = (mneznama + " " + nov1);
					}
					
					if (mStatus.indexOf("?") > 0) {
						  String nov1, nov2;
						  nov1 = mStatus.substring (0, mStatus.indexOf("?"));
						  nov2 = mStatus.substring((mStatus.indexOf("?")+1),mStatus.length());
						 	mStatus = nov1+" "+mneznama + " " + nov2;
					}

				   if (mStatus.indexOf("O") == 0) {
					  String nov1;
					  nov1 = mStatus.substring((mStatus.indexOf("O")+1),mStatus.length());
				          	mStatus = (modpojeno + " " + nov1);
				   }
				   if (mStatus.indexOf("O") > 0) {
					 String nov1, nov2;
					 nov1 = mStatus.substring (0, mStatus.indexOf("O"));
					 nov2 = mStatus.substring((mStatus.indexOf("O")+1),mStatus.length());
					 	mStatus = nov1 + " " + modpojeno + " " + nov2;
				   }
				   if (mStatus.indexOf("Z") == 0) {
				      String nov1;
		    		  nov1 = mStatus.substring((mStatus.indexOf("Z")+1),mStatus.length());
		    		  mStatus = mzkrat +" "+nov1;
				   }
				   if (mStatus.indexOf("Z") > 0) {
					  String nov1, nov2;
					  nov1 = mStatus.substring (0, mStatus.indexOf("Z"));
				      nov2 = mStatus.substring((mStatus.indexOf("Z")+1),mStatus.length());
				      mStatus = nov1 + " " + mzkrat + " " + nov2;
				   }

				   if (mStatus.indexOf("<") == 0) {
					  String nov1;
					  nov1 = mStatus.substring((mStatus.indexOf("<")+1),mStatus.length());
						mStatus = mpodmin+" "+nov1;
				   }
				   if (mStatus.indexOf("<") > 0) {
					  String nov1, nov2;
					  nov1 = mStatus.substring (0, mStatus.indexOf("<"));
						nov2 = mStatus.substring((mStatus.indexOf("<")+1),mStatus.length());
						 mStatus = nov1 + " " + mpodmin + " " + nov2;
				   }

				   if (mStatus.indexOf(">") == 0) {
					  String nov1;
					  nov1 = mStatus.substring((mStatus.indexOf(">")+1),mStatus.length());
						mStatus = mpodmax + " " +nov1;
				   }
				   if (mStatus.indexOf(">") > 0) {
					  String nov1, nov2;
					  nov1 = mStatus.substring (0, mStatus.indexOf(">"));
						nov2 = mStatus.substring((mStatus.indexOf(">")+1),mStatus.length());
						mStatus = nov1 + " " + mpodmax + " " + nov2;
				   }				
				}
		    }
		}

		public String getMark() {
			return mMark;
		}

		public void setMark(String mark) {
			mMark = mark;
		}

		public String getAlias() {
			return mAlias;
		}

		public void setAlias(String alias) {
			mAlias = alias;
		}

		public String getCommand() {
			return mCommand;
		}

		public void setCommand(String command) {
			mCommand = command;
		}

		public String getValue() {
			return mValue;
		}

		public void setValue(String value) {
			mValue = value;
		}

		public String getStatus() {
			return mStatus;
		}

		public void setStatus(String status) {
			mStatus = status;
		}
		
				
		public int getImageNumber() {
			return mImageNumber;
		}
		
		public void setImageNumber(int imageNumber) {
			mImageNumber = imageNumber;
		}
		
		/**
		 * property isOutput true = output pin, false = input pin
		 * @return
		 */
		public boolean isOutput() {
			
			// Returns true for a null or empty mark and for marks starting with X, A, T, I, V1 or
			// V2. Any other mark, such as one starting with Y or O, returns false.
			return (mMark != null && mMark.length()!=0 ? 
					mMark.substring(0,1).equals("X") || mMark.substring(0,1).equals("A") || mMark.substring(0,1).equals("T")||   mMark.substring(0,1).equals("I") || mMark.startsWith("V1") || mMark.startsWith("V2") : true);
		}
		
	}
