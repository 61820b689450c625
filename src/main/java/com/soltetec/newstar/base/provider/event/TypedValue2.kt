/*
 * Carries an optional label and a count; whichever one the constructor omits stays null or 0.
 */
package com.soltetec.newstar.base.provider.event

class TypedValue2 {

    var label: String? = null
        private set
    var count: Int = 0
        private set

    constructor(label: String?) {
        this.label = label
    }

    constructor(count: Int) {
        this.count = count
    }

    constructor(label: String?, count: Int) {
        this.label = label
        this.count = count
    }
}
