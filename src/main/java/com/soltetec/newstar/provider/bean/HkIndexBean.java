/*
 * Mutable holder for one HKIndex, null until the field is assigned.
 */
package com.soltetec.newstar.provider.bean;

import com.nortevio.ngt.quotation.data.HKIndex;

public class HkIndexBean {

    public HKIndex hkIndex;

    public HkIndexBean() {

    }
}
