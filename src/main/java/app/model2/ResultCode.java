/*
 * Immutable wrapper around a single integer result code.
 */
package app.model2;

public class ResultCode {

    private int code;

    public ResultCode(int code) {


        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
