package com.garrilin.streannott.background.retrofit;

/**
 * The server's error body, {"code": N}; the codes are in ErrorCodes.
 */
public class CustomError {

    private int code;

    public int getCode() {
        return code;
    }
}
