/*
 * Maps an in-app billing response code to a short text by indexing a fixed table. Codes outside
 * the table get an "Unknown response code" text that carries the number.
 */
package co.jp.valtabex;

/**
 * In-app billing helper. Only the description of a response code is kept, for IabResult's
 * messages.
 */
public class IabHelper {

    // Response codes 0 to 8 of the in-app billing documentation, in order.
    private static final String[] RESPONSE_DESCS = {
            "OK", "User canceled", "Service unavailable", "Billing unavailable", "Item unavailable",
            "Developer error", "Error", "Item already owned", "Item not owned" };

    /**
     * Returns a short description of an in-app billing response code, for example "OK" for 0.
     */
    public static String getResponseDesc(int code) {
        // The bounds test keeps negative codes such as -1002, and codes of 9 or more, from
        // indexing past the table.
        if (code < 0 || code >= RESPONSE_DESCS.length) {
            return "Unknown response code: " + code;
        }
        return RESPONSE_DESCS[code];
    }
}
