/*
 * Maps an SDK error code to a string resource id, one fixed message per known code.
 */
package com.velretro.manoto.data;

import com.sybenor.android.sdk.TectonicException;
import com.velretro.manoto.R;

/**
 * Picks the message shown on the voting screen for an SDK error.
 */
public class ErrorMessageMapper {

    public int getErrorMessageRes(TectonicException error) {
        switch (error.getErrorCode()) {
            case TectonicException.NOT_CONNECTED:
                return R.string.tectonic_error_not_connected;
            case TectonicException.GEO_BLOCKED:
                return R.string.tectonic_error_geo_blocked;
            case TectonicException.APPLICATION_OUT_OF_DATE:
                return R.string.tectonic_error_out_of_date;
            // Any code not listed above gets the generic message, so the result is always a valid
            // resource id.
            default:
                return R.string.tectonic_error_generic;
        }
    }
}
