/*
 * Checks how ImputOutput turns the raw value and status strings of a device reply into the value,
 * status label and image number shown for one channel. The static label fields are set before each
 * test, so the status text can be compared without string resources. One constructor takes an
 * image number and is used here for analog values. The other takes a status string whose first
 * comma field becomes the image number.
 */
package cz.caltafen.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class ImputOutputTest {
	@Before
	public void labels() {
		// The labels are static, so every ImputOutput built afterwards reads the ones set here.
		ImputOutput.regulovat = "Reg:";
		ImputOutput.reset = "Reset:";
		ImputOutput.puls = "Puls:";
		ImputOutput.modpojeno = "odpojeno";
		ImputOutput.mzkrat = "zkrat";
		ImputOutput.mpodmin = "pod min";
		ImputOutput.mpodmax = "pod max";
		ImputOutput.mneznama = "neznama";
	}

	private static ImputOutput analog(String mark, String value) {
		return new ImputOutput(mark, "alias", "", value, 5);
	}

	private static ImputOutput pin(String mark, String value, String status) {
		return new ImputOutput(mark, "alias", "", value, status);
	}

	@Test
	public void analogValuesSplitOffTheirStatusMarks() {
		// Values under A or T marks followed by a number are split at commas. A trailing O, Z, <
		// or > maps to the odpojeno, zkrat, pod min or pod max label, a middle number is kept in
		// the status, and a leading ? gives the neznama label followed by the rest.
		assertEquals("21.5", analog("A1", "21.5").getValue());
		assertEquals("", analog("A1", "21.5").getStatus());
		assertEquals("12", analog("T1", "12,O").getValue());
		assertEquals("odpojeno ", analog("T1", "12,O").getStatus());
		assertEquals("20", analog("A2", "20,5,Z").getValue());
		assertEquals("5,  zkrat ", analog("A2", "20,5,Z").getStatus());
		assertEquals("", analog("A5", "?3").getValue());
		assertEquals("neznama 3", analog("A5", "?3").getStatus());
		assertEquals("5", analog("A6", "5,<").getValue());
		assertEquals("pod min ", analog("A6", "5,<").getStatus());
		assertEquals("pod max ", analog("T2", "300,>").getStatus());
		assertEquals(5, analog("T2", "300,>").getImageNumber());
		// A one-letter mark is not parsed.
		assertEquals("1,O", analog("A", "1,O").getValue());
		// Built from a status, an analog value keeps its parts apart.
		assertEquals("12, 5, 7", pin("T1", "12,5,7", "1").getValue());
	}

	@Test
	public void outputStatusCodesBecomeLabels() {
		// For an output with an empty value, the code after the first comma is read. R gives the
		// Reg label with the part after the slash, P gives Puls and Q gives Reset, each followed
		// by the rest; any other text, such as Pu or Po, is kept as it is.
		assertEquals("Reg: 21.5", pin("Y2", "", "1,R12/21.5").getStatus());
		assertEquals(1, pin("Y2", "", "1,R12/21.5").getImageNumber());
		assertEquals("Puls: 30", pin("Y1", "", "0,P30").getStatus());
		assertEquals(0, pin("Y1", "", "0,P30").getImageNumber());
		assertEquals("Reset: 60", pin("Y3", "", "1,Q60").getStatus());
		assertEquals("Reg: 20", pin("O1", "", "1,R5/20").getStatus());
		assertEquals("Pu", pin("Y4", "", "1,Pu").getStatus());
		assertEquals("Po", pin("Y4", "", "1,Po").getStatus());
		// With a value the status code is not read.
		assertEquals("", pin("Y5", "5", "1,R1/2").getStatus());
		// A code at the end of the status has nothing after it.
		assertEquals("xReg: ", pin("Y2", "", "1,xR").getStatus());
		assertEquals("xPuls: ", pin("Y2", "", "1,xP").getStatus());
		assertEquals("xReset: ", pin("Y2", "", "1,xQ").getStatus());
	}

	@Test
	public void inputsDropABareStateButKeepMarks() {
		// For inputs, a status that is only the state digit gives an empty label, while a Y output
		// keeps the digit.
		assertEquals("", pin("X1", "", "1,1").getStatus());
		assertEquals(1, pin("X1", "", "1,1").getImageNumber());
		assertEquals("", pin("I2", "", "0,0").getStatus());
		assertEquals("zkrat ", pin("I1", "", "1,Z").getStatus());
		assertEquals("1", pin("Y6", "", "1,1").getStatus());
	}

	@Test
	public void inputsAndAnalogsCountAsOutputRowsButYAndONot() {
		for (String mark : new String[] { "X1", "A1", "T1", "I1", "V1", "V2" }) {
			assertTrue(mark, analog(mark, "").isOutput());
		}
		for (String mark : new String[] { "Y0", "O1", "V3", "Y", "V" }) {
			assertFalse(mark, analog(mark, "").isOutput());
		}
		ImputOutput none = analog("A1", "");
		none.setMark(null);
		assertTrue(none.isOutput());
	}
}
