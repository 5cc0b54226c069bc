/*
 * Plain JUnit tests of IabResult. Code 0 succeeds with the description as its message. Other codes
 * fail, adding the IabHelper description to a given message, or using the description alone when
 * the message is blank.
 */
package co.jp.valtabex;

import static org.junit.Assert.*;

import org.junit.Test;

public class IabResultTest {

    @Test
    public void codeZeroSucceeds() {
        IabResult result = new IabResult(0, null);
        assertTrue(result.isSuccess());
        assertEquals("OK", result.getMessage());
    }

    @Test
    public void failureKeepsItsMessageAndAddsTheDescription() {
        IabResult result = new IabResult(7, "Purchase failed");
        assertTrue(result.isFailure());
        assertEquals("Purchase failed (response: Item already owned)", result.getMessage());
    }

    @Test
    public void blankMessageTakesTheDescriptionOfAnUnknownCode() {
        assertEquals("Unknown response code: -1002", new IabResult(-1002, "  ").getMessage());
    }
}
