/*
 * Two tax inclusion modes, each paired with its uppercase text form.
 */
package com.galdevan.squareloyalty.square.model;

import java.io.Serializable;

public enum  InclusionType implements Serializable {

    additive("ADDITIVE"),inclusive("INCLUSIVE");

    public String value;

    InclusionType(String value) {
        this.value = value;
    }

    /**
     * Only an exact, case-sensitive "INCLUSIVE" gives inclusive. Any other text, including an
     * empty string, gives additive, and a null argument throws.
     */
    public static InclusionType parse(String inclusionType) {
        if(inclusionType.equals(inclusive.value)) {
            return inclusive;
        } else {
            return additive;
        }
    }

}
