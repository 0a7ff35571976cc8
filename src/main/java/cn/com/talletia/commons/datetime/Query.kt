package cn.com.talletia.commons.datetime

/** Compares a Moment with others; no caller asks one yet. */
class Query(val moment: Moment)
