/*
 * Encrypts a text message with a ChaCha-style stream cipher and returns it Base64 encoded.
 * testchacha builds a 16-word state from fixed constants, a key block, a block counter and two
 * words taken from the current local date and time. For every 64 message bytes it calls
 * chachaCoreRev to refill the shared output buffer, then XORs the message bytes with that buffer.
 * An 8-byte nonce taken from the same timestamp is placed in front of the ciphertext.
 */
package cz.caltafen.services;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;

public class ChachaEncriptor {
    String tag ="GSMRele";
    /**
     * Holds the latest 64-byte keystream block; chachaCoreRev writes it and testchacha reads it,
     * so one instance should not run two encryptions at once.
     */
    byte output[] = new byte[200];
	/**
	 * Writes u into x[i..i+3] lowest byte first, e.g. 0x11223344 becomes 44 33 22 11.
	 */
	static void store_littleendian(byte x[], int i, int u) { 
        x[i] = (byte)u; u >>>= 8;
        x[i+1] = (byte)u; u >>>= 8;
        x[i+2] = (byte)u; u >>>= 8;
        x[i+3] = (byte)u;
      }
	/**
	 * Mixes four state words in place by add, XOR and left rotation by 16, 12, 8 and 7; (a << n) |
	 * (a >>> 32-n) is a 32-bit rotation, and int overflow wraps as the additions need.
	 */
	static int[] chachaQuarter(int[]chacharevchunk,int i, int j, int k, int l){
	        chacharevchunk[i] += chacharevchunk[j]; 
	        int a=chacharevchunk[l] ^= chacharevchunk[i]; 
	        chacharevchunk[l] = ((a << 16) | (a>>>16));
	        chacharevchunk[k] += chacharevchunk[l]; 
	        a=chacharevchunk[j]^=chacharevchunk[k]; 
	        chacharevchunk[j] = ((a << 12) | ((a >>> 20)));
	        chacharevchunk[i] += chacharevchunk[j]; 
	        a=chacharevchunk[l] ^= chacharevchunk[i]; 
	        chacharevchunk[l] = ((a << 8) | ((a >>>24)));
	        chacharevchunk[k] += chacharevchunk[l]; 
	        a=chacharevchunk[j] ^= chacharevchunk[k]; 
	        chacharevchunk[j] = ((a << 7) | ((a >>> 25)));
	        return chacharevchunk;
	}
	// ChaCha block with 8 rounds; the 64-byte keystream block is written to output
	public void chachaCoreRev(int[] Chacha)
	  { int i;
		// Saves the starting state so it can be added back after the rounds, which stops the
		// rounds from being simply reversed.
		int input[] = new int[16];
	    for (i = 0;i < 16;++i) input[i] = Chacha[i];
	    for (i = 0;i < 4;i++) {
		   // Each pass does four column rounds then four diagonal rounds.
		   chachaQuarter(Chacha,0,  4,  8,12);
		   chachaQuarter(Chacha,1,  5,  9,13);
		   chachaQuarter(Chacha,2,  6, 10,14);
		   chachaQuarter(Chacha,3,  7, 11,15);
		   chachaQuarter(Chacha,0,  5, 10,15);
		   chachaQuarter(Chacha,1,  6, 11,12);
		   chachaQuarter(Chacha,2,  7,  8,13);
		   chachaQuarter(Chacha,3,  4,  9,14);
	    }
	    for (i = 0;i < 16;++i) Chacha[i] += input[i];
	    // Fills output[0..63] with the 16 state words in little-endian order.
	    for (i = 0;i < 16;++i)store_littleendian(output,i*4,Chacha[i]);
	  }
	public String testchacha(String zprava){
		   int sigma[]={0x61707865,0x3320646e,0x79622d32,0x6b206574};

		   int buffer[]=new int[16];
		   int zakodovanobytu=0;
		   String zpravanazakodovani=zprava;
		   // getBytes uses the platform default charset, so the byte count may exceed the
		   // character count.
		   byte[]byteszpravanazakodovani=zpravanazakodovani.getBytes();  
		   // Eight leading bytes are reserved for the nonce, so a 5-byte message gives 13 bytes.
		   byte[]bytesvysledek=new byte[byteszpravanazakodovani.length+8];
		   Long actualtime=System.currentTimeMillis();
		   // ddMMyy followed by "20" gives eight decimal digits that are later read as hex into
		   // buffer[14].
		   String datumacas=new SimpleDateFormat("ddMMyy").format(actualtime);
		   String datumacas2=new SimpleDateFormat("ssmmkk").format(actualtime);
		   datumacas+="20";
		   // The "FF" prefix sets the top byte of buffer[15], so that word is always negative
		   // after the int cast.
		   datumacas2="FF"+datumacas2;
		   // yyyyMMddkkmmss plus "FF" is 16 characters, split below into 8 two-character hex
		   // pairs.
		   String nonce=new SimpleDateFormat("yyyyMMddkkmmss").format(actualtime);
		   nonce=(nonce+"FF");
		    	  byte[] bytepole=new byte[8];
		    	  for (int i=0;i<8;i++){
		    		  // Each pair is read as hex, e.g. "14" gives 0x14 and "FF" gives 255, which
		    		  // the byte cast turns into -1.
		    		  bytepole[i]=(byte) Long.parseLong(nonce.substring(i*2,(i*2)+2),16);
		    	  }
		   Log.d(tag,String.format(nonce+"nonce   %02X", Long.parseLong("20130219" ,16))+" cas "+String.format("%02X", Long.parseLong(datumacas ,16))+"    "+String.format("%02X", Long.parseLong(datumacas2 ,16)));
		   for(int zpracovaneznaky=0;zpracovaneznaky<byteszpravanazakodovani.length;zpracovaneznaky++){
			   // True at byte 0, 64, 128 and so on, so a new keystream block is made every 64
			   // message bytes.
			   if((zakodovanobytu&63)==0){
			    	buffer[0]=sigma[0];
                    buffer[1]=sigma[1];
                    buffer[2]=sigma[2];
                    buffer[3]=sigma[3];
                    int klic[]={0x00000000,0x00000000,0x00000000,0x00000000,0x00000000,0x00000000,0x00000000,0x00000000};
                    for(int i=0;i<8;i++)buffer[4+i]=klic[i];
                    buffer[14]=(int)Long.parseLong(datumacas,16);
                    buffer[15]=(int)Long.parseLong(datumacas2,16);
                    buffer[13]=0;
                    // The block index is the counter word, e.g. 1 when byte 64 is reached.
                    buffer[12]=zakodovanobytu/64;
                    chachaCoreRev(buffer);
			   }
			   // Message byte n is XORed with output[n mod 64] and stored after the 8-byte nonce.
			   bytesvysledek[zpracovaneznaky+8]=(byte)(output[(zakodovanobytu)&63]^byteszpravanazakodovani[zpracovaneznaky]);
			   zakodovanobytu++;
		   }
		   for (int i=0;i<8;i++){
			   bytesvysledek[i]=bytepole[i];
		   }
		   // If the UTF-8 conversion fails, the plain message is returned unchanged.
		   String vysledek=zprava;
		   byte[] encoded = Base64.encode(bytesvysledek, Base64.NO_WRAP);
		   try {
			vysledek=new String(encoded, "UTF-8");
			// "==" is appended after the complete NO_WRAP Base64 text.
			vysledek=vysledek+"==";
			Log.d(tag,vysledek+"vysledek");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		   return vysledek;
		   
	   }
}
