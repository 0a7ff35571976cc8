package com.talletia.officelocation.model

/**
 * The step of the location selector; mCurrentIndex is the position of its label in the indicator row.
 */
enum class CurrentIndex(val mCurrentIndex: Int?) {
    COUNTRY(0), PROVINCE(1), CITY(2)
}
